package uz.pdp.ussdplusuz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lukedeighton.wheelview.WheelView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import uz.pdp.ussdplusuz.activites.MainActivity;

/**
 * Starts MainActivity as the app starts, over a database file that the test writes for the
 * Firebase stand-in, and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // a new process: no operator chosen yet and no package screen open
        MainActivity.positionCompany = 0;
        // The chained assignment sets all four tab states to -1.
        MainActivity.networkTabState = MainActivity.serviceTabState = MainActivity.smsTabState = MainActivity.minuteTabState = -1;
        // A fresh copy per test, so whatever a test does to the file reaches neither the next test
        // nor the resource.
        Path db = Files.createTempFile("database", ".json");
        // If the resource is missing, the stream is null and Files.copy throws.
        try (InputStream in = AppTest.class.getResourceAsStream("/database.json")) {
            Files.copy(in, db, StandardCopyOption.REPLACE_EXISTING);
        }
        start(db.toString());
    }

    protected void start(String databaseFile) {
        // Set before buildActivity, so the start already sees this file.
        System.setProperty("firebase.database.file", databaseFile);
        // Robolectric does not create this provider by itself, and Picasso takes its context from
        // it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup() runs create, start, resume and makes the activity visible before returning.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // the start's permission request is an activity too; the tests look at what follows it
        while (nextStarted() != null) {
            continue;
        }
    }

    protected static void idle() {
        // Runs the main looper's tasks that are due now; delayed ones keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        // Idling lets posted work, such as fragment transactions, finish before the test checks
        // anything.
        idle();
    }

    protected void bottom(int id) {
        ((BottomNavigationView) view(R.id.bottom_navigation)).setSelectedItemId(id);
        idle();
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the wheel at item i's centre, by the geometry the WheelView stand-in documents. */
    protected void tapWheel(int i) {
        WheelView wheel = view(R.id.wheelview);
        // For example, with a width of 1000 and a height of 800, m is 800 and r is (800 - 200) / 2
        // = 300, so item 0 sits at (500, 100), the top centre.
        float m = Math.min(wheel.getWidth(), wheel.getHeight());
        float r = (m - m / 4f) / 2;
        // Five items 72 degrees apart, with i increasing clockwise from the top.
        float x = wheel.getWidth() / 2f + r * (float) Math.sin(2 * Math.PI * i / 5);
        float y = wheel.getHeight() / 2f - r * (float) Math.cos(2 * Math.PI * i / 5);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts of view id in each item of the list that is on screen. */
    protected static String[] items(RecyclerView list, int id) {
        // measure(0, 0) passes UNSPECIFIED specs; it is the 1000 by 4000 px layout that makes the
        // RecyclerView create its child views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // This counts only the items that fit the layout, not the adapter's full count.
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
        }
        return texts;
    }
}
