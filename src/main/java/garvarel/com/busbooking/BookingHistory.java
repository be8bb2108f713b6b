/*
 * Shows the user's booked trips in an expandable list with three tab labels (all, past, upcoming)
 * and handles ticket cancellation. onCreateView reads the user id from shared preferences. A
 * usable id starts populateData, which fetches the trip list with Retrofit, reverses it and
 * attaches a new NewExpandable adapter. Otherwise a no-history message appears and the tabs are
 * disabled. Tab clicks recolor the labels and, after 300 ms, either filter the adapter or rebuild
 * it. Cancellation requests arrive through onCancelClicked; once confirmed, cancelRequest sends
 * them, refetches the list on success and reports the outcome in a dialog.
 */
package garvarel.com.busbooking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import garvarel.com.busbooking.adapter.NewExpandable;
import garvarel.com.busbooking.models.TripResults;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements HistoryInteraction so the fragment can pass itself to NewExpandable as the receiver
 * of row actions.
 */
public class BookingHistory extends Fragment implements HistoryInteraction {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String TAG = "BookingHistory";
    ExpandableListView expListView;
    NewExpandable listAdapter;
    private Calendar myCalendar;
    /**
     * The last fetched trip list, in reversed server order. It is replaced as a whole on each
     * successful fetch, and both startAdapter and updateAdapter build from it. It stays empty
     * until the first response arrives.
     */
    private ArrayList<TripResults> tripResultsNew = new ArrayList<>();
    private ProgressBar progressHistory;
    private TextView no_history,past_bookings , all_trips, upcoming_bookings;
    /**
     * Overwritten in onCreateView from preferences, where it may become null; populateData only
     * runs after the null check there.
     */
    private String userID = "";
    private String mParam1;
    private String mParam2;

    public BookingHistory() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The host activity, set in onAttach and cleared in onDetach; onButtonPressed skips the call
     * while it is null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BookingHistory.
     */
    public static BookingHistory newInstance(String param1, String param2) {
        BookingHistory fragment = new BookingHistory();
        // Arguments go into the fragment's bundle rather than fields, so the framework restores
        // them when it recreates the fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the constructor directly instead
        // of through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_history, container, false);
        // A missing key yields null, which the check below treats the same as the default id and
        // routes to the empty-history state.
        userID = getActivity().getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).getString("user_id", null);

        // get the listview
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        no_history = (TextView) view.findViewById(R.id.no_history);
        past_bookings = (TextView) view.findViewById(R.id.past_bookings);
        all_trips = (TextView) view.findViewById(R.id.all_trips);
        upcoming_bookings = (TextView) view.findViewById(R.id.upcoming_bookings);
        progressHistory = (ProgressBar) view.findViewById(R.id.progressHistory);


