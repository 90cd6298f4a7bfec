package com.mt.airad;

import java.util.TimerTask;

/**
 * 管理器任务
 */
class ManagerTask extends TimerTask {
    final AdController manager;
    final boolean flag;

    ManagerTask(AdController adcontroller, boolean flg) {
        this.manager = adcontroller;
        this.flag = flg;
    }

    public void run() {
        AdController.loadAdsFor(manager, flag);
    }
}
