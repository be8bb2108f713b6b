package garvarel.com.busbooking.seatpick;

/**
 * A cell of the seat grid. The constructor takes the cell's label (its grid position); the seat
 * number stays null until setSeat_no gives it one, so cells that are no seat have none.
 */
public abstract class AbstractItem {

    private String label;
    private String seat_no;

    public AbstractItem(String label) {
        this.label = label;
    }

    public String getSeat_no() {
        return seat_no;
    }

    public void setSeat_no(String seat_no) {
        this.seat_no = seat_no;
    }

    /**
     * 0 centre seat, 1 edge seat, 2 empty cell, 3 sleeper: AirplaneAdapter picks its view holder
     * by it.
     */
    public abstract int getType();
}
