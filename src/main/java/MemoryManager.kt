/*
 * Frees cached memory on request and reports this runtime's heap usage as a short text in
 * megabytes, using the application context kept in AppConfig.app.
 */
import com.app.common.config.AppConfig
import com.bumptech.glide.Glide

object MemoryManager {
    /**
     * AppConfig.app must be set first (BtApplication.onCreate does this), or the !! throws.
     */
    fun optimizeMemory() {
        // Clear image cache
        Glide.get(AppConfig.app!!).clearMemory()
        
        // Suggest garbage collection
        System.gc()
        
        // Clear static references
        clearStaticReferences()
    }
    
    fun clearStaticReferences() {
    }
    
    fun getMemoryInfo(): String {
        val runtime = Runtime.getRuntime()
        val maxMemory = runtime.maxMemory() / 1024 / 1024
        val totalMemory = runtime.totalMemory() / 1024 / 1024
        val freeMemory = runtime.freeMemory() / 1024 / 1024
        // Used is taken from values already truncated to whole megabytes, e.g. total 100.9 MB and
        // free 40.2 MB give 100 - 40 = 60.
        val usedMemory = totalMemory - freeMemory
        
        return "Memory: Used=${usedMemory}MB, Free=${freeMemory}MB, Max=${maxMemory}MB"
    }
}
