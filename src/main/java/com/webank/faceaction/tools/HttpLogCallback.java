/*
 * Forwards each WeHttp log message to WLogger at debug level under the WeHttp tag.
 */
package com.webank.faceaction.tools;

import com.webank.mbank.wehttp.WeLog;
import com.webank.normal.tools.WLogger;

class HttpLogCallback implements WeLog.Logger {

    final WbCloudFaceVerifySdk sdk;

    HttpLogCallback(WbCloudFaceVerifySdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void log(String message) {
        WLogger.d("WeHttp", message);
    }
}
