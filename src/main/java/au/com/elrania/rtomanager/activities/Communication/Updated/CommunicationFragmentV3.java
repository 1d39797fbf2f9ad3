/*
 * Shows the signed-in user's messages in two tabs: ordinary messages, and warnings, which are
 * messages whose status is "Letter email sent". requestMessageList checks the network and asks a
 * MessagesPresenterImpl for the list. The presenter answers through the MessagesView callbacks,
 * which switch between the progress, no-network, server-retry, no-result and content panels.
 * onMessagesSuccess splits the list once and registers tab click listeners that hold the split
 * lists, so each later tap only swaps adapters and colours. The views must be bound in
 * onCreateView before any request or callback touches them.
 */
package au.com.elrania.rtomanager.activities.Communication.Updated;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.Communication.Old.Shared.Adapter.CommunicationPagerAdapter;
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

/**
 * Acts as the presenter's view (MessagesView callbacks) and as the click handler for the two retry
 * buttons and the message-type selector image.
 */
public class CommunicationFragmentV3 extends Fragment implements MessagesView, View.OnClickListener{

    LinearLayout mContentLayout;
    LinearLayout mTabLayout;
    RelativeLayout mMessageLayout;
    LinearLayout mMessageTypeLayout;
    TextView mMessageText;
    TextView mWarningLayout;
    TextView mNoResultLayout;
    TextView mSentMessageTextView;
    TextView mReceivedMessageTextView;
    RecyclerView mMessageRecyclerView;
    ImageView mMessageTypeSelectorImage;

    LinearLayout mProgressLayout;
    LinearLayout mNoNetworkLayout;
    LinearLayout mServerNetworkRetryLayout;
    Button mNoNetworkRetryButton;
    Button mServerNetworkIssueRetryButton;

 /**
  * This is the shared process-wide state. It supplies the user's details and auth token, and it
  * receives the message list.
  */
 GlobalState globalState = GlobalState.singleton;
 /**
  * Read once in onCreateView. Its email decides whether a message counts as sent or received.
  */
 PersonalDetails personalDetails;
    CommunicationPagerAdapter adapter;
    /**
     * Holds only the most recent presenter. It is non-null only between a request with network and
     * onDetach.
     */
    MessagesPresenter messagesPresenter;

    /**
     * The argument Bundle is empty. Callers get a fragment with no parameters, and all data comes
     * from GlobalState.
     */
    public static CommunicationFragmentV3 newInstance() {
        CommunicationFragmentV3 fragment = new CommunicationFragmentV3();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_communication_v3, container, false);

        mContentLayout = rootView.findViewById(R.id.fragment_communication_content_layout);
        mTabLayout = rootView.findViewById(R.id.fragment_communication_tab_layout);
        mMessageLayout = rootView.findViewById(R.id.fragment_communication_tab_message_layout);
        mMessageText = rootView.findViewById(R.id.fragment_communication_message_text);
        mWarningLayout = rootView.findViewById(R.id.fragment_communication_tab_warning_layout);
        personalDetails = globalState.getPersonalDetails();

        mMessageTypeLayout = rootView.findViewById(R.id.fragment_communication_message_type_layout);
        mSentMessageTextView = rootView.findViewById(R.id.fragment_communication_message_sent_layout);
        mReceivedMessageTextView = rootView.findViewById(R.id.fragment_communication_message_received_layout);

        mMessageRecyclerView = rootView.findViewById(R.id.fragment_communication_list_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mMessageRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter changes never resize it, so swapping adapters skips
        // a full re-measure.
        mMessageRecyclerView.setHasFixedSize(true);
        mMessageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mMessageTypeSelectorImage = rootView.findViewById(R.id.fragment_communication_message_type_selector_image);
        // The selector image is routed to this class's onClick, where it toggles the sent/received
        // bar.
        mMessageTypeSelectorImage.setOnClickListener(this);

        //Common views
        mProgressLayout = rootView.findViewById(R.id.fragment_communication_loading_layout);
        mNoNetworkLayout = rootView.findViewById(R.id.fragment_communication_no_network_layout);
        mNoNetworkRetryButton = rootView.findViewById(R.id.common_no_network_layout_retry_button);
        // Both retry buttons land in onClick, and each one simply calls requestMessageList again.
        mNoNetworkRetryButton.setOnClickListener(this);
        mServerNetworkRetryLayout = rootView.findViewById(R.id.fragment_communication_network_issue_layout);
        mServerNetworkIssueRetryButton = rootView.findViewById(R.id.common_network_issue_retry_button);
        mServerNetworkIssueRetryButton.setOnClickListener(this);

        mNoResultLayout = rootView.findViewById(R.id.fragment_communication_no_communication_text);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The request runs only after onCreateView has bound every view, because
        // requestMessageList and every presenter callback touch the view fields right away.
        requestMessageList();

    }

