/*
 * Binds WarningFragmentV2's view fields. The constructor looks up each field's ID in the given
 * source view and casts it to the field's type, and unbind sets each of those fields back to null.
 * The quoted field names go into ButterKnife's error message when a required view is absent or of
 * another type. A binding is released once; after unbind its target is cleared.
 */
package au.com.elrania.rtomanager.activities.Communication.Old.Warning;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.elrania.rtomanager.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WarningFragmentV2_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private WarningFragmentV2 target;

  public WarningFragmentV2_ViewBinding(WarningFragmentV2 target, View source) {
    this.target = target;

    // Every lookup is required, so the source view must contain all seven IDs or the constructor
    // throws.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_warning_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mWarningRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_warning_recyclerview, "field 'mWarningRecyclerView'", RecyclerView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.fragment_warning_progress_layout, "field 'mProgressLayout'", LinearLayout.class);
    target.mNoNetworkLayout = Utils.findRequiredViewAsType(source, R.id.fragment_warning_no_network_layout, "field 'mNoNetworkLayout'", LinearLayout.class);
    target.mServerNetworkIssueLayout = Utils.findRequiredViewAsType(source, R.id.fragment_warning_network_issue_layout, "field 'mServerNetworkIssueLayout'", LinearLayout.class);
    target.mServerNetworkIssueRetryButton = Utils.findRequiredViewAsType(source, R.id.common_network_issue_retry_button, "field 'mServerNetworkIssueRetryButton'", Button.class);
    target.mNoResultLayout = Utils.findRequiredViewAsType(source, R.id.fragment_warning_no_communication_text, "field 'mNoResultLayout'", TextView.class);
  }

  @Override
  public void unbind() {
    WarningFragmentV2 target = this.target;
    // A second unbind call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mWarningRecyclerView = null;
    target.mProgressLayout = null;
    target.mNoNetworkLayout = null;
    target.mServerNetworkIssueLayout = null;
    target.mServerNetworkIssueRetryButton = null;
    target.mNoResultLayout = null;
  }
}
