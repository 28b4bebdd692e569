/*
 * Holds the manual run in start and the helpers OrderDetailBaseActivityTest shares: setFix seeds
 * the GPS fix, and settle pumps the main looper while HTTP answers come in. After the launch and
 * after each tap, report prints the visible text views by resource name, each goods row as one
 * line, the popup while it shows, a toast only when a new one has appeared, and every intent
 * started since the last report.
 */
package com.eltalin.bdsh.postman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltalin.bdsh.postman.activity.OrderDetailBaseActivity;
import com.eltalin.bdsh.views.MyListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The host's part: launches OrderDetailBaseActivity with -DorderNo and -Dtype, taps the ids of
 * -Dclick in turn (in the screen, else in the popup that shows), and prints the screen, the latest
 * toast and the activities started. -Dlocation=lat,lng sets the device's last GPS fix. The order
 * server must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenStart {
    /**
     * Counts the toasts already printed, so report prints a toast only when a newer one has
     * appeared.
     */
    private static int toastsSeen;

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        String location = System.getProperty("location");
        if (location != null) {
            // Expects "lat,lng": parseDouble trims the spaces around each part, and a value with
            // no comma throws.
            setFix(Double.parseDouble(location.split(",")[0]), Double.parseDouble(location.split(",")[1]));
        }
        // A missing property gives a null extra, the same as a test passing a null type.
        Intent intent = new Intent(app, OrderDetailBaseActivity.class)
                .putExtra("orderNo", System.getProperty("orderNo")).putExtra("type", System.getProperty("type"));
        Activity activity = Robolectric.buildActivity(OrderDetailBaseActivity.class, intent).setup().get();
        // The condition is never true, so settle waits the full second before the first report.
        settle(() -> false, 1000);
        report(activity);
        // The default "" splits into one empty name, which is skipped. For example,
        // -Dclick=ll_shop_address,tv_with_map opens the popup and then taps its option.
        for (String name : System.getProperty("click", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View view = activity.findViewById(id);
            // Screen views are searched first, and the popup only when the screen lacks the id and
            // the latest popup is still showing.
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (view == null && popup != null && popup.isShowing()) {
                view = popup.getContentView().findViewById(id);
            }
            System.out.println("== tap " + name);
            if (view == null) {
                System.out.println("no view " + name + " is showing");
                continue;
            }
            view.performClick();
            settle(() -> false, 1000);
            report(activity);
        }
    }

    /**
     * Sets the device's last GPS fix.
     */
    public static void setFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Runs the main looper, where the server's answers arrive, until done or for millis at most.
     */
    public static void settle(BooleanSupplier done, long millis) {
        // Each pass runs whatever is queued on the main looper and then checks done. The 20 ms
        // sleep gives network threads time to deliver. done is checked at least once even with
        // millis 0, and an interrupt ends the wait early.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void report(Activity activity) {
        if (activity.isFinishing()) {
            System.out.println("screen finished");
        } else {
            print(activity.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("-- popup");
            print(popup.getContentView());
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Drains the queue of started intents, so each start is printed once: the class for
        // explicit intents, the data URI for implicit ones, plus any extras.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getData())
                    + (started.getExtras() != null ? " " + started.getExtras() : ""));
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden rows and
        // everything inside them are skipped.
        if (!view.isShown()) {
            return;
        }
        // Goods rows are built from the adapter rather than read as children, and each child's
        // text goes on one line.
        if (view instanceof MyListView) {
            ListAdapter goods = ((MyListView) view).getAdapter();
            for (int i = 0; goods != null && i < goods.getCount(); i++) {
                ViewGroup row = (ViewGroup) goods.getView(i, null, (ViewGroup) view);
                StringBuilder line = new StringBuilder("goods:");
                for (int j = 0; j < row.getChildCount(); j++) {
                    line.append(' ').append(((TextView) row.getChildAt(j)).getText());
                }
                System.out.println(line);
            }
        } else if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
