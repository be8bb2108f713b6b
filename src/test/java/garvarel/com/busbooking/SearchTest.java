package garvarel.com.busbooking;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import garvarel.com.busbooking.models.RouteStop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    HomeActivity home() throws Exception {
        prefs().edit().putBoolean("logged_in", true).putString("user_id", "2").putString("user_role", "User")
                .putString("role_id", "3").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.findViewById(R.id.starting) != null);
        return home;
    }

    @Test
    public void stopsAreSuggestedAfterTwoLetters() throws Exception {
        HomeActivity home = home();
        DelayAutoCompleteTextView from = home.findViewById(R.id.starting);
        from.requestFocus();
        from.setText("Ab");
        waitUntil(() -> from.getAdapter().getCount() > 0);
        System.out.println("popup " + from.isPopupShowing());
        assertEquals("Abidjan", ((RouteStop) from.getAdapter().getItem(0)).getStopName());
    }

    @Test
    public void oneWaySearchListsTheTrips() throws Exception {
        HomeActivity home = home();
        ((TextView) home.findViewById(R.id.starting)).setText("Abidjan");
        ((TextView) home.findViewById(R.id.ending)).setText("Yamoussoukro");
        ((TextView) home.findViewById(R.id.start_date)).setText(today());
        ((TextView) home.findViewById(R.id.nop)).setText("2");
        home.findViewById(R.id.search).performClick();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView amount = list.getChildAt(0).findViewById(R.id.amount);
        System.out.println(amount.getText() + " / " + ((TextView) list.getChildAt(0).findViewById(R.id.seats_available)).getText());
        assertTrue(amount.getText().toString().startsWith("XOF 4000"));
    }
}
