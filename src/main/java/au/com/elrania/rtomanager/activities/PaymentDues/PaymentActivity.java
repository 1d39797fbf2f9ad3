/*
 * Shows one course's details and its payment dues, split into tuition fees and other fees.
 * onCreate reads the Course from the launching intent, fills the header and sets up both lists. If
 * a network is available, it asks a PaymentDuesPresenterImpl for the dues using the stored login
 * token; otherwise it shows the no-network layout. The presenter reports back through the
 * PaymentDuesView methods, which switch between the progress, content and error layouts, and both
 * retry buttons repeat the request. onDestroy stops any pending request.
 */
package au.com.elrania.rtomanager.activities.PaymentDues;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.DateUtility;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CourseEnroled.Course.Model.Course;
import au.com.elrania.rtomanager.activities.PaymentDues.Adapter.MiscellaneousFeeAdapter;
import au.com.elrania.rtomanager.activities.PaymentDues.Adapter.TuitionFeeAdapter;
import au.com.elrania.rtomanager.activities.PaymentDues.Model.Payment;
import au.com.elrania.rtomanager.activities.PaymentDues.Presenter.PaymentDuesPresenter;
import au.com.elrania.rtomanager.activities.PaymentDues.Presenter.PaymentDuesPresenterImpl;
import au.com.elrania.rtomanager.activities.PaymentDues.Request.PaymentDuesRequest;
import au.com.elrania.rtomanager.activities.PaymentDues.View.PaymentDuesView;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.ArrayList;
import java.util.List;

public class PaymentActivity extends BaseActivity implements PaymentDuesView, View.OnClickListener {
    TextView mCourseName, mCourseStatus, mCourseStartDate, mCourseFinishDate;
    NestedScrollView mScrollView;
    private RecyclerView tuitionRecyclerView;
    private TextView tuitionNoData;
    private RecyclerView miscellaneousRecyclerView;
    private LinearLayout mProgressLayout;
    private LinearLayout mServerNetworkIssueLayout;

    private TextView miscNoData;
    private NetworkUtility networkUtility;
    /**
     * Created only when a request is made, so it stays null if the screen opened offline and no
     * retry has run; onDestroy checks for that.
     */
    PaymentDuesPresenter paymentDuesPresenter;

    LinearLayout mNoNetworkLayout;

    Button mNoNetworkRetryButton;
    /**
     * Set in onCreate from the "course" intent extra and reused for every retry.
     */
    Course course;

    @Override
    protected int getLayout() {
        return R.layout.activity_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpToolbar();
        // The launching intent must carry a Course under "course"; without it the next lines throw
        // when they read its fields.
        course = (Course) getIntent().getSerializableExtra("course");

        mCourseName = findViewById(R.id.activity_payment_course_name);
        // The header reads id, space-colon-space, then name: id "C1" and name "Maths" give "C1 :
        // Maths".
        mCourseName.setText(course.getCourseId() + " : " + course.getCourseName());
        mCourseStatus = findViewById(R.id.activity_payment_course_status);
        mCourseStatus.setText(course.getStatus());
        DateUtility utility = new DateUtility();
        mCourseStartDate = findViewById(R.id.activity_payment_course_start_date);
        mCourseStartDate.setText(utility.format(course.getStartDate()));
        mCourseFinishDate = findViewById(R.id.activity_payment_course_finish_date);
        mCourseFinishDate.setText(utility.format(course.getFinishDate()));
        mScrollView = findViewById(R.id.activity_payment_parent_view);
        tuitionRecyclerView=findViewById(R.id.activity_payment_recyclerview_tuitionFee);
        tuitionNoData=findViewById(R.id.tuition_no_data);

        // Each RecyclerView gets its own LayoutManager, because one instance cannot be shared by
        // two lists.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        tuitionRecyclerView.setLayoutManager(mLayoutManager);
        tuitionRecyclerView.setItemAnimator(new DefaultItemAnimator());

        miscellaneousRecyclerView=findViewById(R.id.activity_payment_recyclerview_miscFee);
        miscNoData=findViewById(R.id.misc_no_data);

        LinearLayoutManager mLayoutManagerMisc = new LinearLayoutManager(getApplicationContext());
        miscellaneousRecyclerView.setLayoutManager(mLayoutManagerMisc);
        miscellaneousRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mServerNetworkIssueLayout = findViewById(R.id.activity_payment_network_issue_layout);
        Button btn = findViewById(R.id.common_network_issue_retry_button);
        btn.setOnClickListener(this);

        mProgressLayout = findViewById(R.id.activity_payment_loading_layout);

        mNoNetworkLayout = findViewById(R.id.activity_payment_no_network_layout);
        mNoNetworkRetryButton = findViewById(R.id.common_no_network_layout_retry_button);
        // Only this retry button is null-checked; when present, both it and the server-issue
        // button are handled by onClick.
        if (mNoNetworkRetryButton != null)
            mNoNetworkRetryButton.setOnClickListener(this);

        networkUtility = new NetworkUtility();
        if (networkUtility.hasNetwork(this)) {
            paymentDuesPresenter = new PaymentDuesPresenterImpl(this);
            // The Authorization value is the token type, a space, then the access token: "Bearer"
            // and "abc" give "Bearer abc". The course attempt number is sent as a string.
            paymentDuesPresenter.request(new PaymentDuesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(),
                    course.getCourseId(), String .valueOf(course.getCourseAttempt())));
            Log.d("cid",course.getCourseId());
            Log.d("cattempt", String .valueOf(course.getCourseAttempt()));
        } else {
            // Offline start: no request is made, so only the no-network layout and its retry
            // button are shown.
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The title goes into the toolbar's own TextView, and the action bar's built-in title is
     * turned off so it does not show twice; the home button is enabled as an up arrow.
     */
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_payment_toolbar);

