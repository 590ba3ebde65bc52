/*
 * Declares the Retrofit contract the app uses to reach its HR backend. Each method maps to one
 * HTTP route, and the Retrofit-generated implementation turns its arguments into headers, query
 * parameters, path segments or a converted request body, then returns an unstarted Call. The
 * user-access, login, notification and token routes send no auth headers; every other method takes
 * Token and SecurityStamp header values that the caller must supply on each call. Several routes
 * are shared by two methods that differ only in the response type or the body sent, so a change to
 * one backend route can affect more than one method here.
 */
package com.elvevel.smarthr.data;

import com.elvevel.smarthr.model.BaseApi;
import com.elvevel.smarthr.model.BaseRequestBody;
import com.elvevel.smarthr.model.GetEmployees;
import com.elvevel.smarthr.model.GetLeaveCredits;
import com.elvevel.smarthr.model.GetProfile;
import com.elvevel.smarthr.model.Login;
import com.elvevel.smarthr.model.UserPass;
import com.elvevel.smarthr.module.announcement.GetAnnouncementDetail;
import com.elvevel.smarthr.module.announcement.GetAnnouncementResult;
import com.elvevel.smarthr.module.bankecr.data.BankEcrApprovalBody;
import com.elvevel.smarthr.module.bankecr.data.BankEcrDetails;
import com.elvevel.smarthr.module.bankecr.data.BankEcrList;
import com.elvevel.smarthr.module.bankecr.data.FundingAccountList;
import com.elvevel.smarthr.module.coe.retrofit.GetCoePurposeList;
import com.elvevel.smarthr.module.coe.retrofit.GetCoeTemplateList;
import com.elvevel.smarthr.module.coe.retrofit.GetCompanyList;
import com.elvevel.smarthr.module.coe.retrofit.PostCoeList;
import com.elvevel.smarthr.module.coe.retrofit.RequestCoeBody;
import com.elvevel.smarthr.module.coe.retrofit.RequestCoeListBody;
import com.elvevel.smarthr.module.employeememo.GetEmployeeMemoListResult;
import com.elvevel.smarthr.module.leave.GetLeaveList;
import com.elvevel.smarthr.module.leave.GetLeaveTypeList;
import com.elvevel.smarthr.module.main.GetAttendance;
import com.elvevel.smarthr.module.memo.GetMemoDetailResult;
import com.elvevel.smarthr.module.memo.GetMemoResult;
import com.elvevel.smarthr.module.myteam.subordinates.GetSubordinateAttendance;
import com.elvevel.smarthr.module.myteam.subordinates.GetSubordinatesList;
import com.elvevel.smarthr.module.myteam.team_leave.GetTeamLeaveList;
import com.elvevel.smarthr.module.myteam.team_official_business.GetTeamOBList;
import com.elvevel.smarthr.module.myteam.team_overtime.GetTeamOTList;
import com.elvevel.smarthr.module.myteam.team_undertime.GetTeamUTList;
import com.elvevel.smarthr.module.notification.GetNofifList;
import com.elvevel.smarthr.module.official_business.GetOBList;
import com.elvevel.smarthr.module.overtime.GetOTList;
import com.elvevel.smarthr.module.payslip.GetPayslips;
import com.elvevel.smarthr.module.payslip.RequestBodyViewPayslip;
import com.elvevel.smarthr.module.payslip.ResponseBodyViewPayslip;
import com.elvevel.smarthr.module.request.RequestBodyLeave;
import com.elvevel.smarthr.module.request.RequestBodyOT;
import com.elvevel.smarthr.module.request.RequestBodyReservation;
import com.elvevel.smarthr.module.reservation.GetReservationFacilities;
import com.elvevel.smarthr.module.reservation.GetReservationList;
import com.elvevel.smarthr.module.rewards.data.AwardTypes;
import com.elvevel.smarthr.module.rewards.data.CatalogList;
import com.elvevel.smarthr.module.rewards.data.CommendRecords;
import com.elvevel.smarthr.module.rewards.data.CommendRequestBody;
import com.elvevel.smarthr.module.rewards.data.EarnedRewardPoints;
import com.elvevel.smarthr.module.rewards.data.RedeemPointsRequestBody;
import com.elvevel.smarthr.module.rewards.data.RedeemedRewardPoints;
import com.elvevel.smarthr.module.rewards.data.RewardPoints;
import com.elvevel.smarthr.module.undertime.GetUTList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds a proxy for this interface, and each method returns a Call that runs only when
 * execute or enqueue is invoked. A Call can run once; clone it to repeat the same request. A route
 * that starts with a slash resolves from the host root and drops any path in the base URL, while a
 * route without one is appended to it. For a base URL ending in "v1/", "/api/Attendance/List"
 * loses the "v1" segment and "api/Leave/List" keeps it.
 */
