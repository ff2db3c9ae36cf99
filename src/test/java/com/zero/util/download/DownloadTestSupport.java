/*
 * Helpers shared by the download tests. bindService marks external storage as mounted with space,
 * points FileHandler.root at a new temporary directory and returns the binder of a Robolectric
 * UtilsDownloadService. serve writes a file into that directory for the HTTP handler to send, and
 * bean builds a download record whose target lies under external storage. Events collects callback
 * names in a queue that await drains while pumping the main looper. bindService must run before
 * serve, because serve writes into the root that bindService sets.
 */
package com.zero.util.download;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.server.FileHandler;

/** Shared by the download tests: a bound service, served files, a recording callback. */
final class DownloadTestSupport {

    static DownloadServiceBase bindService() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts of 100000 for the storage directory, so free-space queries made
        // on it do not see zero.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        try {
            // A fresh directory for every bind keeps files served in one test out of another.
            FileHandler.root = Files.createTempDirectory("stub-files").toFile();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        UtilsDownloadService service = Robolectric.setupService(UtilsDownloadService.class);
        return (DownloadServiceBase) service.onBind(new Intent());
    }

    static byte[] serve(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // The generator is seeded with size, so the same size gives the same bytes on every run;
        // the returned array is what the tests compare each downloaded file against.
        new Random(size).nextBytes(data);
        Files.write(new File(FileHandler.root, name).toPath(), data);
        return data;
    }

    static UtilsDownloadBean bean(long id, String url) {
        UtilsDownloadBean bean = new UtilsDownloadBean(url,
                Environment.getExternalStorageDirectory() + "/zero/download/file" + id);
        bean.id = id;
        return bean;
    }

    /** Records each call as "name" or "onError:code". */
    static final class Events implements DownloadCallback {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        /**
         * Polls in 20 ms slices for up to 15 s and idles the main looper each time so that
         * callbacks posted there run. Events that lack the prefix are dropped, so an earlier event
         * cannot satisfy a later await. If time runs out, it throws an AssertionError.
         */
        String await(String prefix) throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                String e = events.poll(20, TimeUnit.MILLISECONDS);
                if (e != null && e.startsWith(prefix)) {
                    return e;
                }
            }
            throw new AssertionError("no " + prefix);
        }

        public void onStart(UtilsDownloadBean b) { }
        public void onError(UtilsDownloadBean b, int type, UtilsErrorDispatchResult r) { events.add("onError:" + type); }
        public void onWaiting(UtilsDownloadBean b) { }
        public void onProgress(UtilsDownloadBean b) { }
        public void onComplete(UtilsDownloadBean b) { events.add("onComplete"); }
        public void onRemoved(UtilsDownloadBean b) { }
        public void onPaused(UtilsDownloadBean b) { events.add("onPaused"); }
        public void onCancelled(UtilsDownloadBean b) { }
        public void onInstalled(UtilsDownloadBean b) { }
        public void onUpdated(UtilsDownloadBean b) { }
        public void onConnectionSuccess(UtilsDownloadBean b) { }
        /**
         * Every Events instance reports the same callback id, 1.
         */
        public long getCallbackId() { return 1; }
        public IBinder asBinder() { return null; }
    }
}
