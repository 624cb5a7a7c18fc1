/*
 * Keeps a fixed set of cache directories for images, JSON, APKs, voice, video and shared files,
 * and downloads remote files into the one a FileType selects. The directories are created at
 * construction and again on every folder lookup. A public loadFile call goes through the private
 * download chain, which builds a flow from downloadBlock and downloadCatch on the IO dispatcher.
 * That flow becomes LiveData observed on the caller's lifecycle, whose status events are routed to
 * the success, failure, progress and finish callbacks. cacheFile and checkFileExist map a path or
 * URL to the same folder plus its last segment, and one shared instance is reached through the
 * companion's get.
 */
package com.app.common.download

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.asLiveData
import com.app.common.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FileCacheManager {
    private var tag = "FileCacheManager"
    private val pathImage = FileUtils.filePicturesPath()
    /**
     * "json" and "apk" are appended with no separator, so whether these become subfolders depends
     * on how the download path ends.
     */
    private val pathJson = FileUtils.fileDownLoadPath() + "json"
    private val pathApk = FileUtils.fileDownLoadPath() + "apk"

    private val voice = FileUtils.fileMusicPath()

    private val video = FileUtils.fileVideoPath()

    private val shared = FileUtils.fileSharedPath()

    /**
     * mkdirs also creates missing parent directories.
     */
    init {
        arrayListOf(pathImage, pathJson, pathApk, voice, video, shared).forEach {
            val file = File(it)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
    }

    /**
     * The boolean from mkdirs is not checked, so each getter returns its path whether or not
     * creation succeeded; the getters call this so a folder removed later, for example by
     * deleteCacheFile, comes back on next use.
     */
    private fun checkFile(path: String) {
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    fun getImageFolder(): String {
        checkFile(pathImage)
        return pathImage
    }

    fun getImageAvatarFolder(): String {
        // The avatar folder is not in the init list, so it is only created here, on demand.
        val path = pathImage + "avatar" + File.separator
        checkFile(path)
        return path
    }

    fun getJsonFolder(): String {
        checkFile(pathJson)
        return pathJson
    }

    fun getApkFolder(): String {
        checkFile(pathApk)
        return pathApk
    }

    fun getVoiceFolder(): String {
        checkFile(voice)
        return voice
    }

    fun getVideoFolder(): String {
        checkFile(video)
        return video
    }

    fun getSharedFolder(): String {
        checkFile(shared)
        return shared
    }

    fun loadFile(
        owner: LifecycleOwner,
        type: FileType,
        url: String?,
        onSuccess: (path: String) -> Unit = {},
        onFail: (msg: String) -> Unit = {},
        onProcess: (length: Long, curLen: Long, process: Float) -> Unit = { _, _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Watermark off and no suffix.
        loadFile(owner, false, type, url, null, onSuccess, onFail, onProcess, onFinish)
    }

    fun loadFile(
        owner: LifecycleOwner,
        type: FileType,
        isWatermark: Boolean,
        url: String?,
        onSuccess: (path: String) -> Unit = {},
        onFail: (msg: String) -> Unit = {},
        onProcess: (length: Long, curLen: Long, process: Float) -> Unit = { _, _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Keeps the watermark flag and passes no suffix.
        loadFile(
            owner,
            isWatermark,
            type,
            url,
            null,
            onSuccess,
            onFail,
            onProcess,
            onFinish
        )
    }

    fun loadFile(
        owner: LifecycleOwner,
        type: FileType,
        url: String?,
        suffix: String?,
        onSuccess: (path: String) -> Unit = {},
        onFail: (msg: String) -> Unit = {},
        onProcess: (length: Long, curLen: Long, process: Float) -> Unit = { _, _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Passes the suffix with the watermark off.
        loadFile(owner, false, type, url, suffix, onSuccess, onFail, onProcess, onFinish)
    }

    /**
     * 下载文件并回调下载状态
     * @param owner LifecycleOwner
     * @param isWatermark Boolean
     * @param type FileType
     * @param url String
     * @param suffix String?
     * @param onSuccess Function1<String, Unit>
     * @param onFail Function1<String, Unit>
     * @param onProcess Function3<Long, Long, Float, Unit>
     * @param onFinish Function0<Unit>
     */
    fun loadFile(
        owner: LifecycleOwner,
        isWatermark: Boolean,
        type: FileType,
        url: String?,
        suffix: String?,
        onSuccess: (path: String) -> Unit = {},
        onFail: (msg: String) -> Unit = {},
        onProcess: (length: Long, curLen: Long, process: Float) -> Unit = { _, _, _ -> },
        onFinish: () -> Unit = {}
    ) {
        // Each call builds a new flow and observer. asLiveData collects while the LiveData has
        // active observers, and observe delivers only while the owner is at least started.
        // onFinish follows both error and success but never progress, and other event types are
        // ignored.
        download(isWatermark, type, url, suffix).asLiveData().observe(owner) {
            if (it is DownLoadStatus.LoadError) {
                onFail.invoke(it.msg)
                onFinish.invoke()
            } else if (it is DownLoadStatus.LoadSuccess) {
                onSuccess.invoke(it.path)
                onFinish.invoke()
            } else if (it is DownLoadStatus.LoadProcess) {
                (it as DownLoadStatus.LoadProcess).let {
                    onProcess.invoke(it.length, it.curLen, it.process)
                }
            }
        }
    }

    private fun download(type: FileType, url: String?, suffix: String?): Flow<Any> {
        // Same as the next overload with the watermark off.
        return download(false, type, url, suffix)
    }

    private fun download(
        isWatermark: Boolean,
        type: FileType,
        url: String?,
        suffix: String?,
    ): Flow<Any> {
        // Using the getters here makes sure the target folder exists before the download starts.
        val dirPath: String = when (type) {
            FileType.IMAGE -> getImageFolder()
            FileType.JSON -> getJsonFolder()
            FileType.APK -> getApkFolder()
            FileType.VOICE -> getVoiceFolder()
            FileType.VIDEO -> getVideoFolder()
            FileType.SHARED -> getSharedFolder()
        }
        return download(isWatermark, dirPath, url, suffix)
    }

    private fun download(
        isWatermark: Boolean,
        dirPath: String?,
        url: String?,
        suffix: String?,
    ): Flow<DownLoadStatus> {
        // downloadBlock receives this manager, the folder, URL, suffix and watermark flag. Because
        // catch sits before flowOn, both the block and the catch handler run on Dispatchers.IO,
        // while collection stays in the collector's context.
        val downLoadBlock = downloadBlock(url, suffix, this, dirPath, isWatermark)
        val downLoadCatch = downloadCatch()
        return flow(downLoadBlock)
            .catch(downLoadCatch)
            .flowOn(Dispatchers.IO)
    }

    /**
     * Only builds the File and creates nothing. For example, "a/b/c.jpg" becomes "<folder>/c.jpg",
     * and a path without '/' gives lastIndexOf -1, so the whole string is used as the name.
     */
    fun cacheFile(path: String, type: FileType): File {
        val dirPath: String = when (type) {
            FileType.IMAGE -> getImageFolder()
            FileType.JSON -> getJsonFolder()
            FileType.APK -> getApkFolder()
            FileType.VOICE -> getVoiceFolder()
            FileType.VIDEO -> getVideoFolder()
            FileType.SHARED -> getSharedFolder()
        }
        val fileName = path.substring(path.lastIndexOf('/') + 1)
        return File("$dirPath/$fileName")
    }


    fun checkFileExist(
        type: FileType,
        url: String?,
        onFilePath: (path: String) -> Unit = {}
    ): Boolean {
        // A null or empty URL returns false without calling onFilePath.
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val dirPath: String = when (type) {
            FileType.IMAGE -> getImageFolder()
            FileType.JSON -> getJsonFolder()
            FileType.APK -> getApkFolder()
            FileType.VOICE -> getVoiceFolder()
            FileType.VIDEO -> getVideoFolder()
            FileType.SHARED -> getSharedFolder()
        }
        //不是网络图片，直接返回
        if (url != null && !url.contains("http")) {
            return false
        }
        //文件夹不存在不用再判断了
        if (!File(dirPath).exists()) {
            return false
        }
        //检查文件夹，比对文件名是否已经存在
        val fileName = url?.substring(url.lastIndexOf('/') + 1)
        val imgFile = File("$dirPath/$fileName")
        if (imgFile.exists()) {
            onFilePath.invoke(imgFile.absolutePath)
            return true
        }
        return false
    }

    /**
     * 删除缓存内容
     */
    fun deleteCacheFile() {
        // Clears all six roots; the avatar folder sits inside the image root. The getters recreate
        // folders on next use.
        FileUtils.deleteFolderFile(pathImage, true)
        FileUtils.deleteFolderFile(pathJson, true)
        FileUtils.deleteFolderFile(pathApk, true)
        FileUtils.deleteFolderFile(voice, true)
        FileUtils.deleteFolderFile(video, true)
        FileUtils.deleteFolderFile(shared, true)
    }

    /**
     * 删除指定类型缓存
     * @param type FileType
     */
    fun deleteCacheFile(type: FileType) {
        val dirPath: String = when (type) {
            // Reads the fields directly instead of the getters, so no folder is created just to be
            // cleared.
            FileType.IMAGE -> pathImage
            FileType.JSON -> pathJson
            FileType.APK -> pathApk
            FileType.VOICE -> voice
            FileType.VIDEO -> video
            FileType.SHARED -> shared
        }
        FileUtils.deleteFolderFile(dirPath, true)
    }

    /**
     * 缓存目录大小，目前未统计，固定返回 0
     * @return Long
     */
    fun getFileSize(): Long {
        return 0
    }

    companion object {
        /**
         * Created lazily on the first get.
         */
        private var mInstance: FileCacheManager? = null

        /**
         * 获得缓存处理管理器
         */
        private fun getInstance(): FileCacheManager? {
            // The outer check skips the lock once the instance exists. The inner check stops a
            // second construction when two threads both pass the outer one.
            if (mInstance == null) {
                synchronized(FileCacheManager::class.java) {
                    if (mInstance == null) {
                        mInstance = FileCacheManager()
                    }
                }
            }
            return mInstance
        }

        /**
         * Also synchronized on the companion, so calls to get run one at a time; the non-null
         * assertion relies on getInstance having just assigned the instance.
         */
        @Synchronized
        fun get(): FileCacheManager {
            return getInstance()!!
        }
    }
}
