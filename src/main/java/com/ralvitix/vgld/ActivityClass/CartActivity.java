/*
 * Drives a screen of six tappable rows, each of which toggles between an add view and a remove
 * view. One int flag per row remembers that row's state, and the click listener set up in
 * CheckClickListener reads and flips that flag on every tap. The back button leaves the screen.
 * The toggles live only in these fields, so they return to their initial values whenever the
 * activity is recreated.
 */
package com.ralvitix.vgld.ActivityClass;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitix.vgld.databinding.ActivityCartBinding;

public class CartActivity extends AppCompatActivity {

    ActivityCartBinding binding;
    /**
     * Each flag is 0 or 1 and belongs to one row, with layoutN paired to the Nth flag and six
     * standing for row 6. After any tap, 1 means the add view is visible and 0 means the remove
     * view is visible. Before the first tap, visibility comes from the layout.
     */
    int first=0,second=0,third=0,fourth=0,fifth=0,six=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCartBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // Intialize Checking Clickable
        CheckClickListener();

        // onClick Back Button
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the normal back handling, then calls finish so this screen ends either way.
                onBackPressed();
                finish();
            }
        });
    }

    /**
     * Registers six independent listeners that all follow the same pattern. The flags are not
     * linked, so toggling one row never affects another.
     */
    private void CheckClickListener() {

        binding.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: with the flag at 0, a tap hides removeLayout1, shows addLayout1 and
                // stores 1. The next tap reverses both visibilities and stores 0, so taps
                // alternate indefinitely.
                if (first == 0){
                    binding.removeLayout1.setVisibility(View.GONE);
                    binding.addLayout1.setVisibility(View.VISIBLE);
                    first=1;
                }
                else {
                    binding.removeLayout1.setVisibility(View.VISIBLE);
                    binding.addLayout1.setVisibility(View.GONE);
                    first=0;
                }
            }
        });

        binding.layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (second == 0){
                    binding.removeLayout2.setVisibility(View.GONE);
                    binding.addLayout2.setVisibility(View.VISIBLE);
                    second=1;
                }
                else {
                    binding.removeLayout2.setVisibility(View.VISIBLE);
                    binding.addLayout2.setVisibility(View.GONE);
                    second=0;
                }
            }
        });

        binding.layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (third == 0){
                    binding.removeLayout3.setVisibility(View.GONE);
                    binding.addLayout3.setVisibility(View.VISIBLE);
                    third=1;
                }
                else {
                    binding.removeLayout3.setVisibility(View.VISIBLE);
                    binding.addLayout3.setVisibility(View.GONE);
                    third=0;
                }
            }
        });

        binding.layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fourth == 0){
                    binding.removeLayout4.setVisibility(View.GONE);
                    binding.addLayout4.setVisibility(View.VISIBLE);
                    fourth=1;
                }
                else {
                    binding.removeLayout4.setVisibility(View.VISIBLE);
                    binding.addLayout4.setVisibility(View.GONE);
                    fourth=0;
                }
            }
        });

        binding.layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fifth == 0){
                    binding.removeLayout5.setVisibility(View.GONE);
                    binding.addLayout5.setVisibility(View.VISIBLE);
                    fifth=1;
                }
                else {
                    binding.removeLayout5.setVisibility(View.VISIBLE);
                    binding.addLayout5.setVisibility(View.GONE);
                    fifth=0;
                }
            }
        });

        // Applies the same toggle to row 6, driven by the field named six.
        binding.layout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (six == 0){
                    binding.removeLayout6.setVisibility(View.GONE);
                    binding.addLayout6.setVisibility(View.VISIBLE);
                    six=1;
                }
                else {
                    binding.removeLayout6.setVisibility(View.VISIBLE);
                    binding.addLayout6.setVisibility(View.GONE);
                    six=0;
                }
            }
        });


    }
}
