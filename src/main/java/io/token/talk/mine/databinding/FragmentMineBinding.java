/*
 * Holds typed references to sixteen views of a layout whose root is a SwipeRefreshLayout; both
 * inflate overloads end in bind. bind searches the root's descendants for fifteen ids and fills
 * the sixteenth field, swipeRefreshLayout, with the root itself. It builds the binding only after
 * every search has succeeded. The first id not found stops the work and is reported through a
 * NullPointerException, so callers never receive a partly filled binding.
 */
package io.token.talk.mine.databinding;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.common.widget.MsgView;
import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.fragment_mine.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Same object as the public swipeRefreshLayout field; both are set from the view given to bind.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final LinearLayout llFriend;

  @NonNull
  public final LinearLayout llMoment;

  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final RelativeLayout rlUser;

  @NonNull
  public final RecyclerView rvMine;

  /**
   * Public alias of the root, so code can reach the refresh container without calling getRoot. It
   * is not a separate child view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvFriendCount;

  /**
   * Unlike the field of the same name in ActivityUserCenterBinding, which is a MsgView, this one
   * is a plain TextView; in this layout the MsgView is tvMsgTip.
   */
  @NonNull
  public final TextView tvMomentCount;

  @NonNull
  public final MsgView tvMsgTip;

  @NonNull
  public final TextView tvUserName;

  /**
   * Called only from bind after all lookups succeeded; rootView and swipeRefreshLayout arrive as
   * the same instance.
   */
  private FragmentMineBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageView ivQrcode, @NonNull LinearLayout llFans, @NonNull LinearLayout llFollow, @NonNull LinearLayout llFriend, @NonNull LinearLayout llMoment, @NonNull RoundedImageView rivAvatar, @NonNull RelativeLayout rlUser, @NonNull RecyclerView rvMine, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAddress, @NonNull TextView tvFansCount, @NonNull TextView tvFollowCount, @NonNull TextView tvFriendCount, @NonNull TextView tvMomentCount, @NonNull MsgView tvMsgTip, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivQrcode = ivQrcode;
    this.llFans = llFans;
    this.llFollow = llFollow;
    this.llFriend = llFriend;
    this.llMoment = llMoment;
    this.rivAvatar = rivAvatar;
    this.rlUser = rlUser;
    this.rvMine = rvMine;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAddress = tvAddress;
    this.tvFansCount = tvFansCount;
    this.tvFollowCount = tvFollowCount;
    this.tvFriendCount = tvFriendCount;
    this.tvMomentCount = tvMomentCount;
    this.tvMsgTip = tvMsgTip;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false lets the parent shape the root's layout params while the
   * adding stays under the caller's control. If attachToParent is true with a null parent, the
   * call fails at addView.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed search breaks out here with id still set to that search's id. Searches follow
    // alphabetical id order, so if rlUser and tvAddress are both absent, only rlUser is reported.
    missingId: {
      id = R.id.ivQrcode;
      ImageView ivQrcode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrcode == null) {
        break missingId;
      }

      id = R.id.llFans;
      LinearLayout llFans = ViewBindings.findChildViewById(rootView, id);
      if (llFans == null) {
        break missingId;
      }

      id = R.id.llFollow;
      LinearLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.llFriend;
      LinearLayout llFriend = ViewBindings.findChildViewById(rootView, id);
      if (llFriend == null) {
        break missingId;
      }

      id = R.id.llMoment;
      LinearLayout llMoment = ViewBindings.findChildViewById(rootView, id);
      if (llMoment == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.rlUser;
      RelativeLayout rlUser = ViewBindings.findChildViewById(rootView, id);
      if (rlUser == null) {
        break missingId;
      }

      id = R.id.rvMine;
      RecyclerView rvMine = ViewBindings.findChildViewById(rootView, id);
      if (rvMine == null) {
        break missingId;
      }

      // No lookup and no id assignment happen for this view. findChildViewById looks only below
      // the root, so a view that is the root could not be found that way, and the root is cast
      // instead. A failed cast here throws ClassCastException, not the missing-id error.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvFansCount;
      TextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.tvFollowCount;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      id = R.id.tvFriendCount;
      TextView tvFriendCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendCount == null) {
        break missingId;
      }

      id = R.id.tvMomentCount;
      TextView tvMomentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMomentCount == null) {
        break missingId;
      }

      id = R.id.tvMsgTip;
      MsgView tvMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTip == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // rootView is cast a second time for the first constructor argument, giving the same object
      // as swipeRefreshLayout.
      return new FragmentMineBinding((SwipeRefreshLayout) rootView, ivQrcode, llFans, llFollow, llFriend, llMoment, rivAvatar, rlUser, rvMine, swipeRefreshLayout, tvAddress, tvFansCount, tvFollowCount, tvFriendCount, tvMomentCount, tvMsgTip, tvUserName);
    }
    // For a missing tvMsgTip, getResourceName yields the full name ending in id/tvMsgTip, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
