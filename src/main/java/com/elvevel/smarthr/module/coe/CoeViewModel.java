/*
 * Connects COE screens to CoeRepository. init() builds a private repository with the session
 * values, not the shared getInstance one, and attaches its database queries. The getters pass the
 * repository's LiveData straight through, and each action method fills in a fixed CoeAction and
 * admin flag. init() must be called first, because every other method dereferences the repository.
 */
package com.elvevel.smarthr.module.coe;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.elvevel.smarthr.data.ApiService;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.data.screenstate.ListState;
import com.elvevel.smarthr.module.coe.data.CoeAction;
import com.elvevel.smarthr.module.coe.data.CoeItem;
import com.elvevel.smarthr.module.coe.data.CoePurpose;
import com.elvevel.smarthr.module.coe.data.CoeTemplate;
import com.elvevel.smarthr.module.coe.data.Company;
import com.elvevel.smarthr.module.coe.data.EmployeeCoe;
import com.elvevel.smarthr.module.coe.data.MyCoe;

import java.util.List;

public class CoeViewModel extends AndroidViewModel {

    /**
     * Null until init() runs.
     */
    private CoeRepository repository;

    public CoeViewModel(Application application) {
        super(application);
    }

    public void init(ApiService api, String token, String securityStamp, String userName, String employeeNumber){
        // Each call builds a new repository. LiveData obtained before a second call belongs to the
        // old repository and stops receiving updates from the new one.
        repository = new CoeRepository(getApplication(), api, token, securityStamp, userName, employeeNumber);
        repository.init();
    }

    // GET
    public LiveData<List<CoePurpose>> getPurposeData() { return repository.getCoePurposeListData(); }
    public LiveData<List<CoeTemplate>> getTemplateData() { return repository.getCoeTemplateListData(); }
    public LiveData<List<EmployeeCoe>> getEmployeeCoe() { return repository.getEmpCoeListData(); }
    public LiveData<List<MyCoe>> getMyCoe() { return repository.getMyCoeListData(); }
    public LiveData<List<Company>> getCompanyData() { return repository.getCompanyListData(); }
    public LiveData<ListState> getScreenState() { return repository.getScreenListStateData(); }
    public LiveData<List<EmployeeCoe>> getTempEmpCoeList() { return repository.getTempEmpCoeListData(); }
    public LiveData<List<MyCoe>> getTempMyCoeList() { return repository.getTempMyCoeListData(); }

    // SET LIST STATE
    public void setScreenState(boolean isLoading, boolean isEmpty){ repository.setListState(isLoading, isEmpty); }

    // REFRESH
    public void refreshTemplatesAndPurposes() { repository.callTemplatesAndPurposeApi(); }
    /**
     * The HR admin list always sends isHRAdmin true and the employee list always sends false. An
     * empty search refreshes the stored list, and any other text fills the temp LiveData.
     */
    public void refreshEmployeeCoeList(String searchString){ repository.getFromCoeListByUserRoleApi(CoeAction.HRADMINLIST,true, searchString); }
    public void refreshMyCoeList(String searchString){ repository.getFromCoeListByUserRoleApi(CoeAction.EMPLOYEELIST,false, searchString); }

    // REQUEST TO API
    public void approveCoeRequest(CoeItem coeItem) {
        // The item's document code is sent as the type, with the item's own employee number. The
        // item goes along so the row can be marked approved on success.
        repository.requestCoeApi(CoeAction.APPROVED, coeItem.getPurpose(), coeItem.getDocumentCode(), coeItem.getUniqueId(), coeItem.getEmployeeNumber(), coeItem);
    }

    public void deleteItemCoeRequest(String employeeNo, String uniqueId, String purpose, String type, String userName, MyCoe myCoeItem) {
        repository.deleteItemCoeApi(CoeAction.DELETE, employeeNo, uniqueId, purpose, type, userName, myCoeItem);
    }
    public void createEmployeeCoeRequest(String purpose, String type, String companyCode, String employeeNumber) {
        // A new request sends the literal string "null" as uniqueId and a null item, which the
        // REQUEST path never reads. hrAdmin true makes the response be read as an EmployeeCoe.
        repository.requestEmployeeCoeApi(CoeAction.REQUEST, purpose, type, "null", true, companyCode, employeeNumber, null);
    }
    public void createMyCoeRequest(String purpose, String type, String companyCode, String employeeNumber) {
        // Same as above with hrAdmin false, so the created item is read and stored as a MyCoe with
        // approved false.
        repository.requestMyCoeApi(CoeAction.REQUEST, purpose, type, "null", false, companyCode, employeeNumber, null);
    }

    // COMPANY
    public void refreshCompanyList() { repository.callCompanyApi(); }

    ////////// MESSAGE ONLY ///////////
    public LiveData<RepositoryMessage> getMessageFromRepo() {  return repository.getMessage(); }
}
