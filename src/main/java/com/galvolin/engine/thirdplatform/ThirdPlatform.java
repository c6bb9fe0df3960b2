package com.galvolin.engine.thirdplatform;

import com.galvolin.manager.ShareManager;
import com.galvolin.utils.NotProguard;

/**
 * A social platform, loaded by name from the run config; implementations take a (Map) constructor
 * and report results as ShareEvent / AuthorizeEvent.
 */
public interface ThirdPlatform extends NotProguard {

    String getName();

    /**
     * Reports its result as a ShareEvent instead of returning it.
     */
    void requestShare(ShareManager.ShareRequest request);
}
