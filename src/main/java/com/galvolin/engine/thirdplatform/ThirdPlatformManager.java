/*
 * Builds third-party platform objects from the run configuration and holds them. init walks the
 * config's platform list in order and loads each entry reflectively. Lookups then scan the loaded
 * list by the name each platform reports, which can differ from the config name used to find its
 * class. One bad entry aborts init with a RuntimeException, and platforms loaded before it stay in
 * the list.
 */
package com.galvolin.engine.thirdplatform;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.manager.ActivityManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements ActivityManager {

    /**
     * Kept in load order, and findPlatform returns the first match, so when two platforms report
     * the same name the later one is never found.
     */
    private List<ThirdPlatform> platforms = new ArrayList<>();

    public List<String> getPlatformNames() {
        List<String> names = new ArrayList<>();
        for (ThirdPlatform platform : platforms) {
            names.add(platform.getName());
        }
        return names;
    }

    @Override
    public void init(GalvolinRunConfig config) {
        for (ThirdPlatformConfig pc : config.getThirdPlatformList()) {
            loadPlatform(pc);
        }
    }

    @Override
    public void release() {

    }

    // Platform classes are looked up by name and built from their config parameters.
    public void loadPlatform(ThirdPlatformConfig pc) {
        try {
            // The name must match a simple class name in this package exactly, for example "Foo"
            // loads com.galvolin.engine.thirdplatform.Foo.
            Class<?> c = Class.forName("com.galvolin.engine.thirdplatform." + pc.getName());
            // Only a constructor taking exactly one Map is looked up; a class without one throws
            // NoSuchMethodException, which the catch below turns into a RuntimeException.
            Constructor<?> constructor = c.getDeclaredConstructor(Map.class);
            platforms.add((ThirdPlatform) constructor.newInstance(pc.getParams()));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("Cannot init this Platform : " + pc.getName());
        }
    }

    public boolean hasPlatform(String name) {
        return findPlatform(name) != null;
    }

    public ThirdPlatform findPlatform(String name) {
        for (ThirdPlatform platform : platforms) {
            // The comparison uses equals on the platform's own name, so a null name from a
            // platform would throw here.
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

}
