/*
 * Runs the student support screen: it loads complaint types, then the complaint history, and lets
 * the user raise a new complaint from a bottom sheet. When the types arrive, their observer fills
 * typeList for the spinner and only then requests the history, whose observer closes the sheet and
 * shows the list. Raise-ticket fills and shows the sheet, submitButton checks its fields, and
 * postComplaint sends a JSON body whose type id is picked by spinner index. An image chosen in the
 * gallery is held as Base64 in documentString until it is sent or deleted.
 */
package com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.ralvitix.vgld.ActivityClass.HelpDesk.StudentSupport.Adapter.ComplaintHistoryAdapter;
import com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintHistory.ComplaintIdModel;
import com.ralvitix.vgld.Model.Activity.Helpdesk.ComplaintHistory.History;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.SpannableClass;
import com.ralvitix.vgld.Utilities.Support;
import com.ralvitix.vgld.databinding.ActivitySupportBinding;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportActivity extends AppCompatActivity {

    ActivitySupportBinding binding;
    MyPref preference;
    SupportViewModel viewModel;
    /**
     * Kept in the same order as typeList so that one spinner position indexes both; it is replaced
     * whenever a non-empty type list arrives.
     */
    List<ComplaintIdModel> complaintIdModelList = new ArrayList<>();
    public Spinner spinner;
    ImageView uploadImage;
    LinearLayout deleteImage;
    TextView issueText, issueWarning, descriptionText, descriptionWarning, chosenFileName, FileName;
    private static final int PICK_DOCUMENT_REQUEST_CODE = 1;
    /**
     * Spinner titles; this stays null until the types load, and while it is null OpenWindow does
     * not show the sheet.
     */
    String[] typeList;
    BottomSheetDialog dialog;

    /**
     * Base64 text of the picked image; null or empty means no attachment is sent.
     */
    String documentString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySupportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        preference = MyPref.getInstance(getApplicationContext());

        viewModel = new ViewModelProvider(this).get(SupportViewModel.class);
        dialog = new BottomSheetDialog(this, R.style.bottomSheetDialogTheme);
        dialog.setContentView(R.layout.raise_complaint_ticket);
        setUI();
        getComplaintTypeApi();

        preference = MyPref.getInstance(getApplicationContext());


        binding.raiseTicket.setOnClickListener(view -> OpenWindow());
        // This observer also fires after a successful post, because postComplaint reloads the
        // history, so dismissing here closes the sheet in that case too; an empty list leaves the
        // rows already shown.
        viewModel.getComplaintHistory().observe(this, complaintHistoryList -> {
            dialog.dismiss();
            if (!complaintHistoryList.isEmpty()) {
                setAdapter(complaintHistoryList);
            }
        });

        // History is requested only after the types arrive, so the spinner data is ready before
        // the list shows; an empty type list ends the chain and no history is fetched.
        viewModel.getComplaintId().observe(this, complaintIdList -> {
            if (!complaintIdList.isEmpty()) {
                complaintIdModelList = complaintIdList;
                typeList = new String[complaintIdList.size()];
                for (int i = 0; i < complaintIdList.size(); i++) {
                    typeList[i] = complaintIdList.get(i).getTitle();
                }

                getHistoryApi();

            }
        });
    }

    /**
     * Builds a new layout manager and adapter on each call instead of updating the old ones; null
     * or empty input keeps the current list.
     */
    private void setAdapter(List<History> complaintHistoryList) {
        if (complaintHistoryList == null) return;
        if (complaintHistoryList.isEmpty()) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);
        ComplaintHistoryAdapter adapter = new ComplaintHistoryAdapter(complaintHistoryList, getApplicationContext());
        binding.recycler.setAdapter(adapter);
    }


    public void makePhoneCall(View view) {
        Support.makeCall(getApplicationContext());

    }


    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the subject and body are
     * fixed text.
     */
    public void sendEmail(View view) {


        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setData(Uri.fromParts("mailto", "support@helpdesk.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));


    }

    /**
     * Method code 0 and a null body are passed straight to fetchData; the result comes back
     * through the types LiveData observed in onCreate.
     */
    private void getComplaintTypeApi() {
        int method = 0;
        String url = ApiDataUrl.COMPLAINT_ID_TYPE;
        JSONObject object = null;
        Activity activity = SupportActivity.this;
        viewModel.getComplaintType(method, url, object, activity);
    }

    private void getHistoryApi() {

        int method = 0;
        String url = ApiDataUrl.COMPLAINT_HISTORY;
        JSONObject object = null;
        Activity activity = SupportActivity.this;
        viewModel.getComplaintHistory(method, url, object, activity);
    }


    public void backButton(View view) {
        onBackPressed();
    }

    private void setUI() {

        binding.email.setText(SpannableClass.spanColor("support@helpdesk.example", "#111E6C", true));


    }

    /**
     * The spinner is looked up before the null check, but nothing else is set up until the types
     * have loaded, and without them the sheet stays hidden.
     */
    private void OpenWindow() {
        spinner = dialog.findViewById(R.id.spinner);

        if (typeList == null) {
            return;
        }

        if (typeList.length > 0) {
            ArrayAdapter<String> adapter11 = new ArrayAdapter<>(SupportActivity.this, android.R.layout.simple_spinner_item, typeList);
            adapter11.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter11);
        }


        uploadImage = dialog.findViewById(R.id.upload_image);
        deleteImage = dialog.findViewById(R.id.close);

        // Hiding the preview and clearing documentString together keeps the attachment that is
        // sent in step with what the sheet shows.
        deleteImage.setOnClickListener(view -> {
            uploadImage.setVisibility(View.GONE);
            deleteImage.setVisibility(View.GONE);
            documentString = null;

        });

        issueText = dialog.findViewById(R.id.issueText);

        issueWarning = dialog.findViewById(R.id.issue_warning);
        descriptionText = dialog.findViewById(R.id.description_text);
        descriptionWarning = dialog.findViewById(R.id.description_warning);

        MaterialButton submitButton = dialog.findViewById(R.id.submitButton);
        MaterialButton cancelButton = dialog.findViewById(R.id.cancelButton);

        if (submitButton != null) {
            submitButton.setOnClickListener(view ->
                    submitButton(dialog));
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(view -> dialog.dismiss());
        }

        chosenFileName = dialog.findViewById(R.id.choosen_file_name);


        dialog.show();

    }

    /**
     * Checks the issue title first and then the description, showing the warning for the first
     * empty field; the request is built only when both are filled.
     */
    public void submitButton(BottomSheetDialog dialog) {

        if (issueText.getText().toString().isEmpty()) {
            issueWarning.setVisibility(View.VISIBLE);
        } else if (descriptionText.getText().toString().isEmpty()) {
            issueWarning.setVisibility(View.GONE);
            descriptionWarning.setVisibility(View.VISIBLE);
        } else {
            issueWarning.setVisibility(View.GONE);
            descriptionWarning.setVisibility(View.GONE);
            // typeList and complaintIdModelList come from the same list in the same order, so the
            // position gives the matching id: with types [A id 5, B id 9], choosing B sends type
            // "B" and complainttypeid 9.
            String selectedItem = spinner.getSelectedItem().toString();

            int position = spinner.getSelectedItemPosition();

            int id = complaintIdModelList.get(position).getId();
            String title = issueText.getText().toString();
            String description = descriptionText.getText().toString();

            try {
                postComplaint(selectedItem, title, description, id, dialog);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }


    }

    /**
     * Builds the body with title, description, type name, a fixed source label and the type id.
     * The attachment key is added only when an image is held, as a data URI wrapping the Base64
     * text. Method code 1 goes to the view model, which closes the sheet and reloads the history
     * on success.
     */
    private void postComplaint(String issueType, String title, String description, int id, BottomSheetDialog dialog) throws JSONException {

        JSONObject object = new JSONObject();
        object.put("title", title);
        object.put("description", description);
        object.put("type", issueType);
        object.put("complaintsource", "Student Mobile App");
        object.put("complainttypeid", id);

        if (documentString != null && !documentString.isEmpty()) {
            object.put("attachment", "data:image/png;base64," + documentString);
        }


        int method = 1;
        String url = ApiDataUrl.POST_COMPLAINT;
        Activity activity = SupportActivity.this;
        viewModel.postComplaint(method, url, object, activity, dialog);


    }


    public void cancelButton(View view) {
        onBackPressed();
    }


    /**
     * Picks from the device image gallery; the result returns to onActivityResult under
     * PICK_DOCUMENT_REQUEST_CODE.
     */
    public void openDocumentPicker(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_DOCUMENT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, a cancelled pick or missing data shows the toast and keeps the
        // current attachment. uploadImage and deleteImage are the views found by the last
        // OpenWindow call, so a picked image can only be previewed once the sheet has been opened.
        if (requestCode == PICK_DOCUMENT_REQUEST_CODE && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                documentString = encodeImage(bitmap);
                uploadImage.setImageBitmap(bitmap);
                uploadImage.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        } else {
            CustomToastHelper.showCustomToast(getApplicationContext(), "Please select an image");
        }
    }

    /**
     * Re-encodes at JPEG quality 30 whatever the source format, and Base64.DEFAULT wraps the text
     * with line breaks; a 100 KB JPEG result becomes about 135 KB of Base64 text.
     */
    private String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        // Compress the bitmap to reduce its size
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);

        byte[] imageBytes = outputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        return encodedImage;
    }

}
