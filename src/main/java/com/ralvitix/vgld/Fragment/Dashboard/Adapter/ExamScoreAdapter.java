package com.ralvitix.vgld.Fragment.Dashboard.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.ExamScore.ModelExamScore;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.Utilities.DatePicker;
import com.ralvitix.vgld.databinding.RecyclerExamScoreBinding;

import java.util.List;
import java.util.Objects;

/**
 * Editable exam score rows. Edits to the date, marks, remarks and result are written straight back
 * into the ModelExamScore items, so the caller reads the results from courseData. Rows where
 * getIssaved() is true are shown grey and read-only.
 */
public class ExamScoreAdapter extends RecyclerView.Adapter<ExamScoreAdapter.ViewHolder>{
    List<ModelExamScore> courseData;
    Context context;
    DatePicker datePicker;

    public ExamScoreAdapter(List<ModelExamScore> courseData, Activity context) {
        this.courseData = courseData;
        this.context = context;
        // A single DatePicker is shared by all rows.
        this.datePicker = new DatePicker(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_exam_score, null, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelExamScore examScores = courseData.get(position);
        holder.binding.courseText.setText(examScores.getTitle());

        String date = examScores.getExamdate();

        if (date != null) {
            // Convert the date to the desired format
            String formattedDate = DateFormatter.convertDate(date);
            holder.binding.datePicker.setText(formattedDate);
        }
        // The listener stays attached on saved rows, but the check inside makes the tap do nothing
        // for them.
        holder.binding.dateSelect.setOnClickListener(v -> {
            // Check if the card is saved
            if (!examScores.getIssaved()) {
                // Open the date picker only if the card is not saved
                String date1 = examScores.getExamdate();
                // Opens at the stored exam date when there is one; otherwise an empty picker is
                // opened.
                if (date1 != null && !date1.isEmpty()) {
                    datePicker.openPicker(date1);
                } else {
                    datePicker.initDatePicker();
                    datePicker.openDatePicker(v);
                }
                // The shared picker's callback is replaced on each tap, so a selection goes to the
                // row that was tapped last.
                datePicker.setOnDateSelectedListener(selectedDate -> {
                    // Handle the selected date
                    holder.binding.datePicker.setText(selectedDate);
                    // The row shows the picked text, while the item stores the JSON-format date
                    // and is flagged as selected.
                    String jsonDate1 = DateFormatter.DateConvertToJSON(selectedDate);
                    examScores.setExamdate(jsonDate1);
                    examScores.setSelected(true);
                });
            }
        });
        // Check if the card is saved
        if (examScores.getIssaved()) {
            // Set text color to grey
            holder.binding.datePicker.setTextColor(context.getResources().getColor(R.color.grey));
        } else {
            // Set text color to black
            holder.binding.datePicker.setTextColor(context.getResources().getColor(R.color.black));
        }
        // Watchers are detached before setText. On a reused holder, the old watchers still point
        // at the previous row's item, and setText would copy this row's values into it.
        holder.binding.markText.removeTextChangedListener(holder.markWatcher);
        holder.binding.remarkText.removeTextChangedListener(holder.remarkWatcher);
        holder.binding.markText.setText(examScores.getMarks());
        holder.binding.remarkText.setText(examScores.getRemarks());
        holder.binding.resultText.setText(examScores.getResult());

        // Check if the Card is saved
        if (examScores.getIssaved()) {
            // Set text color to grey
            holder.binding.markText.setTextColor(context.getResources().getColor(R.color.grey));
            // Disable the field if the card is saved
            holder.binding.markText.setEnabled(false);
        } else {
            // Set text color to black
            holder.binding.markText.setTextColor(context.getResources().getColor(R.color.black));
            // Enable the field if the card is not saved
            holder.binding.markText.setEnabled(true);

            // A fresh watcher is bound to this position's item. Saved rows get none, so their
            // fields never write back.
            holder.markWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No implementation needed
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // No implementation needed
                }

                @Override
                public void afterTextChanged(Editable s) {
                    examScores.setMarks(holder.binding.markText.getText().toString());
                }
            };
            // Attached only after setText, so filling the field does not trigger a write.
            holder.binding.markText.addTextChangedListener(holder.markWatcher);

        }
        // Check if the Card is saved
        if (examScores.getIssaved()) {
            // Set text color to grey
            holder.binding.remarkText.setTextColor(context.getResources().getColor(R.color.grey));

            // Disable the field if the card is saved
            holder.binding.remarkText.setEnabled(false);

        } else {
            // Set text color to black
            holder.binding.remarkText.setTextColor(context.getResources().getColor(R.color.black));

            // Enable the field if the card is not saved
            holder.binding.remarkText.setEnabled(true);
            // Same pattern as the marks watcher: created per bind, attached after the text is set,
            // and tracked in the holder so the next bind can remove it.
            holder.remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // No implementation needed
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // No implementation needed
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // This method will be called after text is changed
                    examScores.setRemarks(holder.binding.remarkText.getText().toString());
                }
            };
            holder.binding.remarkText.addTextChangedListener(holder.remarkWatcher);
        }

        // Check if the Card is saved
        if (examScores.getIssaved()) {
            // Set text color to grey
            holder.binding.resultText.setTextColor(context.getResources().getColor(R.color.grey));

            // Disable the field if the card is saved
            holder.binding.resultText.setEnabled(false);

            // An empty listener replaces any menu listener left by an earlier unsaved binding of
            // this reused holder.
            holder.binding.resultButton.setOnClickListener(v -> {
                // No action on button click if the card is saved
            });
        } else {
            // Set text color to black
            holder.binding.resultText.setTextColor(context.getResources().getColor(R.color.black));

            // Set onClickListener if the card is not saved
            holder.binding.resultButton.setOnClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenuInflater().inflate(R.menu.result_popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> {
                    holder.binding.resultText.setText(item.getTitle());
                    // The chosen menu item's title is stored as the result text.
                    examScores.setResult(Objects.requireNonNull(item.getTitle()).toString());
                    return true;
                });
                popupMenu.show();
            });
        }
    }
    @Override
    public int getItemCount() {
        return courseData.size();
    }
    /**
     * Holds the current watchers so a later bind can remove them before reuse.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerExamScoreBinding binding;
        TextWatcher markWatcher;
        TextWatcher remarkWatcher;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerExamScoreBinding.bind(itemView);
        }
    }

}
