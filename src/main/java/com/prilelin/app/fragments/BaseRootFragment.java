/*
 * Base fragment for the app's pages. onCreate creates the Server, keeps the host as
 * mContainerActivity when it is a ContainerActivity, parses the "data" argument into jsonData and
 * registers a hook that passes activity results to the host's navigation controller. Subclasses
 * supply the layout id, title and access check. The view is inflated from getLayoutId, setBindings
 * runs before the title is set, and canSeeThisPage is checked on every resume. postServer wraps
 * requests so callbacks reach the subclass only while the fragment is still attached.
 */
package com.prilelin.app.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotro.npruntime.android.NPFragmentActivity;
import com.prilelin.app.activity.ContainerActivity;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.template.APIDefinition;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.base.DNNavigationController;
import com.prilelin.share.server.ErrorCode;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRootFragment<B extends ViewDataBinding> extends Fragment {

    protected static final String TAG = "BaseRootFragment";
    protected Bundle mBundle;
    protected String data;
    /**
     * Stays null when there are no arguments, no "data" string, or "data" is not valid JSON;
     * subclasses reading it must cope with that.
     */
    protected JSONObject jsonData;
    /**
     * Null when the host is not a ContainerActivity; initTitleBar checks for this.
     */
    protected ContainerActivity mContainerActivity;
    protected B binding;

    protected Server server;
    /**
     * Kept so onDestroy can unregister the same hook instance.
     */
    private NPFragmentActivity.OnActivityResultHook activityResultHook;

    protected BaseRootFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = new Server();

        if (getActivity() instanceof ContainerActivity) {
            mContainerActivity = (ContainerActivity) getActivity();
        }

        mBundle = this.getArguments();
        if (mBundle != null) {
            if (mBundle.getString("data") != null) {
                data = mBundle.getString("data");
                if (data != null) {
                    try {
                        // A parse failure is only logged, leaving jsonData null.
                        jsonData = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (this.getActivity() instanceof NPFragmentActivity) {
            final NPFragmentActivity activity = (NPFragmentActivity) this.getActivity();
            // Forwards activity results to the navigation controller of the host so navigation
            // started from this page gets its results, until the page is destroyed.
            activityResultHook = new NPFragmentActivity.OnActivityResultHook() {
                @Override
                public void onActivityResultInvoked(int requestCode, int resultCode, Intent data) {
                    DNNavigationController navController = DNNavigationController.from(activity);
                    navController.onActivityResultInvoked(requestCode, resultCode, data);
                }
            };
            activity.addOnActivityResultHook(activityResultHook);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses such as BaseRefreshFragment replace this to wrap the layout; whichever
        // version runs must set binding before onViewCreated calls setBindings.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setBindings runs first, so subclasses can rely on binding but not on the title already
        // being set.
        setBindings();
        initTitleBar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a page the user may no longer see is closed on return, not only
        // when first shown.
        pageVerify();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the hook stops results from being forwarded once the page is gone.
        if (activityResultHook != null) {
            ((NPFragmentActivity) getActivity()).removeOnActivityResultHook(activityResultHook);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode, data);
    }

    /**
     * Override point for subclasses; the default does nothing.
     */
    protected void handleResult(int requestCode, int resultCode, Intent data) {
    }

    protected abstract int getLayoutId();

    protected abstract void setBindings();

    protected void initTitleBar() {
        if (mContainerActivity != null) {
            setTitleName();
        }
    }

    protected abstract int title();

    private void setTitleName() {
        mContainerActivity.setTitleName(title());
    }

    protected abstract boolean canSeeThisPage();

    private void pageVerify() {
        if (!canSeeThisPage()) {
            mContainerActivity.finish();
        }
    }

    protected boolean checkLogin() {
        if (UserManager.getActiveUser() == null) {
            // Opens the Login route for a result and returns false, so callers should stop their
            // action.
            ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "Login", "Login", null, "Login");
            return false;
        }

        return true;
    }

    protected boolean checkUiExisting(){
        // The server callbacks use this to skip UI work when a response arrives after the fragment
        // was removed or detached.
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Callbacks for postServer: success or fail is called first, then finish with the raw result
     * in either case.
     */
    public interface ResultBack<T extends APIDefinition> {
        void success(T message);

        void fail(String msg, ErrorCode code);

        void finish(ServerResult<T> result);
    }

    protected <T extends APIDefinition> void postServer(T message, ResultBack<T> result) {
        // The default form shows the server message as a toast on failure.
        postServer(message, result, true);
    }

    protected <T extends APIDefinition> void postServer(T message, final ResultBack<T> result, final boolean showFail) {
        server.postRequest(message, new ServerResultEvent<T>() {
            @Override
            public void onResult(ServerResult<T> tServerResult) {
                // If the fragment is gone, none of the three callbacks runs.
                if (checkUiExisting()) {
                    if (tServerResult.success) {
                        result.success(tServerResult.result);
                    } else {
                        if (showFail) {
                            CustomToast.showToast(mContainerActivity, tServerResult.message, 5);
                        }
                        result.fail(tServerResult.message, tServerResult.code);
                    }
                    result.finish(tServerResult);
                }
            }
        }, null);
    }
}
