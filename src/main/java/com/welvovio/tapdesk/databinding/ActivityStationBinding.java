/*
 * Binds the activity_station layout: a ConstraintLayout root holding a backBtn image, a
 * RecyclerView named stationsList and a plain view3. inflate creates the layout from
 * R.layout.activity_station and calls bind. bind finds the three children in order and returns a
 * binding only if all exist. Otherwise it throws, naming the first missing id.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welvovio.tapdesk.R;

public final class ActivityStationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final RecyclerView stationsList;

    /**
     * Declared as a plain View, so any view class with the id view3 binds without a cast failure.
     */
    @NonNull
    public final View view3;

    private ActivityStationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
            @NonNull RecyclerView stationsList, @NonNull View view3) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.stationsList = stationsList;
        this.view3 = view3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching. When the caller asks for attachment, the root is added to
        // the parent afterwards, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_station, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.stationsList;
            RecyclerView stationsList = ViewBindings.findChildViewById(rootView, id);
            if (stationsList == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            // The root cast happens after all lookups, so a missing child is reported before a
            // wrong root type would be.
            return new ActivityStationBinding((ConstraintLayout) rootView, backBtn, stationsList, view3);
        }
        // Converts the numeric id into its full resource name, which ends in id/ followed by the
        // view's id, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
