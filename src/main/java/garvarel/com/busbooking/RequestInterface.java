/*
 * Declares the HTTP endpoints the app calls as a Retrofit service interface; Retrofit builds an
 * implementation from these annotations, as RegistrationFragment does with retrofit.create. Each
 * method returns a Call that runs only when it is executed or enqueued. Each relative path is
 * resolved against the base URL given to the Retrofit builder. The return type decides how the
 * body is read: Void discards it and ResponseBody hands back the raw bytes, while String,
 * JsonObject, JsonArray and model lists go through the converter the builder was given, which is
 * Gson in RegistrationFragment.
 */
package garvarel.com.busbooking;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

import garvarel.com.busbooking.models.BusStructure;
import garvarel.com.busbooking.models.RouteStop;
import garvarel.com.busbooking.models.TicketResult;
import garvarel.com.busbooking.models.TripResults;
import garvarel.com.busbooking.models.UserProfile;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RequestInterface {

    /**
     * Used by RegistrationFragment: the JsonObject is serialized as the body, and Void means only
     * the status code is read.
     */
    @POST("Api/User")
    @Headers("Content-Type: application/json")
    Call<Void> signupPost(@Body JsonObject object);

    /**
     * Retrofit leaves out any query parameter whose argument is null, so a null ReturnDate is
     * simply not sent.
     */
    @GET("Api/PassengerBooking")
    @Headers("Content-Type: application/json")
    Call<List<TripResults>> getList(@Query("TravelFrom") String from, @Query("TravelTo") String to,
                                    @Query("NoOfPassenger") String passengers, @Query("TravelDate") String date, @Query("ReturnDate") String returnDate,
                                    @Query("RoleId") String roleId);

    @GET("api/RouteStop")
    @Headers("Content-Type: application/json")
    Call<List<RouteStop>> getStops();

    @GET("Api/Paypal")
    Call<String> getJson();

    @GET("api/PassengerBooking/Get")
    @Headers("Content-Type: application/json")
    Call<List<BusStructure>> getUnavailableSeats();

    /**
     * Differs from getTemporarySeats only by its path and the extra MacAddress parameter.
     */
    @GET("Api/TemporarySeatMac")
    @Headers("Content-Type: application/json")
    Call<JsonArray> getTemporaryMacSeats(@Query("TravelFrom") String from, @Query("TravelTo") String to,
                                         @Query("NoOfPassenger") String passengers, @Query("TravelDate") String date, @Query("MacAddress") String mac);

    /**
     * Shares this path with postTemporarySeats; this one reads with query parameters, while that
     * one sends a JSON body with POST.
     */
    @GET("Api/TemporarySeat")
    @Headers("Content-Type: application/json")
    Call<JsonArray> getTemporarySeats(@Query("TravelFrom") String from, @Query("TravelTo") String to,
                                      @Query("NoOfPassenger") String passengers, @Query("TravelDate") String date);

    /**
     * The only endpoint here whose Content-Type declares a UTF-8 charset.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("api/Passenger")
    Call<String> postPassengerDetails(@Body JsonArray passengers);

    @GET("api/Passenger/getticket")
    @Headers("Content-Type: application/json")
    Call<TicketResult> getTicketDetails(@Query("id") String passengerId);

    @POST("api/Payment")
    @Headers("Content-Type: application/json")
    Call<String> postPayment(@Body JsonObject object);

    /**
     * The PNR is URL-encoded into the path segment, and Retrofit rejects a null path value when
     * the request is built.
     */
    @DELETE("api/Passenger/{PNR}")
    @Headers("Content-Type: application/json")
    Call<Void> pnrCancel(@Path("PNR") String PNR);

    /**
     * The Integer id is written into the path, so the history for user 7 requests
     * Api/BookingReport/7.
     */
    @GET("Api/BookingReport/{id}")
    @Headers("Content-Type: application/json")
    Call<List<TripResults>> history(@Path("id") Integer userId);

    /**
     * The id travels as a query parameter and the changed fields go in the body, giving
     * Api/User/Put?id=7 for user 7; updatePassword below has the same shape.
     */
    @PUT("Api/User/Put")
    @Headers("Content-Type: application/json")
    Call<Void> updateProfile(@Query("id") Integer id, @Body JsonObject jsonObject);

    @PUT("Api/Login/Put")
    @Headers("Content-Type: application/json")
    Call<Void> updatePassword(@Query("id") Integer id, @Body JsonObject jsonObject);

    @GET("api/User/{user_id}")
    @Headers("Content-Type: application/json")
    Call<List<UserProfile>> getProfileData(@Path("user_id") Integer id);

    /**
     * Shares this path with getUser, which posts a JSON body instead of sending query parameters.
     */
    @GET("api/ResetPassword")
    @Headers("Content-Type: application/json")
    Call<String> resetPassword(@Query("ToEmail") String email, @Query("UserName") String uname, @Query("UniqueId") String uniqueid);

    @GET("api/MultiCurrency/{user_id}")
    @Headers("Content-Type: application/json")
    Call<JsonObject> currencyExchange(@Path("user_id") Integer id, @Query("toCurrency")String currency);


    /**
     * The body comes back unparsed as a ResponseBody, and all eight values travel as query
     * parameters.
     */
    @GET("OrangePayment/Index")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> orangeRedirect(        @Query("PaymentId") String paymentId,
                                              @Query("MerchantId") String merchantId,
                                              @Query("Token") String token,
                                              @Query("Amount") String amount,
                                              @Query("SessionId") String sessionId,
                                              @Query("PurchaseRef") String purchaseRef,
                                              @Query("Description") String description,
                                              @Query("Language") String language
    );

    @Headers("Content-Type: application/json")
    @POST("Api/Message")
    Call<ResponseBody> postMessage(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("Api/Mail")
    Call<ResponseBody> postEmail(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("Api/Moov")
    Call<String> postMoovPayment(@Body JsonObject jsonObject);

    /**
     * Takes only an id and reads the reply as a string; getBillmapResponseCode has the same shape
     * under Api/Payment.
     */
    @GET("Api/Moov/GetResponseCode")
    Call<String> getResponseCode(@Query("id") String id);

    @Headers("Content-Type: application/json")
    @POST("Api/Orange")
    Call<String> paymentByOrange(@Body JsonObject object);

    @GET("Api/Payment/GetResponseCode")
    Call<String> getBillmapResponseCode(@Query("id") String id);

    /**
     * The reply is read as a JSON array, so with the Gson converter a reply that is a single
     * object makes the call fail.
     */
    @Headers("Content-Type: application/json")
    @POST("Api/LoginApp")
    Call<JsonArray> login(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("Api/ResetPassword")
    Call<JsonArray> getUser(@Body JsonObject jsonObject);

    @GET("Api/ExportExcel")
    Call<ResponseBody> getExcel();

    /**
     * Like OrangePayment/Index, this path has no Api prefix, so it resolves directly under the
     * base URL.
     */
    @Headers("Content-Type: application/json")
    @POST("user")
    Call<JsonObject> getBusList(@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST("Api/ByCash")
    Call<String> paymentByCash(@Body JsonObject object);

    /**
     * Builds exactly the same request as getList: same path, method and query parameters.
     */
    @GET("Api/PassengerBooking")
    @Headers("Content-Type: application/json")
    Call<List<TripResults>> checkReturn(@Query("TravelFrom") String from, @Query("TravelTo") String to,
                                    @Query("NoOfPassenger") String passengers, @Query("TravelDate") String date, @Query("ReturnDate") String returnDate,
                                    @Query("RoleId") String roleId);

    @Headers("Content-Type: application/json")
    @POST("Api/TemporarySeat")
    Call<Void> postTemporarySeats(@Body JsonObject object);

    /**
     * Seven query parameters, TripSeatSelected among them, are sent on a GET, and the reply is
     * read as a string.
     */
    @GET("Api/TemporarySeatMacFull")
    @Headers("Content-Type: application/json")
    Call<String> setDuplicateFix(@Query("TravelFrom") String from,
                                                               @Query("TravelTo") String to,
                                                               @Query("NoOfPassenger") String passengers, @Query("TravelDate") String date,
                                                               @Query("MacAddress") String mac, @Query("TripId") String id, @Query("TripSeatSelected") String seats);

    /**
     * POST counterpart of getJson on the same Api/Paypal path; it returns the raw body.
     */
    @Headers("Content-Type: application/json")
    @POST("Api/Paypal")
    Call<ResponseBody> getPayment(@Body JsonObject object);

}
