/*
 * Holds one co-passenger's name, gender, age and seat, bound to JSON keys for Gson and shown row
 * by row by PassengerListAdapter.
 */
package garvarel.com.busbooking.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoPassenger {

    /**
     * Stores values as given without checks; a null age is accepted here, though the adapter calls
     * toString on it for named rows.
     */
    public CoPassenger(String coPassengerName, String coPassengerGender, Integer coPassengerAge, String seatNumber) {
        this.coPassengerName = coPassengerName;
        this.coPassengerGender = coPassengerGender;
        this.coPassengerAge = coPassengerAge;
        this.seatNumber = seatNumber;
    }

    @SerializedName("CoPassengerName")
    @Expose
    private String coPassengerName;

    @SerializedName("CoPassengerGender")
    @Expose
    private String coPassengerGender;

    @SerializedName("CoPassengerAge")
    @Expose
    private Integer coPassengerAge;

    /**
     * A String, so one record can hold several seats such as "4,5", of which the adapter displays
     * only the first.
     */
    @SerializedName("SeatNumber")
    @Expose
    private String seatNumber;

    public String getCoPassengerName() {
        return coPassengerName;
    }

    public void setCoPassengerName(String coPassengerName) {
        this.coPassengerName = coPassengerName;
    }

    public String getCoPassengerGender() {
        return coPassengerGender;
    }

    public void setCoPassengerGender(String coPassengerGender) {
        this.coPassengerGender = coPassengerGender;
    }

    public Integer getCoPassengerAge() {
        return coPassengerAge;
    }

    public void setCoPassengerAge(Integer coPassengerAge) {
        this.coPassengerAge = coPassengerAge;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

}
