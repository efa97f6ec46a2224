/*
 * Gives subclasses an activity whose onCreate inflates R.layout.map, takes the GoogleMap from the
 * fragment with id map into mMap, and calls startDemo only when a map came back. getMap then gives
 * subclasses that same instance.
 */
package com.google.maps.android.utils.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Sets the main layout, takes the map from its map fragment and starts the demo once the map is
 * there, all within onCreate.
 */
public abstract class BaseDemoActivity extends AppCompatActivity {
    private GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        setUpMap();
    }

    private void setUpMap() {
        if (mMap != null) {
            return;
        }
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // When the fragment yields no map, startDemo never runs and getMap keeps returning null.
        if (mMap != null) {
            startDemo();
        }
    }

    /**
     * Run the demo-specific code.
     */
    protected abstract void startDemo();

    protected GoogleMap getMap() {
        return mMap;
    }
}
