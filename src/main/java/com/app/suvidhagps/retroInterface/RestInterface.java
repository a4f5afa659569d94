/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation. Each method
 * binds one POST path to a response type and takes a string map of request parameters. Most send
 * the map as the request body through the configured converter; the two schedule-lock setters send
 * it as form fields instead. Each method returns an unexecuted Call, which the caller must enqueue
 * or execute, and a Call runs at most once.
 */
package com.app.suvidhagps.retroInterface;

import com.app.suvidhagps.dto.AllVehicle_Dao;
import com.app.suvidhagps.dto.HistoryPlayBackDao;
import com.app.suvidhagps.dto.InsuranceModel;
import com.app.suvidhagps.dto.MultiTrackingData;
import com.app.suvidhagps.dto.NotificationListDao;
import com.app.suvidhagps.dto.ReportData;
import com.app.suvidhagps.dto.Schedule_lock_Dao;
import com.app.suvidhagps.dto.SingleTrackingDao;
import com.app.suvidhagps.dto.UserData;
import com.app.suvidhagps.dto.VehicleNearByMeDao;
import com.app.suvidhagps.dto.VehicleSummeryData;
import com.app.suvidhagps.dto.VehiclesStatusDao;
import com.app.suvidhagps.dto.vihicle_dao.VehiclesListDao;
import com.app.suvidhagps.model.AddobjectModel;
import com.app.suvidhagps.model.Check_otp_Model;
import com.app.suvidhagps.model.ScheduleLock_DeleteModel;
import com.app.suvidhagps.model.ScheduleLoctListModel;
import com.app.suvidhagps.model.ShareLocationModel;
import com.app.suvidhagps.model.Update_user_otp_Model;
import com.google.gson.JsonElement;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RestInterface {
    /**
     * Paths without a leading slash, like this one and the mobile_api/mobile/ ones, resolve
     * against the base URL's own path.
     */
    @POST("login")
    Call<UserData> userLogin(@Body Map<String, String> getParams);

    /**
     * get_vehicle_list here and mobile_api/mobile/get_vehicle_list further down are distinct paths
     * with distinct response types, VehiclesListDao and AllVehicle_Dao.
     */
    @POST("get_vehicle_list")
    Call<VehiclesListDao> getVehicleList(@Body Map<String, String> getParams);

    @POST("get_near_by_me_data")
    Call<VehicleNearByMeDao> getVehicleListNearByMe(@Body Map<String, String> getParams);

    @POST("get_vehicle_list_name")
    Call<VehiclesListDao> getVehicleListForFilter(@Body Map<String, String> getParams);

    @POST("get_live_tracking_data")
    Call<SingleTrackingDao> getSingleTrackingData(@Body Map<String, String> getParams);

    @POST("get_download_report_url")
    Call<ReportData> getReport(@Body Map<String, String> getParams);

    @POST("get_multi_tracking_data")
    Call<MultiTrackingData> getMultiTrackingData(@Body Map<String, String> getParams);

    /**
     * This endpoint and get_total_notification below both parse into NotificationListDao, so
     * callers tell the replies apart only by which method they called.
     */
    @POST("get_vehicle_notification_data")
    Call<NotificationListDao> getNotificationList(@Body Map<String, String> getParams);

    @POST("get_total_notification")
    Call<NotificationListDao> getTotalNotificationList(@Body Map<String, String> getParams);

    @POST("summary_report")
    Call<VehicleSummeryData> getVehicleSummery(@Body Map<String, String> getParams);

    @POST("get_history_play_back_data")
    Call<HistoryPlayBackDao> getVehicleHistory(@Body Map<String, String> getParams);

    /**
     * JsonElement leaves the reply as an untyped Gson tree, so the caller reads fields itself;
     * saveUserInfo does the same.
     */
    @POST("send_message")
    Call<JsonElement> sendMessage(@Body Map<String, String> getParams);

    @POST("get_dashboard_data")
    Call<VehiclesStatusDao> getDashBoardData(@Body Map<String, String> getParams);

    @POST("mobile_api/mobile/update_user_otp")
    Call<Update_user_otp_Model> update_user_otp(@Body Map<String, String> getParams);

    @POST("mobile_api/mobile/get_vehicle_list")
    Call<AllVehicle_Dao> getVehicleListStop(@Body Map<String, String> getParams);

    @POST("update_user_info")
    Call<JsonElement> saveUserInfo(@Body Map<String, String> getParams);

    @POST("mobile_api/mobile/get_schedule_lock_data")
    Call<ScheduleLoctListModel> get_schedule_lock_data(@Body Map<String, String> getParams);

    @POST("mobile_api/mobile/set_schedule_lock")
    @FormUrlEncoded
    Call<Schedule_lock_Dao> set_schedule_lock(@FieldMap Map<String, String> getParams);

    @POST("mobile_api/mobile/set_schedule_lock_new")
    @FormUrlEncoded
    Call<Schedule_lock_Dao> set_schedule_lock_new(@FieldMap Map<String, String> getParams);

    @POST("mobile_api/mobile/check_otp")
    Call<Check_otp_Model> check_otp(@Body Map<String, String> getParams);

    @POST("mobile_api/mobile/add_object")
    Call<AddobjectModel> add_object(@Body Map<String, String> getParams);

    @POST("get_share_location")
    Call<ShareLocationModel> get_share_location(@Body Map<String, String> getParams);

    @POST("mobile_api/mobile/delete_schedule_lock_new_data")
    Call<ScheduleLock_DeleteModel> delete_schedule_lock_data(@Body Map<String, String> getParams);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL, unlike every other endpoint here.
     */
    @POST("/insurance/insurance/insert_insurance_data_api")
    Call<InsuranceModel> insurance_data(@Body Map<String,String> getParams);


}
