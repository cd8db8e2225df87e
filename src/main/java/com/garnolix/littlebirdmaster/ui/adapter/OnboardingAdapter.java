/*
 * Builds the onboarding pager's pages from a properties file in res/raw whose resource name is
 * held in the string onboarding_screens_raw_resource_id. The file is read once in the constructor,
 * and each page becomes an OnboardingPageFragment stored in an array. getItem and getCount only
 * read that array and its size.
 */
package com.garnolix.littlebirdmaster.ui.adapter;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.ui.fragment.OnboardingPageFragment;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;

public class OnboardingAdapter extends FragmentPagerAdapter {

    /**
     * Stays 0 if reading the file fails early, so the pager then shows no pages.
     */
    private int fragmentCount;
    private OnboardingPageFragment[] fragments;

    private static final String PREFIX = "onboarding_";
    private static final String POSTFIX_HEADER = "_header";
    private static final String POSTFIX_BODY  = "_body";

    @SuppressWarnings("ConstantConditions")
    public OnboardingAdapter(FragmentManager fm, Resources resources) {
        super(fm);
        // Read data from properties file
        InputStream rawFile = resources.openRawResource(
                ResourceUtils.getResId(resources.getString(R.string.onboarding_screens_raw_resource_id)
                        , R.raw.class
                )
        );
        Properties properties = new Properties();

        // Closing the reader also closes the raw resource stream.
        try (Reader reader = new InputStreamReader(rawFile, StandardCharsets.UTF_8)) {
            properties.load(reader);

            Set<Object> pageKeys = properties.keySet();
            // Each page needs a header key and a body key, so an odd key count is rejected; the
            // catch below then leaves fragmentCount at 0.
            if(pageKeys.size() % 2 != 0) {
                throw new Exception("Onboarding pages data is not valid");
            }

            // Example: six keys give three pages, numbered 1 to 3.
            this.fragmentCount = pageKeys.size() / 2;
            this.fragments = new OnboardingPageFragment[this.fragmentCount];

            for(int i = 0; i < fragmentCount; i++) {
                int pageNumber = i + 1;
                // Get page data
                String header = properties.getProperty(PREFIX + pageNumber + POSTFIX_HEADER);
                String body = properties.getProperty(PREFIX + pageNumber + POSTFIX_BODY);
                // Create new fragment and set values
                OnboardingPageFragment page = new OnboardingPageFragment();
                // The background is the mipmap resource named onboarding_ plus the page number,
                // for example onboarding_2.
                page.setBackgroundImageResourceId(
                        ResourceUtils.getResId(PREFIX + pageNumber, R.mipmap.class)
                );
                page.setHeaderText(header);
                page.setBodyText(body);
                // Add fragment to array
                fragments[i] = page;
            }
        } catch(Exception e) {
            // Any failure is only logged, and the constructor still returns normally.
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // position counts from 0, so page 1 sits at index 0.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragmentCount;
    }
}
