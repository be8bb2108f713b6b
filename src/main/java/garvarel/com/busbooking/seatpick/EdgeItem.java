/*
 * Edge seat item; its type 1 selects AirplaneAdapter's edge seat holder.
 */
package garvarel.com.busbooking.seatpick;

public class EdgeItem extends AbstractItem {

    public EdgeItem(String seat_no) {
        super(seat_no);
    }

    @Override
    public int getType() {
        return 1;
    }

}
