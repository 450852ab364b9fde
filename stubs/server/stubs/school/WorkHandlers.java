// Stand-in for the school server's work and exam handlers: works, exam tasks, attachments, uploads.
package stubs.school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.vod.ObjectStoreServer;
import stubs.vod.VodApiServer;

import static stubs.school.SchoolServer.now;
import static stubs.school.SchoolServer.obj;
import static stubs.school.SchoolServer.s;
import static stubs.school.SessionHandlers.denied;

class WorkHandlers {
    /** The cloud route's VOD project and object store bucket. */
    static final String VOD_PROJECT = "school";
    static final String VOD_BUCKET = "video";

    static void register(SchoolServer s) {
        s.on("/Handlers/AppFindStudentWorkPagedList.ashx", WorkHandlers::works);
        s.on("/Handlers/AppDeleteStudentWorkHandler.ashx", WorkHandlers::deleteWorks);
        s.on("/Handlers/AppUpdStudentWorkSkillHandler.ashx", WorkHandlers::changeSkill);
        s.on("/Handlers/AppFindSkillBySTIdHandler.ashx", WorkHandlers::skillsOfType);
        s.on("/Handlers/AppDeleteStudentExamAttachHandler.ashx", WorkHandlers::deleteAttachment);
        s.on("/Handlers/AppFindExamineTaskListHandler.ashx", WorkHandlers::tasks);
        s.on("/Handlers/AppFindExamineTaskDetailHandler.ashx", WorkHandlers::examDetail);
        s.on("/Handlers/AppCancelExamineTaskHandler.ashx", WorkHandlers::cancelExams);
        s.on("/upload/picture", r -> upload(r, "1"));
        s.on("/upload/video", WorkHandlers::video);
    }

    /** The record's fields plus its skill's name, type name and video limits. */
    static JsonObject withSkill(SchoolServer server, JsonObject o, String... fields) {
        JsonObject out = SchoolServer.pick(o, fields);
        JsonObject skill = server.find("skills", "S_ID", s(o, "S_ID"));
        if (skill != null) {
            out.add("S_Name", skill.get("S_Name"));
            out.add("ST_Name", skill.get("ST_Name"));
            out.add("VideoTimeLimit", skill.get("VideoTimeLimit"));
            out.add("VideoSizeLimit", skill.get("VideoSizeLimit"));
        }
        return out;
    }

    /** The user's works, newest first, a page at a time. */
    static JsonElement works(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        List<JsonObject> mine = r.server().where("works", "U_ID", s(user, "U_ID"));
        mine.sort((a, b) -> s(b, "CreateTime").compareTo(s(a, "CreateTime")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : mine) {
            rows.add(withSkill(r.server(), w, "ES_ID", "S_ID", "CreateTime", "Read_Flag", "Work_Score", "Read_Time",
                    "Work_Type", "Resource_List"));
        }
        return obj("ResponseState", "1", "totalCount", String.valueOf(rows.size()),
                "Work_List", SchoolServer.page(rows, r.param("page_no"), r.param("page_count")));
    }

    static List<String> ids(String esIds) {
        return Arrays.asList(esIds.split(","));
    }

    /** es_id "a,b": the user's works with those ids are gone. */
    static JsonElement deleteWorks(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return obj("ResponseState", "-1", "Reason", SessionHandlers.EXPIRED);
        }
        List<String> ids = ids(r.param("es_id"));
        JsonArray works = r.server().data.getAsJsonArray("works");
        int before = works.size();
        for (int i = works.size() - 1; i >= 0; i--) {
            JsonObject w = works.get(i).getAsJsonObject();
            if (ids.contains(s(w, "ES_ID")) && s(w, "U_ID").equals(s(user, "U_ID"))) {
                works.remove(i);
            }
        }
        if (works.size() == before) {
            return obj("ResponseState", "-1", "Reason", "作业不存在");
        }
        return obj("ResponseState", "1", "Reason", "删除成功");
    }

    static JsonObject work(SchoolServer server, JsonObject user, String esId) {
        for (JsonObject w : server.where("works", "ES_ID", esId)) {
            if (s(w, "U_ID").equals(s(user, "U_ID"))) {
                return w;
            }
        }
        return null;
    }

    static JsonObject exam(SchoolServer server, JsonObject user, String esId) {
        for (JsonObject task : server.list("tasks")) {
            for (JsonElement e : task.getAsJsonArray("Exam_List")) {
                JsonObject exam = e.getAsJsonObject();
                if (s(exam, "ES_ID").equals(esId) && s(exam, "U_ID").equals(s(user, "U_ID"))) {
                    return exam;
                }
            }
        }
        return null;
    }

