// Stand-in for the school server's session handlers: log in, token check, log out, user info, password change.
package stubs.school;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static stubs.school.SchoolServer.obj;
import static stubs.school.SchoolServer.s;

class SessionHandlers {
    static final String EXPIRED = "登录已失效，请重新登录";

    static JsonObject denied() {
        return obj("ResponseState", "permissionDenied", "Reason", EXPIRED);
    }

    static void register(SchoolServer s) {
        s.on("/Handlers/TextLoginHandler.ashx", SessionHandlers::login);
        s.on("/Handlers/CheckTokenHandler.ashx", SessionHandlers::checkToken);
        s.on("/Handlers/UserLogoutHandler.ashx", SessionHandlers::logout);
        s.on("/Handlers/TextGetUserInfoHandler.ashx", SessionHandlers::userInfo);
        s.on("/Handlers/PassWordRest.ashx", SessionHandlers::passwordReset);
    }

    /** name, psd: a new token for the user (an earlier one of the same user is dropped). */
    static JsonElement login(SchoolServer.Request r) {
        SchoolServer server = r.server();
        JsonObject user = server.find("users", "UserName", r.param("name"));
        if (user == null || !s(user, "password").equals(r.param("psd"))) {
            return obj("ResponseState", "permissionDenied", "Reason", "用户名或密码错误");
        }
        server.sessions.values().remove(user);
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, user);
        JsonObject reply = session(server, user, "passed");
        reply.addProperty("uniquID", token);
        return reply;
    }

    static JsonObject session(SchoolServer server, JsonObject user, String state) {
        return obj("ResponseState", state, "Reason", "", "True_Name", s(user, "TrueName"), "U_ID", s(user, "U_ID"),
                "V_Upload_Url", server.base() + "/upload/video", "V_Upload_Type", s(server.data, "V_Upload_Type"),
                "V_Pictrue_Url", server.base() + "/upload/picture", "V_Viewer_Url", server.base() + "/upload/viewer");
    }

    /** uniquID: "1" with the session's settings while the token is held, else "0". */
    static JsonElement checkToken(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return obj("ResponseState", "0", "Reason", EXPIRED);
        }
        JsonObject reply = session(r.server(), user, "1");
        reply.addProperty("uniquID", r.param("uniquID"));
        return reply;
    }

    static JsonElement logout(SchoolServer.Request r) {
        if (r.server().sessions.remove(r.param("uniquID")) == null) {
            return obj("ResponseState", "0", "Reason", EXPIRED);
        }
        return obj("ResponseState", "1");
    }

    /** The user's profile and counts: skills studied, works, exams not yet submitted. */
    static JsonElement userInfo(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        SchoolServer server = r.server();
        String uid = s(user, "U_ID");
        long studied = server.where("studyRecords", "U_ID", uid).stream().map(o -> s(o, "S_ID")).distinct().count();
        int tasks = 0;
        for (JsonObject task : server.list("tasks")) {
            for (JsonElement e : task.getAsJsonArray("Exam_List")) {
                if (s(e.getAsJsonObject(), "U_ID").equals(uid) && s(e.getAsJsonObject(), "Deal_Status").equals("0")) {
                    tasks++;
                }
            }
        }
        return obj("ResponseState", "1", "UserName", s(user, "UserName"), "TrueName", s(user, "TrueName"), "UId", uid,
                "PhotoPath", s(user, "PhotoPath"), "Phone", s(user, "Phone"), "banJiName", s(user, "banJiName"),
                "BanJiName", s(user, "banJiName"), "banJiId", s(user, "banJiId"), "studyCount", String.valueOf(studied),
                "workCount", String.valueOf(server.where("works", "U_ID", uid).size()), "taskCount", String.valueOf(tasks));
    }

    /** name, oldPsd, newPsd, uniquid: the new password is the one that works from now on. */
    static JsonElement passwordReset(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null || !s(user, "UserName").equals(r.param("name"))) {
            return obj("ResponseState", "0", "Reason", EXPIRED);
        }
        if (!s(user, "password").equals(r.param("oldPsd"))) {
            return obj("ResponseState", "0", "Reason", "原密码错误");
        }
        if (r.param("newPsd").isEmpty()) {
            return obj("ResponseState", "0", "Reason", "新密码不能为空");
        }
        user.addProperty("password", r.param("newPsd"));
        return obj("ResponseState", "1");
    }
}
