/*
 * Stand-in for the ad SDK's listener (ads are not rebuilt here): the callbacks SetUp2 implements.
 */
package jp.co.dac.smarti.android;

public interface AdViewListener {
    void onAdLoaded();
    void onAdNothing();
    void onException(Exception e);
    void onInteractiveAdExpand();
}
