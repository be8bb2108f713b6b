/*
 * Shows one editable passenger form per Passenger and pairs row i with seatID.get(i), so seatID
 * needs at least as many entries as records. Edits to name and date of birth, and gender choices,
 * are written straight into the Passenger at the bound position, and each bind also stores the
 * row's seat number. retrieveData returns the same list the caller passed in, now holding those
 * updates, so it reflects only rows that have been edited or bound.
 */
package garvarel.com.busbooking.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import garvarel.com.busbooking.R;
import garvarel.com.busbooking.models.Passenger;

public class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.ViewHolder> {

    private ArrayList<Passenger> records = new ArrayList<>();
    ArrayList<Integer> seatID = new ArrayList<>();

    private Context context;
    private ArrayList<EditText> passengerEditList = new ArrayList<>();
    private ArrayList<RadioGroup> passengerGenderRadio = new ArrayList<>();
    private int lastClicked = 0;
    private DatePickerDialog.OnDateSetListener date;
    private Calendar myCalendar;

    /**
     * Both lists are kept by reference, so edits are visible in the caller's Passenger objects and
     * seat ids must line up with them by index.
     */
    public PassengerAdapter(ArrayList<Passenger> records, ArrayList<Integer> seatID, Context context) {
        this.context = context;
        this.records = records;
        this.seatID = seatID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "raleway.ttf");
        Typeface tf_reg = Typeface.createFromAsset(context.getAssets(), "raleway_reg.ttf");
        Typeface tf_thin = Typeface.createFromAsset(context.getAssets(), "raleway_thin.ttf");

        // Each edit is stored as it happens into the passenger at this bind's position. A reused
        // row first drops the watchers of its last bind, so no other passenger is written.
        holder.passenger_name.removeTextChangedListener(holder.nameWatcher);
        holder.passenger_dob.removeTextChangedListener(holder.dobWatcher);
        holder.passenger_name.addTextChangedListener(holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                records.get(position).setPassengerName(editable.toString());
            }
        });

        // The date of birth is stored exactly as typed, with no parsing or check.
        holder.passenger_dob.addTextChangedListener(holder.dobWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                records.get(position).setPassengerDOB(editable.toString());
            }
        });

        // Setting a listener replaces the one from the previous bind, so only the current
        // position's passenger is updated.
        holder.passengerGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton rb = (RadioButton) radioGroup.findViewById(checkedId);
                // The gender stored is the checked button's visible label.
                if (rb.isChecked()) {
                    records.get(position).setPassengerGender(rb.getText().toString());
                }
            }
        });

        // The label shows the seat string resource followed by the seat id.
        holder.seat_num.setText(context.getString(R.string.seat) + seatID.get(position).toString());
        // The seat is written at bind time, so a passenger whose row has never been bound has no
        // seat set by this adapter.
        records.get(position).setPassengerSeat(seatID.get(position).toString());
    }

    /**
     * Returns the live list the adapter edits, not a snapshot.
     */
    public ArrayList<Passenger> retrieveData() {
        return records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private EditText passenger_name, passenger_dob;
        private TextView seat_num;
        private LinearLayout passenger;
        private RadioGroup passengerGender;
        /**
         * Kept on the holder so the next bind of this row can remove them before adding its own.
         */
        private TextWatcher nameWatcher, dobWatcher;

        public ViewHolder(View itemView) {
            super(itemView);

            passengerGender = (RadioGroup) itemView.findViewById(R.id.passenger_gender);

            passenger_name = (EditText) itemView.findViewById(R.id.passenger_name);
            passenger_dob = (EditText) itemView.findViewById(R.id.passenger_dob);

            seat_num = (TextView) itemView.findViewById(R.id.seat_num);
        }
    }
}
