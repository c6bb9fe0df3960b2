package cn.m4399.operate.util;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
    private static final String PREFIX = "META-INF/channel_";

    /**
     * The channel is the name of an entry "META-INF/channel_<channel>" added to the signed APK
     * (v1 signing ignores such entries); "" when there is none or the file cannot be read.
     */
    public static String readChannel(String apkPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                String name = e.nextElement().getName();
                // The length check skips a bare "META-INF/channel_" entry. "META-INF/channel_abc"
                // gives "abc", and the first match in zip order wins.
                if (name.startsWith(PREFIX) && name.length() > PREFIX.length()) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            // unreadable or not a zip: no channel
        } finally {
            // A failed close is ignored, since the result is already decided.
            try {
                if (zip != null) {
                    zip.close();
                }
            } catch (Exception e) {
            }
        }
        return "";
    }
}
