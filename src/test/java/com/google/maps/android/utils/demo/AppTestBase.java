/*
 * Shared setup for the app tests. launch runs before each test: it fills an ArrivalServer, starts
 * the activity through AppStart.launch and keeps controller, activity and map in fields for
 * subclasses. stopApp tears everything down afterwards, and text and tapStation are the helpers
 * the tests read and act with.
 */
package com.google.maps.android.utils.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import kr.go.bus.m.ArrivalServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as AppStart does, with the arrival stand-in serving stubs/arrivals.json. */
public abstract class AppTestBase {
    ArrivalServer server;
    ActivityController<CustomMarkerClusteringDemoActivity> controller;
    CustomMarkerClusteringDemoActivity activity;
    GoogleMap map;

    @Before
    public void launch() throws Exception {
        server = new ArrivalServer();
        server.load("stubs/arrivals.json");
        controller = AppStart.launch(server);
        activity = controller.get();
        map = activity.getMap();
    }

    /** Ends the activity's 10 s refresh and lets a fetch in flight finish, so none reaches the next test's server. */
    @After
    public void stopApp() throws InterruptedException {
        controller.pause().stop();
        // Loops until a 300 ms wait adds no query; asked starts at -1 so the first round always
        // runs, and 5 queries followed by 5 again ends it.
        for (int asked = -1; asked != server.queries.size(); ) {
            asked = server.queries.size();
            Thread.sleep(300);
            // Idling runs whatever main-thread work a finished fetch has posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Zooms in until every station stands alone, then taps the station's marker. */
    void tapStation(String name) throws InterruptedException {
        // Zoom 19 at the current target is where MapScreenTest finds every marker titled, one per
        // station.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 19f));
        AppStart.settle(map);
        for (Marker m : map.getMarkers()) {
            if (name.equals(m.getTitle())) {
                map.clickMarker(m);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Only markers on the map at this target count, so a station outside it fails here.
        throw new AssertionError("no marker " + name);
    }
}
