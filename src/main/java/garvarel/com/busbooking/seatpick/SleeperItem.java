/*
 * Sleeper item; its type 3 selects AirplaneAdapter's sleeper layout and holder.
 */
package garvarel.com.busbooking.seatpick;

public class SleeperItem extends AbstractItem
{
    public SleeperItem(String seat_no) {
        super(seat_no);
    }

    @Override
    public int getType() {
        return  3;
    }
}
