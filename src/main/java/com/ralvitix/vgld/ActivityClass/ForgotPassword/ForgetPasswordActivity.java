/*
 * Screen that takes an account entry and posts it to the forgot-password endpoint. The continue
 * button calls sendRequest, which checks the field and the connection, builds a JSON body under
 * the "Username" key and hands it to RepositoryClass.fetchData. That call's callback writes the
 * reply text into the layout and also toasts it. The repository is created in onCreate and given
 * this activity there, before any tap can start a request.
 */
package com.ralvitix.vgld.ActivityClass.ForgotPassword;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitix.vgld.Repository.RepositoryClass;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.NetworkDetection.NetworkUtil;
import com.ralvitix.vgld.databinding.ActivityForgetPasswordBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {
    ActivityForgetPasswordBinding binding;
    RepositoryClass repositoryClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgetPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        repositoryClass = new RepositoryClass(getApplicationContext());
        repositoryClass.getActivity(this);

        binding.loginBack.setOnClickListener(v -> onBackPressed());
        binding.continueButton.setOnClickListener(v -> sendRequest());
    }

    private void sendRequest() {
        String account = binding.emailText.getText().toString().trim();
        // The text is trimmed first, so an entry of only spaces counts as empty; it gets an inline
        // error on the field and no request is sent.
        if (account.isEmpty()) {
            binding.emailText.setError("Email field can not be empty");
            return;
        }
        // The connectivity check comes before the body is built, so nothing is sent while offline;
        // the user only sees a toast.
        if (!NetworkUtil.isNetworkConnected(this)) {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Please check your internet connection and try again.");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("Username", account);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // A refused request is toasted by RepositoryClass; an accepted one shows the server's message here
        repositoryClass.fetchData(1, ApiDataUrl.FORGOT_PASSWORD, body, response -> {
            // A null response, or one without a "message" key, yields an empty string. The next
            // line then swaps in a default sentence that names the entered account.
            String answer = response == null ? "" : response.optString("message");
            if (answer.isEmpty()) answer = "Password reset instructions have been sent to " + account + ".";
            binding.waytoforget.setText(answer);
            CustomToastHelper.showCustomToast(getApplicationContext(), answer);
        }, this);
    }
}
