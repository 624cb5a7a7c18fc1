import android.os.Build

import com.app.common.logger.LogUtils

object DeviceCompatibilityChecker {
    private const val tag = "DeviceCompatibility"
    
    /**
     * Returns true for a page size of at most 16 KB. If the check throws, it also returns true, so
     * a failed check never reports the device as incompatible.
     */
    fun checkPageSizeCompatibility(): Boolean {
        return try {
            val pageSize = getPageSize()
            LogUtils.log(tag, "Device page size: ${pageSize}KB")
            
            // Compatible up to a 16KB page size
            pageSize <= 16
        } catch (e: Exception) {
            LogUtils.loge(tag, "Failed to check page size$e")
            true // Default to compatible
        }
    }
    
    /**
     * Result is in KB. A missing, non-numeric or unreadable property gives 4.
     */
    fun getPageSize(): Int {
        return try {
            // Try to get page size from system properties
            val pageSize = System.getProperty("ro.product.page_size")
            pageSize?.toIntOrNull() ?: 4 // Default to 4KB if not found
        } catch (e: Exception) {
            4 // Default to 4KB
        }
    }
    
    fun logDeviceInfo() {
        val pageSize = getPageSize()
        val androidVersion = Build.VERSION.SDK_INT
        val targetSdk = "com.app.common"
        val abis = Build.SUPPORTED_ABIS
        
        LogUtils.d(tag, """
            Device Info:
            - Page Size: ${pageSize}KB
            - Android Version: $androidVersion
            - Target SDK: $targetSdk
            - ABI: ${abis.joinToString(", ")}
        """.trimIndent())
    }
}
