/*
 * The view binding for the group admin settings layout, rooted at a NestedScrollView. bind finds
 * the add-admin row, the list and two plain views, and inflate wraps bind. Each field is set once
 * and is non-null afterwards.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.im.R;

public final class ActivityGroupSetAdminBinding implements ViewBinding {
  /**
   * bind casts the root to NestedScrollView, so a layout with any other root type fails at that
   * point.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llAddAdmin;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  private ActivityGroupSetAdminBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llAddAdmin, @NonNull RecyclerView rvList, @NonNull View viewLine1,
      @NonNull View viewLine2) {
    this.rootView = rootView;
    this.llAddAdmin = llAddAdmin;
    this.rvList = rvList;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupSetAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and is sized without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupSetAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_group_set_admin, parent, false);
    // The root is added by hand after an inflate that does not attach it. When the flag is true,
    // parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupSetAdminBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in field order; the first null breaks out of the block and skips the
    // constructor.
    missingId: {
      id = R.id.llAddAdmin;
      LinearLayout llAddAdmin = ViewBindings.findChildViewById(rootView, id);
      if (llAddAdmin == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      // viewLine1 and viewLine2 are typed as plain View, so a view of any type satisfies these
      // lookups.
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      return new ActivityGroupSetAdminBinding((NestedScrollView) rootView, llAddAdmin, rvList,
          viewLine1, viewLine2);
    }
    // The missing view is reported by resource name through a NullPointerException rather than a
    // custom exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
