/*
 * Declares the client side of a gym-management HTTP API as a Retrofit service interface: each
 * method becomes one request, built from the path, verb and parameter annotations on it, and its
 * reply is parsed into the response class inside the returned rx Observable. Reads are GET calls
 * whose arguments go into the query string through @Query, and writes are POST calls sent either
 * as form data through @Field or as multipart through @Part when a file can travel with the
 * values. Nearly every call carries the secret_token header and a gym_id, so a caller needs both
 * before most requests, and many calls also pass a lang value. Several methods post to one shared
 * path, such as user/update, gyms/update or classes/book, and differ only in the set of fields
 * they send.
 */
package com.elbedor.api;

import com.elbedor.data.response.BranchDetailsResponse;
import com.elbedor.data.response.BranchResponse;
import com.elbedor.data.response.ChatDetailsResponse;
import com.elbedor.data.response.ChatResponse;
import com.elbedor.data.response.ChatSendResponse;
import com.elbedor.data.response.ClassesDetailsResponse;
import com.elbedor.data.response.ClassesResponse;
import com.elbedor.data.response.CountriesResponse;
import com.elbedor.data.response.CustomerResponse;
import com.elbedor.data.response.EatResponse;
import com.elbedor.data.response.GalleryDetailsResponse;
import com.elbedor.data.response.GalleryResp;
import com.elbedor.data.response.GymReservationResponse;
import com.elbedor.data.response.GymReservationUsersResponse;
import com.elbedor.data.response.GymResponse;
import com.elbedor.data.response.GymSlotsResponse;
import com.elbedor.data.response.LoginResponse;
import com.elbedor.data.response.MealResponse;
import com.elbedor.data.response.NotificationsResponse;
import com.elbedor.data.response.OfferDetailsResponse;
import com.elbedor.data.response.OfferResponse;
import com.elbedor.data.response.PlansResponse;
import com.elbedor.data.response.ProductResp;
import com.elbedor.data.response.ProgressResponse;
import com.elbedor.data.response.RechargeResponse;
import com.elbedor.data.response.ServicesHistoryResponse;
import com.elbedor.data.response.ServicesResponse;
import com.elbedor.data.response.SetTokenResponse;
import com.elbedor.data.response.SettingsResponse;
import com.elbedor.data.response.SubscriptionResponse;
import com.elbedor.data.response.TokenResponse;
import com.elbedor.data.response.UsersResponse;
import com.elbedor.data.response.WorkoutResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit creates the implementation of this interface at runtime, and each relative path is
 * resolved against the base URL of the Retrofit instance that creates it. Arguments bind by
 * position, and many neighbouring parameters share a type (int ids, String texts, RequestBody
 * parts), so two swapped arguments still compile and quietly send values under the wrong names.
 * Primitive int and float parameters are always sent. A null String, RequestBody or
 * MultipartBody.Part makes Retrofit leave that query value, field or part out. All methods but
 * getGymList take the secret_token header.
 */
public interface Router {

    //************************** Login ************************************
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResponse> customerLogin(@Header("secret_token") String secret_token, @Field("lang") String lang,
                                            @Field("gym_id") int gym_id,
                                            @Field("user_name") String user_name, @Field("password") String password);

    //************************** Customer Profile ************************************
    @FormUrlEncoded
    @POST("user/reset_password")
    Observable<TokenResponse> customerChangePassword(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id, @Field("id") int id,
                                                     @Field("old_password") String old_password, @Field("password") String password,
                                                     @Field("lang") String lang);

    /**
     * Sends only gym_id and email, with no user id and no lang, unlike customerChangePassword. The
     * account is therefore named only by the email within that gym. The reply is parsed into the
     * same TokenResponse used by most simple write calls.
     */
    @FormUrlEncoded
    @POST("user/forget_password")
    Observable<TokenResponse> customerForgetPassword(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                                     @Field("email") String email);

//    ************************** Customer ************************************
    @GET("user")
    Observable<CustomerResponse> getUserProfile(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id, @Query("id") int id,
                                                @Query("lang") String lang);

    //    ************************** Team ************************************
    @GET("user")
    Observable<CustomerResponse> getTeamProfile(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                                @Query("logged_id") int logged_id, @Query("id") int id,
                                                @Query("lang") String lang);

//    ************************** Team Profile ************************************
    @FormUrlEncoded
    @POST("user/update")
    Observable<TokenResponse> customerUserChangePassword(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id, @Field("id") int id,
                                                         @Field("password") String password, @Field("lang") String lang);


    //************************** Customers List ************************************
    @GET("users")
    Observable<UsersResponse> getUsers(@Header("secret_token") String secret_token,
                                       @Query("gym_id") int gym_id,
                                       @Query("lang") String lang,
                                       @Query("role_id") int role_id,
                                       @Query("page") int page,
                                       @Query("keyword") String keyword,
                                       @Query("limit") int limit
    );


    //************************** Team List ************************************
    @GET("users?role_id=3")
    Observable<UsersResponse> getTeams(@Header("secret_token") String secret_token,
                                       @Query("gym_id") int gym_id,
                                       @Query("lang") String lang,
                                       @Query("page") int page,
                                       @Query("keyword") String keyword,
                                       @Query("limit") int limit
    );

    //************************** Gym List ************************************
    @GET("gyms")
    Observable<GymResponse> getGymList(@Query("lang") String lang);


//    ************************** Gym Profile ************************************
    @GET("gyms/show")
    Observable<SettingsResponse> getSettings(@Header("secret_token") String secret_token,
                                             @Query("id") int id,
                                             @Query("gym_id") int gym_id,
                                             @Query("lang") String lang);

