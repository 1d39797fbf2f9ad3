/*
 * Shows a message list that arrives in its arguments and can reload it from the server through a
 * presenter. newInstance wraps the list in a MessageListHolder. onCreate unpacks it, and
 * onCreateView renders it at once: it drops "Letter email sent" entries and splits messages into
 * sent and received lists by comparing each sender with the email in GlobalState's personal
 * details. Swipe-to-refresh and the server-issue retry button both call requestMessageList, whose
 * presenter reports back through the MessagesView callbacks; onMessagesSuccess rebuilds the same
 * lists. The latest presenter is kept in a field so onDestroy or onDetach can stop its request.
 */
package au.com.elrania.rtomanager.activities.Communication.Old.Message;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.Communication.Updated.MessageRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenter;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenterImpl;
import au.com.elrania.rtomanager.activities.Communication.Updated.Request.MessagesRequest;
import au.com.elrania.rtomanager.activities.Communication.Updated.View.MessagesView;
import au.com.elrania.rtomanager.activities.PersonalDetails.Model.PersonalDetails;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.ArrayList;
import java.util.List;

/*********************************************************
 *          OLD MESSAGE LIST FRAGMENT
 * *******************************************************/

/**
 * This fragment is used to display the
 * message list.
 * A simple {@link Fragment} subclass.
 * Use the {@link MessageListFragmentV2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MessageListFragmentV2 extends Fragment implements MessagesView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Key for the holder in the arguments bundle; onCreate reads the same text as a literal, so
     * the two must stay equal.
     */
    private static final String MESSAGE_HOLDER = "messageHolder";

    RecyclerView mMessageRecyclerView;
    LinearLayout mProgressLayout, mNoNetworkLayout, mServerNetworkLayout;
    TextView mNoResultLayout;
    Button mServerNetworkIssueRetryButton;
    /**
     * The presenter of the latest request; null before the first request and after onDestroy or
     * onDetach.
     */
    MessagesPresenter messagesPresenter;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Read in onCreateView; every sent/received split compares senders with its email.
     */
    PersonalDetails personalDetails;

    TextView mSentMessageTextView, mReceivedMessageTextView;
    LinearLayout mMessageTypeLayout;
    /**
     * Sent takes matching senders from the full list, "Letter email sent" entries included;
     * received takes other senders from the filtered list only.
     */
    List<Message> sentMessageList, receivedMessageList;

    GlobalState globalState = GlobalState.singleton;

    /**
     * Stays null when the fragment has no arguments; rendering in onCreateView then ends in its
     * catch block with nothing listed.
     */
    private MessageListHolder messageListHolder;

    private OnFragmentInteractionListener mListener;

    public MessageListFragmentV2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MessageListFragmentV2.
     */

    public static MessageListFragmentV2 newInstance(List<Message> messageList) {

        MessageListFragmentV2 fragment = new MessageListFragmentV2();
        Bundle args = new Bundle();
        MessageListHolder messageListHolder = new MessageListHolder(messageList);
        // putSerializable accepts the holder only as a Serializable, so the list travels inside
        // the arguments bundle and is restored with it.
        args.putSerializable(MESSAGE_HOLDER, messageListHolder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast matches what newInstance stored under this key.
            messageListHolder = (MessageListHolder) getArguments().getSerializable("messageHolder");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        LayoutInflater themedInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        // Inflating through a clone wrapped in AppTheme styles these views with that theme,
        // whatever the host activity's theme is.
        View rootView = themedInflater.inflate(R.layout.fragment_message_list_v2, container, false);

        mSwipeRefreshLayout = rootView.findViewById(R.id.fragment_message_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The same colour is given twice, so the refresh spinner shows only that colour.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary);

        personalDetails = globalState.getPersonalDetails();

        mMessageTypeLayout = rootView.findViewById(R.id.fragment_message_list_message_type_layout);
        mSentMessageTextView = rootView.findViewById(R.id.fragment_message_list_message_sent_layout);
        mReceivedMessageTextView = rootView.findViewById(R.id.fragment_message_list_message_received_layout);

        mMessageRecyclerView = rootView.findViewById(R.id.fragment_message_list_recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mMessageRecyclerView.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        mMessageRecyclerView.setHasFixedSize(true);
        mMessageRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mProgressLayout = rootView.findViewById(R.id.fragment_message_list_progress_layout);
        mNoNetworkLayout = rootView.findViewById(R.id.fragment_message_list_no_network_layout);
        mServerNetworkLayout = rootView.findViewById(R.id.fragment_message_list_network_issue_layout);

        mServerNetworkIssueRetryButton = rootView.findViewById(R.id.common_network_issue_retry_button);
        mServerNetworkIssueRetryButton.setOnClickListener(this);

        mNoResultLayout = rootView.findViewById(R.id.text_no_message);

        try {
            // The messages are already in hand, so no progress is shown and no request is made at
            // creation.
            mProgressLayout.setVisibility(View.GONE);

            List<Message> messageList = new ArrayList<>();
            globalState.setMessageList(messageListHolder.getMessageList());

            sentMessageList = new ArrayList<>();
            receivedMessageList = new ArrayList<>();

            for (Message message : messageListHolder.getMessageList()) {
                if (!message.getStatus().equalsIgnoreCase("Letter email sent")) {
                    messageList.add(message);
                }
            }

            // Example: with the user's email a@x and messages from a@x ("Letter email sent"), a@x
            // (other) and b@y (other), two are listed, sent holds two and received holds one.
            if (messageList.size() > 0) {
                MessageRecyclerViewAdapter mMessageRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), messageList);
                mMessageRecyclerView.setAdapter(mMessageRecyclerViewAdapter);
                mMessageRecyclerViewAdapter.notifyDataSetChanged();

                //SPLITTING SENT AND RECEIVED MESSAGES
                for (Message message : messageListHolder.getMessageList()) {
                    // Case is ignored when matching the sender; a null sender or null personal
                    // details throws, and the tab listeners are then never set.
                    if (message.getSender().equalsIgnoreCase(personalDetails.getEmail())) {
                        sentMessageList.add(message);
                    }
                }
                // The tab listeners show the sent and received lists built here, which a later
                // refresh fills again from the new messages.
                mSentMessageTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a fresh adapter over the current sent list; the tapped
                        // tab gets a grey background and white text, and the other tab is reset.
                        MessageRecyclerViewAdapter mMessageSentRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), sentMessageList);
                        mMessageRecyclerView.setAdapter(mMessageSentRecyclerViewAdapter);
                        mMessageRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        mSentMessageTextView.setBackgroundResource(R.color.colorGrey200);
                        mSentMessageTextView.setTextColor(Color.WHITE);
                        mReceivedMessageTextView.setBackgroundResource(R.color.colorDarkTransparent);
                        mReceivedMessageTextView.setTextColor(Color.parseColor("#009ace"));

                    }
                });

                for (Message message : messageList) {
                    if (!message.getSender().equalsIgnoreCase(personalDetails.getEmail())) {
                        receivedMessageList.add(message);
                    }
                }
                mReceivedMessageTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the sent tab: the received list is shown and the two tabs swap
                        // their highlight.
                        MessageRecyclerViewAdapter mMessageReceivedRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), receivedMessageList);
                        mMessageRecyclerView.setAdapter(mMessageReceivedRecyclerViewAdapter);
                        mMessageRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        mReceivedMessageTextView.setBackgroundResource(R.color.colorGrey200);
                        mReceivedMessageTextView.setTextColor(Color.WHITE);
                        mSentMessageTextView.setBackgroundResource(R.color.colorDarkTransparent);
                        mSentMessageTextView.setTextColor(Color.parseColor("#009ace"));

                    }
                });

            } else {
                // When nothing is left after filtering, neither tab gets a listener, so tapping
                // them does nothing.
                mMessageRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return rootView;
    }

    /**
     * Forwards the Uri only when a listener has been set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /*
     * Show and hide visibility of
     * selector layout.
     * */
    public void messageTypeSelector() {
        // Toggles between GONE and VISIBLE; if the layout is INVISIBLE, neither branch runs and it
        // stays that way.
        if (mMessageTypeLayout.getVisibility() == View.GONE) {
            mMessageTypeLayout.setVisibility(View.VISIBLE);

        } else if (mMessageTypeLayout.getVisibility() == View.VISIBLE) {
            mMessageTypeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMessagesSuccess(List<Message> messages) {
        // requestMessageList hid the list before the request, so it is shown again here; the empty
        // branch below hides it once more.
        mMessageRecyclerView.setVisibility(View.VISIBLE);
        try {
            List<Message> messageList = new ArrayList<>();
            globalState.setMessageList(messages);

            for (Message message : messages) {
                if (!message.getStatus().equalsIgnoreCase("Letter email sent")) {
                    messageList.add(message);
                }
            }

            if (messageList.size() > 0) {
                MessageRecyclerViewAdapter mMessageRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), messageList);
                mMessageRecyclerView.setAdapter(mMessageRecyclerViewAdapter);
                mMessageRecyclerViewAdapter.notifyDataSetChanged();

                // The sent and received tabs are split again as in onCreateView.
                sentMessageList.clear();
                receivedMessageList.clear();
                for (Message message : messages) {
                    if (message.getSender().equalsIgnoreCase(personalDetails.getEmail())) {
                        sentMessageList.add(message);
                    }
                }
                for (Message message : messageList) {
                    if (!message.getSender().equalsIgnoreCase(personalDetails.getEmail())) {
                        receivedMessageList.add(message);
                    }
                }
            } else {
                // The sent and received lists are cleared only in the branch above, so after an
                // empty result the tabs still hold the earlier split.
                mMessageRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showProgress(GlobalServiceCase serviceCase) {
        // Only the progress layout changes; requestMessageList has already hidden the list and the
        // older status views.
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase serviceCase) {
        mProgressLayout.setVisibility(View.GONE);
        // Stops the swipe spinner whether the request came from a swipe or from the retry button.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase serviceCase, MessageAndStatus data) {
        mProgressLayout.setVisibility(View.GONE);
        mMessageRecyclerView.setVisibility(View.GONE);
        // The layout that holds the retry button handled in onClick, which calls
        // requestMessageList again.
        mServerNetworkLayout.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase serviceCase, MessageAndStatus data) {
        mProgressLayout.setVisibility(View.GONE);
        mMessageRecyclerView.setVisibility(View.GONE);
        // An invalid response is shown the same way as an empty result.
        mNoResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        requestMessageList();
    }

    @Override
    public void onClick(View v) {
        // Only the server-issue retry button is registered with this listener, so that is the only
        // case handled.
        switch (v.getId()) {
            case R.id.common_network_issue_retry_button:
                requestMessageList();
                break;
        }
    }

    public void requestMessageList() {
        NetworkUtility networkUtility = new NetworkUtility();
        if (networkUtility.hasNetwork(getActivity())) {
            mProgressLayout.setVisibility(View.VISIBLE);
            // The spinner is turned on here too, so a retry from the button also shows it until
            // dismissProgress.
            mSwipeRefreshLayout.setRefreshing(true);
            mMessageRecyclerView.setVisibility(View.GONE);
            // An earlier result's server-issue layout or no-result text gives way to this request's.
            mServerNetworkLayout.setVisibility(View.GONE);
            mNoResultLayout.setVisibility(View.GONE);

            // The header value is token type, a space, then the access token; "Bearer" and "abc"
            // give "Bearer abc".
            MessagesRequest messagesRequest = new MessagesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token());
            // Each request creates a new presenter, after stopping the earlier one. The field keeps
            // the latest one so onDestroy and onDetach can stop it.
            if (messagesPresenter != null) messagesPresenter.stopRequest();
            messagesPresenter = new MessagesPresenterImpl(this);
            messagesPresenter.request(messagesRequest);
        } else {
            // Offline: the swipe spinner stops, the toast reports it, and the views shown before
            // stay unchanged.
            mSwipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        // Whichever of onDestroy and onDetach runs first stops and clears the presenter; the other
        // then finds it null.
        if (messagesPresenter != null) {
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Same teardown as onDestroy, for when the fragment is detached without being destroyed
        // first.
        if (messagesPresenter != null) {
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }

        super.onDetach();
    }


    /**
     * Callback interface for passing interaction events
     * from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
