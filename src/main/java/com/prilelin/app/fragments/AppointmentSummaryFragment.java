/*
 * Shows the appointment rules to a logged-in user as four text lines. It requests the appointment
 * settings from the server and formats strings for either a student or a teacher from the returned
 * penalties and times. It then binds those strings to the layout, and a failed request shows a
 * toast instead.
 */
package com.prilelin.app.fragments;

import android.databinding.ObservableArrayList;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentAppointmentSummaryBinding;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.appointment.GetAppointmentSettingsMessage;
import com.prilelin.generatedAPI.API.model.AppointmentSetting;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

public class AppointmentSummaryFragment extends BaseRootFragment<FragmentAppointmentSummaryBinding> {
    /**
     * Created with the fragment and only ever appended to, so each successful load adds four more
     * lines.
     */
    ObservableArrayList<String> dataList = new ObservableArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment_summary;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.checkLogin();
    }

    @Override
    protected void setBindings() {
        loadData();
    }

    @Override
    protected int title() {
        return R.string.label_appointment_introduce;
    }

    private void loadData() {
        server.postRequest(new GetAppointmentSettingsMessage(), new ServerResultEvent<GetAppointmentSettingsMessage>() {
            @Override
            public void onResult(ServerResult<GetAppointmentSettingsMessage> serverResult) {
                // Results that arrive after the fragment's UI is gone are dropped.
                if (checkUiExisting()) {
                    if (!serverResult.success) {
                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                    } else {
                        AppointmentSetting setting = serverResult.result.getSetting();
                        if (UserManager.userIsStudent()) {
                            // Money amounts are divided by 100 before formatting, so a deposit of
                            // 5000 is shown as 50.
                            dataList.add(getString(R.string.text_appointment_student_introduce_1, setting.getDeposit() / 100, setting.getStudentCancelNoPenaltyTime()));
                            dataList.add(getString(R.string.text_appointment_student_introduce_2, setting.getStudentCancelNoPenaltyTime(), setting.getStudentCancelPenalty() / 100));
                            dataList.add(getString(R.string.text_appointment_student_introduce_3, setting.getStudentNotKeepPenalty() / 100));
                            dataList.add(getString(R.string.text_appointment_student_introduce_4));
                        } else {
                            dataList.add(getString(R.string.text_appointment_teacher_introduce_1, setting.getTeacherCancelNoPenaltyTime()));
                            dataList.add(getString(R.string.text_appointment_teacher_introduce_2, setting.getTeacherCancelNoPenaltyTime(), setting.getTeacherCancelPenalty() / 100));
                            dataList.add(getString(R.string.text_appointment_teacher_introduce_3, setting.getTeacherNotKeepPenalty() / 100));
                            // The empty fourth line keeps the teacher list the same length as the
                            // student one.
                            dataList.add("");
                        }
                        // The binding is set only after all four lines have been added.
                        binding.setDataList(dataList);
                    }
                }
            }
        }, null);
    }
}
