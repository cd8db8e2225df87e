/*
 * Feeds a RecyclerView with one row per AppReport: each row is inflated from view_app_report_item,
 * wrapped in an AppReportViewHolder and filled by its setData. The list starts empty, and only
 * addAllItems changes it.
 */
package com.garnolix.littlebirdmaster.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.AppReport;
import com.garnolix.littlebirdmaster.ui.adapter.viewholder.AppReportViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AppsReportAdapter extends RecyclerView.Adapter<AppReportViewHolder>{

    // View Data
    private Context context;
    private List<AppReport> appReportList;

    public AppsReportAdapter(Context context) {
        this.context = context;
        this.appReportList = new ArrayList<>();
    }

    @NonNull @Override
    public AppReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so that the layout params of the item root are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.view_app_report_item, parent, false);
        return new AppReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppReportViewHolder holder, int position) {
        AppReport appReport = appReportList.get(position);
        holder.setData(appReport);
    }

    @Override
    public int getItemCount() {
        return appReportList.size();
    }

    /**
     * Replaces the whole list rather than appending, then redraws every row. The references are
     * copied into the adapter's own list, so later changes to reportList only show after another
     * call.
     */
    public void addAllItems(List<AppReport> reportList) {
        this.appReportList.clear();
        this.appReportList.addAll(reportList);
        this.notifyDataSetChanged();
    }
}
