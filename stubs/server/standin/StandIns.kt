// Stand-in servers written for this project (not the app's code): starts the stand-in for the app's
// HTTP API (with the chain nodes it fronts) and the IM stand-in, both on loopback ports chosen at start.
package standin

import standin.api.ApiServer
import standin.im.ImServer

class StandIns private constructor(val api: ApiServer, val im: ImServer) {
    /** The app's API host setting (SP choice_host) takes this: http://127.0.0.1:PORT/api/ */
    val apiBaseUrl: String get() = api.apiBaseUrl()

    /** Where the IM SDK connects: ws://127.0.0.1:PORT */
    val imUrl: String get() = im.url()

    fun stop() {
        im.stop()
        api.stop()
    }

    companion object {
        @JvmStatic
        fun start(): StandIns {
            val api = ApiServer().start()
            // The IM stand-in asks the API stand-in (a Directory) who holds an IM token, a group's members, names.
            val im = ImServer(api)
            api.im = im
            try {
                im.start()
            } catch (e: Exception) {
                api.stop()
                throw e
            }
            return StandIns(api, im)
        }

        /** Runs the stand-ins until the process is stopped, printing where they listen. */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = start()
            println("API stand-in: ${s.apiBaseUrl}")
            println("IM stand-in: ${s.imUrl}")
            Runtime.getRuntime().addShutdownHook(Thread { s.stop() })
            Thread.currentThread().join()
        }
    }
}
