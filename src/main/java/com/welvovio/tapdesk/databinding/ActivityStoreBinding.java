/*
 * Binds the activity_store layout and exposes nine child views: three buttons (addItems, addStock,
 * checkout), a backBtn image, the cartTotalView text, two LinearLayouts (cartView and
 * selectedItemsList), the stockList RecyclerView and a plain view3. Either inflate overload builds
 * the layout and routes the root through bind, and bind can also be called directly on an existing
 * root. Lookups run in field order. The object is created only when all nine are found.
 */
package com.welvovio.tapdesk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityStoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button addItems;

    @NonNull
    public final Button addStock;

    /**
     * The station layout uses the same id name, backBtn. The lookup is scoped to this binding's
     * root, so it finds the view in the layout being bound.
     */
    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final TextView cartTotalView;

    @NonNull
    public final LinearLayout cartView;

    @NonNull
    public final Button checkout;

    @NonNull
    public final LinearLayout selectedItemsList;

    @NonNull
    public final RecyclerView stockList;

    @NonNull
    public final View view3;

    /**
     * Stores the references bind found. Because it is private, a binding cannot be built from
     * views that were never checked.
     */
    private ActivityStoreBinding(@NonNull ConstraintLayout rootView, @NonNull Button addItems,
            @NonNull Button addStock, @NonNull ImageView backBtn, @NonNull TextView cartTotalView,
            @NonNull LinearLayout cartView, @NonNull Button checkout, @NonNull LinearLayout selectedItemsList,
            @NonNull RecyclerView stockList, @NonNull View view3) {
        this.rootView = rootView;
        this.addItems = addItems;
        this.addStock = addStock;
        this.backBtn = backBtn;
        this.cartTotalView = cartTotalView;
        this.cartView = cartView;
        this.checkout = checkout;
        this.selectedItemsList = selectedItemsList;
        this.stockList = stockList;
        this.view3 = view3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here keeps the returned view as the layout's root even when a parent is
        // given; attaching is handled separately below.
        View root = inflater.inflate(R.layout.activity_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoreBinding bind(@NonNull View rootView) {
        // Tracks the id being searched for, so the error after the block can name it.
        int id;
        // Leaving this block by break means a view was missing; returning from inside means all
        // nine were found.
        missingId: {
            id = R.id.addItems;
            Button addItems = ViewBindings.findChildViewById(rootView, id);
            if (addItems == null) {
                break missingId;
            }

            id = R.id.addStock;
            Button addStock = ViewBindings.findChildViewById(rootView, id);
            if (addStock == null) {
                break missingId;
            }

            id = R.id.backBtn;
            ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.cartTotalView;
            TextView cartTotalView = ViewBindings.findChildViewById(rootView, id);
            if (cartTotalView == null) {
                break missingId;
            }

            id = R.id.cartView;
            LinearLayout cartView = ViewBindings.findChildViewById(rootView, id);
            if (cartView == null) {
                break missingId;
            }

            id = R.id.checkout;
            Button checkout = ViewBindings.findChildViewById(rootView, id);
            if (checkout == null) {
                break missingId;
            }

            id = R.id.selectedItemsList;
            LinearLayout selectedItemsList = ViewBindings.findChildViewById(rootView, id);
            if (selectedItemsList == null) {
                break missingId;
            }

            id = R.id.stockList;
            RecyclerView stockList = ViewBindings.findChildViewById(rootView, id);
            if (stockList == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            // Reached only after all nine checks pass. The cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new ActivityStoreBinding((ConstraintLayout) rootView, addItems, addStock, backBtn, cartTotalView,
                    cartView, checkout, selectedItemsList, stockList, view3);
        }
        // Example: if checkout were missing, the first five lookups succeed, id is left at
        // R.id.checkout, and the message ends with id/checkout. selectedItemsList, stockList and
        // view3 are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
