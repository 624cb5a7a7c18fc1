/*
 * Keeps one process-wide monitor built on the application context, so holding it never keeps an
 * Activity alive. The constructor reads the starting state synchronously, then registers a
 * default-network callback that sends every system event into update. update recomputes the state
 * from scratch and notifies only when the kind of network differs. Listeners are then called on
 * the main looper.
 */
package io.token.talk.base.business.network.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the device's default network and tells the registered callbacks, on the main thread,
 * when it connects, disconnects or changes kind (Wi-Fi, cellular, other).
 */
class NetworkMonitor private constructor(context: Context) {

    enum class NetworkEvent {
        CONNECTED,
        DISCONNECTED,
        CHANGED
    }

    enum class NetworkState {
        NONE,
        WIFI,
        CELLULAR,
        OTHER
    }

    fun interface NetworkCallback {
        fun onNetworkChanged(event: NetworkEvent, state: NetworkState)
    }

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val handler = Handler(Looper.getMainLooper())
    private val callbacks = CopyOnWriteArrayList<NetworkCallback>()

    /**
     * Declared before the init block, so the state is already read when the system callback is
     * registered and its first update compares against a real value.
     */
    var state: NetworkState = currentState()
        private set

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                update()
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                update()
            }

            override fun onLost(network: Network) {
                update()
            }
        })
    }

    fun addCallback(callback: NetworkCallback) {
        // Registering the same callback twice keeps a single entry, so it is told once per change.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: NetworkCallback) {
        callbacks.remove(callback)
    }

    /**
     * For example, WIFI to NONE gives DISCONNECTED, NONE to CELLULAR gives CONNECTED, and WIFI to
     * CELLULAR gives CHANGED. WIFI to WIFI posts nothing, which filters frequent capability
     * updates.
     */
    private fun update() {
        val newState = currentState()
        val oldState = state
        if (newState == oldState) return
        state = newState
        val event = when {
            newState == NetworkState.NONE -> NetworkEvent.DISCONNECTED
            oldState == NetworkState.NONE -> NetworkEvent.CONNECTED
            else -> NetworkEvent.CHANGED
        }
        // event and newState are captured now, so a later change before this runs cannot alter
        // what it reports. The copy-on-write list lets callbacks add or remove themselves during
        // dispatch.
        handler.post {
            callbacks.forEach { it.onNetworkChanged(event, newState) }
        }
    }

    private fun currentState(): NetworkState {
        // Asks for the current default network instead of using the one passed in, so the result
        // reflects the device's state whichever event called update.
        val network = connectivityManager.activeNetwork ?: return NetworkState.NONE
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return NetworkState.NONE
        // A connected network without internet capability counts as NONE, so callbacks receive
        // DISCONNECTED for it.
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return NetworkState.NONE
        return when {
            // A network that reports both transports is classed as WIFI.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkState.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkState.CELLULAR
            else -> NetworkState.OTHER
        }
    }

    companion object {
        @Volatile
        private var mInstance: NetworkMonitor? = null

        @JvmStatic
        fun getInstance(context: Context): NetworkMonitor {
            // Double-checked locking on the volatile field creates one instance, and only the
            // first caller's context is used.
            return mInstance ?: synchronized(NetworkMonitor::class.java) {
                mInstance ?: NetworkMonitor(context).also { mInstance = it }
            }
        }
    }
}
