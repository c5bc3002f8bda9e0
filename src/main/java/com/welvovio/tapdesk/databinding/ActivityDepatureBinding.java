/*
 * Holds typed references to three views of the activity_depature layout: an ImageView, a TextView
 * and an EditText. inflate builds the tree and passes it to bind, and bind looks each view up by
 * id and throws naming the first one missing. A returned binding therefore has all three fields
 * set.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityDepatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView departureBack;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final EditText textViewExplanation;

  /**
   * Only bind constructs this, after all three lookups succeed.
   */
  private ActivityDepatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView departureBack, @NonNull TextView textView1,
      @NonNull EditText textViewExplanation) {
    this.rootView = rootView;
    this.departureBack = departureBack;
    this.textView1 = textView1;
    this.textViewExplanation = textViewExplanation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDepatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDepatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is this layout's root. The parent, when
    // given, only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_depature, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDepatureBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The resource id departure_back backs the field departureBack. Renaming the id in the
      // layout changes which view is found here.
      id = R.id.departure_back;
      ImageView departureBack = ViewBindings.findChildViewById(rootView, id);
      if (departureBack == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView_explanation;
      EditText textViewExplanation = ViewBindings.findChildViewById(rootView, id);
      if (textViewExplanation == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a different root class fails with
      // ClassCastException after all lookups pass.
      return new ActivityDepatureBinding((ConstraintLayout) rootView, departureBack, textView1,
          textViewExplanation);
    }
    // For example, if textView1 is absent, departure_back passes, id is R.id.textView1 at the
    // break, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
