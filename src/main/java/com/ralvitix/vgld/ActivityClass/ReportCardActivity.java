/*
 * Shows a report card list and two date fields, each filled through a DatePicker dialog. The field
 * i remembers which date field was tapped, so the shared callback onDateSelected knows where to
 * write the chosen date. Each tap builds a fresh DatePicker, registers this activity as its
 * listener and seeds it with that field's current text. The list rows are three fixed entries
 * added in SetAdapter.
 */
package com.ralvitix.vgld.ActivityClass;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.AdapterClass.ReportCardAdapter;
import com.ralvitix.vgld.Interface.OnDateSelectedListener;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.ReportCardModel;
import com.ralvitix.vgld.Utilities.DatePicker;
import com.ralvitix.vgld.databinding.ActivityReportCardBinding;

import java.util.ArrayList;

public class ReportCardActivity extends AppCompatActivity implements OnDateSelectedListener {

    ActivityReportCardBinding binding;
    ArrayList<ReportCardModel> arrayList = new ArrayList<>();
    /**
     * Holds 1 or 2 after a tap. Any other value, including the initial 0, sends onDateSelected's
     * text to dateText2.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportCardBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // on Date Text Selection Listener
        binding.date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i = 1;
                OpenDatePicker(view,1);
            }
        });
        binding.date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i = 2;
                OpenDatePicker(view,2);
            }
        });

        // onBackClickListener
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // Set Adapter
        SetAdapter();
    }

    /**
     * Appends to the field list rather than replacing it, so each call adds three more identical
     * rows.
     */
    private void SetAdapter() {
        arrayList.add(new ReportCardModel("16 Jan 2023","Class 5-English","CAA-Review","Video","01:11","11:10","11%"));
        arrayList.add(new ReportCardModel("16 Jan 2023","Class 5-English","CAA-Review","Video","01:11","11:10","11%"));
        arrayList.add(new ReportCardModel("16 Jan 2023","Class 5-English","CAA-Review","Video","01:11","11:10","11%"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);
        ReportCardAdapter adapter = new ReportCardAdapter(arrayList,getApplicationContext());
        binding.recycler.setAdapter(adapter);
    }

    /**
     * The parameter i shadows the field of the same name. The parameter only chooses which field's
     * text seeds the picker; the field, set by the caller beforehand, routes the result.
     */
    private void OpenDatePicker(View view,int i) {
        DatePicker datePicker = new DatePicker(ReportCardActivity.this);
        datePicker.setOnDateSelectedListener(ReportCardActivity.this);
        datePicker.initDatePicker();
        datePicker.openDatePicker(view);

        String date;

        if (i == 1)
            date = binding.dateText1.getText().toString();
        else
            date = binding.dateText2.getText().toString();

        datePicker.openPicker(date);
    }

    @Override
    public void onDateSelected(String date) {
        if (i == 1)
            binding.dateText1.setText(date);
        else
            binding.dateText2.setText(date);

    }
}
