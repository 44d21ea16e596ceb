/*
 * Runs a chain of asynchronous steps, each started from the previous one's callback: a checked
 * email, an anonymous Firebase Auth sign-in, a backend lookup of whether the email is known, and
 * then the backend call that creates or fetches the user. Success stores the token and id and
 * closes the screen with RESULT_OK. A backend failure signs out of Firebase and shows a toast,
 * leaving the screen open for another try.
 */
package com.mm.dogidentifier.feed.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.SharedPreferencesManager;
import com.mm.dogidentifier.feed.main.post.createPost.CreatePostActivity;
import com.mm.dogidentifier.retrofit.ApiClient;
import com.mm.dogidentifier.retrofit.models.CheckUser;
import com.mm.dogidentifier.retrofit.models.CreateUser;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in with an email and a name: Firebase Auth first, then the backend, whose access token and profile id
 * are kept as "ACCESS_TOKEN" and "SERVER_ID". Started from the best matches screen, it goes on to create the post.
 */
public class LoginUserActivity extends AppCompatActivity {

    /**
     * A boolean extra; when it is true, a successful sign-in also opens CreatePostActivity.
     */
    public static final String IS_FROM_RESULT_FRAGMENT = "isFromBestMachesFragment";

    private EditText emailEditText;
    private EditText nameEditText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);
        emailEditText = findViewById(R.id.emailEditText);
        nameEditText = findViewById(R.id.nameEditText);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.signInButton).setOnClickListener(view -> signIn());
    }

    private void signIn() {
        // The text is trimmed, so an email of only spaces counts as empty and stops here with a
        // field error.
        String email = emailEditText.getText().toString().trim();
        if (email.isEmpty()) {
            emailEditText.setError(getString(R.string.error_field_required));
            return;
        }
        // The progress bar stays visible until sign-in fails or the activity finishes.
        progressBar.setVisibility(View.VISIBLE);
        // The next step runs once the anonymous sign-in completes, whether or not it succeeded,
        // with the email captured now so later edits don't change it.
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this, task -> checkUserExist(email));
    }

    private void checkUserExist(String email) {
        ApiClient.getClient().checkUserExist(email).enqueue(new Callback<CheckUser>() {
            @Override
            public void onResponse(Call<CheckUser> call, Response<CheckUser> response) {
                if (response.isSuccessful()) {
                    // isFlag on the body tells whether the backend already knows this email, which
                    // decides whether a name is sent.
                    createUserProfile(email, response.body().isFlag());
                } else {
                    onSignInFailed();
                }
            }

            @Override
            public void onFailure(Call<CheckUser> call, Throwable t) {
                // Network failures end the same way as HTTP error responses.
                onSignInFailed();
            }
        });
    }

    /**
     * A profile that exists keeps its name; a new one takes the name typed. Either way the backend hands out the
     * access token.
     */
    private void createUserProfile(String email, boolean exists) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("email", email);
        if (!exists) {
            // For a new user the typed name is sent after trimming.
            fields.put("username", nameEditText.getText().toString().trim());
        }
        ApiClient.getClient().createUserProfile(fields).enqueue(new Callback<CreateUser>() {
            @Override
            public void onResponse(Call<CreateUser> call, Response<CreateUser> response) {
                if (response.isSuccessful()) {
                    onSignedIn(response.body());
                } else {
                    onSignInFailed();
                }
            }

            @Override
            public void onFailure(Call<CreateUser> call, Throwable t) {
                onSignInFailed();
            }
        });
    }

    private void onSignedIn(CreateUser user) {
        SharedPreferencesManager preferences = SharedPreferencesManager.getInstance(this);
        // checkProfile reads these same keys, so once both are stored it reports PROFILE_CREATED.
        preferences.setString("ACCESS_TOKEN", user.getToken());
        preferences.setString("SERVER_ID", user.getId());
        // CreatePostActivity starts before this screen finishes, so it ends up in this screen's
        // place above the caller.
        if (getIntent().getBooleanExtra(IS_FROM_RESULT_FRAGMENT, false)) {
            startActivity(new Intent(this, CreatePostActivity.class));
        }
        // A caller that started this screen for a result learns of the success through RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void onSignInFailed() {
        // Signing out undoes the anonymous Firebase sign-in, so a retry starts from the signed-out
        // state.
        FirebaseAuth.getInstance().signOut();
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
