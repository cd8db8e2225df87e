/*
 * Robolectric tests drive the child report screens from home: app usage, locations, pictures and
 * the information page. Most tests sign in, tap a section on the first child's row, follow the
 * screen that starts, and check its views against the backend's fixture data. They then apply the
 * screen's filter and wait for the refreshed content. The helpers share this flow: openFromHome
 * calls openFirstChild, filter and openPicture act on an open screen, and rows, tags and where
 * turn views or markers into values that can be compared.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolix.littlebirdmaster.entity.LocationReport;
import com.garnolix.littlebirdmaster.ui.activity.AppsReportActivity;
import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;
import com.garnolix.littlebirdmaster.ui.activity.InformationActivity;
import com.garnolix.littlebirdmaster.ui.activity.LocationsActivity;
import com.garnolix.littlebirdmaster.ui.activity.PicturesActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ReportsTest extends AppTest {

    /** Signs Ana in, opens home and taps the given section of Sofia's row. */
    private void openFromHome(int section) {
        // This account's home is expected to list exactly two child rows, which is why
        // openFirstChild is given 2.
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        openFirstChild(section, 2);
    }

    /** Opens home, once it lists its children, and taps the given section of the first. */
    private static void openFirstChild(int section, int childCount) {
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView children = home.findViewById(R.id.recyclerAccounts);
        // Waiting for the exact row count keeps getChildAt(0) from running before the rows are
        // bound. With a wrong count the wait cannot succeed.
        await(() -> children.getChildCount() == childCount);
        // section is a view id inside the row, such as R.id.section_app_usage, so the tap opens
        // that child's report screen.
        click(children.getChildAt(0).findViewById(section));
    }

    /** The texts of the given view in each row of a list, once it has that many rows. */
    private static List<String> rows(RecyclerView list, int view, int count) {
        // Rows are read by position 0 to count-1, so the list must first hold exactly count
        // children; otherwise getChildAt could return null for a missing row.
        await(() -> list.getChildCount() == count);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(view)).getText().toString());
        }
        return texts;
    }

    /** Opens the screen's filter and applies the given period and how many back. */
    private static void filter(Activity screen, int period, int back) {
        // The filter's radio group and seek bar are looked up right after the menu click, so the
        // main looper is drained first to let that click take effect.
        shadowOf(screen).clickMenuItem(R.id.action_filter);
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) screen.findViewById(R.id.date_selector_radio_group)).check(period);
        ((SeekBar) screen.findViewById(R.id.date_value_seek_bar)).setProgress(back);
        // Tapping labelApply submits the chosen period and count.
        click(screen.findViewById(R.id.labelApply));
    }

    @Test
    public void appUsageListsTheAppsOfTheFiltersWindow() {
        openFromHome(R.id.section_app_usage);
        AppsReportActivity apps = follow(AppsReportActivity.class);
        RecyclerView list = apps.findViewById(R.id.recycler_view_app_reports);
        // The default window lists the apps with the most usage first: 45m, 30m, 15m.
        assertEquals(List.of("YouTube", "WhatsApp", "Instagram"), rows(list, R.id.label_app_name, 3));
        assertEquals(List.of("45m", "30m", "15m"), rows(list, R.id.label_app_usage, 3));

        filter(apps, R.id.radio_weekly, 3);
        // The list keeps three rows both before and after filtering, so rows() alone could read
        // the old daily values. The test first waits for the top row to show the weekly total.
        await(() -> "3h 15m".equals(((TextView) list.getChildAt(0).findViewById(R.id.label_app_usage)).getText().toString()));
        assertEquals(List.of("3h 15m", "1h 0m", "40m"), rows(list, R.id.label_app_usage, 3));
        // The icon is checked by waiting for a drawable, since it may be set after the row text.
        await(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.image_app_report)).getDrawable() != null);

        shadowOf(apps).clickMenuItem(R.id.action_info);
        InformationActivity information = follow(InformationActivity.class);
        // The information title names the screen whose info menu opened it.
        assertEquals("App usage", ((TextView) information.findViewById(R.id.text_toolbar_title)).getText().toString());
    }

    @Test
    public void aWindowWithoutUsageListsNoApps() {
        // Pablo used an app four days ago and none since
        signedIn(4, "5550008881", "008881", 4, 1, 1, 1);
        // This account's home lists a single child.
        openFirstChild(R.id.section_app_usage, 1);
        AppsReportActivity apps = follow(AppsReportActivity.class);
        RecyclerView list = apps.findViewById(R.id.recycler_view_app_reports);
        // Weekly with 1 back still reaches the use four days earlier, so one row appears. Daily
        // with 2 back does not, so the list must end up empty.
        filter(apps, R.id.radio_weekly, 1);
        assertEquals(List.of("YouTube"), rows(list, R.id.label_app_name, 1));
        filter(apps, R.id.radio_daily, 2);
        // The list held one row before this filter, so emptiness is shown by waiting for zero
        // children.
        await(() -> list.getChildCount() == 0);
    }

    @Test
    public void locationsMarkTheWindowsLocationsAndFollowTheFilter() {
        openFromHome(R.id.section_location);
        LocationsActivity locations = follow(LocationsActivity.class);
        // getMapAsync hands the map to a callback, so a one-element array carries it out of the
        // lambda. The wait checks that it arrived and that two markers are placed.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) locations.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && map[0].getMarkers().size() == 2);
        // In both windows the camera is expected on the last marker in the list, which is loc-1:
        // index 1 here and index 3 after filtering.
        assertEquals(List.of("loc-2", "loc-1"), tags(map[0].getMarkers()));
        assertEquals(where(map[0].getMarkers().get(1).getPosition()), where(map[0].getCameraTarget()));

        filter(locations, R.id.radio_weekly, 2);
        // Weekly with 2 back widens the window from two locations to four.
        await(() -> map[0].getMarkers().size() == 4);
        assertEquals(List.of("loc-4", "loc-3", "loc-2", "loc-1"), tags(map[0].getMarkers()));
        assertEquals(where(map[0].getMarkers().get(3).getPosition()), where(map[0].getCameraTarget()));
    }

    /**
     * Maps each marker to the id of its LocationReport tag, asserting along the way that the
     * marker sits at the report's coordinates. A missing tag fails with a NullPointerException,
     * and a tag of another type fails the cast.
     */
    private static List<String> tags(List<Marker> markers) {
        List<String> ids = new ArrayList<>();
        for (Marker marker : markers) {
            LocationReport report = (LocationReport) marker.getTag();
            assertEquals(report.getLatitude() + "," + report.getLongitude(), where(marker.getPosition()));
            ids.add(report.getLocationId());
        }
        return ids;
    }

    /**
     * Positions are compared as "lat,lng" strings built from the doubles, so both sides of an
     * assertion use the same formatting.
     */
    private static String where(LatLng position) {
        return position.latitude + "," + position.longitude;
    }

    @Test
    public void picturesShowTheAskedTypeOpenFullSizeAndFilterBySource() {
        openFromHome(R.id.section_nudity);
        PicturesActivity pictures = follow(PicturesActivity.class);
        // The nudity section opens the pictures screen with the face-recognition container hidden;
        // the information test checks the reverse.
        assertEquals(View.GONE, pictures.findViewById(R.id.container_pictures_face_recognition).getVisibility());
        RecyclerView gallery = pictures.findViewById(R.id.recycler_view_pictures_nudity);
        await(() -> gallery.getChildCount() == 2);
        assertEquals("Nudity (2)", ((TextView) pictures.findViewById(R.id.label_pictures_nudity)).getText().toString());
        // Viewing the gallery is expected to reset the child's new-nudity count to 0 on the
        // backend, while the face-recognition count stays at 1.
        await(() -> backend.state().getAsJsonArray("children").get(0).getAsJsonObject().get("new_nudity_pictures").getAsInt() == 0);
        assertEquals(1, backend.state().getAsJsonArray("children").get(0).getAsJsonObject().get("new_face_recognition_pictures").getAsInt());

        // The second thumbnail opens pic-2 before filtering and pic-5 after, which shows the
        // gallery was reloaded for the chosen source.
        assertTrue(openPicture(pictures, gallery.getChildAt(1)).endsWith("/picture-pic-2.png"));
        ImageView full = pictures.findViewById(R.id.imageDetail);
        await(() -> full.getDrawable() != null);
        click(pictures.findViewById(R.id.imageClose));
        // Closing removes the detail view from the hierarchy, so findViewById returns null.
        assertNull(pictures.findViewById(R.id.imageDetail));

        shadowOf(pictures).clickMenuItem(R.id.action_filter);
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup sources = pictures.findViewById(R.id.source_selector_radio_group);
        // The source picker is expected to list exactly two sources, WhatsApp then Camera.
        assertEquals(2, sources.getChildCount());
        RadioButton whatsApp = (RadioButton) sources.getChildAt(0);
        assertEquals("WhatsApp", whatsApp.getText().toString());
        assertEquals("Camera", ((RadioButton) sources.getChildAt(1)).getText().toString());
        // The filter is applied here by hand rather than through filter(), because a source has to
        // be chosen as well.
        sources.check(whatsApp.getId());
        ((RadioGroup) pictures.findViewById(R.id.date_selector_radio_group)).check(R.id.radio_weekly);
        ((SeekBar) pictures.findViewById(R.id.date_value_seek_bar)).setProgress(2);
        click(pictures.findViewById(R.id.labelApply));
        // The reload counts as finished once the progress overlay is hidden; the heading still
        // reads 2.
        await(() -> pictures.findViewById(R.id.progress_overlay).getVisibility() == View.GONE);
        assertEquals("Nudity (2)", ((TextView) pictures.findViewById(R.id.label_pictures_nudity)).getText().toString());
        assertTrue(openPicture(pictures, gallery.getChildAt(1)).endsWith("/picture-pic-5.png"));
    }

    /** Taps a thumbnail and returns the address of the full picture it opens. */
    private static String openPicture(PicturesActivity pictures, View thumbnail) {
        click(thumbnail);
        // The full picture opens as a fragment in android.R.id.content. Its "param1" argument
        // holds the picture address, which callers match by its ending.
        return pictures.getSupportFragmentManager().findFragmentById(android.R.id.content).getArguments().getString("param1");
    }

    @Test
    public void informationShowsTheCallingScreensTextOrNoInformation() {
        openFromHome(R.id.section_facial_recognition);
        PicturesActivity pictures = follow(PicturesActivity.class);
        // Facial recognition uses the same PicturesActivity but hides the nudity container.
        assertEquals(View.GONE, pictures.findViewById(R.id.container_pictures_nudity).getVisibility());
        shadowOf(pictures).clickMenuItem(R.id.action_info);
        InformationActivity information = follow(InformationActivity.class);
        assertEquals("Pictures", ((TextView) information.findViewById(R.id.text_toolbar_title)).getText().toString());
        // The information page is loaded as HTML data rather than a URL, so getLastLoadData is
        // checked.
        assertTrue(shadowOf((WebView) information.findViewById(R.id.information_webview)).getLastLoadData().data.contains("Tap a picture to see it in full size."));
        click(information.findViewById(R.id.button_go_back));
        assertTrue(information.isFinishing());

        // An extra that names a screen with no information entry gives an empty title and the "No
        // information" page.
        information = launch(InformationActivity.class, new Intent().putExtra("intent_extra_key_activity_package_name", "ui.activity.HomeActivity"));
        assertEquals("", ((TextView) information.findViewById(R.id.text_toolbar_title)).getText().toString());
        assertTrue(shadowOf((WebView) information.findViewById(R.id.information_webview)).getLastLoadData().data.contains("No information"));
    }
}
