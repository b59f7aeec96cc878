/*
 * Shows each exam from a list as a radio-button row and reports the tapped row's position to an
 * OnItemSelectedListener. Rows are inflated from recycler_exam_confirmation_button, bound through
 * view binding in the ViewHolder, and labelled with each model's getExam text. The caller maps the
 * reported position back to its own list.
 */
package com.ralvitix.vgld.ActivityClass.HomeActivity.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Interface.OnItemSelectedListener;
import com.ralvitix.vgld.Model.Activity.Home.ExamModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.databinding.RecyclerExamConfirmationButtonBinding;

import java.util.List;

public class ExamOptionAdapter extends RecyclerView.Adapter<ExamOptionAdapter.ViewHolder> {
    List<ExamModel> examModelList;
    Context context;
    OnItemSelectedListener listener;
    public ExamOptionAdapter(List<ExamModel> examModelList, Context context, OnItemSelectedListener listener) {
        this.examModelList = examModelList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ExamOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root means the layout_width and layout_height set on the row's
        // root element are not applied, so the layout manager supplies the row's size.
        View view = inflater.inflate(R.layout.recycler_exam_confirmation_button,null,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamOptionAdapter.ViewHolder holder, int position) {
        holder.binding.radioBtn.setText(examModelList.get(position).getExam());
        holder.binding.radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position bound to this row rather than the model, so the listener must
                // index into the same list it gave this adapter.
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty instead of failing.
        return examModelList != null ? examModelList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RecyclerExamConfirmationButtonBinding binding;
        public ViewHolder(View itemView) {
            super(itemView);
            binding  = RecyclerExamConfirmationButtonBinding.bind(itemView);
        }
    }
}
