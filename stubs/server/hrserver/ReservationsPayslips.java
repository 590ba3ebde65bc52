/*
 * HR server stand-in: facility reservations (facilities, list, create, detail, approve, disapprove,
 * cancel) and payslips (the pay periods of an employee, and one period's payslip after the user's
 * password is checked).
 */
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.page;
import static hrserver.HrServer.str;

class ReservationsPayslips {
    static void register(HrServer s) {
        s.get("/api/Reservation/Facilities", req -> ok(s.list("facilities")));

        s.get("/api/Reservation/List", req -> {
            List<String> statuses = empty(req.q("status")) ? null : Arrays.asList(req.q("status").toUpperCase().split(","));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("reservations")) {
                JsonObject r = e.getAsJsonObject();
                if (!empty(req.q("employeenumber")) && !req.q("employeenumber").equalsIgnoreCase(str(r, "employeenumber"))
                        || !empty(req.q("supervisoremployeenumber")) && !req.q("supervisoremployeenumber").equalsIgnoreCase(str(r, "supervisoremployeenumber"))
                        || statuses != null && !statuses.contains(str(r, "statuscode"))
                        || !empty(req.q("startdate")) && str(r, "enddate").compareTo(req.q("startdate")) < 0
                        || !empty(req.q("enddate")) && str(r, "startdate").compareTo(req.q("enddate")) > 0) {
                    continue;
                }
                out.add(r);
            }
            out.sort((a, b) -> str(b, "datefiled").compareTo(str(a, "datefiled")));
            List<JsonObject> p = page(out, req.q("limit", 0), req.q("page", 1));
            return p.isEmpty() ? fail("No reservations found.") : ok(p);
        });

        s.get("/api/Reservation/Detail/{controlNumber}", req -> {
            JsonObject r = s.find("reservations", "controlnumber", req.path.get("controlNumber"));
            return r == null ? fail("No such reservation.") : ok(r);
        });

        s.post("/api/Reservation/Create", req -> {
            JsonObject facility = s.find("facilities", "id", req.b("facilitydetailid"));
            JsonObject p = Core.profile(s, req.b("employeenumber"));
            if (facility == null) {
                return fail("Select a facility.");
            }
            if (p == null) {
                return fail("No such employee.");
            }
            if (empty(req.b("startdate")) || empty(req.b("enddate")) || req.b("enddate").compareTo(req.b("startdate")) <= 0) {
                return fail("The end must be after the start.");
            }
            JsonObject r = new JsonObject();
            r.addProperty("controlnumber", String.format("RS-%05d", s.list("reservations").size() + 1));
            r.addProperty("employeenumber", str(p, "empid"));
            r.addProperty("fullname", Core.fullName(p));
            r.addProperty("supervisoremployeenumber", str(p, "approverEmpNo"));
            r.addProperty("statuscode", "FOR_APPROVAL");
            r.addProperty("datefiled", HrServer.now());
            r.addProperty("startdate", req.b("startdate"));
            r.addProperty("enddate", req.b("enddate"));
            r.add("dateapproved", null);
            r.addProperty("eventname", req.b("eventname"));
            r.addProperty("purpose", req.b("purpose"));
            r.addProperty("remarks", req.b("purpose"));
            r.addProperty("facilitydetailid", facility.get("id").getAsInt());
            r.addProperty("reservationdetailname", str(facility, "name"));
            r.addProperty("inputattendee", req.b("inputattendee"));
            r.addProperty("createdby", req.b("createdby"));
            s.list("reservations").add(r);
            s.notify(str(r, "supervisoremployeenumber"), "RS_REQUEST", "Reservation request",
                    str(r, "fullname") + " reserved " + str(r, "reservationdetailname") + ".", str(r, "controlnumber"));
            return ok(null);
        });

        s.post("/api/Reservation/Approve", req -> decide(s, req, "APPROVED"));
        s.post("/api/Reservation/Disapprove", req -> decide(s, req, "DISAPPROVED"));

