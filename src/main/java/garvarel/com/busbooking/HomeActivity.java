/*
 * Hosts the signed-in screens in one fragment container. On first creation it loads the user JSON
 * and id from the private preferences into Constants. It then fetches the stop list and caches it
 * as JSON in the default preferences, and only then shows the search fragment. A failed fetch
 * shows a toast and still shows the search. The options menu swaps the container between search
 * and booking history, or opens the profile screen.
 */
package garvarel.com.busbooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import garvarel.com.busbooking.models.RouteStop;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in home: the trip search first, the booking history and the profile from the menu.
 */
public class HomeActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener,
        BookingHistory.OnFragmentInteractionListener {

    private static final int MENU_SEARCH = 1, MENU_HISTORY = 2, MENU_PROFILE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SharedPreferences prefs = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
        // With nothing stored, the current Constants value serves as the default.
        Constants.user = prefs.getString("user", Constants.user);
        // user_id is stored as a string, hence the parse; a stored value that is not a number
        // throws NumberFormatException.
        Constants.user_id = Integer.parseInt(prefs.getString("user_id", String.valueOf(Constants.user_id)));
        // A recreated activity gets its fragment back from the saved state, so the fetch and the
        // default screen run only on first creation.
        if (savedInstanceState == null) {
            loadStops();
        }
    }

    /**
     * HomeFragment suggests stops from the list stored under "stops", so it is shown once the
     * list has been fetched, if no screen has been picked before.
     */
    private void loadStops() {
        RetrofitSingleton.getInstance().getVoyageApiService().getStops().enqueue(new Callback<List<RouteStop>>() {
            @Override
            public void onResponse(Call<List<RouteStop>> call, Response<List<RouteStop>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // commit writes synchronously, so the list is stored before showSearch creates
                    // the HomeFragment that reads it.
                    PreferenceManager.getDefaultSharedPreferences(HomeActivity.this).edit()
                            .putString("stops", new Gson().toJson(response.body())).commit();
                }
                // On success the search is shown whether or not a body came back; an empty or
                // missing body just leaves "stops" as it was.
                showSearch();
            }

            @Override
            public void onFailure(Call<List<RouteStop>> call, Throwable t) {
                Toast.makeText(HomeActivity.this, R.string.oops, Toast.LENGTH_SHORT).show();
                showSearch();
            }
        });
    }

    /** Shows the search, unless a screen was picked from the menu while the list was on its way. */
    private void showSearch() {
        if (getSupportFragmentManager().findFragmentById(R.id.home_container) == null) {
            show(new HomeFragment());
        }
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets the swap go through when the network answer arrives after
        // the activity has saved its state; such a swap may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEARCH, 0, R.string.search);
        menu.add(Menu.NONE, MENU_HISTORY, 1, R.string.history);
        menu.add(Menu.NONE, MENU_PROFILE, 2, R.string.update_profile);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids match those added in onCreateOptionsMenu. Search and history put a fresh fragment
        // instance in the container each time, while the profile is a separate activity on top of
        // this one.
        switch (item.getItemId()) {
            case MENU_SEARCH:
                show(new HomeFragment());
                return true;
            case MENU_HISTORY:
                show(new BookingHistory());
                return true;
            case MENU_PROFILE:
                startActivity(new Intent(this, Profile.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by both fragments' listener interfaces; nothing here reacts to it.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
