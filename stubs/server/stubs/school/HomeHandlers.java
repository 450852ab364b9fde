// Stand-in for the school server's home handlers: skill list, skill types, skill detail page, study sessions, scan, case media.
package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubs.school.SchoolServer.now;
import static stubs.school.SchoolServer.obj;
import static stubs.school.SchoolServer.pick;
import static stubs.school.SchoolServer.s;

class HomeHandlers {
    /**
     * These are the only case fields copied into skill listings and case details; Resource_List is
     * left out, and only videoDetail adds it.
     */
    static final String[] CASE = {"V_ID", "V_Name", "Work_Type", "OriginalPath", "CoverImage", "PicCount", "VideoTime",
            "StudentName", "CreateTime"};

    /**
     * The Fresh and End paths share studyKeep and differ only in the end flag, and two paths lead
     * to the same videoInfo handler.
     */
    static void register(SchoolServer s) {
        s.on("/Handlers/AppFindSkillPagedHanler.ashx", HomeHandlers::skills);
        s.on("/Handlers/AppFindSkillTypeListHandler.ashx", HomeHandlers::skillTypes);
        s.on("/Handlers/AppFindSkillDetailBySID.ashx", HomeHandlers::skillDetail);
        // Everything else this stub's server serves is handled elsewhere, while skill and study
        // handlers share the paths mapped here.
        s.on("/SkillView/SkillViewDetail.aspx", HomeHandlers::skillPage);
        s.on("/Handlers/AppPushStudentSkillStduyEnter.ashx", HomeHandlers::studyEnter);
        s.on("/Handlers/AppPushStudentSkillStduyFresh.ashx", r -> studyKeep(r, false));
        s.on("/Handlers/AppPushStudentSkillStduyEnd.ashx", r -> studyKeep(r, true));
        s.on("/Handlers/AppFindSkillScanBySID.ashx", HomeHandlers::scan);
        s.on("/Handlers/AppFindVideoDetailByVID.ashx", HomeHandlers::videoDetail);
        s.on("/Handlers/AppFindStudentWorkCommentList.ashx", HomeHandlers::comments);
        s.on("/videoinfo/video", HomeHandlers::videoInfo);
        s.on("/api/videoinfo", HomeHandlers::videoInfo);
    }

    static JsonArray cases(JsonObject skill) {
        JsonArray out = new JsonArray();
        // A skill with no CaseList yields an empty array rather than a missing field, so every
        // skill reply carries CaseList.
        for (JsonElement c : skill.has("CaseList") ? skill.getAsJsonArray("CaseList") : new JsonArray()) {
            out.add(pick(c.getAsJsonObject(), CASE));
        }
        return out;
    }

    /** A skill with its cases and its child skills (those naming it as Parent_S_ID) and theirs. */
    static JsonObject skill(SchoolServer server, JsonObject skill) {
        // Child skills are matched by Parent_S_ID in the order where returns them; each child
        // carries only its own cases, and the children's children are not nested.
        JsonObject out = pick(skill, "S_ID", "S_Name", "S_Abstract", "S_Type", "ST_Name", "Create_Name", "Create_Photo");
        out.add("CaseList", cases(skill));
        JsonArray children = new JsonArray();
        for (JsonObject child : server.where("skills", "Parent_S_ID", s(skill, "S_ID"))) {
            // RowNum is read before the child is added, so it is 1-based: the first child gets
            // "1", the second "2".
            children.add(obj("Item_S_ID", s(child, "S_ID"), "Item_S_Name", s(child, "S_Name"), "Item_ST_Name",
                    s(child, "ST_Name"), "RowNum", String.valueOf(children.size() + 1), "Item_CaseList", cases(child)));
        }
        out.add("ChildList", children);
        return out;
    }

