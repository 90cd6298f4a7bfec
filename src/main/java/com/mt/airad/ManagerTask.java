/*
 * Timer task that calls AdController.loadAdsFor with its controller and the start flag fixed at
 * construction.
 */
package com.mt.airad;

import java.util.TimerTask;

/**
 * 管理器任务
 */
class ManagerTask extends TimerTask {
    final AdController manager;
    final boolean isStart;

    ManagerTask(AdController manager, boolean isStart) {
        this.manager = manager;
        this.isStart = isStart;
    }

    public void run() {
        AdController.loadAdsFor(manager, isStart);
    }
}
