/*
 * Keeps a static handle to the running Application, set in onCreate, so getInstance returns null
 * before onCreate runs.
 */
package com.draronor.hd.bedroomhdphotoframes.frames.drawer;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application, holding the one Volley request queue.
 */
public class AppController extends Application {

    private static AppController instance;
    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is created on first use and built from the application context rather than an
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
