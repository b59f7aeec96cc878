/*
 * Sets up a practice screen: the fragment obtains a dashboard view model scoped to itself when
 * created, and on each view creation inflates its binding, lays the recycler out as a two-column
 * grid, reads the shared preference store and then calls setDataCourses.
 */
package com.ralvitix.vgld.Fragment.Practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ralvitix.vgld.Fragment.Dashboard.Adapter.PracticeAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.DashBoardViewModel;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.DashBoardModel;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.FragmentPracticeBinding;

import java.util.ArrayList;

public class PracticeFragment extends Fragment {
    FragmentPracticeBinding binding;
    int id;
    ArrayList<DashBoardModel> arrayList = new ArrayList<>();
    GridLayoutManager layoutManager;
    DashBoardViewModel viewModelClass;
    MyPref preference;
    PracticeAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes and is fetched once here rather than on every view
        // creation.
        viewModelClass = new ViewModelProvider(this).get(DashBoardViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPracticeBinding.inflate(inflater,container,false);
        // Two spans per row; the layout manager must be attached before the recycler can lay out
        // any items.
        layoutManager = new GridLayoutManager(getContext(),2);
        binding.recycler.setLayoutManager(layoutManager);
        // Fetched before setDataCourses runs, so that method can read the preference store.
        preference = MyPref.getInstance(getContext());
        setDataCourses();
        return binding.getRoot();
    }

    private void setDataCourses() {
    }

}
