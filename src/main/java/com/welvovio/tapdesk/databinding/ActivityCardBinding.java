/*
 * Gives typed, direct access to the eighteen child views of the activity_card layout. These are
 * five LinearLayout containers, four ImageViews, four TextViews, three Buttons, one ProgressBar
 * and one plain EditText. inflate builds the tree and bind resolves every child by id before
 * constructing. Callers therefore get either a binding whose fields are all set or a
 * NullPointerException naming the first absent view. The binding only holds references; showing,
 * hiding or filling these views is left to the code that owns it.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain EditText, unlike the TextInputEditText fields in the other bindings here, so only
   * EditText methods are available without a cast.
   */
  @NonNull
  public final EditText accountNumber;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final ImageView backHome;

  @NonNull
  public final ImageView clockInArt;

  @NonNull
  public final ImageView clockOutArt;

  @NonNull
  public final Button closeActivity;

  @NonNull
  public final Button errorClose;

  @NonNull
  public final TextView errorMessage;

  /**
   * This and the other LinearLayout fields are only references. The binding never changes their
   * visibility relative to one another.
   */
  @NonNull
  public final LinearLayout errorResponse;

  @NonNull
  public final Button nextStudent;

  @NonNull
  public final LinearLayout nfcListener;

  @NonNull
  public final ProgressBar processingBar;

  @NonNull
  public final LinearLayout responseBox;

  @NonNull
  public final ImageView searchAccountNumber;

  @NonNull
  public final LinearLayout searchBox;

  @NonNull
  public final TextView successMessage;

  @NonNull
  public final LinearLayout successResponse;

  @NonNull
  public final TextView tapCardMessage;

  /**
   * Private, with nineteen parameters and many repeated types. The argument order in bind must
   * match exactly, because a swapped pair of same-typed views would compile and bind the wrong
   * fields.
   */
  private ActivityCardBinding(@NonNull ConstraintLayout rootView, @NonNull EditText accountNumber,
      @NonNull TextView activityTitle, @NonNull ImageView backHome, @NonNull ImageView clockInArt,
      @NonNull ImageView clockOutArt, @NonNull Button closeActivity, @NonNull Button errorClose,
      @NonNull TextView errorMessage, @NonNull LinearLayout errorResponse,
      @NonNull Button nextStudent, @NonNull LinearLayout nfcListener,
      @NonNull ProgressBar processingBar, @NonNull LinearLayout responseBox,
      @NonNull ImageView searchAccountNumber, @NonNull LinearLayout searchBox,
      @NonNull TextView successMessage, @NonNull LinearLayout successResponse,
      @NonNull TextView tapCardMessage) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.activityTitle = activityTitle;
    this.backHome = backHome;
    this.clockInArt = clockInArt;
    this.clockOutArt = clockOutArt;
    this.closeActivity = closeActivity;
    this.errorClose = errorClose;
    this.errorMessage = errorMessage;
    this.errorResponse = errorResponse;
    this.nextStudent = nextStudent;
    this.nfcListener = nfcListener;
    this.processingBar = processingBar;
    this.responseBox = responseBox;
    this.searchAccountNumber = searchAccountNumber;
    this.searchBox = searchBox;
    this.successMessage = successMessage;
    this.successResponse = successResponse;
    this.tapCardMessage = tapCardMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns the root unattached; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params for that parent
    // but returns the root itself, which bind needs. Letting the inflater attach would return the
    // parent instead.
    View root = inflater.inflate(R.layout.activity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores the id before searching the root's descendants, so a break leaves id on
    // the missing view. Lookup stops at the first gap: if responseBox and tapCardMessage were both
    // absent, only responseBox would be reported.
    missingId: {
      id = R.id.accountNumber;
      EditText accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.activityTitle;
      TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityTitle == null) {
        break missingId;
      }

      // Field names come from the layout ids, with back_home and search_box mapped to backHome and
      // searchBox.
      id = R.id.back_home;
      ImageView backHome = ViewBindings.findChildViewById(rootView, id);
      if (backHome == null) {
        break missingId;
      }

      id = R.id.clockInArt;
      ImageView clockInArt = ViewBindings.findChildViewById(rootView, id);
      if (clockInArt == null) {
        break missingId;
      }

      id = R.id.clockOutArt;
      ImageView clockOutArt = ViewBindings.findChildViewById(rootView, id);
      if (clockOutArt == null) {
        break missingId;
      }

      id = R.id.closeActivity;
      Button closeActivity = ViewBindings.findChildViewById(rootView, id);
      if (closeActivity == null) {
        break missingId;
      }

      id = R.id.errorClose;
      Button errorClose = ViewBindings.findChildViewById(rootView, id);
      if (errorClose == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorResponse;
      LinearLayout errorResponse = ViewBindings.findChildViewById(rootView, id);
      if (errorResponse == null) {
        break missingId;
      }

      id = R.id.nextStudent;
      Button nextStudent = ViewBindings.findChildViewById(rootView, id);
      if (nextStudent == null) {
        break missingId;
      }

      id = R.id.nfcListener;
      LinearLayout nfcListener = ViewBindings.findChildViewById(rootView, id);
      if (nfcListener == null) {
        break missingId;
      }

      id = R.id.processingBar;
      ProgressBar processingBar = ViewBindings.findChildViewById(rootView, id);
      if (processingBar == null) {
        break missingId;
      }

      id = R.id.responseBox;
      LinearLayout responseBox = ViewBindings.findChildViewById(rootView, id);
      if (responseBox == null) {
        break missingId;
      }

      id = R.id.searchAccountNumber;
      ImageView searchAccountNumber = ViewBindings.findChildViewById(rootView, id);
      if (searchAccountNumber == null) {
        break missingId;
      }

      id = R.id.search_box;
      LinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.successMessage;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.successResponse;
      LinearLayout successResponse = ViewBindings.findChildViewById(rootView, id);
      if (successResponse == null) {
        break missingId;
      }

      id = R.id.tapCardMessage;
      TextView tapCardMessage = ViewBindings.findChildViewById(rootView, id);
      if (tapCardMessage == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityCardBinding((ConstraintLayout) rootView, accountNumber, activityTitle,
          backHome, clockInArt, clockOutArt, closeActivity, errorClose, errorMessage, errorResponse,
          nextStudent, nfcListener, processingBar, responseBox, searchAccountNumber, searchBox,
          successMessage, successResponse, tapCardMessage);
    }
    // getResourceName yields a package:id/entry name. A missing nfcListener therefore gives a
    // message ending in id/nfcListener.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
