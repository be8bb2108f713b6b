/*
 * Opens HomeActivity when the saved logged_in flag is true and MainActivity otherwise, then
 * finishes once that activity returns.
 */
package garvarel.com.busbooking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class RestartApp extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the flag is cleared before either activity starts.
        Constants.first_time = false;
        SharedPreferences prefs = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
        if (prefs.getBoolean("logged_in", false))
            startActivityForResult(new Intent(RestartApp.this, HomeActivity.class),0);
        else {
            startActivityForResult(new Intent(RestartApp.this, MainActivity.class),0);
        }

}

}
