package com.renlatro.seek.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: inflates its layout, binds ButterKnife, then calls finishCreateView. lazyLoad
 * runs once per created view, when the view exists and the fragment is visible to the user.
 */
public abstract class RxLazyFragment extends RxFragment {

    protected Activity mCurActivity;
    private Unbinder mUnbinder;
    private boolean mPrepared;
    private boolean mLoaded;

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void finishCreateView(Bundle state);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held from attach on.
        mCurActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        // Views are bound before finishCreateView runs, so subclasses can use them there.
        mUnbinder = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
        // Set only after finishCreateView, so lazyLoad never runs before the view is set up.
        mPrepared = true;
        tryLazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may change before the view exists. Then this does nothing, and onCreateView
        // tries again.
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        // Fragments outside a pager keep the default hint of true, so they load as soon as their
        // view is created.
        if (mPrepared && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPrepared = false;
        // Cleared so that a recreated view loads again.
        mLoaded = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    protected void lazyLoad() {
    }

    protected void initRecyclerView() {
    }

    protected void initRefreshLayout() {
    }

    protected void requestData() {
    }

    protected void requestData(boolean showLoading) {
    }
}
