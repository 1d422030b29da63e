/*
 * Turns SDK callback events into named messages for the game activity. Each overridden handler
 * packs its arguments into a fresh HashMap under fixed key names, or passes a list through as it
 * is. It then hands the payload, with a fixed callback name, to one of two static forwarders.
 * Those forwarders take the context held by the UserSdk singleton, cast it to MainGameAct and call
 * commonCallbackByMap or commonCallbackByList on it. The callback names and map keys form the
 * contract the receiving side reads, so renaming either changes what the game gets. Handlers the
 * game has no use for have empty bodies or constant return values, and the only shared state is
 * the lazily created singleton.
 */
package com.weltaria.game.callback;

import com.weltaria.common.act.v2.UserSdk;
import com.weltaria.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends CallbackBase so the SDK can deliver every event to one object; the private constructor
 * leaves getInstance as the only way to obtain it from outside.
 */
public class CallbackBridge extends CallbackBase {

	/**
	 * volatile makes the assignment in getInstance publish a fully constructed object to other
	 * threads, which the unlocked first null check in getInstance depends on.
	 */
	private volatile static CallbackBridge instance;
	private CallbackBridge() {}

	// Forwards a named callback with its parameters to the game activity.
	public static void callbackByMap(String methodName, HashMap<String, Object> map) {
		((MainGameAct)UserSdk.getUserSdkInstance().getContext()).commonCallbackByMap(methodName, map);
	}

