package garvarel.com.busbooking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.function.BooleanSupplier;

import bookingserver.BookingServer;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh booking server stand-in on loopback, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BookingServer server;

    @Before
    public void startServer() throws Exception {
        // Android installs the content providers of the app's manifest; Robolectric leaves that out.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The framework's clock (DateUtils.isToday reads it) starts at the real time, as on a device.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // What OkHttp's logging interceptors write is kept for the tests, not printed.
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.setUseParentHandlers(false);
        for (Handler old : okhttp.getHandlers()) {
            okhttp.removeHandler(old);
        }
        okhttp.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.append(record.getMessage()).append('\n');
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        server = new BookingServer(0).start();
        Constants.baseUrl = server.url();
        Constants.user = null;
        Constants.user_id = 4;
    }

    @After
    public void stopServer() {
        // Closes the screens a test opened, as leaving the app would.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        server.stop();
        if (proxy != null) {
            proxy.stop(0);
        }
    }

    /** The lines the app's HTTP clients logged. */
    protected final StringBuffer logged = new StringBuffer();

    private HttpServer proxy;

    /**
     * Points the app at a proxy to the server that holds back, by 1.5 s, each request whose path
     * and query start with the given text, so that its answer comes last.
     */
    void holdBack(String request) throws IOException {
        holdBack(request, 0);
    }

    /** As holdBack, then answers those requests with that status instead of the server's answer, if not 0. */
    void holdBack(String request, int status) throws IOException {
        if (proxy != null) {
            proxy.stop(0);
        }
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString().substring(1);
            if (path.startsWith(request)) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (status != 0) {
                    exchange.sendResponseHeaders(status, -1);
                    exchange.close();
                    return;
                }
            }
            byte[] body = exchange.getRequestBody().readAllBytes();
            String method = exchange.getRequestMethod();
            try (Response answer = http.newCall(request(method, path, method.equals("GET") ? null : body)).execute()) {
                byte[] out = answer.body().bytes();
                exchange.getResponseHeaders().set("Content-Type", answer.header("Content-Type", "text/plain"));
                exchange.sendResponseHeaders(answer.code(), out.length == 0 ? -1 : out.length);
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        proxy.start();
        Constants.baseUrl = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
    }

    private final OkHttpClient http = new OkHttpClient();

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The controller of a screen that next() opened. */
    static ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new AssertionError("not opened by next(): " + screen);
    }

    /** Leaves a screen that next() opened, as the system does once it has finished. */
    static void leave(Activity screen) {
        ActivityController<?> controller = controller(screen);
        opened.remove(controller);
        controller.pause().stop().destroy();
    }

    /** Lets the answers still on their way land (a second and a half). */
    static void settle() throws InterruptedException {
        long settled = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > settled);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    /** Signs in through MainActivity and opens the HomeActivity it starts. */
    static HomeActivity home(String user, String password) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.uname)).setText(user);
        ((EditText) main.findViewById(R.id.password)).setText(password);
        main.findViewById(R.id.login).performClick();
        waitUntil(main::isFinishing);
        HomeActivity home = next(main, HomeActivity.class);
        waitUntil(() -> home.findViewById(R.id.starting) != null);
        return home;
    }

    /** A request to the server; without a body it is a GET. */
    private Request request(String method, String path, byte[] json) {
        Request.Builder request = new Request.Builder().url(server.url() + path);
        if (json != null) {
            request.method(method, RequestBody.create(MediaType.get("application/json"), json));
        }
        return request.build();
    }

    /** Calls the server as another client would. */
    String call(String method, String path, String json) {
        try {
            return http.newCall(request(method, path, json == null ? null : json.getBytes(StandardCharsets.UTF_8))).execute().body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The first trip from one stop to the other that many days ahead, as the server lists it. */
    JsonObject trip(String from, String to, int days) throws Exception {
        return JsonParser.parseString(call("GET", "Api/PassengerBooking?TravelFrom=" + from + "&TravelTo=" + to
                + "&NoOfPassenger=1&TravelDate=" + daysAhead(days), null)).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** Another device holds seats on a trip. */
    void holdElsewhere(JsonObject trip, String seats, String selection) throws Exception {
        JsonObject hold = new JsonObject();
        hold.add("TravelFrom", trip.get("TravelFrom"));
        hold.add("TravelTo", trip.get("TravelTo"));
        hold.add("TripId", trip.get("TripId"));
        hold.addProperty("TempSeatNos", seats);
        hold.addProperty("SeatSelection", selection);
        hold.addProperty("MacAddress", "other-device");
        call("POST", "Api/TemporarySeat", hold.toString());
    }

    /** Books seats on the first trip for the user, as OnwardTicket posts a booking, and returns its PNR. */
    String book(int userId, String from, String to, int days, String seats, JsonArray coPassengers) throws Exception {
        JsonObject trip = trip(from, to, days);
        JsonObject record = new JsonObject();
        for (String key : new String[]{"TripId", "TripCode", "TravelFrom", "TravelTo", "StartTime", "EndTime", "ClassofService"}) {
            record.add(key, trip.get(key));
        }
        record.addProperty("AllocatedSeatNo", seats);
        record.addProperty("NoOfPassenger", seats.split(",").length);
        record.addProperty("PassengerName", "Lead");
        record.addProperty("PassengerGender", "Female");
        record.addProperty("PassengerAge", "40");
        record.add("CoPassengers", coPassengers);
        record.addProperty("FarePaid", 4000.0 * seats.split(",").length);
        record.addProperty("CurrencyName", "XOF");
        record.addProperty("CreatedUser", userId);
        JsonArray body = new JsonArray();
        body.add(record);
        return trip.get("TripCode").getAsString() + call("POST", "api/Passenger", body.toString()).replace("\"", "");
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /** Runs the main looper, where Retrofit answers, 50 ms of app time a step, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            Thread.sleep(20);
        }
    }
}
