/*
 * Declares the rental backend's HTTP endpoints as a Retrofit interface, with each call returning
 * an RxJava Observable of its response type. They cover OAuth token handling, phone checks and SMS
 * codes, registration and password restore, payment accounts, nearby stations with their vehicles
 * and tariffs, orders, notifications and slot unlocking. Form-encoded calls send @Field values as
 * a form body, @Body calls send a serialized object, and @Query and @Path values go into the URL.
 * Paths that start with a slash resolve against the host root; the others resolve against the base
 * URL's path.
 */
package ru.zenrodor.velorent.core.retrofit

import io.reactivex.Observable

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.zenrodor.velorent.core.pojo.GetTokenAnswer
import ru.zenrodor.velorent.core.pojo.PaymentAnswer
import ru.zenrodor.velorent.core.pojo.RegisterAnswer
import ru.zenrodor.velorent.core.pojo.RegisterUserData
import ru.zenrodor.velorent.core.pojo.SetupInfoPage
import ru.zenrodor.velorent.core.pojo.SimpleAnswer
import ru.zenrodor.velorent.core.pojo.SmsAnswer
import ru.zenrodor.velorent.core.pojo.StationInRadiusAnswer
import ru.zenrodor.velorent.core.pojo.TariffInfo
import ru.zenrodor.velorent.core.pojo.UserInfoAnswer
import ru.zenrodor.velorent.core.pojo.UserNotificationAnswer
import ru.zenrodor.velorent.core.pojo.VehicleInfo
import ru.zenrodor.velorent.core.pojo.order.FullOrderAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderIds
import ru.zenrodor.velorent.core.pojo.order.OrderProceedAnswer
import ru.zenrodor.velorent.core.pojo.order.OrderVehicleData

interface ApiRetrofit {

    /**
     * The caller supplies grant_type along with the username and password as form fields.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun getToken(@Field("grant_type") grant_type: String,
                 @Field("password") password: String,
                 @Field("username") username: String): Observable<GetTokenAnswer>

    /**
     * Callers may omit grant_type, which then defaults to refresh_token, so only the refresh token
     * has to be passed.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    fun refreshToken(@Field("refresh_token") token: String,
                     @Field("grant_type") grant_type: String = "refresh_token"): Observable<SimpleAnswer>


    @FormUrlEncoded
    @POST("oauth/check_token")
    fun checkToken(@Field("token") token: String):Observable<SimpleAnswer>

    /**
     * Sends the code from the payment callback for the given session; the raw response body is
     * returned unparsed.
     */
    @GET("api/client/paymaster/{session}/auth_callback")
    fun sendPaymasterSuccessResult(@Path("session") session: String,
                                   @Query("code") code: String): Observable<ResponseBody>

    @GET("/api/client/payments/registerPayMaster")
    fun getPaymasterStartUrl(): Observable<PaymentAnswer>


    @GET("api/client/checkUserPhone")
    fun checkUserPhoneExists(@Query("phone")phoneNumber : String):Observable<SimpleAnswer>

    @GET("api/client/getPage")
    fun getSetupInfoPage(): Observable<Array<SetupInfoPage>>

    /**
     * smsType defaults to REGISTRATION, so any other flow must pass its own type.
     */
    @FormUrlEncoded
    @POST("api/client/sendSmsCode")
    fun askPhoneVerificationBySms(@Field("phone") phone:String,
                            @Field("smsType") type:String= "REGISTRATION"):Observable<SmsAnswer>

    @POST("api/client/reg")
    fun registerUser(@Body registerBody: RegisterUserData): Observable<RegisterAnswer>

    /**
     * The SMS code goes in the query string, and the request has no body.
     */
    @POST("api/client/restore")
    fun restorePassword(@Query("smsCode") otp:String): Observable<SimpleAnswer>

    /**
     * From here on, every endpoint except deleteOrder sends an Accept: application/json header;
     * the endpoints above it do not set one.
     */
    @GET("/api/client/user/newNotifications")
    @Headers("Accept: application/json")
    fun getNewNotifications():Observable<Array<UserNotificationAnswer>>

    /**
     * Paged lookup: size and page select the slice of stations that lie within radius of the
     * lat/lon point.
     */
    @GET("/api/client/stations/radius")
    @Headers("Accept: application/json")
    fun getStationsInRadius(@Query("size") size:Int,
                            @Query("page") page:Int,
                            @Query("lat") latitude: Float,
                            @Query("lon") longitude: Float,
                            @Query("radius") radius:Int): Observable<Array<StationInRadiusAnswer>>

    /**
     * The station id fills the {id} path segment, and the vehicles come back as an array.
     */
    @GET("/api/client/stations/{id}/vehicles")
    @Headers("Accept: application/json")
    fun getVehiclesByStation(@Path("id")id:Int):Observable<Array<VehicleInfo>>

    @GET("/api/client/vehicles/{id}/tariff")
    @Headers("Accept: application/json")
    fun getTariffForVehicle(@Path("id")id:Int):Observable<Array<TariffInfo>>


    @POST("/api/client/order")
    @Headers("Accept: application/json")
    fun makeOrder(@Body orderBody: OrderVehicleData):Observable<OrderAnswer>

    @DELETE("/api/client/order/{id}")
    fun deleteOrder(@Path("id")id:Int):Observable<OrderAnswer>

    @GET("/api/client/order")
    @Headers("Accept: application/json")
    fun getOrders():Observable<Array<FullOrderAnswer>>

    /**
     * All chosen order ids are sent together in one OrderIds body.
     */
    @POST("/api/client/order/proceedOrders")
    @Headers("Accept: application/json")
    fun proceedOrders(@Body orderData: OrderIds):Observable<OrderProceedAnswer>

    @GET("/api/client/user")
    @Headers("Accept: application/json")
    fun getClientInfo(): Observable<UserInfoAnswer>

    @GET("/api/client/payments/isPaymentAccountExist")
    @Headers("Accept: application/json")
    fun getPaymentAccountExists(): Observable<SimpleAnswer>

    /**
     * The order id is passed as a query parameter, and the result is typed as an org.json
     * JSONObject.
     */
    @POST("/api/client/slots/unlockSlotByOrderId")
    @Headers("Accept: application/json")
    fun sendSlotUnlockRequest(@Query("orderId") id: Int):Observable<JSONObject>
}
