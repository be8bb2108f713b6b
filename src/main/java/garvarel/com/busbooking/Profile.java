/*
 * Shows the signed-in user's profile in editable fields and sends edits back to the server.
 * onCreate reads the stored user id from shared preferences, binds the five text fields and the
 * progress bar, then starts an asynchronous fetch that fills the fields. updateProfile takes a
 * View, the signature of a layout click handler. It checks that no field is empty, posts every
 * field as JSON, and on success saves name and email into the same preferences and opens the home
 * screen. Each request hides the progress bar when it ends and shows the same error toast on any
 * non-success response or failure.
 */
package garvarel.com.busbooking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.List;

import garvarel.com.busbooking.models.UserProfile;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Profile extends AppCompatActivity {

    private String TAG = "Profile";
    EditText name, username, address, email, phone;
    /**
     * Kept as text and converted with Integer.parseInt before each request, both for the fetch and
     * for the update.
     */
    String userID = "";
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        getSupportActionBar().setTitle(R.string.update_profile);

        SharedPreferences shared = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing "user_id" key yields null here rather than a default id.
        userID = (shared.getString("user_id", null));

        name = (EditText) findViewById(R.id.name);
        username = (EditText) findViewById(R.id.uname);
        address = (EditText) findViewById(R.id.address);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Runs on every creation of the activity, so the fields are refilled from the server each
        // time this screen is built.
        getProfileData();
    }

    private void getProfileData() {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.baseUrl)
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        // Retrofit on Android runs these callbacks on the main thread, so they can touch the views
        // directly.
        requestInterface.getProfileData(Integer.parseInt(userID)).enqueue(new retrofit2.Callback<List<UserProfile>>() {
            @Override
            public void onResponse(Call<List<UserProfile>> call, Response<List<UserProfile>> response) {

                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "onResponse: updateProfile" + response);
                if (response.isSuccessful()) {
                    // The server answers with a list; only its first element is used to fill the
                    // fields.
                    UserProfile userProfile = response.body().get(0);
                    name.setText(userProfile.getName());
                    username.setText(userProfile.getUserName());
                    email.setText(userProfile.getEmailId());
                    address.setText(userProfile.getAddress());
                    phone.setText(userProfile.getMobileNumber());
                } else {
                    Toast.makeText(Profile.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<UserProfile>> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: updateProfile", t);
                Toast.makeText(Profile.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
            }
        });


    }

    public void updateProfile(View view) {
        // isValid shows its own toast, so returning here needs no further feedback. The progress
        // bar only appears once a request will actually be sent.
        if (!isValid()) return;
        progressBar.setVisibility(View.VISIBLE);

        JsonObject postData = new JsonObject();
        // The id is sent both as the call's first argument and inside the body. UserStatus is
        // fixed at 1 on every update.
        postData.addProperty("UserId", Integer.parseInt(userID));
        postData.addProperty("UserName", username.getText().toString());
        postData.addProperty("Name", name.getText().toString());
        postData.addProperty("Address", address.getText().toString());
        postData.addProperty("EmailId", email.getText().toString());
        postData.addProperty("MobileNumber", phone.getText().toString());
        postData.addProperty("UserStatus", 1);

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.baseUrl)
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.updateProfile(Integer.parseInt(userID), postData).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "onResponse: updateProfile" + response);
                if (response.isSuccessful()) {
                    // Rechecked because the fields can be edited while the request is in flight.
                    // Only non-empty values overwrite the cached name and email.
                    if (!TextUtils.isEmpty(name.getText()) && !TextUtils.isEmpty(email.getText())) {
                        SharedPreferences.Editor editor = getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE).edit();
                        editor.putString("user_name", name.getText().toString());
                        editor.putString("user_email", email.getText().toString());
                        // commit writes synchronously before the home screen starts, so it reads
                        // the new values.
                        editor.commit();
                    }
                    Toast.makeText(Profile.this, getString(R.string.profile_updated), Toast.LENGTH_LONG).show();
                    // Starts HomeActivity without finishing this one, so this activity stays in
                    // the back stack.
                    startActivity(new Intent(Profile.this, HomeActivity.class));
                } else {
                    Toast.makeText(Profile.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "onFailure: updateProfile", t);
                Toast.makeText(Profile.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns false and shows the fill_all_fields toast if any of the five fields is empty. Text
     * of only spaces passes, since TextUtils.isEmpty checks only for null or zero length.
     */
    private boolean isValid() {

        if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(username.getText()) || TextUtils.isEmpty(address.getText()) || TextUtils.isEmpty(email.getText()) || TextUtils.isEmpty(phone.getText())) {
            Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
