/*
 * Holds one trip, stop, seat, fare, booking or passenger record decoded from JSON by Gson, with
 * each field tied to a fixed JSON key by @SerializedName. Gson fills the fields by reflection
 * after building the object through the implicit no-argument constructor, so any key missing from
 * a payload leaves its field null. Nothing is derived or checked between fields. Every getter
 * returns the stored value unchanged, and every setter overwrites it. Fields decoded as Object,
 * boxed Integer or raw String each need their own handling by callers, as noted at those fields.
 */
package garvarel.com.busbooking.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TripResults {
    /**
     * Object-typed fields such as this one take whatever JSON shape arrives. Gson's default
     * handling turns a string into String, a number into Double, an object into a Map and an array
     * into a List, so callers must test the type before casting.
     */
    @SerializedName("BusTypeIdName")
    @Expose
    private Object busTypeIdName;

    @SerializedName("BusTypeDescription")
    @Expose
    private String busTypeDescription;

    @SerializedName("TripDescription")
    @Expose
    private Object tripDescription;

    /**
     * Dates and times are kept as the raw text from the payload and are never parsed here.
     * Comparing or sorting them needs parsing first, because text order only matches time order
     * for some formats.
     */
    @SerializedName("TripDate")
    @Expose
    private String tripDate;

    @SerializedName("TripStartTime")
    @Expose
    private String tripStartTime;

    @SerializedName("TripEndTime")
    @Expose
    private String tripEndTime;

    @SerializedName("StartTime")
    @Expose
    private String startTime;

    @SerializedName("EndTime")
    @Expose
    private String endTime;

    @SerializedName("TotalTravelTime")
    @Expose
    private String totalTravelTime;

    /**
     * Integer fields are boxed, so an absent key yields null, and unboxing that into an int throws
     * NullPointerException. A JSON value with a fraction, such as 12.5, makes Gson fail the whole
     * parse instead of rounding.
     */
    @SerializedName("TripId")
    @Expose
    private Integer tripId;
    @SerializedName("TripIdName")
    @Expose
    private Object tripIdName;
    @SerializedName("TripName")
    @Expose
    private Object tripName;
    @SerializedName("RouteId")
    @Expose
    private Integer routeId;
    @SerializedName("RouteIdName")
    @Expose
    private Object routeIdName;
    @SerializedName("RouteName")
    @Expose
    private Object routeName;
    @SerializedName("BusTypeId")
    @Expose
    private Integer busTypeId;
    /**
     * Two seat fields are Strings and TripSeatsAvailableCount is an Integer. A numeric JSON value
     * still decodes into a String field as its text (5 becomes "5"), so arithmetic needs the
     * Integer field or an explicit parse.
     */
    @SerializedName("TripSeatsBookedNumber")
    @Expose
    private String tripSeatsBookedNumber;
    @SerializedName("TripSeatsAvailableNumber")
    @Expose
    private String tripSeatsAvailableNumber;
    @SerializedName("TripSeatsAvailableCount")
    @Expose
    private Integer tripSeatsAvailableCount;
    @SerializedName("TripComments")
    @Expose
    private Object tripComments;
    /**
     * StopId/StopName describe one stop, while StopId1/StopName1 and StopId2/StopName2 form a
     * separate pair read from their own keys. StopName is an Object but the numbered names are
     * Strings, so they decode differently.
     */
    @SerializedName("StopId")
    @Expose
    private Integer stopId;
    @SerializedName("StopName")
    @Expose
    private Object stopName;
    @SerializedName("StopSequence")
    @Expose
    private Integer stopSequence;
    /**
     * Fares are whole Integer values, so a payload with decimal amounts fails to parse rather than
     * losing the fraction.
     */
    @SerializedName("FareBetweenStations")
    @Expose
    private Integer fareBetweenStations;
    @SerializedName("StopId1")
    @Expose
    private Integer stopId1;
    @SerializedName("StopName1")
    @Expose
    private String stopName1;
    @SerializedName("StopId2")
    @Expose
    private Integer stopId2;
    @SerializedName("StopName2")
    @Expose
    private String stopName2;
    @SerializedName("TripCode")
    @Expose
    private String TripCode;

    /**
     * busLogo, busAminities, dateOfJourney and boardingPoint have getters but no setters, so only
     * Gson's reflective deserialization fills them.
     */
    @SerializedName("BusLogo")
    @Expose
    private String busLogo;

    public String getBusLogo() {
        return busLogo;
    }

    public String getBusAminities() {
        return busAminities;
    }

    /**
     * Declared after its getter, which Java allows. Gson matches keys case-sensitively, so the
     * payload must use exactly "BusAminities".
     */
    @SerializedName("BusAminities")
    @Expose
    private String busAminities ;
    /**
     * TotalTime and TotalTravelTime are separate keys. Neither is computed from the other or from
     * the start and end times.
     */
    @SerializedName("TotalTime")
    @Expose
    private String totalTime;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("LastEditUser")
    @Expose
    private Object lastEditUser;
    @SerializedName("LastEditDate")
    @Expose
    private String lastEditDate;
    @SerializedName("ClassofService")
    @Expose
    private String classofService;
    /**
     * BookingId is text, while BookedId further down is an Integer. They are distinct keys, and
     * setting one does not touch the other.
     */
    @SerializedName("BookingId")
    @Expose
    private String bookingId;
    @SerializedName("TravelFrom")
    @Expose
    private String travelFrom;
    @SerializedName("TravelTo")
    @Expose
    private String travelTo;
    /**
     * NoOfPassenger and TotalPassenger are independent fields. Changing one through its setter
     * leaves the other as decoded.
     */
    @SerializedName("NoOfPassenger")
    @Expose
    private Integer noOfPassenger;
    @SerializedName("TravelDate")
    @Expose
    private String travelDate;
    @SerializedName("TravelStartTime")
    @Expose
    private String travelStartTime;
    @SerializedName("ReturnDate")
    @Expose
    private String returnDate;
    @SerializedName("FarePaid")
    @Expose
    private Integer farePaid;
    /**
     * The passenger contact fields are Objects, so a payload sending a number or a nested object
     * here arrives as Double or Map, not String.
     */
    @SerializedName("PassengerName")
    @Expose
    private Object passengerName;
    @SerializedName("PassengerAge")
    @Expose
    private Integer passengerAge;
    @SerializedName("PassengerPhone")
    @Expose
    private Object passengerPhone;
    @SerializedName("PassengerEmail")
    @Expose
    private Object passengerEmail;
    @SerializedName("PassengerAddress")
    @Expose
    private Object passengerAddress;
    @SerializedName("TotalPassenger")
    @Expose
    private Integer totalPassenger;
    /**
     * The allocated seat is kept as the server's text, so a value holding several seats stays one
     * unsplit string.
     */
    @SerializedName("AllocatedSeatNo")
    @Expose
    private String allocatedSeatNo;

    /**
     * The JSON key spells "DateofJourney" with a lower-case o. The field name differs, but the
     * annotation decides what is read.
     */
    @SerializedName("DateofJourney")
    @Expose
    private String dateOfJourney;

    @SerializedName("BoardingPoint")
    @Expose
    private String boardingPoint;



    public String getDateOfJourney() {
        return dateOfJourney;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public Integer getBookedId() {
        return bookedId;
    }

    public void setBookedId(Integer bookedId) {
        this.bookedId = bookedId;
    }

    /**
     * Declared below its accessors. Being boxed, it stays null until Gson fills it or setBookedId
     * is called.
     */
    @SerializedName("BookedId")
    @Expose
    private Integer bookedId;
    @SerializedName("TotalSeats")
    @Expose
    private Integer totalSeats;
    /**
     * As an Object, a JSON array here decodes to a List and a single string to a String, so
     * callers must handle both.
     */
    @SerializedName("OtherPassengerName")
    @Expose
    private Object otherPassengerName;

    public Integer getTripId() {
        return tripId;
    }

    public void setTripId(Integer tripId) {
        this.tripId = tripId;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getTravelFrom() {
        return travelFrom;
    }

    public void setTravelFrom(String travelFrom) {
        this.travelFrom = travelFrom;
    }

    public String getTravelTo() {
        return travelTo;
    }

    public void setTravelTo(String travelTo) {
        this.travelTo = travelTo;
    }

    public Integer getNoOfPassenger() {
        return noOfPassenger;
    }

    public void setNoOfPassenger(Integer noOfPassenger) {
        this.noOfPassenger = noOfPassenger;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public Integer getStopId() {
        return stopId;
    }

    public void setStopId(Integer stopId) {
        this.stopId = stopId;
    }

    /**
     * Returns the decoded Object as is, so a caller that expects text should check instanceof
     * String, since a numeric value comes back as Double.
     */
    public Object getStopName() {
        return stopName;
    }

    public void setStopName(Object stopName) {
        this.stopName = stopName;
    }

    public Integer getStopId1() {
        return stopId1;
    }

    public void setStopId1(Integer stopId1) {
        this.stopId1 = stopId1;
    }

    public String getStopName1() {
        return stopName1;
    }

    public void setStopName1(String stopName1) {
        this.stopName1 = stopName1;
    }

    public Integer getStopId2() {
        return stopId2;
    }

    public void setStopId2(Integer stopId2) {
        this.stopId2 = stopId2;
    }

    public String getStopName2() {
        return stopName2;
    }

    public void setStopName2(String stopName2) {
        this.stopName2 = stopName2;
    }

    public String getTravelStartTime() {
        return travelStartTime;
    }

    public void setTravelStartTime(String travelStartTime) {
        this.travelStartTime = travelStartTime;
    }

    public Integer getFarePaid() {
        return farePaid;
    }

    public void setFarePaid(Integer farePaid) {
        this.farePaid = farePaid;
    }

    /**
     * Same Object handling as getStopName: no conversion to String happens here.
     */
    public Object getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(Object passengerName) {
        this.passengerName = passengerName;
    }

    public Integer getPassengerAge() {
        return passengerAge;
    }

    public void setPassengerAge(Integer passengerAge) {
        this.passengerAge = passengerAge;
    }

    public Object getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(Object passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public Object getPassengerEmail() {
        return passengerEmail;
    }

    public void setPassengerEmail(Object passengerEmail) {
        this.passengerEmail = passengerEmail;
    }

    public Object getPassengerAddress() {
        return passengerAddress;
    }

    public void setPassengerAddress(Object passengerAddress) {
        this.passengerAddress = passengerAddress;
    }

    public Integer getTotalPassenger() {
        return totalPassenger;
    }

    public void setTotalPassenger(Integer totalPassenger) {
        this.totalPassenger = totalPassenger;
    }

    public Integer getTotalSeats() {
        return totalSeats;
    }

    public void setTotalSeats(Integer totalSeats) {
        this.totalSeats = totalSeats;
    }

    public String getAllocatedSeatNo() {
        return allocatedSeatNo;
    }

    public void setAllocatedSeatNo(String allocatedSeatNo) {
        this.allocatedSeatNo = allocatedSeatNo;
    }

    public Object getOtherPassengerName() {
        return otherPassengerName;
    }

    public void setOtherPassengerName(Object otherPassengerName) {
        this.otherPassengerName = otherPassengerName;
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



    public Object getTripIdName() {
        return tripIdName;
    }

    public void setTripIdName(Object tripIdName) {
        this.tripIdName = tripIdName;
    }

    public Object getTripName() {
        return tripName;
    }

    public void setTripName(Object tripName) {
        this.tripName = tripName;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public Object getRouteIdName() {
        return routeIdName;
    }

    public void setRouteIdName(Object routeIdName) {
        this.routeIdName = routeIdName;
    }

    public Object getRouteName() {
        return routeName;
    }

    public void setRouteName(Object routeName) {
        this.routeName = routeName;
    }


    public Integer getBusTypeId() {
        return busTypeId;
    }

    public void setBusTypeId(Integer busTypeId) {
        this.busTypeId = busTypeId;
    }

    public Object getBusTypeIdName() {
        return busTypeIdName;
    }

    public void setBusTypeIdName(Object busTypeIdName) {
        this.busTypeIdName = busTypeIdName;
    }

    public String getBusTypeDescription() {
        return busTypeDescription;
    }

    public void setBusTypeDescription(String busTypeDescription) {
        this.busTypeDescription = busTypeDescription;
    }

    public Object getTripDescription() {
        return tripDescription;
    }

    public void setTripDescription(Object tripDescription) {
        this.tripDescription = tripDescription;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public void setTripStartTime(String tripStartTime) {
        this.tripStartTime = tripStartTime;
    }

    public String getTripEndTime() {
        return tripEndTime;
    }

    public void setTripEndTime(String tripEndTime) {
        this.tripEndTime = tripEndTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTotalTravelTime() {
        return totalTravelTime;
    }

    public void setTotalTravelTime(String totalTravelTime) {
        this.totalTravelTime = totalTravelTime;
    }

    public String getTripSeatsBookedNumber() {
        return tripSeatsBookedNumber;
    }

    public void setTripSeatsBookedNumber(String tripSeatsBookedNumber) {
        this.tripSeatsBookedNumber = tripSeatsBookedNumber;
    }

    public String getTripSeatsAvailableNumber() {
        return tripSeatsAvailableNumber;
    }

    public void setTripSeatsAvailableNumber(String tripSeatsAvailableNumber) {
        this.tripSeatsAvailableNumber = tripSeatsAvailableNumber;
    }

    public Integer getTripSeatsAvailableCount() {
        return tripSeatsAvailableCount;
    }

    public void setTripSeatsAvailableCount(Integer tripSeatsAvailableCount) {
        this.tripSeatsAvailableCount = tripSeatsAvailableCount;
    }

    public Object getTripComments() {
        return tripComments;
    }

    public void setTripComments(Object tripComments) {
        this.tripComments = tripComments;
    }


    public Integer getStopSequence() {
        return stopSequence;
    }

    public void setStopSequence(Integer stopSequence) {
        this.stopSequence = stopSequence;
    }

    public Integer getFareBetweenStations() {
        return fareBetweenStations;
    }

    public void setFareBetweenStations(Integer fareBetweenStations) {
        this.fareBetweenStations = fareBetweenStations;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getClassofService() {
        return classofService;
    }

    public void setClassofService(String classofService) {
        this.classofService = classofService;
    }

    public String getTripCode() {
        return TripCode;
    }

    /**
     * The parameter differs from the field only in case, which is why no `this.` qualifier is
     * needed to reach the field.
     */
    public void setTripCode(String tripCode) {
        TripCode = tripCode;
    }

}