    /**
     * Posts every editable gym text field at once as form data to gyms/update. updateGymImage,
     * updateGymCover and updateGymLocation use the same path, and this variant sends no file and
     * no coordinates. Each text comes as an en_ and ar_ pair. Sixteen String fields follow gym_id
     * and id in a row, so the argument order must match exactly. capacity is sent as a String, not
     * a number, and any null String is dropped from the body.
     */
    @FormUrlEncoded
    @POST("gyms/update")
    Observable<SettingsResponse> updateGym(@Header("secret_token") String secret_token,
                                           @Field("gym_id") int gym_id,
                                           @Field("id") int id,
                                           @Field("email") String email,
                                           @Field("en_name") String en_name,
                                           @Field("ar_name") String ar_name,
                                           @Field("en_about") String en_about,
                                           @Field("ar_about") String ar_about,
                                           @Field("en_address") String en_address,
                                           @Field("ar_address") String ar_address,
                                           @Field("en_story") String en_story,
                                           @Field("ar_story") String ar_story,
                                           @Field("capacity") String capacity,
                                           @Field("facebook") String facebook,
                                           @Field("twitter") String twitter,
                                           @Field("youtube") String youtube,
                                           @Field("instagram") String instagram,
                                           @Field("whats") String whats,
                                           @Field("lang") String lang);

    @Multipart
    @POST("gyms/update")
    Observable<TokenResponse> updateGymImage(@Header("secret_token") String secret_token,
                                             @Part("gym_id") RequestBody gym_id,
                                             @Part("id") RequestBody id,
                                             @Part MultipartBody.Part image);

    /**
     * Same path and exact signature as updateGymImage. The two produce identical requests unless
     * the caller builds different MultipartBody.Part objects, because the part's form name and
     * file come from the Part itself. Picking the right method alone does not decide which picture
     * is changed.
     */
    @Multipart
    @POST("gyms/update")
    Observable<TokenResponse> updateGymCover(@Header("secret_token") String secret_token,
                                             @Part("gym_id") RequestBody gym_id,
                                             @Part("id") RequestBody id,
                                             @Part MultipartBody.Part image);

    /**
     * Form variant of gyms/update that carries only coordinates. The latitude and longitude
     * parameters are Strings sent under the short names lat and lng, so the caller formats the
     * numbers, including decimal places, before the call. The reply is a SettingsResponse, like
     * updateGym.
     */
    @FormUrlEncoded
    @POST("gyms/update")
    Observable<SettingsResponse> updateGymLocation(@Header("secret_token") String secret_token,
                                                   @Field("gym_id") int gym_id,
                                                   @Field("id") int id,
                                                   @Field("lat") String latitude,
                                                   @Field("lng") String longitude,
                                                   @Field("lang") String lang);
    //    ************************** Gallery ************************************
    @GET("galleries")
    Observable<GalleryResp> getGallery(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                       @Query("lang") String lang,
                                       @Query("page") int page);


    //    ************************** Workout ************************************
    @GET("exercises")
    Observable<WorkoutResponse> getWorkout(@Header("secret_token") String secret_token,
                                           @Query("gym_id") int gym_id,
                                           @Query("user_id") String user_id,
                                           @Query("lang") String lang);


    //    ************************** Set Token ************************************
    @FormUrlEncoded
    @POST("set_token")
    Observable<SetTokenResponse> setToken(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                          @Field("user_id") int user_id,
                                          @Field("token") String token);

    //    ************************** rate Gym ************************************
    @FormUrlEncoded
    @POST("gyms/rate")
    Observable<TokenResponse> rateGym(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                      @Field("user_id") int user_id,
                                      @Field("rate") float rate,
                                      @Field("lang") String lang);

    /**
     * Posts to the same gyms/rate path as rateGym but adds a comment field, so a rating and its
     * text go in one request. rate is a float, and Retrofit sends its string form, so 4.5f goes
     * out as 4.5 and 4f as 4.0.
     */
    @FormUrlEncoded
    @POST("gyms/rate")
    Observable<TokenResponse> commentGym(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id, @Field("user_id") int user_id,
                                         @Field("comment") String comment, @Field("rate") float rate,
                                         @Field("lang") String lang);

    //    ************************** Offers ************************************
    @GET("offers")
    Observable<OfferResponse> getOffersList(@Header("secret_token") String secret_token,
                                            @Query("gym_id") int gym_id,
                                            @Query("lang") String lang,
                                            @Query("page") int page);

//    ************************** Offer Details ************************************
    @GET("offers/show")
    Observable<OfferDetailsResponse> getOfferDetails(@Header("secret_token") String secret_token,
                                                   @Query("gym_id") int gym_id,
                                                   @Query("id") int id,
                                                   @Query("lang") String lang);

//    ************************** Plans ************************************
    @GET("meals")
    Observable<PlansResponse> getPlansList(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                           @Query("user_id") String user_id,
                                           @Query("lang") String lang);

//    ************************** Meal Details ************************************
    @GET("meals/show")
    Observable<MealResponse> getMealDetails(@Header("secret_token") String secret_token,
                                            @Query("gym_id") int gym_id,
                                            @Query("user_id") int user_id,
                                            @Query("id") String id,
                                            @Query("lang") String lang);

    //    ************************** Classes List ************************************
    @GET("classes")
    Observable<ClassesResponse> getAllClasses(@Header("secret_token") String secret_token,
                                              @Query("gym_id") int gym_id,
                                              @Query("user_id") int user_id,
                                              @Query("lang") String lang);


    //    ************************** logout ************************************
    @FormUrlEncoded
    @POST("logout")
    Observable<TokenResponse> logout(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                     @Field("user_id") int user_id,
                                     @Field("token") String token);


    //    ************************** Notifications ************************************
    @GET("notifications")
    Observable<NotificationsResponse> getNotificationsList(@Header("secret_token") String secret_token, @Query("gym_id")
            int gym_id, @Query("user_id") int user_id, @Query("page") int page, @Query("lang") String lang);

    //    ************************** Progress ************************************
    @GET("inbodies")
    Observable<ProgressResponse> getProgress(@Header("secret_token") String secret_token,
                                             @Query("gym_id") int gym_id,
                                             @Query("user_id") String user_id,
                                             @Query("lang") String lang);


//    **************************** Chat *******************************************************
    //    ************************** Chat List ************************************
    @FormUrlEncoded
    @POST("inbox")
    Observable<ChatResponse> getChatList(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id, @Field("user_id")
            int user_id, @Field("offset") int offset, @Field("limit") int limit, @Field("lang") String lang);

    //    ************************** Chat Messages ************************************
    @FormUrlEncoded
    @POST("chat")
    Observable<ChatDetailsResponse> getChatMessage(@Header("secret_token") String secret_token,@Field("gym_id") int gym_id, @Field("logged_id")
            int logged_id, @Field("user_id") String user_id, @Field("lang") String lang);

