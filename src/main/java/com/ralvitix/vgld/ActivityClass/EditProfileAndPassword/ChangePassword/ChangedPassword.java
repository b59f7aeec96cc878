/*
 * Change-password form with three password fields, each with its own show/hide toggle. Tapping
 * changedPassword runs updatePassword, which checks that all three fields are non-empty and sets
 * an error on each empty one. When all three are filled, callApi puts them into a JSON body and
 * passes it to ChangePasswordViewModel.update. The URL is ChangePasswordUrl with the stored user
 * id appended. The view model must exist before the first tap, and it does because it is created
 * within onCreate.
 */
package com.ralvitix.vgld.ActivityClass.EditProfileAndPassword.ChangePassword;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvitix.vgld.R;
import com.ralvitix.vgld.Utilities.ApiDataUrl;
import com.ralvitix.vgld.Utilities.MyPref;
import com.ralvitix.vgld.databinding.ActivityChangedPasswordBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangedPassword extends AppCompatActivity {
    ActivityChangedPasswordBinding binding;
    ChangePasswordViewModel passwordViewModel;
    MyPref preference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangedPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        preference = MyPref.getInstance(getApplicationContext());

        // A JSONException from building the request body is rethrown unchecked, which ends the app
        // rather than showing an error.
        binding.changedPassword.setOnClickListener(view -> {
            try {
                updatePassword();
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
        binding.back.setOnClickListener(v -> {
            onBackPressed();
            finish();
        });
        passwordViewModel = new ViewModelProvider(this).get(ChangePasswordViewModel.class);

        passwordViewModel.getUpdate().observe(this, stringJSONObject -> {
        });
        binding.passwordToggle.setOnClickListener(view -> {
            // The toggle works by the class name of the current transformation.
            // PasswordTransformationMethod is replaced with SingleLineTransformationMethod, which
            // reveals the text and shows the hide icon. Any other method is replaced with a
            // password mask, which shows the view icon.
            if (binding.currentPassword.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
                binding.currentPassword.setTransformationMethod(new SingleLineTransformationMethod());
                binding.passwordToggle.setImageResource(R.drawable.password_hide);
            } else {
                binding.currentPassword.setTransformationMethod(new PasswordTransformationMethod());
                binding.passwordToggle.setImageResource(R.drawable.password_view);
            }
            // Replacing the transformation method can move the cursor, so it is put back at the
            // end of the text.
            binding.currentPassword.setSelection(binding.currentPassword.getText().length());
        });
        // Same show/hide toggle as for the current password, applied to the new-password field.
        binding.newPasswordToggle.setOnClickListener(view -> {
            if (binding.newPassword.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
                binding.newPassword.setTransformationMethod(new SingleLineTransformationMethod());
                binding.newPasswordToggle.setImageResource(R.drawable.password_hide);
            } else {
                binding.newPassword.setTransformationMethod(new PasswordTransformationMethod());
                binding.newPasswordToggle.setImageResource(R.drawable.password_view);
            }
            binding.newPassword.setSelection(binding.newPassword.getText().length());
        });

        // Same show/hide toggle again, applied to the confirmation field.
        binding.confirmPasswordToggle.setOnClickListener(view -> {
            if (binding.confirmPassword.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
                binding.confirmPassword.setTransformationMethod(new SingleLineTransformationMethod());
                binding.confirmPasswordToggle.setImageResource(R.drawable.password_hide);
            } else {
                binding.confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
                binding.confirmPasswordToggle.setImageResource(R.drawable.password_view);
            }
            binding.confirmPassword.setSelection(binding.confirmPassword.getText().length());
        });
    }


    private void updatePassword() throws JSONException {
        String c_Password = binding.currentPassword.getText().toString();
        String newPassword = binding.newPassword.getText().toString();
        String c_NewPassword = binding.confirmPassword.getText().toString();
        // Only emptiness is checked here. All three values are sent as typed, with no trimming and
        // no local comparison of the new and confirmation values.
        if (!c_Password.isEmpty() && !newPassword.isEmpty() && !c_NewPassword.isEmpty()) {

            callApi(c_Password, newPassword, c_NewPassword);
        } else {
            // The checks are independent, so every empty field gets its own error at once. For
            // example, with only the current password filled, both the new and the confirm fields
            // are flagged.
            if (c_Password.isEmpty()) {
                binding.currentPassword.setError("please fill require field");
            }
            if (newPassword.isEmpty()) {
                binding.newPassword.setError("please fill require field");
            }
            if (c_NewPassword.isEmpty()) {
                binding.confirmPassword.setError("please fill require field");
            }
        }


    }

    private void callApi(String c_password, String newPassword, String c_NewPassword) throws JSONException {
        JSONObject object = new JSONObject();
        // These key names are the fields the change-password endpoint receives in the request
        // body.
        object.put("CurrentPassword", c_password);
        object.put("Password", newPassword);
        object.put("ConfirmPassword", c_NewPassword);

        String id = GetData();
        String newUrl = ApiDataUrl.ChangePasswordUrl+id;
        passwordViewModel.update(1, newUrl,object, this);
    }
    /**
     * Returns the user id from the stored profile, or null when that id is an empty string.
     */
    private String GetData() {
        String id = preference.getUserProfile().getUserid();
        if (!id.isEmpty()) {
            return id;
        }
        return null;

    }
}
