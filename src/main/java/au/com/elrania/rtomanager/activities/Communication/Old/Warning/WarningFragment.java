/*
 * Shows the messages whose status is "Letter email sent", compared ignoring case, in a list with
 * grey dividers. onViewCreated runs init to look up the views and hook up the scroll listener and
 * retry button. onActivityCreated runs after it and either starts a messages request or shows the
 * no-network layout. The request's presenter reports back through the MessagesView callbacks here,
 * which switch between the progress layout, the list and the no-result text. Every fetched
 * message, matching or not, is also stored in the shared GlobalState.
 */
package au.com.elrania.rtomanager.activities.Communication.Old.Warning;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenter;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenterImpl;
import au.com.elrania.rtomanager.activities.Communication.Updated.Request.MessagesRequest;
import au.com.elrania.rtomanager.activities.Communication.Updated.View.MessagesView;
import au.com.elrania.rtomanager.activities.Communication.Updated.WarningRecyclerViewAdapter;
import au.com.elrania.rtomanager.base.BaseFragment;
import au.com.elrania.rtomanager.custom.CustomDivider;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.ArrayList;
import java.util.List;

public class WarningFragment extends BaseFragment implements MessagesView, View.OnClickListener{
    /**
     * Shared singleton; onMessagesSuccess writes the full, unfiltered fetched list into it.
     */
    GlobalState globalState = GlobalState.singleton;

    RecyclerView mWarningRecyclerView;
    LinearLayout mProgressLayout;
    LinearLayout mNoNetworkLayout;
    TextView mNoResultLayout;
    LinearLayoutManager mLayoutManager;

    Button mNoNetworkRetryButton;

    /**
     * Scroll counts refreshed by the listener in init on each scroll event: the children currently
     * laid out, the items in the adapter, and the position of the first visible item.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisibleItem;

    /**
     * Set to false by the scroll listener once the end of the list is in view.
     */
    boolean loading = false;

    /**
     * Checked for null before each stopRequest call in the lifecycle methods below.
     */
    MessagesPresenter messagesPresenter;

    /**
     * Creates the fragment with an empty argument bundle; it takes no inputs because it fetches
     * its own data in onActivityCreated.
     */
    public static WarningFragment newInstance() {
        WarningFragment fragment = new WarningFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Stops any request held in messagesPresenter when the fragment stops; the null check lets
     * this run when no presenter is held.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (messagesPresenter != null){
            messagesPresenter.stopRequest();
        }
    }

