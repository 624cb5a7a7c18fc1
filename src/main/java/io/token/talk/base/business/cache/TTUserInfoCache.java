package io.token.talk.base.business.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.raldazo.im.model.UserInfo;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * User information cache
 */
public class TTUserInfoCache {

    /**
     * LruCache's default sizeOf counts entries, so this caps the cache at 1000 users.
     */
    private static final int MAX_CACHED_COUNT = 1000;
    private final ReadWriteLock mLock = new ReentrantReadWriteLock();

    // User info LRU cache
    private final LruCache<String, UserInfo> mUserInfoCache = new LruCache<String, UserInfo>(MAX_CACHED_COUNT) {
        // A miss returns null; no entry is created for unknown ids.
        @Override
        public UserInfo create(String key) {
            return null;
        }
    };

    // Pending updates map - used to store user info that needs to be updated
    private final ConcurrentHashMap<String, UserInfo> mPendingUpdates = new ConcurrentHashMap<>();

    /**
     * Clear all cached user information
     */
    public void clearCache() {
        // The write lock keeps readers from seeing the cache and the pending map cleared at
        // different moments.
        mLock.writeLock().lock();
        try {
            mUserInfoCache.evictAll();
            mPendingUpdates.clear();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Get user info, check pending updates first, then cache
     */
    public UserInfo getUserInfo(String userId) {
        // A null or empty id returns null without reading either map.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // Check pending updates first
        UserInfo pendingUserInfo = mPendingUpdates.get(userId);
        // Pending entries take priority over cached ones and are read without the lock, since the
        // map is concurrent. This makes a batch's users visible before it reaches the cache.
        if (pendingUserInfo != null) {
            return pendingUserInfo;
        }

        // Then check the cache
        mLock.readLock().lock();
        try {
            // LruCache.get also moves the entry to most-recently-used, even under the read lock.
            return mUserInfoCache.get(userId);
        } finally {
            mLock.readLock().unlock();
        }
    }

    /**
     * Insert or update user info in cache
     */
    public void insertUserInfo(UserInfo userInfo) {
        // A null user or a user with an empty id is ignored.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }

        mLock.writeLock().lock();
        try {
            // If the user already exists in cache and has an alias
            // but this new one doesn't, preserve the original alias
            UserInfo existingInfo = mUserInfoCache.get(userInfo.getUserId());
            // The incoming object is changed in place: if it has no alias, it takes the cached
            // entry's alias.
            if (existingInfo != null && !TextUtils.isEmpty(existingInfo.getAlias()) && TextUtils.isEmpty(userInfo.getAlias())) {
                userInfo.setAlias(existingInfo.getAlias());
            }

            // Replaces any older entry and may evict the least recently used user once 1000 is
            // exceeded.
            mUserInfoCache.put(userInfo.getUserId(), userInfo);
            // Remove from pending if it was there
            mPendingUpdates.remove(userInfo.getUserId());
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Batch insert user info list
     * Support temporary duplicate storage in pending list
     */
    public void insertUserInfoList(List<UserInfo> userInfoList) {
        if (userInfoList == null || userInfoList.isEmpty()) {
            return;
        }

        // First copy data to pending updates map
        for (UserInfo userInfo : userInfoList) {
            // This first pass runs without the write lock, so readers can see the new values
            // through the pending map right away.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                // If the user already exists in cache and has an alias
                // but this new one doesn't, preserve the original alias
                UserInfo existingInfo = mUserInfoCache.get(userInfo.getUserId());
                // This cache read happens outside the lock.
                if (existingInfo != null && !TextUtils.isEmpty(existingInfo.getAlias()) && TextUtils.isEmpty(userInfo.getAlias())) {
                    userInfo.setAlias(existingInfo.getAlias());
                }
                mPendingUpdates.put(userInfo.getUserId(), userInfo);
            }
        }

        // Then update data to main cache
        mLock.writeLock().lock();
        try {
            for (UserInfo userInfo : userInfoList) {
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                    // If the user already exists in cache and has an alias
                    // but this new one doesn't, preserve the original alias
                    UserInfo existingInfo = mUserInfoCache.get(userInfo.getUserId());
                    // The alias is usually already filled by the first pass. This repeats the
                    // check against the cache as it stands under the lock.
                    if (existingInfo != null && !TextUtils.isEmpty(existingInfo.getAlias()) && TextUtils.isEmpty(userInfo.getAlias())) {
                        userInfo.setAlias(existingInfo.getAlias());
                    }
                    mUserInfoCache.put(userInfo.getUserId(), userInfo);
                }
            }
            // After all data has been merged into the cache, clear pending updates
            mPendingUpdates.clear();
        } finally {
            mLock.writeLock().unlock();
        }
    }

    /**
     * Get current cache size
     */
    public int size() {
        mLock.readLock().lock();
        try {
            // Counts cached entries only; pending updates are not included.
            return mUserInfoCache.size();
        } finally {
            mLock.readLock().unlock();
        }
    }
}
