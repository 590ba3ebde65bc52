/*
 * HR server stand-in: My Team. The subordinates of a supervisor, read from the profiles; the
 * attendance of the subordinates is served by Core's api/Attendance/List.
 */
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

import static hrserver.HrServer.ok;
import static hrserver.HrServer.page;
import static hrserver.HrServer.str;

class MyTeam {
    static void register(HrServer s) {
        // seed/myteam.json brings the attendance of subordinates without a user (Pedro Garcia) under
        // team_attendance; they join the one attendance collection api/Attendance/List reads.
        for (JsonElement e : s.list("team_attendance")) {
            s.list("attendance").add(e);
        }
        s.db.remove("team_attendance");

        s.get("/api/Employee/Subordinates", req -> {
            String search = req.q("searchparams") == null ? "" : req.q("searchparams").toLowerCase();
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject p : s.where("profiles", "supervisorempno", req.q("supervisoremployeenumber"))) {
                String name = Core.fullName(p);
                if (name.toLowerCase().contains(search) || str(p, "empid").toLowerCase().contains(search)) {
                    out.add(subordinate(s, p));
                }
            }
            return ok(page(out, req.q("limit", 0), req.q("page", 1)));
        });
    }

    /** A profile in the shape of the app's Subordinate. */
    static Map<String, Object> subordinate(HrServer s, JsonObject p) {
        String empId = str(p, "empid");
        JsonObject user = s.find("users", "empid", empId);
        Map<String, Object> m = new HashMap<>();
        for (String f : new String[]{"email", "nickname", "first_name", "middle_name", "last_name", "extensionname",
                "for_approval", "gender", "marital_status", "birthday", "birthplace", "citizenship", "religion", "phone",
                "mobile1", "mobile2", "mobile3", "mobile4", "departmentname", "departmentcode", "imgurl", "tinno", "sssno",
                "philhealthno", "pagibigno", "passport", "driverlicense", "datehired", "taxexemption", "salary",
                "companyname", "designationname", "divisionname", "employmenttypename", "employmentstatusname",
                "employeelevelname", "gradelevel", "payrolleffectivity", "employeeallowance"}) {
            m.put(f, str(p, f) == null ? "" : str(p, f));
        }
        m.put("userid", p.get("userid").getAsInt());
        m.put("empid", empId);
        m.put("username", user == null ? "" : str(user, "username"));
        m.put("vacation_leave", credit(s, empId, "VL"));
        m.put("sick_leave", credit(s, empId, "SL"));
        m.put("approver_id", p.get("approverId").getAsInt());
        m.put("approvername", str(p, "approverName"));
        m.put("approverempno", str(p, "approverEmpNo"));
        m.put("immediatesupervisor_id", p.get("supervisor_id").getAsInt());
        m.put("immediatesupervisorname", str(p, "supervisorname"));
        m.put("immediatesupervisorempno", str(p, "supervisorempno"));
        m.put("isapprover", p.get("approver").getAsBoolean());
        m.put("isimmediatesupervisor", p.get("immediatesupervisor").getAsBoolean());
        m.put("isactive", !p.has("isactive") || p.get("isactive").getAsBoolean());
        m.put("address", p.get("address"));
        return m;
    }

    /** The remaining credit (total) of a leave code, "0" when the employee has none. */
    static String credit(HrServer s, String empId, String code) {
        for (JsonObject c : s.where("leavecredits", "empid", empId)) {
            if (code.equalsIgnoreCase(str(c, "code"))) {
                return str(c, "total");
            }
        }
        return "0";
    }
}