        if (userID != null && !userID.equals("4")) { // 4 is the default user id, when user visits first time
            // The bar is hidden again by whichever populateData callback runs.
            progressHistory.setVisibility(View.VISIBLE);
            populateData();
        } else { // if user_id is default then user hasn't booked any tickets now
            no_history.setVisibility(View.VISIBLE);
            // A disabled view ignores clicks, so the tab handlers registered below never fire in
            // this state.
            upcoming_bookings.setEnabled(false);
            past_bookings.setEnabled(false);
            all_trips.setEnabled(false);
        }

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false leaves group expansion and collapse to the list's default
                // handling.
                return false;
            }
        });
        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

        // Each tab handler paints its own label red and the other two white, so the red label
        // marks the current tab; all trips is the starting one.
        all_trips.setTextColor(getResources().getColor(R.color.red));

        past_bookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHistory.setVisibility(View.VISIBLE);
                past_bookings.setTextColor(getResources().getColor(R.color.red));
                upcoming_bookings.setTextColor(getResources().getColor(R.color.colorWhite));
                all_trips.setTextColor(getResources().getColor(R.color.colorWhite));
                // The filter runs on the main thread after 300 ms, so the progress bar stays
                // visible for at least that long.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // listAdapter stays null until the first history response arrives, so a
                        // tab clicked before that only flashes the progress bar.
                        if (listAdapter != null) {
                            listAdapter.getFilter().filter("past");
                        }
                        progressHistory.setVisibility(View.GONE);
                    }
                }, 300);


            }
        });

        upcoming_bookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHistory.setVisibility(View.VISIBLE);
                past_bookings.setTextColor(getResources().getColor(R.color.colorWhite));
                upcoming_bookings.setTextColor(getResources().getColor(R.color.red));
                all_trips.setTextColor(getResources().getColor(R.color.colorWhite));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listAdapter != null) {
                            listAdapter.getFilter().filter("upcoming");
                        }
                        progressHistory.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });

        all_trips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressHistory.setVisibility(View.VISIBLE);

                past_bookings.setTextColor(getResources().getColor(R.color.colorWhite));
                upcoming_bookings.setTextColor(getResources().getColor(R.color.colorWhite));
                all_trips.setTextColor(getResources().getColor(R.color.red));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Instead of filtering, this tab replaces the adapter with a new one built
                        // from tripResultsNew. Before any data has arrived, that adapter is built
                        // over an empty list.
                        startAdapter();
                        progressHistory.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });

        return view;
    }

    /**
     * Does the same as updateAdapter: it builds a fresh adapter over the current list and attaches
     * it to the list view.
     */
    private void startAdapter() {
        listAdapter = new NewExpandable(getActivity(), tripResultsNew, BookingHistory.this);

        // setting list adapter
        expListView.setAdapter(listAdapter);
    }


    /**
     * Forwards a Uri to the host activity through mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    private void populateData() {

        // Connect and read timeouts of 100 s let a slow history endpoint run well past OkHttp's
        // defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        RequestInterface apiService = retrofit.create(RequestInterface.class);

        // userID must hold a decimal integer here, because Integer.parseInt throws
        // NumberFormatException otherwise.
        Call<List<TripResults>> history = apiService.history(Integer.parseInt(userID));
        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, so they can update views directly.
        history.enqueue(new Callback<List<TripResults>>() {
            @Override
            public void onResponse(Call<List<TripResults>> call, Response<List<TripResults>> response) {
                // An answer that comes after the user left this screen is dropped.
                if (!isAdded()) return;
                Log.d(TAG, "onResponse: history " + response.body());
                // The bar is hidden before the success check, so it goes away on both outcomes.
                progressHistory.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    tripResultsNew = new ArrayList<>(response.body());
                    // The server's order is flipped, so a response of A, B, C is listed as C, B,
                    // A.
                    Collections.reverse(tripResultsNew);
                    // A fresh adapter replaces the old one, and no filter call is made on it here.
                    updateAdapter();
                } else {
                    // Any non-2xx status shows the generic oops toast, and the list keeps its
                    // previous contents.
                    Toast.makeText(getActivity(), getString(R.string.oops), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<TripResults>> call, Throwable t) {
                if (!isAdded()) return;
                progressHistory.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.oops), Toast.LENGTH_LONG).show();
                Log.e(TAG, "onFailure: history ", t);
            }
        });
    }

    private void updateAdapter() {
        listAdapter = new NewExpandable(getActivity(), tripResultsNew, BookingHistory.this);

        // setting list adapter
        expListView.setAdapter(listAdapter);
    }

    /**
     * Sends the cancellation for one ticket id. Its client uses OkHttp's default timeouts and logs
     * full request and response bodies.
     */
    private void cancelRequest(String id) {

        //Defining retrofit api service
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);


// open your OkHttpClient object and add the interceptor to it
        OkHttpClient.Builder builder =  new OkHttpClient.Builder();

        builder.addInterceptor( logging );

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface apiService = retrofit.create(RequestInterface.class);

        Call<Void> pnrCancel = apiService.pnrCancel(id);
        pnrCancel.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (!isAdded()) return;
                Log.d(TAG, "onResponse: pnrCancel " + response.body());
                if (response.isSuccessful()) {
                    // On success the list is fetched again so it reflects the server after the
                    // cancellation. The dialog appears at once, before that refetch answers.
                    populateData();
                    successDialog("s", getString(R.string.booking_cancelled));
                } else {
                    // Any non-2xx status is reported as a nonexistent ticket number.
                    successDialog("f", getString(R.string.ticket_no_not_exist));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (!isAdded()) return;
                successDialog("f", getString(R.string.something_went_wrong));
                Log.e(TAG, "onFailure: pnrCancel ", t);
            }
        });
    }

    /**
     * A case_ of "s" selects the success title and icon; any other value, such as the "f" that
     * cancelRequest passes, gives the failure style. Both dialogs show the message and close on
     * OK.
     */
    private void successDialog(String case_, String message) {
        if (case_.equals("s")) {
            new MaterialStyledDialog.Builder(getActivity())
                    .setTitle(R.string.success)
                    .setIcon(R.drawable.checked)
                    .setDescription(message)
                    .setPositiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new MaterialStyledDialog.Builder(getActivity())
                    .setTitle(R.string.failed)
                    .setIcon(R.drawable.failed)
                    .setDescription(message)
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener; attaching to any other context
        // throws immediately.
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

    @Override
    public void OnBookAgainClicked() {
        Log.d(TAG, "OnBookAgainClicked: ");

        AlertDialog.Builder builder;
        // API 21 and above get the Material alert theme, while older versions use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle(R.string.book_again)
                .setMessage(R.string.sure_about_rebooking)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onCancelClicked(String id) {
        // Asks for confirmation first. Only the positive button calls cancelRequest, and the
        // listener captures id, which Java allows because the parameter is never reassigned.
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle(getString(R.string.cancel_ticket))
                .setMessage(R.string.cancel_confirmation)
                .setPositiveButton(R.string.cancel_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelRequest(id);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onRateClicked() {
    }


    /**
     * The contract the host activity must meet, enforced in onAttach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
