/*
 * Binds the title-bar layout's views to typed fields, so callers can reach each view without
 * looking it up themselves. inflate creates R.layout.layout_title_bar and hands its root to bind.
 * bind looks up every required child by id in a fixed order and builds the binding only if all of
 * them are found; otherwise it throws, naming the first id it could not find. The instance never
 * changes after construction, and getRoot and the public rootView field return the same
 * LinearLayout.
 */
package com.app.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.R;
import com.app.common.widget.MsgView;

public final class LayoutTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout leftOtherLayout;

  @NonNull
  public final View lineView;

  @NonNull
  public final LinearLayout rLayoutContentRight;

  @NonNull
  public final RelativeLayout rLayoutLeft;

  @NonNull
  public final RelativeLayout rLayoutRight;

  /**
   * Same object as rootView_: bind passes the cast root for both, so this is the layout's own root
   * and not a child found by id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLeftTitle;

  @NonNull
  public final TextView tvLeftTitleOut;

  @NonNull
  public final MsgView tvMsgCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleRight;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private LayoutTitleBarBinding(@NonNull LinearLayout rootView_, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull LinearLayout leftOtherLayout, @NonNull View lineView,
      @NonNull LinearLayout rLayoutContentRight, @NonNull RelativeLayout rLayoutLeft,
      @NonNull RelativeLayout rLayoutRight, @NonNull LinearLayout rootView,
      @NonNull RelativeLayout titleLayout, @NonNull View topView, @NonNull TextView tvLeft,
      @NonNull TextView tvLeftTitle, @NonNull TextView tvLeftTitleOut, @NonNull MsgView tvMsgCount,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleRight) {
    this.rootView_ = rootView_;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.leftOtherLayout = leftOtherLayout;
    this.lineView = lineView;
    this.rLayoutContentRight = rLayoutContentRight;
    this.rLayoutLeft = rLayoutLeft;
    this.rLayoutRight = rLayoutRight;
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.topView = topView;
    this.tvLeft = tvLeft;
    this.tvLeftTitle = tvLeftTitle;
    this.tvLeftTitleOut = tvLeftTitleOut;
    this.tvMsgCount = tvMsgCount;
    this.tvTitle = tvTitle;
    this.tvTitleRight = tvTitleRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller adds it to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies the root's layout params;
    // attaching happens separately below, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Labeled block: each break skips past the return to the error path, and id still holds the
    // lookup that failed. For example, if tvLeft is absent, ivLeft through topView succeed, id is
    // left as R.id.tvLeft, and the exception names that id.
    missingId: {
      id = R.id.ivLeft;
      // findChildViewById searches the views beneath rootView, so a matching id on rootView itself
      // does not count.
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.leftOtherLayout;
      LinearLayout leftOtherLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftOtherLayout == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rLayoutContentRight;
      LinearLayout rLayoutContentRight = ViewBindings.findChildViewById(rootView, id);
      if (rLayoutContentRight == null) {
        break missingId;
      }

      id = R.id.rLayoutLeft;
      RelativeLayout rLayoutLeft = ViewBindings.findChildViewById(rootView, id);
      if (rLayoutLeft == null) {
        break missingId;
      }

      id = R.id.rLayoutRight;
      RelativeLayout rLayoutRight = ViewBindings.findChildViewById(rootView, id);
      if (rLayoutRight == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException instead of the
      // missing-id error, before titleLayout and the later ids are checked.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvLeftTitle;
      TextView tvLeftTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = R.id.tvLeftTitleOut;
      TextView tvLeftTitleOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTitleOut == null) {
        break missingId;
      }

      id = R.id.tvMsgCount;
      MsgView tvMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleRight;
      TextView tvTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRight == null) {
        break missingId;
      }

      // The cast rootView and rootView_ are the same view; in this argument order they fill the
      // rootView_ and rootView fields respectively.
      return new LayoutTitleBarBinding((LinearLayout) rootView, ivLeft, ivRight, leftOtherLayout,
          lineView, rLayoutContentRight, rLayoutLeft, rLayoutRight, rootView_, titleLayout, topView,
          tvLeft, tvLeftTitle, tvLeftTitleOut, tvMsgCount, tvTitle, tvTitleRight);
    }
    // The package-qualified resource name makes the exception message point to the layout id
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
