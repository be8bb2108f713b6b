/*
 * Row-action callbacks that BookingHistory implements and hands to its list adapter.
 */
package garvarel.com.busbooking;

public interface HistoryInteraction {
    void OnBookAgainClicked ();
    void onCancelClicked (String id);
    void onRateClicked();
}
