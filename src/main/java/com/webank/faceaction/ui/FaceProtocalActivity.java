package com.webank.faceaction.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.webank.faceaction.R;
import com.webank.faceaction.tools.WbCloudFaceVerifySdk;

/**
 * The protocol page shown before verifying when login asked for it: agreeing opens the verify
 * page; backing out ends the verification with code 22000, as other cancels do.
 */
public class FaceProtocalActivity extends Activity implements View.OnClickListener {
    private WbCloudFaceVerifySdk sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is when the window is set up.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wbcfmid_protocal_layout);
        sdk = WbCloudFaceVerifySdk.getInstance();
        ((TextView) findViewById(R.id.wbcf_protocal_text)).setText(
                getString(R.string.wbcf_protocal_text, sdk.getProtocolCorpName(), sdk.getProtocolName()));
        findViewById(R.id.wbcf_protocal_agree).setOnClickListener(this);
        findViewById(R.id.wbcf_back_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wbcf_protocal_agree) {
            // Finished so that backing out of the verify page does not return here.
            startActivity(new Intent(this, FaceVerifyActivity.class));
            finish();
        } else {
            // Only the back row is the other registered view, so every non-agree click cancels.
            cancel();
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void cancel() {
        // Marked finished before the listener is told, so a listener reading the flag in onFinish
        // sees it set.
        sdk.setIsFinishedVerify(true);
        // With no listener set, the page just closes.
        if (sdk.getFaceVerifyResultForSecureListener() != null) {
            sdk.getFaceVerifyResultForSecureListener().onFinish(22000, false, null, "用户未同意授权协议", null, null);
        }
        finish();
    }
}
