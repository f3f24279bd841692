/*
 * Plain stand-in of the Alipay SDK's PayTask (billing; the Alipay app is not here): payV2 answers
 * unpaid, resultStatus "6002" with empty result and memo, unless a test has set another answer
 * through setAnswer for the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String sResultStatus = "6002";
    private static String sResult = "";
    private static String sMemo = "";

    /**
     * Activity ignored; the SDK's PayTask opens its pay screen from it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the answer the next payV2 gives; later ones answer unpaid again. */
    public static synchronized void setAnswer(String resultStatus, String result, String memo) {
        sResultStatus = resultStatus;
        sResult = result;
        sMemo = memo;
    }

    /** Returns resultStatus, result and memo, as the Alipay app would on leaving its pay screen. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> answer = new HashMap<>();
        synchronized (PayTask.class) {
            answer.put("resultStatus", sResultStatus);
            answer.put("result", sResult);
            answer.put("memo", sMemo);
            setAnswer("6002", "", "");
        }
        return answer;
    }
}
