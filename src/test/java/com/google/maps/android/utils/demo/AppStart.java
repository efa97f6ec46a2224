/*
 * Prints what the started app shows. start fills an ArrivalServer from the JSON, launch starts the
 * activity through setup and waits for the markers, and then the title, camera and markers are
 * printed before the server stops. launch and settle are static so that AppTestBase and the tests
 * start and wait in the same way.
 */
package com.google.maps.android.utils.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import kr.go.bus.m.ArrivalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): launches CustomMarkerClusteringDemoActivity
 * under Robolectric with the arrival stand-in serving stubs/arrivals.json, and prints what the screen
 * shows. The tests start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ArrivalServer server = new ArrivalServer();
        server.load("stubs/arrivals.json");
        CustomMarkerClusteringDemoActivity activity = launch(server).get();
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        System.out.println("Map at " + activity.getMap().getCameraPosition().target + ", zoom "
                + activity.getMap().getCameraPosition().zoom + "; markers:");
        for (Marker marker : activity.getMap().getMarkers()) {
            // A null title marks a group marker, which is printed with its alpha instead.
            System.out.println(marker.getTitle() != null ? "  station " + marker.getTitle() + " at " + marker.getPosition()
                    : "  group of stations at " + marker.getPosition() + ", alpha " + marker.getAlpha());
        }
        server.stop();
    }

    static ActivityController<CustomMarkerClusteringDemoActivity> launch(ArrivalServer server) throws InterruptedException {
        server.useAsProxy();
        ActivityController<CustomMarkerClusteringDemoActivity> controller =
                Robolectric.buildActivity(CustomMarkerClusteringDemoActivity.class).setup();
        settle(controller.get().getMap());
        return controller;
    }

    /** Runs the main looper until the clustering's background work has left the markers unchanged for 0.3 s. */
    static void settle(GoogleMap map) throws InterruptedException {
        List<String> last = null;
        // Each round advances looper time by 50 ms and sleeps 20 ms. Fifteen equal rounds in a
        // row, 0.3 s of sleep, end the loop; after 500 rounds (10 s of sleep) it returns even if
        // the markers never settled.
        for (int stable = 0, i = 0; stable < 15 && i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            List<String> now = new ArrayList<String>();
            for (Marker m : map.getMarkers()) {
                // Title, position and alpha together fingerprint a marker, so a group that splits
                // or changes alpha counts as a change.
                now.add(m.getTitle() + m.getPosition() + m.getAlpha());
            }
            // An empty marker list never counts as stable, so the loop cannot end before
            // clustering has placed markers.
            stable = !now.isEmpty() && now.equals(last) ? stable + 1 : 0;
            last = now;
        }
    }
}
