/*
 * Shows the about page and asks the server whether a newer client exists, once when bindings are
 * set and again on each tap of the check button. If it does, the reply labels the latest version
 * and opens a dialog offering the store page; otherwise the page is labelled as up to date.
 */
package com.prilelin.app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentAboutUsBinding;
import com.prilelin.generatedAPI.API.config.QueryUpdateClientVersionMessage;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.share.server.ErrorCode;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;

public class AboutUsFragment extends BaseRootFragment<FragmentAboutUsBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    @Override
    protected void setBindings() {
        checkUpdate();
        binding.checkUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
    }

    @Override
    protected int title() {
        return R.string.title_about_us;
    }

    private void checkUpdate() {
        // The current version is sent as the fixed string "4.4.0" with the Android device type,
        // and the reply's isNeedUpdate decides which branch runs.
        postServer(new QueryUpdateClientVersionMessage("4.4.0", DeviceType.ANDROID), new ResultBack<QueryUpdateClientVersionMessage>() {
            @Override
            public void success(QueryUpdateClientVersionMessage serverResult) {
                if (serverResult.isNeedUpdate()) {
                    binding.setCheckedText(getString(R.string.label_value_version, serverResult.getLatestVersion()));
                    showDialog();
                } else {
                    binding.setCheckedText(getString(R.string.label_value_version_latest));
                }
            }

            // A failed request leaves the version label unchanged and shows nothing.
            @Override
            public void fail(String message, ErrorCode code) {

            }

            @Override
            public void finish(ServerResult<QueryUpdateClientVersionMessage> serverResult) {

            }
        });
    }

    private void showDialog() {
        DialogHelper.showNormalDialog(mContainerActivity, true, R.string.warn_has_new_version, R.string.label_btn_cancel, R.string.label_btn_update,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The update button opens the store details URI through ACTION_VIEW and
                        // then closes the dialog; the cancel button only closes it.
                        mContainerActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.languageapp")));
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns true, so no user role is excluded from this page.
     */
    @Override
    protected boolean canSeeThisPage() {
        return true;
    }
}
