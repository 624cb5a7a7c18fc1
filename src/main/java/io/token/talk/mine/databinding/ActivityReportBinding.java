/*
 * Binds the activity_report layout, whose root is a NestedScrollView rather than a LinearLayout.
 * It exposes a confirm Button, one EditText, two RecyclerViews and two TextViews. Both inflate
 * overloads create the tree and pass it to bind, which resolves the six ids in order and throws on
 * the first one it cannot find. A returned binding therefore has every field set.
 */
package io.token.talk.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.mine.R;

/**
 * Binding for R.layout.activity_report.
 */
public final class ActivityReportBinding implements ViewBinding {
  /**
   * The root type is NestedScrollView, so getRoot and the cast in bind use that type. A root of
   * another class makes bind throw ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etContent;

  /**
   * rvPhoto and rvReasonList are both RecyclerViews, and only their ids tell them apart.
   */
  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final RecyclerView rvReasonList;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final TextView tvPhotoCount;

  private ActivityReportBinding(@NonNull NestedScrollView rootView, @NonNull Button btnConfirm, @NonNull EditText etContent, @NonNull RecyclerView rvPhoto, @NonNull RecyclerView rvReasonList, @NonNull TextView tvContentCount, @NonNull TextView tvPhotoCount) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etContent = etContent;
    this.rvPhoto = rvPhoto;
    this.rvReasonList = rvReasonList;
    this.tvContentCount = tvContentCount;
    this.tvPhotoCount = tvPhotoCount;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, so root is the inflated
    // NestedScrollView and not parent. Attaching is done by hand next.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    int id;
    // If rvReasonList is absent, btnConfirm, etContent and rvPhoto have already been found, id
    // stays R.id.rvReasonList, and tvContentCount and tvPhotoCount are skipped.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.rvPhoto;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.rvReasonList;
      RecyclerView rvReasonList = ViewBindings.findChildViewById(rootView, id);
      if (rvReasonList == null) {
        break missingId;
      }

      id = R.id.tvContentCount;
      TextView tvContentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvContentCount == null) {
        break missingId;
      }

      id = R.id.tvPhotoCount;
      TextView tvPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCount == null) {
        break missingId;
      }

      return new ActivityReportBinding((NestedScrollView) rootView, btnConfirm, etContent, rvPhoto, rvReasonList, tvContentCount, tvPhotoCount);
    }
    // The exception message joins a fixed prefix with the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
