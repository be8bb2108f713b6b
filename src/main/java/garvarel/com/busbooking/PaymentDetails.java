/*
 * Runs the payment screen for a bus booking whose seats are already held, and offers several ways
 * to pay: a Braintree drop-in card flow, mobile-money posts followed by a status lookup, a
 * provider page loaded in a WebView, and cash. onCreate reads the booking from the launching
 * intent, shows the fare plus a 3% charge, and reveals payment buttons based on the stored user
 * role. The payment methods build nearly the same JSON body (name, amounts, email, phone, date,
 * currency, provider tag). When the server confirms a payment, each of them opens PrintTicket with
 * the trip data. Pressing back or cancel sends Delete requests that release the held seats on this
 * trip and, for return bookings, on the onward trip too. The methods share type, amount,
 * totalFare, pass_email and one non-cancelable progressDialog; the payment paths show this dialog
 * and their callbacks dismiss it.
 */
package garvarel.com.busbooking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import garvarel.com.busbooking.models.Passenger;
import garvarel.com.busbooking.ticketScreen.PrintTicket;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All booking state comes from the launching intent in onCreate; nothing is restored from
 * savedInstanceState, so a recreated activity reads the same extras again.
 */
public class PaymentDetails extends AppCompatActivity {
    private static final String TAG = "PAYMENT_DETAILS";
    /**
     * Extras of the launching intent. If they are null, none of the trip fields below are assigned
     * and they stay null.
     */
    public Bundle getBundle = null;
    /**
     * Origin and destination of the trip in TripId. onBackPressed and cancel pass them in this
     * order to release TripId's seats, and in swapped order to release the onward leg.
     */
    private String start;
    private String end;
    private String TripId;
    /**
     * Seat numbers held on TripId; they are sent back unchanged when the hold is released.
     */
    private String TempSeatNos;
    private String SeatSelection;
    /**
     * Fare in the source currency as a decimal string; Double.parseDouble reads it, so a null or
     * non-numeric value throws during onCreate and again in each payment method.
     */
    private String amount;
    /**
     * Fare of the onward leg; it is added to amount only when type is "return".
     */
    private String onward_amount;
    /**
     * JSON text of the onward booking. onCreate reads its seats, trip id, email and phone, and
     * every success path passes it unchanged to PrintTicket.
     */
    private String onward_trip;
    private String return_trip;
    /**
     * When the extra is true, onCreate goes straight to cashPayment with an empty phone instead of
     * waiting for a button.
     */
    private Boolean paymentReceivedFlag;
    private String classofService;
    private String bookedSeats;
    private Button btn_next;
    private TextView amount_txt, service_txt, tot_txt;
    private Button by_cash, by_moov;
    private LinearLayout action_buttons, moov_border, orange_border;
    private WebView orange_redirect_view;
    private ProgressBar progressBar;
    private EditText ed_card, date, cvv, ed_name;
    /**
     * "return" selects two-leg handling in every method; any other value is treated as a single
     * trip. The empty default is replaced in onCreate by the "type" extra.
     */
    private String type = "";
    private ArrayList<Passenger> selectedPassengrs = new ArrayList<>();
    /**
     * Number of successful seat-hold responses; a return booking needs two before the next button
     * is enabled.
     */
    private int temp_booking_response_count = 0;
    /**
     * Both default to empty and keep that value if the onward JSON lacks the key or fails to
     * parse.
     */
    private String pass_email = "";
    private String pass_phone = "";
    private ProgressDialog progressDialog;
    /**
     * Today's date as day, three-letter month and four-digit year, sent as PaymentDate by every
     * payment method.
     */
    private String formattedDate = "", onward_seats;
    /**
     * Set only for return bookings, as amount plus onward_amount in the source currency. For
     * single trips it stays null, so every reader checks type first.
     */
    private Double totalFare;
    private String start_time, end_time;
    private String start_date, end_date, onward_trip_id;
    /**
     * Device identifier from Settings.Secure, sent as MacAddress when seat holds are released.
     */
    String android_id = "";
    private CardView header;

