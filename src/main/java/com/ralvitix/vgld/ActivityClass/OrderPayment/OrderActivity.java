/*
 * Shows the order list screen: onCreate inflates the binding, styles the title label, reads a
 * launch flag that decides how the back control leaves, and places an order-list fragment into the
 * container view.
 */
package com.ralvitix.vgld.ActivityClass.OrderPayment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.Fragment.OrderList.OrderListFragment;
import com.ralvitix.vgld.databinding.ActivityOrderBinding;

public class OrderActivity extends AppCompatActivity {

    ActivityOrderBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivityOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setUI();

        // When the launching intent sets "isTrue", back opens the home screen and finishes this
        // one; a missing extra defaults to false, which gives a normal back press.
        boolean isTrue = getIntent().getBooleanExtra("isTrue", false);

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTrue) {
                    startActivity(new Intent(OrderActivity.this, HomeActivity.class));
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
        // Runs after setContentView because the transaction targets the container view's id.
        SwitchToFragment( new OrderListFragment());
    }

    private void SwitchToFragment(Fragment fragment) {
        FragmentManager f = getSupportFragmentManager();
        FragmentTransaction t = f.beginTransaction();
        // replace removes any fragment already in the container, so a later call swaps fragments
        // instead of stacking them; nothing is added to the back stack.
        t.replace(binding.container.getId(), fragment);
        t.commit();
    }

    private void setUI() {
        String htmlText1 = "OrderList";
        Spannable spannable = new SpannableString(htmlText1);
        // The range 0 to 9 covers all nine characters of "OrderList", so both end indexes must
        // change with the text.
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#111E6C")),
                0,
                9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new UnderlineSpan(),
                0,
                9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.orderList.setText(spannable);

    }
}
