/*
 * Keeps a manager's team and the selected team member's attendance in a Room database, fetches
 * both from ApiService and reports progress through the inherited messageData. UI reads come from
 * DAO LiveData bound once in init, so responses are written to the database on backgroundService
 * and reach observers through those queries. Attendance is paged in 20s: currentPage, isLoading
 * and the last posted message together decide whether a response replaces or appends stored rows
 * and whether another page may be requested.
 */
package com.elvevel.smarthr.module.myteam;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.persistence.room.Room;
import android.content.Context;

import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.message.Message;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.data.room.BaseRepository;
import com.elvevel.smarthr.data.room.SmartHRDatabase;
import com.elvevel.smarthr.module.myteam.empattendance.SubordinateAttendance;
import com.elvevel.smarthr.module.myteam.subordinates.GetSubordinateAttendance;
import com.elvevel.smarthr.module.myteam.subordinates.GetSubordinatesList;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamRepository extends BaseRepository {

    private ApiService api;
    private SmartHRDatabase db;
    private int currentPage = 1;
    /**
     * Written by backgroundService tasks and read on the main thread, hence volatile; nextPage and
     * refreshPage start no request while it is true.
     */
    private volatile boolean isLoading = false;
    private LiveData<List<Subordinate>> subordinateData;
    private MutableLiveData<Subordinate> selectedSubordinateData = new MutableLiveData<>();
    private LiveData<List<SubordinateAttendance>> selectedSubordinateAttendance;
    private static MyTeamRepository INSTANCE;

    /**
     * Creates the shared instance on the first call; later calls return it and ignore their
     * arguments, including a different token or security stamp.
     */
    public static MyTeamRepository getInstance(Context context, ApiService apiService, String token, String securityStamp){
        if(INSTANCE == null){
            INSTANCE = new MyTeamRepository(context, apiService, token, securityStamp);
        }
        return INSTANCE;
    }

    public MyTeamRepository(Context context, ApiService apiService, String token, String securityStamp){
        super(token, securityStamp);
        db = Room.databaseBuilder(context, SmartHRDatabase.class,"smarthr_db").build();
        api = apiService;
        // Must come after the database build, because init binds its fields to db's DAO queries.
        init();
    }

    /**
     * Asks for one page of up to 1000 subordinates with the other filters empty; success needs
     * both an HTTP success and a body status code of 1.
     */
    public void getSubordinateDataFromApi(String managerId){
        messageData.setValue(new RepositoryMessage(Message.START_LOADING, ""));
        api.getSubordinatesList(token, securityStamp, 1000, 1, managerId, "", "", "", "")
                .enqueue(new Callback<GetSubordinatesList>() {
                    @Override
                    public void onResponse(Call<GetSubordinatesList> call, Response<GetSubordinatesList> response) {
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {

                            if (response.body().getResult() != null) {
                                // subordinateData observers see the rows once updateSubordinates
                                // finishes, which may be after FINISH_LOADING below is posted.
                                backgroundService.execute(() -> {

                                    db.myTeamModel().updateSubordinates(response.body().getResult());

                                });
                            }

                            messageData.setValue(new RepositoryMessage(Message.FINISH_LOADING, ""));
                        } else {
                            messageData.setValue(new RepositoryMessage(Message.ERROR_UNKNOWN, response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Call<GetSubordinatesList> call, Throwable t) {
                        messageData.setValue(new RepositoryMessage(Message.NO_INTERNET, t.getMessage()));
                    }
                });
    }

    public LiveData<List<Subordinate>> getSubordinateData() {
        return subordinateData;
    }

    public LiveData<Subordinate> getSelectedSubordinateData() {
        return selectedSubordinateData;
    }

    /**
     * isLoading is set before the request so paging is blocked until the response is handled; with
     * page 1 and START_LOADING posted, the response replaces the stored attendances.
     */
    public void selectSubordinate(Subordinate selectedData) {
        currentPage = 1;
        isLoading = true;
        selectedSubordinateData.setValue(selectedData);
        messageData.setValue(new RepositoryMessage(Message.START_LOADING, ""));
        getAttendanceDataFromApi(selectedData.getEmpid());
    }

    /**
     * The fields are bound once; later loads change their contents by writing to the tables these
     * queries read.
     */
    private void init() {
        subordinateData = db.myTeamModel().getSubordinates();
        selectedSubordinateAttendance = db.myTeamModel().getAttendances();
    }

    /**
     * Callers set currentPage, isLoading and a message first; the callbacks read them to choose
     * how to store rows and how to roll back a failed page.
     */
    private void getAttendanceDataFromApi(String subordinateId) {

        api.getSubordinateAttendance(token, securityStamp, 20, currentPage, subordinateId, "", "")
                .enqueue(new Callback<GetSubordinateAttendance>() {
                    @Override
                    public void onResponse(Call<GetSubordinateAttendance> call, Response<GetSubordinateAttendance> response) {
                        if (response.isSuccessful() && response.body().getStatusCode() == 1) {
                            if (response.body().getResult() != null) {

                                // Further pages are appended; the first page replaces the stored attendances
                                if (currentPage > 1 || messageData.getValue().getMessage().equals(Message.START_LOAD_MORE)) {
                                    // Example: nextPage moves from page 1 to 2 and posts
                                    // START_LOAD_MORE, so page 2's rows are inserted beside page
                                    // 1's; isLoading clears only after the write.
                                    backgroundService.execute(() -> {
                                        db.myTeamModel().insertAllAttendances(response.body().getResult());
                                        isLoading = false;
                                    });
                                } else if (currentPage == 1) {
                                    backgroundService.execute(() -> {
                                        db.myTeamModel().updateAttendances(response.body().getResult());
                                        isLoading = false;
                                    });
                                }
                            } else {

                                if (messageData.getValue().getMessage().equals(Message.FINISH_LOAD_MORE)) {

                                }

                                isLoading = false;
                            }

                            // Replacing START_LOAD_MORE here is what lets nextPage's guard accept
                            // the next load-more request.
                            messageData.setValue(new RepositoryMessage(Message.FINISH_LOADING, ""));

                        } else {
                            messageData.setValue(new RepositoryMessage(Message.ERROR_UNKNOWN, response.message()));
                            // Undoes nextPage's increment so the same page is asked for again: a
                            // failed page 3 leaves currentPage at 2, and the next nextPage
                            // requests 3 again. Page 1 is never decremented.
                            if (currentPage > 1)
                                currentPage--;
                            isLoading = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<GetSubordinateAttendance> call, Throwable t) {
                        messageData.setValue(new RepositoryMessage(Message.NO_INTERNET, t.getMessage()));
                        if (currentPage > 1)
                            currentPage--;
                        isLoading = false;
                    }
                });
    }

    /**
     * The table is cleared asynchronously but the selection at once, so paging does nothing until
     * a new selection; currentPage and isLoading are left unchanged.
     */
    public void deleteData() {
        backgroundService.execute(() -> {
            db.myTeamModel().deleteAllAttendance();
        });
        selectedSubordinateData.setValue(null);
    }

    public void nextPage() {
        // Needs no request in flight, a selected subordinate, and no load-more already posted;
        // messageData must already hold a message for the last check.
        if(!isLoading && selectedSubordinateData.getValue() != null && !messageData.getValue().getMessage().equals(Message.START_LOAD_MORE)) {
            isLoading = true;
            currentPage++;
            messageData.setValue(new RepositoryMessage(Message.START_LOAD_MORE, ""));
            getAttendanceDataFromApi(selectedSubordinateData.getValue().getEmpid());
        }

    }

    /**
     * Starts over at page 1 with START_LOADING, so the response replaces rather than appends.
     */
    public void refreshPage() {
        if(!isLoading && selectedSubordinateData.getValue() != null) {
            isLoading = true;
            currentPage = 1;
            messageData.setValue(new RepositoryMessage(Message.START_LOADING, ""));
            getAttendanceDataFromApi(selectedSubordinateData.getValue().getEmpid());
        }
    }

    public LiveData<List<SubordinateAttendance>> getSelectedSubordinateAttendance() {
        return selectedSubordinateAttendance;
    }
}
