/*
 * Shows the messages whose status is "Letter email sent", ignoring case, starting from a list
 * handed in through newInstance instead of a network call. The list travels in the arguments
 * wrapped in a serializable MessageListHolder, and onCreate reads it back. onActivityCreated
 * filters it and fills the RecyclerView, after init has bound the views in onViewCreated. A swipe
 * refresh and the server-issue retry button both call requestWarningList, which starts a new
 * presenter request. That request's MessagesView callbacks then set the progress, list,
 * server-issue and no-result views, and the lifecycle methods stop and drop the presenter.
 */
package au.com.elrania.rtomanager.activities.Communication.Old.Warning;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.Communication.Old.Message.MessageListHolder;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenter;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenterImpl;
import au.com.elrania.rtomanager.activities.Communication.Updated.Request.MessagesRequest;
import au.com.elrania.rtomanager.activities.Communication.Updated.View.MessagesView;
import au.com.elrania.rtomanager.activities.Communication.Updated.WarningRecyclerViewAdapter;
import au.com.elrania.rtomanager.base.BaseFragment;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class WarningFragmentV2 extends BaseFragment implements MessagesView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * onActivityCreated and onMessagesSuccess both store the full, unfiltered list here.
     */
    GlobalState globalState = GlobalState.singleton;

    /**
     * These fields are filled by WarningFragmentV2_ViewBinding from the IDs given here; they stay
     * null until binding runs and become null again after unbind.
     */
    @BindView(R.id.fragment_warning_recyclerview)
    RecyclerView mWarningRecyclerView;
    @BindView(R.id.fragment_warning_progress_layout)
    LinearLayout mProgressLayout;
    @BindView(R.id.fragment_warning_no_network_layout)
    LinearLayout mNoNetworkLayout;
    @BindView(R.id.fragment_warning_no_communication_text)
    TextView mNoResultLayout;
    @BindView(R.id.fragment_warning_network_issue_layout)
    LinearLayout mServerNetworkIssueLayout;
    @BindView(R.id.common_network_issue_retry_button)
    Button mServerNetworkIssueRetryButton;
    @BindView(R.id.fragment_warning_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    LinearLayoutManager mLayoutManager;

    /**
     * Argument key written by newInstance and read by onCreate; both must use the same string.
     */
    private static final String MESSAGE_HOLDER = "messageHolder";
    /**
     * Stays null when the fragment has no arguments.
     */
    private MessageListHolder messageListHolder;


    /**
     * Holds the presenter of the latest request from requestWarningList, so the lifecycle methods
     * can stop it.
     */
    MessagesPresenter messagesPresenter;

    /**
     * Wraps the list in a MessageListHolder so it can go into the bundle through putSerializable,
     * which lets the fragment show warnings without a first fetch.
     */
    public static WarningFragmentV2 newInstance(List<Message> messageList) {
        WarningFragmentV2 fragment = new WarningFragmentV2();
        Bundle args = new Bundle();
        args.putSerializable(MESSAGE_HOLDER, new MessageListHolder(messageList));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the holder stays null; onActivityCreated's loop then throws, and its
        // catch prints the exception.
        if (getArguments() != null) {
            messageListHolder = (MessageListHolder) getArguments().getSerializable(MESSAGE_HOLDER);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Unlike WarningFragment, this also clears the field, so the next requestWarningList starts
     * from null.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (messagesPresenter != null) {
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }
    }

    /**
     * Runs from onViewCreated, before onActivityCreated, so the views are bound before that method
     * uses them.
     */
    private void init() {
        ButterKnife.bind(getActivity());
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The same colour is passed twice, so the refresh spinner shows a single colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mWarningRecyclerView.setLayoutManager(mLayoutManager);
        mWarningRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // This is the only button registered to the click listener; onClick matches its ID.
        mServerNetworkIssueRetryButton.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_warning;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Progress is hidden first because the data is already at hand; no request runs here.
            mProgressLayout.setVisibility(View.GONE);
            List<Message> warningList = new ArrayList<>();
            globalState.setMessageList(messageListHolder.getMessageList());
            for (Message message : messageListHolder.getMessageList()) {
                if (message.getStatus().equalsIgnoreCase("Letter email sent")) {
                    warningList.add(message);
                }
            }
            // Unlike WarningFragment, no divider decoration is added here or in onMessagesSuccess.
            if (warningList.size() > 0) {
                WarningRecyclerViewAdapter warningRecyclerViewAdapter = new WarningRecyclerViewAdapter(getActivity(), warningList);
                mWarningRecyclerView.setAdapter(warningRecyclerViewAdapter);
                warningRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                mWarningRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (messagesPresenter != null) {
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (messagesPresenter != null) {
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }
        super.onDetach();
    }

    @Override
    public void showProgress(GlobalServiceCase gsc) {
        // Unlike WarningFragment, the list's visibility is left to requestWarningList and the
        // result callbacks.
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase gsc) {
        mProgressLayout.setVisibility(View.GONE);
        // Also ends the swipe spinner that requestWarningList started.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase gsc, MessageAndStatus mas) {
        // Shows the server-issue layout, whose retry button calls requestWarningList; the toast is
        // skipped once the fragment has no activity.
        mProgressLayout.setVisibility(View.GONE);
        mWarningRecyclerView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
        if (getActivity() != null)
        Toast.makeText(getActivity(), mas.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase gsc, MessageAndStatus mas) {
        mProgressLayout.setVisibility(View.GONE);
        mWarningRecyclerView.setVisibility(View.GONE);
        mNoResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same filtering as onActivityCreated, but on a freshly fetched list: two matching messages
     * among five give a two-row adapter, and zero matches show the no-result text.
     */
    @Override
    public void onMessagesSuccess(List<Message> messages) {
        mWarningRecyclerView.setVisibility(View.VISIBLE);
        try {
            List<Message> warningList = new ArrayList<>();
            globalState.setMessageList(messages);
            for (Message message : messages) {
                if (message.getStatus().equalsIgnoreCase("Letter email sent")) {
                    warningList.add(message);
                }
            }
            if (warningList.size() > 0) {
                WarningRecyclerViewAdapter warningRecyclerViewAdapter = new WarningRecyclerViewAdapter(getActivity(), warningList);
                mWarningRecyclerView.setAdapter(warningRecyclerViewAdapter);
                warningRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                mWarningRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        requestWarningList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_network_issue_retry_button:
                requestWarningList();
                break;
        }
    }

    /**
     * Online, the progress layout and spinner show and the list stays hidden until a callback
     * decides what to show. Offline, only the spinner stops and a toast appears, and the current
     * views stay as they are.
     */
    public void requestWarningList() {
        NetworkUtility networkUtility = new NetworkUtility();
        if (networkUtility.hasNetwork(getActivity())) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setRefreshing(true);
            mWarningRecyclerView.setVisibility(View.GONE);
            // An earlier result's server-issue layout or no-result text gives way to this request's.
            mServerNetworkIssueLayout.setVisibility(View.GONE);
            mNoResultLayout.setVisibility(View.GONE);
            // Each request replaces the field with a new presenter. An earlier presenter is
            // stopped first.
            if (messagesPresenter != null) messagesPresenter.stopRequest();
            messagesPresenter = new MessagesPresenterImpl(this);
            // The authorization value joins the token type and the access token with one space:
            // "Bearer" and "abc" give "Bearer abc".
            messagesPresenter.request(new
                    MessagesRequest((GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token())));
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }
}
