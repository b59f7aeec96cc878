/*
 * Activity that only inflates its bound layout and shows it, with no listeners or data of its own.
 */
package com.ralvitix.vgld.ActivityClass.Snackbar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitix.vgld.databinding.ActivitySnackBinding;

public class snack extends AppCompatActivity {
    ActivitySnackBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding=ActivitySnackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

    }
}
