/*
 * Handles the signed-out entry screen. Sign-in first checks that both fields are filled, then
 * posts the name and password as a JSON object. A non-empty array in the answer counts as success:
 * its first element goes to the private preferences and Constants, HomeActivity starts and this
 * screen finishes. Guest mode writes a fixed user to the same preferences without any request.
 * Sign-up adds a RegistrationFragment to the container, and password reset opens its own screen.
 */
package garvarel.com.busbooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen for a user who is not signed in: sign in, go on as a guest, sign up, or reset the
 * password.
 */
public class MainActivity extends AppCompatActivity implements RegistrationFragment.OnFragmentInteractionListener {

    /**
     * Set once in onCreate and read on each sign-in tap.
     */
    private EditText uname, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        uname = (EditText) findViewById(R.id.uname);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.guest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest books without an account: user id 4 is the app's default user.
                getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                        .putString("user_role", "guest")
                        .putString("user_id", "4")
                        .remove("user")
                        .commit();
                // Unlike a successful sign-in, the guest path does not finish this activity, so
                // back from home returns here.
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
            }
        });
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds a new form to fragment_container, with no back-stack entry.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, new RegistrationFragment())
                        .commit();
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PasswordReset.class));
            }
        });
    }

    private void signIn() {
        // TextUtils.isEmpty only checks for null or length zero, so a field holding just spaces
        // counts as filled.
        if (TextUtils.isEmpty(uname.getText()) || TextUtils.isEmpty(password.getText())) {
            Toast.makeText(this, R.string.fill_all_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        JsonObject credentials = new JsonObject();
        // UserName and UserPassword are the JSON keys the login call sends.
        credentials.addProperty("UserName", uname.getText().toString());
        credentials.addProperty("UserPassword", password.getText().toString());
        RetrofitSingleton.getInstance().getVoyageApiService().login(credentials).enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // An error status, a missing body and an empty array all end as a failed sign-in;
                // when the array holds several users, only the first is used.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    storeUser(response.body().get(0).getAsJsonObject());
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    // finish takes the sign-in screen off the stack, so back from home does not
                    // return to it.
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // Network or conversion failures get the generic message and leave the form as
                // typed.
                Toast.makeText(MainActivity.this, R.string.oops, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the user under the keys the other screens read.
     */
    private void storeUser(JsonObject user) {
        // Expects UserId, RoleIdName, RoleId, Name, EmailId and MobileNumber in the object: for a
        // missing key, get returns null and the getAsString call on it throws.
        SharedPreferences.Editor editor = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean("logged_in", true);
        // The whole object is kept as JSON under "user"; HomeActivity reads it back into
        // Constants.user.
        editor.putString("user", user.toString());
        // Ids are stored as strings, which is why HomeActivity parses user_id back to an int.
        editor.putString("user_id", user.get("UserId").getAsString());
        editor.putString("user_role", user.get("RoleIdName").getAsString());
        editor.putString("role_id", user.get("RoleId").getAsString());
        editor.putString("user_name", user.get("Name").getAsString());
        editor.putString("user_email", user.get("EmailId").getAsString());
        editor.putString("user_phone", user.get("MobileNumber").getAsString());
        // commit writes before HomeActivity starts, so its onCreate reads the new values.
        editor.commit();
        Constants.user = user.toString();
        // Constants mirror the stored user for the running process.
        Constants.user_id = user.get("UserId").getAsInt();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
