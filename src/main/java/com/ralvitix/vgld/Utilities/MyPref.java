/*
 * Process-wide wrapper around one private SharedPreferences file that holds the session: login and
 * profile JSON, the Firebase token, course data, and the current course, lesson and practice ids.
 * Objects are stored as JSON strings and read back through Gson, so the stored text must match the
 * model classes. A getter returns null, or 0 for the int ids, when its key was never written or
 * has been removed by clearSession.
 */
package com.ralvitix.vgld.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.Model.Activity.AssessmentModel.Instruction.PostInstructionModel;
import com.ralvitix.vgld.Model.Activity.CourseDetail.CoursesDetail;
import com.ralvitix.vgld.Model.Activity.LoginData.LoginDataModel;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.Login.UserDataModel;

import java.util.List;

public class MyPref {
    private static final String LOGIN_DATA = "login_data";
    private static final String USER_PROFILE = "user_profile";
    private static final String FIREBASE_TOKEN = "firebase_token";
    private static final String COURSE_DATA = "course_data";
    private static final String COURSE_DETAIL = "course_detail";
    private static final String COURSE_URL = "course_url";
    private static final String COURSE_SELECTED_ID = "course_selected_id";
    private static final String LESSON_ID = "lesson_id";
    private static final String PRACTICE_ID = "practice_id";
    private static final String INSTRUCTION_ASSESSMENT = "instruction_assessment";

    private static MyPref instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private MyPref(Context context) {
        // MODE_PRIVATE makes the "vgld_pref" file readable only by this app.
        preferences = context.getSharedPreferences("vgld_pref", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance, and built from
     * the application context so no activity is retained.
     */
    public static synchronized MyPref getInstance(Context context) {
        if (instance == null) {
            instance = new MyPref(context.getApplicationContext());
        }
        return instance;
    }

    public void addToPreferences(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read immediately afterwards already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getPreferences(String key) {
        return preferences.getString(key, null);
    }

    public void setLoginData(String json) {
        addToPreferences(LOGIN_DATA, json);
    }

    public LoginDataModel getLoginData() {
        // Gson returns null for null input, so this returns null when no login has been saved;
        // AppController.getAuthHeader checks for exactly that.
        return gson.fromJson(getPreferences(LOGIN_DATA), LoginDataModel.class);
    }

    public void saveUserProfile(String json) {
        addToPreferences(USER_PROFILE, json);
    }

    public UserDataModel getUserProfile() {
        return gson.fromJson(getPreferences(USER_PROFILE), UserDataModel.class);
    }

    public void setFireBaseToken(String token) {
        addToPreferences(FIREBASE_TOKEN, token);
    }

    public String getToken() {
        // Returns the value written by setFireBaseToken, not the login token.
        return getPreferences(FIREBASE_TOKEN);
    }

    public void setCourseData(String json) {
        addToPreferences(COURSE_DATA, json);
    }

    public String getCourseData() {
        return getPreferences(COURSE_DATA);
    }

    public void saveCourseDetail(String jsonArray) {
        addToPreferences(COURSE_DETAIL, jsonArray);
    }

    public List<CoursesDetail> getCourseDetailsList() {
        // The anonymous TypeToken subclass keeps the generic element type, which List.class would
        // lose, so Gson builds CoursesDetail objects rather than maps.
        return gson.fromJson(getPreferences(COURSE_DETAIL), new TypeToken<List<CoursesDetail>>() {
        }.getType());
    }

    public void saveCourseUrl(String url) {
        addToPreferences(COURSE_URL, url);
    }

    public String fetchCourseUrl() {
        return getPreferences(COURSE_URL);
    }

    public void setCourseSelectedId(int id) {
        // The int ids use their own putInt/getInt pair; a missing id reads as 0, which cannot be
        // told apart from a stored 0.
        preferences.edit().putInt(COURSE_SELECTED_ID, id).apply();
    }

    public int getCourseSelectedId() {
        return preferences.getInt(COURSE_SELECTED_ID, 0);
    }

    public void setLessonId(String id) {
        addToPreferences(LESSON_ID, id);
    }

    public String getLessonId() {
        return getPreferences(LESSON_ID);
    }

    public void setPracticeId(int id) {
        preferences.edit().putInt(PRACTICE_ID, id).apply();
    }

    public int getPracticeId() {
        return preferences.getInt(PRACTICE_ID, 0);
    }

    public void saveInstructionAssessment(String json) {
        addToPreferences(INSTRUCTION_ASSESSMENT, json);
    }

    public PostInstructionModel getInstructionAssessment() {
        return gson.fromJson(getPreferences(INSTRUCTION_ASSESSMENT), PostInstructionModel.class);
    }

    public void clearSession() {
        // Removes all ten keys in one editor so the removals are applied together; the file itself
        // remains, and any key written under another name through addToPreferences survives.
        preferences.edit().remove(LOGIN_DATA).remove(USER_PROFILE).remove(FIREBASE_TOKEN).remove(COURSE_DATA)
                .remove(COURSE_DETAIL).remove(COURSE_URL).remove(COURSE_SELECTED_ID).remove(LESSON_ID)
                .remove(PRACTICE_ID).remove(INSTRUCTION_ASSESSMENT).apply();
    }
}
