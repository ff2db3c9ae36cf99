/*
 * Writes queued settings into LockerSetting on a background daemon thread, so callers of enqueue
 * never wait on the write. enqueue appends under the object's lock and wakes run when the queue
 * goes from empty to one entry. run drains the queue, choosing the LockerSetting setter from the
 * value's runtime type, then waits for more. After 10 s with nothing signalled, run sets exited
 * and returns, and the next enqueue starts a fresh thread on the same worker.
 */
package com.ixrorix.zerolocker.settings;

import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;

import java.util.Vector;

public final class SettingsWriteWorker implements Runnable
{
    /**
     * Vector is synchronized per call, so run can test and remove entries outside the lock while
     * enqueue adds.
     */
    @SuppressWarnings("rawtypes")
    private Vector queue;

    /**
     * Set by enqueue when the queue becomes non-empty and cleared by run when it consumes the
     * signal; this lets run skip the wait when a request arrived first.
     */
    private boolean pending;

    /**
     * Set under the lock when run has decided to end, so a later enqueue restarts draining.
     */
    private boolean exited;

    final SettingsWriter owner;

    @SuppressWarnings("rawtypes")
    public SettingsWriteWorker(SettingsWriter owner)
    {
        this.owner = owner;
        queue = new Vector();
    }

    public final void enqueue(SettingsWriteRequest req)
    {
        synchronized (this)
        {
            queue.add(req);
            // Only the empty-to-one transition signals, because run waits only after finding the
            // queue empty; later adds are picked up by the draining loop.
            if (queue.size() == 1)
            {
                pending = true;
                notify();
            }
            // The previous thread has left run, so a new daemon thread is started; daemon status
            // keeps it from holding the process open.
            if (exited)
            {
                exited = false;
                Thread thread = new Thread(this);
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    @Override
    public final void run()
    {
        try
        {
            while (true)
            {
                if (queue.size() <= 0)
                {
                    synchronized (this)
                    {
                        // Waits at most 10 s; if no request signalled in that time the loop ends
                        // and the thread exits. A request signalled before the wait began is not
                        // waited for.
                        if (!pending)
                            wait(10000);

                        // Still no signal after the wait means the 10 s ran out.
                        if (!pending)
                        {
                            exited = true;
                            break;
                        }
                        // The signal is consumed so the next empty queue waits again.
                        pending = false;
                    }
                }

                while (queue.size() > 0)
                {
                    // Removing from index 0 gives first-in, first-out order, one write at a time.
                    SettingsWriteRequest req = (SettingsWriteRequest) queue.remove(0);

                    // Values of any type not tested below, or null, are removed from the queue
                    // without being written.
                    if (req.value instanceof Boolean)
                    {
                        LockerSetting.getInstance().setBoolean(req.key, ((Boolean) req.value).booleanValue());
                    }
                    else if (req.value instanceof Integer)
                    {
                        LockerSetting.getInstance().setInt(req.key, ((Integer) req.value).intValue());
                    }
                    else if (req.value instanceof Long)
                    {
                        LockerSetting.getInstance().setLong(req.key, ((Long) req.value).longValue());
                    }
                    else if (req.value instanceof Float)
                    {
                        LockerSetting.getInstance().setFloat(req.key, ((Float) req.value).floatValue());
                    }
                    else if (req.value instanceof String)
                    {
                        // This key holds a list of package names; a String value is one package to
                        // add or remove, with args[0] a Boolean, true to add and false to remove.
                        if (req.key.equals("mNotifyAppPackages"))
                        {
                            String[] oldAppPackages = LockerSetting.getInstance().getStringArray("mNotifyAppPackages");
                            String[] newAppPackages = null;
                            boolean ischange = false;
                            if ((Boolean) req.args[0])
                            {
                                // 添加：已存在时不做修改
                                newAppPackages = new String[oldAppPackages.length + 1];
                                // Example adding c to [a, b]: the copy gives [a, b, null], then
                                // the last slot takes c, giving [a, b, c].
                                ischange = true;
                                for (int i = 0; i < newAppPackages.length - 1; i++)
                                {
                                    if (!req.value.equals(oldAppPackages[i]))
                                    {
                                        newAppPackages[i] = oldAppPackages[i];
                                    }
                                    else
                                    {
                                        // Adding a package already present, say b to [a, b], stops
                                        // the copy and clears ischange, so nothing is written.
                                        ischange = false;
                                        break;
                                    }
                                }
                                newAppPackages[newAppPackages.length - 1] = (String) req.value;
                            }
                            else
                            {
                                boolean isfind = false;
                                // The remove path first checks presence; removing an absent
                                // package writes nothing.
                                for (int i = 0; i < oldAppPackages.length; i++)
                                {
                                    if (req.value.equals(oldAppPackages[i]))
                                    {
                                        isfind = true;
                                        break;
                                    }
                                }
                                if (isfind)// 找到了
                                {
                                    newAppPackages = new String[oldAppPackages.length - 1];
                                    ischange = true;
                                    int j = 0;
                                    // Example removing a from [a, b, c]: j=0 meets a at i=0, skips
                                    // to i=1 and copies b; j=1 copies c, giving [b, c].
                                    for (int i = 0; i < oldAppPackages.length && j < newAppPackages.length; j++)
                                    {
                                        if (req.value.equals(oldAppPackages[i]))
                                        {
                                            i += 1;
                                        }
                                        newAppPackages[j] = oldAppPackages[i];
                                        i++;
                                    }
                                }
                            }
                            // Only a real addition or removal rewrites the stored array.
                            if (ischange)
                                LockerSetting.getInstance().setStringArray("mNotifyAppPackages", newAppPackages);
                        }
                        else
                        {
                            LockerSetting.getInstance().setString(req.key,
                                    ((String) req.value));
                        }
                    }
                    else if (req.value instanceof String[])
                    {
                        // String arrays under any key are written whole, replacing the stored
                        // array.
                        LockerSetting.getInstance().setStringArray(req.key, ((String[]) req.value));
                    }
                }
            }
        }
        catch (InterruptedException ex)
        {
            // An interrupt during the wait ends run; the stack trace is printed and the thread
            // finishes.
            ex.printStackTrace();
        }

    }
}
