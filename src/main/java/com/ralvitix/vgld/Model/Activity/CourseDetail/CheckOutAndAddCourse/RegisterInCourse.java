/*
 * Screen that inflates the checkout layout through view binding and sends its back control to the
 * standard back action, with no further logic.
 */
package com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitix.vgld.databinding.ActivityCheckBinding;

public class RegisterInCourse extends AppCompatActivity {

    ActivityCheckBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityCheckBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.back.setOnClickListener(v-> onBackPressed());
    }
}