public interface ApiService {

    /**
     * Sends no Token or SecurityStamp header, so it can be called before any session values exist.
     * The leading slash sends it to the host root whatever path the base URL carries.
     */
    @POST("/api/RoleService/GetUserAccess")
    Call<GetUserAccess> getUserAccess(@Body UserAccessBody body);

    /**
     * The UserPass object is serialized by whatever converter the Retrofit instance was built
     * with, and the reply is read into Login. Like getUserAccess, this route starts with a slash
     * and sends no auth headers.
     */
    @POST("/api/Authenticate/UserAccount")
    Call<Login> login(@Body UserPass body);

    /**
     * The limit and page values are primitive ints, so they are always sent, including 0. A null
     * String query or header argument is left out of the request by Retrofit rather than sent as
     * empty. For limit 10, page 2 and a null enddate, the query holds limit=10, page=2,
     * employeenumber and startdate, but no enddate key.
     */
    @GET("/api/Attendance/List")
    Call<GetAttendance> getAttendance(@Header("Token") String token,
                                      @Header("SecurityStamp") String sc,
                                      @Query("limit") int limit,
                                      @Query("page") int page,
                                      @Query("employeenumber") String employeenumber,
                                      @Query("startdate") String startdate,
                                      @Query("enddate") String enddate);

    /**
     * Calls the same route with the same parameters as getAttendance and reads the reply into
     * GetSubordinateAttendance instead. Any change to that route's query names or response shape
     * affects both methods.
     */
    @GET("/api/Attendance/List")
    Call<GetSubordinateAttendance> getSubordinateAttendance(@Header("Token") String token,
                                                            @Header("SecurityStamp") String sc,
                                                            @Query("limit") int limit,
                                                            @Query("page") int page,
                                                            @Query("employeenumber") String employeenumber,
                                                            @Query("startdate") String startdate,
                                                            @Query("enddate") String enddate);

    //Payslip
    @GET("api/Payslip/List/{empId}")
    Call<GetPayslips> getPayslips(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Path("empId") String empId);

    /**
     * Posts the RequestBodyViewPayslip body with both auth headers and reads the reply into
     * ResponseBodyViewPayslip. This route has no leading slash, so it is appended to the base URL
     * path.
     */
    @POST("api/Payslip/ViewPayslip")
    Call<ResponseBodyViewPayslip> viewPayslip(@Header("Token") String token,
                                              @Header("SecurityStamp") String sc,
                                              @Body RequestBodyViewPayslip body);

    /**
     * Takes no paging or filter arguments; the request carries only the two auth headers.
     */
    @GET("api/Employee/List")
    Call<GetEmployees> getEmployees(@Header("Token") String token,
                                    @Header("SecurityStamp") String sc);

    // Notifications
    @GET("api/notif/list/{empId}")
    Call<GetNofifList> getNotifList(@Path("empId") String empId);

    /**
     * Both values are substituted into the path and URL-encoded by default, so a timestamp
     * containing ":" or "/" is sent percent-encoded. A null value for either path argument makes
     * Retrofit throw when the request is built rather than sending it.
     */
    @GET("api/notif/count/{empId}/{timestamp}")
    Call<GetUnseenNotif> getUnseenNotifCount(@Path("empId") String empId, @Path("timestamp") String timestamp);

    /**
     * Like the other notification routes, this sends no Token or SecurityStamp header, and the
     * reply is read into BaseApiFcm rather than BaseApi.
     */
    @POST("api/notif/seen")
    Call<BaseApiFcm> notifSeen(@Body RequestBodyNotifSeen body);

