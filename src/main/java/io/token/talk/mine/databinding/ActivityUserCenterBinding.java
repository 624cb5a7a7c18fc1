/*
 * Wraps the views of one activity layout so callers reach each of them through a typed final field
 * instead of repeated lookups. A caller either inflates the layout through one of the two inflate
 * overloads, which pass the new root to bind, or passes an already inflated root straight to bind.
 * bind looks up all twenty-five child ids in a fixed order and calls the private constructor only
 * when every one is found, so a returned instance never holds a null view. If any id is absent, no
 * instance is created and a NullPointerException names that id.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.common.widget.MsgView;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_user_center.
 */
public final class ActivityUserCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to
   * CoordinatorLayout, so the layout's top-level element must be of that type or the cast throws
   * ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout flNotice;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSetBackground;

  @NonNull
  public final LinearLayout llFans;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final LinearLayout pileLayout;

  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final RelativeLayout rlUserFollow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvIntro;

  /**
   * Declared as MsgView rather than TextView, so the view bind finds for this id must be of that
   * class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MsgView tvMomentCount;

  @NonNull
  public final TextView tvMute;

  @NonNull
  public final TextView tvTitleNick;

  @NonNull
  public final TextView tvUserFollow;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvUserRemarkName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, which is what makes
   * the NonNull annotations on the fields hold. Parameters follow the field order, so adding a
   * view means changing the field list, this signature and the call in bind together.
   */
  private ActivityUserCenterBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout flNotice, @NonNull ImageView ivBack, @NonNull ImageView ivBackground, @NonNull ImageView ivChat, @NonNull ImageView ivMore, @NonNull ImageView ivSetBackground, @NonNull LinearLayout llFans, @NonNull LinearLayout llFollow, @NonNull LinearLayout pileLayout, @NonNull RoundedImageView rivAvatar, @NonNull RelativeLayout rlUserFollow, @NonNull Toolbar toolbar, @NonNull TextView tvAddress, @NonNull TextView tvFansCount, @NonNull TextView tvFollow, @NonNull TextView tvFollowCount, @NonNull TextView tvIntro, @NonNull MsgView tvMomentCount, @NonNull TextView tvMute, @NonNull TextView tvTitleNick, @NonNull TextView tvUserFollow, @NonNull TextView tvUserName, @NonNull TextView tvUserRemarkName, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.flNotice = flNotice;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.ivChat = ivChat;
    this.ivMore = ivMore;
    this.ivSetBackground = ivSetBackground;
    this.llFans = llFans;
    this.llFollow = llFollow;
    this.pileLayout = pileLayout;
    this.rivAvatar = rivAvatar;
    this.rlUserFollow = rlUserFollow;
    this.toolbar = toolbar;
    this.tvAddress = tvAddress;
    this.tvFansCount = tvFansCount;
    this.tvFollow = tvFollow;
    this.tvFollowCount = tvFollowCount;
    this.tvIntro = tvIntro;
    this.tvMomentCount = tvMomentCount;
    this.tvMute = tvMute;
    this.tvTitleNick = tvTitleNick;
    this.tvUserFollow = tvUserFollow;
    this.tvUserName = tvUserName;
    this.tvUserRemarkName = tvUserRemarkName;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same view object that bind was given, narrowed to CoordinatorLayout through the
   * covariant return type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent container.
   */
  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot set to false even when attachToParent is true. The parent, if
   * given, still supplies layout params during inflation, and the root is then added by addView.
   * When attachToParent is true, parent must not be null, since addView is called on it directly.
   */
  @NonNull
  public static ActivityUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind, so the id checks below run the same way whether the view came
    // from here or was inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static ActivityUserCenterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, which is what the error message after the block reports.
    int id;
    // Each lookup either succeeds and falls through to the next, or breaks out of this labeled
    // block; the break skips the constructor call and lands on the throw below. Lookups run in
    // alphabetical order of id, so only the first missing id is reported: if both tvIntro and
    // tvMute were absent, only tvIntro is named.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself, so none of
      // these ids may belong to the root.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.flNotice;
      FrameLayout flNotice = ViewBindings.findChildViewById(rootView, id);
      if (flNotice == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.ivChat;
      ImageView ivChat = ViewBindings.findChildViewById(rootView, id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivSetBackground;
      ImageView ivSetBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSetBackground == null) {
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

      id = R.id.pileLayout;
      LinearLayout pileLayout = ViewBindings.findChildViewById(rootView, id);
      if (pileLayout == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.rlUserFollow;
      RelativeLayout rlUserFollow = ViewBindings.findChildViewById(rootView, id);
      if (rlUserFollow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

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

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvFollowCount;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      id = R.id.tvIntro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tvMomentCount;
      MsgView tvMomentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMomentCount == null) {
        break missingId;
      }

      id = R.id.tvMute;
      TextView tvMute = ViewBindings.findChildViewById(rootView, id);
      if (tvMute == null) {
        break missingId;
      }

      id = R.id.tvTitleNick;
      TextView tvTitleNick = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNick == null) {
        break missingId;
      }

      id = R.id.tvUserFollow;
      TextView tvUserFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvUserFollow == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvUserRemarkName;
      TextView tvUserRemarkName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserRemarkName == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned non-null views. The cast of rootView
      // happens here, after the lookups, so a wrong root type surfaces as ClassCastException
      // rather than as the missing-id error.
      return new ActivityUserCenterBinding((CoordinatorLayout) rootView, appBarLayout, flNotice, ivBack, ivBackground, ivChat, ivMore, ivSetBackground, llFans, llFollow, pileLayout, rivAvatar, rlUserFollow, toolbar, tvAddress, tvFansCount, tvFollow, tvFollowCount, tvIntro, tvMomentCount, tvMute, tvTitleNick, tvUserFollow, tvUserName, tvUserRemarkName, viewPager);
    }
    // getResourceName turns the numeric id back into its full name. If tvMute is the first view
    // missing, the message is the fixed text followed by the package-qualified name ending in
    // id/tvMute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
