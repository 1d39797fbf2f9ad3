/*
 * Lists the teacher's communication log entries and lets the user sort or filter them from a
 * popup. When the view is created, and a network is available, it asks CommunicationLogViewModel
 * for the log and observes the returned LiveData. On success it sorts the entries newest first and
 * hands them to a new CommunicationLogAdapter. The full sorted list is kept in
 * communicationLogList: filters build new lists from it, while the date sorts reorder it in place.
 * A tapped row opens CommunicationLogDetailActivityTP with the entry attached, and a 401 from the
 * server sends the user to SignInActivity.
 */
package au.com.elrania.rtomanager.teacher_portal.module.communication_log;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.SignIn.SignInActivity;
import au.com.elrania.rtomanager.teacher_portal.module.communication_log.model.CommunicationLog;
import au.com.elrania.rtomanager.teacher_portal.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommunicationLogFragmentTP extends Fragment{
    /**
     * Extra key; it must match the key that CommunicationLogDetailActivityTP reads.
     */
    private static final String COMM_LOG_DETAIL = "comm_log_detail_data";
    private CommunicationLogViewModel communicationLogViewModel;

    /**
     * Full list from the last successful response, kept sorted. It is null until then, and while
     * null the sort menu does nothing.
     */
    private List<CommunicationLog>communicationLogList;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private ProgressBar progressBar;

    private CommunicationLogAdapter mAdapter;

    /**
     * Index of the popup item shown as checked. It starts at 2, the "Date Descending" entry,
     * matching the initial newest-first order; the cases below set 1 for ascending, 3 for email
     * and 4 for SMS.
     */
    private int checkItemIndex=2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // apiCall runs on every onCreateView, so each view creation issues a new request through
        // this fragment-scoped ViewModel.
        communicationLogViewModel = ViewModelProviders.of(this).get(CommunicationLogViewModel.class);
        View view = inflater.inflate(R.layout.fragment_communication_log_tp, container, false);
        initView(view);
        apiCall();
        setHasOptionsMenu(true);
        return view;
    }

    private void apiCall(){
        // Without a network no request is made, and the progress bar is left as laid out.
        if (NetworkUtil.hasNetwork(getContext())){
            // Each getCommunicationLog call returns a fresh LiveData backed by its own request;
            // the observer is bound to this fragment's lifecycle.
            communicationLogViewModel.getCommunicationLog().observe(this, result -> {
                switch (result.status){
                    case SUCCESS:
                        progressBar.setVisibility(View.GONE);
                        // A null payload counts as no data: only a toast is shown and the list
                        // stays null.
                        if(result.data.getData()!= null){
                            // Copying into an ArrayList gives a mutable list that the sorts can
                            // reorder.
                            communicationLogList = new ArrayList<>(result.data.getData());
                            // newest entries first
                            Comparator<CommunicationLog>dateTimeComparator = Comparator.comparing((CommunicationLog log)->log.getCommentDateTime());
                            // The reversed comparator orders entries by the natural ordering of
                            // getCommentDateTime, largest first.
                            Collections.sort(communicationLogList,Collections.reverseOrder(dateTimeComparator));
                            fillCommunicationLogList(communicationLogList);

                        }else {
                            Toast.makeText(getContext(),getResources().getString(R.string.no_data_message),Toast.LENGTH_LONG).show();
                        }
                        break;

                    case ERROR:
                        progressBar.setVisibility(View.GONE);
                        // "TokenExpired" is the message CommunicationLogRepo sets for HTTP 401, so
                        // an expired token opens sign-in instead of showing that text.
                        if(result.message.equals("TokenExpired")){
                            Intent intent=new Intent(getActivity(), SignInActivity.class);
                            startActivity(intent);
                            Toast.makeText(getContext(),getResources().getString(R.string.token_message),Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(getContext(),result.message,Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                        }
                        break;

                }
            });
        }else {
            Toast.makeText(getContext(),"No Network",Toast.LENGTH_LONG).show();
        }

    }

    private void initView(View view){
        recyclerView=view.findViewById(R.id.fragment_communication_log_recycler_view);
        layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressBar=view.findViewById(R.id.fragment_communication_log_progress_bar);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_communication_log_tp, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case R.id.comm_log_action_sort:
                // Before the first successful load there is nothing to sort or filter, so the item
                // is left unhandled.
                if (communicationLogList==null){
                    return false;
                }
                // The popup is anchored to the toolbar's sort action view.
                View menuItemView = getActivity().findViewById(R.id.comm_log_action_sort);
                PopupMenu popupMenu = new PopupMenu(getActivity(), menuItemView);
                popupMenu.getMenuInflater().inflate(R.menu.menu_commuication_log_sort, popupMenu.getMenu());
                // The popup is rebuilt on every tap, so the current choice is restored from
                // checkItemIndex.
                popupMenu.getMenu().getItem(checkItemIndex).setChecked(true);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        if (!menuItem.isChecked()) {
                            menuItem.setChecked(true);
                        }else {
                            menuItem.setChecked(false);
                        }

                        // Choices are matched by their displayed title, so renaming a title in the
                        // menu resource stops its case from matching.
                        switch (menuItem.getTitle().toString()){
                            case "SMS Only":{
                                // Filters scan the full list, not the one on screen, so choosing
                                // "Email Only" after "SMS Only" still finds email entries. An
                                // entry counts as SMS when its status equals "SMS sent", ignoring
                                // case.
                                List<CommunicationLog>smsList = new ArrayList<>();
                                for (int i=0;i<communicationLogList.size();i++){
                                    if (communicationLogList.get(i).getStatus().compareToIgnoreCase("SMS sent")==0){
                                        smsList.add(communicationLogList.get(i));
                                    }
                                }
                                fillCommunicationLogList(smsList);
                                checkItemIndex = 4;
                                break;
                            }
                            case "Email Only":{
                                List<CommunicationLog>emailList = new ArrayList<>();
                                for (int i=0;i<communicationLogList.size();i++){
                                    if (communicationLogList.get(i).getStatus().compareToIgnoreCase("Email sent")==0){
                                        emailList.add(communicationLogList.get(i));
                                    }
                                }
                                fillCommunicationLogList(emailList);
                                checkItemIndex = 3;
                                break;
                            }

                            // Date sorts reorder the full list in place and show all of it, which
                            // also drops any active filter.
                            case "Date Descending":{
                                Comparator<CommunicationLog>commentDateSort = Comparator.comparing((CommunicationLog log) -> log.getCommentDateTime());
                                Collections.sort(communicationLogList,Collections.reverseOrder(commentDateSort));
                                fillCommunicationLogList(communicationLogList);
                                checkItemIndex = 2;
                                break;
                            }
                            case "Date Ascending":{
                                Comparator<CommunicationLog>commentDateSort = Comparator.comparing((CommunicationLog log) -> log.getCommentDateTime());
                                Collections.sort(communicationLogList,commentDateSort);
                                fillCommunicationLogList(communicationLogList);
                                checkItemIndex = 1;
                                break;
                            }
                        }
                        return true;
                    }
                });
                popupMenu.show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return false;
    }

    private void fillCommunicationLogList(List<CommunicationLog> communicationLogList){
        // A new adapter is built on each call. The click callback reads from the list passed here,
        // because the parameter shadows the field, so a tapped position in a filtered view maps to
        // the right entry.
        mAdapter = new CommunicationLogAdapter(communicationLogList,new CommunicationLogAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(int pos) {
                CommunicationLog data = communicationLogList.get(pos);
                Intent intent = new Intent(getContext(), CommunicationLogDetailActivityTP.class);
                intent.putExtra(COMM_LOG_DETAIL,data);
                startActivity(intent);
                // Passing 0, 0 removes the transition animation when the detail screen opens.
                getActivity().overridePendingTransition(0, 0);
            }

        });

        recyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }
}
