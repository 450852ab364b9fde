// Stand-in for the school server's exam handlers: the recording devices free for an exam, a device's snapshot,
// starting and ending an exam on a device.
package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubs.school.SchoolServer.obj;
import static stubs.school.SchoolServer.pick;
import static stubs.school.SchoolServer.s;

class ExamHandlers {
    static void register(SchoolServer s) {
        s.data.add("exams", new JsonArray());
        s.on("/Handlers/FindCameraHandler.ashx", ExamHandlers::findCamera);
        s.on("/Handlers/CapturePictureHandler.ashx", ExamHandlers::capturePicture);
        s.on("/Handlers/StartExamHandler.ashx", ExamHandlers::startExam);
        s.on("/Handlers/EndExamHandler.ashx", ExamHandlers::endExam);
    }

    /** An exam records on its device until it is ended or its ExamDuration (seconds) has run out. */
    static boolean busy(SchoolServer server, String deviceId) {
        for (JsonObject exam : server.where("exams", "DeviceID", deviceId)) {
            long end = exam.get("StartTime").getAsLong() + exam.get("ExamDuration").getAsLong() * 1000;
            if (s(exam, "Ended").equals("0") && System.currentTimeMillis() < end) {
                return true;
            }
        }
        return false;
    }

    /** uniquID: "1" with the devices no running exam records on, "-1" when all are taken. */
    static Object findCamera(SchoolServer.Request r) {
        if (r.user() == null) {
            return "permissionDenied";
        }
        JsonArray free = new JsonArray();
        for (JsonObject device : r.server().list("devices")) {
            if (!busy(r.server(), s(device, "ID"))) {
                free.add(pick(device, "ID", "IP", "Port", "videoAddress", "videoFirm", "videoKind", "videoUserName",
                        "videoPassword", "videoProducer"));
            }
        }
        return free.size() == 0 ? obj("result", "-1") : obj("result", "1", "deviceList", free);
    }

    /** uniquID, name, DeviceID: the device's current picture. */
    static Object capturePicture(SchoolServer.Request r) throws Exception {
        JsonObject device = r.server().find("devices", "ID", r.param("DeviceID"));
        if (r.user() == null || device == null) {
            return "permissionDenied";
        }
        return r.server().file(s(device, "snapshot"));
    }

    /** uniquID, name, S_id, M_id, DeviceID, ExamDuration: records an exam on a free device; result "0" if not. */
    static Object startExam(SchoolServer.Request r) {
        JsonObject user = r.user();
        SchoolServer server = r.server();
        if (user == null) {
            return obj("result", "0", "Reason", SessionHandlers.EXPIRED);
        }
        long duration = r.param("ExamDuration").matches("\\d+") ? Long.parseLong(r.param("ExamDuration")) : 0;
        if (server.find("devices", "ID", r.param("DeviceID")) == null || busy(server, r.param("DeviceID")) || duration <= 0) {
            return obj("result", "0", "Reason", "设备不可用或时长无效");
        }
        int id = server.list("exams").size() + 1;
        server.data.getAsJsonArray("exams").add(obj("ExamID", id, "U_ID", s(user, "U_ID"), "S_id", r.param("S_id"),
                "M_id", r.param("M_id"), "DeviceID", r.param("DeviceID"), "ExamDuration", duration,
                "StartTime", System.currentTimeMillis(), "Ended", "0"));
        return obj("result", "1", "ExamID", id);
    }

    /** uniquID, name, ExamID: ends the user's running exam, freeing its device. */
    static Object endExam(SchoolServer.Request r) {
        JsonObject user = r.user();
        JsonObject exam = r.server().find("exams", "ExamID", r.param("ExamID"));
        if (user == null || exam == null || !s(exam, "U_ID").equals(s(user, "U_ID")) || !s(exam, "Ended").equals("0")) {
            return obj("result", "0");
        }
        exam.addProperty("Ended", "1");
        return obj("result", "1");
    }
}
