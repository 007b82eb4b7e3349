/*
 * A Retrofit service interface in which each method describes one request to a single PHP script.
 * The GET methods pick the operation with a fixed flag in the path and add their arguments as
 * query parameters. The three POST overloads carry no flag and put every value in the body. Each
 * method returns an unsent Call, so nothing goes out until the caller executes or enqueues it.
 * Results arrive either as a raw ResponseBody or parsed into model objects and lists by the
 * converters of the Retrofit instance that creates the interface.
 */
package com.alderio.gedhronachal.network;

import com.alderio.gedhronachal.model.AuthModel;
import com.alderio.gedhronachal.model.CheckVersionModel;
import com.alderio.gedhronachal.model.ComplaintGroupModel;
import com.alderio.gedhronachal.model.ComplaintTypeModel;
import com.alderio.gedhronachal.model.ComplaintsListModel;
import com.alderio.gedhronachal.model.LocationsModel;
import com.alderio.gedhronachal.model.MeterResponse;
import com.alderio.gedhronachal.model.MobileModel;
import com.alderio.gedhronachal.model.QuatersModel;
import com.alderio.gedhronachal.model.SettingsModel;
import com.alderio.gedhronachal.model.TimeModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Every method in the interface represents one distinct API that performs a
 * specific operation.
 */
public interface ApiInterface {

    /**
     * Retrofit appends query arguments after the fixed flag, so sendOTP("123") requests
     * api-script-page-v2.php?SENDCOMPLAINTOTP=1&mobileno=123, and it leaves out any argument
     * passed as null.
     */
    @GET("api-script-page-v2.php?SENDCOMPLAINTOTP=1")
    Call<ResponseBody> sendOTP(@Query("mobileno") String mobile);

    /**
     * The int rand is sent as its decimal text next to the mobile number and the OTP.
     */
    @GET("api-script-page-v2.php?RESENDCOMPLAINTOTP=1")
    Call<ResponseBody> resendOTP(@Query("mobileno") String mobile, @Query("otp") String otp, @Query("rand") int rand);


    /**
     * Unlike the two calls above, the reply is parsed into an AuthModel rather than returned as a
     * raw body.
     */
    @GET("api-script-page-v2.php?VERIFYCOMPLAINTOTP=1")
    Call<AuthModel> confirmOTP(@Query("mobileno") String mobile, @Query("userOTP") String otp, @Query("rand") int rand);

    @GET("api-script-page-v2.php?GETLOCATIONDETALS=1")
    Call<List<LocationsModel>> getLocations();

    /**
     * The location id selects which quarters come back, as a list.
     */
    @GET("api-script-page-v2.php?GETQUARTERSBYLOCATION=1")
    Call<List<QuatersModel>> getQuaters(@Query("locationid") String locationid);

    @GET("api-script-page-v2.php?GETPREFERABLETIME=1")
    Call<List<TimeModel>> getPreferrableTimingList();

    @GET("api-script-page-v2.php?GETCOMPLAINTGROUP=1")
    Call<List<ComplaintGroupModel>> getComplaintGroups(@Query("mobileno") String mobileno);

    //checkExistingComplaint
    @GET("api-script-page-v2.php?CHECKEXISTINGCOMPLAINTS=1")
    Call<ResponseBody> checkExistingComplaint(@Query("locationname") String location,
                                              @Query("quatersno") String quaterno,
                                              @Query("groupname") String groupname,
                                              @Query("complaintname") String complainName);

    @GET("api-script-page-v2.php?GETCOMPLAINTNAMEBYGROUP=1")
    Call<List<ComplaintTypeModel>> getComplaintTypes(@Query("groupid") String groupid);

    /**
     * Get complaint status.
     *
     * @param mobile_number the docket number
     * @return A call with the response to be got for this request
     */
    @GET("api-script-page-v2.php?GETCOMPLAINTSTATUS=1")
    Call<List<ComplaintsListModel>> getComplaints(@Query("docket_number") String mobile_number);

