/*
 * Every method here has an empty body or returns a constant, whatever its arguments. Void methods
 * do nothing, String methods return null, boolean methods return false and int methods return 0.
 * The class has no fields, so calls share no state and may come in any order.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

public class CocosCallAndroidImpl {

    public void openWebPage(String url) {

    }

    public void toast(String msg) {

    }

    /**
     * Always false, so a caller branching on this sees no network even when the device is online.
     */
    public boolean isNetworkAvailable() {
        return false;
    }

    public void logV(String msg) {

    }

    public void logD(String msg) {

    }

    /**
     * Stores nothing, so a later getString with the same key cannot return this value.
     */
    public void putString(String key, String value) {

    }

    /**
     * Returns null even when a non-null second argument is passed, so callers get null rather than
     * that value.
     */
    public String getString(String key, String value) {
        return null;
    }

    public void update(String url) {

    }

    public void onEvent(String event) {

    }

    public void onEventParam(String event, String param) {

    }

    public void onEventTime(String event, int time) {

    }

    public String aid() {
        return null;
    }

    public String network() {
        return null;
    }

    public String channel() {
        return null;
    }

    public String ver() {
        return null;
    }

    /**
     * Returns 0, like sdk_int, so any comparison against a real version number sees the lowest
     * value.
     */
    public int ver_code() {
        return 0;
    }

    public int sdk_int() {
        return 0;
    }

    public String os_ver() {
        return null;
    }

    public String dev_model() {
        return null;
    }

    public String dev_fac() {
        return null;
    }

    public String umid() {
        return null;
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void exit() {

    }

    public boolean isResume() {
        return false;
    }

    public void toFeedbackEmail(String email) {

    }

    public void showBottomBannerAd() {

    }

    public void hideBottomBannerAd() {

    }


    public void oneKeyShare(String sku) {

    }

    public void openAppInGooglePlay(String appId) {

    }

    public void openOffWall(String appId) {

    }

    public void preLoadInterstitialAd(String placementKey) {

    }

    public void showInterstitialAd(String placementKey) {

    }

    /**
     * Always false, even after preLoadInterstitialAd, which itself does nothing.
     */
    public boolean isPreLoadInterstitialAdSuccess(String placementKey) {
        return false;
    }

    public void preLoadVideoAd(String placementKey) {

    }

    public void showVideoAd(String placementKey) {

    }

    /**
     * Always false, even after preLoadVideoAd, so a caller that waits for true never proceeds.
     */
    public boolean isPreLoadVideoAdSuccess(String placementKey) {
        return false;
    }

    public void googleLogin() {

    }

    public void facebookLogin() {

    }

    public void directorInitSuccess() {

    }

    public void firebaseSignOut() {

    }

    public void getFirebaseUserInfo() {

    }

    /**
     * Returns null, so callers must handle a missing token.
     */
    public String getFirebaseToken() {
        return null;
    }

    public boolean isVPN() {
        return false;
    }

    public boolean isProxy() {
        return false;
    }

    public String lang() {
        return null;
    }

    public boolean firebaseIsLogin() {
        return false;
    }

    public void copy(String content) {

    }

    public void sendUID(String uid) {

    }

    public boolean isRoot() {
        return false;
    }

    public boolean debug() {
        return false;
    }

    public void accountKitTokenCheck(String token) {

    }

    public String hash() {
        return null;
    }

    /**
     * Always false, so a caller never takes a reconnect branch based on it.
     */
    public boolean needReConnect() {
        return false;
    }

}
