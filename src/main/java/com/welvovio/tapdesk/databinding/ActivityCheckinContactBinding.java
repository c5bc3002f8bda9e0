/*
 * Wraps the contact check-in layout in typed references: visitor and identification TextViews,
 * TextInputEditText inputs, two RecyclerViews, a RadioGroup with two RadioButtons, several
 * ImageViews and LinearLayout containers, and a Button. Both inflate overloads inflate
 * R.layout.activity_checkin_contact and route the root through bind, which resolves each child by
 * id in a fixed order and passes them to the private constructor. Any missing child stops binding
 * with a NullPointerException naming that id, so no partly filled binding can be built.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCheckinContactBinding implements ViewBinding {
  /**
   * The inflated root behind getRoot; bind supplies the same cast object for main, so the two
   * fields alias.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeOverlayBox;

  /**
   * Bound as a bare RecyclerView: nothing here sets an adapter or layout manager, so the caller
   * must attach both before it shows rows. The same holds for searchResults.
   */
  @NonNull
  public final RecyclerView companyList;

  @NonNull
  public final ImageView companySearch;

  @NonNull
  public final LinearLayout companySelectBox;

  @NonNull
  public final TextView gender;

  @NonNull
  public final TextView hostSearchMsg;

  @NonNull
  public final LinearLayout hostSelectBox;

  @NonNull
  public final TextView idNo;

  @NonNull
  public final TextView identificationRef;

  @NonNull
  public final TextView identificationType;

  /**
   * Taken from the root, not from an id, so it is the outermost ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView nationality;

  /**
   * Bound from R.id.overLayTitle with a capital L, while its neighbour uses R.id.overlayBox;
   * resource ids are case-sensitive, so a rename in the layout must match each spelling exactly.
   */
  @NonNull
  public final TextView overLayTitle;

  @NonNull
  public final LinearLayout overlayBox;

  @NonNull
  public final ImageView searchAction;

  @NonNull
  public final ImageView searchHost;

  /**
   * Editable input; the binding holds no listener or text, so reading or watching it is left to
   * the caller.
   */
  @NonNull
  public final TextInputEditText searchInfo;

  @NonNull
  public final RecyclerView searchResults;

  /**
   * Held as a separate reference from userTypeGroup; the binding records no checked state, so the
   * current choice must be read from the views when it is needed.
   */
  @NonNull
  public final RadioButton staffButton;

  @NonNull
  public final RadioButton studentButton;

  @NonNull
  public final RadioGroup userTypeGroup;

  /**
   * Resolved from R.id.vc_back_home, the underscore name a missing-view error for this field would
   * report.
   */
  @NonNull
  public final ImageView vcBackHome;

  @NonNull
  public final TextInputEditText visitorCompany;

  @NonNull
  public final TextInputEditText visitorEmail;

  @NonNull
  public final TextInputEditText visitorHost;

  @NonNull
  public final TextView visitorName;

  @NonNull
  public final TextInputEditText visitorPhone;

  @NonNull
  public final Button vsnBtn;

  /**
   * Private, so instances come only from bind, which has already ensured each argument is
   * non-null; no checks are repeated here.
   */
  private ActivityCheckinContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeOverlayBox, @NonNull RecyclerView companyList,
      @NonNull ImageView companySearch, @NonNull LinearLayout companySelectBox,
      @NonNull TextView gender, @NonNull TextView hostSearchMsg,
      @NonNull LinearLayout hostSelectBox, @NonNull TextView idNo,
      @NonNull TextView identificationRef, @NonNull TextView identificationType,
      @NonNull ConstraintLayout main, @NonNull TextView nationality,
      @NonNull TextView overLayTitle, @NonNull LinearLayout overlayBox,
      @NonNull ImageView searchAction, @NonNull ImageView searchHost,
      @NonNull TextInputEditText searchInfo, @NonNull RecyclerView searchResults,
      @NonNull RadioButton staffButton, @NonNull RadioButton studentButton,
      @NonNull RadioGroup userTypeGroup, @NonNull ImageView vcBackHome,
      @NonNull TextInputEditText visitorCompany, @NonNull TextInputEditText visitorEmail,
      @NonNull TextInputEditText visitorHost, @NonNull TextView visitorName,
      @NonNull TextInputEditText visitorPhone, @NonNull Button vsnBtn) {
    this.rootView = rootView;
    this.closeOverlayBox = closeOverlayBox;
    this.companyList = companyList;
    this.companySearch = companySearch;
    this.companySelectBox = companySelectBox;
    this.gender = gender;
    this.hostSearchMsg = hostSearchMsg;
    this.hostSelectBox = hostSelectBox;
    this.idNo = idNo;
    this.identificationRef = identificationRef;
    this.identificationType = identificationType;
    this.main = main;
    this.nationality = nationality;
    this.overLayTitle = overLayTitle;
    this.overlayBox = overlayBox;
    this.searchAction = searchAction;
    this.searchHost = searchHost;
    this.searchInfo = searchInfo;
    this.searchResults = searchResults;
    this.staffButton = staffButton;
    this.studentButton = studentButton;
    this.userTypeGroup = userTypeGroup;
    this.vcBackHome = vcBackHome;
    this.visitorCompany = visitorCompany;
    this.visitorEmail = visitorEmail;
    this.visitorHost = visitorHost;
    this.visitorName = visitorName;
    this.visitorPhone = visitorPhone;
    this.vsnBtn = vsnBtn;
  }

  /**
   * Returns the ConstraintLayout type directly, saving callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, the form suited to setContentView, where the activity
   * supplies the container.
   */
  @NonNull
  public static ActivityCheckinContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root itself; attachment, when asked
    // for, is a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_checkin_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree inflated from this layout; if the earlier lookups succeed, a root that is
   * not a ConstraintLayout fails at the cast that yields main.
   */
  @NonNull
  public static ActivityCheckinContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup and outlives the labeled block, so on break it still
    // names the absent child; later lookups are never run, so only the earliest miss in this order
    // is reported.
    missingId: {
      // Each step searches under rootView with ViewBindings.findChildViewById and leaves the block
      // on null, so the constructor call sees only non-null locals.
      id = R.id.closeOverlayBox;
      ImageView closeOverlayBox = ViewBindings.findChildViewById(rootView, id);
      if (closeOverlayBox == null) {
        break missingId;
      }

      id = R.id.companyList;
      RecyclerView companyList = ViewBindings.findChildViewById(rootView, id);
      if (companyList == null) {
        break missingId;
      }

      id = R.id.companySearch;
      ImageView companySearch = ViewBindings.findChildViewById(rootView, id);
      if (companySearch == null) {
        break missingId;
      }

      id = R.id.companySelectBox;
      LinearLayout companySelectBox = ViewBindings.findChildViewById(rootView, id);
      if (companySelectBox == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.hostSearchMsg;
      TextView hostSearchMsg = ViewBindings.findChildViewById(rootView, id);
      if (hostSearchMsg == null) {
        break missingId;
      }

      id = R.id.hostSelectBox;
      LinearLayout hostSelectBox = ViewBindings.findChildViewById(rootView, id);
      if (hostSelectBox == null) {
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

      // The root itself becomes main; the cast throws ClassCastException for any other root type.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.nationality;
      TextView nationality = ViewBindings.findChildViewById(rootView, id);
      if (nationality == null) {
        break missingId;
      }

      id = R.id.overLayTitle;
      TextView overLayTitle = ViewBindings.findChildViewById(rootView, id);
      if (overLayTitle == null) {
        break missingId;
      }

      id = R.id.overlayBox;
      LinearLayout overlayBox = ViewBindings.findChildViewById(rootView, id);
      if (overlayBox == null) {
        break missingId;
      }

      id = R.id.searchAction;
      ImageView searchAction = ViewBindings.findChildViewById(rootView, id);
      if (searchAction == null) {
        break missingId;
      }

      id = R.id.searchHost;
      ImageView searchHost = ViewBindings.findChildViewById(rootView, id);
      if (searchHost == null) {
        break missingId;
      }

      id = R.id.searchInfo;
      TextInputEditText searchInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchInfo == null) {
        break missingId;
      }

      id = R.id.searchResults;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.staffButton;
      RadioButton staffButton = ViewBindings.findChildViewById(rootView, id);
      if (staffButton == null) {
        break missingId;
      }

      id = R.id.studentButton;
      RadioButton studentButton = ViewBindings.findChildViewById(rootView, id);
      if (studentButton == null) {
        break missingId;
      }

      id = R.id.userTypeGroup;
      RadioGroup userTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (userTypeGroup == null) {
        break missingId;
      }

      id = R.id.vc_back_home;
      ImageView vcBackHome = ViewBindings.findChildViewById(rootView, id);
      if (vcBackHome == null) {
        break missingId;
      }

      id = R.id.visitorCompany;
      TextInputEditText visitorCompany = ViewBindings.findChildViewById(rootView, id);
      if (visitorCompany == null) {
        break missingId;
      }

      id = R.id.visitorEmail;
      TextInputEditText visitorEmail = ViewBindings.findChildViewById(rootView, id);
      if (visitorEmail == null) {
        break missingId;
      }

      id = R.id.visitorHost;
      TextInputEditText visitorHost = ViewBindings.findChildViewById(rootView, id);
      if (visitorHost == null) {
        break missingId;
      }

      id = R.id.visitorName;
      TextView visitorName = ViewBindings.findChildViewById(rootView, id);
      if (visitorName == null) {
        break missingId;
      }

      id = R.id.visitorPhone;
      TextInputEditText visitorPhone = ViewBindings.findChildViewById(rootView, id);
      if (visitorPhone == null) {
        break missingId;
      }

      id = R.id.vsnBtn;
      Button vsnBtn = ViewBindings.findChildViewById(rootView, id);
      if (vsnBtn == null) {
        break missingId;
      }

      // Argument order must follow the constructor exactly; many neighbours share a type such as
      // TextView or TextInputEditText, so a swap would compile yet bind the wrong view.
      return new ActivityCheckinContactBinding((ConstraintLayout) rootView, closeOverlayBox,
          companyList, companySearch, companySelectBox, gender, hostSearchMsg, hostSelectBox, idNo,
          identificationRef, identificationType, main, nationality, overLayTitle, overlayBox,
          searchAction, searchHost, searchInfo, searchResults, staffButton, studentButton,
          userTypeGroup, vcBackHome, visitorCompany, visitorEmail, visitorHost, visitorName,
          visitorPhone, vsnBtn);
    }
    // Worked example: if vsnBtn were the only absent child, every earlier lookup succeeds, id
    // holds R.id.vsnBtn, getResourceName returns a name of the form package:id/vsnBtn, and concat
    // appends it to the message. The String may share the label name missingId because labels and
    // variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught here, so it surfaces from both inflate overloads as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
