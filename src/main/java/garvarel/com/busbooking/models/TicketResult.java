/*
 * Holds one booking record as Gson reads it from JSON and writes it back. Each field carries
 * @SerializedName, which fixes its JSON key, and @Expose, so every field survives a Gson built
 * with excludeFieldsWithoutExposeAnnotation. Gson fills the private fields directly by reflection
 * and never calls the setters or getters, which exist for the rest of the app. Keys absent from
 * the JSON leave their fields null, because every field uses a boxed or reference type. Passenger
 * and stop details come as flat numbered slots, and a separate CoPassengers list sits beside them.
 */
package garvarel.com.busbooking.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketResult {

    @SerializedName("BookedId")
    @Expose
    private Integer bookedId;
    @SerializedName("TripId")
    @Expose
    private Integer tripId;
    /**
     * Kept as a String, unlike the Integer bookedId above. Gson's String adapter also accepts a
     * bare JSON number here and stores its text, so a payload value of 42 arrives as "42".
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
     * Boxed Integer so that a missing key stays null rather than becoming 0. Gson fails the whole
     * parse if the value has a fraction, such as 2.5, because it cannot narrow that to an int.
     */
    @SerializedName("NoOfPassenger")
    @Expose
    private Integer noOfPassenger;
    /**
     * Dates are stored as the raw JSON text with no parsing, so any ordering or arithmetic on them
     * needs an explicit parse. Comparing two of these strings compares characters, not calendar
     * values.
     */
    @SerializedName("TravelDate")
    @Expose
    private String travelDate;
    @SerializedName("ReturnDate")
    @Expose
    private String returnDate;
    @SerializedName("StopId")
    @Expose
    private Integer stopId;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON token. A string gives String, a
     * number gives Double, true or false gives Boolean, an object gives a map and an array gives a
     * list. For example, 5 arrives as Double 5.0, whose toString() is "5.0".
     */
    @SerializedName("StopName")
    @Expose
    private Object stopName;
    /**
     * First of two extra numbered stop slots, each an Integer id paired with an Object name.
     * Together with stopId and stopName they make three id and name pairs in all.
     */
    @SerializedName("StopId1")
    @Expose
    private Integer stopId1;
    @SerializedName("StopName1")
    @Expose
    private Object stopName1;
    @SerializedName("StopId2")
    @Expose
    private Integer stopId2;
    @SerializedName("StopName2")
    @Expose
    private Object stopName2;
    @SerializedName("TravelStartTime")
    @Expose
    private String travelStartTime;
    /**
     * A JSON value such as 150 parses fine, but 150.5 makes Gson throw and no TicketResult is
     * produced at all. The same holds for every Integer field in the class.
     */
    @SerializedName("FarePaid")
    @Expose
    private Integer farePaid;
    /**
     * The unnumbered passenger slot is typed String, while slots 1 through 7 hold names and
     * genders as Object. Code that loops over all eight slots has to handle both types.
     */
    @SerializedName("PassengerName")
    @Expose
    private String passengerName;
    @SerializedName("PassengerGender")
    @Expose
    private String passengerGender;
    @SerializedName("PassengerAge")
    @Expose
    private Integer passengerAge;
    /**
     * Numbered slots 1 to 7 each hold a name, a gender and an age. Names and genders are Object,
     * so any JSON type fits; a null means the key was absent or its value was null.
     */
    @SerializedName("PassengerName1")
    @Expose
    private Object passengerName1;
    @SerializedName("PassengerGender1")
    @Expose
    private Object passengerGender1;
    /**
     * Ages in the numbered slots are Integer, even though the matching names and genders are
     * Object. A non-integral age value fails the parse in the same way as farePaid.
     */
    @SerializedName("PassengerAge1")
    @Expose
    private Integer passengerAge1;
    @SerializedName("PassengerName2")
    @Expose
    private Object passengerName2;
    @SerializedName("PassengerGender2")
    @Expose
    private Object passengerGender2;
    @SerializedName("PassengerAge2")
    @Expose
    private Integer passengerAge2;
    @SerializedName("PassengerName3")
    @Expose
    private Object passengerName3;
    @SerializedName("PassengerGender3")
    @Expose
    private Object passengerGender3;
    @SerializedName("PassengerAge3")
    @Expose
    private Integer passengerAge3;
    @SerializedName("PassengerName4")
    @Expose
    private Object passengerName4;
    @SerializedName("PassengerGender4")
    @Expose
    private Object passengerGender4;
    @SerializedName("PassengerAge4")
    @Expose
    private Integer passengerAge4;
    @SerializedName("PassengerName5")
    @Expose
    private Object passengerName5;
    @SerializedName("PassengerGender5")
    @Expose
    private Object passengerGender5;
    @SerializedName("PassengerAge5")
    @Expose
    private Integer passengerAge5;
    @SerializedName("PassengerName6")
    @Expose
    private Object passengerName6;
    @SerializedName("PassengerGender6")
    @Expose
    private Object passengerGender6;
    @SerializedName("PassengerAge6")
    @Expose
    private Integer passengerAge6;
    @SerializedName("PassengerName7")
    @Expose
    private Object passengerName7;
    @SerializedName("PassengerGender7")
    @Expose
    private Object passengerGender7;
    @SerializedName("PassengerAge7")
    @Expose
    private Integer passengerAge7;
    /**
     * Object-typed, so a JSON number becomes a Double. Digits sent unquoted, such as 9876543210,
     * then print as "9.87654321E9", and any leading zeros are gone; a quoted value arrives
     * unchanged as a String.
     */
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
    @SerializedName("TotalSeats")
    @Expose
    private Integer totalSeats;
    /**
     * Kept as the raw string, so splitting or reading separate seat numbers out of it is up to the
     * caller.
     */
    @SerializedName("AllocatedSeatNo")
    @Expose
    private String allocatedSeatNo;
    /**
     * Object-typed, so callers must check its runtime type before casting, as described for
     * stopName.
     */
    @SerializedName("OtherPassengerName")
    @Expose
    private Object otherPassengerName;
    /**
     * Like travelDate, both audit timestamps stay as raw text. lastEditUser below is an Object, so
     * it may arrive as a non-string value.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("LastEditDate")
    @Expose
    private String lastEditDate;
    @SerializedName("LastEditUser")
    @Expose
    private Object lastEditUser;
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
    private String routeName;
    @SerializedName("BusTypeId")
    @Expose
    private Integer busTypeId;
    @SerializedName("BusTypeIdName")
    @Expose
    private Object busTypeIdName;
    @SerializedName("BusTypeDescription")
    @Expose
    private Object busTypeDescription;
    @SerializedName("TripDescription")
    @Expose
    private Object tripDescription;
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
    /**
     * Unlike startTime, which is a String, endTime is an Object. A value read from it should be
     * type-checked before use rather than cast straight to String.
     */
    @SerializedName("EndTime")
    @Expose
    private Object endTime;
    @SerializedName("TotalTravelTime")
    @Expose
    private Object totalTravelTime;
    /**
     * The booked and available seat "Number" fields are Object, while tripSeatsAvailableCount
     * below is an Integer. A JSON array here becomes a java.util.List, and a string stays a
     * String.
     */
    @SerializedName("TripSeatsBookedNumber")
    @Expose
    private Object tripSeatsBookedNumber;
    @SerializedName("TripSeatsAvailableNumber")
    @Expose
    private Object tripSeatsAvailableNumber;
    /**
     * Integer, so it unboxes directly in comparisons. It throws NullPointerException on unboxing
     * if the key was missing.
     */
    @SerializedName("TripSeatsAvailableCount")
    @Expose
    private Integer tripSeatsAvailableCount;
    @SerializedName("TripComments")
    @Expose
    private Object tripComments;
    /**
     * The three sequence fields are plain Integers, with no check in this class that origin comes
     * before destination. Any ordering logic must handle nulls and equal values itself.
     */
    @SerializedName("StopSequence")
    @Expose
    private Integer stopSequence;
    @SerializedName("OriginStopSequence")
    @Expose
    private Integer originStopSequence;
    @SerializedName("DestinationStopSequence")
    @Expose
    private Integer destinationStopSequence;
    @SerializedName("SeatsAvailableToStop")
    @Expose
    private Integer seatsAvailableToStop;
    @SerializedName("SeatsAvailableFromStop")
    @Expose
    private Integer seatsAvailableFromStop;
    /**
     * Integer like farePaid, so a fractional fare breaks the parse. It is separate from farePaid,
     * and nothing here keeps the two consistent.
     */
    @SerializedName("FareBetweenStations")
    @Expose
    private Integer fareBetweenStations;
    @SerializedName("TotalTime")
    @Expose
    private String totalTime;
    /**
     * The explicit null matches Java's default. Gson replaces it with a new list when the key is
     * present, and a JSON [] gives an empty list, not null. Callers must still null-check before
     * iterating, since a missing key or an explicit null leaves it null.
     */
    @SerializedName("CoPassengers")
    @Expose
    private List<CoPassenger> coPassengers = null;
    /**
     * A three-state Boolean: true, false or null when the key is absent.
     */
    @SerializedName("FromPrint")
    @Expose
    private Boolean fromPrint;
    /**
     * The field begins with a lowercase p, but the JSON key is "PNRNumber" because of the
     * annotation. The accessors are named getPNRNumber and setPNRNumber.
     */
    @SerializedName("PNRNumber")
    @Expose
    private String pNRNumber;
    @SerializedName("TripCode")
    @Expose
    private String tripCode;
    @SerializedName("ServiceOrigin")
    @Expose
    private String serviceOrigin;
    @SerializedName("PassengerOrigin")
    @Expose
    private String passengerOrigin;
    @SerializedName("TravelDepartureTime")
    @Expose
    private String travelDepartureTime;
    @SerializedName("DepartureTime")
    @Expose
    private Object departureTime;
    @SerializedName("BoardingPoint")
    @Expose
    private String boardingPoint;
    @SerializedName("DateofJourney")
    @Expose
    private String dateofJourney;
    @SerializedName("RouteNo")
    @Expose
    private Object routeNo;
    @SerializedName("ServiceDestination")
    @Expose
    private String serviceDestination;
    @SerializedName("PassengerDestination")
    @Expose
    private String passengerDestination;
    @SerializedName("ClassofService")
    @Expose
    private String classofService;
    @SerializedName("ClientUI")
    @Expose
    private Object clientUI;
    /**
     * Object-typed like passengerPhone, so an unquoted numeric value turns into a Double and loses
     * its original digits' formatting.
     */
    @SerializedName("MobileNumber")
    @Expose
    private Object mobileNumber;
    /**
     * Has a getter but no setter in this class. Its value comes only from Gson's reflective field
     * write, or stays null.
     */
    @SerializedName("CurrencyName")
    @Expose
    private String currencyName;

    /**
     * Returns the boxed value unchanged. Assigning the result to an int when the JSON lacked
     * "BookedId" throws NullPointerException.
     */
    public Integer getBookedId() {
        return bookedId;
    }

    public void setBookedId(Integer bookedId) {
        this.bookedId = bookedId;
    }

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
     * Returns whatever runtime type Gson chose, so a direct cast to String throws
     * ClassCastException when the payload held a number. String.valueOf(getStopName()) avoids
     * that, giving "null" for a missing value.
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

    public Object getStopName1() {
        return stopName1;
    }

    public void setStopName1(Object stopName1) {
        this.stopName1 = stopName1;
    }

    public Integer getStopId2() {
        return stopId2;
    }

    public void setStopId2(Integer stopId2) {
        this.stopId2 = stopId2;
    }

    public Object getStopName2() {
        return stopName2;
    }

    public void setStopName2(Object stopName2) {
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

    /**
     * Stores the value as given, with no range or sign check. Negative or null fares pass through
     * unchanged.
     */
    public void setFarePaid(Integer farePaid) {
        this.farePaid = farePaid;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerGender() {
        return passengerGender;
    }

    public void setPassengerGender(String passengerGender) {
        this.passengerGender = passengerGender;
    }

    public Integer getPassengerAge() {
        return passengerAge;
    }

    public void setPassengerAge(Integer passengerAge) {
        this.passengerAge = passengerAge;
    }

    public Object getPassengerName1() {
        return passengerName1;
    }

    public void setPassengerName1(Object passengerName1) {
        this.passengerName1 = passengerName1;
    }

    public Object getPassengerGender1() {
        return passengerGender1;
    }

    public void setPassengerGender1(Object passengerGender1) {
        this.passengerGender1 = passengerGender1;
    }

    public Integer getPassengerAge1() {
        return passengerAge1;
    }

    public void setPassengerAge1(Integer passengerAge1) {
        this.passengerAge1 = passengerAge1;
    }

    public Object getPassengerName2() {
        return passengerName2;
    }

    public void setPassengerName2(Object passengerName2) {
        this.passengerName2 = passengerName2;
    }

    public Object getPassengerGender2() {
        return passengerGender2;
    }

    public void setPassengerGender2(Object passengerGender2) {
        this.passengerGender2 = passengerGender2;
    }

    public Integer getPassengerAge2() {
        return passengerAge2;
    }

    public void setPassengerAge2(Integer passengerAge2) {
        this.passengerAge2 = passengerAge2;
    }

    public Object getPassengerName3() {
        return passengerName3;
    }

    public void setPassengerName3(Object passengerName3) {
        this.passengerName3 = passengerName3;
    }

    public Object getPassengerGender3() {
        return passengerGender3;
    }

    public void setPassengerGender3(Object passengerGender3) {
        this.passengerGender3 = passengerGender3;
    }

    public Integer getPassengerAge3() {
        return passengerAge3;
    }

    public void setPassengerAge3(Integer passengerAge3) {
        this.passengerAge3 = passengerAge3;
    }

    public Object getPassengerName4() {
        return passengerName4;
    }

    public void setPassengerName4(Object passengerName4) {
        this.passengerName4 = passengerName4;
    }

    public Object getPassengerGender4() {
        return passengerGender4;
    }

    public void setPassengerGender4(Object passengerGender4) {
        this.passengerGender4 = passengerGender4;
    }

    public Integer getPassengerAge4() {
        return passengerAge4;
    }

    public void setPassengerAge4(Integer passengerAge4) {
        this.passengerAge4 = passengerAge4;
    }

    public Object getPassengerName5() {
        return passengerName5;
    }

    public void setPassengerName5(Object passengerName5) {
        this.passengerName5 = passengerName5;
    }

    public Object getPassengerGender5() {
        return passengerGender5;
    }

    public void setPassengerGender5(Object passengerGender5) {
        this.passengerGender5 = passengerGender5;
    }

    public Integer getPassengerAge5() {
        return passengerAge5;
    }

    public void setPassengerAge5(Integer passengerAge5) {
        this.passengerAge5 = passengerAge5;
    }

    public Object getPassengerName6() {
        return passengerName6;
    }

    public void setPassengerName6(Object passengerName6) {
        this.passengerName6 = passengerName6;
    }

    public Object getPassengerGender6() {
        return passengerGender6;
    }

    public void setPassengerGender6(Object passengerGender6) {
        this.passengerGender6 = passengerGender6;
    }

    public Integer getPassengerAge6() {
        return passengerAge6;
    }

    public void setPassengerAge6(Integer passengerAge6) {
        this.passengerAge6 = passengerAge6;
    }

    public Object getPassengerName7() {
        return passengerName7;
    }

    public void setPassengerName7(Object passengerName7) {
        this.passengerName7 = passengerName7;
    }

    public Object getPassengerGender7() {
        return passengerGender7;
    }

    public void setPassengerGender7(Object passengerGender7) {
        this.passengerGender7 = passengerGender7;
    }

    public Integer getPassengerAge7() {
        return passengerAge7;
    }

    public void setPassengerAge7(Integer passengerAge7) {
        this.passengerAge7 = passengerAge7;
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

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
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

    public Object getBusTypeDescription() {
        return busTypeDescription;
    }

    public void setBusTypeDescription(Object busTypeDescription) {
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

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public Object getTotalTravelTime() {
        return totalTravelTime;
    }

    public void setTotalTravelTime(Object totalTravelTime) {
        this.totalTravelTime = totalTravelTime;
    }

    public Object getTripSeatsBookedNumber() {
        return tripSeatsBookedNumber;
    }

    public void setTripSeatsBookedNumber(Object tripSeatsBookedNumber) {
        this.tripSeatsBookedNumber = tripSeatsBookedNumber;
    }

    public Object getTripSeatsAvailableNumber() {
        return tripSeatsAvailableNumber;
    }

    public void setTripSeatsAvailableNumber(Object tripSeatsAvailableNumber) {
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

    public Integer getOriginStopSequence() {
        return originStopSequence;
    }

    public void setOriginStopSequence(Integer originStopSequence) {
        this.originStopSequence = originStopSequence;
    }

    public Integer getDestinationStopSequence() {
        return destinationStopSequence;
    }

    public void setDestinationStopSequence(Integer destinationStopSequence) {
        this.destinationStopSequence = destinationStopSequence;
    }

    public Integer getSeatsAvailableToStop() {
        return seatsAvailableToStop;
    }

    public void setSeatsAvailableToStop(Integer seatsAvailableToStop) {
        this.seatsAvailableToStop = seatsAvailableToStop;
    }

    public Integer getSeatsAvailableFromStop() {
        return seatsAvailableFromStop;
    }

    public void setSeatsAvailableFromStop(Integer seatsAvailableFromStop) {
        this.seatsAvailableFromStop = seatsAvailableFromStop;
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

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to it show up in this
     * object and in any later serialization.
     */
    public List<CoPassenger> getCoPassengers() {
        return coPassengers;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list are seen here. Passing
     * null restores the state of a payload without the key.
     */
    public void setCoPassengers(List<CoPassenger> coPassengers) {
        this.coPassengers = coPassengers;
    }

    /**
     * Returns null when "FromPrint" was absent, so using the result directly in an if condition
     * throws NullPointerException. Boolean.TRUE.equals(getFromPrint()) treats null as false.
     */
    public Boolean getFromPrint() {
        return fromPrint;
    }

    public void setFromPrint(Boolean fromPrint) {
        this.fromPrint = fromPrint;
    }

    public String getPNRNumber() {
        return pNRNumber;
    }

    public void setPNRNumber(String pNRNumber) {
        this.pNRNumber = pNRNumber;
    }

    public String getTripCode() {
        return tripCode;
    }

    public void setTripCode(String tripCode) {
        this.tripCode = tripCode;
    }

    public String getServiceOrigin() {
        return serviceOrigin;
    }

    public void setServiceOrigin(String serviceOrigin) {
        this.serviceOrigin = serviceOrigin;
    }

    public String getPassengerOrigin() {
        return passengerOrigin;
    }

    public void setPassengerOrigin(String passengerOrigin) {
        this.passengerOrigin = passengerOrigin;
    }

    public String getTravelDepartureTime() {
        return travelDepartureTime;
    }

    public void setTravelDepartureTime(String travelDepartureTime) {
        this.travelDepartureTime = travelDepartureTime;
    }

    public Object getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(Object departureTime) {
        this.departureTime = departureTime;
    }

    public String getBoardingPoint() {
        return boardingPoint;
    }

    public void setBoardingPoint(String boardingPoint) {
        this.boardingPoint = boardingPoint;
    }

    public String getDateofJourney() {
        return dateofJourney;
    }

    public void setDateofJourney(String dateofJourney) {
        this.dateofJourney = dateofJourney;
    }

    public Object getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(Object routeNo) {
        this.routeNo = routeNo;
    }

    public String getServiceDestination() {
        return serviceDestination;
    }

    public void setServiceDestination(String serviceDestination) {
        this.serviceDestination = serviceDestination;
    }

    public String getPassengerDestination() {
        return passengerDestination;
    }

    public void setPassengerDestination(String passengerDestination) {
        this.passengerDestination = passengerDestination;
    }

    public String getClassofService() {
        return classofService;
    }

    public void setClassofService(String classofService) {
        this.classofService = classofService;
    }

    public Object getClientUI() {
        return clientUI;
    }

    public void setClientUI(Object clientUI) {
        this.clientUI = clientUI;
    }

    public Object getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(Object mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * The only way to read currencyName. With no setter, code that builds a TicketResult by hand
     * cannot give it a value.
     */
    public String getCurrencyName() {
        return currencyName;
    }

}
