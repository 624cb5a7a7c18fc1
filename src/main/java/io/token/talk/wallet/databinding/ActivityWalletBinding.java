/*
 * Exposes the views of the activity_wallet layout, including its app bar, collapsing toolbar and
 * ViewPager, through typed fields. inflate builds the tree and passes it on to bind. bind can also
 * wrap a tree inflated elsewhere. bind fetches ten child views one after another and throws on the
 * first absent id, so callers either get a binding with every field set or an exception. The root
 * is a LinearLayout, and the fields are assigned once and never replaced.
 */
package io.token.talk.wallet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import io.token.talk.wallet.R;

public final class ActivityWalletBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind fills it by casting the incoming view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvSelection;

  @NonNull
  public final TextView tvTransfer;

  @NonNull
  public final TextView tvUpOrDown;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Called only from bind once all ten child views have been found, so every argument is non-null.
   */
  private ActivityWalletBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull ImageView ivFinish, @NonNull TextView tvBalance, @NonNull TextView tvHistory,
      @NonNull TextView tvReceive, @NonNull TextView tvSelection, @NonNull TextView tvTransfer,
      @NonNull TextView tvUpOrDown, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.ivFinish = ivFinish;
    this.tvBalance = tvBalance;
    this.tvHistory = tvHistory;
    this.tvReceive = tvReceive;
    this.tvSelection = tvSelection;
    this.tvTransfer = tvTransfer;
    this.tvUpOrDown = tvUpOrDown;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same LinearLayout bind was given, not a copy.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's top view; if attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the top view of activity_wallet. A missing id throws NullPointerException naming it,
   * and a top view that is not a LinearLayout throws ClassCastException at the final cast.
   */
  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // Lookups cover the whole subtree below rootView, so a view nested inside appBarLayout, such
      // as the collapsing toolbar, is found as readily as a direct child.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.ivFinish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvReceive;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tvSelection;
      TextView tvSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvSelection == null) {
        break missingId;
      }

      id = R.id.tvTransfer;
      TextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }

      id = R.id.tvUpOrDown;
      TextView tvUpOrDown = ViewBindings.findChildViewById(rootView, id);
      if (tvUpOrDown == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ActivityWalletBinding((LinearLayout) rootView, appBarLayout, collapsingToolbar,
          ivFinish, tvBalance, tvHistory, tvReceive, tvSelection, tvTransfer, tvUpOrDown,
          viewPager);
    }
    // id is the value set before the failed lookup. For example, if viewPager alone is absent, the
    // first nine lookups pass and the message names viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
