/*
 * Shows a list of other apps fetched from the server for this fragment's type, with ad slots mixed
 * in. onCreate reads the column count and type from the arguments, and onCreateView picks a list
 * or grid layout and starts loadApps. loadApps POSTs the type and package name through the shared
 * Volley queue. The response listener rebuilds the apps list and calls back into onCreateView's
 * code, which either attaches an adapter or shows a no-results message; a network error instead
 * shows a connection message.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

public class AppListFragment extends Fragment {

    /**
     * This instance's type; the request body reads it when it is built, not when the fragment is
     * created.
     */
    private String currentType;
    /**
     * The response parser clears and refills this list, and the adapter is handed this same list;
     * type 1 items are apps, and type 2 items are ad slots with no other fields set.
     */
    private List<AppItem> apps;
    private RecyclerView recyclerView;
    private int columnCount = 2;

    public AppListFragment() {
        apps = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the count stays 2; a bundle lacking "column-count" gives 0 from
            // getInt, which selects the single-column layout below.
            columnCount = getArguments().getInt("column-count");
        }
        currentType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.item_layout, container, false);
        recyclerView = root.findViewById(R.id.list);
        // Zero or one column gives a vertical list; any larger count gives a grid with that many
        // columns.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        }
        // The request is asynchronous, so the view is returned before any items exist and the
        // adapter is attached only inside this callback.
        loadApps(new LoadCallback() {
            @Override
            public void onLoaded() {
                // As in the error listener: the answer can arrive after the fragment has dropped
                // its view.
                if (getView() == null) {
                    return;
                }
                TextView textView = root.findViewById(R.id.txtconnection);
                if (apps.size() == 0) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(getString(R.string.noreletedmsg));
                } else {
                    recyclerView.setAdapter(new AppListAdapter(apps, getActivity().getApplicationContext()));
                }
            }
        });
        return root;
    }

    /**
     * Posts to the server and fills the list with the parsed entries anew; a response that does
     * not parse leaves the list empty.
     */
    private void loadApps(final LoadCallback callback) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerConfig.BASE_URL + "/getAppdata.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONArray array = jObj.getJSONArray("result");
                            apps.clear();
                            // Counts apps since the last ad slot. Trace for 8 entries: apps 1 to 3
                            // raise it to 3, so an ad goes before app 4 and again before app 7,
                            // giving 10 items in all; an ad is only added right before an app, so
                            // the list never ends with one.
                            int appsSinceAd = 0;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String name = obj.getString("app_name");
                                String link = obj.getString("app_url");
                                // The logo field holds a file name that is resolved under the
                                // server's uploads folder.
                                String logo = ServerConfig.BASE_URL + "/uploads/" + obj.getString("app_logo");
                                // every fourth entry is preceded by an ad item
                                if (appsSinceAd == 3) {
                                    AppItem item = new AppItem();
                                    item.setType(2);
                                    apps.add(item);
                                    appsSinceAd = 0;
                                }
                                AppItem item = new AppItem();
                                item.setLogo(logo);
                                item.setName(name);
                                item.setUrl(link);
                                item.setType(1);
                                apps.add(item);
                                appsSinceAd++;
                            }
                            callback.onLoaded();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Entries added before the failing one are dropped, and the message shows.
                            apps.clear();
                            callback.onLoaded();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike a parse failure, a network error leaves the list and adapter untouched
                // and only shows the connection message.
                if (getView() != null) {
                    TextView txtconnection = getView().findViewById(R.id.txtconnection);
                    txtconnection.setText(getString(R.string.noconnectionmsg));
                    txtconnection.setVisibility(View.VISIBLE);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters sent with the POST: this instance's type and this app's package name.
                Map<String, String> params = new HashMap<>();
                params.put("type", currentType);
                params.put("apppackage", getActivity().getPackageName());
                return params;
            }
        };
        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Hands control back to onCreateView's view code once the list is final, whether or not it
     * parsed; the error path does not call it.
     */
    interface LoadCallback {
        void onLoaded();
    }
}
