/*
 * Orders notification records newest first by comparing their timestamps in reverse.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier;

import com.ixrorix.zerolauncher.locktheme.defaulttheme.notifier.model.RecordItem;

import java.util.Comparator;

/**
 * 将通知消息按时间倒序排列（最新消息排在最上面）
 */
final class ByTimeComparator implements Comparator {
    final LockThemeNotifications owner;
    
    ByTimeComparator(LockThemeNotifications owner) {
        this.owner = owner;
    }
    
    @Override
    public final int compare(Object o1, Object o2) {
        // Both arguments must be RecordItem instances, otherwise the casts throw
        // ClassCastException.
        final long time1 = ((RecordItem)o1).getTime();
        final long time2 = ((RecordItem)o2).getTime();
        final long result = time1 - time2;
        // Example: times 200 and 100 give a result of 100, so -1 places the record with time 200
        // first.
        return result < 0 ? 1 : result > 0 ? -1 : 0;
    }
}
