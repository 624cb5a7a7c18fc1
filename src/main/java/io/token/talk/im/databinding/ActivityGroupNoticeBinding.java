/*
 * The view binding for the group notice layout. inflate builds the view, and bind resolves the
 * content editor and the font count text, throwing an exception when either one is absent.
 */
package io.token.talk.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.im.R;

public final class ActivityGroupNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvFontCount;

  /**
   * Called only by bind, after both views have been found.
   */
  private ActivityGroupNoticeBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull TextView tvFontCount) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvFontCount = tvFontCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with the attach flag set to false lets the inflater size the root from
    // the parent's layout params without adding it. A true attach flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_group_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupNoticeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // etContent is checked before tvFontCount, so if both are missing, the error names etContent.
    missingId: {
      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.tvFontCount;
      TextView tvFontCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFontCount == null) {
        break missingId;
      }

      return new ActivityGroupNoticeBinding((LinearLayout) rootView, etContent, tvFontCount);
    }
    // id holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
