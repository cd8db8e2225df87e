/*
 * Fills one child card from a Child and turns taps on the card into OnChildClickListener calls.
 * setData stores the child and the listener in fields and tags each clickable view with a
 * ClickedItemType. The single onClickListener reads the tag of the tapped view and reports it with
 * whichever child was bound last. State 1 counts as active and shows the detail panel; any other
 * state hides the panel and makes the whole card the click target.
 */
package com.garnolix.littlebirdmaster.ui.adapter.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.ui.adapter.ChildrenAdapter;
import com.garnolix.littlebirdmaster.util.DateUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    // Views
    @BindView(R.id.child_detail_panel)
    protected View childDetailsPanel;
    @BindView(R.id.image_blurred_background_picture)
    protected ImageView blurredBackgroundPicture;
    @BindView(R.id.image_profile_picture)
    protected ImageView profilePicture;
    @BindView(R.id.label_name)
    protected TextView labelName;

    @BindView(R.id.section_facial_recognition)
    protected View sectionFacialRecognition;
        @BindView(R.id.text_facial_recognition)
        protected TextView textFacialRecognition;
    @BindView(R.id.section_nudity)
    protected View sectionNudity;
        @BindView(R.id.text_nudity)
        protected TextView textNudity;
    @BindView(R.id.section_location)
    protected View sectionLocation;
        @BindView(R.id.text_last_location_report)
        protected TextView textLastLocationReport;
    @BindView(R.id.section_app_usage)
    protected View sectionAppUsage;
        @BindView(R.id.text_app_usage)
        protected TextView textAppUsage;
    @BindView(R.id.labelState)
    protected TextView labelState;

    // Controllers
    private Context context;
    /**
     * Both are overwritten on every setData, so a recycled holder reports the child it currently
     * shows.
     */
    private ChildrenAdapter.OnChildClickListener onChildClickListener;
    private Child child;
    private Resources resources;

    public ChildViewHolder(View view, Context context) {
        super(view);
        ButterKnife.bind(this, view);
        this.resources = context.getResources();
        this.context = context;
    }

    public void setData(final Child child, ChildrenAdapter.OnChildClickListener onChildClickListener) {
        // Set received data
        this.child = child;
        this.onChildClickListener = onChildClickListener;

        // Load images
        if(child.getProfilePictureUrl() != null) {
            // Both images come from the same URL: one is blurred for the background, the other is
            // cropped to a circle for the avatar.
            Glide.with(context)
                    .load(child.getProfilePictureUrl())
                    .apply(new RequestOptions().transform(new BlurTransformation()))
                    .into(blurredBackgroundPicture);
            Glide.with(context)
                    .load(child.getProfilePictureUrl())
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .into(profilePicture);
        } else {
            // Cancels a load still running for the previous child and drops its pictures
            Glide.with(context).clear(blurredBackgroundPicture);
            Glide.with(context).clear(profilePicture);
            // Without a picture URL, the avatar falls back to the framework camera icon and the
            // background stays empty.
            profilePicture.setImageResource(android.R.drawable.ic_menu_camera);
        }

        // The count is passed twice, once to pick the plural form and once as the format argument;
        // a count of 3 picks the form for 3 and fills in 3.
        String textForFacialRecognition = resources.getQuantityString(
                R.plurals.plural_new_pictures,
                child.getNewFaceRecognitionPictures(),
                child.getNewFaceRecognitionPictures()
        );
        textFacialRecognition.setText(textForFacialRecognition);

        String textForNudityDetection = resources.getQuantityString(
                R.plurals.plural_new_pictures,
                child.getNewNudityPictures(),
                child.getNewNudityPictures()
        );
        textNudity.setText(textForNudityDetection);

        // A date of 0 or less counts as no report at all and shows label_never. Any positive date
        // shows label_last_report, a comma, then the time passed since that date.
        String lastReportText = child.getLastLocationReportDate() > 0 ?
                resources.getString(R.string.label_last_report)
                + ", "
                + DateUtils.getTimeSinceTime(
                        child.getLastLocationReportDate()
                )
                : resources.getString(R.string.label_never)
                ;
        textLastLocationReport.setText(lastReportText);

        // The text is the synthesized daily usage, a space, then label_today in lower case.
        String appUsageText = DateUtils.synthesizeTimeInSeconds(child.getDailyAppUsage()) +
                " " +
                resources.getString(R.string.label_today).toLowerCase();
        textAppUsage.setText(appUsageText);

        // Only state 1 is active; every other value, including 0, gets the inactive text and
        // background.
        String childState = child.getState() == 1 ? resources.getString(R.string.label_active) : resources.getString(R.string.label_inactive);
        int stateBackground = child.getState() == 1 ? R.drawable.shape_active_view : R.drawable.shape_inactive_view;
        labelState.setBackgroundResource(stateBackground);
        labelState.setText(childState);

        labelName.setText(child.getName());
        // The sections are re-tagged on each bind, and the tag is what the shared listener uses to
        // tell them apart.
        sectionFacialRecognition.setTag(ChildrenAdapter.OnChildClickListener.ClickedItemType.FACE_RECOGNITION);
        sectionFacialRecognition.setOnClickListener(onClickListener);

        sectionNudity.setTag(ChildrenAdapter.OnChildClickListener.ClickedItemType.NUDITY);
        sectionNudity.setOnClickListener(onClickListener);

        sectionLocation.setTag(ChildrenAdapter.OnChildClickListener.ClickedItemType.LOCATION);
        sectionLocation.setOnClickListener(onClickListener);

        sectionAppUsage.setTag(ChildrenAdapter.OnChildClickListener.ClickedItemType.APP_USAGE);
        sectionAppUsage.setOnClickListener(onClickListener);

        // The card-level click must be reset in both branches because the holder is reused.
        // Otherwise a card once bound as inactive would keep its INACTIVE_PROFILE handler after
        // being rebound to an active child.
        if(1 == child.getState()) {
            childDetailsPanel.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
            itemView.setTag(null);
        } else {
            childDetailsPanel.setVisibility(View.GONE);
            itemView.setTag(ChildrenAdapter.OnChildClickListener.ClickedItemType.INACTIVE_PROFILE);
            itemView.setOnClickListener(onClickListener);
        }
    }

    /**
     * One listener serves all five click targets, told apart only by the tapped view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view whose tag is not a ClickedItemType, including the cleared tag of an active
            // card, is ignored.
            Object tag = v.getTag();

            if(tag instanceof ChildrenAdapter.OnChildClickListener.ClickedItemType) {
                ChildrenAdapter.OnChildClickListener.ClickedItemType clickedItemType = (ChildrenAdapter.OnChildClickListener.ClickedItemType) tag;
                // child and onChildClickListener are read at click time, not captured at bind
                // time.
                onChildClickListener.onAssociatedAccountClick(child, clickedItemType);
            }
        }
    };
}
