/*
 * Sends login credentials through RepositoryClass and, when the server answers, parses the reply
 * into a LoginDataModel and publishes it. It then saves the raw JSON in MyPref and opens
 * HomeActivity. getData must have been called before the reply arrives, because the callback
 * writes to the lazily created userLiveData.
 */
package com.ralvitix.vgld.ActivityClass.Login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.Model.Activity.LoginData.LoginDataModel;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;

import org.json.JSONObject;

public class LoginViewModel extends AndroidViewModel {
    public MutableLiveData<LoginDataModel> userLiveData;
    RepositoryClass repositoryClass;
    public MutableLiveData<String> tokenResponse;
    MyPref preferences;
    public LoginViewModel(Application application) {

        super(application);
        repositoryClass  = new RepositoryClass(application.getApplicationContext());
        preferences = MyPref.getInstance(application.getApplicationContext());
    }
    public MutableLiveData<LoginDataModel> getData(){
        if (userLiveData== null ){
            userLiveData = new MutableLiveData<>();
        }
        return userLiveData;
    }
    public void fetchUserData(int method, String url, JSONObject jsonObject, ProgressDialogClass progressDialog,Activity activity){
        repositoryClass.getActivity(activity);
        repositoryClass.fetchData(method,url,jsonObject, response -> {
            // A null response ends the flow with only a log line, so the user stays on the login
            // screen.
            if (response == null) {
                // Handle the case where response is null
                Log.d("LoginViewModel", "Success Message: Response is null");
            } else {
                Gson gson = new Gson();
                LoginDataModel loginData = gson.fromJson(response.toString(), LoginDataModel.class);

                userLiveData.setValue(loginData);
                // Saving and navigation happen only when parsing produced a non-null model.
                if (loginData!=null){
                    preferences.setLoginData(response.toString());
                    Intent intent = new Intent(activity, HomeActivity.class);
                    activity.startActivity(intent);
                    // finishAffinity closes this activity and the ones below it in the task, so
                    // pressing Back on the home screen cannot return to login.
                    activity.finishAffinity();}
            }
        }, activity);
    }

}
