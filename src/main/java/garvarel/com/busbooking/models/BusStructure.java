/*
 * Holds one bus type's seat layout as Gson reads it from JSON: seat and row counts, seats per row,
 * a gap position, seats in the last row, unavailable seats as text, and record metadata. Each
 * field is bound to its JSON key by @SerializedName, and @Expose marks it for Gson builders that
 * exclude unmarked fields. Getters and setters only read and write the fields, with no checks
 * between them.
 */
package garvarel.com.busbooking.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusStructure {

    /**
     * Integer fields are boxed, so a key absent from the JSON leaves null, and unboxing that null
     * into an int throws.
     */
    @SerializedName("BusTypeId")
    @Expose
    private Integer busTypeId;
    @SerializedName("BusTypeIdName")
    @Expose
    private String busTypeIdName;
    @SerializedName("BusTypeDescription")
    @Expose
    private String busTypeDescription;
    /**
     * Nothing here checks that this equals rows times seats per row, or agrees with any other
     * count below.
     */
    @SerializedName("TotalSeats")
    @Expose
    private Integer totalSeats;
    @SerializedName("TotalRows")
    @Expose
    private Integer totalRows;
    @SerializedName("SeatsPerRow")
    @Expose
    private Integer seatsPerRow;
    @SerializedName("GapAfterSeat")
    @Expose
    private Integer gapAfterSeat;
    @SerializedName("SeatsInLastRow")
    @Expose
    private Integer seatsInLastRow;
    /**
     * Kept as one raw string; this class does not split or parse it.
     */
    @SerializedName("SeatsNotAvailable")
    @Expose
    private String seatsNotAvailable;
    @SerializedName("LayoutAttachName")
    @Expose
    private String layoutAttachName;
    /**
     * Both dates stay as the JSON strings; no parsing happens here.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("LastEditDate")
    @Expose
    private String lastEditDate;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives: a string becomes String, a
     * number Double, an object a map.
     */
    @SerializedName("LastEditUser")
    @Expose
    private Object lastEditUser;

    public Integer getBusTypeId() {
        return busTypeId;
    }

    public void setBusTypeId(Integer busTypeId) {
        this.busTypeId = busTypeId;
    }

    public String getBusTypeIdName() {
        return busTypeIdName;
    }

    public void setBusTypeIdName(String busTypeIdName) {
        this.busTypeIdName = busTypeIdName;
    }

    public String getBusTypeDescription() {
        return busTypeDescription;
    }

    public void setBusTypeDescription(String busTypeDescription) {
        this.busTypeDescription = busTypeDescription;
    }

    public Integer getTotalSeats() {
        return totalSeats;
    }

    public void setTotalSeats(Integer totalSeats) {
        this.totalSeats = totalSeats;
    }

    public Integer getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(Integer totalRows) {
        this.totalRows = totalRows;
    }

    public Integer getSeatsPerRow() {
        return seatsPerRow;
    }

    public void setSeatsPerRow(Integer seatsPerRow) {
        this.seatsPerRow = seatsPerRow;
    }

    public Integer getGapAfterSeat() {
        return gapAfterSeat;
    }

    public void setGapAfterSeat(Integer gapAfterSeat) {
        this.gapAfterSeat = gapAfterSeat;
    }

    public Integer getSeatsInLastRow() {
        return seatsInLastRow;
    }

    public void setSeatsInLastRow(Integer seatsInLastRow) {
        this.seatsInLastRow = seatsInLastRow;
    }

    public String getSeatsNotAvailable() {
        return seatsNotAvailable;
    }

    public void setSeatsNotAvailable(String seatsNotAvailable) {
        this.seatsNotAvailable = seatsNotAvailable;
    }

    public String getLayoutAttachName() {
        return layoutAttachName;
    }

    public void setLayoutAttachName(String layoutAttachName) {
        this.layoutAttachName = layoutAttachName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getLastEditDate() {
        return lastEditDate;
    }

    public void setLastEditDate(String lastEditDate) {
        this.lastEditDate = lastEditDate;
    }

    public Object getLastEditUser() {
        return lastEditUser;
    }

    public void setLastEditUser(Object lastEditUser) {
        this.lastEditUser = lastEditUser;
    }

}
