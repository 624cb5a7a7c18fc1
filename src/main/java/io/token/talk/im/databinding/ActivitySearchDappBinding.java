/*
 * The view binding for the DApp search layout. inflate builds the view tree, and bind resolves
 * eleven required children, among them three lists, a SearchView and several containers, and packs
 * them into public final fields. Callers use getRoot as the content view and use the fields to
 * wire things up. A missing child is reported by name at bind time rather than failing later.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.widget.SearchView;
import io.token.talk.im.R;

public final class ActivitySearchDappBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a TextView, while its counterpart right is an ImageView, so the lookups in bind
   * return different types.
   */
  @NonNull
  public final TextView left;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llInterested;

  @NonNull
  public final LinearLayout llSearchResult;

  @NonNull
  public final ImageView right;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvInterested;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RelativeLayout toDAppLayout;

  @NonNull
  public final TextView tvInput;

  /**
   * Twelve parameters, root first, in the same order that bind passes them; any reordering must be
   * matched in both places.
   */
  private ActivitySearchDappBinding(@NonNull LinearLayout rootView, @NonNull TextView left,
      @NonNull LinearLayout llHistory, @NonNull LinearLayout llInterested,
      @NonNull LinearLayout llSearchResult, @NonNull ImageView right,
      @NonNull RecyclerView rvHistory, @NonNull RecyclerView rvInterested,
      @NonNull RecyclerView rvList, @NonNull SearchView searchView,
      @NonNull RelativeLayout toDAppLayout, @NonNull TextView tvInput) {
    this.rootView = rootView;
    this.left = left;
    this.llHistory = llHistory;
    this.llInterested = llInterested;
    this.llSearchResult = llSearchResult;
    this.right = right;
    this.rvHistory = rvHistory;
    this.rvInterested = rvInterested;
    this.rvList = rvList;
    this.searchView = searchView;
    this.toDAppLayout = toDAppLayout;
    this.tvInput = tvInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchDappBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate: there is no parent, so no layout params come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag set to false keeps the inflater from adding the root, so the addView below
    // adds it exactly once. A true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_search_dapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDappBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Eleven lookups in a fixed order. id always holds the one being tried, so breaking out leaves
    // it pointing at the missing view.
    missingId: {
      id = R.id.left;
      TextView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.llHistory;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.llInterested;
      LinearLayout llInterested = ViewBindings.findChildViewById(rootView, id);
      if (llInterested == null) {
        break missingId;
      }

      id = R.id.llSearchResult;
      LinearLayout llSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (llSearchResult == null) {
        break missingId;
      }

      id = R.id.right;
      // findChildViewById is generic, so a view of another class under this id would fail with
      // ClassCastException at this assignment.
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.rvInterested;
      RecyclerView rvInterested = ViewBindings.findChildViewById(rootView, id);
      if (rvInterested == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toDAppLayout;
      // toDAppLayout is typed as a RelativeLayout, so changing its type in the layout requires
      // changing this field's type too.
      RelativeLayout toDAppLayout = ViewBindings.findChildViewById(rootView, id);
      if (toDAppLayout == null) {
        break missingId;
      }

      id = R.id.tvInput;
      TextView tvInput = ViewBindings.findChildViewById(rootView, id);
      if (tvInput == null) {
        break missingId;
      }

      // Reached only when all eleven views were found, so every field of the new binding is
      // non-null.
      return new ActivitySearchDappBinding((LinearLayout) rootView, left, llHistory, llInterested,
          llSearchResult, right, rvHistory, rvInterested, rvList, searchView, toDAppLayout, tvInput);
    }
    // getResourceName turns the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers see a null-view failure that names the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
