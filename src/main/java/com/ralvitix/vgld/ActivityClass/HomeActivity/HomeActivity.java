/*
 * Runs the app's home screen after sign-in: it starts the profile fetch through HomeViewModel,
 * checks for app updates in two ways, wires the bottom navigation and side drawer, and registers
 * for push messaging. The profile result drives most of the screen: each emission rebuilds the
 * drawer entries, refreshes the header and may open the exam survey sheet, then posts the
 * messaging token if it changed. Drawer entries carry fixed position codes that onClickedItem maps
 * to actions, while bottom navigation swaps fragments in binding.container. The exam survey sheet
 * is split across calls: openExamSurveyDialog creates surveyDialog and recyclerView, setExamSurvey
 * fills them when the view model delivers the question, and the confirmation LiveData closes the
 * sheet.
 */
package com.ralvitix.vgld.ActivityClass.HomeActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.common.collect.Lists;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.ActivityClass.AuditAce.AuditAceActivity;
import com.ralvitix.vgld.ActivityClass.EBook.EBookActivity;
import com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport.SupportActivity;
import com.ralvitix.vgld.ActivityClass.HomeActivity.Adapter.ExamOptionAdapter;
import com.ralvitix.vgld.ActivityClass.HomeActivity.Adapter.SideBarAdapter;
import com.ralvitix.vgld.ActivityClass.NotificationActivity;
import com.ralvitix.vgld.ActivityClass.OrderPayment.OrderActivity;
import com.ralvitix.vgld.ActivityClass.download.DownloadedVideosActivity;
import com.ralvitix.vgld.ActivityClass.networking.ApiRequest;
import com.ralvitix.vgld.ActivityClass.upcoming.UpcomingBatchActivity;
import com.ralvitix.vgld.Fragment.Dashboard.Adapter.ExamScoreAdapter;
import com.ralvitix.vgld.Fragment.Dashboard.DashBoardFragment;
import com.ralvitix.vgld.Fragment.OrderList.OrderListFragment;
import com.ralvitix.vgld.Fragment.Profile.ProfileFragment;
import com.ralvitix.vgld.Fragment.RegisterCourse.RegisterInCourseFragment;
import com.ralvitix.vgld.Model.Activity.Home.ElementModel;
import com.ralvitix.vgld.Model.Activity.Home.ExamModel;
import com.ralvitix.vgld.Model.Activity.Home.GetExamConfirmationModel;
import com.ralvitix.vgld.Model.ExamScore.ModelExamScore;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.Login.UserDataModel;
import com.ralvitix.vgld.Model.network.appUpdate.AppUpdateData;
import com.ralvitix.vgld.Model.network.appUpdate.AppUpdateResponse;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.DialogClass;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.Utilities.Support;
import com.ralvitix.vgld.databinding.ActivityHomeBinding;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements SideMenuClickListener {
    /**
     * Log tag for this screen's messages.
     */
    String TAG = "HomeActivity";
    HomeViewModel viewModelClass;
    /**
     * Side drawer entries; cleared and refilled by setDrawerItems and passed to a new
     * SideBarAdapter on each rebuild.
     */
    List<ElementModel> list = new ArrayList<>();
    MyPref preferences;
    ActivityHomeBinding binding;
    /**
     * Id of the latest exam confirmation question, kept so the option click handler can build its
     * post URL.
     */
    int examConfirmationId;
    /**
     * Filled asynchronously by firebaseTokenGenerate and read when the profile arrives; it stays
     * null until the token listener fires.
     */
    String firebaseToken;
    /**
     * One dashboard instance, created with the shared view model and reused by the Home buttons
     * instead of being recreated.
     */
    DashBoardFragment dashBoardFragment;
    /**
     * Created by openExamSurveyDialog and later read by setExamSurvey and the confirmation
     * observer.
     */
    BottomSheetDialog surveyDialog;
    /**
     * Recycler inside surveyDialog, looked up when the sheet is created and filled with exam
     * options by setExamSurvey.
     */
    RecyclerView recyclerView;
    /**
     * Shared by the exam score requests, which pass it to ApiRequest; the score callback dismisses
     * it.
     */
    ProgressDialogClass progressDialogClass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Scoped to this activity, so the same view model instance is shared with
        // DashBoardFragment and survives configuration changes.
        viewModelClass = new ViewModelProvider(this).get(HomeViewModel.class);
        preferences = MyPref.getInstance(getApplicationContext());
        progressDialogClass = new ProgressDialogClass(this);
        setData();
    }

    private void setData() {
        // The profile request starts first; setupObserver registers the observers that react to
        // its result.
        GetDataFromApi();
        // Runs the Play in-app update check and the server version check.
        checkUpdateSetup();
        setupNavigationBar();
        setupObserver();
        setUiClicks();
        firebaseTokenGenerate();
        getNotificationPermission();
        getAccessToken();
    }

    private void firebaseTokenGenerate() {
        // Only the success listener is attached, so on failure firebaseToken stays null and
        // callFirebaseApi skips the token post.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            this.firebaseToken = token;
        });
    }

    private void getAccessToken() {
        // Runs on a separate thread because refreshing credentials does network I/O, which Android
        // forbids on the main thread.
        new Thread(() -> {
            try {
                // Credentials are read from a raw resource and scoped to the cloud-platform scope;
                // the refreshed result is only reflected in the log.
                GoogleCredentials googleCredentials = GoogleCredentials.fromStream(getResources().openRawResource(R.raw.vgld)).createScoped(
                        Lists.newArrayList(Collections.singleton(
                                "https://www.googleapis.com/auth/cloud-platform")));
                googleCredentials.refresh();
                Log.d("TAG", "getAccessToken: token refreshed");
            } catch (Exception e) {
                Log.e("TAG", "run: ", e);
            }
        }).start();
    }

    public void getNotificationPermission() {
        try {
            // POST_NOTIFICATIONS is a runtime permission from API 33 onward, hence the check for
            // SDK versions above 32; any exception from the request is swallowed.
            if (Build.VERSION.SDK_INT > 32) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 323);
            }
        } catch (Exception ignored) {
        }

        // The notification icon handler is attached here rather than in setUiClicks.
        binding.notificationIcon.setOnClickListener(v -> {
            startActivity(new Intent(HomeActivity.this, NotificationActivity.class));
        });
    }

    private void setUiClicks() {
        binding.makePhoneCall.setOnClickListener(v -> makePhoneCall());
        binding.whatsappMe.setOnClickListener(v -> whatsappMe());
        binding.sendEmail.setOnClickListener(v -> sendEmail());
    }

    private void callFirebaseApi(String token) {
        // This topic subscription happens on every call, even when no token is available.
        FirebaseMessaging.getInstance().subscribeToTopic("androids");
        if (token != null) {
            Log.d(TAG, "New Token: " + token + " Previous Token: " + preferences.getToken());
            // The token is posted only when it differs from the one stored in preferences; e.g.
            // stored "abc" and new "abc" posts nothing, new "xyz" posts.
            if (!token.equals(preferences.getToken())) {
                JSONObject object = new JSONObject();
                try {
                    // Request body: profile id, token, a fixed platform value and the device info
                    // string.
                    object.put("profileid", preferences.getUserProfile().getId());
                    object.put("tokenkey", token);
                    object.put("platform", "A");
                    object.put("deviceinfo", AppController.getInstance().getDeviceInfo().toString());
                    viewModelClass.postToken(Request.Method.POST, ApiDataUrl.postNotificationToken, object, this);
                    FirebaseMessaging.getInstance().subscribeToTopic("allDevices");
                } catch (JSONException e) {
                    // A JSON failure here is rethrown unchecked and ends the app rather than being
                    // logged.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private void setupObserver() {
        // The drawer is built before any observer is registered, so it shows entries even before
        // the profile emits.
        setupDrawer();

        // For each profile emission: rebuild the drawer from the saved profile flags, refresh the
        // header with the survey allowed, then register the messaging token.
        viewModelClass.getProfileLiveData().observe(this, profile -> {
            setDrawerItems();
            setUI(false);
            callFirebaseApi(firebaseToken);
        });

        // The confirmation question delivered by the view model fills the survey sheet.
        viewModelClass.getExamConfirmationLiveData().observe(this, this::setExamSurvey);
        // Any emission on this field closes the survey sheet; the Boolean value itself is ignored.
        viewModelClass.examConfirmationLiveData.observe(this, aBoolean -> {
            surveyDialog.dismiss();
        });

        viewModelClass.getNotificationCountData().observe(this,
                integer -> binding.notificationCount.setText(String.format(Locale.getDefault(), "%d", integer)));
        // Initial fetch of the badge count; onResume fetches it again later.
        viewModelClass.getNotificationCount();
    }

    private void setupNavigationBar() {
        // ClickedItem always returns true, so the tapped item always shows as selected.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener(this::ClickedItem);
        // Dashboard is created once here and shown as the starting fragment.
        dashBoardFragment = new DashBoardFragment(viewModelClass);
        SwitchToFragment(dashBoardFragment);
    }

    private void setupDrawer() {
        setDrawerItems();
        // The toggle is registered as a drawer listener; opening and closing are driven by the
        // menu button below.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        binding.drawerLayout.addDrawerListener(toggle);

        binding.menu.setOnClickListener(v -> {
            // Toggles the START drawer depending on its current state.
            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                // Fires repeatedly while the drawer is dragged; passing true refreshes the header
                // but keeps setUI from opening the survey sheet.
                setUI(true);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void setDrawerItems() { // rebuilt when Home saves the fetched profile
        // Clearing first keeps repeated calls from duplicating entries.
        list.clear();
        UserDataModel model = MyPref.getInstance(getApplicationContext()).getUserProfile();
        list.add(new ElementModel("Home", R.drawable.home, 0));
        list.add(new ElementModel("Profile", R.drawable.user, 1));
        // With no saved profile both conditional entries are skipped, so the drawer then shows
        // only the eleven fixed entries.
        if (model != null && model.isMock())
            list.add(new ElementModel("EA Navigator", R.drawable.baseline_assistant_navigation_24, 2));
        if (model != null && model.isPractice())
            list.add(new ElementModel("AUDIT ACE", R.drawable.checked, 3));
        list.add(new ElementModel("E-Book", R.drawable.book, 4));
        list.add(new ElementModel("Order & Payment", R.drawable.group, 5));
        list.add(new ElementModel("Downloads", R.drawable.baseline_file_download_24, 6));
        list.add(new ElementModel("Upcoming Batch", R.drawable.book_dash, 7));
        list.add(new ElementModel("Exam Score", R.drawable.grade, 8));
        list.add(new ElementModel("Help Desk", R.drawable.helpdesk, 9));
        list.add(new ElementModel("Share", R.drawable.share, 10));
        list.add(new ElementModel("Rate Us", R.drawable.baseline_star_border_24, 11));
        list.add(new ElementModel("Logout", R.drawable.power, 12));
        setMenuItem();
    }

    private void setExamSurvey(GetExamConfirmationModel model) {
        // The title is set only if the sheet exists and its layout has the question view;
        // otherwise only the id and options are used.
        if (surveyDialog != null) {
            TextView questionText = surveyDialog.findViewById(R.id.questionText);
            if (questionText != null) questionText.setText(model.getTitle());
        }
        // The id is stored before the options check, so it is kept even when no options follow.
        examConfirmationId = model.getId();

        // Null or empty options leave the sheet with its title but no choices.
        if (model.getOptions() == null || model.getOptions().isEmpty()) return;

        Type type = new TypeToken<List<ExamModel>>() {
        }.getType();
        // Options arrive as a JSON array string and are parsed into ExamModel objects.
        List<ExamModel> list = new Gson().fromJson(model.getOptions(), type);
        ExamOptionAdapter adapter = new ExamOptionAdapter(list, getApplicationContext(), position -> {
            // The URL template is filled with profile id, confirmation id and the chosen exam,
            // then sent with method 1, which is Volley's POST.
            String url = String.format(ApiDataUrl.POST_EXAM_CONFIRMATION, preferences.getUserProfile().getId(), examConfirmationId, list.get(position).getExam());
            viewModelClass.postExamConfirmation(1, url, null, this);
        });
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // Flexbox with wrapping lets option buttons flow onto extra lines when they don't fit one
        // row.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setMenuItem() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(manager);
        // This activity is passed as the click listener, so taps arrive in onClickedItem.
        SideBarAdapter adapter = new SideBarAdapter(list, getApplicationContext(), this);
        binding.recycler.setAdapter(adapter);
    }

    private void setUI(boolean isDrawerVisible) {
        UserDataModel model = preferences.getUserProfile();
        if (model != null) {
            // The isLakshara flag picks which of the two logo images is visible.
            if (model.isLakshara()) {
                binding.vgldImageLakshara.setVisibility(View.VISIBLE);
                binding.vgldImage.setVisibility(View.GONE);
            } else {
                binding.vgldImageLakshara.setVisibility(View.GONE);
                binding.vgldImage.setVisibility(View.VISIBLE);
            }

            // The survey sheet opens only when the profile's confirmation flag is set and the call
            // did not come from a drawer slide.
            if (model.getIsexamconirmation() && !isDrawerVisible) openExamSurveyDialog();
            if (model.getPhoto() != null) {
                String image = model.getPhoto();
                // The photo URL is built from the profile id and the stored photo file name; Glide
                // shows a person icon if loading fails.
                String imageUrl = "https://www.learning-portal.example/content/images/Profile/" + model.getId() + "/" + image;
                RequestBuilder<Drawable> requestBuilder = Glide.with(HomeActivity.this).load(imageUrl).error(R.drawable.ic_baseline_person_24);
                requestBuilder.into(binding.profileImage);
            }
            // Greeting example: first name F and last name L give "Hii! F L"; with both empty the
            // text is just "Hii! " and the view's visibility is left as it was.
            StringBuilder userName = new StringBuilder("Hii! ");
            if (model.getFirstname() != null && !model.getFirstname().isEmpty()) {
                binding.personName.setVisibility(View.VISIBLE);
                userName.append(model.getFirstname());
            }
            if (model.getLastname() != null && !model.getLastname().isEmpty()) {
                binding.personName.setVisibility(View.VISIBLE);
                userName.append(" ").append(model.getLastname());
            }
            binding.personName.setText(userName.toString());

            if (model.getPackage() != null && !model.getPackage().isEmpty()) {
                binding.packageName.setVisibility(View.VISIBLE);
                binding.packageName.setText(model.getPackage());
                // Subscribes to a topic named after the package with all spaces removed, e.g.
                // "Pack One" becomes "PackOne".
                FirebaseMessaging.getInstance().subscribeToTopic(model.getPackage().replaceAll(" ", ""));
            } else binding.packageName.setVisibility(View.GONE);
        }
    }

    private void openExamSurveyDialog() {
        // A new sheet is created on each call and replaces the previous one in the field.
        surveyDialog = new BottomSheetDialog(this, R.style.bottomSheetDialogTheme);
        surveyDialog.setContentView(R.layout.exam_confirmation_popup);
        recyclerView = surveyDialog.findViewById(R.id.recycler);
        // The request URL is the endpoint with the profile id appended.
        String url = ApiDataUrl.GET_EXAM_CONFIRMATION + preferences.getUserProfile().getId();
        viewModelClass.fetchExamConfirmation(Request.Method.GET, url, null, HomeActivity.this);
        // The sheet is shown right away; its question and options appear once setExamSurvey runs.
        surveyDialog.show();
    }

    public void logout() {
        // The user session is invalidated only from the positive button; "No" just closes the
        // dialog.
        DialogClass.showLogoutDialog(
                HomeActivity.this,
                (dialog, which) -> AppController.getInstance().invalidateUser(),
                "Are you sure you want to log out?",
                "Confirm Logout",
                "Yes",
                "No"
        );
    }

    public void profileOpen() {
        // A new ProfileFragment replaces whatever is in the container, then the drawer closes.
        SwitchToFragment(new ProfileFragment());
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void paymentMode() {
        startActivity(new Intent(HomeActivity.this, OrderActivity.class));
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void homeButton() {
        // Reuses the single dashboard instance instead of creating a new one.
        SwitchToFragment(dashBoardFragment);
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void makePhoneCall() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        Support.makeCall(getApplicationContext());
    }

    public void whatsappMe() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        Support.whatsappMe(getApplicationContext());
    }

    public void sendEmail() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // Adds a new-task flag before the chooser is built around this intent.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A mailto URI with a fixed recipient; subject and body are fixed placeholder texts.
        emailIntent.setData(Uri.fromParts("mailto", "support@learning-portal.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    public void helpDesk() {
        startActivity(new Intent(HomeActivity.this, SupportActivity.class));
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void downloads() {
        startActivity(new Intent(HomeActivity.this, DownloadedVideosActivity.class));
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void GetDataFromApi() {
        // Passes this activity to the view model for the profile request.
        viewModelClass.fetchProfileData(HomeActivity.this);
    }

    private void checkUpdateSetup() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // The Play update flow starts only when an update is available and the IMMEDIATE type
            // is allowed; otherwise nothing happens.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                appUpdateManager.startUpdateFlow(appUpdateInfo, HomeActivity.this,
                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE));
            }
        });
        // The server version check runs in parallel and does not wait for the Play result.
        getAppVersion();
    }

    private void getAppVersion() {
        ApiRequest.createObjectRequest(Request.Method.GET, ApiDataUrl.GET_APP_VERSION, response -> {
            Log.d(TAG, "appVersionUrl -> onSuccessResponse: " + response);
            Gson gson = new Gson();
            AppUpdateResponse appUpdateResponse = gson.fromJson(response.toString(), AppUpdateResponse.class);
            // Code 100 leads to the version comparison, code 403 invalidates the user, any other
            // code is ignored.
            if (appUpdateResponse.getResponseCode() == 100) {
                AppUpdateData data = appUpdateResponse.getData();
                // Any version other than "1.0" or "1.1" (case-insensitive) shows the update
                // dialog; e.g. "1.2" shows it, "1.1" does not.
                if (!(data.getUpdateversion().equalsIgnoreCase("1.0") || data.getUpdateversion().equalsIgnoreCase("1.1")))
                    versionUpdate(data.getUpdateurl());
            } else if (appUpdateResponse.getResponseCode() == 403) {
                AppController.getInstance().invalidateUser();
            }
        });
    }

    private void versionUpdate(String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and outside touches cannot dismiss it; its only button opens the update
        // link in a viewer.
        builder.setMessage("A new version of app is available. Please update it to continue.")
                .setPositiveButton(R.string.update, (dialog, id) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }).setCancelable(false).show().setCanceledOnTouchOutside(false);
    }

    private boolean ClickedItem(MenuItem item) {
        int id = item.getItemId();

        // Home switches to the dashboard without closing the drawer; every other item also closes
        // it.
        if (id == R.id.home)
            SwitchToFragment(dashBoardFragment);
        else if (id == R.id.order) {
            SwitchToFragment(new OrderListFragment());
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (id == R.id.add_course) {
            SwitchToFragment(new RegisterInCourseFragment());
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            SwitchToFragment(new ProfileFragment());
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    private void SwitchToFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes the fragment currently in the container before adding the new one.
        fragmentTransaction.replace(binding.container.getId(), fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClickedItem(ElementModel model) {
        // Dispatches on the entry's action code from setDrawerItems; a code outside 0 to 12 does
        // nothing.
        if (model.getPosition() == 0)
            homeButton();
        else if (model.getPosition() == 1)
            profileOpen();
        else if (model.getPosition() == 2)
            eaNavigator();
        else if (model.getPosition() == 3)
            auditAce();
        else if (model.getPosition() == 4)
            ebook();
        else if (model.getPosition() == 5)
            paymentMode();
        else if (model.getPosition() == 6)
            downloads();
        else if (model.getPosition() == 7)
            startActivity(new Intent(this, UpcomingBatchActivity.class));
        else if (model.getPosition() == 8)
            openExamBottomPopup();
        else if (model.getPosition() == 9)
            helpDesk();
        else if (model.getPosition() == 10)
            shareApp();
        else if (model.getPosition() == 11)
            rateUs();
        else if (model.getPosition() == 12)
            logout();
    }

    private void ebook() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, EBookActivity.class));
    }

    private void auditAce() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, AuditAceActivity.class));
    }

    private void eaNavigator() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        // This entry only shows a toast saying the feature is unavailable in the app.
        CustomToastHelper.showCustomToast(this, "Not supported in App, Please check in Desktop");
    }

    private void rateUs() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        try {
            // Opens the store page by package name; if no app handles the market scheme, the
            // exception is logged instead of crashing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            Log.e(TAG, "rateUs: ", e);
        }
    }

    private void shareApp() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        // Shares a plain-text store link built from this app's package name.
        ShareCompat.IntentBuilder.from(this).setType("text/plain").setChooserTitle("Share App")
                .setText("http://play.google.com/store/apps/details?id=" + getPackageName()).startChooser();
    }

    private void openExamBottomPopup() {
        binding.drawerLayout.closeDrawer(GravityCompat.START);
        // Fetches exam scores with the shared progress dialog and builds a bottom sheet from the
        // response.
        ApiRequest.createObjectRequest(Request.Method.GET, ApiDataUrl.GET_EXAM_SCORE, progressDialogClass, response -> {
            try {
                Type type = new TypeToken<List<ModelExamScore>>() {
                }.getType();
                // Scores are read from the response's "Data" field as a JSON string.
                List<ModelExamScore> list = new Gson().fromJson(response.getString("Data"), type);
                // With a null list no sheet is shown, but the progress dialog is still dismissed.
                if (list != null) {
                    BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.bottomSheetDialogTheme);
                    dialog.setContentView(R.layout.exam_score_dialog);
                    RecyclerView recyclerView = dialog.findViewById(R.id.recycler);
                    LinearLayoutManager manager = new LinearLayoutManager(this);
                    if (recyclerView != null) recyclerView.setLayoutManager(manager);
                    // An empty list leaves the recycler without an adapter, so the sheet opens
                    // blank.
                    if (!list.isEmpty() && recyclerView != null)
                        recyclerView.setAdapter(new ExamScoreAdapter(list, this));
                    ImageView close = dialog.findViewById(R.id.close);
                    if (close != null) close.setOnClickListener(v -> dialog.dismiss());
                    MaterialButton saveButton = dialog.findViewById(R.id.save_button);
                    if (saveButton != null) {
                        saveButton.setOnClickListener(v -> {
                            try {
                                // The same list instance given to the adapter is serialized to
                                // JSON and posted as an array when save is tapped.
                                JSONArray array = new JSONArray(new Gson().toJson(list));
                                ApiRequest.createArrayRequest(Request.Method.POST, ApiDataUrl.POST_EXAM_SCORE, array, progressDialogClass, response1 -> {
                                    Log.d(TAG, "openBottomPopup: " + response1);
                                    CustomToastHelper.showCustomToast(this, "Exam Score Saved");
                                    // The sheet closes only after the save request succeeds.
                                    dialog.dismiss();
                                });
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        });
                    }
                    dialog.show();
                }
                progressDialogClass.dismissDialog();
            } catch (Exception e) {
                Log.e(TAG, "openBottomPopup: ", e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns to the foreground, e.g. after
        // NotificationActivity.
        if (viewModelClass != null) viewModelClass.getNotificationCount();
    }

}
