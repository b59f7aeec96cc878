/*
 * Carries the profile photo upload for ProfileFragment: uploadImage sends the request through
 * RepositoryClass and, on response, getProfile refetches the profile, stores it in MyPref, closes
 * the progress dialog and posts to updatePhoto. The fragment observes updatePhoto to reload its
 * fields, so getUpdatePhoto must be called before any upload, because getProfile uses the field
 * without creating it.
 */
package com.ralvitix.vgld.Fragment.Profile;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;

import org.json.JSONObject;

public class ProfileViewModel extends AndroidViewModel {
    RepositoryClass repositoryClass;
    public ProfileViewModel(@NonNull Application application) {
        super(application);
        // Built from the application context, so the repository keeps no activity alive for as
        // long as the view model lives.
        repositoryClass = new RepositoryClass(application.getApplicationContext());
    }

    public MutableLiveData<String> getUpdatePhoto() {
        if (updatePhoto == null) {
            updatePhoto = new MutableLiveData<>();
        }
        return updatePhoto;
    }

    public MutableLiveData<String> updatePhoto;

    public void uploadImage(int requestMethod, String url, JSONObject json, Activity activity, ProgressDialogClass progressDialogClass) {
        repositoryClass.fetchData(requestMethod, url, json, response -> {
            // Method 0 is passed for the refetch; the upload response itself is not inspected.
            getProfile(0,activity,progressDialogClass);
        }, activity);
    }

    public void getProfile(int requestMethod, Activity activity, ProgressDialogClass progressDialogClass) {
        String url = ApiDataUrl.profile_url;
        repositoryClass.fetchData(requestMethod, url,null, response -> {
            progressDialogClass.dismissDialog();
            if (response != null) {
                MyPref.getInstance(getApplication().getApplicationContext()).saveUserProfile(String.valueOf(response));
            }
            // Setting null still notifies observers, so the signal fires even when the response
            // was null and nothing was saved.
            updatePhoto.setValue(null);
        }, activity);
    }
}
