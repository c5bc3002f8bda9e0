/*
 * Holds typed, non-null references to the views of the activity_checkin_identification layout so
 * callers skip repeated findViewById lookups and casts. One of the twelve public view fields,
 * main, is the root itself. The one-argument inflate delegates to the three-argument inflate,
 * which builds the view tree and hands it to bind. bind can also wrap a tree inflated elsewhere.
 * bind checks each view in a fixed order and throws at the first one absent, so a returned binding
 * has every field filled. The fields are final and stay tied to that single view tree.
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

public final class ActivityCheckinIdentificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView captureBtn;

  @NonNull
  public final ImageView capturedImageView;

  @NonNull
  public final LinearLayout idCameraActions;

  @NonNull
  public final LinearLayout idImageActions;

  @NonNull
  public final ImageView idZoomIn;

  @NonNull
  public final ImageView idZoomOut;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView retakePhoto;

  @NonNull
  public final ImageView retryUpload;

  @NonNull
  public final TextView tvOutput;

  @NonNull
  public final ImageView vmBackHome;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ActivityCheckinIdentificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView captureBtn, @NonNull ImageView capturedImageView,
      @NonNull LinearLayout idCameraActions, @NonNull LinearLayout idImageActions,
      @NonNull ImageView idZoomIn, @NonNull ImageView idZoomOut, @NonNull ConstraintLayout main,
      @NonNull PreviewView previewView, @NonNull ImageView retakePhoto,
      @NonNull ImageView retryUpload, @NonNull TextView tvOutput, @NonNull ImageView vmBackHome) {
    this.rootView = rootView;
    this.captureBtn = captureBtn;
    this.capturedImageView = capturedImageView;
    this.idCameraActions = idCameraActions;
    this.idImageActions = idImageActions;
    this.idZoomIn = idZoomIn;
    this.idZoomOut = idZoomOut;
    this.main = main;
    this.previewView = previewView;
    this.retakePhoto = retakePhoto;
    this.retryUpload = retryUpload;
    this.tvOutput = tvOutput;
    this.vmBackHome = vmBackHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that inflate produced or that was passed to bind. The caller hands this
    // view to setContentView or a parent to show the layout.
    return rootView;
  }

  @NonNull
  public static ActivityCheckinIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere, so
    // the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns this layout's own
    // root rather than the parent. A given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_checkin_identification, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after any attach, so bind sees the same finished tree in both cases.
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinIdentificationBinding bind(@NonNull View rootView) {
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

      id = R.id.idCameraActions;
      LinearLayout idCameraActions = ViewBindings.findChildViewById(rootView, id);
      if (idCameraActions == null) {
        break missingId;
      }

      id = R.id.idImageActions;
      LinearLayout idImageActions = ViewBindings.findChildViewById(rootView, id);
      if (idImageActions == null) {
        break missingId;
      }

      id = R.id.idZoomIn;
      ImageView idZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (idZoomIn == null) {
        break missingId;
      }

      id = R.id.idZoomOut;
      ImageView idZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (idZoomOut == null) {
        break missingId;
      }

      // Casts the root itself and runs only after the zoom lookups pass. A root that is not a
      // ConstraintLayout throws ClassCastException here instead of reaching the missing-id path.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.retakePhoto;
      ImageView retakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (retakePhoto == null) {
        break missingId;
      }

      id = R.id.retryUpload;
      ImageView retryUpload = ViewBindings.findChildViewById(rootView, id);
      if (retryUpload == null) {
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

      return new ActivityCheckinIdentificationBinding((ConstraintLayout) rootView, captureBtn,
          capturedImageView, idCameraActions, idImageActions, idZoomIn, idZoomOut, main,
          previewView, retakePhoto, retryUpload, tvOutput, vmBackHome);
    }
    // getResourceName turns the integer id into its full name, in the form package:id/entry, for
    // the message. For example, if only retryUpload is absent, every lookup through retakePhoto
    // succeeds, the break leaves id at R.id.retryUpload, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookup failures surface as NullPointerException, not a dedicated type, so callers that want
    // to recover must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