    //    ************************** Chat Send Message ************************************
    @Multipart
    @POST("send_message")
    Observable<ChatSendResponse> sendChatMessage(@Header("secret_token") String secret_token,
                                                 @Part("gym_id") RequestBody gym_id,
                                                 @Part("sender_id") RequestBody sender_id,
                                                 @Part("receiver_id") RequestBody receiver_id,
                                                 @Part("message") RequestBody message,
                                                 @Part("lang") RequestBody lang,
                                                 @Part MultipartBody.Part image);


    //    ************************** Classes ************************************
    @GET("classes/show")
    Observable<ClassesDetailsResponse> getClassesDetails(@Header("secret_token") String secret_token,
                                                       @Query("gym_id") int gym_id,
                                                       @Query("user_id") int user_id, @Query("id") String id, @Query("lang") String lang);

//    *************************** Book Classes **********************************************
    @FormUrlEncoded
    @POST("classes/book")
    Observable<TokenResponse> bookClass(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                            @Field("user_id") int user_id,
                                            @Field("class_id") int class_id, @Field("action") int action);

    /**
     * Shares classes/book with bookClass but adds an id field next to class_id. This method does
     * not fix the operation itself: it is chosen only by the action value the caller passes,
     * exactly as in bookClass and approveBookClass.
     */
    @FormUrlEncoded
    @POST("classes/book")
    Observable<TokenResponse> cancelClass(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                        @Field("user_id") int user_id, @Field("id") int id,
                                        @Field("class_id") int class_id, @Field("action") int action);

    /**
     * Fields, order and types are identical to cancelClass. The two requests differ only in the
     * action value the caller supplies, so calling either method with the other's action value
     * sends the other's request.
     */
    @FormUrlEncoded
    @POST("classes/book")
    Observable<TokenResponse> approveBookClass(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                          @Field("user_id") int user_id, @Field("id") int id,
                                          @Field("class_id") int class_id, @Field("action") int action);



//**************************** Services *****************************************
    @GET("services")
    Observable<ServicesResponse> getServices(@Header("secret_token") String secret_token,
                                             @Query("gym_id") int gym_id,
                                             @Query("page") int page, @Query("lang") String lang);

    /**
     * Paged with page like getServices, but also filtered by user_id. Here user_id is a String
     * rather than an int, so passing null leaves user_id out of the query string entirely, while
     * page and gym_id are always present.
     */
    @GET("services/history")
    Observable<ServicesHistoryResponse> getServicesHistoryList(@Header("secret_token") String secret_token, @Query("gym_id")
            int gym_id, @Query("user_id") String user_id, @Query("page") int page, @Query("lang") String lang);


    /**
     * Posts the service id and a String user_id as form data to services/subscribe. Most other
     * calls here take user_id as an int. Because it is a String here, a null value drops the field
     * from the body rather than sending a number.
     */
    @FormUrlEncoded
    @POST("services/subscribe")
    Observable<TokenResponse> requestService(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                            @Field("id") int id,
                                            @Field("user_id") String user_id);

    /**
     * Takes the same three fields, in the same order and of the same types, as requestService.
     * Only the path, services/refund, differs, so mixing the two methods up still compiles and
     * sends the opposite request.
     */
    @FormUrlEncoded
    @POST("services/refund")
    Observable<TokenResponse> refundService(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                             @Field("id") int id,
                                             @Field("user_id") String user_id);

//**************************** Subscription *****************************************
    @GET("plans")
    Observable<SubscriptionResponse> getSubscriptions(@Header("secret_token") String secret_token,
                                                        @Query("gym_id") int gym_id,
                                                        @Query("user_id") int user_id,
                                                      @Query("lang") String lang);

    /**
     * Posts to team/request with team_id, action and package_id. subscribeUpdateTeam uses the same
     * path but sends id instead of package_id. In both, the caller's action value selects the
     * operation, and every int field is always included in the form body.
     */
    @FormUrlEncoded
    @POST("team/request")
    Observable<TokenResponse> subscribeTeam(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                            @Field("user_id") int user_id,
                                            @Field("team_id") int team_id,
                                            @Field("action") int action,
                                            @Field("package_id") int package_id,
                                            @Field("lang") String lang);

    /**
     * Same path as subscribeTeam, with an id field where subscribeTeam has package_id. Apart from
     * the action value the caller passes, that swap is the only difference between the two
     * requests.
     */
    @FormUrlEncoded
    @POST("team/request")
    Observable<TokenResponse> subscribeUpdateTeam(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                            @Field("user_id") int user_id,
                                            @Field("team_id") int team_id,
                                            @Field("id") int id,
                                            @Field("action") int action,
                                                  @Field("lang") String lang);


//**************************** recharge wallet *****************************************
    @GET("wallet")
    Observable<RechargeResponse> getRecharge(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                             @Query("user_id") int user_id,
                                             @Query("lang") String lang);

    /**
     * Posts the chosen wallet option id and a String user_id to wallet/subscribe. The field layout
     * matches requestService: gym_id, id and user_id. A null user_id is left out of the body.
     */
    @FormUrlEncoded
    @POST("wallet/subscribe")
    Observable<TokenResponse> subscribeRecharge(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                                    @Field("id") int id,
                                                    @Field("user_id") String user_id);


    //************************* Cities ******************************
    @GET("cities")
    Observable<CountriesResponse> getCountries(@Header("secret_token") String secret_token, @Query("lang") String lang);

    //************************* Branches ******************************
    @GET("branches")
    Observable<BranchResponse> getBranches(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                           @Query("lang") String lang);

    /**
     * Reads one branch by its id within gym_id and returns a BranchDetailsResponse. The list call
     * getBranches has no page parameter, so unlike most list reads here it is made as a single
     * unpaged request.
     */
    @GET("branches/show")
    Observable<BranchDetailsResponse> getBranchDetails(@Header("secret_token") String secret_token,
                                                       @Query("gym_id") int gym_id, @Query("id") int id,
                                                       @Query("lang") String lang);


//    ********************* News ************************************
    @GET("news")
    Observable<GalleryResp> getNews(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                       @Query("lang") String lang,
                                       @Query("page") int page);

