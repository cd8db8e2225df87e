/*
 * Lists the logged-in parent's children and, on a background thread, logs in again with the saved
 * credentials to check the account is still usable. onResume shows the progress overlay and asks
 * the view model to load. The observer registered in onCreate hides the overlay and then fills the
 * list, shows the empty-state text, or, the first time an empty list arrives, opens account setup.
 * The login response can send the parent to the inactive-subscription notice or, on a client-side
 * error, log out to the welcome screen. Taps on a child row go to a detail screen chosen by the
 * tapped item type.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.request.LoginRequest;
import com.garnolix.littlebirdmaster.ui.adapter.ChildrenAdapter;
import com.garnolix.littlebirdmaster.ui.viewModel.AccountListViewModel;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;
import com.garnolix.littlebirdmaster.util.DialogUtils;
import com.garnolix.littlebirdmaster.util.IntentHelper;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.recyclerAccounts)
    protected RecyclerView recyclerAccounts;

    @BindView(R.id.text_no_registered_children)
    protected TextView textNoAccounts;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private AccountListViewModel viewModel;

    private ChildrenAdapter childrenAdapter;

    /**
     * True unless the launching intent sets the skip extra; it becomes false after the first
     * redirect to account setup, so that later empty results show the empty-state text instead of
     * redirecting again.
     */
    private boolean showAccountSetupOnEmptyChildrenList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // Read only here; onNewIntent replaces the intent but does not re-read this flag.
        showAccountSetupOnEmptyChildrenList = !getIntent().getBooleanExtra("intent_extra_key_skip_account_setup", false);

        viewModel = ViewModelProviders.of(this).get(AccountListViewModel.class);

        // The click listener is a field initialized at construction, so it already exists when it
        // is handed to the adapter here.
        childrenAdapter = new ChildrenAdapter(this, associatedAccountClickListener);

        recyclerAccounts.setAdapter(childrenAdapter);

        initUI();

        // A null list is treated as a load failure and only shows the error dialog. Every branch,
        // including the redirect, ends by hiding the overlay that onResume showed.
        viewModel.getChildren().observe(this, new Observer<List<Child>>() {
            @Override
            public void onChanged(List<Child> children) {
                if (children == null) {
                    DialogUtils.showUnknownErrorDialog(HomeActivity.this);
                } else if (children.size() > 0) {
                    recyclerAccounts.setVisibility(View.VISIBLE);
                    textNoAccounts.setVisibility(View.GONE);

                    childrenAdapter.addAllItems(children);
                } else {
                    if (showAccountSetupOnEmptyChildrenList) {
                        // Cleared before navigating: when this activity resumes, onResume reloads,
                        // and a still-empty list then shows the empty-state text rather than
                        // opening setup again.
                        showAccountSetupOnEmptyChildrenList = false;
                        Bundle extras = new Bundle();
                        extras.putBoolean("intent_extra_key_hide_skip_button", false);
                        extras.putBoolean("intent_extra_key_enable_back_button", true);
                        IntentHelper.goToAccountSetupActivity(HomeActivity.this, extras);
                    } else {
                        recyclerAccounts.setVisibility(View.GONE);
                        textNoAccounts.setVisibility(View.VISIBLE);
                    }
                }

                setProgressOverlayVisibility(false);
            }
        });

        // The saved phone number, country code and password are read off the main thread; enqueue
        // then runs the request asynchronously. Retrofit on Android delivers the callback on the
        // main thread, where the navigation calls below run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String phoneNumber = SharedPreferencesHelper.getInstance().loadString("key_logged_in_parent_phone_number");
                String countryCode = SharedPreferencesHelper.getInstance().loadString("key_logged_in_parent_country_code");
                String password = SharedPreferencesHelper.getInstance().loadString("key_logged_in_parent_password");
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.setPhoneNumber(phoneNumber);
                loginRequest.setCountryCode(countryCode);
                loginRequest.setPassword(password);

                // The bearer token goes in the authorization argument; the login request carries
                // the credentials.
                Call<Parent> loginCall = LittleBirdAPIImplementation.getApi().login(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), loginRequest);

                loginCall.enqueue(new Callback<Parent>() {
                    @Override
                    public void onResponse(@NonNull Call<Parent> call, @NonNull Response<Parent> response) {
                        Parent loggedInParent = response.body();

                        // A non-null body means the login succeeded; a parent with a plan leaves
                        // this screen as it is. With no body, a status of 401 logs out, while 503
                        // is ignored.
                        if (loggedInParent != null) {
                            if (loggedInParent.getPlan() == null) {
                                IntentHelper.goToInactiveSubscriptionNoticeActivity(HomeActivity.this);
                            }
                        } else if (response.code() < 500) {
                            // User is in invalid state: Log out; a server error leaves the session
                            ResourceUtils.logOut();
                            IntentHelper.goToWelcomeActivity(HomeActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Parent> call, @NonNull Throwable t) {
                        // Network failures are only printed; the parent stays on this screen with
                        // whatever the view model loaded.
                        t.printStackTrace();
                    }
                });
            }
        }).start();
    }

    /**
     * Uses the custom title view inside the toolbar and turns off the action bar's own title so
     * the title is not drawn twice.
     */
    private void initUI() {
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.title_activity_home));

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from setup or a detail
        // screen; the observer hides the overlay again.
        setProgressOverlayVisibility(true);
        viewModel.loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                IntentHelper.goToSettingsActivity(this);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stores the new intent so later getIntent calls see it; the account-setup flag keeps its
        // value from onCreate.
        setIntent(intent);
    }

    /**
     * Every click passes the child under the child extra. Both picture cases open the same screen
     * and differ only in the picture type: 2 for FACE_RECOGNITION, 1 for NUDITY.
     */
    private ChildrenAdapter.OnChildClickListener associatedAccountClickListener = new ChildrenAdapter.OnChildClickListener() {
        @Override
        public void onAssociatedAccountClick(Child child, ChildrenAdapter.OnChildClickListener.ClickedItemType clickedItemType) {
            Bundle extras = new Bundle();
            extras.putParcelable("intent_extra_key_child", child);

            switch (clickedItemType) {
                case INACTIVE_PROFILE:
                    IntentHelper.goToInactiveProfileDetailActivity(HomeActivity.this, extras);
                    break;
                case APP_USAGE:
                    IntentHelper.goToAppsReportActivity(HomeActivity.this, extras);
                    break;
                case LOCATION:
                    IntentHelper.goToLocationsActivity(HomeActivity.this, extras);
                    break;
                case FACE_RECOGNITION:
                    extras.putInt("intent_extra_key_picture_type", 2);
                    IntentHelper.goToPicturesActivity(HomeActivity.this, extras);
                    break;
                case NUDITY:
                    extras.putInt("intent_extra_key_picture_type", 1);
                    IntentHelper.goToPicturesActivity(HomeActivity.this, extras);
                    break;
            }
        }
    };
}
