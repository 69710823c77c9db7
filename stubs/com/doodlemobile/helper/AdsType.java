// Stand-in for the publisher's ads SDK: the ad networks it names.
package com.doodlemobile.helper;

public enum AdsType {
    Admob, UnityAds
}
