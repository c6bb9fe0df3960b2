/*
 * Holds one upgrade offer read from a JSON object and derives the local path where its APK is
 * stored. Every field is set once in the constructor and only read afterwards, through getters;
 * toString gives a short summary for logs.
 */
package cn.m4399.operate.model;

import java.io.File;

import org.json.JSONObject;

/** A newer full APK offered by the update server, and where it is saved. */
public class UpgradeModel {
    private final String url;
    private final String md5;
    private final long size;
    private final boolean compel;
    private final String versionName;
    private final String description;
    private final String updateTime;
    private final String filePath;

    /** Fields of the reply's "upgrade" object: url, md5, size, compel, version_name, version_code, description, update_time. */
    UpgradeModel(String storageDir, JSONObject o) {
        // The opt getters of org.json do not throw on a missing key: absent strings become "",
        // size becomes 0 and compel becomes false.
        url = o.optString("url");
        md5 = o.optString("md5");
        size = o.optLong("size");
        compel = o.optBoolean("compel");
        versionName = o.optString("version_name");
        description = o.optString("description");
        updateTime = o.optString("update_time");
        // The file name depends only on version_code: storageDir "/sdcard/dl" with version_code 12
        // gives "/sdcard/dl/upgrade_12.apk", and a missing code gives "upgrade_0.apk".
        filePath = storageDir + File.separator + "upgrade_" + o.optInt("version_code") + ".apk";
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public long getSize() {
        return size;
    }

    public boolean isCompel() {
        return compel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "UpgradeModel[" + versionName + ", " + url + ", " + size + " bytes, compel " + compel + "]";
    }
}
