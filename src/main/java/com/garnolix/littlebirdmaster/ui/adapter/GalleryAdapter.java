/*
 * Lists PictureReport thumbnails in a RecyclerView, one GalleryViewHolder per picture, and
 * forwards taps to an optional OnImageClickListener. The listener is handed to a holder once, when
 * the holder is created. The holder then passes the PictureReport bound at the moment of the tap
 * to it.
 */
package com.garnolix.littlebirdmaster.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.PictureReport;
import com.garnolix.littlebirdmaster.listener.OnImageClickListener;
import com.garnolix.littlebirdmaster.ui.adapter.viewholder.GalleryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter <GalleryViewHolder>{
    private OnImageClickListener onImageClickListener;
    private Context context;
    private List<PictureReport> pictureReportList;

    public GalleryAdapter(Context context) {
        this.context = context;
        this.pictureReportList = new ArrayList<>();
    }

    /**
     * Call this before the RecyclerView creates its rows: holders made earlier keep the listener
     * they already had, or none.
     */
    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_picture_report, parent, false);
        GalleryViewHolder galleryViewHolder = new GalleryViewHolder(view);
        // With no listener set, the holder's tap handler does nothing.
        if(onImageClickListener != null)
            galleryViewHolder.setOnImageClickListener(onImageClickListener);
        return galleryViewHolder;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        holder.setData(pictureReportList.get(position));
    }

    @Override
    public int getItemCount() {
        return pictureReportList.size();
    }

    /**
     * Clears and refills the list with the given reports, then redraws every row.
     */
    public void addAll(List<PictureReport> pictureReports) {
        this.pictureReportList.clear();
        this.pictureReportList.addAll(pictureReports);
        this.notifyDataSetChanged();
    }
}