    /**
     * Links the drop-in activity's result back to this screen in onActivityResult; results with
     * any other request code are ignored.
     */
    private static final int REQUEST_CODE = 123;
    /**
     * Role stored in shared preferences. null leaves the payment buttons at their layout
     * visibility, and the payment methods then read the user name from Constants.user.
     */
    private String user_role = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        temp_booking_response_count = 0;
        // The dialog cannot be dismissed by back or an outside touch, so it stays up until a
        // network callback dismisses it.
        progressDialog = new ProgressDialog(PaymentDetails.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_payment_details);
        // Wires the @OnClick methods below to their buttons; the findViewById calls that follow
        // fill the fields separately.
        ButterKnife.bind(this);
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        btn_next = (Button) findViewById(R.id.next_button);
        ed_name = (EditText) findViewById(R.id.ed_name);
        amount_txt = (TextView) findViewById(R.id.amount_txt);
        service_txt = (TextView) findViewById(R.id.service_txt);
        tot_txt = (TextView) findViewById(R.id.tot_txt);
        by_cash = (Button) findViewById(R.id.by_cash);
        by_moov = (Button) findViewById(R.id.moov_money);
        action_buttons = (LinearLayout) findViewById(R.id.action_buttons);
        moov_border = (LinearLayout) findViewById(R.id.moov_border);
        orange_border = (LinearLayout) findViewById(R.id.orange_border);
        orange_redirect_view = (WebView) findViewById(R.id.orange_redirect_view);
        header = (CardView) findViewById(R.id.card);
        // The page loaded by orangeProcessRedirect needs JavaScript.
        orange_redirect_view.getSettings().setJavaScriptEnabled(true);

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        // Locale.US keeps month abbreviations in English whatever the device language is.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
         formattedDate = df.format(c);

        getBundle = this.getIntent().getExtras();

