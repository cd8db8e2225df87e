/*
 * Resends a child's invitation through the remote API and reports the outcome as a Boolean
 * LiveData. sendInvitation starts a thread that fetches the bearer token and queues the request;
 * the callback sets true for a 2xx status and false for any other status or a failed call.
 */
package com.garnolix.littlebirdmaster.ui.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.util.ApiAuthorizationUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InactiveProfileViewModel extends ViewModel {

    private MutableLiveData<Boolean> sendSuccess;

    public InactiveProfileViewModel() {
        sendSuccess = new MutableLiveData<>();
    }

    /**
     * Returned as MutableLiveData, so a caller can reset the value and keep an old result from
     * being replayed to a new observer, since LiveData delivers its last value on observe.
     */
    public MutableLiveData<Boolean> getSendSuccess() {
        return sendSuccess;
    }

    public void sendInvitation(Child child) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bearerToken = ApiAuthorizationUtils.getAuthorizationToken().getBearerToken();
                LittleBirdAPIImplementation.getApi().resendChildInvitation(bearerToken, child).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only the status matters and the body is not read; setValue requires that
                        // this callback runs on the main thread.
                        sendSuccess.setValue(response.isSuccessful());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        sendSuccess.setValue(false);
                    }
                });
            }
        }).start();
    }
}