    private void init(){
        // These views are looked up through the activity, not the fragment's own view. Each ID
        // must therefore be unique in the activity's whole view tree, or findViewById returns
        // whichever match it reaches first. The retry button's ID is also in the message list
        // page's no-network layout, so it is looked up in this fragment's own view.
        mWarningRecyclerView = getActivity().findViewById(R.id.fragment_warning_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mWarningRecyclerView.setLayoutManager(mLayoutManager);
        mWarningRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mWarningRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                // The end is in view when the visible count plus the first visible position
                // reaches the total: with 10 rows shown from position 40 of 50, 10 + 40 = 50 meets
                // 50.
                if ( (visibleItemCount + pastVisibleItem) >= totalItemCount) {
                    loading = false;
                }
            }
        });
        mProgressLayout = getActivity().findViewById(R.id.fragment_warning_progress_layout);
        mNoNetworkLayout = getActivity().findViewById(R.id.fragment_warning_no_network_layout);
        mNoNetworkRetryButton = getView().findViewById(R.id.common_no_network_layout_retry_button);
        mNoNetworkRetryButton.setOnClickListener(this);
        mNoResultLayout = getActivity().findViewById(R.id.fragment_warning_no_communication_text);

    }

    /**
     * Returns the same layout resource as WarningFragmentV2.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_warning;
    }

    /**
     * Runs after onViewCreated, so the views init looked up are already set when either branch
     * touches them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NetworkUtility networkUtility = new NetworkUtility();
        if (networkUtility.hasNetwork(getActivity())){
            // The authorization value is the token type and the access token joined by one space:
            // type "Bearer" and token "abc" give "Bearer abc".
            new MessagesPresenterImpl(this).request(new MessagesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
        }else {
            // Offline, only the no-network layout is shown; its retry button, handled in onClick,
            // starts the same request.
            mProgressLayout.setVisibility(View.GONE);
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mWarningRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the request and drops the reference, so the same check in onDetach finds null and
        // does not stop it a second time.
        if (messagesPresenter != null){
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (messagesPresenter != null){
            messagesPresenter.stopRequest();
            messagesPresenter = null;
        }
        super.onDetach();
    }

    @Override
    public void showProgress(GlobalServiceCase gsc) {
        // Loading state: the progress layout takes the list's place.
        mProgressLayout.setVisibility(View.VISIBLE);
        mWarningRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase gsc) {
        // Shows the list again; onMessagesSuccess hides it once more when no message matches.
        mProgressLayout.setVisibility(View.GONE);
        mWarningRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase gsc, MessageAndStatus mas) {
        // Only shows the server's message as a toast; the progress layout and list keep whatever
        // visibility they had.
        Toast.makeText(getActivity(), mas.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase gsc, MessageAndStatus mas) {
        // An invalid response is shown the same way as an empty result: progress and list hidden,
        // no-result text visible.
        mProgressLayout.setVisibility(View.GONE);
        mWarningRecyclerView.setVisibility(View.GONE);
        mNoResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps every message in GlobalState, then builds the warning list from the messages whose
     * status matches ignoring case. Statuses "Letter email sent", "LETTER EMAIL SENT" and "Read"
     * give two rows. A non-empty list gets an adapter and a divider decoration; an empty one hides
     * the list in favour of the no-result text. An exception along the way, such as from a message
     * with a null status, is printed, and the list stays visible as set on the first line.
     */
    @Override
    public void onMessagesSuccess(List<Message> messages) {
        mWarningRecyclerView.setVisibility(View.VISIBLE);
        try {
            List<Message> warningList = new ArrayList<>();
            globalState.setMessageList(messages);
            for (Message message: messages){
                if (message.getStatus().equalsIgnoreCase("Letter email sent")) {
                    warningList.add(message);
                }
            }
            if (warningList.size() > 0){
                WarningRecyclerViewAdapter warningRecyclerViewAdapter = new WarningRecyclerViewAdapter(getActivity(), warningList);
                Drawable drawable;
                // On API 21 and later the drawable is resolved with the activity theme; older
                // versions use the overload that takes no theme.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                    drawable = getActivity().getResources().getDrawable(R.drawable.grey_divider, getActivity().getTheme());
                }else {
                    drawable = getActivity().getResources().getDrawable(R.drawable.grey_divider);
                }
                mWarningRecyclerView.addItemDecoration(new CustomDivider(drawable, true, false));
                mWarningRecyclerView.setAdapter(warningRecyclerViewAdapter);
                warningRecyclerViewAdapter.notifyDataSetChanged();
            }else {
                mWarningRecyclerView.setVisibility(View.GONE);
                mNoResultLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the no-network retry button is registered to this listener in init; any other ID
        // falls to default and does nothing.
        switch (v.getId()) {
            case R.id.common_no_network_layout_retry_button:
                // The no-network layout is hidden before the check. If still offline, a toast
                // appears and the layout is shown again, so its retry button stays in reach.
                mNoNetworkLayout.setVisibility(View.GONE);
                NetworkUtility networkUtility = new NetworkUtility();
                if (networkUtility.hasNetwork(getActivity())){
                    new MessagesPresenterImpl(this).request(new MessagesRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                }else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.common_no_active_network_text), Toast.LENGTH_SHORT).show();
                    mNoNetworkLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
