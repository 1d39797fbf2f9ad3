package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static standin.ApiServer.arr;
import static standin.ApiServer.blankToNull;
import static standin.ApiServer.copy;
import static standin.ApiServer.obj;
import static standin.ApiServer.same;
import static standin.ApiServer.str;

/**
 * The teacher portal's routes (api/Trainer/...) and the staff email and SMS routes. Semesters and
 * terms are those of the signed-in teacher's classes; each class lists its students with the weeks
 * they attend. Email and SMS are written to the communication log, where both the teacher's log
 * and the students' messages read them.
 */
final class TeacherRoutes {

    private static final String[] PROFILE_KEYS = {"Title", "FirstName", "LastName", "Email", "Tel", "Mobile",
            "StreetAddress", "Suburb", "State", "PostCode", "Country"};

    private final ApiServer server;

    private TeacherRoutes(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        TeacherRoutes routes = new TeacherRoutes(server);
        ApiServer.Access teacher = ApiServer.Access.TEACHER;
        server.route("GET", "api/Trainer/PersonalDetails", teacher, routes::profile);
        server.route("POST", "api/Trainer/UpdateProfile", teacher, routes::updateProfile);
        server.route("GET", "api/Trainer/Semester", teacher, routes::semesters);
        server.route("GET", "api/Trainer/Term", teacher, routes::terms);
        server.route("GET", "api/Trainer/ClassDetails", teacher, routes::classes);
        server.route("GET", "api/Trainer/StudentsListByClassDetails", teacher, routes::students);
        server.route("GET", "api/Trainer/StaffCommLog", teacher, routes::commLog);
        server.route("POST", "api/RTO/SMS/Send", teacher, routes::sendSms);
        server.route("POST", "api/RTO/EMail/Send", teacher, routes::sendEmail);
    }

    /** The list under "Data"; none at all is null, which the teacher screens read as no data. */
    private static JsonObject data(JsonArray list) {
        return obj("Data", list.size() == 0 ? null : list);
    }

    // ---------------------------------------------------------------- profile

    private ApiServer.Reply profile(ApiServer.Request r) {
        return server.ok(obj("IsSuccess", true, "Message", "", "Data", copy(r.user(), PROFILE_KEYS)));
    }

    /** Takes ProfileUpdateRequest's JSON; keys that are absent or null are left as they are. */
    private ApiServer.Reply updateProfile(ApiServer.Request r) {
        if (r.json == null || !r.json.isJsonObject()) {
            return server.json(400, obj("IsSuccess", false, "Message", ApiServer.INVALID));
        }
        JsonObject body = r.json.getAsJsonObject();
        for (String key : new String[]{"Email", "Tel", "Mobile", "StreetAddress", "Suburb", "State", "PostCode",
                "Country"}) {
            JsonElement value = body.get(key);
            if (value != null && value.isJsonPrimitive() && !(key.equals("Email") && value.getAsString().trim().isEmpty())) {
                r.user().addProperty(key, value.getAsString());
            }
        }
        server.save();
        return server.ok(obj("IsSuccess", true, "Message", "Your profile has been updated."));
    }

    // ---------------------------------------------------------------- search students

