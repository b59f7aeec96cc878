/*
 * Sign-up view model that sends OTP requests through the repository and moves the user on once a
 * reply arrives. getOTP sends the request and, unless skip is set, opens the OTP screen with the
 * same JSON request passed as a string extra. postOtp sends the code and, when the response is
 * non-null, stores it as login data, opens the course registration screen and closes the task's
 * activities.
 */
package com.ralvitix.vgld.ActivityClass.SignUp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.ralvitix.vgld.ActivityClass.SignUp.OTPActivity.OTPActivity;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.RegisterInCourse;
import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.MyPref;

import org.json.JSONObject;

public class SignUpViewModel extends AndroidViewModel {

    RepositoryClass repositoryClass;

    public SignUpViewModel(@NonNull Application application) {
        super(application);
        repositoryClass = new RepositoryClass(application);
    }

    /**
     * With skip true the request is still sent, but no navigation happens and the caller stays on
     * its current screen.
     */
    public void getOTP(int RequestType, String url, JSONObject object, Activity context, boolean skip) {

        repositoryClass.fetchData(RequestType, url, object, response -> {
            if (!skip) {
                context.startActivity(new Intent(context, OTPActivity.class).putExtra("otpObject", object.toString()));
            }

        }, context);

    }

    public void postOtp(int RequestType, String url, JSONObject object, Activity context) {

        repositoryClass.fetchData(RequestType, url, object, response -> {
            if (response != null) {
                // The whole response is saved as a string in preferences before the screen
                // changes.
                MyPref.getInstance(getApplication()).setLoginData(response.toString());
                context.startActivity(new Intent(context, RegisterInCourse.class));
                // finishAffinity closes this activity and those below it in the task, so back does
                // not return to the sign-up flow.
                context.finishAffinity();
            }
        }, context);

    }

}
