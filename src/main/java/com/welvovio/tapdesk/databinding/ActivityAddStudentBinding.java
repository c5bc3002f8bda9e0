/*
 * Gives typed, direct access to the twenty-one child views of the activity_add_student layout,
 * among them a CameraX PreviewView and a CircleImageView. inflate builds the view tree and hands
 * its root to bind. bind resolves each child by id in a fixed order and throws on the first one
 * that is absent, so a returned binding has every field set. The binding keeps no state beyond
 * these final references and does no work after construction; callers read and change the views
 * directly.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;
import com.google.android.material.textfield.TextInputEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityAddStudentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  /**
   * Bound from the layout id camera_frame. Underscored ids become camelCase fields, as the lookups
   * in bind show for fab_camera, std_admn and the other std_ ids.
   */
  @NonNull
  public final RelativeLayout cameraFrame;

  @NonNull
  public final LinearLayout contactStep;

  @NonNull
  public final LinearLayout detailsStep;

  @NonNull
  public final ImageView fabCamera;

  @NonNull
  public final Button nextBtn;

  /**
   * Typed as CameraX's PreviewView, so its preview-specific methods are reachable without a cast.
   */
  @NonNull
  public final PreviewView passportPreview;

  @NonNull
  public final LinearLayout photoStep;

  @NonNull
  public final Button prevBtn;

  @NonNull
  public final TextView regDesc;

  @NonNull
  public final TextView regTitle;

  @NonNull
  public final ProgressBar regWait;

  @NonNull
  public final TextInputEditText stdAdmn;

  @NonNull
  public final TextInputEditText stdClass;

  @NonNull
  public final TextInputEditText stdContactName;

  @NonNull
  public final TextInputEditText stdContactPhone;

  @NonNull
  public final TextInputEditText stdContactRel;

  @NonNull
  public final TextInputEditText stdFullName;

  @NonNull
  public final ImageView studentFace;

  @NonNull
  public final CircleImageView studentPhoto;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View view3;

  /**
   * Private, so instances come only from bind. Many parameters share a type, six of them
   * TextInputEditText and three LinearLayout. The argument order in bind must match this list
   * exactly, because a swap would still compile and put views in the wrong fields.
   */
  private ActivityAddStudentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull RelativeLayout cameraFrame, @NonNull LinearLayout contactStep,
      @NonNull LinearLayout detailsStep, @NonNull ImageView fabCamera, @NonNull Button nextBtn,
      @NonNull PreviewView passportPreview, @NonNull LinearLayout photoStep,
      @NonNull Button prevBtn, @NonNull TextView regDesc, @NonNull TextView regTitle,
      @NonNull ProgressBar regWait, @NonNull TextInputEditText stdAdmn,
      @NonNull TextInputEditText stdClass, @NonNull TextInputEditText stdContactName,
      @NonNull TextInputEditText stdContactPhone, @NonNull TextInputEditText stdContactRel,
      @NonNull TextInputEditText stdFullName, @NonNull ImageView studentFace,
      @NonNull CircleImageView studentPhoto, @NonNull View view3) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cameraFrame = cameraFrame;
    this.contactStep = contactStep;
    this.detailsStep = detailsStep;
    this.fabCamera = fabCamera;
    this.nextBtn = nextBtn;
    this.passportPreview = passportPreview;
    this.photoStep = photoStep;
    this.prevBtn = prevBtn;
    this.regDesc = regDesc;
    this.regTitle = regTitle;
    this.regWait = regWait;
    this.stdAdmn = stdAdmn;
    this.stdClass = stdClass;
    this.stdContactName = stdContactName;
    this.stdContactPhone = stdContactPhone;
    this.stdContactRel = stdContactRel;
    this.stdFullName = stdFullName;
    this.studentFace = studentFace;
    this.studentPhoto = studentPhoto;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddStudentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into layout params, and
    // the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching gives the root layout params that fit the
    // parent. The inflated root is still returned, whereas attaching here would return the parent,
    // which bind cannot use. attachToParent then decides whether the root is added by hand.
    View root = inflater.inflate(R.layout.activity_add_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddStudentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. id always
    // holds the id looked up most recently, which after a break is the missing one.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.camera_frame;
      RelativeLayout cameraFrame = ViewBindings.findChildViewById(rootView, id);
      if (cameraFrame == null) {
        break missingId;
      }

      id = R.id.contactStep;
      LinearLayout contactStep = ViewBindings.findChildViewById(rootView, id);
      if (contactStep == null) {
        break missingId;
      }

      id = R.id.detailsStep;
      LinearLayout detailsStep = ViewBindings.findChildViewById(rootView, id);
      if (detailsStep == null) {
        break missingId;
      }

      id = R.id.fab_camera;
      ImageView fabCamera = ViewBindings.findChildViewById(rootView, id);
      if (fabCamera == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.passportPreview;
      PreviewView passportPreview = ViewBindings.findChildViewById(rootView, id);
      if (passportPreview == null) {
        break missingId;
      }

      id = R.id.photoStep;
      LinearLayout photoStep = ViewBindings.findChildViewById(rootView, id);
      if (photoStep == null) {
        break missingId;
      }

      id = R.id.prevBtn;
      Button prevBtn = ViewBindings.findChildViewById(rootView, id);
      if (prevBtn == null) {
        break missingId;
      }

      id = R.id.regDesc;
      TextView regDesc = ViewBindings.findChildViewById(rootView, id);
      if (regDesc == null) {
        break missingId;
      }

      id = R.id.regTitle;
      TextView regTitle = ViewBindings.findChildViewById(rootView, id);
      if (regTitle == null) {
        break missingId;
      }

      id = R.id.regWait;
      ProgressBar regWait = ViewBindings.findChildViewById(rootView, id);
      if (regWait == null) {
        break missingId;
      }

      // The lookups run in alphabetical order of id name, and that order decides which view is
      // reported when several are absent. If std_class and studentPhoto were both missing, only
      // std_class would be named.
      id = R.id.std_admn;
      TextInputEditText stdAdmn = ViewBindings.findChildViewById(rootView, id);
      if (stdAdmn == null) {
        break missingId;
      }

      id = R.id.std_class;
      TextInputEditText stdClass = ViewBindings.findChildViewById(rootView, id);
      if (stdClass == null) {
        break missingId;
      }

      id = R.id.std_contact_name;
      TextInputEditText stdContactName = ViewBindings.findChildViewById(rootView, id);
      if (stdContactName == null) {
        break missingId;
      }

      id = R.id.std_contact_phone;
      TextInputEditText stdContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (stdContactPhone == null) {
        break missingId;
      }

      id = R.id.std_contact_rel;
      TextInputEditText stdContactRel = ViewBindings.findChildViewById(rootView, id);
      if (stdContactRel == null) {
        break missingId;
      }

      id = R.id.std_fullName;
      TextInputEditText stdFullName = ViewBindings.findChildViewById(rootView, id);
      if (stdFullName == null) {
        break missingId;
      }

      id = R.id.studentFace;
      ImageView studentFace = ViewBindings.findChildViewById(rootView, id);
      if (studentFace == null) {
        break missingId;
      }

      id = R.id.studentPhoto;
      CircleImageView studentPhoto = ViewBindings.findChildViewById(rootView, id);
      if (studentPhoto == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. The cast means the layout's root must
      // be a ConstraintLayout, or ClassCastException is thrown.
      return new ActivityAddStudentBinding((ConstraintLayout) rootView, backBtn, cameraFrame,
          contactStep, detailsStep, fabCamera, nextBtn, passportPreview, photoStep, prevBtn,
          regDesc, regTitle, regWait, stdAdmn, stdClass, stdContactName, stdContactPhone,
          stdContactRel, stdFullName, studentFace, studentPhoto, view3);
    }
    // getResourceName returns a name of the form package:id/entry. A missing photoStep therefore
    // yields a message ending in id/photoStep, which points straight at the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
