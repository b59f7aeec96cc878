/*
 * Shows a month calendar in a seven-column grid, starting at today's date. selectedDate is the
 * shared state: setMonthView renders the header labels and a new CalenderAdapter from it. The
 * previous and next actions shift it by one month and re-render. onItemClick runs with this
 * activity passed to the adapter as its listener, and rewrites the day labels for a tapped cell.
 */
package com.ralvitix.vgld.ActivityClass;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvitix.vgld.AdapterClass.CustumCalenderAdapter.CalenderAdapter;
import com.ralvitix.vgld.Interface.CalenderInterface.OnItemClickListener;
import com.ralvitix.vgld.databinding.ActivityRecordBinding;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class RecordActivity extends AppCompatActivity implements OnItemClickListener {

    ActivityRecordBinding binding;
    private LocalDate selectedDate;
    String date,day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRecordBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        selectedDate=LocalDate.now();
        setMonthView();

        // onBackClick Action
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
    }

    private void setMonthView() {
        binding.date.setText(MonthYearDate(selectedDate));
        binding.todayDate.setText(selectedDate.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        String mYear = selectedDate.format(DateTimeFormatter.ofPattern("MMM-yyyy"));

        date = selectedDate.format(DateTimeFormatter.ofPattern("dd-MMM"));
        // Puts day and month on separate lines, turning a value such as 05-Mar into 05, a line
        // break, then Mar.
        day = date.replace('-','\n');
        binding.day.setText(day);
        ArrayList<String> days = dayInMonthArray(selectedDate);

        CalenderAdapter calenderAdapter = new CalenderAdapter(days,mYear,this,getApplicationContext());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this,7);
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setAdapter(calenderAdapter);
    }

    // 6 weeks x 7 days grid; cells outside the month are empty
    private ArrayList<String> dayInMonthArray(LocalDate selectedDate) {
        ArrayList<String> daysArray = new ArrayList<>();
        YearMonth yearMonth = YearMonth.from(selectedDate);

        int daysInMonth = yearMonth.lengthOfMonth();
        LocalDate firstOfMonth = selectedDate.withDayOfMonth(1);
        // getValue runs from Monday 1 to Sunday 7, and that many blanks lead the grid, so the
        // first column is Sunday. A month starting on Wednesday gets three blanks and day 1 at
        // i=4; with 31 days, day 31 falls at i=34 and blanks fill i=35 to 42. A Sunday start
        // leaves the whole first row blank, and even then 7+31=38 fits within the 42 cells.
        int dayOfWeek = firstOfMonth.getDayOfWeek().getValue();

        for (int i=1;i<=42;i++){
            if (i <= dayOfWeek || i>daysInMonth+dayOfWeek)
                daysArray.add("");
            else {
                daysArray.add(String.valueOf(i - dayOfWeek));
            }
        }

        return daysArray;
    }

    private String MonthYearDate(LocalDate selectedDate) {
        DateTimeFormatter formatter =DateTimeFormatter.ofPattern("MM-yyyy");
        return selectedDate.format(formatter);
    }

    @Override
    public void onItemClick(int position, String dayText) {
        if (!dayText.equals("")){
            String message = "SelectedDate "+ dayText;
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        // The date field is reused here to hold only the month abbreviation. The labels are
        // rewritten even for an empty cell; only the toast is skipped.
        date = selectedDate.format(DateTimeFormatter.ofPattern("MMM"));
        binding.day.setText(dayText+"\n"+date);
        binding.todayDate.setText(dayText+"-"+selectedDate.format(DateTimeFormatter.ofPattern("MM-yyyy")));
    }

    public void PreviousMonthAction(View view) {
        // minusMonths clamps to the last valid day, so day 31 moved into a 30-day month becomes
        // day 30. The grid itself always starts from day 1 of the resulting month.
        selectedDate= selectedDate.minusMonths(1);
        setMonthView();
    }

    public void NextMonthAction(View view) {
        selectedDate= selectedDate.plusMonths(1);
        setMonthView();
    }
}
