/*
 * Loads the e-book list with a GET request and shows it as a two-column grid. The request callback
 * logs the raw JSON, parses it with Gson into an EBookResponse and, when data is present, hands
 * the list to setCourseAdapter. setCourseAdapter builds a new adapter and layout manager on each
 * call and shows recordText only for an empty list.
 */
package com.ralvitix.vgld.ActivityClass.EBook;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Model.ebook.Data;
import com.ralvitix.vgld.Model.ebook.EBookResponse;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityEBookBinding;

import java.util.List;

public class EBookActivity extends AppCompatActivity {

    ActivityEBookBinding binding;
    GridLayoutManager layoutManager;
    ProgressDialogClass progressDialogClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEBookBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        progressDialogClass = new ProgressDialogClass(this);
        binding.back.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });

        // 0 = GET
        ApiRequest.createObjectRequest(0, ApiDataUrl.GET_E_BOOK, progressDialogClass, object -> {
            // Gson parses from a String, so the JSONObject from the request is turned back into
            // text before mapping.
            Log.d("TAG", "onCreate: "+object);
            Gson gson = new Gson();
            EBookResponse bookResponse = gson.fromJson(object.toString(), EBookResponse.class);
            // If the response or its data list is null, no adapter is set, so the grid stays empty
            // and recordText keeps whatever visibility the layout gives it.
            if (bookResponse != null){
                if (bookResponse.getData()!= null){
                    setCourseAdapter(bookResponse.getData());
                }
            }
        });



    }

    private void setCourseAdapter(List<Data> data) {

        EBookAdapter bookAdapter = new EBookAdapter(data, this);
        layoutManager = new GridLayoutManager(this, 2);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setAdapter(bookAdapter);
        // An empty list shows recordText; any list with at least one item hides it.
        binding.recordText.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);

    }
}
