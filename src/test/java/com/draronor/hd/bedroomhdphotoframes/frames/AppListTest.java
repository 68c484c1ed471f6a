/*
 * Tests the app list fragment against a local HTTP server that answers the list request with a
 * chosen number of apps and records the form each request sent. Each test first points
 * ServerConfig.BASE_URL at that server, or at a closed port, because the fragment takes its
 * address from there. A fragment is added to a fresh Robolectric activity and waited on until it
 * shows rows or its connection message. The tests then check the rows, the grid or list layout,
 * the message text and the intent a tap starts.
 */
package com.draronor.hd.bedroomhdphotoframes.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.hd.bedroomhdphotoframes.frames.drawer.ServerConfig;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.StringJoiner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AppListTest extends AppTest {
    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so it is volatile; it
     * holds only the most recent request's form, and stays null until a request arrives.
     */
    private volatile String form;

    /** Answers the app list request with that many apps, keeping the form it was sent. */
    private void serve(int apps) throws Exception {
        // Zero apps gives the body {"result":[]}, which the empty-answer test relies on; each app
        // is numbered from 1, so with two apps the names are "App 1" and "App 2".
        StringJoiner result = new StringJoiner(",", "{\"result\":[", "]}");
        for (int i = 1; i <= apps; i++) {
            result.add("{\"app_name\":\"App " + i + "\",\"app_url\":\"https://example.com/" + i + "\",\"app_logo\":\"" + i + ".png\"}");
        }
        byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/getAppdata.php", exchange -> {
            form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // BASE_URL is static, so every test sets it before any fragment is made.
        ServerConfig.BASE_URL = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Null when the test never called serve, as in the no-server case.
        if (server != null) {
            server.stop(0);
        }
    }

    /** The fragment manager of a new, empty activity. */
    private static FragmentManager manager() {
        return Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager();
    }

    private static AppListFragment list(String type, int columns) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("column-count", columns);
        fragment.setArguments(args);
        return fragment;
    }

    /** Runs the transaction that shows the fragment and waits until its list has loaded. */
    private static View load(FragmentTransaction transaction, AppListFragment fragment) {
        transaction.commitNow();
        View root = fragment.getView();
        // Either a first row or a visible connection message ends the wait, so the same helper
        // covers the loaded, empty and unreachable cases.
        waitFor(() -> rows(root).getChildCount() > 0 || root.findViewById(R.id.txtconnection).getVisibility() == View.VISIBLE);
        return root;
    }

    /** The app list fragment with these arguments, alone in an activity, once it has loaded. */
    private View showList(int columns) {
        AppListFragment fragment = list("more", columns);
        return load(manager().beginTransaction().add(android.R.id.content, fragment), fragment);
    }

    private static ViewGroup rows(View root) {
        // The rows live in the first child of the list view; a null child means nothing was shown.
        return (ViewGroup) ((ViewGroup) root.findViewById(R.id.list)).getChildAt(0);
    }

    @Test
    public void sixAppsShowWithAnAdRowInAGridAndATapOpensTheApp() throws Exception {
        serve(6);
        View root = StartScreenTest.start().findViewById(R.id.applist_container);
        waitFor(() -> rows(root).getChildCount() > 0);
        // Compared as sets so the order of the form fields does not matter.
        assertEquals(Set.of("type=more", "apppackage=" + app.getPackageName()), Set.of(form.split("&")));
        // Three apps, then a row that has no app name view, then the last three: seven children
        // for six apps.
        String[] expected = {"App 1", "App 2", "App 3", null, "App 4", "App 5", "App 6"};
        assertEquals(expected.length, rows(root).getChildCount());
        for (int i = 0; i < expected.length; i++) {
            TextView name = rows(root).getChildAt(i).findViewById(R.id.app_name);
            assertEquals(expected[i], name == null ? null : name.getText().toString());
        }
        // Equal tops for the first two rows mean they sit side by side in a grid.
        assertEquals(rows(root).getChildAt(0).getTop(), rows(root).getChildAt(1).getTop());
        rows(root).getChildAt(0).performClick();
        Intent open = nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/1", open.getDataString());
    }

    @Test
    public void eachListKeepsItsOwnTypeAndAppsWhenAnotherIsMadeOrItsViewIsRebuilt() throws Exception {
        serve(2);
        FragmentManager manager = manager();
        AppListFragment more = list("more", 1);
        AppListFragment other = list("other", 1);
        load(manager.beginTransaction().add(android.R.id.content, more), more);
        assertEquals(2, rows(load(manager.beginTransaction().add(android.R.id.content, other), other)).getChildCount());
        assertTrue(form.contains("type=other"));
        // Detaching and re-attaching rebuilds the first fragment's view; it must ask again with
        // its own type and show its own two apps.
        manager.beginTransaction().detach(more).commitNow();
        assertEquals(2, rows(load(manager.beginTransaction().attach(more), more)).getChildCount());
        assertTrue(form.contains("type=more"));
    }

    @Test
    public void anAnswerAfterTheListIsGoneIsDropped() throws Exception {
        serve(2);
        FragmentManager manager = manager();
        AppListFragment fragment = list("more", 2);
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        manager.beginTransaction().remove(fragment).commitNow();
        // Waits until the request has reached the server, then idles a further second so the late
        // answer lands on the removed fragment; the test passes if nothing fails meanwhile.
        waitFor(() -> form != null);
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void oneColumnGivesAList() throws Exception {
        serve(2);
        View root = showList(1);
        // With one column the second row starts below the first.
        assertTrue(rows(root).getChildAt(1).getTop() > rows(root).getChildAt(0).getTop());
    }

    @Test
    public void anEmptyAnswerShowsTheNoRelatedMessage() throws Exception {
        serve(0);
        TextView message = showList(2).findViewById(R.id.txtconnection);
        assertEquals(app.getString(R.string.noreletedmsg), message.getText().toString());
    }

    @Test
    public void noServerShowsTheNoConnectionMessage() throws Exception {
        // Opening and closing a socket yields a port on which nothing listens, so the request
        // fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            ServerConfig.BASE_URL = "http://localhost:" + closed.getLocalPort();
        }
        View root = showList(2);
        assertEquals(app.getString(R.string.noconnectionmsg), ((TextView) root.findViewById(R.id.txtconnection)).getText().toString());
        assertNull(rows(root).getChildAt(0));
    }
}
