/*
 * Declares the dispatch server's REST endpoints as a Retrofit interface; the proxy built in
 * ApiRequestManager turns each call into an HTTP request on the chosen base URL, and Gson maps the
 * typed bodies and replies. Paths start with a slash, so Retrofit resolves them from the host
 * root. Most methods take the Authorization header value as a String argument on every call, since
 * the interface keeps no session state. Call<Void> methods drop the reply body, so their callers
 * learn the outcome only from the response code, and nothing is sent until the returned Call is
 * executed or enqueued.
 */
package isi.technology.buffalotransportation.API;

import isi.technology.buffalotransportation.ISISettings;
import isi.technology.buffalotransportation.Model.AppResponse;
import isi.technology.buffalotransportation.Model.Attention.AttentionMessage;
import isi.technology.buffalotransportation.Model.Attention.AttentionRead;
import isi.technology.buffalotransportation.Model.Break.BreakResponse;
import isi.technology.buffalotransportation.Model.Login.LoginRequest;
import isi.technology.buffalotransportation.Model.Login.LoginResponse;
import isi.technology.buffalotransportation.Model.Logout.Logout;
import isi.technology.buffalotransportation.Model.Logout.LogoutResponse;
import isi.technology.buffalotransportation.Model.Maintenance.Maintenance;
import isi.technology.buffalotransportation.Model.Maintenance.MaintenanceResponse;
import isi.technology.buffalotransportation.Model.Message.ChatRoom;
import isi.technology.buffalotransportation.Model.Message.ChatRoomResponse;
import isi.technology.buffalotransportation.Model.Message.ClientThread;
import isi.technology.buffalotransportation.Model.Message.Message;
import isi.technology.buffalotransportation.Model.Message.MessageRead;
import isi.technology.buffalotransportation.Model.Message.MessageResponse;
import isi.technology.buffalotransportation.Model.Message.ThreadRequest;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoad;
import isi.technology.buffalotransportation.Model.MultiLoad.MultiLoadRequest;
import isi.technology.buffalotransportation.Model.NextPoint.NextPoint;
import isi.technology.buffalotransportation.Model.Notes.Note;
import isi.technology.buffalotransportation.Model.Notes.NoteCreateData;
import isi.technology.buffalotransportation.Model.Notes.Notes;
import isi.technology.buffalotransportation.Model.Notes.NotesResponse;
import isi.technology.buffalotransportation.Model.Order.FutureOrderRequest;
import isi.technology.buffalotransportation.Model.Order.Order;
import isi.technology.buffalotransportation.Model.Order.OrderRequest;
import isi.technology.buffalotransportation.Model.Order.OrderResponse;
import isi.technology.buffalotransportation.Model.Order.RunLeg;
import isi.technology.buffalotransportation.Model.Order.RunLegRequest;
import isi.technology.buffalotransportation.Model.Order.UnPaidOrderRequest;
import isi.technology.buffalotransportation.Model.Password.NewPasswordRequest;
import isi.technology.buffalotransportation.Model.Payment.PaymentRequest;
import isi.technology.buffalotransportation.Model.Payment.PaymentResponse;
import isi.technology.buffalotransportation.Model.Payment.PrivatePayResponse;
import isi.technology.buffalotransportation.Model.Profile.UserProfile;
import isi.technology.buffalotransportation.Model.Route.RouteRequest;
import isi.technology.buffalotransportation.Model.Route.RouteResponse;
import isi.technology.buffalotransportation.Model.Route.VehicleRoute;
import isi.technology.buffalotransportation.Model.Vehicle.Mileage;
import isi.technology.buffalotransportation.Model.Vehicle.Odometer;
import isi.technology.buffalotransportation.Model.Vehicle.Vehicle;
import isi.technology.buffalotransportation.Model.Vehicle.VehicleToDepotRequest;
import isi.technology.buffalotransportation.Model.Vehicle.Wheelchairs;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IApiRequest {

    String ISI_TECH_BASE_URL_TEST = "https://test.transit-app.example:8000";
    /**
     * The port is part of the base URL, so every path below goes to that port unless
     * SERVER_PROPERTY replaces the whole URL.
     */
    String ISI_TECH_BASE_URL_REAL = "https://api.transit-app.example:8001";

    /**
     * System property that, when set, takes the place of ISI_TECH_BASE_URL_REAL (e.g.
     * http://127.0.0.1:8000); WebSocketManager takes its socket's host and port from it too.
     */
    String SERVER_PROPERTY = "dispatch.server";

/*
                                    LOGIN
 */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/personal_login/")
    Call<LoginResponse> Login(@Body LoginRequest loginRequest);

    /**
     * Unlike the recovery pair below, this call needs the caller's token; the same
     * NewPasswordRequest type carries the fields for all three password calls.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/change_own_password/")
    Call<Void> change_own_password(@Header("Authorization") String token, @Body NewPasswordRequest request);

    /**
     * Sent without an Authorization header, so it can run before login; a success code is the only
     * result because the reply body is discarded.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/create_recovery_code/")
    Call <Void> create_recovery_code(@Body NewPasswordRequest request);

    /**
     * Also sent without a token, with the reply body discarded, reusing the NewPasswordRequest
     * type of the two calls above.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/reset_password/")
    Call <Void> reset_password(@Body NewPasswordRequest request);

    /**
     * Logout needs both the token header and a Logout body; the attendant and assistant variants
     * below mirror it on their own paths with the same types.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/personal_logout/")
    Call<LogoutResponse> Logout(@Header("Authorization") String authorization, @Body Logout logout);

    /**
     * Attendant and assistant logins reuse LoginRequest and LoginResponse, so one
     * response-handling path can serve every role and only the URL differs.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/attendant_login/")
    Call<LoginResponse> attendant_login(@Body LoginRequest loginRequest);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/attendant_logout/")
    Call<LogoutResponse> attendant_logout(@Header("Authorization") String authorization, @Body Logout logout);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/assistant_login/")
    Call<LoginResponse> assistant_login(@Body LoginRequest loginRequest);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/assistant_logout/")
    Call<LogoutResponse> assistant_logout(@Header("Authorization") String authorization, @Body Logout logout);

    /**
     * Listed among the account calls but posts to the orders path; a VehicleToDepotRequest body
     * goes with the token and no reply body is read.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/driver_to_depot/")
    Call<Void> driverToDepot(@Header("Authorization") String token, @Body VehicleToDepotRequest vehicleToDepot);

    /**
     *                         ACCOUNT
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/accounts/training_video_seen/")
    Call<Void> seenTrainingVideo(@Header("Authorization") String authorization);


/*
                                    ROUTE
 */

    @Headers("Content-Type: application/json")
    @POST("/api/v1/routes/driver_go_now/")
    Call<RouteResponse> setDriverGoNow(@Header("Authorization") String token, @Body RouteRequest routeRequest);

    /**
     * The route id travels as a query parameter, e.g. route_id 42 gives
     * /api/v1/routes/detailed_vehicle_route/?route=42, and the reply is parsed as a JSON array of
     * VehicleRoute.
     */
    @GET("/api/v1/routes/detailed_vehicle_route/")
    @Headers("Content-Type: application/json")
    Call<List<VehicleRoute>> getVehicleRoute(@Header("Authorization") String token, @Query("route") int route_id);

    /**
     * Posts a Wheelchairs object and parses the reply into the same type, so callers read the
     * returned values back in that shape.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/routes/set_wheelchairs/")
    Call<Wheelchairs> setWheelchairs(@Header("Authorization") String token, @Body Wheelchairs wheelchairs);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/routes/vehicle_to_home/")
    Call<Void> vehicleToHome(@Header("Authorization") String token);

/*
                                    ORDERS
 */

    @GET("/api/v1/orders/driver_order/")
    @Headers("Content-Type: application/json")
    Call <List<Order>> getActiveOrderList(@Header("Authorization") String token, @QueryMap Map<String, Integer> filters);

    /**
     * Takes no filters, unlike the order lists around it, and parses a single OrderResponse object
     * rather than a bare array.
     */
    @GET("/api/v1/orders/available_orders/")
    @Headers("Content-Type: application/json")
    Call <OrderResponse> getAvailableOrderList(@Header("Authorization") String token);

    /**
     * Filter values here are Strings, while the driver_order lists take Integer values; each map
     * entry becomes one query parameter and Retrofit rejects a null key or value.
     */
    @GET("/api/v1/orders/preassigned_orders/")
    @Headers("Content-Type: application/json")
    Call <OrderResponse> getPreAssignedOrderList(@Header("Authorization") String token, @QueryMap Map<String, String> filters);

    /**
     * Same path as getActiveOrderList; the two differ only in the type Gson reads the reply into,
     * an OrderResponse object here versus a List there, so a caller must pick the method whose
     * type matches the reply for the filters it sends.
     */
    @GET("/api/v1/orders/driver_order/")
    @Headers("Content-Type: application/json")
    Call <OrderResponse> getHistoryOrderList(@Header("Authorization") String token, @QueryMap Map<String, Integer> filters);

    /**
     * Decline, request and update below all post an OrderRequest and read back an Order; the
     * action taken is chosen by the path alone.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/decline_pre_assigned/")
    Call<Order> declinePreAssignedOrder(@Header("Authorization") String token, @Body OrderRequest declineOrder);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/request_available_order/")
    Call<Order> request_available_order(@Header("Authorization") String token, @Body OrderRequest request);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/update_by_driver/")
    Call<Order> updateOrderStatus(@Header("Authorization") String token, @Body OrderRequest order);

    /**
     * Posts an Odometer and parses the reply as an Odometer, so the one type is used in both
     * directions.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/odometer/")
    Call<Odometer> setOdometer(@Header("Authorization") String token, @Body Odometer odometer);

    /**
     * Both multiload calls post a MultiLoadRequest: accepting returns a MultiLoad, while the
     * pickup call on the next path returns an Order.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/accept_multiload/")
    Call<MultiLoad> acceptMultiLoad(@Header("Authorization") String token, @Body MultiLoadRequest multiload);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/pickup_multiload/")
    Call<Order> multiUpdateOrderStatus(@Header("Authorization") String token, @Body MultiLoadRequest multiload);

    /**
     * Dispatch-now and super-cancel also reuse OrderRequest as their body and return one Order.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/dispatch_now_by_driver/")
    Call<Order> dispatch_now_by_driver(@Header("Authorization") String token, @Body OrderRequest orderRequest);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/super_cancel/")
    Call<Order> super_cancelOrder(@Header("Authorization") String token, @Body OrderRequest orderRequest);

    /**
     * Posts a RunLegRequest and returns a RunLeg; driver_run_legs below lists run legs with String
     * query filters.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/accept_run_leg/")
    Call <RunLeg> accept_run_leg(@Header("Authorization") String token, @Body RunLegRequest runLegRequest);

    /**
     * No filters are sent, and the reply must be a JSON array to parse into a List of MultiLoad.
     */
    @GET("/api/v1/orders/driver_multiloads/")
    @Headers("Content-Type: application/json")
    Call<List<MultiLoad>> getMultiLoad(@Header("Authorization") String token);

    @GET("/api/v1/orders/driver_run_legs/")
    @Headers("Content-Type: application/json")
    Call<List<RunLeg>> driver_run_legs(@Header("Authorization") String token, @QueryMap Map<String, String> filters);

    /**
     * Although it only fetches, this is a POST: the criteria go in a FutureOrderRequest body
     * instead of the query string, and a JSON array of Order comes back.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/future_orders/")
    Call<List<Order>> getFutureOrders(@Header("Authorization") String token, @Body FutureOrderRequest requestBody);

    @GET("/api/v1/orders/order/")
    @Headers("Content-Type: application/json")
    Call <List<Order>> searchOrders(@Header("Authorization") String authorization,
                                    @QueryMap Map<String, String> filters,
                                    @Query("search") String search);

    /**
     * Reuses RouteRequest, the body type of setDriverGoNow, and discards the reply body.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/request_today_orders/")
    Call <Void> today_orders(@Header("Authorization") String token, @Body RouteRequest routeRequest);

    /**
     * Like getFutureOrders, a POST whose UnPaidOrderRequest body carries the criteria, answered
     * with an Order array.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/driver_unpaid/")
    Call <List<Order>> getUnPaidOrder(@Header("Authorization") String token, @Body UnPaidOrderRequest requestBody);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/orders/force_complete/")
    Call <Order> forceCompleteOrder(@Header("Authorization") String token, @Body OrderRequest requestBody);

/*
                                    PROFILE
 */

    @GET("/api/v1/accounts/profile/{id}/")
    @Headers("Content-Type: application/json")
    Call<UserProfile> getUserProfileByID(@Header("Authorization") String token, @Path("id") String id);


/*
                                    MAINTENANCE SECTION
 */

    @GET("/api/v1/vehicles/maintenance/items/")
    @Headers("Content-Type: application/json")
    Call <MaintenanceResponse> getMaintenanceItems(@Header("Authorization") String authorization, @QueryMap Map<String, String> filters);

    /**
     * Same path as addMaintenanceTickets: this GET reads tickets with query filters into a
     * MaintenanceResponse, while the POST below writes them.
     */
    @GET("/api/v1/vehicles/maintenance/tickets/")
    @Headers("Content-Type: application/json")
    Call <MaintenanceResponse> getMaintenanceTickets(@Header("Authorization") String authorization, @QueryMap Map<String, String> filters);

    /**
     * The body is a List, so Gson sends a JSON array and several tickets go in one request; the
     * reply is parsed as an array too.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/vehicles/maintenance/tickets/")
    Call<List<Maintenance>> addMaintenanceTickets(@Header("Authorization") String authorization, @Body List<Maintenance> ticket);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/vehicles/vehicle_mileage/")
    Call<Mileage> addMileage(@Header("Authorization") String authorization, @Body Mileage vehicle_mileage);


/*
                                    NOTES
 */


    @GET("/api/v1/commons/note/")
    @Headers("Content-Type: application/json")
    Call <Notes> getNotes(@Header("Authorization") String authorization,
                          @QueryMap Map<String, String> filters);

    /**
     * getNotes, getPersonalNotes and getActiveNotes all GET /api/v1/commons/note/ and differ only
     * in reply type, a Notes object, a NotesResponse object or a bare Note array, so the method
     * chosen must match the shape the filters produce.
     */
    @GET("/api/v1/commons/note/")
    @Headers("Content-Type: application/json")
    Call <NotesResponse> getPersonalNotes(@Header("Authorization") String authorization,
                          @QueryMap Map<String, String> filters);

    @GET("/api/v1/commons/note/")
    @Headers("Content-Type: application/json")
    Call <List<Note>> getActiveNotes(@Header("Authorization") String authorization,
                                     @QueryMap Map<String, String> filters);

    /**
     * A POST to the same note path sends NoteCreateData and parses the reply as one Note.
     */
    @Headers("Content-Type: application/json")
    @POST ("/api/v1/commons/note/")
    Call<Note> createNote(@Header("Authorization") String authorization,
                          @Body NoteCreateData createNoteData);


/*
                                    MESSAGE
 */

    @GET("/api/v1/dialogs/thread/")
    @Headers("Content-Type: application/json")
    Call <ChatRoomResponse> getChatRoom(@Header("Authorization") String authorization,
                                        @QueryMap Map<String, String> filters);

    @GET("/api/v1/dialogs/client_participants/")
    @Headers("Content-Type: application/json")
    Call <List<ClientThread>> getClientChatRoom(@Header("Authorization") String authorization,
                                        @QueryMap Map<String, String> filters);

    /**
     * Despite its name this is a POST on the thread path: a ThreadRequest body is sent and one
     * ChatRoom is read back, whereas getChatRoom's GET on that path returns a ChatRoomResponse.
     */
    @Headers("Content-Type: application/json")
    @POST ("/api/v1/dialogs/thread/")
    Call<ChatRoom> getThread(@Header("Authorization") String authorization,
                          @Body ThreadRequest threadRequest);

    /**
     * GET and POST on /api/v1/dialogs/message/ split reading from sending: this one parses a
     * MessageResponse, and sendMessage below posts a Message and reads one back.
     */
    @GET("/api/v1/dialogs/message/")
    @Headers("Content-Type: application/json")
    Call <MessageResponse> getMessages(@Header("Authorization") String authorization,
                                       @QueryMap Map<String, String> filters);

    @Headers("Content-Type: application/json")
    @POST ("/api/v1/dialogs/message/")
    Call<Message> sendMessage(@Header("Authorization") String authorization,
                                        @Body Message messageUSer);

    @Multipart
    @POST("/api/v1/commons/sync_file/")
    Call<Void> sendSignature(@Header("Authorization") String authorization,
                             @Query("many_routes") boolean many_routes,
                             @Part("object_id") RequestBody object_id,
                             @Part("content_type") RequestBody content_type,
                             @Part("kind") RequestBody kind,
                             @Part MultipartBody.Part file);

    /**
     * Marks messages read with a MessageRead body; only the response code reports the outcome.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/dialogs/set_read/")
    Call <Void> sendReadMessage(@Header("Authorization") String authorization,
                                @Body MessageRead messageRead);

    /*
                                    GOOGLE PLAY
     */
    @GET("/api/v1/commons/tablet_url/")
    @Headers("Content-Type: application/json")
    Call<AppResponse> currentGooglePlayAppVersion();


/*
                                    PAYMENT
 */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/payments/mobile_pay/")
    Call<PaymentResponse> paymentOrder(@Header("Authorization") String authorization, @Body PaymentRequest payment);

    /**
     * Reads payments with only the token header, parsed into a PrivatePayResponse.
     */
    @GET("/api/v1/payments/driver_payments/")
    @Headers("Content-Type: application/json")
    Call<PrivatePayResponse> getPrivatePay(@Header("Authorization") String authorization);

    /*
                                    VEHICLE
 */

    @GET("/api/v1/vehicles/vehicle/{id}/")
    @Headers("Content-Type: application/json")
    Call<Vehicle> getVehicleByID(@Header("Authorization") String token, @Path("id") String id);

    /**
     * The route id fills the {route} segment, e.g. route_id 7 gives /api/v1/vehicles/break/7/,
     * while getVehicleByID takes its id as a String.
     */
    @GET("/api/v1/vehicles/break/{route}/")
    @Headers("Content-Type: application/json")
    Call<BreakResponse> getBreak(@Header("Authorization") String token, @Path("route") int route_id);

    /*
                                    SETTINGS
     */

    @GET("/api/v1/commons/tablet_settings/")
    @Headers("Content-Type: application/json")
    Call<ISISettings> getSettings(@Header("Authorization") String token);

    /*
                                NEXT POINT
     */
    @GET("/api/v1/routes/next_point/")
    @Headers("Content-Type: application/json")
    Call<NextPoint> getNextPoint(@Header("Authorization") String authorization);

/*
                                ATTENTION MESSAGES
 */
    @GET("/api/v1/commons/list_attention_message/")
    @Headers("Content-Type: application/json")
    Call<List<AttentionMessage>> getAttentionMessages(@Header("Authorization") String authorization);

    /**
     * Confirms an attention message with an AttentionRead body; the reply body is discarded.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/commons/read_attention_message/")
    Call <Void> confirmAttentionMessage(@Header("Authorization") String authorization,
                                        @Body AttentionRead attentionRead);

}
