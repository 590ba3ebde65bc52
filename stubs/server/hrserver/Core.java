/*
 * HR server stand-in: signing in, access, profile, leave credits, the employee list, attendance
 * and announcements; on the notification server the inbox (list, seen, unseen count) and device
 * tokens.
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.str;

class Core {
    static void register(HrServer s) {
        s.post("/api/Authenticate/UserAccount", req -> {
            JsonObject user = s.find("users", "username", req.b("username"));
            if (user == null || !str(user, "password").equals(req.b("password"))) {
                return fail("Invalid username or password.");
            }
            String stamp = UUID.randomUUID().toString();
            user.addProperty("securitystamp", stamp);
            Map<String, Object> r = new HashMap<>();
            r.put("Id", str(user, "id"));
            r.put("UserName", str(user, "username"));
            r.put("SecurityStamp", stamp);
            r.put("VESUserId", user.get("userid").getAsInt());
            return ok(r);
        });

        s.post("/api/RoleService/GetUserAccess", req -> {
            JsonObject user = s.find("users", "username", req.b("UserName"));
            if (user == null) {
                return fail("Unknown user.");
            }
            JsonObject p = profile(s, str(user, "empid"));
            List<Map<String, String>> access = new ArrayList<>();
            for (JsonElement code : user.getAsJsonArray("access")) {
                Map<String, String> a = new HashMap<>();
                a.put("AccessCode", code.getAsString());
                a.put("AccessName", code.getAsString());
                access.add(a);
            }
            Map<String, Object> r = new HashMap<>();
            r.put("UserName", str(user, "username"));
            r.put("FirstName", str(p, "first_name"));
            r.put("MiddleName", str(p, "middle_name"));
            r.put("LastName", str(p, "last_name"));
            r.put("EmpNo", str(p, "empid"));
            r.put("Email", str(p, "email"));
            r.put("AccessProfile", access);
            return ok(r);
        });

        s.get("api/Profile/Detail/{empId}", req -> {
            JsonObject p = profile(s, req.path.get("empId"));
            if (p == null) {
                return fail("No such employee.");
            }
            JsonObject out = p.deepCopy();
            out.addProperty("for_approval", String.valueOf(forApproval(s, p)));
            return ok(out);
        });

        s.get("api/Leave/Credits/{empId}", req -> ok(s.where("leavecredits", "empid", req.path.get("empId"))));

        s.get("api/Employee/List", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (JsonElement e : s.list("profiles")) {
                JsonObject p = e.getAsJsonObject();
                Map<String, String> m = new HashMap<>();
                m.put("EmployeeNumber", str(p, "empid"));
                m.put("FullName", fullName(p));
                m.put("CompanyCode", str(p, "companycode"));
                out.add(m);
            }
            return ok(out);
        });

        s.get("/api/Attendance/List", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("attendance", "employeenumber", req.q("employeenumber"))) {
                String date = str(a, "actualdate");
                // an empty date (the team attendance sends "") sets no bound
                if ((req.q("startdate") == null || req.q("startdate").isEmpty() || date.compareTo(req.q("startdate")) >= 0)
                        && (req.q("enddate") == null || req.q("enddate").isEmpty() || date.compareTo(req.q("enddate")) <= 0)) {
                    out.add(a);
                }
            }
            out.sort((a, b) -> str(b, "actualdate").compareTo(str(a, "actualdate")));
            return ok(HrServer.page(out, req.q("limit", 0), req.q("page", 1)));
        });

        s.get("/api/Announcement/List", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("announcements")) {
                JsonObject a = e.getAsJsonObject();
                if (req.q("companycode") == null || req.q("companycode").equalsIgnoreCase(str(a, "companycode"))) {
                    out.add(a);
                }
            }
            out.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            return ok(HrServer.page(out, req.q("limit", 0), req.q("page", 1)));
        });

        s.get("/api/Announcement/Detail/{id}", req -> {
            JsonObject a = s.find("announcements", "id", req.path.get("id"));
            return a == null ? fail("No such announcement.") : ok(a);
        });

        // the notification server's inbox: newest first; seen marks one; count is of the unseen ones
        // made after the timestamp the app last loaded its inbox (all unseen when it has none)
        s.route(HrServer.FCM_PORT, "GET", "/api/notif/list/{empId}", req -> {
            List<JsonObject> out = s.where("notifications", "emp_id", req.path.get("empId"));
            out.sort((a, b) -> str(b, "date_created").compareTo(str(a, "date_created")));
            Map<String, Object> r = fcm("success", "Notifications.");
            r.put("data", out);
            return r;
        });

        s.route(HrServer.FCM_PORT, "POST", "/api/notif/seen", req -> {
            JsonObject n = s.find("notifications", "id", req.b("notif_id"));
            if (n == null) {
                return fcm("failed", "No such notification.");
            }
            n.add("is_seen", req.body.get("is_seen"));
            return fcm("success", "Notification seen.");
        });

        HrServer.Handler count = req -> {
            String since = req.path.getOrDefault("timestamp", "");
            int unseen = 0;
            for (JsonObject n : s.where("notifications", "emp_id", req.path.get("empId"))) {
                if (n.get("is_seen").getAsInt() == 0 && str(n, "date_created").compareTo(since) > 0) {
                    unseen++;
                }
            }
            Map<String, Object> r = fcm("success", "Unseen notifications.");
            r.put("data", unseen);
            return r;
        };
        s.route(HrServer.FCM_PORT, "GET", "/api/notif/count/{empId}/{timestamp}", count);
        s.route(HrServer.FCM_PORT, "GET", "/api/notif/count/{empId}/", count);

        s.route(HrServer.FCM_PORT, "POST", "/api/tokens/add", req -> {
            JsonObject t = null;
            for (JsonObject o : s.where("tokens", "emp_id", req.b("emp_id"))) {
                if (o.get("device_id").equals(req.body.get("device_id"))) {
                    t = o;
                }
            }
            if (t == null) {
                t = new JsonObject();
                s.list("tokens").add(t);
            }
            t.add("emp_id", req.body.get("emp_id"));
            t.add("device_id", req.body.get("device_id"));
            t.add("token", req.body.get("token"));
            return fcm("success", "Token saved.");
        });
    }

    static JsonObject profile(HrServer s, String empId) {
        return s.find("profiles", "empid", empId);
    }

    /** The rows of the employee's for-approval lists, asked of the list calls as those screens ask them. */
    static int forApproval(HrServer s, JsonObject p) {
        boolean approver = p.get("approver").getAsBoolean();
        boolean supervisor = p.get("immediatesupervisor").getAsBoolean();
        String emp = str(p, "empid");
        return rows(s, "/api/Leave/List", emp, false, "FOR_APPROVAL,CANCEL_REQUEST,FOR_CANCELATION")
                + rows(s, "/api/OfficialBusiness/List", emp, supervisor, approver ? "APPROVED,FOR_APPROVAL" : "FOR_APPROVAL")
                + rows(s, "/api/Overtime/List", emp, supervisor, "FOR_APPROVAL")
                + rows(s, "/api/Undertime/List", emp, false, "FOR_APPROVAL")
                + rows(s, "/api/Reservation/List", emp, false, "FOR_APPROVAL");
    }

    private static int rows(HrServer s, String path, String emp, boolean supervisor, String status) {
        HrServer.Req req = new HrServer.Req();
        req.query.put("supervisoremployeenumber", emp);
        req.query.put("issupervisor", String.valueOf(supervisor));
        req.query.put("status", status);
        Object rows = ((Map<?, ?>) s.call(HrServer.API_PORT, "GET", path, req)).get("Result");
        return rows == null ? 0 : ((List<?>) rows).size();
    }

    static String fullName(JsonObject p) {
        return str(p, "first_name") + " " + str(p, "last_name");
    }

    /** The notification server's envelope. */
    static Map<String, Object> fcm(String status, String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }
}
