package com.galvolin.engine.manager;

import com.galvolin.engine.GalvolinRunConfig;

/**
 * Lifecycle of the controller's managers.
 */
public interface ActivityManager {

    /**
     * Implementations may leave both methods empty, as StatisticManager does.
     */
    void init(GalvolinRunConfig config);

    void release();
}
