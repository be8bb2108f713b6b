/*
 * Shows a list of CoPassenger records in a RecyclerView, one row per record with seat, name,
 * gender and age. onCreateViewHolder inflates a row, and its ViewHolder finds the four text views
 * once. onBindViewHolder then fills those views from the record at the given position, choosing
 * between real values and "na". The list given to the constructor is kept by reference, so
 * getItemCount and binding read its current contents.
 */
package garvarel.com.busbooking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import garvarel.com.busbooking.HistoryInteraction;
import garvarel.com.busbooking.R;
import garvarel.com.busbooking.models.CoPassenger;

public class PassengerListAdapter extends RecyclerView.Adapter<PassengerListAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list.
     */
    private ArrayList<CoPassenger> records = new ArrayList<>();
    private HistoryInteraction historyInteraction;
    /**
     * Needed in onBindViewHolder to open font files from the app's assets.
     */
    private Context context;


    /**
     * Holds one row's four text views so that binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView passenger_name, passenger_gender, passenger_age, passenger_seat;

        public ViewHolder(View view) {
            super(view);
            passenger_name = (TextView) view.findViewById(R.id.passenger_name);
            passenger_gender = (TextView) view.findViewById(R.id.passenger_gender);
            passenger_age = (TextView) view.findViewById(R.id.passenger_age);
            passenger_seat = (TextView) view.findViewById(R.id.passenger_seat);
        }
    }


    public PassengerListAdapter(ArrayList<CoPassenger> records, Context context) {
        this.context = context;
        this.records = records;
    }

    @Override
    public PassengerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.passenger_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PassengerListAdapter.ViewHolder holder, final int position) {
        // Each bind opens these three font files from the assets; createFromAsset throws if a file
        // is missing.
        final Typeface tf = Typeface.createFromAsset(context.getAssets(), "raleway.ttf");
        final Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "raleway_reg.ttf");
        final Typeface tf2 = Typeface.createFromAsset(context.getAssets(), "raleway_thin.ttf");

        // The seat number must not be null, as contains is called on it; "4,5" splits into
        // ["4","5"] and the row shows "4".
        String seat_number = records.get(position).getSeatNumber();
        String coPassengerName = records.get(position).getCoPassengerName();
        // Only the first of several comma-separated seats is shown
        if(seat_number.contains(",")) {
            String[] ss = records.get(position).getSeatNumber().split(",");
            holder.passenger_seat.setText(ss[0]);
        } else
            holder.passenger_seat.setText(records.get(position).getSeatNumber());

        // A null name shows "na" like a placeholder, so a reused holder shows nothing it showed last.
        if(coPassengerName != null) {
            // Names "1" to "6" are placeholders without real passenger details
            if(coPassengerName.equals("1") || coPassengerName.equals("2") || coPassengerName.equals("3") || coPassengerName.equals("4") || coPassengerName.equals("5") || coPassengerName.equals("6")) {
                holder.passenger_name.setText("na");
                holder.passenger_gender.setText("na");
                holder.passenger_age.setText("na");
            } else {
                holder.passenger_name.setText(coPassengerName);
                holder.passenger_gender.setText(records.get(position).getCoPassengerGender());
                // Age must be non-null for a named passenger, since toString is called on it.
                holder.passenger_age.setText(records.get(position).getCoPassengerAge().toString());
            }
        } else {
            holder.passenger_name.setText("na");
            holder.passenger_gender.setText("na");
            holder.passenger_age.setText("na");
        }


        // Setting a listener on each bind replaces the one a recycled row held.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        // This is the size of the caller's list, so changes to it appear only after the adapter is
        // notified.
        return records.size();
    }
}
