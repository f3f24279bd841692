package com.webank.faceaction.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;

import com.webank.faceaction.R;
import com.webank.faceaction.ui.fragment.FaceRecordFragment;
import com.webank.faceaction.ui.fragment.FaceResultFragment;

/**
 * Hosts the verify pages: the record page first, then the result page (and the record page again
 * on a retry).
 */
public class FaceVerifyActivity extends Activity {

    public enum FaceVerifyPage {
        FaceRecordFragment, FaceResultFragment
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wbcfmid_face_verify_layout);
        // On recreation the fragment manager restores the page that was shown; replacing it would
        // restart at recording.
        if (savedInstanceState == null) {
            switchFragment(FaceVerifyPage.FaceRecordFragment, null);
        }
    }

    /** Shows the page with the given arguments in place of the current one. */
    public void switchFragment(FaceVerifyPage page, Bundle arguments) {
        // Every page other than FaceRecordFragment builds a result page.
        Fragment fragment = page == FaceVerifyPage.FaceRecordFragment
                ? new FaceRecordFragment() : new FaceResultFragment();
        fragment.setArguments(arguments);
        // commitAllowingStateLoss does not throw when called after state was saved, as from a
        // network callback; that change can then be lost on recreation.
        getFragmentManager().beginTransaction()
                .replace(R.id.wbcf_fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