    /**
     * Reads one news item by id, parsed into GalleryDetailsResponse. getNews, getGallery and
     * getVideos all parse their pages into the same GalleryResp class, so changing that class
     * affects all three lists at once.
     */
    @GET("news/show")
    Observable<GalleryDetailsResponse> getNewsDetails(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                                             @Query("id") int id,
                                                             @Query("lang") String lang);


    //    ********************* Products ************************************
    @GET("products")
    Observable<ProductResp> getProducts(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                @Query("lang") String lang,
                                @Query("page") int page);

//    ********************* Videos *************************************************
    @GET("videos")
    Observable<GalleryResp> getVideos(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                @Query("lang") String lang,
                                @Query("page") int page);


//    ********************* Booking slots *************************************************
    @GET("schedule")
    Observable<GymReservationResponse> getGymReservations(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                                          @Query("user_id") int user_id,
                                                          @Query("time") int time);

    /**
     * Takes only the header and gym_id, with no lang, user, date or page. The slots it lists are
     * the ones whose ids addGymSlots, updateGymSlots and deleteGymSlots work with.
     * getGymReservations, by contrast, also needs a user_id and an int time.
     */
    @GET("slots")
    Observable<GymSlotsResponse> getGymSlots(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id);


    /**
     * Reads gym/capacity for one slot_id on one day. day is a String, so its format is set by the
     * caller, and a null day is left out of the query while gym_id and slot_id are always sent.
     */
    @GET("gym/capacity")
    Observable<GymReservationUsersResponse> getGymReservationsUsers(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id,
                                                                  @Query("slot_id") int slot_id,
                                                                  @Query("day") String day);

    /**
     * Posts a slot request for a user on a date given as a String. cancelReserveGymTime sends
     * exactly the same five fields to slots/request-cancel, so only the path separates reserving
     * from cancelling.
     */
    @FormUrlEncoded
    @POST("slots/request")
    Observable<TokenResponse> reserveGymTime(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                            @Field("user_id") int user_id,
                                            @Field("slot_id") int slot_id,
                                            @Field("date") String date, @Field("lang") String lang);

    /**
     * Takes the same arguments in the same order as reserveGymTime, so a caller can pass the
     * values it used to reserve unchanged. Only the path, slots/request-cancel, differs.
     */
    @FormUrlEncoded
    @POST("slots/request-cancel")
    Observable<TokenResponse> cancelReserveGymTime(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                                   @Field("user_id") int user_id,
                                                   @Field("slot_id") int slot_id,
                                                   @Field("date") String date, @Field("lang") String lang);


    //    ******************* setting *********************************************************
    //    ********************* notifications setting ************************************
    @FormUrlEncoded
    @POST("user/update")
    Observable<CustomerResponse> allowNotification(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id, @Field("id")
            int id, @Field("is_notification") int is_notification, @Field("lang") String lang);

    //************************ contact ************************************
    @FormUrlEncoded
    @POST("contact_us")
    Observable<TokenResponse> setMessage(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id, @Field("lang") String lang,
                                         @Field("name") String name,
                                         @Field("email") String email,
                                         @Field("mobile") String mobile,
                                         @Field("message") String message);


    //**************************** Edit Branches *****************************************************************
    @Multipart
    @POST("branches/create")
    Observable<TokenResponse> addBranch(@Header("secret_token") String secret_token,
                                                @Part("gym_id") RequestBody gym_id,
                                                @Part("name") RequestBody name,
                                                @Part("address") RequestBody address,
                                              @Part("mobile") RequestBody mobile,
                                              @Part("lat") RequestBody lat,
                                                @Part("long") RequestBody xlong,
                                                @Part MultipartBody.Part image);

    /**
     * Updates a branch's text fields without a file. The picture goes through editBranchImage to
     * the same branches/update path. The coordinates are sent under the part names lat and long.
     * Every value is a RequestBody even though no file is attached, because the method is
     * multipart.
     */
    @Multipart
    @POST("branches/update")
    Observable<TokenResponse> editBranch(@Header("secret_token") String secret_token,
                                         @Part("gym_id") RequestBody gym_id,
                                         @Part("id") RequestBody id,
                                         @Part("name") RequestBody name,
                                         @Part("address") RequestBody address,
                                         @Part("mobile") RequestBody mobile,
                                         @Part("lat") RequestBody lat,
                                         @Part("long") RequestBody xlong);

    /**
     * Sends only gym_id, id and one file part to branches/update, so replacing a branch picture
     * needs none of the branch text fields. The file's form name comes from the MultipartBody.Part
     * the caller builds.
     */
    @Multipart
    @POST("branches/update")
    Observable<TokenResponse> editBranchImage(@Header("secret_token") String secret_token,
                                         @Part("gym_id") RequestBody gym_id,
                                         @Part("id") RequestBody id,
                                         @Part MultipartBody.Part image);


    /**
     * Form post of gym_id and the branch id to branches/delete. No user id is sent, which matches
     * every other delete call here except deleteClass.
     */
    @FormUrlEncoded
    @POST("branches/delete")
    Observable<TokenResponse> deleteBranch(@Header("secret_token") String secret_token,
                                         @Field("gym_id") int gym_id,
                                         @Field("id") int id);


//    ****************************** edit view **********************************************************
    @GET("user")
    Observable<CustomerResponse> getUserProfileByMember(@Header("secret_token") String secret_token, @Query("gym_id") int gym_id, @Query("member_id") String member_id,
                                                @Query("lang") String lang);

    /**
     * Form post to user/update with the editable personal fields. gender is an int and so is
     * always sent. birth_date is a String whose format the caller sets. Any null String among
     * email, name, mobile or birth_date is left out of the body. The reply is parsed as
     * CustomerResponse, not TokenResponse.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<CustomerResponse> updateProfile(@Header("secret_token") String secret_token,
                                            @Field("gym_id") int gym_id,
                                            @Field("id") int id,
                                            @Field("email") String email,
                                            @Field("name") String name,
                                            @Field("mobile") String mobile,
                                            @Field("birth_date") String birth_date,
                                            @Field("gender") int gender,
                                            @Field("lang") String lang);

    /**
     * Multipart post to user/update with only the ids and one file part. The reply is parsed as
     * CustomerResponse, like updateProfile, rather than the TokenResponse returned by the other
     * image-only calls such as updateGymImage.
     */
    @Multipart
    @POST("user/update")
    Observable<CustomerResponse> updateProfileImage(@Header("secret_token") String secret_token,
                                              @Part("gym_id") RequestBody gym_id,
                                              @Part("id") RequestBody id,
                                              @Part MultipartBody.Part image);


