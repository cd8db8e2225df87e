/*
 * Holds one app-usage row and fills its icon, name and usage text from an AppReport.
 */
package com.garnolix.littlebirdmaster.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.AppReport;
import com.garnolix.littlebirdmaster.util.DateUtils;

public class AppReportViewHolder extends RecyclerView.ViewHolder {

    // Views
    @BindView(R.id.image_app_report)
    protected ImageView imageAppReport;
    @BindView(R.id.label_app_name)
    protected TextView labelAppName;
    @BindView(R.id.label_app_usage)
    protected TextView labelAppUsage;

    private View view;

    public AppReportViewHolder(View view) {
        super(view);
        this.view = view;
        // Must run before setData, because it assigns the three @BindView fields that setData
        // writes to.
        ButterKnife.bind(this, this.view);
    }

    public void setData(AppReport appReport) {
        // Glide.with(view) ties the request to the row's view. Loading into the same ImageView
        // replaces a request left over from an earlier bind of a recycled row.
        Glide.with(view).load(appReport.getIconUrl()).into(imageAppReport);
        labelAppName.setText(appReport.getName());
        // The usage time goes through DateUtils.synthesizeTimeInSeconds to become display text.
        labelAppUsage.setText(
                DateUtils.synthesizeTimeInSeconds(appReport.getUsageTime())
        );
    }
}
