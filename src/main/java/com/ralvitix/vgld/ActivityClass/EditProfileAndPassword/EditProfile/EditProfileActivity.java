/*
 * Edit-profile screen that pre-fills address and business fields from the cached user profile and
 * posts the changes. UpdateData runs once in onCreate. It shows or hides the membership row
 * depending on the user's package and locks the firm, PAN, GST and membership fields that already
 * hold values. saveData reads every field, builds a JSON body with the profile id and only the
 * non-empty values, and sends it through ProfileViewModel.fetchData. Before that call it resets
 * the view model's flag so that a success refreshes the cached profile and closes the screen.
 */
package com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.EditProfile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ralvitix.vgld.Model.UnUse.ModelClasses.Login.UserDataModel;
import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.Utilities.ProgressDialogClass;
import com.ralvitix.vgld.databinding.ActivityEditProfileBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {
    ActivityEditProfileBinding binding;
    MyPref preference;
    ProfileViewModel profileViewModel;
    ProgressDialogClass dialogClass;
    /**
     * Filled from the cached profile in saveData and sent as the "id" key of the update body.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preference = MyPref.getInstance(getApplicationContext());
        binding = ActivityEditProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        dialogClass = new ProgressDialogClass(this);
        UpdateData();

        binding.back.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });
        binding.save.setOnClickListener(view -> saveData());
    }

    private void UpdateData() {
        UserDataModel user = preference.getUserProfile();
        Log.d("EditProfileJSONFetch", ""+user);
        if (user != null) {
            // The package string picks the membership label: "CIA" uses iia_membership, "US CMA"
            // uses ima_membership, and any other package hides the row.
            if (user.getPackage().equals("CIA")){
                binding.iimLayout.setVisibility(View.VISIBLE);
                binding.iimLabel.setText(R.string.iia_membership);
            }
            else if (user.getPackage().equals("US CMA")){
                binding.iimLayout.setVisibility(View.VISIBLE);
                binding.iimLabel.setText(R.string.ima_membership);
            }else {
                binding.iimLayout.setVisibility(View.GONE);
            }
            // A field is pre-filled only when the cached value is non-null and non-empty;
            // otherwise it keeps the layout's text.
            if (user.getAddress() != null && !user.getAddress().isEmpty()) {
                binding.addressText.setText(user.getAddress());
            }
            if (user.getCity() != null && !user.getCity().isEmpty()) {
                binding.cityText.setText(user.getCity());
            }
            if (user.getRegion() != null && !user.getRegion().isEmpty()) {
                binding.stateText.setText(user.getRegion());
            }
            if (user.getZipcode() != null && !user.getZipcode().isEmpty()) {
                binding.pinCode.setText(user.getZipcode());
            }
            if (user.getCountry() != null && !user.getCountry().isEmpty()) {
                binding.countryText.setText(user.getCountry());
            }
            // Once a firm name, PAN, GST or membership number is stored, its field is disabled and
            // greyed so it can't be edited.
            if (user.getFirmname() != null && !user.getFirmname().isEmpty()) {


                binding.firmName.setText(user.getFirmname());
                binding.firmName.setEnabled(false);
                binding.firmName.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            }
            if (user.getPannumber() != null && !user.getPannumber().isEmpty()) {
                binding.panNumber.setText(user.getPannumber());
                binding.panNumber.setEnabled(false);
                binding.panNumber.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            }
            if (user.getGstnumber() != null && !user.getGstnumber().isEmpty()) {
                binding.gstNumber.setText(user.getGstnumber());
                binding.gstNumber.setEnabled(false);
                binding.gstNumber.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            }
            if (user.getMembershipNo() != null && !user.getMembershipNo().isEmpty()) {
                binding.iimNumber.setText(user.getMembershipNo());
                binding.iimNumber.setEnabled(false);
                binding.iimNumber.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.grey));
            }


        } else {
            Toast.makeText(EditProfileActivity.this, "Profile data is not present", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disabled fields still hold their text, so saveData reads them as well and sends the locked
     * values back unchanged.
     */
    private void saveData() {
        String address = binding.addressText.getText().toString();
        String city = binding.cityText.getText().toString();
        String state = binding.stateText.getText().toString();
        String pinCode = binding.pinCode.getText().toString();
        String country = binding.countryText.getText().toString();
        String firmName = binding.firmName.getText().toString();
        String panNumber = binding.panNumber.getText().toString();
        String gstNumber = binding.gstNumber.getText().toString();
        String iimMemberShipNumber = binding.iimNumber.getText().toString();

        // The profile is read again here, not kept from UpdateData, so the id comes from the
        // latest cached copy.
        UserDataModel user = preference.getUserProfile();
        if (user == null) {
            Toast.makeText(EditProfileActivity.this, "Profile data is not present", Toast.LENGTH_SHORT).show();
            return;
        }
        id = user.getId();

        JSONObject object = new JSONObject();
        try {
            // The id is always sent. The other keys are added only when their field is non-empty,
            // so a cleared field is left out of the body instead of being sent as an empty string.
            object.put("id", id);
            if (!address.isEmpty()) {
                object.put("address", address);
            }
            if (!state.isEmpty()) {
                object.put("region", state);
            }
            if (!city.isEmpty()) {
                object.put("city", city);
            }
            if (!pinCode.isEmpty()) {
                object.put("zipcode", pinCode);
            }
            if (!country.isEmpty()) {
                object.put("country", country);
            }
            if (!gstNumber.isEmpty()) {
                object.put("gstnumber", gstNumber);
            }
            if (!panNumber.isEmpty()) {
                object.put("pannumber", panNumber);
            }
            if (!firmName.isEmpty()) {
                object.put("firmname", firmName);
            }
            if (!iimMemberShipNumber.isEmpty()) {
                object.put("membershipno", iimMemberShipNumber);
            }
            // The literal "address" is appended to UpdateProfile_url to form the update endpoint.
            String newUrl = ApiDataUrl.UpdateProfile_url+"address";

            // The flag must be set before fetchData because the success callback only proceeds
            // when it is false. A Boolean left null would throw when the callback unboxes it.
            profileViewModel.setBool(false);
            // 1 = POST
            profileViewModel.fetchData(1, newUrl, object, this);


        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, which ends the app.
            throw new RuntimeException(e);
        }

    }
}
