/*
 * Shows a booked ticket as swipeable pages: there is always an onward ticket, and a return ticket
 * when the launch extra type is "return", with a two-dot indicator that tracks the current page.
 * onCreate must run first, because it copies the intent extras into static fields that
 * setupViewPager reads. For users whose stored role is "Agent", it downloads a report through
 * Retrofit, writes it to the app's external files directory and offers to open it;
 * writeResponseBodyToDisk and browseFolder use the same path. Further helpers post passenger
 * details, an SMS and an email through Retrofit, and public static fields hold trip values shared
 * with other classes.
 */
package garvarel.com.busbooking.ticketScreen;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import garvarel.com.busbooking.Constants;
import garvarel.com.busbooking.HomeActivity;
import garvarel.com.busbooking.OnwardTicket;
import garvarel.com.busbooking.R;
import garvarel.com.busbooking.RequestInterface;
import garvarel.com.busbooking.ReturnTicket;
import garvarel.com.busbooking.adapter.PagerAdapter;
import garvarel.com.busbooking.adapter.PassengerListAdapter;
import garvarel.com.busbooking.models.CoPassenger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrintTicket extends AppCompatActivity implements
        OnwardTicket.OnFragmentInteractionListener,
        ReturnTicket.OnFragmentInteractionListener {
    public static int return_booking_id = 888;
    private RecyclerView mPassengerList;
    private PassengerListAdapter passengerListAdapter;
    private ProgressDialog progressDialog;
    private ViewPager viewPager;
    private TextView boarding_time,destination_time,bus_name,pnr_no,trip;

    /**
     * Extras of the launching intent; null when none were supplied.
     */
    public Bundle getBundle = null;

    /**
     * These are static, so they keep their values after the activity ends and across instances; a
     * launch without extras reuses whatever an earlier launch stored.
     */
    public static String onward_trip;
    public static String return_trip;
    public static String type;
    private String testDoc = "test";

    private ArrayList<CoPassenger> selectedPassengrs = new ArrayList<>();

    TextView indicator;
    Gson gson = new Gson();
    String TAG = "PrintTicket";
    DownloadManager mManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_ticket_details);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        SharedPreferences sharedpreferences = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
        // Null when no role is stored, which skips the report download at the end of onCreate.
        String userRole = sharedpreferences.getString("user_role", null);

        indicator = (TextView) findViewById(R.id.indicator);

        getBundle = getIntent().getExtras();

        if (getBundle != null) {
            onward_trip = getBundle.getString("onward_trip");
            return_trip = getBundle.getString("return_trip");
            type = getBundle.getString("type");
            getBundle.getString("Email");
            getBundle.getString("Phone");
        }

        // type must be set: on a first launch with no extras it is null, and equals throws
        // NullPointerException. The indicator is hidden for any value other than "return", because
        // only then is there a second page.
        if (!type.equals("return"))
        {
            indicator.setVisibility(View.GONE);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        // The dots mark which of the two pages is showing; positions above 1 cannot occur, because
        // setupViewPager adds at most two fragments.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                Log.d(TAG, "onPageSelected: " + position);

                if(position == 0)
                    indicator.setText("●  ○");

                if(position == 1)
                    indicator.setText("○  ●");
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                Log.d(TAG, "onPageScrolled: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                Log.d(TAG, "onPageScrollStateChanged: " + state);
            }
        });


        // The null check runs first, so a missing role skips the download without an exception.
        if(userRole != null && userRole.equals("Agent"))
            fetchReport("test_excel");

    }

    /**
     * Requests the report with a plain Retrofit client, which has no logging interceptor unlike
     * the other calls, and handles the result asynchronously. fileName names both the file that is
     * written and the file that browseFolder opens.
     */
    public void fetchReport(final String fileName)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.getExcel();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx responses are only logged and the user sees nothing; transport errors
                // reach onFailure instead, which shows a toast.
                if (response.isSuccessful()) {
                    // The body is written out inside the callback, and the dialog appears only if
                    // the whole write succeeded.
                    boolean writtenToDisk = writeResponseBodyToDisk(response.body(), fileName);

                    Log.d(TAG, "file download was a success? " + writtenToDisk);

                    if (writtenToDisk) {
                        new MaterialStyledDialog.Builder(PrintTicket.this)
                                .setTitle(R.string.excel_report)
                                .setIcon(R.drawable.table_ic)
                                .setDescription(R.string.excel_report_confirmation)
                                .setPositiveText(R.string.sure)
                                .setNegativeText(R.string.no_dialog)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        browseFolder(fileName);
                                    }})
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                })
                                .show();
                    }
                } else {
                    Log.d(TAG, "server contact failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(PrintTicket.this, "Response pdf fail", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then HomeActivity starts with NEW_TASK and CLEAR_TASK, which
        // clears every activity in the task, so HomeActivity ends up alone in it.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds the same path writeResponseBodyToDisk used, getExternalFilesDir(null) plus the
     * separator plus fileName, and offers it as an Excel file through a chooser; if the two paths
     * ever differ, the viewer gets a file that does not exist.
     */
    private void browseFolder(String fileName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(getExternalFilesDir(null) + File.separator + fileName));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri,"application/vnd.ms-excel");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(Intent.createChooser(intent, "Open Results"));
    }

    /**
     * Streams the body into the file in 4096-byte chunks; it returns true once everything is
     * flushed and false on any IOException.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File reportFile = new File(getExternalFilesDir(null) + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // A 10,000-byte body needs at least three reads; if each read fills the buffer,
                // they return 4096, 4096 and 1808 bytes, and then -1.
                byte[] fileReader = new byte[4096];

                // contentLength() is -1 when the server sends no length, so the progress log can
                // read "of -1"; the value is only logged and never ends the loop.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(reportFile);

                while (true) {
                    // read returns -1 at the end of the stream; any other count, possibly smaller
                    // than the buffer, is written exactly as read.
                    int read = inputStream.read(fileReader);
                    if (read == -1)
                        break;

                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Both streams are closed on every path; a close failure here escapes to the outer
                // catch and turns even a completed write into false.
                if (inputStream != null)
                    inputStream.close();

                if (outputStream != null)
                    outputStream.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The onward page is always added, and the return page only when type equals "return". The
        // adapter is attached before the pages are added, so notifyDataSetChanged makes the pager
        // pick up the final page count.
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        adapter.addFragment(new OnwardTicket());

        if (type.equals("return"))
            adapter.addFragment(new ReturnTicket());

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    /**
     * Posts the passenger array. On reply it dismisses progressDialog and sets pnr_no to TripCode
     * followed by the server's body, so progressDialog and pnr_no must be set up before the call,
     * and TripCode must already be assigned or the text starts with "null".
     */
    private void submitBookingDetails(JsonArray passengrs)
    {
        // BASIC level logs request and status lines only, not the passenger data.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<String> call = requestInterface.postPassengerDetails(passengrs);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                // onResponse runs for any HTTP status; response.toString() appends the response's
                // status details to the toast.
                Toast.makeText(PrintTicket.this, getString(R.string.booking_successfull) + TripCode + response.body() + response.toString(), Toast.LENGTH_SHORT).show();
                pnr_no.setText(TripCode + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(PrintTicket.this, getString(R.string.booking_failed) + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a fixed message to the phone number with "225" put in front, so "12345" becomes
     * "22512345"; both callbacks are empty, so success and failure are ignored.
     */
    private void sendMessage(String phone)
    {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonObject passObj = new JsonObject();
        passObj.addProperty("To","225" + phone);
        passObj.addProperty("Message", "Booking success test msg");

        final RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.postMessage(passObj);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Posts To, Message and Subject fields with fixed text to the email endpoint; as with
     * sendMessage, the outcome is ignored.
     */
    private void sendEmail(String email)
    {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JsonObject passObj = new JsonObject();
        passObj.addProperty("To", email);
        passObj.addProperty("Message", "Booking Successfull");
        passObj.addProperty("Subject", "EXAMPLE COACHES");

        final RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.postEmail(passObj);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Public static trip values shared with other classes; they last for the whole process, and
     * this class reads only TripCode.
     */
    public static String TripId;
    public static String amount;
    public static String start;
    public static String end;
    public static String start_date;
    public static String end_date;
    public static String start_time;
    public static String end_time;
    public static String TripCode;
    public static String bookedSeats;
}
