/*
 * Base for the verify screens: onCreateView inflates a shared frame, keeps its content
 * LinearLayout and title bar, then calls the subclass's onViewReady, where the subclass adds its
 * layout with addContentView and looks up its views. All lookups search only that container, so
 * they work only from onViewReady onward.
 */
package com.webank.faceaction.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.webank.faceaction.R;
import com.webank.faceaction.ui.component.TitleBar;

public abstract class BaseVerifyFragment extends Fragment implements View.OnClickListener {
    private LayoutInflater inflater;
    private LinearLayout container;
    private TitleBar titleBar;

    public BaseVerifyFragment() {
    }

    public <T> T findView(int id) {
        return (T) this.container.findViewById(id);
    }

    /**
     * Sets this fragment as the click listener so presses reach the subclass's onClick; an id that
     * is not in the container fails here with a NullPointerException.
     */
    public <T extends View> T findClickableView(int id) {
        View view = this.container.findViewById(id);
        view.setOnClickListener(this);
        return (T) view;
    }

    public View addContentView(int layoutId) {
        View contentView = this.inflater.inflate(layoutId, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        this.container.addView(contentView);
        // The container is returned, not the newly inflated view.
        return this.container;
    }

    public abstract void onViewReady();

    public void hideTitleBar() {
        this.titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.wbcfmid_base_fragment_layout, container, false);
        this.container = (LinearLayout) view.findViewById(R.id.wbcf_mid_contain);
        this.titleBar = this.findView(R.id.wbcf_mid_title_bar);
        // Called before the root view is returned, so getView() is still null inside onViewReady.
        this.onViewReady();
        return view;
    }
}
