/*
 * Tracks which adapter positions are selected in a SparseBooleanArray that holds only true
 * entries, so its size is the selected count. Subclasses check isSelected when binding, and
 * toggleSelection flips one position and asks the RecyclerView to rebind just that item.
 */
package garvarel.com.busbooking.seatpick;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that keeps a selection by adapter position.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    /**
     * Selects the position, or deselects it when it is selected, and redraws that cell.
     */
    public void toggleSelection(Context context, int position) {
        if (selectedItems.get(position, false)) {
            // delete, not put(false), keeps the array's size equal to the selected count.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        // keyAt walks keys in ascending order, so positions come back sorted: toggling 5 and then
        // 2 gives [2, 5].
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
