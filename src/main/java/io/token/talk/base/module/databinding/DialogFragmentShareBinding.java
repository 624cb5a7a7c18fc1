/*
 * Collects typed references to the share dialog's ten required child views plus its LinearLayout
 * root. inflate builds the layout and defers to bind, which looks each child up by id in a fixed
 * order and throws on the first one absent, so a returned binding never holds a null field. The
 * fields are public and final: callers read them directly after binding and cannot swap them
 * afterwards.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.module.R;
import io.token.talk.base.module.widget.ShareGroupView;
import io.token.talk.base.module.widget.ShareMomentView;
import io.token.talk.base.module.widget.ShareUserView;

/**
 * Binds R.layout.dialog_fragment_share: the preview card that is saved or shared, the chats to send it to and the share actions.
 */
public final class DialogFragmentShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cdInfo;

  @NonNull
  public final FrameLayout flClose;

  /**
   * Custom widget type; findChildViewById is generic, so the cast happens at the assignment in
   * bind, and a view with this id of another class throws ClassCastException there rather than
   * being reported as missing.
   */
  @NonNull
  public final ShareGroupView groupView;

  @NonNull
  public final ImageView ivCloseDialog;

  @NonNull
  public final LinearLayout llBtm;

  /**
   * Bound as a NestedScrollView, so the layout element with this id must be a NestedScrollView or
   * a subclass.
   */
  @NonNull
  public final NestedScrollView llTop;

  @NonNull
  public final ShareMomentView momentView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvSession;

  @NonNull
  public final ShareUserView userView;

  private DialogFragmentShareBinding(@NonNull LinearLayout rootView, @NonNull CardView cdInfo,
      @NonNull FrameLayout flClose, @NonNull ShareGroupView groupView,
      @NonNull ImageView ivCloseDialog, @NonNull LinearLayout llBtm,
      @NonNull NestedScrollView llTop, @NonNull ShareMomentView momentView,
      @NonNull RecyclerView rvList, @NonNull RecyclerView rvSession,
      @NonNull ShareUserView userView) {
    this.rootView = rootView;
    this.cdInfo = cdInfo;
    this.flClose = flClose;
    this.groupView = groupView;
    this.ivCloseDialog = ivCloseDialog;
    this.llBtm = llBtm;
    this.llTop = llTop;
    this.momentView = momentView;
    this.rvList = rvList;
    this.rvSession = rvSession;
    this.userView = userView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params from a container and nothing
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so the inflater returns this layout's own root, which bind needs;
    // addView then attaches it when asked, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentShareBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Checked in the order written; if both flClose and rvList are absent, only flClose is
      // reported because the block is left at the first null.
      id = R.id.cdInfo;
      CardView cdInfo = ViewBindings.findChildViewById(rootView, id);
      if (cdInfo == null) {
        break missingId;
      }

      id = R.id.flClose;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.groupView;
      ShareGroupView groupView = ViewBindings.findChildViewById(rootView, id);
      if (groupView == null) {
        break missingId;
      }

      id = R.id.ivCloseDialog;
      ImageView ivCloseDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseDialog == null) {
        break missingId;
      }

      id = R.id.llBtm;
      LinearLayout llBtm = ViewBindings.findChildViewById(rootView, id);
      if (llBtm == null) {
        break missingId;
      }

      id = R.id.llTop;
      NestedScrollView llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.momentView;
      ShareMomentView momentView = ViewBindings.findChildViewById(rootView, id);
      if (momentView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvSession;
      RecyclerView rvSession = ViewBindings.findChildViewById(rootView, id);
      if (rvSession == null) {
        break missingId;
      }

      id = R.id.userView;
      ShareUserView userView = ViewBindings.findChildViewById(rootView, id);
      if (userView == null) {
        break missingId;
      }

      // All ten lookups succeeded here; rootView must be a LinearLayout or the cast throws
      // ClassCastException.
      return new DialogFragmentShareBinding((LinearLayout) rootView, cdInfo, flClose, groupView,
          ivCloseDialog, llBtm, llTop, momentView, rvList, rvSession, userView);
    }
    // The error names the id in package:id/entry form, such as one ending in id/rvSession, rather
    // than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
