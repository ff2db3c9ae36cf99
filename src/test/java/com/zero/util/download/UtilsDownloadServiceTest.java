/*
 * Drives UtilsDownloadService through its binder against a local StubServer and FileHandler. The
 * tests cover a paused and resumed transfer through a redirect, an MD5 mismatch, resuming from
 * leftover partial and progress files, and a chunked body with no length. setUp starts the server
 * and then binds, and bindService resets FileHandler.root, so files served in a test land where
 * the handler reads. start() registers a bean, attaches the shared Events and starts it; each test
 * then blocks on events.await until the callback it expects arrives.
 */
package com.zero.util.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.server.FileHandler;
import stubs.server.StubServer;

/** A client bound to UtilsDownloadService downloads from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UtilsDownloadServiceTest {

    private StubServer server;
    private DownloadServiceBase binder;
    /**
     * One queue per test instance, fed by every download that the test starts.
     */
    private final DownloadTestSupport.Events events = new DownloadTestSupport.Events();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        binder = DownloadTestSupport.bindService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The callback is attached before startDownload, so no early event is lost.
     */
    private UtilsDownloadBean start(long id, String url) {
        UtilsDownloadBean bean = DownloadTestSupport.bean(id, url);
        binder.addDownload(bean);
        binder.addCallback(id, events);
        binder.startDownload(id);
        return bean;
    }

    @Test
    public void downloadsPausesAndResumesByRangeThenBroadcastsAndRecords() throws Exception {
        byte[] data = DownloadTestSupport.serve("big.bin", 160 * 1024);
        // through a redirect, on a slow line so that the pause comes mid-transfer
        UtilsDownloadBean bean = start(1, server.baseUrl() + "/files/moved/big.bin?delay=40");
        // Waits up to 6000 × 5 ms = 30 s for the first bytes to arrive, so that the pause hits a
        // transfer already in progress.
        for (int i = 0; i < 6000 && bean.alreadyDownloadSize == 0; i++) {
            Thread.sleep(5);
        }
        assertTrue(binder.pauseDownload(1));
        events.await("onPaused");
        File bak = new File(bean.getBackupPath());
        long partial;
        // Repeats until the backup file's length holds steady over 150 ms and equals
        // bean.readProgress(), so partial is a resume point on which file and record agree.
        do {
            partial = bak.length();
            Thread.sleep(150);
        } while (partial != bak.length() || partial != bean.readProgress());
        assertEquals(7, bean.getState());
        assertTrue(partial > 0 && partial < data.length);

        binder.resumeDownload(1);
        events.await("onComplete");

        // The resumed request starts at partial, and its upper bound is length plus partial. For
        // example, with 163840 bytes and partial 40960 the header is bytes=40960-204800, which
        // FileHandler clamps to 163839.
        assertEquals("bytes=" + partial + "-" + (data.length + partial), FileHandler.lastRange);
        assertArrayEquals(data, Files.readAllBytes(new File(bean.path).toPath()));
        // After completion, neither the backup file nor the .cfg progress file remains.
        assertTrue(!bak.exists() && !new File(bean.path + ".cfg").exists());
        // The record and the last broadcast follow the callbacks on the download thread.
        Intent last = null;
        // The broadcasts follow the callbacks, so this loop retries up to 500 × 10 ms. Each pass
        // keeps the newest intent with the action, until that intent's bean reports state 5.
        for (int tries = 0; tries < 500 && (last == null
                || ((UtilsDownloadBean) last.getParcelableExtra("UPDATE_DOWNLOAD_INFO")).getState() != 5); tries++) {
            Thread.sleep(10);
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (i.getAction().equals("ACTION_DOWNLOAD_ZEORTEAM_ZEROLAUNCHER")) {
                    last = i;
                }
            }
        }
        assertEquals(5, ((UtilsDownloadBean) last.getParcelableExtra("UPDATE_DOWNLOAD_INFO")).getState());
        // The record list starts with the finished download, id 1.
        assertEquals(1, ((UtilsDownloadBean) binder.getRecords().get(0)).id);
    }

    @Test
    public void wrongMd5FailsTheTaskAfterItsRetries() throws Exception {
        DownloadTestSupport.serve("small.bin", 3000);
        // The md5 query makes FileHandler send the given value in its MD5 header in place of the
        // file's digest, so the check fails on every attempt.
        UtilsDownloadBean bean = start(2, server.baseUrl() + "/files/small.bin?md5=00112233");
        assertEquals("onError:7", events.await("onError"));
        assertEquals(11, bean.getState());
        // No record is kept for the failed task.
        for (Object record : binder.getRecords()) {
            assertNotEquals(2, ((UtilsDownloadBean) record).id);
        }
    }

    @Test
    public void leftoverFilesResumeWhenProgressMatchesAndRestartWhenNot() throws Exception {
        byte[] data = DownloadTestSupport.serve("part.bin", 20000);
        UtilsDownloadBean left = DownloadTestSupport.bean(3, server.baseUrl() + "/files/part.bin");
        // The backup holds 7000 bytes and the .cfg file records 7000, so they agree. The request
        // resumes as bytes=7000-27000 (7000 plus the 20000 total), which FileHandler clamps to
        // byte 19999.
        leave(left, data, 7000, 7000);
        start(3, left.downloadUrl);
        events.await("onComplete");
        assertEquals("bytes=7000-27000", FileHandler.lastRange);
        assertArrayEquals(data, Files.readAllBytes(new File(left.path).toPath()));

        // the progress file disagrees with the partial file: start over from byte 0
        UtilsDownloadBean bad = DownloadTestSupport.bean(4, left.downloadUrl);
        // The backup holds 7000 bytes but the progress file says 9000, so the request asks for
        // bytes=0-20000, that is, 0 to the total length.
        leave(bad, data, 7000, 9000);
        start(4, bad.downloadUrl);
        events.await("onComplete");
        assertEquals("bytes=0-20000", FileHandler.lastRange);
        assertArrayEquals(data, Files.readAllBytes(new File(bad.path).toPath()));
    }

    @Test
    public void downloadsAFileOfUnknownLength() throws Exception {
        byte[] data = DownloadTestSupport.serve("chunked.bin", 120 * 1024);
        // no Content-Length and no Content-Range: the body is sent chunked
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        chunked.start();
        try {
            UtilsDownloadBean bean = start(6, "http://127.0.0.1:" + chunked.getAddress().getPort() + "/chunked.bin");
            events.await("onComplete");
            assertArrayEquals(data, Files.readAllBytes(new File(bean.path).toPath()));
        } finally {
            chunked.stop(0);
        }
    }

    /** A partial file of length bytes, with progress written to the .cfg side file. */
    private static void leave(UtilsDownloadBean bean, byte[] data, int length, long progress) throws Exception {
        new File(bean.path).getParentFile().mkdirs();
        Files.write(new File(bean.getBackupPath()).toPath(), Arrays.copyOf(data, length));
        try (RandomAccessFile cfg = new RandomAccessFile(bean.path + ".cfg", "rw")) {
            cfg.writeLong(progress);
        }
    }
}
