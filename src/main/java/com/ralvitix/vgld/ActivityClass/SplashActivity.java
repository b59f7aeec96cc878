/*
 * Shows a shimmer placeholder with the system bars hidden. After a two-second delay it opens the
 * login screen when MyPref holds no user profile, and the home screen otherwise. finish runs after
 * either launch, so back navigation does not return here.
 */
package com.ralvitix.vgld.ActivityClass;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.Login.LoginActivity;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivitySplashBinding;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    ActivitySplashBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.shimmerLoading.startShimmer();

        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Hides both the status and navigation bars through the compat controller for this window.
        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars());


        MyPref myPref = MyPref.getInstance(getApplicationContext());

        boolean isNotification = getIntent().getBooleanExtra("isNotification", false);
        String key = getIntent().getStringExtra("key");


        // The profile check happens when the delayed task runs, 2000 ms later, not when it is
        // posted. The task runs on the main thread, whose looper this Handler takes because it is
        // created in onCreate.
        new Handler().postDelayed(() -> {
            if (myPref.getUserProfile() == null) {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
            finish();
        },2000);
    }
}
