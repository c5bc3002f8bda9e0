/*
 * Shows the cart as rows read from a JSONArray of item objects and lets the user change each
 * item's quantity and offer count ("discount") or remove the item. Edits are written into the item
 * object held in the array, the row is rebound, and the listener is told, so the host can read
 * getCartItems, getTotalItemCount and getTotalAmount again. Removal builds a new array, so an
 * array obtained earlier from getCartItems no longer matches the adapter after that. The
 * bulk-quantity input casts the row's context to ShopActivity and toggles its setAllowFocus, so
 * the adapter has to be shown inside that activity.
 */
package com.welvovio.tapdesk;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.ViewHolder> {

    private JSONArray cartItems; // Cart items stored as a JSONArray
    /**
     * Optional; when set, it is called after every quantity, offer or removal change.
     */
    private OnCartUpdateListener cartUpdateListener;

    public ShopCartAdapter(JSONArray cartItems) {
        // The array is kept as passed, so in-place edits also appear in the caller's reference
        // until an item is removed.
        this.cartItems = cartItems;
    }

    // Replace the cart data and refresh the list
    public void updateCart(JSONArray cartItems) {
        this.cartItems = cartItems;
        // A full rebind is used because the new array may differ at any position.
        notifyDataSetChanged();
    }

    // Get the updated JSONArray from the adapter
    public JSONArray getCartItems() {
        // Returns the same array after in-place edits, and the new array after a removal.
        return cartItems;
    }

    // Method to set the listener
    public void setOnCartUpdateListener(OnCartUpdateListener listener) {
        this.cartUpdateListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Rows are recycled, so the input box and offer views are hidden first and shown again
            // only when this item calls for them.
            holder.qtyInputBox.setVisibility(View.GONE);

            holder.offerBox.setVisibility(View.GONE);
            holder.offerHighlight.setVisibility(View.GONE);


            JSONObject cartItem = cartItems.getJSONObject(position);

            String cartProductImg = cartItem.optString("product_photo", "");
            // A missing discount or price counts as 0, so the rest of this row is still bound.
            int cartProductQty = cartItem.getInt("quantity");
            int cartOfferQty = cartItem.optInt("discount", 0);
            double cartProductPrice = cartItem.optDouble("price", 0.0);
            // The subtotal is recomputed from quantity and price rather than read from sub_total;
            // for example, 3 × 45.5 = 136.5 is shown as "Ksh 136.50".
            double cartSubTotal = cartProductQty * cartProductPrice;

            // optString turns a numeric 5 into "5" as well, so either form shows the offer panel.
            if (cartItem.optString("business_id").equals("5")) {
                holder.offerBox.setVisibility(View.VISIBLE);

                holder.offerProductQuantity.setText(String.valueOf(cartOfferQty));
                // The highlight text is always set, but the view is shown only when the offer
                // count is above 0.
                holder.offerHighlight.setText("FREE " + cartOfferQty);

                if(cartOfferQty > 0){
                    holder.offerHighlight.setVisibility(View.VISIBLE);
                }

            }

            Log.d("cartProduct item", "item JSON: " + cartItem.toString());

            // With an empty photo path no load is started, and the image view keeps whatever it
            // already shows.
            if(!cartProductImg.isEmpty()){
                Picasso.get().load(Config.POS_URL+cartProductImg).into(holder.cartProductImage);
            }

            holder.productName.setText(cartItem.getString("product_name"));
            holder.quantity.setText(cartItem.getString("quantity"));
            holder.subTotal.setText("Ksh "+String.format("%.2f", cartSubTotal));

            // The lambdas capture the quantity read at bind time; notifyItemChanged rebinds the
            // row, so after 2 becomes 3 the next click reads 3 and stores 4.
            holder.btnIncrease.setOnClickListener(v -> {
                try {
                    // Modify the item in the JSONArray in place
                    cartItem.put("quantity", cartProductQty + 1);
                    // sub_total is stored for readers of the array; this row itself recomputes
                    // from quantity and price.
                    cartItem.put("sub_total", (cartProductQty + 1) * cartProductPrice);
                    notifyItemChanged(position); // Update only the changed item

                    if (cartUpdateListener != null) {
                        cartUpdateListener.onCartUpdated();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });

            holder.btnDecrease.setOnClickListener(v -> {
                // Quantity never drops below 1 here; taking an item out goes through the remove
                // button.
                if (cartProductQty > 1) {
                    try {
                        // Modify the item in place to avoid unnecessary array copying
                        cartItem.put("quantity", cartProductQty - 1);
                        cartItem.put("sub_total", (cartProductQty - 1) * cartProductPrice);
                        notifyItemChanged(position); // Update only the changed item

                        if (cartUpdateListener != null) {
                            cartUpdateListener.onCartUpdated();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Set up the remove item button with a confirmation dialog
            holder.removeItemFromCart.setOnClickListener(v -> {
                new AlertDialog.Builder(holder.itemView.getContext())
                        .setTitle("Remove Item")
                        .setMessage("Are you sure you want to remove this item from the cart?")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            // Uses the position captured when the row was bound.
                            removeItemFromCart(position); // Call the method to remove the item
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            });

            // Opens the row's quantity box and lets ShopActivity accept focus, so the field can
            // take input and raise the keyboard.
            holder.btnBulkIncrease.setOnClickListener(v -> {
                ((ShopActivity)holder.itemView.getContext()).setAllowFocus(true);
                        holder.qtyInputBox.setVisibility(View.VISIBLE);

                        holder.qtyUpdate.setFocusableInTouchMode(true);
                        holder.qtyUpdate.setFocusable(true);
                        // The field is made focusable first, because requestFocus does nothing on
                        // a view that cannot take focus.
                        holder.qtyUpdate.requestFocus();


                        // Show the keyboard
                        InputMethodManager imm = (InputMethodManager) holder.qtyUpdate.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.showSoftInput(holder.qtyUpdate, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }
            );

            holder.updateQuantity.setOnClickListener(v -> {
                // An empty box or a value of 0 or less leaves the quantity unchanged, but the box
                // is still closed below.
                if (!holder.qtyUpdate.getText().toString().isEmpty()) {
                    int newQty = Integer.parseInt(holder.qtyUpdate.getText().toString());
                    if (newQty > 0) {
                        try {
                            cartItem.put("quantity", newQty);
                            // For example, 5 × 20.0 stores a sub_total of 100.0.
                            cartItem.put("sub_total", newQty * cartProductPrice);
                            notifyItemChanged(position);

                            if (cartUpdateListener != null) {
                                cartUpdateListener.onCartUpdated();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Collapse the EditText back to icon state
                holder.qtyUpdate.clearFocus();
                // Undoes the focus flags set when the box was opened, so the field cannot take
                // focus until the bulk button is pressed again.
                holder.qtyUpdate.setFocusable(false);
                holder.qtyUpdate.setFocusableInTouchMode(false);

                // Hide the keyboard
                InputMethodManager imm = (InputMethodManager) holder.qtyUpdate.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(holder.qtyUpdate.getWindowToken(), 0);
                }

                // Hides the box and turns ShopActivity's focus permission back off, the reverse of
                // what the bulk button does.
                holder.qtyInputBox.setVisibility(View.GONE);
                ((ShopActivity)holder.itemView.getContext()).setAllowFocus(false);
            });


            // The keyboard's Done key applies the same update and close steps as the update
            // button.
            holder.qtyUpdate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!holder.qtyUpdate.getText().toString().isEmpty()) {
                            int newQty = Integer.parseInt(holder.qtyUpdate.getText().toString());
                            if (newQty > 0) {
                                try {
                                    cartItem.put("quantity", newQty);
                                    cartItem.put("sub_total", newQty * cartProductPrice);
                                    notifyItemChanged(position);

                                    if (cartUpdateListener != null) {
                                        cartUpdateListener.onCartUpdated();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Collapse the EditText back to icon state
                        holder.qtyUpdate.clearFocus();
                        holder.qtyUpdate.setFocusable(false);
                        holder.qtyUpdate.setFocusableInTouchMode(false);

                        // Hide the keyboard
                        InputMethodManager imm = (InputMethodManager) holder.qtyUpdate.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(holder.qtyUpdate.getWindowToken(), 0);
                        }
                        holder.qtyInputBox.setVisibility(View.GONE);
                        ((ShopActivity)holder.itemView.getContext()).setAllowFocus(false);
                        return true; // Return true to indicate the event was consumed
                    }
                    // Other editor actions fall through to the default handling.
                    return false; // Return false if the event was not consumed
                }
            });



            // The offer count has no upper limit; it counts toward getTotalItemCount but not
            // getTotalAmount.
            holder.offerIncrease.setOnClickListener(v -> {
                try {
                    // Modify the item in the JSONArray in place
                    cartItem.put("discount", cartOfferQty+1);
                    notifyItemChanged(position); // Update only the changed item

                    if (cartUpdateListener != null) {
                        cartUpdateListener.onCartUpdated();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });


            holder.offerDecrease.setOnClickListener(v -> {
                // The offer count stops at 0.
                if (cartOfferQty > 0) {
                    try {
                        // Modify the item in place to avoid unnecessary array copying
                        cartItem.put("discount", cartOfferQty -1);
                        notifyItemChanged(position); // Update only the changed item

                        if (cartUpdateListener != null) {
                            cartUpdateListener.onCartUpdated();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Calculate the total number of items and discounts
    public int getTotalItemCount() {
        // Each item adds its quantity plus its offer count, with missing fields counted as 0;
        // items (2, 1) and (3, 0) give 6. An entry that is not an object is skipped.
        int totalItems = 0;

        for (int i = 0; i < cartItems.length(); i++) {
            try {
                JSONObject item = cartItems.getJSONObject(i);
                totalItems += item.optInt("quantity", 0); // Add quantity to total
                totalItems += item.optInt("discount", 0); // Add discount to total
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return totalItems; // Return the total count of items and discounts
    }

    /**
     * Sums quantity × price across items, ignoring offer counts and the stored sub_total; items
     * (2, 50.0) and (3, 10.0) give 130.0.
     */
    public double getTotalAmount() {
        double totalAmount = 0;

        for (int i = 0; i < cartItems.length(); i++) {
            try {
                JSONObject item = cartItems.getJSONObject(i);
                int quantity = item.optInt("quantity", 0);
                double price = item.optDouble("price", 0.0);
                totalAmount += quantity * price;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return totalAmount;
    }




    @Override
    public int getItemCount() {
        return cartItems.length();
    }

    /**
     * Builds a new array without the given position, keeping the order of the rest; a position
     * outside the array copies every item.
     */
    private void removeItemFromCart(int position) {
        // Log before removal
        Log.d("CartData", cartItems.toString());

        JSONArray newCartItems = new JSONArray();

        // Copy all items except the one at the specified position
        for (int i = 0; i < cartItems.length(); i++) {
            if (i != position) { // Skip the item to be removed
                try {
                    newCartItems.put(cartItems.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        cartItems = newCartItems;

        // Notify the adapter that the item has been removed
        notifyItemRemoved(position);
        // Rows below the removed one are rebound, so their click handlers capture their new
        // positions.
        notifyItemRangeChanged(position, getItemCount());

        // Log after removal
        Log.d("CartData", newCartItems.toString());
        Log.d("CartData", cartItems.toString());

        Log.d("CartData", newCartItems.toString());
        Log.d("CartData", cartItems.toString()); // Show updated CartData

        // Tells the host once the new array is in place, so totals read from it are current.
        if (cartUpdateListener != null) {
            cartUpdateListener.onCartUpdated();
        }
    }

    /**
     * Holds the views of one cart_item row, looked up once when the row is created and reused on
     * every rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cartProductImage;

        TextView productName, quantity, subTotal;
        ImageButton removeItemFromCart;
        ImageButton btnIncrease, btnDecrease;
        ImageButton btnBulkIncrease;
        LinearLayout qtyInputBox;
        EditText qtyUpdate;
        ImageButton updateQuantity;

        LinearLayout offerBox;
        ImageButton offerDecrease, offerIncrease;
        TextView offerProductQuantity, offerHighlight;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cartProductImage = itemView.findViewById(R.id.cartProductImage);

            productName = itemView.findViewById(R.id.cartProductName);
            quantity = itemView.findViewById(R.id.cartProductQuantity);
            subTotal = itemView.findViewById(R.id.cartProductPrice);
            removeItemFromCart = itemView.findViewById(R.id.removeItemFromCart);
            btnIncrease = itemView.findViewById(R.id.btnIncrease);
            btnDecrease = itemView.findViewById(R.id.btnDecrease);
            btnBulkIncrease = itemView.findViewById(R.id.btnBulkIncrease);
            qtyInputBox = itemView.findViewById(R.id.qtyInputBox);
            qtyUpdate = itemView.findViewById(R.id.qtyUpdate);
            updateQuantity = itemView.findViewById(R.id.updateQuantity);

            offerBox = itemView.findViewById(R.id.offerBox);
            offerDecrease = itemView.findViewById(R.id.offerDecrease);
            offerIncrease = itemView.findViewById(R.id.offerIncrease);
            offerProductQuantity = itemView.findViewById(R.id.offerProductQuantity);
            offerHighlight = itemView.findViewById(R.id.offerHighlight);

        }
    }

    /**
     * Called with no arguments after every change; the host reads totals and items back from the
     * adapter.
     */
    public interface OnCartUpdateListener {
        void onCartUpdated();
    }
}
