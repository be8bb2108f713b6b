/*
 * Runs the seat-picking screen of a booking flow. It lays out a seat grid for the bus type, lets
 * the user tap seats, collects passenger and contact details in a bottom sheet, and hands a
 * booking JSON to PaymentDetails. Seat taps arrive through onSeatSelected, which rebuilds the
 * passenger list and writes the picked ids into the no_seat label; later steps get the seat list
 * back by splitting that label. Picking seats places server-side temporary holds, and collapsing
 * the sheet without booking releases them. Booking first re-fetches taken and held seats in
 * parallel; each callback sets a flag, and the last to land runs the duplicate check that leads to
 * bookSeatProceed.
 */
package garvarel.com.busbooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garvarel.com.busbooking.adapter.PassengerAdapter;
import garvarel.com.busbooking.models.BusStructure;
import garvarel.com.busbooking.models.Passenger;
import garvarel.com.busbooking.seatpick.AbstractItem;
import garvarel.com.busbooking.seatpick.AirplaneAdapter;
import garvarel.com.busbooking.seatpick.CenterItem;
import garvarel.com.busbooking.seatpick.EdgeItem;
import garvarel.com.busbooking.seatpick.EmptyItem;
import garvarel.com.busbooking.seatpick.OnSeatSelected;
import garvarel.com.busbooking.seatpick.SleeperItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnSeatSelected, whose onSeatSelected receives the running seat count and the id just
 * toggled; the activity passes itself to AirplaneAdapter as its first constructor argument.
 */
public class SeatpickerActivity extends AppCompatActivity implements OnSeatSelected {

    /**
     * Grid width shared by the layout loops and the GridLayoutManager. Being static, a value
     * written by one instance is what the next instance starts with until its own onCreate
     * rewrites it.
     */
    private static int COLUMNS = 5;

    private BottomSheetBehavior mBottomSheetBehavior;
    private TextView pick_seat;
    private TextView book_now;
    private TextView boottomsheet_title;
    private View bottomSheet;
    /**
     * Ids of tapped seats in tap order. onSeatSelected toggles each id in or out, and the list is
     * also given to every new PassengerAdapter.
     */
    private ArrayList<Integer> seatID = new ArrayList<>();
    private ArrayList<Passenger> mData;
    /**
     * Trip details copied from the intent extras in onCreate and reused in every seat request and
     * booking JSON.
     */
    private String nop,start,end, start_date, end_date,start_time, end_time,amount, TripCode, classofService,TripId,route_id,route_name,triptype,busType;
    private boolean isChecked;
    /**
     * Last count reported by onSeatSelected; the pick_seat button requires it to equal nop before
     * it holds any seats.
     */
    private int seat_count = 0;
    private RecyclerView recyclerView;
    private RecyclerView seatRecyclerView;
    private PassengerAdapter passengerAdapter;
    private String type = "";
    public Bundle getBundle = null;
    private String onward_data = "";
    private TextView trip_info;
    private TextView no_seat;
    private List<List<List<String>>> lists;
    private String[] selArray;
    /**
     * Seat numbers to show as taken. It is seeded from the selectedSeats extra and then extended
     * by getDisabledSeats and getTempDisabledSeats; confirmAvailability clears it before
     * refetching, and confirmAvailabilitySecond checks the picked seats against it.
     */
    private ArrayList<String> selectedSeatArray = new ArrayList<String>();
    /**
     * Completion flags for the refreshes started by confirmAvailability; each callback sets its
     * own flag, and confirming_availability marks that a booking check, not the first load, is
     * running.
     */
    private boolean unavailable_refreshed = false;
    private boolean temp_refreshed = false;
    private boolean confirming_availability = false;
    /**
     * True once getOnwardTempDisabledSeats finds none of the onward seats among the server's held
     * seats for that trip.
     */
    private boolean onward_availability_confirmed = false;
    private boolean onward_refreshed = false;
    private String onward_amount;
    int busTypeId;
    ArrayList<Passenger> selectedPassengrs = new ArrayList<>();
    /**
     * Comma-separated seat list read back from the no_seat label, such as "3,7"; it is sent as
     * TempSeatNos and compared with held seats.
     */
    private String picked_seats_string;
    private String[] seatNoSplit;
    /**
     * Gate for the last step. confirmAvailabilitySecond clears it when a seat clashes, and the
     * duplicate-check callbacks clear it as they call bookSeatProceed, so booking goes ahead once
     * per check round.
     */
    private boolean seat_availability_confirmation = true;
    /**
     * Parsed onward trip, set in onCreate just for return trips; for any other trip it stays null,
     * which pick_seat uses to recognise a single trip.
     */
    private JSONObject onward_data_json = null;
    private String selectedSeats = "";

    /**
     * Set by the two duplicate-check callbacks of a return booking; whichever response lands
     * second sees both set, resets them and goes on.
     */
    private boolean onwardDup=false;
    private boolean returnDup = false;

    /**
     * Per-leg flags for an ultimateCkeck round: the CheckDone pair records which temp-seat fetch
     * has answered, and the proceedBooking pair drops to false when a leg's seats are already
     * held.
     */
    private boolean onwardUltimateCheckDone = false;
    private boolean returnUltimateCheckDone =  false;

    private boolean proceedBookingOnward =  true;
    private boolean proceedBookingReturn = true;

    private boolean oneSideTemp = false;
    private boolean twoSideTempOnward = false;
    private boolean twoSideTempReturn = false;
    /**
     * Set once the details dialog is accepted. While it is true, collapsing the sheet keeps the
     * temporary holds because booking is going ahead; pick_seat and isValid clear it.
     */
    private boolean bookNowClicked = false;
    private String tripDirection = "first";

    private String email_id="",phone_no="";
    private static final String TAG = "SEAT_PICKER_ACTIVITY";

    private String userEmailSaved="",userPhoneSaved="";
    private ProgressBar seat_progress;
    private String user_role;
    /**
     * Device identifier from Settings.Secure, sent as MacAddress with holds and as the device key
     * in the temp-seat and duplicate requests.
     */
    String android_id="";
    /**
     * Numeric TripId, compared with the TripId of each entry in the temp-seat responses.
     */
    int TripIdInt;
    private int nop_int;




