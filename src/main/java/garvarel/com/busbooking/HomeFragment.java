/*
 * Runs the home screen's bus search, where a traveller picks origin and destination stops, a
 * journey date, an optional return date and a seat count, and then sees the matching trips in a
 * list. Autocomplete suggestions come from a stop list saved as JSON in the default shared
 * preferences, matched in populateDest and handed back through the SearchCallback methods
 * onSearchCalled and onItemClick. The Search button checks the inputs and then calls busList for a
 * one-way search, or calls checkReturnAvailability first for a round trip. Only a non-empty return
 * result lets checkReturnAvailability go on to busList. When the hosting activity's intent carries
 * returnFrom and returnTo extras, the screen switches to a locked return-booking mode and searches
 * at once. Both Retrofit callbacks fill mRecyclerView with a CategoryAdapter built from the shared
 * mTripResults, tripType, onward_data and the seat count.
 */
package garvarel.com.busbooking;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import garvarel.com.busbooking.adapter.CategoryAdapter;
import garvarel.com.busbooking.models.Destinations;
import garvarel.com.busbooking.models.RouteStop;
import garvarel.com.busbooking.models.TripResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link HomeFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class HomeFragment extends Fragment implements SearchCallback {
    private TextView welcome, start_date, end_date;
    private DelayAutoCompleteTextView starting, ending;
    private EditText nop;
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two parameters are
     * restored when the fragment is recreated from its arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private RecyclerView recyclerView;
    private SearchAutoCompleteAdapter searchAutoCompleteAdapter, searchAutoCompleteAdapter2;
    private Button mSearch;
    /**
     * myCalendar holds the chosen start date and myCalendar1 the chosen return date; the two date
     * listeners and both date pickers read and write them.
     */
    private Calendar myCalendar, myCalendar1;
    /**
     * Filled from the "stops" JSON in onCreateView and searched by populateDest for every
     * autocomplete query.
     */
    private ArrayList<RouteStop> routeStop = new ArrayList<RouteStop>();
    private ArrayList<Destinations> destinationsAll = new ArrayList<Destinations>();

    private OnFragmentInteractionListener mListener;
    private RealmResults<Destinations> resultsDestination;
    private Realm realm;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FloatingActionButton search_again;
    private LinearLayout filter_layout;
    private AppBarLayout appBarLayout;
    private ActionBar actionBar;
    private RecyclerView mRecyclerView;
    /**
     * The trips from the latest response, replaced on each callback and passed to the
     * CategoryAdapter that is put on mRecyclerView.
     */
    private ArrayList<TripResults> mTripResults;
    private ArrayList<String> mData;
    private BottomSheetBehavior mBottomSheetBehavior;
    private View bottomSheet;
    private LinearLayoutManager llm;
    private DatePickerDialog.OnDateSetListener date;
    private DatePickerDialog.OnDateSetListener date1;
    /**
     * Static, so it points at the checkbox of the most recently created view of any HomeFragment
     * instance.
     */
    public static CheckBox return_radio;
    private ProgressBar progressBar;
    /**
     * Either "onward" or the "booking" extra from the intent; "return" locks the route, seat and
     * start-date fields and is passed on to every CategoryAdapter.
     */
    private String tripType = "onward";
    String userID = "", roleID = "";
    private Handler handler = new Handler();
    /**
     * returnFrom and returnTo come from the intent extras and start an automatic search when both
     * are non-empty; nop_stat fills the seat field in return mode; onward_data is passed unchanged
     * to the adapter.
     */
    private String returnFrom, returnTo, nop_stat, onward_data = "";
    private String TAG = "HOME_FRAGMENT";
    /**
     * Set to the number of trips in each successful busList response; a value of 0 makes busList
     * show the "no bus available" dialog.
     */
    private int result_count = 0;


    private String mParam1;
    private String mParam2;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // The parameters travel in the arguments Bundle rather than in the constructor, because
        // the framework rebuilds fragments with the empty constructor and then restores their
        // arguments.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Realm.init(getActivity());
        realm = Realm.getDefaultInstance();
        realm = RealmController.with(getActivity()).getRealm();// store reference to app's realm for easy use

        // The user and role ids are read once per view creation; roleID is sent as the last
        // argument of both API calls.
        SharedPreferences loginPrefs = getActivity().getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
        userID = loginPrefs.getString("user_id", null);
        roleID = loginPrefs.getString("role_id", "");

        hideSoftKeyboard();

        myCalendar = Calendar.getInstance();
        myCalendar1 = Calendar.getInstance();
        // Handles the start-date picker. It accepts any moment after now, or any date on the same
        // day, month and year as today, so the current day stays selectable even though its time
        // of day may already have passed. An earlier day clears the field and shows a toast.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date resultdate = Calendar.getInstance().getTime();
                // The date test compares day, month and year separately, so picking today passes
                // through the second branch even when myCalendar's time of day is earlier than the
                // current instant.
                if (myCalendar.getTime().after(resultdate) || (myCalendar.getTime().getDate() ==
                        resultdate.getDate() && myCalendar.getTime().getMonth() == resultdate.getMonth()
                        && myCalendar.getTime().getYear() == resultdate.getYear()) && myCalendar.getTime() != null) {
                    updateLabel();
                } else {
                    updateLabelEmpty();
                    Toast.makeText(getActivity(), R.string.choose_different_date, Toast.LENGTH_SHORT).show();
                }
            }

        };
        // Handles the return-date picker. The choice is accepted only when it is on or after
        // myCalendar, and the comparison uses full timestamps, so the time of day each calendar
        // took at creation also counts. On success updateEndDate shows the date and stores it.
        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (myCalendar1.getTime().after(myCalendar.getTime()) && myCalendar.getTime() != null || myCalendar1.getTime().equals(myCalendar.getTime()) && myCalendar.getTime() != null) {
                    updateEndDate();
                } else {
                    updateEndDateEmpty();
                    Toast.makeText(getActivity(), R.string.choose_different_date, Toast.LENGTH_SHORT).show();
                }
            }

        };


        starting = (DelayAutoCompleteTextView) view.findViewById(R.id.starting);
        // Suggestions start after two typed characters; each adapter is tagged "start" or "end" so
        // onItemClick knows which field to fill.
        starting.setThreshold(2);
        searchAutoCompleteAdapter = new SearchAutoCompleteAdapter(getActivity(), this, "start");
        starting.setAdapter(searchAutoCompleteAdapter);
        starting.setLoadingIndicator(
                (ProgressBar) view.findViewById(R.id.pb_loading_indicator));
        ending = (DelayAutoCompleteTextView) view.findViewById(R.id.ending);
        ending.setThreshold(2);
        searchAutoCompleteAdapter2 = new SearchAutoCompleteAdapter(getActivity(), this, "end");
        ending.setAdapter(searchAutoCompleteAdapter2);
        ending.setLoadingIndicator(
                (ProgressBar) view.findViewById(R.id.pb_loading_indicator1));
        // The stop list is read back from JSON, and the TypeToken keeps the generic
        // ArrayList<RouteStop> type so Gson builds RouteStop objects rather than plain maps.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String savedJson = preferences.getString("stops", null);
        final Gson gson = new Gson();
        routeStop = gson.fromJson(savedJson, new TypeToken<ArrayList<RouteStop>>() {
        }.getType());

        nop = view.findViewById(R.id.nop);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        filter_layout = (LinearLayout) view.findViewById(R.id.filter_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewBottom);
        search_again = (FloatingActionButton) view.findViewById(R.id.search_again);
        end_date = (TextView) view.findViewById(R.id.end_date);
        start_date = (TextView) view.findViewById(R.id.start_date);

        // Replaces the action bar contents with the custom abs_layout view; DISPLAY_SHOW_CUSTOM is
        // needed for that view to appear.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setCustomView(R.layout.abs_layout);
        progressBar = view.findViewById(R.id.progress);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        return_radio = (CheckBox) view.findViewById(R.id.return_radio);


        // Only the first typeface is kept; it styles the welcome text and both collapsing-toolbar
        // title states.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
                "raleway.ttf");
        Typeface.createFromAsset(getActivity().getAssets(),
                "raleway_reg.ttf");
        Typeface.createFromAsset(getActivity().getAssets(),
                "raleway_thin.ttf");

        welcome = (TextView) view.findViewById(R.id.welcome_text);
        welcome.setTypeface(type);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        mSearch = (Button) view.findViewById(R.id.search);
        onward_data = "";

        // Extras come from the hosting activity's intent. Whenever extras exist, the start date is
        // reloaded from the "return_date" preference that updateEndDate wrote, and it falls back
        // to the current text when nothing is stored.
        if (getActivity() != null) {
            Bundle payload = getActivity().getIntent().getExtras();
            if (payload != null) {
                returnFrom = payload.getString("returnFrom");
                returnTo = payload.getString("returnTo");
                tripType = payload.getString("booking");
                onward_data = payload.getString("onward_trip");
                nop_stat = payload.getString("nop");
                SharedPreferences returnDate = getActivity().getSharedPreferences(Constants.MyPREFERENCES, android.content.Context.MODE_PRIVATE);
                start_date.setText(returnDate.getString("return_date", start_date.getText().toString()));

            }
        }
        // Return-booking mode keeps the route and seat count taken from the onward trip by making
        // those fields non-focusable and hiding the round-trip checkbox.
        if (tripType.equals("return")) {
            nop.setText(nop_stat);

            welcome.setText(R.string.return_ticket_booking);
            return_radio.setVisibility(View.GONE);
            starting.setFocusable(false);
            ending.setFocusable(false);
            nop.setFocusable(false);
        }

        // Both route extras must be non-empty to start the automatic search. It goes straight to
        // busList with the end-date text as the day argument, so no return-availability check
        // happens in this mode.
        if (returnFrom != null && !returnFrom.equals("") && returnTo != null && !returnTo.equals("")) {
            starting.setText(returnFrom);
            ending.setText(returnTo);
            progressBar.setVisibility(View.VISIBLE);
            setUpRecyclerView();
            busList(returnFrom, returnTo, start_date.getText().toString(), end_date.getText().toString(), nop.getText().toString(), onward_data);

        }

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                // A round trip needs all five inputs and then checks the reverse route
                // (destination to origin) on the return date before the onward search; a one-way
                // trip does not need the end date.
                if (return_radio.isChecked()) {
                    if (!starting.getText().toString().equals("") && !ending.getText().toString().equals("") && !start_date.getText().toString()
                            .equals("") && !end_date.getText().toString().equals("") &&
                            !nop.getText().toString().equals("")) {
                        // The seat count must be from 1 to 6 inclusive: "0" or "7" sets the error
                        // on the field, while "3" starts the search.
                        if (Integer.parseInt(nop.getText().toString()) > 0 && Integer.parseInt(nop.getText().toString()) <= 6) {
                            progressBar.setVisibility(View.VISIBLE);
                            setUpRecyclerView();
                            checkReturnAvailability(ending.getText().toString(), starting.getText().toString(), end_date.getText().toString(), "", nop.getText().toString());
                        } else {
                            nop.setError(getString(R.string.maximum_six));
                        }
                    }
                } else {
                    if (!starting.getText().toString().equals("") && !ending.getText().toString().equals("") && !start_date.getText().toString()
                            .equals("") &&
                            !nop.getText().toString().equals("")) {
                        if (Integer.parseInt(nop.getText().toString()) > 0 && Integer.parseInt(nop.getText().toString()) <= 6) {
                            progressBar.setVisibility(View.VISIBLE);
                            setUpRecyclerView();
                            busList(starting.getText().toString(), ending.getText().toString(), start_date.getText().toString(), "", nop.getText().toString(), onward_data);
                        } else {
                            nop.setError(getString(R.string.maximum_six));
                        }
                    }
                }
                // These checks run after any search attempt and mark every empty field; start_date
                // and end_date also clear an earlier error once they are filled.
                if (starting.getText().toString().equals("")) {
                    starting.setError(getString(R.string.enter_location));
                }
                if (ending.getText().toString().equals("")) {
                    ending.setError(getString(R.string.enter_location));
                }
                if (start_date.getText().toString().equals("")) {
                    start_date.setError("Please Specify date!");

                } else {
                    start_date.setError(null);
                }

                if (return_radio.isChecked()) {
                    if (end_date.getText().toString().equals("")) {
                        end_date.setError("Please Specify date!");
                    } else {
                        end_date.setError(null);

                    }
                }

                if (nop.getText().toString().equals("")) {
                    nop.setError("No of passengers cannot be empty!");

                }
            }
        });

        // Flips end_date between visible and gone on every change instead of reading isChecked.
        return_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(end_date.getVisibility()== View.GONE)
                {
                    end_date.setVisibility(View.VISIBLE);

                }
                else{
                    end_date.setVisibility(View.GONE);

                }
            }
        });


        collapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setCollapsedTitleTypeface(type);
        collapsingToolbarLayout.setExpandedTitleTypeface(type);
        collapsingToolbarLayout.setTitle(" ");
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.red));


        final AppBarLayout appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar);
        // Watches the app bar's collapse. The total scroll range is cached on the first callback,
        // and the bar is fully collapsed when the offset equals minus that range, for example a
        // range of 600 with i = -600. Collapsing shows the search-again button and the select-bus
        // title. The isShow flag makes the expand branch run once per collapse instead of on every
        // offset change.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + i == 0) {
                    collapsingToolbarLayout.setTitle(getString(R.string.select_bus));
                    search_again.setVisibility(View.VISIBLE);
                    isShow = true;
                } else if (isShow) {
                    search_again.setVisibility(View.GONE);
                    collapsingToolbarLayout.setTitle(getString(R.string.collapse_swipe_up));
                    isShow = false;
                }
            }
        });

        search_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding the app bar brings the search form back into view over the result
                // list.
                appBarLayout.setExpanded(true);
            }
        });

        start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In return mode the start date comes from stored preferences and cannot be
                // changed.
                if (tripType.equals("return")) {
                    return;
                }
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The return picker opens at the start date held in myCalendar, but its result
                // goes to date1 and myCalendar1.
                new DatePickerDialog(getActivity(), date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    private
    void removeDuplicates() {
        for (int i = 0; i < routeStop.size(); i++) {
        }
    }

    /**
     * Matches a stop when its name contains the query, ignoring case; for example the query "ab"
     * matches a stop named "Cabin Road". Returns a new list, which is empty when nothing matches.
     */
    private ArrayList<RouteStop> populateDest(String searchArgs) {
        ArrayList<RouteStop> result = new ArrayList<RouteStop>();
        for (RouteStop destination : routeStop) {

            if (destination.getStopName().toLowerCase().contains(searchArgs.toLowerCase())) {

                result.add(destination);
            }
        }

        return result;
    }

    /**
     * Dates are written as yyyy-MM-dd in Locale.US, so month 3 and day 2 become yyyy-03-02 with
     * ASCII digits; the search calls send this text as the date.
     */
    private void updateLabel() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        start_date.setText(dateFormat.format(myCalendar.getTime()));
    }

    /**
     * Clears the start date and restores its hint, so the empty-field check in the Search handler
     * flags it.
     */
    private void updateLabelEmpty() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        start_date.setText("");
        start_date.setHint(R.string.date_of_journey);
    }

    private void updateEndDateEmpty() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        end_date.setHint(R.string.date_of_return);
        end_date.setText("");
    }


    /**
     * Shows the return date and also saves it under "return_date", the preference that
     * onCreateView later loads into start_date when the screen opens for a return booking; commit
     * writes it synchronously.
     */
    private void updateEndDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.US);
        end_date.setText(dateFormat.format(myCalendar1.getTime()));
        SharedPreferences returnDate = getActivity().getSharedPreferences(Constants.MyPREFERENCES, android.content.Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = returnDate.edit();
        editor.putString("return_date", dateFormat.format(myCalendar1.getTime()));
        editor.commit();
    }


    /**
     * Hides the keyboard only when some view in the activity has focus, since the window token
     * comes from that view.
     */
    public void hideSoftKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forwards the URI to the host activity, which onAttach has already checked is a listener;
     * nothing happens after onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    private void populateData() {
        mData = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            mData.add("item#");
            mData.add("item$");
            mData.add("item@");
        }
    }

    /**
     * Queries return trips for the reversed route. When the body is non-null its trips are shown
     * at once, and a successful non-empty response then calls busList for the onward leg, whose
     * callback replaces this adapter and hides the progress bar. An empty, null or failed response
     * ends the search with a toast.
     */
    private void checkReturnAvailability(String to, String from, String date, String time, String seats) {
        RequestInterface voyageApiService = RetrofitSingleton.getInstance().getVoyageApiService();
        // The API method takes seats before date and time, which is a different order from this
        // method's own parameters.
        Call<List<TripResults>> voyages = voyageApiService.checkReturn(to, from, seats, date, time, roleID);
        voyages.enqueue(new Callback<List<TripResults>>() {
            @Override
            public void onResponse(Call<List<TripResults>> call, Response<List<TripResults>> response) {
                if (response.body() != null) {
                    mTripResults = new ArrayList<>(response.body());
                    CategoryAdapter categoryAdapter = new CategoryAdapter(mTripResults, getActivity(), onward_data, tripType, nop.getText().toString());
                    mRecyclerView.setAdapter(categoryAdapter);
                }
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    busList(starting.getText().toString(), ending.getText().toString(), start_date.getText().toString(), end_date.getText().toString(), nop.getText().toString(), onward_data);

                } else {
                    Toast.makeText(getActivity(), "No return trip available!", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<TripResults>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Failure!", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Fetches onward trips and fills the list. The onward_data parameter shadows the field, so the
     * adapter gets the value the caller passed. The day argument is the return-date text for round
     * trips and empty for one-way searches, and it is sent after the date.
     */
    private void busList(final String from, String to, String date, String day, String seats, String onward_data) {
        final RequestInterface voyageApiService = RetrofitSingleton.getInstance().getVoyageApiService();
        Call<List<TripResults>> voyages = voyageApiService.getList(from, to, seats, date, day, roleID);

        voyages.enqueue(new Callback<List<TripResults>>() {
            @Override
            public void onResponse(Call<List<TripResults>> call, Response<List<TripResults>> response) {
                // The progress bar is hidden first, because this callback ends both the one-way
                // and the round-trip searches.
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "busList" + response);
                if (response.isSuccessful()) {
                    List<TripResults> tmp = response.body();
                    // A null body counts as zero results, which leads to the "no bus available"
                    // dialog below.
                    result_count = tmp != null ? tmp.size() : 0;
                    if (tmp != null) {
                        mTripResults = new ArrayList<TripResults>(tmp);
                        CategoryAdapter categoryAdapter = new CategoryAdapter(mTripResults, getActivity(), onward_data, tripType, nop.getText().toString());
                        mRecyclerView.setAdapter(categoryAdapter);
                        collapsingToolbarLayout.setTitle(getString(R.string.swipe_up));

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_results_found) + response.toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.oops), Toast.LENGTH_LONG).show();
                }
                // The dialog follows the toast whenever the stored count is zero, so an empty
                // successful list brings up the dialog with no toast.
                if (result_count == 0) {
                    new MaterialStyledDialog.Builder(getActivity())
                            .setTitle(R.string.sorry)
                            .setIcon(R.drawable.failed)
                            .setDescription(R.string.no_bus_available)
                            .setPositiveText(R.string.ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();

                                }
                            })
                            .show();

                }

            }

            @Override
            public void onFailure(Call<List<TripResults>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: busList", t);
                Toast.makeText(getActivity(), getString(R.string.oops), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * This is called before each search, so the layout manager and animator are set fresh each
     * time. The divider is added only once.
     */
    private void setUpRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        if (mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(mDividerItemDecoration);
    }

    /**
     * Fails fast when the host activity does not implement OnFragmentInteractionListener, so
     * onButtonPressed can depend on mListener while attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Called by an autocomplete adapter with the typed query. Suggestions are delivered only when
     * at least one stop matches, so a query with no match sends no callback at all.
     */
    @Override
    public void onSearchCalled(String query, SearchAutoCompleteAdapter.SearchInterface searchInterface) {
        ArrayList<RouteStop> destinationArray = new ArrayList<RouteStop>();
        destinationArray = populateDest(query);
        if (destinationArray.size() != 0) searchInterface.OnSearchComplted(destinationArray);
    }

    @Override
    public void onItemClick(String item, String type) {
        // The "start" tag means the origin field was used; after filling it, focus moves to the
        // destination so its dropdown can be used next. Any other tag fills the destination.
        if (type.equals("start")) {
            starting.setText(item);
            starting.dismissDropDown();
            ending.requestFocus();
        } else {
            ending.setText(item);
            ending.dismissDropDown();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