    @Override
    public void onDetach() {
        // Stops any request still in flight and drops the presenter, so no callback reaches this
        // fragment after it has left its activity.
        if(messagesPresenter != null) {
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }
        super.onDetach();
    }

    @Override
    public void onMessagesSuccess(final List<Message> messageList) {

        mProgressLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        // Any exception in the split below is caught and printed, for example a message with a
        // null status or sender throwing NullPointerException. The panels already set by that
        // point stay as they are.
        try {

        if(messageList.size() >0) {
            // Stores the full, unfiltered list in global state. Binding rows in
            // MessageRecyclerViewAdapter later overwrites this with whichever filtered list that
            // adapter shows.
            globalState.setMessageList(messageList);
            final List<Message> finalMessageList = new ArrayList<>();
            final List<Message> finalWarningList = new ArrayList<>();

            final List<Message> sendMessageList = new ArrayList<>();
            final List<Message> receivedMessageList = new ArrayList<>();

            // The list is split by status. For example, 5 messages of which 2 have status "Letter
            // email sent" (any case) give 3 in finalMessageList and 2 in finalWarningList.
            for (Message message : messageList) {
                if (!message.getStatus().equalsIgnoreCase("Letter email sent")) {
                    finalMessageList.add(message);
                }
            }
            // The initial view is the message tab, listing every non-warning message.
            MessageRecyclerViewAdapter messageRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), finalMessageList);
            mMessageRecyclerView.setAdapter(messageRecyclerViewAdapter);
            messageRecyclerViewAdapter.notifyDataSetChanged();

            for (Message message : messageList) {
                if (message.getStatus().equalsIgnoreCase("Letter email sent")) {
                    finalWarningList.add(message);
                }
            }

            // The 3 non-warning messages are then split by sender. A sender string that contains
            // the user's email anywhere, as a substring, goes to sendMessageList, and all others
            // go to receivedMessageList. Every non-warning message lands in exactly one of the
            // two.
            for (Message message : finalMessageList) {
                if (message.getSender().contains(personalDetails.getEmail()))
                {
                    sendMessageList.add(message);
                }
            }

            for (Message message : finalMessageList) {
                if (!message.getSender().contains(personalDetails.getEmail()))
                {
                    receivedMessageList.add(message);
                }
            }

            // The message tab listener collapses the sent/received bar and re-enables the
            // selector. It then shows either all non-warning messages or, if there are none, the
            // no-result text.
            mMessageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMessageRecyclerView.setVisibility(View.GONE);
                    mMessageTypeLayout.setVisibility(View.GONE);
                    mMessageTypeSelectorImage.setVisibility(View.VISIBLE);
                    mMessageTypeSelectorImage.setClickable(true);
                    mMessageLayout.setBackgroundResource(R.color.dialogView);
                    mMessageText.setTextColor(Color.parseColor("#000000"));
                    mWarningLayout.setBackgroundResource(R.color.grey);
                    mWarningLayout.setTextColor(Color.parseColor("#616161"));
                    if (finalMessageList.size() >0) {
                        mMessageRecyclerView.setVisibility(View.VISIBLE);
                        mNoResultLayout.setVisibility(View.GONE);
                        MessageRecyclerViewAdapter messageRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), finalMessageList);
                        mMessageRecyclerView.setAdapter(messageRecyclerViewAdapter);
                        messageRecyclerViewAdapter.notifyDataSetChanged();
                    }else {
                        mTabLayout.setVisibility(View.VISIBLE);
                        mMessageRecyclerView.setVisibility(View.GONE);
                        mNoResultLayout.setVisibility(View.VISIBLE);
                    }

                }
            });

            // Shows only the user's own messages and marks this choice as selected by colouring it
            // white while dimming the other choice.
            mSentMessageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageRecyclerViewAdapter messageRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), sendMessageList);
                    mMessageRecyclerView.setAdapter(messageRecyclerViewAdapter);
                    messageRecyclerViewAdapter.notifyDataSetChanged();
                    mSentMessageTextView.setTextColor(Color.WHITE);
                    mReceivedMessageTextView.setTextColor(Color.parseColor("#e6e6e6"));
                }
            });

            // The mirror of the sent choice: it shows messages whose sender does not contain the
            // user's email.
            mReceivedMessageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageRecyclerViewAdapter messageRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), receivedMessageList);
                    mMessageRecyclerView.setAdapter(messageRecyclerViewAdapter);
                    messageRecyclerViewAdapter.notifyDataSetChanged();
                    mReceivedMessageTextView.setTextColor(Color.WHITE);
                    mSentMessageTextView.setTextColor(Color.parseColor("#e6e6e6"));
                }
            });


            // The warning tab hides and disables the selector and the type bar, because the
            // sent/received split applies only to ordinary messages. It then shows the warnings
            // through WarningRecyclerViewAdapter, or the no-result text when there are none.
            mWarningLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMessageRecyclerView.setVisibility(View.GONE);
                    mMessageTypeSelectorImage.setVisibility(View.GONE);
                    mMessageTypeSelectorImage.setClickable(false);
                    mMessageTypeLayout.setVisibility(View.GONE);
                    mWarningLayout.setBackgroundResource(R.color.dialogView);
                    mWarningLayout.setTextColor(Color.parseColor("#000000"));
                    mMessageLayout.setBackgroundResource(R.color.grey);
                    mMessageText.setTextColor(Color.parseColor("#616161"));

                    if (finalWarningList.size() >0) {
                        mMessageRecyclerView.setVisibility(View.VISIBLE);
                        mNoResultLayout.setVisibility(View.GONE);

                        WarningRecyclerViewAdapter warningRecyclerViewAdapter = new WarningRecyclerViewAdapter(getActivity(), finalWarningList);
                        mMessageRecyclerView.setAdapter(warningRecyclerViewAdapter);
                        warningRecyclerViewAdapter.notifyDataSetChanged();
                    }else {
                        mTabLayout.setVisibility(View.VISIBLE);
                        mMessageRecyclerView.setVisibility(View.GONE);
                        mNoResultLayout.setVisibility(View.VISIBLE);
                    }

                }
            });

        }else {

                // With an empty list, the no-result text is shown at once. Both tab listeners
                // below only restyle the tabs, because there is nothing to list.
                mTabLayout.setVisibility(View.VISIBLE);
                mMessageRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);

                mMessageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMessageRecyclerView.setVisibility(View.GONE);
                        mMessageTypeSelectorImage.setVisibility(View.VISIBLE);
                        mMessageTypeSelectorImage.setClickable(true);
                        mMessageLayout.setBackgroundResource(R.color.dialogView);
                        mMessageText.setTextColor(Color.parseColor("#000000"));
                        mWarningLayout.setBackgroundResource(R.color.grey);
                        mWarningLayout.setTextColor(Color.parseColor("#616161"));
                        mMessageRecyclerView.setVisibility(View.GONE);
                        mNoResultLayout.setVisibility(View.VISIBLE);

                    }
                });

            mWarningLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mWarningLayout.setBackgroundResource(R.color.dialogView);
                    mWarningLayout.setTextColor(Color.parseColor("#000000"));
                    mMessageLayout.setBackgroundResource(R.color.grey);
                    mMessageText.setTextColor(Color.parseColor("#616161"));
                    mMessageTypeSelectorImage.setVisibility(View.GONE);
                    mMessageTypeSelectorImage.setClickable(false);
                    mMessageTypeLayout.setVisibility(View.GONE);
                    mMessageRecyclerView.setVisibility(View.GONE);
                    mNoResultLayout.setVisibility(View.VISIBLE);
                }
            });
        }

    } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // Progress visibility is driven by the presenter through showProgress and dismissProgress.
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // Shows the server retry panel, whose button calls requestMessageList. That call hides the
        // panel again before retrying.
        mServerNetworkRetryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // An invalid response is presented like an empty result: content and tabs are visible, and
        // the no-result text is shown. The tab listeners only switch styling.
        mProgressLayout.setVisibility(View.GONE);

        mContentLayout.setVisibility(View.VISIBLE);

        mTabLayout.setVisibility(View.VISIBLE);
        mMessageRecyclerView.setVisibility(View.GONE);
        mNoResultLayout.setVisibility(View.VISIBLE);

        mMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageRecyclerView.setVisibility(View.GONE);
                mMessageTypeSelectorImage.setVisibility(View.VISIBLE);
                mMessageTypeSelectorImage.setClickable(true);
                mMessageLayout.setBackgroundResource(R.color.dialogView);
                mMessageText.setTextColor(Color.parseColor("#000000"));
                mWarningLayout.setBackgroundResource(R.color.grey);
                mWarningLayout.setTextColor(Color.parseColor("#616161"));
                mMessageRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);
            }
        });

        mWarningLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageTypeSelectorImage.setVisibility(View.GONE);
                mMessageTypeSelectorImage.setClickable(false);
                mMessageTypeLayout.setVisibility(View.GONE);
                mWarningLayout.setBackgroundResource(R.color.dialogView);
                mWarningLayout.setTextColor(Color.parseColor("#000000"));
                mMessageLayout.setBackgroundResource(R.color.grey);
                mMessageText.setTextColor(Color.parseColor("#616161"));
                mMessageRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the id of the clicked view. Only the three views registered with this
        // listener in onCreateView reach here.
        switch (v.getId()) {

            case R.id.common_no_network_layout_retry_button:
                requestMessageList();
                break;
            case R.id.common_network_issue_retry_button:
                requestMessageList();
                break;
            case R.id.fragment_communication_message_type_selector_image:
               // Toggles the sent/received bar. Opening it resets both choices to the unselected
               // colour, so no choice appears active until one is tapped.
               if((mMessageTypeLayout.getVisibility() == View.GONE)){
                   mMessageTypeLayout.setVisibility(View.VISIBLE);
                   mSentMessageTextView.setTextColor(Color.parseColor("#e6e6e6"));
                   mReceivedMessageTextView.setTextColor(Color.parseColor("#e6e6e6"));
               }else if(mMessageTypeLayout.getVisibility() == View.VISIBLE) {
                   mMessageTypeLayout.setVisibility(View.GONE);
               }
                break;

        }
    }

    /**
     * Checks connectivity first. Without a network no presenter is created, and only the
     * no-network panel is shown. The server retry panel is hidden either way.
     */
    private void requestMessageList() {

        NetworkUtility networkUtility = new NetworkUtility();
        // Hidden first so that a retry from the server-issue panel clears it, whether or not the
        // network is present.
        mServerNetworkRetryLayout.setVisibility(View.GONE);
        if(networkUtility.hasNetwork(getActivity())) {

            mNoNetworkLayout.setVisibility(View.GONE);

            // A fresh presenter is built for each request, and it reports back to this fragment
            // through the MessagesView callbacks.
            messagesPresenter = new MessagesPresenterImpl(this);

            // The header value joins the token type and access token with one space. For example,
            // the type "Bearer" gives "Bearer " followed by the access token. GlobalState must
            // already hold a token, or this line throws.
            String authString = GlobalState.singleton.getToken().getToken_type() + " " +  GlobalState.singleton.getToken().getAccess_token();
            MessagesRequest messagesRequest = new MessagesRequest(authString);
            messagesPresenter.request(messagesRequest);

        }else {
            // Without a network the progress panel is hidden and no request is made. The user's
            // only way forward is the no-network retry button.
            mProgressLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

}