    /**
     * Reads extras and preferences, picks a grid width, builds the seat items, wires the bottom
     * sheet and buttons, and starts the seat fetches. The fetches are enqueued before busTypeId,
     * TripIdInt and the adapter are set. Retrofit delivers their callbacks on the main thread
     * after onCreate returns, so they see the final values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seatpicker);

        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Reset so that the confirmAvailabilitySecond calls made by the first fetches stop at the
        // confirming_availability test.
        seat_availability_confirmation = true;
        confirming_availability = false;
        // user_role decides the contact prefill here, and the agent checkbox and payment flag in
        // confirmUserDetails.
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
        user_role = sharedPreferences.getString("user_role", null);






        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewBottom);
        no_seat = (TextView) findViewById(R.id.nos);
        trip_info = (TextView) findViewById(R.id.trip_info_name);

        // Gives the passenger list its vertical layout manager and dividers before any tap;
        // onSeatSelected only swaps adapters into it.
        setUpRecyclerView();
        Intent intent = getIntent();
        if(intent!=null) {
            type = intent.getStringExtra("type");
            // Three type values choose a 6-column grid; any other value chooses 2 columns of
            // SleeperItems.
            if (type.equals("item@")) {
                COLUMNS=6;

            }
            else if (type.equals("item$")) {
                COLUMNS = 6;


            }
            else if (type.equals("item#")) {
                COLUMNS=6;
            }
            else
            {

                COLUMNS=2;

            }
        }

        if(user_role.equals("User")) {
            userEmailSaved = sharedPreferences.getString("user_email", null);
            userPhoneSaved = sharedPreferences.getString("user_phone", null);
        }

        seat_progress = (ProgressBar) findViewById(R.id.seat_progress);




        // The selectedSeats extra is a comma list: "4,9" becomes the entries "4" and "9" in
        // selectedSeatArray, which marks those seats taken.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            selectedSeats = bundle.getString("selectedSeats");

            if (selectedSeats!=null && !selectedSeats.equals("")) {
                selArray = selectedSeats.split(",");

                for (int i=0;i<selArray.length;i++){
                    selectedSeatArray.add(selArray[i]);
                }

            }
        }


        // Starts the taken-seat fetch; with confirming_availability false, its callback only fills
        // selectedSeatArray and redraws the grid.
        getDisabledSeats();






        getBundle = this.getIntent().getExtras();

        if (getBundle != null) {
            nop = getBundle.getString("nop");
            start = getBundle.getString("start");
            end = getBundle.getString("end");
            start_date = getBundle.getString("start_date");
            end_date = getBundle.getString("end_date");
            start_time = getBundle.getString("start_time");
            end_time = getBundle.getString("end_time");
            amount = getBundle.getString("amount");
            classofService = getBundle.getString("classofService");
            TripCode = getBundle.getString("TripCode");
            TripId = getBundle.getString("TripId");
            isChecked = getBundle.getBoolean("isChecked");
            route_id = getBundle.getString("route_id");
            route_name = getBundle.getString("route_name");
            triptype = getBundle.getString("triptype");
            busType = getBundle.getString("busType");

            // For a return leg, the onward trip JSON saved by askForReturn is reloaded; a parse
            // failure leaves onward_data_json null.
            if (triptype.equals("return")) {

                SharedPreferences sharedPref = getSharedPreferences(Constants.MyPREFERENCES,Context.MODE_PRIVATE);
                onward_data = sharedPref.getString("onward_trip", "");


                try {
                    onward_data_json = new JSONObject(onward_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "onCreate: onward_data "+ onward_data);

            }
            // TripId and nop must be integer strings here, or parseInt throws
            // NumberFormatException.
            TripIdInt = Integer.parseInt(TripId);
            nop_int = Integer.parseInt(nop);




        }

        // Marks seats that the server holds for this trip, queried with this device's id, as
        // taken.
        getTempDisabledSeats(start,end,nop,start_date);





        // An empty onward_data means no onward trip is saved, so this leg is labelled onward;
        // otherwise it is the return leg and the onward fare is kept.
        if (onward_data.equals("") || onward_data==null) {
            trip_info.setText(getString(R.string.onward_trip) + start+" - " + end);
        }
        else
        {
            trip_info.setText(getString(R.string.return_trip) + start+" - " + end );

            try {
                onward_amount = (new JSONObject(onward_data)).optString("FarePaid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // busTypeId chooses the 6-column layout below and filters the bus structures in
        // getDisabledSeats; without the extra it stays 0.
        if(busType!=null) {
            busTypeId = Integer.parseInt(busType);
        }



        bottomSheet = findViewById(R.id.bottom_sheet_new);
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        pick_seat = (TextView) findViewById(R.id.pick_seat);
        book_now = (TextView) findViewById(R.id.book_seat);
        boottomsheet_title = (TextView) findViewById(R.id.title);


        // The 5-column layout has 40 slots in 8 rows, with column 2 left as EmptyItem except slot
        // 37 (5 × 8 − 3), which holds a CenterItem in the last row. Numbering starts at 1: row 0
        // reads 1,2,_,3,4 and the last row 29 to 33, so there are 33 seats in all.
        if (COLUMNS == 5) {
            int nSlot = 40;
            float nSeat = nSlot;
            float result = nSeat / COLUMNS;
            int rows = (int) (Math.ceil(result));
            int floor = (int) (Math.floor(result));
            for (int i = 0, index = 0; i < nSlot; i++) {
                if (i % COLUMNS == 0 || i % COLUMNS == COLUMNS - 1) {
                    index++;
                    EdgeItem item1 = new EdgeItem(String.valueOf(i));
                    item1.setSeat_no(String.valueOf(index));
                    items.add(item1);
                } else if (i % COLUMNS == 1 || i % COLUMNS == 3) {
                    index++;
                    CenterItem item1 = new CenterItem(String.valueOf(i));
                    item1.setSeat_no(String.valueOf(index));
                    items.add(item1);
                } else if (COLUMNS * rows - 3 == i) {
                    index++;
                    CenterItem item1 = new CenterItem(String.valueOf(i));
                    item1.setSeat_no(String.valueOf(index));
                    items.add(item1);
                } else {
                    EmptyItem item1 = new EmptyItem(String.valueOf(i));

                    items.add(item1);
                }

            }
        }
        // Bus type 4 uses createDynamic and type 5 createDynamicTwo, both 78 slots in 13 rows of
        // 6; for any other type items stays empty and the grid shows nothing.
        if(COLUMNS == 6) {
            if(busTypeId==4) {
                createDynamic(6,78);
            }
            else if (busTypeId==5) {

                createDynamicTwo(6, 78);
            }


        }
        // With 2 columns, i % 2 is always 0 or 1, so all 10 slots become SleeperItems with no seat
        // number set.
        if (COLUMNS == 2) {

            float nSeat = 10;
            float result = nSeat / COLUMNS;
            float rows1 = (float) (Math.ceil(result));
            int floor = (int) (Math.floor(result));

            for (int i = 0; i < 10; i++) {
                if(i % COLUMNS == 0 || i % COLUMNS == 1) {
                    SleeperItem sleeperItem = new SleeperItem(String.valueOf(i));
                    items.add(sleeperItem);
                }
            }
        }
        recyclerView.setNestedScrollingEnabled(false);


        // Collapse is where the holds are released: taps outside the sheet, the back press and
        // bookSeatProceedDiff all collapse it, and only bookNowClicked keeps the holds in place.
        mBottomSheetBehavior
                .setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {


                        if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            book_now.setVisibility(View.GONE);
                            pick_seat.setVisibility(View.VISIBLE);
                            // release held seats unless the sheet closed because booking went ahead

                            if (!bookNowClicked) {
                                deleteTempSeats(start,end,TripId,picked_seats_string);

                                // The onward leg's holds are released with origin and destination
                                // swapped, because askForReturn starts the return search from this
                                // leg's end to its start.
                                if(triptype.equals("return")) {
                                    deleteTempSeats(end,start,onward_data_json.optString("TripId"),onward_data_json.optString("AllocatedSeatNo"));

                                }
                            }

                        } else {
                            book_now.setVisibility(View.VISIBLE);
                            pick_seat.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });



        // Holds seats only when exactly nop seats are tapped; too few or too many gives a toast
        // and leaves the sheet closed.
        pick_seat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookNowClicked = false;

                if (seat_count < 1) {
                    Toast.makeText(SeatpickerActivity.this, R.string.seat_count_error, Toast.LENGTH_LONG).show();
                } else {
                    if (seat_count == Integer.parseInt(nop)) {
                        // The seat list is read back from the label text: "…2 NOs)    3,7" splits
                        // on NOs) into a prefix and "    3,7", which trims to "3,7".
                        seatNoSplit = no_seat.getText().toString().split("NOs\\)");
                        picked_seats_string = seatNoSplit[1].trim();
                        if (triptype.equals("return")) {
                            // return leg: hold temp seats on both trips
                            twoSideTempOnward = true;
                            twoSideTempReturn = true;
                            bookTemporary(start,end,TripId,picked_seats_string);
                            // The onward seats are held again under the saved onward trip's own
                            // TravelFrom, TravelTo and TripId.
                            bookTemporary((onward_data_json.optString("TravelFrom")),(onward_data_json.optString("TravelTo"))
                                    ,onward_data_json.optString("TripId"),onward_data_json.optString("AllocatedSeatNo"));

                        } else if (onward_data_json==null) {
                            // single trip: hold temp seats on this trip only
                            bookTemporary(start,end,TripId,picked_seats_string);
                        }

                        // isChecked comes from the intent extras; when set, the user is offered to
                        // save this leg as onward and search a return.
                        if (isChecked) {

                            askForReturn();
                        }
                        // Expanding shows the passenger sheet; the title tells which leg is being
                        // booked.
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        if (triptype.equals("return")) {
                            boottomsheet_title.setText(R.string.return_journey);
                        } else {
                            boottomsheet_title.setText(R.string.onward_journey);
                        }
                        book_now.setVisibility(View.VISIBLE);
                        pick_seat.setVisibility(View.GONE);

                    } else {
                        Toast.makeText(SeatpickerActivity.this, "Select " + nop + " seats to continue!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // book_now only opens the contact dialog; the availability checks start from the dialog's
        // OK button.
        book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                confirmUserDetails();
            }
        });


        if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            pick_seat.setVisibility(View.GONE);
            book_now.setVisibility(View.VISIBLE);
        }

        // Uses COLUMNS as set above, so the span count matches the layout loop that built items.
        GridLayoutManager layoutManager = new GridLayoutManager(this,COLUMNS);

        seatRecyclerView = (RecyclerView) findViewById(R.id.lst_items);

        seatRecyclerView.setLayoutManager(layoutManager);
        seatRecyclerView.setHasFixedSize(true);

        // Built after the layout branches because createDynamic and createDynamicTwo replace items
        // with a new list; an adapter made earlier would keep the old empty one.
        adapter = new AirplaneAdapter(this, items, selectedSeatArray,nop_int);


        seatRecyclerView.setAdapter(adapter);

    }

    /**
     * items holds one entry per grid slot in row-major order; EmptyItem entries fill the gaps.
     */
    private AirplaneAdapter adapter;
    private List<AbstractItem> items = new ArrayList<>();

