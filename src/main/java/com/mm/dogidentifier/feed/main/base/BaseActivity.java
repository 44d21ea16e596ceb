/*
 * Base for screens driven by a presenter. onCreate calls createPresenter right after
 * super.onCreate, so presenter is null until then and subclasses must call super.onCreate before
 * using it. It also gives every screen a sign-in check that redirects to LoginUserActivity, and a
 * short toast helper.
 */
package com.mm.dogidentifier.feed.main.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.mm.dogidentifier.feed.enums.ProfileStatus;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.views.LoginUserActivity;

/**
 * A screen with a presenter, made by createPresenter when the screen is created.
 */
public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity implements BaseView {

    /**
     * Takes the runtime subclass's name, not BaseActivity's.
     */
    protected final String TAG = getClass().getSimpleName();
    protected P presenter;
    /**
     * Left null here; subclasses set it from getSupportActionBar after installing their toolbar.
     */
    protected ActionBar actionBar;

    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    /**
     * Opens the sign-in screen and answers false while nobody is signed in with a profile.
     */
    public boolean checkAuthorization() {
        ProfileStatus profileStatus = ProfileManager.getInstance(this).checkProfile();
        if (profileStatus.equals(ProfileStatus.NOT_AUTHORIZED) || profileStatus.equals(ProfileStatus.NO_PROFILE)) {
            startActivity(new Intent(this, LoginUserActivity.class));
            return false;
        }
        return true;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
