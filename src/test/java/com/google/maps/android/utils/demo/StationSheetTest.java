/*
 * Checks the station sheet: the two station windows and direction labels, the timetable grid built
 * for the tapped station, the day buttons and the group sheet's station list. The timetable tests
 * pin the clock with tenInTheMorning so that the red next-train marks are fixed. resetTimeZone
 * undoes that after each test.
 */
package com.google.maps.android.utils.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StationSheetTest extends AppTestBase {
    @After
    public void resetTimeZone() {
        // Null resets the default to the system's zone, so the zone set by tenInTheMorning does
        // not leak into later tests.
        TimeZone.setDefault(null);
    }

    private List<String> window() {
        // Five texts of the first window and then three of the second, each centred on the tapped
        // station.
        return Arrays.asList(text(R.id.station1), text(R.id.station2), text(R.id.station3), text(R.id.station4),
                text(R.id.station5), text(R.id.textView11), text(R.id.textView12), text(R.id.textView13));
    }

    @Test
    public void stationWindowFollowsItsLine() throws Exception {
        // Line 1 is walked backwards from the station, line 2 forwards; "-" where the line ends.
        tapStation("종로3가");
        assertEquals(Arrays.asList("동대문", "종로5가", "종로3가", "종각", "시청", "종로5가", "종로3가", "종각"), window());
        assertEquals(Arrays.asList("하행  ", "상행  "), Arrays.asList(text(R.id.textView32), text(R.id.textView35)));

        tapStation("동대문");
        assertEquals(Arrays.asList("-", "-", "동대문", "종로5가", "종로3가", "-", "동대문", "종로5가"), window());

        tapStation("을지로입구");
        assertEquals(Arrays.asList("충정로", "시청", "을지로입구", "을지로3가", "을지로4가", "시청", "을지로입구", "을지로3가"), window());
        assertEquals(Arrays.asList("외선  ", "내선  "), Arrays.asList(text(R.id.textView32), text(R.id.textView35)));
    }

    /** The times in one timetable column (child 0 or 2 of each hour row), each checked against its row's hour; red ones marked "*". */
    private List<String> column(int child) {
        LinearLayout full = (LinearLayout) activity.findViewById(R.id.linearfull);
        // There is one row per hour from 05 to 24, so 20 rows, with row r holding hour r + 5.
        assertEquals(20, full.getChildCount());
        List<String> times = new ArrayList<String>();
        for (int r = 0; r < full.getChildCount(); r++) {
            LinearLayout row = (LinearLayout) full.getChildAt(r);
            // Child 1 is the middle column, whose first text is the hour label, such as "05시" for
            // row 0.
            String hour = ((TextView) ((LinearLayout) row.getChildAt(1)).getChildAt(0)).getText().toString();
            assertEquals(String.format("%02d시", r + 5), hour);
            LinearLayout cell = (LinearLayout) row.getChildAt(child);
            for (int i = 0; i < cell.getChildCount(); i++) {
                TextView t = (TextView) cell.getChildAt(i);
                // Times past midnight stay in the row for 24, such as "24:07" on Saturday.
                assertTrue(t.getText().toString().startsWith(hour.substring(0, 2)));
                times.add((t.getCurrentTextColor() == Color.RED ? "*" : "") + t.getText());
            }
        }
        return times;
    }

    /** Moves the default time zone so that it is 10:00 now, local time. */
    private static void tenInTheMorning() {
        // The offset is 10 h minus the time since UTC midnight. At 03:00 UTC it is +7 h and at
        // 15:00 UTC it is -5 h, and either way local time reads 10:00. It stays under 24 h in ms,
        // so the int cast holds, and SimpleTimeZone here has no daylight saving.
        TimeZone.setDefault(new SimpleTimeZone((int) (10 * 3600000L - System.currentTimeMillis() % 86400000L), "ten"));
    }

    @Test
    public void stationOpensSheetWithWeekdayTimetable() throws Exception {
        tenInTheMorning();
        tapStation("종각");
        assertTrue(activity.bottomSheet.isSheetShowing());
        ImageView icon = (ImageView) activity.findViewById(R.id.line1);
        // getCreatedFromResId tells which drawable resource the icon was loaded from.
        assertEquals(R.drawable.line_1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("종각역", text(R.id.stationTitle1));
        // Only one line is shown for this station, so the second line icon is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.line2).getVisibility());
        // Line 1 puts direction "2" in the first column and direction "1" in the last.
        // The first train after 10:00 of each direction is red.
        assertEquals(Arrays.asList("05:54", "06:01", "07:08", "*11:54", "12:01", "13:08", "14:54", "18:01", "19:08", "20:54", "21:01"), column(0));
        assertEquals(Arrays.asList("05:31", "06:38", "07:45", "08:31", "*12:38", "13:45", "14:31", "15:38", "19:45", "20:31", "21:38", "22:50"), column(2));
    }

    @Test
    public void saturdayButtonShowsItsDatesInBold() throws Exception {
        tenInTheMorning();
        tapStation("종각");
        // button2 switches the grid to Saturday's times, and the red mark moves to that column's
        // first train after 10:00.
        activity.findViewById(R.id.button2).performClick();
        assertEquals(Arrays.asList("07:45", "08:31", "*10:45", "11:31", "14:31", "15:38", "17:31", "18:38", "21:38", "22:50", "24:07"), column(2));
        assertTrue(bold(R.id.button2) && !bold(R.id.button) && !bold(R.id.button3));
    }

    private boolean bold(int id) {
        Typeface typeface = ((Button) activity.findViewById(id)).getTypeface();
        // A null typeface counts as not bold.
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    @Test
    public void groupSheetListsItsStationsAndOpensAnother() throws Exception {
        // At start zoom the first marker is a group, whose sheet names its stations with "역"
        // appended and centres the window on the first of them.
        map.clickMarker(map.getMarkers().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        String second = text(R.id.stationTitle2);
        assertTrue(text(R.id.stationTitle1).endsWith("역") && second.endsWith("역"));
        assertEquals(text(R.id.stationTitle1), text(R.id.station3) + "역");

        // Tapping the second line icon re-centres the window on the group's second station.
        activity.findViewById(R.id.line2).performClick();
        assertEquals(second, text(R.id.station3) + "역");
    }

    @Test
    public void dismissingTheSheetShowsToast() throws Exception {
        tapStation("종각");
        activity.bottomSheet.dismissSheet();
        // The toast is already there when dismissSheet returns.
        assertEquals("Dismissed!!", ShadowToast.getTextOfLatestToast());
    }
}
