/*
 * Gives typed, direct access to the six child views of the activity_add_visitor layout. inflate
 * builds the tree, and bind checks every child by id before the private constructor runs. A
 * returned binding therefore never holds a null view, and a missing one fails with a
 * NullPointerException naming its id.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityAddVisitorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button sbmtVisitorData;

  @NonNull
  public final View view3;

  @NonNull
  public final TextInputEditText vstName;

  @NonNull
  public final TextInputEditText vstPhone;

  @NonNull
  public final TextInputEditText vstReason;

  /**
   * Three parameters share the TextInputEditText type. Swapping vstName, vstPhone or vstReason in
   * the call from bind would still compile but would bind the wrong fields.
   */
  private ActivityAddVisitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button sbmtVisitorData, @NonNull View view3,
      @NonNull TextInputEditText vstName, @NonNull TextInputEditText vstPhone,
      @NonNull TextInputEditText vstReason) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.sbmtVisitorData = sbmtVisitorData;
    this.view3 = view3;
    this.vstName = vstName;
    this.vstPhone = vstPhone;
    this.vstReason = vstReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never given to the inflater, so bind always receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_add_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddVisitorBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the break skips the constructor with id still holding that view's
    // id. If vst_phone is missing, the error names vst_phone and vst_reason is never looked up.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.sbmtVisitorData;
      Button sbmtVisitorData = ViewBindings.findChildViewById(rootView, id);
      if (sbmtVisitorData == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.vst_name;
      TextInputEditText vstName = ViewBindings.findChildViewById(rootView, id);
      if (vstName == null) {
        break missingId;
      }

      id = R.id.vst_phone;
      TextInputEditText vstPhone = ViewBindings.findChildViewById(rootView, id);
      if (vstPhone == null) {
        break missingId;
      }

      id = R.id.vst_reason;
      TextInputEditText vstReason = ViewBindings.findChildViewById(rootView, id);
      if (vstReason == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, or ClassCastException is thrown.
      return new ActivityAddVisitorBinding((ConstraintLayout) rootView, backBtn, sbmtVisitorData,
          view3, vstName, vstPhone, vstReason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
