/*
 * Checks the live arrival panel against ArrivalServer. Each test opens a station sheet, lets the
 * background fetch finish through waitFor, and then reads the panel's texts and the query list the
 * server records. The activity refreshes every 10 s of looper time while a live sheet is up, so
 * the tests advance the clock and count queries to prove that refreshes start, stop and never run
 * twice.
 */
package com.google.maps.android.utils.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveArrivalTest extends AppTestBase {
    /** Runs the main looper while the fetch works in the background, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s of sleep; after that the assertion fails if the
        // condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the clock run past several 10 s refreshes and says how many queries the server got meanwhile. */
    private int queriesDuring30s() throws InterruptedException {
        int before = server.queries.size();
        for (int i = 0; i < 3; i++) {
            // Each round advances the looper by one refresh period, sleeps so that a fetch started
            // in the background can answer, and idles to deliver it; three rounds make 30 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return server.queries.size() - before;
    }

    @Test
    public void arrivalsShowByDirectionAndRefreshWhileTheSheetIsUp() throws Exception {
        tapStation("종로3가");
        waitFor(() -> text(R.id.textView38).equals("3분 후 (동대문)"));
        assertEquals("종로3가 출발", text(R.id.textView40));
        // One query per station of the five-station window, in line order; 1001000130 is 종로3가
        // itself, as the put below shows.
        assertEquals(Arrays.asList("statnId=1001000128", "statnId=1001000129", "statnId=1001000130",
                "statnId=1001000131", "statnId=1001000132"), server.queries);
        // Trains at window stations, their station's name cut from the message: 종로5가 and 종각 one way, 종로3가 and 시청 the other.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.station1Frame).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.station2Frame).getVisibility());
        assertEquals(Arrays.asList("도착", "진입", "출발", "도착"),
                Arrays.asList(text(R.id.textView3), text(R.id.textView5), text(R.id.textView29), text(R.id.textView31)));

        // Leaves 종로3가 a single 상행 arrival. After the next 10 s refresh, textView40 shows it, and
        // textView38, with nothing for the other direction, falls back to "-".
        server.put("statnId=1001000130", new JSONObject("{\"statnNm\": \"종로3가\", \"arrivals\": [{\"updnLine\": \"상행\", \"arvlMsg2\": \"종로3가 도착\"}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> text(R.id.textView40).equals("종로3가 도착"));
        assertEquals("-", text(R.id.textView38));

        activity.bottomSheet.dismissSheet();
        // With the sheet gone the refresh chain ends, so there are no queries in 30 s.
        assertEquals(0, queriesDuring30s());
    }

    @Test
    public void stationAtALineEndGetsItsArrivalsPastTheMissingNeighbours() throws Exception {
        tapStation("충정로");
        // 충정로 lacks neighbours on one side of its window, yet its own arrival still comes through.
        waitFor(() -> text(R.id.textView40).equals("충정로 진입"));
    }

    @Test
    public void openingAnotherStationLeavesOneRefreshChain() throws Exception {
        tapStation("종로3가");
        // 종로3가 makes 5 queries and 을지로입구 5 more, for 10; one refresh adds 5, for 15. The 600 ms
        // wait then shows that no chain for 종로3가 is left over, since one would push the count to
        // 20.
        waitFor(() -> server.queries.size() == 5);
        tapStation("을지로입구");
        waitFor(() -> text(R.id.textView38).equals("을지로입구 도착"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> server.queries.size() >= 15);
        Thread.sleep(600);
        assertEquals(15, server.queries.size());
    }

    @Test
    public void groupSheetFetchesForALiveStationTappedAfterOneWithout() throws Exception {
        // Clicks the group markers in turn until one sheet opens on "서울역역".
        for (Marker group : map.getMarkers()) {
            map.clickMarker(group);
            shadowOf(Looper.getMainLooper()).idle();
            if (text(R.id.stationTitle1).equals("서울역역")) break;
        }
        assertEquals("서울역역", text(R.id.stationTitle1));
        activity.findViewById(R.id.line1).performClick();
        // Only runs the clock between the two taps; the count is not checked.
        queriesDuring30s();
        activity.findViewById(R.id.line2).performClick();
        // The progress bar hides once the fetch for the second station has come back.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void stationWithoutLiveDataSaysSoAndAsksNothing() throws Exception {
        tapStation("서울역");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView14).getVisibility());
        assertEquals(0, queriesDuring30s());
        assertTrue(server.queries.isEmpty());
    }

    @Test
    public void fetchStopsWithTheActivityAndRestartsOnResume() throws Exception {
        tapStation("을지로입구");
        waitFor(() -> text(R.id.textView38).equals("을지로입구 도착"));
        // The first 30 s lets a fetch already under way finish; the second 30 s must then see
        // none.
        controller.pause().stop();
        queriesDuring30s();
        assertEquals(0, queriesDuring30s());
        int asked = server.queries.size();
        controller.restart().resume();
        waitFor(() -> server.queries.size() > asked);
    }
}