    /**
     * Sends wallet as a String to user/update. removeMemberWallet uses the same path and field
     * name but sends wallet as an int together with wallet_object. Both return CustomerResponse,
     * so the reply shape is the same either way.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<CustomerResponse> updateMemberPoints(@Header("secret_token") String secret_token,
                                                    @Field("gym_id") int gym_id,
                                                    @Field("id") int id,
                                                    @Field("wallet") String wallet);

    /**
     * Unlike updateMemberPoints, both wallet and wallet_object are primitive ints here, so both
     * are always present in the form body. The path user/update and the CustomerResponse reply are
     * shared with updateMemberPoints.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<CustomerResponse> removeMemberWallet(@Header("secret_token") String secret_token,
                                                    @Field("gym_id") int gym_id,
                                                    @Field("id") int id,
                                                    @Field("wallet") int wallet,
                                                    @Field("wallet_object") int wallet_object);

//    ***************************** edit class **************************************************


    @Multipart
    @POST("classes/create")
    Observable<TokenResponse> addClass(@Header("secret_token") String secret_token,
                                       @Part("gym_id") RequestBody gym_id,
                                       @Part("is_active") RequestBody is_active,
                                       @Part("team_id") RequestBody team_id,
                                       @Part("name") RequestBody name,
                                       @Part("desc") RequestBody desc,
                                       @Part("price") RequestBody price,
                                       @Part("duration") RequestBody duration,
                                       @Part("capacity") RequestBody capacity,
                                       @Part("date") RequestBody date,
                                       @Part("time") RequestBody time,
                                       @Part MultipartBody.Part image);

    /**
     * Multipart update of a class's fields on classes/update without any file. is_active, team_id,
     * price, duration, capacity, date and time all travel as RequestBody text, so their format is
     * fixed wherever the caller builds those bodies. editClassImage sends the picture in its own
     * request.
     */
    @Multipart
    @POST("classes/update")
    Observable<TokenResponse> editClass(@Header("secret_token") String secret_token,
                                         @Part("gym_id") RequestBody gym_id,
                                         @Part("id") RequestBody id,
                                         @Part("is_active") RequestBody is_active,
                                         @Part("team_id") RequestBody team_id,
                                         @Part("name") RequestBody name,
                                         @Part("desc") RequestBody desc,
                                         @Part("price") RequestBody price,
                                         @Part("duration") RequestBody duration,
                                         @Part("capacity") RequestBody capacity,
                                         @Part("date") RequestBody date,
                                         @Part("time") RequestBody time);

    /**
     * Image-only request to classes/update that carries just gym_id, id and the file part. The
     * class text fields are left to editClass.
     */
    @Multipart
    @POST("classes/update")
    Observable<TokenResponse> editClassImage(@Header("secret_token") String secret_token,
                                              @Part("gym_id") RequestBody gym_id,
                                              @Part("id") RequestBody id,
                                              @Part MultipartBody.Part image);


    /**
     * Posts to classes/delete with user_id as well as the class id. It is the only delete call in
     * this interface whose body holds more than gym_id and id.
     */
    @FormUrlEncoded
    @POST("classes/delete")
    Observable<TokenResponse> deleteClass(@Header("secret_token") String secret_token,
                                            @Field("gym_id") int gym_id,
                                            @Field("user_id") int user_id,
                                            @Field("id") int id);



//    *********************************** edit Team ***********************************************
    @Multipart
    @POST("user/update")
    Observable<TokenResponse> editTeam(@Header("secret_token") String secret_token,
                                       @Part("gym_id") RequestBody gym_id,
                                            @Part("id") RequestBody id,
                                            @Part("name") RequestBody name,
                                            @Part("email") RequestBody email,
                                            @Part("mobile") RequestBody mobile,
                                            @Part("position") RequestBody position,
                                            @Part("gender") RequestBody gender,
                                            @Part("birth_date") RequestBody birth_date,
                                            @Part("bio") RequestBody bio,
                                            @Part("price") RequestBody price
    );



//***************************************** Customer *****************************

    @Multipart
    @POST("register")
    Observable<TokenResponse> addUser(@Header("secret_token") String secret_token,
                                        @Part("gym_id") RequestBody gym_id,
                                        @Part("name") RequestBody name,
                                        @Part("email") RequestBody email,
                                        @Part("username") RequestBody username,
                                        @Part("member_id") RequestBody member_id,
                                        @Part("password") RequestBody password,
                                        @Part("role_id") RequestBody role_id,
                                        @Part("mobile") RequestBody mobile,
                                        @Part("gender") RequestBody gender,
                                        @Part("birth_date") RequestBody birth_date,
                                        @Part MultipartBody.Part image);


//********************************* TEam *********************************************

    @Multipart
    @POST("register")
    Observable<TokenResponse> addTeam(@Header("secret_token") String secret_token,
                                      @Part("gym_id") RequestBody gym_id,
                                      @Part("name") RequestBody name,
                                      @Part("email") RequestBody email,
                                      @Part("password") RequestBody password,
                                      @Part("role_id") RequestBody role_id,
                                      @Part("mobile") RequestBody mobile,
                                      @Part("position") RequestBody position,
                                      @Part("gender") RequestBody gender,
                                      @Part("birth_date") RequestBody birth_date,
                                      @Part("price") RequestBody price,
                                      @Part MultipartBody.Part image);


//************************* Service ***************************************

    @FormUrlEncoded
    @POST("services/create")
    Observable<TokenResponse> addService(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                        @Field("name") String name,
                                        @Field("points") String points);