    private List<JsonObject> classes(ApiServer.Request r, String semester, String term) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(r.user(), "Classes")) {
            JsonObject c = e.getAsJsonObject();
            if ((semester == null || same(str(c, "Semester"), semester)) && (term == null || same(str(c, "Term"), term))) {
                list.add(c);
            }
        }
        return list;
    }

    private ApiServer.Reply semesters(ApiServer.Request r) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject c : classes(r, null, null)) {
            names.add(str(c, "Semester"));
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            list.add(obj("Semester", name));
        }
        return server.ok(data(list));
    }

    private ApiServer.Reply terms(ApiServer.Request r) {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject c : classes(r, r.required("Semester"), null)) {
            names.add(str(c, "Term"));
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            list.add(obj("Term", name));
        }
        return server.ok(data(list));
    }

    private ApiServer.Reply classes(ApiServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : classes(r, r.required("Semester"), r.required("Term"))) {
            list.add(copy(c, "SubjectBatch", "ClassId"));
        }
        return server.ok(data(list));
    }

    /** The class's students who attend the given week (each has FromWeek..ToWeek, both included). */
    private ApiServer.Reply students(ApiServer.Request r) {
        String classId = r.required("classId");
        int week;
        try {
            week = Integer.parseInt(r.required("Week").trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.BadRequest(ApiServer.INVALID);
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : classes(r, null, null)) {
            if (!same(str(c, "ClassId"), classId)) {
                continue;
            }
            for (JsonElement e : arr(c, "Students")) {
                JsonObject enrolment = e.getAsJsonObject();
                JsonObject student = server.studentById(str(enrolment, "StudentId"));
                if (student != null && enrolment.get("FromWeek").getAsInt() <= week
                        && week <= enrolment.get("ToWeek").getAsInt()) {
                    JsonObject row = copy(student, "FirstName", "LastName", "StudentId", "Email", "Mobile");
                    row.addProperty("CourseID", str(c, "CourseId"));
                    list.add(row);
                }
            }
        }
        return server.ok(data(list));
    }

    // ---------------------------------------------------------------- communication log

    private ApiServer.Reply commLog(ApiServer.Request r) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : arr(server.data, "commLogs")) {
            if (same(str(e.getAsJsonObject(), "Staff"), str(r.user(), "UserName"))) {
                entries.add(e.getAsJsonObject());
            }
        }
        entries.sort(ApiServer.newestFirst("TimeStamp"));
        JsonArray list = new JsonArray();
        for (JsonObject log : entries) {
            JsonObject student = server.studentById(str(log, "StudentId"));
            String name = (str(student, "FirstName") + " " + str(student, "LastName")).trim();
            // An email carries its To, subject and body; an SMS has no comments model.
            JsonObject model = log.has("SendTo")
                    ? obj("SendTo", str(log, "SendTo"), "Subject", str(log, "Subject"), "Body", str(log, "Message"))
                    : null;
            list.add(obj("StudentName", name, "Topic", str(log, "Topic"), "Recipient", str(log, "Recipient"),
                    "Comments", str(log, "Message"), "Status", str(log, "Status"),
                    "CommentDateTime", str(log, "TimeStamp"), "CommentsModel", model));
        }
        return server.ok(data(list));
    }

    private ApiServer.Reply failed(String message) {
        return server.json(400, obj("IsSuccess", false, "Message", message));
    }

    /** SMSRequest: {"MesageText", "MobileNumberLists": [{"Mobile", "StudentId"}]}; one log entry per student. */
    private ApiServer.Reply sendSms(ApiServer.Request r) {
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
        String text = blankToNull(str(body, "MesageText"));
        JsonArray numbers = arr(body, "MobileNumberLists");
        if (text == null || numbers.size() == 0) {
            return failed("The message and at least one mobile number are required.");
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : numbers) {
            JsonObject number = e.isJsonObject() ? e.getAsJsonObject() : null;
            JsonObject student = server.studentById(str(number, "StudentId"));
            if (student == null) {
                return failed("Unknown student " + str(number, "StudentId") + ".");
            }
            if (blankToNull(str(number, "Mobile")) == null) {
                return failed("Student " + str(student, "StudentId") + " has no mobile number.");
            }
            entries.add(logEntry(r, student, "SMS", "SMS sent", "SMS", str(number, "Mobile"), text));
        }
        for (JsonObject entry : entries) {
            server.addCommLog(entry);
        }
        server.save();
        return server.ok(obj("IsSuccess", true, "Message", "SMS sent to " + entries.size() + " student(s)."));
    }

    /** EmailRequest: {"To","Cc","Bcc","Subject","Body","StudentIds" ("12,34"),"Attachment"}; one log entry per student. */
    private ApiServer.Reply sendEmail(ApiServer.Request r) {
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : null;
        String to = blankToNull(str(body, "To"));
        String subject = str(body, "Subject");
        List<JsonObject> entries = new ArrayList<>();
        for (String id : str(body, "StudentIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject student = server.studentById(id.trim());
            if (student == null) {
                return failed("Unknown student " + id.trim() + ".");
            }
            JsonObject entry = logEntry(r, student, "General", "Email sent", subject, str(student, "Email"),
                    str(body, "Body"));
            entry.addProperty("SendTo", to == null ? "" : to);
            entry.addProperty("Subject", subject);
            if (blankToNull(str(body, "Cc")) != null) {
                entry.addProperty("Cc", str(body, "Cc"));
            }
            entries.add(entry);
        }
        if (to == null || entries.isEmpty() || (subject.trim().isEmpty() && str(body, "Body").trim().isEmpty())) {
            return failed("The recipients, the students and a subject or body are required.");
        }
        for (JsonObject entry : entries) {
            server.addCommLog(entry);
        }
        server.save();
        return server.ok(obj("IsSuccess", true, "Message", "Email sent to " + entries.size() + " student(s)."));
    }

    private static JsonObject logEntry(ApiServer.Request r, JsonObject student, String type, String status,
                                       String topic, String recipient, String message) {
        return obj("StudentId", str(student, "StudentId"), "Staff", str(r.user(), "UserName"),
                "CommunicationType", type, "Status", status, "Topic", topic, "Sender", str(r.user(), "Email"),
                "Recipient", recipient, "Message", message);
    }
}
