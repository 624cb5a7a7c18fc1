/*
 * Pairs a FragmentActivity with one LocalMedia item from the picture-selector library. Both values
 * are set in the constructor and can be replaced later through the setters.
 */
package io.token.talk.base.business.livebus;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.entity.LocalMedia;

import org.jetbrains.annotations.Nullable;

public class OnLongPressDownload {
    @Nullable
    private FragmentActivity activity;
    @Nullable
    private LocalMedia media;

    /**
     * Neither argument is checked, so either getter may return null, and anyone reading the pair
     * must handle each value being absent.
     */
    public OnLongPressDownload(@Nullable FragmentActivity activity, @Nullable LocalMedia media) {
        this.activity = activity;
        this.media = media;
    }

    @Nullable
    public final FragmentActivity getActivity() {
        return this.activity;
    }

    @Nullable
    public final LocalMedia getMedia() {
        return this.media;
    }

    public final void setActivity(@Nullable FragmentActivity activity) {
        this.activity = activity;
    }

    public final void setMedia(@Nullable LocalMedia media) {
        this.media = media;
    }
}
