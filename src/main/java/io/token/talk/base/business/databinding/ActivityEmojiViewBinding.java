/*
 * Binds the activity_emoji_view layout to typed fields: an ImageView, a ProgressBar, and the
 * FrameLayout that serves as both root and flRoot. Both inflate overloads end in bind. bind looks
 * up each required child by resource id and builds the binding only when all of them are found;
 * otherwise it throws a NullPointerException naming the first id it could not find.
 */
package io.token.talk.base.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.token.talk.base.business.R;

public final class ActivityEmojiViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flRoot;

    @NonNull
    public final ImageView ivEmoji;

    @NonNull
    public final ProgressBar progress;

    private ActivityEmojiViewBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flRoot, @NonNull ImageView ivEmoji,
            @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.flRoot = flRoot;
        this.ivEmoji = ivEmoji;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEmojiViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEmojiViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView afterwards keeps the returned view the layout's own
        // root, which bind casts. Asking for attachment requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_emoji_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityEmojiViewBinding bind(@NonNull View rootView) {
        // When a required child is missing, id holds the resource id reported in the exception.
        FrameLayout flRoot = (FrameLayout) rootView;

        int id;
        missingId: {
            id = R.id.ivEmoji;
            ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
            if (ivEmoji == null) {
                break missingId;
            }

            // The checks run in order, so the first absent view is the one reported. For example,
            // if ivEmoji is present and progress is absent, id is R.id.progress at the break.
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            return new ActivityEmojiViewBinding((FrameLayout) rootView, flRoot, ivEmoji, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
