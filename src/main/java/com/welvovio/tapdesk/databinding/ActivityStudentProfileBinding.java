/*
 * Binds the activity_student_profile layout: a ConstraintLayout root and seventeen children. These
 * include image views (backBtn, closeLargeImage, largeStudentPhoto), the largeImageViewer
 * RelativeLayout, a CircleImageView photo, many TextViews for student and pop-up details, and a
 * plain view3. inflate builds the layout from R.layout.activity_student_profile and passes the
 * root to bind. bind checks each child id in field order and builds the object only when all are
 * present. Otherwise it throws, naming the first missing id.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityStudentProfileBinding implements ViewBinding {
    /**
     * Private root, returned by getRoot typed as ConstraintLayout; the child fields below are
     * public and final.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final ImageView closeLargeImage;

    /**
     * The only RelativeLayout here. If the view with this id in the layout is another class, the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout largeImageViewer;

    @NonNull
    public final ImageView largeStudentPhoto;

    @NonNull
    public final TextView popUpStudentAdmn;

    @NonNull
    public final TextView popUpStudentClass;

    @NonNull
    public final TextView popUpStudentName;

    @NonNull
    public final TextView studentAmdn;

    @NonNull
    public final TextView studentBooksBorrowed;

    @NonNull
    public final TextView studentClass;

    @NonNull
    public final TextView studentDispensaryVisits;

    @NonNull
    public final TextView studentExams;

    @NonNull
    public final TextView studentIndisciplineCases;

    @NonNull
    public final TextView studentName;

    /**
     * Filled from the id student_photo, not from an id spelled like the field name. It must be a
     * CircleImageView or subclass.
     */
    @NonNull
    public final CircleImageView studentPhoto;

    @NonNull
    public final TextView studentStatus;

    /**
     * Plain View type, so any view class with this id binds without a cast failure.
     */
    @NonNull
    public final View view3;

    /**
     * The argument order must match the call in bind. Thirteen parameters are TextView or
     * ImageView, so a swap would compile but point fields at the wrong views.
     */
    private ActivityStudentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
            @NonNull ImageView closeLargeImage, @NonNull RelativeLayout largeImageViewer,
            @NonNull ImageView largeStudentPhoto, @NonNull TextView popUpStudentAdmn,
            @NonNull TextView popUpStudentClass, @NonNull TextView popUpStudentName, @NonNull TextView studentAmdn,
            @NonNull TextView studentBooksBorrowed, @NonNull TextView studentClass,
            @NonNull TextView studentDispensaryVisits, @NonNull TextView studentExams,
            @NonNull TextView studentIndisciplineCases, @NonNull TextView studentName,
            @NonNull CircleImageView studentPhoto, @NonNull TextView studentStatus, @NonNull View view3) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.closeLargeImage = closeLargeImage;
        this.largeImageViewer = largeImageViewer;
        this.largeStudentPhoto = largeStudentPhoto;
        this.popUpStudentAdmn = popUpStudentAdmn;
        this.popUpStudentClass = popUpStudentClass;
        this.popUpStudentName = popUpStudentName;
        this.studentAmdn = studentAmdn;
        this.studentBooksBorrowed = studentBooksBorrowed;
        this.studentClass = studentClass;
        this.studentDispensaryVisits = studentDispensaryVisits;
        this.studentExams = studentExams;
        this.studentIndisciplineCases = studentIndisciplineCases;
        this.studentName = studentName;
        this.studentPhoto = studentPhoto;
        this.studentStatus = studentStatus;
        this.view3 = view3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStudentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller decides where the root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStudentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater gets the parent only for layout params and never attaches, so root is the
        // layout's own root. Attachment happens on the next lines, and with attachToParent true it
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_student_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any existing root view, whether from inflate or elsewhere. It does all seventeen
     * lookups before the single cast of the root, so child errors come first.
     */
    @NonNull
    public static ActivityStudentProfileBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it names the view that was not found.
        int id;
        // A break skips the return and falls through to the exception. Full success returns from
        // inside the block.
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.closeLargeImage;
            ImageView closeLargeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeLargeImage == null) {
                break missingId;
            }

            id = R.id.largeImageViewer;
            RelativeLayout largeImageViewer = ViewBindings.findChildViewById(rootView, id);
            if (largeImageViewer == null) {
                break missingId;
            }

            id = R.id.largeStudentPhoto;
            ImageView largeStudentPhoto = ViewBindings.findChildViewById(rootView, id);
            if (largeStudentPhoto == null) {
                break missingId;
            }

            id = R.id.popUpStudentAdmn;
            TextView popUpStudentAdmn = ViewBindings.findChildViewById(rootView, id);
            if (popUpStudentAdmn == null) {
                break missingId;
            }

            id = R.id.popUpStudentClass;
            TextView popUpStudentClass = ViewBindings.findChildViewById(rootView, id);
            if (popUpStudentClass == null) {
                break missingId;
            }

            id = R.id.popUpStudentName;
            TextView popUpStudentName = ViewBindings.findChildViewById(rootView, id);
            if (popUpStudentName == null) {
                break missingId;
            }

            id = R.id.studentAmdn;
            TextView studentAmdn = ViewBindings.findChildViewById(rootView, id);
            if (studentAmdn == null) {
                break missingId;
            }

            id = R.id.studentBooksBorrowed;
            TextView studentBooksBorrowed = ViewBindings.findChildViewById(rootView, id);
            if (studentBooksBorrowed == null) {
                break missingId;
            }

            id = R.id.studentClass;
            TextView studentClass = ViewBindings.findChildViewById(rootView, id);
            if (studentClass == null) {
                break missingId;
            }

            id = R.id.studentDispensaryVisits;
            TextView studentDispensaryVisits = ViewBindings.findChildViewById(rootView, id);
            if (studentDispensaryVisits == null) {
                break missingId;
            }

            id = R.id.studentExams;
            TextView studentExams = ViewBindings.findChildViewById(rootView, id);
            if (studentExams == null) {
                break missingId;
            }

            id = R.id.studentIndisciplineCases;
            TextView studentIndisciplineCases = ViewBindings.findChildViewById(rootView, id);
            if (studentIndisciplineCases == null) {
                break missingId;
            }

            id = R.id.studentName;
            TextView studentName = ViewBindings.findChildViewById(rootView, id);
            if (studentName == null) {
                break missingId;
            }

            id = R.id.student_photo;
            CircleImageView studentPhoto = ViewBindings.findChildViewById(rootView, id);
            if (studentPhoto == null) {
                break missingId;
            }

            id = R.id.studentStatus;
            TextView studentStatus = ViewBindings.findChildViewById(rootView, id);
            if (studentStatus == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            // Reached only when every lookup returned a non-null view. The cast requires the root
            // itself to be a ConstraintLayout.
            return new ActivityStudentProfileBinding((ConstraintLayout) rootView, backBtn, closeLargeImage,
                    largeImageViewer, largeStudentPhoto, popUpStudentAdmn, popUpStudentClass, popUpStudentName,
                    studentAmdn, studentBooksBorrowed, studentClass, studentDispensaryVisits, studentExams,
                    studentIndisciplineCases, studentName, studentPhoto, studentStatus, view3);
        }
        // Example: if closeLargeImage were absent, backBtn is found, id stays at
        // R.id.closeLargeImage, and the message ends with id/closeLargeImage. The remaining
        // fifteen lookups never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
