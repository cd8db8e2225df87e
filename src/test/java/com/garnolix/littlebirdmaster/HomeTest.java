/*
 * Checks the home screen's list of children, the screens its rows open, its redirects for a parent
 * without children or plan or with a stale PIN, and its handling of server errors. opens taps a
 * view, takes the next started intent, and checks its target class and the Child parcelable it
 * carries. The tests run against the shared fake backend through AppTest's helpers. The error test
 * swaps in a local HTTP server that answers 503 to every request, and afterwards restores the
 * backend URL and clears the cached API field.
 */
package com.garnolix.littlebirdmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.repository.remote.retrofit.LittleBirdAPIImplementation;
import com.garnolix.littlebirdmaster.ui.activity.AccountSetupActivity;
import com.garnolix.littlebirdmaster.ui.activity.AppsReportActivity;
import com.garnolix.littlebirdmaster.ui.activity.HomeActivity;
import com.garnolix.littlebirdmaster.ui.activity.InactiveProfileActivity;
import com.garnolix.littlebirdmaster.ui.activity.InactiveSubscriptionNoticeActivity;
import com.garnolix.littlebirdmaster.ui.activity.LocationsActivity;
import com.garnolix.littlebirdmaster.ui.activity.PicturesActivity;
import com.garnolix.littlebirdmaster.ui.activity.SettingsActivity;
import com.garnolix.littlebirdmaster.ui.activity.WelcomeActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeTest extends AppTest {

    /**
     * Taps the view and returns the screen it opens and the child it hands on.
     */
    private static Intent opens(View view, Class<?> screen, String childName) {
        click(view);
        Intent intent = nextScreen();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // If the extra is missing, getParcelableExtra returns null and this line fails with a
        // NullPointerException.
        assertEquals(childName, ((Child) intent.getParcelableExtra("intent_extra_key_child")).getName());
        return intent;
    }

    @Test
    public void listsTheChildrenAndOpensTheirReportsAndSettings() {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView children = home.findViewById(R.id.recyclerAccounts);
        // Two rows, Sofia first and Mateo second.
        await(() -> children.getChildCount() == 2);
        View sofia = children.getChildAt(0), mateo = children.getChildAt(1);
        assertEquals("Sofia Torres", text(sofia, R.id.label_name));
        // One picture gives the singular label and two give the plural.
        assertEquals("1 new picture", text(sofia, R.id.text_facial_recognition));
        assertEquals("2 new pictures", text(sofia, R.id.text_nudity));
        assertEquals("Last report, 1 hour ago", text(sofia, R.id.text_last_location_report));
        // WhatsApp 1800 s, YouTube 2700 s and Instagram 900 s in the last day
        assertEquals("1h 30m today", text(sofia, R.id.text_app_usage));
        assertEquals("Active", text(sofia, R.id.labelState));
        assertEquals("Mateo Torres", text(mateo, R.id.label_name));
        assertEquals("Never", text(mateo, R.id.text_last_location_report));
        assertEquals("Inactive", text(mateo, R.id.labelState));
        // An inactive child's row hides its detail panel, so the test taps the whole row further
        // down.
        assertEquals(View.GONE, mateo.findViewById(R.id.child_detail_panel).getVisibility());

        // Facial recognition opens the pictures screen with type 2 and nudity opens it with type
        // 1; the default 0 would mean the extra was missing.
        assertEquals(2, opens(sofia.findViewById(R.id.section_facial_recognition), PicturesActivity.class, "Sofia Torres")
                .getIntExtra("intent_extra_key_picture_type", 0));
        assertEquals(1, opens(sofia.findViewById(R.id.section_nudity), PicturesActivity.class, "Sofia Torres")
                .getIntExtra("intent_extra_key_picture_type", 0));
        opens(sofia.findViewById(R.id.section_location), LocationsActivity.class, "Sofia Torres");
        opens(sofia.findViewById(R.id.section_app_usage), AppsReportActivity.class, "Sofia Torres");
        opens(mateo, InactiveProfileActivity.class, "Mateo Torres");
        // clickMenuItem invokes the options item handler directly, without a visible toolbar.
        shadowOf(home).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Nothing else was started after the settings screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutChildrenOrPlanOpensAccountSetupOnceAndTheNotice() {
        signedIn(3, "5550002222", "654321", 3, 2, 2, 3);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // A set is used because the two screens may start in either order.
        Set<String> opened = new HashSet<>();
        opened.add(nextScreen().getComponent().getClassName());
        opened.add(nextScreen().getComponent().getClassName());
        assertEquals(Set.of(AccountSetupActivity.class.getName(), InactiveSubscriptionNoticeActivity.class.getName()), opened);

        // Pausing and resuming runs the resume path again; no further start follows, so account
        // setup opens only once and the empty-list text shows instead.
        controller.pause().resume();
        View empty = controller.get().findViewById(R.id.text_no_registered_children);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A PIN changed elsewhere: signed out to welcome
        signedIn(1, "5550001111", "000000", 1, 2, 2, 3);
        launch(HomeActivity.class);
        assertEquals(WelcomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The saved phone number is cleared as well, so the session is really gone.
        assertNull(preferences.loadString("key_logged_in_parent_phone_number"));
    }

    @Test
    public void aRowThatShowedAPictureShowsNoneForAChildWithout() throws Exception {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        RecyclerView children = controller.get().findViewById(R.id.recyclerAccounts);
        // Waits until Sofia's row has been bound with a picture before the list changes.
        await(() -> children.getChildCount() == 2
                && ((ImageView) children.getChildAt(0).findViewById(R.id.image_blurred_background_picture)).getDrawable() != null);

        // Sofia is deleted meanwhile: Mateo, who has no picture, takes her row
        EditParentTest.call((api, token) -> api.deleteChild(token, 10));
        // The resume reloads the children, and the backend now lists only Mateo.
        controller.pause().resume();
        await(() -> children.getChildCount() == 1);
        View mateo = children.getChildAt(0);
        assertEquals("Mateo Torres", text(mateo, R.id.label_name));
        // A reused row must clear Sofia's image; a leftover drawable fails here.
        assertNull(((ImageView) mateo.findViewById(R.id.image_blurred_background_picture)).getDrawable());
    }

    @Test
    public void aServerErrorShowsTheErrorAndKeepsTheSession() throws Exception {
        signedIn(1, "5550001111", "123456", 1, 2, 2, 3);
        // A token first; then every call answers 503
        EditParentTest.call((api, token) -> api.getPlans(token, 1));
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            calls.incrementAndGet();
        });
        down.start();
        System.setProperty("littlebird.base_url", "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        // The cached API field is reset so that the new base URL can be picked up.
        setStatic(LittleBirdAPIImplementation.class, "littleBirdAPI", null);
        try {
            launch(HomeActivity.class);
            assertEquals(string(R.string.message_unknown_error), dialogMessage());
            // The children and the sign-in check
            await(() -> calls.get() == 2);
            // There is no redirect and the password is kept, so a 503 is not treated as a rejected
            // sign-in.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals("123456", preferences.loadString("key_logged_in_parent_password"));
        } finally {
            down.stop(0);
            // Restores the backend URL and clears the cache again, so later tests do not call the
            // stopped server.
            System.setProperty("littlebird.base_url", backend.getBaseUrl());
            setStatic(LittleBirdAPIImplementation.class, "littleBirdAPI", null);
        }
    }
}
