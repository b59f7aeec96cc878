/*
 * Login screen that checks the email and password are filled, builds a JSON body from them and
 * hands it to LoginViewModel. The view model does the request, stores the result and opens the
 * home screen, so navigation after a successful login happens there and not in an observer here.
 * The activity also links to sign-up and password reset and lets the user show or hide the
 * password.
 */
package com.ralvitix.vgld.ActivityClass.Login;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ralvitix.vgld.ActivityClass.ForgotPassword.ForgetPasswordActivity;
import com.ralvitix.vgld.ActivityClass.SignUp.GetOtp.SignUpActivity;
import com.ralvitix.vgld.Model.Activity.LoginData.LoginDataModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.NetworkDetection.NetworkUtil;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.Utilities.SpannableClass;
import com.ralvitix.vgld.databinding.ActivityLoginBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    ActivityLoginBinding binding;
    ProgressDialogClass progressDialogClass;
    LoginViewModel loginViewModel;
    String email;
    MyPref preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preferences = MyPref.getInstance(getApplicationContext());
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        progressDialogClass  = new ProgressDialogClass(this);
        setUI();
        binding.loginButton.setOnClickListener(view -> {checkValidation();});

        binding.signupButton.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, SignUpActivity.class)));
        binding.forget.setOnClickListener(v -> startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class)));
        // The observer does nothing, but calling getData creates userLiveData. fetchUserData's
        // callback writes to it, so without this call that write would have no LiveData to set.
        loginViewModel.getData().observe(this, new Observer<LoginDataModel>() {

            @Override
            public void onChanged(LoginDataModel loginModel) {

            }
        });

    }
    private void setUI(){
        String signup = getResources().getString(R.string.signup);
        binding.signupButton.setText(SpannableClass.spanColor(signup,"#FE0000",true));

        binding.passwordToggle.setOnClickListener(v -> {
            // Detects the current mode by the transformation's simple class name. Password masking
            // switches to plain single-line text with the hide icon, and anything else switches
            // back to masking with the view icon.
            if (binding.passwordField.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
                binding.passwordField.setTransformationMethod(new SingleLineTransformationMethod());
                binding.passwordToggle.setImageResource(R.drawable.password_hide);
            } else {
                binding.passwordField.setTransformationMethod(new PasswordTransformationMethod());
                binding.passwordToggle.setImageResource(R.drawable.password_view);
            }
            // Replacing the transformation method can move the cursor, so it is put back at the
            // end of the text.
            binding.passwordField.setSelection(binding.passwordField.getText().length());
        });
    }
    private void checkValidation(){
            email = binding.emailText.getText().toString();
            String password = binding.passwordField.getText().toString();
            // The checks stop at the first empty field, so only one error shows at a time. A field
            // holding only spaces counts as filled.
            if (email.isEmpty()) {
            binding.emailText.setError("Email field can not be empty");
        }
            else if (password.isEmpty()) {
            binding.passwordField.setError("Password field can not be empty");
        }
            else {
            // The request is made only when the network check passes. Otherwise a toast is shown
            // and nothing is sent.
            if (NetworkUtil.isNetworkConnected(this)){
                getDataFromApi(email,password);
            }
            else {
                CustomToastHelper.showCustomToast(getApplicationContext(),"Please check your internet connection and try again.");
            }
        }
    }
    private void getDataFromApi(String email,String password) {
        JSONObject userObject = new JSONObject();
        // The credentials go in under the keys Username and Password. Any JSONException is
        // rethrown as an unchecked RuntimeException.
        try {
            userObject.put("Username", email);
            userObject.put("Password", password);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        loginViewModel.fetchUserData(1, ApiDataUrl.login_url, userObject,progressDialogClass,this);

    }
}
