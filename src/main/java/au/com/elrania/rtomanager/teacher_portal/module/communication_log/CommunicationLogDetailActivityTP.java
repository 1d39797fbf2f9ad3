/*
 * Shows one communication log entry, passed in the launching intent as a serializable extra under
 * "comm_log_detail_data". onCreate binds the views through initView first, then fills the common
 * fields. It then picks a layout: an entry with no comments model goes in the SMS layout with its
 * plain comments, and otherwise the email layout shows recipient, subject and body. If the extra
 * is absent, the views stay unfilled.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication_log;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.teacher_portal.module.communication_log.model.CommunicationLog;
import au.com.elrania.rtomanager.teacher_portal.util.DateTimeFormatUtil;

import java.text.ParseException;

public class CommunicationLogDetailActivityTP extends BaseActivity {
    private TextView tvStudentName,tvRecipient,tvDateTime,tvTo,tvSubject,tvContentEmail,tvContentSMS;
    private ConstraintLayout layout_email, layout_sms;

    private CommunicationLog data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the data is read so the TextView fields are non-null when set;
        // it relies on the layout from getLayout being in place after super.onCreate.
        initView();
        data = (CommunicationLog) getIntent().getSerializableExtra("comm_log_detail_data");

        if (data!=null){
            tvStudentName.setText(data.getStudentName());
            tvRecipient.setText(data.getRecipient());
            // If the date cannot be parsed, the date view stays empty and the trace is printed,
            // but the other fields are still filled.
            try {
                tvDateTime.setText(DateTimeFormatUtil.convertDateTimeFormat(data.getCommentDateTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only one of the two content layouts is made visible, chosen by whether the comments
            // model exists.
            if (data.getCommentsModel()==null){
                layout_sms.setVisibility(View.VISIBLE);
                tvContentSMS.setText(data.getComments());
            }else {
                layout_email.setVisibility(View.VISIBLE);
                tvTo.setText(data.getCommentsModel().getSendTo());
                tvSubject.setText(data.getCommentsModel().getSubject());
                tvContentEmail.setText(data.getCommentsModel().getBody());
            }


        }

    }

    private void initView() {
        initToolBar();

        layout_email =findViewById(R.id.activity_comm_log_detail_tp_layout_email);
        layout_sms = findViewById(R.id.activity_comm_log_detail_tp_layout_sms);

        tvStudentName=findViewById(R.id.activity_comm_log_detail_tp_tv_student_name);
        tvRecipient=findViewById(R.id.activity_comm_log_detail_tp_tv_recipient);
        tvDateTime=findViewById(R.id.activity_comm_log_detail_tp_tv_date_time);
        tvTo=findViewById(R.id.activity_comm_log_detail_tp_tv_to);
        tvSubject=findViewById(R.id.activity_comm_log_detail_tp_tv_subject);
        tvContentEmail=findViewById(R.id.activity_comm_log_detail_tp_tv_email_content);
        tvContentSMS=findViewById(R.id.activity_comm_log_detail_tp_tv_sms_content);
    }

    private void initToolBar(){
        Toolbar toolbar = findViewById(R.id.my_toolbar_tp);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Details");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24px);
        // The toolbar arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Layout id supplied to BaseActivity.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_communication_log_detail_tp;
    }
}
