/*
 * Adapts MyTeamRepository's LiveData for the team screens: it filters subordinates by search text,
 * turns a chosen full name into a selection, and groups the selected member's attendances into
 * per-date records. init must run before most methods, since repo stays null until then. Paging,
 * refresh and deletion are forwarded to the shared repository instance.
 */
package com.elvevel.smarthr.module.myteam;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Transformations;
import android.util.Log;

import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.module.myteam.empattendance.AttendanceRecord;
import com.elvevel.smarthr.module.myteam.empattendance.SubordinateAttendance;
import com.elvevel.smarthr.module.myteam.subordinates.Subordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyTeamViewModel extends AndroidViewModel {
    private MyTeamRepository repo;

    private MutableLiveData<String> searchSubordinateData = new MutableLiveData<>();
    private MediatorLiveData<List<Subordinate>> filteredSubordinateList = new MediatorLiveData<>();

    public MyTeamViewModel(Application app){
        super(app);

        // Filters subordinates by name, employee id or department whenever the search text changes
        filteredSubordinateList.addSource(searchSubordinateData, query -> {
            // Search text set before init is dropped. The filter reads the subordinate list
            // current at that moment and reruns only when the search text changes, not when the
            // list reloads.
            if (repo != null) {
                if (query == null || query.isEmpty() || query == "") {
                    // An empty or null query posts null, unlike a query that matches nobody, which
                    // posts an empty list.
                    filteredSubordinateList.setValue(null);
                } else {
                    query = query.toLowerCase();
                    List<Subordinate> reference = repo.getSubordinateData().getValue();
                    ArrayList<Subordinate> filteredList = new ArrayList<>();

                    if (reference != null && reference.size() > 0) {
                        for (Subordinate subordinate : reference) {
                            // Case-insensitive substring match: the query "ab" keeps a member
                            // named "Abel" as well as one whose department name contains "lab".
                            if (subordinate.getFullname().toLowerCase().contains(query) ||
                                    subordinate.getEmpid().toLowerCase().contains(query) ||
                                    subordinate.getDepartmentname().toLowerCase().contains(query)) {
                                filteredList.add(subordinate);
                            }
                        }
                    }

                    filteredSubordinateList.setValue(filteredList);
                }

            }

        });
    }

    public void init(ApiService apiService, String token, String securityStamp){
        repo = MyTeamRepository.getInstance(getApplication(), apiService, token, securityStamp);
    }

    public LiveData<Subordinate> getSelectedSubordinate() {
        return repo.getSelectedSubordinateData();
    }

    /**
     * Each call builds a new mapped LiveData over the same repository source.
     */
    public LiveData<List<AttendanceRecord>> getSelectedSubordinateAttendanceRecords() {
        // Groups attendances by date, newest first
        return Transformations.map(repo.getSelectedSubordinateAttendance(), subordinateAttendances -> {
            // The two lists stay parallel: a date's index in dateList is its record's index in
            // attendanceRecords.
            ArrayList<String> dateList = new ArrayList<>();
            ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();

            if (subordinateAttendances != null && subordinateAttendances.size() > 0) {

                for (SubordinateAttendance subordinateAttendance : subordinateAttendances) {

                    // The first attendance seen for a date creates the record and supplies its
                    // name and employee number; dates D1, D2, D1 yield two records, D1 holding two
                    // attendances.
                    if (!dateList.contains(subordinateAttendance.getActualdate())) {
                        dateList.add(subordinateAttendance.getActualdate());
                        AttendanceRecord record = new AttendanceRecord();
                        record.setEmployeeFullName(subordinateAttendance.getFullname());
                        record.setEmployeeId(subordinateAttendance.getEmployeenumber());
                        record.setDate(subordinateAttendance.getActualdate());
                        record.setAttendances(new ArrayList<>());
                        attendanceRecords.add(record);
                    }

                    attendanceRecords.get(dateList.indexOf(subordinateAttendance.getActualdate())).addToAttendances(subordinateAttendance);
                }

                // Comparing r2 to r1 puts the latest getActualTimeAndDate first; a null or empty
                // source gives an empty list.
                Collections.sort(attendanceRecords, (r1, r2) -> r2.getActualTimeAndDate().compareTo(r1.getActualTimeAndDate()));
            }

            return attendanceRecords;
        });
    }

    public void refreshData() {
        repo.refreshPage();
    }

    public void fetchSubordinates(String employeeId) {
        repo.getSubordinateDataFromApi(employeeId);
    }

    public LiveData<RepositoryMessage> getRepoMessages() {
        return repo.getMessage();
    }

    public void loadMore() {
        repo.nextPage();
    }

    /**
     * Returns the first subordinate whose full name equals name ignoring case, or null; it reads
     * the list's current value, so subordinates must be loaded first.
     */
    public Subordinate getSubordinateByName(String name) {
        Subordinate subordinate = null;

        for (Subordinate s : repo.getSubordinateData().getValue()) {
            if (s.getFullname().equalsIgnoreCase(name)) {
                subordinate = s;
                break;
            }
        }

        return subordinate;
    }

    public LiveData<List<String>> getSubordinateNamesData() {
        // Names keep the order of the repository's subordinate list.
        return Transformations.map(repo.getSubordinateData(), subordinates -> {
            List<String> subNames = new ArrayList<>();
            for (Subordinate subordinate : subordinates) {
                subNames.add(subordinate.getFullname());
            }

            return subNames;
        });
    }

    public void deleteData() {
        repo.deleteData();
    }

    /**
     * True only when the name matches a loaded subordinate, which becomes the selection and starts
     * its attendance load; null, empty or unknown names change nothing.
     */
    public boolean setEmployeeName(String employeeName) {
        boolean success = false;
        if (employeeName != null && !employeeName.isEmpty()) {
            Subordinate subordinate = getSubordinateByName(employeeName);
            if (subordinate != null) {
                Log.d("TEST", "ID: " + subordinate.getEmpid());
                repo.selectSubordinate(subordinate);
                success = true;
            }
        }
        return success;
    }

    public LiveData<List<SubordinateAttendance>> getSelectedEmployeeAttendance() {
        return repo.getSelectedSubordinateAttendance();
    }

    public void setSearch(String query) {
        searchSubordinateData.setValue(query);
    }

    public LiveData<List<Subordinate>> getFilteredSubordinatesList() {
        return filteredSubordinateList;
    }

    public LiveData<List<Subordinate>> getOriginalSubordinatesList() {
        return repo.getSubordinateData();
    }

}
