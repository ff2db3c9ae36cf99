/*
 * Process-wide entry point for queued settings writes: a lazily created singleton that makes sure
 * a SettingsWriteWorker thread is running and hands each request to it.
 */
package com.ixrorix.zerolocker.settings;

/**
 * 写设置值
 * 
 */
public final class SettingsWriter
{
    private SettingsWriteWorker worker;
    private Thread thread;

    private static SettingsWriter instance;
    private final static byte[] LOCK = new byte[0];

    private SettingsWriter()
    {
    }

    /**
     * Double-checked creation under LOCK so concurrent first callers get one instance.
     */
    public static final SettingsWriter getInstance()
    {
        if (instance == null)
        {
            synchronized (LOCK)
            {
                if (instance == null)
                {
                    instance = new SettingsWriter();
                }
            }
        }
        return instance;
    }

    public final void enqueue(SettingsWriteRequest req)
    {
        // A new worker and thread are made on the first call and whenever the tracked thread has
        // ended.
        if (thread == null || !thread.isAlive())
        {
            worker = new SettingsWriteWorker(this);
            thread = new Thread(worker);
            thread.setDaemon(true);
            thread.start();
        }
        worker.enqueue(req);
    }
}
