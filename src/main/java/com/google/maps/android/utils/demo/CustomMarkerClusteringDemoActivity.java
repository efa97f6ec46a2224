/*
 * Shows subway stations from a local database as clustered markers on a Google map and, when a
 * marker is tapped, opens a bottom sheet with that station's timetable and live arrival messages.
 * addStations loads every station row into the ClusterManager, and PersonRenderer draws the line
 * icons. A tap on a single-station marker goes to onClusterItemClick and a tap on a group goes to
 * onClusterClick; both set station_current, rebuild the timetable with getTimeTable, fill the
 * five-station window in realtime_url and array_station_name with getRealtimeStatus, and start a
 * ParseURL fetch. ParseURL requests arrival data for the five stations off the main thread, fills
 * the sheet's arrival texts and station frames, and, while refresh_boolean is true, posts the next
 * fetch on handler. The stations cursor stays open from startDemo to onDestroy, because its row
 * order defines which stations are neighbours.
 */
package com.google.maps.android.utils.demo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cocosw.bottomsheet.BottomSheet;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.utils.demo.db.MyDatabase;
import com.google.maps.android.utils.demo.model.Station;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.wasabeef.picasso.transformations.GrayscaleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Demonstrates heavy customisation of the look of rendered clusters.
 */
public class CustomMarkerClusteringDemoActivity extends BaseDemoActivity
        implements ClusterManager.OnClusterClickListener<Station>, ClusterManager.OnClusterInfoWindowClickListener<Station>,
        ClusterManager.OnClusterItemClickListener<Station>, ClusterManager.OnClusterItemInfoWindowClickListener<Station>,
        SearchView.OnQueryTextListener, OnSheetDismissedListener {
    /**
     * Owns every station marker. startDemo creates it and routes the map's camera, marker and
     * info-window events to it, and PersonRenderer draws whatever it groups.
     */
    private ClusterManager<Station> mClusterManager;
    private Random mRandom = new Random(1984);
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    /**
     * Created in startDemo to link the drawer with the toolbar's navigation icon; it is kept as a
     * field so the toggle object stays referenced.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Set in startDemo and installed as the support action bar when the layout provides it; the
     * drawer toggle also anchors to it.
     */
    public static Toolbar toolbar;
    /**
     * Must be opened before addStations runs, because addStations and every getTimeTable call
     * query it.
     */
    private MyDatabase db;
    /**
     * Hosts the station sheet. onResume and ParseURL.onPostExecute check isSheetShowing, so
     * results that arrive after the sheet has closed leave it untouched.
     */
    public BottomSheetLayout bottomSheet;
    /**
     * Holds the five query strings for the window around the selected station, and index 2 is
     * always the station itself. "-" marks a slot with no neighbour on the same line. ParseURL
     * receives all five entries, and the refresh runnable reads the list again each time it fires.
     */
    public ArrayList<String> realtime_url = new ArrayList<String>();
    /**
     * Opened by addStations and closed only in onDestroy; getRealtimeStatus moves around in it by
     * position.
     */
    private Cursor stations;
    private BottomSheet sheet;
    /**
     * Decides whether a finished ParseURL schedules the next one. The sheet state listeners, the
     * slot tap handler, onStop and onResume are the places that write it.
     */
    public boolean refresh_boolean = false;
    /**
     * Holds the one pending refresh; each finished ParseURL replaces it, so chains never add up.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Assigned only by onClusterItemClick; onClusterClick looks up the same four views into a
     * local list instead.
     */
    public ImageView line1Image, line2Image, line3Image, line4Image;
    /**
     * The station the sheet currently shows. getTimeTable and ParseURL.onPostExecute read its
     * line_num2 to choose columns and text views, so it has to be set before either of them runs.
     */
    public Station station_current;
    public String global_db_id;
    /**
     * Station names kept parallel to realtime_url, with "-" for empty slots. onPostExecute matches
     * arrival entries against these names exactly to decide which frame each entry fills.
     */
    public ArrayList<String> array_station_name = new ArrayList<String>();
    public String lineNumberGlobal="";
    /**
     * Registered in startDemo with addOnSheetDismissedListener. It only shows a toast;
     * refresh_boolean is left to the sheet state listener.
     */
    @Override
    public void onDismissed(BottomSheetLayout bottomSheetLayout) {
        Toast.makeText(getApplicationContext(), "Dismissed!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs only for markers drawn as clusters, and PersonRenderer draws those only for two or more
     * stations. It fills up to four header slots from the cluster's stations, selects the first,
     * and makes each slot icon a switch to its station.
     */
    @Override
    public boolean onClusterClick(Cluster<Station> cluster) {
        final String stat_name = cluster.getItems().iterator().next().stat_name;

        // Create the layout for the bottom sheet
        bottomSheet.showWithSheetView(LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.bottomsheettrain, bottomSheet, false));
        // The sheet opens peeked at a translation of 850. Every findViewById below finds a view
        // inside the sheet view just shown, so these lookups must come after showWithSheetView.
        bottomSheet.setPeekSheetTranslation(850);
        // Only HIDDEN turns the refresh off; PEEKED and every other state turn it on. The next
        // ParseURL to finish then either ends the ten-second chain or keeps it going.
        bottomSheet.setOnSheetStateChangeListener(new BottomSheetLayout.OnSheetStateChangeListener() {
            @Override
            public void onSheetStateChanged(BottomSheetLayout.State state) {
                if(state.equals(BottomSheetLayout.State.HIDDEN)){
                    refresh_boolean = false;
                }else if(state.equals(BottomSheetLayout.State.PEEKED)){
                    refresh_boolean = true;
                }else{
                    refresh_boolean = true;
                }
            }
        });

        // The four header slots in screen order. Slot i shows the i-th station taken from the
        // cluster, and TextArray below holds the matching titles.
        final ArrayList<ImageView> ImageArray = new ArrayList<ImageView>();
        ImageArray.add((ImageView) findViewById(R.id.line1));
        ImageArray.add((ImageView) findViewById(R.id.line2));
        ImageArray.add((ImageView) findViewById(R.id.line3));
        ImageArray.add((ImageView) findViewById(R.id.line4));
        ArrayList<TextView> TextArray = new ArrayList<TextView>();
        TextArray.add((TextView) findViewById(R.id.stationTitle1));
        TextArray.add((TextView) findViewById(R.id.stationTitle2));
        TextArray.add((TextView) findViewById(R.id.stationTitle3));
        TextArray.add((TextView) findViewById(R.id.stationTitle4));


        // Parallel lists, one entry per shown station, with room for at most four; the same index
        // in each refers to the same Station. A cluster of seven fills four entries in each list,
        // and a cluster of two fills two.
        List<Integer> lineIcons = new ArrayList<Integer>(Math.min(4, cluster.getSize()));
        List<String> stationTitles = new ArrayList<String>(Math.min(4, cluster.getSize()));
        List<String> arrayRealTimeUrl = new ArrayList<String>(Math.min(4, cluster.getSize()));
        List<Integer> array_ids = new ArrayList<Integer>(Math.min(4, cluster.getSize()));
        List<String> array_dbid = new ArrayList<String>(Math.min(4, cluster.getSize()));
        List<Station> array_Station = new ArrayList<Station>(Math.min(4, cluster.getSize()));
        for (Station p : cluster.getItems()) {
            // Draw 4 at most.
            if (lineIcons.size() == 4) break;
            array_Station.add(p);
            lineIcons.add(p.lineIcon);
            // The displayed title is the name with the suffix "역" appended.
            stationTitles.add(p.stat_name+"역");
            arrayRealTimeUrl.add(p.realtime_url);
            // stat_id becomes the int that getRealtimeStatus uses as a 1-based row number in the
            // stations cursor, while db_id keys the timetable query in getTimeTable.
            array_ids.add(Integer.valueOf(p.stat_id));
            array_dbid.add(p.db_id);
        }
        // All four slots are visited. Filled slots get a title, an icon and a tap handler, and
        // empty slots are hidden. Slot 0 starts in colour and the others in grey through Picasso's
        // grayscale transformation, matching the default choice of the first station made after
        // this loop.
        for(int i = 0;i<4;i++){
            // Final copy of i for the tap handler, which runs later and must remember its own
            // slot.
            final int kk = i;
            if(i < lineIcons.size()){
                TextArray.get(i).setText(stationTitles.get(i));
                if(i==0) {
                    ImageArray.get(i).setImageResource(lineIcons.get(i));
                } else {
                    Picasso.with(getApplicationContext()).load(lineIcons.get(i)).transform(new GrayscaleTransformation()).into(ImageArray.get(i));
                }
                ImageArray.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
                        // A tap repeats the default selection steps for slot kk. station_current
                        // comes first because getTimeTable reads it; then come the timetable with
                        // the default day codes and the refill of the five-station window.
                        station_current = array_Station.get(kk);
                        getTimeTable(array_dbid.get(kk), new String[]{"7", "6", "5", "4"});
                        getRealtimeStatus(array_ids.get(kk));

                        // Index 2 of realtime_url is always the selected station, because
                        // getRealtimeStatus has just refilled it with exactly five entries centred
                        // on it. The "no live data" text appears only when the station is not
                        // flagged "1" for realtime and its URL is empty. Otherwise this handler
                        // starts a fetch of its own and turns the refresh back on, which a station
                        // without live data turned off.
                        if(station_current.is_realtime.compareTo("1")!=0 && realtime_url.get(2).compareTo("")==0) {
                            ((TextView) findViewById(R.id.textView14)).setVisibility(View.VISIBLE);
                            ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
                            refresh_boolean = false;
                        } else {
                            ((TextView) findViewById(R.id.textView14)).setVisibility(View.INVISIBLE);
                            refresh_boolean = true;
                            new ParseURL().execute(realtime_url.get(0), realtime_url.get(1), realtime_url.get(2),realtime_url.get(3),realtime_url.get(4));
                        }
                        global_db_id = array_ids.get(kk).toString();
                        // Rebinds the three day buttons to this station's db_id. The handlers
                        // bound for the previously shown station are replaced.
                        dayListenerSetting(array_dbid.get(kk));

                        /**
                         * Picasso 이미지 Filter 설정
                         */
                        for (int i = 0; i < arrayRealTimeUrl.size(); i++) {
                            // Recolours every filled slot so that only the tapped one stays in
                            // colour. arrayRealTimeUrl has one entry per filled slot, so the loop
                            // never reaches a hidden slot.
                            if(i==kk){
                                ImageArray.get(i).setImageResource(lineIcons.get(i));
                            }else{
                                Picasso.with(getApplicationContext()).load(lineIcons.get(i)).transform(new GrayscaleTransformation()).into(ImageArray.get(i));
                            }
                        }

                    }
                });
            } else{
                // Hides the slots the cluster cannot fill, for example slots 2 and 3 for a cluster
                // of two stations.
                ImageArray.get(i).setVisibility(View.INVISIBLE);
                TextArray.get(i).setVisibility(View.INVISIBLE);
            }
        }
        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
        // Slot 0 always exists: shouldRenderAsCluster draws cluster markers only for more than one
        // station, so the loop above filled at least two slots. The first station is opened by
        // default.
        // station_current has to be set before getTimeTable, which reads its line_num2.
        station_current = array_Station.get(0);
        // Uses the same day codes as the first day button, so the first timetable shown matches
        // that button.
        getTimeTable(array_dbid.get(0), new String[] {"7", "6", "5", "4"});
        // Refills realtime_url before the check below reads index 2 and before ParseURL receives
        // all five entries.
        getRealtimeStatus(array_ids.get(0));
        global_db_id = array_ids.get(0).toString();
        // The no-live-data text appears only when both conditions hold. A station flagged "1", or
        // one with a non-empty URL at index 2, gets a fetch instead. Unlike the slot tap handler,
        // this path leaves refresh_boolean to the sheet state listener.
        if(station_current.is_realtime.compareTo("1")!=0 && realtime_url.get(2).compareTo("")==0) {
            ((TextView) findViewById(R.id.textView14)).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewById(R.id.textView14)).setVisibility(View.INVISIBLE);
            // Passes the five window entries in order; ParseURL treats parameter 2 as the selected
            // station.
            new ParseURL().execute(realtime_url.get(0), realtime_url.get(1), realtime_url.get(2),realtime_url.get(3),realtime_url.get(4));
        }
        dayListenerSetting(array_dbid.get(0));
        // ClusterManager passes this value back to the map as the marker-click result, so false
        // lets the map also run its default marker-click handling.
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<Station> cluster) {
        // Only reports the click; no state changes.
        Toast.makeText(this, "onClusterInfoWindowClick", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a marker for one station. It shows the same sheet with only the first header slot in
     * use and runs the same selection steps that onClusterClick runs for slot 0.
     */
    @Override
    public boolean onClusterItemClick(Station item) {
        // Create the layout for the bottom sheet
        bottomSheet.showWithSheetView(LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.bottomsheettrain, bottomSheet, false));
        // Same peek position and the same state listener as in onClusterClick, so a single station
        // is refreshed under the same rules.
        bottomSheet.setPeekSheetTranslation(850);
        bottomSheet.setOnSheetStateChangeListener(new BottomSheetLayout.OnSheetStateChangeListener() {
            @Override
            public void onSheetStateChanged(BottomSheetLayout.State state) {
                if(state.equals(BottomSheetLayout.State.HIDDEN)){
                    refresh_boolean = false;
                }else if(state.equals(BottomSheetLayout.State.PEEKED)){
                    refresh_boolean = true;
                }else{
                    refresh_boolean = true;
                }
            }
        });
        // A single station uses only the first slot; the other three icons and titles are hidden.
        line1Image = ((ImageView) findViewById(R.id.line1));
        line2Image = ((ImageView) findViewById(R.id.line2));
        line3Image = ((ImageView) findViewById(R.id.line3));
        line4Image = ((ImageView) findViewById(R.id.line4));
        // The only slot keeps its icon in colour, as the selected slot does in onClusterClick.
        line1Image.setImageResource(item.lineIcon);
        line2Image.setVisibility(View.INVISIBLE);
        line3Image.setVisibility(View.INVISIBLE);
        line4Image.setVisibility(View.INVISIBLE);

        TextView stationTitle = ((TextView) findViewById(R.id.stationTitle1));
        // Same title format as the cluster slots: the name followed by "역".
        stationTitle.setText(item.stat_name+"역");
        TextView stationTitle2 = ((TextView) findViewById(R.id.stationTitle2));
        stationTitle2.setVisibility(View.INVISIBLE);
        TextView stationTitle3 = ((TextView) findViewById(R.id.stationTitle3));
        stationTitle3.setVisibility(View.INVISIBLE);
        TextView stationTitle4 = ((TextView) findViewById(R.id.stationTitle4));
        stationTitle4.setVisibility(View.INVISIBLE);


        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
        // station_current is set first because getTimeTable reads its line_num2. The window is
        // filled before the check below reads index 2 of realtime_url.
        station_current = item;
        getRealtimeStatus(Integer.valueOf(item.stat_id));
        getTimeTable(item.db_id, new String[] {"7", "6", "5", "4"});
        global_db_id = String.valueOf(item._id);
        if(station_current.is_realtime.compareTo("1")!=0 && realtime_url.get(2).compareTo("")==0) {
            ((TextView) findViewById(R.id.textView14)).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewById(R.id.textView14)).setVisibility(View.INVISIBLE);
            new ParseURL().execute(realtime_url.get(0), realtime_url.get(1), realtime_url.get(2),realtime_url.get(3),realtime_url.get(4));
        }
        dayListenerSetting(item.db_id);
        // As in onClusterClick, false lets the map run its default marker-click handling as well.
        return false;
    }

    /**
     * Binds the sheet's three day buttons so that each one reloads this station's timetable with
     * its own set of day codes and shows itself in bold while the others turn normal.
     * setOnClickListener replaces any earlier handler, so calling this on each selection keeps the
     * buttons tied to the station now shown.
     */
    public void dayListenerSetting(final String db_id){
        ((Button) findViewById(R.id.button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same codes that the selection code uses by default.
                getTimeTable(db_id, new String[] {"7", "6", "5", "4"});
                ((Button) findViewById(R.id.button)).setTypeface(null, Typeface.BOLD);
                ((Button) findViewById(R.id.button2)).setTypeface(null, Typeface.NORMAL);
                ((Button) findViewById(R.id.button3)).setTypeface(null, Typeface.NORMAL);
            }
        });

        ((Button) findViewById(R.id.button2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A timetable row is shown when its date column equals any code in the array, so
                // this button lists rows dated "7", "6", "3" or "2".
                getTimeTable(db_id, new String[] {"7", "6", "3", "2"});
                ((Button) findViewById(R.id.button)).setTypeface(null, Typeface.NORMAL);
                ((Button) findViewById(R.id.button2)).setTypeface(null, Typeface.BOLD);
                ((Button) findViewById(R.id.button3)).setTypeface(null, Typeface.NORMAL);
            }
        });

        ((Button) findViewById(R.id.button3)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only three codes here; rows dated "7", "3" or "1" are listed.
                getTimeTable(db_id, new String[] {"7", "3", "1"});
                ((Button) findViewById(R.id.button)).setTypeface(null, Typeface.NORMAL);
                ((Button) findViewById(R.id.button2)).setTypeface(null, Typeface.NORMAL);
                ((Button) findViewById(R.id.button3)).setTypeface(null, Typeface.BOLD);
            }
        });
    }


    /**
     * Rebuilds the timetable grid inside linearfull with one row per hour from 05 to 24. Each row
     * has two direction columns around an hour label. The method then fills the columns from the
     * station's timetable rows, marks the first upcoming time of each direction in red, and
     * scrolls to the red time of direction "2".
     */
    public void getTimeTable(String station_id, String[] date){
        Cursor cursor_timetable = db.getSeoulTrainTimeTable(station_id);
        LinearLayout linear_full = (LinearLayout) findViewById(R.id.linearfull);
        android.view.ViewGroup.LayoutParams params = linear_full.getLayoutParams();
        params.height=LinearLayout.LayoutParams.MATCH_PARENT;
        params.width=LinearLayout.LayoutParams.MATCH_PARENT;
        // Twenty hours. A row's position here is the index computed below as the hour minus 5.
        String[] hour = {"05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
        ArrayList<LinearLayout> linearLeftArray = new ArrayList<LinearLayout>();
        ArrayList<LinearLayout> linearRightArray= new ArrayList<LinearLayout>();
        // Clearing first makes a later call, such as one from a day button, replace the grid
        // instead of appending another twenty rows.
        linear_full.removeAllViews();
        for(int ii = 0; ii<hour.length; ii++){
            LinearLayout linearLayout = new LinearLayout(getApplicationContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Even rows (05, 07, and so on) get a translucent stripe: in ARGB, 0x30000000 is black
            // with alpha 0x30.
            if(ii%2==0) linearLayout.setBackgroundColor(0x30000000);

            // The row's children are added in the order rightLayout, centerLayout, leftLayout.
            // rightLayout is therefore the first column on screen and leftLayout the last, and
            // each of the three has weight 1.0.
            LinearLayout rightLayout = new LinearLayout(getApplicationContext());
            rightLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            rightLayout.setLayoutParams(rightLayoutParams);
            // Both column lists are filled in hour order, so get(index) returns the column in the
            // row for that hour.
            linearRightArray.add(rightLayout);
            linearLayout.addView(rightLayout);

            LinearLayout centerLayout = new LinearLayout(getApplicationContext());
            centerLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            centerLayoutParams.gravity= Gravity.NO_GRAVITY;
            centerLayout.setLayoutParams(centerLayoutParams);
            TextView hourText = new TextView(getApplicationContext());
            hourText.setText(hour[ii] + "시");
            hourText.setTextColor(getResources().getColor(R.color.blackColor));
            hourText.setTypeface(null, Typeface.BOLD);
            centerLayout.addView(hourText);

            linearLayout.addView(centerLayout);

            LinearLayout leftLayout = new LinearLayout(getApplicationContext());
            leftLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            leftLayout.setLayoutParams(leftLayoutParams);
            linearLeftArray.add(leftLayout);
            linearLayout.addView(leftLayout);

            linear_full.addView(linearLayout);
        }

        // The current time as an HHmm number. For example, 09:41 gives 941, which compares
        // directly with a timetable time such as "10:02" read as 1002.
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
        Integer currentHourMinInteger = Integer.valueOf(sdf.format(currentDate));
        // Each flag records that a direction's first upcoming time has been found, so every later
        // time in that direction stays black.
        boolean left_time = false;
        boolean right_time = false;
        TextView destination_Text =  new TextView(getApplicationContext());
        ArrayList<LinearLayout> linearArray1;
        ArrayList<LinearLayout> linearArray2;
        if((station_current.line_num2.compareTo("2")==0 || station_current.line_num2.compareTo("1")==0 ||station_current.line_num2.compareTo("4")==0 ||station_current.line_num2.compareTo("7")==0 ||station_current.line_num2.compareTo("8")==0 ||station_current.line_num2.compareTo("9")==0 ||station_current.line_num2.compareTo("B")==0 ||station_current.line_num2.compareTo("SU")==0) || station_current.line_num2.compareTo("A")==0) {
            linearArray1 = linearRightArray;
            linearArray2 = linearLeftArray;
        }else{
            linearArray1 = linearLeftArray;
            linearArray2 = linearRightArray;
        }

        // Every timetable row is read. A row is added once for each date code it matches, and rows
        // whose direction is neither "1" nor "2" are dropped.
        while(cursor_timetable.moveToNext()){
            String dateString = cursor_timetable.getString(cursor_timetable.getColumnIndex("date"));
            String timeString = cursor_timetable.getString(cursor_timetable.getColumnIndex("time"));
            String direction = cursor_timetable.getString(cursor_timetable.getColumnIndex("dire_"));
            // The row index is the hour minus 5, so "05:12" goes to row 0 and "24:03" to row 19.
            // Removing the colon gives the comparable number, for example 2403 for "24:03".
            int index = Integer.valueOf(timeString.substring(0,2)) - 5;
            Integer time = Integer.valueOf(timeString.replaceAll(":",""));

            for(int i = 0; i<date.length; i++){
                TextView temp_text;
                if(dateString.compareTo(date[i])==0 && direction.compareTo("2")==0) {
                    temp_text = new TextView(getApplicationContext());
                    temp_text.setText(timeString);
                    // Only the first direction-"2" time in cursor order that is later than now
                    // turns red and becomes the scroll target. A time equal to the current minute
                    // stays black.
                    if (time>currentHourMinInteger && left_time == false) {
                        temp_text.setTextColor(getResources().getColor(R.color.red));
                        left_time = true;
                        // destination_Text starts as a detached TextView, so when no direction-"2"
                        // time is upcoming the scroll goes to the top.
                        destination_Text = temp_text;
                    }else{
                        temp_text.setTextColor(getResources().getColor(R.color.blackColor));
                    }
                    linearArray1.get(index).addView(temp_text);
                }
                if (dateString.compareTo(date[i])==0 && direction.compareTo("1")==0) {
                    temp_text = new TextView(getApplicationContext());
                    temp_text.setText(timeString);
                    // Direction "1" gets its own red mark, but the scroll follows only direction
                    // "2".
                    if (time>currentHourMinInteger && right_time == false) {
                        temp_text.setTextColor(getResources().getColor(R.color.red));
                        right_time = true;
                    }else{
                        temp_text.setTextColor(getResources().getColor(R.color.blackColor));
                    }
                    linearArray2.get(index).addView(temp_text);
                }
            }
        }
        // This cursor is local and fully read, so it is closed here; the stations cursor stays
        // open.
        cursor_timetable.close();
        // The new rows get their positions only at the next layout pass, so the scroll waits for
        // it; the red time sits in a column of its hour row, so its offset is the row's top plus its
        // own.
        final TextView scroll_target = destination_Text;
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // The two getParent steps climb from the time's direction column to its hour row
                // in linearfull.
                scrollView.scrollTo(0, scroll_target.getParent() == null ? 0 : ((View) scroll_target.getParent().getParent()).getTop() + scroll_target.getTop());
            }
        });
    }

    /**
     * Fills realtime_url and array_station_name with exactly five entries for the stations around
     * stationid in cursor order, sets the two direction labels, and writes the names into the
     * sheet's station texts. Both lists are cleared first, so they never hold more than five
     * entries.
     */
    public void getRealtimeStatus(int stationid){
        realtime_url.clear();
        array_station_name.clear();

        String line_number = "";
        // stationid is a 1-based row number in the stations cursor, so the station's own row is
        // at position stationid-1. If that position does not exist, line_number stays "" and the
        // else branch runs with it.
        if(stations.moveToPosition(stationid-1)) line_number = stations.getString(stations.getColumnIndex("line_num2"));
        if(line_number.compareTo("1")==0 || line_number.compareTo("4")==0 ||line_number.compareTo("6")==0||line_number.compareTo("7")==0 ||line_number.compareTo("8")==0 ||line_number.compareTo("SU")==0 ||line_number.compareTo("A")==0) {
            for (int kk =1; kk>-4; kk--) {
                // A neighbour counts only if its row exists and has the same line_num2. Otherwise
                // the slot gets "-", which keeps both lists at five entries and keeps the station
                // itself at index 2.
                if (stations.moveToPosition(stationid+kk) && stations.getString(stations.getColumnIndex("line_num2")).compareTo(line_number)==0) {
                    array_station_name.add(stations.getString(stations.getColumnIndex("stat_name")));
                    realtime_url.add(stations.getString(stations.getColumnIndex("realtime_url")));
                    if(kk==-1 && (line_number.compareTo("6")==0 || line_number.compareTo("A")==0)){
                        ((TextView) findViewById(R.id.textView32)).setText("상행  ");
                        ((TextView) findViewById(R.id.textView35)).setText("하행  ");
                    }else if(kk==-1){
                        ((TextView) findViewById(R.id.textView32)).setText("하행  ");
                        ((TextView) findViewById(R.id.textView35)).setText("상행  ");
                    }
                } else {
                    array_station_name.add("-");
                    realtime_url.add("-");
                }
            }
        }else {
            for (int kk =-3; kk<2; kk++) {
                if (stations.moveToPosition(stationid+kk) && stations.getString(stations.getColumnIndex("line_num2")).compareTo(line_number)==0) {
                    array_station_name.add(stations.getString(stations.getColumnIndex("stat_name")));
                    realtime_url.add(stations.getString(stations.getColumnIndex("realtime_url")));
                    if(kk==-1 && stations.getString(stations.getColumnIndex("line_num2")).compareTo("2")==0){
                        ((TextView) findViewById(R.id.textView32)).setText("외선  ");
                        ((TextView) findViewById(R.id.textView35)).setText("내선  ");
                    }else if(kk==-1 && (line_number.compareTo("9")==0 || line_number.compareTo("B")==0)){
                        ((TextView) findViewById(R.id.textView32)).setText("하행  ");
                        ((TextView) findViewById(R.id.textView35)).setText("상행  ");
                    }else if(kk==-1){
                        ((TextView) findViewById(R.id.textView32)).setText("상행  ");
                        ((TextView) findViewById(R.id.textView35)).setText("하행  ");
                    }
                } else {
                    array_station_name.add("-");
                    realtime_url.add("-");
                }
            }
        }

        // Slot i of the window goes to station1 to station5. Slots 1 to 3 also go to textView11 to
        // textView13, and slot 2, the selected station, is bold in both places.
        for(int i = 0; i<array_station_name.size(); i++){
            if(i ==0){
                ((TextView) findViewById(R.id.station1)).setText(array_station_name.get(i));
            }
            if(i ==1){
                ((TextView) findViewById(R.id.station2)).setText(array_station_name.get(i));
                ((TextView) findViewById(R.id.textView11)).setText(array_station_name.get(i));
            }
            if(i ==2){
                ((TextView) findViewById(R.id.station3)).setText(array_station_name.get(i));
                ((TextView) findViewById(R.id.station3)).setTypeface(null, Typeface.BOLD);
                ((TextView) findViewById(R.id.textView12)).setText(array_station_name.get(i));
                ((TextView) findViewById(R.id.textView12)).setTypeface(null, Typeface.BOLD);
            }
            if(i ==3){
                ((TextView) findViewById(R.id.station4)).setText(array_station_name.get(i));
                ((TextView) findViewById(R.id.textView13)).setText(array_station_name.get(i));
            }
            if(i ==4){
                ((TextView) findViewById(R.id.station5)).setText(array_station_name.get(i));
            }
        }
    }

    @Override
    public void onClusterItemInfoWindowClick(Station item) {
        // Only reports the click; no state changes.
        Toast.makeText(this, "onClusterItemInfoWindowClick", Toast.LENGTH_SHORT).show();
    }

    /**
     * With the switch off, the next ParseURL to finish posts no follow-up. A post already waiting
     * on handler still runs once and starts one more fetch, and that fetch then ends the chain.
     */
    @Override
    public void onStop() {
        super.onStop();
        refresh_boolean=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stations cursor is released only here, because getRealtimeStatus needs it for every
        // selection until then.
        stations.close();
    }

    /**
     * Turns the switch on and, if the sheet is showing, starts a fetch right away instead of
     * waiting for a pending post. If an earlier fetch is still in flight, whichever run finishes
     * last clears the other's pending post, so one chain remains.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh_boolean=true;
        if(bottomSheet.isSheetShowing() && realtime_url!=null) {
            // This path tests for "-", the marker getRealtimeStatus leaves when the station's own
            // row is missing; the tap handlers test is_realtime and an empty URL instead.
            if(realtime_url.get(2).compareTo("-")!=0) {
                ((TextView) findViewById(R.id.textView14)).setVisibility(View.INVISIBLE);
                new ParseURL().execute(realtime_url.get(0), realtime_url.get(1), realtime_url.get(2),realtime_url.get(3),realtime_url.get(4));
            } else {
                ((TextView) findViewById(R.id.textView14)).setVisibility(View.VISIBLE);
                ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Wires together the map, clustering, bottom sheet, database, navigation drawer, analytics and
     * ad banner. bottomSheet and db are assigned before any marker exists, because the click
     * handlers and addStations depend on them.
     */
    @Override
    protected void startDemo() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mNavigationView = (NavigationView) findViewById(R.id.navigationView);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_ab_drawer);
        }
        // mClusterManager 설정

        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.575407, 126.976675),12.5f));
        // Enables the device location layer on the map, which needs location permission to be
        // granted.
        getMap().setMyLocationEnabled(true);

        UiSettings mUiSettings = getMap().getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(true);
        // The renderer is set before the first cluster() call, so markers are drawn with station
        // icons from the start. PersonRenderer's constructor reads mClusterManager, so the
        // assignment has to come first.
        mClusterManager = new ClusterManager<Station>(this, getMap());
        mClusterManager.setRenderer(new PersonRenderer());
        // The map forwards camera changes, marker clicks and info-window clicks to the
        // ClusterManager. It regroups on camera changes and passes clicks to the four listeners
        // set below.
        getMap().setOnCameraChangeListener(mClusterManager);
        getMap().setOnMarkerClickListener(mClusterManager);
        getMap().setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
        bottomSheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        bottomSheet.addOnSheetDismissedListener(this);
        db = new MyDatabase(this);
        // Stations are added first and cluster() then computes and draws the groups for the
        // current camera position.
        addStations();
        mClusterManager.cluster();

        // 네비게이션 드로어
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        // Lets the toggle follow the drawer's open and closed state and update the toolbar icon.
        mDrawerLayout.setDrawerListener(drawerToggle);
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Item 1 opens the system share chooser with a fixed subject and the app_url
                // string as the text. Item 2 opens app_url with ACTION_VIEW. Any other item does
                // nothing.
                switch (menuItem.getItemId()){
                    case R.id.navigation_sub_item_1:{
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "대한민국지하철");
                        String shareBody = "대한민국지하철"+"\n"+getResources().getText(R.string.app_url).toString();
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "공유하기"));
                        break;
                    }
                    case R.id.navigation_sub_item_2:{
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(getResources().getText(R.string.app_url).toString()));
                        startActivity(i);
                        break;
                    }
                    default:{
                        break;
                    }
                }
                // Returning false means the tapped item is not shown as selected in the navigation
                // view.
                return false;
            }
        });

        // Sends one screen-view hit each time startDemo runs.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        t.setScreenName("Daejeon Library");
        t.send(new HitBuilders.AppViewBuilder().build());

        //Advertisement Module
        AdView adView = (AdView) findViewById(R.id.adView);
        // Loads an ad into the banner from the layout, using a request with no extra targeting.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Returning true shows the options menu, which stays empty because nothing is inflated into
     * it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!TextUtils.isEmpty(newText)) {

        }
        return true;
    }

    /**
     * Returning true marks the query as handled, so the SearchView runs no default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return true;
    }


    /**
     * stations stays open as a field until onDestroy: getRealtimeStatus later jumps around in it
     * with moveToPosition, so its row order is what defines a station's neighbours. Each row becomes
     * one Station; clearItems first keeps a repeated call from adding duplicates.
     */
    private void addStations() {
        stations =db.getStations();
        mClusterManager.clearItems();
        // Station(stations) reads the cursor's current row, so each loop step turns one row into
        // one Station before the cursor moves on.
        while(stations.moveToNext()){
            mClusterManager.addItem(new Station(stations));
        }
    }
    public class Measurement {
        String station_code, pm10_1hr, pm10_24hr;
        ArrayList<String> date;
        ArrayList<String> CAI, CAI_cause, Dust, Dust_24;
        String CO, SO2, NO2, Ozone;
        String CO_GRADE, SO2_GRADE, NO2_GRADE, Ozone_GRADE;
        String pm10_grade, KAI, KAI_GRADE, date_time, District_Name, Title, SubTitle;
        ArrayList<String> OzoneArray;
    }
    /**
     * Result of one ParseURL run. Result2Object and Result1Array come only from the selected
     * station's response, parameter 2, while Result1SimpleArray gathers filtered arrivals from all
     * five responses. A field stays null when no response produced it.
     */
    public class ArrivalInfo{
        Result2 Result2Object;
        ArrayList<Result1> Result1Array, Result1SimpleArray;
        ArrayList<Result3> Result3SimpleArray;
    }
    /**
     * One arrival entry; each field is copied from the JSON key of the same name.
     */
    public class Result1{
        String trnsitCo, trainLineNm, statnList, arvlMsg3, curstatnsn, bArvlDt;
        String updnLine, statnSn, bTrainKind, bStatnNm, delayTime, trainLine, subwayList, gpsX, bTrainNo, bStatnSn, bArvlTm;
        String subwayHeading, statnId, bStatnId, gpsY, cStatnNm,subwayId, arvlMsg2,acdntCn, arvlCd, statnNm, trainCd, arvlMsg;
    }
    /**
     * Station details copied key by key from the first element of resultList2 in the selected
     * station's response.
     */
    public class Result2{
        String operPblinstt, statnId, statnTid, statnTnm, trnsitCo, statnFnm, subwayId, adres, statnFid,statnNmEng,subwayNm,telNo,fxNum,y,statnNm,x,subwayList,zipNo;
    }
    public class Result3{
        String subwayId,existYn1,existYn2,statnId,sctnDstnc,statnTrnsit,sctnTime,statnCd,stopTime,statnSn,statnNm,existYn;
    }
    /**
     * Fetches arrival data for the five-station window on a background thread and shows it in the
     * sheet on the main thread. Each run ends by deciding whether to schedule the next one.
     */
    private class ParseURL extends AsyncTask<String, Void, ArrivalInfo> {
        @Override
        protected ArrivalInfo doInBackground(String... strings) {
            // One result object serves all five requests. arrayResult1 is shared across them, so
            // filtered entries from every response collect in that single list.
            ArrivalInfo tempArrivalInfo = new ArrivalInfo();
            ArrayList<Result1> arrayResult1 = new ArrayList<Result1>();
            for (int j = 0; j < strings.length; j++) {
                try {
                    // One blocking request per parameter, in window order; a failure, such as the
                    // "-" of a missing neighbour, skips only that parameter.
                    Document doc = Jsoup.connect("http://m.bus.go.kr/mBus/subway/getArvlByInfo.bms?" + strings[j]).ignoreContentType(true).get();
                    String doc_string = doc.text();
                    JSONObject wholedoc = new JSONObject(doc_string);
                    JSONArray array_result2 = wholedoc.getJSONArray("resultList2");
                    // resultList2 must have at least one element, otherwise JSONException skips
                    // this parameter.
                    JSONObject result2Object = array_result2.getJSONObject(0);
                    // Only parameter 2, the selected station, supplies the station details and the
                    // full arrival list.
                    if(j ==2){
                        Result2 result2 = new Result2();
                        result2.operPblinstt = result2Object.getString("operPblinstt");
                        result2.statnId = result2Object.getString("statnId");
                        result2.statnTid = result2Object.getString("statnTid");
                        result2.trnsitCo = result2Object.getString("trnsitCo");
                        result2.statnFnm = result2Object.getString("statnFnm");
                        result2.subwayId = result2Object.getString("subwayId");
                        result2.adres = result2Object.getString("adres");
                        result2.statnFid = result2Object.getString("statnFid");
                        result2.statnNmEng = result2Object.getString("statnNmEng");
                        result2.subwayNm = result2Object.getString("subwayNm");
                        result2.telNo = result2Object.getString("telNo");
                        result2.fxNum = result2Object.getString("fxNum");
                        result2.y = result2Object.getString("y");
                        result2.statnNm = result2Object.getString("statnNm");
                        result2.x = result2Object.getString("x");
                        result2.subwayList = result2Object.getString("subwayList");
                        result2.zipNo = result2Object.getString("zipNo");
                        tempArrivalInfo.Result2Object = result2;

                        ArrayList<Result1> arrayResult11 = new ArrayList<Result1>();
                        // The list is parsed only when the whole response text contains no "null"
                        // anywhere. Otherwise Result1Array stays null and onPostExecute leaves the
                        // arrival texts as they were.
                        if(!wholedoc.toString().contains("null")) {
                            JSONArray array_result1 = wholedoc.getJSONArray("resultList");
                            for (int i = 0; i < array_result1.length(); i++) {
                                JSONObject result1 = array_result1.getJSONObject(i);
                                Result1 outputResult1 = new Result1();
                                outputResult1.trainLineNm = result1.getString("trainLineNm");
                                outputResult1.statnList = result1.getString("statnList");
                                outputResult1.arvlMsg3 = result1.getString("arvlMsg3");
                                outputResult1.curstatnsn = result1.getString("curstatnsn");
                                outputResult1.bArvlDt = result1.getString("bArvlDt");
                                outputResult1.updnLine = result1.getString("updnLine");
                                outputResult1.statnSn = result1.getString("statnSn");
                                outputResult1.bTrainKind = result1.getString("bTrainKind");
                                outputResult1.bStatnNm = result1.getString("bStatnNm");
                                outputResult1.delayTime = result1.getString("delayTime");
                                outputResult1.trainLine = result1.getString("trainLine");
                                outputResult1.subwayList = result1.getString("subwayList");
                                outputResult1.gpsX = result1.getString("gpsX");
                                outputResult1.bTrainNo = result1.getString("bTrainNo");
                                outputResult1.bStatnSn = result1.getString("bStatnSn");
                                outputResult1.bArvlTm = result1.getString("bArvlTm");
                                outputResult1.subwayHeading = result1.getString("subwayHeading");
                                outputResult1.statnId = result1.getString("statnId");
                                outputResult1.bStatnId = result1.getString("bStatnId");
                                outputResult1.gpsY = result1.getString("gpsY");
                                outputResult1.cStatnNm = result1.getString("cStatnNm");
                                outputResult1.trnsitCo = result1.getString("trnsitCo");
                                outputResult1.subwayId = result1.getString("subwayId");
                                outputResult1.arvlMsg2 = result1.getString("arvlMsg2");
                                outputResult1.acdntCn = result1.getString("acdntCn");
                                outputResult1.arvlCd = result1.getString("arvlCd");
                                outputResult1.statnNm = result1.getString("statnNm");
                                outputResult1.trainCd = result1.getString("trainCd");
                                outputResult1.arvlMsg = result1.getString("arvlMsg");
                                arrayResult11.add(outputResult1);
                            }
                            // Assigned after the loop, so a missing key in any entry throws first
                            // and leaves Result1Array null rather than half filled.
                            tempArrivalInfo.Result1Array = arrayResult11;
                        }
                    }

                    // Runs for every parameter, including 2, with the same "null" test as above.
                    if(!wholedoc.toString().contains("null")){
                    JSONArray array_result1 = wholedoc.getJSONArray("resultList");
                        for(int i = 0; i<array_result1.length(); i++) {
                            JSONObject result1 = array_result1.getJSONObject(i);
                            // Keeps only entries whose arvlMsg2 contains their own statnNm; these
                            // entries drive the per-station frames.
                            if(result1.getString("arvlMsg2").contains(result1.getString("statnNm"))){
                                Result1 outputResult1 = new Result1();
                                outputResult1.trainLineNm = result1.getString("trainLineNm");
                                outputResult1.statnList = result1.getString("statnList");
                                outputResult1.arvlMsg3 = result1.getString("arvlMsg3");
                                outputResult1.curstatnsn = result1.getString("curstatnsn");
                                outputResult1.bArvlDt = result1.getString("bArvlDt");
                                outputResult1.updnLine = result1.getString("updnLine");
                                outputResult1.statnSn = result1.getString("statnSn");
                                outputResult1.bTrainKind = result1.getString("bTrainKind");
                                outputResult1.bStatnNm = result1.getString("bStatnNm");
                                outputResult1.delayTime = result1.getString("delayTime");
                                outputResult1.trainLine = result1.getString("trainLine");
                                outputResult1.subwayList = result1.getString("subwayList");
                                outputResult1.gpsX = result1.getString("gpsX");
                                outputResult1.bTrainNo = result1.getString("bTrainNo");
                                outputResult1.bStatnSn = result1.getString("bStatnSn");
                                outputResult1.bArvlTm = result1.getString("bArvlTm");
                                outputResult1.subwayHeading = result1.getString("subwayHeading");
                                outputResult1.statnId = result1.getString("statnId");
                                outputResult1.bStatnId = result1.getString("bStatnId");
                                outputResult1.gpsY = result1.getString("gpsY");
                                outputResult1.cStatnNm = result1.getString("cStatnNm");
                                outputResult1.trnsitCo = result1.getString("trnsitCo");
                                outputResult1.subwayId = result1.getString("subwayId");
                                outputResult1.arvlMsg2 = result1.getString("arvlMsg2");
                                outputResult1.acdntCn = result1.getString("acdntCn");
                                outputResult1.arvlCd = result1.getString("arvlCd");
                                outputResult1.statnNm = result1.getString("statnNm");
                                outputResult1.trainCd = result1.getString("trainCd");
                                outputResult1.arvlMsg = result1.getString("arvlMsg");
                                arrayResult1.add(outputResult1);
                            }
                        }
                        // The same list object is assigned each time, so after a later response it
                        // holds the matches from every response parsed so far. Entries added
                        // before a later response hits a missing key stay in the list.
                        tempArrivalInfo.Result1SimpleArray = arrayResult1;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Never null; onPostExecute relies on that and checks the fields instead.
            return tempArrivalInfo;
        }

        @Override
        protected void onPostExecute(ArrivalInfo mArrivalInfo) {
            super.onPostExecute(mArrivalInfo);
            // Nothing in the sheet changes unless the selected station's full list parsed and the
            // sheet is still showing. When Result1Array is set, Result1SimpleArray is set too,
            // because the filtering pass over the same response reads the same keys.
            if (mArrivalInfo.Result1Array != null && bottomSheet.isSheetShowing()) {
                ((TextView) findViewById(R.id.textView38)).setText("-");((TextView) findViewById(R.id.textView39)).setText("-");
                ((TextView) findViewById(R.id.textView40)).setText("-");((TextView) findViewById(R.id.textView41)).setText("-");
                ((FrameLayout) findViewById(R.id.station1Frame)).setVisibility(View.INVISIBLE);((FrameLayout) findViewById(R.id.station2Frame)).setVisibility(View.INVISIBLE);
                ((FrameLayout) findViewById(R.id.station3Frame)).setVisibility(View.INVISIBLE);((FrameLayout) findViewById(R.id.station4Frame)).setVisibility(View.INVISIBLE);
                ((FrameLayout) findViewById(R.id.station5Frame)).setVisibility(View.INVISIBLE);((FrameLayout) findViewById(R.id.station6Frame)).setVisibility(View.INVISIBLE);
                ((FrameLayout) findViewById(R.id.station7Frame)).setVisibility(View.INVISIBLE);((FrameLayout) findViewById(R.id.station8Frame)).setVisibility(View.INVISIBLE);
                ((FrameLayout) findViewById(R.id.station9Frame)).setVisibility(View.INVISIBLE);((FrameLayout) findViewById(R.id.station10Frame)).setVisibility(View.INVISIBLE);
                // up and down record whether the first text of each direction group has been
                // filled. Every later entry of a group overwrites the second text, so with
                // arrivals A, B and C in one group, textView38 shows A and textView39 shows C.
                int up =0;
                int down =0;
                for(int j = 0; j<mArrivalInfo.Result1Array.size(); j++){
                    if((station_current.line_num2.compareTo("1")==0 || station_current.line_num2.compareTo("4")==0 ||station_current.line_num2.compareTo("7")==0 ||station_current.line_num2.compareTo("8")==0 ||station_current.line_num2.compareTo("B")==0 || station_current.line_num2.compareTo("SU")==0) ) {
                        if (mArrivalInfo.Result1Array.get(j).updnLine.compareTo("하행") == 0 || mArrivalInfo.Result1Array.get(j).updnLine.compareTo("외선") == 0) {
                            if (up == 0) {
                                ((TextView) findViewById(R.id.textView38)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                                up =1;
                            } else {
                                ((TextView) findViewById(R.id.textView39)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                            }
                        } else {
                            if (down == 0) {
                                ((TextView) findViewById(R.id.textView40)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                                down = 1;
                            } else {
                                ((TextView) findViewById(R.id.textView41)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                            }
                        }
                    } else{
                        if (mArrivalInfo.Result1Array.get(j).updnLine.compareTo("상행") == 0 || mArrivalInfo.Result1Array.get(j).updnLine.compareTo("외선") == 0) {
                            if (up == 0) {
                                ((TextView) findViewById(R.id.textView38)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                                up =1;
                            } else {
                                ((TextView) findViewById(R.id.textView39)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                            }
                        } else {
                            if (down == 0) {
                                ((TextView) findViewById(R.id.textView40)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                                down = 1;
                            } else {
                                ((TextView) findViewById(R.id.textView41)).setText(mArrivalInfo.Result1Array.get(j).arvlMsg2);
                            }
                        }
                    }
                }

                // Pairs each filtered arrival with the window slot whose name matches exactly, so
                // an arrival fills a frame only when its station is one of the five names in
                // array_station_name.
                for (int jj = 0; jj < mArrivalInfo.Result1SimpleArray.size(); jj++) {
                    for (int kk = 0 ; kk<array_station_name.size(); kk++) {
                        if (mArrivalInfo.Result1SimpleArray.get(jj).statnNm.compareTo(array_station_name.get(kk)) == 0) {
                            // Frames 1 to 5 show slots 0 to 4 for one direction group, and frames
                            // 6 to 10 show them for the other, using the same line split as above.
                            // The text is arvlMsg2 with the station name removed and all spaces
                            // stripped; for example, name "AB" and message "AB x y" give "xy".
                            if((station_current.line_num2.compareTo("1")==0 || station_current.line_num2.compareTo("4")==0 ||station_current.line_num2.compareTo("7")==0 ||station_current.line_num2.compareTo("8")==0 ||station_current.line_num2.compareTo("B")==0 || station_current.line_num2.compareTo("SU")==0) ) {
                                if (kk==0 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0)){
                                    ((TextView) findViewById(R.id.textView2)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station1Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==1 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView3)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station2Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==2 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView4)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station3Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==3 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView5)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station4Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==4 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView6)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station5Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==0 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0)){
                                    ((TextView) findViewById(R.id.textView7)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station6Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==1 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView8)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station7Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==2 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView29)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station8Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==3 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView30)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station9Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==4 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView31)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station10Frame)).setVisibility(View.VISIBLE);
                                }
                            }else{
                                // Here the groups swap: 상행 or 외선 fills frames 1 to 5, and 하행 or 내선
                                // fills frames 6 to 10.
                                if (kk==0 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0)){
                                    ((TextView) findViewById(R.id.textView2)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station1Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==1 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView3)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station2Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==2 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView4)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station3Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==3 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView5)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station4Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==4 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("상행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("외선")==0))  {
                                    ((TextView) findViewById(R.id.textView6)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station5Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==0 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0)){
                                    ((TextView) findViewById(R.id.textView7)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station6Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==1 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView8)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station7Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==2 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView29)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station8Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==3 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView30)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station9Frame)).setVisibility(View.VISIBLE);
                                }

                                if (kk==4 && (mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("하행")==0 || mArrivalInfo.Result1SimpleArray.get(jj).updnLine.compareTo("내선")==0))  {
                                    ((TextView) findViewById(R.id.textView31)).setText(mArrivalInfo.Result1SimpleArray.get(jj).arvlMsg2.replace(mArrivalInfo.Result1SimpleArray.get(jj).statnNm, "").replaceAll(" ",""));
                                    ((FrameLayout) findViewById(R.id.station10Frame)).setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                }
            }
            // While the sheet is showing, the progress bar is hidden after every run, including
            // one that changed nothing.
            if (bottomSheet.isSheetShowing()) {
                ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
            }

            // Each finished fetch schedules the next one 10000 ms (10 s) later on the main thread,
            // in place of any still pending, forming one repeating chain. The runnable reads
            // realtime_url when it fires, not when it is posted, so it follows whichever station
            // was picked last.
            final Runnable r = new Runnable() {
                @Override
                public void run() {
                    // findViewById returns null when no view with that id is in the activity's
                    // hierarchy; the chain then ends here without a fetch.
                    if (findViewById(R.id.progressBar) != null) {
                        ((ProgressBar) findViewById(R.id.progressBar)).setVisibility(View.VISIBLE);
                        new ParseURL().execute(realtime_url.get(0), realtime_url.get(1), realtime_url.get(2),realtime_url.get(3),realtime_url.get(4));
                    }
                }
            };
            // When refresh_boolean is false, no follow-up is posted and the chain ends, while a
            // post already waiting stays in place.
            if (refresh_boolean) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(r, 10000);
            }
        }
    }
    /**
     * Draws line icons inside markers (using IconGenerator).
     * When there are multiple stations in the cluster, draw multiple icons (using MultiDrawable).
     */
    private class PersonRenderer extends DefaultClusterRenderer<Station> {
        /**
         * Makes single-station marker bitmaps from mImageView.
         */
        private final IconGenerator mIconGenerator = new IconGenerator(getApplicationContext());
        /**
         * Makes cluster marker bitmaps from the multi_profile layout.
         */
        private final IconGenerator mClusterIconGenerator = new IconGenerator(getApplicationContext());
        private final ImageView mImageView;
        private final ImageView mClusterImageView;
        private final int mDimension;

        public PersonRenderer() {
            // The renderer draws for the ClusterManager created in startDemo, so mClusterManager
            // must already be assigned when this constructor runs.
            super(getApplicationContext(), getMap(), mClusterManager);

            // Inflated without a parent; the view serves only as the generator's content, and its
            // image view receives the combined icons.
            View multiProfile = getLayoutInflater().inflate(R.layout.multi_profile, null);
            mClusterIconGenerator.setContentView(multiProfile);
            mClusterImageView = (ImageView) multiProfile.findViewById(R.id.image);

            mImageView = new ImageView(getApplicationContext());
            // Size in pixels; single markers and the icons inside clusters share this square.
            mDimension = (int) getResources().getDimension(R.dimen.custom_profile_image);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
            // The padding, also in pixels, sits inside the mDimension square on every side.
            int padding = (int) getResources().getDimension(R.dimen.custom_profile_padding);
            mImageView.setPadding(padding, padding, padding, padding);
            mIconGenerator.setContentView(mImageView);
        }

        @Override
        protected void onBeforeClusterItemRendered(Station station, MarkerOptions markerOptions) {
            // mImageView is shared by all single markers. Its image is replaced and makeIcon draws
            // it into a new bitmap right away, so each marker keeps its own picture. The title,
            // the station name, appears in the marker's info window.
            mImageView.setImageResource(station.lineIcon);
            Bitmap icon = mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(station.stat_name);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<Station> cluster, MarkerOptions markerOptions) {
            // Draw multiple stations.
            // Note: this method runs on the UI thread. Don't spend too much time in here (like in this example).
            List<Drawable> lineIcons = new ArrayList<Drawable>(Math.min(4, cluster.getSize()));
            // Each icon, and the combined MultiDrawable, is bounded to the same mDimension
            // square.
            int width = mDimension;
            int height = mDimension;


            // Uses the same first-four rule as onClusterClick's header slots.
            for (Station p : cluster.getItems()) {
                // Draw 4 at most.
                if (lineIcons.size() == 4) break;
                Drawable drawable = getResources().getDrawable(p.lineIcon);
                drawable.setBounds(0, 0, width, height);
                lineIcons.add(drawable);
            }
            MultiDrawable multiDrawable = new MultiDrawable(lineIcons);
            multiDrawable.setBounds(0, 0, width, height);

            mClusterImageView.setImageDrawable(multiDrawable);
            // The bitmap combines the icons with the cluster size passed as text, for example "7"
            // for seven stations, and the marker is drawn at 80% opacity.
            Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).alpha(0.8f);
        }

        /**
         * A single station therefore always takes the onClusterItemClick path.
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster only when it holds more than one station.
            return cluster.getSize() > 1;
        }
    }
}
