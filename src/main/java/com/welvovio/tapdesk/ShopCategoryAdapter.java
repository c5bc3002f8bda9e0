/*
 * Binds a JSONArray of {id, name} categories to text rows. A tap on a row sends that category's id
 * to the listener given to the constructor.
 */
package com.welvovio.tapdesk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per shop category ({id, name}); a tap hands the category id to the listener.
 */
public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.ViewHolder> {

    private JSONArray categories;
    /**
     * Called without a null check, so the constructor must be given a non-null listener.
     */
    private OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int categoryId);
    }

    public ShopCategoryAdapter(JSONArray categories, OnCategoryClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // optJSONObject gives null for a non-object entry, and the next line would then fail.
        JSONObject category = categories.optJSONObject(position);
        holder.categoryName.setText(category.optString("name"));
        // The id is read at tap time; optInt gives 0 when it is missing or not a number.
        holder.itemView.setOnClickListener(v -> listener.onCategoryClick(category.optInt("id")));
    }

    @Override
    public int getItemCount() {
        // One row for each array entry.
        return categories.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }
}