    /**
     * Builds the 78-slot, 6-column layout for bus type 4: EdgeItems in columns 0 and 5,
     * CenterItems in 1, 2 and 4, EmptyItem in column 3, and slots 40 and 41 left empty. index
     * starts at 1 and is increased before use, so row 0 reads 2,3,4,_,5,6 and the 63 seats run
     * from 2 to 64.
     */
    public void createDynamic(int COLUMNS,int nSlot)
    {
        items = new ArrayList<>();
        float nSeat = nSlot;
        float result = nSeat / COLUMNS;
        float l = (float) (Math.ceil(result));
        float floor = (float) (Math.floor(result));
        for (int i = 0, index = 1; i < nSlot; i++) {
            if(i!=40 && i!=41) {
                if (i % COLUMNS == 0 || i % COLUMNS == 5) {
                    index++;
                    EdgeItem item1 = new EdgeItem(String.valueOf(i));
                    item1.setSeat_no(String.valueOf(index));
                    items.add(item1);

                } else if (i % COLUMNS == 1 || i % COLUMNS == 2 || i % COLUMNS == 4) {
                    index++;
                    CenterItem item1 = new CenterItem(String.valueOf(i));
                    item1.setSeat_no(String.valueOf(index));

                    items.add(item1);
                }
            else {
                EmptyItem item1 = new EmptyItem(String.valueOf(i));

                items.add(item1);
                }
            }
            else {
                EmptyItem item1 = new EmptyItem(String.valueOf(i));

                items.add(item1);
            }

        }
    }

    /**
     * Builds the 78-slot layout for bus type 5, with slots 2, 8, 70 and 71 left empty and slot 75
     * (6 × 13 − 3) filling column 3 of the last row. Up to slot 75, columns 4 and 5 swap their
     * numbers, so row 0 reads 1,2,_,_,4,3 and row 1 reads 5,6,_,_,8,7.
     */
    public void createDynamicTwo(int COLUMNS,int nSlot){
        items = new ArrayList<>();

        float nSeat = nSlot;
        float result = nSeat / COLUMNS;
        int rows = (int) (Math.ceil(result));
        int floor = (int) (Math.floor(result));
        for (int i = 0, index = 0; i < nSlot; i++) {
            if(i!=2 && i!=8 && i!=70 && i!=71) {
                if (i % COLUMNS == 0 || i % COLUMNS == 5) {
                    index++;
                    // up to slot 75 the last two columns swap their seat numbers
                    if(i%COLUMNS==5 && i<=75) {
                        EdgeItem item1 = new EdgeItem(String.valueOf(i));
                        item1.setSeat_no(String.valueOf(index - 1));
                        items.add(item1);
                    }
                    else {
                        EdgeItem item1 = new EdgeItem(String.valueOf(i));
                        item1.setSeat_no(String.valueOf(index));
                        items.add(item1);
                    }

                } else if (i % COLUMNS == 1 || i % COLUMNS == 2 || i % COLUMNS == 4) {
                    index++;
                    if(i%COLUMNS==4 && i<=75){

                        CenterItem item1 = new CenterItem(String.valueOf(i));
                        item1.setSeat_no(String.valueOf(index+1));
                        items.add(item1);
                    }
                    else {
                        CenterItem item1 = new CenterItem(String.valueOf(i));
                        item1.setSeat_no(String.valueOf(index));
                       items.add(item1);
                    }
                } else if (COLUMNS * rows - 3 == i) {
                    index++;
                    CenterItem item1 = new CenterItem(String.valueOf(i));
                    item1.setSeat_no(String.valueOf(index));
                    items.add(item1);

                } else {
                    EmptyItem item1 = new EmptyItem(String.valueOf(i));

                    items.add(item1);
                }
            }
            else {
                EmptyItem item1 = new EmptyItem(String.valueOf(i));

                items.add(item1);
            }

        }

    }


