/*
 * Gives typed access to the root LinearLayout of R.layout.fragment_recommend_group and its btnNext
 * button, rvList RecyclerView and tvAll text view. The inflate overloads create the tree and
 * delegate to bind. bind finds the three children by id and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the missing id.
 */
package io.token.talk.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.main.R;

/**
 * Binding for R.layout.fragment_recommend_group.
 */
public final class FragmentRecommendGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvAll;

  private FragmentRecommendGroupBinding(@NonNull LinearLayout rootView, @NonNull Button btnNext, @NonNull RecyclerView rvList, @NonNull TextView tvAll) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.rvList = rvList;
    this.tvAll = tvAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters from that
    // parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_recommend_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendGroupBinding bind(@NonNull View rootView) {
    int id;
    // Checks run btnNext, rvList, tvAll; the first null stops the search, so only one missing id
    // is reported even when several are absent.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      return new FragmentRecommendGroupBinding((LinearLayout) rootView, btnNext, rvList, tvAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
