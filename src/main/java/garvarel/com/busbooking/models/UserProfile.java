/*
 * Gson fills the private fields from the JSON keys named in SerializedName. With no setters, each
 * getter returns the parsed value, or null when the key was missing from the JSON.
 */
package garvarel.com.busbooking.models;

import com.google.gson.annotations.SerializedName;

/**
 * A user's profile as api/User/{id} returns it.
 */
public class UserProfile {

    @SerializedName("Name")
    private String name;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("EmailId")
    private String emailId;
    @SerializedName("Address")
    private String address;
    @SerializedName("MobileNumber")
    private String mobileNumber;

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getAddress() {
        return address;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
