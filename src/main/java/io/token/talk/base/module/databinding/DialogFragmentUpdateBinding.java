/*
 * Holds typed references to the update dialog's eight required views and its LinearLayout root.
 * The two inflate methods create the tree and call bind; bind walks the ids in the order the
 * fields are declared, aborting at the first absent view with a NullPointerException that names
 * its id. Once built, the binding does no further lookups, so a layout change must keep these ids
 * and types.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;

/**
 * Binds R.layout.dialog_fragment_update: the new version, its change list and the download state.
 */
public final class DialogFragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLine;

  /**
   * Typed as the framework ProgressBar; the element with this id must be a ProgressBar or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvReLoad;

  @NonNull
  public final TextView tvVersionCode;

  @NonNull
  public final TextView websiteLoad;

  private DialogFragmentUpdateBinding(@NonNull LinearLayout rootView, @NonNull TextView btnUpdate,
      @NonNull ImageView ivClose, @NonNull ImageView ivLine, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvList, @NonNull TextView tvReLoad, @NonNull TextView tvVersionCode,
      @NonNull TextView websiteLoad) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.ivClose = ivClose;
    this.ivLine = ivLine;
    this.progressBar = progressBar;
    this.rvList = rvList;
    this.tvReLoad = tvReLoad;
    this.tvVersionCode = tvVersionCode;
    this.websiteLoad = websiteLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off lets the inflater apply the root's layout params for that
    // parent; attachment, when asked, happens in addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUpdateBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.btnUpdate;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      // If ivClose and ivLine exist but progressBar does not, id holds R.id.progressBar when the
      // block is left, so the message ends in id/progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvReLoad;
      TextView tvReLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvReLoad == null) {
        break missingId;
      }

      id = R.id.tvVersionCode;
      TextView tvVersionCode = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCode == null) {
        break missingId;
      }

      id = R.id.websiteLoad;
      TextView websiteLoad = ViewBindings.findChildViewById(rootView, id);
      if (websiteLoad == null) {
        break missingId;
      }

      // All eight children found; rootView must be a LinearLayout for the cast.
      return new DialogFragmentUpdateBinding((LinearLayout) rootView, btnUpdate, ivClose, ivLine,
          progressBar, rvList, tvReLoad, tvVersionCode, websiteLoad);
    }
    // Resolved after the block because only the id of the failed lookup is needed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
