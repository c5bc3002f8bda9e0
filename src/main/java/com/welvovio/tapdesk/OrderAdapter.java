/*
 * Shows each order as a RecyclerView card and lets staff move it through its processing stages.
 * Binding picks the status label, colour and visible action buttons from processing_stage, then
 * rebuilds the item table rows. Each button asks for confirmation, then posts the order id, a
 * stage code and the stored user id to the POS update endpoint through a Volley queue created on
 * first use. A successful response shows a toast and calls the listener so the owner can react;
 * the adapter's own list is never changed by a status post.
 */
package com.welvovio.tapdesk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
    /**
     * Held by reference, so updateList clears and refills the caller's own list object.
     */
    private List<Order> orders;
    private Context context;
    /**
     * Null until the first status update builds it.
     */
    private RequestQueue queue;

    /**
     * May be null; checked before each call.
     */
    private OnOrderStatusUpdatedListener statusUpdatedListener;

    // Constructor
    public OrderAdapter(List<Order> orderList, Context context, OnOrderStatusUpdatedListener listener) {
        this.orders = orderList;
        this.context = context;
        this.statusUpdatedListener = listener;


    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_item_view, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {

        Order order = orders.get(position);

        // Shadows the context field with the bound view's context, used for colour lookup and
        // shared preferences.
        Context context = holder.paymentStatus.getContext();

        holder.orderId.setText("Order ID: " + order.id);
        holder.createdAt.setText("Created At: " + order.created_at);

        // Codes are 1 pending, 2 preparing, 3 ready, and each branch shows only the forward
        // actions; for example stage "2" hides Preparing and Served, leaving Ready.
        // processing_stage must be non-null here because equals is called on it.
        if (order.processing_stage.equals("1")) {
            holder.paymentStatus.setText("Order Status: PENDING");
            holder.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.text_danger));

            holder.btnPreparing.setVisibility(View.VISIBLE);
            holder.btnReady.setVisibility(View.VISIBLE);
            holder.btnServed.setVisibility(View.GONE);

        } else if (order.processing_stage.equals("2")) {
            holder.paymentStatus.setText("Order Status: PREPARING");
            holder.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.text_warning));

            holder.btnPreparing.setVisibility(View.GONE);
            holder.btnReady.setVisibility(View.VISIBLE);
            holder.btnServed.setVisibility(View.GONE);

        } else if (order.processing_stage.equals("3")) {
            holder.paymentStatus.setText("Order Status: READY");
            holder.paymentStatus.setTextColor(ContextCompat.getColor(context, R.color.text_success));

            holder.btnPreparing.setVisibility(View.GONE);
            holder.btnReady.setVisibility(View.GONE);
            holder.btnServed.setVisibility(View.VISIBLE);

        } else {
            // Any other code clears the label text and shows all three buttons.
            holder.paymentStatus.setText("");

            holder.btnPreparing.setVisibility(View.VISIBLE);
            holder.btnReady.setVisibility(View.VISIBLE);
            holder.btnServed.setVisibility(View.VISIBLE);
        }

        // Clear existing rows except the header
        holder.itemTable.removeViews(1, Math.max(0, holder.itemTable.getChildCount() - 1));

        // Earlier rows were already removed, so with null items the table is left with just its
        // first child.
        if (order.items != null) {
            for (OrderItem item : order.items) {
                // One row per item: name with variant in brackets, quantity, then sub_total;
                // product_name "Latte" with variant_name "Large" shows "Latte (Large)".
                TableRow row = new TableRow(holder.itemTable.getContext());

                TextView name = new TextView(holder.itemTable.getContext());
                name.setText(item.product_name + " (" + item.variant_name + ")");
                name.setPadding(4, 4, 4, 4);

                TextView qty = new TextView(holder.itemTable.getContext());
                qty.setText(String.valueOf(item.quantity));
                qty.setPadding(4, 4, 4, 4);

                TextView price = new TextView(holder.itemTable.getContext());
                price.setText(String.valueOf(item.sub_total));
                price.setPadding(4, 4, 4, 4);

                row.addView(name);
                row.addView(qty);
                row.addView(price);

                holder.itemTable.addView(row);
            }
        }

        // Read on every bind from the private "sharedData" preferences; without a stored user_id
        // the value "1" is sent.
        SharedPreferences prefs = context.getSharedPreferences("sharedData", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", "1");

        // Listeners are replaced on every bind so a recycled card acts on its current order. The
        // code sent depends only on the button, so pressing Ready on a stage "1" order sends "3"
        // directly.
        holder.btnPreparing.setOnClickListener(v ->

                new AlertDialog.Builder(v.getContext())
                        .setTitle("Confirm Action")
                        .setMessage("Are you sure you want to mark this order as PREPARING?")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            sendStatusUpdate(order.id, "2",userId, v.getContext());  // "2" = PREPARING
                        })
                        .setNegativeButton("Cancel", null)
                        .show()

        );

        holder.btnReady.setOnClickListener(v -> {

            new AlertDialog.Builder(v.getContext())
                    .setTitle("Confirm Action")
                    .setMessage("Are you sure you want to mark this order as READY?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        sendStatusUpdate(order.id, "3",userId, v.getContext());  // "3" = READY
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        });

        holder.btnServed.setOnClickListener(v -> {

            new AlertDialog.Builder(v.getContext())
                    .setTitle("Confirm Action")
                    .setMessage("Are you sure you want to mark this order as SERVED?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        sendStatusUpdate(order.id, "4",userId, v.getContext());  // "4" = SERVED
                    })
                    .setNegativeButton("Cancel", null)
                    .show();

        });

    }

    /**
     * Sends the update and reports only through toasts and the listener; the card keeps its old
     * stage until the owner supplies fresh data.
     */
    private void sendStatusUpdate(String orderId, String actionId, String userId, Context context) {

        // Path is appended directly, so Config.POS_URL must supply any trailing slash.
        String url = Config.POS_URL + "update_order_status";

        JSONObject jsonBody = new JSONObject();
        // On a JSONException a toast is shown and no request is queued.
        try {
            jsonBody.put("orderId", orderId);
            jsonBody.put("actionId", actionId);
            jsonBody.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error creating request", Toast.LENGTH_SHORT).show();
            return;
        }

        //log the data
        Log.d("Order Update", "Orders data: " + jsonBody);

        // The response body is not read: any success shows a toast and notifies the listener,
        // while an error only shows a failure toast.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                response -> {
                    Toast.makeText(context, "Order #" + orderId + " updated", Toast.LENGTH_SHORT).show();

                    if (statusUpdatedListener != null) {
                        statusUpdatedListener.onOrderStatusUpdated();
                    }

                },
                error -> Toast.makeText(context, "Failed to update order", Toast.LENGTH_SHORT).show()
        );

        // Built from the first caller's context and reused for every later request.
        if (queue == null) queue = Volley.newRequestQueue(context);
        queue.add(request);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Copies newOrders into the existing list and redraws all cards. Passing the backing list
     * itself leaves it empty, since clear runs before addAll.
     */
    public void updateList(List<Order> newOrders) {
        orders.clear();
        orders.addAll(newOrders);
        notifyDataSetChanged();
    }

    /**
     * Called only after a successful status post, from Volley's response callback.
     */
    public interface OnOrderStatusUpdatedListener {
        void onOrderStatusUpdated();
    }

    /**
     * Caches the card's view lookups once per inflated view so each bind avoids repeated
     * findViewById calls.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderId, createdAt, paymentStatus;
        TableLayout itemTable;

        Button btnPreparing, btnReady, btnServed;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.orderId);
            createdAt = itemView.findViewById(R.id.createdAt);
            paymentStatus = itemView.findViewById(R.id.paymentStatus);
            itemTable = itemView.findViewById(R.id.itemTable);
            btnPreparing = itemView.findViewById(R.id.btnPreparing);
            btnReady = itemView.findViewById(R.id.btnReady);
            btnServed = itemView.findViewById(R.id.btnServed);
        }
    }
}
