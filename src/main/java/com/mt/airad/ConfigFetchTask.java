package com.mt.airad;

import java.util.TimerTask;

/**
 * 配置获取
 */
class ConfigFetchTask extends TimerTask {
    final AdController manager;
    final String key;
    final String value;

    ConfigFetchTask(AdController m, String s, String url) {
        this.manager = m;
        this.key = s;
        this.value = url;
    }

    @Override
    public void run() {
        manager.handleResultMap(AdController.getDataLoader(manager).getResultStatus(key, value));
    }
}
