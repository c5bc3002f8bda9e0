/*
 * Holds typed references to the visitor screen's views: visitor detail text fields, a camera
 * preview and captured-image view, QR scan controls and output, two progress bars and a back
 * control. Instances come from the inflate overloads, which inflate the layout and hand its root
 * to bind, or from bind on an existing root. bind checks twenty-one child IDs in sequence and
 * casts the root. It throws on the first missing view, so a constructed binding never holds a null
 * field. The class only stores references and sets no view state.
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

public final class ActivityVisitorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView captureQrBtn;

  @NonNull
  public final ImageView capturedImageView;

  /**
   * A CameraX PreviewView reference only; nothing in this class starts a camera or attaches a
   * surface provider, so the screen code must do that.
   */
  @NonNull
  public final PreviewView checkoutPreView;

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
   * main is the same object as rootView, not a child: bind assigns it from the cast root rather
   * than from a lookup, so getRoot() and main are interchangeable.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView nationality;

  @NonNull
  public final TextView phoneNo;

  @NonNull
  public final Button qrBtn;

  @NonNull
  public final TextView qrClose;

  @NonNull
  public final TextView qrOutput;

  @NonNull
  public final LinearLayout qrScanActionBox;

  @NonNull
  public final LinearLayout qrScanBox;

  /**
   * updateWait and visitWait are two independent ProgressBar references; this class changes
   * neither one's visibility.
   */
  @NonNull
  public final ProgressBar updateWait;

  /**
   * Filled from the lookup of R.id.vcd_back_home, whose ID spelling differs from the field name.
   */
  @NonNull
  public final ImageView vcdBackHome;

  @NonNull
  public final ProgressBar visitWait;

  @NonNull
  public final TextView visitorName;

  /**
   * Argument order must match the call in bind; the cast root arrives twice, once as rootView and
   * once as main.
   */
  private ActivityVisitorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView captureQrBtn, @NonNull ImageView capturedImageView,
      @NonNull PreviewView checkoutPreView, @NonNull TextView company,
      @NonNull TextView emailAddress, @NonNull TextView gender, @NonNull TextView hostName,
      @NonNull TextView idNo, @NonNull TextView identificationRef,
      @NonNull TextView identificationType, @NonNull ConstraintLayout main,
      @NonNull TextView nationality, @NonNull TextView phoneNo, @NonNull Button qrBtn,
      @NonNull TextView qrClose, @NonNull TextView qrOutput, @NonNull LinearLayout qrScanActionBox,
      @NonNull LinearLayout qrScanBox, @NonNull ProgressBar updateWait,
      @NonNull ImageView vcdBackHome, @NonNull ProgressBar visitWait,
      @NonNull TextView visitorName) {
    this.rootView = rootView;
    this.captureQrBtn = captureQrBtn;
    this.capturedImageView = capturedImageView;
    this.checkoutPreView = checkoutPreView;
    this.company = company;
    this.emailAddress = emailAddress;
    this.gender = gender;
    this.hostName = hostName;
    this.idNo = idNo;
    this.identificationRef = identificationRef;
    this.identificationType = identificationType;
    this.main = main;
    this.nationality = nationality;
    this.phoneNo = phoneNo;
    this.qrBtn = qrBtn;
    this.qrClose = qrClose;
    this.qrOutput = qrOutput;
    this.qrScanActionBox = qrScanActionBox;
    this.qrScanBox = qrScanBox;
    this.updateWait = updateWait;
    this.vcdBackHome = vcdBackHome;
    this.visitWait = visitWait;
    this.visitorName = visitorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container, so the root carries no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root itself, not the parent;
    // attaching happens by hand afterwards, and a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitorBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which ID the error reports when several views are
      // absent: if both gender and phoneNo are missing, the message names gender because its check
      // runs first.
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

      id = R.id.checkoutPreView;
      PreviewView checkoutPreView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutPreView == null) {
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

      // Taken from the root instead of a lookup, so this step has no null check; it throws
      // ClassCastException if the root is not a ConstraintLayout. id still holds
      // R.id.identificationType here, but the next lookup overwrites it before any later break.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nationality;
      TextView nationality = ViewBindings.findChildViewById(rootView, id);
      if (nationality == null) {
        break missingId;
      }

      id = R.id.phoneNo;
      TextView phoneNo = ViewBindings.findChildViewById(rootView, id);
      if (phoneNo == null) {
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

      id = R.id.updateWait;
      ProgressBar updateWait = ViewBindings.findChildViewById(rootView, id);
      if (updateWait == null) {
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

      // Reached only when all twenty-one lookups succeeded; the second cast yields the same object
      // already held in main.
      return new ActivityVisitorBinding((ConstraintLayout) rootView, captureQrBtn, capturedImageView,
          checkoutPreView, company, emailAddress, gender, hostName, idNo, identificationRef,
          identificationType, main, nationality, phoneNo, qrBtn, qrClose, qrOutput, qrScanActionBox,
          qrScanBox, updateWait, vcdBackHome, visitWait, visitorName);
    }
    // id still holds the constant set just before the failed check, so when only qrBtn is absent
    // the message ends with the resource name for qrBtn, such as com.welvovio.tapdesk:id/qrBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
