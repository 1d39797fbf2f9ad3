/*
 * Builds a two-tab screen with a Message tab and a Warning tab. The tabs are backed by a ViewPager
 * whose adapter takes a fragment list and a title list built in the same order. Each view creation
 * makes new child fragments. The TabLayout takes its tabs from the pager, and the tabs fill the
 * width with fixed sizing.
 */
package au.com.elrania.rtomanager.activities.Communication.Old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.activities.Communication.Old.Message.MessageListFragment;
import au.com.elrania.rtomanager.activities.Communication.Old.Shared.Adapter.CommunicationPagerAdapter;
import au.com.elrania.rtomanager.activities.Communication.Old.Warning.WarningFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CommunicationFragment extends Fragment {

    TabLayout mTabLayout;
    ViewPager mPager;
    CommunicationPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_communication, container, false);
        mTabLayout = view.findViewById(R.id.fragment_communication_tablayout);
        mPager = view.findViewById(R.id.fragment_communication_pager);
        // The fragment at index i is shown under the title at index i, so both lists must be added
        // to in the same order.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MessageListFragment.newInstance());
        fragmentList.add(WarningFragment.newInstance());
        List<String> titles=new ArrayList<>();
        titles.add("Message");
        titles.add("Warning");
        // The child fragment manager is used because the pages are nested inside this fragment,
        // not hosted by the activity.
        adapter = new CommunicationPagerAdapter(getChildFragmentManager(),fragmentList,titles);
        mPager.setAdapter(adapter);
        // Tabs are created from the adapter's titles, so this must come after setAdapter.
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        return view;
    }
}
