/*
 * Gives typed access to the views of the activity_staff layout: sixteen child views plus the
 * ConstraintLayout root. Either inflate overload builds the layout and hands the new root to bind;
 * bind can also be called directly on a root that already exists. bind looks up each child id in a
 * fixed order and builds the object only when every lookup succeeds, so every field is non-null
 * afterwards. If a lookup fails, it throws an exception naming the first missing id.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The private constructor means instances come only from inflate or bind, so no binding holds
 * views that were never checked.
 */
public final class ActivityStaffBinding implements ViewBinding {
    /**
     * Root of the layout, kept private and exposed through getRoot, which returns it typed as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView activityTitle;

    @NonNull
    public final ImageView clockInIcon;

    @NonNull
    public final ImageView clockInTitleIcon;

    @NonNull
    public final ImageView clockOutIcon;

    @NonNull
    public final ImageView clockOutTitleIcon;

    @NonNull
    public final TextView confirmInstructions;

    @NonNull
    public final ProgressBar confirmProgressBar;

    @NonNull
    public final Button confirmationBtn;

    @NonNull
    public final ImageView exitAttendance;

    @NonNull
    public final TextView lastAttendanceTime;

    @NonNull
    public final TextView staffAttendance;

    @NonNull
    public final TextView staffDpt;

    @NonNull
    public final TextView staffName;

    @NonNull
    public final TextView staffNo;

    /**
     * Typed as CircleImageView from the de.hdodenhof library, so the view with this id in the
     * layout must be that class or a subclass, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final CircleImageView staffPhoto;

    @NonNull
    public final TextView staffStatus;

    /**
     * The argument order must match the call in bind: many parameters share the type TextView or
     * ImageView, so swapping two would still compile but bind the wrong views.
     */
    private ActivityStaffBinding(@NonNull ConstraintLayout rootView, @NonNull TextView activityTitle,
            @NonNull ImageView clockInIcon, @NonNull ImageView clockInTitleIcon, @NonNull ImageView clockOutIcon,
            @NonNull ImageView clockOutTitleIcon, @NonNull TextView confirmInstructions,
            @NonNull ProgressBar confirmProgressBar, @NonNull Button confirmationBtn,
            @NonNull ImageView exitAttendance, @NonNull TextView lastAttendanceTime,
            @NonNull TextView staffAttendance, @NonNull TextView staffDpt, @NonNull TextView staffName,
            @NonNull TextView staffNo, @NonNull CircleImageView staffPhoto, @NonNull TextView staffStatus) {
        this.rootView = rootView;
        this.activityTitle = activityTitle;
        this.clockInIcon = clockInIcon;
        this.clockInTitleIcon = clockInTitleIcon;
        this.clockOutIcon = clockOutIcon;
        this.clockOutTitleIcon = clockOutTitleIcon;
        this.confirmInstructions = confirmInstructions;
        this.confirmProgressBar = confirmProgressBar;
        this.confirmationBtn = confirmationBtn;
        this.exitAttendance = exitAttendance;
        this.lastAttendanceTime = lastAttendanceTime;
        this.staffAttendance = staffAttendance;
        this.staffDpt = staffDpt;
        this.staffName = staffName;
        this.staffNo = staffNo;
        this.staffPhoto = staffPhoto;
        this.staffStatus = staffStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStaffBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the root gets no layout params from a parent and
        // is not attached; the caller places it, for example through getRoot.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStaffBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater, so the value returned is the layout's own root
        // rather than the parent. The parent is still passed so the inflater can build layout
        // params suited to it.
        View root = inflater.inflate(R.layout.activity_staff, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException
            // before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStaffBinding bind(@NonNull View rootView) {
        // Set before each lookup, so when a lookup fails and the block is left, id still holds the
        // view that was not found.
        int id;
        // Labeled block used as an early exit: a missing view breaks to the code after the block,
        // and full success returns from inside it.
        missingId: {
            id = R.id.activityTitle;
            TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
            if (activityTitle == null) {
                break missingId;
            }

            id = R.id.clockInIcon;
            ImageView clockInIcon = ViewBindings.findChildViewById(rootView, id);
            if (clockInIcon == null) {
                break missingId;
            }

            id = R.id.clockInTitleIcon;
            ImageView clockInTitleIcon = ViewBindings.findChildViewById(rootView, id);
            if (clockInTitleIcon == null) {
                break missingId;
            }

            id = R.id.clockOutIcon;
            ImageView clockOutIcon = ViewBindings.findChildViewById(rootView, id);
            if (clockOutIcon == null) {
                break missingId;
            }

            id = R.id.clockOutTitleIcon;
            ImageView clockOutTitleIcon = ViewBindings.findChildViewById(rootView, id);
            if (clockOutTitleIcon == null) {
                break missingId;
            }

            id = R.id.confirmInstructions;
            TextView confirmInstructions = ViewBindings.findChildViewById(rootView, id);
            if (confirmInstructions == null) {
                break missingId;
            }

            id = R.id.confirmProgressBar;
            ProgressBar confirmProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (confirmProgressBar == null) {
                break missingId;
            }

            id = R.id.confirmationBtn;
            Button confirmationBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmationBtn == null) {
                break missingId;
            }

            id = R.id.exitAttendance;
            ImageView exitAttendance = ViewBindings.findChildViewById(rootView, id);
            if (exitAttendance == null) {
                break missingId;
            }

            id = R.id.lastAttendanceTime;
            TextView lastAttendanceTime = ViewBindings.findChildViewById(rootView, id);
            if (lastAttendanceTime == null) {
                break missingId;
            }

            id = R.id.staffAttendance;
            TextView staffAttendance = ViewBindings.findChildViewById(rootView, id);
            if (staffAttendance == null) {
                break missingId;
            }

            id = R.id.staffDpt;
            TextView staffDpt = ViewBindings.findChildViewById(rootView, id);
            if (staffDpt == null) {
                break missingId;
            }

            id = R.id.staffName;
            TextView staffName = ViewBindings.findChildViewById(rootView, id);
            if (staffName == null) {
                break missingId;
            }

            id = R.id.staffNo;
            TextView staffNo = ViewBindings.findChildViewById(rootView, id);
            if (staffNo == null) {
                break missingId;
            }

            id = R.id.staffPhoto;
            CircleImageView staffPhoto = ViewBindings.findChildViewById(rootView, id);
            if (staffPhoto == null) {
                break missingId;
            }

            id = R.id.staffStatus;
            TextView staffStatus = ViewBindings.findChildViewById(rootView, id);
            if (staffStatus == null) {
                break missingId;
            }

            // The root cast comes only after all sixteen lookups, so a missing child is reported
            // before a wrong root type would cause ClassCastException.
            return new ActivityStaffBinding((ConstraintLayout) rootView, activityTitle, clockInIcon, clockInTitleIcon,
                    clockOutIcon, clockOutTitleIcon, confirmInstructions, confirmProgressBar, confirmationBtn,
                    exitAttendance, lastAttendanceTime, staffAttendance, staffDpt, staffName, staffNo, staffPhoto,
                    staffStatus);
        }
        // Example: if only clockInIcon were absent, activityTitle is found first, id is left at
        // R.id.clockInIcon, and the message ends with id/clockInIcon. Views after the first
        // missing one are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
