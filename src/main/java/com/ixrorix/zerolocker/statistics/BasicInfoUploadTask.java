/*
 * Sends one basic-info record through the statistics SDK, using the channel string from UidHelper
 * and the A/B test id. The last argument wraps the app version name in fixed separators: "||"
 * before it and "||||-1" after it.
 */
package com.ixrorix.zerolocker.statistics;

import com.gau.go.gostaticsdk.StatisticsManager;
import com.ixrorix.zerolocker.test.AbTestManager;
import com.ixrorix.zerolocker.utils.AppVersion;

/**
 * 基本信息上传任务类
 */
final class BasicInfoUploadTask implements Runnable {

    /**
     * 所属的AutoCheckManager实例
     */
    final AutoCheckManager owner;

    /**
     * 构造函数
     * @param owner 所属实例
     */
    BasicInfoUploadTask(AutoCheckManager owner) {
        this.owner = owner;
    }

    /**
     * 上传基本信息统计
     */
    @Override
    public final void run() {
        String channelId = UidHelper.getUid(owner.context);
        StatisticsManager manager = StatisticsManager.getInstance(owner.context);
        manager.upLoadBasicInfoStaticData("84", channelId, false, false, AbTestManager.getInstance().getTestId(), false,
                "||" + AppVersion.getVersionName(owner.context) + "||||-1");
    }
}
