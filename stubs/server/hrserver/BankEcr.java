/*
 * HR server stand-in: bank ECR (payroll pay periods with their employees and totals), funding
 * accounts and payroll approval.
 */
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static hrserver.HrServer.fail;
import static hrserver.HrServer.ok;
import static hrserver.HrServer.str;

class BankEcr {
    /** Status of a pay period waiting for approval, and of an approved one. */
    static final int FOR_APPROVAL = 4;
    static final int APPROVED = 5;

    static void register(HrServer s) {
        s.get("/api/BankECR/List", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : s.list("payperiods")) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> m = period(p);
                m.put("suggestedBank", str(p, "suggestedBank"));
                out.add(m);
            }
            out.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("paydate")).reversed());
            return ok(out);
        });

        s.get("/api/BankECR/Details/{id}", req -> {
            JsonObject p = s.find("payperiods", "id", req.path.get("id"));
            if (p == null) {
                return fail("No such pay period.");
            }
            double gross = 0, receivable = 0, contribution = 0, tax = 0, deduction = 0, net = 0;
            boolean negative = false, zero = false;
            List<Map<String, Object>> employees = new ArrayList<>();
            for (JsonObject e : s.where("payperiodemployees", "payperiodid", str(p, "id"))) {
                double pay = e.get("gross").getAsDouble() + e.get("receivable").getAsDouble()
                        - e.get("contribution").getAsDouble() - e.get("withholdingtax").getAsDouble()
                        - e.get("deduction").getAsDouble();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("employeename", str(e, "employeename"));
                m.put("employeenumber", str(e, "employeenumber"));
                m.put("netpay", pay);
                m.put("net_rpt", String.format(Locale.US, "%,.2f", pay));
                employees.add(m);
                gross += e.get("gross").getAsDouble();
                receivable += e.get("receivable").getAsDouble();
                contribution += e.get("contribution").getAsDouble();
                tax += e.get("withholdingtax").getAsDouble();
                deduction += e.get("deduction").getAsDouble();
                net += pay;
                negative |= pay < 0;
                zero |= pay == 0;
            }
            Map<String, Object> summary = new LinkedHashMap<>();
            for (String f : new String[]{"companyname", "departmentname", "payperiodstart", "payperiodend", "attendancestart", "attendanceend", "paydate"}) {
                summary.put(f, str(p, f));
            }
            summary.put("totalgross", amount(gross));
            summary.put("totalreceivable", amount(receivable));
            summary.put("totalcontribution", amount(contribution));
            summary.put("totalwithholdingtax", amount(tax));
            summary.put("totaldeduction", amount(deduction));
            summary.put("totalnet", amount(net));

            Map<String, Object> period = period(p);
            period.put("attendancestart", str(p, "attendancestart"));
            period.put("attendanceend", str(p, "attendanceend"));
            Map<String, Object> r = new HashMap<>();
            r.put("PayPeriod", period);
            r.put("PayPeriodDetails", employees);
            r.put("Summary", summary);
            r.put("TimeSheets", null);
            r.put("TotalNetPay", net);
            r.put("HasNegativeNet", negative);
            r.put("HasZeroNet", zero);
            return ok(r);
        });

        s.get("/api/FundingAccount/List", req -> {
            Map<String, Object> r = new HashMap<>();
            r.put("FundingAccounts", s.list("fundingaccounts"));
            return ok(r);
        });

        // Approves a pay period from the chosen funding account; only a payroll approver may.
        s.post("/api/BankECR/Approve", req -> {
            JsonObject user = s.find("users", "securitystamp", req.headers.get("securitystamp"));
            if (user == null || !user.getAsJsonArray("access").contains(new JsonPrimitive("APPROVAL_PAYROLL"))) {
                return fail("You have no payroll approval access.");
            }
            JsonObject p = s.find("payperiods", "id", req.b("PayPeriodId"));
            if (p == null) {
                return fail("No such pay period.");
            }
            if (s.find("fundingaccounts", "Id", req.b("FundingAccountId")) == null) {
                return fail("No such funding account.");
            }
            p.addProperty("statusid", APPROVED);
            p.addProperty("fundingaccountid", Integer.parseInt(req.b("FundingAccountId")));
            p.addProperty("approvedby", req.b("ModifiedBy"));
            return ok(null);
        });
    }

    /** The fields of a pay period that the list and the details share. */
    private static Map<String, Object> period(JsonObject p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.get("id").getAsInt());
        m.put("statusid", p.get("statusid").getAsInt());
        for (String f : new String[]{"companyname", "employmentstatusname", "controlnumber", "payperiodstart", "payperiodend", "paydate"}) {
            m.put(f, str(p, f));
        }
        return m;
    }

    /** A total as the server writes it: two decimals, no grouping. */
    private static String amount(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}
