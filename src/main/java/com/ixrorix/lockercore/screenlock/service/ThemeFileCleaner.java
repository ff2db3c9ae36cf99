/*
 * Deletes a directory tree depth-first on whatever thread runs it.
 */
package com.ixrorix.lockercore.screenlock.service;

import java.io.File;

/**
 * 在线程中删除已卸载主题的文件目录.
 */
final class ThemeFileCleaner implements Runnable {
    final KeyguardReceiver receiver;
    final File file;

    ThemeFileCleaner(KeyguardReceiver receiver, File file) {
        this.receiver = receiver;
        this.file = file;
    }

    @Override
    public final void run() {
        delete(file);
    }

    private static void delete(File f) {
        // Children are removed first because File.delete fails on a non-empty directory; listFiles
        // gives null for a plain file.
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }
}
