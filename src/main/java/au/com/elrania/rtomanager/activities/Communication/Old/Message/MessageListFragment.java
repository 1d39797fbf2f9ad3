/*
 * Loads the user's messages and shows them in a RecyclerView, switching between list, progress,
 * no-network and no-result views. Once the activity exists, it checks the network. If online, it
 * builds a MessagesRequest from the GlobalState token and hands it to a new MessagesPresenterImpl,
 * passing itself as the MessagesView. The MessagesView methods below then update the views. The
 * full result goes into GlobalState, but only messages whose status is not "Letter email sent" are
 * listed. The retry button repeats the same check and request.
 */
package au.com.elrania.rtomanager.activities.Communication.Old.Message;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.Communication.Updated.MessageRecyclerViewAdapter;
import au.com.elrania.rtomanager.activities.Communication.Updated.Model.Message;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenter;
import au.com.elrania.rtomanager.activities.Communication.Updated.Presenter.MessagesPresenterImpl;
import au.com.elrania.rtomanager.activities.Communication.Updated.Request.MessagesRequest;
import au.com.elrania.rtomanager.activities.Communication.Updated.View.MessagesView;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements MessagesView,View.OnClickListener
{
	/**
	 * Assigned in onCreateView; every callback below uses these views, so that method must have
	 * run first.
	 */
	RecyclerView mMessageRecyclerView;
	LinearLayout mProgressLayout,mNoNetworkLayout;
	TextView mNoResultLayout;

	/**
	 * Shared application state; onMessagesSuccess stores the unfiltered message list in it.
	 */
	GlobalState globalState = GlobalState.singleton;

	public MessageListFragment()
	{
	}

	public static MessageListFragment newInstance()
	{
		MessageListFragment fragment = new MessageListFragment();
		// The arguments bundle carries no entries; nothing in this fragment reads it.
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View fragmentView = inflater.inflate(R.layout.fragment_message_list_v2, container, false);
		mMessageRecyclerView = fragmentView.findViewById(R.id.fragment_message_list_recyclerview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		mMessageRecyclerView.setLayoutManager(mLayoutManager);

		mProgressLayout = fragmentView.findViewById(R.id.fragment_message_list_progress_layout);
		mNoNetworkLayout = fragmentView.findViewById(R.id.fragment_message_list_no_network_layout);

		Button retryButton = fragmentView.findViewById(R.id.common_no_network_layout_retry_button);
		retryButton.setOnClickListener(this);
		mNoResultLayout = fragmentView.findViewById(R.id.text_no_message);

		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		NetworkUtility networkUtility = new NetworkUtility();
		// The request is sent here rather than in onCreateView, once the view fields above are set
		// and an activity context exists for the network check.
		if(networkUtility.hasNetwork(getActivity()))
		{
			// The header value is token type, a space, then the access token; a type "Bearer" with
			// token "abc" gives "Bearer abc".
			MessagesRequest messagesRequest = new MessagesRequest(GlobalState.singleton.getToken().getToken_type()+" "+GlobalState.singleton.getToken().getAccess_token());
			// A fresh presenter is made for each request and kept only in this local variable.
			MessagesPresenter messagesPresenter = new MessagesPresenterImpl(this);
			messagesPresenter.request(messagesRequest);
		}
		else
		{
			// no network: show the no network layout
			mProgressLayout.setVisibility(View.GONE);
			mNoNetworkLayout.setVisibility(View.VISIBLE);
			mMessageRecyclerView.setVisibility(View.GONE);

		}

	}

	@Override
	public void onMessagesSuccess(List<Message> messages)
	{
		try
		{
			List<Message>messageList = new ArrayList<>();
			// GlobalState receives every message, including those filtered out of the list below.
			globalState.setMessageList(messages);

			for(Message message : messages)
			{
				// The comparison ignores case, so a status of "LETTER EMAIL SENT" is also left
				// out; a null status throws and ends in the catch block below.
				if(!message.getStatus().equalsIgnoreCase("Letter email sent"))
				{
					messageList.add(message);
				}
			}

			// Example: of three messages, two with status "Letter email sent", one is listed; if
			// all three have that status, the list is hidden and the no-result text is shown.
			if(messageList.size()>0)
			{
				MessageRecyclerViewAdapter mMessageRecyclerViewAdapter = new MessageRecyclerViewAdapter(getActivity(), messageList);
				mMessageRecyclerView.setAdapter(mMessageRecyclerViewAdapter);
				mMessageRecyclerViewAdapter.notifyDataSetChanged();

			}
			else
			{
				mMessageRecyclerView.setVisibility(View.GONE);
				mNoResultLayout.setVisibility(View.VISIBLE);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void showProgress(GlobalServiceCase serviceCase)
	{
		mMessageRecyclerView.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissProgress(GlobalServiceCase serviceCase)
	{
		mMessageRecyclerView.setVisibility(View.VISIBLE);
		mProgressLayout.setVisibility(View.GONE);
	}

	@Override
	public void serverNetworkIssues(GlobalServiceCase serviceCase, MessageAndStatus data)
	{
		// getActivity returns null once the fragment is detached, and a Toast needs a context.
		if(getActivity() != null)
		{
			Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onInvalidResponse(GlobalServiceCase serviceCase, MessageAndStatus data)
	{
		// An invalid response is shown the same way as an empty result.
		mProgressLayout.setVisibility(View.GONE);
		mMessageRecyclerView.setVisibility(View.GONE);
		mNoResultLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.common_no_network_layout_retry_button)
		{
			// The no-network layout is hidden before the check. If still offline, a toast appears
			// and the layout is shown again, so its retry button stays in reach.
			mNoNetworkLayout.setVisibility(View.GONE);


			NetworkUtility networkUtility = new NetworkUtility();
			if(networkUtility.hasNetwork(getActivity()))
			{
				MessagesRequest messagesRequest = new MessagesRequest(GlobalState.singleton.getToken().getToken_type()+" "+GlobalState.singleton.getToken().getAccess_token());
				MessagesPresenter messagesPresenter = new MessagesPresenterImpl(this);
				messagesPresenter.request(messagesRequest);
			}
			else
			{
				Toast.makeText(getActivity(), "No Active mm Network", Toast.LENGTH_SHORT).show();
				mNoNetworkLayout.setVisibility(View.VISIBLE);
			}

		}
	}

	public interface OnFragmentInteractionListener
	{
		void onFragmentInteraction(Uri uri);
	}

}
