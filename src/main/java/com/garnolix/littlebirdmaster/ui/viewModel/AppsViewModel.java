/*
 * Fetches one child's app usage report for the dates in a ReportsFilter and publishes the list
 * through a single LiveData. loadReports gets the bearer token on a fresh thread and queues the
 * request; the callback sets the list, or null, so null marks either an error status or a failed
 * call.
 */
package com.garnolix.littlebirdmaster.ui.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnolix.littlebirdmaster.entity.AppReport;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.AppsResponse;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppsViewModel extends ViewModel {

    /**
     * Null after any failed load; otherwise it holds the list from whichever response arrived
     * last, so overlapping loads resolve in arrival order.
     */
    private MutableLiveData<List<AppReport>> listApps;

    public AppsViewModel() {
        listApps = new MutableLiveData<>();
    }

    public LiveData<List<AppReport>> getListApps() {
        return listApps;
    }

    public void loadReports(int childId, ReportsFilter reportsFilter) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bearerToken = ApiAuthorizationUtils.getAuthorizationToken().getBearerToken();
                // The filter's date selector and date value are forwarded as they are.
                LittleBirdAPIImplementation.getApi().getAppUsageReports(bearerToken, childId, reportsFilter.getDateSelector(), reportsFilter.getDateValue()).enqueue(new Callback<AppsResponse>() {
                    @Override
                    public void onResponse(Call<AppsResponse> call, Response<AppsResponse> response) {
                        // Retrofit leaves the body null for non-2xx statuses, so a non-null body
                        // doubles as the success check.
                        if(response.body() != null) {
                            // setValue, unlike postValue, must run on the main thread, so this
                            // relies on the callback being delivered there.
                            listApps.setValue(response.body().getApps());
                        } else {
                            listApps.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<AppsResponse> call, Throwable t) {
                        listApps.setValue(null);
                    }
                });
            }
        }).start();
    }
}
