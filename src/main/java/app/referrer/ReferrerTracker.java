/*
 * Reads the Google Play install referrer once the app starts and passes it on. A single shared
 * instance calls init, which opens a referrer client connection; the listener reads the referrer,
 * reports chosen query parameters as an analytics event, stores a truncated copy and notifies
 * MainController's callback. When no referrer has been received, each disconnect or failed read
 * calls init again. The static flag, counter and handler are shared by every connection attempt,
 * and together they decide when retrying stops.
 */
package app.referrer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.analytics.AnalyticsHelper;
import app.analytics.DeviceHelper;
import app.ads.MainController;
import app.codec.XorDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告流量追踪，用于获取 Google Play 安装来源
 */
public class ReferrerTracker {
    /**
     * Used as the log tag when reportParams prints the extracted parameters.
     */
    public static String TAG = XorDecoder.decode(new byte[]{}, "");
    /**
     * Created when the class loads, so it is bound to the Looper of the thread that first loads
     * this class; all retries are posted to it.
     */
    private final static Handler handler = new Handler();
    /**
     * Set only after a non-empty referrer has been handled; once true, no further retry is
     * started.
     */
    private static boolean referrerReceived = false;
    /**
     * Counts every retry across all init calls and is never reset, so the limits hold for the
     * whole process.
     */
    private static int retryCount = 0;

    /**
     * 静态内部类形式 实现单例
     */
    private static class Holder {
        private static final ReferrerTracker instance = new ReferrerTracker();
    }

    /**
     * The Holder class is initialised on the first call, so the instance is created lazily, and
     * JVM class initialisation makes that creation happen only once.
     */
    public static ReferrerTracker getInstance() {
        return Holder.instance;
    }

    private ReferrerTracker() {
    }

    /**
     * 获取安装来源,
     * 获得数据后，回调onReceiveAdwords,
     * 未获得数据时断开连接或读取失败后最多重试120次(前100次立即重试，之后每次间隔3分钟)
     */
    private InstallReferrerClient referrerClient;
    private Runnable runnable = null;

    /**
     * Each call builds a new client and replaces referrerClient, so the listener below always ends
     * the latest connection.
     */
    public void init(final Context context) {
        if (context.isRestricted()) {
            // 受限的Context，忽略后续处理
            return;
        }
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established
                        Log.v(XorDecoder.decode(new byte[]{}, ""),
                                XorDecoder.decode(new byte[]{}, ""));

                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            // With both timestamps zero or negative, the break skips handling, but
                            // the connection is still ended after the switch.
                            if (response.getInstallBeginTimestampSeconds() <= 0 && response.getReferrerClickTimestampSeconds() <= 0) {
                                // 没有合法时间戳，忽略此次回调
                                break;
                            }
                            String referrerUrl = response.getInstallReferrer();
                            Log.v(XorDecoder.decode(new byte[]{}, ""),
                                    XorDecoder.decode(new byte[]{}, "") + referrerUrl);

                            if (!TextUtils.isEmpty(referrerUrl)) {
                                handleReferrer(context.getApplicationContext(), referrerUrl);
                                referrerReceived = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 读取失败按断开处理，连接结束后重试
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onInstallReferrerServiceDisconnected();
                                }
                            });
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established
                        Log.v(XorDecoder.decode(new byte[]{}, ""),
                                XorDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(XorDecoder.decode(new byte[]{}, ""),
                                XorDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // Runs for every response code, including codes not listed in the switch, so each
                // attempt closes its connection.
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(XorDecoder.decode(new byte[]{}, ""),
                        XorDecoder.decode(new byte[]{}, ""));

                if (referrerClient != null) {
                    referrerClient.endConnection();
                }

                // Trace: the first 100 disconnects without a referrer retry at once (count 1 to
                // 100). Later calls raise the count to 101 through 119 and schedule delayed
                // retries, and the call that reaches 120 stops, giving 119 retries in total.
                if (!referrerReceived && retryCount < 100) {
                    // 如果接受失败， 断开连接后会执行此回调，立即重试，最多重试100次
                    retryCount++;
                    init(context.getApplicationContext());
                } else {
                    // 100次失败后，或者已经成功收到时不再重试
                    retryCount++;
                    // Also cancels any delayed retry still pending once the referrer has arrived.
                    if (referrerReceived || retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }

                    // Reusing one Runnable lets removeCallbacks above find and cancel the pending
                    // retry.
                    if (runnable == null) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                init(context.getApplicationContext());
                            }
                        };
                    }
                    // 180000 ms is three minutes.
                    handler.postDelayed(runnable, 180000);
                }
            }
        });
    }

    private void handleReferrer(Context context, String referrer) {
        // Reporting uses the full referrer; only the stored copy is truncated.
        reportParams(context, referrer);
        String adwords = referrer;
        // A 1500-character referrer is stored as its first 1024 characters; shorter ones are
        // stored unchanged.
        if (adwords.length() > 1024) {
            adwords = adwords.substring(0, 1024);
        }
        DeviceHelper.setString(context, XorDecoder.decode(new byte[]{}, ""), adwords);
        // 回调通知外部已接收数据
        if (MainController.callback != null) {
            MainController.callback.onReceiveAdwords();
        }
    }

    private void reportParams(Context context, String referrer) {
        // The referrer is appended to a prefix and parsed as a Uri so that its parameters can be
        // read with getQueryParameter.
        Uri uri = Uri.parse(XorDecoder.decode(new byte[]{}, "") + referrer);
        // 指定所需的参数名称
        List<String> paramNames = Arrays.asList(
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, "")
        );

        // 遍历参数名称获取值
        Map<String, String> map = new LinkedHashMap<>();
        // LinkedHashMap keeps the entries in the order of paramNames; parameters that are absent
        // or empty are left out.
        for (String paramName : paramNames) {
            extractParam(uri, paramName, map);
        }

        // 打印 Map 中的键值对
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.v(TAG, XorDecoder.decode(new byte[]{}, "") + entry.getKey()
                    + XorDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        // The event is sent even when no parameter was found, in which case the map is empty.
        AnalyticsHelper.onEvent(context, XorDecoder.decode(new byte[]{}, ""), map);
    }

    private void extractParam(Uri uri, String paramName, Map<String, String> map) {
        // getQueryParameter returns the first decoded value for the name, or null if the name is
        // absent; TextUtils.isEmpty treats null and empty alike.
        String paramValue = uri.getQueryParameter(paramName);
        if (!TextUtils.isEmpty(paramValue)) {
            map.put(paramName, paramValue);
        }
    }


}
