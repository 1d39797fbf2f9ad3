package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.ApiServer.arr;
import static standin.ApiServer.copy;
import static standin.ApiServer.first;
import static standin.ApiServer.obj;
import static standin.ApiServer.same;
import static standin.ApiServer.str;

/**
 * The student portal's routes (api/Student/..., the student's email) and the college's public RTO
 * lists (campuses, courses, intakes). Answers are built from the signed-in student's record and
 * the college in the data file, in the shapes the app's presenters parse by hand.
 */
final class StudentRoutes {

    private static final DateTimeFormatter APP_DATE =
            DateTimeFormatter.ofPattern("dd/MM/uuuu", Locale.ENGLISH).withResolverStyle(ResolverStyle.STRICT);

    private final ApiServer server;

    private StudentRoutes(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        StudentRoutes routes = new StudentRoutes(server);
        ApiServer.Access student = ApiServer.Access.STUDENT;
        server.route("GET", "api/Student/PersonalDetails", student, routes::personalDetails);
        server.route("GET", "api/Student/Courses", student, routes::courses);
        server.route("GET", "api/Student/SubjectEnrolments", student, routes::subjectEnrolments);
        server.route("GET", "api/Student/UnitEnrolments", student, routes::unitEnrolments);
        server.route("GET", "api/Student/Assessments", student, routes::assessments);
        server.route("GET", "api/Student/Attendances", student, routes::attendances);
        server.route("GET", "api/Student/PaymentDues", student, routes::paymentDues);
        server.route("GET", "api/Student/Messages", student, routes::messages);
        server.route("GET", "api/Student/NewsReminders", student, routes::newsReminders);
        server.route("GET", "api/Student/Timetables", student, routes::timetables);
        server.route("GET", "api/Student/CollegeCampuses", student, routes::collegeCampuses);
        server.route("POST", "api/RTO/Commlogs/SendmailbyStudent", student, routes::sendMail);
        server.route("GET", "api/RTO/Campuses", ApiServer.Access.ANY, routes::campuses);
        server.route("GET", "api/RTO/Courses", ApiServer.Access.ANY, routes::rtoCourses);
        server.route("GET", "api/RTO/CourseIntakes", ApiServer.Access.ANY, routes::courseIntakes);
    }

    // ---------------------------------------------------------------- profile and courses

    private ApiServer.Reply personalDetails(ApiServer.Request r) {
        return server.ok(copy(r.user(), "BuildingPropertyName", "CollegeEmail", "Country", "CountryBirth", "DoB",
                "Email", "FirstName", "FlatUnitDetails", "Gender", "LastName", "Mobile", "Nationality", "Phone",
                "PostCode", "State", "StreetName", "StreetNumber", "StudentId", "Suburb", "Title", "UserName",
                "WorkPhone"));
    }