    /**
     * Posts the RequestBodyAddFcmToken body without auth headers and reads the reply into
     * BaseApiFcm, the same type notifSeen uses.
     */
    @POST("api/tokens/add")
    Call<BaseApiFcm> addFcmToken(@Body RequestBodyAddFcmToken body);

    /**
     * The empId path value is URL-encoded before it is placed in the route. A null empId makes
     * Retrofit throw when the request is built.
     */
    @GET("api/Profile/Detail/{empId}")
    Call<GetProfile> getProfile(@Header("Token") String token,
                                @Header("SecurityStamp") String sc,
                                @Path("empId") String empId);

    // Announcements
    @GET("api/Announcement/List")
    Call<GetAnnouncementResult> getAnnouncements(@Header("Token") String token,
                                                 @Header("SecurityStamp") String sc,
                                                 @Query("limit") int limit,
                                                 @Query("page") int page,
                                                 @Query("companyCode") String companyCode);

    /**
     * The int id is written into the path as its decimal text, so id 42 requests
     * "api/Announcement/Detail/42".
     */
    @GET("api/Announcement/Detail/{id}")
    Call<GetAnnouncementDetail> getAnnouncementDetail(@Header("Token") String token,
                                                      @Header("SecurityStamp") String sc,
                                                      @Path("id") int id);

    // Leaves
    @GET("api/Leave/Credits/{empId}")
    Call<GetLeaveCredits> getLeaveCredits(@Header("Token") String token,
                                          @Header("SecurityStamp") String sc,
                                          @Path("empId") String empId);

    /**
     * The int EmployeeId is always sent; a null Gender is left out of the query. The query keys
     * are case-sensitive as written, "EmployeeId" and "Gender", unlike the lowercase keys the list
     * routes use.
     */
    @GET("api/LeaveTypes")
    Call<GetLeaveTypeList> getLeaveTypes(@Header("Token") String token,
                                         @Header("SecurityStamp") String sc,
                                         @Query("EmployeeId") int EmployeeId,
                                         @Query("Gender") String Gender);

    /**
     * The employee's own leaves and a supervisor's view both go through this route, selected by
     * which of employeenumber or supervisoremployeenumber is non-null. A null filter is left out
     * of the query, not sent empty. The same route also serves the team leave list, which adds
     * searchparams.
     */
    @GET("api/Leave/List")
    Call<GetLeaveList> getLeaves(@Header("Token") String token,
                                 @Header("SecurityStamp") String sc,
                                 @Query("limit") int limit,
                                 @Query("page") int page,
                                 @Query("employeenumber") String employeenumber,
                                 @Query("supervisoremployeenumber") String supervisoremployeenumber,
                                 @Query("startdate") String startdate,
                                 @Query("enddate") String enddate,
                                 @Query("status") String status);

    /**
     * Posts the RequestBodyLeave body and reads a BaseApi reply. The request goes out only when
     * the returned Call is executed or enqueued.
     */
    @POST("api/Leave/Create")
    Call<BaseApi> addRequestLeave(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Body RequestBodyLeave body);

    /**
     * Reads the leave detail into GetNotifReqDetail, the type the other detail routes also use.
     * getLeaveDetails2 requests the same route but reads it into GetLeaveDetails.
     */
    @GET("api/Leave/Detail/{controlNumber}")
    Call<GetNotifReqDetail> getLeaveDetails(@Header("Token") String token,
                                            @Header("SecurityStamp") String sc,
                                            @Path("controlNumber") String controlNumber);

    /**
     * Same route and arguments as getLeaveDetails. Only the response type differs, so the reply
     * must fit both GetNotifReqDetail and GetLeaveDetails.
     */
    @GET("api/Leave/Detail/{controlNumber}")
    Call<GetLeaveDetails> getLeaveDetails2(@Header("Token") String token,
                                            @Header("SecurityStamp") String sc,
                                            @Path("controlNumber") String controlNumber);

    /**
     * Sends a RequestBodyCancel to the whole-request cancel route, whereas cancelLeaveMultiple
     * posts to the per-date route with a RequestBodyCancelMultiple body.
     */
    @POST("api/Leave/Cancel")
    Call<BaseApi> cancelLeave(@Header("Token") String token,
                              @Header("SecurityStamp") String sc,
                              @Body RequestBodyCancel body);