    /** es_id, S_ID: the work now belongs to that skill. */
    static JsonElement changeSkill(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return obj("ResponseState", "-1", "Reason", SessionHandlers.EXPIRED);
        }
        JsonObject w = work(r.server(), user, r.param("es_id"));
        if (w == null || r.server().find("skills", "S_ID", r.param("S_ID")) == null) {
            return obj("ResponseState", "-1", "Reason", "作业或技能不存在");
        }
        w.addProperty("S_ID", r.param("S_ID"));
        return obj("ResponseState", "1", "Reason", "");
    }

    /** ST_ID (and a part of S_Name): the skills of that type. */
    static JsonElement skillsOfType(SchoolServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject skill : r.server().where("skills", "ST_ID", r.param("ST_ID"))) {
            if (s(skill, "S_Name").contains(r.param("S_Name"))) {
                list.add(SchoolServer.pick(skill, "S_ID", "S_Name", "ST_Name", "VideoTimeLimit", "VideoSizeLimit"));
            }
        }
        return obj("ResponseState", "1", "SkillList", list);
    }

    /** ES_ID, uuid: that attachment leaves the user's work or exam. */
    static JsonElement deleteAttachment(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return obj("ResponseState", "-1", "Reason", SessionHandlers.EXPIRED);
        }
        JsonObject owner = work(r.server(), user, r.param("ES_ID"));
        if (owner == null) {
            owner = exam(r.server(), user, r.param("ES_ID"));
        }
        if (owner != null) {
            JsonArray resources = owner.getAsJsonArray("Resource_List");
            for (int i = 0; i < resources.size(); i++) {
                if (s(resources.get(i).getAsJsonObject(), "uuid").equals(r.param("uuid"))) {
                    resources.remove(i);
                    return obj("ResponseState", "1");
                }
            }
        }
        return obj("ResponseState", "-1", "Reason", "附件不存在");
    }

    /** An exam as the list shows it: Cover_Image joins its resources' covers. */
    static JsonObject examRow(SchoolServer server, JsonObject exam) {
        JsonObject row = withSkill(server, exam, "ES_ID", "S_ID", "Deal_Status", "Read_Flag", "Work_Score",
                "Work_Type", "Submit_Time", "Read_Time");
        List<String> covers = new ArrayList<>();
        for (JsonElement e : exam.getAsJsonArray("Resource_List")) {
            covers.add(s(e.getAsJsonObject(), "CoverImage"));
        }
        row.addProperty("Cover_Image", String.join(",", covers));
        return row;
    }

    /** The tasks holding the user's exams, newest first, a page at a time. */
    static JsonElement tasks(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : r.server().list("tasks")) {
            JsonArray exams = new JsonArray();
            for (JsonElement e : task.getAsJsonArray("Exam_List")) {
                if (s(e.getAsJsonObject(), "U_ID").equals(s(user, "U_ID"))) {
                    exams.add(examRow(r.server(), e.getAsJsonObject()));
                }
            }
            if (exams.size() > 0) {
                JsonObject row = SchoolServer.pick(task, "Task_ID", "Task_Name", "Create_Time", "EndTime");
                row.add("Exam_List", exams);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> s(b, "Create_Time").compareTo(s(a, "Create_Time")));
        return obj("ResponseState", "1", "Reason", "", "totalCount", String.valueOf(rows.size()),
                "TaskList", SchoolServer.page(rows, r.param("page_no"), r.param("page_count")));
    }

    /** ES_ID: the exam's uploaded resources. */
    static JsonElement examDetail(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return denied();
        }
        JsonObject exam = exam(r.server(), user, r.param("ES_ID"));
        if (exam == null) {
            return obj("ResponseState", "0", "Reason", "考核不存在");
        }
        JsonObject reply = examRow(r.server(), exam);
        reply.addProperty("ResponseState", "1");
        reply.add("Resource_List", exam.get("Resource_List").deepCopy());
        return reply;
    }

    /** es_id "a,b": those exams are not uploaded any more (their files are dropped). */
    static JsonElement cancelExams(SchoolServer.Request r) {
        JsonObject user = r.user();
        if (user == null) {
            return obj("ResponseState", "-1", "Reason", SessionHandlers.EXPIRED);
        }
        int cancelled = 0;
        for (String id : ids(r.param("es_id"))) {
            JsonObject exam = exam(r.server(), user, id);
            if (exam != null && s(exam, "Read_Flag").equals("0")) {
                exam.addProperty("Deal_Status", "0");
                exam.addProperty("Submit_Time", "");
                exam.add("Resource_List", new JsonArray());
                cancelled++;
            }
        }
        if (cancelled == 0) {
            return obj("ResponseState", "-1", "Reason", "没有可取消的考核");
        }
        return obj("ResponseState", "1", "Reason", "");
    }

    /**
     * A multipart upload (uniquID, S_ID, ES_ID, file): the file is stored and served back at OriginalPath;
     * with ES_ID it joins that work or exam (an exam counts as submitted), without one it makes a new work
     * of the user's for S_ID (workType "1" pictures, "0" videos) whose ES_ID is returned.
     */
    static JsonElement upload(SchoolServer.Request r, String workType) {
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String name = "file";
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String field = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                name = new String(head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")
                        .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(field, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return store(r.server(), fields, UUID.randomUUID().toString().replace("-", ""), name, file, workType);
    }

    /** Stores an uploaded file (uniquID, S_ID, ES_ID in the fields) as uuid and attaches it as upload() says. */
    static JsonElement store(SchoolServer server, Map<String, String> fields, String uuid, String name, byte[] file,
            String workType) {
        JsonObject user = server.sessions.get(fields.getOrDefault("uniquID", ""));
        if (user == null) {
            return obj("ResponseState", "0", "Reason", SessionHandlers.EXPIRED);
        }
        if (file == null || server.find("skills", "S_ID", fields.get("S_ID")) == null) {
            return obj("ResponseState", "0", "Reason", "文件或技能无效");
        }
        String esId = fields.getOrDefault("ES_ID", "");
        JsonObject owner = esId.isEmpty() ? null : work(server, user, esId);
        JsonObject exam = esId.isEmpty() || owner != null ? null : exam(server, user, esId);
        if (!esId.isEmpty() && owner == null && exam == null) {
            return obj("ResponseState", "0", "Reason", "作业不存在");
        }
        String path = "/upload/files/" + uuid + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        server.files.put(path, file);
        // Pictures are addressed from the host, videos absolutely; a video's thumbnail is the stand-in's cover.
        String original = workType.equals("1") ? path : server.base() + path;
        String cover = workType.equals("1") ? path : server.base() + "/Files/case/cover.png";
        if (workType.equals("0")) {
            server.data.getAsJsonArray("videos").add(obj("file_uuid", uuid, "trans_state", 2));
        }
        JsonObject resource = obj("uuid", uuid, "OriginalPath", original, "CoverImage", cover, "OriginalName", name);
        if (exam != null) {
            if (!s(exam, "Deal_Status").equals("1")) {
                exam.addProperty("Work_Type", workType);
            }
            exam.addProperty("Deal_Status", "1");
            exam.addProperty("Submit_Time", now());
            owner = exam;
        } else if (owner == null) {
            int next = 0;
            for (JsonObject w : server.list("works")) {
                next = Math.max(next, Integer.parseInt(s(w, "ES_ID")));
            }
            for (JsonObject task : server.list("tasks")) {
                for (JsonElement e : task.getAsJsonArray("Exam_List")) {
                    next = Math.max(next, Integer.parseInt(s(e.getAsJsonObject(), "ES_ID")));
                }
            }
            esId = String.valueOf(next + 1);
            owner = obj("ES_ID", esId, "U_ID", s(user, "U_ID"), "S_ID", fields.get("S_ID"), "CreateTime", now(),
                    "Read_Flag", "0", "Work_Score", "", "Read_Time", "", "Work_Type", workType, "Resource_List", new JsonArray());
            server.data.getAsJsonArray("works").add(owner);
        }
        owner.getAsJsonArray("Resource_List").add(resource);
        return obj("ResponseState", "1", "uuid", uuid, "OriginalName", name, "OriginalPath", original,
                "ThumbnailUrl", cover, "ES_ID", esId);
    }

    /**
     * V_Upload_Url: a multipart upload, or the cloud route (V_Upload_Type "1") as two form posts.
     * {uniquID, S_ID, ES_ID, FileName, FileType, FileSize} -> HuaWeiVideoBaseInfoModel {ret "0", msg, data{access,
     * secret, securitytoken (a temporary key pair the VOD API stand-in now accepts), endpoint (VOD API), project_id,
     * videourl (object store endpoint/bucket/key), expires_at}}; after the upload {uniquID, S_ID, ES_ID, ObjectKey}
     * -> the stored object is attached like an upload (UploadImgResultModel).
     */
    static JsonElement video(SchoolServer.Request r) throws Exception {
        String type = r.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            return upload(r, "0");
        }
        SchoolServer server = r.server();
        synchronized (server) {
            if (server.vodApi == null) {
                server.objectStore = new ObjectStoreServer("obs-" + UUID.randomUUID(), UUID.randomUUID().toString());
                server.vodApi = new VodApiServer("vod-" + UUID.randomUUID(), UUID.randomUUID().toString(), VOD_PROJECT,
                        server.objectStore);
            }
        }
        String key = r.param("ObjectKey");
        if (!key.isEmpty()) {
            // The key is the uuid the resource gets, then the file name.
            int slash = key.indexOf('/');
            return store(server, r.params, key.substring(0, Math.max(slash, 0)), key.substring(slash + 1),
                    server.objectStore.object(VOD_BUCKET, key), "0");
        }
        if (r.user() == null) {
            return obj("ret", "-1", "msg", SessionHandlers.EXPIRED);
        }
        String access = "tmp-" + UUID.randomUUID().toString().replace("-", "");
        String secret = UUID.randomUUID().toString().replace("-", "");
        server.vodApi.allow(access, secret);
        key = UUID.randomUUID().toString().replace("-", "") + "/"
                + r.param("FileName").replaceAll("[^A-Za-z0-9._-]", "_");
        return obj("ret", "0", "msg", "", "data", obj("access", access, "secret", secret,
                "securitytoken", UUID.randomUUID().toString(), "endpoint", server.vodApi.endpoint(),
                "project_id", VOD_PROJECT, "videourl", server.objectStore.endpoint() + "/" + VOD_BUCKET + "/" + key,
                "expires_at", Instant.now().plusSeconds(3600).toString()));
    }
}
