/*
 * Shows a booked ticket and places the booking. It reads the trip and payment details from the
 * host activity's intent extras and fills the route, times, bus, amounts and passenger list. It
 * then posts the onward trip, plus the return trip for a return booking, with payment fields
 * added, to the booking service. The fields fromPlace, toPlace, j_date, depart, seat_no, pickup,
 * TripCode, phone and email are set while the view is built and read later by the booking
 * callback. On a successful answer the callback shows the PNR, sends the confirmation by SMS and
 * email, stores the next booking id in PrintTicket and broadcasts a local event.
 */
package garvarel.com.busbooking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import garvarel.com.busbooking.adapter.PassengerListAdapter;
import garvarel.com.busbooking.models.CoPassenger;
import garvarel.com.busbooking.ticketScreen.PrintTicket;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnwardTicket extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;

    String TAG = "OnwardTicket";
    /**
     * Holds the host activity's intent extras, not this fragment's arguments; every booking value
     * read in onCreateView comes from here.
     */
    public Bundle getBundle = null;
    private String return_trip;
    private String onward_trip;
    private TextView boarding_time,
            destination_time,
            bus_name,
            trip,
            pnr_no,
            indicator,
            amount_tot,
            amount_service,
            amount_paid;
    private String type,
            amount,
            start_date,
            end_date,
            start_time,
            end_time,
            start,
            end,
            ServiceProviderName,
            bookedSeats;
    private String amt;
    private String service_charge;
    private String service_amount;
    private String service_tot;
    private String TripId;
    private String TripCode;
    private RecyclerView mPassengerList;
    private PassengerListAdapter passengerListAdapter;
    /**
     * Passengers handed to the list adapter: the lead passenger first, then any co-passengers in
     * the order the trip data gives them.
     */
    private ArrayList<CoPassenger> selectedPassengrs = new ArrayList<>();
    private String onward_amount;
    Gson gson = new Gson();
    /**
     * These six start empty and are set in onCreateView; the booking callback reads them to fill
     * the confirmation message.
     */
    String fromPlace="";
    String toPlace="";
    String j_date="";
    String depart="";
    String seat_no="";
    String pickup="";
    String email;
    String phone;
    private ProgressDialog progressDialog;
    private String paymentID = "";
    private String currency = "";

    public OnwardTicket() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings into the arguments bundle, where onCreate reads them back under the
     * same keys.
     */
    public static OnwardTicket newInstance(String param1, String param2) {
        OnwardTicket fragment = new OnwardTicket();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.onward_ticket, container, false);
        // The dialog is dismissed inside the booking callbacks, so it stays up for the whole
        // request, or at once below when no request is made.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.show();

        mPassengerList = view.findViewById(R.id.passenger_list);
        LinearLayoutManager mHorizontalLayout = new LinearLayoutManager(getActivity());
        mPassengerList.setLayoutManager(mHorizontalLayout);

        trip = view.findViewById(R.id.name);
        pnr_no = view.findViewById(R.id.pnr_no);
        boarding_time = view.findViewById(R.id.boarding_time);
        destination_time = view.findViewById(R.id.destination_time);
        bus_name = view.findViewById(R.id.bus_name);
        amount_tot = view.findViewById(R.id.amount_tot);
        indicator = view.findViewById(R.id.indicator);
        amount_service = view.findViewById(R.id.amount_service);
        amount_paid = view.findViewById(R.id.amount_paid);


        // The extras come from the activity's intent, so the ticket values stay null unless the
        // activity was started with them.
        getBundle = getActivity().getIntent().getExtras();
        if (getBundle != null) {
            onward_trip = getBundle.getString("onward_trip");
            return_trip = getBundle.getString("return_trip");
            paymentID = getBundle.getString("paymentID");
            amt = getBundle.getString("amount");
            service_amount = getBundle.getString("service_amount");
            service_charge = getBundle.getString("service_charge");
            service_tot = getBundle.getString("service_tot");
            onward_amount = getBundle.getString("onward_amount");
            // Stored in a static field of PrintTicket so that class can read the return trip
            // without it being passed along.
            PrintTicket.return_trip = return_trip;
            type = getBundle.getString("type");

            currency = getBundle.getString("CurrencyName");
            email = getBundle.getString("Email");
            phone = getBundle.getString("Phone");
            ServiceProviderName = getBundle.getString("ServiceProviderName");
        }

        // Each trip arrives as a JSON string; the return trip object is only used further when
        // type is return.
        JsonObject onward_trip_json_obj = new Gson().fromJson(onward_trip, JsonObject.class);
        JsonObject return_trip_json_obj = new Gson().fromJson(return_trip, JsonObject.class);

        String name = onward_trip_json_obj.get("TravelFrom") + " - " + onward_trip_json_obj.get("TravelTo");
        // toString on a JSON string value keeps its quotes, so the substring drops the first and
        // last characters: "x" with quotes becomes x. The pickup point uses the same TravelFrom
        // value.
        fromPlace = onward_trip_json_obj.get("TravelFrom").toString();
        fromPlace= fromPlace.substring(1,fromPlace.length()-1);
        pickup = onward_trip_json_obj.get("TravelFrom").toString();
        pickup= pickup.substring(1,pickup.length()-1);
        // Built from the raw elements, so the quotes stay in until the text is set on the views
        // below.
        String start = onward_trip_json_obj.get("TravelDate") + ", " + onward_trip_json_obj.get("StartTime");
        toPlace = onward_trip_json_obj.get("TravelTo").toString();
        toPlace= toPlace.substring(1,toPlace.length()-1);
        // end first holds the quoted TravelDate, which gives j_date, and is then reused for the
        // EndDate, EndTime text shown as the arrival.
        String end = onward_trip_json_obj.get("TravelDate").toString();
        depart = onward_trip_json_obj.get("StartTime").toString();
        depart= depart.substring(1,depart.length()-1);
        j_date=end.substring(1,end.length()-1);
        end = onward_trip_json_obj.get("EndDate") + ", " + onward_trip_json_obj.get("EndTime");
        // replace strips every quote character in the value, not only the outer pair.
        String bus = onward_trip_json_obj.get("ClassofService").toString().replace("\"", "");
        String passengerNm = onward_trip_json_obj.get("PassengerName").toString().replace("\"", "");
        String passenger_gender = onward_trip_json_obj.get("PassengerGender").toString().replace("\"", "");
        String passenger_age = onward_trip_json_obj.get("PassengerAge").toString().replace("\"", "");
        String allocated_seat_no = onward_trip_json_obj.get("AllocatedSeatNo").toString().replace("\"", "");
        seat_no=allocated_seat_no;
        String no_of_passenger = onward_trip_json_obj.get("NoOfPassenger").toString().replace("\"", "");
        // Kept in a field because the PNR shown after booking is this code followed by the
        // server's answer.
        TripCode = onward_trip_json_obj.get("TripCode").toString().replace("\"", "");

        boarding_time.setText(start.replace("\"", ""));
        destination_time.setText(end.replace("\"", ""));
        bus_name.setText(bus);
        trip.setText(name.replace("\"", ""));
        trip.setAllCaps(true);

        // A return booking shows the onward_amount extra; any other type shows the amount extra.
        // Both are scaled by the exchange rate, get a 3% service charge added, and have the total
        // rounded. An amount of 100 at a rate of 1 gives a service charge of about 3 and a Total
        // Paid of 103.
        if (type.equals("return")) {
            Double amt = (Double.parseDouble(onward_amount) * Constants.exchange_rate);
            Double serv_amt = (amt * 0.03);
            Double tot = amt + serv_amt;
            // Only the total is rounded to a whole number; the amount and service charge lines
            // print the double values as they are.
            int amt_tot_amount = (int) Math.round(tot);
            amount_tot.setText("Amount - " + amt + " " +
                    currency);
            amount_service.setText("Service Charge - " + serv_amt + " " +
                    currency);
            amount_paid.setText("Total Paid - " + String.valueOf(amt_tot_amount) + " " +
                    currency);
        } else {
            Double amt_tot = (Double.parseDouble(amt) * Constants.exchange_rate);
            Double serv_amt = (amt_tot * 0.03);
            Double tot = amt_tot + serv_amt;
            int amt_tot_amount = (int) Math.round(tot);
            amount_tot.setText("Amount - " + amt_tot + " " +
                    currency);
            amount_service.setText("Service Charge - " + serv_amt + " " +
                    currency);
            amount_paid.setText("Total Paid - " + String.valueOf(amt_tot_amount) + " " +
                    currency);
        }
        // For cash payment only the amount line stays visible; the service charge and total lines
        // are hidden.
        if(ServiceProviderName.equals("ByCash")){
            amount_service.setVisibility(View.GONE);
            amount_paid.setVisibility(View.GONE);
        }

        TextView boarding_pnt = view.findViewById(R.id.boarding_point);
        String boarding_point = onward_trip_json_obj.get("TravelFrom").toString().replace("\"", "");
        boarding_pnt.setText(boarding_point);

        TextView destination = view.findViewById(R.id.destination);
        String destination_point = onward_trip_json_obj.get("TravelTo").toString().replace("\"", "");
        destination.setText(destination_point);

        // The lead passenger takes the first seat of the comma-separated list, so "12,13" gives
        // 12. The age must be a whole number or parseInt throws.
        CoPassenger passenger = new CoPassenger(passengerNm, passenger_gender, Integer.parseInt(passenger_age), allocated_seat_no.split(",")[0]);
        selectedPassengrs.add(passenger);

        int noOfPassengers = Integer.parseInt(no_of_passenger);
        // Co-passengers are read only when the trip counts more than one passenger.
        if (noOfPassengers > 1) {
            String co_passengers = onward_trip_json_obj.get("CoPassengers").toString();
            String cm = "";
            // CoPassengers can arrive as a JSON string holding an escaped array. In that case the
            // outer quotes and backslashes are removed and the text is parsed. The field is then
            // replaced by the real array, so the booking payload carries an array rather than a
            // string.
            if (co_passengers.startsWith("\"")) {
                cm = co_passengers.substring(1, co_passengers.length() - 1).replaceAll("\\\\", "");
                JsonParser jsonParser = new JsonParser();
                JsonArray co_passenger_des = jsonParser.parse(cm).getAsJsonArray();
                onward_trip_json_obj.remove("CoPassengers");
                onward_trip_json_obj.add("CoPassengers", co_passenger_des);
            } else {
                // The value is already an array, so its text is used as it is, with any
                // backslashes removed.
                cm = co_passengers.replaceAll("\\\\", "");
            }
            Type listType = new TypeToken<ArrayList<CoPassenger>>() {
            }.getType();
            // The TypeToken keeps the element type, so Gson builds CoPassenger objects rather than
            // generic maps.
            ArrayList<CoPassenger> co_passenger_data = new Gson().fromJson(cm, listType);
            selectedPassengrs.addAll(co_passenger_data);

        }
        passengerListAdapter = new PassengerListAdapter(selectedPassengrs, getActivity());
        mPassengerList.setAdapter(passengerListAdapter);

        // These fields are added after the view is filled, so they go only into the booking
        // payload.
        onward_trip_json_obj.addProperty("PaymentId", paymentID);
        onward_trip_json_obj.addProperty("CreatedUser", Constants.user_id);
        onward_trip_json_obj.addProperty("CurrencyName", currency);
        onward_trip_json_obj.addProperty("PaymentMethod", ServiceProviderName);
        onward_trip_json_obj.addProperty("language", getString(R.string.current_language));

        JsonArray array = new JsonArray();
        array.add(onward_trip_json_obj);
        // The payload holds one trip, or two for a return booking, with the onward trip first.
        if (type.equals("return")) {
            return_trip_json_obj.addProperty("PaymentId", paymentID);
            return_trip_json_obj.addProperty("CreatedUser", Constants.user_id);
            return_trip_json_obj.addProperty("CurrencyName", currency);
            return_trip_json_obj.addProperty("PaymentMethod", ServiceProviderName);
            return_trip_json_obj.addProperty("language", getString(R.string.current_language));

            array.add(return_trip_json_obj);
        }

        // A view made again from saved state, as after turning the screen, shows the ticket
        // without posting the booking a second time.
        if (savedInstanceState == null) {
            submitBookingDetails(array);
        } else {
            progressDialog.dismiss();
        }
        return view;
    }

    /**
     * Builds a fresh client per call with BASIC logging, so only request and status lines, not
     * the payment id, email, phone or passengers, reach the log.
     */
    private void submitBookingDetails(JsonArray array) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<String> bookTicketCall = requestInterface.postPassengerDetails(array);
        bookTicketCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d(TAG, "onResponse: " + response.toString());
                // An answer that comes after the user left this screen is dropped.
                if (!isAdded()) return;
                // The PNR is the trip code followed by the body the server returns.
                String pnr_no = TripCode + response.body();
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    Toast.makeText(getActivity(), getString(R.string.oops), Toast.LENGTH_LONG).show();
                } else {
                    //Success Section
                    OnwardTicket.this.pnr_no.setText(pnr_no);
                    // The values are passed in this order to fill msg_format: from, to, PNR, date,
                    // departure time, seats and pickup point.
                    String msg = String.format(getResources().getString(R.string.msg_format),
                            fromPlace,
                            toPlace,
                            pnr_no,
                            j_date,
                            depart,
                            seat_no,
                            pickup
                            );
                    // The passenger gets the confirmation by SMS and by email.
                    onwardSMS(msg, phone);
                    sendEmail(msg, email);

                    // The next booking id is the number in the answer plus one: BOOK41 gives 42.
                    // An answer that is not BOOK followed by digits makes parseInt throw.
                    PrintTicket.return_booking_id = Integer.parseInt(response.body().replaceAll("BOOK","")) + 1;

                    // The broadcast goes out only after the PNR, messages and next id are set.
                    sendMessage();
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getString(R.string.booking_failed) + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a local broadcast with action custom-event-name and no extras; only receivers
     * registered in this app's process for that action get it.
     */
    private void sendMessage() {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Posts the message, with the phone number as To, to the messaging endpoint on a client of its
     * own.
     */
    private void onwardSMS(String msg, String phone){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonObject object = new JsonObject();
        object.addProperty("To", phone);
        object.addProperty("Message",msg);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> sendTextMsg = requestInterface.postMessage(object);
        sendTextMsg.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The toast is shown only while the fragment is still attached, since getActivity
                // gives no context after detaching.
                if (isAdded()) Toast.makeText(getActivity(), "Message sent!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (isAdded()) Toast.makeText(getActivity(), "Failed to sent text message!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Posts the same message to the email address with a fixed subject. Both callbacks are empty,
     * so the user is not told the outcome.
     */
    private void sendEmail(String msg, String email){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonObject object = new JsonObject();
        object.addProperty("To", email);
        object.addProperty("Message",msg);
        object.addProperty("Subject", "VOYAGE AFRIC - BOOKING CONFIRMATION");

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> sendTextMsg = requestInterface.postEmail(object);
        sendTextMsg.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Passes the URI to the host activity when one is attached; after onDetach the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching this
        // fragment throws a RuntimeException.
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
        // Dropping the reference stops the fragment from calling into an activity it no longer
        // belongs to.
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the URIs passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