    /**
     * Form update to services/update. points is a String, so the caller controls its formatting;
     * for example, a value of 50 is sent as the text 50. A null name or points is left out of the
     * body, while gym_id and id are always sent.
     */
    @FormUrlEncoded
    @POST("services/update")
    Observable<TokenResponse> editService(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                         @Field("id") int id,
                                         @Field("name") String name,
                                         @Field("points") String points);

    /**
     * Removes a service by id. The only body fields are gym_id and id, both ints and so always
     * present.
     */
    @FormUrlEncoded
    @POST("services/delete")
    Observable<TokenResponse> deleteService(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                         @Field("id") int id);


//*********************************** Wallet ***********************************************
    @Multipart
    @POST("wallet/create")
    Observable<TokenResponse> addRecharge(@Header("secret_token") String secret_token,
                                       @Part("gym_id") RequestBody gym_id,
                                       @Part("name") RequestBody name,
                                       @Part("price") RequestBody price,
                                       @Part("points") RequestBody points,
                                       @Part MultipartBody.Part image);

    /**
     * Multipart update of a wallet option without a file. name, price and points travel as
     * RequestBody text. The picture is changed through editRechargeImage on the same wallet/update
     * path.
     */
    @Multipart
    @POST("wallet/update")
    Observable<TokenResponse> editRecharge(@Header("secret_token") String secret_token,
                                          @Part("gym_id") RequestBody gym_id,
                                          @Part("id") RequestBody id,
                                          @Part("name") RequestBody name,
                                          @Part("price") RequestBody price,
                                          @Part("points") RequestBody points);
    /**
     * Image-only request to wallet/update that carries gym_id, id and the file part, with no name,
     * price or points.
     */
    @Multipart
    @POST("wallet/update")
    Observable<TokenResponse> editRechargeImage(@Header("secret_token") String secret_token,
                                           @Part("gym_id") RequestBody gym_id,
                                           @Part("id") RequestBody id,
                                           @Part MultipartBody.Part image);

    /**
     * Form post of gym_id and id to wallet/delete. It mirrors the other delete calls here, which
     * send only these two fields.
     */
    @FormUrlEncoded
    @POST("wallet/delete")
    Observable<TokenResponse> deleteRecharge(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                            @Field("id") int id);

//*********************************** products ***********************************************
    @Multipart
    @POST("products/create")
    Observable<TokenResponse> addProduct(@Header("secret_token") String secret_token,
                                          @Part("gym_id") RequestBody gym_id,
                                          @Part("name") RequestBody name,
                                          @Part("desc") RequestBody desc,
                                          @Part("price") RequestBody price,
                                          @Part("price_after") RequestBody price_after,
                                          @Part("discount") RequestBody discount,
                                          @Part MultipartBody.Part image);

    /**
     * Multipart update of a product's text fields. price, price_after and discount are three
     * separate parts, and nothing in this interface derives one from another, so the caller must
     * compute and send values that agree with each other. The picture goes through
     * editProductImage.
     */
    @Multipart
    @POST("products/update")
    Observable<TokenResponse> editProduct(@Header("secret_token") String secret_token,
                                           @Part("gym_id") RequestBody gym_id,
                                           @Part("id") RequestBody id,
                                           @Part("name") RequestBody name,
                                           @Part("desc") RequestBody desc,
                                           @Part("price") RequestBody price,
                                           @Part("price_after") RequestBody price_after,
                                           @Part("discount") RequestBody discount);
    /**
     * Image-only request to products/update that carries gym_id, id and the file part.
     */
    @Multipart
    @POST("products/update")
    Observable<TokenResponse> editProductImage(@Header("secret_token") String secret_token,
                                                @Part("gym_id") RequestBody gym_id,
                                                @Part("id") RequestBody id,
                                                @Part MultipartBody.Part image);

    /**
     * Form post of gym_id and id to products/delete.
     */
    @FormUrlEncoded
    @POST("products/delete")
    Observable<TokenResponse> deleteProduct(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                             @Field("id") int id);

    //*********************************** Subscription ***********************************************
    @Multipart
    @POST("plans/create")
    Observable<TokenResponse> addSubscription(@Header("secret_token") String secret_token,
                                          @Part("gym_id") RequestBody gym_id,
                                          @Part("name") RequestBody name,
                                          @Part("price") RequestBody price,
                                          @Part("desc") RequestBody desc,
                                          @Part MultipartBody.Part image);

    /**
     * Multipart update of a plan's name, price and desc on plans/update, with image changes left
     * to editSubscriptionImage. The plan list is read from the plans path by getSubscriptions.
     * getPlansList, despite its name, reads the meals path.
     */
    @Multipart
    @POST("plans/update")
    Observable<TokenResponse> editSubscription(@Header("secret_token") String secret_token,
                                              @Part("gym_id") RequestBody gym_id,
                                              @Part("id") RequestBody id,
                                              @Part("name") RequestBody name,
                                              @Part("price") RequestBody price,
                                              @Part("desc") RequestBody desc);

    /**
     * Image-only request to plans/update that carries gym_id, id and the file part.
     */
    @Multipart
    @POST("plans/update")
    Observable<TokenResponse> editSubscriptionImage(@Header("secret_token") String secret_token,
                                               @Part("gym_id") RequestBody gym_id,
                                               @Part("id") RequestBody id,
                                               @Part MultipartBody.Part image);

    /**
     * Form post of gym_id and id to plans/delete.
     */
    @FormUrlEncoded
    @POST("plans/delete")
    Observable<TokenResponse> deleteSubscription(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                                @Field("id") int id);


//*********************************** Gallery ***********************************************
    @Multipart
    @POST("galleries/create")
    Observable<TokenResponse> addGallery(@Header("secret_token") String secret_token,
                                          @Part("gym_id") RequestBody gym_id,
                                          @Part("name") RequestBody name,
                                          @Part MultipartBody.Part image);

    /**
     * Removes a gallery item by id. For galleries this interface has only create (addGallery) and
     * delete, with no update call.
     */
    @FormUrlEncoded
    @POST("galleries/delete")
    Observable<TokenResponse> deleteGallery(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                             @Field("id") int id);

//*********************************** News ***********************************************
    @Multipart
    @POST("news/create")
    Observable<TokenResponse> addNews(@Header("secret_token") String secret_token,
                                         @Part("gym_id") RequestBody gym_id,
                                      @Part("is_active") RequestBody is_active,
                                         @Part("name") RequestBody name,
                                         @Part("desc") RequestBody desc,
                                         @Part MultipartBody.Part image);


