/*
 * Shows one picture thumbnail and reports taps on it to an optional OnImageClickListener set by
 * the adapter, passing the PictureReport the row was last bound to.
 */
package com.garnolix.littlebirdmaster.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.PictureReport;
import com.garnolix.littlebirdmaster.listener.OnImageClickListener;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnImageClickListener onImageClickListener;

    @BindView(R.id.imagePictureReport)
    protected ImageView imagePictureReport;

    public GalleryViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    public void setData(final PictureReport pictureReport) {
        // Glide replaces any load still pending on this ImageView, so a recycled row does not show
        // an earlier picture.
        Glide.with(this.imagePictureReport)
                .load(pictureReport.getThumbnailUrl())
                .into(imagePictureReport)
        ;

        // A new handler is set on each bind so that it captures this bind's pictureReport. The
        // listener field is read only at tap time, so a listener set after binding still gets the
        // tap.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onImageClickListener != null)
                    onImageClickListener.onImageClick(pictureReport);
            }
        });
    }
}
