/*
 * Lets a teacher pick a class and week through four dependent spinners, then opens the student
 * list for that pair. On creation it fetches semesters; choosing a semester fetches its terms, and
 * choosing a term fetches classes for the stored semester and term, each reply refilling the next
 * spinner through a LiveData observer. Position 0 of every spinner is a placeholder, so the
 * selection callback only records values above 0. The show-students button forwards the stored
 * class id and week, and an expired-token error opens sign-in.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.teacher_portal.helper.ConstantTP;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes.ClassResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.classes.ClassViewModel;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters.SemesterResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.semesters.SemesterViewModel;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms.TermResponse;
import au.com.elrania.rtomanager.teacher_portal.module.communication.search_student.terms.TermViewModel;
import au.com.elrania.rtomanager.teacher_portal.module.communication.student_list.StudentListActivityTP;
import au.com.elrania.rtomanager.teacher_portal.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class CommunicationFragmentTP extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = CommunicationFragmentTP.class.getSimpleName();
    /**
     * These views are assigned in initView and must not be used before it runs.
     */
    private Spinner spSemester, spTerm, spClass, spWeek;
    private Button btnShowStudents;
    /**
     * These lists only hold the initial placeholder entries set up in initSpinner; the API
     * callbacks build fresh lists rather than adding to these.
     */
    private List<String> listSemester = new ArrayList<>();
    private List<String> listTerm = new ArrayList<>();
    private List<String> listClass = new ArrayList<>();
    private List<String> listWeek = new ArrayList<>();
    private ProgressBar progressBar;
    private ArrayAdapter arrayAdapter;

    private SemesterViewModel semesterViewModel;
    private TermViewModel termViewModel;
    private ClassViewModel classViewModel;
    
    /**
     * Selection state written by onItemSelected. currentClassId and currentWeek stay null while
     * their spinner shows the placeholder, and onClick checks them before navigating.
     */
    private String currentSemester;
    private String currentTerm;
    private String currentClassId;
    private String currentWeek;

    /**
     * Used as the extra key when the class id and week list is put on the intent for the student
     * list screen.
     */
    public static final String CLASSID_WEEK = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // View models come from this fragment's provider, so each is scoped to the fragment and
        // kept across configuration changes.
        semesterViewModel = ViewModelProviders.of(this).get(SemesterViewModel.class);
        termViewModel = ViewModelProviders.of(this).get(TermViewModel.class);
        classViewModel = ViewModelProviders.of(this).get(ClassViewModel.class);

        View view = inflater.inflate(R.layout.fragment_communication_tp, container, false);
        // initView must come first: initSpinner and the semester callback use the spinner and
        // progress bar fields it assigns.
        initView(view);
        initSpinner();
        apiCallSemester();

        return view;
    }

    /**
     * Loads the semester spinner. Without a network, only a toast is shown and no request is made.
     * On success, the list is the placeholder string followed by each semester name in reply
     * order, so a reply with two semesters gives three items. A null data list shows the no-data
     * toast and leaves the spinner unchanged.
     */
    private void apiCallSemester() {
        if (NetworkUtil.hasNetwork(getContext())) {
            // The observer is tied to this fragment's lifecycle, so it only receives updates while
            // the fragment is started and is dropped when the fragment is destroyed.
            semesterViewModel.getSemester().observe(this, resource -> {
                        switch (resource.status){
                            case SUCCESS:
                                SemesterResponse semesterResponse = resource.data;
                                // The progress bar is hidden on both success and error so it does
                                // not stay visible once the request has finished.
                                progressBar.setVisibility(View.GONE);
                                if(semesterResponse.getData()!=null){
                                    List<String> list = new ArrayList<>();
                                    // This placeholder comes from a string resource rather than
                                    // the literal used in initSpinner, and the whole adapter is
                                    // replaced by fillSpinner.
                                    list.add(getResources().getString(R.string.fragment_communication_tp_search_student_current_semester));
                                    for(int i = 0; i<semesterResponse.getData().size(); i++)
                                        list.add(semesterResponse.getData().get(i).getSemester());
                                    if(list.size()>0)
                                        fillSpinner(spSemester, list);
                                }else{
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_data_message), Toast.LENGTH_LONG).show();
                                }

                                break;
                            case ERROR:
                                progressBar.setVisibility(View.GONE);
                                // An error whose message equals the token-expired constant is
                                // treated as a lost session: the sign-in screen is opened and a
                                // token message is shown instead of the raw error text.
                                if(resource.message.equals(ConstantTP.TOKEN_EXPIRE_MESSAGE)){
                                    startActivity(new Intent(getActivity(), SignInActivity.class));
                                    Toast.makeText(getContext(), getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(getContext(), resource.message, Toast.LENGTH_LONG).show();
                                    progressBar.setVisibility(View.GONE);
                                }
                                break;
                        }

                    }
            );
        } else {
            Toast.makeText(getContext(), "No Network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same flow as apiCallSemester, but for the terms of the given semester, filling spTerm; this
     * method does not touch the progress bar.
     */
    private void apiCallTerm(String semester) {
        if (NetworkUtil.hasNetwork(getContext())) {
            termViewModel.getTerms(semester).observe(this, resource -> {
                        switch (resource.status){
                            case SUCCESS:
                                TermResponse termResponse = resource.data;
                                if(termResponse.getData()!=null){
                                    List<String> list = new ArrayList<>();
                                    list.add(getResources().getString(R.string.fragment_communication_tp_search_student_current_term));
                                    for(int i = 0; i<termResponse.getData().size(); i++)
                                        list.add(termResponse.getData().get(i).getTerm());
                                    if(list.size()>0)
                                        fillSpinner(spTerm, list);
                                }else{
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_data_message), Toast.LENGTH_LONG).show();
                                }

                                break;
                            case ERROR:
                                if(resource.message.equals(ConstantTP.TOKEN_EXPIRE_MESSAGE)){
                                    startActivity(new Intent(getActivity(), SignInActivity.class));
                                    Toast.makeText(getContext(), getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(getContext(), resource.message, Toast.LENGTH_LONG).show();
                                }
                                break;
                        }

                    }
            );
        } else {
            Toast.makeText(getContext(), "No Network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches classes for the semester and term stored from the earlier spinners. The items after
     * the placeholder are class ids, which become currentClassId when picked.
     */
    private void apiCallClass(String semester, String term) {
        if (NetworkUtil.hasNetwork(getContext())) {
            classViewModel.getClasses(semester, term).observe(this, resource -> {
                        switch (resource.status){
                            case SUCCESS:
                                ClassResponse classResponse = resource.data;
                                if(classResponse.getData()!=null){
                                    List<String> list = new ArrayList<>();
                                    list.add(getResources().getString(R.string.fragment_communication_tp_search_student_class));
                                    for(int i = 0; i<classResponse.getData().size(); i++)
                                        list.add(classResponse.getData().get(i).getClassId());
                                    if(list.size()>0)
                                        fillSpinner(spClass, list);
                                }else{
                                    Toast.makeText(getContext(), getResources().getString(R.string.no_data_message), Toast.LENGTH_LONG).show();
                                }

                                break;
                            case ERROR:
                                if(resource.message.equals(ConstantTP.TOKEN_EXPIRE_MESSAGE)){
                                    startActivity(new Intent(getActivity(), SignInActivity.class));
                                    Toast.makeText(getContext(), getResources().getString(R.string.token_message), Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(getContext(), resource.message, Toast.LENGTH_LONG).show();
                                }
                                break;
                        }

                    }
            );
        } else {
            Toast.makeText(getContext(), "No Network", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Seeds each spinner with a single placeholder, and the week spinner with its placeholder
     * followed by weeks 0 to 12, so position 1 holds "0" and position 13 holds "12".
     */
    private void initSpinner() {
        listSemester.add("Current Semester");
        listTerm.add("Current Term");
        listClass.add("Class");
        listWeek.add("Week");
        listWeek.add("0");
        listWeek.add("1");
        listWeek.add("2");
        listWeek.add("3");
        listWeek.add("4");
        listWeek.add("5");
        listWeek.add("6");
        listWeek.add("7");
        listWeek.add("8");
        listWeek.add("9");
        listWeek.add("10");
        listWeek.add("11");
        listWeek.add("12");
        spWeek.setSelection(5);
        fillSpinner(spSemester, listSemester);
        fillSpinner(spTerm, listTerm);
        fillSpinner(spClass, listClass);
        fillSpinner(spWeek, listWeek);

        // Every spinner starts on position 0 so that its placeholder shows and no real value is
        // stored yet.
        spSemester.setSelection(0);
        spTerm.setSelection(0);
        spClass.setSelection(0);
        spWeek.setSelection(0);
    }

    /**
     * Builds a new adapter on each call, replacing whatever the spinner showed. spinner_item_tp
     * draws the closed spinner and the platform layout draws the drop-down rows.
     */
    private void fillSpinner(Spinner spinner, List<String> list) {
        ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_tp, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
    }

    private void initView(View view) {
        spSemester = view.findViewById(R.id.fragment_communication_tp_spinner_semester);
        spTerm = view.findViewById(R.id.fragment_communication_tp_spinner_term);
        spClass = view.findViewById(R.id.fragment_communication_tp_spinner_class);
        spWeek = view.findViewById(R.id.fragment_communication_tp_spinner_week);
        btnShowStudents = view.findViewById(R.id.fragment_communication_tp_btn_show_students);
        progressBar = view.findViewById(R.id.fragment_communication_tp_progress_bar);

        // One listener serves all four spinners; onItemSelected tells them apart by view id.
        spSemester.setOnItemSelectedListener(this);
        spTerm.setOnItemSelectedListener(this);
        spClass.setOnItemSelectedListener(this);
        spWeek.setOnItemSelectedListener(this);

        btnShowStudents.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the show-students button is handled. Both class and week must be real selections.
        // The extra holds them in order, class id then week; for example, a class picked with week
        // position 3 sends [classId, "2"].
        switch (view.getId()) {
            case R.id.fragment_communication_tp_btn_show_students:
                if(currentClassId != null && currentWeek != null){
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(currentClassId);
                    list.add(currentWeek);
                    Intent intent = new Intent(getActivity(), StudentListActivityTP.class);
                    intent.putStringArrayListExtra(CLASSID_WEEK, list);
                    startActivity(intent);
                    // Passing 0 for both animations opens the student list without a transition.
                    getActivity().overridePendingTransition(0, 0);
                }else{
                    Toast.makeText(getContext(), "Please, select all the required fields!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Fires for every spinner change, including programmatic setSelection calls. Here i is the
        // position, and in every list built here position 0 is the placeholder.
        switch (adapterView.getId()){
            case R.id.fragment_communication_tp_spinner_semester:
                Log.d(TAG, "spinner_semester");
                Log.d(TAG, String.valueOf(i));
                // A real semester fetches its terms. Any selection, including the placeholder,
                // clears the class and shows the class placeholder, because class ids belong to a
                // particular semester and term.
                if(i>0){
                    currentSemester = spSemester.getSelectedItem().toString();
                    apiCallTerm(currentSemester);
                }
                currentClassId = null;
                spClass.setSelection(0);
                break;
            case R.id.fragment_communication_tp_spinner_term:
                Log.d(TAG, "spinner_term");
                Log.d(TAG, String.valueOf(i));
                if(i>0){
                    currentTerm = spTerm.getSelectedItem().toString();
                    // Uses currentSemester as stored by the last real semester selection, so the
                    // classes match the chosen semester and term.
                    apiCallClass(currentSemester, currentTerm);
                }
                // A term change invalidates the chosen class, even when it resets to the
                // placeholder, and the class spinner goes back to its placeholder.
                currentClassId = null;
                spClass.setSelection(0);
                break;
            case R.id.fragment_communication_tp_spinner_class:
                Log.d(TAG, "spinner_class");
                Log.d(TAG, String.valueOf(i));
                // Returning to the placeholder clears the class, so onClick refuses to continue
                // until a class is picked again.
                if(i==0)
                    currentClassId = null;
                if(i>0)
                    currentClassId = spClass.getSelectedItem().toString();
                break;
            case R.id.fragment_communication_tp_spinner_week:
                Log.d(TAG, "spinner_week");
                Log.d(TAG, String.valueOf(i));
                // Week values are the strings "0" to "12"; choosing position 1 stores "0", which
                // still counts as a selected week because only null blocks onClick.
                if(i==0)
                    currentWeek = null;
                if(i>0)
                    currentWeek = spWeek.getSelectedItem().toString();
                break;
        }
    }

    /**
     * When a spinner loses its selection, the stored state is left as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
