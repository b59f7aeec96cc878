/*
 * Displays a list of ClassModel items as recycler_class rows, filling a heading, a description and
 * a subject label for each position. The list is held by reference, and its size sets the row
 * count.
 */
package com.ralvitix.vgld.AdapterClass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.UnUse.ModelClasses.ClassModel.ClassModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.RecyclerClassBinding;

import java.util.ArrayList;

public class ClassesAdapter extends RecyclerView.Adapter<ClassesAdapter.ViewHolder> {
    ArrayList<ClassModel> arrayList;

    public ClassesAdapter(ArrayList<ClassModel> Model) {
        this.arrayList = Model;
    }

    @NonNull
    @Override
    public ClassesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_class, null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassesAdapter.ViewHolder holder, int position) {
        // Each position reads one list element and copies three of its fields. Views are reached
        // through the binding kept in the holder, so no view lookups run on each bind.
        holder.binding.heading.setText(arrayList.get(position).getHeadline());
        holder.binding.description.setText(arrayList.get(position).getDescription());
        holder.binding.text.setText(arrayList.get(position).getSubjectName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Binds the row view once at creation, so recycled holders reuse the same view references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerClassBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding= RecyclerClassBinding.bind(itemView);
        }
    }
}
