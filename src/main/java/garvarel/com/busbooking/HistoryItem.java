/*
 * Shows one ticket's details, looked up by the PNR passed in the "search_pnr" extra. onCreate
 * binds the views, gives the passenger RecyclerView a vertical linear layout and, when the extra
 * is non-empty, shows a progress dialog and calls submitPnrNo. submitPnrNo fetches a TicketResult
 * over Retrofit, fills the text views and builds the passenger list, placing the main passenger
 * ahead of any co-passengers. Without the extra, no request is made and the views keep their
 * layout defaults.
 */
package garvarel.com.busbooking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import garvarel.com.busbooking.adapter.PassengerListAdapter;
import garvarel.com.busbooking.models.CoPassenger;
import garvarel.com.busbooking.models.TicketResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HistoryItem extends AppCompatActivity {
    private TextView landmark, service_destination, service_origin, passenger_destination, passenger_origin, departure_time, service_class;
    private TextView boarding_point, total_seats, trip_amount, pnr_no, date_time, trip;
    private RecyclerView mPassengerList;
    private PassengerListAdapter passengerListAdapter;
    private ProgressDialog progressDialog;
    /**
     * Only ever appended to. submitPnrNo is called at most once per onCreate, so the list holds
     * one ticket's people.
     */
    private ArrayList<CoPassenger> passengers = new ArrayList<>();

    public HistoryItem() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_item);
        getSupportActionBar().setTitle(getString(R.string.pnr_status));

        progressDialog = new ProgressDialog(this);
        Bundle extras = getIntent().getExtras();

        trip = (TextView) findViewById(R.id.trip);
        landmark = (TextView) findViewById(R.id.landmark);
        service_origin = (TextView) findViewById(R.id.service_origin);
        service_destination = (TextView) findViewById(R.id.service_destination);
        passenger_origin = (TextView) findViewById(R.id.passenger_origin);
        passenger_destination = (TextView) findViewById(R.id.passenger_destination);
        departure_time = (TextView) findViewById(R.id.departure_time);
        service_class = (TextView) findViewById(R.id.service_class);
        boarding_point = (TextView) findViewById(R.id.boarding_point);
        total_seats = (TextView) findViewById(R.id.total_seats);
        trip_amount = (TextView) findViewById(R.id.trip_amount);
        pnr_no = (TextView) findViewById(R.id.pnr_no);
        date_time = (TextView) findViewById(R.id.date_time);
        mPassengerList = (RecyclerView) findViewById(R.id.passenger_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPassengerList.setLayoutManager(layoutManager);


        if (extras != null) {
            String pnrData = extras.getString("search_pnr");
            // A missing or empty PNR skips the request, so the progress dialog is never shown.
            if (pnrData != null && !pnrData.equals("")) {
                progressDialog.show();
                submitPnrNo(pnrData);
            }
        }

    }

    private void submitPnrNo(final String pnrNo) {

        //Defining retrofit api service
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);


// open your OkHttpClient object and add the interceptor to it
        OkHttpClient.Builder builder = client.newBuilder();

        builder.addInterceptor(logging);


        // The builder's client keeps the 100 s timeouts and logs only request and status lines.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface apiService = retrofit.create(RequestInterface.class);


        Call<TicketResult> getTicketDetails = apiService.getTicketDetails(pnrNo);
        getTicketDetails.enqueue(new Callback<TicketResult>() {
            @Override
            public void onResponse(Call<TicketResult> call, Response<TicketResult> response) {
                progressDialog.dismiss();
                // Retrofit gives a null body for non-2xx responses, so those close the dialog
                // silently, with no toast and no views filled.
                if (response.body() != null) {
                    TicketResult ticketDetails = response.body();
                    String origin = ticketDetails.getTravelFrom().toUpperCase();
                    String destination = ticketDetails.getTravelTo().toUpperCase();
                    // The journey date is split at the letter T, and date[0] keeps the text before
                    // the first T; if there is no T, date[0] is the whole string.
                    String[] date = ticketDetails.getDateofJourney().split("T");

                    // The main passenger is built from the ticket's own fields and added first
                    // below, so the list shows this passenger ahead of the co-passengers.
                    CoPassenger coPassenger  = new CoPassenger(ticketDetails.getPassengerName(), ticketDetails.getPassengerGender(), ticketDetails.getPassengerAge(), ticketDetails.getAllocatedSeatNo());

                    trip.setText(origin + " --> " + destination);
                    service_origin.setText(": " + ticketDetails.getServiceOrigin());
                    passenger_origin.setText(": " + ticketDetails.getPassengerOrigin());
                    service_destination.setText(": " + ticketDetails.getServiceDestination());
                    passenger_destination.setText(": " + ticketDetails.getPassengerDestination());
                    service_class.setText(": " + ticketDetails.getClassofService());
                    departure_time.setText(": " + ticketDetails.getStartTime());
                    boarding_point.setText(": " + ticketDetails.getBoardingPoint());
                    landmark.setText(getString(R.string.landmark) + ticketDetails.getBoardingPoint());
                    total_seats.setText(": " + ticketDetails.getNoOfPassenger());
                    // The amount reads as the currency name, a space, then the fare's toString.
                    trip_amount.setText(ticketDetails.getCurrencyName() + " " + ticketDetails.getFarePaid().toString());
                    pnr_no.setText(getString(R.string.ticket_no) + ticketDetails.getPNRNumber());

                    // The date line joins the time_ string, the date part, the at string and the
                    // start time.
                    date_time.setText(getString(R.string.time_) + date[0] + getString(R.string.at) + ticketDetails.getStartTime());
                    passengers.add(coPassenger);
                    // A null co-passenger list leaves only the main passenger.
                    if (ticketDetails.getCoPassengers() != null) {
                        passengers.addAll(ticketDetails.getCoPassengers());
                    }
                    // A new adapter is attached over the filled list.
                    passengerListAdapter = new PassengerListAdapter(passengers, HistoryItem.this);
                    mPassengerList.setAdapter(passengerListAdapter);

                    
                }
            }

            @Override
            public void onFailure(Call<TicketResult> call, Throwable t) {
                // Only transport failures reach here and show the oops toast; HTTP error statuses
                // go to onResponse.
                progressDialog.dismiss();
                Toast.makeText(HistoryItem.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
            }
        });


    }
}
