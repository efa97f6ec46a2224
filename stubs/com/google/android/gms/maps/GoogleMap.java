// Stand-in for Google Maps (needs Google Play services, absent here): keeps camera, markers and listeners; draws nothing.
package com.google.android.gms.maps;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Fragment fragment;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(Fragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers);
        markers.add(m);
        return m;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * Unlike the real map, which reads its projection off the drawn map, this works out the bounds
     * from the camera target and zoom with Web Mercator math, using a 320x470 px view when the
     * fragment's view is missing or has no size.
     */
    public Projection getProjection() {
        View v = fragment.getView();
        int wPx = v == null ? 0 : v.getWidth();
        int hPx = v == null ? 0 : v.getHeight();
        if (wPx == 0 || hPx == 0) {
            wPx = 320;
            hPx = 470;
        }
        float density = v == null ? 1f : v.getResources().getDisplayMetrics().density;
        if (density <= 0) density = 1f;
        double world = 256 * Math.pow(2, camera.zoom);
        double halfW = wPx / density / 2, halfH = hPx / density / 2;
        double lat = Math.max(-85.05112878, Math.min(85.05112878, camera.target.latitude));
        double cx = (camera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(lat));
        double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        LatLng sw = fromPixel(cx - halfW, cy + halfH, world);
        LatLng ne = fromPixel(cx + halfW, cy - halfH, world);
        return new Projection(new VisibleRegion(new LatLngBounds(sw, ne)));
    }

    private static LatLng fromPixel(double x, double y, double world) {
        x = Math.max(0, Math.min(world, x));
        y = Math.max(0, Math.min(world, y));
        double lng = x / world * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }

    /**
     * Only stores the flag, while the real map throws SecurityException when the app lacks
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Gesture helper: the markers now on the map, in order added. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Gesture helper: a tap on a marker. */
    public void clickMarker(Marker m) {
        // When there is no listener or it returns false, this only shows the info window, whereas
        // the real map also moves the camera to the marker.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
            m.showInfoWindow();
        }
    }

    /** Gesture helper: a tap on the info window now showing, if any. */
    public void clickInfoWindow() {
        for (Marker m : new ArrayList<Marker>(markers)) {
            if (m.isInfoWindowShown()) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(m);
                }
                return;
            }
        }
    }
}
