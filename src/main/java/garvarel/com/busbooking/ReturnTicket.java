/*
 * Shows the return leg of a booked trip and sends its ticket text once the booking id is known. In
 * onCreateView the fragment reads the trip JSON and amounts from the host activity's intent extras
 * and fills the trip, time, bus, amount and passenger views. It also registers a local broadcast
 * receiver for "custom-event-name". When that broadcast arrives, the receiver builds the PNR from
 * TripCode and PrintTicket.return_booking_id, shows it, and posts the same message as an SMS and
 * an email through Retrofit. onDestroyView unregisters the receiver, and the host activity must
 * implement OnFragmentInteractionListener or onAttach throws.
 */
package garvarel.com.busbooking;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ReturnTicket.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ReturnTicket#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReturnTicket extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes into the arguments and onCreate reads back into mParam1
     * and mParam2.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * Holds the host activity's intent extras, not the fragment arguments; every trip and payment
     * value below comes from it.
     */
    public Bundle getBundle = null;
    String pnr;

    /**
     * Views filled once in onCreateView, except pnr_no, which only gets text when the booking
     * broadcast arrives.
     */
    private TextView trip,boarding_time,destination_time, bus_name, amount_tot, amount_service, amount_paid, pnr_no;
    private String start,end, onward_trip,return_trip,start_date,start_time,end_date,end_time,bookedSeats;
    private String  mParam1;
    private String  mParam2;
    /**
     * Payment values copied from the intent extras; amt is the base amount that is scaled by the
     * exchange rate before display.
     */
    private String paymentID = "", type,amt,currency,amount,service_amount,service_charge,service_tot,ServiceProviderName,TripCode,TripId;
    /**
     * The main passenger from the trip JSON goes first, followed by any co-passengers parsed from
     * the same object.
     */
    private ArrayList<CoPassenger> selectedPassengrs = new ArrayList<>();
    private RecyclerView mPassengerList;
    private PassengerListAdapter passengerListAdapter;
    private ProgressDialog progressDialog;
    Gson gson = new Gson();
    private OnFragmentInteractionListener mListener;
    private BroadcastReceiver mMessageReceiver;
    /**
     * Fields the receiver formats into the SMS and email text; they stay empty strings until
     * onCreateView has parsed the trip.
     */
    String email,phone,fromPlace = "",toPlace = "",j_date = "",depart = "",seat_no = "",pickup = "";

    public ReturnTicket() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReturnTicket.
     */
    public static ReturnTicket newInstance(String param1, String param2) {
        // The two values travel in the arguments Bundle, so the framework can rebuild the fragment
        // through the empty constructor and still restore them.
        ReturnTicket fragment = new ReturnTicket();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.return_ticket, container, false);

        mPassengerList = (RecyclerView)view.findViewById(R.id.passenger_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mPassengerList.setLayoutManager(layoutManager);

        trip = (TextView)view.findViewById(R.id.name);
        pnr_no = (TextView)view.findViewById(R.id.pnr_no);

        boarding_time = (TextView)view.findViewById(R.id.boarding_time);
        destination_time = (TextView)view.findViewById(R.id.destination_time);
        bus_name = (TextView)view.findViewById(R.id.bus_name);
        amount_tot = (TextView)view.findViewById(R.id.amount_tot);
        amount_service = (TextView)view.findViewById(R.id.amount_service);
        amount_paid = (TextView)view.findViewById(R.id.amount_paid);

        // Uses the activity's launching intent, so the data is whatever that activity was started
        // with, whichever fragment it hosts.
        getBundle = getActivity().getIntent().getExtras();
        if (getBundle != null) {
            onward_trip = getBundle.getString("onward_trip");
            return_trip = getBundle.getString("return_trip");
            paymentID = getBundle.getString("paymentID");
            type = getBundle.getString("type");
            amt = getBundle.getString("amount");
            currency = getBundle.getString("CurrencyName");
            email = getBundle.getString("Email");
            phone = getBundle.getString("Phone");
            service_amount = getBundle.getString("service_amount");
            service_charge = getBundle.getString("service_charge");
            service_tot = getBundle.getString("service_tot");
            ServiceProviderName = getBundle.getString("ServiceProviderName");
        }

        final JsonArray tripArray = new JsonArray();

        /* return_trip holds a single JSON trip object with keys such as
         * ClassofService, PassengerName, PassengerGender, PassengerAge, TripCode,
         * TravelFrom, TravelTo, AllocatedSeatNo, TravelDate, StartTime, EndDate, EndTime */
        Gson gson = new Gson();
        // Gson parses return_trip as a single JSON object, and later lookups read keys from it
        // directly.
        JsonObject returnObject = gson.fromJson(return_trip, JsonObject.class); //assumming there is only one object
        String trip_name;
        // get() returns JSON elements, so this text still carries the quote marks of the JSON
        // strings; they are removed at setText below.
        trip_name = returnObject.get("TravelFrom") + " - " + returnObject.get("TravelTo");

         fromPlace = returnObject.get("TravelFrom").toString();
        // toString of a JSON string element includes its quotes, so cutting the first and last
        // characters turns "\"Town\"" into Town.
        fromPlace = fromPlace.substring(1, fromPlace.length()-1);
        pickup = returnObject.get("TravelFrom").toString();
        pickup = pickup.substring(1, pickup.length()-1);
        String boarding = returnObject.get("TravelDate") + ", " + returnObject.get("StartTime");
         toPlace = returnObject.get("TravelTo").toString();
        toPlace = toPlace.substring(1, toPlace.length()-1);
        String temp_dep_date = returnObject.get("TravelDate").toString();
        depart = returnObject.get("StartTime").toString();
        depart = depart.substring(1, depart.length()-1);
         // The travel date is kept for the message text, while the boarding view shows date and
         // start time joined with a comma.
         j_date = temp_dep_date.substring(1, temp_dep_date.length()-1);

        String destination = returnObject.get("EndDate") + ", " + returnObject.get("EndTime");
        // Here replace drops every quote character instead of cutting the ends, which strips the
        // JSON quotes the same way for plain values.
        String bus_n = returnObject.get("ClassofService").toString().replace("\"","");
        String p_name = returnObject.get("PassengerName").toString().replace("\"","");
        String p_gender = returnObject.get("PassengerGender").toString().replace("\"","");
        String p_age = returnObject.get("PassengerAge").toString().replace("\"","");
        String p_s_no = returnObject.get("AllocatedSeatNo").toString().replace("\"","");
        seat_no = returnObject.get("AllocatedSeatNo").toString().replace("\"","");
        String p_num = returnObject.get("NoOfPassenger").toString().replace("\"","");
        TripCode = returnObject.get("TripCode").toString().replace("\"","");

        boarding_time.setText(boarding.replace("\"",""));
        destination_time.setText(destination.replace("\"",""));
        bus_name.setText(bus_n);
        trip.setText(trip_name.replace("\"",""));
        trip.setAllCaps(true);

        // The service charge is a fixed 3% of the converted amount, and only the total is rounded.
        // For example, 150.5 gives 4.515, so the total is 155.015 and the view shows 155.
        Double result_tot = Double.parseDouble(amt) * Constants.exchange_rate;
        Double sVice_tot = result_tot * 0.03;
        Double actual_paid = result_tot + sVice_tot;
        actual_paid = Math.round(actual_paid) + 0.0;
        int actual_paid_int = (int) (actual_paid).doubleValue();

        amount_tot.setText("Amount - " + result_tot + " " + currency);
        amount_service.setText("Service Charge - " + sVice_tot + " " + currency);
        amount_paid.setText("Total Paid - " + String.valueOf(actual_paid_int) + " " + currency);
        // For cash bookings only the base amount line stays visible, and the service charge and
        // total paid lines are hidden.
        if(ServiceProviderName.equals("ByCash"))
        {
            amount_service.setVisibility(View.GONE);
            amount_paid.setVisibility(View.GONE);
        }

        TextView final_s_p = (TextView)view.findViewById(R.id.starting_loc);
        final_s_p.setText(returnObject.get("TravelFrom").toString().replace("\"", ""));
        TextView final_e_p = (TextView)view.findViewById(R.id.destination_loc);
        final_e_p.setText(returnObject.get("TravelTo").toString().replace("\"", ""));

        // The passenger's age arrives as a JSON value and is parsed to an int after its quotes are
        // removed.
        CoPassenger passenger = new CoPassenger(p_name,p_gender,Integer.parseInt(p_age),p_s_no);

        selectedPassengrs.add(passenger);
        // Co-passengers are read only when NoOfPassenger is above 1, and then the object must hold
        // a CoPassengers array.
        if(Integer.parseInt(p_num)> 1)
        {
            /**** Add Co-Passengers if user selected ****/
            JsonArray coPassengers = returnObject.getAsJsonArray("CoPassengers");
            // The TypeToken keeps the ArrayList<CoPassenger> element type that Java generics
            // erase, so Gson builds CoPassenger objects rather than maps.
            Type coPassengerListType = new TypeToken<ArrayList<CoPassenger>>() {}.getType();
             ArrayList<CoPassenger> coPassengerList = new Gson().fromJson(coPassengers, coPassengerListType);
            selectedPassengrs.addAll(coPassengerList);
        }
        
        passengerListAdapter = new PassengerListAdapter(selectedPassengrs,getActivity());
        mPassengerList.setAdapter(passengerListAdapter);
        tripArray.add(returnObject);

        // The broadcast only signals that the booking id is ready; its "message" extra is logged
        // and plays no part in the PNR.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Get extra data included in the Intent
                String message = intent.getStringExtra("message");
                Log.d("receiver", "Got message: " + message);
                pnr= TripCode +"BOOK";
                // The id is read from a static field on PrintTicket at the moment the broadcast
                // arrives, so it must be set before the broadcast is sent.
                int cart_id  = PrintTicket.return_booking_id;

                // Pad the booking id to four digits
                if(cart_id/1000>0){
                    pnr= ""+ pnr;
                }else if(cart_id/100>0){
                    pnr= pnr + "0";
                } else if(cart_id/10>0){
                    pnr= pnr + "00";
                }  else {
                    pnr= pnr + "000";
                }
                pnr= pnr + String.valueOf(cart_id);
                pnr_no.setText(pnr);
                // The format string takes seven values in this order: origin, destination, PNR,
                // journey date, departure time, seat, pickup.
                String msg = String.format(getResources().getString(R.string.msg_format),fromPlace,toPlace,pnr,j_date,depart,seat_no,pickup);
                returnSMS(msg, phone);
                sendEmail(msg, email);
            }
        };
        // The receiver is registered with the process-local LocalBroadcastManager, so only
        // broadcasts sent inside this app on that action reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-name"));
        return view;
    }

    /**
     * Posts {"To": number, "Message": text} through RequestInterface.postMessage against
     * Constants.baseUrl, with basic HTTP logging.
     */
    private void returnSMS(String msg,String ph_number ){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // A new OkHttp client and Retrofit instance are built on every call, and nothing is shared
        // with sendEmail.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonObject reqDate = new JsonObject();
        reqDate.addProperty("To",ph_number);
        reqDate.addProperty("Message",msg);

        // prepare call in Retrofit 2.0
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseBody> call2 = requestInterface.postMessage(reqDate);
        // enqueue runs the request off the main thread; neither success nor failure changes the
        // screen or is reported.
        call2.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Same request setup as returnSMS, but the body goes to postEmail and adds a fixed "BUS
     * TICKET" subject.
     */
    private void sendEmail(String msg,String em){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        JsonObject reqDate = new JsonObject();
        reqDate.addProperty("To",em);
        reqDate.addProperty("Message",msg);
        reqDate.addProperty("Subject","BUS TICKET");

        // prepare call in Retrofit 2.0
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseBody> call2 = requestInterface.postEmail(reqDate);
        call2.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Forwards to the host activity only while attached, because onDetach sets the listener to
     * null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so a host that does not implement the interface never reaches
        // onCreateView.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver goes with the view it was made for, so a later booking's broadcast doesn't
        // reach it, and a view made again registers only its own.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps a detached fragment from calling back into an activity it
        // no longer belongs to.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The fragment passes a Uri here when onButtonPressed is called.
         */
        void onFragmentInteraction(Uri uri);
    }
}
