// Stand-in for the publisher's ads SDK: one ad unit of a network.
package com.doodlemobile.helper;

public class DAdsConfig {
    public final AdsType type;

    public DAdsConfig(AdsType type, String id) {
        this.type = type;
    }

    public DAdsConfig(AdsType type, String id, String placement) {
        this(type, id);
    }
}
