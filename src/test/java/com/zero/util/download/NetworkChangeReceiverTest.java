/*
 * Checks two things. A download started while nothing listens on its port reports error 1. Once a
 * server is started on that same port and a Wi-Fi connectivity broadcast arrives, the same
 * download completes. A created and then destroyed UtilsDownloadService leaves no
 * NetworkChangeReceiver registered with the application. The first test gets the service, the
 * served file and the event queue from DownloadTestSupport.
 */
package com.zero.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import stubs.server.FileHandler;

/** A download with no network waits, and resumes when Wi-Fi connects. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void waitsWithoutNetworkAndResumesOnWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadServiceBase binder = DownloadTestSupport.bindService();
        byte[] data = DownloadTestSupport.serve("later.bin", 5000);
        int port;
        // Binding port 0 picks a free port. Closing the socket at once leaves that port
        // unanswered, so the first attempts are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        DownloadTestSupport.Events events = new DownloadTestSupport.Events();
        UtilsDownloadBean bean = DownloadTestSupport.bean(5, "http://127.0.0.1:" + port + "/files/later.bin");
        binder.addDownload(bean);
        binder.addCallback(5, events);
        binder.startDownload(5);
        // nothing answers: the retries run out and the task waits among the paused ones
        assertEquals("onError:1", events.await("onError"));

        // Bound to the very port already in the URL, and only after the error, so only the resumed
        // attempt can reach the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/files/", new FileHandler());
        server.start();
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The shadow connectivity manager now reports connected Wi-Fi, and the broadcast below
            // carries that change to receivers registered on the application.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            events.await("onComplete");
            // Comparing the bytes shows that the resumed attempt wrote exactly the served content.
            assertArrayEquals(data, Files.readAllBytes(new File(bean.path).toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDestroyedServiceStopsListening() {
        // The service is created and then destroyed, so the check below passes only if any
        // receiver registered on create was removed on destroy.
        Robolectric.buildService(UtilsDownloadService.class).create().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.broadcastReceiver instanceof NetworkChangeReceiver));
    }
}