        s.post("/api/Reservation/Cancel", req -> {
            JsonObject r = s.find("reservations", "controlnumber", req.b("controlnumber"));
            JsonObject user = s.find("users", "username", req.b("modifiedby"));
            if (r == null) {
                return fail("No such reservation.");
            }
            if (user == null || !str(user, "empid").equalsIgnoreCase(str(r, "employeenumber"))) {
                return fail("Only the requester can cancel this reservation.");
            }
            if (!"FOR_APPROVAL".equals(str(r, "statuscode")) && !"APPROVED".equals(str(r, "statuscode"))) {
                return fail("This reservation can no longer be cancelled.");
            }
            r.addProperty("statuscode", "CANCELLED");
            s.notify(str(r, "supervisoremployeenumber"), "RS_REQUEST", "Reservation cancelled",
                    str(r, "fullname") + " cancelled " + str(r, "controlnumber") + ".", str(r, "controlnumber"));
            return ok(null);
        });

        s.get("/api/Payslip/List/{empId}", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonObject p : s.where("payslips", "empid", req.path.get("empId"))) {
                Map<String, Object> m = new HashMap<>();
                for (String f : new String[]{"paydate", "payperiodstart", "payperiodend", "attendancestart", "attendanceend"}) {
                    m.put(f, str(p, f));
                }
                m.put("id", p.get("id").getAsInt());
                out.add(m);
            }
            out.sort((a, b) -> ((String) b.get("paydate")).compareTo((String) a.get("paydate")));
            return out.isEmpty() ? fail("No payslips found.") : ok(out);
        });

        s.post("/api/Payslip/ViewPayslip", req -> {
            JsonObject user = s.find("users", "username", req.b("username"));
            if (user == null || !str(user, "password").equals(req.b("password"))) {
                return fail("Incorrect password.");
            }
            JsonObject slip = null;
            for (JsonObject p : s.where("payslips", "empid", str(user, "empid"))) {
                if (str(p, "id").equals(req.b("payperiodid"))) {
                    slip = p;
                }
            }
            if (slip == null) {
                return fail("No payslip for that pay period.");
            }
            JsonObject p = Core.profile(s, str(user, "empid"));
            BigDecimal gross = sum(slip, "earnings");
            BigDecimal deductions = sum(slip, "deductions");
            Map<String, String> main = new HashMap<>();
            main.put("Name", Core.fullName(p));
            main.put("Number", str(p, "empid"));
            main.put("Company", str(p, "companyname"));
            main.put("Department", str(p, "departmentname"));
            main.put("Position", str(p, "designationname"));
            main.put("PayPeriod", day(str(slip, "payperiodstart")) + " - " + day(str(slip, "payperiodend")));
            main.put("AttendanceReviewed", day(str(slip, "attendancestart")) + " - " + day(str(slip, "attendanceend")));
            main.put("TotalGross", gross.toPlainString());
            main.put("TotalDeductions", deductions.toPlainString());
            main.put("NetPay", gross.subtract(deductions).toPlainString());
            main.put("PayPeriodId", str(slip, "id"));
            main.put("EmployeeId", str(p, "empid"));
            Map<String, Object> r = new HashMap<>();
            r.put("MainDetails", Arrays.asList(main));
            r.put("Earnings", slip.get("earnings"));
            r.put("Deductions", slip.get("deductions"));
            return ok(r);
        });
    }

    /** Approve or disapprove: only the reservation's approver, only while it waits. */
    private static Object decide(HrServer s, HrServer.Req req, String status) {
        JsonObject r = s.find("reservations", "controlnumber", req.b("controlnumber"));
        JsonObject user = s.find("users", "username", req.b("modifiedby"));
        if (r == null) {
            return fail("No such reservation.");
        }
        if (user == null || !str(user, "empid").equalsIgnoreCase(str(r, "supervisoremployeenumber"))) {
            return fail("You are not the approver of this reservation.");
        }
        if (!"FOR_APPROVAL".equals(str(r, "statuscode"))) {
            return fail("This reservation is no longer waiting for approval.");
        }
        r.addProperty("statuscode", status);
        r.addProperty("dateapproved", HrServer.now());
        s.notify(str(r, "employeenumber"), "RS_REQUEST", "Reservation " + status.toLowerCase(),
                "Your reservation " + str(r, "controlnumber") + " was " + status.toLowerCase() + ".", str(r, "controlnumber"));
        return ok(null);
    }

    private static BigDecimal sum(JsonObject slip, String name) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : slip.getAsJsonArray(name)) {
            total = total.add(new BigDecimal(str(e.getAsJsonObject(), "Value")));
        }
        return total;
    }

    private static String day(String timestamp) {
        return timestamp.substring(0, 10);
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }
}
