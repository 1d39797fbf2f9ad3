/*
 * Shows the students of one class and week, fetched through StudentListViewModel, and lets the
 * teacher pick some of them to email or text. onCreate reads the class id and week from the
 * launching intent and starts the request. A successful result is copied into studentLists and
 * handed to a new StudentListAdapter. The adapter reports every selection change through
 * OnItemCheckListener, which keeps the three parallel selection lists here in step. The select-all
 * and sort popups rebuild the adapter from studentLists, and the Email and SMS buttons pass the
 * current selection lists on to the next screen.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication.student_list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.base.BaseActivity;
import au.com.elrania.rtomanager.teacher_portal.module.communication.CommunicationFragmentTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication.email.EmailActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication.sms.SMSActivityTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.model.StudentList;
import au.com.elrania.rtomanager.teacher_portal.network.Resource;
import au.com.elrania.rtomanager.teacher_portal.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StudentListActivityTP extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StudentListActivityTP.class.getSimpleName();
    PopupMenu popupSelectAll;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private StudentListAdapter mAdapter;
    private ArrayList listClassIdWeek;
    private String week;
    private TextView tvEmail;
    private TextView tvSMS;
    private FrameLayout frameLayoutEmailSMS;
    private ProgressBar progressBar;
    private StudentListViewModel studentListViewModel;
    public static final String EMAILS_TO = "emails_to";
    public static final String SMS_TO = "sms_to";
    public static final String STUDENT_IDS = "student_ids";

    private List<StudentList> studentLists;
    /**
     * Selected emails, mobiles and student ids are kept as three parallel lists. The adapter
     * callbacks add and remove entries in all three together, and onClick sends them as intent
     * extras.
     */
    private ArrayList<String> currentSelectedEmails = new ArrayList<>();
    private ArrayList<String> currentSelectedMobiles = new ArrayList<>();
    private ArrayList<String> currentSelectedStudentIds = new ArrayList<>();
    /**
     * Its parity picks what the select-all action does: even means the next tap selects every row,
     * odd means it clears them. Each handled tap adds one.
     */
    private int selectAllClickCount = 0;
    /**
     * Position of the checked sort key in the sort popup: 0 for student id, 1 for first name. It
     * also picks which popup item is checked when the popup is rebuilt.
     */
    private int indexSortType = 0;
    /**
     * Position of the checked sort direction in the sort popup: 2 for ascending, 3 for descending,
     * so the list starts as ascending.
     */
    private int indexSortOrder = 2;
    private boolean isSelectALL = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // ViewModelProviders scopes the view model to this activity. It must exist before
        // apiCallStudentList runs, because that method asks it for the live data.
        studentListViewModel = ViewModelProviders.of(this).get(StudentListViewModel.class);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // The list is read by position: element 0 is the class id and element 1 is the week,
            // and both go straight into the request.
            listClassIdWeek = extras.getStringArrayList(CommunicationFragmentTP.CLASSID_WEEK);
            String classId = listClassIdWeek.get(0).toString();
            String week = listClassIdWeek.get(1).toString();
            // Each onCreate starts a new request. With no extras nothing is loaded, studentLists
            // stays null and the menu actions return false.
            apiCallStudentList(classId, week);
        }

    }

    private void initViews() {

        initToolBar();
        recyclerView = findViewById(R.id.recyclerView_tp_student_list);
        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        frameLayoutEmailSMS = findViewById(R.id.frameLayout_student_list_tp_email_sms);
        tvEmail = findViewById(R.id.activity_student_list_tp_tv_email);
        tvSMS = findViewById(R.id.activity_student_list_tp_tv_sms);
        progressBar = findViewById(R.id.activity_student_list_tp_progress_bar);
        tvEmail.setOnClickListener(this);
        tvSMS.setOnClickListener(this);

    }

    private void apiCallStudentList(String classId, String week) {

        // Without a connection only a toast is shown and no observer is registered, so the list
        // stays empty.
        if (NetworkUtil.hasNetwork(this)) {

            // The observer is bound to this activity's lifecycle, so a result that arrives after
            // the activity is destroyed is not delivered.
            studentListViewModel.getStudentListLiveData(classId, week)
                    .observe(this, new Observer<Resource<StudentListResponse>>() {
                        @Override
                        public void onChanged(Resource<StudentListResponse> resource) {
                            switch (resource.status) {
                                case SUCCESS:
                                    if (resource.data.getData() != null) {
                                        progressBar.setVisibility(View.GONE);
                                        // The response data is copied into a new list so that the
                                        // sort actions can reorder studentLists in place without
                                        // touching the response object.
                                        studentLists = new ArrayList<>();
                                        studentLists.addAll(resource.data.getData());
                                        // Passing false starts with nothing checked; the adapter's
                                        // constructor then calls onCheckedNone, which empties the
                                        // three selection lists.
                                        fillStudentList(studentLists, false);
                                    } else {
                                        Toast.makeText(StudentListActivityTP.this, getResources().getString(R.string.no_data_message), Toast.LENGTH_LONG).show();
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    break;
                                case ERROR:
                                    progressBar.setVisibility(View.GONE);
                                    // StudentListRepo sets "TokenExpired" for an HTTP 401, and
                                    // that message sends the user to sign in. Any other error
                                    // message is shown as it is.
                                    if (resource.message.equals("TokenExpired")) {
                                        Intent intent = new Intent(StudentListActivityTP.this, SignInActivity.class);
                                        startActivity(intent);
                                        Toast.makeText(StudentListActivityTP.this, getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(StudentListActivityTP.this, resource.message, Toast.LENGTH_LONG).show();
                                    }
                                    break;
                            }
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "No Network!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every call creates a new adapter instead of updating the old one. The adapter's constructor
     * at once reports either all rows (checkAll true) or none, so after each call the selection
     * lists here match the new checkbox state.
     */
    private void fillStudentList(List<StudentList> studentLists, Boolean checkAll) {

        mAdapter = new StudentListAdapter(studentLists, checkAll, frameLayoutEmailSMS,
                new StudentListAdapter.OnItemCheckListener() {
                    @Override
                    public void onItemCheck(String email, String mobile, String studentId) {

                        // The three lists grow together, so index i in each one belongs to the
                        // same student.
                        currentSelectedEmails.add(email);
                        currentSelectedMobiles.add(mobile);
                        currentSelectedStudentIds.add(studentId);
                        Log.d("EMAIL", email);
                        Log.d("EMAIL", currentSelectedEmails.get(0));

                    }

                    @Override
                    public void onItemUncheck(String email, String mobile, String studentId) {

                        // remove(Object) drops only the first equal entry. If two students share
                        // an email or mobile, unchecking one of them leaves the other's copy in
                        // the list.
                        currentSelectedEmails.remove(email);
                        currentSelectedMobiles.remove(mobile);
                        currentSelectedStudentIds.remove(studentId);
                    }

                    @Override
                    public void onCheckedAll(ArrayList<String> listEmails, ArrayList<String> listMobiles,
                                             ArrayList<String> listStudentIds) {

                        // The lists built by the adapter replace the current ones, and later
                        // checks and unchecks change these new lists.
                        currentSelectedEmails = listEmails;
                        currentSelectedMobiles = listMobiles;
                        currentSelectedStudentIds = listStudentIds;
                    }

                    @Override
                    public void onCheckedNone() {

                        currentSelectedEmails.clear();
                        currentSelectedMobiles.clear();
                        currentSelectedStudentIds.clear();
                    }
                });

        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    private void initToolBar() {

        Toolbar toolbar = findViewById(R.id.my_toolbar_tp);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Student List");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24px);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_student_list_tp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Until the first successful load there is nothing to select or sort, so every menu item
        // is reported as not handled.
        if (studentLists == null) {
            return false;
        }
        switch (item.getItemId()) {

            case R.id.action_select_all:
                //creating a popup menu

                View menuItemView = findViewById(R.id.action_select_all);

                // The popup is built again on each tap so that its title can follow
                // selectAllClickCount. For example, after one select-all the count is 1, so the
                // next popup reads "Clear All".
                popupSelectAll = new PopupMenu(this, menuItemView);

                //inflating menu from xml resource
                popupSelectAll.getMenuInflater().inflate(R.menu.menu_student_list_sort_select_all_tp, popupSelectAll.getMenu());

                if (selectAllClickCount % 2 == 0) {
                    popupSelectAll.getMenu().findItem(R.id.popup_select_all).setTitle("Select All");
                } else {
                    popupSelectAll.getMenu().findItem(R.id.popup_select_all).setTitle("Clear All");
                }
                //adding click listener
                popupSelectAll.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // The parity is read again at click time. Rebuilding the adapter with true
                        // reports all rows through onCheckedAll; rebuilding it with false empties
                        // the selection.
                        if (selectAllClickCount % 2 == 0) {
                            fillStudentList(studentLists, true);
                            showLayoutEmailSMS();
                        } else {
                            fillStudentList(studentLists, false);
                            hideLayoutEmailSMS();
                        }
                        selectAllClickCount++;

                        return true;
                    }
                });
                popupSelectAll.show();

                break;

            case R.id.action_sort:
                //creating a popup menu

                View menuItemViewSort = findViewById(R.id.action_sort);
                PopupMenu popupSort = new PopupMenu(this, menuItemViewSort);

                //inflating menu from xml resource
                popupSort.getMenuInflater().inflate(R.menu.menu_student_list_sort_tp, popupSort.getMenu());

                // Items 0 and 1 are the sort keys and items 2 and 3 are the directions, so the
                // saved indices restore one checked key and one checked direction.
                popupSort.getMenu().getItem(indexSortType).setChecked(true);
                popupSort.getMenu().getItem(indexSortOrder).setChecked(true);
                //adding click listener
                popupSort.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.isChecked())
                            menuItem.setChecked(false);
                        else
                            menuItem.setChecked(true);

                        int currentIndex;
                        // The tapped item is matched by its title text, so these strings must
                        // match the titles in the sort menu resource. Any other title gives -1 and
                        // changes no index.
                        switch (menuItem.getTitle().toString()) {
                            case "Student ID":
                                currentIndex = 0;
                                break;
                            case "Student Name":
                                currentIndex = 1;
                                break;
                            case "Ascending":
                                currentIndex = 2;
                                break;
                            case "Descending":
                                currentIndex = 3;
                                break;
                            default:
                                currentIndex = -1;
                                break;
                        }
                        // Choosing one key or one direction unchecks its partner, so each pair
                        // acts like a radio group. For example, tapping "Descending" sets
                        // indexSortOrder to 3 and unchecks item 2.
                        switch (currentIndex) {
                            case 0:
                                indexSortType = 0;
                                popupSort.getMenu().getItem(1).setChecked(false);
                                break;
                            case 1:
                                indexSortType = 1;
                                popupSort.getMenu().getItem(0).setChecked(false);
                                break;
                            case 2:
                                indexSortOrder = 2;
                                popupSort.getMenu().getItem(3).setChecked(false);
                                break;
                            case 3:
                                indexSortOrder = 3;
                                popupSort.getMenu().getItem(2).setChecked(false);
                                break;
                        }

                        // Sorting reorders studentLists in place and then rebuilds the adapter,
                        // which clears the current selection, so select-all selects next.
                        selectAllClickCount = 0;
                        // Student ids are compared as strings, so the order is lexicographic and
                        // "10" sorts before "9". Names are compared on first name only, ignoring
                        // case. Descending reverses the same comparator. Collections.sort is
                        // stable, so rows with equal keys keep their earlier relative order.
                        if (indexSortType == 0) {
                            if (indexSortOrder == 2) {

                                Comparator<StudentList> comparator = (student1, student2) -> student1.getStudentId().compareTo(student2.getStudentId());
                                Collections.sort(studentLists, comparator);
                                fillStudentList(studentLists, false);

                            } else {

                                Comparator<StudentList> comparator = (student1, student2) -> student1.getStudentId().compareTo(student2.getStudentId());
                                Collections.sort(studentLists, Collections.reverseOrder(comparator));
                                fillStudentList(studentLists, false);
                            }

                        } else {
                            if (indexSortOrder == 2) {

                                Comparator<StudentList> comparator = (student1, student2) -> student1.getFirstName().compareToIgnoreCase(student2.getFirstName());
                                Collections.sort(studentLists, comparator);
                                fillStudentList(studentLists, false);

                            } else {

                                Comparator<StudentList> comparator = (student1, student2) -> student1.getFirstName().compareToIgnoreCase(student2.getFirstName());
                                Collections.sort(studentLists, Collections.reverseOrder(comparator));
                                fillStudentList(studentLists, false);

                            }

                        }
                        return true;
                    }
                });
                popupSort.show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The panel is made visible when the animation starts, so it can be seen sliding back to its
     * resting position and fading in over 500 ms.
     */
    private void showLayoutEmailSMS() {

        frameLayoutEmailSMS.animate().translationY(0).alpha(1.0f)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        frameLayoutEmailSMS.setVisibility(View.VISIBLE);
                    }

                });

    }

    /**
     * Slides the panel down by its own height while fading it out. It is set to GONE only when the
     * animation ends, so the fade can be seen.
     */
    private void hideLayoutEmailSMS() {

        frameLayoutEmailSMS.animate().translationY(frameLayoutEmailSMS.getHeight()).alpha(0.0f)
                .setDuration(500L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        frameLayoutEmailSMS.setVisibility(View.GONE);
                    }
                });

    }


    @Override
    public void onClick(View view) {

        // Both buttons pass the selection lists as they stand, together with the matching student
        // ids, and no transition animation is played.
        switch (view.getId()) {

            case R.id.activity_student_list_tp_tv_email:
                Intent intentEmail = new Intent(getApplicationContext(), EmailActivityTP.class);
                intentEmail.putStringArrayListExtra(EMAILS_TO, currentSelectedEmails);
                intentEmail.putStringArrayListExtra(STUDENT_IDS, currentSelectedStudentIds);
                startActivity(intentEmail);
                overridePendingTransition(0, 0);
                break;

            case R.id.activity_student_list_tp_tv_sms:
                Intent intentSMS = new Intent(getApplicationContext(), SMSActivityTP.class);
                intentSMS.putStringArrayListExtra(SMS_TO, currentSelectedMobiles);
                intentSMS.putStringArrayListExtra(STUDENT_IDS, currentSelectedStudentIds);
                startActivity(intentSMS);
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_student_list_tp;
    }
}
