// Stand-in for the maker's IVS sign-in/activation client (its service can't be had): the platform a serial is for.
package com.torvibex.component.ivs.model;

public class IvsPlatform {

    public enum PlatformEnum {
        ANY(0), ANDROID(1);

        public final int id;

        PlatformEnum(int id) {
            this.id = id;
        }
    }

    private final PlatformEnum platform;

    public IvsPlatform(PlatformEnum platform) {
        this.platform = platform;
    }

    public PlatformEnum getPlatform() {
        return platform;
    }
}
