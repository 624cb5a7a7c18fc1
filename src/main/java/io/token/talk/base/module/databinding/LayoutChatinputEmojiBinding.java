/*
 * Binds the layout_chatinput_emoji layout, a LinearLayout root holding six required children.
 * These are a RelativeLayout, two ImageViews, a plain divider View, a RecyclerView and a
 * ViewPager2. inflate produces the tree detached, attaches it only when asked, and passes it to
 * bind. bind resolves each child in field order and either returns a fully populated immutable
 * binding or throws a NullPointerException naming the first id it could not find. Callers then
 * configure the list and pager through the typed fields without any further lookups.
 */
package io.token.talk.base.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import io.token.talk.base.module.R;

public final class LayoutChatinputEmojiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btm;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivStore;

  /**
   * Declared only as View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View line;

  /**
   * Held as a RecyclerView, so the caller must still supply its adapter and layout manager.
   */
  @NonNull
  public final RecyclerView tabRvList;

  /**
   * A ViewPager2 field; ViewPager2 needs an adapter from the caller before it shows pages.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private LayoutChatinputEmojiBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout btm,
      @NonNull ImageView ivDelete, @NonNull ImageView ivStore, @NonNull View line,
      @NonNull RecyclerView tabRvList, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btm = btm;
    this.ivDelete = ivDelete;
    this.ivStore = ivStore;
    this.line = line;
    this.tabRvList = tabRvList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatinputEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatinputEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chatinput_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatinputEmojiBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    // Lookups run btm, ivDelete, ivStore, line, tabRvList, viewPager. For example, a layout
    // lacking line reports line, even if tabRvList is also absent.
    missingId: {
      id = R.id.btm;
      RelativeLayout btm = ViewBindings.findChildViewById(rootView, id);
      if (btm == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivStore;
      ImageView ivStore = ViewBindings.findChildViewById(rootView, id);
      if (ivStore == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tabRvList;
      RecyclerView tabRvList = ViewBindings.findChildViewById(rootView, id);
      if (tabRvList == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The inferred type turns a non-ViewPager2 view with this id into a ClassCastException, not
      // a null.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutChatinputEmojiBinding((LinearLayout) rootView, btm, ivDelete, ivStore, line,
          tabRvList, viewPager);
    }
    // Expands the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
