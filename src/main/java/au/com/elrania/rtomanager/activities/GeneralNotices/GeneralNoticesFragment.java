/*
 * Shows the general notices in a fragment that acts as the view for a NewsRemindersPresenter.
 * onCreateView looks up the list, no network, server issue, loading and no result views.
 * onActivityCreated then either shows the no network layout or starts a request, with the
 * GlobalState token type and access token joined by a space as the authorization value. The
 * presenter's callbacks switch these layouts and attach a new adapter when notices arrive. Both
 * retry buttons rerun the request, and onDestroy and onDetach stop the pending one.
 */
package au.com.elrania.rtomanager.activities.GeneralNotices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.GeneralNotices.Adapter.NoticeRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.GeneralNotices.Model.Notice;
import au.com.elrania.rtomanager.activities.GeneralNotices.Presenter.NewsRemindersPresenter;
import au.com.elrania.rtomanager.activities.GeneralNotices.Presenter.NewsRemindersPresenterImpl;
import au.com.elrania.rtomanager.activities.GeneralNotices.Request.NoticeRequest;
import au.com.elrania.rtomanager.activities.GeneralNotices.View.NewsRemindersView;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.List;

public class GeneralNoticesFragment extends Fragment implements NewsRemindersView, View.OnClickListener{

    RecyclerView mNoticeRecyclerView;
    NoticeRecyclerViewAdapter noticeRecyclerViewAdapter;
    NetworkUtility mNetworkUtility;
    /**
     * Each layout belongs to one outcome: no network, loading, or server issue. mNoResultLayout
     * covers an empty or invalid reply.
     */
    LinearLayout mNoNetworkLayout, mProgressLayout, mServerNetworkIssueLayout;
    TextView mNoResultLayout;
    Button mNoNetworkRetryButton;

    LinearLayoutManager mLayoutManager;
    NewsRemindersPresenter newsRemindersPresenter;

    /**
     * The Bundle is empty and no arguments are read back.
     */
    public static GeneralNoticesFragment newInstance(){
        GeneralNoticesFragment generalNoticesFragment = new GeneralNoticesFragment();
        Bundle bundle = new Bundle();
        generalNoticesFragment.setArguments(bundle);
        return generalNoticesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_notices, container, false);

        //RecyclerView Setup
        mNoticeRecyclerView = view.findViewById(R.id.fragment_general_notices_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mNoticeRecyclerView.setLayoutManager(mLayoutManager);

        //Setup network warning layout
        mNoNetworkLayout = view.findViewById(R.id.fragment_general_notices_no_network_layout);
        mNoNetworkRetryButton = view.findViewById(R.id.common_no_network_layout_retry_button);
        // This fragment handles the click; onClick sends both retry buttons to the same branch.
        mNoNetworkRetryButton.setOnClickListener(this);

        //Setup network issue layout
        mServerNetworkIssueLayout = view.findViewById(R.id.fragment_general_notice_network_issue_layout);
        // Only a local variable is needed, because the click is matched by view id in onClick.
        Button mServerNetworkIssueRetryButton = view.findViewById(R.id.common_network_issue_retry_button);
        mServerNetworkIssueRetryButton.setOnClickListener(this);

        //loading layout
        mProgressLayout= view.findViewById(R.id.fragment_general_notices_loading_layout);

        //no result layout
        mNoResultLayout = view.findViewById(R.id.fragment_general_notices_no_notice_textview);

        return view;
    }

    /**
     * Requests the notices once the host activity is created, or shows the no network layout.
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Initialize network utility
        mNetworkUtility = new NetworkUtility();
        // When offline no presenter is created, so newsRemindersPresenter stays null until a retry
        // finds a network.
        if (!mNetworkUtility.hasNetwork(getActivity())){
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mNoticeRecyclerView.setVisibility(View.GONE);
        } else {
            newsRemindersPresenter=new NewsRemindersPresenterImpl(this);
            // With no token no request is sent, and the layouts stay as they were inflated.
            if (GlobalState.singleton.getToken() != null){
                // For example, token type "Bearer" and access token "abc" give the header value
                // "Bearer abc".
                newsRemindersPresenter.request(new NoticeRequest(GlobalState.singleton.getToken().getToken_type()+" "+GlobalState.singleton.getToken().getAccess_token()));
            }
        }
    }

    @Override
    public void onDestroy() {
        // onDestroy and onDetach both stop the presenter and set it to null; the null check lets
        // whichever runs second do nothing.
        if(newsRemindersPresenter!=null){
            newsRemindersPresenter.stopRequest();
            newsRemindersPresenter=null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if(newsRemindersPresenter!=null){
            newsRemindersPresenter.stopRequest();
            newsRemindersPresenter=null;
        }
        super.onDetach();
    }

    @Override
    public void showProgress(GlobalServiceCase serviceCase) {
        this.mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase serviceCase) {
        this.mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase serviceCase, MessageAndStatus messageAndStatus) {
        // The server issue layout holds the retry button that onClick handles.
        mNoticeRecyclerView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase serviceCase, MessageAndStatus messageAndStatus) {
        // Hides progress here as well; the list's visibility is left unchanged.
        mNoResultLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNoticeSuccess(List<Notice> notices) {
        // The list is shown before the size check and hidden again when there are no notices.
        mNoticeRecyclerView.setVisibility(View.VISIBLE);
        try {
            // A null list throws here; the exception is caught and printed, and the list stays
            // visible with its previous adapter.
            if(notices.size() >0) {
                mNoticeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                // A new adapter is built on every success, and it wraps the notices list directly.
                noticeRecyclerViewAdapter = new NoticeRecyclerViewAdapter(getActivity(), notices);
                mNoticeRecyclerView.setAdapter(noticeRecyclerViewAdapter);
            } else {
                mNoResultLayout.setVisibility(View.VISIBLE);
                mNoticeRecyclerView.setVisibility(View.GONE);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.common_network_issue_retry_button:
            case R.id.common_no_network_layout_retry_button:
                // The network is checked again before retrying. Both retry layouts are hidden, and
                // the earlier presenter is stopped before a new one is created.
                if (mNetworkUtility.hasNetwork(getActivity())) {
                    mNoNetworkLayout.setVisibility(View.GONE);
                    mServerNetworkIssueLayout.setVisibility(View.GONE);

                    if (newsRemindersPresenter != null) newsRemindersPresenter.stopRequest();
                    newsRemindersPresenter=new NewsRemindersPresenterImpl(this);
                    if (GlobalState.singleton.getToken() != null){
                        newsRemindersPresenter.request(new NoticeRequest(GlobalState.singleton.getToken().getToken_type()+" "+GlobalState.singleton.getToken().getAccess_token()));
                    }

                } else {
                    // The presenter is left as it is and nothing is requested until a later tap
                    // finds a network.
                    Toast.makeText(getActivity(), getActivity().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
