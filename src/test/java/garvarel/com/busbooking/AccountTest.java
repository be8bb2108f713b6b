/*
 * Robolectric tests for the account screens: the booking history with its upcoming and past tabs,
 * cancellation, the ticket view, the profile edit, password reset, sign-up validation and a layout
 * check. Each test sets up bookings and a home screen through AppTest helpers, then drives views
 * by clicks and asserts on their text, dialogs, toasts and preferences. Two tests hold back a
 * request and move to another screen before it answers, to check what the late answer leaves
 * behind.
 */
package garvarel.com.busbooking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import garvarel.com.busbooking.adapter.HistoryAdapter;
import garvarel.com.busbooking.adapter.NewExpandable;
import garvarel.com.busbooking.models.TripResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Menu item 2 is the history entry. The wait ends once BookingHistory is in the container and
     * its progress bar is gone, so the asserts after it see loaded data.
     */
    private BookingHistory history(HomeActivity home) throws Exception {
        shadowOf(home).clickMenuItem(2);
        waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof BookingHistory
                && home.findViewById(R.id.progressHistory).getVisibility() == View.GONE);
        return (BookingHistory) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    /**
     * Returns null while the list has no adapter, which guestHasNoHistory asserts.
     */
    private static ExpandableListAdapter list(HomeActivity home) {
        return ((ExpandableListView) home.findViewById(R.id.lvExp)).getExpandableListAdapter();
    }

    /**
     * Builds the first child of a group straight from the adapter, so the group need not be
     * expanded on screen.
     */
    private static View child(HomeActivity home, int group) {
        return list(home).getChildView(group, 0, true, null, (ExpandableListView) home.findViewById(R.id.lvExp));
    }

    @Test
    public void historyListsTheUsersBookingsNewestFirstByTab() throws Exception {
        // Three bookings, but only two groups must show: the one made with 1 as first argument
        // stays out, and the Aboisso booking, made last, must be group 0.
        book(2, "Abidjan", "Toumodi", 1, "5", null);
        String newest = book(2, "Abidjan", "Aboisso", 2, "7", null);
        book(1, "Abidjan", "Bouake", 1, "8", null);
        HomeActivity home = home("user", "user123");
        history(home);
        assertEquals(2, list(home).getGroupCount());
        assertEquals("Abidjan -> Aboisso", list(home).getGroup(0));
        // book returns the ticket number, which the newest group's child row must display.
        assertEquals(newest, ((TextView) child(home, 0).findViewById(R.id.ticket_no)).getText().toString());
        // The start date column shows the travel date in the form daysAhead gives.
        assertEquals(daysAhead(2), ((TextView) child(home, 0).findViewById(R.id.start_date)).getText().toString());

        // None of these bookings is past, so the past tab empties the list and the upcoming tab
        // brings both groups back.
        home.findViewById(R.id.past_bookings).performClick();
        waitUntil(() -> list(home).getGroupCount() == 0);
        home.findViewById(R.id.upcoming_bookings).performClick();
        waitUntil(() -> list(home).getGroupCount() == 2);

        // Leaving the history before its answer comes (here a failure) drops the answer.
        holdBack("Api/BookingReport", 500);
        // History is opened and then left for the search at once, while its held request is still
        // pending.
        shadowOf(home).clickMenuItem(2);
        shadowOf(home).clickMenuItem(1);
        settle();
        // After the late answer, the search must still be in the container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
    }

    @Test
    public void pastAndUpcomingSplitAroundToday() throws Exception {
        // This test only needs a loaded BookingHistory to hand to the adapter; the trips below
        // come from the test, not the server.
        HomeActivity home = home("user", "user123");
        BookingHistory history = history(home);
        ArrayList<TripResults> trips = new ArrayList<>();
        // Worked case: days -1, 0 and 1 around today. Past keeps only yesterday, while today
        // counts as upcoming together with tomorrow, in list order.
        for (int days : new int[]{-1, 0, 1}) {
            trips.add(new Gson().fromJson("{\"TravelFrom\":\"From" + days + "\",\"TravelTo\":\"To\",\"DateofJourney\":\""
                    + daysAhead(days) + "T00:00:00\",\"FarePaid\":1}", TripResults.class));
        }
        NewExpandable adapter = new NewExpandable(home, trips, history);
        // Filter.filter works on a background thread and publishes later, hence the wait after
        // each call.
        adapter.getFilter().filter("past");
        waitUntil(() -> adapter.getGroupCount() == 1);
        assertEquals("From-1 -> To", adapter.getGroup(0));
        adapter.getFilter().filter("upcoming");
        waitUntil(() -> adapter.getGroupCount() == 2);
        assertEquals("From0 -> To", adapter.getGroup(0));
        assertEquals("From1 -> To", adapter.getGroup(1));
    }

    @Test
    public void guestHasNoHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.guest).performClick();
        // The guest button opens home without signing in; the starting field appears only once the
        // search fragment is shown, that is, once the stop list request has answered.
        HomeActivity home = next(main, HomeActivity.class);
        waitUntil(() -> home.findViewById(R.id.starting) != null);
        history(home);
        // A guest gets the empty-history message, a disabled past tab and no list adapter.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_history).getVisibility());
        assertFalse(home.findViewById(R.id.past_bookings).isEnabled());
        assertNull(list(home));
    }

    @Test
    public void cancellingABookingFreesItAndAnUnknownPnrFails() throws Exception {
        // A single booking, so the cancel below acts on group 0 and must leave the list empty.
        book(2, "Abidjan", "Toumodi", 1, "5", null);
        HomeActivity home = home("user", "user123");
        BookingHistory history = history(home);
        child(home, 0).findViewById(R.id.cancel).performClick();
        // The first dialog is the confirmation. Its positive button sends the cancellation, and a
        // MaterialDialog then reports the result.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && list(home).getGroupCount() == 0);
        assertEquals(home.getString(R.string.booking_cancelled),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // A ticket number that was never booked goes through the same confirmation and must end
        // with the ticket_no_not_exist message.
        history.onCancelClicked("AB07BOOK0099");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()
                .equals(home.getString(R.string.ticket_no_not_exist)));
    }

    @Test
    public void pnrStatusShowsTheTicketWithTheLeadPassengerFirst() throws Exception {
        // One co-passenger on seat 6 with the lead on seat 5, so the ticket lists two seats and
        // two passengers, the lead first.
        JsonArray co = new JsonArray();
        JsonObject second = new JsonObject();
        second.addProperty("CoPassengerName", "Second");
        second.addProperty("CoPassengerGender", "Male");
        second.addProperty("CoPassengerAge", "12");
        second.addProperty("SeatNumber", "6");
        co.add(second);
        String pnr = book(2, "Abidjan", "Yamoussoukro", 1, "5,6", co);
        HomeActivity home = home("user", "user123");
        history(home);
        child(home, 0).findViewById(R.id.more_details).performClick();
        HistoryItem item = next(home, HistoryItem.class);
        // The ticket screen fills in later; a non-empty trip line marks it loaded.
        waitUntil(() -> text(item, R.id.trip).length() > 0);
        assertEquals("ABIDJAN --> YAMOUSSOUKRO", text(item, R.id.trip));
        assertEquals(item.getString(R.string.ticket_no) + pnr, text(item, R.id.pnr_no));
        assertEquals(": 07:00", text(item, R.id.departure_time));
        assertEquals(": 2", text(item, R.id.total_seats));
        assertEquals("XOF 8000", text(item, R.id.trip_amount));
        RecyclerView passengers = item.findViewById(R.id.passenger_list);
        // Passenger rows exist only after the RecyclerView lays them out, so the count is awaited
        // before reading rows.
        waitUntil(() -> passengers.getChildCount() == 2);
        assertEquals("Lead", ((TextView) passengers.getChildAt(0).findViewById(R.id.passenger_name)).getText().toString());
        assertEquals("5", ((TextView) passengers.getChildAt(0).findViewById(R.id.passenger_seat)).getText().toString());
        assertEquals("Second", ((TextView) passengers.getChildAt(1).findViewById(R.id.passenger_name)).getText().toString());
        // The lookup's passenger details stay out of the log.
        assertFalse(logged.toString(), logged.toString().contains("Second"));
    }

    @Test
    public void historyRowOpensTheTicketAndBookAgainAsks() throws Exception {
        HomeActivity home = home("user", "user123");
        BookingHistory history = history(home);
        ArrayList<String> rows = new ArrayList<>();
        rows.add("row");
        // An adapter with one placeholder row, bound by hand into a FrameLayout parent to test its
        // two clicks.
        HistoryAdapter adapter = new HistoryAdapter(rows, home, history);
        HistoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(holder, 0);
        // Tapping the row opens HistoryItem; the book-again button must ask first, with book_again
        // as the dialog title.
        holder.itemView.performClick();
        next(home, HistoryItem.class);
        holder.itemView.findViewById(R.id.book_gain).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.book_again), shadowOf(ask).getTitle().toString());
    }

    @Test
    public void profileShowsTheUserAndUpdatesIt() throws Exception {
        HomeActivity home = home("user", "user123");
        // Menu item 3 opens the profile as its own activity, not as a fragment.
        shadowOf(home).clickMenuItem(3);
        Profile profile = next(home, Profile.class);
        waitUntil(() -> text(profile, R.id.name).length() > 0);
        assertEquals("Yao Kouassi", text(profile, R.id.name));
        assertEquals("user@example.com", text(profile, R.id.email));
        assertEquals("07222222", text(profile, R.id.phone));

        ((EditText) profile.findViewById(R.id.address)).setText("");
        profile.findViewById(R.id.update_button).performClick();
        assertEquals(profile.getString(R.string.fill_all_fields), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());

        ((EditText) profile.findViewById(R.id.address)).setText("Treichville");
        ((EditText) profile.findViewById(R.id.name)).setText("Yao K.");
        // A valid update returns to HomeActivity and rewrites user_name in the preferences.
        profile.findViewById(R.id.update_button).performClick();
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        next(profile, HomeActivity.class);
        assertEquals("Yao K.", prefs().getString("user_name", null));
        // A freshly built Profile shows the new address, so the change outlives the screen that
        // made it.
        Profile again = Robolectric.buildActivity(Profile.class).setup().get();
        waitUntil(() -> text(again, R.id.name).length() > 0);
        assertEquals("Treichville", text(again, R.id.address));
    }

    @Test
    public void passwordResetMailsAKnownUser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.forgot_password).performClick();
        PasswordReset reset = next(main, PasswordReset.class);
        // An empty field gets enter_valid_data at once, before any request.
        reset.findViewById(R.id.reset_button).performClick();
        assertEquals(reset.getString(R.string.enter_valid_data), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.email)).setText("nobody");
        reset.findViewById(R.id.reset_button).performClick();
        // For an unknown name the answer comes back through the network, so the test waits for the
        // progress bar to hide before reading the toast.
        waitUntil(() -> reset.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(reset.getString(R.string.no_results_found), ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.email)).setText("user");
        reset.findViewById(R.id.reset_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("Password Reset", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // The mail must be addressed to the email stored for that user, as the test server's
        // outbox records it.
        assertEquals("user@example.com", server.outbox().get(0).get("To").getAsString());
    }

    @Test
    public void signUpMarksEachProblemThenRegisters() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.register).performClick();
        // Idling the main looper runs the fragment commit that the register button posted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RegistrationFragment form = (RegistrationFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View v = form.getView();
        v.findViewById(R.id.signup).performClick();
        // Submitting the empty form must mark all seven fields in one pass.
        for (int id : new int[]{R.id.name, R.id.uname, R.id.password, R.id.c_password, R.id.address, R.id.email, R.id.phone}) {
            assertTrue(((TextView) v.findViewById(id)).getError() != null);
        }
        fill(v, "Ama", "ama", "secret", "secret", "Bingerville", "ama@busbooking.example", "07333333");
        // Each of these four must be rejected with the password_validation_regex message; the
        // error is cleared first so each pass checks a newly set one.
        for (String weak : new String[]{"secret", "123456", "abc12", "abcdefghij1234567890x"}) {
            ((TextView) v.findViewById(R.id.password)).setError(null);
            ((TextView) v.findViewById(R.id.password)).setText(weak);
            ((TextView) v.findViewById(R.id.c_password)).setText(weak);
            v.findViewById(R.id.signup).performClick();
            // The password under test is the assertion message, so a failure names which one got
            // through.
            assertEquals(weak, main.getString(R.string.password_validation_regex), ((TextView) v.findViewById(R.id.password)).getError().toString());
        }
        ((TextView) v.findViewById(R.id.password)).setText("secret1");
        ((TextView) v.findViewById(R.id.c_password)).setText("secret2");
        v.findViewById(R.id.signup).performClick();
        // secret1 passes the password rule, so the only error left is the mismatch, shown on the
        // confirmation field.
        assertEquals(main.getString(R.string.reg_password_mismatch_error_msg), ((TextView) v.findViewById(R.id.c_password)).getError().toString());
        ((TextView) v.findViewById(R.id.c_password)).setText("secret1");
        v.findViewById(R.id.signup).performClick();
        // Success removes the form from the container and toasts; the new account can then sign in
        // and gets the User role.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null);
        assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
        home("ama", "secret1");
        assertEquals("User", prefs().getString("user_role", null));

        // Turning the screen while a sign-up is on its way drops the answer; the account is made.
        holdBack("Api/User");
        main.findViewById(R.id.register).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View form2 = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        fill(form2, "Kofi", "kofi", "secret3", "secret3", "Yopougon", "kofi@busbooking.example", "07444444");
        form2.findViewById(R.id.signup).performClick();
        // recreate destroys the activity and its form while the sign-up call is held. Signing in
        // as kofi afterwards shows the account was created even though its answer had nowhere to
        // go.
        screen.recreate();
        settle();
        home("kofi", "secret3");
    }

    /**
     * Fills the seven fields in the order of ids; values must hold at least seven entries or the
     * loop throws ArrayIndexOutOfBoundsException.
     */
    private static void fill(View form, String... values) {
        int[] ids = {R.id.name, R.id.uname, R.id.password, R.id.c_password, R.id.address, R.id.email, R.id.phone};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void hitProfileShowsItsLayout() {
        HitProfile hit = Robolectric.buildActivity(HitProfile.class).setup().get();
        // The content frame must hold exactly the one root view the activity set.
        assertEquals(1, ((FrameLayout) hit.findViewById(android.R.id.content)).getChildCount());
    }
}
