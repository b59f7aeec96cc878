/*
 * Sends a change-password request through RepositoryClass and reacts to success. update forwards
 * the method code, URL, JSON body and activity to the repository. On a successful object response
 * it shows a confirmation toast and calls onBackPressed on the given activity, which closes the
 * form.
 */
package com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.ChangePassword;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ralvitix.vgld.Interface.RepositoryListener.ResponseListener;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.CustomToastHelper;

import org.json.JSONObject;

public class ChangePasswordViewModel extends AndroidViewModel {
    public MutableLiveData<JSONObject> updatePassword = new MutableLiveData<>();
    RepositoryClass repositoryClass;

    public ChangePasswordViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryClass(application.getApplicationContext());
    }

    public MutableLiveData<JSONObject> getUpdate() {
        return this.updatePassword;
    }

    /**
     * functionName is passed through unchanged as the request method code; the caller uses 1,
     * which the other screens label POST.
     */
    public void update(int functionName, String url, JSONObject body, Activity activity){
        repositoryClass.fetchData(functionName, url, body, new ResponseListener() {
            @Override
            public void onSuccessObject(JSONObject jsonObject) {

                CustomToastHelper.showCustomToast(getApplication(),"Your password has been successfully updated.");
                activity.onBackPressed();


            }
        }, activity);
    }
}
