/*
 * Drives the booking app's screens end to end under Robolectric, against the booking server that
 * AppTest starts for each test: search on HomeActivity, seat picking on SeatpickerActivity, the
 * contact dialog, payment on PaymentDetails and the ticket on PrintTicket. The static helpers
 * chain in that order: home() signs in, search() runs a search, seats() opens the seat map of one
 * row, pickAndBook() picks seats, fills the passenger forms and returns the contact dialog, and
 * whenStarted() waits for the next screen and opens it. Server answers land on the main looper, so
 * every step that follows a request polls with waitUntil. Tests also call the server directly
 * through book, holdElsewhere, trip and myHolds, to set up or check bookings and seat holds as
 * another client would.
 */
package garvarel.com.busbooking;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.dropin.DropInActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import garvarel.com.busbooking.ticketScreen.PrintTicket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTest {

    /**
     * Writes the four fields straight into their views rather than through the pickers, then
     * searches and returns the result list once it is filled. A search that lists no trip never
     * meets the wait, which then fails after 10 s, so use this only where trips are expected.
     */
    static RecyclerView search(HomeActivity home, String from, String to, String date, String nop) throws Exception {
        ((TextView) home.findViewById(R.id.starting)).setText(from);
        ((TextView) home.findViewById(R.id.ending)).setText(to);
        ((TextView) home.findViewById(R.id.start_date)).setText(date);
        ((TextView) home.findViewById(R.id.nop)).setText(nop);
        // The answer arrives asynchronously, so nothing can be read from the list right after the
        // click.
        home.findViewById(R.id.search).performClick();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // All three conditions are needed: an adapter alone can still be empty, and rows can be
        // laid out while the progress view is still showing.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0
                && home.findViewById(R.id.progress).getVisibility() == View.GONE);
        return list;
    }

    static SeatpickerActivity seats(Activity home, RecyclerView list, int row) throws Exception {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // is scrolled into view first.
        list.scrollToPosition(row);
        waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        SeatpickerActivity seats = next(home, SeatpickerActivity.class);
        RecyclerView grid = seats.findViewById(R.id.lst_items);
        waitUntil(() -> grid.getChildCount() > 0 && seats.findViewById(R.id.seat_progress).getVisibility() == View.GONE);
        return seats;
    }

    /**
     * Finds a seat by its label text, for example "NO . 5" for number "5". Only laid-out children
     * are searched, so a seat outside the visible grid fails here with an AssertionError even if
     * it exists.
     */
    static View seat(SeatpickerActivity seats, String number) {
        RecyclerView grid = seats.findViewById(R.id.lst_items);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.seat_no);
            if (label != null && label.getText().toString().equals("NO . " + number)) {
                // The image, not the cell, is returned: it takes the clicks and carries the
                // drawable that drawn() reads.
                return grid.getChildAt(i).findViewById(R.id.img_seat);
            }
        }
        throw new AssertionError("no seat " + number);
    }

    /**
     * Gives the resource id the seat image was created from, such as R.drawable.square_grey for a
     * taken seat and R.drawable.square_green for a free one.
     */
    static int drawn(View seat) {
        return shadowOf(((ImageView) seat).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fills every passenger form with values that the ticket test checks later: form i gets the
     * name "Passenger i", the age 30 + i and the gender radio at child i % 2. Form 3, for example,
     * gets "Passenger 3", "33" and the second radio.
     */
    static void fillPassengers(SeatpickerActivity seats) throws Exception {
        RecyclerView forms = seats.findViewById(R.id.recyclerViewBottom);
        // Waits until each form has a view, because the loop below only reaches laid-out children
        // and a missing form would stay empty.
        waitUntil(() -> forms.getChildCount() == forms.getAdapter().getItemCount());
        for (int i = 0; i < forms.getChildCount(); i++) {
            ((EditText) forms.getChildAt(i).findViewById(R.id.passenger_name)).setText("Passenger " + i);
            ((EditText) forms.getChildAt(i).findViewById(R.id.passenger_dob)).setText(String.valueOf(30 + i));
            ((RadioButton) ((RadioGroup) forms.getChildAt(i).findViewById(R.id.passenger_gender)).getChildAt(i % 2)).setChecked(true);
        }
    }

    /**
     * Sets a date through the real DatePickerDialog, so the screen's own date checks run.
     * Calendar.MONTH is zero-based like DatePicker's month, so it is passed on unchanged.
     */
    static void pickDate(HomeActivity home, int field, int daysAhead) {
        home.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Three days ahead from the 30th of a 30-day month, for example, gives the 3rd of the next
        // month: Calendar rolls the month over.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The listener only runs on the positive button; idling the looper then lets the work it
        // posted finish before the caller reads the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the seats, fills the forms, confirms the contact dialog and returns it. */
    static Dialog pickAndBook(SeatpickerActivity seats, String... numbers) throws Exception {
        // Each click toggles one seat, so a number that appears twice would end up unpicked.
        for (String number : numbers) {
            seat(seats, number).performClick();
        }
        // Confirms the choice; seatPickingShowsTakenSeatsLimitsTheChoiceAndHoldsTheSeats shows
        // that this holds the seats on the server.
        seats.findViewById(R.id.pick_seat).performClick();
        fillPassengers(seats);
        // The contact dialog opens on this click, so it is the latest dialog straight after.
        seats.findViewById(R.id.book_seat).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the answers still on their way land, then checks that no screen opened. */
    static void assertStays(Activity on) throws Exception {
        // settle() runs the looper for 1.5 s of wall time, which covers the delayed answers from
        // holdBack, so a screen started late would still be caught.
        settle();
        // peek leaves the intent in place, unlike getNextStartedActivity.
        assertNull(shadowOf(on).peekNextStartedActivity());
    }

    /** Signs in, picks seat 5 from Abidjan to Toumodi tomorrow, confirms the contact and returns the payment screen. */
    static PaymentDetails payForSeatFive(String user, String password) throws Exception {
        // A single passenger on one trip, so the amount is one fare.
        HomeActivity home = home(user, password);
        SeatpickerActivity seats = seats(home, search(home, "Abidjan", "Toumodi", daysAhead(1), "1"), 0);
        Dialog details = pickAndBook(seats, "5");
        ((EditText) details.findViewById(R.id.phone_code)).setText("225");
        details.findViewById(R.id.ok_button).performClick();
        PaymentDetails payment = whenStarted(seats, PaymentDetails.class);
        return payment;
    }

    /**
     * Unlike next(), which asserts at once, this waits for the start, for screens that open only
     * after a server answer.
     */
    static <T extends Activity> T whenStarted(Activity from, Class<T> type) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** The device's holds on the server, one "tripId:seats" a row. */
    List<String> myHolds(String from, String to, int days) {
        // Reads the holds for one route and date through Api/TemporarySeatMac with the MacAddress
        // fixed to "other-device", one TempSeatNos string per row, for example "5,9" for a
        // two-seat hold.
        List<String> rows = new ArrayList<>();
        for (Object row : JsonParser.parseString(call("GET", "Api/TemporarySeatMac?TravelFrom=" + from + "&TravelTo=" + to
                + "&TravelDate=" + daysAhead(days) + "&MacAddress=other-device", null)).getAsJsonArray()) {
            // Callers use contains() on whole strings, so "9" does not match a row "5,9".
            rows.add(((JsonObject) row).get("TempSeatNos").getAsString());
        }
        return rows;
    }

    /**
     * Covers the search form's checks, the list's row contents, a date with no bus, and a night
     * trip whose end date is the day after its start.
     */
    @Test
    public void oneWaySearchMarksBadInputAndListsTheTrips() throws Exception {
        HomeActivity home = home("user", "user123");
        home.findViewById(R.id.search).performClick();
        // An empty form marks both the start location and the passenger count.
        assertEquals(home.getString(R.string.enter_location), ((TextView) home.findViewById(R.id.starting)).getError().toString());
        assertEquals("No of passengers cannot be empty!", ((TextView) home.findViewById(R.id.nop)).getError().toString());

        ((TextView) home.findViewById(R.id.starting)).setText("Abidjan");
        ((TextView) home.findViewById(R.id.ending)).setText("Yamoussoukro");
        ((TextView) home.findViewById(R.id.start_date)).setText(daysAhead(0));
        ((TextView) home.findViewById(R.id.nop)).setText("7");
        home.findViewById(R.id.search).performClick();
        // Seven passengers is over the limit that maximum_six names, and no search runs.
        assertEquals(home.getString(R.string.maximum_six), ((TextView) home.findViewById(R.id.nop)).getError().toString());

        RecyclerView list = search(home, "Abidjan", "Yamoussoukro", daysAhead(0), "2");
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Abidjan", text(row, R.id.start_loc));
        // The end location's text carries a line break, so it must be matched with the "\n".
        assertEquals("Yamous\nsoukro", text(row, R.id.end_loc));
        assertEquals("07:00", text(row, R.id.start_time));
        assertEquals("10:00", text(row, R.id.end_time));
        assertEquals("XOF 4000.0", text(row, R.id.amount));
        assertEquals(home.getString(R.string.seats_available) + "61", text(row, R.id.seats_available));

        ((TextView) home.findViewById(R.id.start_date)).setText(daysAhead(40));
        home.findViewById(R.id.search).performClick();
        // The "no bus" answer comes asynchronously and is shown in a MaterialDialog, so the wait
        // is on that dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The earlier results are cleared, not kept under the dialog.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(home.getString(R.string.no_bus_available),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // The night bus arrives the next day.
        View night = bound(search(home, "Bouake", "Abidjan", daysAhead(0), "1"), 1);
        assertEquals("03:00", text(night, R.id.end_time));
        assertEquals(daysAhead(0), text(night, R.id.start_date));
        assertEquals(daysAhead(1), text(night, R.id.end_date));
    }

    /**
     * Covers the return-date field: it is hidden until the return box is checked, an end before
     * the start is refused, and a return date with no trip stops the search.
     */
    @Test
    public void roundTripSearchRefusesAnEarlierReturnAndChecksTheReturnLegFirst() throws Exception {
        HomeActivity home = home("user", "user123");
        View endDate = home.findViewById(R.id.end_date);
        assertEquals(View.GONE, endDate.getVisibility());
        ((CheckBox) home.findViewById(R.id.return_radio)).setChecked(true);
        assertEquals(View.VISIBLE, endDate.getVisibility());
        pickDate(home, R.id.start_date, 3);
        pickDate(home, R.id.end_date, 1);
        // A return one day ahead is before a start three days ahead, so the field is cleared and a
        // toast is shown.
        assertEquals("", text(home, R.id.end_date));
        assertEquals(home.getString(R.string.choose_different_date), ShadowToast.getTextOfLatestToast());
        pickDate(home, R.id.end_date, 4);
        assertEquals(daysAhead(4), text(home, R.id.end_date));

        // The start date is written again as daysAhead(3), which is the same value that pickDate
        // set.
        RecyclerView list = search(home, "Abidjan", "Aboisso", daysAhead(3), "1");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Abidjan", text(list.getChildAt(0), R.id.start_loc));
        assertEquals("09:00", text(list.getChildAt(0), R.id.start_time));

        // No trip runs 40 days ahead, so the return check stops the search.
        pickDate(home, R.id.end_date, 40);
        home.findViewById(R.id.search).performClick();
        // The return check answers asynchronously, so the toast is waited for rather than read at
        // once.
        waitUntil(() -> "No return trip available!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void seatPickingShowsTakenSeatsLimitsTheChoiceAndHoldsTheSeats() throws Exception {
        // Seat 7 is booked and seat 8 is held from another device, so both have to show as taken.
        book(1, "Abidjan", "Yamoussoukro", 0, "7", null);
        holdElsewhere(trip("Abidjan", "Yamoussoukro", 0), "8", "Add");
        HomeActivity home = home("user", "user123");
        RecyclerView list = search(home, "Abidjan", "Yamoussoukro", daysAhead(0), "2");
        SeatpickerActivity seats = seats(home, list, 0);
        // Seats 2 and 3 are taken without any action in this test.
        for (String taken : new String[]{"2", "3", "7", "8"}) {
            assertEquals(R.drawable.square_grey, drawn(seat(seats, taken)));
        }
        assertEquals(R.drawable.square_green, drawn(seat(seats, "5")));
        // A taken seat ignores the click, so the selection text stays empty.
        seat(seats, "7").performClick();
        assertEquals("", text(seats, R.id.nos));

        seat(seats, "5").performClick();
        seat(seats, "6").performClick();
        seat(seats, "9").performClick();
        // Two passengers were searched, so the third pick (9) is refused.
        assertEquals("You can't pick more seats!", ShadowToast.getTextOfLatestToast());
        assertEquals(seats.getString(R.string.tickets_selected) + "2 NOs)    5,6", text(seats, R.id.nos));
        // Clicking a picked seat again unpicks it, which frees a place for 9.
        seat(seats, "6").performClick();
        assertEquals(seats.getString(R.string.tickets_selected) + "1 NOs)    5", text(seats, R.id.nos));
        seat(seats, "9").performClick();
        // Seats are listed in picking order, "5,9".
        assertEquals(seats.getString(R.string.tickets_selected) + "2 NOs)    5,9", text(seats, R.id.nos));
        RecyclerView forms = seats.findViewById(R.id.recyclerViewBottom);
        // There is one passenger form for each picked seat.
        assertEquals(2, forms.getAdapter().getItemCount());

        seats.findViewById(R.id.pick_seat).performClick();
        // The hold is made through the server, so the test polls the server until it appears.
        waitUntil(() -> myHolds("Abidjan", "Yamoussoukro", 0).contains("5,9"));
        waitUntil(() -> forms.getChildCount() == 2);
        assertEquals(seats.getString(R.string.seat) + "9", text(forms.getChildAt(1), R.id.seat_num));

        seats.onBackPressed();
        // Going back releases the hold on the server and collapses the bottom sheet.
        waitUntil(() -> !myHolds("Abidjan", "Yamoussoukro", 0).contains("5,9"));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(seats.findViewById(R.id.bottom_sheet_new)).getState());

        // A refused answer for the unavailable seats leaves the map open.
        holdBack("api/PassengerBooking/Get", 500);
        // The row is clicked directly, because the list is already laid out from the earlier
        // search.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        SeatpickerActivity refused = next(home, SeatpickerActivity.class);
        // settle() outlasts the 1.5 s delay, so the refusal has landed before the check.
        settle();
        // After the refusal, the progress view is hidden and the seat map stays open.
        assertEquals(View.GONE, refused.findViewById(R.id.seat_progress).getVisibility());
    }

    /** The row the list's adapter makes for that position. */
    @SuppressWarnings("unchecked")
    static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Every cell of a layout, in grid order: its seat number, or "-" for a cell that is no seat. */
    static List<String> cells(SeatpickerActivity seats) {
        RecyclerView grid = seats.findViewById(R.id.lst_items);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView label = bound(grid, i).findViewById(R.id.seat_no);
            // A cell whose layout has no seat_no label counts as "-".
            cells.add(label == null ? "-" : label.getText().toString().replace("NO . ", ""));
        }
        return cells;
    }

    /**
     * The first two trips have different seat layouts. Both have 78 cells, checked here in groups
     * of six from the start, the middle and the end.
     */
    @Test
    public void bothBusLayoutsNumberTheirSeats() throws Exception {
        HomeActivity home = home("user", "user123");
        RecyclerView list = search(home, "Abidjan", "Yamoussoukro", daysAhead(0), "1");
        List<String> four = cells(seats(home, list, 0));
        List<String> five = cells(seats(home, list, 1));
        assertEquals(78, four.size());
        assertEquals(78, five.size());
        // In the first layout, the first group starts at seat 2.
        assertEquals("[2, 3, 4, -, 5, 6]", four.subList(0, 6).toString());
        assertEquals("[32, 33, 34, -, -, -]", four.subList(36, 42).toString());
        assertEquals("[60, 61, 62, -, 63, 64]", four.subList(72, 78).toString());
        // In the second layout, seats 4 and 3 stand in reverse order in the first group.
        assertEquals("[1, 2, -, -, 4, 3]", five.subList(0, 6).toString());
        assertEquals("[57, 58, 59, 60, 61, 62]", five.subList(72, 78).toString());
        List<String> seatsOfFive = new ArrayList<>(five);
        seatsOfFive.removeIf("-"::equals);
        // 62 seats out of 78 cells leaves 16 cells that are no seat; the loop below then checks
        // that every number from 1 to 62 appears.
        assertEquals(62, seatsOfFive.size());
        for (int n = 1; n <= 62; n++) {
            assertTrue(seatsOfFive.contains(String.valueOf(n)));
        }
    }

    /**
     * Covers the contact dialog's checks for a plain user, a seat taken from another device while
     * the dialog is open, and the amounts on the payment screen.
     */
    @Test
    public void contactIsCheckedAndTakenSeatsStopTheBooking() throws Exception {
        HomeActivity home = home("user", "user123");
        SeatpickerActivity seats = seats(home, search(home, "Abidjan", "Yamoussoukro", daysAhead(0), "2"), 0);
        Dialog details = pickAndBook(seats, "5", "6");
        EditText email = details.findViewById(R.id.email), code = details.findViewById(R.id.phone_code),
                phone = details.findViewById(R.id.phone);
        // The dialog starts with the signed-in user's email and phone.
        assertEquals("user@example.com", email.getText().toString());
        assertEquals("07222222", phone.getText().toString());
        // For a plain user the received_box is hidden; in
        // agentPaysCashAndGetsTheTicketTheMessagesAndTheReport it is shown to an agent.
        assertEquals(View.GONE, details.findViewById(R.id.received_box).getVisibility());

        email.setText("user@busbooking");
        details.findViewById(R.id.ok_button).performClick();
        assertEquals(seats.getString(R.string.invalid_email), email.getError().toString());
        email.setText("");
        phone.setText("");
        details.findViewById(R.id.ok_button).performClick();
        // Email and phone may not both be empty.
        assertEquals(seats.getString(R.string.both_cant_be_empty), ShadowToast.getTextOfLatestToast());
        phone.setText("07222222");
        details.findViewById(R.id.ok_button).performClick();
        // With no country code, the phone is refused even though the number itself is filled in.
        assertEquals(seats.getString(R.string.invalid_phone), phone.getError().toString());

        // Another device takes seat 6 before the booking goes on.
        holdElsewhere(trip("Abidjan", "Yamoussoukro", 0), "6", "Add");
        code.setText("225");
        details.findViewById(R.id.ok_button).performClick();
        // The booking checks the seats on the server before going on, so the hold made elsewhere
        // on seat 6 shows up as this toast.
        waitUntil(() -> seats.getString(R.string.seat_already_reserved).equals(ShadowToast.getTextOfLatestToast()));
        assertStays(seats);

        holdElsewhere(trip("Abidjan", "Yamoussoukro", 0), "6", "Delete");
        // The seats are still picked after the refusal, so book_seat opens the dialog again.
        seats.findViewById(R.id.book_seat).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.phone_code)).setText("225");
        again.findViewById(R.id.ok_button).performClick();
        PaymentDetails payment = whenStarted(seats, PaymentDetails.class);
        // Two seats at 4000 each make 8000.
        assertEquals("Amount - 8000.0 XOF", text(payment, R.id.amount_txt));
        // 240 is 3% of 8000, and the total 8240 is shown without decimals.
        assertEquals("Service Charge - 240.0 XOF", text(payment, R.id.service_txt));
        assertEquals("Total Payable - 8240 XOF", text(payment, R.id.tot_txt));
        assertEquals("user@example.com", JsonParser.parseString(payment.getIntent().getStringExtra("onward_trip"))
                .getAsJsonObject().get("PassengerEmail").getAsString());

        // The seats stay held while the payment screen is open.
        assertTrue(myHolds("Abidjan", "Yamoussoukro", 0).contains("5,6"));
        payment.onBackPressed();
        next(payment, HomeActivity.class);
        // Leaving the payment screen goes back to HomeActivity and releases the hold.
        waitUntil(() -> myHolds("Abidjan", "Yamoussoukro", 0).isEmpty());
    }

    /**
     * Covers a plain user's payment choices, none of which books the seat, and the cancel button,
     * which releases the hold.
     */
    @Test
    public void userPaymentsStayUnpaidAndCancelReleasesTheSeats() throws Exception {
        PaymentDetails payment = payForSeatFive("user", "user123");
        // A plain user cannot pay in cash.
        assertEquals(View.GONE, payment.findViewById(R.id.by_cash).getVisibility());
        EditText phone = payment.findViewById(R.id.ed_name);
        // The payer's phone is filled in from the country code 225 and the user's phone 07222222.
        assertEquals("22507222222", phone.getText().toString());

        phone.setText("0722");
        payment.findViewById(R.id.next_button).performClick();
        assertEquals(payment.getString(R.string.invalid_phone), phone.getError().toString());
        phone.setText("22507222222");
        shadowOf(Looper.getMainLooper()).idle();
        payment.findViewById(R.id.next_button).performClick();
        // Each mobile-money choice answers with a toast; neither one opens the ticket.
        waitUntil(() -> "Response Code :00".equals(ShadowToast.getTextOfLatestToast()));
        payment.findViewById(R.id.moov_money).performClick();
        waitUntil(() -> "Response Code :0".equals(ShadowToast.getTextOfLatestToast()));
        payment.findViewById(R.id.orange_money).performClick();
        waitUntil(() -> payment.findViewById(R.id.orange_redirect_view).getVisibility() == View.VISIBLE);

        payment.findViewById(R.id.card_button).performClick();
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so the assertNull below only sees
        // starts made after the result.
        Intent dropIn = shadowOf(payment).getNextStartedActivity();
        DropInActivity card = Robolectric.buildActivity(DropInActivity.class, dropIn).setup().get();
        // The drop-in screen is set up with no payment made, so its result stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(card).getResultCode());
        shadowOf(payment).receiveResult(dropIn, shadowOf(card).getResultCode(), null);
        assertNull(shadowOf(payment).getNextStartedActivity());

        JsonObject trip = trip("Abidjan", "Toumodi", 1);
        // The hold on seat 5 is still on the server before the cancel.
        assertTrue(call("GET", "Api/TemporarySeat?TravelDate=" + daysAhead(1), null).contains("\"TempSeatNos\":\"5\""));
        payment.findViewById(R.id.cancel_payment).performClick();
        assertTrue(payment.isFinishing());
        // The hold is found by the trip's TripId, which must be gone once the cancel request
        // lands.
        waitUntil(() -> !call("GET", "Api/TemporarySeat?TravelDate=" + daysAhead(1), null).contains("\"TripId\":" + trip.get("TripId")));
    }

    /**
     * Returns the first MaterialDialog shown in this test, or null, so that waits can poll for the
     * report dialog.
     */
    static MaterialDialog report() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) {
                return (MaterialDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Covers an agent's cash booking for six passengers: the ticket, the passenger rows, the
     * messages sent, the report file, what is kept out of the log, and a screen rotation.
     */
    @Test
    public void agentPaysCashAndGetsTheTicketTheMessagesAndTheReport() throws Exception {
        // This earlier booking must show up in the report file below.
        String earlier = book(1, "Abidjan", "Bouake", 2, "12", null);
        HomeActivity home = home("agent", "agent123");
        SeatpickerActivity seats = seats(home, search(home, "Abidjan", "Yamoussoukro", daysAhead(0), "6"), 0);
        // Six forms are more than the screen holds; each passenger keeps their own details.
        String[] picked = {"5", "6", "9", "10", "11", "12"};
        Dialog details = pickAndBook(seats, picked);
        // The received_box is shown to an agent.
        assertEquals(View.VISIBLE, details.findViewById(R.id.received_box).getVisibility());
        ((EditText) details.findViewById(R.id.phone_code)).setText("225");
        details.findViewById(R.id.ok_button).performClick();
        PaymentDetails payment = whenStarted(seats, PaymentDetails.class);
        // Six seats at 4000 each make 24000.
        assertEquals("Amount - 24000.0 XOF", text(payment, R.id.amount_txt));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.by_cash).getVisibility());
        ((EditText) payment.findViewById(R.id.ed_name)).setText("22507111111");
        payment.findViewById(R.id.by_cash).performClick();
        PrintTicket ticket = whenStarted(payment, PrintTicket.class);
        waitUntil(() -> ticket.findViewById(R.id.pnr_no) != null && text(ticket, R.id.pnr_no).length() > 0);
        // This is the second booking on this server, after the one made by book(), so its number
        // ends in 0002.
        assertEquals("AB07BOOK0002", text(ticket, R.id.pnr_no));
        assertEquals("ABIDJAN - YAMOUSSOUKRO", text(ticket, R.id.name).toUpperCase());
        assertEquals("Amount - 24000.0 XOF", text(ticket, R.id.amount_tot));
        RecyclerView passengers = ticket.findViewById(R.id.passenger_list);
        assertEquals(6, passengers.getAdapter().getItemCount());
        for (int i = 0; i < picked.length; i++) {
            // bound() reads each row, because six rows need not all be laid out.
            View row = bound(passengers, i);
            assertEquals("Passenger " + i, text(row, R.id.passenger_name));
            assertEquals(String.valueOf(30 + i), text(row, R.id.passenger_age));
            // Even forms got the first radio and odd forms the second, so they show Male and
            // Female in turn.
            assertEquals(i % 2 == 0 ? "Male" : "Female", text(row, R.id.passenger_gender));
            assertEquals(picked[i], text(row, R.id.passenger_seat));
        }

        // Two messages are sent, both carrying the PNR; the SMS goes to the payer's phone and the
        // other one has an empty To.
        waitUntil(() -> server.outbox().size() == 2 && report() != null);
        for (JsonObject sent : server.outbox()) {
            assertTrue(sent.get("Message").getAsString().contains("PNR AB07BOOK0002"));
            assertEquals(sent.get("Kind").getAsString().equals("sms") ? "22507111111" : "", sent.get("To").getAsString());
        }
        assertEquals(ticket.getString(R.string.excel_report), report().getTitleView().getText().toString());
        // The report is written to "test_excel" in the app's external files directory.
        String report = new String(Files.readAllBytes(new File(ticket.getExternalFilesDir(null), "test_excel").toPath()));
        assertTrue(report, report.contains(earlier + ",Abidjan,Bouake,"));
        // The booking's contact and passengers stay out of the log.
        assertFalse(logged.toString(), logged.toString().contains("Passenger 1") || logged.toString().contains("07111111"));

        // Turning the screen keeps the ticket and posts the booking no second time.
        ActivityController<?> screen = controller(ticket);
        // recreate() rebuilds the ticket screen as a rotation would; screen.get() then returns the
        // new instance.
        screen.recreate();
        settle();
        assertEquals("AB07BOOK0002", text(screen.get(), R.id.pnr_no));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // The pattern matches only request lines of the form "--> POST <url>/api/Passenger ". The
        // test's own client has no logging interceptor, so the book() call above does not count,
        // and 1 means the recreated screen posted nothing.
        assertEquals(1, Pattern.compile("--> POST \\S+/api/Passenger ").matcher(logged).results().count());
    }

    /**
     * Checks that the booking goes through even when the ticket screen is closed before the server
     * answers the booking post.
     */
    @Test
    public void leavingTheTicketBeforeTheBookingAnswersKeepsTheBooking() throws Exception {
        PaymentDetails payment = payForSeatFive("agent", "agent123");
        ((EditText) payment.findViewById(R.id.ed_name)).setText("22507111111");
        // The booking post is held back 1.5 s, so the screen is destroyed before its answer
        // arrives.
        holdBack("api/Passenger");
        payment.findViewById(R.id.by_cash).performClick();
        PrintTicket ticket = whenStarted(payment, PrintTicket.class);
        ticket.onBackPressed();
        leave(ticket);
        settle();
        // settle() outlasts the delay, and the booking then shows in Api/BookingReport/1.
        assertEquals(1, JsonParser.parseString(call("GET", "Api/BookingReport/1", null)).getAsJsonArray().size());
    }

    /**
     * Covers an agent's round trip: the return search opened from the seat map, the check that the
     * onward seat is still free, and a ticket with one page for each leg.
     */
    @Test
    public void agentBooksARoundTripPaidOnTheSpot() throws Exception {
        HomeActivity home = home("agent", "agent123");
        ((CheckBox) home.findViewById(R.id.return_radio)).setChecked(true);
        pickDate(home, R.id.start_date, 1);
        pickDate(home, R.id.end_date, 3);
        SeatpickerActivity seats = seats(home, search(home, "Abidjan", "Bouake", daysAhead(1), "1"), 0);
        seat(seats, "9").performClick();
        seats.findViewById(R.id.pick_seat).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        HomeActivity returnHome = next(seats, HomeActivity.class);
        waitUntil(() -> returnHome.findViewById(R.id.recycler_view) != null);
        assertEquals("Bouake", text(returnHome, R.id.starting));
        assertEquals(daysAhead(3), text(returnHome, R.id.start_date));
        // The passenger count is carried over and cannot be edited on the return leg.
        assertTrue(!returnHome.findViewById(R.id.nop).isFocusable());
        RecyclerView returns = returnHome.findViewById(R.id.recycler_view);
        waitUntil(() -> returns.getAdapter() != null && returns.getChildCount() > 0);
        SeatpickerActivity returnSeats = seats(returnHome, returns, 0);
        Dialog details = pickAndBook(returnSeats, "10");
        // Both legs' seats are held on the server before the booking goes on.
        waitUntil(() -> myHolds("Bouake", "Abidjan", 3).contains("10") && myHolds("Abidjan", "Bouake", 1).contains("9"));
        // An onward seat taken by another device stops the booking.
        holdElsewhere(trip("Abidjan", "Bouake", 1), "9", "Add");
        ((CheckBox) details.findViewById(R.id.received_box)).setChecked(true);
        details.findViewById(R.id.ok_button).performClick();
        // showedToast looks at every toast shown, so other toasts cannot hide this one.
        waitUntil(() -> ShadowToast.showedToast(returnSeats.getString(R.string.onward_seats_not_avlbl)));
        assertStays(returnSeats);

        // Freed again, it goes on even when the onward check answers last. If the sheet closed on
        // the refusal, the seats are picked again first.
        holdElsewhere(trip("Abidjan", "Bouake", 1), "9", "Delete");
        // Holds back the onward-route request of the seat check for 1.5 s, so its answer lands
        // after the others.
        holdBack("Api/TemporarySeatMac?TravelFrom=Abidjan");
        if (returnSeats.findViewById(R.id.pick_seat).getVisibility() == View.VISIBLE) {
            returnSeats.findViewById(R.id.pick_seat).performClick();
        }
        returnSeats.findViewById(R.id.book_seat).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((CheckBox) again.findViewById(R.id.received_box)).setChecked(true);
        again.findViewById(R.id.ok_button).performClick();
        PaymentDetails payment = whenStarted(returnSeats, PaymentDetails.class);
        // Two legs at 6000 each make 12000; 12360 adds 3% (360).
        assertEquals("Amount - 12000.0 XOF", text(payment, R.id.amount_txt));
        assertEquals("Total Payable - 12360 XOF", text(payment, R.id.tot_txt));

        // With received_box checked, the payment screen opens the ticket with no further tap.
        PrintTicket ticket = whenStarted(payment, PrintTicket.class);
        ViewPager pager = ticket.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getChildCount() == 2 && text(pager.getChildAt(1), R.id.pnr_no).length() > 0);
        // The onward and return bookings are the first and second on this server and take the trip
        // codes of their own routes.
        assertEquals("AB07BOOK0001", text(pager.getChildAt(0), R.id.pnr_no));
        assertEquals("BA08BOOK0002", text(pager.getChildAt(1), R.id.pnr_no));
        assertEquals("Amount - 6000.0 XOF", text(pager.getChildAt(1), R.id.amount_tot));
        assertEquals(daysAhead(1) + ", 12:00", text(pager.getChildAt(0), R.id.destination_time));
        assertEquals(daysAhead(3) + ", 13:00", text(pager.getChildAt(1), R.id.destination_time));

        // The return PNR pads the booking id to four digits.
        int[] ids = {42, 512, 2048};
        String[] pnrs = {"BA08BOOK0042", "BA08BOOK0512", "BA08BOOK2048"};
        for (int i = 0; i < ids.length; i++) {
            PrintTicket.return_booking_id = ids[i];
            LocalBroadcastManager.getInstance(ticket).sendBroadcast(new Intent("custom-event-name"));
            // The broadcast's receiver runs on the main looper, so the looper must idle before the
            // page is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pnrs[i], text(pager.getChildAt(1), R.id.pnr_no));
        }
    }
}
