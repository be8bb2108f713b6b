/*
 * Dropdown adapter for an autocomplete field that shows route stops found by an outside search.
 * getFilter's performFiltering hands the typed text to SearchCallback.onSearchCalled and returns
 * whatever list the SearchInterface callback last stored in dest. publishResults then swaps that
 * list into resultList, which backs the count, the items and getView. Each row shows the stop name
 * and route name, and a tap reports the stop name together with this adapter's tag back through
 * the same SearchCallback.
 */
package garvarel.com.busbooking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import garvarel.com.busbooking.models.RouteStop;

public class SearchAutoCompleteAdapter extends BaseAdapter implements Filterable {
    private static final int MAX_RESULTS = 10;
    private Context mContext;
    /**
     * resultList is the data on screen; dest is the newest list the search callback delivered.
     */
    private List<RouteStop> resultList = new ArrayList<>();
    private ArrayList<RouteStop> dest = new ArrayList<>();
    private SearchCallback searchCallback;
    /**
     * Passed back with every click so one callback can tell which autocomplete field a stop was
     * picked in.
     */
    private String tag;
    public SearchAutoCompleteAdapter(Context context, SearchCallback searchCallback, String tag) {
        mContext = context;
        this.searchCallback = searchCallback;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public RouteStop getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row view when one is passed in, but sets a new click listener on every bind so a
     * recycled row reports its current stop, not an earlier one.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(getItem(position).getStopName());
        ((TextView) convertView.findViewById(R.id.text2)).setText(getItem(position).getRouteIdName());
        final String name = getItem(position).getStopName();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCallback.onItemClick(name, tag);
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, which publishResults treats as no match.
                if (constraint != null) {
                    List<RouteStop> stops = findStops(mContext, constraint.toString());
                    filterResults.values = stops;
                    filterResults.count = stops.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no results the old resultList is kept, and the view is told its data is
                // invalid instead of changed.
                if (results != null && results.count > 0) {
                    resultList = (List<RouteStop>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

    /**
     * The context argument is not used; the stops come entirely from the callback.
     */
    private ArrayList<RouteStop> findStops(Context context, String query) {
        // Returns the latest stored results; the callback replaces them when the search completes
        searchCallback.onSearchCalled(query, new SearchInterface() {
            @Override
            public void OnSearchComplted(ArrayList<RouteStop> result) {
                dest = result;
            }
        });
        return dest;
    }

    /**
     * Handed to the host with each search so it can return the matching stops whenever its lookup
     * finishes.
     */
    public interface SearchInterface{
        public void OnSearchComplted(ArrayList<RouteStop> result);
    }

}
