/*
 * Center seat item; its type 0 selects AirplaneAdapter's center seat holder.
 */
package garvarel.com.busbooking.seatpick;

public class CenterItem extends AbstractItem {

    public CenterItem(String seat_no) {
        super(seat_no);
    }

    @Override
    public int getType() {
        return 0;
    }

}
