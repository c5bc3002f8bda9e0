/*
 * Binds the visitors screen: an NFC listener container, a search box, a tap-card message and a
 * back control. The inflate overloads inflate the layout and hand its root to bind, or callers can
 * bind an existing root. bind checks the four children in order and throws a NullPointerException
 * naming the first missing ID. This binding has no main field.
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

public final class ActivityVisitorsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout nfcListener;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final TextView tapCardMessage;

  @NonNull
  public final ImageView vmBackHome;

  /**
   * Only bind calls this, once every lookup has returned a view.
   */
  private ActivityVisitorsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout nfcListener, @NonNull LinearLayout searchBox,
      @NonNull TextView tapCardMessage, @NonNull ImageView vmBackHome) {
    this.rootView = rootView;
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
  public static ActivityVisitorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; the result is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root rather than the parent; attaching then
    // happens by hand, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_visitors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order sets the reported ID: with nfcListener and tapCardMessage both missing, the
      // error names nfcListener.
      id = R.id.nfcListener;
      LinearLayout nfcListener = ViewBindings.findChildViewById(rootView, id);
      if (nfcListener == null) {
        break missingId;
      }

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
      ImageView vmBackHome = ViewBindings.findChildViewById(rootView, id);
      if (vmBackHome == null) {
        break missingId;
      }

      // Unlike in the details binding, the cast runs only after all lookups pass, so a missing
      // child is reported before a wrong root type would raise ClassCastException.
      return new ActivityVisitorsBinding((ConstraintLayout) rootView, nfcListener, searchBox,
          tapCardMessage, vmBackHome);
    }
    // id still holds the constant from the failed check, which getResourceName expands into its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
