package com.draronor.hd.bedroomhdphotoframes.frames;

import android.os.Bundle;
import android.support.v4.b.s;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draronor.hd.bedroomhdphotoframes.frames.drawer.AppController;
import com.draronor.hd.bedroomhdphotoframes.frames.drawer.AppItem;
import com.draronor.hd.bedroomhdphotoframes.frames.drawer.AppListAdapter;
import com.draronor.hd.bedroomhdphotoframes.frames.drawer.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that posts a request for an app list of one type and shows the result in a one-column
 * list or a grid.
 */
public class AppListFragment extends s {

    /**
     * Static, so every instance shares one type; the request body reads it when it is built, not
     * when the fragment is created.
     */
    private static String currentType;
    private static List<AppItem> apps;
    private RecyclerView recyclerView;
    private int columnCount = 2;

    public AppListFragment() {
        // The list is static but replaced on every construction, so a new instance drops the
        // entries of any earlier one.
        apps = new ArrayList<>();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        if (g() != null) {
            columnCount = g().getInt("column-count");
        }
        // Unlike the column count, this read has no null check and throws when no arguments were
        // set.
        currentType = g().getString("type");
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.item_layout, container, false);
        recyclerView = root.findViewById(R.id.list);
        // A column count of 1 or less gives a plain vertical list; anything larger gives a grid
        // with that many columns.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(i()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(i(), columnCount));
        }
        loadApps(new LoadCallback() {
            @Override
            public void onLoaded() {
                TextView textView = root.findViewById(R.id.txtconnection);
                // An empty result shows the no-related message instead of attaching an adapter.
                if (apps.size() == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(a(R.string.noreletedmsg));
                } else {
                    recyclerView.setAdapter(new AppListAdapter(apps, i().getApplicationContext()));
                    // The type is cleared only after a non-empty load, so a later request from any
                    // instance sends an empty type until arguments set it again.
                    currentType = "";
                }
            }
        });
        return root;
    }

    /**
     * Posts to the server and appends parsed entries to the shared list; the callback runs only
     * when the whole response parses.
     */
    private void loadApps(final LoadCallback callback) {
        // method 1 is POST
        StringRequest stringRequest = new StringRequest(1, ServerConfig.BASE_URL + "/getAppdata.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONArray array = jObj.getJSONArray("result");
                            // Counts app entries since the last ad item; with six apps the list
                            // becomes app, app, app, ad, app, app, app.
                            int m = 0;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String name = obj.getString("app_name");
                                String link = obj.getString("app_url");
                                String logo = ServerConfig.BASE_URL + "/uploads/" + obj.getString("app_logo");
                                // every fourth entry is preceded by an ad item
                                if (m == 3) {
                                    AppItem item = new AppItem();
                                    item.setType(2);
                                    apps.add(item);
                                    m = 0;
                                }
                                AppItem item = new AppItem();
                                item.setLogo(logo);
                                item.setName(name);
                                item.setUrl(link);
                                item.setType(1);
                                item.setType(1);
                                apps.add(item);
                                m++;
                            }
                            // A JSON error skips the callback, so neither the list nor the message
                            // appears, and entries added before the failing one stay in the list.
                            callback.onLoaded();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The view is checked because the response can arrive after the fragment has
                // dropped its view.
                if (n() != null) {
                    TextView txtconnection = n().findViewById(R.id.txtconnection);
                    txtconnection.setText(AppListFragment.this.a(R.string.noconnectionmsg));
                    txtconnection.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters sent with the POST: the shared type and this app's package name.
                Map params = new HashMap();
                params.put("type", currentType);
                params.put("apppackage", AppListFragment.this.i().getPackageName());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    interface LoadCallback {
        void onLoaded();
    }
}
