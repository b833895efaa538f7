/*
 * Builds a teacher's list of upcoming appointments, grouped by day, with a per-item cancel flow.
 * setBindings creates one observable list shared by the outer recycler view and all later edits.
 * initRecycleView registers the row types, and initData fetches the appointments. handleData then
 * fills that list with a header string followed by day groups ordered by distance from today.
 * Tapping a group's right area makes it the single expanded group. Tapping an item opens a cancel
 * dialog, and a successful cancel removes the item through removeTimeTableItem, dropping empty
 * groups and the lone header.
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
import com.prilelin.app.databinding.FragmentStudentAppointmentBinding;
import com.prilelin.app.databinding.ItemAppointmentExplainBinding;
import com.prilelin.app.databinding.ItemTimeTableGroupBinding;
import com.prilelin.app.databinding.ItemTimeTableSummaryBinding;
import com.prilelin.app.util.DataUtil;
import com.prilelin.app.util.DisplayUtil;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.TimeUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.AppointmentDialog;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.appointment.CancelAppointmentMessage;
import com.prilelin.generatedAPI.API.appointment.GetMyAppointmentsMessage;
import com.prilelin.generatedAPI.API.model.Appointment;
import com.prilelin.generatedAPI.API.model.AppointmentSetting;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class StudentAppointmentFragment extends BaseRootFragment<FragmentStudentAppointmentBinding> {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_student_appointment;
    }

    /**
     * Holds the header String and ApptTimeTableGroup objects; the bound recycler view reads it,
     * and handleData and removeTimeTableItem change it.
     */
    private ObservableList dataList;

    @Override
    protected void setBindings() {

        mContainerActivity.setRightTitle(getString(R.string.label_appointment_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReactNativeRouter.staticStartNative(mContainerActivity, null, "AppointmentSetting", "");
            }
        });


        dataList = new ObservableArrayList();

        // The list is bound before the row types are registered and before the data arrives, and
        // later changes go into this same instance.
        binding.bindRecycleView.setModelList(dataList);

        initRecycleView();

        initData();
    }

    private void initRecycleView() {
        // Registers the String header row with an empty binder; the text is set through BR.text.
        binding.bindRecycleView.register(String.class, R.layout.item_appointment_explain, BR.text, new ModelBasedView.Binder<ItemAppointmentExplainBinding, String>() {
            @Override
            public void bind(ItemAppointmentExplainBinding itemAppointmentExplainBinding, String s) {

            }
        });

        binding.bindRecycleView.register(ApptTimeTableGroup.class, R.layout.item_time_table_group, BR.timeTableGroup, new ModelBasedView.Binder<ItemTimeTableGroupBinding, ApptTimeTableGroup>() {
            @Override
            public void bind(ItemTimeTableGroupBinding itemTimeTableGroupBinding, final ApptTimeTableGroup apptTimeTableGroup) {

                itemTimeTableGroupBinding.rightArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Flips the tapped group, then turns off the one other active group, so at
                        // most one group is active at a time.
                        apptTimeTableGroup.isActive.set(!apptTimeTableGroup.isActive.get());

                        boolean turnOn = apptTimeTableGroup.isActive.get();

                        for (Object object : dataList){
                            if (object instanceof ApptTimeTableGroup){
                                ApptTimeTableGroup group = (ApptTimeTableGroup) object;
                                if (group == apptTimeTableGroup)
                                    continue;
                                if (group.isActive.get()){
                                    group.isActive.set(false);
                                    for (ApptTimeTableItem tableItem : group.getTimeTableItems()){
                                        tableItem.status.set(TimeTableStatus.INACTIVE.value);
                                    }
                                    // Stops after the first active group found, which is enough
                                    // because the loop keeps at most one group active.
                                    break;
                                }
                            }
                        }

                        // Item status follows the tapped group's new state, for example ACTIVE
                        // when the group was just turned on.
                        for (ApptTimeTableItem tableItem : apptTimeTableGroup.getTimeTableItems()){
                            tableItem.status.set(turnOn ? TimeTableStatus.ACTIVE.value : TimeTableStatus.INACTIVE.value);
                        }

                    }
                });

                ViewGroup.LayoutParams params = itemTimeTableGroupBinding.bindRecycleView.getLayoutParams();
                // Sizes the nested grid as rows of three at 48 dp plus 3 dp; for 4 items (4+2)/3
                // gives 2 rows, so 3+96 = 99 dp.
                params.height = DisplayUtil.dip2px(3+ (((apptTimeTableGroup.getTimeTableItems().size()+2)/3)*48));
                itemTimeTableGroupBinding.bindRecycleView.setLayoutParams(params);

                // Bound views are reused, so the tag ensures the item type is registered only once
                // per nested recycler view.
                if (itemTimeTableGroupBinding.bindRecycleView.getTag() == null){
                    itemTimeTableGroupBinding.bindRecycleView.setTag("tag");
                    itemTimeTableGroupBinding.bindRecycleView.register(ApptTimeTableItem.class, R.layout.item_time_table_summary, BR.apptTimeTableItem, new ModelBasedView.Binder<ItemTimeTableSummaryBinding, ApptTimeTableItem>() {
                        @Override
                        public void bind(ItemTimeTableSummaryBinding itemTimeTableSummaryBinding, final ApptTimeTableItem timeTable) {
                            itemTimeTableSummaryBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Whole hours from now until the slot starts, where getTime()
                                    // counts half hours after the appointment date; for a time of
                                    // 20 the start is 10 hours after the date, and integer
                                    // division drops any part hour.
                                    long outTime = (timeTable.getTimeTable().getAppointmentDate().getTime() + timeTable.getTimeTable().getTime()*30*60*1000 - System.currentTimeMillis())/ (60*60*1000);
                                    // Despite the name, this is true when at least the configured
                                    // no-penalty hours remain.
                                    boolean lessThanFive = outTime >= timeTable.getTimeTable().getAppointment().getSetting().getTeacherCancelNoPenaltyTime();

                                    AppointmentSetting appointmentSetting = timeTable.getTimeTable().getAppointment().getSetting();

                                    String title = getString(R.string.label_btn_cancel) + " (" + itemTimeTableSummaryBinding.content.getText().toString() + ")";

                                    // The late-cancel text shows the penalty divided by 100 with
                                    // integer division, so 250 shows as 2.
                                    String message = lessThanFive ? getString(R.string.hint_teacher_cancel_appointment_not_out_of_time, appointmentSetting.getTeacherCancelNoPenaltyTime())
                                            : getString(R.string.hint_teacher_cancel_appointment_out_of_time, appointmentSetting.getTeacherCancelNoPenaltyTime(), appointmentSetting.getTeacherCancelPenalty().intValue()/100);

                                    String left = getString(R.string.label_appointment_cancel);
                                    String right = getString(R.string.label_appointment_keep);

                                    // The dialog's confirm button keeps the appointment and only
                                    // closes; its cancel button sends the cancellation.
                                    AppointmentDialog.newInstance(title, message, left, right).setListener(new AppointmentDialog.ClickListener() {
                                        @Override
                                        public void onConfirmClicked(AppointmentDialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onCancelClicked(final AppointmentDialog dialog) {

                                            // The progress bar stays until the server answers,
                                            // whether the cancellation succeeded or failed.
                                            dialog.showProgressBar();

                                            long id = timeTable.getTimeTable().getAppointment().getId();


                                            server.postRequest(new CancelAppointmentMessage(id), new ServerResultEvent<CancelAppointmentMessage>() {
                                                @Override
                                                public void onResult(ServerResult<CancelAppointmentMessage> serverResult) {
                                                    if (!checkUiExisting())
                                                        return;

                                                    if (serverResult.success){
                                                        removeTimeTableItem(timeTable);
                                                    }else {
                                                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                                                    }

                                                    // Dismissing is posted to the UI thread because the
                                                    // dialog must be closed there.
                                                    mContainerActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dialog.dismiss();
                                                        }
                                                    });


                                                }
                                            }, null);

                                        }
                                    }).show(getChildFragmentManager(), "appointment_dialog");

                                }
                            });

                            itemTimeTableSummaryBinding.portrait.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Passes the student user's JSON map as a string to the
                                    // student detail screen.
                                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject(timeTable.getTimeTable().getAppointment().getStudentUser().getJsonMap());
                                    ReactNativeRouter.staticNavigateForResult(getActivity(), null, "StudentDetail", "", jsonObject.toString(), "StudentDetail");
                                }
                            });
                        }
                    });

                }

            }
        });
    }

    /**
     * Finds the item by identity, not equals, across all groups and removes it from its group.
     */
    private void removeTimeTableItem(ApptTimeTableItem timeTableItem){
        for (Object object : dataList){
            if (object instanceof ApptTimeTableGroup){
                ApptTimeTableGroup timeTableGroup = (ApptTimeTableGroup) object;
                for (ApptTimeTableItem item : timeTableGroup.getTimeTableItems()){
                    if (item == timeTableItem){
                        timeTableGroup.getTimeTableItems().remove(item);

                        // A group left with no items is removed from the list.
                        if (timeTableGroup.getTimeTableItems().size() == 0){
                            dataList.remove(timeTableGroup);
                        }

                        // When only the header string is left, the list is cleared so it does not
                        // show a header with no groups.
                        if (dataList.size() == 1){
                            dataList.clear();
                        }
                        binding.bindRecycleView.setModelList(dataList);

                        // Returning right after the removal also stops the loops from going on
                        // over lists that were just changed.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Makes sure the blank placeholder is registered only once, on the first successful load.
     */
    private boolean hasBlank = false;

    private void initData(){

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();



        server.postRequest(new GetMyAppointmentsMessage(), new ServerResultEvent<GetMyAppointmentsMessage>() {
            @Override
            public void onResult(ServerResult<GetMyAppointmentsMessage> serverResult) {


                // Dismissed before the view check, so the spinner closes even when the fragment's
                // views are gone.
                progressDialog.dismiss();

                if (!checkUiExisting()){
                    return;
                }



                if (serverResult.success){

                    if (!hasBlank && getActivity() != null){
                        binding.bindRecycleView.registerBlankPlaceholder(getString(R.string.text_empty_teacher_no_appintment), R.layout.layout_blank, BR.text);
                        hasBlank = true;
                    }

                    handleData(serverResult.result.getAppointments());
                }else {
                    CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                }
            }
        }, null);

    }


    private void handleData(List<Appointment> appointments){

        // The header row is added only when there is at least one appointment; an empty result
        // leaves the list empty.
        if (appointments.size() > 0)
            dataList.add(getString(R.string.text_header_desc_local));

        // Keyed by days from today, so values() gives the groups in ascending day order.
        TreeMap<Integer, ApptTimeTableGroup> tempDataMap = new TreeMap<>();
        Calendar todayCalendar = Calendar.getInstance();

        for (Appointment appointment : appointments){

            // The start time is the appointment date plus getTime() half hours; for a time of 19
            // that is 9.5 hours later.
            Date startDate = new Date(appointment.getDate().getTime() + (appointment.getTime() * 30 * 60 * 1000));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            int sum = (h * 60 * 60) + (m * 60) + s;
            // The start time's half-hour slot within its day; 14:45:00 gives 53100 seconds, and
            // 53100/1800 = 29.
            int position = sum / (30 * 60);

            int currentDay = todayCalendar.get(Calendar.DAY_OF_WEEK);

            int distance = TimeUtil.getDaysBetween(todayCalendar, calendar);

            TimeTable timeTable = new TimeTable();
            timeTable.setAppointment(appointment);
            timeTable.setAppointmentDate(appointment.getDate());
            timeTable.setTime(appointment.getTime());

            if (!tempDataMap.containsKey(distance)){
                String title = "";
                if (distance == 0)
                    title = getString(R.string.text_nim_today) + "("+ DataUtil.getInstance().weekDayMap.get((currentDay + distance -1) % 7)+")";
                else if (distance == 1)
                    title = getString(R.string.text_nim_tomorrow) + "("+ DataUtil.getInstance().weekDayMap.get((currentDay + distance -1) % 7)+")";
                else
                    title = (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH) + "(" + DataUtil.getInstance().weekDayMap.get((currentDay + distance -1) % 7)+ ")";

                ObservableList<ApptTimeTableItem> timeTableItems = new ObservableArrayList<>();
                timeTableItems.add(new ApptTimeTableItem(timeTable, position));
                ApptTimeTableGroup group = new ApptTimeTableGroup(title, getString(R.string.label_appointment_teacher_cancel), timeTableItems);

                tempDataMap.put(distance, group);
            }else {
                ApptTimeTableGroup group = tempDataMap.get(distance);
                group.getTimeTableItems().add(new ApptTimeTableItem(timeTable, position));
            }
        }

        // Groups go in after the header string, in TreeMap key order.
        dataList.addAll(tempDataMap.values());

        binding.bindRecycleView.setModelList(dataList);

    }



    @Override
    protected int title() {
        return R.string.label_student_appointment;
    }

    @Override
    protected boolean canSeeThisPage() {
        // Only teachers may see this page.
        return UserManager.userIsTeacher();
    }


}
