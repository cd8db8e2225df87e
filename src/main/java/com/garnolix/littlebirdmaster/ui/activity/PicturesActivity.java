/*
 * Lists one child's picture reports of a single type in a gallery. onCreate reads the child and
 * the picture type from the intent extras, attaches the adapter to the one visible section and
 * observes the view model's picture list. Every load, first or after a filter change, ends in
 * showPictures, which narrows the list to the chosen source, records the sources seen and updates
 * the count label; those sources are handed to the filter fragment.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.PictureReport;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.listener.OnFilterListener;
import com.garnolix.littlebirdmaster.listener.OnImageClickListener;
import com.garnolix.littlebirdmaster.ui.adapter.GalleryAdapter;
import com.garnolix.littlebirdmaster.ui.fragment.ImageDetailFragment;
import com.garnolix.littlebirdmaster.ui.fragment.PicturesFilterFragment;
import com.garnolix.littlebirdmaster.ui.viewModel.PicturesViewModel;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picture report of one child, of the picture type that home asked for: 1 nudity, 2 face
 * recognition. Only that type's section is shown.
 */
public class PicturesActivity extends BaseActivity implements OnFilterListener, OnImageClickListener {

    /**
     * Nudity and face recognition each have a recycler, a label and a container in the layout;
     * only the set matching the picture type is used.
     */
    @BindView(R.id.recycler_view_pictures_nudity)
    protected RecyclerView recyclerPicturesNudity;
    @BindView(R.id.recycler_view_pictures_face_recognition)
    protected RecyclerView recyclerPicturesFacial;
    @BindView(R.id.label_pictures_nudity)
    protected TextView labelPicturesNudity;
    @BindView(R.id.label_pictures_face_recognition)
    protected TextView labelPicturesFacial;
    @BindView(R.id.container_pictures_nudity)
    protected View containerNudity;
    @BindView(R.id.container_pictures_face_recognition)
    protected View containerFacial;

    private PicturesViewModel viewModel;

    private GalleryAdapter galleryAdapter;

    private Child child;

    /**
     * Its picture type comes from the intent; its source, when set, limits which loaded pictures
     * are shown.
     */
    private ReportsFilter reportsFilter = new ReportsFilter();

    /**
     * Sources of the last loaded pictures, offered by the filter.
     */
    private ArrayList<String> sources = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures);
        ButterKnife.bind(this);

        setToolbarWithTitle(getString(R.string.title_activity_pictures), true);

        viewModel = ViewModelProviders.of(this).get(PicturesViewModel.class);
        galleryAdapter = new GalleryAdapter(this);
        galleryAdapter.setOnImageClickListener(this);

        Bundle extras = getIntent().getExtras();
        child = extras.getParcelable("intent_extra_key_child");
        // Bundle.getInt yields 0 when the extra is absent, which is handled like any type other
        // than 1, that is, as face recognition.
        reportsFilter.setPictureType(extras.getInt("intent_extra_key_picture_type"));

        boolean isNudity = reportsFilter.getPictureType() == 1;
        containerNudity.setVisibility(isNudity ? View.VISIBLE : View.GONE);
        containerFacial.setVisibility(isNudity ? View.GONE : View.VISIBLE);
        (isNudity ? recyclerPicturesNudity : recyclerPicturesFacial).setAdapter(galleryAdapter);

        // Each list the view model posts, on the first load or a reload, goes through
        // showPictures.
        viewModel.getListPictures().observe(this, this::showPictures);
        loadPictures();
    }

    private void loadPictures() {
        setProgressOverlayVisibility(true);
        // The whole filter, picture type included, goes to the view model along with the child id.
        viewModel.loadReports(child.getChildId(), reportsFilter);
    }

    /**
     * Shows the loaded pictures of the filter's source, or all of them when no source is chosen.
     */
    private void showPictures(List<PictureReport> pictureReports) {
        List<PictureReport> shownPictures = new ArrayList<>();
        if (pictureReports != null) {
            // Rebuilt on each non-null result from every loaded picture, not just the shown ones,
            // so the filter still offers the other sources; a null result keeps the previous list.
            sources = new ArrayList<>();
            for (PictureReport pictureReport : pictureReports) {
                if (!sources.contains(pictureReport.getSource())) {
                    sources.add(pictureReport.getSource());
                }
                // A picture is kept when Strings.isNotEmpty rejects the chosen source, or when its
                // source equals that source. For example, with source "camera" and pictures from
                // camera, camera and one other source, two are shown and sources holds two
                // entries.
                if (!Strings.isNotEmpty(reportsFilter.getSource()) || reportsFilter.getSource().equals(pictureReport.getSource())) {
                    shownPictures.add(pictureReport);
                }
            }
        }
        // When the result is null, an empty list is passed on.
        galleryAdapter.addAll(shownPictures);

        boolean isNudity = reportsFilter.getPictureType() == 1;
        // The count is of the shown pictures, so after the example above the label reads the title
        // followed by " (2)".
        String title = getString(isNudity ? R.string.label_pictures_nudity : R.string.label_pictures_face_recognition);
        (isNudity ? labelPicturesNudity : labelPicturesFacial).setText(String.format(Locale.getDefault(), "%s (%d)", title, shownPictures.size()));
        setProgressOverlayVisibility(false);
    }

    @Override
    public void onImageClick(PictureReport pictureReport) {
        openFilterFragment(ImageDetailFragment.newInstance(pictureReport.getPictureUrl()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reports_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_info:
                IntentHelper.goToInformationActivity(this);
                return true;
            case R.id.action_filter:
                // A copy is passed, so the fragment cannot change the activity's list.
                openFilterFragment(PicturesFilterFragment.newInstance(reportsFilter, new ArrayList<>(sources)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFilter(ReportsFilter filter) {
        // The new filter replaces the old one whole, so a source chosen earlier stays only if the
        // new filter carries it.
        reportsFilter = filter;
        loadPictures();
    }
}
