/*
 * Walks the user through onboarding pages in a ViewPager fed by OnboardingAdapter, with one button
 * that either moves to the next page or leaves onboarding.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.ui.adapter.OnboardingAdapter;
import com.garnolix.littlebirdmaster.util.IntentHelper;

/**
 * Pages through the onboarding screens; the button after the last page opens the welcome screen.
 */
public class OnboardingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        ViewPager viewPager = findViewById(R.id.onboarding_view_pager);
        OnboardingAdapter adapter = new OnboardingAdapter(getSupportFragmentManager(), getResources());
        viewPager.setAdapter(adapter);

        findViewById(R.id.button_next).setOnClickListener(view -> {
            int nextPage = viewPager.getCurrentItem() + 1;
            // With 3 pages, pressing on page index 2 gives nextPage 3, which is not below 3, so
            // the welcome screen opens. IntentHelper starts it with a cleared task, so back does
            // not return here.
            if (nextPage < adapter.getCount()) {
                viewPager.setCurrentItem(nextPage);
            } else {
                IntentHelper.goToWelcomeActivity(this);
            }
        });
    }
}
