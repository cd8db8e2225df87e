/*
 * Shows one image loaded from a URL, with a close button that pops the fragment back stack.
 * newInstance puts the URL into the arguments, onCreate reads it back, and onViewCreated binds the
 * views and loads the image with Glide into the bound view.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garnolix.littlebirdmaster.R;

public class ImageDetailFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String ARG_IMAGE_URL = "param1";

    private String urlImage;

    @BindView(R.id.imageDetail)
    protected ImageView imageDetail;

    public ImageDetailFragment() {
        // Required empty public constructor
    }

    /**
     * The URL goes into the arguments rather than a field, because arguments are kept when the
     * system re-creates the fragment.
     */
    public static ImageDetailFragment newInstance(String urlImage) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, urlImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments urlImage stays null, and that null is what Glide is asked to load.
        if (getArguments() != null) {
            urlImage = getArguments().getString(ARG_IMAGE_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the load, since the load targets the bound imageDetail.
        ButterKnife.bind(this, view);
        Glide.with(view).load(urlImage).into(imageDetail);
    }

    /**
     * Package-private so the generated binding class can call it; getFragmentManager returns null
     * once the fragment is detached, hence the check.
     */
    @OnClick(R.id.imageClose)
    void onCloseClick() {
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
