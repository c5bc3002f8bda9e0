/*
 * Gives typed, direct access to the views of the activity_add_stock layout. Either inflate
 * overload builds the view tree and passes its root to bind. bind finds each required child by id
 * in a fixed order and only then calls the private constructor, so a binding never holds a null
 * view. All fields are final and stay tied to the one view tree they came from.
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

public final class ActivityAddStockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button sbmtStkData;

  @NonNull
  public final TextInputEditText stkNote;

  @NonNull
  public final TextInputEditText stkQty;

  @NonNull
  public final TextInputEditText stkTitle;

  @NonNull
  public final View view3;

  private ActivityAddStockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull Button sbmtStkData, @NonNull TextInputEditText stkNote,
      @NonNull TextInputEditText stkQty, @NonNull TextInputEditText stkTitle,
      @NonNull View view3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.sbmtStkData = sbmtStkData;
    this.stkNote = stkNote;
    this.stkQty = stkQty;
    this.stkTitle = stkTitle;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Attaching is done by
    // hand below rather than by the inflater, so bind always receives the inflated root and not
    // the parent.
    View root = inflater.inflate(R.layout.activity_add_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddStockBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null the break leaves id holding that
    // view's id. For example, if stkQty is absent, backBtn, sbmtStkData and stkNote are found, the
    // error names stkQty, and stkTitle and view3 are never looked up.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.sbmtStkData;
      Button sbmtStkData = ViewBindings.findChildViewById(rootView, id);
      if (sbmtStkData == null) {
        break missingId;
      }

      id = R.id.stkNote;
      TextInputEditText stkNote = ViewBindings.findChildViewById(rootView, id);
      if (stkNote == null) {
        break missingId;
      }

      id = R.id.stkQty;
      TextInputEditText stkQty = ViewBindings.findChildViewById(rootView, id);
      if (stkQty == null) {
        break missingId;
      }

      id = R.id.stkTitle;
      TextInputEditText stkTitle = ViewBindings.findChildViewById(rootView, id);
      if (stkTitle == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast throws ClassCastException unless the
      // layout's root is a ConstraintLayout.
      return new ActivityAddStockBinding((ConstraintLayout) rootView, backBtn, sbmtStkData,
          stkNote, stkQty, stkTitle, view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
