/*
 * Holds typed references to the root LinearLayout of the activity_moment_push layout and its
 * twelve required children, among them the TopicEditText, four ImageViews and two RecyclerViews.
 * The two inflate overloads inflate that layout and hand its root to bind, and bind can also be
 * called on a view already inflated from it. bind checks the children one by one in the order the
 * constructor takes them. It either returns a binding whose fields are all non-null or throws,
 * naming the first child it did not find.
 */
package io.token.talk.moment.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import io.token.talk.moment.R;
import io.token.talk.moment.widget.topic.TopicEditText;

/**
 * Binding for R.layout.activity_moment_push.
 */
public final class ActivityMomentPushBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the view it receives to LinearLayout, so a
   * root of another type fails with ClassCastException after all twelve lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopicEditText etContent;

  @NonNull
  public final ImageView ivAt;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivTopic;

  @NonNull
  public final RoundedImageView rivUrlLogo;

  @NonNull
  public final RelativeLayout rlUrl;

  @NonNull
  public final RecyclerView rvEmoji;

  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView tvFontCount;

  @NonNull
  public final TextView tvUrlContent;

  @NonNull
  public final TextView tvUrlTitle;

  private ActivityMomentPushBinding(@NonNull LinearLayout rootView, @NonNull TopicEditText etContent, @NonNull ImageView ivAt, @NonNull ImageView ivEmoji, @NonNull ImageView ivPhoto, @NonNull ImageView ivTopic, @NonNull RoundedImageView rivUrlLogo, @NonNull RelativeLayout rlUrl, @NonNull RecyclerView rvEmoji, @NonNull RecyclerView rvPhoto, @NonNull TextView tvFontCount, @NonNull TextView tvUrlContent, @NonNull TextView tvUrlTitle) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivAt = ivAt;
    this.ivEmoji = ivEmoji;
    this.ivPhoto = ivPhoto;
    this.ivTopic = ivTopic;
    this.rivUrlLogo = rivUrlLogo;
    this.rlUrl = rlUrl;
    this.rvEmoji = rvEmoji;
    this.rvPhoto = rvPhoto;
    this.tvFontCount = tvFontCount;
    this.tvUrlContent = tvUrlContent;
    this.tvUrlTitle = tvUrlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentPushBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_ attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_moment_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentPushBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view. For
    // example, if rivUrlLogo is absent, the first five lookups pass and the sixth breaks out with
    // id equal to R.id.rivUrlLogo. The message then ends with that id's resource name, of the form
    // package:id/rivUrlLogo.
    int id;
    // The labeled block lets each failed lookup leave with one break. Only the return inside it
    // ends the method normally, so reaching the code after the block means a view was missing.
    missingId: {
      id = R.id.etContent;
      TopicEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivAt;
      ImageView ivAt = ViewBindings.findChildViewById(rootView, id);
      if (ivAt == null) {
        break missingId;
      }

      id = R.id.ivEmoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.ivPhoto;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ivTopic;
      ImageView ivTopic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopic == null) {
        break missingId;
      }

      id = R.id.rivUrlLogo;
      RoundedImageView rivUrlLogo = ViewBindings.findChildViewById(rootView, id);
      if (rivUrlLogo == null) {
        break missingId;
      }

      id = R.id.rlUrl;
      RelativeLayout rlUrl = ViewBindings.findChildViewById(rootView, id);
      if (rlUrl == null) {
        break missingId;
      }

      id = R.id.rvEmoji;
      RecyclerView rvEmoji = ViewBindings.findChildViewById(rootView, id);
      if (rvEmoji == null) {
        break missingId;
      }

      id = R.id.rvPhoto;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tvFontCount;
      TextView tvFontCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFontCount == null) {
        break missingId;
      }

      id = R.id.tvUrlContent;
      TextView tvUrlContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlContent == null) {
        break missingId;
      }

      id = R.id.tvUrlTitle;
      TextView tvUrlTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUrlTitle == null) {
        break missingId;
      }

      return new ActivityMomentPushBinding((LinearLayout) rootView, etContent, ivAt, ivEmoji, ivPhoto, ivTopic, rivUrlLogo, rlUrl, rvEmoji, rvPhoto, tvFontCount, tvUrlContent, tvUrlTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
