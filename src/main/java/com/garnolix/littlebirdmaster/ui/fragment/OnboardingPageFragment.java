/*
 * Shows one onboarding page: a background image, a header and a body text. The setters only store
 * values in fields; onCreateView copies them into the bound views, so setters called after the
 * view exists change nothing on screen. onSaveInstanceState writes the three values and onCreate
 * reads them back under the same keys.
 */
package com.garnolix.littlebirdmaster.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;

/**
 * Page content comes from setters called before the view is created, and is kept in the saved
 * state for a re-created page.
 */
public class OnboardingPageFragment extends Fragment {

    @BindView(R.id.onboarding_background) ImageView backgroundImageView;
    @BindView(R.id.onboarding_header) TextView headerTextView;
    @BindView(R.id.onboarding_body) TextView bodyTextView;

    /**
     * Defaults are resource id 0 and null texts until a setter or the saved state supplies values.
     */
    private int backgroundImageResourceId;
    private String headerText;
    private String bodyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The keys must match the ones written in onSaveInstanceState.
            backgroundImageResourceId = savedInstanceState.getInt("background_image_resource_id");
            headerText = savedInstanceState.getString("header_text");
            bodyText = savedInstanceState.getString("body_text");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("background_image_resource_id", backgroundImageResourceId);
        outState.putString("header_text", headerText);
        outState.putString("body_text", bodyText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout_ attributes of the layout's root view, since
        // there is no parent to make layout params from.
        View view = inflater.inflate(R.layout.fragment_onboarding_page, null);
        ButterKnife.bind(this, view);

        // Set views' values
        backgroundImageView.setImageResource(backgroundImageResourceId);
        headerTextView.setText(headerText);
        bodyTextView.setText(bodyText);

        return view;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setBackgroundImageResourceId(int backgroundImageResourceId) {
        this.backgroundImageResourceId = backgroundImageResourceId;
    }
}
