/*
 * Holds one shared Random, created once in the static initializer, behind a singleton; randomId
 * adds a random 0 to 4 to the value of DateUtils.currentTimeMillis().
 */
package io.token.talk.base.business.utils;

import com.app.common.utils.DateUtils;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

/*
随机工具
 */
public final class RandomUtil {
    @NotNull
    public static final RandomUtil INSTANCE;
    @NotNull
    private static final Random mRandom;

    private RandomUtil() {
    }


    //获取随机数
    public final int random(int limit) {
        // Returns 0 up to limit minus one; limit must be positive or nextInt throws.
        return mRandom.nextInt(limit);
    }


    //生成随机id
    public static long randomId() {
        return DateUtils.currentTimeMillis() + (long) INSTANCE.random(5);
    }

    static {
        RandomUtil reandomUtil = new RandomUtil();
        INSTANCE = reandomUtil;
        mRandom = new Random();
    }
}
