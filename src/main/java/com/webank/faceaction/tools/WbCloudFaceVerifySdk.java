/*
 * Validates a caller's bundle of verification input, configures HTTP and crash reporting, and
 * drives the login that must succeed before the face-check screens open. init sends the
 * action-config request first, then parseBundle walks a chain of checks. Any missing or invalid
 * field ends the chain with onLoginFailed code -20000, while a full pass runs setDeviceInfo,
 * encryptUserInfo and requestLogin in that order, each filling the static Param store. Success is
 * reported only once both tokenReady and faceReady are true, and both request callbacks receive
 * this instance. startActivityForSecurity then opens a screen that reads its settings back through
 * this shared instance's getters.
 */
package com.webank.faceaction.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.bugly.webank.crashreport.CrashReport;
import com.tencent.youtulivecheck.YoutuLiveCheck;
import com.webank.faceaction.Request.GetWbFaceActConfig;
import com.webank.faceaction.Request.LoginRequest;
import com.webank.faceaction.Request.Param;
import com.webank.faceaction.ui.FaceProtocalActivity;
import com.webank.faceaction.ui.FaceVerifyActivity;
import com.webank.faceaction.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeLog;
import com.webank.normal.tools.WLogger;
import com.webank.normal.tools.secure.AESEncrypt;

import java.io.Serializable;

/**
 * 核心核身入口
 **/
public class WbCloudFaceVerifySdk {

    static {
        // Runs once, when the class is first initialized; if the native library cannot be loaded,
        // class initialization fails before any instance exists.
        System.loadLibrary("YTLiveCheck");
    }

    /**
     * Volatile so that a thread seeing a non-null value in getInstance's unlocked check also sees
     * the object fully constructed.
     */
    static volatile WbCloudFaceVerifySdk instance;
    /** The face service's base address, a setting read by each init. */
    public static String faceServerUrl = "https://ida.faceapi.example/";

