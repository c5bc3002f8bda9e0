/*
 * Shows host search results in a RecyclerView, one visitor_host_item row per Host with its name,
 * department and a label chosen from the host type. The list is read by reference, so the caller
 * refills it and calls notifyDataSetChanged. Tapping a row passes that Host to the listener.
 */
package com.welvovio.tapdesk.checkin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.tapdesk.R;

import java.util.List;

public class HostAdapter extends RecyclerView.Adapter<HostAdapter.HostViewHolder> {

    private Context context;
    private List<Host> hostList;
    private OnHostClickListener listener;

    public interface OnHostClickListener {
        void onHostClick(Host host);
    }

    public HostAdapter(Context context, List<Host> hostList, OnHostClickListener listener) {
        this.context = context;
        this.hostList = hostList;
        this.listener = listener;
    }

    @Override
    public HostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.visitor_host_item, parent, false);
        return new HostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HostViewHolder holder, int position) {
        Host host = hostList.get(position);
        holder.tvHostName.setText(host.getAccName());
        holder.tvHostDept.setText(host.getAccDpt());
        // Type "1" labels the row "Class:"; any other type, including "2", gets "Department:".
        // getAccType must not return null here.
        if(host.getAccType().equals("1")){
            holder.tvHostType.setText("Class:");
        }else{
            holder.tvHostType.setText("Department:");

        }

        // The listener is set again on every bind, so a recycled view always reports the Host now
        // at its position.
        holder.itemView.setOnClickListener(v -> listener.onHostClick(host));
    }

    @Override
    public int getItemCount() {
        return hostList.size();
    }

    public static class HostViewHolder extends RecyclerView.ViewHolder {
        TextView tvHostName;
        TextView tvHostDept;
        TextView tvHostType;


        /**
         * Both adapters inflate the same layout, so it must contain tvHostDept and tvHostType as
         * well as tvHostName; the company adapter leaves those two views unset.
         */
        public HostViewHolder(View itemView) {
            super(itemView);
            tvHostName = itemView.findViewById(R.id.tvHostName);
            tvHostDept = itemView.findViewById(R.id.tvHostDept);
            tvHostType = itemView.findViewById(R.id.tvHostType);
        }
    }
}
