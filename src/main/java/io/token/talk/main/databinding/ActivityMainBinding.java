/*
 * Holds typed references to the root LinearLayout of R.layout.activity_main and five views inside
 * it. The two-argument inflate builds the view tree and hands it to bind. bind looks up each view
 * by id and passes them all to the private constructor, so every instance has all fields set. A
 * layout lacking any of the five ids makes bind throw rather than return a partial binding.
 */
package io.token.talk.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.common.widget.MsgView;
import io.token.talk.main.R;

/**
 * Binding for R.layout.activity_main: the pager and the bottom tab bar with its unread badge.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView tvHome;

  @NonNull
  public final ImageView tvMine;

  @NonNull
  public final ImageView tvMoment;

  @NonNull
  public final MsgView tvMsgCount;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView tvHome, @NonNull ImageView tvMine, @NonNull ImageView tvMoment, @NonNull MsgView tvMsgCount, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tvHome = tvHome;
    this.tvMine = tvMine;
    this.tvMoment = tvMoment;
    this.tvMsgCount = tvMsgCount;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so that the root's layout parameters are
    // resolved against it. Attaching is then done by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first missing view. The checks run tvHome, tvMine, tvMoment, tvMsgCount,
    // viewPager, so if both tvMine and viewPager are absent the error names tvMine.
    missingId: {
      id = R.id.tvHome;
      ImageView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvMine;
      ImageView tvMine = ViewBindings.findChildViewById(rootView, id);
      if (tvMine == null) {
        break missingId;
      }

      id = R.id.tvMoment;
      ImageView tvMoment = ViewBindings.findChildViewById(rootView, id);
      if (tvMoment == null) {
        break missingId;
      }

      id = R.id.tvMsgCount;
      MsgView tvMsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgCount == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, tvHome, tvMine, tvMoment, tvMsgCount, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
