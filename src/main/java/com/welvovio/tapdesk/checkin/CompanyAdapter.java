/*
 * Binds a list of Company objects to RecyclerView rows, inflating the shared visitor_host_item
 * layout and writing each company name into its tvHostName view. The list is kept by reference, so
 * the owner changes it in place and calls notifyDataSetChanged to refresh the rows. A tap on any
 * row passes that row's Company to the listener given at construction.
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

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

    private Context context;
    private List<Company> companyList;
    private OnCompanyClickListener listener;

    public interface OnCompanyClickListener {
        void onCompanyClick(Company company);
    }

    public CompanyAdapter(Context context, List<Company> companyList, OnCompanyClickListener listener) {
        this.context = context;
        this.companyList = companyList;
        this.listener = listener;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.visitor_host_item, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        Company company = companyList.get(position);
        holder.tvHostName.setText(company.getCompanyName());
        // The lambda captures the Company for this position at bind time, so a recycled holder
        // gets a fresh listener on each bind and never reports a stale company.
        holder.itemView.setOnClickListener(v -> listener.onCompanyClick(company));
    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }

    public static class CompanyViewHolder extends RecyclerView.ViewHolder {
        TextView tvHostName;



        public CompanyViewHolder(View itemView) {
            super(itemView);
            tvHostName = itemView.findViewById(R.id.tvHostName);

        }
    }
}
