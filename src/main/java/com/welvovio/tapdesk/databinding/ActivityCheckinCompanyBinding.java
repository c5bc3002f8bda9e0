/*
 * Binds the company check-in layout, whose root is the only view it exposes: inflate inflates
 * R.layout.activity_checkin_company, optionally adds it to a parent, and bind wraps that root as
 * both rootView and main. No child is looked up, so binding fails just for a null root or one that
 * is not a ConstraintLayout.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.welvovio.tapdesk.R;

public final class ActivityCheckinCompanyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  private ActivityCheckinCompanyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckinCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_checkin_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinCompanyBinding bind(@NonNull View rootView) {
    // The explicit check gives a message naming rootView; a cast of null would otherwise succeed
    // and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ConstraintLayout main = (ConstraintLayout) rootView;

    return new ActivityCheckinCompanyBinding((ConstraintLayout) rootView, main);
  }
}
