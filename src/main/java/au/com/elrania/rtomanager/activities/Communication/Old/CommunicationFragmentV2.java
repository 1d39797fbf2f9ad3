/*
 * Loads the user's messages first, then builds the Message and Warning tabs from that one list.
 * requestMessageList checks connectivity. With a network, it shows progress and starts a
 * MessagesPresenterImpl request with this fragment as the view. Without one, it shows the
 * no-network layout. The presenter then calls back into the MessagesView methods to toggle
 * progress, show the retry layout or fill the pager. Both retry buttons rerun the same request,
 * and detaching the fragment stops any pending request.
 */
package au.com.elrania.rtomanager.activities.Communication.Old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.Communication.Old.Message.MessageListFragmentV2;
import au.com.elrania.rtomanager.activities.Communication.Old.Shared.Adapter.CommunicationPagerAdapter;
import au.com.elrania.rtomanager.activities.Communication.Old.Warning.WarningFragmentV2;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenter;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenterImpl;
import au.com.elrania.rtomanager.activities.Communication.Updated.Request.MessagesRequest;
import au.com.elrania.rtomanager.activities.Communication.Updated.View.MessagesView;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CommunicationFragmentV2 extends Fragment implements MessagesView , View.OnClickListener {

    TabLayout mTabLayout;
    ViewPager mPager;
    CommunicationPagerAdapter adapter;

    /**
     * Content, progress, no-network and server-retry panels, whose visibility is toggled to show
     * the current state.
     */
    LinearLayout mContentLayout , mProgressLayout, mNoNetworkLayout, mServerNetworkRetryLayout;

    Button mNoNetworkRetryButton , mServerNetworkIssueRetryButton;

    /**
     * Replaced with a new instance on every request, and stopped and cleared in onDetach.
     */
    MessagesPresenter messagesPresenter;

    /**
     * Sets an empty argument bundle, so the fragment carries no arguments.
     */
    public static CommunicationFragmentV2 newInstance() {
        CommunicationFragmentV2 fragment = new CommunicationFragmentV2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communication_v2, container, false);
        mContentLayout = view.findViewById(R.id.fragment_communication_content_layout);
        mTabLayout = view.findViewById(R.id.fragment_communication_tablayout);
        mPager = view.findViewById(R.id.fragment_communication_pager);

        mProgressLayout = view.findViewById(R.id.fragment_communication_loading_layout);
        mNoNetworkLayout = view.findViewById(R.id.fragment_communication_no_network_layout);
        mNoNetworkRetryButton = view.findViewById(R.id.common_no_network_layout_retry_button);
        mNoNetworkRetryButton.setOnClickListener(this);

        mServerNetworkRetryLayout = view.findViewById(R.id.fragment_communication_network_issue_layout);
        mServerNetworkIssueRetryButton = view.findViewById(R.id.common_network_issue_retry_button);
        mServerNetworkIssueRetryButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestMessageList();
    }

    @Override
    public void onDetach() {
        if(messagesPresenter != null){
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }
        super.onDetach();
    }

    @Override
    public void onMessagesSuccess(List<Message> messageList) {
        mContentLayout.setVisibility(View.VISIBLE);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MessageListFragmentV2.newInstance(messageList));
        fragmentList.add(WarningFragmentV2.newInstance(messageList));
        List<String> titles = new ArrayList<>();
        titles.add( getActivity().getResources().getString(R.string.fragment_communication_tab_text_message));
        titles.add( getActivity().getResources().getString(R.string.fragment_communication_tab_text_warning));
        adapter = new CommunicationPagerAdapter(getChildFragmentManager(), fragmentList, titles);
        mPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        mServerNetworkRetryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        Toast.makeText(getActivity(), messageAndStatus.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button:
                requestMessageList();
                break;
        }
    }

    private void requestMessageList(){
        // On success, the progress panel is shown and both error panels are hidden before the new
        // request starts.
        if(new NetworkUtility().hasNetwork(getActivity())) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mNoNetworkLayout.setVisibility(View.GONE);
            mServerNetworkRetryLayout.setVisibility(View.GONE);
            messagesPresenter = new MessagesPresenterImpl(CommunicationFragmentV2.this);
            // The header value is the token type, a space, then the access token. For example,
            // "Bearer" and "abc" give "Bearer abc".
            MessagesRequest messagesRequest = new MessagesRequest(GlobalState.singleton.getToken()
                    .getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token());
            messagesPresenter.request(messagesRequest);
        }else{
            // With no network, only the no-network panel and a toast appear, and no request is
            // made.
            mProgressLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
        }
    }
}
