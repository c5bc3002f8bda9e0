/*
 * Holds typed references to the seven child views of the activity_exams layout, among them two
 * LinearLayout containers and a RecyclerView. Either inflate overload ends in bind, which looks
 * each id up in a fixed order. bind throws a NullPointerException naming the first id not found.
 * It casts the root to ConstraintLayout only when it constructs the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityExamsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * A LinearLayout under the id examList, separate from the RecyclerView examsList. The two ids
   * differ by one letter and map to different view types.
   */
  @NonNull
  public final LinearLayout examList;

  /**
   * bind attaches no adapter or layout manager to this list, and a RecyclerView shows nothing
   * until a layout manager is set.
   */
  @NonNull
  public final RecyclerView examsList;

  @NonNull
  public final LinearLayout listBox;

  @NonNull
  public final TextView pageSubTitle;

  @NonNull
  public final TextView pageTitle;

  /**
   * Plain View type, so any view class with the view3 id matches.
   */
  @NonNull
  public final View view3;

  private ActivityExamsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayout examList, @NonNull RecyclerView examsList,
      @NonNull LinearLayout listBox, @NonNull TextView pageSubTitle, @NonNull TextView pageTitle,
      @NonNull View view3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.examList = examList;
    this.examsList = examsList;
    this.listBox = listBox;
    this.pageSubTitle = pageSubTitle;
    this.pageTitle = pageTitle;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root. A non-null parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.activity_exams, parent, false);
    // Calls addView on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.examList;
      LinearLayout examList = ViewBindings.findChildViewById(rootView, id);
      if (examList == null) {
        break missingId;
      }

      id = R.id.examsList;
      // The lookup result is cast to RecyclerView at assignment, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      RecyclerView examsList = ViewBindings.findChildViewById(rootView, id);
      if (examsList == null) {
        break missingId;
      }

      id = R.id.listBox;
      LinearLayout listBox = ViewBindings.findChildViewById(rootView, id);
      if (listBox == null) {
        break missingId;
      }

      id = R.id.pageSubTitle;
      TextView pageSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageSubTitle == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout fails after all seven
      // lookups pass.
      return new ActivityExamsBinding((ConstraintLayout) rootView, backBtn, examList, examsList,
          listBox, pageSubTitle, pageTitle, view3);
    }
    // For example, if listBox is absent, backBtn, examList and examsList pass, id is R.id.listBox
    // at the break, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
