/*
 * Shows station rows by name and status and, on a tap, tells the hosting StationActivity which
 * station was picked, passing the numeric id and the name. Entry 0 is parsed as an int, entry 1 is
 * the name and entry 2 is the status text.
 */
package com.welvovio.tapdesk.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovio.tapdesk.R;
import com.welvovio.tapdesk.StationActivity;

import java.util.List;

public class stationsAdapter extends RecyclerView.Adapter<stationsAdapter.ViewHolder> {
    private List<String[]> stations;

    // Rows: stn_id, stn_name, stn_status
    public stationsAdapter(List<String[]> stations) {
        this.stations = stations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String[] station = stations.get(position);
        holder.stationName.setText(station[1]);
        holder.stationStatus.setText(station[2]);
        // The cast requires the list to live inside StationActivity, and another host throws
        // ClassCastException on a tap. Entry 0 must be a decimal integer or parseInt throws
        // NumberFormatException, at tap time rather than at bind time.
        holder.itemView.setOnClickListener(v ->
                ((StationActivity) v.getContext()).selectStation(Integer.parseInt(station[0]), station[1]));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView stationName, stationStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            stationName = itemView.findViewById(R.id.stationName);
            stationStatus = itemView.findViewById(R.id.stationStatus);
        }
    }
}