    /**
     * Posts to the CancelDate route with a RequestBodyCancelMultiple body and reads a BaseApi
     * reply.
     */
    @POST("api/Leave/CancelDate")
    Call<BaseApi> cancelLeaveMultiple(@Header("Token") String token,
                                      @Header("SecurityStamp") String sc,
                                      @Body RequestBodyCancelMultiple body);

    /**
     * Approves a cancellation at the ApproveCancelDate route with a RequestBodyApprove body.
     * approveCancelRequest instead posts a RequestBodyCancel to the ApproveCancel route.
     */
    @POST("api/Leave/ApproveCancelDate")
    Call<BaseApi> approveLeaveForCancellation(@Header("Token") String token,
                                              @Header("SecurityStamp") String sc,
                                              @Body RequestBodyApprove body);

    /**
     * Posts to the same DisapproveCancel route as disapproveCancelRequest, but with a
     * RequestBodyApprove body instead of a RequestBodyCancel. The backend receives whichever field
     * shape the chosen body type serializes to.
     */
    @POST("api/Leave/DisapproveCancel")
    Call<BaseApi> disapproveLeaveForCancellation(@Header("Token") String token,
                                                 @Header("SecurityStamp") String sc,
                                                 @Body RequestBodyApprove body);

    /**
     * The approve and disapprove routes for leave, official business, undertime, overtime and
     * reservation all take a RequestBodyApprove and return BaseApi, so one body type serves all of
     * them.
     */
    @POST("api/Leave/Approve")
    Call<BaseApi> approveLeave(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body RequestBodyApprove body);

    /**
     * Mirrors approveLeave on the Disapprove route with the same body type.
     */
    @POST("api/Leave/Disapprove")
    Call<BaseApi> disapproveLeave(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Body RequestBodyApprove body);

    /**
     * Sends a RequestBodyCancel to the ApproveCancel route. approveLeaveForCancellation uses the
     * ApproveCancelDate route with a RequestBodyApprove body.
     */
    @POST("api/Leave/ApproveCancel")
    Call<BaseApi> approveCancelRequest(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body RequestBodyCancel body);

    /**
     * Shares its route with disapproveLeaveForCancellation; this variant sends a RequestBodyCancel
     * body.
     */
    @POST("api/Leave/DisapproveCancel")
    Call<BaseApi> disapproveCancelRequest(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Body RequestBodyCancel body);

    // Official Business
    @POST("api/OfficialBusiness/Create")
    Call<BaseApi> addRequestOB(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body BaseRequestBody body);

    /**
     * The primitive boolean issupervisor is always sent, as the text "true" or "false", even when
     * the caller passes the supervisor number. The undertime, leave and reservation list methods
     * have no such parameter.
     */
    @GET("api/OfficialBusiness/List")
    Call<GetOBList> getOB(@Header("Token") String token,
                          @Header("SecurityStamp") String sc,
                          @Query("limit") int limit,
                          @Query("page") int page,
                          @Query("issupervisor") boolean issupervisor,
                          @Query("employeenumber") String employeenumber,
                          @Query("supervisoremployeenumber") String supervisoremployeenumber,
                          @Query("startdate") String startdate,
                          @Query("enddate") String enddate,
                          @Query("status") String status);

    /**
     * Uses the shared GetNotifReqDetail response type. The control number is URL-encoded, so a "/"
     * inside it becomes "%2F" and stays a single path segment.
     */
    @GET("api/OfficialBusiness/Detail/{controlNumber}")
    Call<GetNotifReqDetail> getOBDetails(@Header("Token") String token,
                                            @Header("SecurityStamp") String sc,
                                            @Path("controlNumber") String controlNumber);

    /**
     * approveOBSlashing posts to this same Approve route with a RequestBodyApproveOTOB body; which
     * method is called decides the body shape sent.
     */
    @POST("api/OfficialBusiness/Approve")
    Call<BaseApi> approveOB(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body RequestBodyApprove body);

    /**
     * Same route as approveOB, but the body is a RequestBodyApproveOTOB, the type
     * approveOTSlashing also uses.
     */
    @POST("api/OfficialBusiness/Approve")
    Call<BaseApi> approveOBSlashing(@Header("Token") String token,
                                    @Header("SecurityStamp") String sc,
                                    @Body RequestBodyApproveOTOB body);

