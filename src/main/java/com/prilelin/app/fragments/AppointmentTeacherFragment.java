/*
 * Lets a student browse one teacher's upcoming timetable slots, grouped by day, and book or cancel
 * them. setBindings reads the teacher id, sets up the title-bar link and the list's row types,
 * then starts initData, which sends the settings request and the timetable request side by side.
 * handleData turns the timetable into one header string followed by day groups ordered by day
 * offset. Tapping a slot opens an AppointmentDialog whose buttons depend on the slot's status;
 * booking or cancelling posts to the server, flips the item's observable status and moves the
 * cached balance by 1000. Taps do nothing until the settings response has filled
 * appointmentSetting.
 */
package com.prilelin.app.fragments;

import android.app.ProgressDialog;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.view.View;
import android.view.ViewGroup;

import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.bean.ApptTimeTableGroup;
import com.prilelin.app.bean.ApptTimeTableItem;
import com.prilelin.app.bean.TimeTableStatus;
import com.prilelin.app.databinding.FragmentAppointmentTeacherBinding;
import com.prilelin.app.databinding.ItemAppointmentExplainBinding;
import com.prilelin.app.databinding.ItemTimeTableGroupBinding;
import com.prilelin.app.databinding.ItemTimeTableSummary2Binding;
import com.prilelin.app.util.DataUtil;
import com.prilelin.app.util.DisplayUtil;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.TimeUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.AppointmentDialog;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.appointment.CancelAppointmentMessage;
import com.prilelin.generatedAPI.API.appointment.GetAppointmentSettingsMessage;
import com.prilelin.generatedAPI.API.appointment.GetTeacherTimeTableMessage;
import com.prilelin.generatedAPI.API.appointment.MakeAppointmentMessage;
import com.prilelin.generatedAPI.API.model.AppointmentSetting;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

public class AppointmentTeacherFragment extends BaseRootFragment<FragmentAppointmentTeacherBinding> {

