/*
 * Shows booked trips in an expandable list: each TripResults is a group whose header holds the
 * route and journey date, with one child holding the ticket details. The child offers a link that
 * opens HistoryItem for the booking id and a cancel action passed to HistoryInteraction. Every
 * view method reads trip_list, while mArrayList keeps the full list that the filter works from. A
 * non-empty filter query sorts trips by journey date into past or upcoming, and publishResults
 * swaps the result in as trip_list and refreshes the list.
 */
package garvarel.com.busbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import garvarel.com.busbooking.HistoryInteraction;
import garvarel.com.busbooking.HistoryItem;
import garvarel.com.busbooking.R;
import garvarel.com.busbooking.models.TripResults;

public class NewExpandable extends BaseExpandableListAdapter implements Filterable {

    private Context _context;
    private HistoryInteraction historyInteraction;
    private ArrayList<TripResults> trip_list;
    private ArrayList<TripResults> mArrayList = new ArrayList<>();
    private List<String> _listDataHeader;
    private List<String> _listDataIds;
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Both lists start as the same caller's list; trip_list only becomes a different list once a
     * filter with non-empty text is published.
     */
    public NewExpandable(Context context, ArrayList<TripResults> trip_list, HistoryInteraction historyInteraction) {
        this._context = context;
        this.historyInteraction = historyInteraction;
        this.trip_list = trip_list;
        this.mArrayList = trip_list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        // A new child row is inflated only when there is no recycled view to reuse, and with no
        // parent, so the layout's root parameters are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        // Every value comes from the group's record, because each group has exactly one child and
        // the child position isn't needed.
        final String ticket_no = trip_list.get(groupPosition).getBookingId();
        String start_text = trip_list.get(groupPosition).getTravelFrom();
        String txt_end = trip_list.get(groupPosition).getTravelTo();
        String start_time = trip_list.get(groupPosition).getStartTime();
        String location = trip_list.get(groupPosition).getTravelFrom();

        String date_time = trip_list.get(groupPosition).getCreatedDate();
        // Element 0 holds the date and element 1 the time, so getCreatedDate must contain a "T" or
        // t[1] below throws.
        String[] t = date_time.split("T");

        String departing = trip_list.get(groupPosition).getDateOfJourney();
        String[] d = departing.split("T");

        TextView ticket_no_view = (TextView) convertView.findViewById(R.id.ticket_no);
        TextView depart = (TextView) convertView.findViewById(R.id.start);
        TextView start_time_view = (TextView) convertView.findViewById(R.id.start_time);
        TextView start_date_view = (TextView) convertView.findViewById(R.id.start_date);
        TextView end_view = (TextView) convertView.findViewById(R.id.end);
        TextView end_date_view = (TextView) convertView.findViewById(R.id.end_date);
        TextView more = (TextView) convertView.findViewById(R.id.more_details);
        TextView time = (TextView) convertView.findViewById(R.id.full_time);
        TextView booked_on = (TextView) convertView.findViewById(R.id.booked_on);
        TextView lt = (TextView) convertView.findViewById(R.id.text_landmark);
        TextView cancel = (TextView) convertView.findViewById(R.id.cancel);

        depart.setText(start_text);
        start_time_view.setText(start_time);
        // The start and end date views both show the journey date part.
        start_date_view.setText(d[0]);
        end_date_view.setText(d[0]);
        end_view.setText(txt_end);
        ticket_no_view.setText(ticket_no);
        time.setText(d[0]);
        lt.setText(location);
        // Shown as the creation date, " at ", then the time part from the split above.
        booked_on.setText(t[0] + " at " + t[1]);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking id travels as the "search_pnr" extra, so HistoryItem can find this
                // booking.
                Intent returnIntent = new Intent(_context, HistoryItem.class);
                returnIntent.putExtra("search_pnr", ticket_no);
                _context.startActivity(returnIntent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the booking id is passed, so the caller decides how to cancel.
                historyInteraction.onCancelClicked(ticket_no);
            }
        });


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each trip always has one detail row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Produces a header such as "Calicut -> Ernakulam" from the group's origin and
        // destination.
        return trip_list.get(groupPosition).getTravelFrom() + " -> " + trip_list.get(groupPosition).getTravelTo();
    }

    @Override
    public int getGroupCount() {
        return trip_list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        int fare = trip_list.get(groupPosition).getFarePaid();
        String date = trip_list.get(groupPosition).getDateOfJourney();
        String[] d = date.split("T");

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        TextView total_fare = (TextView) convertView
                .findViewById(R.id.total_fare);
        // A null family with BOLD keeps the default family and makes the header bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        total_fare.setText(d[0]);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which point to different trips once the filter replaces
        // trip_list, so they can't be stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // This runs off the main thread, so the list the views read changes only in
                // publishResults.
                ArrayList<TripResults> results;
                // Empty text restores the full list from mArrayList.
                if (charSequence.toString().isEmpty()) {
                    results = mArrayList;
                } else {
                    ArrayList<TripResults> filteredList = new ArrayList<>();
                    for (TripResults trip : mArrayList) {

                        String datetime = trip.getDateOfJourney();
                        String[] t = datetime.split("T");

                        // Only the date part of the journey value is parsed, so a trip's date is
                        // midnight of its day.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            // This compares the CharSequence object with the String "past", so
                            // only a String equal to "past" picks this branch; any other non-empty
                            // text selects upcoming trips.
                            if (charSequence.equals("past")) {
                                Date temp_date = format.parse(t[0]);

                                // A trip dated today parses to midnight, which is before now, so
                                // the isToday test keeps it out of the past list.
                                if (temp_date.before(new Date()) && !DateUtils.isToday(temp_date.getTime())) {
                                    filteredList.add(trip);
                                }
                            }
                            else {
                                Date temp_date = format.parse(t[0]);
                                // Upcoming covers later dates and today itself, so each parsed
                                // trip lands in exactly one of the two lists.
                                if (temp_date.after(new Date()) || DateUtils.isToday(temp_date.getTime())) {
                                    filteredList.add(trip);
                                }
                            }
                        } catch (ParseException e) {
                            // A trip whose date won't parse is left out of both filtered lists but
                            // still shown when the text is empty.
                            e.printStackTrace();
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is swapped here on the main thread, then notifyDataSetChanged redraws
                // the group and child views from it.
                trip_list = (ArrayList<TripResults>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
