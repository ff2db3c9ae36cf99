/*
 * One pending settings write: a key, its value, and extra arguments, used only when the key is
 * mNotifyAppPackages.
 */
package com.ixrorix.zerolocker.settings;

public final class SettingsWriteRequest
{
    final String key;
    final Object value;
    final Object[] args;

    public SettingsWriteRequest(String _key, Object _value, Object... _args)
    {
        key = _key;
        value = _value;
        args = _args;
    }
}
