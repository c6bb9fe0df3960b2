/*
 * Pairs a platform name with its string parameters; the manager turns the name into a class in
 * this package and passes the map to that class's constructor.
 */
package com.galvolin.engine.thirdplatform;

import java.util.Map;

public class ThirdPlatformConfig {

    private String name;
    private Map<String, String> params;

    public ThirdPlatformConfig(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

}
