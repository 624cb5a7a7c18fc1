// Stand-in for the IM SDK's core state (com.raldazo.im, not served by the registries), written for
// this project: the context, server address, current user and token, the user's local store, the
// connection, the worker thread that does the SDK's work and the main-thread handler that all
// callbacks are posted to.
package com.raldazo.im.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.raldazo.im.internal.core.db.DBHelper;
import com.raldazo.im.internal.core.db.DbManager;
import com.raldazo.im.internal.core.network.JWebSocket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class JIMCore {
    /** A JVM system property naming the IM server; it takes the place of the URLs the app sets. */
    public static final String SERVER_URL_PROPERTY = "jim.server.url";

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(r -> daemon(r, "jim-worker"));
    private final ExecutorService mIo = Executors.newCachedThreadPool(r -> daemon(r, "jim-io"));
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "jim-timer"));
    private final JWebSocket mWebSocket = new JWebSocket(mWorker, mTimer);
    private Handler mCallbackHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mAppKey = "";
    private List<String> mServerUrls = new ArrayList<>();
    private volatile String mToken;
    private volatile String mUserId;
    private volatile DbManager mDbManager;
    private volatile long mTimeOffset;
    private volatile String mUploadUrl;

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    void init(Context context, String appKey) {
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mAppKey = appKey == null ? "" : appKey;
        mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    public Context getContext() {
        return mContext;
    }

    public ExecutorService getWorker() {
        return mWorker;
    }

    public ExecutorService getIo() {
        return mIo;
    }

    public ScheduledExecutorService getTimer() {
        return mTimer;
    }

    public JWebSocket getWebSocket() {
        return mWebSocket;
    }

    public Handler getCallbackHandler() {
        return mCallbackHandler;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getToken() {
        return mToken;
    }

    void setToken(String token) {
        mToken = token;
    }

    /** The user's local store, or null while no user is known. */
    public DbManager getDbManager() {
        return mDbManager;
    }

    /** The time on the server's clock. */
    public long getCurrentTime() {
        return System.currentTimeMillis() + mTimeOffset;
    }

    void setServerTime(long serverTime) {
        mTimeOffset = serverTime - System.currentTimeMillis();
    }

    public String getUploadUrl() {
        return mUploadUrl;
    }

    void setUploadUrl(String uploadUrl) {
        mUploadUrl = uploadUrl;
    }

    void setServerUrls(List<String> urls) {
        mServerUrls = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
    }

    /** The jim.server.url property when set, else the first URL the app gave. */
    String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return mServerUrls.isEmpty() ? null : mServerUrls.get(0);
    }

    SharedPreferences getPreferences() {
        return mContext.getSharedPreferences("jim_" + mAppKey, Context.MODE_PRIVATE);
    }

    /** Where downloaded media of the current user goes. */
    public File getMediaDir() {
        File dir = new File(mContext.getFilesDir(), "jim/" + safe(mUserId) + "/media");
        dir.mkdirs();
        return dir;
    }

    /** Opens the user's store; false when it is already the open one. */
    boolean openDb(String userId) {
        if (userId.equals(mUserId) && mDbManager != null) {
            return false;
        }
        closeDb();
        mUserId = userId;
        mDbManager = new DbManager(new DBHelper(mContext, "jim_" + safe(mAppKey) + "_" + safe(userId) + ".db"));
        return true;
    }

    /** Closes the store; false when none was open. */
    boolean closeDb() {
        DbManager db = mDbManager;
        mDbManager = null;
        mUserId = null;
        if (db == null) {
            return false;
        }
        db.close();
        return true;
    }

    private static String safe(String s) {
        return s == null ? "_" : s.replaceAll("[^A-Za-z0-9_.-]", "_");
    }
}