    /**
     * -1 marks "not given": setBindings only loads data when the value read from jsonData is zero
     * or more.
     */
    private long teacherId = -1;
    /**
     * Row models for the outer list: at most one header String, then one ApptTimeTableGroup per
     * day. It is created in setBindings before initData, so the callbacks can append to it.
     */
    private ObservableList dataList;
    /**
     * Keeps the blank placeholder from being registered again if a second successful timetable
     * response arrives.
     */
    private boolean hasBlank = false;
    /**
     * Stays null until the settings request succeeds; the slot click handler returns early while
     * it is null, because the dialog text needs its deposit, penalty and no-penalty hours.
     */
    private AppointmentSetting appointmentSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment_teacher;
    }

    @Override
    protected void setBindings() {
        // Parsing errors are only printed, so a bad or missing id leaves teacherId at -1 and falls
        // into the error toast below.
        try {
            if (jsonData.has("teacherId")) {
                teacherId = jsonData.optLong("teacherId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no usable id the page shows an internal-error toast and stays empty: no list setup
        // and no requests.
        if (teacherId < 0) {
            CustomToast.showToast(mContainerActivity, R.string.error_internal_error, 3);
        } else {
            initRightText();
            // Must exist before initData, whose callbacks add rows to it.
            dataList = new ObservableArrayList();
            initRecyclerView();
            initData();
        }
    }

    private void initRightText() {
        // The right title text opens the "AppointmentSummary" screen through ReactNativeRouter.
        mContainerActivity.setRightTitle(getString(R.string.label_appointment_introduce), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReactNativeRouter.staticStartNative(mContainerActivity, null, "AppointmentSummary", "");
            }
        });
        // Puts the illustration icon at the start side of the right title text, 5dp from the
        // label.
        mContainerActivity.getRightText().setCompoundDrawablesRelativeWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.icon_illustration), null, null, null);
        mContainerActivity.getRightText().setCompoundDrawablePadding(DisplayUtil.dip2px(5));
    }

    private void initRecyclerView() {
        // Header rows are plain Strings. The binder body is empty, so the row shows only what the
        // layout takes from the model passed in as BR.text.
        binding.bindRecycleView.register(String.class, R.layout.item_appointment_explain, BR.text,
                new ModelBasedView.Binder<ItemAppointmentExplainBinding, String>() {
                    @Override
                    public void bind(ItemAppointmentExplainBinding itemAppointmentExplainBinding, String s) {

                    }
                }
        );
        // Each day group holds its own inner list of slot items; its right area is always hidden
        // on this page.
        binding.bindRecycleView.register(ApptTimeTableGroup.class, R.layout.item_time_table_group, BR.timeTableGroup,
                new ModelBasedView.Binder<ItemTimeTableGroupBinding, ApptTimeTableGroup>() {
                    @Override
                    public void bind(ItemTimeTableGroupBinding itemTimeTableGroupBinding, ApptTimeTableGroup apptTimeTableGroup) {
                        itemTimeTableGroupBinding.rightArea.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = itemTimeTableGroupBinding.bindRecycleView.getLayoutParams();
                        // The inner list is sized for rows of three slots, 48dp per row plus 3dp.
                        // For example 7 slots give (7 + 2) / 3 = 3 rows, so dip2px(3 * 48 + 3) =
                        // dip2px(147). An empty group gives 0 rows and 3dp.
                        layoutParams.height = DisplayUtil.dip2px(((apptTimeTableGroup.getTimeTableItems().size() + 2) / 3) * 48 + 3);
                        itemTimeTableGroupBinding.bindRecycleView.setLayoutParams(layoutParams);
                        // Recycled group views keep their inner list, so the tag marks one that
                        // already has the slot type registered and stops it being registered
                        // twice.
                        if (itemTimeTableGroupBinding.bindRecycleView.getTag() == null) {
                            itemTimeTableGroupBinding.bindRecycleView.setTag("tag");
                            itemTimeTableGroupBinding.bindRecycleView.register(ApptTimeTableItem.class, R.layout.item_time_table_summary2, BR.apptTimeTableItem,
                                    new ModelBasedView.Binder<ItemTimeTableSummary2Binding, ApptTimeTableItem>() {
                                        @Override
                                        public void bind(ItemTimeTableSummary2Binding itemTimeTableSummaryBinding, final ApptTimeTableItem timeTable) {
                                            itemTimeTableSummaryBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (appointmentSetting != null) {
                                                        // Only a bookable slot needs funds: when there is an
                                                        // active user with less than 1000, the recharge
                                                        // prompt replaces the dialog. With no active user
                                                        // the dialog still opens.
                                                        if (timeTable.status.get() == TimeTableStatus.ACTIVE.value &&
                                                                UserManager.getActiveUser() != null &&
                                                                UserManager.getActiveUser().getMoney() < 1000) {
                                                            showLittleMoneyAlertDialog(getString(R.string.label_not_enough_money));
                                                        } else {
                                                            boolean isOutOf5Hours;
                                                            // End of the slot as epoch milliseconds:
                                                            // appointmentDate plus time half-hour steps. For
                                                            // example time = 20 adds 20 * 30 * 60 * 1000 =
                                                            // 36,000,000 ms, which is 10 hours.
                                                            final long limitedEndTime = timeTable.getTimeTable().getAppointmentDate().getTime() +
                                                                    timeTable.getTimeTable().getTime() * 30 * 60 * 1000;
                                                            // at least the configured no-penalty hours left before the slot
                                                            isOutOf5Hours = limitedEndTime - System.currentTimeMillis() >= appointmentSetting.getStudentCancelNoPenaltyTime() * 3600000L;
                                                            // The title adds the slot's displayed time text in
                                                            // brackets. A slot of your own gets the cancel
                                                            // title; every other slot gets the booking-confirm
                                                            // title.
                                                            String title = getString(timeTable.status.get() == TimeTableStatus.CHECKED.value ?
                                                                    R.string.label_btn_cancel : R.string.label_confirm_title_time) +
                                                                    " (" + itemTimeTableSummaryBinding.content.getText().toString() + ")";
                                                            final String content;
                                                            // A bookable slot shows the deposit divided by 100
                                                            // with integer division, so 5050 shows as 50. Other
                                                            // slots show a cancel hint, chosen by the penalty
                                                            // window and carrying the hours and the penalty
                                                            // divided by 100.
                                                            if (timeTable.status.get() == TimeTableStatus.ACTIVE.value) {
                                                                //押金提示
                                                                content = getString(R.string.hint_enough_balance, appointmentSetting.getDeposit() / 100);
                                                            } else {
                                                                //取消提示
                                                                if (isOutOf5Hours) {
                                                                    content = getString(R.string.hint_student_cancel_appointment_not_out_of_time,
                                                                            appointmentSetting.getStudentCancelNoPenaltyTime());
                                                                } else {
                                                                    content = getString(R.string.hint_student_cancel_appointment_out_of_time,
                                                                            appointmentSetting.getStudentCancelNoPenaltyTime(), appointmentSetting.getStudentCancelPenalty() / 100);
                                                                }
                                                            }
                                                            // Button roles flip with the status. For your own
                                                            // booking, cancel means cancel the appointment and
                                                            // confirm means keep it. For other slots, cancel
                                                            // means go back and confirm means book.
                                                            String cancel = getString(timeTable.status.get() == TimeTableStatus.CHECKED.value ?
                                                                    R.string.label_appointment_cancel : R.string.label_btn_course_cancel);
                                                            String confirm = getString(timeTable.status.get() == TimeTableStatus.CHECKED.value ?
                                                                    R.string.label_appointment_keep : R.string.label_confirm_appointment);
                                                            final AppointmentDialog dialog;
                                                            dialog = AppointmentDialog.newInstance(title, content, cancel, confirm);
                                                            dialog.setListener(new AppointmentDialog.ClickListener() {
                                                                @Override
                                                                public void onConfirmClicked(final AppointmentDialog dialog) {
                                                                    // Keeping your own booking needs no request, so the
                                                                    // dialog just closes.
                                                                    if (timeTable.status.get() == TimeTableStatus.CHECKED.value) {
                                                                        dialog.dismiss();//有预约，点击保留
                                                                    } else {
                                                                        // The progress bar shows while the request runs; the
                                                                        // dialog is dismissed only in the callback, whether
                                                                        // the request worked or failed.
                                                                        dialog.showProgressBar();
                                                                        //确认预约
                                                                        server.postRequest(
                                                                                new MakeAppointmentMessage(timeTable.getTimeTable().getId(),
                                                                                timeTable.getTimeTable().getAppointmentDate(),
                                                                                timeTable.getTimeTable().getTime()),
                                                                                new ServerResultEvent<MakeAppointmentMessage>() {
                                                                            @Override
                                                                            public void onResult(final ServerResult<MakeAppointmentMessage> serverResult) {
                                                                                // Callbacks can arrive after the fragment's views
                                                                                // are gone, so nothing is touched then and the
                                                                                // dialog is left as it is.
                                                                                if (checkUiExisting()) {
                                                                                    if (serverResult.success) {
                                                                                        // Setting the observable status rebinds the cell as
                                                                                        // the user's own booking. The returned appointment
                                                                                        // is stored because a later cancel needs its id.
                                                                                        timeTable.status.set(TimeTableStatus.CHECKED.value);
                                                                                        timeTable.getTimeTable().setAppointment(serverResult.result.getAppointment());
                                                                                        // The balance check before booking allowed a null
                                                                                        // user, so the cached balance is only changed when
                                                                                        // there is an active user.
                                                                                        if (UserManager.getActiveUser() != null) {
                                                                                            // Mirrors the 1000 threshold checked before booking,
                                                                                            // so the local balance matches the next check
                                                                                            // without a reload.
                                                                                            UserManager.getActiveUser().setMoney(UserManager.getActiveUser().getMoney() - 1000);
                                                                                        }
                                                                                    } else {
                                                                                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                                                                                    }
                                                                                    // The dismiss is posted to the UI thread, since the
                                                                                    // callback thread is not fixed here.
                                                                                    mContainerActivity.runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        }, null);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelClicked(final AppointmentDialog dialog) {
                                                                    // For a bookable slot this button only returns to
                                                                    // the timetable.
                                                                    if (timeTable.status.get() == TimeTableStatus.ACTIVE.value) {
                                                                        dialog.dismiss();//确认预约，点击继续选择时间
                                                                    } else {
                                                                        //取消预约
                                                                        dialog.showProgressBar();
                                                                        // Uses the appointment id stored on the slot, which
                                                                        // comes from the timetable load or from a booking
                                                                        // made on this page.
                                                                        server.postRequest(new CancelAppointmentMessage(timeTable.getTimeTable().getAppointment().getId()),
                                                                                new ServerResultEvent<CancelAppointmentMessage>() {
                                                                            @Override
                                                                            public void onResult(final ServerResult<CancelAppointmentMessage> serverResult) {
                                                                                if (checkUiExisting()) {
                                                                                    if (serverResult.success) {
                                                                                        // A successful cancel makes the slot bookable again
                                                                                        // and gives the 1000 back to the cached balance,
                                                                                        // undoing the booking step.
                                                                                        timeTable.status.set(TimeTableStatus.ACTIVE.value);
                                                                                        if (UserManager.getActiveUser() != null) {
                                                                                            UserManager.getActiveUser().setMoney(UserManager.getActiveUser().getMoney() + 1000);
                                                                                        }
                                                                                    } else {
                                                                                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                                                                                    }
                                                                                    mContainerActivity.runOnUiThread(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    });
                                                                                }
                                                                            }
                                                                        }, null);
                                                                    }
                                                                }
                                                            });
                                                            // The child fragment manager ties the dialog to this
                                                            // fragment rather than to the activity.
                                                            dialog.show(getChildFragmentManager(), "appointment_dialog");
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                            );
                        }
                    }
                }
        );
    }

    /**
     * 显示充值窗口
     */
    private void showLittleMoneyAlertDialog(String str) {
        // The alert's action opens the "Balance" screen for a result so the user can top up; the
        // message text is passed in by the caller.
        DialogHelper.showLittleMoneyAlert(mContainerActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "Balance", "Balance", null, "Balance");
            }
        }, str);
    }

    private void initData() {
        // One spinner covers both requests but only the timetable callback dismisses it, so the
        // settings may still be loading when the list appears.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        // Sent together with the timetable request with no ordering. A failure only shows a toast,
        // which leaves slot taps inactive for the rest of this page's life.
        server.postRequest(new GetAppointmentSettingsMessage(),
                new ServerResultEvent<GetAppointmentSettingsMessage>() {
                    @Override
                    public void onResult(final ServerResult<GetAppointmentSettingsMessage> serverResult) {
                        if (checkUiExisting()){
                            if (serverResult.success) {
                                appointmentSetting = serverResult.result.getSetting();
                            } else {
                                CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                            }
                        }
                    }
                }, null);
        server.postRequest(new GetTeacherTimeTableMessage(teacherId),
                new ServerResultEvent<GetTeacherTimeTableMessage>() {
                    @Override
                    public void onResult(final ServerResult<GetTeacherTimeTableMessage> serverResult) {
                        // Dismissed before the UI check so the spinner is closed even when the
                        // page is already gone.
                        dialog.dismiss();
                        if (checkUiExisting()) {
                            if (!serverResult.success) {
                                CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                            } else {
                                // The placeholder text is only registered on success, and
                                // getActivity() is checked because getString needs an attached
                                // fragment.
                                if (!hasBlank && getActivity() != null) {
                                    binding.bindRecycleView.registerBlankPlaceholder(
                                            getString(R.string.text_empty_teacher_appointment_setting),
                                            R.layout.layout_blank, BR.text
                                    );
                                    hasBlank = true;
                                }
                                handleData(serverResult.result.getTimeTables());
                            }
                        }
                    }
                }, null);
    }

    private void handleData(List<TimeTable> list) {
        // Used to tell the current user's bookings apart from other students' bookings.
        final long myId = UserManager.getUserSession().getUserId();
        // The explanation header is added only when the teacher has at least one slot, leaving an
        // empty list for the blank placeholder.
        if (list.size() > 0) {
            dataList.add(getString(R.string.text_header_desc_beijing_setting));
        }
        // Keyed by day offset from today, so values() returns the groups in ascending day order
        // whatever order the server sends.
        TreeMap<Integer, ApptTimeTableGroup> tempDataMap = new TreeMap<>();
        // Day boundaries and labels are worked out in GMT+8 no matter what the device's zone is.
        final Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int todayWeekDay = todayCal.get(Calendar.DAY_OF_WEEK);
        for (TimeTable timeTable : list) {
            ApptTimeTableItem apptTimeTableItem = new ApptTimeTableItem(timeTable, timeTable.getTime());
            // A slot with no appointment is bookable. One booked by the session user is CHECKED;
            // one booked by someone else is INACTIVE.
            if (timeTable.getAppointment() == null) {
                //活跃状态（可预约）
                apptTimeTableItem.status.set(TimeTableStatus.ACTIVE.value);
            } else {
                if (timeTable.getAppointment().getStudentUser().getUserId() == myId) {
                    //已预约,属于我自己
                    apptTimeTableItem.status.set(TimeTableStatus.CHECKED.value);
                } else {
                    //已预约，属于其它人
                    apptTimeTableItem.status.set(TimeTableStatus.INACTIVE.value);
                }
            }
            // The same half-hour step offset as the click handler: time * 30 minutes in
            // milliseconds.
            long timeLabelMillSec = timeTable.getTime() * 30 * 60 * 1000;
            long availableLocalTime = timeTable.getAvailableDate().getTime() + timeLabelMillSec;
            // only slots available within the next week
            if (System.currentTimeMillis() + 604800000L > availableLocalTime) {
                // Grouping and labels use appointmentDate, which is a different date from the
                // availableDate used for the filter above.
                long labelTimeMillSec = timeTable.getAppointmentDate().getTime() + timeLabelMillSec;
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
                calendar.setTimeInMillis(labelTimeMillSec);
                // Day offset between today and the slot in the GMT+8 calendar; 0 and 1 get the
                // today and tomorrow labels.
                int weekDay = TimeUtil.getDaysBetween(todayCal, calendar);
                if (!tempDataMap.containsKey(weekDay)) {
                    String lefttext;
                    if (weekDay == 0) {
                        // Calendar.DAY_OF_WEEK runs 1 to 7, so (todayWeekDay + weekDay - 1) % 7
                        // gives a weekDayMap key from 0 to 6 when the offset is zero or more. For
                        // example day 3 with offset 2 gives (3 + 2 - 1) % 7 = 4.
                        lefttext = getString(R.string.text_nim_today) + "(" + DataUtil.getInstance().weekDayMap.get((todayWeekDay + weekDay - 1) % 7) + ")";
                    } else if (weekDay == 1) {
                        lefttext = getString(R.string.text_nim_tomorrow) + "(" + DataUtil.getInstance().weekDayMap.get((todayWeekDay + weekDay - 1) % 7) + ")";
                    } else {
                        // Calendar.MONTH counts from 0, so month index 2 on day 14 becomes the
                        // label "3.14" followed by the weekday.
                        lefttext = (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH) + "(" + DataUtil.getInstance().weekDayMap.get((todayWeekDay + weekDay - 1) % 7) + ")";
                    }
                    // The first slot of a day creates the group with an observable item list;
                    // later slots of that day are added to it in server order.
                    ObservableList<ApptTimeTableItem> timeTableItems = new ObservableArrayList<>();
                    timeTableItems.add(apptTimeTableItem);
                    ApptTimeTableGroup timeTableGroup = new ApptTimeTableGroup(lefttext, "", timeTableItems);
                    tempDataMap.put(weekDay, timeTableGroup);
                } else {
                    ApptTimeTableGroup timeTableGroup = tempDataMap.get(weekDay);
                    timeTableGroup.getTimeTableItems().add(apptTimeTableItem);
                }
            }
        }
        // Appends to the existing rows after the header, then hands the same list to the view.
        dataList.addAll(tempDataMap.values());
        binding.bindRecycleView.setModelList(dataList);
    }

    @Override
    protected int title() {
        return R.string.label_schedule;
    }

    @Override
    protected boolean canSeeThisPage() {
        // Only students may open this page.
        return UserManager.userIsStudent();
    }
}
