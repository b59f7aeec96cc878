/*
 * Sends profile updates through RepositoryClass and refreshes the cached profile after a success.
 * fetchData forwards the request. When the response is non-null and isTrue is false, it starts a
 * new GET of the profile, shows a toast and calls onBackPressed on the given activity.
 * fetchProfileData stores the raw JSON of that GET in MyPref, which EditProfileActivity reads when
 * it pre-fills its fields.
 */
package com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.EditProfile;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvitix.vgld.Model.UnUse.ModelClasses.Login.UserDataModel;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;

import org.json.JSONObject;

public class ProfileViewModel extends AndroidViewModel {

    public MutableLiveData<UserDataModel> profileLiveData;
    public MutableLiveData<String> tokenResponse;
    MyPref preferences;
    RepositoryClass repositoryClass;
    /**
     * A nullable Boolean checked by the fetchData callback; setBool must assign it before any
     * response arrives.
     */
    Boolean isTrue;

    public ProfileViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryClass(application.getApplicationContext());
        preferences = MyPref.getInstance(application.getApplicationContext());
    }

    /**
     * The LiveData holders are created lazily on the first get, so they stay null until then.
     */
    public MutableLiveData<UserDataModel> getData() {
        if (profileLiveData == null) {
            profileLiveData = new MutableLiveData<>();
        }
        return profileLiveData;
    }
    public LiveData<String> getToken() {

        if (tokenResponse == null) {
            tokenResponse = new MutableLiveData<>();
        }
        return tokenResponse;
    }

    public void setBool(Boolean isTrue) {
        this.isTrue = isTrue;
    }

    public void fetchData(int functionName, String url, JSONObject data, Activity activity) {
        repositoryClass.fetchData(functionName, url, data, response -> {
            // A null response is only logged; the screen stays open.
            if (response == null) {
                Log.d("LoginViewModel", "Success Message: Response is null");
            } else if (!isTrue) {
                fetchProfileData(activity);
                CustomToastHelper.showCustomToast(activity,"Successfully Changed");
                activity.onBackPressed();
            }
        }, activity);
    }
    public void fetchProfileData(Activity activity) {
        // The activity is handed to the repository before the profile GET, which itself passes
        // false instead of an activity.
        repositoryClass.getActivity(activity);
        // 0 = GET
        repositoryClass.fetchData(0, ApiDataUrl.profile_url, null, object -> {
            // The whole response object is saved as text and replaces the cached profile.
            preferences.saveUserProfile(object.toString());

        }, false);
    }

}
