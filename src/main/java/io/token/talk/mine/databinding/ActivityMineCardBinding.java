/*
 * Binds the activity_mine_card layout and exposes eight child views under a LinearLayout root: the
 * llContent container, two image views and five TextViews. Inflation and binding are separate, so
 * a caller can also wrap a tree it already has. bind checks the ids one by one in field order and
 * only then calls the private constructor. A failed check throws and produces no binding, so every
 * field on an instance refers to a view found in that tree.
 */
package io.token.talk.mine.databinding;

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

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_mine_card.
 */
public final class ActivityMineCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Typed as RoundedImageView, so the layout must declare that class (or a subclass) for this id.
   * A plain ImageView would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final RoundedImageView rivAvatar;

  /**
   * Declared as a plain ImageView, unlike rivAvatar.
   */
  @NonNull
  public final ImageView rivPhoto;

  @NonNull
  public final TextView tvFansCount;

  @NonNull
  public final TextView tvFollowCount;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSavePicture;

  @NonNull
  public final TextView tvScan;

  private ActivityMineCardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent, @NonNull RoundedImageView rivAvatar, @NonNull ImageView rivPhoto, @NonNull TextView tvFansCount, @NonNull TextView tvFollowCount, @NonNull TextView tvNickName, @NonNull TextView tvSavePicture, @NonNull TextView tvScan) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.rivAvatar = rivAvatar;
    this.rivPhoto = rivPhoto;
    this.tvFansCount = tvFansCount;
    this.tvFollowCount = tvFollowCount;
    this.tvNickName = tvNickName;
    this.tvSavePicture = tvSavePicture;
    this.tvScan = tvScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_mine_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineCardBinding bind(@NonNull View rootView) {
    int id;
    // There are eight sequential checks. If tvNickName is the one missing, the five before it
    // succeed, id is left as R.id.tvNickName, and tvSavePicture and tvScan are skipped.
    missingId: {
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rivAvatar;
      RoundedImageView rivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (rivAvatar == null) {
        break missingId;
      }

      id = R.id.rivPhoto;
      ImageView rivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rivPhoto == null) {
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

      id = R.id.tvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvSavePicture;
      TextView tvSavePicture = ViewBindings.findChildViewById(rootView, id);
      if (tvSavePicture == null) {
        break missingId;
      }

      id = R.id.tvScan;
      TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several arguments are
      // TextViews, so swapping two would still compile.
      return new ActivityMineCardBinding((LinearLayout) rootView, llContent, rivAvatar, rivPhoto, tvFansCount, tvFollowCount, tvNickName, tvSavePicture, tvScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
