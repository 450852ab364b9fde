// Stand-in for the school server's module handlers: a scanned module's skills, their pages one at a time, a page's album, and the practice log.
package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.school.SchoolServer.now;
import static stubs.school.SchoolServer.obj;
import static stubs.school.SchoolServer.pick;
import static stubs.school.SchoolServer.s;

class ModuleHandlers {
    /** The page each session is on in each skill ("token/S_id" to a page index from 1). */
    static final Map<String, Integer> positions = new ConcurrentHashMap<>();

    static void register(SchoolServer s) {
        s.on("/Handlers/ModelHandler.ashx", ModuleHandlers::model);
        s.on("/Handlers/TextGetDetailHandler.ashx", ModuleHandlers::detail);
        s.on("/Handlers/AlbumHandler.ashx", ModuleHandlers::album);
        s.on("/Handlers/LogAddHandler.ashx", ModuleHandlers::logAdd);
        s.on("/Handlers/LogUpdateHandler.ashx", ModuleHandlers::logUpdate);
    }

    /** code, uniquid: the module with that code and its skills. */
    static Object model(SchoolServer.Request r) {
        if (r.user() == null) {
            return "permissionDenied";
        }
        SchoolServer server = r.server();
        JsonObject module = server.find("modules", "code", r.param("code"));
        if (module == null) {
            return obj("M_Name", "", "M_id", "", "ResponseState", "noData");
        }
        JsonArray skills = new JsonArray();
        for (JsonObject skill : server.where("moduleSkills", "M_id", s(module, "M_id"))) {
            skills.add(pick(skill, "S_id", "S_name"));
        }
        return obj("M_Name", s(module, "M_Name"), "M_id", s(module, "M_id"), "SkillList", skills);
    }

    /**
     * s_id, uniquid [, PageDirection=NextPage]: the skill's first page, or the one after the page this session was
     * last given.
     */
    static Object detail(SchoolServer.Request r) {
        if (r.user() == null) {
            return "permissionDenied";
        }
        JsonObject skill = r.server().find("moduleSkills", "S_id", r.param("s_id"));
        if (skill == null) {
            return obj("ResponseState", "noData");
        }
        JsonArray pages = skill.getAsJsonArray("Pages");
        String key = r.param("uniquid") + "/" + s(skill, "S_id");
        int index = r.param("PageDirection").equals("NextPage") ? positions.getOrDefault(key, 0) + 1 : 1;
        index = Math.min(index, pages.size());
        positions.put(key, index);
        JsonObject page = pages.get(index - 1).getAsJsonObject();
        JsonElement none = new JsonArray();
        return obj("HeadPicPath", s(skill, "HeadPicPath"), "PageType", s(page, "PageType"), "TotalPageCount", pages.size(),
                "CurrentPageIndex", index, "CurrentPageID", Integer.parseInt(s(page, "PageID")),
                "P_direction", index == pages.size() ? "PrePage" : "NextPage", "ImagePaths", s(page, "ImagePaths"),
                "TextContext", page.has("TextContext") ? page.get("TextContext") : none,
                "P_questionTittle", s(page, "P_questionTittle"),
                "P_questionOptions", page.has("P_questionOptions") ? page.get("P_questionOptions") : none,
                "P_questionAnser", s(page, "P_questionAnser"), "P_quesstionExlain", s(page, "P_quesstionExlain"));
    }

    /** pageid, uniquid: the page's album as ["path^name,path^name"] (its own pictures when it has no album). */
    static Object album(SchoolServer.Request r) {
        if (r.user() == null) {
            return "permissionDenied";
        }
        JsonArray reply = new JsonArray();
        for (JsonObject skill : r.server().list("moduleSkills")) {
            for (JsonElement e : skill.getAsJsonArray("Pages")) {
                JsonObject page = e.getAsJsonObject();
                if (s(page, "PageID").equals(r.param("pageid"))) {
                    reply.add(page.has("Album") ? s(page, "Album") : s(page, "ImagePaths"));
                }
            }
        }
        return reply;
    }

    /** M_id, S_id, name, uniquid: starts a practice log; result is its id. */
    static Object logAdd(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return "permissionDenied";
        }
        SchoolServer server = r.server();
        if (server.find("moduleSkills", "S_id", r.param("S_id")) == null) {
            return obj("result", "0");
        }
        String id = String.valueOf(server.list("moduleLogs").size() + 1);
        server.data.getAsJsonArray("moduleLogs").add(obj("log_id", id, "U_ID", s(user, "U_ID"), "M_id", r.param("M_id"),
                "S_id", r.param("S_id"), "StartTime", now(), "EndTime", ""));
        return obj("result", id);
    }

    /** log_id, uniquid: ends the session's practice log. */
    static Object logUpdate(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return "permissionDenied";
        }
        JsonObject log = r.server().find("moduleLogs", "log_id", r.param("log_id"));
        if (log == null || !s(log, "U_ID").equals(s(user, "U_ID"))) {
            return obj("result", "0");
        }
        log.addProperty("EndTime", now());
        return obj("result", "1");
    }
}
