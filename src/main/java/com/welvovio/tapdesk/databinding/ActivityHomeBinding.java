/*
 * Holds typed references to the five child views of the activity_home layout: four TextViews and a
 * logout ImageView. inflate builds the tree and passes it to bind, and bind checks the ids in a
 * fixed order and throws naming the first one missing. A returned binding therefore has all five
 * fields set. The fields only reference the views and set no text, so callers fill in what they
 * show.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accName;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView dayOfWeek;

  @NonNull
  public final ImageView logoutBtn;

  @NonNull
  public final TextView timerText;

  /**
   * Private, so instances come only from bind after every view is found.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accName,
      @NonNull TextView currentTime, @NonNull TextView dayOfWeek, @NonNull ImageView logoutBtn,
      @NonNull TextView timerText) {
    this.rootView = rootView;
    this.accName = accName;
    this.currentTime = currentTime;
    this.dayOfWeek = dayOfWeek;
    this.logoutBtn = logoutBtn;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that inflate returns this layout's root. The parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // Needs a non-null parent when true, since addView is called on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // Lookups follow this order, so when several ids are absent, accName is reported before the
    // later ones.
    missingId: {
      id = R.id.accName;
      TextView accName = ViewBindings.findChildViewById(rootView, id);
      if (accName == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.dayOfWeek;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      ImageView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. A root of another class throws
      // ClassCastException after all five lookups pass.
      return new ActivityHomeBinding((ConstraintLayout) rootView, accName, currentTime, dayOfWeek,
          logoutBtn, timerText);
    }
    // For example, if timerText alone is absent, the four earlier lookups pass, id is
    // R.id.timerText at the break, and getResourceName supplies its full name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
