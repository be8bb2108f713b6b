/*
 * Spacer item; type 2 makes AirplaneAdapter render an empty View.
 */
package garvarel.com.busbooking.seatpick;

public class EmptyItem extends AbstractItem {

    public EmptyItem(String seat_no) {
        super(seat_no);
    }

    @Override
    public int getType() {
        return 2;
    }
}
