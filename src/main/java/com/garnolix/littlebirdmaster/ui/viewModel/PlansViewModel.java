/*
 * Lazily loads the list of plans from the remote API and caches it in LiveData. getPlans creates
 * the LiveData on its first call and starts loadPlanData whenever no non-empty list is held. As a
 * result, the first call, and any call after a failed or empty load, triggers a request whose
 * callback posts the body or null.
 */
package com.garnolix.littlebirdmaster.ui.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnolix.littlebirdmaster.entity.Plan;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlansViewModel extends ViewModel {

    /**
     * Declared as LiveData, but the only assignment is a MutableLiveData in getPlans, which is
     * what lets the callbacks cast it; null until getPlans is first called.
     */
    private LiveData<List<Plan>> plans;

    private void loadPlanData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bearerToken = ApiAuthorizationUtils.getAuthorizationToken().getBearerToken();
                LittleBirdAPIImplementation.getApi().getPlans(bearerToken, 1).enqueue(new Callback<List<Plan>>() {
                    @Override
                    public void onResponse(Call<List<Plan>> call, Response<List<Plan>> response) {
                        ((MutableLiveData)plans).postValue(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<Plan>> call, Throwable t) {
                        // Null tells observers that the plans could not be loaded, as an error
                        // status's missing body does.
                        t.printStackTrace();
                        ((MutableLiveData)plans).postValue(null);
                    }
                });
            }
        }).start();
    }

    public LiveData<List<Plan>> getPlans() {
        // loadPlanData needs this field set, since both of its callbacks post into it.
        if (plans == null) {
            plans = new MutableLiveData<>();
        }
        // A load in flight has posted nothing yet, so a second getPlans call before it finishes
        // starts another request.
        if (plans.getValue() == null || plans.getValue().size() == 0) {
            loadPlanData();
        }
        return plans;
    }
}
