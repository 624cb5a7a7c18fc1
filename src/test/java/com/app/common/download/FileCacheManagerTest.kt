/*
 * Runs FileCacheManager.loadFile against a local HTTP server that serves one file of known random
 * bytes. The test checks that the file lands under the JSON cache folder with its URL's file name,
 * and that the progress callbacks report the full size. It also checks that onFinish runs once. A
 * second load of the same URL must return the same path without another request, and the server's
 * request counter proves that.
 */
package com.app.common.download

import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import host.AppHost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.random.Random

@RunWith(AndroidJUnit4::class)
class FileCacheManagerTest {
    @Test
    fun aFileDownloadsIntoTheCacheFolderOnceWithItsProgress() {
        // A fixed seed gives the same 200,000 bytes on every run.
        val content = Random(7).nextBytes(200_000)
        // The counter lets the second load prove that the cached file was reused.
        val served = AtomicInteger()
        // Port 0 makes the system pick a free port on the loopback address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/files/conf.json") { ex ->
            served.incrementAndGet()
            // Sending the length up front gives the client a known total for its progress reports.
            ex.sendResponseHeaders(200, content.size.toLong())
            ex.responseBody.use { it.write(content) }
        }
        server.start()
        try {
            val url = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}/files/conf.json"
            // loadFile takes an activity, so a bare FragmentActivity is built and brought to the
            // resumed state.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val progress = mutableListOf<Pair<Long, Long>>()
            var path: String? = null
            var finished = 0
            FileCacheManager.get().loadFile(activity, FileType.JSON, url, onSuccess = { path = it },
                onProcess = { length, current, _ -> progress += length to current }, onFinish = { finished++ })
            // The download runs off the test thread, so the main looper is run for up to 10 s
            // until onSuccess sets the path.
            assertTrue(AppHost.runUntil(Duration.ofSeconds(10)) { path != null })

            val file = File(path!!)
            // The cached file is named after the last path segment of the URL and sits in the JSON
            // folder.
            assertEquals(File(FileCacheManager.get().getJsonFolder(), "conf.json").canonicalPath, file.canonicalPath)
            assertArrayEquals(content, file.readBytes())
            assertEquals(content.size.toLong() to content.size.toLong(), progress.last())
            // Every report carries the full length, and the bytes so far never exceed it.
            assertTrue(progress.all { it.first == content.size.toLong() && it.second <= it.first })
            assertEquals(1, finished)
            assertTrue(FileCacheManager.get().checkFileExist(FileType.JSON, url))

            var again: String? = null
            FileCacheManager.get().loadFile(activity, FileType.JSON, url, onSuccess = { again = it })
            // The cache hit still reports through onSuccess, so the test waits for it in the same
            // way.
            assertTrue(AppHost.runUntil { again != null })
            assertEquals(path, again)
            // Only one request reached the server across both loads.
            assertEquals(1, served.get())
        } finally {
            // The server is stopped even when an assertion fails, so its port and thread do not
            // outlive the test.
            server.stop(0)
        }
    }
}
