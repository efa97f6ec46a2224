/*
 * Turns the current row of a station cursor into a ClusterItem. Each column is looked up by name,
 * position combines lat and lng, and lineIcon is picked from line_num2.
 */
package com.google.maps.android.utils.demo.model;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.utils.demo.R;

public class Station implements ClusterItem {
    public final int _id;
    public final String stat_id, stat_name, line_num2, realtime_url, is_realtime, db_id;
    /** Drawable id of the line's icon. */
    public final int lineIcon;
    public final LatLng position;

    /** Reads the cursor's current row. */
    public Station(Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // cursor must select every one of these, as getStations does.
        _id = c.getInt(c.getColumnIndexOrThrow("_id"));
        stat_id = c.getString(c.getColumnIndexOrThrow("stat_id"));
        stat_name = c.getString(c.getColumnIndexOrThrow("stat_name"));
        line_num2 = c.getString(c.getColumnIndexOrThrow("line_num2"));
        realtime_url = c.getString(c.getColumnIndexOrThrow("realtime_url"));
        is_realtime = c.getString(c.getColumnIndexOrThrow("is_realtime"));
        db_id = c.getString(c.getColumnIndexOrThrow("db_id"));
        position = new LatLng(c.getDouble(c.getColumnIndexOrThrow("lat")), c.getDouble(c.getColumnIndexOrThrow("lng")));
        // Any value other than "2", null included, gives the line_1 icon; calling equals on the
        // constant keeps a null from throwing.
        lineIcon = "2".equals(line_num2) ? R.drawable.line_2 : R.drawable.line_1;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
