/*
 * Binds the fragment_market_main layout, whose root must be a RelativeLayout, to eight typed child
 * views: a top frame, a search icon, a sliding tab strip, a view pager, a card view and two
 * market-value text views among them. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up each child by id in a fixed order, then either builds the binding with all
 * of them or throws on the first one missing. The final fields are set once in the private
 * constructor, so a binding always refers to a single view tree.
 */
package io.token.talk.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;

import io.token.talk.market.R;

public final class FragmentMarketMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final RelativeLayout footBase;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final CardView marketFoot;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView tvMarketValue;

  @NonNull
  public final TextView tvMarketValuePercentage;

  @NonNull
  public final ViewPager viewPager;

  private FragmentMarketMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flTop,
      @NonNull RelativeLayout footBase, @NonNull ImageView ivSearch,
      @NonNull CardView marketFoot, @NonNull SlidingTabLayout tabLayout,
      @NonNull TextView tvMarketValue, @NonNull TextView tvMarketValuePercentage,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flTop = flTop;
    this.footBase = footBase;
    this.ivSearch = ivSearch;
    this.marketFoot = marketFoot;
    this.tabLayout = tabLayout;
    this.tvMarketValue = tvMarketValue;
    this.tvMarketValuePercentage = tvMarketValuePercentage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attaching happens on the next
    // lines, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_market_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketMainBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Each lookup stores its id in id before searching, so after any break id names the absent
    // view. For example, if flTop and footBase are found but ivSearch is not, the message names
    // ivSearch.
    missingId: {
      id = R.id.flTop;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.footBase;
      RelativeLayout footBase = ViewBindings.findChildViewById(rootView, id);
      if (footBase == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.marketFoot;
      CardView marketFoot = ViewBindings.findChildViewById(rootView, id);
      if (marketFoot == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvMarketValue;
      TextView tvMarketValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValue == null) {
        break missingId;
      }

      id = R.id.tvMarketValuePercentage;
      TextView tvMarketValuePercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValuePercentage == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeeded. The root cast throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentMarketMainBinding((RelativeLayout) rootView, flTop, footBase, ivSearch,
          marketFoot, tabLayout, tvMarketValue, tvMarketValuePercentage, viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
