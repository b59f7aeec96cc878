/*
 * Shows the user profile from the locally stored copy and lets the user replace the profile photo.
 * getJson fills the fields from MyPref and runs on view creation, on every resume and after each
 * upload. A new photo comes from the camera or gallery via the bottom sheet, passes through a
 * square crop, returns to onActivityResult as a bitmap and is sent as base64 PNG through
 * ProfileViewModel, whose updatePhoto signal triggers a toast and a reload. Other buttons open
 * order, edit-profile and password screens, place a support call, or ask to confirm logout.
 */
package com.ralvitix.vgld.Fragment.Profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.ChangePassword.ChangedPassword;
import com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.EditProfile.EditProfileActivity;
import com.ralvitix.vgld.ActivityClass.OrderPayment.OrderActivity;
import com.ralvitix.vgld.Model.UnUse.ModelClasses.Login.UserDataModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.AppController;
import com.ralvitix.vgld.Utilities.CustomToastHelper;
import com.ralvitix.vgld.Utilities.DateFormatter;
import com.ralvitix.vgld.Utilities.DialogClass;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.Utilities.Support;
import com.ralvitix.vgld.databinding.FragmentProfileBinding;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    ProfileViewModel viewModel;
    FragmentProfileBinding binding;

    MyPref preference;
    ProgressDialogClass progressDialogClass;
    BottomSheetDialog dialog;
    private int userId;
    /**
     * Request codes for the camera and gallery intents; they share the onActivityResult switch
     * with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, so all three must stay distinct.
     */
    private static final int Camera_request = 112;
    private static final int Gallery_request = 10;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * fragment is started. It is reached only when checkAndRequestPermissions finds CAMERA
     * missing; if any requested permission comes back denied it shows a toast, otherwise it opens
     * the camera itself, since the click that asked for permission already returned without doing
     * so.
     */
    ActivityResultLauncher<String[]> requestCameraStoragePermission =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissionAcess -> {
                if (permissionAcess.containsValue(false)) {
                    Toast.makeText(requireContext(), "Permissions Required. App requires permissions to access your camera &amp; storage. " +
                            "Check your settings to enable the app permissions.Permissions Required. App requires permissions to access your camera &amp; storage. " +
                            "Check your settings to enable the app permissions.", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, Camera_request);
                }
            });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentProfileBinding.inflate(inflater, container, false);
        preference = MyPref.getInstance(getContext());
        progressDialogClass = new ProgressDialogClass(getActivity());
        // One bottom sheet is built per view and reused; dialogOpen only shows it and wires its
        // buttons.
        dialog = new BottomSheetDialog(requireContext(), R.style.bottomSheetDialogTheme);
        dialog.setContentView(R.layout.image_dialog_bottom);
        // Fills the fields and sets userId before any upload can be started from this view.
        getJson();

        binding.subscribe.setOnClickListener(view -> requireContext().startActivity(new Intent(getContext(), OrderActivity.class)));

        binding.contactUs.setOnClickListener(view -> Support.makeCall(requireContext()));

        binding.editProfile.setOnClickListener(view -> startActivity(new Intent(view.getContext(), EditProfileActivity.class)));

        binding.changedPassword.setOnClickListener(view -> startActivity(new Intent(view.getContext(), ChangedPassword.class)));

        binding.logoutButton.setOnClickListener(view -> {
            // Handed to DialogClass as the confirm action; AppController.invalidateUser runs only
            // when this listener fires, not on the logout click itself.
            DialogInterface.OnClickListener listener = (dialogInterface, i) -> AppController.getInstance().invalidateUser();
            DialogClass.showLogoutDialog(getContext(), listener,
                    "Are you sure you want to log out?",
                    "Confirm Logout", "Yes", "No");
        });

        binding.UploadImage.setOnClickListener(view -> dialogOpen());

        binding.profileImage.setOnClickListener(view -> dialogOpen());

        // Observed with the view lifecycle, so the callback stops when the view is destroyed. The
        // view model posts here after the upload and profile refetch finish, and getJson then
        // reloads from the newly stored profile. This call also creates the LiveData that
        // ProfileViewModel.getProfile writes to directly.
        viewModel.getUpdatePhoto().observe(getViewLifecycleOwner(), o -> {
            CustomToastHelper.showCustomToast(getContext(), "Successfully Updated");

             getJson();
        });
        return binding.getRoot();
    }

    /**
     * Returns true when CAMERA is already granted so the caller opens the camera at once.
     * Otherwise it starts the permission request and returns false; the launcher callback opens
     * the camera if the user grants it.
     */
    public boolean checkAndRequestPermissions(Context context) {
        int permissionCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        String[] PERMISSIONS = {Manifest.permission.CAMERA};
        if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
            requestCameraStoragePermission.launch(PERMISSIONS);
            return false;
        }
        return true;
    }

    private void dialogOpen() {
        dialog.show();
        // Listeners are reassigned on every open, replacing the previous ones rather than
        // stacking. Each lookup is null-checked because findViewById returns null when the sheet's
        // layout lacks that id.
        ImageView imageView = dialog.findViewById(R.id.close);
        if (imageView != null) {
            imageView.setOnClickListener(v -> dialog.dismiss());
        }
        LinearLayout layoutCamera = dialog.findViewById(R.id.camera);
        LinearLayout layoutGallery = dialog.findViewById(R.id.gallery);

        if (layoutCamera != null) {
            layoutCamera.setOnClickListener(v -> {
                // When permission must first be requested the sheet stays open and the camera is
                // opened from the permission callback instead.
                if (checkAndRequestPermissions(requireContext())) {
                    //permission granted - Open Camera
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, Camera_request);
                    dialog.dismiss();
                }
            });
        }

        if (layoutGallery != null) {
            layoutGallery.setOnClickListener(v -> {
                // ACTION_PICK on the external images collection returns the chosen image's content
                // Uri in data.getData().
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, Gallery_request);
                dialog.dismiss();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of every request are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Gallery_request:
                    if (data != null && data.getData() != null) {
                        Uri selectedUri = data.getData();
                        startCrop(selectedUri);
                    }
                    break;
                // Second pass of the pipeline: the crop activity started by startCrop reports back
                // here with the cropped image's Uri, which is decoded, shown at once in the avatar
                // and handed to convert for upload.
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    Uri resultUri = result.getUri();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), resultUri);
                        binding.profileImage.setImageBitmap(bitmap);
                        convert(bitmap);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case Camera_request:
                    // Without EXTRA_OUTPUT the camera app returns a small thumbnail bitmap under
                    // the "data" extra; when a content Uri is also returned, the image is decoded
                    // from that instead. Either bitmap is first written to MediaStore because the
                    // cropper takes a Uri, not a bitmap.
                    if (data != null && data.getExtras() != null) {
                        if (data.getData() != null){
                            Uri uri = data.getData();
                            ParcelFileDescriptor parcelFileDescriptor;
                            try {
                                parcelFileDescriptor = requireContext().getContentResolver().openFileDescriptor(uri, "r");
                                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                                Uri url = getImageUri(requireContext(), bitmap);
                                startCrop(url);
                                // The descriptor is closed after decoding; startCrop only launches
                                // the crop activity with the new Uri, so the bitmap is no longer
                                // read from it.
                                parcelFileDescriptor.close();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                                Uri url = getImageUri(requireContext(), bitmap);
                                startCrop(url);
                        }
                    }
            }
        }
    }

    /**
     * A null Uri comes from getImageUri when the MediaStore insert fails, and a toast replaces the
     * crop. Otherwise a square 1:1 crop with guidelines is started with this fragment, so its
     * result comes back to this fragment's onActivityResult.
     */
    private void startCrop(Uri uri) {
        if (uri == null) {
            Toast.makeText(requireContext(), "Unable to save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(requireContext(), this);
    }

    private Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap as a new gallery image titled "Image" and returns its
        // content Uri string, or null when the insert fails.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Image", null);
        return path != null ? Uri.parse(path) : null;
    }

    public void convert(Bitmap bm) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 40; the byte size
        // depends only on the cropped bitmap's size and content.
        bm.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        //convert the image bytes to a Base64 string
        String encode = Base64.encodeToString(byteArray, Base64.DEFAULT);
        // The DEFAULT flag wraps the Base64 text with a newline every 76 characters; saveData
        // embeds that text unchanged after a PNG data URI prefix.
        saveData(encode);
    }

    private void saveData(String encode) {
        // The progress dialog opened here is closed by ProfileViewModel.getProfile once the
        // profile has been refetched.
        progressDialogClass.buildDialog("Fetching Data", "Loading ....");
        JSONObject jsonObject = new JSONObject();

        try {
            // userId comes from the last getJson call and stays 0 if no stored profile was found.
            jsonObject.put("id", userId);
            jsonObject.put("photo", "data:image/png;base64," + encode);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        String complete_url = ApiDataUrl.UpdateProfile_url + "photo";

        // Request method 1 is passed through to RepositoryClass; on response the view model
        // refetches and stores the profile, then signals updatePhoto, which this fragment
        // observes.
        viewModel.uploadImage(1, complete_url, jsonObject, getActivity(), progressDialogClass);

    }

    private void getJson() {

        // Reads only the locally stored profile with no network call, so after an upload it shows
        // fresh data because ProfileViewModel saved the refetched profile first.
        UserDataModel userDataModel = preference.getUserProfile();

        if (userDataModel != null) {
            binding.iimText.setText(userDataModel.getMembershipNo());

            // Only packages "CIA" and "US CMA" show the membership row, each with its own label
            // and hint; any other value, including null, hides it, while the membership number
            // text is set either way.
            if ("CIA".equals(userDataModel.getPackage())) {
                binding.iimLayout.setVisibility(View.VISIBLE);
                binding.labelIIM.setText(R.string.iia_membership);
                binding.iimText.setHint(R.string.iia_membership);
            } else if ("US CMA".equals(userDataModel.getPackage())) {
                binding.iimLayout.setVisibility(View.VISIBLE);
                binding.labelIIM.setText(R.string.ima_membership);
                binding.iimText.setHint(R.string.ima_membership);
            } else {
                binding.iimLayout.setVisibility(View.GONE);
            }
            userId = userDataModel.getId();
            // The photo URL is the profile image base path followed by userId and the stored file
            // name; Glide shows the default person icon if loading fails, and nothing is loaded
            // when no file name is stored.
            if (userDataModel.getPhoto() != null && !userDataModel.getPhoto().isEmpty()) {
                String url = "https://www.learning-portal.example/content/images/Profile/" + userId + "/" + userDataModel.getPhoto();
                Glide.with(this).load(url).error(R.drawable.ic_baseline_person_24).into(binding.profileImage);
            }
            // Address, city, region, country and zip are cleared when missing so a refresh leaves
            // no older value behind; PAN, firm, GST and package keep their previous text instead.
            if (userDataModel.getAddress() != null && !userDataModel.getAddress().isEmpty()) {
                binding.addressText.setText(userDataModel.getAddress());
            } else {
                binding.addressText.setText("");
            }

            if (userDataModel.getCity() != null && !userDataModel.getCity().isEmpty()) {
                binding.cityText.setText(userDataModel.getCity());
            } else {
                binding.cityText.setText("");
            }

            if (userDataModel.getRegion() != null && !userDataModel.getRegion().isEmpty()) {
                binding.stateText.setText(userDataModel.getRegion());
            } else {
                binding.stateText.setText("");
            }

            if (userDataModel.getCountry() != null && !userDataModel.getCountry().isEmpty()) {
                binding.countryText.setText(userDataModel.getCountry());
            } else {
                binding.countryText.setText("");
            }

            // Joins the names with one space: first "A" and last "B" give "A B"; with no first
            // name the result is " B", with a leading space.
            StringBuilder fullname = new StringBuilder();
            if (userDataModel.getFirstname() != null && !userDataModel.getFirstname().isEmpty()) {
                fullname.append(userDataModel.getFirstname());
            }
            if (userDataModel.getLastname() != null && !userDataModel.getLastname().isEmpty()) {
                fullname.append(" ").append(userDataModel.getLastname());
            }
            binding.nameField.setText(fullname.toString());
            // INVISIBLE rather than GONE keeps the validity line's space in the layout when no
            // expiry date is stored.
            if (userDataModel.getValidupto() != null && !userDataModel.getValidupto().isEmpty()) {
                binding.validity.setVisibility(View.VISIBLE);
                String result = DateFormatter.convertDate(userDataModel.getValidupto());
                binding.validity.setText(String.format("Validity-%s", result));
            } else {
                binding.validity.setVisibility(View.INVISIBLE);
            }

            if (userDataModel.getPackage() != null && !userDataModel.getPackage().isEmpty()) {
                binding.packageName.setText(userDataModel.getPackage());
            }

            binding.phone.setText(userDataModel.getMobile());
            binding.code.setText(userDataModel.getEmailid());

            // Built in two steps: first name "A" is set, then the current text is formatted with
            // last name "B" into "A B".
            if (userDataModel.getFirstname() != null && !userDataModel.getFirstname().isEmpty()) {
                binding.fullName.setText(userDataModel.getFirstname());
            }
            if (userDataModel.getLastname() != null && !userDataModel.getLastname().isEmpty()) {
                binding.fullName.setText(String.format("%s %s", binding.fullName.getText(), userDataModel.getLastname()));
            }

            if (userDataModel.getZipcode() != null && !userDataModel.getZipcode().isEmpty()) {
                binding.zipNumber.setText(String.valueOf(userDataModel.getZipcode()));
            } else {
                binding.zipNumber.setText("");
            }
            if(userDataModel.getPannumber() != null && !userDataModel.getPannumber().isEmpty()) {
                binding.panText.setText(String.valueOf(userDataModel.getPannumber()));
            }
            if (userDataModel.getFirmname() != null && !userDataModel.getFirmname().isEmpty()) {
                binding.firmText.setText(String.valueOf(userDataModel.getFirmname()));
            }
            if (userDataModel.getGstnumber() != null && !userDataModel.getGstnumber().isEmpty()){
                binding.gstText.setText(String.valueOf(userDataModel.getGstnumber()));
            }

            binding.email.setText(userDataModel.getEmailid());
            // Closes the progress dialog when this runs as the reload after an upload; the failure
            // branch below leaves the dialog as it is.
            progressDialogClass.dismissDialog();
        } else {
            // Handle case when UserDataModel is not available
            CustomToastHelper.showCustomToast(getActivity(), "Failed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ProfileFragment", "onResume called");
        // Runs on every return to this screen, including the first show right after onCreateView
        // already called getJson, so profile data stored by other screens appears when this one
        // comes back.
        getJson(); // refresh the profile data
    }
}
