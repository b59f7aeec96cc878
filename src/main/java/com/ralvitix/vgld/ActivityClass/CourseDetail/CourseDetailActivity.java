/*
 * Shows a course's curriculum and progress. onCreate reads the course name, url, progress and
 * practice id from the intent and fills the header. It then requests course details from the
 * endpoint chosen in callCourseDetailApi and observes ViewModelClass for the reply. A successful
 * reply records the lock flag and saves the Data string to MyPref; getGsonModel reads it back as a
 * list for an ExpandParentChildRecyclerAdapter. Rows report downloads through DownloadCallback and
 * descriptions through showBottomSheet.
 */
package com.ralvitix.vgld.ActivityClass.CourseDetail;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvitix.vgld.ActivityClass.CourseDetail.Adapter.ExpandParentChildRecyclerAdapter;
import com.ralvitix.vgld.ActivityClass.CourseVideo.Utils;
import com.ralvitix.vgld.ActivityClass.Practice.PracticeInstruction.PracticeInstructionActivity;
import com.ralvitix.vgld.HelperClass.ViewModel.ViewModelClass;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.DataEpandModel.Item;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.DownloadDocumentFile;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.NetworkDetection.NetworkUtil;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityCourseDetailBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class CourseDetailActivity extends AppCompatActivity {

    ActivityCourseDetailBinding binding;
    ViewModelClass viewModelClass;
    ArrayList<Item> arrayList;
    ExpandParentChildRecyclerAdapter adapter;
    String title, url;
    int progress, practiceId;
    ProgressDialogClass dialogClass;
    /**
     * Lock flag from the latest reply; getGsonModel passes it to the adapter, so it must be set
     * before setAdapterWithGson runs.
     */
    boolean isLocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCourseDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        arrayList = new ArrayList<>();
        dialogClass = new ProgressDialogClass(CourseDetailActivity.this);

        title = getIntent().getStringExtra("CourseName");
        url = getIntent().getStringExtra("url");
        progress = getIntent().getIntExtra("Progress", 0);
        practiceId = getIntent().getIntExtra("id", 0);
        // The practice button stays visible only when the IsPractice extra is true; a missing
        // extra counts as false.
        if (!getIntent().getBooleanExtra("IsPractice", false)) {
            binding.practice.setVisibility(View.GONE);
        }

        viewModelClass = new ViewModelProvider(this).get(ViewModelClass.class);
        setUI();
        buttonListeners();
        callCourseDetailApi();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);
        viewModelClass.getData().observe(CourseDetailActivity.this, response -> {
            // The progress dialog shown by callCourseDetailApi is closed on every reply, whatever
            // its code.
            dialogClass.dismissDialog();
            Log.d("Video Record", "" + response);
            try {
                int Res_Code = response.getInt("ResponseCode");
                // Code 100 is handled as success, and 401 or 403 goes to
                // AppController.invalidateUser. Any other code shows the server's ResponseMessage.
                if (Res_Code == 100) {
                    // parseBoolean returns true only for the text "true" in any letter case, so
                    // any other islocked value is treated as unlocked.
                    isLocked = Boolean.parseBoolean(response.getJSONObject("Details").getString("islocked"));
                    String info = response.getString("Data");
                    // Data is saved as raw text and parsed later by getCourseDetailsList, so
                    // saving must come before setAdapterWithGson.
                    MyPref.getInstance(getApplicationContext()).saveCourseDetail(info);
                    setAdapterWithGson();
                } else if (Res_Code == 403 || Res_Code == 401) {
                    AppController.getInstance().invalidateUser();
                } else {
                    String res_Msg = response.getString("ResponseMessage");
                    Toast.makeText(getApplicationContext(), "" + res_Msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });

        viewModelClass.getInternetError().observe(CourseDetailActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String error) {
                // Network errors from the view model only close the progress dialog; the error
                // text is not shown.
                dialogClass.dismissDialog();
            }
        });
    }

    private void setUI() {
        // The title is set only when non-empty; otherwise the layout's own text stays.
        if (!title.isEmpty()) {
            binding.title.setText(title);
        }
        binding.progressBar.setProgress(progress);
        binding.percentage.setText(String.format(Locale.getDefault(), "%d%%", progress)); // %% is used to print a percentage sign
    }

    private void buttonListeners() {
        binding.back.setOnClickListener(view -> onBackPressed());
        binding.practice.setOnClickListener(view -> {
            // Passes on the same id, name and url this screen received to the practice
            // instructions.
            Intent intent = new Intent(CourseDetailActivity.this, PracticeInstructionActivity.class);
            intent.putExtra("id", practiceId);
            intent.putExtra("CourseName", title);
            intent.putExtra("url", url);
            startActivity(intent);
        });
    }


    private void setAdapterWithGson() {
        getGsonModel();
    }

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. The callback receives one entry per requested permission and shows a toast if any
     * was denied.
     */
    ActivityResultLauncher<String[]> requestCameraStoragePermission = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            isGranted -> {
                if (isGranted.containsValue(false)) {
                    Toast.makeText(CourseDetailActivity.this, "Permissions Required. App requires permissions " +
                            "to access your storage to save files. Check your settings to enable the app permissions." +
                            "Permissions Required. App requires permissions to access your camera &amp; storage. Check " +
                            "your settings to enable the app permissions.", Toast.LENGTH_SHORT).show();
                }
            }
    );

    private void getGsonModel() {
        // Reads back the list saved from the last successful reply. If it is null or empty, a
        // notice is shown and the recycler is left without an adapter.
        List list = MyPref.getInstance(getApplicationContext()).getCourseDetailsList();
        if (list == null || list.isEmpty()) {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Class notes are not available.");
            return;
        }
        // The adapter gets the application context and this activity separately, plus the lock
        // flag and two callbacks. Downloads go to a new DownloadDocumentFile bound to this
        // activity, and descriptions go to showBottomSheet.
        adapter = new ExpandParentChildRecyclerAdapter(getApplicationContext(), list, CourseDetailActivity.this,
                isLocked, new DownloadCallback() {
            @Override
            public void onDownloadClick(String url, String fileName) {
                DownloadDocumentFile downloadDocumentFile = new DownloadDocumentFile(CourseDetailActivity.this);
                downloadDocumentFile.downloadFile(url, fileName);
            }
        }, CourseDetailActivity.this::showBottomSheet);
        binding.recycler.setAdapter(adapter);
    }

    private void showBottomSheet(String description) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(CourseDetailActivity.this, R.style.bottomSheetDialogTheme);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.lesson_summary, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        // Outside touches and the back key are both disabled, so only the close button dismisses
        // the sheet.
        bottomSheetDialog.setCanceledOnTouchOutside(false);
        bottomSheetDialog.setCancelable(false);

        // BottomSheetDialog wraps the inflated view in its own container, so the behaviour is
        // taken from the view's parent. This only works after setContentView.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(((View) bottomSheetView.getParent()));
        int screenHeight = (Resources.getSystem().getDisplayMetrics().heightPixels);
        // The sheet stops 300 pixels short of the full display height; on a 2400 px display it can
        // be at most 2100 px tall.
        int maxHeight = screenHeight - 300;
        bottomSheetBehavior.setMaxHeight(maxHeight);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Keep the sheet fully expanded whatever the user does
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        TextView lessonSummaryContent = bottomSheetView.findViewById(R.id.lessonContent);
        // The description is treated as HTML and rendered through Utils.htmlAttributedString.
        lessonSummaryContent.setText(Utils.htmlAttributedString(getApplicationContext(), description));
        ImageView closeButton = bottomSheetView.findViewById(R.id.close);
        closeButton.setOnClickListener(view -> bottomSheetDialog.dismiss());

        bottomSheetDialog.show();
    }

    private void callCourseDetailApi() {
        if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
            // The CourseSelect extra defaults to true, which selects courseDetail; only an
            // explicit false selects COURSE_RESOURCE. Both append the course url saved in MyPref.
            String endpoint = getIntent().getBooleanExtra("CourseSelect", true)
                    ? ApiDataUrl.courseDetail + MyPref.getInstance(getApplicationContext()).fetchCourseUrl()
                    : ApiDataUrl.COURSE_RESOURCE + MyPref.getInstance(getApplicationContext()).fetchCourseUrl();
            viewModelClass.fetchData(0, endpoint, null);
            // The dialog is built only when a request is sent. Without a connection, a toast is
            // shown and no request is made.
            dialogClass.buildDialog();
        } else {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Please check your internet connection and try again.");
        }
    }
}