    /**
     * Sends the shared RequestBodyApprove body to the official-business Disapprove route.
     */
    @POST("api/OfficialBusiness/Disapprove")
    Call<BaseApi> disapproveOB(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Body RequestBodyApprove body);

    /**
     * Cancels with the shared RequestBodyCancel body and reads a BaseApi reply.
     */
    @POST("api/OfficialBusiness/Cancel")
    Call<BaseApi> cancelOB(@Header("Token") String token,
                              @Header("SecurityStamp") String sc,
                              @Body RequestBodyCancel body);

    // Undertime
    @POST("api/Undertime/Create")
    Call<BaseApi> addRequestUT(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body BaseRequestBody body);

    /**
     * Unlike getOB and getOT, this list takes no issupervisor flag; the caller picks the view only
     * through employeenumber and supervisoremployeenumber, where null values are left out of the
     * query.
     */
    @GET("api/Undertime/List")
    Call<GetUTList> getUT(@Header("Token") String token,
                          @Header("SecurityStamp") String sc,
                          @Query("limit") int limit,
                          @Query("page") int page,
                          @Query("employeenumber") String employeenumber,
                          @Query("supervisoremployeenumber") String supervisoremployeenumber,
                          @Query("startdate") String startdate,
                          @Query("enddate") String enddate,
                          @Query("status") String status);

    /**
     * Returns the shared GetNotifReqDetail type, as the leave, official-business, overtime and
     * reservation detail routes do.
     */
    @GET("api/Undertime/Detail/{controlNumber}")
    Call<GetNotifReqDetail> getUTDetails(@Header("Token") String token,
                                            @Header("SecurityStamp") String sc,
                                            @Path("controlNumber") String controlNumber);

    /**
     * Same body type as the other approve routes. Overtime and official business have a second
     * approve method with a different body; undertime does not.
     */
    @POST("api/Undertime/Approve")
    Call<BaseApi> approveUT(@Header("Token") String token,
                            @Header("SecurityStamp") String sc,
                            @Body RequestBodyApprove body);

    /**
     * Sends a RequestBodyApprove to the undertime Disapprove route.
     */
    @POST("api/Undertime/Disapprove")
    Call<BaseApi> disapproveUT(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body RequestBodyApprove body);

    /**
     * Sends a RequestBodyCancel to the undertime Cancel route and reads a BaseApi reply.
     */
    @POST("api/Undertime/Cancel")
    Call<BaseApi> cancelUT(@Header("Token") String token,
                           @Header("SecurityStamp") String sc,
                           @Body RequestBodyCancel body);

    // Overtime
    @POST("api/Overtime/Create")
    Call<BaseApi> addRequestOT(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body RequestBodyOT body);

    /**
     * Like getOB, the boolean issupervisor is always present in the query; only the nullable
     * String filters can drop out.
     */
    @GET("api/Overtime/List")
    Call<GetOTList> getOT(@Header("Token") String token,
                          @Header("SecurityStamp") String sc,
                          @Query("limit") int limit,
                          @Query("page") int page,
                          @Query("issupervisor") boolean issupervisor,
                          @Query("employeenumber") String employeenumber,
                          @Query("supervisoremployeenumber") String supervisoremployeenumber,
                          @Query("startdate") String startdate,
                          @Query("enddate") String enddate,
                          @Query("status") String status);

    /**
     * Returns the shared detail type; a null control number makes Retrofit throw while building
     * the request.
     */
    @GET("api/Overtime/Detail/{controlNumber}")
    Call<GetNotifReqDetail> getOTDetails(@Header("Token") String token,
                                         @Header("SecurityStamp") String sc,
                                         @Path("controlNumber") String controlNumber);

    /**
     * approveOTSlashing posts to the same route with a RequestBodyApproveOTOB body instead.
     */
    @POST("api/Overtime/Approve")
    Call<BaseApi> approveOT(@Header("Token") String token,
                            @Header("SecurityStamp") String sc,
                            @Body RequestBodyApprove body);

    /**
     * Same route as approveOT, and the same RequestBodyApproveOTOB body type as approveOBSlashing.
     */
    @POST("api/Overtime/Approve")
    Call<BaseApi> approveOTSlashing(@Header("Token") String token,
                                    @Header("SecurityStamp") String sc,
                                    @Body RequestBodyApproveOTOB body);

