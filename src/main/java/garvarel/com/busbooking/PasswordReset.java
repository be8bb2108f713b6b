/*
 * Resets a user's password in two network steps. resetPassword looks up the typed user name
 * through getUser, then sends the first matching user's EmailId, Name and UniqueId to the reset
 * call. The progress bar appears when the lookup starts and is hidden on every ending: an error
 * response, an empty result, a network failure, or the reset answer. A Success answer opens a
 * dialog saying a reset email was sent, and every other outcome shows the same error toast.
 */
package garvarel.com.busbooking;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PasswordReset extends AppCompatActivity {

    /**
     * Set in onCreate and read by resetPassword when the user asks for a reset.
     */
    private EditText email;
    private ProgressBar progressBar;
    String TAG = "PasswordReset";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        // getSupportActionBar returns a bar only when the activity's theme provides one.
        getSupportActionBar().setTitle(R.string.reset_password);

        email = (EditText) findViewById(R.id.email);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * Only an empty field is rejected; any other text is sent as the user name without further
     * checks.
     */
    public void resetPassword(final View view) {
        if (TextUtils.isEmpty(email.getText())) {
            Toast.makeText(PasswordReset.this, R.string.enter_valid_data, Toast.LENGTH_LONG).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Uses the Gson converter because the lookup answers with a JSON array.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RequestInterface requestInterface = retrofit.create(RequestInterface.class);

            JsonObject object = new JsonObject();
            object.addProperty("UserName", email.getText().toString());
            Call<JsonArray> getUser = requestInterface.getUser(object);
            getUser.enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(@NonNull Call<JsonArray> call, @NonNull Response<JsonArray> response) {
                    Log.d(TAG, "onResponse: getUser " + response);
                    if (!response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PasswordReset.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
                    } else {
                        // An empty result means no account has that user name.
                        if (response.body().size() > 0) {
                            // When the lookup returns several users, only the first is used.
                            JsonObject user = (JsonObject) response.body().get(0);
                            sendPasswordResetEmail(user);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(PasswordReset.this, getString(R.string.no_results_found), Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonArray> call, @NonNull Throwable t) {
                    Log.e(TAG, "onFailure: getUser ", t);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PasswordReset.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void sendPasswordResetEmail(JsonObject user_data) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        // The scalars converter lets the reset answer be read as a plain String rather than parsed
        // as JSON.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        // toString on a JSON string keeps its quotes, so each value has them removed: "x" with
        // quotes becomes x. If the user object lacks any of these three keys, get returns null and
        // this line throws.
        Call<String> password = requestInterface.resetPassword(user_data.get("EmailId").toString().replaceAll("\"", ""),
                user_data.get("Name").toString().replaceAll("\"", ""),
                user_data.get("UniqueId").toString().replaceAll("\"", ""));

        password.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                Log.d(TAG, "onResponse: sendResetPassword " + response.body());
                // The bar is hidden before the answer is checked, so it goes away for success and
                // error alike.
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    Toast.makeText(PasswordReset.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
                } else {
                    // With quotes stripped, both Success and "Success" match. Any other body shows
                    // the error toast and leaves the user on this screen.
                    String body = response.body().replaceAll("\"", "");
                    switch (body) {
                        case "Success":
                            // The positive button's handler is empty, so Ok adds no action of its
                            // own and the user stays on this screen.
                            new MaterialStyledDialog.Builder(PasswordReset.this)
                                    .setTitle("Password Reset")
                                    .setDescription("We've just sent you an email to reset your password")
                                    .setIcon(R.drawable.ic_launcher_round)
                                    .setHeaderDrawable(R.drawable.background)
                                    .setPositiveText("Ok")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        }
                                    })
                                    .show();
                            break;
                        default:
                            Toast.makeText(PasswordReset.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network failure logs, hides the bar and shows the error toast.
                Log.e(TAG, "onFailure: resetPassword", t);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PasswordReset.this, getString(R.string.oops), Toast.LENGTH_LONG).show();
            }
        });
    }
}
