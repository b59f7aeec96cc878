/*
 * Checks the one-time code sent during sign-up and lets the user ask for a new one. The sign-up
 * JSON arrives as the "otpObject" string extra and is kept in object. The same object is resent
 * for a new code, and verifyOTP adds "otp" to it and posts it to SIGNUP. A 30-second
 * CountDownTimer gates resending through isTimerFinished.
 */
package com.ralvitix.vgld.ActivityClass.SignUp.OTPActivity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.Request;
import com.ralvitix.vgld.ActivityClass.SignUp.SignUpViewModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.databinding.ActivityOtpactivityBinding;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {
    ActivityOtpactivityBinding binding;
    SignUpViewModel viewModel;
     JSONObject object;
     CountDownTimer countDownTimer;
     String number;
     /**
      * Set by the timer's onFinish and cleared on each resend, so taps during the countdown do
      * nothing.
      */
     boolean isTimerFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOtpactivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(SignUpViewModel.class);
        try {
            // A missing or malformed extra throws here and stops the activity; the object must
            // also hold "MobileNumber".
            object = new JSONObject(getIntent().getStringExtra("otpObject"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        try {
            number = object.getString("MobileNumber");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (!number.isEmpty()) {
            binding.phoneNumber.setText(number);
            binding.number.setText(number);
        }
        binding.timerTextView.setOnClickListener(v -> {
            if (isTimerFinished) {
                isTimerFinished = false;
                String url = ApiDataUrl.GET_OTP;
                viewModel.getOTP(Request.Method.POST, url, object, this, true);
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
            }
        });
        // Counts 30 seconds in 1-second ticks, e.g. 29500 ms left gives 29 and "Resend in 00:29";
        // fixed 00 minutes fit because the count never exceeds 30 seconds.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long sec = millisUntilFinished / 1000;
                binding.timerTextView.setText(String.format(Locale.getDefault(),
                        "Resend in 00:%02d", sec));
            }

            @Override
            public void onFinish() {
                binding.timerTextView.setText(R.string.resend_otp);
                isTimerFinished = true;
            }
        }.start();
    }

    public void verifyOTP(View v) {
        String otp = Objects.requireNonNull(binding.pinView.getText()).toString();
        try {
            // Writes into the shared object, so a later resend also carries the last entered otp;
            // the View argument is unused.
            object.put("otp", otp);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        String url = ApiDataUrl.SIGNUP;
        viewModel.postOtp(Request.Method.POST, url, object, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer write to this activity's views.
        countDownTimer.cancel();
        countDownTimer = null;
    }

}
