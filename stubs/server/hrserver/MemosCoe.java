/*
 * HR server stand-in: memos (an employee's own, and all of them for admins, with the detail that
 * marks a memo read) and certificates of employment (templates, purposes, companies, and the COE
 * requests with their list, view, request, delete and approve actions; a COE's HTML is made from
 * its template and the employee's profile).
 */
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.page;
import static hrserver.HrServer.str;

class MemosCoe {
    static void register(HrServer s) {
        for (JsonElement e : s.list("coes")) {
            JsonObject coe = e.getAsJsonObject();
            if (!coe.has("html")) {
                coe.addProperty("html", html(s, coe));
            }
        }

        // UserType REGUSER: the memos addressed to employeenumber; ADMIN: every employee's memos.
        s.get("/api/Employee/Memo", req -> {
            String search = req.q("searchstring") == null ? "" : req.q("searchstring").toLowerCase();
            boolean admin = "ADMIN".equalsIgnoreCase(req.q("usertype"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("memos")) {
                JsonObject m = e.getAsJsonObject();
                if ((admin || str(m, "EmployeeNumber").equalsIgnoreCase(req.q("employeenumber")))
                        && contains(search, m, "title", "ControlNumber", "employeename", "publishedby")) {
                    out.add(m);
                }
            }
            out = page(out, req.q("limit", 0), req.q("page", 1));
            return out.isEmpty() ? fail("No records found.") : ok(out);
        });

        // Opening a memo marks it read for that employee.
        s.get("/api/Employee/Memo/Detail/{id}/{employeenumber}", req -> {
            for (JsonObject m : s.where("memos", "id", req.path.get("id"))) {
                if (str(m, "EmployeeNumber").equalsIgnoreCase(req.path.get("employeenumber"))) {
                    m.addProperty("IsRead", true);
                    return ok(m);
                }
            }
            return fail("No such memo.");
        });

        s.get("/api/Employee/COE/Templates", req -> ok(nameCodes(s, "coetemplates")));

        s.get("/api/Employee/COE/Purposes", req -> ok(nameCodes(s, "coepurposes")));

        s.get("/api/All/Company/List", req -> ok(s.list("companies")));

        // Lists (EMPLOYEELIST: the employee's own, HRADMINLIST: everyone's) and VIEW of one
        // request; Result is the JSON text of the list or the request.
        s.post("/api/Employee/COES", req -> {
            String action = req.b("Action");
            if ("VIEW".equals(action)) {
                JsonObject coe = s.find("coes", "uniqueId", req.b("UniqueId"));
                return coe == null || coe.get("isDeleted").getAsBoolean() ? fail("No such request.") : ok(s.gson.toJson(coe));
            }
            if (!"EMPLOYEELIST".equals(action) && !"HRADMINLIST".equals(action)) {
                return fail("Unknown action.");
            }
            String search = req.b("SearchString") == null ? "" : req.b("SearchString").toLowerCase();
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("coes")) {
                JsonObject coe = e.getAsJsonObject();
                if (!coe.get("isDeleted").getAsBoolean()
                        && ("HRADMINLIST".equals(action) || str(coe, "employeeNumber").equalsIgnoreCase(req.b("EmpNo")))
                        && contains(search, coe, "documentName", "purpose", "fullName", "employeeNumber")) {
                    out.add(coe);
                }
            }
            return ok(s.gson.toJson(out));
        });

        // REQUEST files a new request (one filed by HR for an employee is approved at once),
        // DELETE removes a pending one, APPROVED approves it.
        s.post("/api/Employee/COE", req -> {
            String action = req.b("Action");
            if ("REQUEST".equals(action)) {
                JsonObject template = s.find("coetemplates", "code", req.b("Type"));
                JsonObject company = s.find("companies", "companyCode", req.b("CompanyCode"));
                JsonObject profile = Core.profile(s, req.b("EmpNo"));
                if (req.b("Purpose") == null || req.b("Purpose").trim().isEmpty()) {
                    return fail("Purpose is required.");
                }
                if (template == null) {
                    return fail("Document template is required.");
                }
                if (company == null || profile == null) {
                    return fail("No such employee or company.");
                }
                int id = 0;
                for (JsonElement e : s.list("coes")) {
                    id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
                }
                Date now = new Date();
                JsonObject coe = new JsonObject();
                coe.addProperty("id", id + 1);
                coe.addProperty("coeId", id + 1);
                coe.addProperty("documentName", str(template, "name"));
                coe.addProperty("companyName", str(company, "companyName"));
                coe.addProperty("fullName", Core.fullName(profile));
                coe.addProperty("date", new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH).format(now));
                coe.addProperty("companyCode", str(company, "companyCode"));
                coe.addProperty("documentCode", str(template, "code"));
                coe.addProperty("employeeNumber", str(profile, "empid"));
                coe.addProperty("purpose", req.b("Purpose"));
                coe.addProperty("dateCreated", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now));
                coe.add("dateModified", null);
                coe.addProperty("createdBy", req.b("UserName"));
                coe.add("modifiedBy", null);
                coe.addProperty("isApproved", req.body.has("HrAdmin") && req.body.get("HrAdmin").getAsBoolean());
                coe.addProperty("isDeleted", false);
                coe.addProperty("remarks", "");
                coe.addProperty("uniqueId", UUID.randomUUID().toString());
                coe.addProperty("applicationCode", req.b("AppCode"));
                coe.addProperty("clientCode", req.b("ClientCode"));
                coe.addProperty("html", html(s, coe));
                s.list("coes").add(coe);
                return ok(s.gson.toJson(coe));
            }
            JsonObject coe = s.find("coes", "uniqueId", req.b("UniqueId"));
            if (coe == null || coe.get("isDeleted").getAsBoolean()) {
                return fail("No such request.");
            }
            if ("DELETE".equals(action)) {
                if (coe.get("isApproved").getAsBoolean()) {
                    return fail("An approved request cannot be deleted.");
                }
                coe.addProperty("isDeleted", true);
            } else if ("APPROVED".equals(action)) {
                coe.addProperty("isApproved", true);
            } else {
                return fail("Unknown action.");
            }
            coe.addProperty("modifiedBy", req.b("UserName"));
            coe.addProperty("dateModified", HrServer.now());
            return ok(s.gson.toJson(coe));
        });
    }

    /** True when the search is empty or one of the fields contains it (ignoring case). */
    private static boolean contains(String search, JsonObject o, String... fields) {
        if (search.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (str(o, f) != null && str(o, f).toLowerCase().contains(search)) {
                return true;
            }
        }
        return false;
    }

    /** id, code and name of each entry (templates also keep their HTML here, not sent). */
    private static List<Map<String, Object>> nameCodes(HrServer s, String collection) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : s.list(collection)) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> m = new HashMap<>();
            m.put("id", o.get("id").getAsInt());
            m.put("code", str(o, "code"));
            m.put("name", str(o, "name"));
            out.add(m);
        }
        return out;
    }

    /** The certificate: the template's HTML with the employee's and the request's values put in. */
    private static String html(HrServer s, JsonObject coe) {
        JsonObject template = s.find("coetemplates", "code", str(coe, "documentCode"));
        JsonObject p = Core.profile(s, str(coe, "employeeNumber"));
        String dateHired = str(p, "datehired");
        try {
            dateHired = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateHired));
        } catch (java.text.ParseException e) {
            // shown as stored
        }
        return str(template, "html")
                .replace("{fullName}", Core.fullName(p))
                .replace("{employeeNumber}", str(p, "empid"))
                .replace("{designation}", str(p, "designationname"))
                .replace("{department}", str(p, "departmentname"))
                .replace("{salary}", str(p, "salary"))
                .replace("{dateHired}", dateHired)
                .replace("{companyName}", str(coe, "companyName"))
                .replace("{purpose}", str(coe, "purpose"))
                .replace("{date}", str(coe, "date"));
    }
}
