/*
 * Loads the signed-in user's profile, by the id stored under SERVER_ID, to fill the name field. On
 * save it sends only the name to the backend's updateUserProfile. A successful response closes the
 * screen; an error response or a failed call shows the same toast and leaves the screen open.
 */
package com.mm.dogidentifier.feed.main.editProfile;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListenerSimple;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.CreateUser;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the signed-in user's name.
 */
public class EditProfileActivity extends AppCompatActivity {

    private EditText nameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        nameEditText = findViewById(R.id.nameEditText);
        findViewById(R.id.saveButton).setOnClickListener(view -> updateProfile());

        String userId = SharedPreferencesManager.getInstance(this).getString("SERVER_ID");
        // The field fills asynchronously, so a save before the profile arrives sends whatever is
        // in the box.
        ProfileManager.getInstance(this).getProfileValue(this, userId, new OnObjectChangedListenerSimple<Profile>() {
            @Override
            public void onObjectChanged(Profile profile) {
                nameEditText.setText(profile.getUsername());
            }
        });
    }

    private void updateProfile() {
        HashMap<String, Object> fields = new HashMap<>();
        // Trimmed, so " Max " is sent as "Max"; an empty box sends an empty string.
        fields.put("username", nameEditText.getText().toString().trim());
        ApiClient.getClient().updateUserProfile(fields).enqueue(new Callback<CreateUser>() {
            @Override
            public void onResponse(Call<CreateUser> call, Response<CreateUser> response) {
                if (response.isSuccessful()) {
                    finish();
                } else {
                    // Routes a non-2xx response to onFailure with a null Throwable so both paths
                    // share one toast; onFailure never reads t.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<CreateUser> call, Throwable t) {
                Toast.makeText(EditProfileActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
