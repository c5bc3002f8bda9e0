/*
 * Holds typed references to the fifteen child views of the activity_clinic layout: text fields,
 * buttons, a RecyclerView and two LinearLayout groups. Callers reach them as plain fields instead
 * of by id. inflate builds the tree and passes it to bind, and bind can also wrap a tree inflated
 * elsewhere. bind looks each id up in the order shown and stops at the first one missing, so the
 * reported id depends on that order when several are absent. The root is cast to ConstraintLayout
 * only when the binding is constructed, and no public field exposes it.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityClinicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addVisit;

  @NonNull
  public final TextView admNo;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView dpVisits;

  @NonNull
  public final RecyclerView dvList;

  @NonNull
  public final EditText dvType;

  @NonNull
  public final EditText remarks;

  @NonNull
  public final LinearLayout searchStudent;

  @NonNull
  public final TextView studentClass;

  @NonNull
  public final TextView studentName;

  @NonNull
  public final Button submitCase;

  @NonNull
  public final EditText symptoms;

  @NonNull
  public final EditText treatment;

  @NonNull
  public final View view3;

  @NonNull
  public final LinearLayout visitForm;

  /**
   * Private, and reached only from bind once all fifteen views are found.
   */
  private ActivityClinicBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addVisit,
      @NonNull TextView admNo, @NonNull ImageView backBtn, @NonNull TextView dpVisits,
      @NonNull RecyclerView dvList, @NonNull EditText dvType, @NonNull EditText remarks,
      @NonNull LinearLayout searchStudent, @NonNull TextView studentClass,
      @NonNull TextView studentName, @NonNull Button submitCase, @NonNull EditText symptoms,
      @NonNull EditText treatment, @NonNull View view3, @NonNull LinearLayout visitForm) {
    this.rootView = rootView;
    this.addVisit = addVisit;
    this.admNo = admNo;
    this.backBtn = backBtn;
    this.dpVisits = dpVisits;
    this.dvList = dvList;
    this.dvType = dvType;
    this.remarks = remarks;
    this.searchStudent = searchStudent;
    this.studentClass = studentClass;
    this.studentName = studentName;
    this.submitCase = submitCase;
    this.symptoms = symptoms;
    this.treatment = treatment;
    this.view3 = view3;
    this.visitForm = visitForm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClinicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClinicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's own root, and a
    // non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.activity_clinic, parent, false);
    // Requires a non-null parent when true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClinicBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    // The lookups run in this order, so if several ids are absent, the first in this sequence is
    // the one reported.
    missingId: {
      id = R.id.addVisit;
      TextView addVisit = ViewBindings.findChildViewById(rootView, id);
      if (addVisit == null) {
        break missingId;
      }

      id = R.id.admNo;
      TextView admNo = ViewBindings.findChildViewById(rootView, id);
      if (admNo == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.dpVisits;
      TextView dpVisits = ViewBindings.findChildViewById(rootView, id);
      if (dpVisits == null) {
        break missingId;
      }

      id = R.id.dvList;
      // The generic lookup is cast to RecyclerView at assignment. A view with this id of another
      // class throws ClassCastException rather than breaking to the missing-id path.
      RecyclerView dvList = ViewBindings.findChildViewById(rootView, id);
      if (dvList == null) {
        break missingId;
      }

      id = R.id.dvType;
      EditText dvType = ViewBindings.findChildViewById(rootView, id);
      if (dvType == null) {
        break missingId;
      }

      id = R.id.remarks;
      EditText remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      id = R.id.searchStudent;
      LinearLayout searchStudent = ViewBindings.findChildViewById(rootView, id);
      if (searchStudent == null) {
        break missingId;
      }

      id = R.id.studentClass;
      TextView studentClass = ViewBindings.findChildViewById(rootView, id);
      if (studentClass == null) {
        break missingId;
      }

      id = R.id.studentName;
      TextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      id = R.id.submitCase;
      Button submitCase = ViewBindings.findChildViewById(rootView, id);
      if (submitCase == null) {
        break missingId;
      }

      id = R.id.symptoms;
      EditText symptoms = ViewBindings.findChildViewById(rootView, id);
      if (symptoms == null) {
        break missingId;
      }

      id = R.id.treatment;
      EditText treatment = ViewBindings.findChildViewById(rootView, id);
      if (treatment == null) {
        break missingId;
      }

      id = R.id.view3;
      // The declared type is View, so this assignment cannot fail a type check and only a null
      // result breaks out.
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.visitForm;
      LinearLayout visitForm = ViewBindings.findChildViewById(rootView, id);
      if (visitForm == null) {
        break missingId;
      }

      // The root is cast here, after every lookup has passed. A root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new ActivityClinicBinding((ConstraintLayout) rootView, addVisit, admNo, backBtn,
          dpVisits, dvList, dvType, remarks, searchStudent, studentClass, studentName, submitCase,
          symptoms, treatment, view3, visitForm);
    }
    // For example, if only symptoms is absent, the twelve earlier lookups pass, id is
    // R.id.symptoms at the break, and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
