/*
 * Base for pages whose content can be pulled down to refresh. onCreateView inflates a refresh
 * layout, nests the subclass layout inside its scroll view and returns the outer root, so binding
 * still points at the subclass layout for setBindings. Pulling stays off until
 * setPullToRefreshEnable(true). A pull past the threshold sets refreshing and calls refreshData,
 * and the subclass must then call setPullToRefreshComplete, because checkCanDoRefresh refuses new
 * pulls while the flag is set. The header text and ring animation follow the pull position and the
 * refresh state.
 */
package com.prilelin.app.fragments;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilelin.app.R;
import com.prilelin.app.databinding.PullToRefreshHeaderBinding;
import com.prilelin.share.databinding.LayoutRefreshBinding;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public abstract class BaseRefreshFragment<B extends ViewDataBinding> extends BaseRootFragment<B> {

    private LayoutRefreshBinding refreshBinding;
    private PullToRefreshHeaderBinding headerBinding;
    private AnimationDrawable refreshRing;

    /**
     * Shared by the handlers below and by subclasses: true from onRefreshBegin until
     * setPullToRefreshComplete.
     */
    protected boolean refreshing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        refreshBinding = DataBindingUtil.inflate(inflater, R.layout.layout_refresh, container, false);
        // Inflated with no parent so it is attached only when added to the scroll view below; the
        // base class onCreateView is not called.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false);
        refreshBinding.scrollView.addView(binding.getRoot().getRootView());
        initPtrRefresh();
        return refreshBinding.getRoot();
    }

    public void setPullToRefreshEnable(boolean enable) {
        refreshBinding.ptrFrame.setEnabled(enable);
        // no pull-to-refresh while the user swipes horizontally
        refreshBinding.ptrFrame.disableWhenHorizontalMove(true);
    }

    public void setPullToRefreshComplete() {
        // Cleared before the frame completes so the next pull passes checkCanDoRefresh.
        refreshing = false;
        refreshBinding.ptrFrame.refreshComplete();
    }

    public void initPtrRefresh() {
        // Off by default; subclasses opt in through setPullToRefreshEnable.
        refreshBinding.ptrFrame.setEnabled(false);

        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.pull_to_refresh_header, null, false);

        Drawable eImageview = headerBinding.ring.getBackground();
        // Only an AnimationDrawable background is kept as the spinning ring.
        if (eImageview instanceof AnimationDrawable) {
            refreshRing = (AnimationDrawable) eImageview;
        }

        refreshRing.start();
        refreshBinding.ptrFrame.setHeaderView(headerBinding.getRoot());

        setupPtrFrame();
    }

    protected abstract void refreshData();

    private void setupPtrFrame() {
        refreshBinding.ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // The ring stops when the header resets and restarts when a new pull begins.
                if (refreshRing != null && refreshRing.isRunning()) {
                    refreshRing.stop();
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if (refreshRing != null && !refreshRing.isRunning()) {
                    refreshRing.start();
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                           byte status, PtrIndicator ptrIndicator) {

                // While refreshing, the text stays on the refreshing message. Otherwise it
                // switches from the pull prompt to the release prompt once the header reaches
                // getOffsetToRefresh; e.g. with threshold 100, position 99 shows pull and 100
                // shows release.
                if (refreshing) {
                    headerBinding.text.setText(getString(R.string.pull_to_refresh_refreshing));
                } else {
                    int resId = (ptrIndicator.getCurrentPosY() < ptrIndicator.getOffsetToRefresh()) ?
                            R.string.pull_to_refresh_pull :
                            R.string.pull_to_refresh_release;
                    headerBinding.text.setText(getString(resId));
                }
            }
        });

        refreshBinding.ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the scroll view rather than the content argument, so a pull starts only
                // when the scroll view is at its top and no refresh is running.
                return !refreshing && PtrDefaultHandler.checkContentCanBePulledDown(frame, refreshBinding.scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before refreshData, so a completion that runs synchronously inside it clears
                // the flag afterwards instead of being overwritten.
                refreshing = true;
                headerBinding.text.setText(getString(R.string.pull_to_refresh_refreshing));
                refreshData();
            }
        });
    }

}
