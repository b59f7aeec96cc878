/*
 * Lists courses with one exam date each and lets the user pick a new date per row through a single
 * shared DatePicker. Two lists run parallel to courseData by index. dateSelections holds the
 * JSON-form date, the user-in-course id and the selected flag, and getDateSelectedList hands it
 * back. shownDates holds the text displayed in each row. Both lists are filled lazily by
 * fillSelections, which binding and getDateSelectedList each call before reading them.
 */
package com.ralvitix.vgld.Fragment.Dashboard.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.course;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.DateSelection;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.Utilities.DatePicker;
import com.ralvitix.vgld.databinding.RecyclerExamTrackerBinding;

import java.util.ArrayList;
import java.util.List;

public class ExamTrackerAdapter extends RecyclerView.Adapter<ExamTrackerAdapter.ViewHolder>{
    List<course> courseData;
    Context context;
    DatePicker datePicker;
    /**
     * This list is only ever appended to, so entry i stays paired with the course that sat at
     * index i when the entry was created.
     */
    List<DateSelection> dateSelections = new ArrayList<>();
    private final List<String> shownDates = new ArrayList<>();

    public ExamTrackerAdapter(List<course> courseData, Context context, Activity activity) {
        this.courseData = courseData;
        this.context = context;
        this.datePicker = new DatePicker(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_exam_tracker, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.binding.courseText.setText(courseData.get(position).getTitle());
        fillSelections();
        // The row reads shownDates rather than the model, so a date picked earlier survives when
        // the row is rebound.
        holder.binding.datePicker.setText(shownDates.get(position));


        holder.binding.dateSelect.setOnClickListener(v -> {
            String date1 = dateSelections.get(position).getDate();
            if (date1 != null && !date1.isEmpty()) {
                // Date is available, open the picker with the date string
                datePicker.openPicker(date1);
            } else {
                // No date available, open an empty date picker
                datePicker.initDatePicker();
                datePicker.openDatePicker(v);
            }
            // All rows share one picker, and its listener is replaced on every click, so a
            // selected date goes to the row that was clicked last.
            datePicker.setOnDateSelectedListener(selectedDate -> {
                // Handle the selected date
                holder.binding.datePicker.setText(selectedDate);
                // The display text keeps the picker's format, while the selection stores the JSON
                // form and is flagged as selected.
                shownDates.set(position, selectedDate);
                String jsonDate = DateFormatter.DateConvertToJSON(selectedDate);
                dateSelections.get(position).setDate(jsonDate);
                dateSelections.get(position).setSelected(true);
            });
        });
    }

    public List<DateSelection> getDateSelectedList() {
        fillSelections();
        return dateSelections;
    }

    private void fillSelections() {
        // Adds one entry for each course not yet covered. With 3 courses and 1 existing entry, the
        // loop adds entries for indices 1 and 2; with none missing, it does nothing.
        while (dateSelections.size() < courseData.size()) {
            course item = courseData.get(dateSelections.size());
            String examDate = item.getExamdate();
            // No exam date yet, keep an empty selection for this course
            String formattedDate = examDate != null ? DateFormatter.convertDate(examDate) : "";
            // The user-in-course id is stored as a string. The initial date is the converted
            // display form, or empty when the course has no exam date.
            dateSelections.add(new DateSelection(formattedDate, "" + item.getUserincourseid(), false));
            shownDates.add(formattedDate);
        }
    }

    @Override
    public int getItemCount() {
        return courseData.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerExamTrackerBinding binding;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = RecyclerExamTrackerBinding.bind(itemView);

        }

    }
}
