/*
 * Turns an IntentInfo into an Android Intent. When no IntentInfo is set, it runs the attached
 * ElementAction and ActionBinding instead. Callers assign the public fields before calling
 * createIntent.
 */
package com.ixrorix.lockercore.screenlock.newcore.component;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrorix.lockercore.screenlock.newcore.engine.ActionBinding;
import com.ixrorix.lockercore.screenlock.newcore.engine.ElementAction;

public final class IntentLauncher
{
    private BaseComponent host;
    private boolean resolved;

    public IntentInfo intentInfo;
    public ElementAction listener;
    public ActionBinding controller;

    public IntentLauncher(BaseComponent component)
    {
        this.host = component;
    }

    public final Intent createIntent()
    {
        // Stays null, and is returned as null, whenever intentInfo is missing, even after the
        // listener and controller have run.
        Intent intent = null;
        if (intentInfo != null)
        {
            if (intentInfo != null)
            {
                do
                {
                    if(!resolved)
                    {
                        ScreenRoot lockView = host.screen.lockView;
                        String id = intentInfo.id;
                        resolved = true;
                    }
                } while (!resolved);

                // The action is always applied, while type and category are added only when
                // non-empty.
                Intent _intent = new Intent(intentInfo.action);
                if (!TextUtils.isEmpty(intentInfo.type))
                {
                    _intent = _intent.setType(intentInfo.type);
                }
                if (!TextUtils.isEmpty(intentInfo.category))
                {
                    _intent = _intent.addCategory(intentInfo.category);
                }
                // An explicit component is set only when both the package name and the class name
                // are non-empty, so a package alone is ignored.
                if (!TextUtils.isEmpty(intentInfo.packageName))
                {
                    if (!TextUtils.isEmpty(intentInfo.className))
                    {
                        String packageName = intentInfo.packageName;
                        ComponentName componentName = new ComponentName(packageName, intentInfo.className);
                        _intent = _intent.setComponent(componentName);
                    }
                }
                intent = _intent;
            }
        }
        else
        {
            // Each callback runs only when present, the listener first and then the controller.
            if (listener != null)
            {
                listener.activate();
            }
            if (controller != null)
            {
                controller.execute();
            }
        }

        return intent;
    }
}