    /**
     * Shows a non-cancelable details dialog. OK validates contact details (skipped for agents),
     * reads picked_seats_string, checks passengers with isValid and starts confirmAvailability.
     * The dialog stays open after any failed check, because dismiss comes last.
     */
    private void confirmUserDetails() {

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.details_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final EditText email = (EditText) dialogView.findViewById(R.id.email);
        final EditText phone = (EditText) dialogView.findViewById(R.id.phone);
        final EditText phone_code = (EditText) dialogView.findViewById(R.id.phone_code);


        builder.setTitle(R.string.confirm_details);
        builder.setMessage(R.string.confirm_details_desc);
        final android.support.v7.app.AlertDialog b = builder.create();

        b.setCanceledOnTouchOutside(false);



        Button okay_button = (Button) dialogView.findViewById(R.id.ok_button);
        Button cancel_button = (Button) dialogView.findViewById(R.id.cancel_button);


        final CheckBox received_box = (CheckBox) dialogView.findViewById(R.id.received_box);

        if (user_role.equals("Agent")) {

            received_box.setVisibility(View.VISIBLE);
        }

        // Prefills the saved email and phone, which are loaded only for the User role.
        if (!TextUtils.isEmpty(userEmailSaved) && userEmailSaved!=null ) {

            email.setText(userEmailSaved);


        }
        if (!TextUtils.isEmpty(userPhoneSaved) && userPhoneSaved!=null) {
            phone.setText(userPhoneSaved);

        }

        okay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email_id = email.getText().toString();
                // phone_no joins the code and number fields; a 3-character code plus an
                // 8-character number gives the required length of 11.
                phone_no = phone_code.getText().toString() + phone.getText().toString();

                if (!user_role.equals("Agent")) {

                    if (email_id.equals("") && phone.getText().toString().equals(""))
                    {
                        Toast.makeText(SeatpickerActivity.this,R.string.both_cant_be_empty,Toast.LENGTH_SHORT).show();
                    }
                    else if(!email_id.equals(""))
                    {
                        // The email needs both "@" and ".com"; any other address gets a field
                        // error and the dialog stays open.
                        if (email_id.contains("@") && email_id.contains(".com")) {
                            seat_progress.setVisibility(View.VISIBLE);
                            // Set before isValid, which clears it again on failure so that a later
                            // collapse still releases the holds.
                            bookNowClicked = true;

                            seatNoSplit = no_seat.getText().toString().split("NOs\\)");
                            picked_seats_string = seatNoSplit[1].trim();
                            if (!isValid()) return;
                            confirmAvailability();
                            b.dismiss();
                        }
                        else
                        {
                            email.setError(getString(R.string.invalid_email));
                        }


                    }
                    else if(!phone.getText().toString().equals("")){

                        if(phone_no.length()!=11 || phone_code.getText().toString().length()!=3)
                        {
                            phone.setError(getString(R.string.invalid_phone));
                        }
                        else
                        {
                            seat_progress.setVisibility(View.VISIBLE);
                            bookNowClicked = true;
                            seatNoSplit = no_seat.getText().toString().split("NOs\\)");
                            picked_seats_string = seatNoSplit[1].trim();
                            if (!isValid()) return;
                            confirmAvailability();
                            b.dismiss();
                        }

                    }
                } else {
                    // Agents skip the contact checks; the checkbox state becomes
                    // paymentReceivedFlag, which is passed on to PaymentDetails.
                    if (received_box.isChecked()) {
                        paymentReceivedFlag = true;
                    } else {
                        paymentReceivedFlag = false;
                    }

                    seat_progress.setVisibility(View.VISIBLE);
                    bookNowClicked = true;
                    seatNoSplit = no_seat.getText().toString().split("NOs\\)");
                    picked_seats_string = seatNoSplit[1].trim();
                    if (!isValid()) return;
                    confirmAvailability();
                    b.dismiss();
                }

            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });


        b.show();
    }


    /**
     * Posts a Delete for the given seats to the temp-seat endpoint, tagged with this device id;
     * the outcome only shows a toast.
     */
    private void deleteTempSeats(String travelFrom, String travelTo,String tripId,String tempSeatNos){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TravelFrom", travelFrom);
        jsonObject.addProperty("TravelTo", travelTo);
        jsonObject.addProperty("TripId", tripId);
        jsonObject.addProperty("TempSeatNos", tempSeatNos);
        jsonObject.addProperty("SeatSelection", "Delete");
        jsonObject.addProperty("MacAddress", android_id);

        // Each request builds its own OkHttp client and Retrofit instance with full body logging.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<Void> jsonObjectCall = request.postTemporarySeats(jsonObject);

        jsonObjectCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.e(TAG, "onResponse: "+response);
                if(!response.isSuccessful()) {
                    Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_SHORT).show();
                }
                else {

                    Toast.makeText(SeatpickerActivity.this,tripId+" Deleted temp seats!",Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "onFailure: deleteTempSeats",t );
                Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_SHORT).show();


            }
        });
    }


    /**
     * Same request as deleteTempSeats but with SeatSelection Add, which places the hold; pick_seat
     * calls it once per leg.
     */
    private void bookTemporary(String travelFrom, String travelTo,String tripId,String tempSeatNos) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TravelFrom", travelFrom);
        jsonObject.addProperty("TravelTo", travelTo);
        jsonObject.addProperty("TripId", tripId);
        jsonObject.addProperty("TempSeatNos", tempSeatNos);
        jsonObject.addProperty("SeatSelection", "Add");
        jsonObject.addProperty("MacAddress", android_id);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface request = retrofit.create(RequestInterface.class);
        Log.e(TAG, "submitTemporarySeats: "+jsonObject);
        Call<Void> jsonObjectCall = request.postTemporarySeats(jsonObject);

        jsonObjectCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d(TAG, "onResponse:  submitTempSeats"+response);
                if(!response.isSuccessful()) {
                    Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(SeatpickerActivity.this,tripId+" temp seats picked",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "onFailure: submitTempSeats",t );
                Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_SHORT).show();


            }
        });



    }

    /**
     * Sends this leg's route, nop, date, device id, TripId and seat list to setDuplicateFix with
     * 100-second timeouts. It runs paired with duplicateOnwardFix: each callback sets its own flag
     * and only the one that lands second acts.
     */
    private void duplicateReturnFix() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(100, TimeUnit.SECONDS).
                readTimeout(100, TimeUnit.SECONDS).
                build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<String> stringCall = request.setDuplicateFix(start,end,nop,start_date,android_id,TripId,seatNoSplit[1].trim());

        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Any HTTP response, whatever its status, counts as done here; only a transport
                // failure reaches onFailure, which hides the spinner and leaves both flags as they
                // are.
                returnDup = true;

                if (onwardDup && returnDup) {

                    onwardDup = false;
                    returnDup = false;

                    // Goes on only when confirmAvailabilitySecond found no clash; otherwise it
                    // collapses the sheet and asks the user to try again.
                    if(seat_availability_confirmation) {
                        seat_availability_confirmation = false;
                        bookSeatProceed();
                    }
                    else
                    {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        Toast.makeText(SeatpickerActivity.this,"Network Connection Error,try again!",Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                seat_progress.setVisibility(View.GONE);

                Log.e(TAG, "onFailure: busList", t);

                Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * The same duplicate check for the saved onward leg, using its own TravelFrom, TravelTo,
     * NoOfPassenger, TravelDate, TripId and AllocatedSeatNo.
     */
    private void duplicateOnwardFix() {


        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(100, TimeUnit.SECONDS).
                readTimeout(100, TimeUnit.SECONDS).
                build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<String> stringCall = request.setDuplicateFix(
                onward_data_json.optString("TravelFrom"),
                onward_data_json.optString("TravelTo"),
                onward_data_json.optString("NoOfPassenger"),
                onward_data_json.optString("TravelDate"),
                android_id,
                onward_data_json.optString("TripId"),
                onward_data_json.optString("AllocatedSeatNo")

                );

        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                onwardDup = true;

                if(onwardDup && returnDup) {
                    onwardDup = false;
                    returnDup = false;
                    // A cleared confirmation does nothing further in this callback.
                    if(seat_availability_confirmation) {
                        seat_availability_confirmation = false;
                        bookSeatProceed();
                    }
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                seat_progress.setVisibility(View.GONE);

                Log.e(TAG, "onFailure: busList", t);

                Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_LONG).show();

            }
        });




    }

    /**
     * Resets the four per-round flags before firing both temp-seat checks, so leftovers from an
     * earlier round cannot skip or block this one.
     */
    private void ultimateCkeck() {


        onwardUltimateCheckDone = false;
        returnUltimateCheckDone = false;
        proceedBookingReturn = true;
        proceedBookingOnward = true;



        onwardUltimate();
        returnUltimate();

    }

    /**
     * Fetches temp seats for this leg without the device id and checks the picked seats against
     * those held for TripIdInt.
     */
    private void returnUltimate() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        // prepare call in Retrofit 2.0
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<JsonArray> jsonObjectCall = request.getTemporarySeats(start, end, nop, start_date);



        jsonObjectCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                returnUltimateCheckDone = true;

                // The seats of this booking: "3,7" gives "3" and "7".
                String[] current_seats_booking = picked_seats_string.split(",");
                List<String> name_array = new ArrayList<>();


                seat_progress.setVisibility(View.GONE);
                Log.e(TAG, "onResponse: " + response.body());
                if (response != null) {
                    String temp_seats_nos[] = null;
                    for (int i = 0; i < response.body().size(); i++) {
                        JsonObject jsonObject = response.body().get(i).getAsJsonObject();
                        // temp_seats_nos keeps the last match and is appended again for each later
                        // entry; the repeats do not change the contains checks below.
                        if (jsonObject.get("TripId").getAsInt() == TripIdInt) {
                            temp_seats_nos = String.valueOf(jsonObject.get("TempSeatNos")).replace("\"", "").split(",");
                        }
                        if (temp_seats_nos != null) {
                            for (int k = 0; k < temp_seats_nos.length; k++) {
                                name_array.add(temp_seats_nos[k]);
                            }
                        }
                    }

                    // Only the callback that lands second compares, and it checks its own leg's
                    // seats; it clears both done flags first.
                    if (onwardUltimateCheckDone && returnUltimateCheckDone ) {

                        onwardUltimateCheckDone = false;
                        returnUltimateCheckDone = false;

                        for (String str : current_seats_booking) {

                            if (name_array.contains(str)) {
                                Toast.makeText(SeatpickerActivity.this, "seat already booked" + str, Toast.LENGTH_SHORT).show();
                                proceedBookingReturn = false;
                            }

                        }

                    }


                    // Runs on every response. The first caller that finds both proceed flags true
                    // clears them and books, so bookSeatProceed fires at most once per round.
                    if (proceedBookingOnward && proceedBookingReturn) {

                        proceedBookingReturn = false;
                        proceedBookingOnward = false;


                        bookSeatProceed();
                    } else {
                        Toast.makeText(SeatpickerActivity.this, "seat already booked", Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                seat_progress.setVisibility(View.GONE);

                Toast.makeText(SeatpickerActivity.this, "error", Toast.LENGTH_SHORT).show();

            }
        });



    }

    /**
     * Onward counterpart: fetches temp seats for the saved onward route and date, collects
     * TempSeatNos of entries whose TripId equals TripIdInt, and checks the onward AllocatedSeatNo
     * list against them.
     */
    private void onwardUltimate() {


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        // prepare call in Retrofit 2.0
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<JsonArray> jsonObjectCall = request.getTemporarySeats((onward_data_json.optString("TravelFrom")),
                (onward_data_json.optString("TravelTo")), onward_data_json.optString("NoOfPassenger"), onward_data_json.optString("TravelDate"));



        jsonObjectCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                onwardUltimateCheckDone = true;

                String onward_selected_seats = onward_data_json.optString("AllocatedSeatNo");

                List<String> name_array = new ArrayList<>();


                seat_progress.setVisibility(View.GONE);
                Log.e(TAG, "onResponse: " + response.body());
                if (response != null) {
                    String temp_seats_nos[] = null;
                    for (int i = 0; i < response.body().size(); i++) {
                        JsonObject jsonObject = response.body().get(i).getAsJsonObject();
                        if (jsonObject.get("TripId").getAsInt() == TripIdInt) {
                            temp_seats_nos = String.valueOf(jsonObject.get("TempSeatNos")).replace("\"", "").split(",");
                        }


                        if (temp_seats_nos != null) {
                            for (int k = 0; k < temp_seats_nos.length; k++) {
                                name_array.add(temp_seats_nos[k]);
                            }

                            // Here the compare and the proceed test sit inside the loop over
                            // response entries; the flags they clear keep each from acting more
                            // than once.
                            if (onwardUltimateCheckDone && returnUltimateCheckDone ) {

                                onwardUltimateCheckDone = false;
                                returnUltimateCheckDone = false;

                                for (String str : onward_selected_seats.split(",")) {

                                    if (name_array.contains(str)) {
                                        Toast.makeText(SeatpickerActivity.this, "seat already booked" + str, Toast.LENGTH_SHORT).show();
                                        proceedBookingOnward = false;
                                    }

                                }

                            }
                        }
                        if (proceedBookingOnward && proceedBookingReturn) {

                            proceedBookingReturn = false;
                            proceedBookingOnward = false;


                            bookSeatProceed();
                        } else {
                            Toast.makeText(SeatpickerActivity.this, "seat already booked", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

                seat_progress.setVisibility(View.GONE);

                Toast.makeText(SeatpickerActivity.this, "error", Toast.LENGTH_SHORT).show();


            }
        });
    }

    /**
     * One-way duplicate check. After any response it books if confirmAvailabilitySecond left
     * seat_availability_confirmation true, clearing the flag first so that a later pass cannot
     * book twice.
     */
    private void duplicateFix() {


        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(100, TimeUnit.SECONDS).
                readTimeout(100, TimeUnit.SECONDS).
                build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<String> stringCall = request.setDuplicateFix(start,end,nop,start_date,android_id,TripId,seatNoSplit[1].trim());

        stringCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (seat_availability_confirmation) {
                    seat_availability_confirmation = false;
                    bookSeatProceed();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


                Log.e(TAG, "onFailure: busList", t);

                Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Copies the typed passengers from PassengerAdapter into selectedPassengrs, which
     * bookSeatProceedDiff reads later. Any passenger with an empty name, DOB or gender fails the
     * whole check.
     */
    private boolean isValid(){
        selectedPassengrs = passengerAdapter.retrieveData();
        for(Passenger passenger:selectedPassengrs) {
            if(passenger.getPassengerName().equals("") || passenger.getPassengerDOB().equals("") || passenger.getPassengerGender().equals("")){
                Toast.makeText(this,getString(R.string.fill_all_fields),Toast.LENGTH_LONG).show();
                // Nothing goes ahead, so collapsing the sheet releases the holds again.
                bookNowClicked = false;
                seat_progress.setVisibility(View.GONE);
                return false;
            }
        }
        return true;
    }

    /**
     * On yes, saves this leg as the onward trip in SharedPreferences and opens HomeActivity for
     * the reverse route; on no, nothing happens and this leg goes on alone.
     */
    private void askForReturn() {
        new MaterialStyledDialog.Builder(this)
                .setTitle(R.string.book_return)
                .setDescription(getString(R.string.book_return_confirm_msg))
                .setPositiveText(R.string.sure)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // The fare is amount times nop: amount "20" with nop "2" stores FarePaid
                        // 40.0.
                        Double total_amount = Double.parseDouble(amount) * Integer.parseInt(nop);
                        seatNoSplit = no_seat.getText().toString().split("NOs\\)");
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("AllocatedSeatNo", seatNoSplit[1].trim());
                        jsonObject.addProperty("ClassofService", classofService);
                        jsonObject.addProperty("FarePaid", total_amount);
                        jsonObject.addProperty("NoOfPassenger", Integer.parseInt(nop));
                        // Age, email and phone are fixed values here; bookSeatProceedDiff
                        // overwrites them, along with name and gender, from the return leg's
                        // details before payment.
                        jsonObject.addProperty("PassengerAge", 22);
                        jsonObject.addProperty("PassengerEmail", "sample@email");
                        jsonObject.addProperty("PassengerPhone", "5550100XXX");
                        jsonObject.addProperty("RouteId", Integer.parseInt(route_id));
                        jsonObject.addProperty("RouteName", route_name);
                        jsonObject.addProperty("ServiceDestination", end);
                        jsonObject.addProperty("ReturnDate", "");
                        jsonObject.addProperty("ServiceOrigin", start);
                        jsonObject.addProperty("StartTime", start_time);
                        jsonObject.addProperty("TravelDate", start_date);
                        jsonObject.addProperty("EndTime", end_time);
                        jsonObject.addProperty("EndDate", end_date);
                        jsonObject.addProperty("TravelFrom", start);
                        jsonObject.addProperty("TravelTo", end);
                        jsonObject.addProperty("ClientUI", "app/android");
                        jsonObject.addProperty("TripCode", TripCode);
                        jsonObject.addProperty("TripId", TripIdInt);
                        SharedPreferences sharedPref = getSharedPreferences(Constants.MyPREFERENCES,Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("onward_trip", jsonObject.toString());
                        // commit writes synchronously, so the return leg's screen can read
                        // onward_trip as soon as it starts.
                        editor.commit();

                        Intent i = new Intent(SeatpickerActivity.this, HomeActivity.class);
                        i.putExtra("booking","return");
                        // returnFrom is this leg's end and returnTo its start, which reverses the
                        // route.
                        i.putExtra("returnFrom",end);
                        i.putExtra("returnTo",start);
                        i.putExtra("nop",nop);
                        i.putExtra("triptype","return");
                        i.putExtra("onward_trip","");
                        startActivity(i);


                    }
                })
                .setNegativeText(R.string.no_dialog)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                    }
                })
                .show();
    }

    /**
     * Starts a fresh availability round. It resets the completion flags, clears selectedSeatArray,
     * and refetches held and taken seats, plus the onward leg's holds on a return. Clearing first
     * means the check compares only against freshly returned data, not against seats marked
     * earlier.
     */
    private void confirmAvailability() {

        onward_availability_confirmed = false;
        onward_refreshed = false;
        seat_availability_confirmation = true;
        confirming_availability = true;
        unavailable_refreshed = false;
        temp_refreshed = false;
        selectedSeatArray.clear();
        getTempDisabledSeats(start,end,nop,start_date);

        if (triptype.equals("return")) {

            try {

                // getInt and getString throw JSONException on a missing key, which is caught here;
                // the onward refresh then never reports and onward_refreshed stays false.
                getOnwardTempDisabledSeats(onward_data_json.getString("TravelDate"),onward_data_json.getInt("TripId"),onward_data_json.getString("AllocatedSeatNo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        getDisabledSeats();






    }

    /**
     * Compares the picked seats with the refreshed taken list and then starts the one-way or
     * two-leg duplicate check.
     */
    private void confirmAvailabilitySecond() {

        // Runs only after every refresh started by confirmAvailability has landed (the onward one
        // too on a return), so whichever callback finishes last goes on. During onCreate
        // confirming_availability is false, so the same callbacks stop here.
        if (unavailable_refreshed && temp_refreshed && (onward_refreshed || !triptype.equals("return")) && confirming_availability) {
            // Each picked seat found among the taken seats shows its own toast and blocks booking.
            String current_seats_booking[] = picked_seats_string.split(",");
            for (String s : current_seats_booking) {


                if (selectedSeatArray.contains(s)) {
                    Toast.makeText(this, R.string.seat_already_reserved, Toast.LENGTH_LONG).show();
                    seat_availability_confirmation = false;
                }
            }

            // On a return leg the onward check must also have passed.
            if (triptype.equals("return") && !onward_availability_confirmed) {
                seat_availability_confirmation = false;
            }

            // The duplicate checks run in both cases; the gate they test decides whether booking
            // goes on.
            if(!triptype.equals("return")) {
                duplicateFix();
            }
            else {

                returnDup=false;
                onwardDup=false;
                duplicateOnwardFix();
                duplicateReturnFix();
            }
        }
    }

    /**
     * Agents book directly; other users need the first passenger's name and DOB to differ from
     * "0".
     */
    private void bookSeatProceed() {
        if (user_role != null && user_role.equals("Agent"))
        {
            bookSeatProceedDiff();
        }
        else if (!selectedPassengrs.get(0).getPassengerName().equals("0") && !selectedPassengrs.get(0).getPassengerDOB().equals("0")) {
            bookSeatProceedDiff();
        }
        else {
            Toast.makeText(this,R.string.fill_passenger_name_age,Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Set from the agent's checkbox and forwarded to PaymentDetails; other roles never change it
     * from false.
     */
    private boolean paymentReceivedFlag = false;
    /**
     * Builds this leg's booking JSON from selectedPassengrs and the extras; on a return it also
     * merges the same passengers into the saved onward trip; then it opens PaymentDetails. The
     * total is amount times passenger count: "12.5" with 3 passengers gives 37.5.
     */
    private void bookSeatProceedDiff() {
        Bundle bundle = new Bundle();
        Double total_amount = Double.parseDouble(amount) * selectedPassengrs.size();
        bundle.putString("amount", String.valueOf(total_amount));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("AllocatedSeatNo", seatNoSplit[1].trim());
        jsonObject.addProperty("ClassofService", classofService);
        jsonObject.addProperty("FarePaid", total_amount);
        jsonObject.addProperty("NoOfPassenger", selectedPassengrs.size());
        // The first passenger fills the main fields; the rest become CoPassengers.
        jsonObject.addProperty("PassengerAge", selectedPassengrs.get(0).getPassengerDOB());
        jsonObject.addProperty("PassengerEmail", email_id);
        jsonObject.addProperty("PassengerGender", selectedPassengrs.get(0).getPassengerGender());
        jsonObject.addProperty("PassengerName", selectedPassengrs.get(0).getPassengerName());
        jsonObject.addProperty("PassengerPhone", phone_no);
        jsonObject.addProperty("RouteId", Integer.parseInt(route_id));
        jsonObject.addProperty("RouteName", route_name);
        jsonObject.addProperty("ServiceDestination", end);
        jsonObject.addProperty("ReturnDate", "");
        jsonObject.addProperty("ServiceOrigin", start);
        jsonObject.addProperty("StartTime", start_time);
        jsonObject.addProperty("TravelDate", start_date);
        jsonObject.addProperty("EndTime", end_time);
        jsonObject.addProperty("EndDate", end_date);
        jsonObject.addProperty("TravelFrom", start);
        jsonObject.addProperty("TravelTo", end);
        jsonObject.addProperty("ClientUI", "app/android");
        jsonObject.addProperty("TripCode", TripCode);
        jsonObject.addProperty("TripId", TripIdInt);

        JsonArray jsonArray = new JsonArray();
        if (selectedPassengrs.size() > 1) {
            // Co-passengers start at index 1, each with its own seat from getPassengerSeat.
            for (int i = 1; i < selectedPassengrs.size(); i++) {
                JsonObject jsonObjectLocal = new JsonObject();
                jsonObjectLocal.addProperty("CoPassengerAge", selectedPassengrs.get(i).getPassengerDOB());
                jsonObjectLocal.addProperty("CoPassengerGender", selectedPassengrs.get(i).getPassengerGender());
                jsonObjectLocal.addProperty("CoPassengerName", selectedPassengrs.get(i).getPassengerName());
                jsonObjectLocal.addProperty("SeatNumber", selectedPassengrs.get(i).getPassengerSeat());

                jsonArray.add(jsonObjectLocal);


            }
            jsonObject.add("CoPassengers", jsonArray);
        } else {
            // A single passenger sends CoPassengers as a JSON null.
            jsonObject.add("CoPassengers", null);
        }


        if (triptype.equals("return")) {
            JSONObject start_obj = null;
            // fill the saved onward trip with this booking's passenger details
            SharedPreferences sharedPref = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
            if (sharedPref.contains("onward_trip")) {
                try {
                    start_obj = new JSONObject(sharedPref.getString("onward_trip", ""));
                    // Onward seats are split so that co-passenger j gets the j-th onward seat:
                    // "4,5,6" gives passenger 1 seat "5". The onward list must hold at least as
                    // many seats as there are passengers.
                    String onward_seat_no_string[] = start_obj.getString("AllocatedSeatNo").split(",");
                    start_obj.put("PassengerGender", selectedPassengrs.get(0).getPassengerGender());
                    start_obj.put("PassengerName", selectedPassengrs.get(0).getPassengerName());
                    start_obj.put("PassengerAge", selectedPassengrs.get(0).getPassengerDOB());
                    start_obj.put("PassengerEmail", email_id);
                    start_obj.put("PassengerPhone", phone_no);


                    JsonArray jsonArray1 = new JsonArray();
                    if (selectedPassengrs.size() > 1) {
                        for (int j = 1; j < selectedPassengrs.size(); j++) {
                            JsonObject jsonObjectLocal = new JsonObject();
                            jsonObjectLocal.addProperty("CoPassengerAge", selectedPassengrs.get(j).getPassengerDOB());
                            jsonObjectLocal.addProperty("CoPassengerGender", selectedPassengrs.get(j).getPassengerGender());
                            jsonObjectLocal.addProperty("CoPassengerName", selectedPassengrs.get(j).getPassengerName());

                            jsonObjectLocal.addProperty("SeatNumber", onward_seat_no_string[j]);
                            jsonArray1.add(jsonObjectLocal);


                        }
                        // The Gson array is parsed again as an org.json JSONArray so that it can
                        // be put into start_obj.
                        start_obj.put("CoPassengers", new JSONArray(jsonArray1.toString()));
                    } else {
                        // Putting a null value removes the CoPassengers key from start_obj.
                        start_obj.put("CoPassengers", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                bundle.putString("onward_amount", start_obj.getString("FarePaid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("type", "return");
            bundle.putString("onward_trip", start_obj.toString());
            bundle.putString("return_trip", jsonObject.toString());

            bundle.putString("TripId",TripId);

            bundle.putString("TravelFrom",start);
            bundle.putString("TravelTo",end);
            bundle.putString("TempSeatNos",seatNoSplit[1].trim());
            bundle.putString("SeatSelection","Add");
            bundle.putBoolean("paymentReceivedFlag", paymentReceivedFlag);

            Intent intent = new Intent(SeatpickerActivity.this, PaymentDetails.class);
            intent.putExtras(bundle);

            // Collapsing while bookNowClicked is true keeps the holds, whose seats go to
            // PaymentDetails as TempSeatNos with SeatSelection Add.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            startActivity(intent);

        } else {

            bundle.putString("type", "one_way");
            bundle.putString("onward_trip", jsonObject.toString());

            bundle.putString("TripId",TripId);

            bundle.putString("TravelFrom",start);
            bundle.putString("TravelTo",end);
            bundle.putString("TempSeatNos",seatNoSplit[1].trim());
            bundle.putString("SeatSelection","Add");
            bundle.putBoolean("paymentReceivedFlag", paymentReceivedFlag);
            Intent intent = new Intent(SeatpickerActivity.this, PaymentDetails.class);
            intent.putExtras(bundle);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            startActivity(intent);
        }


    }

    /**
     * Queries this device's held seats on the onward route (end to start) for its date and reports
     * whether any onward seat is held there. Only a successful response sets onward_refreshed and
     * calls confirmAvailabilitySecond; any other leaves the round unfinished.
     */
    private void getOnwardTempDisabledSeats(String travelDate, final int onward_trip_id, final String onward_seats) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        // prepare call in Retrofit 2.0
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<JsonArray> jsonObjectCall = request.getTemporaryMacSeats(end, start, nop, travelDate,android_id);



        jsonObjectCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                seat_progress.setVisibility(View.GONE);
                Log.e(TAG, "onResponse: " + response.body());

                if (!response.isSuccessful()) {
                    Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_SHORT).show();
                }
                else {
                    List<String> name_array = new ArrayList<>();

                    if (response != null) {
                        String temp_seats_nos[] = null;
                        for (int i = 0; i < response.body().size(); i++) {
                            JsonObject jsonObject = response.body().get(i).getAsJsonObject();
                            if (jsonObject.get("TripId").getAsInt() == onward_trip_id) {
                                temp_seats_nos = String.valueOf(jsonObject.get("TempSeatNos")).replace("\"", "").split(",");
                            }


                            if (temp_seats_nos != null) {
                                for (int k = 0; k < temp_seats_nos.length; k++) {
                                    name_array.add(temp_seats_nos[k]);
                                }
                            }

                        }


                        // Onward seats "4,5" against held seats "5,9" clear
                        // onward_availability_confirmed at seat 5 and stop after one toast.
                        String current_seats[] = onward_seats.split(",");

                        onward_availability_confirmed = true;
                        onward_refreshed = true;
                        for (String s : current_seats) {


                            if (name_array.contains(s)) {
                                Toast.makeText(SeatpickerActivity.this, R.string.onward_seats_not_avlbl, Toast.LENGTH_LONG).show();
                                onward_availability_confirmed = false;
                                break;
                            }
                        }


                        adapter.notifyDataSetChanged();
                        confirmAvailabilitySecond();
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

                seat_progress.setVisibility(View.GONE);

                Log.e(TAG, "onFailure: onwardTemporary", t);
                Toast.makeText(SeatpickerActivity.this,getString(R.string.oops),Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Adds every seat the server lists as held for TripIdInt on this route, date and device to
     * selectedSeatArray and redraws the grid, then sets temp_refreshed and calls
     * confirmAvailabilitySecond.
     */
    private void getTempDisabledSeats(String travelFrom,String travelTo,String noOfPassenger,String travelDate) {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        // prepare call in Retrofit 2.0
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<JsonArray> jsonObjectCall = request.getTemporaryMacSeats(travelFrom,travelTo,noOfPassenger,travelDate,android_id);


        jsonObjectCall.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                seat_progress.setVisibility(View.GONE);
                Log.e(TAG, "onResponse: " + response.body());
                if (response != null) {
                    String temp_seats_nos[] = null;
                    for (int i = 0; i < response.body().size(); i++) {
                        JsonObject jsonObject = response.body().get(i).getAsJsonObject();
                        if (jsonObject.get("TripId").getAsInt() == TripIdInt) {
                            temp_seats_nos = String.valueOf(jsonObject.get("TempSeatNos")).replace("\"", "").split(",");
                        }


                        if (temp_seats_nos != null) {
                            for (int k=0;k<temp_seats_nos.length;k++){
                                selectedSeatArray.add(temp_seats_nos[k]);
                            }
                        }

                    }


                    // Redraws the grid so that the newly added taken seats appear.
                    adapter.notifyDataSetChanged();

                    temp_refreshed = true;
                    confirmAvailabilitySecond();

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                seat_progress.setVisibility(View.GONE);

                Toast.makeText(SeatpickerActivity.this, "error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches seat structures for all bus types and adds the SeatsNotAvailable list of each entry
     * matching busTypeId to selectedSeatArray; the grid is made visible when a match arrives.
     */
    private void getDisabledSeats() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        // prepare call in Retrofit 2.0
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // prepare call in Retrofit 2.0
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<List<BusStructure>> integerListCall = request.getUnavailableSeats();



        integerListCall.enqueue(new Callback<List<BusStructure>>() {
            @Override
            public void onResponse(Call<List<BusStructure>> call, Response<List<BusStructure>> response) {
                seat_progress.setVisibility(View.GONE);
                if (response.isSuccessful()) {


                    List<BusStructure> list_bus_structures = new ArrayList<>(response.body());


                    for (final BusStructure busStructure : list_bus_structures) {

                        if (busStructure.getBusTypeId() == busTypeId ) {
                            String temp = busStructure.getSeatsNotAvailable();
                            if (temp!=null && !temp.equals("")) {
                                String temp_split[] = temp.split(",");

                                for (int k=0;k<temp_split.length;k++){
                                    selectedSeatArray.add(temp_split[k]);
                                }

                            }


                            adapter.notifyDataSetChanged();

                            seat_progress.setVisibility(View.GONE);

                            seatRecyclerView.setVisibility(View.VISIBLE);


                            }
                    }
                    // Set after the loop even when no entry matches, so an unknown bus type does
                    // not hold up confirmAvailabilitySecond; a non-successful response leaves it
                    // false.
                    unavailable_refreshed = true;
                    confirmAvailabilitySecond();
                }
            }

            @Override
            public void onFailure(Call<List<BusStructure>> call, Throwable t) {
                seat_progress.setVisibility(View.GONE);

                Log.e(TAG, "onFailure: getUnavailableSeats", t);
            }
        });
    }

    /**
     * Replaces mData with nop new Passenger entries whose first argument is the index 0, 1, and so
     * on; it is called on each tap so the rows match the seat count.
     */
    private void populateData(int nop){
        mData = new ArrayList<>();
        for(int i=0;i<nop; i++){
            Passenger passenger = new Passenger(String.valueOf(i),"0","Male","na");
            mData.add(passenger);
        }
    }

    /**
     * A touch-down outside the expanded sheet collapses it before the event is passed on; through
     * the sheet callback this also releases holds if booking has not started.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottomSheet.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);

    }

    /**
     * Back first collapses an open sheet and closes the screen only when the sheet is not
     * expanded.
     */
    @Override
    public void onBackPressed() {
        if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        else {
            finish();
        }
    }

    /**
     * Also runs on coming back from PaymentDetails; bookSeatProceedDiff collapsed the sheet before
     * leaving, so pick_seat shows again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // keep the buttons in step with the bottom sheet state

        if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            book_now.setVisibility(View.GONE);
            pick_seat.setVisibility(View.VISIBLE);
        } else {
            book_now.setVisibility(View.VISIBLE);
            pick_seat.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the new total and the id just toggled. It rebuilds the passenger data and adapter,
     * then rewrites no_seat as the label, the count, " NOs)    " and the ids joined by commas, the
     * format that pick_seat and confirmUserDetails split back apart.
     */
    @Override
    public void onSeatSelected(int count, int id) {
        seat_count = count;
        pick_seat.setText(getString(R.string.pick) +" " + count +" "+getString(R.string.seats));
        populateData(count); // dynamically populate array using count
        no_seat.setText(getString(R.string.tickets_selected)+ count + " NOs)    ");

        // The same id arriving twice is a deselect; Integer.valueOf makes remove work by value
        // instead of by index.
        if(seatID.contains(id)){
            seatID.remove(Integer.valueOf(id));
        }
        else {

            seatID.add(id);
        }

        // A new adapter on each tap, so rows typed before a change of selection start over.
        passengerAdapter = new PassengerAdapter(mData,seatID,this);
        recyclerView.setAdapter(passengerAdapter);

        // just to update list of seat numbers selected for user reference
        for(int i=0;i<seatID.size();i++) {

            // Ids are appended in tap order: 7 then 3 gives "7,3".
            if(i!=seatID.size()-1) {
                no_seat.append(String.valueOf(seatID.get(i)) + ",");
            }
            else {
                no_seat.append(""+String.valueOf(seatID.get(i)));
            }
        }
    }


}
