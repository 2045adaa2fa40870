/*
 * Keeps the application context and the current activity in static fields for other classes. When
 * the process starts, it also initializes the Scoreloop singleton with ScoresManager's key.
 */
package com.selterel.fruitslayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class SuperApplication extends Application {

    public static Activity currentActivity;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ScoreloopManagerSingleton.init(this, ScoresManager.SECRET_KEY);
    }

}