    /**
     * Sends a RequestBodyApprove to the overtime Disapprove route.
     */
    @POST("api/Overtime/Disapprove")
    Call<BaseApi> disapproveOT(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body RequestBodyApprove body);

    /**
     * Sends a RequestBodyCancel to the overtime Cancel route.
     */
    @POST("api/Overtime/Cancel")
    Call<BaseApi> cancelOT(@Header("Token") String token,
                           @Header("SecurityStamp") String sc,
                           @Body RequestBodyCancel body);

    // Reservation
    @POST("api/Reservation/Create")
    Call<BaseApi> addRequestReservation(@Header("Token") String token,
                                        @Header("SecurityStamp") String sc,
                                        @Body RequestBodyReservation body);

    /**
     * Takes only the two auth headers and reads the facility list into GetReservationFacilities.
     */
    @GET("api/Reservation/Facilities")
    Call<GetReservationFacilities> getReservationFacilities(@Header("Token") String token,
                            @Header("SecurityStamp") String sc);

    /**
     * Has the same filter set as getLeaves and getUT: int paging that is always sent and nullable
     * String filters that are left out when null.
     */
    @GET("api/Reservation/List")
    Call<GetReservationList> getReservations(@Header("Token") String token,
                                             @Header("SecurityStamp") String sc,
                          @Query("limit") int limit,
                          @Query("page") int page,
                          @Query("employeenumber") String employeenumber,
                          @Query("supervisoremployeenumber") String supervisoremployeenumber,
                          @Query("startdate") String startdate,
                          @Query("enddate") String enddate,
                          @Query("status") String status);

    /**
     * Reads the reservation detail into the shared GetNotifReqDetail type.
     */
    @GET("api/Reservation/Detail/{controlNumber}")
    Call<GetNotifReqDetail> getReservationDetails(@Header("Token") String token,
                                            @Header("SecurityStamp") String sc,
                                            @Path("controlNumber") String controlNumber);

    /**
     * Sends a RequestBodyApprove to the reservation Approve route.
     */
    @POST("api/Reservation/Approve")
    Call<BaseApi> approveReservation(@Header("Token") String token,
                            @Header("SecurityStamp") String sc,
                            @Body RequestBodyApprove body);

    /**
     * Sends a RequestBodyApprove to the reservation Disapprove route.
     */
    @POST("api/Reservation/Disapprove")
    Call<BaseApi> disapproveReservation(@Header("Token") String token,
                               @Header("SecurityStamp") String sc,
                               @Body RequestBodyApprove body);

    /**
     * Sends a RequestBodyCancel to the reservation Cancel route.
     */
    @POST("api/Reservation/Cancel")
    Call<BaseApi> cancelReservation(@Header("Token") String token,
                           @Header("SecurityStamp") String sc,
                           @Body RequestBodyCancel body);

    //My Team - My Subordinates
    @GET("api/Employee/Subordinates")
    Call<GetSubordinatesList> getSubordinatesList(@Header("Token") String token,
                                                  @Header("SecurityStamp") String sc,
                                                  @Query("limit") int limit,
                                                  @Query("page") int page,
                                                  @Query("supervisoremployeenumber") String supervisoremployeenumber,
                                                  @Query("startdate") String startdate,
                                                  @Query("enddate") String enddate,
                                                  @Query("status") String status,
                                                  @Query("searchparams") String searchParams
    );

    // My Team - My Team Leaves
    @GET("api/Leave/List")
    Call<GetTeamLeaveList> getTeamLeaves(@Header("Token") String token,
                                         @Header("SecurityStamp") String sc,
                                         @Query("limit") int limit,
                                         @Query("page") int page,
                                         @Query("employeenumber") String employeenumber,
                                         @Query("supervisoremployeenumber") String supervisoremployeenumber,
                                         @Query("startdate") String startdate,
                                         @Query("enddate") String enddate,
                                         @Query("searchparams") String searchParams,
                                         @Query("status") String status
                                 );

