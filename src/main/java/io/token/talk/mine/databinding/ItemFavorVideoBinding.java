/*
 * Gives typed access to a CardView, a rounded cover image and three text views under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up the five ids in order. It
 * constructs the binding only when each one is found and otherwise throws a NullPointerException
 * naming the first id that was missing.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.mine.R;

/**
 * Binding for R.layout.item_favor_video.
 */
public final class ItemFavorVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through a descendant search like the other views, so it may be nested at any depth under
   * the root; it only must not be the root itself.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final RoundedImageView rivCover;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVideoDuration;

  private ItemFavorVideoBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView, @NonNull RoundedImageView rivCover, @NonNull TextView tvDateTime, @NonNull TextView tvName, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.rivCover = rivCover;
    this.tvDateTime = tvDateTime;
    this.tvName = tvName;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavorVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavorVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent contributes layout params only. The root joins the
    // parent through addView when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_favor_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavorVideoBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out with id set to that view's id. With cardView present but
    // rivCover and tvVideoDuration absent, the message names rivCover.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.rivCover;
      RoundedImageView rivCover = ViewBindings.findChildViewById(rootView, id);
      if (rivCover == null) {
        break missingId;
      }

      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // Reached only after all five lookups returned views; the root cast to LinearLayout fails
      // with ClassCastException for any other root type.
      return new ItemFavorVideoBinding((LinearLayout) rootView, cardView, rivCover, tvDateTime, tvName, tvVideoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
