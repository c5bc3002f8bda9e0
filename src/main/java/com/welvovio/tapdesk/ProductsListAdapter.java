/*
 * Binds a JSONArray of catalogue products to cards showing a name, a "Ksh" price and an optional
 * photo loaded by Picasso from the POS server. The Add button passes the bound product's
 * JSONObject to whatever OnAddToCartListener is set. The array is held by reference, so changes
 * the caller makes to it appear only after the caller notifies the adapter.
 */
package com.welvovio.tapdesk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One card per catalogue product; the Add button hands the product's JSONObject to the listener.
 */
public class ProductsListAdapter extends RecyclerView.Adapter<ProductsListAdapter.ViewHolder> {

    private JSONArray products;
    /**
     * May stay null; clicks are then ignored.
     */
    private OnAddToCartListener addToCartListener;

    public interface OnAddToCartListener {
        void onAddToCart(JSONObject product);
    }

    public ProductsListAdapter(JSONArray products) {
        this.products = products;
    }

    public void setOnAddToCartListener(OnAddToCartListener listener) {
        this.addToCartListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Relies on position being within products.length(); optJSONObject returns null for a
        // non-object entry, and the next line would then fail.
        JSONObject product = products.optJSONObject(position);
        // An empty string means no photo; the path is otherwise relative and gets Config.POS_URL
        // in front of it.
        String productPhoto = product.optString("product_photo", "");

        holder.productName.setText(product.optString("product_name"));
        holder.productPrice.setText("Ksh " + product.optString("product_price"));
        if (!productPhoto.isEmpty()) {
            // Example: a product_photo of "img/tea.jpg" is loaded from Config.POS_URL +
            // "img/tea.jpg".
            Picasso.get().load(Config.POS_URL + productPhoto).into(holder.productImage);
        }
        // The listener is looked up when the button is clicked, not when the card is bound, so a
        // listener set after binding still receives clicks.
        holder.addToCart.setOnClickListener(v -> {
            if (addToCartListener != null) {
                addToCartListener.onAddToCart(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.length();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView productName, productPrice;
        Button addToCart;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.productImage);
            productName = itemView.findViewById(R.id.productName);
            productPrice = itemView.findViewById(R.id.productPrice);
            addToCart = itemView.findViewById(R.id.addToCart);
        }
    }
}