    /**
     * Multipart update of a news item's is_active, name and desc on news/update. is_active is sent
     * as text inside a RequestBody, so its form is whatever the caller writes. The picture goes
     * through editNewsImage.
     */
    @Multipart
    @POST("news/update")
    Observable<TokenResponse> editNews(@Header("secret_token") String secret_token,
                                      @Part("gym_id") RequestBody gym_id,
                                      @Part("id") RequestBody id,
                                      @Part("is_active") RequestBody is_active,
                                      @Part("name") RequestBody name,
                                      @Part("desc") RequestBody desc);
    /**
     * Image-only request to news/update that carries gym_id, id and the file part.
     */
    @Multipart
    @POST("news/update")
    Observable<TokenResponse> editNewsImage(@Header("secret_token") String secret_token,
                                            @Part("gym_id") RequestBody gym_id,
                                            @Part("id") RequestBody id,
                                            @Part MultipartBody.Part image);

    /**
     * Form post of gym_id and id to news/delete.
     */
    @FormUrlEncoded
    @POST("news/delete")
    Observable<TokenResponse> deleteNews(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                             @Field("id") int id);

    //*********************************** Offers ***********************************************
    @Multipart
    @POST("offers/create")
    Observable<TokenResponse> addOffer(@Header("secret_token") String secret_token,
                                      @Part("gym_id") RequestBody gym_id,
                                       @Part("is_active") RequestBody is_active,
                                      @Part("name") RequestBody name,
                                      @Part("desc") RequestBody desc,
                                        @Part("expire_date") RequestBody expire_date,
                                        @Part("url") RequestBody url,
                                      @Part MultipartBody.Part image);


    /**
     * Multipart update of an offer on offers/update, without a file. expire_date and url are plain
     * text parts, so the date format and the link text are exactly what the caller writes into
     * each RequestBody.
     */
    @Multipart
    @POST("offers/update")
    Observable<TokenResponse> editOffer(@Header("secret_token") String secret_token,
                                       @Part("gym_id") RequestBody gym_id,
                                       @Part("id") RequestBody id,
                                        @Part("is_active") RequestBody is_active,
                                       @Part("name") RequestBody name,
                                       @Part("desc") RequestBody desc,
                                        @Part("expire_date") RequestBody expire_date,
                                        @Part("url") RequestBody url);

    /**
     * Image-only request to offers/update that carries gym_id, id and the file part.
     */
    @Multipart
    @POST("offers/update")
    Observable<TokenResponse> editOfferImage(@Header("secret_token") String secret_token,
                                            @Part("gym_id") RequestBody gym_id,
                                            @Part("id") RequestBody id,
                                            @Part MultipartBody.Part image);

    /**
     * Form post of gym_id and id to offers/delete.
     */
    @FormUrlEncoded
    @POST("offers/delete")
    Observable<TokenResponse> deleteOffer(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                         @Field("id") int id);


    //*********************************** Videos ***********************************************
    @FormUrlEncoded
    @POST("videos/create")
    Observable<TokenResponse> addVideo(@Header("secret_token") String secret_token,
                                      @Field("gym_id") int gym_id,
                                      @Field("url") String url);

    //*********************************** Mobiles ***********************************************
    @FormUrlEncoded
    @POST("mobiles/create")
    Observable<TokenResponse> addGymMobile(@Header("secret_token") String secret_token,
                                       @Field("gym_id") int gym_id,
                                       @Field("phone") String phone);

    /**
     * Updates the phone text of one gym mobile entry, chosen by id. addGymMobile and
     * deleteGymMobile complete the set, each on its own mobiles/ path. A null phone leaves the
     * field out of the body.
     */
    @FormUrlEncoded
    @POST("mobiles/update")
    Observable<TokenResponse> updateGymMobile(@Header("secret_token") String secret_token,
                                           @Field("gym_id") int gym_id,
                                              @Field("id") int id,
                                           @Field("phone") String phone);
    /**
     * Form post of gym_id and id to mobiles/delete.
     */
    @FormUrlEncoded
    @POST("mobiles/delete")
    Observable<TokenResponse> deleteGymMobile(@Header("secret_token") String secret_token,
                                           @Field("gym_id") int gym_id,
                                              @Field("id") int id);

    //*********************************** Meals ***********************************************
    @FormUrlEncoded
    @POST("meals/create")
    Observable<MealResponse> addMeal(@Header("secret_token") String secret_token,
                                             @Field("gym_id") int gym_id,
                                             @Field("user_id") String user_id,
                                             @Field("day") String day,
                                             @Field("name") String name,
                                             @Field("time") String time,
                                             @Field("desc") String desc,
                                             @Field("eats") String eats);

    /**
     * Form update on meals/update. Unlike addMeal, it sends no eats field and returns
     * TokenResponse rather than MealResponse. The food entries of a meal are changed through
     * addMealEat, editMealEat and deleteMealEat, which name the meal by meal_id.
     */
    @FormUrlEncoded
    @POST("meals/update")
    Observable<TokenResponse> editMeal(@Header("secret_token") String secret_token,
                                      @Field("gym_id") int gym_id,
                                      @Field("user_id") String user_id,
                                       @Field("day") String day,
                                       @Field("id") int id,
                                      @Field("name") String name,
                                      @Field("time") String time,
                                      @Field("desc") String desc);

    /**
     * Removes one meal by id.
     */
    @FormUrlEncoded
    @POST("meals/delete")
    Observable<TokenResponse> deleteMeal(@Header("secret_token") String secret_token,
                                          @Field("gym_id") int gym_id,
                                          @Field("id") int id);

    /**
     * Like addMeal, but on meals/create_list, with a days field where addMeal has day. days, like
     * eats, is one String whose encoding the caller chooses. The reply is parsed as MealResponse,
     * like addMeal's.
     */
    @FormUrlEncoded
    @POST("meals/create_list")
    Observable<MealResponse> addMealList(@Header("secret_token") String secret_token,
                                                 @Field("gym_id") int gym_id,
                                                 @Field("user_id") String user_id,
                                                 @Field("days") String days,
                                                 @Field("name") String name,
                                                 @Field("time") String time,
                                                 @Field("desc") String desc,
                                                 @Field("eats") String eats);



