/*
 * Shows one history_item row for each string in the list and wires two click targets per row.
 * Tapping the row opens HistoryItem, and tapping the book-again text calls back into the
 * HistoryInteraction the caller passed in. The strings themselves only set the number of rows.
 */
package garvarel.com.busbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import garvarel.com.busbooking.HistoryInteraction;
import garvarel.com.busbooking.HistoryItem;
import garvarel.com.busbooking.R;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private ArrayList<String> records = new ArrayList<>();
    private Context context;
    private HistoryInteraction historyInteraction;


    /**
     * The caller's list is kept by reference, and the callback is held for as long as the adapter
     * lives.
     */
    public HistoryAdapter(ArrayList<String> records, Context context, HistoryInteraction historyInteraction) {
        this.context = context;
        this.records = records;
        this.historyInteraction = historyInteraction;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "raleway.ttf");
        Typeface tf_reg = Typeface.createFromAsset(context.getAssets(), "raleway_reg.ttf");
        Typeface tf_thin = Typeface.createFromAsset(context.getAssets(), "raleway_thin.ttf");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so HistoryItem is told nothing about which row was
                // tapped.
                context.startActivity(new Intent(context, HistoryItem.class));
            }
        });

        holder.book_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No position or record is passed, so the callback can't tell which row's button
                // was pressed.
                historyInteraction.OnBookAgainClicked();
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView book_again;

        public ViewHolder(View itemView) {
            super(itemView);

            // The view id is book_gain, as declared in the layout.
            book_again = (TextView) itemView.findViewById(R.id.book_gain);
        }
    }
}
