/*
 * Shows the student account page and routes each of its buttons either to a React Native page
 * through ReactNativeRouter or to a native review fragment. The profile is fetched from the server
 * on pull-to-refresh and whenever the hidden fragment becomes visible again. A successful reply is
 * stored through UserManager.
 */
package com.prilelin.app.fragments;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentAccountStudentBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.enums.ApplyTeacherStatus;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.user.ProfileMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

public class AccountStudentFragment extends BaseRefreshFragment<FragmentAccountStudentBinding> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_name:
                // The name button opens the Balance page like the money button does, but it passes
                // the active user's JSON map under "user" as the page data.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user", UserManager.getActiveUser().getJsonMap());
                ReactNativeRouter.staticNavigateForResult(this.getActivity(),null,"Balance","",jsonObject.toString(),"Balance");
                break;
            case R.id.btn_money:
                ReactNativeRouter.staticNavigateForResult(this.getActivity(),null,"Balance","","","Balance");
                break;
            case R.id.btn_course:
                ReactNativeRouter.staticNavigateForResult(this.getActivity(), null,"StudentCourse","","","StudentCourse");
                break;
            case R.id.btn_review:
                ReactNativeRouter.startFrgament(this, StudentReviewFragment.class, new Bundle());
                break;
            case R.id.btn_not_review:
                ReactNativeRouter.startFrgament(this, NotReviewFragment.class, new Bundle());
                break;
            case R.id.btn_apply_teacher:
                // An application that is already confirmed or waiting blocks a new one with a
                // toast; any other status opens the CertifyTeacher page.
                if (UserManager.getActiveUser().getApplyTeacherStatus() == ApplyTeacherStatus.CONFIRMED
                        || UserManager.getActiveUser().getApplyTeacherStatus() == ApplyTeacherStatus.WAITING) {
                    CustomToast.showToast(getActivity(), getString(R.string.error_apply_teacher_applying), 5);
                } else
                    ReactNativeRouter.staticNavigateForResult(getActivity(), null, "CertifyTeacher", "", "", "CertifyTeacher");
                break;
            case R.id.btn_about_us:
                JSONObject object = new JSONObject();
                // The version shown on the About page is passed as the fixed string "4.4.0" in the
                // page's JSON data.
                object.put("version", "4.4.0");
                ReactNativeRouter.staticNavigateForResult(this.getActivity(), null, "AboutUs", "", object.toString(), "AboutUs");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_student;
    }

    @Override
    protected void setBindings() {
        binding.setAuto(UserManager.getAutoUser());
        // jsonData may be null, and in that case the version is left unset.
        if (jsonData != null) {
            binding.setVersion(jsonData.optString("version"));
        }
        // All buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        binding.btnName.setOnClickListener(this);
        binding.btnMoney.setOnClickListener(this);
        binding.btnCourse.setOnClickListener(this);
        binding.btnReview.setOnClickListener(this);
        binding.btnNotReview.setOnClickListener(this);
        binding.btnApplyTeacher.setOnClickListener(this);
        binding.btnAboutUs.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when shown, so the profile is reloaded each time this page comes back
        // from being hidden.
        if (!hidden) {
            refreshData();
        }
    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected void initTitleBar() {
        setPullToRefreshEnable(true);
    }

    @Override
    protected boolean canSeeThisPage() {
        // Only users that UserManager reports as students may see this page.
        return UserManager.userIsStudent();
    }

    @Override
    protected void refreshData() {
        server.postRequest(new ProfileMessage(), new ServerResultEvent<ProfileMessage>() {
            @Override
            public void onResult(ServerResult<ProfileMessage> serverResult) {
                // The callback may arrive after the fragment's UI is gone, so checkUiExisting
                // guards every update, including ending the refresh indicator.
                if (checkUiExisting()) {
                    if (serverResult.success) {
                        User user = serverResult.result.getUser();
                        UserManager.updateUser(user);
                    } else {
                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                    }
                    // Runs after both success and failure so the pull-to-refresh indicator stops
                    // either way.
                    setPullToRefreshComplete();
                }
            }
        }, null);
    }
}
