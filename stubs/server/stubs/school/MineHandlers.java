// Stand-in for the school server's "mine" handlers: study notes, score detail, diagnose reports, app update.
package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.school.SchoolServer.obj;
import static stubs.school.SchoolServer.page;
import static stubs.school.SchoolServer.pick;
import static stubs.school.SchoolServer.s;
import static stubs.school.SessionHandlers.denied;

class MineHandlers {
    static void register(SchoolServer s) {
        s.on("/Handlers/AppFindSkillStudyList.ashx", MineHandlers::studyList);
        s.on("/Handlers/AppFindSkillStudyRecordList.ashx", MineHandlers::studyRecords);
        s.on("/Handlers/AppFindStudentScoreJudgeDetail.ashx", MineHandlers::scores);
        s.on("/Handlers/AppFindStudentExamHandler.ashx", MineHandlers::reports);
        s.on("/Handlers/AppFindReportInfosHandler.ashx", MineHandlers::reportStations);
        s.on("/Handlers/AppFindReportInfosScoreHandler.ashx", MineHandlers::reportScores);
        s.on("/Handlers/AppGetAppPathHandler.ashx", MineHandlers::appPath);
    }

    /** The user's study records (a session still open counts up to its last refresh), oldest first. */
    static List<JsonObject> records(SchoolServer server, JsonObject user) {
        List<JsonObject> out = server.where("studyRecords", "U_ID", s(user, "U_ID"));
        out.sort(Comparator.comparing(o -> s(o, "StartTime")));
        return out;
    }

    /** s_name, s_startdate, s_enddate, page_no, page_count: the skills studied, latest first, with counts and total time. */
    static JsonElement studyList(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        SchoolServer server = r.server();
        String from = r.param("s_startdate"), to = r.param("s_enddate");
        Map<String, List<JsonObject>> bySkill = new LinkedHashMap<>();
        List<JsonObject> records = records(server, user);
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject o = records.get(i);
            String day = s(o, "StartTime").substring(0, 10);
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                bySkill.computeIfAbsent(s(o, "S_ID"), k -> new ArrayList<>()).add(o);
            }
        }
        List<JsonObject> skills = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : bySkill.entrySet()) {
            JsonObject skill = server.find("skills", "S_ID", e.getKey());
            if (skill == null || !s(skill, "S_Name").contains(r.param("s_name"))) {
                continue;
            }
            long total = 0;
            for (JsonObject o : e.getValue()) {
                total += Long.parseLong(s(o, "Study_Time"));
            }
            JsonObject item = pick(skill, "S_ID", "S_Name", "S_Abstract", "ST_Name", "CaseList");
            item.addProperty("Learning_Times", String.valueOf(e.getValue().size()));
            item.addProperty("Total_Time", String.valueOf(total));
            item.add("ChildList", new JsonArray());
            skills.add(item);
        }
        return obj("ResponseState", "1", "totalCount", String.valueOf(skills.size()),
                "skillList", page(skills, r.param("page_no"), r.param("page_count")));
    }

    /** S_ID: the user's records of that skill. */
    static JsonElement studyRecords(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : records(r.server(), user)) {
            if (s(o, "S_ID").equals(r.param("S_ID"))) {
                list.add(pick(o, "SR_ID", "StartTime", "End_Time", "Study_Time"));
            }
        }
        return obj("ResponseState", "1", "totalCount", String.valueOf(list.size()), "recordList", list);
    }

    /** Whether the work or exam ES_ID is the user's. */
    static boolean owns(SchoolServer server, JsonObject user, String esId) {
        return WorkHandlers.work(server, user, esId) != null || WorkHandlers.exam(server, user, esId) != null;
    }

    /** ES_ID: each judge's score sheet of the user's work or exam (sheet name URL-encoded). */
    static JsonElement scores(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        if (!owns(r.server(), user, r.param("ES_ID"))) {
            return obj("ResponseState", "0", "Reason", "没有该作品");
        }
        JsonArray data = new JsonArray();
        for (JsonObject o : r.server().where("scores", "ES_ID", r.param("ES_ID"))) {
            JsonObject sheet = o.deepCopy();
            sheet.addProperty("MS_Name", URLEncoder.encode(s(o, "MS_Name"), StandardCharsets.UTF_8));
            data.add(sheet);
        }
        return obj("ResponseState", "1", "data", data);
    }

    /** The reports the user took part in, latest first. */
    static List<JsonObject> userReports(SchoolServer server, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : server.list("reports")) {
            if (o.getAsJsonArray("U_IDs").toString().contains("\"" + s(user, "U_ID") + "\"")) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> s(o, "E_StartTime")).reversed());
        return out;
    }

    /** eName, pageIndex (from 0), pageSize: the user's reports whose name holds eName. */
    static JsonElement reports(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : userReports(r.server(), user)) {
            if (s(o, "E_Name").contains(r.param("eName"))) {
                JsonObject item = pick(o, "E_ID", "E_Name", "E_StartTime");
                item.addProperty("Row", String.valueOf(found.size() + 1));
                found.add(item);
            }
        }
        String index = r.param("pageIndex").isEmpty() ? "0" : r.param("pageIndex");
        return obj("ResponseState", "1", "pageIndex", index, "pageSize", r.param("pageSize"),
                "examCount", String.valueOf(found.size()),
                "examList", page(found, String.valueOf(Integer.parseInt(index) + 1), r.param("pageSize")));
    }

    static JsonObject report(SchoolServer.Request r) {
        JsonObject user = r.user();
        for (JsonObject o : user == null ? new ArrayList<JsonObject>() : userReports(r.server(), user)) {
            if (s(o, "E_ID").equals(r.param("eId"))) {
                return o;
            }
        }
        return null;
    }

    /** eId: the report's stations. */
    static JsonElement reportStations(SchoolServer.Request r) {
        JsonObject report = report(r);
        if (report == null) {
            return r.user() == null ? denied() : obj("ResponseState", "0", "Reason", "没有该报告");
        }
        return obj("ResponseState", "1", "stationList", report.get("stationList").deepCopy());
    }

    /** eId, StationID: the user's scored sheets at that station. */
    static JsonElement reportScores(SchoolServer.Request r) {
        JsonObject report = report(r);
        if (report == null) {
            return r.user() == null ? denied() : obj("ResponseState", "0", "Reason", "没有该报告");
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : r.server().where("reportScores", "E_ID", s(report, "E_ID"))) {
            if (s(o, "StationID").equals(r.param("StationID")) && s(o, "U_ID").equals(s(r.user(), "U_ID"))) {
                list.add(pick(o, "MS_ID", "MS_Name", "cnt"));
            }
        }
        return obj("ResponseState", "1", "MsList", list);
    }

    /** The latest app version and where its package lies (relative to the server). */
    static JsonElement appPath(SchoolServer.Request r) {
        JsonObject app = r.server().data.getAsJsonObject("app");
        return obj("ResponseState", "1", "Ver", s(app, "Ver"), "Path", s(app, "Path"), "msg", "");
    }
}
