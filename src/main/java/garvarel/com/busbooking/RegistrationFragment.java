/*
 * Collects a new user's registration details, checks them on screen and sends them to the server
 * as a JSON object. onCreateView inflates the form, keeps references to its seven text fields and
 * wires the sign-up button. The click handler marks each empty or invalid field with an error and
 * calls submitMember only when every field is filled and the two passwords match. submitMember
 * shows the progress dialog and posts the data through a Retrofit RequestInterface. Its callback
 * hides the dialog, reports the outcome in a toast and, on success, removes the fragment shown in
 * the activity's fragment container.
 */
package garvarel.com.busbooking;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RegistrationFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RegistrationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegistrationFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Log tag used when the server answers the sign-up with a non-200 status.
     */
    private String TAG = "REGISTRATION";

    private String mParam1;
    private String mParam2;
    /**
     * Form fields bound in onCreateView; they stay null until that runs, so the click handler and
     * submitMember rely on the view having been created.
     */
    private TextView name, uname, password, c_password, address, email, phone;
    private Button signup;
    /**
     * Created with each new view in onCreateView, shown by submitMember and dismissed by either
     * callback.
     */
    private ProgressDialog progressDialog;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached to its host.
     */
    private OnFragmentInteractionListener mListener;

    public RegistrationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RegistrationFragment.
     */
    public static RegistrationFragment newInstance(String param1, String param2) {
        // The values go into a Bundle rather than fields so the framework can restore them when it
        // recreates the fragment; onCreate reads them back.
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment was built with the public constructor instead
        // of newInstance, which leaves both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        progressDialog = new ProgressDialog(getActivity());
        name = (TextView) rootView.findViewById(R.id.name);
        uname = (TextView) rootView.findViewById(R.id.uname);
        password = (TextView) rootView.findViewById(R.id.password);
        c_password = (TextView) rootView.findViewById(R.id.c_password);
        address = (TextView) rootView.findViewById(R.id.address);
        email = (TextView) rootView.findViewById(R.id.email);
        phone = (TextView) rootView.findViewById(R.id.phone);
        signup = (Button) rootView.findViewById(R.id.signup);

        // Every check runs on each click, so all empty fields are flagged at once. The exception
        // is a password that fails the pattern: it returns early and leaves the later fields
        // unflagged for that click.
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(name.getText())) {
                    name.setError(getString(R.string.reg_name_error_msg));
                }
                if (TextUtils.isEmpty(uname.getText())) {
                    uname.setError(getString(R.string.reg_username_error_msg));
                }
                if (TextUtils.isEmpty(password.getText())) {
                    password.setError(getString(R.string.reg_password_error_msg));
                } else if (!password.getText().toString().matches("^(?=.*\\d)(?=.*[a-zA-Z])(.{6,20})$")) {
                    // The pattern needs at least one digit, at least one letter and a length of 6
                    // to 20. For example, abc123 passes, while abcdef (no digit) and ab1 (too
                    // short) fail.
                    password.setError(getString(R.string.password_validation_regex));
                    return;
                }
                if (TextUtils.isEmpty(c_password.getText())) {
                    c_password.setError(getString(R.string.reg_password_confirm_error_msg));
                } else if (!password.getText().toString().equals(c_password.getText().toString())) {
                    // A mismatch marks both fields but does not return; the final check below
                    // repeats the comparison and skips the submission.
                    password.setError(getString(R.string.reg_password_mismatch_error_msg));
                    c_password.setError(getString(R.string.reg_password_mismatch_error_msg));
                }

                if (TextUtils.isEmpty(address.getText())) {
                    address.setError(getString(R.string.reg_address_error_msg));
                }
                if (TextUtils.isEmpty(email.getText())) {
                    email.setError(getString(R.string.reg_email_error_msg));
                }
                if (TextUtils.isEmpty(phone.getText())) {
                    phone.setError(getString(R.string.reg_phone_error_msg));
                }

                // Submission needs all seven fields to be non-empty. The pattern is not checked
                // again here because a failing password has already returned above.
                if (!TextUtils.isEmpty(name.getText()) && !TextUtils.isEmpty(uname.getText()) &&
                        !TextUtils.isEmpty(password.getText()) && !TextUtils.isEmpty(c_password.getText()) &&
                        !TextUtils.isEmpty(address.getText()) && !TextUtils.isEmpty(email.getText()) && !TextUtils.isEmpty(phone.getText())) {
                    // When the passwords differ, nothing is sent and no toast appears; only the
                    // field errors set above tell the user why.
                    if (password.getText().toString().equals(c_password.getText().toString()))
                        submitMember(name.getText().toString(), uname.getText().toString(), password.getText().toString(), c_password.getText().toString(), address.getText().toString(), email.getText().toString(), phone.getText().toString());
                } else {
                    Toast.makeText(getActivity(), getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on every call and enqueues the request
     * asynchronously, so the click returns at once and the outcome arrives later in the Callback
     * below.
     */
    private void submitMember(String name, String uname, String password, String cpassword, String address, String email, String phone) {
        progressDialog.show();

        // Connect and read each time out after 100 seconds, and the timeout is then delivered to
        // onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(100L, TimeUnit.SECONDS)
                .readTimeout(100L, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // These property names are the keys of the posted JSON. The confirmation password is
        // compared locally and is not one of them.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Name",name);
        jsonObject.addProperty("UserName",uname);
        jsonObject.addProperty("UserPassword",password);
        jsonObject.addProperty("Address",address);
        jsonObject.addProperty("EmailId",email);
        jsonObject.addProperty("MobileNumber",phone);
        RequestInterface request = retrofit.create(RequestInterface.class);
        request.signupPost(jsonObject).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // An answer that comes after the user left or turned this screen is dropped.
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Only status 200 counts as success. Any other code, including another 2xx such as
                // 201, takes the error branch and logs the response.
                if(response.code()==200){
                    Toast.makeText(getActivity(), "Registered Successfully", Toast.LENGTH_SHORT).show();
                    // Removes whichever fragment currently sits in fragment_container, which
                    // closes the form when this fragment is the one shown there.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container)).commit();
                } else{
                    Toast.makeText(getActivity(), R.string.oops, Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onResponse: SignUp"+response.toString() );
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (!isAdded()) return;
                progressDialog.dismiss();
                // Network errors and timeouts arrive here rather than in onResponse, and the
                // throwable's message is shown as it is.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Forwards a Uri to the host through the listener; it does nothing while detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the listener, so mListener is never null
        // while the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding on to an activity it has left.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