    //*********************************** Exercises ***********************************************
    @Multipart
    @POST("exercises/create")
    Observable<TokenResponse> addExercise(@Header("secret_token") String secret_token,
                                          @Part("gym_id") RequestBody gym_id,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("day") RequestBody day,
                                          @Part("name") RequestBody name,
                                          @Part("sets") RequestBody sets,
                                          @Part("repeat") RequestBody repeat,
                                          @Part("rest") RequestBody rest,
                                          @Part("desc") RequestBody desc,
                                          @Part("url") RequestBody url,
                                          @Part MultipartBody.Part image,
                                          @Part MultipartBody.Part video);

    /**
     * Same parts as addExercise, except that days replaces day and the path is
     * exercises/create_list. image and video are separate MultipartBody.Part arguments; either can
     * be null, in which case Retrofit adds no part for it.
     */
    @Multipart
    @POST("exercises/create_list")
    Observable<TokenResponse> addExerciseList(@Header("secret_token") String secret_token,
                                          @Part("gym_id") RequestBody gym_id,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("days") RequestBody days,
                                          @Part("name") RequestBody name,
                                          @Part("sets") RequestBody sets,
                                          @Part("repeat") RequestBody repeat,
                                          @Part("rest") RequestBody rest,
                                          @Part("desc") RequestBody desc,
                                          @Part("url") RequestBody url,
                                          @Part MultipartBody.Part image,
                                          @Part MultipartBody.Part video);

    /**
     * Form post of gym_id and id to exercises/delete. No user_id is sent, although the create and
     * update calls include one.
     */
    @FormUrlEncoded
    @POST("exercises/delete")
    Observable<TokenResponse> deleteExercise(@Header("secret_token") String secret_token,
                                             @Field("gym_id") int gym_id,
                                             @Field("id") int id);

    /**
     * Unlike the other edit calls here, this one carries the image and video parts in the same
     * request as the text fields. It adds id and user_id to name the exercise. A null image or
     * video is skipped, so a text-only update can pass null for both.
     */
    @Multipart
    @POST("exercises/update")
    Observable<TokenResponse> editExercise(@Header("secret_token") String secret_token,
                                          @Part("gym_id") RequestBody gym_id,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("id") RequestBody id,
                                          @Part("day") RequestBody day,
                                          @Part("name") RequestBody name,
                                          @Part("sets") RequestBody sets,
                                          @Part("repeat") RequestBody repeat,
                                          @Part("rest") RequestBody rest,
                                          @Part("desc") RequestBody desc,
                                          @Part("url") RequestBody url,
                                          @Part MultipartBody.Part image,
                                          @Part MultipartBody.Part video);

    //*********************************** Eats ***********************************************

    @FormUrlEncoded
    @POST("eats/create")
    Observable<EatResponse> addMealEat(@Header("secret_token") String secret_token,
                                 @Field("gym_id") int gym_id,
                                 @Field("user_id") String user_id,
                                 @Field("meal_id") int meal_id,
                                 @Field("name") String name,
                                 @Field("count") String count,
                                 @Field("weight") String weight,
                                 @Field("calories") String calories,
                                 @Field("desc") String desc);

    /**
     * Update counterpart of addMealEat, with an id field added after meal_id. count, weight and
     * calories are Strings, so numbers reach the server exactly as the caller formats them; for
     * example, a weight typed as 150 is sent as the text 150. The reply is an EatResponse, as with
     * addMealEat.
     */
    @FormUrlEncoded
    @POST("eats/update")
    Observable<EatResponse> editMealEat(@Header("secret_token") String secret_token,
                                 @Field("gym_id") int gym_id,
                                 @Field("user_id") String user_id,
                                 @Field("meal_id") int meal_id,
                                 @Field("id") int id,
                                 @Field("name") String name,
                                 @Field("count") String count,
                                 @Field("weight") String weight,
                                 @Field("calories") String calories,
                                 @Field("desc") String desc);

    /**
     * Removes one eat item by id.
     */
    @FormUrlEncoded
    @POST("eats/delete")
    Observable<TokenResponse> deleteMealEat(@Header("secret_token") String secret_token,
                                         @Field("gym_id") int gym_id,
                                         @Field("id") int id);

    //*********************************** Progress ***********************************************
    @Multipart
    @POST("inbodies/create")
    Observable<TokenResponse> addProgress(@Header("secret_token") String secret_token,
                                         @Part("gym_id") RequestBody gym_id,
                                         @Part("user_id") RequestBody user_id,
                                         @Part("height") RequestBody height,
                                         @Part("weight") RequestBody weight,
                                         @Part("bmi") RequestBody bmi,
                                         @Part("desc") RequestBody desc,
                                         @Part MultipartBody.Part image);

    //*********************************** Gym Time ***********************************************
    @FormUrlEncoded
    @POST("slots/create")
    Observable<TokenResponse> addGymSlots(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                          @Field("from") String from,
                                          @Field("to") String to,
                                          @Field("time") int time);

    /**
     * Updates a slot by id, with from and to as Strings and time as an int. The same three fields
     * appear in addGymSlots. A null from or to is left out of the body, while time is always sent.
     */
    @FormUrlEncoded
    @POST("slots/update")
    Observable<TokenResponse> updateGymSlots(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                             @Field("id") int id,
                                          @Field("from") String from,
                                          @Field("to") String to,
                                          @Field("time") int time);

    /**
     * Form post of gym_id and id to slots/delete.
     */
    @FormUrlEncoded
    @POST("slots/delete")
    Observable<TokenResponse> deleteGymSlots(@Header("secret_token") String secret_token, @Field("gym_id") int gym_id,
                                             @Field("id") int id);

    //*********************************** Send Message ***********************************************
    @FormUrlEncoded
    @POST("push_notification")
    Observable<TokenResponse> sendUserMessage(@Header("secret_token") String secret_token,
                                         @Field("gym_id") int gym_id,
                                              @Field("member_ids") String member_ids,
                                              @Field("title") String title,
                                              @Field("message") String message);

}
