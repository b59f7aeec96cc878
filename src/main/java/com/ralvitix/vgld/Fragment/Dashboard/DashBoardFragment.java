package com.ralvitix.vgld.Fragment.Dashboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.ActivityClass.AuditAce.AuditAceActivity;
import com.ralvitix.vgld.ActivityClass.EBook.EBookActivity;
import com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport.SupportActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.HomeViewModel;
import com.ralvitix.vgld.ActivityClass.OrderPayment.OrderActivity;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.CarouselAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.CourseDialogAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.DashBoardAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.DashBoardAdapterHorizontal;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.ExamTrackerAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.LiveClassesAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.PracticeAdapter;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse.RegisterInCourse;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.CourseDataModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.Mycourse;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.Mycoursegroupdatum;
import com.ralvitix.vgld.Model.Fragment.DashBoard.CourseModel.course;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.BannerModel.BannerModel;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.DateSelection;
import com.ralvitix.vgld.Model.Fragment.DashBoard.Model.RecentlyVideosModel;
import com.ralvitix.vgld.Model.LiveClass.ScheduleLesson;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.Login.UserDataModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.NearestDateFinder;
import com.ralvitix.vgld.Utilities.NetworkDetection.NetworkUtil;
import com.ralvitix.vgld.databinding.FragmentDashBoardBinding;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardFragment extends Fragment {

    FragmentDashBoardBinding binding;

    DashBoardViewModel viewModelClass;

    // To initialize grid layout
    GridLayoutManager layoutManager;

    // When true the lectures tab is selected
    boolean isLectures = true;

    // Custom adapter for all course
    DashBoardAdapter adapter;

    BottomSheetDialog dialog, courseBottomDialog;

    // Store exam tracker detail;
    ExamTrackerAdapter examTrackerAdapter;

    MyPref preference;

    // Global variable for course data
    CourseDataModel courseDataModel;

    List<DateSelection> dateSelectionList;


    /**
     * Replaced whole by each banner response.
     */
    List<BannerModel> bannerList = new ArrayList<>();

    List<ImageView> dots;

    /**
     * Starts empty, so switching to Lectures before data arrives shows an empty grid instead of
     * failing.
     */
    List<Mycoursegroupdatum> myCourseGroupDataList = new ArrayList<>();

    HomeViewModel homeViewModel;

    boolean isLiveClass = false;

    List<String> tabs = new ArrayList<>();


    public DashBoardFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the activity's view model for the profile greeting. When the fragment is created
     * through the empty constructor, this stays null and no greeting is bound.
     */
    public DashBoardFragment(HomeViewModel homeViewModel) {
        this.homeViewModel = homeViewModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the course data survives configuration changes and is
        // re-delivered to the new view's observer.
        viewModelClass = new ViewModelProvider(this).get(DashBoardViewModel.class);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDashBoardBinding.inflate(inflater, container, false);


        // Set number of grid in recycler view
        layoutManager = new GridLayoutManager(getContext(), 2);
        binding.recycler.setLayoutManager(layoutManager);

        // To use custom pref
        preference = MyPref.getInstance(getContext());


        // Set initial segmented option
        binding.segmented.setInitialCheckedIndex(1);

        // Besides the banners, this also triggers the course fetch, so course data is requested
        // only while a network connection is available.
        callBannerApi();
        // To handle  UI listener/events
        setUiClicks();

        // Observer the live data for course list from viewModel Class
        viewModelClass.getData().observe(getViewLifecycleOwner(), courseDataModel -> {
            // Shares the latest course data through the app-wide controller, so other screens can
            // read it.
            AppController.getInstance().setCourses(courseDataModel);

            UserDataModel userLogin = MyPref.getInstance(requireActivity()).getUserProfile();

            // Initialize tabs list
            tabs = new ArrayList<>();

            // Call getRecentlyviewed videos
            callHorizontalApi();

            // Set data in global course data model
            this.courseDataModel = courseDataModel;

            // lectures is set as default
            tabs.add("Lectures");


            // Check if courses have live classes
            boolean isLiveClasses = !this.courseDataModel.getMyLiveClass().isEmpty();

            // check for practice
            boolean isPracticeAvailable = this.courseDataModel.getMycourses().stream()
                    .anyMatch(b -> b.isPractice());


            // check for class notes
            boolean isClassNotesAvailable = this.courseDataModel.getMycourses().stream()
                    .anyMatch(b -> b.isClassNotes());


            // Practice is shown only for a logged-in user whose package is not "CIA", when at
            // least one course offers practice and the profile's isPractice() is false.
            if (userLogin != null && userLogin.getPackage() != null &&
                    !userLogin.getPackage().equals("CIA") && isPracticeAvailable &&
                    !userLogin.isPractice())
                tabs.add("Practice");

            if (isClassNotesAvailable)
                tabs.add("Class Notes");

            if (isLiveClasses)
                tabs.add("Live Class");

            // The old buttons are removed first; initWithItems adds buttons, so a second emission
            // would otherwise show every tab twice.
            binding.segmented.removeAllViews();

            // Set tab in segmented button
            binding.segmented.initWithItems(buttonCount -> tabs);

            // Select first tab
            binding.segmented.check(binding.segmented.getChildAt(0).getId());

            myCourseGroupDataList = this.courseDataModel.getMycoursegroupdata();

            if (this.courseDataModel != null) {
                // Set course enrolled in UI;
                binding.courseEnrolled.setText(String.format(Locale.getDefault(), "%d Courses Enrolled", this.courseDataModel.getMycourses().size()));

                // Call adapter for the new data
                setCourseAdapter(myCourseGroupDataList);

                // Set time tracker for future event
                setTimeTracker(this.courseDataModel.getMycourses());

            } else {
                Log.d("DashBoard Fragment", "ViewModel data is null could not call adapter");
            }
        });

        // Observe recentlyViewed Videos Live Data from viewModel class
        viewModelClass.getRecentlyVideos().observe(getViewLifecycleOwner(), this::setHorizontalRecycler);

        // Get the profile detail from homeActivity
        if (homeViewModel != null)
            homeViewModel.getProfileLiveData().observe(getViewLifecycleOwner(), response -> {
                // The profile arrives as JSON and is re-parsed through its string form. A null
                // response or a null parse result leaves the greeting as it was.
                if (response != null) {
                    Gson gson = new Gson();
                    UserDataModel userRes = gson.fromJson(response.toString(), UserDataModel.class);

                    if (userRes != null) {
                        setUiData(userRes);
                    }
                }
            });

        return binding.getRoot();
    }

    private void bannerExternalLink(String externalLink) {
        Uri uri = Uri.parse(externalLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void callBannerApi() {
        if (NetworkUtil.isNetworkConnected(requireContext())) {

            // calls for mobile carousel banner
            ApiRequest.createObjectRequest(0, ApiDataUrl.GET_MOBILE_BANNER, response -> {
                // "Data" holds the banner list as a JSON string. When the key is absent the
                // carousel is left untouched.
                if (response.has("Data")) {
                    try {
                        String data = response.getString("Data");
                        Gson gson = new Gson();
                        ArrayList<BannerModel> carouselBanners = gson.fromJson(data, new TypeToken<List<BannerModel>>() {
                        }.getType());
                        appMobileBannerSetup(carouselBanners);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        // calls for courses banner
        if (NetworkUtil.isNetworkConnected(requireContext())) {
            setDataCourses();
            ApiRequest.createObjectRequest(0, ApiDataUrl.GET_BANNER_IMAGE, response -> {
                if (response.has("Data")) {
                    try {
                        String data = response.getString("Data");
                        Gson gson = new Gson();
                        bannerList = gson.fromJson(data, new TypeToken<List<BannerModel>>() {
                        }.getType());
                        setBannerImages(bannerList);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } else {
            CustomToastHelper.showCustomToast(getContext(), "Please check your internet connection and try again.");
        }
    }


    private void appMobileBannerSetup(ArrayList<BannerModel> bannerList) {

        // Implement the logic of set up banner
        if (bannerList == null || bannerList.isEmpty()) {
            binding.carouselCard.setVisibility(View.GONE);
        } else {
            binding.carouselCard.setVisibility(View.VISIBLE);
            CarouselAdapter carouselAdapter = new CarouselAdapter(requireContext(), bannerList, position -> {
                String externalLink = bannerList.get(position).getNavigateUrl();
                if (externalLink != null && !externalLink.isEmpty()){
                    try {
                        // Links without a web scheme open screens inside the app
                        if (!externalLink.contains("http") && !externalLink.contains("https")) {
                            if (externalLink.contains("registerInCourse")) {
                                startActivity(new Intent(requireContext(), RegisterInCourse.class));
                            } else if ( externalLink.contains("ebook") ){
                                startActivity(new Intent(requireContext(), EBookActivity.class));
                            } else if (externalLink.contains("auditAce")) {
                                startActivity(new Intent(requireContext(), AuditAceActivity.class));
                            } else if (externalLink.contains("myOrders")) {
                                startActivity(new Intent(requireContext(), OrderActivity.class));
                            } else if (externalLink.contains("support")) {
                                startActivity(new Intent(requireContext(), SupportActivity.class));
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(externalLink));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "appMobileBannerSetup: ",e );
                    }
                }

            });
            binding.carouselRecyclerview.setAdapter(carouselAdapter);
            binding.carouselRecyclerview.set3DItem(false);
            binding.carouselRecyclerview.setAlpha(false);
            binding.carouselRecyclerview.setInfinite(false);
            binding.carouselRecyclerview.setFlat(true);
            // Indicators are built to match the banner count, with the first dot active.
            setupIndicators(bannerList.size());
            setCurrentIndicator(0);
            binding.carouselRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int position = binding.carouselRecyclerview.getSelectedPosition();
                    setCurrentIndicator(position);
                }
            });

            autoScrollHandler = new Handler(Looper.getMainLooper());
            // Steps through the banners one per interval and wraps to the first after the last.
            // With 3 banners the order is 0, 1, 2, 0, and so on. The runnable re-posts itself, so
            // it runs until its callbacks are removed.
            autoScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (currentPosition >= bannerList.size()) {
                        currentPosition = 0;
                    }

                    binding.carouselRecyclerview.smoothScrollToPosition(currentPosition);
                    setCurrentIndicator(currentPosition);
                    currentPosition++;

                    autoScrollHandler.postDelayed(this, AUTO_SCROLL_INTERVAL);
                }
            };

            // Start auto-scroll
            autoScrollHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
        }

    }
    private Handler autoScrollHandler;
    Runnable autoScrollRunnable;
    /**
     * The delay between auto-scroll steps is 3000 ms.
     */
    private final int AUTO_SCROLL_INTERVAL = 3000; // 3 seconds
    private int currentPosition = 0;

    private void setupIndicators(int count) {
        dots = new ArrayList<>();
        binding.indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(requireContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes raw pixels, so the dot spacing is 8 px on each side whatever the
            // screen density.
            params.setMargins(8, 0, 8, 0);
            dot.setLayoutParams(params);
            dot.setImageResource(R.drawable.dot_inactive); // default inactive state
            binding.indicatorLayout.addView(dot);
            dots.add(dot);
        }
    }

    /**
     * Requires setupIndicators to have run, because dots is dereferenced. A position outside the
     * list leaves every dot inactive.
     */
    private void setCurrentIndicator(int position) {
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                dots.get(i).setImageResource(R.drawable.dot_active);
            } else {
                dots.get(i).setImageResource(R.drawable.dot_inactive);
            }
        }
    }

    private void setBannerImages(List<BannerModel> bannerModels) {
        if (bannerModels == null || bannerModels.isEmpty()) {
            return;
        }
        for (int i = 0; i < bannerModels.size(); i++) {
            String externalLink = null;
            String internalLink = null;

            // An external link takes precedence over an internal one. Both getters are
            // dereferenced directly, so every banner must supply non-null link strings.
            if (!bannerModels.get(i).getExternallink().isEmpty()) {
                externalLink = bannerModels.get(i).getExternallink();
            } else if (!bannerModels.get(i).getInternallink().isEmpty()) {
                internalLink = bannerModels.get(i).getInternallink();
            }

            // Banners without an image are skipped entirely, links included.
            if (bannerModels.get(i).getImage() == null || bannerModels.get(i).getImage().isEmpty()) {
                continue;
            }
            // Only the "top", "bottom" and "center" types are placed. A later banner of the same
            // type replaces the earlier image and click handler. The only internal link acted on
            // is "addcourse".
            switch (bannerModels.get(i).getType()) {
                case "top":
                    Picasso.get().load(bannerModels.get(i).getImage()).into(binding.bannerTopImage);
                    binding.constraintTopLayout.setVisibility(View.VISIBLE);
                    // Copies into fresh locals so the lambda can capture them; externalLink and
                    // internalLink are reassigned in the loop, so they cannot be captured
                    // directly.
                    String finalExternalLink = externalLink;
                    String finalInternalLink = internalLink;
                    binding.bannerTopImage.setOnClickListener(v -> {
                        if (finalExternalLink != null && !finalExternalLink.isEmpty()) {
                            bannerExternalLink(finalExternalLink);
                        }
                        if (finalInternalLink != null && !finalInternalLink.isEmpty()) {
                            if (finalInternalLink.equals("addcourse")) {
                                Intent intent = new Intent(requireContext(), RegisterInCourse.class);
                                startActivity(intent);
                            }
                        }
                    });
                    break;

                case "bottom":
                    Picasso.get().load(bannerModels.get(i).getImage()).into(binding.BannerBottomImage);
                    binding.BannerBottomImage.setVisibility(View.VISIBLE);
                    String finalExternalLink1 = externalLink;
                    String finalInternalLink1 = internalLink;
                    binding.BannerBottomImage.setOnClickListener(v -> {
                        if (finalExternalLink1 != null && !finalExternalLink1.isEmpty()) {
                            bannerExternalLink(finalExternalLink1);
                        }
                        if (finalInternalLink1 != null && !finalInternalLink1.isEmpty()) {
                            if (finalInternalLink1.equals("addcourse")) {
                                Intent intent = new Intent(requireContext(), RegisterInCourse.class);
                                startActivity(intent);
                            }
                        }
                    });
                    break;

                case "center":
                    Picasso.get().load(bannerModels.get(i).getImage()).into(binding.BannerCenterImage);
                    binding.constraintCenterLayout.setVisibility(View.VISIBLE);
                    String finalExternalLink2 = externalLink;
                    String finalInternalLink2 = internalLink;
                    binding.BannerCenterImage.setOnClickListener(v -> {
                        if (finalExternalLink2 != null && !finalExternalLink2.isEmpty()) {
                            bannerExternalLink(finalExternalLink2);
                        }
                        if (finalInternalLink2 != null && !finalInternalLink2.isEmpty()) {
                            if (finalInternalLink2.equals("addcourse")) {
                                Intent intent = new Intent(requireContext(), RegisterInCourse.class);
                                startActivity(intent);
                            }
                        }
                    });
                    break;
            }
        }

    }

    private void callHorizontalApi() {
        // Call getRecentlyviewed video api
        viewModelClass.getRecentlyViewedVideos(getActivity(), null);
    }

    private void setUiClicks() {

        // Click on close icon to close top banner
        binding.topCloseImage.setOnClickListener(v -> binding.constraintTopLayout.setVisibility(View.GONE));
        binding.closeImage.setOnClickListener(v -> binding.constraintCenterLayout.setVisibility(View.GONE));

        // Click on register option navigate to register course
        binding.registerInCourse.setOnClickListener(v -> startActivity(new Intent(getContext(), RegisterInCourse.class)));

        // Open the exam tracker dialog
        binding.editExamTracker.setOnClickListener(v -> openBottomPopup());

        binding.segmented.onSegmentChecked((selectIndex, selectedTab) -> {

            // Get selected tab text
            CharSequence selectedTabTitle = selectedTab.getText();
            // Both flags are reset first, so only the branch for the chosen tab turns one back on.
            isLectures = false;
            isLiveClass = false;

            if (Objects.equals(selectedTabTitle, "Lectures")) {
                // Check if selected tab title equal to lectures
                // Used to switch between lectures and other tags means practice and audit ace etc
                isLectures = true;

                // If lectures make exam tracker view visible and set adapter
                binding.examTracker.setVisibility(View.VISIBLE);

                // isLectures is set before the adapter is built because DashBoardAdapter takes the
                // flag at construction. Class Notes reuses the same grid with the flag left false.
                setCourseAdapter(myCourseGroupDataList);
                binding.recycler.setAdapter(adapter);
            } else if (Objects.equals(selectedTabTitle, "Practice") ||
                    Objects.equals(selectedTabTitle, "AUDIT ACE")) {

                // If practice or ace clicked and call practice list
                setPracticeList();
            } else if (Objects.equals(selectedTabTitle, "Class Notes")) {

                // If class notes make exam tracker view visible and set adapter
                binding.examTracker.setVisibility(View.VISIBLE);
                setCourseAdapter(myCourseGroupDataList);
                binding.recycler.setAdapter(adapter);
            } else if (Objects.equals(selectedTabTitle, "Live Class")) {
                // Show live classes and hide exam tracker
                isLiveClass = true;
                binding.examTracker.setVisibility(View.GONE);
                setLiveClassAdapter();
            }

            // The listener's interface expects a return value; null is returned because nothing
            // uses it.
            return null;
        });
    }


    // This method used for get practice of current user
    private void setPracticeList() {
        // Create temporary list
        List<course> practiceCourses = new ArrayList<>();

        // Check if courseData is not null
        if (courseDataModel != null) {

            // Get course list from model
            List<course> myCourses = courseDataModel.getMycourses();

                // Iterate list to find practice
                for (int i = 0; i < myCourses.size(); i++) {

                    // Hide exam tracker for practice
                    binding.examTracker.setVisibility(View.GONE);

                    // Check if course.ispractice return true
                    if (myCourses.get(i).isPractice()) {
                        // Add to temp list
                        practiceCourses.add(myCourses.get(i));
                    }
                }

                // Call the adapter
                PracticeAdapter practiceAdapter = new PracticeAdapter(practiceCourses, getContext());
                binding.recycler.setAdapter(practiceAdapter);
        }

    }

    /**
     * This method is used to set the recycler view for recently view videos. it displays the latest videos watched by the user.
     * @param recentlyLessonModels is list of recently watched videos by the user. This list is used to populate the recycler view. If the list is null or empty,
     *                             nothing is changed.
     */
    private void setHorizontalRecycler(List<RecentlyVideosModel> recentlyLessonModels) {

        // Check for null or empty
        if (recentlyLessonModels != null && !recentlyLessonModels.isEmpty()) {

            // Show text
            binding.text.setVisibility(View.VISIBLE);

            // Set the recycler view to be visible
            binding.recycler2.setVisibility(View.VISIBLE);

            // Set the layout manager to horizontal
            LinearLayoutManager HorizontalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.recycler2.setLayoutManager(HorizontalLayout);

            // Initialize the custom adapter
            DashBoardAdapterHorizontal horizontalAdapter = new DashBoardAdapterHorizontal(recentlyLessonModels, requireContext());

            // Set the adapter to the recycler view
            binding.recycler2.setAdapter(horizontalAdapter);
        }
    }


    // Shows the live classes list
    private void setLiveClassAdapter(){
        // Reached only from the Live Class tab. That tab exists only after course data has loaded
        // with a non-empty live class list, so courseDataModel is set here.
        List<ScheduleLesson> dataList = courseDataModel.getMyLiveClass();

        LiveClassesAdapter liveClassesAdapter = new LiveClassesAdapter(requireActivity(), dataList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setAdapter(liveClassesAdapter);
    }



    /**
     * This method Initialize the Grid Layout Manager to set the Courses list.
     * Set the adapter for the recycler view
     * This method take param as myCourseGroupDataList is data of all particular course list
     *
     * @param myCourseGroupDataList List of Particular Courses.
     */
    private void setCourseAdapter(List<Mycoursegroupdatum> myCourseGroupDataList) {

        // Call custom adapter
        adapter = new DashBoardAdapter(myCourseGroupDataList, getContext(), position -> {
            // The click position indexes the list passed to this call, not the field, so the
            // dialog always reads from the data the adapter was built with.
            openCourseDialog(myCourseGroupDataList.get(position).getMycourses());

        }, isLectures);
        layoutManager = new GridLayoutManager(getContext(), 2);
        binding.recycler.setLayoutManager(layoutManager);
        // A new two-column grid manager is set on each call, which restores the grid after the
        // live class tab switched the list to a linear layout.
        binding.recycler.setAdapter(adapter);

    }

    /**
     * This method is used to open the course details dialog. It initializes the dialog with the course data and displays it.
     * @param myCourses This list contains the courses data. The data is used to populate the adapter list in order to show the course details in the dialog.
     */
    private void openCourseDialog(List<Mycourse> myCourses) {
        courseBottomDialog = new BottomSheetDialog(requireActivity(), R.style.bottomSheetDialogTheme);

        courseBottomDialog.setContentView(R.layout.bottomview_layout);
        RecyclerView recyclerView = courseBottomDialog.findViewById(R.id.recycler);

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(flexboxLayoutManager);

        CourseDialogAdapter dialogAdapter = new CourseDialogAdapter(requireContext(), myCourses, position -> courseBottomDialog.dismiss(), isLectures);
        recyclerView.setAdapter(dialogAdapter);
        courseBottomDialog.show();
    }


    /**
     * This method is used to set the time tracker for the courses. It finds the nearest exam date and sets the timer for the corresponding course.
     * If no date is found, the timer is not set.
     * @param courseList This list contains the courses data. The data is used to find the nearest date and set the timer.
     */
    private void setTimeTracker(List<course> courseList) {
        // Find nearest date
        Long nearestDate = NearestDateFinder.findNearestDate(courseList);


        if (nearestDate != null) {
            // Exam dates are parsed as local time in this pattern, with no zone or fraction part.
            // A date that does not parse throws out of the loop as a RuntimeException.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            for (course course : courseList) {
                try {
                    if (course.getExamdate() != null && !course.getExamdate().isEmpty()) {
                        Date todayFutureDate = sdf.parse(course.getExamdate());
                        if (todayFutureDate != null && todayFutureDate.getTime() == nearestDate) {
                            // Courses match only when their parsed date equals nearestDate to the
                            // millisecond. If several courses share that date, each one restarts
                            // the timer, so the title shown is the last match in list order.
                            setTimer(nearestDate, course.getTitle());
                        }
                    }
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }


    /**
     * This method opens a bottom sheet dialog with a list of exam trackers. It also handles the case
     * when the course data is null or empty. The dialog can be closed by clicking the close icon.
     */
    private void openBottomPopup() {
        // Initialize the bottom sheet dialog
        dialog = new BottomSheetDialog(requireActivity(), R.style.bottomSheetDialogTheme);

        // Set the content view of the bottom sheet dialog
        dialog.setContentView(R.layout.exam_tracker_dialog);

        // Initialize the recycler view in the bottom sheet dialog
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // Check if the recycler view is not null
        if (recyclerView != null) {
            // Set the layout manager to the recycler view
            recyclerView.setLayoutManager(layoutManager);
            // With no course data the list stays empty, but the dialog still opens and can be
            // closed.
            if (courseDataModel != null && courseDataModel.getMycourses() != null && !courseDataModel.getMycourses().isEmpty()) {
                // Initialize the adapter for the recycler view
                examTrackerAdapter = new ExamTrackerAdapter(courseDataModel.getMycourses(), getContext(), getActivity());

                // Set the adapter to the recycler view
                recyclerView.setAdapter(examTrackerAdapter);
            }
        }

        ImageView closeIcon = dialog.findViewById(R.id.close);
        // Set click listener on the close icon
        if (closeIcon != null) closeIcon.setOnClickListener(v -> dialog.dismiss());

        // Set click listener on the save button
        MaterialButton save_button = dialog.findViewById(R.id.save_button);
        if (save_button != null)
            save_button.setOnClickListener(v -> {
                try {
                    saveExamTrack();
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            });

        dialog.show();
    }

    /**
     * The selections are matched to courses by index, so entry i of the adapter's list must belong
     * to course i of getMycourses(). Only selected entries are sent, each as one object such as
     * {"userincourseid": 12, "examdate": <the chosen date string>}. An id that is not numeric
     * makes Integer.parseInt throw NumberFormatException.
     */
    private void saveExamTrack() throws JSONException {
        // Initialize the list of selected dates
        if (examTrackerAdapter != null)
            dateSelectionList = examTrackerAdapter.getDateSelectedList();
        else dateSelectionList = new ArrayList<>();

        // Constant URL for updating exam tracker
        String url = ApiDataUrl.EXAM_TRACKER;


        // Create a JSONArray to hold the course IDs and dates
        JSONArray courseIdsArray = new JSONArray();
        for (int i = 0; i < dateSelectionList.size(); i++) {
            // Check if the date is selected
            if (dateSelectionList.get(i).isSelected()) {
                // Update the exam date of the corresponding course
                if (courseDataModel.getMycourses() != null && !courseDataModel.getMycourses().isEmpty()) {
                    // The local course is updated before the post, so the setTimeTracker call at
                    // the end counts down to the new date without waiting for the server.
                    courseDataModel.getMycourses().get(i).setExamdate(dateSelectionList.get(i).getDate());
                }

                    JSONObject courseObject = new JSONObject();
                    courseObject.put("userincourseid", Integer.parseInt(dateSelectionList.get(i).getId()));
                    courseObject.put("examdate", dateSelectionList.get(i).getDate());

                courseIdsArray.put(courseObject);
            }

        }

        // Call the API to update the exam tracker
        viewModelClass.postExamTrackerDate(1, url, courseIdsArray, getActivity());
        // Dismiss the dialog
        dialog.dismiss();

        // Set the time tracker for the updated exam dates
        setTimeTracker(courseDataModel.getMycourses());
    }


    // Countdown Time Tracker Code
    private CountDownTimer countdownTimer;

    /**
     * Only one countdown runs at a time, because any earlier timer is cancelled before a new one
     * starts. When the target time is already past, the duration is zero or negative and the timer
     * finishes right away, showing the finish toast with no ticks. Ticks arrive every 1000 ms.
     */
    public void setTimer(Long nearestDate, String title) {
        // Cancel any existing timer
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        long targetTime = nearestDate;
        long currentTime = System.currentTimeMillis();
        long timeDifference = targetTime - currentTime;
        binding.startText.setText(title);

        countdownTimer = new CountDownTimer(timeDifference, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Calculate remaining days, hours, minutes, and seconds
                long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hours = (millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long minutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                long seconds = (millisUntilFinished % (60 * 1000)) / 1000;

                // Update the views
                binding.day.setText(String.format("%dD", days));
                binding.hour.setText(String.format("%dH", hours));
                binding.minute.setText(String.format("%dM", minutes));
                binding.second.setText(String.format("%dS", seconds));
            }

            @Override
            public void onFinish() {
                // Handle countdown finish
                CustomToastHelper.showCustomToast(getContext(), "Countdown finished!");
            }
        }.start();
    }

    /**
     * Builds the greeting from whichever names are present. "Ann" and "Lee" give "Welcome, Ann
     * Lee!". With no names the result is "Welcome, !", and with only a last name it is "Welcome,
     * Lee!" with two spaces.
     */
    private void setUiData(UserDataModel response) {
        StringBuilder userName = new StringBuilder("Welcome, ");

        if (response.getFirstname() != null && !response.getFirstname().isEmpty()) {
            userName.append(response.getFirstname());

        }
        if (response.getLastname() != null && !response.getLastname().isEmpty()) {
            userName.append(" ");
            userName.append(response.getLastname());
        }

        userName.append("!");
        binding.nameField.setText(userName.toString());
    }

    // get all data courses
    private void setDataCourses() {
        // Calls api for particular course
        viewModelClass.fetchCourseData(0, ApiDataUrl.GET_MY_COURSE, getActivity());
    }

    @Override
    public void onDestroyView() {
        // Ticks write into views held by binding, so the timer must stop with the view. Clearing
        // the field keeps the next setTimer from cancelling a timer that has already been dropped.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting auto-scroll runnable so it no longer touches the carousel after
        // the fragment is gone.
        if (autoScrollHandler != null && autoScrollRunnable != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

}