	/**
	 * Follows the same route as callbackByMap but for list payloads. The list is handed on as
	 * received, and the UserSdk context must be a MainGameAct or the cast throws
	 * ClassCastException. No thread switch happens here, so the game method runs on whichever
	 * thread the SDK used.
	 */
	public static void callbackByList(String methodName, List<Map<String, String>> list) {
		((MainGameAct)UserSdk.getUserSdkInstance().getContext()).commonCallbackByList(methodName, list);
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each constructing one.
	 */
	public static CallbackBridge getInstance() {
		if (instance == null) {
			synchronized (CallbackBridge.class) {
				if (instance == null) {
					instance = new CallbackBridge();
				}
			}
		}
		return instance;
	}

	@Override
	public void onGetFailedOrdersByPlat(List<Map<String, String>> dataList) {
        // List-shaped results (failed, fixed and restored orders) skip map packing and go straight
        // to callbackByList, so the receiver must read a list of string maps for these names, not
        // a keyed map.
        callbackByList("getFailedOrdersByPlatCallback", dataList);
    }

    @Override
    public void onGetFixOrdersByPlat(List<Map<String, String>> dataList) {
        callbackByList("getFixOrdersByPlatCallback", dataList);
    }
	
	@Override
	public void onSubscriptionResult(String subSku, int status, String expiresAt) {
		logMessage("getSubscriptionResultCallBack, pProductID:" + subSku 
				+ ",iStatue:" + status + ",expiresDate:" + expiresAt);
		// The keys use the receiver's spelling (pProductID, iStatue, expiresDate) rather than the
		// parameter names; status is autoboxed to Integer because the map holds Object values.
		HashMap<String, Object> map = new HashMap<>();
		map.put("pProductID", subSku);
		map.put("iStatue", status);
		map.put("expiresDate", expiresAt);
		callbackByMap("getSubscriptionResultCallBack", map);
	}

	@Override
	public void onPlatSucceed(String orderId, String msg) {
		logMessage("platSucceedCallback, orderId:" + orderId + ",json:" + msg);
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		// msg is forwarded as an unparsed string under the key json; any JSON decoding is left to
		// the receiver.
		map.put("json", msg);
		callbackByMap("platSucceedCallback", map);
	}

	@Override
	public void onOnlineIsoCountryCode(String isoCode) {
		// Unlike most neighbours this handler does not log; the ISO code is passed under result.
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", isoCode);
		callbackByMap("OnlineIsoCountryCodeCallback", map);
	}

    @Override
    public void onPayFailed(String orderId, String msg) {
		logMessage("payFailedCallback, orderId:" + orderId + ",erroMsg:" + msg);
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderId", orderId);
		// The error text travels under msg, while the log labels it erroMsg; only the map key
		// matters to the receiver.
		map.put("msg", msg);
        callbackByMap("payFailedCallback", map);
    }
    
    @Override
    public boolean isSupported() {
    	// Reports support unconditionally; no device or configuration check takes place.
    	return true;
    }
	
	@Override
	public void setInAppMsgUrl(String endpoint) {
		logMessage("setInAppMsgUrl---clickUrl:" + endpoint);
		// Nothing is stored here: the endpoint is only forwarded under clickUrl, with the callback
		// name setInAppMsgUrl.
		HashMap<String, Object> map = new HashMap<>();
		map.put("clickUrl", endpoint);
        callbackByMap("setInAppMsgUrl", map);
	}

	@Override
	public void onCopyToSystemDCIM(int status) {

		// The callback name copy2SystemDCIMCallback differs from the handler name, so searches on
		// the receiving side must use the string, not the method name.
		HashMap<String, Object> map = new HashMap<>();
		map.put("status", status);
		callbackByMap("copy2SystemDCIMCallback", map);
	}

	@Override
	public void onLoginAppServer(int code, String userInfo) {
		logMessage("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		map.put("userInfo", userInfo);
		callbackByMap("loginAppServerCallback", map);
	}

	@Override
	public void onShowGdprInAppBool(boolean bool) {
		// Both GDPR handlers only log; neither calls callbackByMap, so no showGDPRInAppCallback
		// reaches the game from this bridge.
		logMessage("showGDPRInAppCallback, 暂无需求，暂不实现");
	}

	@Override
	public void onShowGdprInApp(int first, int second, String message) {
		logMessage("showGDPRInAppCallback, 暂无需求，暂不实现");
	}

	// The following callbacks are not needed by the game and are left empty.
	@Override
	public void onTypedStatusMessage(int type, int status, String message) {}

	@Override
	public int queryCodeValue(int code, String key) {
		// Ignores both arguments and answers 0 for every call.
		return 0;
	}


	@Override
	public void onPhotoCameraAuthorization(int action, int code) {
		logMessage("图片相册和拍照获取成功的回调, type:" + action + "result:" + code);
		HashMap<String, Object> map = new HashMap<>();
		// action and code are renamed to type and result in the payload.
		map.put("type", action);
		map.put("result", code);
		callbackByMap("showPhotoCameraAuthorizationCallback", map);
	}

	@Override
	public void onImagePick(String filePath) {
		logMessage("图片相册和拍照获取成功的回调, path:" + filePath);
		HashMap<String, Object> map = new HashMap<>();
		map.put("path", filePath);
 		// The chosen file path is passed on as a string under path; the bridge does not check that
 		// the file exists.
 		callbackByMap("imagePickCallback", map);
	}

	@Override
	public void onQRCodeCreated(String imagePath) {
		logMessage("获取二维码的回调, path:" + imagePath);
		HashMap<String, Object> map = new HashMap<>();
		map.put("path", imagePath);
 		// Uses the same path key as imagePickCallback, so the two callbacks are told apart only by
 		// name.
 		callbackByMap("createQRcodeCallback", map);
	}
    
    
    @Override
    public void onTextWithCode(String text, int code) {
    }

    @Override
	public void onInterstitialClose() {
		logMessage("插屏广告关闭回调 showInterstitialCloseCallback");
		HashMap<String, Object> map = new HashMap<>();
 		// The event carries no data, so an empty map is sent and the callback name alone tells the
 		// receiver what happened; the same pattern holds for banner and feed-ad shows.
 		callbackByMap("showInterstitialClose", map);
	}
    
	@Override
	public void onBannerShow() {
		logMessage("onBannerShow");
		HashMap<String, Object> map = new HashMap<>();
 		callbackByMap("onBannerShow", map);
	}
	
	@Override
	public void onFeedAdShow() {
		logMessage("onFeedAdShow");
		HashMap<String, Object> map = new HashMap<>();
 		callbackByMap("onFeedAdShow", map);
	}

	@Override
	public void onGoodReview() {
		logMessage("好评回调了");
		// Reuses the afterShareApp name that onShareApp also sends, but with an empty map; the
		// receiver can tell a good review from a share only because the platType key is absent
		// here.
		callbackByMap("afterShareApp", new HashMap<String, Object>());
	}

	@Override
	public void onCertification(int status) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", status);
		// The certification status goes under result, the same key used by onCertificationChecked
		// and onNeedCertification.
		callbackByMap("certificationCallback", map);
	}

	@Override
	public void onCertificationChecked(int status) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", status);
		callbackByMap("checkCertificationedCallback", map);
	}

