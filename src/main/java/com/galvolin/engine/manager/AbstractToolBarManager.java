package com.galvolin.engine.manager;

/**
 * The floating toolbar: shown while a user is logged in.
 */
public abstract class AbstractToolBarManager {

    public abstract void show();

    public abstract void hide();

    /**
     * Unlike hide, it also frees what show acquired.
     */
    public abstract void release();
}
