/*
 * Defers building a fragment's content until the fragment is shown to the user. onCreateView
 * returns an empty FrameLayout and builds the content at once only if the fragment is already
 * visible. Otherwise setUserVisibleHint builds it later and calls the start and resume hooks
 * itself, because the real onStart and onResume have already passed. mIsInit gates every hook, and
 * onDestroyView clears it so that a re-created view is filled again.
 */
package org.galdetor.babywatchstory.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A fragment that builds its content (onCreateViewLazy) only once it is shown to the user; the
 * start, resume and pause hooks follow once the content is built.
 */
public class LazyFragment extends Fragment {
    private FrameLayout mRoot;
    private View mContentView;
    private Bundle mSavedInstanceState;
    private boolean mIsInit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new FrameLayout(inflater.getContext());
        // Kept so that a deferred build still receives the state from the call that created the
        // view.
        mSavedInstanceState = savedInstanceState;
        if (getUserVisibleHint()) {
            init();
        }
        return mRoot;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A null mRoot means the hint arrived before onCreateView; that call then builds the
        // content itself.
        if (isVisibleToUser && mRoot != null && !mIsInit) {
            init();
            onFragmentStartLazy();
            onResumeLazy();
        }
    }

    private void init() {
        mIsInit = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    /**
     * Valid only from onCreateViewLazy onward, when mRoot exists. Inflating against mRoot without
     * attaching gives the content FrameLayout layout params, and removeAllViews makes a later call
     * replace the content.
     */
    protected void setContentView(int layoutResID) {
        mContentView = LayoutInflater.from(mRoot.getContext()).inflate(layoutResID, mRoot, false);
        mRoot.removeAllViews();
        mRoot.addView(mContentView);
    }

    public View getContentView() {
        return mContentView;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mIsInit) {
            onFragmentStartLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsInit) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsInit) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsInit = false;
    }
}
