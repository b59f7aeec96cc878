/*
 * Activity that shows a card over a tappable root and always closes itself on a tap: after
 * starting RegisterInCourse when the card is tapped, or straight away when the root is tapped.
 */
package com.ralvitix.vgld.DialogActivities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.RegisterInCourse;
import com.ralvitix.vgld.databinding.UpgradeClassDialogBinding;

public class UpgradeActivities extends AppCompatActivity {
    UpgradeClassDialogBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UpgradeClassDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Tapping the card leads to course registration to unlock the lesson; tapping outside closes it
        binding.card.setOnClickListener(v -> {
            startActivity(new Intent(this, RegisterInCourse.class));
            // Finishing right after startActivity removes this prompt from the back stack, so Back
            // from registration does not return to it.
            finish();
        });
        binding.getRoot().setOnClickListener(v -> finish());
    }
}
