/*
 * Holds one flat Gson-bound record that mixes route data (id, names, origin, destination,
 * duration, stop count, fare, promo status) with data for one stop (id, name, sequence, times,
 * fares, attributes, coordinates). Each field maps to its JSON key through @SerializedName and is
 * marked with @Expose; getters and setters only copy values. Times, durations and dates are kept
 * as strings and several fields as plain Object, so callers must parse values or check their types
 * before using them.
 */
package garvarel.com.busbooking.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteStop {

    /**
     * Boxed Integer fields leave null, not 0, when their key is absent from the JSON.
     */
    @SerializedName("RouteId")
    @Expose
    private Integer routeId;
    @SerializedName("RouteIdName")
    @Expose
    private String routeIdName;
    @SerializedName("RouteName")
    @Expose
    private String routeName;
    /**
     * Object fields keep Gson's generic value: a JSON string becomes String, a number Double, an
     * object a map, and null stays null.
     */
    @SerializedName("RouteDescription")
    @Expose
    private Object routeDescription;
    /**
     * As with the description, callers must check the runtime type before casting origin or
     * destination.
     */
    @SerializedName("Origin")
    @Expose
    private Object origin;
    @SerializedName("Destination")
    @Expose
    private Object destination;
    /**
     * Duration stays as the raw JSON text; no unit or format is enforced here.
     */
    @SerializedName("DurationHours")
    @Expose
    private String durationHours;
    @SerializedName("TotalStops")
    @Expose
    private Integer totalStops;
    /**
     * Gson fails the whole parse if this key holds a fraction such as 12.5, since the field is an
     * Integer.
     */
    @SerializedName("Fare")
    @Expose
    private Integer fare;
    /**
     * Also Object-typed, so its runtime type follows the JSON value.
     */
    @SerializedName("PromoStatus")
    @Expose
    private Object promoStatus;
    /**
     * Dates stay as the JSON strings; nothing here parses them.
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
    @SerializedName("RouteStopId")
    @Expose
    private Integer routeStopId;
    @SerializedName("RouteStopIdName")
    @Expose
    private String routeStopIdName;
    @SerializedName("StopName")
    @Expose
    private String stopName;
    /**
     * Nothing here sorts stops by this number or checks it for gaps or duplicates.
     */
    @SerializedName("StopSequence")
    @Expose
    private Integer stopSequence;
    /**
     * The time fields are strings, so adding two of them joins the text instead of summing: "10" +
     * "5" gives "105".
     */
    @SerializedName("TimeBetweenStops")
    @Expose
    private String timeBetweenStops;
    @SerializedName("TimeFromStart")
    @Expose
    private String timeFromStart;
    @SerializedName("StoppingTimeMin")
    @Expose
    private String stoppingTimeMin;
    /**
     * The two fare fields are independent; no code here checks that one is the running total of
     * the other.
     */
    @SerializedName("FareFromStart")
    @Expose
    private Integer fareFromStart;
    @SerializedName("FareBetweenStops")
    @Expose
    private Integer fareBetweenStops;
    /**
     * Attributes arrive as one unparsed string.
     */
    @SerializedName("StopAttributes")
    @Expose
    private String stopAttributes;
    /**
     * Gson fills this only when the JSON key is spelled exactly "GeoCordinates".
     */
    @SerializedName("GeoCordinates")
    @Expose
    private String geoCordinates;

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public String getRouteIdName() {
        return routeIdName;
    }

    public void setRouteIdName(String routeIdName) {
        this.routeIdName = routeIdName;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public Object getRouteDescription() {
        return routeDescription;
    }

    public void setRouteDescription(Object routeDescription) {
        this.routeDescription = routeDescription;
    }

    public Object getOrigin() {
        return origin;
    }

    public void setOrigin(Object origin) {
        this.origin = origin;
    }

    public Object getDestination() {
        return destination;
    }

    public void setDestination(Object destination) {
        this.destination = destination;
    }

    public String getDurationHours() {
        return durationHours;
    }

    public void setDurationHours(String durationHours) {
        this.durationHours = durationHours;
    }

    public Integer getTotalStops() {
        return totalStops;
    }

    public void setTotalStops(Integer totalStops) {
        this.totalStops = totalStops;
    }

    public Integer getFare() {
        return fare;
    }

    public void setFare(Integer fare) {
        this.fare = fare;
    }

    public Object getPromoStatus() {
        return promoStatus;
    }

    public void setPromoStatus(Object promoStatus) {
        this.promoStatus = promoStatus;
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

    public Integer getRouteStopId() {
        return routeStopId;
    }

    public void setRouteStopId(Integer routeStopId) {
        this.routeStopId = routeStopId;
    }

    public String getRouteStopIdName() {
        return routeStopIdName;
    }

    public void setRouteStopIdName(String routeStopIdName) {
        this.routeStopIdName = routeStopIdName;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public Integer getStopSequence() {
        return stopSequence;
    }

    public void setStopSequence(Integer stopSequence) {
        this.stopSequence = stopSequence;
    }

    public String getTimeBetweenStops() {
        return timeBetweenStops;
    }

    public void setTimeBetweenStops(String timeBetweenStops) {
        this.timeBetweenStops = timeBetweenStops;
    }

    public String getTimeFromStart() {
        return timeFromStart;
    }

    public void setTimeFromStart(String timeFromStart) {
        this.timeFromStart = timeFromStart;
    }

    public String getStoppingTimeMin() {
        return stoppingTimeMin;
    }

    public void setStoppingTimeMin(String stoppingTimeMin) {
        this.stoppingTimeMin = stoppingTimeMin;
    }

    public Integer getFareFromStart() {
        return fareFromStart;
    }

    public void setFareFromStart(Integer fareFromStart) {
        this.fareFromStart = fareFromStart;
    }

    public Integer getFareBetweenStops() {
        return fareBetweenStops;
    }

    public void setFareBetweenStops(Integer fareBetweenStops) {
        this.fareBetweenStops = fareBetweenStops;
    }

    public String getStopAttributes() {
        return stopAttributes;
    }

    public void setStopAttributes(String stopAttributes) {
        this.stopAttributes = stopAttributes;
    }

    public String getGeoCordinates() {
        return geoCordinates;
    }

    public void setGeoCordinates(String geoCordinates) {
        this.geoCordinates = geoCordinates;
    }

}
