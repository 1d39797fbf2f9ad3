/*
 * Holds the base URL and endpoint paths used by ApiService's annotations; the paths are
 * compile-time constants, as annotations require, while BASE_URL is set at class load and is not.
 */
package au.com.elrania.rtomanager.wiring;

class Resources {
    /**
     * Read once when the class loads, so setting the property afterwards has no effect; Retrofit
     * rejects a base URL that does not end in a slash.
     */
    static final String BASE_URL = System.getProperty("rtomanager.baseUrl", "https://portal-api.example/");
    static final String PERSONAL_DETAILS = "api/Student/PersonalDetails";
    static final String CAMPUSES = "api/RTO/Campuses";
    static final String COLLEGE_CAMPUSES= "api/Student/CollegeCampuses";
    static final String COURSE_INTAKES = "api/RTO/CourseIntakes";
    static final String COURSE_SEARCH = "api/RTO/Courses";
    static final String TIME_TABLE = "api/Student/Timetables";
    static final String COURSE = "api/Student/Courses";
    /**
     * A leading slash resolves against the host root and drops any path in BASE_URL; the same
     * applies to TOKEN, NEWS_REMINDERS and CREATE.
     */
    static final String SUBJECT_ENROLLMENTS = "/api/Student/SubjectEnrolments";
    static final String UNIT_ENROLMENTS = "api/Student/UnitEnrolments";
    static final String ASSESSMENTS = "api/Student/Assessments";
    static final String ATTENDANCES = "api/Student/Attendances";
    static final String MESSAGES = "api/Student/Messages";
    static final String PAYMENT_DUES = "api/Student/PaymentDues";
    static final String TOKEN = "/token";
    static final String CHANGE_PASSWORD = "api/Account/ChangePassword";
    static final String PROVIDERS = "api/Providers";
    static final String NEWS_REMINDERS = "/api/Student/NewsReminders";
    static final String CREATE = "/api/Account/Create";
    static final String REGISTER_TOKEN = "api/RTO/device/RegisterDevice";
    static final String EMAIL = "api/RTO/Commlogs/SendmailbyStudent?";
}
