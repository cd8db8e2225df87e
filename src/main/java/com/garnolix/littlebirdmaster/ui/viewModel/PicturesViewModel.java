/*
 * Fetches one child's picture report for a picture type and date filter, publishes it through
 * LiveData, and then clears that child's alerts for the same picture type. loadReports queues the
 * fetch from a new thread. Only when a body arrives does it call resetChildAlerts, which makes its
 * own blocking request on a further thread and ignores the response.
 */
package com.garnolix.littlebirdmaster.ui.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnolix.littlebirdmaster.entity.PictureReport;
import com.garnolix.littlebirdmaster.entity.ReportsFilter;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.response.PicturesResponse;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PicturesViewModel extends ViewModel {

    private MutableLiveData<List<PictureReport>> listPictures;

    public PicturesViewModel() {
        listPictures = new MutableLiveData<>();
    }

    public LiveData<List<PictureReport>> getListPictures() {
        return listPictures;
    }

    public void loadReports(int childId, ReportsFilter reportsFilter) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bearerToken = ApiAuthorizationUtils.getAuthorizationToken().getBearerToken();
                // The filter's picture type is sent ahead of the date selector and date value.
                LittleBirdAPIImplementation.getApi().getPicturesReport(bearerToken, childId, reportsFilter.getPictureType(), reportsFilter.getDateSelector(), reportsFilter.getDateValue()).enqueue(new Callback<PicturesResponse>() {
                    @Override
                    public void onResponse(Call<PicturesResponse> call, Response<PicturesResponse> response) {
                        if(response.body() != null) {
                            // The list is published before the reset starts, so the outcome of the
                            // reset never changes what is shown.
                            listPictures.setValue(response.body().getPictures());
                            // Alerts are cleared only after a fetch returns a body; an error
                            // status or a failed call leaves them as they were.
                            resetChildAlerts(childId, reportsFilter.getPictureType());
                        } else {
                            listPictures.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<PicturesResponse> call, Throwable t) {
                        listPictures.setValue(null);
                    }
                });
            }
        }).start();

    }

    // When the pictures are retrieved, reset the alerts
    private void resetChildAlerts(int childId, int pictureType) {
        // Built on the callback's thread and only read afterwards by the new thread, so the map is
        // never changed while the request uses it.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("id", childId);
        requestBody.put("picture_type", pictureType);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute blocks until the call finishes, which is why it runs on its own
                    // thread; the returned Response is discarded, so only an IOException is
                    // reported, and only to the log.
                    LittleBirdAPIImplementation.getApi().resetChildAlerts(ApiAuthorizationUtils.getAuthorizationToken().getBearerToken(), requestBody).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