        if (toolbar != null) {
            TextView mainTitle = toolbar.findViewById(R.id.main_toolbar_title);
            mainTitle.setText(getResources().getString(R.string.activity_payment_toolbar_title_text));
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes this activity; the item is still passed on to the superclass
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // The progress layout and the scroll view are shown one at a time, and a new request
        // hides the error layouts of an earlier one.
        mProgressLayout.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mNoNetworkLayout.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        // Shows the content area again; serverNetworkIssues hides it if it is called afterwards.
        mProgressLayout.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // The message argument is not shown; the layout with its retry button is the only
        // feedback.
        mScrollView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // Only a toast is shown, and the layouts are left as they were.
        Toast.makeText(this, messageAndStatus.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Splits the dues by invoice type, compared ignoring case: "tuitionfee" goes to the tuition
     * list and any other type goes to the miscellaneous list. For example, types "TuitionFee",
     * "tuitionfee" and "Books" give two tuition rows and one other. A null list leaves both lists
     * empty. Each section with rows gets a fresh adapter, and an empty section shows its no-data
     * label and hides its list. Any exception, such as a payment with no invoice type, is caught
     * and printed, leaving the sections as they were at that point.
     */
    @Override
    public void onPaymentDuesSuccess(List<Payment> paymentList) {
        try {
            mScrollView.setVisibility(View.VISIBLE);
            List<Payment> listTuitionFee=new ArrayList<>();
            List<Payment> listMisc=new ArrayList<>();
            if(paymentList!=null){
                for (Payment payment:paymentList){
                    if(payment.getInvoiceType().equalsIgnoreCase("tuitionfee")){
                        listTuitionFee.add(payment);
                        Log.e("PAYMENT fees",payment.getFees());
                    }else{
                        if(!payment.getInvoiceType().equalsIgnoreCase("tuitionfee")){
                            listMisc.add(payment);
                        }
                    }
                }
            }
            Log.e("PAYMENT list size",String .valueOf(listTuitionFee.size()));
            if(listTuitionFee.size()>0){
                tuitionNoData.setVisibility(View.GONE);
                TuitionFeeAdapter adapter=new TuitionFeeAdapter(this,listTuitionFee);
                tuitionRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                tuitionNoData.setVisibility(View.VISIBLE);
                tuitionRecyclerView.setVisibility(View.GONE);
            }
            if(listMisc.size()>0){
                miscNoData.setVisibility(View.GONE);
                MiscellaneousFeeAdapter adapter=new MiscellaneousFeeAdapter(this,listMisc);
                miscellaneousRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                miscNoData.setVisibility(View.VISIBLE);
                miscellaneousRecyclerView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Both retry buttons do the same thing. With a network, a new presenter sends the same
        // request as onCreate; without one, a toast appears and the layouts stay as they are.
        switch (view.getId()) {
            case R.id.common_no_network_layout_retry_button:
            case R.id.common_network_issue_retry_button:
                if (networkUtility.hasNetwork(this)) {
                    paymentDuesPresenter = new PaymentDuesPresenterImpl(this);
                    paymentDuesPresenter.request(new PaymentDuesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token(),
                            course.getCourseId(), String .valueOf(course.getCourseAttempt())));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Asks the presenter to stop its request before the views go away, then drops the
        // reference.
        if (paymentDuesPresenter != null) {
            paymentDuesPresenter.stopRequest();
            paymentDuesPresenter = null;
        }
        super.onDestroy();
    }

}
