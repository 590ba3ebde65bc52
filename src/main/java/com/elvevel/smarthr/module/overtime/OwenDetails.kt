/*
 * Gson model for one task entry of an overtime item, holding the description and raw start and end
 * strings.
 */
package com.elvevel.smarthr.module.overtime

import com.google.gson.annotations.SerializedName

class OwenDetails {
    @SerializedName("TaskDescription")
    var taskDescription: String = ""
    @SerializedName("Start")
    var start: String = ""
    @SerializedName("End")
    var end:String = ""
}
