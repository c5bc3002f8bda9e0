/*
 * Holds typed references to the views of the activity_checkin_vehicle layout, with the root
 * exposed both as main and through getRoot. Both inflate overloads end in bind, which checks the
 * child views in a fixed order and throws naming the first one missing. As a result, a returned
 * binding never holds a null field.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityCheckinVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView captureBtn;

  @NonNull
  public final ImageView capturedImageView;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvOutput;

  @NonNull
  public final ImageView vmBackHome;

  /**
   * Only bind calls this, after every child view has been found.
   */
  private ActivityCheckinVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView captureBtn, @NonNull ImageView capturedImageView,
      @NonNull ConstraintLayout main, @NonNull PreviewView previewView, @NonNull TextView tvOutput,
      @NonNull ImageView vmBackHome) {
    this.rootView = rootView;
    this.captureBtn = captureBtn;
    this.capturedImageView = capturedImageView;
    this.main = main;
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
  public static ActivityCheckinVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching happens separately so that
    // inflate returns this layout's root and not the parent.
    View root = inflater.inflate(R.layout.activity_checkin_vehicle, parent, false);
    // When attachToParent is true, parent must not be null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinVehicleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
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

      // Unchecked cast of the root. A root of another class throws ClassCastException here instead
      // of taking the missing-id path.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      id = R.id.vm_back_home;
      ImageView vmBackHome = ViewBindings.findChildViewById(rootView, id);
      if (vmBackHome == null) {
        break missingId;
      }

      return new ActivityCheckinVehicleBinding((ConstraintLayout) rootView, captureBtn,
          capturedImageView, main, previewView, tvOutput, vmBackHome);
    }
    // For example, if previewView is absent, captureBtn and capturedImageView pass, id holds
    // R.id.previewView at the break, and getResourceName reports that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
