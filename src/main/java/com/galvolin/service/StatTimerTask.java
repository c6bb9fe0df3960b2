package com.galvolin.service;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.log.LogEntry;
import com.galvolin.entity.User;

import java.util.TimerTask;

/**
 * Heartbeat: keeps one "onDestory" entry with the time the app was last seen alive, which
 * StatService reports when it next starts.
 */
class StatTimerTask extends TimerTask {
    final StatService service;

    StatTimerTask(StatService service) {
        this.service = service;
    }

    @Override
    public void run() {
        User user = GalvolinController.getInstance().getUserSession().getActiveUser();
        // Does nothing with no logged-in user or no log store.
        if (user == null || service.logStore == null) {
            return;
        }
        LogEntry entry = new LogEntry(StatService.EVENT_NAMES[5]);
        entry.put("user_id", user.getUserId());
        // Clearing first leaves only this entry. Each run replaces the previous one, and anything
        // else in the store is lost.
        service.logStore.clear();
        service.logStore.saveEntry(entry);
    }
}
