/*
 * A fragment whose view creation immediately launches the RegisterInCourse activity, then returns
 * the inflated add-course layout as its own view.
 */
package com.ralvitix.vgld.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.RegisterInCourse;
import com.ralvitix.vgld.databinding.FragmentAddCourseBinding;

public class AddCourse extends Fragment {
FragmentAddCourseBinding binding;
    public AddCourse() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding=FragmentAddCourseBinding.inflate(inflater,container,false);
        // This runs inside onCreateView, so the activity starts again each time this fragment's
        // view is recreated.
        startActivity(new Intent(getActivity(), RegisterInCourse.class));
        return binding.getRoot();
    }

}
