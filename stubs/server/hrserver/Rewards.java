/*
 * HR server stand-in: rewards. Merit (award) types, merit requests filed by the commend form and
 * stored/changed by its CRUD call, the catalog, redemptions (stored FOR_APPROVAL), the earned and
 * redeemed histories, and points computed from the employee's approved merits and redemptions.
 */
package hrserver;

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

class Rewards {
    static void register(HrServer s) {
        s.get("/api/Merit/List/{meritType}", req -> ok(s.where("merits", "MeritType", req.path.get("meritType"))));

        s.get("/api/Catalog/List", req -> ok(s.list("catalog")));

        s.get("/api/RewardTransaction/Points/{empId}", req -> {
            String empId = req.path.get("empId");
            int earned = earned(s, empId);
            int used = used(s, empId);
            Map<String, Object> r = new HashMap<>();
            r.put("Id", 0);
            r.put("EmployeeNumber", empId);
            r.put("CurrentEarnedPoints", earned - used);
            r.put("AccumulatedEarnedPoints", earned);
            r.put("AccumulatedUsedPoints", used);
            r.put("Remarks", null);
            r.put("IsDeleted", 0);
            return ok(r);
        });

        s.get("/api/EmployeeHistoryEarnedPoints/List/{empId}", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject m : s.where("meritrequests", "recommendedEmployeeNumber", req.path.get("empId"))) {
                if ("APPROVED".equals(str(m, "statusCode"))) {
                    JsonObject merit = merit(s, m.get("meritId").getAsInt());
                    Map<String, Object> e = new HashMap<>();
                    e.put("Id", m.get("id").getAsInt());
                    e.put("UniqueId", str(m, "uniqueId"));
                    e.put("MeritId", m.get("meritId").getAsInt());
                    e.put("MeritName", str(merit, "Name"));
                    e.put("MeritType", str(merit, "MeritType"));
                    e.put("Details", str(merit, "Details"));
                    e.put("Points", merit.get("Points").getAsInt());
                    e.put("RequestorEmployeeNumber", str(m, "requestorEmployeeNumber"));
                    e.put("RequestorEmployeeName", name(s, str(m, "requestorEmployeeNumber")));
                    e.put("RecommendedEmployeeNumber", str(m, "recommendedEmployeeNumber"));
                    e.put("RecommendedEmployeeName", name(s, str(m, "recommendedEmployeeNumber")));
                    e.put("Department", department(s, str(m, "recommendedEmployeeNumber")));
                    e.put("StatusCode", str(m, "statusCode"));
                    e.put("StatusName", "Approved");
                    e.put("Justification", str(m, "justification"));
                    e.put("Remarks", str(m, "remarks"));
                    e.put("DateApproved", str(m, "dateApproved"));
                    e.put("DateModified", str(m, "dateModified"));
                    e.put("DateCreated", str(m, "dateModified"));
                    e.put("CreatedBy", str(m, "createdBy"));
                    e.put("ModifiedBy", str(m, "modifiedBy"));
                    e.put("IsDeleted", 0);
                    out.add(e);
                }
            }
            return ok(out);
        });

        s.get("/api/EmployeeHistoryRedeemPoints/List/{empId}", req -> ok(s.where("redemptions", "EmployeeNumber", req.path.get("empId"))));

        s.post("/api/RedeemTransaction/CRUD", req -> {
            String empId = req.b("employeenumber");
            int points = req.body.get("points").getAsInt();
            if (earned(s, empId) - used(s, empId) < points) {
                return fail("Insufficient points.");
            }
            JsonObject r = new JsonObject();
            r.addProperty("Id", s.list("redemptions").size() + 1);
            r.addProperty("UniqueId", UUID.randomUUID().toString());
            r.addProperty("EmployeeNumber", empId);
            r.addProperty("EmployeeName", req.b("employeename"));
            r.add("CatalogId", req.body.get("catalogid"));
            r.addProperty("CatalogName", req.b("catalogname"));
            r.addProperty("Points", points);
            r.addProperty("StatusCode", "FOR_APPROVAL");
            r.addProperty("StatusName", "For Approval");
            r.addProperty("Remarks", (String) null);
            r.addProperty("DateCreated", HrServer.now());
            r.addProperty("DateModified", HrServer.now());
            r.addProperty("CreatedBy", req.b("createdby"));
            r.addProperty("ModifiedBy", req.b("modifiedby"));
            s.list("redemptions").add(r);
            return message("Redeem request sent.");
        });

        s.get("/api/MeritRequest/List/{empId}", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject m : s.where("meritrequests", "requestorEmployeeNumber", req.path.get("empId"))) {
                out.add(record(s, m));
            }
            Map<String, Object> r = new HashMap<>();
            r.put("statusCode", 1);
            r.put("message", "Success");
            r.put("result", out);
            return r;
        });

        s.post("/api/MeritRequest/CRUD", req -> {
            JsonObject m;
            if ("PUT".equals(req.b("method"))) {
                m = s.find("meritrequests", "uniqueId", req.b("uniqueId"));
                if (m == null || m.get("id").getAsInt() != req.body.get("id").getAsInt()) {
                    return fail("No such merit request.");
                }
                if (!"OPEN".equals(str(m, "statusCode")) && !"FOR_APPROVAL".equals(str(m, "statusCode"))) {
                    return fail("The merit request can no longer be changed.");
                }
            } else {
                m = new JsonObject();
                m.addProperty("id", s.list("meritrequests").size() + 1);
                m.addProperty("uniqueId", UUID.randomUUID().toString());
                m.addProperty("createdBy", req.b("createdby"));
                s.list("meritrequests").add(m);
            }
            m.add("meritId", req.body.get("meritid"));
            m.addProperty("requestorEmployeeNumber", req.b("requestoremployeenumber"));
            m.addProperty("recommendedEmployeeNumber", req.b("recommendedemployeenumber"));
            m.addProperty("statusCode", req.b("statuscode"));
            m.addProperty("justification", req.b("justification"));
            m.addProperty("remarks", req.b("remarks"));
            m.addProperty("dateModified", HrServer.now());
            m.addProperty("modifiedBy", req.b("modifiedby"));
            return message("Merit request saved.");
        });
    }

    /** Points of the approved merits given to the employee. */
    static int earned(HrServer s, String empId) {
        int sum = 0;
        for (JsonObject m : s.where("meritrequests", "recommendedEmployeeNumber", empId)) {
            if ("APPROVED".equals(str(m, "statusCode"))) {
                sum += merit(s, m.get("meritId").getAsInt()).get("Points").getAsInt();
            }
        }
        return sum;
    }

    /** Points of the redemptions that are approved or waiting for approval. */
    static int used(HrServer s, String empId) {
        int sum = 0;
        for (JsonObject r : s.where("redemptions", "EmployeeNumber", empId)) {
            String status = str(r, "StatusCode");
            if ("APPROVED".equals(status) || "FOR_APPROVAL".equals(status)) {
                sum += r.get("Points").getAsInt();
            }
        }
        return sum;
    }

    static JsonObject merit(HrServer s, int id) {
        for (JsonElement e : s.list("merits")) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A stored merit request as the app's CommendRecordBody reads it. */
    static Map<String, Object> record(HrServer s, JsonObject m) {
        JsonObject merit = merit(s, m.get("meritId").getAsInt());
        Map<String, Object> r = new HashMap<>();
        r.put("id", m.get("id").getAsInt());
        r.put("uniqueId", str(m, "uniqueId"));
        r.put("meritId", m.get("meritId").getAsInt());
        r.put("meritName", str(merit, "Name"));
        r.put("meritType", str(merit, "MeritType"));
        r.put("points", merit.get("Points").getAsInt());
        r.put("requestorEmployeeNumber", str(m, "requestorEmployeeNumber"));
        r.put("recommendedEmployeeNumber", str(m, "recommendedEmployeeNumber"));
        r.put("recommendedEmployeeName", name(s, str(m, "recommendedEmployeeNumber")));
        r.put("department", department(s, str(m, "recommendedEmployeeNumber")));
        r.put("statusCode", str(m, "statusCode"));
        r.put("justification", str(m, "justification"));
        r.put("remarks", str(m, "remarks"));
        r.put("dateModified", str(m, "dateModified"));
        r.put("method", "PUT");
        r.put("createdBy", str(m, "createdBy"));
        r.put("modifiedBy", str(m, "modifiedBy"));
        return r;
    }

    static String name(HrServer s, String empId) {
        JsonObject p = Core.profile(s, empId);
        return p == null ? null : Core.fullName(p);
    }

    static String department(HrServer s, String empId) {
        JsonObject p = Core.profile(s, empId);
        return p == null ? null : str(p, "departmentname");
    }

    /** A BaseApi reply: StatusCode 1 and the message. */
    static Map<String, Object> message(String message) {
        Map<String, Object> m = new HashMap<>();
        m.put("StatusCode", 1);
        m.put("Message", message);
        return m;
    }
}
