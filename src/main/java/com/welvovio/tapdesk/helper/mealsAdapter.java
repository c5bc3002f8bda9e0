/*
 * Shows meal or stock rows in a RecyclerView and, on a tap, hands the tapped row's fields to
 * whichever screen hosts the list. Each row is a String array read by fixed index: entries 1 to 3
 * fill the three labels, and entries 0 to 3 go to the host's select method.
 */
package com.welvovio.tapdesk.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.tapdesk.Meals;
import com.welvovio.tapdesk.R;
import com.welvovio.tapdesk.Store;

import java.util.List;

public class mealsAdapter extends RecyclerView.Adapter<mealsAdapter.ViewHolder> {
    /**
     * The caller's list itself is kept, not a copy, so changes to it show only after the adapter
     * is notified.
     */
    private List<String[]> meals;

    // Rows: id, itemName, itemDescription, amount, itemType
    public mealsAdapter(List<String[]> meals) {
        this.meals = meals;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambda captures this row, so a recycled holder rebound to another position
        // gets a fresh listener with that row's values.
        String[] meal = meals.get(position);
        holder.mealName.setText(meal[1]);
        holder.mealDescription.setText(meal[2]);
        holder.mealAmount.setText(meal[3]);
        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            // A Meals host gets selectMeal and a Store host gets selectItem, both with the same
            // four fields; a tap in any other host does nothing.
            if (context instanceof Meals) {
                ((Meals) context).selectMeal(meal[0], meal[1], meal[2], meal[3]);
            } else if (context instanceof Store) {
                ((Store) context).selectItem(meal[0], meal[1], meal[2], meal[3]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mealName, mealDescription, mealAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            mealName = itemView.findViewById(R.id.mealName);
            mealDescription = itemView.findViewById(R.id.mealDescription);
            mealAmount = itemView.findViewById(R.id.mealAmount);
        }
    }
}