    /** s_name (part of the name), st_type ("0" all), page_no, page_count: the top-level skills of that page. */
    static JsonElement skills(SchoolServer.Request r) {
        SchoolServer server = r.server();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject skill : server.list("skills")) {
            // The type filter is read inside the loop, and an empty st_type or "0" disables it.
            String type = r.param("st_type");
            // Only skills without Parent_S_ID are listed; when s_name is empty,
            // String.contains("") is true, so every name passes.
            if (!skill.has("Parent_S_ID") && s(skill, "S_Name").contains(r.param("s_name"))
                    && (type.isEmpty() || type.equals("0") || type.equals(s(skill, "ST_ID")))) {
                // The full reply tree, with child skills and cases, is built for every match,
                // including those that fall outside the requested page.
                found.add(skill(server, skill));
            }
        }
        // totalCount counts all matches before paging, so it can exceed the size of skillList.
        return obj("ResponseState", "1", "totalCount", String.valueOf(found.size()),
                "skillList", SchoolServer.page(found, r.param("page_no"), r.param("page_count")));
    }

    /** ST_Name (part of the name): the skill types with their skill counts. */
    static JsonElement skillTypes(SchoolServer.Request r) {
        SchoolServer server = r.server();
        JsonArray types = new JsonArray();
        for (JsonObject type : server.list("skillTypes")) {
            if (s(type, "ST_Name").contains(r.param("ST_Name"))) {
                // Skill_Count counts every skill with this ST_ID, child skills included, whereas
                // the skill list shows only top-level skills.
                types.add(obj("ST_ID", s(type, "ST_ID"), "ST_Name", s(type, "ST_Name"),
                        "Skill_Count", String.valueOf(server.where("skills", "ST_ID", s(type, "ST_ID")).size())));
            }
        }
        return obj("ResponseState", "1", "ModelList", types);
    }

    static JsonElement skillDetail(SchoolServer.Request r) {
        // find does not check Parent_S_ID, so child skills have details too.
        JsonObject skill = r.server().find("skills", "S_ID", r.param("S_ID"));
        if (skill == null) {
            return obj("ResponseState", "0", "Reason", "技能不存在");
        }
        JsonObject out = pick(skill, "S_ID", "S_Name", "ST_ID", "ST_Name", "S_Content", "VideoTimeLimit", "VideoSizeLimit");
        out.addProperty("ResponseState", "1");
        return out;
    }

    /** qrid: the skill's page. */
    static Object skillPage(SchoolServer.Request r) {
        JsonObject skill = r.server().find("skills", "S_ID", r.param("qrid"));
        if (skill == null) {
            // An unknown qrid gives a 404 with an empty body rather than a JSON reason, since this
            // path serves a web page.
            return new SchoolServer.Reply(404, "text/html; charset=utf-8", new byte[0]);
        }
        // S_Content is inserted into the body as HTML as it stands.
        return SchoolServer.Reply.text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + s(skill, "S_Name")
                + "</title></head><body><h2>" + s(skill, "S_Name") + "</h2>" + s(skill, "S_Content") + "</body></html>");
    }

    /** uniquID, S_ID: opens a study record of the user for the skill; s_token names it. */
    static JsonElement studyEnter(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null || r.server().find("skills", "S_ID", r.param("S_ID")) == null) {
            // The user is checked first, so a missing session reports EXPIRED even when the skill
            // is also unknown.
            return obj("ResponseState", "0", "Reason", user == null ? SessionHandlers.EXPIRED : "技能不存在");
        }
        JsonArray records = r.server().data.getAsJsonArray("studyRecords");
        String start = now();
        String token = UUID.randomUUID().toString();
        // SR_ID is the record count before adding, plus one; StartTime and End_Time start equal,
        // with Study_Time "0".
        records.add(obj("SR_ID", String.valueOf(records.size() + 1), "U_ID", s(user, "U_ID"), "S_ID", r.param("S_ID"),
                "StartTime", start, "End_Time", start, "Study_Time", "0", "s_token", token));
        return obj("ResponseState", "1", "s_token", token);
    }

    /** uniquID, s_token: the record's end time and study time (seconds) become now; the end closes it. */
    static JsonElement studyKeep(SchoolServer.Request r, boolean end) throws ParseException {
        // A record can only be refreshed or ended through the s_token from studyEnter, and only by
        // the user who opened it.
        JsonObject record = r.server().find("studyRecords", "s_token", r.param("s_token"));
        JsonObject user = r.user();
        if (record == null || user == null || !s(user, "U_ID").equals(s(record, "U_ID"))) {
            return obj("ResponseState", "0", "Reason", "学习记录不存在");
        }
        SimpleDateFormat format = new SimpleDateFormat(SchoolServer.TIME);
        Date now = new Date();
        record.addProperty("End_Time", format.format(now));
        // StartTime is parsed with the same TIME pattern, and a mismatch throws ParseException out
        // of the handler; the milliseconds are divided by 1000 and truncated, so 150,900 ms gives
        // "150".
        record.addProperty("Study_Time", String.valueOf((now.getTime() - format.parse(s(record, "StartTime")).getTime()) / 1000));
        if (end) {
            // Removing the token makes later Fresh or End calls fail with "学习记录不存在", while the
            // record stays in studyRecords.
            record.remove("s_token");
        }
        return obj("ResponseState", "1");
    }

    /** S_ID: one skill with its cases and child skills. */
    static JsonElement scan(SchoolServer.Request r) {
        // Any skill can be scanned, child or top-level, and the reply has the same shape as a
        // skill-list entry plus ResponseState and an empty Reason.
        JsonObject skill = r.server().find("skills", "S_ID", r.param("S_ID"));
        if (skill == null) {
            return obj("ResponseState", "0", "Reason", "未找到该二维码对应的技能");
        }
        JsonObject out = skill(r.server(), skill);
        out.addProperty("ResponseState", "1");
        out.addProperty("Reason", "");
        return out;
    }

    /**
     * The search walks skills in list order and returns the first case with that V_ID; it returns
     * the stored object itself, so callers copy from it rather than change it.
     */
    static JsonObject findCase(SchoolServer server, String vId) {
        for (JsonObject skill : server.list("skills")) {
            for (JsonElement c : skill.has("CaseList") ? skill.getAsJsonArray("CaseList") : new JsonArray()) {
                if (s(c.getAsJsonObject(), "V_ID").equals(vId)) {
                    return c.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** v_id: a case with its resources (the pictures of a picture case). */
    static JsonElement videoDetail(SchoolServer.Request r) {
        JsonObject c = findCase(r.server(), r.param("v_id"));
        if (c == null) {
            return obj("ResponseState", "0", "Reason", "案例不存在");
        }
        JsonObject out = pick(c, CASE);
        // deepCopy keeps the reply from sharing the stored Resource_List array.
        out.add("Resource_List", c.has("Resource_List") ? c.get("Resource_List").deepCopy() : new JsonArray());
        out.addProperty("ResponseState", "1");
        return out;
    }

    /** V_ID or ES_ID, dotStartTime (seconds): the comments on that case or work from that time on. */
    static JsonElement comments(SchoolServer.Request r) {
        JsonArray out = new JsonArray();
        // An empty dotStartTime means 0; a non-numeric value throws NumberFormatException.
        double from = r.param("dotStartTime").isEmpty() ? 0 : Double.parseDouble(r.param("dotStartTime"));
        for (JsonObject c : r.server().list("comments")) {
            // A non-empty V_ID takes precedence, and ES_ID is compared only when V_ID is empty.
            boolean mine = !r.param("V_ID").isEmpty() ? r.param("V_ID").equals(s(c, "V_ID")) : r.param("ES_ID").equals(s(c, "ES_ID"));
            // The bound is inclusive: with from 12.5, a comment at C_Time 12.5 is returned and one
            // at 12.4 is not.
            if (mine && Double.parseDouble(s(c, "C_Time")) >= from) {
                out.add(pick(c, "C_ID", "C_Time", "C_Content"));
            }
        }
        return obj("ResponseState", "1", "CommentList", out);
    }

    /** file_uuid: the transcode state of that video (2 = ready). */
    static JsonElement videoInfo(SchoolServer.Request r) {
        JsonObject video = r.server().find("videos", "file_uuid", r.param("file_uuid"));
        if (video == null) {
            return obj("result", "0", "msg", "视频不存在");
        }
        // msg holds an object with file_uuid and trans_state on success, but a plain text message
        // on failure.
        return obj("result", "1", "msg", pick(video, "file_uuid", "trans_state"));
    }
}