    // My Team - My Team Official Business
    @GET("api/OfficialBusiness/List")
    Call<GetTeamOBList> getTeamOB(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Query("limit") int limit,
                                  @Query("page") int page,
                                  @Query("issupervisor") boolean issupervisor,
                                  @Query("employeenumber") String employeenumber,
                                  @Query("supervisoremployeenumber") String supervisoremployeenumber,
                                  @Query("startdate") String startdate,
                                  @Query("enddate") String enddate,
                                  @Query("searchparams") String searchParams,
                                  @Query("status") String status
                          );

    // My Team - My Team Overtime
    @GET("api/Overtime/List")
    Call<GetTeamOTList> getTeamOT(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Query("limit") int limit,
                                  @Query("page") int page,
                                  @Query("issupervisor") boolean issupervisor,
                                  @Query("employeenumber") String employeenumber,
                                  @Query("supervisoremployeenumber") String supervisoremployeenumber,
                                  @Query("startdate") String startdate,
                                  @Query("enddate") String enddate,
                                  @Query("searchparams") String searchParams,
                                  @Query("status") String status
                          );

    // My Team - My Team Undertime
    @GET("api/Undertime/List")
    Call<GetTeamUTList> getTeamUT(@Header("Token") String token,
                                  @Header("SecurityStamp") String sc,
                                  @Query("limit") int limit,
                                  @Query("page") int page,
                                  @Query("employeenumber") String employeenumber,
                                  @Query("supervisoremployeenumber") String supervisoremployeenumber,
                                  @Query("startdate") String startdate,
                                  @Query("enddate") String enddate,
                                  @Query("searchparams") String searchParams,
                                  @Query("status") String status
                          );

    //Rewards
    @GET("api/Merit/List/{meritType}")
    Call<AwardTypes> getAwardsListByType(@Path("meritType") String meritType,
                                         @Header("Token") String token,
                                         @Header("SecurityStamp") String sc);

    /**
     * The same CRUD route takes the whole CommendRequestBody; any choice of operation has to
     * travel inside that body, since the route and method never change.
     */
    @POST("api/MeritRequest/CRUD")
    Call<BaseApi> sendAwardRequest(@Header("Token") String token,
                                   @Header("SecurityStamp") String sc,
                                   @Body CommendRequestBody body);

    /**
     * Unlike most methods, the path argument comes before the two header arguments, so callers
     * must pass empId first; the rewards and bank ECR detail methods share this order.
     */
    @GET("api/MeritRequest/List/{empId}")
    Call<CommendRecords> getCommendRecordsById(@Path("empId") String empId,
                                               @Header("Token") String token,
                                               @Header("SecurityStamp") String sc);

    /**
     * Takes only the two auth headers and reads the reply into CatalogList.
     */
    @GET("api/Catalog/List")
    Call<CatalogList> getCatalogList(@Header("Token") String token,
                                     @Header("SecurityStamp") String sc);

    /**
     * getRewardPointsByUser2 has the same route, argument order and RewardPoints response type, so
     * the two build identical requests.
     */
    @GET("api/RewardTransaction/Points/{empId}")
    Call<RewardPoints> getRewardPointsByUser1(@Path("empId") String empId, @Header("Token") String token,
                                            @Header("SecurityStamp") String sc);

    /**
     * Identical in route, arguments and response type to getRewardPointsByUser1.
     */
    @GET("api/RewardTransaction/Points/{empId}")
    Call<RewardPoints> getRewardPointsByUser2(@Path("empId") String empId, @Header("Token") String token,
                                            @Header("SecurityStamp") String sc);

    /**
     * As with the other rewards lookups, empId is the first argument and is URL-encoded into the
     * path.
     */
    @GET("api/EmployeeHistoryEarnedPoints/List/{empId}")
    Call<EarnedRewardPoints> getEarnedPointsHistory(@Path("empId") String empId, @Header("Token") String token,
                                              @Header("SecurityStamp") String sc);

    /**
     * Reads the redeemed-points history into RedeemedRewardPoints, with empId first as in
     * getEarnedPointsHistory.
     */
    @GET("api/EmployeeHistoryRedeemPoints/List/{empId}")
    Call<RedeemedRewardPoints> getRedeemedPointsHistory(@Path("empId") String empId, @Header("Token") String token,
                                              @Header("SecurityStamp") String sc);

