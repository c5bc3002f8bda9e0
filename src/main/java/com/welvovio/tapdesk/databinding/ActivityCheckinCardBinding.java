/*
 * Wraps the check-in card layout in typed references to its text fields, buttons, image views,
 * camera PreviewView and ProgressBar, so callers reach them without repeated lookups. Both inflate
 * overloads inflate R.layout.activity_checkin_card, optionally add the root to a parent, and pass
 * it to bind, which finds each required child by id and hands them all to the private constructor.
 * A binding exists only when every looked-up child is present and the root is a ConstraintLayout;
 * otherwise bind throws before any object is created.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

/**
 * Every field is final and set once, so a binding stays tied to the view tree it was built from;
 * inflating again gives a new binding rather than refreshing this one.
 */
public final class ActivityCheckinCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as main because bind passes one cast root into both
   * constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView captureQrBtn;

  @NonNull
  public final ImageView capturedImageView;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final TextView gender;

  @NonNull
  public final TextView hostName;

  @NonNull
  public final TextView idNo;

  @NonNull
  public final TextView identificationRef;

  @NonNull
  public final TextView identificationType;

  /**
   * Taken from the root itself rather than found by id, so it never refers to a nested child.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView nationality;

  @NonNull
  public final Button newBtn;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView phoneNo;

  @NonNull
  public final LinearLayout postScanActions;

  @NonNull
  public final Button qrBtn;

  @NonNull
  public final TextView qrClose;

  @NonNull
  public final TextView qrOutput;

  @NonNull
  public final PreviewView qrPreviewView;

  @NonNull
  public final LinearLayout qrScanActionBox;

  @NonNull
  public final LinearLayout qrScanBox;

  /**
   * Resolved from R.id.vcd_back_home, so a missing-view error for this field shows that underscore
   * name.
   */
  @NonNull
  public final ImageView vcdBackHome;

  @NonNull
  public final ProgressBar visitWait;

  @NonNull
  public final TextView visitorName;

  private ActivityCheckinCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView captureQrBtn, @NonNull ImageView capturedImageView,
      @NonNull TextView company, @NonNull TextView emailAddress, @NonNull TextView gender,
      @NonNull TextView hostName, @NonNull TextView idNo, @NonNull TextView identificationRef,
      @NonNull TextView identificationType, @NonNull ConstraintLayout main,
      @NonNull TextView nationality, @NonNull Button newBtn, @NonNull Button nextBtn,
      @NonNull TextView phoneNo, @NonNull LinearLayout postScanActions, @NonNull Button qrBtn,
      @NonNull TextView qrClose, @NonNull TextView qrOutput, @NonNull PreviewView qrPreviewView,
      @NonNull LinearLayout qrScanActionBox, @NonNull LinearLayout qrScanBox,
      @NonNull ImageView vcdBackHome, @NonNull ProgressBar visitWait, @NonNull TextView visitorName) {
    this.rootView = rootView;
    this.captureQrBtn = captureQrBtn;
    this.capturedImageView = capturedImageView;
    this.company = company;
    this.emailAddress = emailAddress;
    this.gender = gender;
    this.hostName = hostName;
    this.idNo = idNo;
    this.identificationRef = identificationRef;
    this.identificationType = identificationType;
    this.main = main;
    this.nationality = nationality;
    this.newBtn = newBtn;
    this.nextBtn = nextBtn;
    this.phoneNo = phoneNo;
    this.postScanActions = postScanActions;
    this.qrBtn = qrBtn;
    this.qrClose = qrClose;
    this.qrOutput = qrOutput;
    this.qrPreviewView = qrPreviewView;
    this.qrScanActionBox = qrScanActionBox;
    this.qrScanBox = qrScanBox;
    this.vcdBackHome = vcdBackHome;
    this.visitWait = visitWait;
    this.visitorName = visitorName;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so constraint-specific calls on the
   * root need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes are not applied; use the
   * three-argument form when the container is known.
   */
  @NonNull
  public static ActivityCheckinCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching and makes it return the layout root rather
    // than the parent; attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_checkin_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if it throws, the root is already inside parent.
    return bind(root);
  }

  /**
   * Accepts any already-inflated tree, not just one from the inflate overloads; the root must be a
   * ConstraintLayout for the casts below to succeed.
   */
  @NonNull
  public static ActivityCheckinCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id lives outside the labeled block and is set before each lookup, so after a break it still
    // holds the id that was not found; lookups stop at the first miss, so only the earliest
    // missing view in this order is reported.
    missingId: {
      // Each lookup searches beneath rootView through ViewBindings.findChildViewById; breaking on
      // null leaves every local non-null and definitely assigned by the constructor call.
      id = R.id.captureQrBtn;
      ImageView captureQrBtn = ViewBindings.findChildViewById(rootView, id);
      if (captureQrBtn == null) {
        break missingId;
      }

      id = R.id.capturedImageView;
      ImageView capturedImageView = ViewBindings.findChildViewById(rootView, id);
      if (capturedImageView == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      TextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.hostName;
      TextView hostName = ViewBindings.findChildViewById(rootView, id);
      if (hostName == null) {
        break missingId;
      }

      id = R.id.idNo;
      TextView idNo = ViewBindings.findChildViewById(rootView, id);
      if (idNo == null) {
        break missingId;
      }

      id = R.id.identificationRef;
      TextView identificationRef = ViewBindings.findChildViewById(rootView, id);
      if (identificationRef == null) {
        break missingId;
      }

      id = R.id.identificationType;
      TextView identificationType = ViewBindings.findChildViewById(rootView, id);
      if (identificationType == null) {
        break missingId;
      }

      // No lookup here: main is the root cast to ConstraintLayout, and the cast throws
      // ClassCastException for any other root type.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nationality;
      TextView nationality = ViewBindings.findChildViewById(rootView, id);
      if (nationality == null) {
        break missingId;
      }

      id = R.id.newBtn;
      Button newBtn = ViewBindings.findChildViewById(rootView, id);
      if (newBtn == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.phoneNo;
      TextView phoneNo = ViewBindings.findChildViewById(rootView, id);
      if (phoneNo == null) {
        break missingId;
      }

      id = R.id.postScanActions;
      LinearLayout postScanActions = ViewBindings.findChildViewById(rootView, id);
      if (postScanActions == null) {
        break missingId;
      }

      id = R.id.qrBtn;
      Button qrBtn = ViewBindings.findChildViewById(rootView, id);
      if (qrBtn == null) {
        break missingId;
      }

      id = R.id.qrClose;
      TextView qrClose = ViewBindings.findChildViewById(rootView, id);
      if (qrClose == null) {
        break missingId;
      }

      id = R.id.qrOutput;
      TextView qrOutput = ViewBindings.findChildViewById(rootView, id);
      if (qrOutput == null) {
        break missingId;
      }

      id = R.id.qrPreviewView;
      PreviewView qrPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (qrPreviewView == null) {
        break missingId;
      }

      id = R.id.qrScanActionBox;
      LinearLayout qrScanActionBox = ViewBindings.findChildViewById(rootView, id);
      if (qrScanActionBox == null) {
        break missingId;
      }

      id = R.id.qrScanBox;
      LinearLayout qrScanBox = ViewBindings.findChildViewById(rootView, id);
      if (qrScanBox == null) {
        break missingId;
      }

      id = R.id.vcd_back_home;
      ImageView vcdBackHome = ViewBindings.findChildViewById(rootView, id);
      if (vcdBackHome == null) {
        break missingId;
      }

      id = R.id.visitWait;
      ProgressBar visitWait = ViewBindings.findChildViewById(rootView, id);
      if (visitWait == null) {
        break missingId;
      }

      id = R.id.visitorName;
      TextView visitorName = ViewBindings.findChildViewById(rootView, id);
      if (visitorName == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters exactly; many share the type
      // TextView, so a swap would still compile but bind the wrong view.
      return new ActivityCheckinCardBinding((ConstraintLayout) rootView, captureQrBtn,
          capturedImageView, company, emailAddress, gender, hostName, idNo, identificationRef,
          identificationType, main, nationality, newBtn, nextBtn, phoneNo, postScanActions, qrBtn,
          qrClose, qrOutput, qrPreviewView, qrScanActionBox, qrScanBox, vcdBackHome, visitWait,
          visitorName);
    }
    // Worked example: with captureQrBtn through company found but emailAddress absent, id equals
    // R.id.emailAddress, getResourceName returns a name of the form package:id/emailAddress, and
    // the message ends with it. Reusing the label name missingId for this String is legal because
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
