/*
 * Robolectric tests for the app shell: the start-up router, sign-in and guest entry on
 * MainActivity, how the stop list fetch interacts with the home menu, and stop suggestions in the
 * delayed autocomplete field. Screens are built and clicked in the test, and startedBy reports
 * which activity a screen asked to open. Asserts then check the preferences and Constants values
 * that the other screens read.
 */
package garvarel.com.busbooking;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import garvarel.com.busbooking.models.RouteStop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppShellTest extends AppTest {

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees the
     * next start. Null means nothing was started, which lets assertNull check that a screen stayed
     * put.
     */
    private static String startedBy(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void restartAppOpensLoginWhenSignedOutAndHomeWhenSignedIn() {
        // With nothing stored, RestartApp opens sign-in; setting logged_in alone is enough to send
        // it to home.
        RestartApp first = Robolectric.buildActivity(RestartApp.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedBy(first));

        prefs().edit().putBoolean("logged_in", true).commit();
        RestartApp second = Robolectric.buildActivity(RestartApp.class).setup().get();
        assertEquals(HomeActivity.class.getName(), startedBy(second));
    }

    /**
     * Fills both fields and taps login; the answer comes back later, so callers wait for its
     * effect.
     */
    private MainActivity signIn(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.uname)).setText(user);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.login).performClick();
        return main;
    }

    @Test
    public void agentSignsInAndTheAppStoresTheUser() throws Exception {
        MainActivity main = signIn("agent", "agent123");
        // isFinishing turns true only on the success path, where MainActivity calls finish.
        waitUntil(main::isFinishing);
        assertEquals(HomeActivity.class.getName(), startedBy(main));
        assertTrue(prefs().getBoolean("logged_in", false));
        // Preferences hold ids as strings, while Constants.user_id holds the parsed int.
        assertEquals("1", prefs().getString("user_id", null));
        assertEquals("Agent", prefs().getString("user_role", null));
        assertEquals("2", prefs().getString("role_id", null));
        assertEquals("agent@example.com", prefs().getString("user_email", null));
        assertEquals("07111111", prefs().getString("user_phone", null));
        assertEquals(1, Constants.user_id);
        // Constants.user is the raw user JSON, so a substring check finds the user name field.
        assertTrue(Constants.user.contains("\"UserName\":\"agent\""));
    }

    @Test
    public void wrongPasswordStaysWithAMessage() throws Exception {
        MainActivity main = signIn("agent", "wrong");
        // A failed sign-in only shows a toast, so the wait is for the first toast.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertNull(startedBy(main));
        // Failure leaves logged_in unset and starts no activity.
        assertTrue(!prefs().getBoolean("logged_in", false));
    }

    @Test
    public void guestGoesOnWithTheDefaultUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.guest).performClick();
        // The guest path makes no request, so the check runs straight after the click.
        assertEquals(HomeActivity.class.getName(), startedBy(main));
        assertEquals("guest", prefs().getString("user_role", null));
        assertEquals("4", prefs().getString("user_id", null));
    }

    @Test
    public void aScreenPickedBeforeTheStopListArrivesStaysOnScreen() throws Exception {
        // Holding back the stop list lets the menu switch happen before showSearch runs. Once the
        // list is stored and the looper idles, showSearch finds the history fragment in the
        // container and leaves it there.
        holdBack("api/RouteStop");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.guest).performClick();
        HomeActivity home = next(main, HomeActivity.class);
        shadowOf(home).clickMenuItem(2);
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(home).contains("stops"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof BookingHistory);
    }

    @Test
    public void stopsAreSuggestedAfterTwoLettersAndFillTheField() throws Exception {
        HomeActivity home = home("user", "user123");
        DelayAutoCompleteTextView from = home.findViewById(R.id.starting);
        // One letter stays below the two letters at which suggestions start, so filtering never
        // runs and the list stays empty.
        from.setText("A");
        waitUntil(() -> home.findViewById(R.id.pb_loading_indicator).getVisibility() == View.GONE);
        assertEquals(0, from.getAdapter().getCount());
        from.setText("Ab");
        // The indicator shows as soon as the second letter is typed, before the 750 ms delay has
        // passed.
        assertEquals(View.VISIBLE, home.findViewById(R.id.pb_loading_indicator).getVisibility());
        // Once the delayed filter delivers results, onFilterComplete has already hidden the
        // indicator.
        waitUntil(() -> from.getAdapter().getCount() > 0);
        assertEquals(View.GONE, home.findViewById(R.id.pb_loading_indicator).getVisibility());
        // Six stops contain "ab", in either case.
        assertEquals(6, from.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertTrue(((RouteStop) from.getAdapter().getItem(i)).getStopName().toLowerCase().contains("ab"));
        }
        View row = from.getAdapter().getView(0, null, new FrameLayout(home));
        assertEquals("Abidjan", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        // Tapping a suggestion writes its stop name into the field.
        row.performClick();
        assertEquals("Abidjan", from.getText().toString());
    }
}