    /**
     * Posts a RedeemPointsRequestBody to a single CRUD route and reads a BaseApi reply; the
     * operation is carried in the body alone.
     */
    @POST("api/RedeemTransaction/CRUD")
    Call<BaseApi> requestRedeemPoints(@Header("Token") String token,
                                      @Header("SecurityStamp") String sc,
                                      @Body RedeemPointsRequestBody body);


    //BANK ECR
    @GET("api/BankECR/List")
    Call<BankEcrList> getBankEcrList(@Header("Token") String token,
                                     @Header("SecurityStamp") String sc);

    /**
     * The id is a String path value placed first, before the headers. It is URL-encoded, and a
     * null id throws while the request is built.
     */
    @GET("api/BankECR/Details/{id}")
    Call<BankEcrDetails> getBankEcrDetails(@Path("id") String id,
                                           @Header("Token") String token,
                                           @Header("SecurityStamp") String sc);

    /**
     * Takes only the two auth headers and reads the reply into FundingAccountList.
     */
    @GET("api/FundingAccount/List")
    Call<FundingAccountList> getFundingAccountList(@Header("Token") String token,
                                     @Header("SecurityStamp") String sc);

    /**
     * Posts a BankEcrApprovalBody to the Approve route and reads a BaseApi reply.
     */
    @POST("api/BankECR/Approve")
    Call<BaseApi> sendBankEcrApproval(@Header("Token") String token,
                                                   @Header("SecurityStamp") String sc,
                                                   @Body BankEcrApprovalBody body);

    //Memos
    @GET("api/Employee/Memo")
    Call<GetMemoResult> getMemos(@Header("Token") String token,
                                 @Header("SecurityStamp") String sc,
                                 @Query("limit") int limit,
                                 @Query("page") int page,
                                 @Query("UserType") String UserType,
                                 @Query("searchString") String searchString,
                                 @Query("employeenumber") String employeenumber);

    /**
     * Both path values are substituted in order: an id of 7 with an employee number "E1" requests
     * "api/Employee/Memo/Detail/7/E1". The int id is always present, while a null employee number
     * throws.
     */
    @GET("api/Employee/Memo/Detail/{id}/{employeenumber}")
    Call<GetMemoDetailResult> getEmployeeMemoDetail(@Header("Token") String token,
                                                    @Header("SecurityStamp") String sc,
                                                    @Path("id") int id,
                                                    @Path("employeenumber") String employeenumber);

    //Employee Memos
    @GET("api/Employee/Memo")
    Call<GetEmployeeMemoListResult> getEmployeeMemos(@Header("Token") String token,
                                                     @Header("SecurityStamp") String sc,
                                                     @Query("limit") int limit,
                                                     @Query("page") int page,
                                                     @Query("UserType") String UserType,
                                                     @Query("searchString") String searchString,
                                                     @Query("employeenumber") String employeenumber);

    //COE
    @GET("api/Employee/COE/Templates")
    Call<GetCoeTemplateList> getCoeTemplateList(@Header("Token") String token,
                                                @Header("SecurityStamp") String sc);

    /**
     * Takes only the two auth headers and reads the purpose list into GetCoePurposeList.
     */
    @GET("api/Employee/COE/Purposes")
    Call<GetCoePurposeList> getCoePurposeList(@Header("Token") String token,
                                              @Header("SecurityStamp") String sc);

    /**
     * Reads the company list from the "api/All/Company/List" route, which sits outside the
     * Employee/COE prefix used by the other COE calls.
     */
    @GET("api/All/Company/List")
    Call<GetCompanyList> getCompanyList(@Header("Token") String token,
                                        @Header("SecurityStamp") String sc);

    /**
     * Posts a RequestCoeListBody to the plural COES route. postCoeRequest posts a single
     * RequestCoeBody to the COE route, and both read the reply into PostCoeList.
     */
    @POST("api/Employee/COES")
    Call<PostCoeList> postCoe(@Header("Token") String token,
                              @Header("SecurityStamp") String sc,
                              @Body RequestCoeListBody body);

    /**
     * Sends one RequestCoeBody to the singular route but reads the reply into the same PostCoeList
     * type as postCoe.
     */
    @POST("api/Employee/COE")
    Call<PostCoeList> postCoeRequest(@Header("Token") String token,
                              @Header("SecurityStamp") String sc,
                              @Body RequestCoeBody body);
}
