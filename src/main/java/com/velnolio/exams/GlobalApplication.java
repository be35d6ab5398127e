/*
 * Realm.init runs once per process in onCreate, before any screen touches the database. getGson
 * creates one Gson the first time it is called, and every later caller gets that same instance.
 */
package com.velnolio.exams;

import android.app.Application;

import com.google.gson.Gson;

import io.realm.Realm;

/**
 * Starts Realm for the whole app and holds the one Gson that serialises the stored SKU details.
 */
public class GlobalApplication extends Application {

    private static Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
