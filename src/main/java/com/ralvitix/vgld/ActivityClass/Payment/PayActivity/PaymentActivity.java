/*
 * Hosts the payment page in a WebView. onCreate reads the order details passed as
 * "detailsResponse", shows a progress dialog while each page loads, and loads the supplied HTML
 * body. When a finished page's URL contains the acknowledgement address, it opens the
 * acknowledgement screen with the order number and finishes. Back steps through the WebView
 * history before leaving the activity.
 */
package com.ralvitix.vgld.ActivityClass.Payment.PayActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvitix.vgld.ActivityClass.Payment.Acknowledgement.PaymentAcknowledgementActivity;
import com.ralvitix.vgld.Model.Fragment.OrderList.Model.PayNow.Data;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityPaymentBinding;

public class PaymentActivity extends AppCompatActivity {

    ActivityPaymentBinding binding;
    Data data;
    ProgressDialogClass progressDialogClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        progressDialogClass = new ProgressDialogClass(PaymentActivity.this);

        data = (Data) getIntent().getSerializableExtra("detailsResponse");

        WebSettings webSettings = binding.webview.getSettings();
        // The client is set before any content loads, so the first page's start and finish already
        // reach these callbacks.
        binding.webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialogClass.buildDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialogClass.dismissDialog();
                // The payment gateway redirects here once the transaction is done
                if (url.contains("https://www.learnapp.example/Payment/Acknowledgement")) {
                    Intent i = new Intent(PaymentActivity.this, PaymentAcknowledgementActivity.class);
                    i.putExtra("orderNo", data.getOrderno());
                    startActivity(i);
                    finish();
                }
            }
        });
        // JavaScript is switched on before loading, so scripts in the supplied HTML can run.
        webSettings.setJavaScriptEnabled(true);

        if (data != null) {
            if (data.getHtmlbody() != null) {
                // The base URL gives the HTML body's relative links that origin. Null MIME type
                // and encoding leave the WebView defaults, and no history URL is set.
                binding.webview.loadDataWithBaseURL("https://www.learnapp.example", data.getHtmlbody(), null, null, null);
            }
        }

    }

    @Override
    public void onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
