package io.token.talk.base.module;

import com.app.common.utils.DateUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Time configuration constant class
 */
public final class TimeConstant {
    /**
     * Moment notice interval, in milliseconds
     */
    public static final int TIME_MOMENT_NOTICE = 20 * 1000;

    //ms
    public static final int TIME_EMOJI_REFRESH = 1000 * 60 * 60 * 2;

    @NotNull
    public static final TimeConstant INSTANCE = new TimeConstant();

    private TimeConstant() {}

    /**
     * Has the time interval not yet elapsed
     *
     * @param timeStamp Start time stamp, milliseconds
     * @param timeDiff  Time interval, milliseconds
     * @return true if the time stamp is set and the interval has not yet elapsed
     */
    public final boolean isTimeNotFinishOnly(long timeStamp, int timeDiff) {
        // A stamp of 0 or less counts as unset and gives false. With timeDiff 20000, a stamp 5000
        // ms old gives true and one 25000 ms old gives false.
        return timeStamp > 0L && DateUtils.getTimeStamp() - timeStamp < timeDiff;
    }
}