    /**
     * Sends both the docket number and the user's mobile under the CLOSECOMPLAINBYUSER flag and
     * parses the reply as a list.
     */
    @GET("api-script-page-v2.php?CLOSECOMPLAINBYUSER=1")
    Call<List<ComplaintsListModel>> getOpenComplaints(@Query("docket_number") String docketno,
                                                      @Query("usermobile") String mobile_number);

    /**
     * All three addComplaint overloads post to the bare script path; Retrofit picks one by the
     * Java argument types when the caller is compiled.
     */
    @Multipart
    @POST("api-script-page-v2.php")
    Call<ResponseBody> addComplaint(@PartMap Map<String, RequestBody> map,
                            @Part List<MultipartBody.Part> file);

    /**
     * Same multipart request as above, but takes the file parts as an array instead of a list.
     */
    @Multipart
    @POST("api-script-page-v2.php")
    Call<ResponseBody> addComplaint(@PartMap Map<String, RequestBody> map,
                            @Part MultipartBody.Part[] file);

    /**
     * Form-encoded variant with no file parts; each map entry is URL-encoded as one field.
     */
    @FormUrlEncoded
    @POST("api-script-page-v2.php")
    Call<ResponseBody> addComplaint(@FieldMap Map<String, String> params);

    @GET("api-script-page-v2.php?COMPLAINTCLOSEDBYUSER=1")
    Call<ResponseBody> setComplaintStatus(@Query("docket_number") String docket_number,
                                          @Query("usermobile") String mobile);
    /**
     * The docket number travels under the name booked_id, together with the rating and the reply
     * text.
     */
    @GET("api-script-page-v2.php?UPDATECOMPLAINTSTATUS=1")
    Call<ResponseBody> setComplaintRatings(@Query("booked_id") String docket_number,
                                          @Query("ratingvalue") String ratingvalue,
                                           @Query("textreply") String textreply);
    /**
     * Shares the REBOOKNEWCOMPLAINTBOOKING flag with acceptORReopen below, but sends no flag
     * parameter.
     */
    @GET("api-script-page-v2.php?REBOOKNEWCOMPLAINTBOOKING=1")
    Call<ResponseBody> reopenComplaint(@Query("docket_number") String docket_number);


    @GET("api-script-page-v2.php?GENERALSETTING=1")
    Call<List<SettingsModel>> getSettings(@Query("mobile") String mobile);

    /**
     * Takes no arguments; the reply is a single CheckVersionModel.
     */
    @GET("api-script-page-v2.php?APPVERSION=1")
    Call<CheckVersionModel> checkVersion();

    /**
     * Both this call and getDetailsbymobile parse their reply into a MobileModel.
     */
    @GET("api-script-page-v2.php?CHECKCUSTOMERMOBILEEXISTING=1")
    Call<MobileModel> checkMobileExist(@Query("mobile") String mobile,
                                       @Query("deviceToken") String deviceToken);

    @GET("api-script-page-v2.php?GETMETERREADINGS=1")
    Call<MeterResponse> getMeterInfo(@Query("mobile") String mobile);

    @GET("api-script-page-v2.php?GETCUSTOMERDETAILSBYMOBILENO=1")
    Call<MobileModel> getDetailsbymobile(@Query("mobile") String mobile);

    /**
     * Sends the primary number and two more numbers in one request.
     */
    @GET("api-script-page-v2.php?UPDATEMOBILENUMBERS=1")
    Call<ResponseBody> updateDetailsByMobile(@Query("mobileno") String mobile,
                                             @Query("mobile1") String mobile1,
                                             @Query("mobile2") String mobile2);

    /**
     * Same endpoint as reopenComplaint, with an extra flag query parameter.
     */
    @GET("api-script-page-v2.php?REBOOKNEWCOMPLAINTBOOKING=1")
    Call<ResponseBody> acceptORReopen(@Query("docket_number") String docket_number,
                                      @Query("flag") String flag);



}
