/*
 * An SQLiteOpenHelper for subway.db. Its first open fills the empty database by running the raw
 * SQL resource statement by statement. The two queries read it through getReadableDatabase and
 * return cursors that the caller must close, and getStations yields the columns Station reads by
 * name.
 */
package com.google.maps.android.utils.demo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.maps.android.utils.demo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyDatabase extends SQLiteOpenHelper {
    private final Context context;

    public MyDatabase(Context context) {
        super(context, "subway.db", null, 1);
        this.context = context;
    }

    /** Runs res/raw/subway.sql; a statement ends at a line ending with ';'. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.subway), "UTF-8"))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                // The newline is kept so that a trailing -- comment on one line cannot swallow the
                // next line of the same statement.
                sb.append(line).append('\n');
                // A ';' in mid-line does not end a statement, and any text after the last line
                // ending in ';' is never run.
                if (line.trim().endsWith(";")) {
                    db.execSQL(sb.toString());
                    sb.setLength(0);
                }
            }
        } catch (IOException e) {
            // Wrapped as unchecked because onCreate cannot throw IOException.
            throw new RuntimeException("Cannot read subway.sql", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one: nothing to upgrade.
    }

    /** All stations in line order; stat_id equals the 1-based row position. */
    public Cursor getStations() {
        return getReadableDatabase().rawQuery("SELECT _id, stat_id, stat_name, line_num2, realtime_url,"
                + " is_realtime, db_id, lat, lng FROM station ORDER BY _id", null);
    }

    public Cursor getSeoulTrainTimeTable(String id) {
        // The id is bound as a parameter rather than spliced into the SQL.
        return getReadableDatabase().rawQuery(
                "SELECT date, time, dire_ FROM timetable WHERE db_id = ? ORDER BY time", new String[] {id});
    }
}
