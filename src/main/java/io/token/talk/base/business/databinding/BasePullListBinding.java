/*
 * Wraps base_pull_list: a RelativeLayout root with a SwipeRefreshLayout, a RecyclerView, and four
 * LinearLayouts named for header, data, bottom and suspended areas. Both inflate paths end in
 * bind. bind looks up all six children in a fixed order and builds the binding only when every one
 * is found; the first absent child aborts with a NullPointerException naming its id. Because
 * findChildViewById searches each child's subtree, the six views may sit at any depth below the
 * root.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.R;

public final class BasePullListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btmLayout;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final RecyclerView listRv;

  @NonNull
  public final LinearLayout llSuspended;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private BasePullListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout btmLayout,
      @NonNull LinearLayout dataLayout, @NonNull LinearLayout layoutHeader,
      @NonNull RecyclerView listRv, @NonNull LinearLayout llSuspended,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.btmLayout = btmLayout;
    this.dataLayout = dataLayout;
    this.layoutHeader = layoutHeader;
    this.listRv = listRv;
    this.llSuspended = llSuspended;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasePullListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasePullListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching with addView keeps the returned view the RelativeLayout root
    // that bind casts. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.base_pull_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasePullListBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds the resource id reported in the exception.
    int id;
    missingId: {
      // The six checks run top to bottom, and each overwrites id before its lookup. For example,
      // if only llSuspended is absent, the first four pass and id is R.id.llSuspended at the
      // break, so that name is reported.
      id = R.id.btmLayout;
      LinearLayout btmLayout = ViewBindings.findChildViewById(rootView, id);
      if (btmLayout == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.listRv;
      RecyclerView listRv = ViewBindings.findChildViewById(rootView, id);
      if (listRv == null) {
        break missingId;
      }

      id = R.id.llSuspended;
      LinearLayout llSuspended = ViewBindings.findChildViewById(rootView, id);
      if (llSuspended == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // refreshLayout is looked up last, so it is reported only when all five earlier views exist.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Every field is non-null here, since each null case broke out above. The root cast throws
      // ClassCastException if the layout's top element is not a RelativeLayout.
      return new BasePullListBinding((RelativeLayout) rootView, btmLayout, dataLayout, layoutHeader,
          listRv, llSuspended, refreshLayout);
    }
    // Only reached through a break, so id always names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