    /**
     * Double-checked locking: the lock is taken only while instance is still null. The second
     * check inside it stops two threads that both passed the first check from building two
     * instances.
     */
    public static WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            synchronized (WbCloudFaceVerifySdk.class) {
                if (instance == null) {
                    instance = new WbCloudFaceVerifySdk();
                }
            }
        }
        return instance;
    }

    /**
     * Filled by parseBundle from the bundle; getFaceMode and getYoutuLicence read it directly, so
     * they need an earlier init that supplied an InputData.
     */
    private InputData inputData;
    private Context context;
    FaceVerifyLoginListener loginListener;
    private String picPath = "";
    private String videoPath = "";

    private String activityTypes;

    /**
     * Reset to 0 on every init and raised by one per addControlCount call; this class only exposes
     * it and never compares it to a limit.
     */
    private int controlCount;
    /**
     * Static, so it is shared beyond the instance and can be overwritten both by setNetType and by
     * setDeviceInfo.
     */
    private static String netType;
    private boolean reset;
    /**
     * Becomes true only after encryptUserInfo has replaced both the name and the id number in
     * Param with ciphertext; requestLogin passes it to the login request.
     */
    private boolean encrypted;

    String protocolMode = "0";//为"1"时先进入协议页面
    String protocolName = "";
    String protocolCorpName = "";
    private boolean finishedVerify; //标注本次核身是否已经结束
    private boolean showSuccessPage;//是否显示成功页面
    private boolean showFailPage; // 是否显示失败页面
    private String colorMode; //用于构建交易核身页面主题色
    private boolean hasUserInfo; //是否带有userInfo
    private boolean sitEnv; //是否为sit测试环境 true为sit test; false 为生产环境
    /**
     * notifyLoginSuccessIfReady needs both flags to be true and clears both after reporting.
     */
    boolean tokenReady;
    boolean faceReady;
    private boolean everFace;//是否曾经刷脸过

    /**
     * Default thresholds kept as text and returned unchanged by the light getters.
     */
    String lightFaceAreaMin = "0.15";
    String lightFaceAreaMax = "0.5";
    String lightPointsPercent = "0.5";
    String lightPointsVis = "0.5";


    private FaceVerifyResultForSecureListener resultListener;


    /**
     * Order matters here. sitEnv is read first, HTTP is configured before the config request uses
     * it, and that request goes out before parseBundle, so it is sent even when validation later
     * fails. With a null bundle nothing is configured and only the failure callback runs.
     */
    public void init(Context context, Bundle bundle, FaceVerifyLoginListener loginListener) {
        this.context = context;
        this.loginListener = loginListener;
        if (bundle != null) {
            sitEnv = bundle.getBoolean(WbCloudFaceVerifySdk.IS_SIT_ENV, false);
            initHttp(context);
            initCrashReport(context);
            resetAndRequestConfig();
            parseBundle(bundle);
        } else {
            WLogger.e("WbCloudFaceVerifySdk", "init Bundle data is null!");
            notifyLoginFailed("init Bundle data为空");
        }
    }

    /**
     * Turns off WLogger and HTTP logging and sets 10 for each of the three timeouts. The base URL
     * is copied from faceServerUrl at this moment, so a later change to that field only applies at
     * the next init.
     */
    private void initHttp(Context context) {
        WLogger.setEnable(false, "cloud face");
        WeHttp.config()
                .timeout(10, 10, 10)
                .log(WeLog.Level.NONE, new HttpLogCallback(WbCloudFaceVerifySdk.this))
                .cookieWebView(context.getApplicationContext())
                .baseUrl(faceServerUrl);

    }

    /**
     * Reads the display and video options with their defaults: both result pages shown, black
     * colour mode, video recorded, no video check, idCard comparison. Each validation failure
     * below reports once and returns; only a full pass reaches setDeviceInfo, which carries the
     * login on.
     */
    private void parseBundle(Bundle bundle) {
        inputData = (InputData) bundle.getSerializable(WbCloudFaceVerifySdk.INPUT_DATA);
        showSuccessPage = bundle.getBoolean(WbCloudFaceVerifySdk.SHOW_SUCCESS_PAGE, true);
        showFailPage = bundle.getBoolean(WbCloudFaceVerifySdk.SHOW_FAIL_PAGE, true);
        colorMode = bundle.getString(WbCloudFaceVerifySdk.COLOR_MODE, WbCloudFaceVerifySdk.BLACK);
        recordVideo = bundle.getBoolean(WbCloudFaceVerifySdk.RECORD_VIDEO, true);
        videoCheck = bundle.getBoolean(WbCloudFaceVerifySdk.VIDEO_CHECK, false);
        // getString with a default returns the default even for a key mapped to null, so
        // compareType is never null after this line.
        compareType = bundle.getString(WbCloudFaceVerifySdk.COMPARE_TYPE, WbCloudFaceVerifySdk.ID_CARD);

        // For source-image comparison, the photo type and photo string must be both present or
        // both absent. A given string must pass FaceUtils.isBase64 and be at most 3,000,000
        // characters; a 3,000,001-character string is rejected.
        if (compareType.equals(WbCloudFaceVerifySdk.SRC_IMG)) {
            srcPhotoType = bundle.getString(WbCloudFaceVerifySdk.SRC_PHOTO_TYPE);
            srcPhotoString = bundle.getString(WbCloudFaceVerifySdk.SRC_PHOTO_STRING);
            if (!TextUtils.isEmpty(srcPhotoType)) {
                if (TextUtils.isEmpty(srcPhotoString)) {
                    WLogger.e("WbCloudFaceVerifySdk", "srcPhotoString is null");
                    notifyLoginFailed("传入srcPhotoString为空");
                    return;
                } else if (!FaceUtils.isBase64(srcPhotoString)) {
                    WLogger.e("WbCloudFaceVerifySdk", "srcPhotoString is not BASE64 encoded!");
                    notifyLoginFailed("传入srcPhotoString不是base64 string");
                    return;
                } else {
                    if (srcPhotoString.length() > 3000000) {
                        WLogger.e("WbCloudFaceVerifySdk", "srcPhotoString is tooLarge，the length is " + srcPhotoString.length());
                        notifyLoginFailed("传入srcPhotoString超过3M，太大！");
                        return;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(srcPhotoString)) {
                    WLogger.e("WbCloudFaceVerifySdk", "srcPhotoType is null");
                    notifyLoginFailed("传入srcPhotoType为空");
                    return;
                }
            }
        }

        // The checks run in a fixed order: app id, version, licence, agreement number, verify
        // mode, then identity fields. The first missing value decides the failure message.
        if (inputData != null) {
            if (!TextUtils.isEmpty(inputData.openApiAppId)) {
                Param.setAppId(inputData.openApiAppId);
                if (!TextUtils.isEmpty(inputData.openApiAppVersion)) {
                    Param.setVersion(inputData.openApiAppVersion);
                    if (TextUtils.isEmpty(inputData.keyLicence)) {
                        WLogger.e("WbCloudFaceVerifySdk", "keyLicence is null!");
                        notifyLoginFailed("传入keyLicence为空");
                    } else {
                        boolean licenseCheck = true;
                        // The live-check library returns 0 for an accepted licence; any other code
                        // fails the login.
                        int licenseValue = YoutuLiveCheck.initLicenceStr(context, inputData.keyLicence);
                        if (licenseValue != 0) {
                            licenseCheck = false;
                        }
                        if (licenseCheck) {
                            WLogger.i("WbCloudFaceVerifySdk", "keyLicence可以使用");
                            if (!TextUtils.isEmpty(inputData.agreementNo)) {
                                Param.setOrderNo(inputData.agreementNo);
                                if (inputData.verifyMode == null) {
                                    WLogger.e("WbCloudFaceVerifySdk", "verifyMode is null!");
                                    notifyLoginFailed("传入verifyMode为空");
                                } else {
                                    // Only MIDDLE changes the compare mode; for any other mode
                                    // Param keeps whatever it already held.
                                    if (inputData.verifyMode == FaceVerifyStatus.Mode.MIDDLE) {
                                        Param.setCompareMode("middle");
                                    }
                                    // For idCard comparison, name, id type and id number are all
                                    // required.
                                    if (compareType.equals(WbCloudFaceVerifySdk.ID_CARD)) {
                                        if (!TextUtils.isEmpty(inputData.userName)) {
                                            Param.setName(inputData.userName);
                                            if (!TextUtils.isEmpty(inputData.idType)) {
                                                Param.setIdType(inputData.idType);
                                                if (!TextUtils.isEmpty(inputData.idNo)) {
                                                    String idno = inputData.idNo;
                                                    // A lower-case x is upper-cased before validation,
                                                    // so an id ending in x is checked and stored ending
                                                    // in X.
                                                    if (idno.contains("x")) {
                                                        idno = idno.replace('x', 'X');
                                                    }
                                                    String checkRet = IdentifyCardValidate.validate_effective(idno);
                                                    // validate_effective returns the id itself when it
                                                    // is valid and an error text otherwise. Equality
                                                    // therefore means valid, and the error text goes
                                                    // straight to the listener.
                                                    if (checkRet.equals(idno)) {
                                                        Param.setIdNo(idno);
                                                        setDeviceInfo(context);
                                                    } else {
                                                        WLogger.e("WbCloudFaceVerifySdk", checkRet);
                                                        notifyLoginFailed(checkRet);
                                                    }
                                                } else {
                                                    WLogger.e("WbCloudFaceVerifySdk", "idNo is null!");
                                                    notifyLoginFailed("传入idNo为空");
                                                }
                                            } else {
                                                WLogger.e("WbCloudFaceVerifySdk", "idType is null!");
                                                notifyLoginFailed("传入idType为空");
                                            }
                                        } else {
                                            WLogger.e("WbCloudFaceVerifySdk", "userName is null!");
                                            notifyLoginFailed("传入userName为空");
                                        }
                                    } else if (compareType.equals(WbCloudFaceVerifySdk.SRC_IMG)) {
                                        // In source-image mode the user info is optional. With
                                        // both name and id empty, they are cleared in Param,
                                        // hasUserInfo is false and login continues. An id without
                                        // a name falls through to the userName error.
                                        if (TextUtils.isEmpty(inputData.userName) && TextUtils.isEmpty(inputData.idNo)) {
                                            Param.setName("");
                                            Param.setIdNo("");
                                            hasUserInfo = false;
                                            setDeviceInfo(context);
                                        } else if (!TextUtils.isEmpty(inputData.userName)) {
                                            Param.setName(inputData.userName);
                                            if (!TextUtils.isEmpty(inputData.idType)) {
                                                Param.setIdType(inputData.idType);
                                                if (!TextUtils.isEmpty(inputData.idNo)) {
                                                    String idno = inputData.idNo;
                                                    if (idno.contains("x")) {
                                                        idno = idno.replace('x', 'X');
                                                    }
                                                    String checkRet = IdentifyCardValidate.validate_effective(idno);
                                                    if (checkRet.equals(idno)) {
                                                        hasUserInfo = true;
                                                        Param.setIdNo(idno);
                                                        setDeviceInfo(context);
                                                    } else {
                                                        WLogger.e("WbCloudFaceVerifySdk", checkRet);
                                                        // Unlike the idCard branch, the listener gets a
                                                        // fixed message here rather than the validator's
                                                        // text.
                                                        notifyLoginFailed("身份证格式不正确");
                                                    }
                                                } else {
                                                    WLogger.e("WbCloudFaceVerifySdk", "idNo is null!");
                                                    notifyLoginFailed("传入idNo为空");
                                                }
                                            } else {
                                                WLogger.e("WbCloudFaceVerifySdk", "idType is null!");
                                                notifyLoginFailed("传入idType为空");
                                            }
                                        } else {
                                            WLogger.e("WbCloudFaceVerifySdk", "userName is null!");
                                            notifyLoginFailed("传入userName为空");
                                        }
                                    } else {
                                        // Any other compare type, such as none, skips the identity
                                        // fields and goes straight to the device info.
                                        setDeviceInfo(context);
                                    }
                                }
                            } else {
                                WLogger.e("WbCloudFaceVerifySdk", "agreementNo is null!");
                                notifyLoginFailed("传入agreementNo为空");
                            }
                        } else {
                            WLogger.e("WbCloudFaceVerifySdk", "keyLicence is not valid!");
                            notifyLoginFailed("传入keyLicence不可用");
                        }
                    }
                } else {
                    WLogger.e("WbCloudFaceVerifySdk", "openApiAppVersion is null!");
                    notifyLoginFailed("传入openApiAppVersion为空");
                }
            } else {
                WLogger.e("WbCloudFaceVerifySdk", "openApiAppId is null!");
                notifyLoginFailed("传入openApiAppId为空");
            }
        } else {
            WLogger.e("WbCloudFaceVerifySdk", "InputData is null!");
            notifyLoginFailed("传入InputData对象为空");
        }
    }

    /**
     * Every local failure in this class uses code -20000; with no listener set, the failure is
     * dropped.
     */
    private void notifyLoginFailed(String msg) {
        if (loginListener != null) {
            loginListener.onLoginFailed("-20000", msg);
        }
    }

    private void resetAndRequestConfig() {
        controlCount = 0;
        requestActConfig();
    }

    /**
     * Everything is registered against the application context. The version text is the same
     * v1.6.2 that setDeviceInfo puts in the wv entry of the device string.
     */
    private static void initCrashReport(Context context) {
        Context appContext = context.getApplicationContext();
        CrashReport.setSdkExtraData(appContext, "YOUR_BUGLY_APP_ID", "v1.6.2");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setAppChannel("pro");
        strategy.setAppPackageName(context.getApplicationContext().getPackageName());
        strategy.setAppVersion("v1.6.2");
        CrashReport.putUserData(appContext, "webank", "pro");
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Reads inputData directly, so it only works after parseBundle has stored a non-null
     * InputData.
     */
    public FaceVerifyStatus.Mode getFaceMode() {
        return inputData.verifyMode;
    }

    public String getColorMode() {
        return colorMode;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    public boolean isSitEnv() {
        return sitEnv;
    }

    public interface FaceVerifyLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String code, String msg);

    }

    /**
     * Stored by startActivityForSecurity and handed back by getFaceVerifyResultForSecureListener.
     */
    public interface FaceVerifyResultForSecureListener {
        void onFinish(int errorCode, boolean isSuc, String faceCode, String errMsg, String sign, Bundle verifyResultBundle);
    }

    private void requestActConfig() {
        // The config path is appended to faceServerUrl, and the callback is given this instance.
        GetWbFaceActConfig.requestExec(faceServerUrl + "faceid/WbFaceActConfig.json", new FaceConfigCallback(this));
    }

    /**
     * gps and client ip must be non-empty and a network type must be detected, or login fails
     * before the string is built. Encryption runs before login, so Param already holds any
     * ciphertext and encrypted is set by the time requestLogin passes that flag.
     */
    private void setDeviceInfo(Context context) {
        String imei = FaceUtils.getImei(context);
        String type = "Android";
        String version = String.valueOf(Build.VERSION.SDK_INT);
        String model = Build.MODEL;

        String gps;
        if (!TextUtils.isEmpty(inputData.gps)) {
            gps = inputData.gps;
        } else {
            WLogger.e("WbCloudFaceVerifySdk", "gps is null!");
            notifyLoginFailed("传入gps信息为空");
            return;
        }
        String ip;
        if (!TextUtils.isEmpty(inputData.clientIp)) {
            ip = inputData.clientIp;
        } else {
            WLogger.e("WbCloudFaceVerifySdk", "ip is null!");
            notifyLoginFailed("传入ip信息为空");
            return;
        }
        netType = FaceUtils.getNetworkType(context);
        if (TextUtils.isEmpty(netType)) {
            WLogger.e("WbCloudFaceVerifySdk", "netType is null or empty!");
            notifyLoginFailed("检测到netType为空");
            return;
        }

        // The ip and gps values go in without a key prefix, while the others are key=value. On API
        // level 28 this gives
        // di=<imei>;dt=Android;dv=28;dm=<model>;<ip>;<gps>;st=<netType>;wv=v1.6.2.
        String deviceStr = "di=" + imei
                + ";dt=" + type
                + ";dv=" + version
                + ";dm=" + model
                + ";" + ip
                + ";" + gps
                + ";st=" + netType
                + ";wv=v1.6.2";

        Param.setDeviceInfo(deviceStr);
        encryptUserInfo(context);
        requestLogin();
    }

    /**
     * Needs both flags plus a listener. After reporting, both flags are cleared, so repeat calls
     * report nothing until both are set again.
     */
    final void notifyLoginSuccessIfReady() {
        if (tokenReady && faceReady && loginListener != null) {
            loginListener.onLoginSuccess();
            tokenReady = faceReady = false;
        }
    }

    private void encryptUserInfo(Context context) {
        String originName = Param.getName();
        String originId = Param.getIdNo();
        WLogger.d("WbCloudFaceVerifySdk", "originName=" + originName + "; originId=" + originId);

        // Skips encryption when either value is empty, as in source-image mode without user info,
        // which leaves encrypted false.
        if (TextUtils.isEmpty(originName) || TextUtils.isEmpty(originId)) {
            return;
        }

        // A fresh AES key is made on each call. Its RSA-encrypted form is stored in Param so that
        // it travels alongside the ciphertext produced below.
        String AESKey = AESEncrypt.generateKey();

        String enAESKey = null;
        try {
            enAESKey = FaceUtils.rsaEncryptBase64(context, AESKey.getBytes("utf8"));
            WLogger.d("WbCloudFaceVerifySdk", "enAESKey=" + enAESKey);
            Param.setEncryptedAESKey(enAESKey);
        } catch (Exception e) {
            e.printStackTrace();
            WLogger.e("WbCloudFaceVerifySdk", "encryptClientRandomKey failed:" + e.getLocalizedMessage());
        }

        // If RSA encryption failed, Param keeps the plain name and id and encrypted stays false.
        if (enAESKey == null) {
            return;
        }

        try {
            // Each value becomes UTF-8 bytes, then Base64 text, then AES ciphertext under the new
            // key, then Base64 again before it replaces the Param field.
            String originNameStr = Base64.encodeToString(originName.getBytes("utf8"), Base64.DEFAULT);
            WLogger.d("WbCloudFaceVerifySdk", "originNameStr=" + originNameStr);
            String originIdStr = Base64.encodeToString(originId.getBytes("utf8"), Base64.DEFAULT);
            WLogger.d("WbCloudFaceVerifySdk", "originIdStr=" + originIdStr);

            byte[] encryName = AESEncrypt.encrypt(originNameStr, "utf8", AESKey.getBytes("utf8"));
            byte[] encryId = AESEncrypt.encrypt(originIdStr, "utf8", AESKey.getBytes("utf8"));
            String encryNameStr = Base64.encodeToString(encryName, Base64.DEFAULT);
            String encryIdStr = Base64.encodeToString(encryId, Base64.DEFAULT);
            WLogger.d("WbCloudFaceVerifySdk", "encryNameStr=" + encryNameStr + "; encryIdStr =" + encryIdStr);

            Param.setName(encryNameStr);
            Param.setIdNo(encryIdStr);
            encrypted = true;
        } catch (Exception e) {
            // If this step throws, the encrypted key is already in Param but the name and id stay
            // plain and encrypted stays false.
            e.printStackTrace();
        }
    }

    /**
     * Nonce, user id and sign are required in that order; the first missing one reports failure
     * and returns null, which requestLogin treats as a stop. The app id and version come from
     * Param, where parseBundle stored them.
     */
    private String buildSsoLoginUrl() {
        String nonce = null, user_id, sign, appId, version;
        if (!TextUtils.isEmpty(inputData.openApiNonce)) {
            nonce = inputData.openApiNonce;
        } else {
            WLogger.e("WbCloudFaceVerifySdk", "openApiNonce is null!");
            notifyLoginFailed("传入openApiNonce为空");
            return null;
        }
        if (!TextUtils.isEmpty(inputData.openApiUserId)) {
            user_id = inputData.openApiUserId;
            // The user id lands in Param even if the sign check below then fails.
            Param.setUserId(user_id);
        } else {
            WLogger.e("WbCloudFaceVerifySdk", "openApiUserId is null!");
            notifyLoginFailed("传入openApiUserId为空");
            return null;
        }
        if (!TextUtils.isEmpty(inputData.openApiSign)) {
            sign = inputData.openApiSign;
        } else {
            WLogger.e("WbCloudFaceVerifySdk", "openApiSign is null!");
            notifyLoginFailed("传入openApiSign为空");
            return null;
        }
        appId = Param.getAppId();
        version = Param.getVersion();
        // Builds a path relative to the HTTP base URL; e.g. app id A and version 1.0 give
        // api/idap/v2/ssoLogin?app_id=A&version=1.0&nonce= followed by the remaining pairs.
        return "api/idap/v2/ssoLogin?app_id=" + appId +
                "&version=" + version +
                "&nonce=" + nonce +
                "&user_id=" + user_id +
                "&sign=" + sign;
    }

    /**
     * All five are set by parseBundle, and the photo fields only in source-image mode.
     */
    private boolean recordVideo;
    private boolean videoCheck;
    private String compareType;
    private String srcPhotoType = "";
    private String srcPhotoString = "";

    private void requestLogin() {
        String sub_url = buildSsoLoginUrl();
        if (sub_url != null) {
            // Passes the compare type and the encrypted and hasUserInfo flags, with a callback
            // that receives this instance.
            LoginRequest.requestExec(sub_url, compareType, encrypted, hasUserInfo, new LoginCallback(this));
        }
    }

    public static final String BLACK = "black";

    public static final String WHITE = "white";

    /**
     * Bundle keys read by init and parseBundle; callers must use these exact names.
     */
    public static final String RECORD_VIDEO = "recordVideo";
    public static final String INPUT_DATA = "inputData";
    public static final String IS_SIT_ENV = "isSitEnv";
    public static final String SHOW_SUCCESS_PAGE = "showSuccessPage";
    public static final String SHOW_FAIL_PAGE = "showFailPage";
    public static final String COLOR_MODE = "colorMode";

    public static final String FACE_RESULT_SIMILIRATY = "similiraty";
    public static final String FACE_RESULT_LIVE_RATE = "liveRate";
    public static final String FACE_RESULT_USER_IMG = "userImg";

    public static final String COMPARE_TYPE = "compareType";
    public static final String ID_CARD = "idCard";
    public static final String SRC_IMG = "sourceImage";
    public static final String SRC_PHOTO_TYPE = "sourcePhotoType";
    public static final String SRC_PHOTO_STRING = "sourcePhotoStr";
    public static final String NONE = "none";
    public static final String VIDEO_CHECK = "videoCheck";

    /**
     * Serializable so it can travel in the init bundle under INPUT_DATA, where parseBundle reads
     * it with getSerializable.
     */
    public static class InputData implements Serializable {
        public final String userName;
        public final String idType;
        public final String idNo;
        public final String agreementNo;
        public final String clientIp;
        public final String gps;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public boolean showGuide;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String userName, String idType, String idNo, String agreementNo, String clientIp, String gps,
                         String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         boolean showGuide, FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.userName = userName;
            this.idType = idType;
            this.idNo = idNo;
            this.agreementNo = agreementNo;
            this.clientIp = clientIp;
            this.gps = gps;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.showGuide = false;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        @Override
        public String toString() {
            return "InputData{" +
                    "userName='" + userName + '\'' +
                    ", idType='" + idType + '\'' +
                    ", idNo='" + idNo + '\'' +
                    ", agreementNo='" + agreementNo + '\'' +
                    "，clientIp=" + clientIp + '\'' +
                    ", gps='" + gps + '\'' +
                    ", openApiAppId='" + openApiAppId + '\'' +
                    ", openApiAppVersion='" + openApiAppVersion + '\'' +
                    ", openApiNonce='" + openApiNonce + '\'' +
                    ", openApiUserId='" + openApiUserId + '\'' +
                    ", openApiSign='" + openApiSign + '\'' +
                    ", showGuide=" + showGuide +
                    ", verifyMode=" + verifyMode +
                    ", keyLicence='" + keyLicence + '\'' +
                    '}';
        }
    }

    public int getControlCount() {
        return controlCount;
    }

    public void addControlCount() {
        controlCount = controlCount + 1;
    }

    public String getActivityTypes() {
        return activityTypes;
    }

    public boolean isEverFace() {
        return everFace;
    }

    public boolean isFinishedVerify() {
        return finishedVerify;
    }

    public void setActivityTypes(String activityTypes) {
        this.activityTypes = activityTypes;
    }

    public void setIsEverFace(boolean ever) {
        this.everFace = ever;
    }

    public void setIsFinishedVerify(boolean isFinishedVerify) {
        this.finishedVerify = isFinishedVerify;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public String getPicPath() {
        return this.picPath;
    }


    public String getLightFaceAreaMin() {
        return lightFaceAreaMin;
    }

    public String getLightFaceAreaMax() {
        return lightFaceAreaMax;
    }

    public String getLightPointsPercent() {
        return lightPointsPercent;
    }

    public String getLightPointsVis() {
        return lightPointsVis;
    }

    public boolean isReset() {
        return reset;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isCheckVideo() {
        return videoCheck;
    }

    public String getCompareType() {
        return compareType;
    }

    public boolean isEncrypt() {
        return encrypted;
    }

    public String getSrcPhotoType() {
        return srcPhotoType;
    }

    public String getSrcPhotoString() {
        return srcPhotoString;
    }

    public String getYoutuLicence() {
        return inputData.keyLicence;
    }

    public boolean isHasUserInfo() {
        return hasUserInfo;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    /**
     * Static setter that overwrites the same field setDeviceInfo writes.
     */
    public static void setNetType(String netType) {
        WbCloudFaceVerifySdk.netType = netType;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolCorpName() {
        return protocolCorpName;
    }

    /**
     * Stores the listener before starting a screen so that the screen can fetch it. A protocolMode
     * of 1 opens the protocol page and any other value opens the verify page; the field starts as
     * 0.
     */
    public void startActivityForSecurity(FaceVerifyResultForSecureListener listener) {
        this.resultListener = listener;
        if (protocolMode.equals("1")) {
            Intent fp = new Intent();
            fp.setClass(context, FaceProtocalActivity.class);
            context.startActivity(fp);
        } else {
            Intent fp = new Intent();
            fp.setClass(context, FaceVerifyActivity.class);
            context.startActivity(fp);
        }
    }

    public FaceVerifyResultForSecureListener getFaceVerifyResultForSecureListener() {
        return resultListener;
    }
}
