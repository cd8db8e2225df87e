package com.garnolix.littlebirdmaster.ui.activity;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * Base of the screens with a toolbar and a progress overlay; the subclass layouts hold both views,
 * which BaseActivity_ViewBinding binds.
 */
public class BaseActivity extends AppCompatActivity {

    protected View progressOverlay;

    protected Toolbar toolbar;

    protected void setProgressOverlayVisibility(boolean visible) {
        progressOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Makes the toolbar the action bar, with the given title and, when asked, an up button that
     * closes the screen.
     */
    protected void setToolbarWithTitle(String title, boolean showBackButton) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBackButton);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a fragment over the whole screen; it closes by popping the back stack.
     */
    protected void openFilterFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
