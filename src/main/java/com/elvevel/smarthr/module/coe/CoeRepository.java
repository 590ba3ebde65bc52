/*
 * Fetches COE lists, templates, purposes and companies from the API, saves them into the Room
 * database, and exposes them as LiveData that follows the database tables. Screen state, messages
 * and search results are pushed straight to LiveData and are not stored. init() must run before
 * the list getters emit anything, because it attaches the Room queries to the mediators. Each
 * request is sent with Retrofit's enqueue. Its callback updates LiveData and hands database writes
 * to backgroundService from BaseRepository. A successful REQUEST starts a VIEW fetch, which stores
 * the new item and posts CREATE_SUCCESS.
 */
package com.elvevel.smarthr.module.coe;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.message.Message;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.data.room.BaseRepository;
import com.elvevel.smarthr.data.room.SmartHRDatabase;
import com.elvevel.smarthr.data.screenstate.ListState;
import com.elvevel.smarthr.module.coe.data.CoeAction;
import com.elvevel.smarthr.module.coe.data.CoeItem;
import com.elvevel.smarthr.module.coe.data.CoePurpose;
import com.elvevel.smarthr.module.coe.data.CoeTemplate;
import com.elvevel.smarthr.module.coe.data.Company;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.module.coe.data.MyCoe;
import com.elvevel.smarthr.module.coe.db.CoeDao;
import com.elvevel.smarthr.module.coe.retrofit.GetCoePurposeList;
import com.elvevel.smarthr.module.coe.retrofit.GetCoeTemplateList;
import com.elvevel.smarthr.module.coe.retrofit.GetCompanyList;
import com.elvevel.smarthr.module.coe.retrofit.PostCoeList;
import com.elvevel.smarthr.module.coe.retrofit.RequestCoeBody;
import com.elvevel.smarthr.module.coe.retrofit.RequestCoeListBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoeRepository extends BaseRepository {

    /**
     * Shared instance handed out by getInstance. The constructor is public, so callers such as
     * CoeViewModel can build separate repositories that bypass this field.
     */
    private static CoeRepository INSTANCE;

    private SmartHRDatabase db;
    private CoeDao mCoeDao;
    private ApiService api;

    /**
     * Mediators that re-emit the Room queries attached in init(). Until init() runs they have no
     * source and never emit.
     */
    private MediatorLiveData<List<EmployeeCoe>> employeeCoeListData = new MediatorLiveData<>();
    private MediatorLiveData<List<MyCoe>> myCoeListData = new MediatorLiveData<>();
    private MediatorLiveData<List<CoePurpose>> purposeListData = new MediatorLiveData<>();
    private MediatorLiveData<List<CoeTemplate>> templateListData = new MediatorLiveData<>();
    private MediatorLiveData<List<Company>> companyListData = new MediatorLiveData<>();

    /**
     * Loading and empty flags for list screens. The value changes only through setListState.
     */
    private MediatorLiveData<ListState> screenStateData = new MediatorLiveData<>();

    /**
     * Search results taken straight from the API response. They are never written to the database,
     * so a search does not overwrite the stored full list.
     */
    private MediatorLiveData<List<EmployeeCoe>> tempEmployeeCoeListData = new MediatorLiveData<>();
    private MediatorLiveData<List<MyCoe>> tempMyCoeListData = new MediatorLiveData<>();

    /**
     * Sent as appCode and clientCode in every request body built below.
     */
    private final String APPLICATION_CODE = "SMARTHR";
    private final String CLIENT_CODE = "MOBILE_ANDROID";
    private String userName = "";
    private String employeeNumber = "";

    public static CoeRepository getInstance(Context context, ApiService api, String token, String securityStamp, String userName, String employeeNumber){
        // The first call wins. Later calls return the existing instance and ignore their
        // arguments, even a different token or user, until clearInstance() resets the field.
        if (INSTANCE == null){ INSTANCE = new CoeRepository(context, api, token, securityStamp, userName, employeeNumber); }
        return INSTANCE;
    }

    /**
     * This is an instance method that clears the static field. The next getInstance builds a new
     * repository with a new database handle.
     */
    public void clearInstance(){ INSTANCE = null;}

    public CoeRepository(Context context, ApiService api, String token, String securityStamp, String userName, String employeeNumber) {
        super(token, securityStamp);
        // Each repository built here creates its own Room database object for "smarthr_db".
        db = Room.databaseBuilder(context, SmartHRDatabase.class, "smarthr_db").build();
        this.api = api;
        this.userName = userName;
        this.employeeNumber = employeeNumber;
        // Stored, but the methods below call db.coeModel() again instead of using this field.
        mCoeDao = db.coeModel();
    }

    /**
     * Each lambda copies every emission of a Room query into the matching mediator, so the exposed
     * LiveData follows the table. API writes to the database therefore reach observers without
     * further calls.
     */
    public void init(){
        // accessing db modules to get the data
        LiveData<List<CoeTemplate>> queriedTemplate = db.coeModel().getAllTemplates();
        templateListData.addSource(queriedTemplate, data -> templateListData.setValue(data) );
        LiveData<List<CoePurpose>> queriedPurpose = db.coeModel().getAllPurposes();
        purposeListData.addSource(queriedPurpose, data -> purposeListData.setValue(data) );
        LiveData<List<EmployeeCoe>> queriedEmpCoe = db.coeModel().getEmployeeCoeList();
        employeeCoeListData.addSource(queriedEmpCoe, data -> employeeCoeListData.setValue(data) );
        LiveData<List<MyCoe>> queriedMyCoe = db.coeModel().getMyCoeList();
        myCoeListData.addSource(queriedMyCoe, data -> myCoeListData.setValue(data) );
        // Companies come from the companyModel DAO, not from coeModel like the other four lists.
        LiveData<List<Company>> queriedCompanies = db.companyModel().getAllCompanies();
        companyListData.addSource(queriedCompanies, data -> companyListData.setValue(data) );
    }

    /**
     *
     *  LIVEDATA SECTION :
     *  - live data backed by the local database, refreshed through the API calls below.
     *
     * */

    public LiveData<List<CoeTemplate>> getCoeTemplateListData() { return templateListData; }

    /**
     * The getters return the mediators typed as LiveData, so callers can observe them but cannot
     * set values through this type.
     */
    public LiveData<List<CoePurpose>> getCoePurposeListData() { return purposeListData; }

    public LiveData<List<EmployeeCoe>> getEmpCoeListData() { return employeeCoeListData; }

    public LiveData<ListState> getScreenListStateData() { return screenStateData; }

    public LiveData<List<MyCoe>> getMyCoeListData() { return myCoeListData; }

    public LiveData<List<Company>> getCompanyListData() { return companyListData; }

    /**
     * The temp getters only emit after a list fetch that used a non-empty search string.
     */
    public LiveData<List<EmployeeCoe>> getTempEmpCoeListData() { return tempEmployeeCoeListData; }

    public LiveData<List<MyCoe>> getTempMyCoeListData() { return tempMyCoeListData; }

    /**
     *
     *  API SECTION :
     *
     * */

    public void getFromCoeListByUserRoleApi(CoeAction action, boolean isHRAdmin,  String searchString){
        // Fetches a whole list. The uniqueId is left blank. The searchString decides where
        // callCoeApi sends the result: null or empty goes to the database, anything else goes to
        // the temp LiveData.
        RequestCoeListBody reqBody = new RequestCoeListBody();
        reqBody.setEmpNo(employeeNumber);
        reqBody.setAppCode(APPLICATION_CODE);
        reqBody.setClientCode(CLIENT_CODE);
        reqBody.setAction(action.toString());
        reqBody.setUserName(userName);
        reqBody.setUniqueId("");
        reqBody.setSearchString(searchString);
        callCoeApi(action, reqBody, isHRAdmin);
    }

    /**
     * Fetches one item by uniqueId with an empty search string. callRequestCoeApi calls it with
     * VIEW to load an item that was just created.
     */
    public void getFromCoeListApi(CoeAction action, String uniqueId, boolean isHRAdmin){
        RequestCoeListBody reqBody = new RequestCoeListBody();
        reqBody.setEmpNo(employeeNumber);
        reqBody.setAppCode(APPLICATION_CODE);
        reqBody.setClientCode(CLIENT_CODE);
        reqBody.setAction(action.toString());
        reqBody.setUserName(userName);
        reqBody.setUniqueId(uniqueId);
        reqBody.setSearchString("");
        callCoeApi(action, reqBody, isHRAdmin);
    }

    /**
     * The employeeNumber parameter shadows the field, so the request carries the number passed in,
     * not the logged-in user's. The item is passed on so a successful APPROVED can mark that row
     * approved by its id.
     */
    public void requestCoeApi(CoeAction action, String purpose, String type, String uniqueId, String employeeNumber, CoeItem item) {
        RequestCoeBody reqBody = new RequestCoeBody();
        reqBody.setEmpNo(employeeNumber);
        reqBody.setUserName(userName);
        reqBody.setAppCode(APPLICATION_CODE);
        reqBody.setClientCode(CLIENT_CODE);
        reqBody.setAction(action.toString());
        reqBody.setUniqueId(uniqueId);
        reqBody.setPurpose(purpose);
        reqBody.setType(type);
        reqBody.setSearchString("");
        callRequestCoeApi(action, reqBody, item);
    }

    /**
     * Both employeeNumber and userName parameters shadow the fields. No search string is set.
     * callUpdatedCoeApi acts only when the action is DELETE.
     */
    public void deleteItemCoeApi(CoeAction action, String employeeNumber, String uniqueId, String purpose, String type,String userName, MyCoe coe) {
        RequestCoeBody reqBody = new RequestCoeBody();
        reqBody.setEmpNo(employeeNumber);
        reqBody.setUserName(userName);
        reqBody.setAppCode(APPLICATION_CODE);
        reqBody.setClientCode(CLIENT_CODE);
        reqBody.setAction(action.toString());
        reqBody.setUniqueId(uniqueId);
        reqBody.setPurpose(purpose);
        reqBody.setType(type);
        callUpdatedCoeApi(action, reqBody, coe);
    }

    /**
     * This body is built the same way as in requestMyCoeApi. Only the hrAdmin value differs, and
     * callRequestCoeApi uses it to read a REQUEST response as an EmployeeCoe or as a MyCoe.
     */
    public void requestEmployeeCoeApi(CoeAction action, String purpose, String type, String uniqueId, boolean hrAdmin, String companyCode, String employeeNumber, CoeItem item) {
        RequestCoeBody reqBody = new RequestCoeBody();
        reqBody.setEmpNo(employeeNumber);
        reqBody.setUserName(userName);
        reqBody.setAppCode(APPLICATION_CODE);
        reqBody.setClientCode(CLIENT_CODE);
        reqBody.setAction(action.toString());
        reqBody.setUniqueId(uniqueId);
        reqBody.setPurpose(purpose);
        reqBody.setType(type);
        reqBody.setHtml(null);
        reqBody.setHrAdmin(hrAdmin);
        reqBody.setCompanyCode(companyCode);
        reqBody.setSearchString(null);
        callRequestCoeApi(action, reqBody, item);
    }

    /**
     * Reached with hrAdmin false from CoeViewModel, so a successful REQUEST reads the response as
     * a MyCoe.
     */
    public void requestMyCoeApi(CoeAction action, String purpose, String type, String uniqueId, boolean hrAdmin, String companyCode, String employeeNumber, CoeItem item) {
        RequestCoeBody reqBody = new RequestCoeBody();
        reqBody.setEmpNo(employeeNumber);
        reqBody.setUserName(userName);
        reqBody.setAppCode(APPLICATION_CODE);
        reqBody.setClientCode(CLIENT_CODE);
        reqBody.setAction(action.toString());
        reqBody.setUniqueId(uniqueId);
        reqBody.setPurpose(purpose);
        reqBody.setType(type);
        reqBody.setHtml(null);
        reqBody.setHrAdmin(hrAdmin);
        reqBody.setCompanyCode(companyCode);
        reqBody.setSearchString(null);
        callRequestCoeApi(action, reqBody, item);
    }

    private void callRequestCoeApi(CoeAction action, RequestCoeBody reqBody, CoeItem item) {

        Log.d("TEST", "Request: CREATE COE" + new Gson().toJson(reqBody));

        // token and securityStamp come from BaseRepository. Retrofit on Android runs these
        // callbacks on the main thread, which the setValue calls below require.
        api.postCoeRequest(token, securityStamp, reqBody).enqueue(new Callback<PostCoeList>() {

            @Override
            public void onResponse(Call<PostCoeList> call, Response<PostCoeList> response) {
                // is success and status code is 1
                if (response.isSuccessful() && response.body().getStatusCode() == 1 ) {
                    // Reached only when the HTTP call succeeded and the body's statusCode is 1.
                    switch (action) {
                        case APPROVED:
                            messageData.setValue(new RepositoryMessage(Message.APPROVE_SUCCESS, ""));
                            // Room queries are run off the main thread through backgroundService.
                            // The item must be non-null for APPROVED, and approveCoeRequest always
                            // supplies one.
                            backgroundService.execute(() -> { db.coeModel().updateEmpCoeIsApproved(item.getId(), true); });
                            setListState(false, false);
                            break;
                        // REQUEST does not clear the loading state here. The chained VIEW fetch
                        // clears it when it completes and posts CREATE_SUCCESS or FETCH_FAILED.
                        case REQUEST:

                            Log.d("TEST", "Details: " + response.body().getResult());

                            // The hrAdmin flag in the request body picks which result type to
                            // read. That result's uniqueId then drives the VIEW fetch.
                            if (reqBody.isHrAdmin()) {
                                EmployeeCoe result = response.body().getViewEmployeeCoeResult();
                                getFromCoeListApi(CoeAction.VIEW, result.getUniqueId(), reqBody.isHrAdmin());
                            } else {
                                MyCoe myCoe = response.body().getViewMyCoeResult();
                                getFromCoeListApi(CoeAction.VIEW, myCoe.getUniqueId(), reqBody.isHrAdmin());
                            }
                            break;
                        // Any other action only stops loading and posts no message.
                        default:
                            setListState(false, false);
                            break;
                    }
                } else {
                    // Also reached when HTTP succeeded but statusCode is not 1. Loading is cleared
                    // with the empty flag false, and response.message() (the HTTP reason text)
                    // goes into the message. Actions other than APPROVED and REQUEST get no
                    // message.
                    setListState(false, false);
                    switch (action) {
                        case APPROVED:
                            messageData.setValue(new RepositoryMessage(Message.APPROVE_FAILED, response.message()));
                            break;
                        case REQUEST:
                            messageData.setValue(new RepositoryMessage(Message.CREATE_FAILED, response.message()));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<PostCoeList> call, Throwable t) {
                // On a network or parse failure every action clears loading, and actions other
                // than APPROVED and REQUEST post FETCH_FAILED with the error text.
                setListState(false, false);
                Log.e("TEST", "fail to post request coe " + t.getMessage());
                switch (action) {
                    case APPROVED:
                        messageData.setValue(new RepositoryMessage(Message.APPROVE_FAILED, ""));
                        break;
                    case REQUEST:
                        messageData.setValue(new RepositoryMessage(Message.CREATE_FAILED, ""));
                        break;
                    default:
                        messageData.setValue(new RepositoryMessage(Message.FETCH_FAILED, t.getLocalizedMessage()));
                        break;
                }
            }
        });
    }

    /**
     * Only DELETE produces an effect. For any other action, success and failure are just logged
     * and the state is left unchanged.
     */
    private void callUpdatedCoeApi(CoeAction action, RequestCoeBody reqBody, MyCoe myCoe) {
        Log.d("TEST", "Request: CREATE COE" + new Gson().toJson(reqBody));

        api.postCoeRequest(token, securityStamp, reqBody).enqueue(new Callback<PostCoeList>() {
            @Override
            public void onResponse(Call<PostCoeList> call, Response<PostCoeList> response) {
                // is success and status code is 1
                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                    Log.d("TEST", "success --- request COE");
                    if (action == CoeAction.DELETE) {
                        setListState(false, false);
                        messageData.setValue(new RepositoryMessage(Message.DELETE_SUCCESS, ""));
                        // Removing the local row makes myCoeListData drop it through the Room
                        // query. The success message is posted before that background delete runs.
                        backgroundService.execute(() -> { db.coeModel().deleteMyCoe(myCoe); });
                    }

                } else {
                    Log.e("TEST", "fail to post request coe " );
                    if (action == CoeAction.DELETE) {
                        setListState(false, false);
                        messageData.setValue(new RepositoryMessage(Message.DELETE_FAILED, response.message()));
                    }
                }
            }

            @Override
            public void onFailure(Call<PostCoeList> call, Throwable t) {
                Log.e("TEST", "fail to post request coe " + t.getMessage());

                if (action == CoeAction.DELETE) {
                    setListState(false, false);
                    messageData.setValue(new RepositoryMessage(Message.DELETE_FAILED, t.getMessage()));
                }
            }
        });
    }

    /**
     * Handles both list fetches and single-item VIEW fetches. isHRAdmin matters only for VIEW.
     */
    private void callCoeApi(CoeAction action, RequestCoeListBody reqBody, boolean isHRAdmin) {
        Log.d("TEST", "Request: CALL COE" + new Gson().toJson(reqBody));
        api.postCoe(token, securityStamp, reqBody).enqueue(new Callback<PostCoeList>() {
            @Override
            public void onResponse(Call<PostCoeList> call, Response<PostCoeList> response) {
                // is success and status code is 1
                if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                    // RESPONSE FOR LISTS
                    if (action == CoeAction.HRADMINLIST) {
                        List<EmployeeCoe> coeItems = response.body().getEmployeeCoeResult();
                        // A non-empty search goes to the temp LiveData. A null or empty one is
                        // saved to the database, and employeeCoeListData then updates from the
                        // Room query.
                        if (reqBody.getSearchString() != null && !reqBody.getSearchString().isEmpty()) {
                            tempEmployeeCoeListData.setValue(coeItems);
                        } else {
                            backgroundService.execute(() -> { db.coeModel().saveEmpCoeList(coeItems); });
                        }
                        // The size test applies to search and full results alike. For example, 0
                        // items gives setListState(false, true), and 3 items give
                        // setListState(false, false).
                        if (coeItems.size() > 0) {
                            setListState(false, false);
                        } else {
                            setListState(false, true);
                        }

                    } else if (action == CoeAction.EMPLOYEELIST) {
                        List<MyCoe> coeItems = response.body().getMyCoeResult();
                        if (reqBody.getSearchString() != null && !reqBody.getSearchString().isEmpty()) {
                            tempMyCoeListData.setValue(coeItems);
                        } else {
                            // The lambda reads response.body() again rather than coeItems, but
                            // both refer to the same result list.
                            backgroundService.execute(() -> { db.coeModel().saveMyCoeList(response.body().getMyCoeResult()); });
                        }
                        if (coeItems.size() > 0) {
                            setListState(false, false);
                        } else {
                            setListState(false, true);
                        }
                    }

                    // INCASE OF VIEW EMP COE DETAILS
                    if (action == CoeAction.VIEW) {
                        // The item fetched after a REQUEST is stored as approved true for HR
                        // admins and false otherwise, and then passed to saveCoe. CREATE_SUCCESS
                        // is posted only here, so a creation is reported as successful only after
                        // this VIEW fetch succeeds.
                        if (isHRAdmin) {
                            EmployeeCoe coe = response.body().getViewEmployeeCoeResult();
                            coe.setApproved(true);
                            backgroundService.execute(() -> { db.coeModel().saveCoe(coe); });
                        } else {
                            MyCoe coe = response.body().getViewMyCoeResult();
                            coe.setApproved(false);
                            backgroundService.execute(() -> { db.coeModel().saveCoe(coe); });
                        }
                        setListState(false, false);
                        messageData.setValue(new RepositoryMessage(Message.CREATE_SUCCESS, response.message()));
                    }

                } else {
                    // Any unsuccessful reply marks the list empty and posts FETCH_FAILED. Only a
                    // failed full HR admin list clears the stored employee COEs.
                    Log.d("CoeRepository", "Unsuccessful to Get COE List");
                    if (action == CoeAction.HRADMINLIST && (reqBody.getSearchString() == null || reqBody.getSearchString().isEmpty())) {
                        backgroundService.execute(() -> { db.coeModel().deleteAllEmployeeCoe();});
                    }
                    setListState(false, true);
                    messageData.setValue(new RepositoryMessage(Message.FETCH_FAILED, response.message()));
                }
            }

            @Override
            public void onFailure(Call<PostCoeList> call, Throwable t) {
                Log.d("CoeRepository", "Failed to Get COE List");
                Log.d("CoeRepository", String.valueOf(t.getLocalizedMessage()));
                // Every action, including a VIEW that follows a REQUEST, ends with the list marked
                // empty and FETCH_FAILED.
                setListState(false, true);
                messageData.setValue(new RepositoryMessage(Message.FETCH_FAILED, t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends two independent calls whose callbacks can arrive in either order. On success a list is
     * saved. A reply that is not successful changes nothing. A network failure deletes the stored
     * list, so its LiveData emits an empty list.
     */
    public void callTemplatesAndPurposeApi(){

        api.getCoeTemplateList(token, securityStamp).enqueue(new Callback<GetCoeTemplateList>() {
            @Override
            public void onResponse(Call<GetCoeTemplateList> call, Response<GetCoeTemplateList> response) {
                // is success and status code is 1
                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                    backgroundService.execute(() -> { db.coeModel().saveTemplateList(response.body().getResult()); });
                }
            }
            @Override
            public void onFailure(Call<GetCoeTemplateList> call, Throwable t) {
                Log.d("TEST", "Failed to Get COE Templates");
                Log.d("TEST", t.getLocalizedMessage());
                backgroundService.execute(() -> { db.coeModel().deleteAllTemplates(); });
            }
        });

        api.getCoePurposeList(token, securityStamp).enqueue(new Callback<GetCoePurposeList>() {
            @Override
            public void onResponse(Call<GetCoePurposeList> call, Response<GetCoePurposeList> response) {
                // is success and status code is 1
                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                    backgroundService.execute(() -> { db.coeModel().savePurposeList(response.body().getResult()); });
                }
            }

            @Override
            public void onFailure(Call<GetCoePurposeList> call, Throwable t) {
                Log.d("TEST", "Failed to Get COE Purposes");
                Log.d("TEST", t.getLocalizedMessage());
                backgroundService.execute(() -> { db.coeModel().deleteAllPurposes(); });
            }
        });
    }

    /**
     * Follows the same pattern as templates: save on success, keep data on a reply that is not
     * successful, delete all companies on network failure.
     */
    public void callCompanyApi(){
        api.getCompanyList(token, securityStamp).enqueue(new Callback<GetCompanyList>() {
            @Override
            public void onResponse(Call<GetCompanyList> call, Response<GetCompanyList> response) {
                // is success and status code is 1
                if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                    backgroundService.execute(() -> { db.companyModel().saveCompanyList(response.body().getResult()); });
                }
            }

            @Override
            public void onFailure(Call<GetCompanyList> call, Throwable t) {
                Log.d("TEST", "Failed to Get COE Templates");
                Log.d("TEST", t.getLocalizedMessage());
                backgroundService.execute(() -> { db.companyModel().deleteAllCompanies(); });
            }
        });
    }

    // SET LIST STATE
    public void setListState(boolean isLoading, boolean isEmptyList){
        // This uses setValue, so it must be called on the main thread. Retrofit callbacks already
        // run there.
        screenStateData.setValue(new ListState(isLoading, isEmptyList));
    }
}
