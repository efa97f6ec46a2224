/*
 * Checks the map screen right after launch: the title, the start camera, the location layer, the
 * ad request and the grouped markers. It then checks how zooming splits the groups, which toast
 * each kind of info window gives, and how the drawer's two menu items share and open the app link.
 */
package com.google.maps.android.utils.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest extends AppTestBase {
    @Test
    public void startShowsSeoulWithStationGroups() {
        assertEquals("대한민국지하철", activity.getSupportActionBar().getTitle());
        assertEquals(new LatLng(37.575407, 126.976675), map.getCameraPosition().target);
        assertEquals(12.5f, map.getCameraPosition().zoom, 0f);
        assertTrue(map.isMyLocationEnabled());
        // AdView here keeps its last request, so a non-null value means loadAd ran.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getLastRequest());
        // An empty list would mean settle gave up with no markers, and the loop below would then
        // prove nothing.
        assertFalse(map.getMarkers().isEmpty());
        for (Marker m : map.getMarkers()) {
            // At this zoom every station stands in a group: no title, alpha 0.8, an icon drawn.
            assertNull(m.getTitle());
            assertEquals(0.8f, m.getAlpha(), 0f);
            assertNotNull(m.getIcon().getBitmap());
        }
    }

    @Test
    public void zoomingInSplitsGroupsIntoTitledStations() throws Exception {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 19f));
        AppStart.settle(map);
        List<String> titles = new ArrayList<String>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
            // Single stations are opaque, unlike groups at 0.8.
            assertEquals(1f, m.getAlpha(), 0f);
        }
        // Twelve single stations stand around the start target at zoom 19.
        assertEquals(12, titles.size());
        assertTrue(titles.contains("종각") && titles.contains("동대문역사문화공원"));
    }

    @Test
    public void infoWindowsShowTheirToasts() throws Exception {
        // At start zoom the first marker is a group, so its info window gives the cluster toast;
        // after zooming, the first marker is a station and gives the item toast.
        map.clickMarker(map.getMarkers().get(0));
        map.clickInfoWindow();
        assertEquals("onClusterInfoWindowClick", ShadowToast.getTextOfLatestToast());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 19f));
        AppStart.settle(map);
        map.clickMarker(map.getMarkers().get(0));
        map.clickInfoWindow();
        assertEquals("onClusterItemInfoWindowClick", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerSharesAndOpensTheAppLink() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // toolbar is a static field of the activity; clicking its ImageButton child, the
        // navigation button, is what opens the drawer.
        for (int i = 0; i < CustomMarkerClusteringDemoActivity.toolbar.getChildCount(); i++) {
            if (CustomMarkerClusteringDemoActivity.toolbar.getChildAt(i) instanceof ImageButton) {
                CustomMarkerClusteringDemoActivity.toolbar.getChildAt(i).performClick();
            }
        }
        // The drawer opens by animation: each round runs computeScroll and 16 ms of looper time,
        // for up to 100 frames.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigationView);
        String url = activity.getString(R.string.app_url);
        // The first item starts a chooser that wraps an ACTION_SEND whose text is the title, a
        // newline and app_url.
        navigation.getMenu().performIdentifierAction(R.id.navigation_sub_item_1, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("대한민국지하철\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));

        // The second item views app_url directly, with no chooser.
        navigation.getMenu().performIdentifierAction(R.id.navigation_sub_item_2, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }
}
