/*
 * Gives typed access to the activity_start_checkin layout: its ConstraintLayout root and three
 * children, nfcListener, searchBox and vsBackHome. inflate builds the layout and passes the root
 * to bind. bind checks the three children in order and throws, naming the first id it cannot find.
 * The main field is not looked up; it is the root itself.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityStartCheckinBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView, because bind fills it by casting the root rather than
     * by searching for a child.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final LinearLayout nfcListener;

    @NonNull
    public final LinearLayout searchBox;

    @NonNull
    public final ImageView vsBackHome;

    private ActivityStartCheckinBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout main,
            @NonNull LinearLayout nfcListener, @NonNull LinearLayout searchBox, @NonNull ImageView vsBackHome) {
        this.rootView = rootView;
        this.main = main;
        this.nfcListener = nfcListener;
        this.searchBox = searchBox;
        this.vsBackHome = vsBackHome;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartCheckinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartCheckinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_start_checkin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartCheckinBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cast before any lookup and with no id check, so a root that is not a
            // ConstraintLayout throws ClassCastException even when all three children exist.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.nfcListener;
            LinearLayout nfcListener = ViewBindings.findChildViewById(rootView, id);
            if (nfcListener == null) {
                break missingId;
            }

            // The ids here are search_box and vs_back_home, while the fields are camel case. The
            // lookup goes by the id constant, not by the field name.
            id = R.id.search_box;
            LinearLayout searchBox = ViewBindings.findChildViewById(rootView, id);
            if (searchBox == null) {
                break missingId;
            }

            id = R.id.vs_back_home;
            ImageView vsBackHome = ViewBindings.findChildViewById(rootView, id);
            if (vsBackHome == null) {
                break missingId;
            }

            return new ActivityStartCheckinBinding((ConstraintLayout) rootView, main, nfcListener, searchBox,
                    vsBackHome);
        }
        // id still holds whichever of the three lookups returned null first, so the message names
        // that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
