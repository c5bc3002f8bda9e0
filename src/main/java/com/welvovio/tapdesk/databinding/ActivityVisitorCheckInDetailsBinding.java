/*
 * Binds the visitor check-in details screen to typed fields: the root as main, an NFC listener
 * container, a search box, a tap-card message and a back control. The inflate overloads build the
 * root and pass it to bind. bind casts the root, then checks four children in order and throws a
 * NullPointerException naming the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityVisitorCheckInDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind gets it from the cast root, not from a search.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout nfcListener;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final TextView tapCardMessage;

  @NonNull
  public final ImageView vmBackHome;

  /**
   * bind passes the cast root in both the rootView and main positions.
   */
  private ActivityVisitorCheckInDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main, @NonNull LinearLayout nfcListener,
      @NonNull LinearLayout searchBox, @NonNull TextView tapCardMessage,
      @NonNull ImageView vmBackHome) {
    this.rootView = rootView;
    this.main = main;
    this.nfcListener = nfcListener;
    this.searchBox = searchBox;
    this.tapCardMessage = tapCardMessage;
    this.vmBackHome = vmBackHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorCheckInDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No container, so the root gets no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorCheckInDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root needed by bind; any attaching is done
    // explicitly below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_visitor_check_in_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorCheckInDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing child could be reported.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nfcListener;
      LinearLayout nfcListener = ViewBindings.findChildViewById(rootView, id);
      if (nfcListener == null) {
        break missingId;
      }

      // The ID is search_box while the field is searchBox; a failed lookup here reports that ID.
      id = R.id.search_box;
      LinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.tapCardMessage;
      TextView tapCardMessage = ViewBindings.findChildViewById(rootView, id);
      if (tapCardMessage == null) {
        break missingId;
      }

      id = R.id.vm_back_home;
      // Last check: if only vm_back_home is absent, every earlier lookup passes and id holds
      // R.id.vm_back_home when the break runs.
      ImageView vmBackHome = ViewBindings.findChildViewById(rootView, id);
      if (vmBackHome == null) {
        break missingId;
      }

      return new ActivityVisitorCheckInDetailsBinding((ConstraintLayout) rootView, main, nfcListener,
          searchBox, tapCardMessage, vmBackHome);
    }
    // Builds the message from the ID of the first failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
