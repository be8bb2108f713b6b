/*
 * Carries one passenger's name, date of birth, gender and seat between Android components as a
 * Parcelable. writeToParcel writes the four strings in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so a change to one must also be
 * made in the other.
 */
package garvarel.com.busbooking.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Passenger implements Parcelable {
    /**
     * "Male" is the default only after the empty constructor; the other two constructors overwrite
     * it, with null if null is given.
     */
    String passengerName, passengerDOB, passengerGender = "Male", passengerSeat;

    public Passenger() {
    }

    protected Passenger(Parcel in) {
        passengerName = in.readString();
        passengerDOB = in.readString();
        passengerGender = in.readString();
        passengerSeat = in.readString();
    }



    public Passenger(String passengerName, String passengerDOB, String passengerGender, String passengerSeat) {
        this.passengerName = passengerName;
        this.passengerDOB = passengerDOB;
        this.passengerGender = passengerGender;
        this.passengerSeat = passengerSeat;

    }

    public String getPassengerSeat() {
        return passengerSeat;
    }

    public void setPassengerSeat(String passengerSeat) {
        this.passengerSeat = passengerSeat;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerDOB() {
        return passengerDOB;
    }

    public void setPassengerDOB(String passengerDOB) {
        this.passengerDOB = passengerDOB;
    }

    public String getPassengerGender() {
        return passengerGender;
    }

    public void setPassengerGender(String passengerGender) {
        this.passengerGender = passengerGender;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerName);
        dest.writeString(passengerDOB);
        dest.writeString(passengerGender);
        dest.writeString(passengerSeat);
    }

    /**
     * Android finds this field by name to rebuild Passenger objects; newArray makes the typed
     * arrays needed for parcelled arrays.
     */
    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };
}
