/*
 * Timer task that, on the timer's thread, asks the AdController's data loader for the result
 * status of the stored event and ad id and passes it to handleResultMap.
 */
package com.mt.airad;

import java.util.TimerTask;

/**
 * 配置获取
 */
class ConfigFetchTask extends TimerTask {
    final AdController manager;
    final String event;
    final String adId;

    ConfigFetchTask(AdController manager, String event, String adId) {
        this.manager = manager;
        this.event = event;
        this.adId = adId;
    }

    @Override
    public void run() {
        manager.handleResultMap(AdController.getDataLoader(manager).getResultStatus(event, adId));
    }
}
