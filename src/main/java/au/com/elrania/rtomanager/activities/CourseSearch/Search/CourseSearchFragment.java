/*
 * Shows a searchable list of active courses, split into All, ELICOS, VET and HigherEd tabs. Once
 * the activity exists, the fragment checks connectivity. If the device is online, it asks a
 * CoursePresenterImpl to load courses, passing an authorization string built from the global
 * token, and the presenter reports back through the CourseView callbacks below. onCourseSuccess
 * keeps only active courses and builds one list per tab. It then wires the tab, search-text and
 * cancel listeners, and each of these installs a new SearchedCourseAdapter over its list and
 * reapplies the current query. The retry buttons repeat the connectivity check and the request,
 * and the presenter is stopped and dropped when the fragment is destroyed or detached.
 */
package au.com.elrania.rtomanager.activities.CourseSearch.Search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.elrania.rtomanager.R;
import au.com.elrania.rtomanager.Utils.NetworkUtility;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Adapter.SearchedCourseAdapter;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Model.CourseSearch;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Presenter.CoursePresenter;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Presenter.CoursePresenterImpl;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.Request.CourseRequest;
import au.com.elrania.rtomanager.activities.CourseSearch.Search.View.CourseView;
import au.com.elrania.rtomanager.helper.GlobalState;
import au.com.elrania.rtomanager.pojo.MessageAndStatus;
import au.com.elrania.rtomanager.wiring.GlobalServiceCase;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchFragment extends Fragment implements CourseView, View.OnClickListener {

    /**
     * mNoSearchEditText is the collapsed search box, whose only job here is to open the search bar
     * when tapped. mSearchEditText is the live query box whose text drives the adapter filter.
     */
    private EditText mNoSearchEditText, mSearchEditText;
    private TextView mSearchCancelTextView;
    /**
     * The search bar that holds the query box; it swaps visibility with mNoSearchLayout, opened
     * from onClick and closed again by cancel.
     */
    private LinearLayout mFilterLayout;
    private RelativeLayout mNoSearchLayout;
    /**
     * The four tab labels. The selected tab is drawn with a black background and white text, and
     * the other three with colorDarkTransparent and black text.
     */
    private TextView mTextViewTabAll, mTextViewTabElicos, mTextViewTabVet, mTextViewTabHigherEd;
    /**
     * The factory attaches an empty argument Bundle; nothing in this fragment reads arguments from
     * it.
     */
    public static CourseSearchFragment newInstance() {
        CourseSearchFragment fragment = new CourseSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Alternative state panels that are switched by visibility: no network, loading, the whole
     * content, and server or network failure.
     */
    private LinearLayout mNoNetworkLayout, mProgressLayout, mParentLayout, mServerNetworkIssueLayout;
    private Button mNoNetworkRetryButton;
    /**
     * A TextView, shown when the load returns no courses or an invalid response.
     */
    private TextView mNoResultLayout;

    /**
     * Created in onActivityCreated. The retry branch of onClick calls it, so that branch depends
     * on onActivityCreated having run.
     */
    private NetworkUtility mNetworkUtility;

    /**
     * Null until a load starts and again after onDestroy or onDetach; each successful retry
     * replaces it with a new instance.
     */
    private CoursePresenter coursePresenter;

    /**
     * Replaced with a new instance by every tab click and by cancel; the text watcher always
     * filters whichever adapter this field holds at that moment.
     */
    private SearchedCourseAdapter searchedCourseAdapter;

    public CourseSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout and caches every view that the callbacks touch. No data is loaded
        // here, because the request starts in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_course_search, container, false);

        mParentLayout = view.findViewById(R.id.fragment_course_search_parent_layout);

        mNoSearchEditText = view.findViewById(R.id.fragment_course_search_no_search_edittext);
        mSearchEditText = view.findViewById(R.id.fragment_course_search_search_edittext);
        mSearchCancelTextView = view.findViewById(R.id.fragment_course_search_cancel);

        // Tapping either the collapsed box or the layout around it opens the search bar through
        // onClick.
        mNoSearchEditText.setOnClickListener(this);

        mFilterLayout = view.findViewById(R.id.fragment_course_search_filter_layout);
        mNoSearchLayout = view.findViewById(R.id.fragment_course_search_no_search_layout);
        mNoSearchLayout.setOnClickListener(this);

        mTextViewTabAll = view.findViewById(R.id.fragment_course_search_tab_all);

        mTextViewTabElicos = view.findViewById(R.id.fragment_course_search_tab_elicos);

        mTextViewTabVet = view.findViewById(R.id.fragment_course_search_tab_vet);

        mTextViewTabHigherEd = view.findViewById(R.id.fragment_course_search_tab_higher_ed);

        mRecyclerView = view.findViewById(R.id.fragment_course_search_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mNoNetworkLayout = view.findViewById(R.id.fragment_course_search_no_network_layout);
        // The retry buttons carry common_ ids rather than ids prefixed with this fragment's name,
        // and onClick matches on those ids.
        mNoNetworkRetryButton = view.findViewById(R.id.common_no_network_layout_retry_button);
        mNoNetworkRetryButton.setOnClickListener(this);

        mServerNetworkIssueLayout = view.findViewById(R.id.fragment_course_search_network_issue_layout);

        // Kept only as a local variable, because registering the click listener is all this button
        // needs.
        Button mServerNetworkRetryButton = view.findViewById(R.id.common_network_issue_retry_button);
        mServerNetworkRetryButton.setOnClickListener(this);

        mProgressLayout = view.findViewById(R.id.fragment_course_search_loading_layout);
        mNoResultLayout = view.findViewById(R.id.fragment_course_search_no_course_textview);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the cached views already exist.
        mNetworkUtility = new NetworkUtility();
        if (mNetworkUtility.hasNetwork(getActivity())) {
            coursePresenter = new CoursePresenterImpl(this);
            // The authorization value is the token type, one space, then the access token; for
            // example, type Bearer and token abc give "Bearer abc".
            coursePresenter.request(new CourseRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
        } else {
            // Offline at start: show the no-network panel and hide the loader and the list.
            // Nothing is requested until a retry succeeds.
            mNoNetworkLayout.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // onDestroy and onDetach both stop the request. Setting the field to null makes whichever
        // of them runs second skip the stop.
        if (coursePresenter != null) {
            coursePresenter.stopRequest();
            coursePresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (coursePresenter != null) {
            coursePresenter.stopRequest();
            coursePresenter = null;
        }
        super.onDetach();
    }

    @Override
    public void onCourseSuccess(List<CourseSearch> courseSearchList) {
        // Called by the presenter with the loaded courses. The content is made visible before the
        // list is inspected.
        mParentLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Any exception, such as a null list, is only printed, and the remaining tab and listener
        // setup for this load is skipped.
        try {
            if (courseSearchList.size() > 0) {

                // Only active courses are kept, and every tab list below is built from this
                // filtered list, so an inactive course appears under no tab. For example, 5 loaded
                // courses with 2 inactive leave 3 under All.
                final List<CourseSearch> courseList = new ArrayList<>();
                for (CourseSearch courseSearch : courseSearchList) {
                    if (courseSearch.isActive()) {
                        courseList.add(courseSearch);
                    }
                }

                // The first display uses the full active list, the same list that the All tab and
                // cancel use.
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                searchedCourseAdapter = new SearchedCourseAdapter(getActivity(), courseList, mRecyclerView);
                mRecyclerView.setAdapter(searchedCourseAdapter);



                // Each tab handler builds a new adapter over its own list instead of narrowing the
                // current adapter. It then reapplies the typed query, so the search text carries
                // over when the user switches tabs.
                mTextViewTabAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        searchedCourseAdapter = new SearchedCourseAdapter(getActivity(), courseList, mRecyclerView);
                        mRecyclerView.setAdapter(searchedCourseAdapter);
                        searchedCourseAdapter.getFilter().filter(mSearchEditText.getText().toString());

                        // Selected-tab style; the other three tabs are reset so that only one
                        // looks selected.
                        mTextViewTabAll.setBackgroundResource(R.color.black);
                        mTextViewTabAll.setTextColor(Color.WHITE);

                        mTextViewTabElicos.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabElicos.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabVet.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabVet.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabHigherEd.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabHigherEd.setTextColor(Color.parseColor("#000000"));

                    }
                });

                // Type matching ignores case. A course whose type matches none of the three named
                // tabs, or that has no type, appears only under All.
                final List<CourseSearch> elicoscourseList = new ArrayList<>();
                for (CourseSearch courseSearch : courseList) {
                    if ("ELICOS".equalsIgnoreCase(courseSearch.getCourseType())) {
                        elicoscourseList.add(courseSearch);
                    }
                }
                mTextViewTabElicos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        searchedCourseAdapter = new SearchedCourseAdapter(getActivity(), elicoscourseList, mRecyclerView);
                        mRecyclerView.setAdapter(searchedCourseAdapter);
                        searchedCourseAdapter.getFilter().filter(mSearchEditText.getText().toString());
                        searchedCourseAdapter.resetData();
                        searchedCourseAdapter.notifyDataSetChanged();



                        mTextViewTabElicos.setBackgroundResource(R.color.black);
                        mTextViewTabElicos.setTextColor(Color.WHITE);

                        mTextViewTabAll.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabAll.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabVet.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabVet.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabHigherEd.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabHigherEd.setTextColor(Color.parseColor("#000000"));

                    }
                });

                // An exact case-insensitive match on VET: "vet" and "Vet" both land here, but "VET
                // Course" does not.
                final List<CourseSearch> vetcourseList = new ArrayList<>();
                for (CourseSearch courseSearch : courseList) {
                    if ("VET".equalsIgnoreCase(courseSearch.getCourseType())) {
                        vetcourseList.add(courseSearch);
                    }
                }
                mTextViewTabVet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        searchedCourseAdapter = new SearchedCourseAdapter(getActivity(), vetcourseList, mRecyclerView);
                        mRecyclerView.setAdapter(searchedCourseAdapter);
                        searchedCourseAdapter.getFilter().filter(mSearchEditText.getText().toString());

                        mTextViewTabVet.setBackgroundResource(R.color.black);
                        mTextViewTabVet.setTextColor(Color.WHITE);

                        mTextViewTabAll.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabAll.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabElicos.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabElicos.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabHigherEd.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabHigherEd.setTextColor(Color.parseColor("#000000"));

                    }
                });

                // Matches HigherEd ignoring case, so "HIGHERED" counts but "Higher Ed" with a
                // space does not.
                final List<CourseSearch> higherEdcourseList = new ArrayList<>();
                for (CourseSearch courseSearch : courseList) {
                    if ("HigherEd".equalsIgnoreCase(courseSearch.getCourseType())) {
                        higherEdcourseList.add(courseSearch);
                    }
                }
                mTextViewTabHigherEd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        searchedCourseAdapter = new SearchedCourseAdapter(getActivity(), higherEdcourseList, mRecyclerView);
                        mRecyclerView.setAdapter(searchedCourseAdapter);
                        searchedCourseAdapter.getFilter().filter(mSearchEditText.getText().toString());

                        mTextViewTabHigherEd.setBackgroundResource(R.color.black);
                        mTextViewTabHigherEd.setTextColor(Color.WHITE);

                        mTextViewTabAll.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabAll.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabElicos.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabElicos.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabVet.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabVet.setTextColor(Color.parseColor("#000000"));

                    }
                });


                // Registered only on this non-empty success path, so typing filters nothing until
                // courses have loaded. Each keystroke reads the searchedCourseAdapter field, so
                // the watcher follows whichever adapter the last tab click or cancel installed.
                mSearchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Issues an empty-query filter before every edit, ahead of the filter with
                        // the new text in onTextChanged.
                        searchedCourseAdapter.getFilter().filter("");
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Text was removed: restore the full data before filtering again
                        if (count < before) {
                            // For example, deleting one character from "acc" reports before 1 and
                            // count 0, so the full data is restored and then "ac" is applied.
                            searchedCourseAdapter.resetData();
                            searchedCourseAdapter.notifyDataSetChanged();
                        }
                        // Filters on the whole current text, not just the changed part: typing "a"
                        // and then "c" filters "a" and then "ac".
                        searchedCourseAdapter.getFilter().filter(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });


                // Cancel returns the screen to its idle state: the All list in a new adapter, an
                // empty query, the All tab styled as selected, the search bar hidden and the
                // keyboard closed.
                mSearchCancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        searchedCourseAdapter = new SearchedCourseAdapter(getActivity(), courseList, mRecyclerView);
                        mRecyclerView.setAdapter(searchedCourseAdapter);
                        // Clearing the text also fires the text watcher. The new adapter is
                        // installed first, so the watcher filters that adapter rather than the old
                        // one.
                        mSearchEditText.setText("");
                        searchedCourseAdapter.resetData();
                        searchedCourseAdapter.notifyDataSetChanged();

                        mTextViewTabAll.setSelected(true);

                        mTextViewTabAll.setBackgroundResource(R.color.black);
                        mTextViewTabAll.setTextColor(Color.WHITE);

                        mTextViewTabElicos.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabElicos.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabVet.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabVet.setTextColor(Color.parseColor("#000000"));
                        mTextViewTabHigherEd.setBackgroundResource(R.color.colorDarkTransparent);
                        mTextViewTabHigherEd.setTextColor(Color.parseColor("#000000"));

                        mFilterLayout.setVisibility(View.GONE);
                        mNoSearchLayout.setVisibility(View.VISIBLE);
                        // Hides the keyboard only when some view in the activity has focus,
                        // because the window token comes from that view.
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View view = getActivity().getCurrentFocus();
                        if (view != null) {
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                });

            } else {
                // An empty result shows the no-courses message, hides the list, and wires no tab,
                // search or cancel listeners.
                mNoResultLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showProgress(GlobalServiceCase globalServiceCase) {
        // The service case argument is ignored, so every request shares one loading panel.
        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgress(GlobalServiceCase globalServiceCase) {
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void serverNetworkIssues(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // A server or network failure replaces the list with the issue panel, whose retry button
        // is handled in onClick.
        mRecyclerView.setVisibility(View.GONE);
        mServerNetworkIssueLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInvalidResponse(GlobalServiceCase globalServiceCase, MessageAndStatus messageAndStatus) {
        // An invalid response is shown as "no courses", and the loader is hidden here directly.
        mNoResultLayout.setVisibility(View.VISIBLE);
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The no-network retry case has no break and falls through, so both retry buttons share
        // one branch.
        switch (v.getId()) {
            case R.id.common_no_network_layout_retry_button:

            case R.id.common_network_issue_retry_button:
                // Clears both error panels first, then either starts a new request or shows the
                // no-network panel again.
                mNoNetworkLayout.setVisibility(View.GONE);
                mServerNetworkIssueLayout.setVisibility(View.GONE);
                if (mNetworkUtility.hasNetwork(getActivity())) {
                    mNoNetworkLayout.setVisibility(View.GONE);
                    // A new presenter replaces any earlier reference, and its results arrive again
                    // through onCourseSuccess.
                    coursePresenter = new CoursePresenterImpl(this);
                    coursePresenter.request(new CourseRequest(GlobalState.singleton.getToken().getToken_type() + " " + GlobalState.singleton.getToken().getAccess_token()));
                } else {
                    mNoNetworkLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                break;
            case R.id.fragment_course_search_no_search_layout:
            case R.id.fragment_course_search_no_search_edittext:
                // Opens the search bar, focuses the query box and forces the soft keyboard up for
                // it.
                mFilterLayout.setVisibility(View.VISIBLE);
                mNoSearchLayout.setVisibility(View.GONE);
                mSearchEditText.requestFocus();
                (((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)))
                        .toggleSoftInput(InputMethodManager.SHOW_FORCED,
                                InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;
        }
    }
}
