/*
 * Feeds GetCategory items to a Spinner, rendering both the closed view and each drop-down row
 * through the same spinner_item layout. Each row shows the category name followed by its course
 * count in parentheses, for example "Science(3)" for a category with three courses.
 */
package com.ralvitix.vgld.Fragment.RegisterCourse.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvitix.vgld.Model.Activity.RegisterInCourse.GetCategory;
import com.ralvitix.vgld.R;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<GetCategory> {

    public CategoryAdapter(@NonNull Context context, ArrayList<GetCategory> categories) {
        super(context, R.layout.spinner_item, categories);
    }
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }
    /**
     * Reuses convertView when the Spinner supplies one and inflates only when it is null; the item
     * comes from the adapter's list at the given position.
     */
    private View initView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.spinner_item,
                    parent, false);
        }
        GetCategory item = getItem(position);
        TextView textViewText = convertView.findViewById(R.id.textViewText);
        textViewText.setText(String.format("%s(%d)", item.getCategoryName(), item.getCourseCount()));
        return convertView;
    }
}
