/*
 * Predicate that lets a caller decide whether a given settings item view is accepted.
 */
package com.ixrorix.zerolocker.settings;

import com.ixrorix.zerolocker.settings.view.DeskSettingItemBaseView;

public interface ItemFilter
{
    public boolean accept(DeskSettingItemBaseView item);
}
