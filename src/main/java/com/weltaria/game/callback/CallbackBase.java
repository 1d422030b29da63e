/*
 * Abstract set of callbacks through which SDK results reach the game: payments and order lists,
 * subscriptions, login and account data, ads and video, rankings, redeem codes, privacy consent,
 * permissions, media and location. Subclasses implement every abstract method. logMessage is the
 * only concrete one and writes to the debug log under the "CallbackBase" tag.
 */
package com.weltaria.game.callback;

import android.util.Log;

import java.util.List;
import java.util.Map;

/**
 * The SDK's callback interface. The SDK facades report through CallbackBridge.getInstance(),
 * which forwards each callback to the game activity.
 */
public abstract class CallbackBase {
    protected static final String TAG = "CallbackBase";

    public void logMessage(String msg) {
        // String.valueOf turns a null msg into the text "null", because android.util.Log rejects a
        // null message.
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Order reports pass a list of maps from string keys to string values. onStartRestoreStatic
     * and MainGameAct.commonCallbackByList take the same shape.
     */
    public abstract void onGetFailedOrdersByPlat(List<Map<String, String>> dataList);

    public abstract void onGetFixOrdersByPlat(List<Map<String, String>> dataList);

    public abstract void onSubscriptionResult(String subSku, int status, String expiresAt);

    public abstract void onPlatSucceed(String orderId, String msg);

    public abstract void onOnlineIsoCountryCode(String isoCode);

    public abstract void onPayFailed(String orderId, String msg);

    /**
     * The first method here that returns a value. The SDK uses the answer, so an implementation
     * must return a result rather than only react.
     */
    public abstract boolean isSupported();

    public abstract void setInAppMsgUrl(String endpoint);

    public abstract void onCopyToSystemDCIM(int status);

    public abstract void onLoginAppServer(int code, String userInfo);

    public abstract void onShowGdprInAppBool(boolean bool);

    public abstract void onShowGdprInApp(int first, int second, String message);

    public abstract void onTypedStatusMessage(int type, int status, String message);

    /**
     * Answers a lookup by an int code and a String key with an int.
     */
    public abstract int queryCodeValue(int code, String key);

    public abstract void onPhotoCameraAuthorization(int action, int code);

    public abstract void onImagePick(String filePath);

    public abstract void onQRCodeCreated(String imagePath);

    public abstract void onTextWithCode(String text, int code);

    public abstract void onInterstitialClose();

    public abstract void onBannerShow();

    public abstract void onFeedAdShow();

    public abstract void onGoodReview();

    public abstract void onCertification(int status);

    public abstract void onCertificationChecked(int status);

    public abstract void onVideoButtonStatus(int status);

    public abstract void onVideoPlayedWithTime(int videoFlag, long time);

    public abstract void onVideoCompleted(int videoFlag);

    /**
     * ShareHelper.shareApp reports through CallbackBridge.onShareApp with the platType it was
     * given, posted on the main looper right after the chooser starts.
     */
    public abstract void onShareApp(int platType);

    public abstract void onInterstitialResult(int result);

    public abstract void onEmptyNotice();

    public abstract void onCameraAlbumPermission(boolean bool);

    public abstract void onLocationByIp(String code, String msg);

    public abstract void onCheckTestMode(String str);

    public abstract void onCheckSensitiveWord(String code);

    public abstract void onTypedResultMessage(int type, int result, String message);

    public abstract void onStartRestoreStatic(List<Map<String, String>> dataList);

    public abstract void onCodeMessage(int code, String message);

    public abstract void onCodeResult(int code, String result);

    public abstract void onTextMessage(String message);

    public abstract void onCodeInfo(int code, String info);

    public abstract void onRedeemGetCode(String code, String dataJson);

    public abstract void onRedeemVerifyCode(String code, String dataJson);

    public abstract void onRedeemOffCode(String code, String dataJson);

    public abstract void onRedeemGetAllInfo(String code, String dataJson);

    public abstract void onExchangeCodeVerify(String code, String dataJson);

    public abstract void onExchangeCodeConfirm(String code, String dataJson);

    public abstract void onScreenSizeChanged(int width, int height);

    public abstract void onGameServiceUserInfo(int code, String userInfo);

    public abstract void onRankAddRankData(int code, String userInfo);

    public abstract void onRankQueryRank(int code, String userInfo);

    public abstract void onRankQueryRankList(int code, String userInfo);

    public abstract void onRankQueryUserRankList(int code, String userInfo);

    public abstract void onStartNewOrder(String orderId);

    public abstract void onGameOverBigAds(int code);

    public abstract void onLoginGetUserData(int status, String key, String userInfo);

    public abstract void onLoginGetUserDataWithUserId(int code, String userId, String key, String userInfo);

    public abstract void onLoginUploadUserData(int code, String key);

    public abstract void onLoginUserInfo(String userInfo);

    /**
     * Location arrives as separate text for the country ISO code, state, city and sub-city, plus
     * latitude and longitude as doubles.
     */
    public abstract void onLocation(int code, String countryIso, String state, String city, String subCity, double lat, double lng);

    public abstract void onGameLogin(int code, String userInfo);

    public abstract void onServerLoginStateInvalid();

    public abstract void onServerLoginStateExit();

    public abstract void onServerLoginUserCenterClose();

    public abstract void onServerLoginResult(int code);

    public abstract void onServerLoginUserOver();

    public abstract void onServerLoginGetData(int code, String key, String userInfo);

    public abstract void onServerLoginUploadData(int code, String key);

    /**
     * The onNoUi login results follow LoginManagerTemplateBase. onNoUiLoginGetUnionCode gets "1"
     * or "0", onNoUiLogin gets the user-info JSON or "" on failure, and onNoUiLogout gets the info
     * that was stored, or "" when none was.
     */
    public abstract void onNoUiLogin(String userInfo);

    public abstract void onNoUiLoginGetUnionCode(String userInfo);

    public abstract void onNoUiLoginBind(String userInfo);

    public abstract void onNoUiLoginUpdatePhoneMail(String userInfo);

    public abstract void onNoUiLoginUnBind(String userInfo);

    public abstract void onNoUiUploadCustomServerData(String userInfo, String key);

    public abstract void onNoUiGetCustomServerData(String userInfo, String key, String value);

    public abstract void onNoUiLoginAccountExit();

    public abstract void onNoUiLoginTokenInvalid();

    public abstract void onNoUiLogout(String userInfo);

    public abstract void onNoUiLogoutCancel(String userInfo);

    public abstract void onPay(String orderId, String sku, String productID, String amount, long ts, String token);

    /**
     * queryIntValue, getIntValue, getTextValue and getStatusValue also return values to the SDK.
     * getTextValue takes its third argument as a short.
     */
    public abstract int queryIntValue(int key);

    public abstract int getIntValue();

    public abstract void onEmptyEvent();

    public abstract String getTextValue(String first, String second, short flag);

    public abstract void onEmptySignal();

    public abstract void onRecordWithTime(String first, String second, String third, long time);

    public abstract void onCodeData(int code, String data);

    public abstract void onCodeText(int code, String text);

    /**
     * Like getIntValue, it takes no arguments and returns an int to the SDK.
     */
    public abstract int getStatusValue();
    public abstract void onVideoShow(int videoFlag);

    public abstract void onNeedCertification(int status);
}
