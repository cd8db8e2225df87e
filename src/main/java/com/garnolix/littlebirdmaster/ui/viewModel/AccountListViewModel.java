/*
 * Loads the logged-in parent's associated accounts from the remote API and exposes them as two
 * LiveData streams, one of parents and one of children. loadData reads the stored parent id on the
 * calling thread, then starts a new thread that fetches the bearer token and queues the request.
 * The callback posts both lists, or null to both on any error, so observers treat null as a failed
 * load.
 */
package com.garnolix.littlebirdmaster.ui.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.Parent;
import com.garnolix.littlebirdmaster.repository.local.sharedPreferences.SharedPreferencesHelper;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.AssociatedAccountsResponse;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountListViewModel extends ViewModel {

    /**
     * Holds the associated parents followed by the response object itself, which is a Parent; it
     * is null after a failed load.
     */
    private MutableLiveData<List<Parent>> associatedParents;
    private MutableLiveData<List<Child>> children;

    public AccountListViewModel() {
        associatedParents = new MutableLiveData<>();
        children = new MutableLiveData<>();
    }

    public LiveData<List<Parent>> getAssociatedParents() {
        return associatedParents;
    }

    public LiveData<List<Child>> getChildren() {
        return children;
    }

    public void loadData() {
        // Read before the thread starts; the value stored under this key decides whose accounts
        // are requested.
        int parentId = SharedPreferencesHelper.getInstance().loadInteger("key_logged_in_parent_id");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The token lookup runs off the calling thread, so any blocking it does cannot
                // stall the UI.
                String bearerToken = ApiAuthorizationUtils.getAuthorizationToken().getBearerToken();
                LittleBirdAPIImplementation.getApi().getAssociatedAccounts(bearerToken, parentId).enqueue(new Callback<AssociatedAccountsResponse>() {
                    @Override
                    public void onResponse(Call<AssociatedAccountsResponse> call, Response<AssociatedAccountsResponse> response) {
                        if(response.isSuccessful() && response.body() != null) {
                            AssociatedAccountsResponse accountsResponse = response.body();
                            List<Parent> parents = accountsResponse.getAssociatedParents();
                            // The response is appended to the list it returned, so the requesting
                            // parent ends up last; for example, two associated parents yield a
                            // three-item list.
                            parents.add(accountsResponse);
                            // postValue may be called from any thread; parents and children arrive
                            // as two separate updates, so an observer may briefly see one without
                            // the other.
                            associatedParents.postValue(parents);
                            children.postValue(accountsResponse.getChildren());
                        } else {
                            // An error status or a missing body clears both streams, just as a
                            // network failure does.
                            associatedParents.postValue(null);
                            children.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<AssociatedAccountsResponse> call, Throwable t) {
                        t.printStackTrace();
                        associatedParents.postValue(null);
                        children.postValue(null);
                    }
                });
            }
        }).start();
    }
}
