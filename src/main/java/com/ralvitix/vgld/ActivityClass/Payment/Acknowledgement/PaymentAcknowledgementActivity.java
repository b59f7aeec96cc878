/*
 * Shows the result of a payment for one order number. onCreate reads the "orderNo" extra and
 * styles the support contact label. If the number is present, it requests the payment response,
 * and the response's data fields then fill the screen. sendEmail and backButton take a View, so
 * the layout can bind them as click handlers.
 */
package com.ralvitix.vgld.ActivityClass.Payment.Acknowledgement;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeActivity;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Model.Activity.Payment.Acknowledgement.Data;
import com.ralvitix.vgld.Model.Activity.Payment.Acknowledgement.PaymentResponseModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityPaymentAcknowledgementBinding;

public class PaymentAcknowledgementActivity extends AppCompatActivity {

    ActivityPaymentAcknowledgementBinding binding;
    String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentAcknowledgementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        orderNo = getIntent().getStringExtra("orderNo");

        setTextSpan();
        // Both null and empty order numbers skip the request, leaving the fields as the layout
        // defines them.
        if(orderNo != null && !orderNo.equals("")){
            callPaymentResponseApi();
        }
    }

    private void callPaymentResponseApi() {
        ProgressDialogClass pdc = new ProgressDialogClass(this);
        // The order number is put into the URL template with String.format, so the template must
        // hold exactly one placeholder for it.
        String url = String.format(ApiDataUrl.PAYMENT_RESPONSE, orderNo);
        ApiRequest.createObjectRequest(Request.Method.GET, url, pdc, object -> {
            // Gson parses the whole JSON object into the response model; the screen is filled only
            // when both the model and its data are non-null.
            PaymentResponseModel responseModel = new Gson().fromJson(object.toString(), PaymentResponseModel.class);
            if(responseModel != null){
                if(responseModel.getData() != null){
                    setUI(responseModel.getData());
                    // The progress dialog handed to the request helper is dismissed here, after
                    // setUI has filled the fields.
                    pdc.dismissDialog();
                }
            }
        });
    }

    public void backButton(View view) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // finishAffinity closes this activity and those below it in the task, so the new home
        // screen is left alone and back cannot return into the payment flow.
        finishAffinity();
    }

    private void setUI(Data data) {
        binding.orderIdText.setText(String.valueOf(data.getOrderid()));
        binding.referenceText.setText(String.valueOf(data.getOrderno()));
        binding.transactionText.setText(String.valueOf(data.getTransactionid()));
        // Only the exact, case-sensitive status "Success" shows the success message; any other
        // value shows "Aborted" with the failure message.
        if(data.getOrderstatus().equals("Success")){
            binding.orderText.setText("Success");
            binding.acknowledgeText.setText(R.string.successPayment);
        }
        else{
            binding.orderText.setText("Aborted");
            binding.acknowledgeText.setText(R.string.failPayment);
        }
        binding.amount.setText(String.valueOf(data.getAmount()));
    }

    public void sendEmail(View view) {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email; the
        // subject and body are fixed strings.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("mailto", "support@learnapp.example", null);
        intent.setData(uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        intent.putExtra(Intent.EXTRA_TEXT, "Body");
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    private void setTextSpan() {
        String htmlText = "support@learnapp.example";
        Spannable spannable = new SpannableString(htmlText);
        // End index 24 equals the length of the contact string, so both spans cover all of it; the
        // indexes must change if the string changes.
        spannable.setSpan(
                new ForegroundColorSpan(Color.parseColor("#111E6C")),
                0,
                24,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
                new UnderlineSpan(),
                0,
                24,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.email.setText(spannable);
    }
}
