package garvarel.com.busbooking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.function.BooleanSupplier;

import bookingserver.BookingServer;
import com.squareup.picasso.PicassoProvider;
import okhttp3.OkHttpClient;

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
        Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.WARNING);
        server = new BookingServer(0).start();
        Constants.baseUrl = server.url();
        Constants.user = null;
        Constants.user_id = 4;
    }

    @After
    public void stopServer() {
        server.stop();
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
