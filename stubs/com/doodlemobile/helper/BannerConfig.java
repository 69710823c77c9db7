// Stand-in for the publisher's ads SDK: a banner configuration (none is given here).
package com.doodlemobile.helper;

public class BannerConfig {
}
