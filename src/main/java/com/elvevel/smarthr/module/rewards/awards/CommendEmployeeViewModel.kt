/*
 * Validates, stores and submits award requests that commend an employee, working only through the
 * shared CommendEmpRepository instance. initialize must run first: it stores the user's details,
 * loads the employee list and award types, then takes the repository's LiveData into the three
 * public fields. initiateRequest checks the input, builds a CommendRequestBody and stores it in
 * the repository, and submitRequest then returns the Retrofit call that sends it. The verify and
 * lookup methods read the stored request, award types and employees back out so a screen can show
 * the current choices.
 */
package com.elvevel.smarthr.module.rewards.awards

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import android.content.Context

import com.elvevel.smarthr.model.BaseApi
import com.elvevel.smarthr.module.request.Employee
import com.elvevel.smarthr.module.rewards.CommendEmployee
import com.elvevel.smarthr.module.rewards.data.AwardType
import com.elvevel.smarthr.module.rewards.data.CommendRecordBody
import com.elvevel.smarthr.module.rewards.data.CommendRequestBody

import retrofit2.Call

class CommendEmployeeViewModel : ViewModel() {
    /**
     * These three LiveData fields stay null until initialize assigns them from the repository's
     * subscriptions, so observers must attach after that call.
     */
    var mEmployee: LiveData<ArrayList<Employee>>? = null
    var mCommendRequestBody: LiveData<CommendRequestBody>? = null
    var mAwardTypes: LiveData<ArrayList<AwardType>>? = null

    fun initialize(
        context: Context?,
        recognitionAccess: Boolean,
        recommendationAccess: Boolean,
        empId: String?,
        token: String?,
        securityStamp: String?
    ) {
        // The user's details and the award filter are handed to the repository before the
        // subscriptions are taken below.
        CommendEmpRepository.getInstance().setUserDetails(empId, token, securityStamp)
        CommendEmpRepository.getInstance().setEmployeeList(context)

        // users with Recommendation access only get the awards that are for Recommendation
        val awardTypeFilter = if (recognitionAccess && recommendationAccess) {
            "Recommendation"
        } else if(recommendationAccess) {
            "Recommendation"
        } else if(recognitionAccess) {
            "Recognition"
        } else ""

        // With recommendation access, alone or with recognition, the filter is "Recommendation";
        // with recognition only it is "Recognition", and with neither it is empty.
        CommendEmpRepository.getInstance().setAwardTypes(awardTypeFilter)

        mEmployee = CommendEmpRepository.getInstance().subscribeEmployeeList()
        mCommendRequestBody = CommendEmpRepository.getInstance().subscribeRequestBody()
        mAwardTypes = CommendEmpRepository.getInstance().subscribeAwardTypes()
    }

    /**
     * Returns (true, SUCCESS_REQUEST) after storing a request, or (false, an error constant) and
     * stores nothing.
     */
    fun initiateRequest(
        meritName: String?,
        requestorEmpId: String?,
        recommendedEmpName: String?,
        justification: String?,
        statusCode: String?,
        requestorUserName: String?,
        id: Int?,
        uniqueId: String?
    ): Pair<Boolean, String> {
        // Checks run in order and the first failure wins; an unknown award name together with a
        // null requestor gives ERROR_NO_AWARD.
        when {
            CommendEmpRepository.getInstance().getAwardTypeByName(meritName) == null -> {
                return Pair(false, CommendEmployee.ERROR_NO_AWARD)
            }
            requestorEmpId == null -> {
                return Pair(false, CommendEmployee.ERROR_NO_REQUESTOR)
            }
            CommendEmpRepository.getInstance().getEmployeeByName(recommendedEmpName) == null -> {
                return Pair(false, CommendEmployee.ERROR_NO_EMPLOYEE)
            }
            justification.isNullOrEmpty() -> {
                return Pair(false, CommendEmployee.ERROR_NO_JUSTIFICATION)
            }
            else -> {
                // Both lookups are repeated here; the checks above ensure they are non-null, which
                // the !! below relies on.
                val awardType = CommendEmpRepository.getInstance().getAwardTypeByName(meritName)
                val employee: Employee? = CommendEmpRepository.getInstance()
                    .getEmployeeByName(recommendedEmpName)
                val modifiedBy = requestorUserName
                // PUT only when both id and uniqueId are set; id = 5 with uniqueId null gives
                // POST.
                val submitMethod = if (uniqueId != null && id != null) CommendEmployee.SUBMIT_PUT else CommendEmployee.SUBMIT_POST

                // The award's id, name and points must each be non-null, or the !! throws.
                CommendEmpRepository.getInstance().setCommendRequest(
                    CommendRequestBody(
                        awardType!!.id!!,
                        requestorEmpId,
                        employee!!.employeeNumber,
                        awardType.name!!,
                        awardType.points!!,
                        statusCode,
                        justification,
                        justification, // same value with justification
                        submitMethod,
                        requestorUserName,
                        modifiedBy,
                        id,
                        uniqueId
                    )
                )
                return Pair(true, CommendEmployee.SUCCESS_REQUEST)
            }
        }

    }

