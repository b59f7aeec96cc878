/*
 * Builds a fixed in-memory list of three identical class entries in onCreate and hands it to
 * ClassesAdapter for display in a vertical RecyclerView. Nothing is loaded from outside, so the
 * list does not change while the screen is open.
 */
package com.ralvitix.vgld.ActivityClass;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitix.vgld.AdapterClass.ClassesAdapter;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.ClassModel.ClassModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.ActivityAllClassesBinding;

import java.util.ArrayList;

public class AllClassesActivity extends AppCompatActivity {

    ActivityAllClassesBinding binding;
    ArrayList<ClassModel> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAllClassesBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The list must be filled before setRecyclerAdapter runs, because the adapter receives
        // this same list when it is constructed.
        arrayList = new ArrayList<>();
        arrayList.add(new ClassModel("SST",R.string.Heading,R.string.Description));
        arrayList.add(new ClassModel("SST",R.string.Heading,R.string.Description));
        arrayList.add(new ClassModel("SST",R.string.Heading,R.string.Description));

        setRecyclerAdapter();

    }

    private void setRecyclerAdapter() {
        // A LinearLayoutManager with its default orientation stacks the rows vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);

        ClassesAdapter classesAdapter = new ClassesAdapter(arrayList);
        binding.recycler.setAdapter(classesAdapter);
    }
}
