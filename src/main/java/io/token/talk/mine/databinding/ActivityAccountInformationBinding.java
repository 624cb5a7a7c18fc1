/*
 * Maps R.layout.activity_account_information onto a root NestedScrollView and nine views inside
 * it: a RoundedImageView, four RelativeLayout rows, a RecyclerView and three TextViews. inflate
 * creates the tree, and bind looks up all nine ids in a fixed order, then passes the results and
 * the cast root to the private constructor. The first id not found ends the lookup and becomes a
 * NullPointerException naming it. Callers therefore get either a binding with every field set or
 * no binding at all.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_account_information.
 */
public final class ActivityAccountInformationBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, which is what bind casts the root to; a layout with another root
   * type fails in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RoundedImageView rivAvatar;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final RelativeLayout rlIntroduction;

  @NonNull
  public final RelativeLayout rlMnemonic;

  @NonNull
  public final RelativeLayout rlNickName;

  @NonNull
  public final RecyclerView rvAddress;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvName;

  private ActivityAccountInformationBinding(@NonNull NestedScrollView rootView, @NonNull RoundedImageView rivAvatar, @NonNull RelativeLayout rlAvatar, @NonNull RelativeLayout rlIntroduction, @NonNull RelativeLayout rlMnemonic, @NonNull RelativeLayout rlNickName, @NonNull RecyclerView rvAddress, @NonNull TextView tvIntroduction, @NonNull TextView tvLogout, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rivAvatar = rivAvatar;
    this.rlAvatar = rlAvatar;
    this.rlIntroduction = rlIntroduction;
    this.rlMnemonic = rlMnemonic;
    this.rlNickName = rlNickName;
    this.rvAddress = rvAddress;
    this.tvIntroduction = tvIntroduction;
    this.tvLogout = tvLogout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only lends layout parameters to the root. Adding the view happens in
    // the next step and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_account_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountInformationBinding bind(@NonNull View rootView) {
    int id;
    // The nine checks follow field order from rivAvatar to tvName. A break from any of them skips
    // the constructor with id left at that view, so a layout missing both rlMnemonic and tvLogout
    // reports rlMnemonic.
    missingId: {
      id = R.id.rivAvatar;
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.rlAvatar;
      RelativeLayout rlAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.rlIntroduction;
      RelativeLayout rlIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (rlIntroduction == null) {
        break missingId;
      }

      id = R.id.rlMnemonic;
      RelativeLayout rlMnemonic = ViewBindings.findChildViewById(rootView, id);
      if (rlMnemonic == null) {
        break missingId;
      }

      id = R.id.rlNickName;
      RelativeLayout rlNickName = ViewBindings.findChildViewById(rootView, id);
      if (rlNickName == null) {
        break missingId;
      }

      id = R.id.rvAddress;
      RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvAddress == null) {
        break missingId;
      }

      id = R.id.tvIntroduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ActivityAccountInformationBinding((NestedScrollView) rootView, rivAvatar, rlAvatar, rlIntroduction, rlMnemonic, rlNickName, rvAddress, tvIntroduction, tvLogout, tvName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
