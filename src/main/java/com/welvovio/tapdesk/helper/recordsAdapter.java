/*
 * Lists rows of title, detail and date from String arrays of at least three entries as read-only
 * items, with no taps handled. The Results screen's rows carry these ids, with detail text like
 * "Score: 55  Grade: C+".
 */
package com.welvovio.tapdesk.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.tapdesk.R;

import java.util.List;

public class recordsAdapter extends RecyclerView.Adapter<recordsAdapter.ViewHolder> {
    private List<String[]> records;

    // Rows: title, detail, date
    public recordsAdapter(List<String[]> records) {
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Index 0 is the title, 1 the detail and 2 the date; any extra entries are ignored.
        String[] record = records.get(position);
        holder.recordTitle.setText(record[0]);
        holder.recordDetail.setText(record[1]);
        holder.recordDate.setText(record[2]);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per view here, so rebinding a recycled view only updates its text.
         */
        TextView recordTitle, recordDetail, recordDate;

        public ViewHolder(View itemView) {
            super(itemView);
            recordTitle = itemView.findViewById(R.id.recordTitle);
            recordDetail = itemView.findViewById(R.id.recordDetail);
            recordDate = itemView.findViewById(R.id.recordDate);
        }
    }
}
