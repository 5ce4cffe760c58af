package com.lanvinix.wallet.domain;

/**
 * The newest version: its version code as text, name, notes, download URL, and type 1 for a forced update.
 */
public class VersionResultBean {
    private String version;
    private String version_name;
    private String content;
    private String androidurl;
    private int type;

    public String getVersion() {
        return version;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent() {
        return content;
    }

    public String getAndroidurl() {
        return androidurl;
    }

    public int getType() {
        return type;
    }
}
