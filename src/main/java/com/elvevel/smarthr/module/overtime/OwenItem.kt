/*
 * Gson model for one overtime ticket: ticket number and status, employee, date given, job start
 * and end strings, rendered hours, and its OwenDetails entries. Omitted fields keep empty, zero or
 * null defaults.
 */
package com.elvevel.smarthr.module.overtime

import com.google.gson.annotations.SerializedName

class OwenItem {
    @SerializedName("Details")
    var details: java.util.ArrayList<OwenDetails>? = null
    @SerializedName("RenderedHours")
    var renderedHours: Double = 0.0
    @SerializedName("TicketNumber")
    var ticketNo:String = ""
    @SerializedName("EmployeeNumber")
    var empNo:String = ""
    @SerializedName("DateGiven")
    var dateGiven: String = ""
    @SerializedName("JobStart")
    var jobStart: String =""
    @SerializedName("JobEnd")
    var jobEnd: String = ""
    @SerializedName("TicketStatus")
    var ticketStatus: String = ""
}
