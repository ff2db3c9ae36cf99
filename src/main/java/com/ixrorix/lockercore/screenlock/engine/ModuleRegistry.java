/*
 * Process-wide registry, created lazily under a class lock, that maps string keys to
 * CacheThemeEngine objects; registering an existing key replaces its engine.
 */
package com.ixrorix.lockercore.screenlock.engine;

import java.util.HashMap;
import java.util.Iterator;

public final class ModuleRegistry
{
    private static ModuleRegistry instance;
    private HashMap entries;

    private ModuleRegistry()
    {
        entries = new HashMap();
    }

    public static synchronized ModuleRegistry instance()
    {
        if (instance == null)
        {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    public final void register(String key, CacheThemeEngine engine)
    {
        entries.put(key, engine);
    }

    public final CacheThemeEngine lookup(String key)
    {
        return (CacheThemeEngine) entries.get(key);
    }

    /**
     * 清除缓存
     */
    public final void clearAll()
    {
        // Each non-null engine is released and then destroyed before the map is emptied, and a
        // garbage collection is then requested.
        Iterator it = entries.values().iterator();
        while (it.hasNext())
        {
            CacheThemeEngine item = (CacheThemeEngine) it.next();
            if (item != null)
            {
                item.release();
                item.destroy();
            }
        }
        entries.clear();

        System.gc();
    }
}