    /**
     * Reads the repository on every access; nothing is cached in the view model.
     */
    val commendRequestBody: CommendRequestBody get() = CommendEmpRepository.getInstance().getCommendRequest()

    /**
     * Copies each field of the record one-for-one into a request body, using the record's own
     * remarks and method rather than the justification and PUT/POST choice that initiateRequest
     * makes.
     */
    fun updateCommendRequestItem(item: CommendRecordBody) {
        CommendEmpRepository.getInstance().setRequestBody(
            CommendRequestBody(
                item.meritId,
                item.requestorEmployeeNumber,
                item.recommendedEmployeeNumber,
                item.meritName,
                item.points,
                item.statusCode,
                item.justification,
                item.remarks,
                item.method,
                item.createdBy,
                item.modifiedBy,
                item.id,
                item.uniqueId
            )
        )
    }

    /**
     * Retrofit sends nothing until the caller runs execute or enqueue on the returned call.
     */
    fun submitRequest(): Call<BaseApi> = CommendEmpRepository.getInstance().createRequest()

    /**
     * Same checks as initiateRequest but stores nothing, and the requestor must be the user, who
     * is left out of the employee list, or match a known employee id rather than just be non-null.
     */
    fun checkIfRequestValid(
        meritName: String?,
        requestorEmpId: String?,
        recommendedEmpName: String?,
        justification: String?
    ): Pair<Boolean, String> {
        // All three lookups run up front, whatever the order in which they are checked below.
        val requestorEmployeeInfo: Employee? = CommendEmpRepository.getInstance().getEmployeeById(requestorEmpId)
        val awardTypeInfo: AwardType? = CommendEmpRepository.getInstance().getAwardTypeByName(meritName)
        val employeeInfo: Employee? = CommendEmpRepository.getInstance().getEmployeeByName(recommendedEmpName)

        when {
            awardTypeInfo == null -> return Pair(false, CommendEmployee.ERROR_NO_AWARD)
            requestorEmployeeInfo == null
                && !requestorEmpId.equals(CommendEmpRepository.getInstance().employeeId, true) -> return Pair(false, CommendEmployee.ERROR_NO_REQUESTOR)
            employeeInfo == null -> return Pair(false, CommendEmployee.ERROR_NO_EMPLOYEE)
            // Only a null justification fails here, and success carries an empty message.
            justification == null -> return Pair(false, CommendEmployee.ERROR_NO_JUSTIFICATION)
            else -> return Pair(true, "")
        }
    }

    /**
     * Returns (true, award) for the first entry in the given list whose id equals the stored
     * request's meritid; with meritid 3 and ids [1, 3, 3] it returns the first 3. A missing
     * meritid, a null repository award list or no match gives (false, null).
     */
    fun verifyChosenAward(awardTypes: ArrayList<AwardType>): Pair<Boolean, AwardType?> {
        var response: Pair<Boolean, AwardType?> = Pair(false, null)
        if (CommendEmpRepository.getInstance().commendRequest?.meritid != null) {
            // This checks the repository's list, but the search below goes through the list passed
            // in.
            if (CommendEmpRepository.getInstance().awardTypeList != null) {
                val merit_id = CommendEmpRepository.getInstance().commendRequest.meritid
                for (awardType: AwardType in awardTypes) {
                    if (awardType.id == merit_id) {
                        response = Pair(true, awardType)
                        break
                    }
                }
            }
        }
        return response
    }

    /**
     * Works like verifyChosenAward, matching the stored recommended employee number against
     * employeeNumber and returning the first match or (false, null).
     */
    fun verifyChosenEmployeeName(employees: ArrayList<Employee>): Pair<Boolean, Employee?> {
        var response: Pair<Boolean, Employee?> = Pair(false, null)
        if (CommendEmpRepository.getInstance().commendRequest?.recommendedemployeenumber != null) {
            if (CommendEmpRepository.getInstance().employeesList != null) {
                val employeeNumber = CommendEmpRepository.getInstance().commendRequest.recommendedemployeenumber
                for (employee: Employee in employees) {
                    if (employee.employeeNumber == employeeNumber) {
                        response = Pair(true, employee)
                        break
                    }
                }
            }
        }
        return response
    }

    fun getAwardTypeByName(name: String?): AwardType? =
        CommendEmpRepository.getInstance().getAwardTypeByName(name)

    fun getEmployeeById(empId: String?): Employee? =
        CommendEmpRepository.getInstance().getEmployeeById(empId)

    /**
     * Keeps the input order and one name per employee, duplicates included.
     */
    fun getEmployeeNamesList(empList: ArrayList<Employee>): ArrayList<String> {
        val employeeNamesList: ArrayList<String> = arrayListOf()
        for (employee: Employee in empList) {
            employeeNamesList.add(employee.fullName)
        }
        return employeeNamesList
    }
}
