/*
 * Callback that receives one command identified by its name string.
 */
package com.ixrorix.lockercore.screenlock.newcore.engine;

public interface CommandListener
{
    public abstract void onCommand(String commandName);
}