    @Override
    @Deprecated
    public void onVideoShow(int videoFlag) {
        logMessage("视频展示回调, videoFlag:" + videoFlag);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        // actionTime is the wall-clock time in epoch milliseconds at the moment this bridge runs,
        // boxed to Long.
        map.put("actionTime", System.currentTimeMillis());
        callbackByMap("videoShow", map);
    }

    @Override
    public void onVideoButtonStatus(int status) {
        logMessage("设置激励视频按钮状态, status:" + status);
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        // The status is passed as it arrives under status; the bridge does not interpret it.
        callbackByMap("setVideoButtonStatus", map);
    }

	@Override
	@Deprecated
	public void onNeedCertification(int status) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", status);
		callbackByMap("needCertificationCallback", map);
	}

    @Override
    public void onVideoPlayedWithTime(int videoFlag, long time) {
        // Delegates to onVideoPlayed with result fixed at 0 and the SDK's time. For example, (7,
        // 5000L) yields afterVideo with {videoFlag:7, result:0, actionTime:5000}.
        onVideoPlayed(videoFlag, 0, time);
    }

    @Override
    public void onVideoCompleted(int videoFlag) {
        // Delegates to onVideoPlayedResult with result fixed at 1 and no actionTime key. Both
        // paths send afterVideo, so the receiver separates completion from a timed report by
        // result 1 versus 0 and by which keys are present.
        onVideoPlayedResult(videoFlag, 1);
    }

    /**
     * Public but not an override: it builds the afterVideo payload without actionTime and is
     * reached from onVideoCompleted.
     */
    public void onVideoPlayedResult(int videoFlag, int state) {
        logMessage("视频播放回调, videoFlag:" + videoFlag + ",result:" + state);
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoFlag", videoFlag);
        map.put("result", state);
        callbackByMap("afterVideo", map);
    }

	/**
	 * Shares the afterVideo name with onVideoPlayedResult. time is boxed to Long, matching the
	 * type of the currentTimeMillis values used elsewhere for actionTime.
	 */
	public void onVideoPlayed(int videoFlag, int state, long time) {
		logMessage("视频播放回调, videoFlag:" + videoFlag + ",result:" + state);
		HashMap<String, Object> map = new HashMap<>();
		map.put("videoFlag", videoFlag);
		map.put("result", state);
		map.put("actionTime", time);
		callbackByMap("afterVideo", map);
	}

	@Override
	public void onShareApp(int platType) {
		HashMap<String, Object> map = new HashMap<>();
		// platType is the only key, which is what distinguishes this afterShareApp from the empty
		// one sent by onGoodReview.
		map.put("platType", platType);
		callbackByMap("afterShareApp", map);
	}

	@Override
	public void onInterstitialResult(int result) {
		logMessage("插屏广告展示回调 showInterstitialResultCallback---result:" + result);
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", result);
		// Stamps the send time the same way as onVideoShow, so both payloads carry actionTime in
		// epoch milliseconds.
		map.put("actionTime", System.currentTimeMillis());
		callbackByMap("showInterstitialResult", map);
	}

	@Override
	public void onEmptyNotice() {}

	@Override
	public void onCameraAlbumPermission(boolean bool) {
		logMessage("图片相册和拍照获取成功的回调, permission:" + bool);
		HashMap<String, Object> map = new HashMap<>();
		// The boolean is autoboxed to Boolean under permission.
		map.put("permission", bool);
 		callbackByMap("cameraAlbumPermissionCallback", map);
	}

    @Override
    public void onLocationByIp(String code, String msg) {
        logMessage("locationByIpCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> map = new HashMap<>();
        // code is a String here, unlike the int codes in most other handlers, so the receiver must
        // not expect a number under this key.
        map.put("code", code);
        map.put("msg", msg);
        callbackByMap("locationByIpCallback", map);
    }

    @Override
    public void onCheckTestMode(String str) {
        logMessage("checkTestModeCallback---code:" + str);
        HashMap<String, Object> map = new HashMap<>();
        // The string parameter goes under code, not str.
        map.put("code", str);
        callbackByMap("checkTestModeCallback", map);
    }
    
    @Override
    public void onCheckSensitiveWord(String code) {
        logMessage("checkSensitiveWordCallback---word:" + code);
        HashMap<String, Object> map = new HashMap<>();
        // The parameter named code is forwarded under the key word.
        map.put("word", code);
        callbackByMap("checkSensitiveWordCallback", map);
    }

	@Override
	public void onTypedResultMessage(int type, int result, String message) {
		
	}

	
	@Override
	public void onStartRestoreStatic(List<Map<String, String>> dataList) {
        callbackByList("startRestoreStaticCallback", dataList);
    }

	@Override
	public void onCodeMessage(int code, String message) {}
	
	@Override
	public void onCodeResult(int code, String result) {}
	
	@Override
	public void onTextMessage(String message) {}

	@Override
	public void onCodeInfo(int code, String info) {}

	@Override
	public void onRedeemGetCode(String code, String dataJson) {
		logMessage("redeemGetCodeCallback---code:" + code + ",msg:" + dataJson);
		HashMap<String, Object> map = new HashMap<>();
		// The four redeem handlers and the two exchange-code handlers share one shape: code and
		// dataJson go under code and msg, and the JSON is left unparsed.
		map.put("code", code);
		map.put("msg", dataJson);
		callbackByMap("redeemGetCodeCallback", map);
	}

	@Override
	public void onRedeemVerifyCode(String code, String dataJson) {
		logMessage("redeemVerifyCodeCallback---code:" + code + ",msg:" + dataJson);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		map.put("msg", dataJson);
		callbackByMap("redeemVerifyCodeCallback", map);
	}

	@Override
	public void onRedeemOffCode(String code, String dataJson) {
		logMessage("redeemOffCodeCallback---code:" + code + ",msg:" + dataJson);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		map.put("msg", dataJson);
		callbackByMap("redeemOffCodeCallback", map);
	}

	@Override
	public void onRedeemGetAllInfo(String code, String dataJson) {
		logMessage("redeemGetAllInfoCallback---code:" + code + ",msg:" + dataJson);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		map.put("msg", dataJson);
		callbackByMap("redeemGetAllInfoCallback", map);
	}

	@Override
	public void onExchangeCodeVerify(String code, String dataJson) {
		logMessage("exchangeCodeVerifyCallback---code:" + code + ",msg:" + dataJson);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		map.put("msg", dataJson);
		// Same code and msg layout as the redeem handlers, only the callback name differs.
		callbackByMap("exchangeCodeVerifyCallback", map);
	}

	@Override
	public void onExchangeCodeConfirm(String code, String dataJson) {
		logMessage("exchangeCodeConfirmCallback---code:" + code + ",msg:" + dataJson);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		map.put("msg", dataJson);
		callbackByMap("exchangeCodeConfirmCallback", map);
	}

	@Override
	public void onScreenSizeChanged(int width, int height) {
		HashMap<String, Object> map = new HashMap<>();
		// Width and height pass through unchanged and unlogged. For example, (1080, 2340) yields
		// notifyScreenSizeChanged with {width:1080, height:2340}.
		map.put("width", width);
		map.put("height", height);
		callbackByMap("notifyScreenSizeChanged", map);
	}

	@Override
	public void onGameServiceUserInfo(int code, String userInfo) {
		logMessage("gameServiceGetUserInfoCallback---code:" + code + ",userInfo:" + userInfo);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		// userInfo keeps its own key here, unlike the rank handlers below, which put the same kind
		// of string under result.
		map.put("userInfo", userInfo);
		callbackByMap("gameServiceGetUserInfoCallback", map);
	}

    @Override
    public void onRankAddRankData(int code, String userInfo) {
        logMessage("ranklistAddRankDataCallback, code:" + code + ",result:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        // In all four rank handlers the string parameter goes under result and the int under code.
        map.put("result", userInfo);
        callbackByMap("ranklistAddRankDataCallback", map);
    }

    @Override
    public void onRankQueryRank(int code, String userInfo) {
        logMessage("ranklistQueryRankCallback, code:" + code + ",result:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", userInfo);
        callbackByMap("ranklistQueryRankCallback", map);
    }

    @Override
    public void onRankQueryRankList(int code, String userInfo) {
        logMessage("ranklistQueryRankListCallback, code:" + code + ",result:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", userInfo);
        callbackByMap("ranklistQueryRankListCallback", map);
    }

    @Override
    public void onRankQueryUserRankList(int code, String userInfo) {
        logMessage("ranklistQueryUserRankListCallback, code:" + code + ",result:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("result", userInfo);
        callbackByMap("ranklistQueryUserRankListCallback", map);
    }

    @Override
    public void onStartNewOrder(String orderId) {
        logMessage("startNewOrderCallback, orderId:" + orderId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        callbackByMap("startNewOrderCallback", map);
    }

    @Override
    public void onGameOverBigAds(int code) {
        HashMap<String, Object> map = new HashMap<>();
        // The int parameter is sent under result, not code.
        map.put("result", code);
        callbackByMap("requestGameOverBigAdsCallback", map);
    }

    @Override
    public void onLoginGetUserData(int status, String key, String userInfo) {
        logMessage("loginGetUserDataCallback, code:" + status + ",key:" + key + ",info:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        // status is sent under code and userInfo under info, so the map keys do not mirror the
        // parameter names.
        map.put("code", status);
        map.put("key", key);
        map.put("info", userInfo);
        callbackByMap("loginGetUserDataCallback", map);
    }

    @Override
    public void onLoginGetUserDataWithUserId(int code, String userId, String key, String userInfo) {
        // The log label matches onLoginGetUserData, so logs alone do not tell the two apart; the
        // receiver gets a distinct name and an extra userId key.
        logMessage("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userId", userId);
        map.put("key", key);
        map.put("info", userInfo);
        callbackByMap("loginGetUserDataWithUserIdCallback", map);
    }

    @Override
    public void onLoginUploadUserData(int code, String key) {
        logMessage("loginUploadUserDataCallback, code:" + code + ",key:" + key);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        // Carries only the status and the key that was uploaded; no data value is returned.
        map.put("key", key);
        callbackByMap("loginUploadUserDataCallback", map);
    }

	@Override
	public void onLoginUserInfo(String userInfo) {
		logMessage("loginGetUserInfoCallback---userInfo:" + userInfo);
		HashMap<String, Object> map = new HashMap<>();
		map.put("userInfo", userInfo);
		callbackByMap("loginGetUserInfoCallback", map);
	}

	@Override
	public void onLocation(int code, String countryIso, String state, String city, String subCity, double lat, double lng) {
		logMessage("locationCallback, code:" + code + ",country:" + countryIso + ",state:" + state +
				",city:" + city + ",subLocality:" + subCity + ",lat:" + lat + ",lng:" + lng);
		HashMap<String, Object> map = new HashMap<>();
		map.put("code", code);
		// countryIso goes under country and subCity under subLocality; lat and lng are autoboxed
		// to Double.
		map.put("country", countryIso);
		map.put("state", state);
		map.put("city", city);
		map.put("subLocality", subCity);
		map.put("lat", lat);
		map.put("lng", lng);
		callbackByMap("locationCallback", map);
	}

    @Override
    public void onGameLogin(int code, String userInfo) {
        logMessage("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userInfo", userInfo);
        // The game login result is sent as loginCallback, a name that does not follow the handler
        // name.
        callbackByMap("loginCallback", map);
    }

    @Override
    public void onServerLoginStateInvalid() {
        logMessage("serverLoginResultCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // Several server-login events carry no data and send an empty map; the callback name is
        // the whole message.
        callbackByMap("serverLoginStateInvalidCallBack", map);
    }

    @Override
    public void onServerLoginStateExit() {
        logMessage("serverLoginStateExitCallBack");
        HashMap<String, Object> map = new HashMap<>();
        callbackByMap("serverLoginStateExitCallBack", map);
    }

    @Override
    public void onServerLoginUserCenterClose() {
        logMessage("serverLoginUserCenterCloseCallBack");
        HashMap<String, Object> map = new HashMap<>();
        callbackByMap("serverLoginUserCenterCloseCallBack", map);
    }

    @Override
    public void onServerLoginResult(int code) {
        logMessage("serverLoginResultCallBack---type:" + code);
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", code);
        // The int result is sent under type.
        callbackByMap("serverLoginResultCallBack", map);
    }

    @Override
    public void onServerLoginUserOver() {
        logMessage("serverLoginUserOverCallBack");
        HashMap<String, Object> map = new HashMap<>();
        callbackByMap("serverLoginUserOverCallBack", map);
    }

    @Override
    public void onServerLoginGetData(int code, String key, String userInfo) {
        logMessage("serverLoginGetDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        // userInfo travels under value here, whereas the no-UI handlers use state and info.
        map.put("value", userInfo);
        callbackByMap("serverLoginGetDataCallBack", map);
    }

    @Override
    public void onServerLoginUploadData(int code, String key) {
        logMessage("serverLoginUploadDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("key", key);
        callbackByMap("serverLoginUploadDataCallBack", map);
    }

    @Override
    public void onNoUiLogin(String userInfo) {
        logMessage("serverNoUiLoginCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // Every no-UI login handler puts its first string under state, whatever the parameter is
        // called.
        map.put("state", userInfo);
        callbackByMap("serverNoUiLoginCallBack", map);
    }

    @Override
    public void onNoUiLoginGetUnionCode(String userInfo) {
        logMessage("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        callbackByMap("serverNoUiLoginGetUnionCodeCallBack", map);
    }

    @Override
    public void onNoUiLoginBind(String userInfo) {
        logMessage("serverNoUiLoginBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        callbackByMap("serverNoUiLoginBindCallBack", map);
    }

    @Override
    public void onNoUiLoginUpdatePhoneMail(String userInfo) {
        logMessage("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        callbackByMap("serverNoUiLoginUpdatePhoneMailCallBack", map);
    }

    @Override
    public void onNoUiLoginUnBind(String userInfo) {
        logMessage("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        callbackByMap("serverNoUiLoginUnBindCallBack", map);
    }

    @Override
    public void onNoUiUploadCustomServerData(String userInfo, String key) {
        logMessage("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        map.put("key", key);
        callbackByMap("serverNoUiUploadCustomServerDataCallBack", map);
    }

    @Override
    public void onNoUiGetCustomServerData(String userInfo, String key, String value) {
        logMessage("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        map.put("key", key);
        // The third string goes under info; state and key follow the shared no-UI layout.
        map.put("info", value);
        callbackByMap("serverNoUiGetCustomServerDataCallBack", map);
    }

    @Override
    public void onNoUiLoginAccountExit() {
        logMessage("serverNoUiLoginAccountExitCallBack");
        HashMap<String, Object> map = new HashMap<>();
        // Like the server-login state events, account exit and token invalid carry no data and
        // send an empty map.
        callbackByMap("serverNoUiLoginAccountExitCallBack", map);
    }

    @Override
    public void onNoUiLoginTokenInvalid() {
        logMessage("serverNoUiLoginTokenInvalidCallBack");
        HashMap<String, Object> map = new HashMap<>();
        callbackByMap("serverNoUiLoginTokenInvalidCallBack", map);
    }

    @Override
    public void onNoUiLogout(String userInfo) {
        logMessage("serverNoUiLogoutCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        callbackByMap("serverNoUiLogoutCallBack", map);
    }

    @Override
    public void onNoUiLogoutCancel(String userInfo) {
        logMessage("serverNoUiLogoutCancelCallBack");
        HashMap<String, Object> map = new HashMap<>();
        map.put("state", userInfo);
        callbackByMap("serverNoUiLogoutCancelCallBack", map);
    }

	@Override
	public void onPay(String orderId, String sku, String productID, String amount, long ts, String token) {
		// Only the timestamp is logged and nothing is forwarded, so within this bridge the
		// receiver learns of payment outcomes through platSucceedCallback and payFailedCallback.
		logMessage("Pay finishDate:" + ts);
	}

	@Override
	public int queryIntValue(int key) {
		// Ignores its argument and answers 0 for every key.
		return 0;
	}

	@Override
	public int getIntValue() {
		// Answers 0 on every call.
		return 0;
	}

	@Override
	public void onEmptyEvent() {}

	@Override
	public String getTextValue(String first, String second, short flag) {
		// Ignores all three arguments and returns the same constant on every call.
		return "";
	}

	@Override
	public void onEmptySignal() {}

	@Override
	public void onRecordWithTime(String first, String second, String third, long time) {}

	@Override
	public void onCodeData(int code, String data) {}

	@Override
	public void onCodeText(int code, String text) {}

	@Override
	public int getStatusValue() {
		return 0;
	}
}
