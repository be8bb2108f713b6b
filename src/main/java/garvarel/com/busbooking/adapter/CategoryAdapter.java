/*
 * Shows trip search results as cards in a RecyclerView, one card per TripResults entry, and opens
 * SeatpickerActivity with the chosen trip's details when a card is tapped. Each bind reads the
 * record at its position, splits long place names over two lines, trims dates to their date part,
 * counts available seats and converts the fare for display. The click listener builds a Bundle
 * from the same record, plus the onward_data, triptype and nop strings given to the constructor,
 * which the cards never show. It also reads HomeFragment.return_radio at click time, so that
 * static view must be set whenever a card can be tapped.
 */
package garvarel.com.busbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import garvarel.com.busbooking.Constants;
import garvarel.com.busbooking.HomeFragment;
import garvarel.com.busbooking.R;
import garvarel.com.busbooking.SeatpickerActivity;
import garvarel.com.busbooking.models.TripResults;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private ArrayList<TripResults> records = new ArrayList<>();
    private Context context;
    private String onward_data;
    private String triptype;
    private String nop;

    /**
     * Keeps the caller's list itself rather than a copy, so getItemCount and every bind see
     * whatever that list holds at the time.
     */
    public CategoryAdapter(ArrayList<TripResults> records, Context context, String onward_data, String triptype, String nop) {
        this.context = context;
        this.records = records;
        this.onward_data = onward_data;
        this.triptype = triptype;
        this.nop = nop;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The fade restarts on every bind, so rows that are recycled while scrolling fade in again
        // too.
        setFadeAnimation(holder.itemView);

        // All three typefaces are created from assets again on each bind.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "raleway.ttf");
        Typeface tf_reg = Typeface.createFromAsset(context.getAssets(), "raleway_reg.ttf");
        Typeface tf_thin = Typeface.createFromAsset(context.getAssets(), "raleway_thin.ttf");

        final String start = records.get(position).getTravelFrom();
        final String end = records.get(position).getTravelTo();
        final String available_seats = records.get(position).getTripSeatsAvailableNumber();
        // Each comma-separated piece counts as one free seat below, e.g. "12,13,14" splits into
        // three entries.
        final String[] arraySeats = records.get(position).getTripSeatsAvailableNumber().split(",");
        String bus_image = records.get(position).getBusLogo();
        String amenities = records.get(position).getBusAminities();
        String start_date = records.get(position).getTravelDate();
        // Splitting on "T" leaves the date in element 0 for a value like yyyy-MM-ddTHH:mm:ss; a
        // value with no "T" stays whole in element 0. getTravelDate and getReturnDate must not be
        // null here.
        final String[] formated_start = start_date.split("T");
        String end_date = records.get(position).getReturnDate();
        final String[] formated_end = end_date.split("T");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            sdf.parse(start_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Captured here so the click listener can pass the booked seat list on without reading the
        // record again.
        final String selectedSeats = records.get(position).getTripSeatsBookedNumber();

        holder.bus_name.setTypeface(tf);
        holder.start.setTypeface(tf);
        holder.start_date.setTypeface(tf);
        holder.start_time.setTypeface(tf);
        holder.end.setTypeface(tf);
        holder.end_date.setTypeface(tf);
        holder.end_time.setTypeface(tf);
        holder.amount.setTypeface(tf_reg);
        holder.amt_label.setTypeface(tf);
        holder.seats_available.setTypeface(tf);
        holder.tot_time.setTypeface(tf);
        holder.amenity_label.setTypeface(tf);

        // Picasso fetches the logo asynchronously, using a URL made by appending the record's logo
        // file name to a fixed image path.
        Picasso.get()
                .load("https://busoperator.example/images/" + bus_image)
                .into(holder.bus_image_logo);

        // A name longer than 10 characters is cut in half over two lines, e.g.
        // "Thiruvananthapuram" (18 characters) shows "Thiruvana" then "nthapuram"; a name of
        // exactly 10 stays on one line.
        if(start.length() > 10) {
            String str1 = start.substring(0, start.length()/2);
            String str2 = start.substring(start.length()/2);
            holder.start.setText(str1 + "\n" + str2);
        }
        else {
            holder.start.setText(records.get(position).getTravelFrom());
        }

        // The destination follows the same rule: longer than 10 characters is split at length/2.
        if(end.length() > 10) {
            String str1 = end.substring(0, end.length()/2);
            String str2 = end.substring(end.length()/2);
            holder.end.setText(str1 + "\n" + str2);
        }
        else {
            holder.end.setText(records.get(position).getTravelTo());
        }

        holder.start_date.setText(formated_start[0]);
        holder.end_date.setText(formated_end[0]);
        holder.start_time.setText(records.get(position).getStartTime());
        holder.end_time.setText(records.get(position).getEndTime());
        holder.bus_name.setText(records.get(position).getClassofService());
        holder.tot_time.setText(records.get(position).getTotalTravelTime());
        holder.amenity_item.setText(amenities);

        // "0" is handled on its own because splitting "0" on commas gives one element, which would
        // show a count of 1.
        if(available_seats.equals("0")){
            holder.seats_available.setText(context.getString(R.string.seats_available) + available_seats);
        }
        else {
            // Otherwise the shown count is the number of comma-separated seat numbers, not the raw
            // string.
            int size = arraySeats.length;
            holder.seats_available.setText(context.getString(R.string.seats_available) + size);
        }

        final Integer amt = records.get(position).getFareBetweenStations();
        // Only the displayed amount is multiplied by Constants.exchange_rate; the "amount" extra
        // below carries the unconverted fare.
        holder.amount.setText(Constants.currencySymbol() + " " + amt*Constants.exchange_rate);

        // The listener reads records at the position captured during this bind, and it rebuilds
        // every value from that record at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("start", records.get(position).getTravelFrom());
                bundle.putString("nop", nop);
                bundle.putString("end", records.get(position).getTravelTo());
                bundle.putString("start_date", formated_start[0]);
                bundle.putString("end_date", formated_end[0]);
                bundle.putString("start_time", records.get(position).getStartTime());
                bundle.putString("end_time", records.get(position).getEndTime());
                bundle.putString("route_id", String.valueOf(records.get(position).getRouteId()));
                bundle.putString("route_name", String.valueOf(records.get(position).getRouteName()));
                bundle.putString("classofService", records.get(position).getClassofService());
                bundle.putString("TripCode", records.get(position).getTripCode());
                bundle.putString("TripId", String.valueOf(records.get(position).getTripId()));
                bundle.putString("amount", String.valueOf(records.get(position).getFareBetweenStations()));
                bundle.putString("selectedSeats", selectedSeats);
                bundle.putString("onward_data", onward_data);
                bundle.putString("triptype", triptype);
                bundle.putString("busType", String.valueOf(records.get(position).getBusTypeId()));
                // Whether the return option is checked is read from the static HomeFragment view
                // when the card is tapped, not when it was bound.
                bundle.putBoolean("isChecked", HomeFragment.return_radio.isChecked());
                Intent intent;

                // An origin of exactly "Calicut" sends type "item#"; every other origin,
                // "Ernakulam" included, sends "item$". All three branches attach the same bundle
                // and start SeatpickerActivity.
                if (records.get(position).getTravelFrom().equals("Calicut")) {
                    intent = new Intent(context, SeatpickerActivity.class);
                    intent.putExtra("type", "item#");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (records.get(position).getTravelFrom().equals("Ernakulam")) {
                    intent = new Intent(context, SeatpickerActivity.class);
                    intent.putExtra("type", "item$");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, SeatpickerActivity.class);
                    intent.putExtra("type", "item$");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });
    }

    private Date oneDayBefore(Date input) {
        //minus one day from current time
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Fades the view from fully transparent to fully opaque over 500 ms.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binds only set text, fonts and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView start, end, bus_name;
        private TextView start_time, end_time;
        private TextView start_date, end_date;
        private TextView amt_label, amount;
        private TextView seats_available, tot_time, amenity_item, amenity_label;
        private ImageView bus_image_logo;

        public ViewHolder(View itemView) {
            super(itemView);

            bus_name = (TextView) itemView.findViewById(R.id.bus_name);
            start = (TextView) itemView.findViewById(R.id.start_loc);
            start_time = (TextView) itemView.findViewById(R.id.start_time);
            start_date = (TextView) itemView.findViewById(R.id.start_date);
            end = (TextView) itemView.findViewById(R.id.end_loc);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            end_date = (TextView) itemView.findViewById(R.id.end_date);
            amt_label = (TextView) itemView.findViewById(R.id.label_amt);
            amount = (TextView) itemView.findViewById(R.id.amount);
            seats_available = (TextView) itemView.findViewById(R.id.seats_available);
            tot_time = (TextView) itemView.findViewById(R.id.tot_time);
            amenity_label = (TextView) itemView.findViewById(R.id.amenity_label);
            amenity_item = (TextView) itemView.findViewById(R.id.amenity_item);

            bus_image_logo = (ImageView) itemView.findViewById(R.id.bus_image_logo);
        }
    }
}
