/*
 * Holds typed references to the views of the fragment_moment layout, whose root is a FrameLayout
 * rather than a LinearLayout. All five children are required: a FrameLayout, an ImageView, a
 * SlidingTabLayout, a MsgView and a ViewPager. inflate creates the views and passes the root to
 * bind, which finds each child by id in that order. An instance exists only when all five were
 * found, so every field is non-null.
 */
package io.token.talk.moment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.common.widget.MsgView;
import com.flyco.tablayout.SlidingTabLayout;
import io.token.talk.moment.R;

/**
 * Binding for R.layout.fragment_moment.
 */
public final class FragmentMomentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout so that getRoot can return that type without a cast at the call site.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A separate FrameLayout from the root, found below it by id.
   */
  @NonNull
  public final FrameLayout flMomentNotice;

  @NonNull
  public final ImageView ivMomentPush;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final MsgView tvMomentCount;

  @NonNull
  public final ViewPager viewPager;

  private FragmentMomentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMomentNotice, @NonNull ImageView ivMomentPush, @NonNull SlidingTabLayout tabLayout, @NonNull MsgView tvMomentCount, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flMomentNotice = flMomentNotice;
    this.ivMomentPush = ivMomentPush;
    this.tabLayout = tabLayout;
    this.tvMomentCount = tvMomentCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return this root instead of parent, and the
    // root is the view bind must inspect.
    View root = inflater.inflate(R.layout.fragment_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMomentBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, the break skips the constructor and id holds that child's id. If
    // tabLayout is missing, for example, flMomentNotice and ivMomentPush were found and the
    // exception names tabLayout.
    missingId: {
      id = R.id.flMomentNotice;
      FrameLayout flMomentNotice = ViewBindings.findChildViewById(rootView, id);
      if (flMomentNotice == null) {
        break missingId;
      }

      id = R.id.ivMomentPush;
      ImageView ivMomentPush = ViewBindings.findChildViewById(rootView, id);
      if (ivMomentPush == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvMomentCount;
      MsgView tvMomentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMomentCount == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentMomentBinding((FrameLayout) rootView, flMomentNotice, ivMomentPush, tabLayout, tvMomentCount, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
