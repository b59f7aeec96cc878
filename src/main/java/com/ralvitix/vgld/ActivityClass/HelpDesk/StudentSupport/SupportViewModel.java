/*
 * Holds the help-desk data for SupportActivity in two LiveData objects, one for complaint types
 * and one for complaint history, each created on first use by its getter. Each request goes
 * through RepositoryArrayData.fetchData, and its callback parses the response with Gson into a
 * typed list and sets it on the matching LiveData. Posting a complaint closes the bottom sheet,
 * shows a confirmation toast and reloads the history, which reaches the screen through the same
 * history LiveData.
 */
package com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintHistory.ComplaintIdModel;
import com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintHistory.History;
import com.ralvitix.vgld.Repository.RepositoryArrayData;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class SupportViewModel extends AndroidViewModel {

    public MutableLiveData<List<History>> getComplaint;

    public MutableLiveData<List<ComplaintIdModel>> getComplaintId;
    RepositoryArrayData repositoryClass;

    public SupportViewModel(@NonNull Application application) {
        super(application);

        repositoryClass = new RepositoryArrayData(application.getApplicationContext());
    }

    public MutableLiveData<List<ComplaintIdModel>> getComplaintId() {
        if (getComplaintId == null) {
            getComplaintId = new MutableLiveData<>();
        }
        return getComplaintId;
    }

    /**
     * The callback writes to getComplaintId, so getComplaintId() must have created that LiveData
     * before the response is delivered.
     */
    public void getComplaintType(int method, String url, JSONObject object, Activity activity) {
        repositoryClass.fetchData(method, url, object, response -> {

            Type type = new TypeToken<List<ComplaintIdModel>>() {
            }.getType();
            List<ComplaintIdModel> complaintIdModelList = new Gson().fromJson(response, type);
            getComplaintId.setValue(complaintIdModelList);


        }, activity, true);
    }

    /**
     * Follows the same pattern as getComplaintType, writing to the history LiveData that
     * getComplaintHistory() creates.
     */
    public void getComplaintHistory(int method, String url, JSONObject object, Activity activity) {

        repositoryClass.fetchData(method, url, object, response -> {

            Type type = new TypeToken<List<History>>() {
            }.getType();
            List<History> complaintHistoryArrayList = new Gson().fromJson(response, type);
            getComplaint.setValue(complaintHistoryArrayList);


        }, activity, true);
    }

    public void postComplaint(int method, String url, JSONObject object, Activity activity, BottomSheetDialog dialog) {

        // On a successful response the sheet is closed only if it is still showing. The history is
        // then fetched again with the same arguments SupportActivity uses, so the new complaint
        // appears in the list.
        repositoryClass.fetchData(method, url, object, response -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            CustomToastHelper.showCustomToast(activity, "Your complaint is registered.");

            getComplaintHistory(0, ApiDataUrl.COMPLAINT_HISTORY, null, activity);

        }, activity, true);


    }

    public MutableLiveData<List<History>> getComplaintHistory() {
        if (getComplaint == null) {
            getComplaint = new MutableLiveData<>();
        }
        return getComplaint;
    }
}
