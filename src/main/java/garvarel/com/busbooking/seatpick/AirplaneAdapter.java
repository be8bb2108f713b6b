/*
 * Feeds a RecyclerView seat map from a list of AbstractItem rows, where each item's getType()
 * picks both the view type and the layout: center and edge seats share one layout, sleepers use
 * another, and any other type becomes a bare spacer View. Tapping a free seat toggles its
 * selection through the inherited SelectableAdapter calls, capped at nop seats, and then reports
 * the new count and the parsed seat number to the host context through OnSeatSelected. Seats
 * listed in selArray are drawn grey and ignore taps in the center and edge branches. Selection is
 * tracked by adapter position, so the item list must keep its order while selections exist.
 */
package garvarel.com.busbooking.seatpick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import garvarel.com.busbooking.R;

public class AirplaneAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    private int checkCount = 0;
    private OnSeatSelected mOnSeatSelected;

    private List<AbstractItem> mItems;
    private LayoutInflater mLayoutInflater;

    private Context mContext;
    private SparseBooleanArray selectedItemsArray;

    /**
     * Seat numbers, as strings, that are already taken; they are compared with each item's seat
     * number through contains, so formats must match exactly, e.g. "7" does not match "07".
     */
    private ArrayList<String> selArray;

    /**
     * Maximum number of seats that may be selected at once; a tap that would add a seat beyond it
     * only shows a toast.
     */
    private int nop;

    /**
     * The context must implement OnSeatSelected, or the cast throws ClassCastException at
     * construction. The items and selArray lists are stored by reference, so later changes to them
     * show up on the next bind.
     */
    public AirplaneAdapter(Context context, List<AbstractItem> items, ArrayList<String> selArray, int nop) {
        mOnSeatSelected = ((OnSeatSelected) context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItems = items;
        this.selArray = selArray;
        this.nop = nop;
        selectedItemsArray = new SparseBooleanArray();
    }

    @Override
    public long getItemId(int position) {
        // Ids come from getType(), so for example every center seat reports id 0.
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type value doubles as the view type that onCreateViewHolder switches on; EmptyItem's
        // 2 lands in the spacer branch.
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        // 0 = center seat, 1 = edge seat, 3 = sleeper, anything else is an empty gap
        if (viewType == 0) {
            View v = mLayoutInflater.inflate(R.layout.list_item_seat, parent, false);
            vh = new CenterViewHolder(v);
        } else if (viewType == 1) {
            View v = mLayoutInflater.inflate(R.layout.list_item_seat, parent, false);
            vh = new EdgeViewHolder(v);
        } else if (viewType == 3) {
            View v = mLayoutInflater.inflate(R.layout.layout_sleeper, parent, false);
            vh = new SleeperViewHolder(v);
        } else {
            // A spacer is a plain View with no layout and no bound data; it only takes up a slot
            // in the list.
            View v = new View(mContext);
            vh = new EmptyViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type is read again from the item rather than the holder; it matches the holder class
        // because getItemViewType returns the same value, so the casts below hold.
        int viewType = mItems.get(position).getType();

        if (viewType == 0) {
            final CenterItem item = (CenterItem) mItems.get(position);

            final CenterViewHolder centerViewHolder = (CenterViewHolder) holder;
            // Shown as "NO . " followed by the raw seat string, e.g. "NO . 12".
            centerViewHolder.seat_no.setText("NO . " + item.getSeat_no());

            // Taken seats are grey and free ones green; both branches set the image, so a recycled
            // holder never keeps the previous seat's colour.
            if (selArray.contains(item.getSeat_no())) {
                centerViewHolder.imgSeat.setImageResource(R.drawable.square_grey);
            } else
                centerViewHolder.imgSeat.setImageResource(R.drawable.square_green);

            // Taps on taken seats do nothing. A selected seat is always deselected, and an
            // unselected one is added only while fewer than nop are selected. Example with nop = 2
            // and two seats held: tapping a third shows the toast, and tapping a held one
            // deselects it and reports count 1. The seat number goes through Integer.parseInt, so
            // it must be a decimal integer string or the tap throws NumberFormatException.
            centerViewHolder.imgSeat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!selArray.contains(item.getSeat_no())) {
                        if (getSelectedItems().contains(position)) {
                            toggleSelection(mContext, position);
                            // The count is read after the toggle, so it reflects the new selection
                            // size.
                            mOnSeatSelected.onSeatSelected(getSelectedItemCount(), Integer.parseInt(item.getSeat_no()));
                        } else if (getSelectedItemCount() < nop) {
                            toggleSelection(mContext, position);
                            mOnSeatSelected.onSeatSelected(getSelectedItemCount(), Integer.parseInt(item.getSeat_no()));
                        } else
                            Toast.makeText(mContext, "You can't pick more seats!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The overlay is shown for a selected position and hidden otherwise; INVISIBLE keeps
            // its layout space, so the cell does not resize.
            centerViewHolder.user_select.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        } else if (viewType == 1) {
            final EdgeItem item = (EdgeItem) mItems.get(position);

            final EdgeViewHolder edgeViewHolder = (EdgeViewHolder) holder;
            edgeViewHolder.seat_no.setText("NO . " + item.getSeat_no());

            if (selArray.contains(item.getSeat_no()))
                edgeViewHolder.imgSeat.setImageResource(R.drawable.square_grey);
            else
                edgeViewHolder.imgSeat.setImageResource(R.drawable.square_green);

            // Same selection rules as the center seat branch: taken seats are ignored, deselecting
            // is always allowed, and adding stops at nop.
            edgeViewHolder.imgSeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selArray.contains(item.getSeat_no())) {
                        if (getSelectedItems().contains(position)) {
                            toggleSelection(mContext, position);
                            mOnSeatSelected.onSeatSelected(getSelectedItemCount(), Integer.parseInt(item.getSeat_no()));
                        } else if (getSelectedItemCount() < nop) {
                            toggleSelection(mContext, position);
                            mOnSeatSelected.onSeatSelected(getSelectedItemCount(), Integer.parseInt(item.getSeat_no()));
                        } else
                            Toast.makeText(mContext, "You can't pick more seats!", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            edgeViewHolder.user_select.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        }
        else if(viewType == 3)
        {
            final SleeperItem item = (SleeperItem) mItems.get(position);
            final SleeperViewHolder sleeperViewHolder = (SleeperViewHolder) holder;

            sleeperViewHolder.seat_no.setText("NO . "+ item.getSeat_no());

            // Unlike the seat branches, this listener does not consult selArray; it applies only
            // the toggle and the nop cap.
            sleeperViewHolder.imgSeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getSelectedItems().contains(position)) {
                        toggleSelection(mContext, position);
                        mOnSeatSelected.onSeatSelected(getSelectedItemCount(), Integer.parseInt(item.getSeat_no()));
                    } else if (getSelectedItemCount() < nop) {
                        toggleSelection(mContext, position);
                        mOnSeatSelected.onSeatSelected(getSelectedItemCount(), Integer.parseInt(item.getSeat_no()));
                    } else
                        Toast.makeText(mContext, "You can't pick more seats!", Toast.LENGTH_SHORT).show();
                }
            });

            // Seat "11" is drawn red and other numbered sleepers green; with a null seat number
            // the image is left as it was, and the label above reads "NO . null".
            if(item.getSeat_no() != null)
            {
                if(item.getSeat_no().equals("11"))
                    sleeperViewHolder.imgSeat.setImageResource(R.drawable.square_red);
                else
                    sleeperViewHolder.imgSeat.setImageResource(R.drawable.square_green);
            }
            // Sleepers show selection through imgSeatSelected rather than user_select.
            sleeperViewHolder.imgSeatSelected.setVisibility((isSelected(position) ? View.VISIBLE : View.INVISIBLE));
        }
    }

    /**
     * Holds the views of list_item_seat; the layout must provide all four ids, or findViewById
     * returns null for the missing ones.
     */
    private class CenterViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSeat, user_select;
        private final ImageView imgSeatSelected;
        TextView seat_no;

        public CenterViewHolder(View itemView) {
            super(itemView);

            imgSeat = ((ImageView) itemView.findViewById(R.id.img_seat));
            user_select = (ImageView) itemView.findViewById(R.id.user_select);
            imgSeatSelected = (ImageView) itemView.findViewById(R.id.img_seat_selected);
            seat_no = (TextView) itemView.findViewById(R.id.seat_no);

        }
    }

    /**
     * Does the same lookups as CenterViewHolder on the same layout; the separate class keeps the
     * edge cast in onBindViewHolder distinct.
     */
    private class EdgeViewHolder extends RecyclerView.ViewHolder {
        ImageView imgSeat, user_select;
        private final ImageView imgSeatSelected;
        TextView seat_no;

        public EdgeViewHolder(View itemView) {
            super(itemView);

            imgSeat = (ImageView) itemView.findViewById(R.id.img_seat);
            user_select = (ImageView) itemView.findViewById(R.id.user_select);
            imgSeatSelected = (ImageView) itemView.findViewById(R.id.img_seat_selected);
            seat_no = (TextView) itemView.findViewById(R.id.seat_no);

        }
    }

    /**
     * Looks up only the seat image, the selection overlay and the label from layout_sleeper.
     */
    private class SleeperViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView imgSeatSelected;
        ImageView imgSeat;
        TextView seat_no;

        public SleeperViewHolder(View itemView)
        {
            super(itemView);
            imgSeat = (ImageView) itemView.findViewById(R.id.img_seat);
            imgSeatSelected = (ImageView) itemView.findViewById(R.id.img_seat_selected);
            seat_no = (TextView) itemView.findViewById(R.id.seat_no);
        }
    }

    /**
     * Static because it needs nothing from the adapter; it wraps the spacer View unchanged.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
