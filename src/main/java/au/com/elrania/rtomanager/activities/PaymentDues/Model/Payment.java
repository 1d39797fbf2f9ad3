/*
 * Holds one payment dues record as parsed by Gson from the server's JSON. Each field maps to a
 * capitalised JSON key through its SerializedName. Every value is kept as text, including amounts
 * and dates, so callers parse them.
 */
package au.com.elrania.rtomanager.activities.PaymentDues.Model;

import com.google.gson.annotations.SerializedName;

public class Payment {

    /**
     * Numeric text; the adapters run it through Double.parseDouble, so null or non-numeric values
     * make binding throw.
     */
    @SerializedName("AmountPaid")
    private String AmountPaid;
    @SerializedName("CourseAttempt")
    private String CourseAttempt;
    @SerializedName("CourseId")
    private String CourseId;
    /**
     * Compared as a string with today's yyyy-MM-dd date to decide whether the payment is due.
     */
    @SerializedName("DueDate")
    private String DueDate;
    /**
     * Total owed as numeric text, compared as a double against AmountPaid.
     */
    @SerializedName("Fees")
    private String Fees;
    @SerializedName("InvoiceNumber")
    private String InvoiceNumber;
    /**
     * Shown beside the fee in the miscellaneous fee list.
     */
    @SerializedName("InvoiceType")
    private String InvoiceType;
    @SerializedName("StudentId")
    private String StudentId;


    public String getAmountPaid() {
        return AmountPaid;
    }

    public void setAmountPaid(String amountPaid) {
        AmountPaid = amountPaid;
    }


    public String getCourseAttempt() {
        return CourseAttempt;
    }

    public void setCourseAttempt(String courseAttempt) {
        CourseAttempt = courseAttempt;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getFees() {
        return Fees;
    }

    public void setFees(String fees) {
        Fees = fees;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        InvoiceNumber = invoiceNumber;
    }

    public String getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        InvoiceType = invoiceType;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    /**
     * There is no no-argument constructor, so Gson creates instances without calling this one.
     * Fields missing from the JSON then stay null.
     */
    public Payment(String amountPaid, String courseAttempt, String courseId, String dueDate, String fees, String invoiceNumber, String invoiceType, String studentId) {
        AmountPaid = amountPaid;
        CourseAttempt = courseAttempt;
        CourseId = courseId;
        DueDate = dueDate;
        Fees = fees;
        InvoiceNumber = invoiceNumber;
        InvoiceType = invoiceType;
        StudentId = studentId;
    }
}