        if (getBundle != null) {
            start = getBundle.getString("TravelFrom");
            end = getBundle.getString("TravelTo");
            TripId = getBundle.getString("TripId");
            TempSeatNos = getBundle.getString("TempSeatNos");
            SeatSelection = getBundle.getString("SeatSelection");
            paymentReceivedFlag = getBundle.getBoolean("paymentReceivedFlag");
            amount = getBundle.getString("amount");
            onward_amount = getBundle.getString("onward_amount");
            onward_trip = getBundle.getString("onward_trip");

            // Parses the onward booking. If a key is missing, getString throws and the catch
            // leaves later fields at their defaults, for example onward_trip_id null and
            // pass_email empty. The phone field is prefilled with the passenger's phone so it can
            // be edited before paying.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(onward_trip);
                onward_seats = jsonObject.getString("AllocatedSeatNo");
                onward_trip_id = jsonObject.getString("TripId");
                pass_email = jsonObject.getString("PassengerEmail");
                pass_phone = jsonObject.getString("PassengerPhone");
                ed_name.setText(pass_phone);
                Log.d(TAG, "onCreate: onward" + jsonObject.toString());

            } catch (JSONException e) {
                Log.e(TAG, "onCreate: json", e);
                e.printStackTrace();
            }
            // The type extra decides whether both legs are priced.
            type = getBundle.getString("type");
            if (type.equals("return")) {
                return_trip = getBundle.getString("return_trip");
                Log.d(TAG, "onCreate: return" + return_trip);
                // Worked example with amount "40", onward_amount "60" and exchange_rate 2:
                // totalFare 100.0, withRate 200.0, withcomission 6.0, actualPayment 206. The first
                // two labels show raw doubles such as "200.0".
                totalFare = Double.parseDouble(amount) + Double.parseDouble(onward_amount);
                Double withRate = totalFare * Constants.exchange_rate;
                // 3% service charge on top of the converted fare
                Double withcomission = withRate * 0.03;
                // Math.round rounds the sum to the nearest whole number, with halves going up,
                // before the cast to int, so 100.5 becomes 101. Only the total label shows this
                // rounded value.
                int actualPayment = (int) Math.round(withRate + withcomission);

                amount_txt.setText("Amount - " + withRate + " " + Constants.currency);
                service_txt.setText("Service Charge - " + withcomission + " " + Constants.currency);
                tot_txt.setText("Total Payable - " + String.valueOf(actualPayment) + " " + Constants.currency);
            } else {
                // For a single trip, only amount is converted and totalFare stays unset.
                Double withRate = Double.parseDouble(amount) * Constants.exchange_rate;
                Double withcomission = withRate * 0.03;
                int actualPayment = (int) Math.round(withRate + withcomission);

                amount_txt.setText("Amount - " + withRate + " " + Constants.currency);
                service_txt.setText("Service Charge - " + withcomission + " " + Constants.currency);
                tot_txt.setText("Total Payable - " + String.valueOf(actualPayment) + " " + Constants.currency);

            }

        }

        // The role saved at login decides which payment buttons are shown.
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.MyPREFERENCES, MODE_PRIVATE);
        user_role = sharedPreferences.getString("user_role", null);
        // Agents also get the cash button, on top of the mobile-money and redirect options.
        if (user_role != null && user_role.equals("Agent")) {
            by_cash.setVisibility(View.VISIBLE);
            moov_border.setVisibility(View.VISIBLE);
            action_buttons.setVisibility(View.VISIBLE);
            orange_border.setVisibility(View.VISIBLE);
        }
        // Any other non-null role gets the mobile-money and redirect options; the cash button is
        // not touched here.
        if (user_role != null && !user_role.equals("Agent")) {
            action_buttons.setVisibility(View.VISIBLE);
            moov_border.setVisibility(View.VISIBLE);
            orange_border.setVisibility(View.VISIBLE);
        }
        // Auto-pays by cash with an empty phone, which skips the 11-character check in
        // cachPaymentCheck.
        if (paymentReceivedFlag) {
            cashPayment("");
        }
    }

    /**
     * Called by startPayment once a client token arrives. It opens the drop-in UI, and the user's
     * choice returns through onActivityResult under REQUEST_CODE.
     */
    public void onBraintreeSubmit(String token) {
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken(token);

        startActivityForResult(dropInRequest.getIntent(this), REQUEST_CODE);

    }

    /**
     * Posts an "Add" hold for tempSeats on one trip, logging full request and response bodies.
     * Each success raises temp_booking_response_count, and the next button is enabled after one
     * success for a single trip or two for a return trip.
     */
    private void submitTemporarySeats(String travelFrom, String travelTo, String tripId, String tempSeats) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TravelFrom", travelFrom);
        jsonObject.addProperty("TravelTo", travelTo);
        jsonObject.addProperty("TripId", tripId);
        jsonObject.addProperty("TempSeatNos", tempSeats);
        jsonObject.addProperty("SeatSelection", "Add");
        jsonObject.addProperty("MacAddress", "12345678");

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder();
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Log.e(TAG, "submitTemporarySeats: " + jsonObject);
        requestInterface.postTemporarySeats(jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.d(TAG, "onResponse:  submitTempSeats" + response);
                if (response.isSuccessful()) {
                    // Only successful responses count, so a failed hold keeps the next button
                    // disabled.
                    temp_booking_response_count++;

                    // a return booking holds seats on both legs
                    if (type.equals("return")) {
                        if (temp_booking_response_count == 2) {
                            progressBar.setVisibility(View.GONE);
                            btn_next.setEnabled(true);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        btn_next.setEnabled(true);
                    }
                    // The toast appears for each successful hold, including the first of two on a
                    // return booking.
                    Toast.makeText(PaymentDetails.this, tripId + " temp seats picked", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PaymentDetails.this, getString(R.string.oops), Toast.LENGTH_SHORT).show();
                    // Returning here skips the hide below, so after a rejected hold the progress
                    // bar keeps whatever visibility it had.
                    return;
                }
                // Reached only after a successful hold.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "onFailure: submitTempSeats", t);
                Toast.makeText(PaymentDetails.this, getString(R.string.oops), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The drop-in result is read from its extra key; its nonce is the one-time token
                // that submitNonce sends.
                DropInResult result = data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                // send the payment method nonce to the server
                String paymentMethodNonce = result.getPaymentMethodNonce().getNonce();

                // The dialog is shown before the request; both submitNonce callbacks dismiss it.
                progressDialog.setMessage("Completing payment..");
                progressDialog.show();
                submitNonce(paymentMethodNonce);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // the user canceled
            } else {
                // an exception may be available in the result intent
                Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
                // A result code other than OK or CANCELED produces a generic error toast.
                Toast.makeText(PaymentDetails.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the drop-in nonce along with the debit amounts, using a default client without logging
     * and with default timeouts. The server replies with a quoted string, and only a reply
     * beginning "success-" opens PrintTicket. This method has no guest branch: FirstName always
     * comes from Constants.user, and the phone is read straight from ed_name.
     */
    private void submitNonce(String paymentNonce) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        JsonObject jsonObject = new JsonObject();

        try {
            JSONObject object = new JSONObject(Constants.user);
            jsonObject.addProperty("FirstName", object.getString("UserName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // NetAmountDebit is the converted fare without the 3% charge. With amount "50" and a rate
        // of 2, a single trip sends NetAmountDebit 100.0 and AmountDebit "50" as a string, while a
        // return trip sends AmountDebit as a number.
        if (type.equals("return")) {
            jsonObject.addProperty("NetAmountDebit", totalFare * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", totalFare);
        } else {
            jsonObject.addProperty("NetAmountDebit", Double.parseDouble(amount) * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", amount);
        }

        jsonObject.addProperty("Email", pass_email);
        jsonObject.addProperty("Phone", ed_name.getText().toString());
        jsonObject.addProperty("PaymentDate", formattedDate);
        jsonObject.addProperty("CurrencyName", Constants.currency);

        jsonObject.addProperty("PaymentNonce", paymentNonce);
        jsonObject.addProperty("ServiceProviderName", "payment-form");

        Call<ResponseBody> nonceCall = requestInterface.getPayment(jsonObject);
        nonceCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response != null) {
                    String paymentID = "";
                    Intent intent = new Intent(PaymentDetails.this, PrintTicket.class);
                    Bundle bundle = new Bundle();

                    try {
                        // Strips one leading and one trailing double quote, so "\"success-77\""
                        // becomes success-77. A ResponseBody can only be read once.
                        paymentID = response.body().string().replaceAll("^\"|\"$", "");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // expected form: "success-<paymentId>"
                    String string[] = paymentID.split("-");

                    // The split is on every hyphen, so string[1] is the text between the first and
                    // second hyphen: success-77-x yields 77. The reply needs a hyphen after
                    // "success" for string[1] to exist.
                    if (string[0].equals("success")) {
                        bundle.putString("amount", amount);
                        bundle.putString("onward_amount", onward_amount);
                        bundle.putString("onward_trip", onward_trip);
                        bundle.putString("return_trip", return_trip);
                        bundle.putString("type", type);
                        bundle.putString("CurrencyName", Constants.currency);
                        bundle.putString("paymentID", string[1]);
                        bundle.putString("Email", pass_email);
                        // This path passes the phone from the onward booking, not the typed
                        // number, and it does not forward the amount labels that the other paths
                        // add.
                        bundle.putString("Phone", pass_phone);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        Toast.makeText(PaymentDetails.this, "Success!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymentDetails.this, "Payment couldn't complete!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PaymentDetails.this, "Oops, Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, "Oops! Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed finishes the activity, but the lines below still run in this call.
        super.onBackPressed();
        // Releases the seats held on this trip before leaving.
        deleteTempSeats(start, end, TripId, TempSeatNos);
        if (type.equals("return")) {
            // A return booking also releases the onward leg, with origin and destination swapped.
            deleteTempSeats(end, start, onward_trip_id, onward_seats);
        }
        Intent intent = new Intent(this, HomeActivity.class);
        // Starting HomeActivity with NEW_TASK and CLEAR_TASK replaces the whole back stack, so
        // back from home does not return to booking screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Posts a "Delete" to the same endpoint that creates holds, identifying the device by
     * android_id. The outcome is only logged and toasted, and nothing waits on it.
     */
    private void deleteTempSeats(String start, String end, String tripId, String tempSeatNos) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("TravelFrom", start);
        jsonObject.addProperty("TravelTo", end);
        jsonObject.addProperty("TripId", tripId);
        jsonObject.addProperty("TempSeatNos", tempSeatNos);
        jsonObject.addProperty("SeatSelection", "Delete");
        jsonObject.addProperty("MacAddress", android_id);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder();
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<Void> deleteCall = requestInterface.postTemporarySeats(jsonObject);
        deleteCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.e(TAG, "onResponse: " + response);
                if (response.isSuccessful()) {
                    Toast.makeText(PaymentDetails.this, tripId + " Deleted temp seats!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PaymentDetails.this, getString(R.string.oops), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "onFailure: deleteTempSeats", t);
                Toast.makeText(PaymentDetails.this, getString(R.string.oops), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The number must be exactly 11 characters; length counts characters, so any 11 characters
     * pass, including spaces. The two conditions are complementary, so each tap either marks the
     * field or starts a payment, never both.
     */
    @OnClick(R.id.next_button)
    public void savePayment() {

        if (TextUtils.isEmpty(ed_name.getText().toString()) || ed_name.getText().toString().length() != 11) {
            ed_name.setError(getString(R.string.invalid_phone));
        }

        if (!TextUtils.isEmpty(ed_name.getText().toString()) && ed_name.getText().toString().length() == 11) {
            progressDialog.setMessage("Making Payment...");
            progressDialog.show();
            submitPayment(ed_name.getText().toString());
        }

    }

    /**
     * Posts a mobile-money payment. If the body is non-null, it is taken as the payment id and
     * getResponseCodeForBillmap makes one status lookup. Guests send a fixed first name, other
     * users send UserName from Constants.user, and a parse failure leaves FirstName out of the
     * body.
     */
    private void submitPayment(String phone) {

        JsonObject jsonObject = new JsonObject();
        try {
            if (user_role != null && user_role.equals("guest")) {
                jsonObject.addProperty("FirstName", "Guest");
            } else {
                JSONObject object = new JSONObject(Constants.user);
                jsonObject.addProperty("FirstName", object.getString("UserName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type.equals("return")) {
            jsonObject.addProperty("NetAmountDebit", totalFare * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", totalFare);
        } else {
            jsonObject.addProperty("NetAmountDebit", Double.parseDouble(amount) * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", amount);
        }

        jsonObject.addProperty("Email", pass_email);
        jsonObject.addProperty("Phone", phone);
        jsonObject.addProperty("PaymentDate", formattedDate);
        jsonObject.addProperty("CurrencyName", Constants.currency);

        jsonObject.addProperty("ServiceProviderName", "MTN");
        // The nonce field carries a fixed literal on this path; only submitNonce sends a drop-in
        // nonce.
        jsonObject.addProperty("PaymentNonce", "PaymentNonce");

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Read and connect timeouts of 120 seconds mean the dialog can stay up for up to two
        // minutes before onFailure runs.
        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS);
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<String> paymentCall = requestInterface.postPayment(jsonObject);
        paymentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String string = response.body().toString();
                    // Removes every double quote in the reply, not just the outer pair as the cash
                    // and nonce paths do.
                    string = string.replace("\"", "");
                    // The dialog stays up on this branch; getResponseCodeForBillmap dismisses it
                    // when its lookup completes.
                    getResponseCodeForBillmap(string, phone);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentDetails.this, "Payment Failed!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Its single View parameter matches the signature Android requires for a layout onClick
     * handler. It fetches a client token and hands it to onBraintreeSubmit. The dialog shows
     * whatever message was last set on it.
     */
    public void startPayment(View view) {

        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<String> clientTokenCall = requestInterface.getJson();
        clientTokenCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response != null) {
                    // The whole body is used as the client token.
                    String clientToken = response.body().toString();
                    onBraintreeSubmit(clientToken);
                    Toast.makeText(PaymentDetails.this, "Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PaymentDetails.this, "Failed!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, "Oops! Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Releases the same holds as onBackPressed, but only finishes this screen and does not reset
     * the task to HomeActivity.
     */
    public void cancel(View view) {
        deleteTempSeats(start, end, TripId, TempSeatNos);
        if (type.equals("return")) {
            deleteTempSeats(end, start, onward_trip_id, onward_seats);
        }
        finish();
    }

    /**
     * Same 11-character phone check as savePayment, leading to moovPayment.
     */
    @OnClick(R.id.moov_money)
    public void moovPaymentCheck() {

        if (TextUtils.isEmpty(ed_name.getText().toString()) || ed_name.getText().toString().length() != 11) {
            ed_name.setError(getString(R.string.invalid_phone));
        }

        if (!TextUtils.isEmpty(ed_name.getText().toString()) && ed_name.getText().toString().length() == 11) {
            progressDialog.setMessage("Making Payment...");
            progressDialog.show();
            moovPayment(ed_name.getText().toString());
        }
    }

    /**
     * Same 11-character phone check as savePayment, leading to orangePayment.
     */
    @OnClick(R.id.orange_button)
    public void orangePaymentCheck() {

        if (TextUtils.isEmpty(ed_name.getText().toString()) || ed_name.getText().toString().length() != 11) {
            ed_name.setError(getString(R.string.invalid_phone));
        }

        if (!TextUtils.isEmpty(ed_name.getText().toString()) && ed_name.getText().toString().length() == 11) {
            progressDialog.setMessage("Making Payment...");
            progressDialog.show();
            orangePayment(ed_name.getText().toString());
        }
    }

    /**
     * Builds the same body as submitPayment with a different provider tag and endpoint. It strips
     * quotes from the reply and passes it to getResponseCodeForPayment for a single status lookup.
     */
    public void moovPayment(String phone) {

        JsonObject jsonObject = new JsonObject();
        try {
            if (user_role != null && user_role.equals("guest")) {
                jsonObject.addProperty("FirstName", "Guest");
            } else {
                JSONObject object = new JSONObject(Constants.user);
                jsonObject.addProperty("FirstName", object.getString("UserName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type.equals("return")) {
            jsonObject.addProperty("NetAmountDebit", totalFare * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", totalFare);
        } else {
            jsonObject.addProperty("NetAmountDebit", Double.parseDouble(amount) * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", amount);
        }

        jsonObject.addProperty("Email", pass_email);
        jsonObject.addProperty("Phone", phone);
        jsonObject.addProperty("PaymentDate", formattedDate);
        jsonObject.addProperty("CurrencyName", Constants.currency);

        jsonObject.addProperty("ServiceProviderName", "Moov");
        jsonObject.addProperty("PaymentNonce", "PaymentNonce");

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS);
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<String> paymentCall = requestInterface.postMoovPayment(jsonObject);
        paymentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String string = response.body().toString();
                    string = string.replace("\"", "");
                    // The dialog stays up until getResponseCodeForPayment's callback dismisses it.
                    getResponseCodeForPayment(string, phone);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentDetails.this, "Payment Failed!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes one status request for paymentId and does not repeat it. Only the completion code
     * opens PrintTicket, with the three amount labels added; any other code is shown in a toast
     * and no further lookup is made.
     */
    public void getResponseCodeForPayment(String paymentId, String phone) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS);
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<String> paymentCall = requestInterface.getResponseCode(paymentId);
        paymentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // "3" marks a completed Moov payment
                    if (response.body().toString().equals("3")) {
                        Intent intent = new Intent(PaymentDetails.this, PrintTicket.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("amount", amount);
                        bundle.putString("onward_amount", onward_amount);
                        bundle.putString("onward_trip", onward_trip);
                        bundle.putString("return_trip", return_trip);
                        bundle.putString("type", type);
                        bundle.putString("CurrencyName", Constants.currency);
                        bundle.putString("paymentID", paymentId);
                        bundle.putString("Email", pass_email);
                        bundle.putString("Phone", phone);
                        bundle.putString("ServiceProviderName", "Moov");

                        // These copy the labels' full text, prefixes included, such as "Amount -
                        // 200.0 ...", not bare numbers.
                        bundle.putString("service_amount", amount_txt.getText().toString());
                        bundle.putString("service_charge", service_txt.getText().toString());
                        bundle.putString("service_tot", tot_txt.getText().toString());

                        intent.putExtras(bundle);
                        startActivity(intent);
                        Toast.makeText(PaymentDetails.this, "Proceeding to completion...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymentDetails.this, "Response Code :" + response.body().toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentDetails.this, "Response Code Failure :" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors getResponseCodeForPayment for the submitPayment path, with its own lookup endpoint,
     * completion code and provider tag.
     */
    public void getResponseCodeForBillmap(String paymentId, String phone) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS);
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<String> paymentCall = requestInterface.getBillmapResponseCode(paymentId);
        paymentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    // "01" marks a completed MTN payment
                    if (response.body().toString().equals("01")) {
                        Intent intent = new Intent(PaymentDetails.this, PrintTicket.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("amount", amount);
                        bundle.putString("onward_amount", onward_amount);
                        bundle.putString("onward_trip", onward_trip);
                        bundle.putString("return_trip", return_trip);
                        bundle.putString("type", type);
                        bundle.putString("CurrencyName", Constants.currency);
                        bundle.putString("paymentID", paymentId);
                        bundle.putString("Email", pass_email);
                        bundle.putString("Phone", phone);
                        bundle.putString("ServiceProviderName", "MTN");

                        bundle.putString("service_amount", amount_txt.getText().toString());
                        bundle.putString("service_charge", service_txt.getText().toString());
                        bundle.putString("service_tot", tot_txt.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        Toast.makeText(PaymentDetails.this, "Proceeding to completion...", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymentDetails.this, "Response Code :" + response.body().toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentDetails.this, "Response Code Failure :" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the other methods, it sends amounts as ints cast toward zero, so 123.9 becomes 123.
     * The reply is a string of '&'-separated fields that orangeProcessRedirect turns into a page
     * to load.
     */
    public void orangePayment(String phone) {

        JsonObject jsonObject = new JsonObject();
        try {
            if (user_role != null && user_role.equals("guest")) {
                jsonObject.addProperty("FirstName", "Guest");
            } else {
                JSONObject object = new JSONObject(Constants.user);
                jsonObject.addProperty("FirstName", object.getString("UserName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type.equals("return")) {
            // The cast applies after conversion: with totalFare 100.7 and a rate of 2,
            // NetAmountDebit is 201 and AmountDebit is 100.
            jsonObject.addProperty("NetAmountDebit", (int) (totalFare * Constants.exchange_rate));
            jsonObject.addProperty("AmountDebit", totalFare.intValue());
        } else {
            jsonObject.addProperty("NetAmountDebit", (int) (Double.parseDouble(amount) * Constants.exchange_rate));
            jsonObject.addProperty("AmountDebit", (int) Double.parseDouble(amount));
        }

        jsonObject.addProperty("Email", pass_email);
        jsonObject.addProperty("Phone", phone);
        jsonObject.addProperty("PaymentDate", formattedDate);
        jsonObject.addProperty("CurrencyName", Constants.currency);

        jsonObject.addProperty("ServiceProviderName", "Orange");
        jsonObject.addProperty("PaymentNonce", "PaymentNonce");

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS);
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<String> paymentCall = requestInterface.paymentByOrange(jsonObject);
        paymentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // the response carries the redirect parameters separated by '&'
                    String string = response.body();
                    // The fields come in a fixed order: paymentId, merchantId, token, amount,
                    // sessionId, purchaseRef, description. The reply needs at least seven parts,
                    // or the indexing below throws.
                    String string1[] = string.split("&");
                    String paymentId = string1[0];
                    String merchantId = string1[1];
                    String token = string1[2];
                    // This local amount shadows the field, which is why the success handler later
                    // uses PaymentDetails.this.amount.
                    String amount = string1[3];
                    String sessionId = string1[4];
                    String purchaseRef = string1[5];
                    String description = string1[6];
                    orangeProcessRedirect(phone, paymentId, merchantId, token, amount, sessionId, purchaseRef, description, "fr");
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PaymentDetails.this, "Payment Failed!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses the dialog because the loaded page takes over the screen, then loads the provider
     * page with the seven reply values as query parameters. The outcome is detected only by
     * watching finished page URLs.
     */
    private void orangeProcessRedirect(String phone, String paymentId, String merchantId, String token, String amount, String sessionId, String purchaseRef, String description, String language) {
        progressDialog.dismiss();
        orange_redirect_view.setVisibility(View.VISIBLE);
        orange_redirect_view.loadUrl("https://travel-portal.example/OrangePayment/Index?PaymentId=" + paymentId + "&" +
                "MerchantId=" + merchantId + "&" +
                "Token=" + token + "&" +
                "Amount=" + amount + "&" +
                "SessionId=" + sessionId + "&" +
                "PurchaseRef=" + purchaseRef + "&" +
                "Description=" + description + "&" +
                "Language=" + "fr"
        );


        // With a client set, links clicked on the page load inside this WebView instead of opening
        // a browser.
        orange_redirect_view.setWebViewClient(new WebViewClient() {

            // This overload exists only from API 21 on; older devices do not call it.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i(TAG, "Processing webview url click...");
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After the first page finishes loading, the header card is hidden and stays
                // hidden.
                if (header.getVisibility() == View.VISIBLE) {
                    header.setVisibility(View.GONE);
                }
                // the success page URL ends with the payment id
                if (url.contains("OrangePayment/Success")) {
                    String str[] = url.split("/");
                    String id = str[str.length-1];
                    Intent intent = new Intent(PaymentDetails.this, PrintTicket.class);
                    Bundle bundle = new Bundle();
                    // Qualified with PaymentDetails.this because the parameter amount shadows the
                    // field; PrintTicket gets the booking fare, not the provider's amount string.
                    bundle.putString("amount", PaymentDetails.this.amount);
                    bundle.putString("onward_amount", onward_amount);
                    bundle.putString("onward_trip", onward_trip);
                    bundle.putString("return_trip", return_trip);
                    bundle.putString("type", type);
                    bundle.putString("CurrencyName", Constants.currency);
                    bundle.putString("paymentID", id);
                    bundle.putString("Email", pass_email);
                    bundle.putString("Phone", phone);
                    bundle.putString("ServiceProviderName", "Orange");

                    bundle.putString("service_amount", amount_txt.getText().toString());
                    bundle.putString("service_charge", service_txt.getText().toString());
                    bundle.putString("service_tot", tot_txt.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Toast.makeText(PaymentDetails.this, "Proceeding to completion...", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Same 11-character phone check as savePayment, leading to cashPayment.
     */
    @OnClick(R.id.by_cash)
    public void cachPaymentCheck() {

        if (TextUtils.isEmpty(ed_name.getText().toString()) || ed_name.getText().toString().length() != 11) {
            ed_name.setError(getString(R.string.invalid_phone));
        }

        if (!TextUtils.isEmpty(ed_name.getText().toString()) && ed_name.getText().toString().length() == 11) {
            progressDialog.setMessage("Making Payment...");
            progressDialog.show();
            cashPayment(ed_name.getText().toString());
        }
    }

    /**
     * Records a cash payment. It shows the dialog itself because onCreate calls it directly with
     * an empty phone. It uses default timeouts, and a quoted "success-<id>" reply opens
     * PrintTicket with the amount labels.
     */
    public void cashPayment(String phone) {

        progressDialog.show();
        JsonObject jsonObject = new JsonObject();
        try {
            if (user_role != null && user_role.equals("guest")) {
                jsonObject.addProperty("FirstName", "Guest");
            } else {
                JSONObject object = new JSONObject(Constants.user);
                jsonObject.addProperty("FirstName", object.getString("UserName"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type.equals("return")) {
            jsonObject.addProperty("NetAmountDebit", totalFare * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", totalFare);
        } else {
            jsonObject.addProperty("NetAmountDebit", Double.parseDouble(amount) * Constants.exchange_rate);
            jsonObject.addProperty("AmountDebit", amount);
        }

        jsonObject.addProperty("Email", pass_email);
        jsonObject.addProperty("Phone", phone);
        jsonObject.addProperty("PaymentDate", formattedDate);
        jsonObject.addProperty("CurrencyName", Constants.currency);

        jsonObject.addProperty("ServiceProviderName", "ByCash");
        jsonObject.addProperty("PaymentNonce", "PaymentNonce");

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder okhttpClient = new OkHttpClient.Builder();
        okhttpClient.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(okhttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<String> nonceCall = requestInterface.paymentByCash(jsonObject);
        nonceCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response != null) {
                    String paymentID = "";
                    Intent intent = new Intent(PaymentDetails.this, PrintTicket.class);
                    Bundle bundle = new Bundle();

                    // The converter has already produced a String; only one leading and one
                    // trailing quote are removed.
                    paymentID = response.body().toString().replaceAll("^\"|\"$", "");

                    // As in submitNonce, the id is the text between the first and second hyphen,
                    // and a hyphen must follow "success".
                    String string[] = paymentID.split("-");

                    if (string[0].equals("success")) {
                        bundle.putString("amount", amount);
                        bundle.putString("onward_amount", onward_amount);
                        bundle.putString("onward_trip", onward_trip);
                        bundle.putString("return_trip", return_trip);
                        bundle.putString("type", type);
                        bundle.putString("CurrencyName", Constants.currency);
                        bundle.putString("paymentID", string[1]);
                        bundle.putString("Email", pass_email);
                        bundle.putString("Phone", phone);
                        bundle.putString("ServiceProviderName", "ByCash");

                        bundle.putString("service_amount", amount_txt.getText().toString());
                        bundle.putString("service_charge", service_txt.getText().toString());
                        bundle.putString("service_tot", tot_txt.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        Toast.makeText(PaymentDetails.this, "Success!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymentDetails.this, "Payment couldn't complete!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PaymentDetails.this, "Oops, Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PaymentDetails.this, t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
