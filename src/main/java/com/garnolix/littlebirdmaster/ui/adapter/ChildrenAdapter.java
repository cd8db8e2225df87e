/*
 * Shows one card per Child in a RecyclerView, each inflated from view_associated_account_item and
 * filled by ChildViewHolder. The listener given to the constructor is handed to the holder on
 * every bind. The holder reports clicks back through it together with a ClickedItemType that says
 * which part of the card was touched.
 */
package com.garnolix.littlebirdmaster.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.ui.adapter.viewholder.ChildViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChildrenAdapter extends RecyclerView.Adapter<ChildViewHolder>{

    // Data
    private List<Child> childrenList;

    private Context context;
    private OnChildClickListener onChildClickListener;

    public ChildrenAdapter(Context context, OnChildClickListener onChildClickListener) {
        this.context = context;
        this.childrenList = new ArrayList<>();
        this.onChildClickListener = onChildClickListener;
    }

    @NonNull @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_associated_account_item, parent, false);
        // The context is passed on so that the holder can read resources and start image loads
        // with it.
        return new ChildViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        holder.setData(childrenList.get(position), onChildClickListener);
    }

    @Override
    public int getItemCount() {
        return childrenList.size();
    }

    /**
     * Replaces the list wholesale and redraws all cards; an empty list clears the screen.
     */
    public void addAllItems(List<Child> childList) {
        this.childrenList.clear();
        this.childrenList.addAll(childList);
        this.notifyDataSetChanged();
    }

    /**
     * Receives the bound Child and which area was clicked; ChildViewHolder tags each clickable
     * view with one of these types.
     */
    public interface OnChildClickListener {
        void onAssociatedAccountClick(Child child, ClickedItemType clickedItemType);

        /**
         * INACTIVE_PROFILE comes only from a click on the whole card of a child whose state is not
         * 1. The other four come from the sections in the detail panel, and that panel is hidden
         * for inactive children.
         */
        enum ClickedItemType {
            INACTIVE_PROFILE,
            FACE_RECOGNITION,
            NUDITY,
            LOCATION,
            APP_USAGE,
        }
    }
}
