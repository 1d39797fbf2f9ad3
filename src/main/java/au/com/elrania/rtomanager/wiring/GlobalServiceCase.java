/*
 * Lists one constant for each student-side endpoint path in Resources, with near-matching names;
 * the enum itself carries no path or behavior.
 */
package au.com.elrania.rtomanager.wiring;

public enum GlobalServiceCase {
    ASSESSMENTS,
    ATTENDANCE,
    CAMPUSES,
    CHANGE_PASSWORD,
    COLLEGE_CAMPUSES,
    COURSES,
    COURSE_INTAKES,
    COURSE_SEARCH,
    CREATE,
    EMAIL,
    MESSAGES,
    NEWS_REMINDERS,
    PAYMENT_DUES,
    PERSONAL_DETAILS,
    PROVIDERS,
    SUBJECT_ENROLLMENT,
    TIME_TABLE,
    TOKEN,
    UNIT_ENROLMENTS,
    REGISTER_TOKEN
}
