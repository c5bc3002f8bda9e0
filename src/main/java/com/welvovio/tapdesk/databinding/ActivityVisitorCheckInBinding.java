/*
 * Binds the visitor check-in screen: a capture control, a captured-image view, a camera preview,
 * an NFC listener container, an output text and a back control. The inflate overloads produce the
 * root and delegate to bind. bind looks up six children in order and throws a NullPointerException
 * naming the first one it cannot find. main is the root itself, and every field of a constructed
 * instance is non-null.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityVisitorCheckInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView captureBtn;

  @NonNull
  public final ImageView capturedImageView;

  /**
   * Refers to the root, not a descendant; bind sets it from the cast root view.
   */
  @NonNull
  public final ConstraintLayout main;

  /**
   * Only a LinearLayout reference; registering for NFC is left to the screen code.
   */
  @NonNull
  public final LinearLayout nfcListener;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvOutput;

  @NonNull
  public final ImageView vmBackHome;

  private ActivityVisitorCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView captureBtn, @NonNull ImageView capturedImageView,
      @NonNull ConstraintLayout main, @NonNull LinearLayout nfcListener,
      @NonNull PreviewView previewView, @NonNull TextView tvOutput, @NonNull ImageView vmBackHome) {
    this.rootView = rootView;
    this.captureBtn = captureBtn;
    this.capturedImageView = capturedImageView;
    this.main = main;
    this.nfcListener = nfcListener;
    this.previewView = previewView;
    this.tvOutput = tvOutput;
    this.vmBackHome = vmBackHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the screen without a container; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root rather than the parent depends on passing false here; attaching
    // is done separately, and addView fails if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.activity_visitor_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorCheckInBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so if captureBtn and previewView are both absent the error
      // names captureBtn.
      id = R.id.captureBtn;
      ImageView captureBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureBtn == null) {
        break missingId;
      }

      id = R.id.capturedImageView;
      ImageView capturedImageView = ViewBindings.findChildViewById(rootView, id);
      if (capturedImageView == null) {
        break missingId;
      }

      // No lookup and no null check: main is the root cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nfcListener;
      LinearLayout nfcListener = ViewBindings.findChildViewById(rootView, id);
      if (nfcListener == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tvOutput;
      TextView tvOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvOutput == null) {
        break missingId;
      }

      // The field vmBackHome is filled from the ID vm_back_home.
      id = R.id.vm_back_home;
      ImageView vmBackHome = ViewBindings.findChildViewById(rootView, id);
      if (vmBackHome == null) {
        break missingId;
      }

      // Reached only after all six lookups return views; rootView and main receive the same
      // object.
      return new ActivityVisitorCheckInBinding((ConstraintLayout) rootView, captureBtn,
          capturedImageView, main, nfcListener, previewView, tvOutput, vmBackHome);
    }
    // id holds the constant assigned just before the failing check, and getResourceName renders it
    // as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
