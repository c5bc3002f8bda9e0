/*
 * Binds each visit row, a String array of at least five entries, to the five labels of a
 * medical_item view, with entries 0 to 4 going to type, symptoms, treatment, remarks and date in
 * that order. Rows are display-only, since no click listener is set.
 */
package com.welvovio.tapdesk.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.tapdesk.R;

import java.util.List;

public class medicalAdapter extends RecyclerView.Adapter<medicalAdapter.ViewHolder> {
    /**
     * Held by reference; an array shorter than five entries throws ArrayIndexOutOfBoundsException
     * when its row is bound.
     */
    private List<String[]> visits;

    // Rows: dvType, dvSymptoms, dvTreatment, dvRemarks, dvDate
    public medicalAdapter(List<String[]> visits) {
        this.visits = visits;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medical_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] visit = visits.get(position);
        holder.visitType.setText(visit[0]);
        holder.visitSymptoms.setText(visit[1]);
        holder.visitTreatment.setText(visit[2]);
        holder.visitRemarks.setText(visit[3]);
        holder.visitDate.setText(visit[4]);
    }

    @Override
    public int getItemCount() {
        return visits.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated view in the constructor, so rebinding a recycled view only
         * sets text.
         */
        TextView visitType, visitSymptoms, visitTreatment, visitRemarks, visitDate;

        public ViewHolder(View itemView) {
            super(itemView);
            visitType = itemView.findViewById(R.id.visitType);
            visitSymptoms = itemView.findViewById(R.id.visitSymptoms);
            visitTreatment = itemView.findViewById(R.id.visitTreatment);
            visitRemarks = itemView.findViewById(R.id.visitRemarks);
            visitDate = itemView.findViewById(R.id.visitDate);
        }
    }
}
