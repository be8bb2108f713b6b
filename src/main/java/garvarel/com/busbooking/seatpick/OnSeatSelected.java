/*
 * AirplaneAdapter calls this after each seat toggle, passing the new selection count and the seat
 * number.
 */
package garvarel.com.busbooking.seatpick;

public interface OnSeatSelected {
    void onSeatSelected(int noOfSelectedSeats, int seatNo);
}
