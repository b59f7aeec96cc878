/*
 * Collects sign-up details, checks them locally and asks the server for a one-time code. onCreate
 * inflates the layout, gets the SignUpViewModel, then wires the password toggles and the buttons.
 * A tap on sign-up goes to checkValidation, which either marks the bad fields or passes the values
 * to callApi. callApi requires the terms checkbox, builds the JSON body and hands it to the view
 * model's getOTP.
 */
package com.ralvitix.vgld.ActivityClass.SignUp.GetOtp;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.ralvitix.vgld.ActivityClass.Login.LoginActivity;
import com.ralvitix.vgld.ActivityClass.SignUp.SignUpViewModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.SpannableClass;
import com.ralvitix.vgld.databinding.ActivitySignInBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    ActivitySignInBinding binding;
    SignUpViewModel viewModel;
    /**
     * Country code from the picker at the last send; it starts empty and is set only in callApi.
     */
    String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySignInBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Scoped to this activity, so the view model survives configuration changes of this
        // screen.
        viewModel = new ViewModelProvider(this).get(SignUpViewModel.class);
        setUI();
        buttonsClickOperation();
    }

    private void buttonsClickOperation() {
        binding.signupButton.setOnClickListener(v -> {
            checkValidation();
        });
        binding.loginButton.setOnClickListener(v -> {
            startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
            // finishAffinity also closes the activities beneath this one that share its task
            // affinity, so back does not return here.
            finishAffinity();
        });
    }

    private void checkValidation() {
        String fName = binding.nameField.getText().toString();
        String email = binding.emailText.getText().toString();
        String password = binding.passwordField.getText().toString();
        String cPassword = binding.confirmPassword.getText().toString();
        String mNumber = binding.numberField.getText().toString();
        // Values are not trimmed, so a field holding only spaces counts as filled; lengths are
        // counted in characters, e.g. "abc12" has 5 and fails the 6 minimum.
        if (fName.isEmpty() || email.isEmpty() || password.isEmpty() ||
                mNumber.isEmpty() || cPassword.isEmpty() || password.length() < 6 ||
                cPassword.length() < 6) {
            // All failing checks set their errors in one pass, so every problem shows at once; on
            // the same field a later setError replaces an earlier one, so an empty password ends
            // with the length message.
            if (fName.isEmpty()) {
                binding.nameField.setError("Name is required");
            }
            if (email.isEmpty()) {
                binding.emailText.setError("Email is required");
            }
            if (password.isEmpty()) {
                binding.passwordField.setError("Password is required");
            }
            if (password.length() < 6) {
                binding.passwordField.setError("Password is too short. It must contain " +
                        "atleast 6 characters.");
            }
            if (cPassword.isEmpty()) {
                binding.confirmPassword.setError("Confirm password is required");
            }
            if (cPassword.length() < 6) {
                binding.confirmPassword.setError("Confirm password is too short. It must contain " +
                        "atleast 6 characters.");
            }
            if (mNumber.isEmpty()) {
                binding.numberField.setError("Mobile number is required");
            }
        } else {
            try {
                callApi(fName, email, password, mNumber, cPassword);
            } catch (JSONException e) {
                // A JSONException from building the body is rethrown unchecked and ends the app
                // instead of showing a field message.
                throw new RuntimeException(e);
            }
        }
    }



    private void callApi(String fName, String email, String password, String mNumber, String cPassword) throws JSONException {
        // Validation has already passed at this point; without the terms checkbox nothing is sent
        // and only a toast is shown.
        if (!binding.checkbox.isChecked()) {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Select all the terms and condition");
        } else {
            code = binding.ccp.getSelectedCountryCode();
            JSONObject object = new JSONObject();
            object.put("FirstName", fName);
            object.put("Email", email);
            object.put("Password", password);
            object.put("ConfirmPassword", cPassword);
            object.put("MobileNumber", mNumber);
            object.put("CountryCode", code);
            String url = ApiDataUrl.GET_OTP;
            // The view model gets the method, URL, body, this activity and a false flag, and makes
            // the request itself.
            viewModel.getOTP(Request.Method.POST, url, object, this, false);
        }
    }

    private void setUI() {
        String signIn = getResources().getString(R.string.signIn);
        binding.loginButton.setText(SpannableClass.spanColor(signIn, "#FE0000", true));
        binding.passwordToggle.setOnClickListener(v -> {
            // Detects the masked state by the simple class name of the current transformation:
            // masked switches to plain single-line text with the hide icon, anything else masks
            // again.
            if (binding.passwordField.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
                binding.passwordField.setTransformationMethod(new SingleLineTransformationMethod());
                binding.passwordToggle.setImageResource(R.drawable.password_hide);
            } else {
                binding.passwordField.setTransformationMethod(new PasswordTransformationMethod());
                binding.passwordToggle.setImageResource(R.drawable.password_view);
            }
            // Puts the cursor back at the end after the swap so typing continues after the
            // existing text.
            binding.passwordField
                    .setSelection(binding.passwordField.getText().length());
        });
        // Same toggle for the confirm-password field and its own icon.
        binding.cPasswordToggle.setOnClickListener(v -> {
            if (binding.confirmPassword.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
                binding.confirmPassword.setTransformationMethod(new SingleLineTransformationMethod());
                binding.cPasswordToggle.setImageResource(R.drawable.password_hide);
            } else {
                binding.confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                binding.cPasswordToggle.setImageResource(R.drawable.password_view);
            }
            binding.confirmPassword
                    .setSelection(binding.confirmPassword.getText().length());
        });
    }
}
