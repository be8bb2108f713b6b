package garvarel.com.busbooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import garvarel.com.busbooking.ticketScreen.PrintTicket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookingTest extends AppTest {

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in through MainActivity and opens the HomeActivity it starts. */
    static HomeActivity home(String user, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.uname)).setText(user);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.login).performClick();
        waitUntil(main::isFinishing);
        HomeActivity home = next(main, HomeActivity.class);
        waitUntil(() -> home.findViewById(R.id.starting) != null);
        return home;
    }

    RecyclerView search(HomeActivity home, String from, String to, String date, String nop) throws Exception {
        ((TextView) home.findViewById(R.id.starting)).setText(from);
        ((TextView) home.findViewById(R.id.ending)).setText(to);
        ((TextView) home.findViewById(R.id.start_date)).setText(date);
        ((TextView) home.findViewById(R.id.nop)).setText(nop);
        home.findViewById(R.id.search).performClick();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    SeatpickerActivity seats(HomeActivity home, RecyclerView list) throws Exception {
        list.getChildAt(0).performClick();
        SeatpickerActivity seats = next(home, SeatpickerActivity.class);
        RecyclerView grid = seats.findViewById(R.id.lst_items);
        waitUntil(() -> grid.getChildCount() > 0 && seats.findViewById(R.id.seat_progress).getVisibility() == View.GONE);
        return seats;
    }

    static void clickSeat(SeatpickerActivity seats, String number) {
        RecyclerView grid = seats.findViewById(R.id.lst_items);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.seat_no);
            if (label != null && label.getText().toString().equals("NO . " + number)) {
                grid.getChildAt(i).findViewById(R.id.img_seat).performClick();
                return;
            }
        }
        throw new AssertionError("no seat " + number);
    }

    static void fillPassengers(SeatpickerActivity seats) throws Exception {
        RecyclerView forms = seats.findViewById(R.id.recyclerViewBottom);
        waitUntil(() -> forms.getChildCount() == forms.getAdapter().getItemCount());
        for (int i = 0; i < forms.getChildCount(); i++) {
            ((EditText) forms.getChildAt(i).findViewById(R.id.passenger_name)).setText("Passenger " + i);
            ((EditText) forms.getChildAt(i).findViewById(R.id.passenger_dob)).setText(String.valueOf(30 + i));
        }
    }

    @Test
    public void agentBooksOneWayAndPaysByCash() throws Exception {
        long t0 = System.currentTimeMillis();
        HomeActivity home = home("agent", "agent123");
        SeatpickerActivity seats = seats(home, search(home, "Abidjan", "Yamoussoukro", SearchTest.today(), "2"));
        System.out.println("seats at " + (System.currentTimeMillis() - t0));
        clickSeat(seats, "5");
        clickSeat(seats, "6");
        assertEquals(seats.getString(R.string.tickets_selected) + "2 NOs)    5,6", text(seats, R.id.nos));
        seats.findViewById(R.id.pick_seat).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("temp seats picked"));
        System.out.println("picked at " + (System.currentTimeMillis() - t0));
        fillPassengers(seats);
        seats.findViewById(R.id.book_seat).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.ok_button).performClick();
        waitUntil(() -> shadowOf(seats).peekNextStartedActivity() != null);
        System.out.println("pay at " + (System.currentTimeMillis() - t0));
        PaymentDetails payment = next(seats, PaymentDetails.class);
        System.out.println(text(payment, R.id.amount_txt) + " | " + text(payment, R.id.service_txt) + " | " + text(payment, R.id.tot_txt));
        ((EditText) payment.findViewById(R.id.ed_name)).setText("22507111111");
        payment.findViewById(R.id.by_cash).performClick();
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        PrintTicket ticket = next(payment, PrintTicket.class);
        waitUntil(() -> ticket.findViewById(R.id.pnr_no) != null && text(ticket, R.id.pnr_no).contains("BOOK"));
        System.out.println("PNR " + text(ticket, R.id.pnr_no));
        for (JsonObject o : server.outbox()) System.out.println(o);
    }

    static void pickDate(HomeActivity home, int field, int daysAhead) {
        home.findViewById(field).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, daysAhead);
        picker.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void agentBooksARoundTrip() throws Exception {
        HomeActivity home = home("agent", "agent123");
        ((android.widget.CheckBox) home.findViewById(R.id.return_radio)).setChecked(true);
        pickDate(home, R.id.start_date, 1);
        pickDate(home, R.id.end_date, 3);
        System.out.println("dates " + text(home, R.id.start_date) + " " + text(home, R.id.end_date));
        RecyclerView list = search(home, "Abidjan", "Bouake", text(home, R.id.start_date), "1");
        waitUntil(() -> home.findViewById(R.id.progress).getVisibility() == View.GONE);
        SeatpickerActivity seats = seats(home, list);
        clickSeat(seats, "9");
        seats.findViewById(R.id.pick_seat).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((com.afollestad.materialdialogs.MaterialDialog) ask).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        Intent back = shadowOf(seats).getNextStartedActivity();
        System.out.println("return extras " + back.getExtras());
        HomeActivity returnHome = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        waitUntil(() -> returnHome.findViewById(R.id.recycler_view) != null);
        RecyclerView returns = returnHome.findViewById(R.id.recycler_view);
        waitUntil(() -> returns.getAdapter() != null && returns.getChildCount() > 0);
        System.out.println("return search " + text(returnHome, R.id.starting) + " " + text(returnHome, R.id.ending) + " " + text(returnHome, R.id.start_date));
        SeatpickerActivity returnSeats = seats(returnHome, returns);
        clickSeat(returnSeats, "10");
        returnSeats.findViewById(R.id.pick_seat).performClick();
        fillPassengers(returnSeats);
        returnSeats.findViewById(R.id.book_seat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        waitUntil(() -> shadowOf(returnSeats).peekNextStartedActivity() != null);
        PaymentDetails payment = next(returnSeats, PaymentDetails.class);
        System.out.println(text(payment, R.id.amount_txt) + " | " + text(payment, R.id.service_txt) + " | " + text(payment, R.id.tot_txt));
        ((EditText) payment.findViewById(R.id.ed_name)).setText("22507111111");
        payment.findViewById(R.id.by_cash).performClick();
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        PrintTicket ticket = next(payment, PrintTicket.class);
        android.support.v4.view.ViewPager pager = ticket.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getChildCount() == 2 && ((TextView) pager.getChildAt(1).findViewById(R.id.pnr_no)).getText().length() > 0);
        System.out.println("PNRs " + ((TextView) pager.getChildAt(0).findViewById(R.id.pnr_no)).getText() + " " + ((TextView) pager.getChildAt(1).findViewById(R.id.pnr_no)).getText());
        for (JsonObject o : server.outbox()) System.out.println(o);
    }
}
