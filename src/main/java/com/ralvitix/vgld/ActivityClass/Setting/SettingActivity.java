/*
 * Settings screen that inflates its layout through view binding and wires the back button to
 * normal back navigation. On creation it fills its frame container with a ProfileFragment.
 */
package com.ralvitix.vgld.ActivityClass.Setting;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvitix.vgld.Fragment.Profile.ProfileFragment;
import com.ralvitix.vgld.databinding.ActivitySettingBinding;

public class SettingActivity extends AppCompatActivity {

    ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs on every onCreate, so a fresh ProfileFragment replaces whatever the frame holds at
        // that point.
        SwitchToFragment(new ProfileFragment());
    }

    /**
     * Replaces the frame's current content with the given fragment in one transaction; commit
     * schedules the change instead of applying it at once.
     */
    private void SwitchToFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(binding.frame.getId(), fragment);
        fragmentTransaction.commit();
    }
}
