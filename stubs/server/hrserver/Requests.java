/*
 * HR server stand-in: leave, official business, overtime and undertime requests (leave types,
 * lists, filing, details, cancelling, approving, leave cancellation by dates) and the leave
 * credits that follow approved leave. Seed: stubs/server/seed/requests.json.
 */
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.str;

class Requests {
    static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /** The leave statuses whose active dates are charged to the leave credits. */
    static final List<String> CHARGED = Arrays.asList("APPROVED", "CANCEL_REQUEST", "FOR_CANCELATION");

    static void register(HrServer s) {
        // the seed's credit rows are the balances before the seeded leave: charge what is approved
        for (JsonElement e : s.list("leaves")) {
            JsonObject l = e.getAsJsonObject();
            if (CHARGED.contains(str(l, "statuscode"))) {
                charge(s, l, days(l, true));
            }
        }

        s.get("/api/LeaveTypes", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list("leavetypes")) {
                String gender = str(e.getAsJsonObject(), "gender");
                if (gender.isEmpty() || req.q("gender") == null || gender.equalsIgnoreCase(req.q("gender"))) {
                    out.add(e.getAsJsonObject());
                }
            }
            return ok(out);
        });

        s.get("/api/Leave/List", req -> list(s, "leaves", req));
        s.get("/api/Leave/Detail/{cn}", req -> detail(s, "leaves", req));

        s.post("/api/Leave/Create", req -> {
            String error = invalid(s, req);
            if (error != null) {
                return fail(error);
            }
            int id = 0;
            for (JsonElement e : s.list("leaves")) {
                for (JsonElement d : e.getAsJsonObject().getAsJsonArray("leaverequestdetails")) {
                    id = Math.max(id, d.getAsJsonObject().get("id").getAsInt());
                }
            }
            JsonObject type = s.find("leavetypes", "code", req.b("leavetypecode"));
            if (type == null) {
                return fail("Unknown leave type.");
            }
            JsonObject l = create(s, "leaves", "LV-", req);
            JsonObject credit = s.find("leavetypes", "code", req.b("deductedtoleavecreditcode"));
            boolean halfDay = req.body.has("ishalfday") && req.body.get("ishalfday").getAsBoolean();
            l.addProperty("leavetype", str(type, "name"));
            l.addProperty("leavetypecode", req.b("leavetypecode"));
            l.addProperty("deductedtoleavecreditcode", req.b("deductedtoleavecreditcode"));
            l.addProperty("deductedtoleavecredit", credit == null ? "" : str(credit, "name"));
            l.addProperty("ishalfday", halfDay);
            l.addProperty("ispaid", credit != null);
            // one detail row per day of the leave
            JsonArray dates = new JsonArray();
            Calendar day = Calendar.getInstance();
            day.setTime(parse(req.b("startdate")));
            Date end = parse(req.b("enddate"));
            while (!day.getTime().after(end)) {
                JsonObject d = new JsonObject();
                d.addProperty("id", ++id);
                d.addProperty("leaverequestid", l.get("id").getAsInt());
                d.addProperty("companypolicyid", 1);
                d.addProperty("givendate", new SimpleDateFormat(DATE).format(day.getTime()));
                d.addProperty("isactive", true);
                d.addProperty("rownum", dates.size() + 1);
                d.addProperty("value", halfDay ? 0.5 : 1.0);
                dates.add(d);
                day.add(Calendar.DATE, 1);
            }
            l.add("leaverequestdetails", dates);
            return filed(s, l, "LEAVE_REQUEST", "Leave");
        });

        s.post("/api/Leave/Approve", req -> decide(s, "leaves", req, "FOR_APPROVAL", "APPROVED", "approved", l -> charge(s, l, days(l, true))));
        s.post("/api/Leave/Disapprove", req -> decide(s, "leaves", req, "FOR_APPROVAL", "DISAPPROVED", "disapproved", null));

        // the filer's cancel: a leave not yet approved is cancelled, an approved one waits for the approver
        s.post("/api/Leave/Cancel", req -> {
            JsonObject l = s.find("leaves", "controlnumber", req.b("controlnumber"));
            if (l == null) {
                return fail("No such request.");
            }
            String status = str(l, "statuscode");
            if (status.equals("FOR_APPROVAL")) {
                return change(s, l, "CANCELLED", req, approverOf(s, l), "cancelled");
            }
            if (status.equals("APPROVED") || status.equals("FOR_CANCELATION")) {
                for (JsonElement d : l.getAsJsonArray("leaverequestdetails")) {
                    d.getAsJsonObject().addProperty("isactive", true);
                }
                return change(s, l, "CANCEL_REQUEST", req, approverOf(s, l), "sent for cancellation");
            }
            return fail("This request can no longer be cancelled.");
        });

        s.post("/api/Leave/CancelDate", req -> {
            JsonObject l = s.find("leaves", "controlnumber", req.b("controlnumber"));
            if (l == null || !(str(l, "statuscode").equals("APPROVED") || str(l, "statuscode").equals("FOR_CANCELATION"))) {
                return fail("Only approved leave can be cancelled by dates.");
            }
            JsonArray chosen = req.body.has("leaverequestdetails") ? req.body.getAsJsonArray("leaverequestdetails") : new JsonArray();
            if (chosen.size() == 0) {
                return fail("Select the dates to cancel.");
            }
            for (JsonElement c : chosen) {
                for (JsonElement d : l.getAsJsonArray("leaverequestdetails")) {
                    if (d.getAsJsonObject().get("id").getAsInt() == c.getAsJsonObject().get("id").getAsInt()) {
                        d.getAsJsonObject().addProperty("isactive", false);
                    }
                }
            }
            return change(s, l, "FOR_CANCELATION", req, approverOf(s, l), "sent for cancellation of the chosen dates");
        });

        s.post("/api/Leave/ApproveCancel", req -> decide(s, "leaves", req, "CANCEL_REQUEST", "CANCELLED", "cancelled", l -> charge(s, l, -days(l, true))));

        // the dates asked to be cancelled are dropped from the leave and given back to the credits
        s.post("/api/Leave/ApproveCancelDate", req -> decide(s, "leaves", req, "FOR_CANCELATION", "APPROVED", "cancelled on the asked dates", l -> {
            charge(s, l, -days(l, false));
            JsonArray kept = new JsonArray();
            for (JsonElement d : l.getAsJsonArray("leaverequestdetails")) {
                if (d.getAsJsonObject().get("isactive").getAsBoolean()) {
                    kept.add(d);
                }
            }
            l.add("leaverequestdetails", kept);
            if (kept.size() == 0) {
                l.addProperty("statuscode", "CANCELLED");
            } else {
                l.addProperty("startdate", str(kept.get(0).getAsJsonObject(), "givendate"));
                l.addProperty("enddate", str(kept.get(kept.size() - 1).getAsJsonObject(), "givendate"));
            }
        }));

        // answers both a whole cancel request and a cancellation of dates: the leave stays approved
        s.post("/api/Leave/DisapproveCancel", req -> {
            JsonObject l = s.find("leaves", "controlnumber", req.b("controlnumber"));
            if (l == null || !(str(l, "statuscode").equals("CANCEL_REQUEST") || str(l, "statuscode").equals("FOR_CANCELATION"))) {
                return fail("This request has no cancellation to decide.");
            }
            for (JsonElement d : l.getAsJsonArray("leaverequestdetails")) {
                d.getAsJsonObject().addProperty("isactive", true);
            }
            return change(s, l, "APPROVED", req, str(l, "employeenumber"), "kept (cancellation disapproved)");
        });

        kind(s, "OfficialBusiness", "officialbusiness", "OB-", "OB_REQUEST", "Official business");
        kind(s, "Overtime", "overtimes", "OT-", "OT_REQUEST", "Overtime");
        kind(s, "Undertime", "undertimes", "UT-", "UT_REQUEST", "Undertime");
    }

    /** List, detail, create, cancel, approve (OB/OT with a shortened end) and disapprove of one kind. */
    static void kind(HrServer s, String path, String collection, String prefix, String type, String what) {
        s.get("/api/" + path + "/List", req -> list(s, collection, req));
        s.get("/api/" + path + "/Detail/{cn}", req -> detail(s, collection, req));

        s.post("/api/" + path + "/Create", req -> {
            String error = invalid(s, req);
            if (error != null) {
                return fail(error);
            }
            JsonObject ot = s.find("overtimetypes", "code", req.b("overtimetypecode"));
            if (collection.equals("overtimes") && ot == null) {
                return fail("Unknown overtime type.");
            }
            JsonObject r = create(s, collection, prefix, req);
            if (collection.equals("overtimes")) {
                r.addProperty("overtimetype", str(ot, "name"));
                r.addProperty("overtimetypecode", str(ot, "code"));
                r.addProperty("isofficialbusiness", req.body.has("isofficialbusiness") && req.body.get("isofficialbusiness").getAsBoolean());
            }
            return filed(s, r, type, what);
        });

        s.post("/api/" + path + "/Cancel", req -> {
            JsonObject r = s.find(collection, "controlnumber", req.b("controlnumber"));
            if (r == null || !(str(r, "statuscode").equals("FOR_APPROVAL") || str(r, "statuscode").equals("APPROVED"))) {
                return fail("This request can no longer be cancelled.");
            }
            return change(s, r, "CANCELLED", req, approverOf(s, r), "cancelled");
        });

        s.post("/api/" + path + "/Disapprove", req -> decide(s, collection, req, "FOR_APPROVAL", "DISAPPROVED", "disapproved", null));

        s.post("/api/" + path + "/Approve", req -> {
            JsonObject r = s.find(collection, "controlnumber", req.b("controlnumber"));
            if (r == null) {
                return fail("No such request.");
            }
            String end = req.b("endDate");
            if (end != null && !end.equals(str(r, "enddate"))) {
                // shortened by the approver: the filed end is kept as the original end
                long minutes = (parse(end).getTime() - parse(str(r, "startdate")).getTime()) / 60000;
                String original = str(r, "originaldateend") == null || str(r, "originaldateend").isEmpty() ? str(r, "enddate") : str(r, "originaldateend");
                if (minutes < 1 || parse(end).after(parse(original))) {
                    return fail("The approved end must lie within the filed time.");
                }
                if (collection.equals("overtimes") && minutes < 90) {
                    return fail("Overtime must be at least 90 minutes.");
                }
                if (!str(r, "statuscode").equals("FOR_APPROVAL") && !str(r, "statuscode").equals("APPROVED")) {
                    return fail("This request is no longer for approval.");
                }
                r.addProperty("originaldateend", original);
                r.addProperty("enddate", end);
                r.addProperty("dateapproved", HrServer.now());
                return change(s, r, "APPROVED", req, str(r, "employeenumber"), "approved");
            }
            return decide(s, collection, req, "FOR_APPROVAL", "APPROVED", "approved", null);
        });
    }

    /** Filtered by filer, approver or supervisor, status, dates and search words; newest first, paged. */
    static Object list(HrServer s, String collection, HrServer.Req req) {
        String emp = req.q("employeenumber");
        String sup = req.q("supervisoremployeenumber");
        String status = req.q("status");
        String from = req.q("startdate");
        String to = req.q("enddate");
        String search = req.q("searchparams");
        boolean supervisor = "true".equalsIgnoreCase(req.q("issupervisor"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list(collection)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject filer = Core.profile(s, str(r, "employeenumber"));
            if (emp != null && !emp.isEmpty() && !emp.equalsIgnoreCase(str(r, "employeenumber"))) {
                continue;
            }
            if (sup != null && !sup.isEmpty() && (filer == null || !(sup.equalsIgnoreCase(str(filer, "supervisorempno"))
                    || !supervisor && sup.equalsIgnoreCase(str(filer, "approverEmpNo"))))) {
                continue;
            }
            if (status != null && !status.isEmpty() && !Arrays.asList(status.toUpperCase().split(",")).contains(str(r, "statuscode"))) {
                continue;
            }
            if (from != null && !from.isEmpty() && str(r, "startdate").compareTo(from) < 0
                    || to != null && !to.isEmpty() && str(r, "enddate").compareTo(to) > 0) {
                continue;
            }
            if (search != null && !search.isEmpty() && !(str(r, "fullname") + " " + str(r, "controlnumber")).toLowerCase().contains(search.toLowerCase())) {
                continue;
            }
            if (r.has("iseditable")) {
                r.addProperty("iseditable", editable(r));
            }
            out.add(r);
        }
        out.sort((a, b) -> str(b, "controlnumber").compareTo(str(a, "controlnumber")));
        List<JsonObject> page = HrServer.page(out, req.q("limit", 0), req.q("page", 1));
        return page.isEmpty() ? fail("No record found.") : ok(page);
    }

    static Object detail(HrServer s, String collection, HrServer.Req req) {
        JsonObject r = s.find(collection, "controlnumber", req.path.get("cn"));
        return r == null ? fail("No such request.") : ok(r);
    }

    /** Why a filing is refused, or null. */
    static String invalid(HrServer s, HrServer.Req req) {
        if (Core.profile(s, req.b("employeenumber")) == null) {
            return "Unknown employee.";
        }
        if (req.b("remarks") == null || req.b("remarks").trim().isEmpty()) {
            return "Reason is required.";
        }
        if (req.b("startdate") == null || req.b("enddate") == null) {
            return "Start and end are required.";
        }
        if (parse(req.b("startdate")).after(parse(req.b("enddate")))) {
            return "The start must not be after the end.";
        }
        return null;
    }

    /** A new request of the body's employee: next control number, FOR_APPROVAL, filed now. */
    static JsonObject create(HrServer s, String collection, String prefix, HrServer.Req req) {
        JsonArray all = s.list(collection);
        int next = 0;
        for (JsonElement e : all) {
            next = Math.max(next, Integer.parseInt(str(e.getAsJsonObject(), "controlnumber").substring(prefix.length())));
        }
        JsonObject p = Core.profile(s, req.b("employeenumber"));
        JsonObject r = new JsonObject();
        r.addProperty("id", next + 1);
        r.addProperty("employeenumber", str(p, "empid"));
        r.addProperty("controlnumber", String.format("%s%04d", prefix, next + 1));
        r.addProperty("statuscode", "FOR_APPROVAL");
        r.addProperty("datefiled", HrServer.now());
        r.addProperty("datecreated", HrServer.now());
        r.addProperty("startdate", req.b("startdate"));
        r.addProperty("enddate", req.b("enddate"));
        r.addProperty("originaldateend", (String) null);
        r.addProperty("dateapproved", (String) null);
        r.addProperty("fullname", Core.fullName(p));
        r.addProperty("remarks", req.b("remarks"));
        r.addProperty("createdby", req.b("createdby"));
        r.addProperty("modifiedby", req.b("modifiedby"));
        if (!collection.equals("leaves") && !collection.equals("undertimes")) {
            r.addProperty("employmentstatusid", "Regular".equalsIgnoreCase(str(p, "employmentstatusname")) ? 1 : 2);
            r.addProperty("iseditable", true);
        }
        all.add(r);
        return r;
    }

    static Object filed(HrServer s, JsonObject r, String type, String what) {
        s.notify(approverOf(s, r), type, what + " request", str(r, "fullname") + " filed " + what.toLowerCase() + " request "
                + str(r, "controlnumber") + ".", str(r, "controlnumber"));
        return ok(r);
    }

    interface Effect {
        void apply(JsonObject r);
    }

    /** An approver's decision on a request in the given status; the filer is told. */
    static Object decide(HrServer s, String collection, HrServer.Req req, String from, String to, String what, Effect effect) {
        JsonObject r = s.find(collection, "controlnumber", req.b("controlnumber"));
        if (r == null) {
            return fail("No such request.");
        }
        if (!str(r, "statuscode").equals(from)) {
            return fail("This request is not " + from.replace('_', ' ').toLowerCase() + ".");
        }
        if (to.equals("APPROVED") && from.equals("FOR_APPROVAL")) {
            r.addProperty("dateapproved", HrServer.now());
        }
        r.addProperty("statuscode", to);
        if (effect != null) {
            effect.apply(r);
        }
        return change(s, r, str(r, "statuscode"), req, str(r, "employeenumber"), what);
    }

    /** Sets the status, notes who changed it and tells the employee it concerns. */
    static Object change(HrServer s, JsonObject r, String status, HrServer.Req req, String tell, String what) {
        r.addProperty("statuscode", status);
        r.addProperty("modifiedby", req.b("modifiedby"));
        String cn = str(r, "controlnumber");
        String type = cn.startsWith("LV-") ? "LEAVE_REQUEST" : cn.startsWith("OB-") ? "OB_REQUEST" : cn.startsWith("OT-") ? "OT_REQUEST" : "UT_REQUEST";
        s.notify(tell, type, "Request " + cn, "Request " + cn + " of " + str(r, "fullname") + " " + what + ".", cn);
        Map<String, Object> result = ok(null);
        result.put("Message", "Request " + cn + " " + what + ".");
        return result;
    }

    static String approverOf(HrServer s, JsonObject r) {
        JsonObject p = Core.profile(s, str(r, "employeenumber"));
        String approver = str(p, "approverEmpNo");
        return approver == null || approver.isEmpty() ? str(p, "supervisorempno") : approver;
    }

    /** The days of a leave: its active dates, or the ones asked to be cancelled. */
    static double days(JsonObject l, boolean active) {
        double days = 0;
        for (JsonElement d : l.getAsJsonArray("leaverequestdetails")) {
            if (d.getAsJsonObject().get("isactive").getAsBoolean() == active) {
                days += d.getAsJsonObject().get("value").getAsDouble();
            }
        }
        return days;
    }

    /** Moves days of the leave's credit (VL or SL) from credit to debit; negative days give them back. */
    static void charge(HrServer s, JsonObject l, double days) {
        for (JsonObject c : s.where("leavecredits", "empid", str(l, "employeenumber"))) {
            if (str(c, "code").equalsIgnoreCase(str(l, "deductedtoleavecreditcode"))) {
                double debit = Double.parseDouble(str(c, "debit")) + days;
                c.addProperty("debit", String.valueOf(debit));
                c.addProperty("total", String.valueOf(Double.parseDouble(str(c, "credit")) - debit));
            }
        }
    }

    /** OB and OT may be shortened only until the previous month's payroll has closed. */
    static boolean editable(JsonObject r) {
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, -1);
        limit.set(Calendar.DAY_OF_MONTH, 1);
        return !parse(str(r, "startdate")).before(limit.getTime());
    }

    static Date parse(String date) {
        try {
            return new SimpleDateFormat(DATE).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Bad date: " + date);
        }
    }
}
