/*
 * Keeps the single Application object in a static field during onCreate and builds the shared
 * AppContainer there; getInstance returns null, and getContext throws, before onCreate has run.
 */
package com.mm.dogidentifier;

import android.app.Application;
import android.content.Context;

import com.mm.dogidentifier.billing.AppContainer;

public class App extends Application {
    private static App instance;
    public AppContainer appContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContainer = new AppContainer(this);
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