    private ApiServer.Reply courses(ApiServer.Request r) {
        JsonArray courses = arr(r.user(), "Courses");
        if (courses.size() == 0) {
            // No list at all (JSON null): the presenter's null result is its "no course" case.
            // An empty list would make the app pick the first course of none.
            return server.ok(JsonNull.INSTANCE);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : courses) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = copy(c, "AgentName", "CoENo", "CourseId", "CourseName", "FinishDate", "IntakeDate",
                    "StartDate", "Status", "CourseType");
            o.addProperty("CourseAttempt", c.get("CourseAttempt").getAsInt());
            o.addProperty("StudentId", str(r.user(), "StudentId"));
            list.add(o);
        }
        return server.ok(list);
    }

    /** The student's course named by cid and cattempt, or null. */
    private JsonObject course(ApiServer.Request r) {
        String cid = r.required("cid");
        String attempt = r.required("cattempt");
        for (JsonElement e : arr(r.user(), "Courses")) {
            JsonObject c = e.getAsJsonObject();
            if (same(str(c, "CourseId"), cid) && same(str(c, "CourseAttempt"), attempt)) {
                return c;
            }
        }
        return null;
    }

    /** The course's subject named by subid and subattempt, or null. */
    private static JsonObject subject(ApiServer.Request r, JsonObject course) {
        String subId = r.required("subid");
        String attempt = r.required("subattempt");
        for (JsonElement e : arr(course, "Subjects")) {
            JsonObject s = e.getAsJsonObject();
            if (same(str(s, "SubjectId"), subId) && same(str(s, "SubjectAttempt"), attempt)) {
                return s;
            }
        }
        return null;
    }

    /** The keys every course-result row starts with. */
    private static JsonObject courseRow(JsonObject student, JsonObject course) {
        JsonObject o = copy(course, "CourseId", "NTISCourseCode", "CourseName", "CourseAttempt");
        o.addProperty("StudentId", str(student, "StudentId"));
        return o;
    }

    private static void addSubject(JsonObject row, JsonObject subject) {
        for (String key : new String[]{"SubjectName", "SubjectAttempt", "SubjectStartDate", "SubjectFinishDate",
                "Batch", "SubjectOutcome", "SubjectGrade", "SubjectMarks"}) {
            row.addProperty(key, str(subject, key));
        }
    }

    private ApiServer.Reply subjectEnrolments(ApiServer.Request r) {
        JsonObject course = course(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(course, "Subjects")) {
            JsonObject row = courseRow(r.user(), course);
            row.addProperty("SubjectId", str(e.getAsJsonObject(), "SubjectId"));
            addSubject(row, e.getAsJsonObject());
            list.add(row);
        }
        return server.ok(list);
    }

    private ApiServer.Reply unitEnrolments(ApiServer.Request r) {
        JsonObject course = course(r);
        JsonObject subject = course == null ? null : subject(r, course);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(subject, "Units")) {
            JsonObject unit = e.getAsJsonObject();
            JsonObject row = courseRow(r.user(), course);
            row.addProperty("CSubjectId", str(subject, "SubjectId"));
            addSubject(row, subject);
            row.addProperty("UnitId", str(unit, "UnitId"));
            row.addProperty("NTISUnitCode", or(unit, "NTISUnitCode", str(unit, "UnitId")));
            row.addProperty("UnitName", str(unit, "UnitName"));
            row.addProperty("UnitCompetency", str(unit, "UnitCompetency"));
            row.addProperty("UnitGrade", str(unit, "UnitGrade"));
            row.addProperty("UnitMarks", str(unit, "UnitMarks"));
            // Units without dates of their own run with their subject.
            row.addProperty("UnitStartDate", or(unit, "UnitStartDate", str(subject, "SubjectStartDate")));
            row.addProperty("UnitFinishDate", or(unit, "UnitFinishDate", str(subject, "SubjectFinishDate")));
            list.add(row);
        }
        return server.ok(list);
    }

    private ApiServer.Reply assessments(ApiServer.Request r) {
        JsonObject course = course(r);
        JsonObject subject = course == null ? null : subject(r, course);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(subject, "Assessments")) {
            JsonObject row = copy(e.getAsJsonObject(), "TaskName", "TaskDescription", "DueDate",
                    "AssessmentOutcome", "MarksAchieved");
            row.addProperty("StudentId", str(r.user(), "StudentId"));
            row.addProperty("CourseId", str(course, "CourseId"));
            row.addProperty("CourseAttempt", str(course, "CourseAttempt"));
            row.addProperty("SubjectId", str(subject, "SubjectId"));
            addSubject(row, subject);
            list.add(row);
        }
        return server.ok(list);
    }

    private ApiServer.Reply attendances(ApiServer.Request r) {
        JsonObject course = course(r);
        JsonArray list = new JsonArray();
        if (course != null && course.has("Attendance")) {
            JsonObject row = copy(course.getAsJsonObject("Attendance"), "CourseAttPercentage",
                    "CourseProjAttPercentage");
            row.addProperty("StudentId", str(r.user(), "StudentId"));
            row.addProperty("CourseId", str(course, "CourseId"));
            row.addProperty("CourseAttempt", str(course, "CourseAttempt"));
            list.add(row);
        }
        return server.ok(list);
    }

    private ApiServer.Reply paymentDues(ApiServer.Request r) {
        JsonObject course = course(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(course, "Payments")) {
            JsonObject row = copy(e.getAsJsonObject(), "InvoiceNumber", "InvoiceType", "DueDate", "Fees",
                    "AmountPaid");
            row.addProperty("StudentId", str(r.user(), "StudentId"));
            row.addProperty("CourseId", str(course, "CourseId"));
            row.addProperty("CourseAttempt", str(course, "CourseAttempt"));
            list.add(row);
        }
        return server.ok(list);
    }

    // ---------------------------------------------------------------- messages and notices

    /** The student's communication log, newest first; warnings have status "Letter email sent". */
    private ApiServer.Reply messages(ApiServer.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr(server.data, "commLogs")) {
            JsonObject log = e.getAsJsonObject();
            if (same(str(log, "StudentId"), str(r.user(), "StudentId"))) {
                rows.add(copy(log, "CommunicationType", "CourseAttempt", "CourseId", "Id", "LinkId", "Message",
                        "Recipient", "Sender", "SourceId", "Status", "StudentId", "TimeStamp", "Topic"));
            }
        }
        return server.ok(newestFirst(rows, "TimeStamp"));
    }

    private ApiServer.Reply newsReminders(ApiServer.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : arr(server.college(), "Notices")) {
            rows.add(copy(e.getAsJsonObject(), "Body", "EventType", "FinishDate", "Heading", "IsAnnouncement",
                    "PostedDate", "StartDate"));
        }
        return server.ok(newestFirst(rows, "PostedDate"));
    }

    private static JsonArray newestFirst(List<JsonObject> rows, String key) {
        rows.sort(ApiServer.newestFirst(key));
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) {
            list.add(o);
        }
        return list;
    }

    /** POST with everything in the query; the email goes into the student's communication log. */
    private ApiServer.Reply sendMail(ApiServer.Request r) {
        JsonObject user = r.user();
        String studentId = r.param("StudentID");
        if (studentId != null && !same(studentId, str(user, "StudentId"))) {
            return server.error(400, "The student id does not match the signed-in student.");
        }
        String comments = r.param("Comments");
        String recipient = r.param("Recipient");
        if (comments == null || recipient == null) {
            return server.error(400, "The recipient and the message are required.");
        }
        server.addCommLog(obj("StudentId", str(user, "StudentId"),
                "CommunicationType", orElse(r.param("warning"), "General"),
                "Status", orElse(r.param("Status"), "Email sent"),
                "Topic", orElse(r.param("topic"), ""),
                "Sender", orElse(r.param("sender"), str(user, "Email")),
                "Recipient", recipient,
                "Message", comments));
        server.save();
        return server.ok(obj("IsSuccess", "true", "Message", "Your email has been sent."));
    }

    private static String orElse(String value, String fallback) {
        return value == null ? fallback : value;
    }

    private static String or(JsonObject o, String key, String fallback) {
        return str(o, key).isEmpty() ? fallback : str(o, key);
    }

    // ---------------------------------------------------------------- timetable

    /**
     * Classes recur weekly on their Day. "wkdates" is "dd/MM/yyyy-dd/MM/yyyy" (first and last day,
     * both included) and "classdate" one "dd/MM/yyyy" day; each class is answered once per matching
     * day with that day's StartDate and FinishDate.
     */
    private ApiServer.Reply timetables(ApiServer.Request r) {
        LocalDate from;
        LocalDate to;
        String classDate = r.param("classdate");
        String weekDates = r.param("wkdates");
        if (classDate != null) {
            from = to = date(classDate);
        } else if (weekDates != null && weekDates.split("-").length == 2) {
            from = date(weekDates.split("-")[0]);
            to = date(weekDates.split("-")[1]);
        } else {
            throw new ApiServer.BadRequest(ApiServer.INVALID);
        }
        if (to.isBefore(from) || from.plusDays(62).isBefore(to)) {
            throw new ApiServer.BadRequest(ApiServer.INVALID);
        }
        JsonArray list = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            String dayName = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement c : arr(r.user(), "Courses")) {
                for (JsonElement s : arr(c.getAsJsonObject(), "Subjects")) {
                    JsonObject subject = s.getAsJsonObject();
                    for (JsonElement k : arr(subject, "Classes")) {
                        JsonObject cls = k.getAsJsonObject();
                        if (same(str(cls, "Day"), dayName)) {
                            rows.add(classRow(subject, cls, day));
                        }
                    }
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> str(o, "StartTime")));
            for (JsonObject row : rows) {
                list.add(row);
            }
        }
        return server.ok(list);
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), APP_DATE);
        } catch (DateTimeParseException e) {
            throw new ApiServer.BadRequest(ApiServer.INVALID);
        }
    }

    private JsonObject classRow(JsonObject subject, JsonObject cls, LocalDate day) {
        JsonObject row = copy(subject, "SubjectId", "SubjectName", "Batch");
        for (String key : new String[]{"RoomId", "RoomName", "Mode", "TeacherName", "StartTime", "FinishTime"}) {
            row.addProperty(key, str(cls, key));
        }
        row.addProperty("Day", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        row.addProperty("StartDate", day + "T" + str(cls, "StartTime"));
        row.addProperty("FinishDate", day + "T" + str(cls, "FinishTime"));
        String campusName = "";
        String address = "";
        for (JsonElement e : arr(server.college(), "Campuses")) {
            JsonObject campus = e.getAsJsonObject();
            for (JsonElement v : arr(campus, "Venues")) {
                if (same(str(v.getAsJsonObject(), "VenueCode"), str(cls, "VenueCode"))) {
                    campusName = str(campus, "CampusName");
                    address = address(venue(campus, v.getAsJsonObject()));
                }
            }
        }
        row.addProperty("CampusName", campusName);
        row.addProperty("VenueAddress", address);
        return row;
    }

    private static String address(JsonObject venue) {
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{str(venue, "FlatUnitDetail"),
                (str(venue, "StreetNumber") + " " + str(venue, "StreetName")).trim(),
                (str(venue, "Suburb") + " " + str(venue, "State") + " " + str(venue, "Postcode")).trim()}) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return String.join(", ", parts);
    }

    // ---------------------------------------------------------------- college, campuses, courses

    /** "type" picks entries by their Type ("College" is the head office, "Campus" the others). */
    private ApiServer.Reply collegeCampuses(ApiServer.Request r) {
        String type = r.param("type");
        JsonObject college = server.college();
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(college, "Campuses")) {
            JsonObject campus = e.getAsJsonObject();
            if (type != null && !same(type, str(campus, "Type"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"Address", "ContactEmail", "ContactNo", "Country", "CRICOSNumber",
                    "Postcode", "RTONumber", "State", "Suburb", "Website"}) {
                row.addProperty(key, first(key, campus, college));
            }
            // The app shows CollegeName as the college's name on its details screen.
            row.addProperty("CollegeName", same(str(campus, "Type"), "College") ? str(college, "CollegeName")
                    : str(college, "CollegeName") + " - " + str(campus, "CampusName"));
            list.add(row);
        }
        return server.ok(list);
    }

    /** A venue with the campus's suburb, state, postcode, country and phone where it has none. */
    private static JsonObject venue(JsonObject campus, JsonObject venue) {
        JsonObject row = copy(venue, "VenueCode", "VenueName", "BuildingName", "FlatUnitDetail", "StreetNumber",
                "StreetName");
        row.addProperty("CampusId", str(campus, "CampusId"));
        for (String key : new String[]{"Suburb", "State", "Postcode", "Country", "ContactNo"}) {
            row.addProperty(key, first(key, venue, campus));
        }
        return row;
    }

    private ApiServer.Reply campuses(ApiServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(server.college(), "Campuses")) {
            JsonObject campus = e.getAsJsonObject();
            JsonArray venues = new JsonArray();
            for (JsonElement v : arr(campus, "Venues")) {
                venues.add(venue(campus, v.getAsJsonObject()));
            }
            JsonArray courseIds = new JsonArray();
            for (JsonElement c : arr(server.college(), "Courses")) {
                for (JsonElement id : arr(c.getAsJsonObject(), "CampusIDs")) {
                    if (same(id.getAsString(), str(campus, "CampusId"))) {
                        courseIds.add(str(c.getAsJsonObject(), "CourseID"));
                    }
                }
            }
            list.add(obj("CampusId", campus.get("CampusId").getAsInt(), "CampusName", str(campus, "CampusName"),
                    "Venues", venues, "CourseIds", courseIds));
        }
        return server.ok(list);
    }

    private JsonObject campusById(String id) {
        for (JsonElement e : arr(server.college(), "Campuses")) {
            if (same(str(e.getAsJsonObject(), "CampusId"), id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private ApiServer.Reply rtoCourses(ApiServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(server.college(), "Courses")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = copy(c, "CourseID", "NationalCode", "CourseName", "CourseType", "CourseDuration",
                    "CourseDurationType", "CourseGeneralDuration", "Fees");
            row.addProperty("IsActive", !c.has("IsActive") || c.get("IsActive").getAsBoolean());
            JsonArray ids = new JsonArray();
            JsonArray campuses = new JsonArray();
            for (JsonElement id : arr(c, "CampusIDs")) {
                JsonObject campus = campusById(id.getAsString());
                if (campus != null) {
                    ids.add(id.getAsString());
                    campuses.add(obj("CampusId", campus.get("CampusId").getAsInt(),
                            "CampusName", str(campus, "CampusName")));
                }
            }
            row.add("CampusIDs", ids);
            row.add("CampusList", campuses);
            list.add(row);
        }
        return server.ok(list);
    }

    private ApiServer.Reply courseIntakes(ApiServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(server.college(), "Intakes")) {
            JsonObject intake = e.getAsJsonObject();
            JsonObject row = copy(intake, "CampusId", "CourseId", "IntakeYear", "IntakeDate", "LastEnrolmentDate",
                    "FinishDate", "IntakeFor", "IsPublished");
            row.addProperty("CampusName", str(campusById(str(intake, "CampusId")), "CampusName"));
            JsonObject course = null;
            for (JsonElement c : arr(server.college(), "Courses")) {
                if (same(str(c.getAsJsonObject(), "CourseID"), str(intake, "CourseId"))) {
                    course = c.getAsJsonObject();
                }
            }
            row.addProperty("CourseName", str(course, "CourseName"));
            row.addProperty("CourseType", str(course, "CourseType"));
            list.add(row);
        }
        return server.ok(list);
    }
}
