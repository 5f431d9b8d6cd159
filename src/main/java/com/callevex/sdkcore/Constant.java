/*
 * Holds the app ID and the placement ID strings that GGAdController passes to the ad SDK when it
 * builds each kind of ad.
 */
package com.callevex.sdkcore;

public class Constant {
    public static final String APPID = "YOUR_APP_ID";
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";
    public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String NativePosID = "YOUR_NATIVE_POS_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String APPWallPosID = "YOUR_APP_WALL_POS_ID";
}
