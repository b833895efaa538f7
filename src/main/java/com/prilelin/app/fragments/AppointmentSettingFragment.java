/*
 * Shows a teacher's weekly appointment time table as a header line followed by seven weekday
 * groups, ordered Monday first and Sunday last. setBindings wires the list, asks the server for
 * the teacher's time tables, and handleData sorts each returned slot into a weekday group by local
 * time. Tapping a group records its weekday and opens the "AppointmentTimeTableSetting" React
 * Native page. When that page returns, the activity result listener either reloads everything or
 * replaces that group's items with the checked slots it sends back. currentModifyingWeekDay
 * carries the weekday from the tap to the result.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.activity.BaseContainerActivity;
import com.prilelin.app.bean.ApptTimeTableGroup;
import com.prilelin.app.bean.ApptTimeTableItem;
import com.prilelin.app.databinding.FragmentAppointmentSettingBinding;
import com.prilelin.app.databinding.ItemAppointmentExplainBinding;
import com.prilelin.app.databinding.ItemBriefTimeTableSummaryBinding;
import com.prilelin.app.databinding.ItemTimeTableSettingGroupBinding;
import com.prilelin.app.util.DataUtil;
import com.prilelin.app.util.DisplayUtil;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.appointment.GetTeacherTimeTableMessage;
import com.prilelin.generatedAPI.API.model.TimeTable;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class AppointmentSettingFragment extends BaseRootFragment<FragmentAppointmentSettingBinding> {

    /**
     * Weekday of the group being edited. A tap sets it in Calendar style (0 Sunday to 6 Saturday),
     * and the result handler turns it back into a dataList index (Sunday 7). It stays -1 until a
     * group has been tapped, and while it is -1 the result handler ignores any checked items.
     */
    private int currentModifyingWeekDay = -1;
    /**
     * Holds the header string at index 0 and the weekday groups at indexes 1 to 7, in the order
     * handleData leaves them.
     */
    private ObservableList<Object> dataList;

    public AppointmentSettingFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment_setting;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsTeacher();
    }

    @Override
    protected void setBindings() {
        initRightText();
        dataList = new ObservableArrayList<>();
        binding.setListData(dataList);
        initRecyclerView();
        loadData();
        // Registered on the container activity so that results from the page opened by a group tap
        // come back here.
        mContainerActivity.setOnActivityResult(new BaseContainerActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean shouldRefresh = data.getBooleanExtra("should_refresh", false);
                    if (shouldRefresh) {
                        // A fresh list is needed because handleData appends the header and seven
                        // groups; reusing the old list would duplicate them.
                        dataList = new ObservableArrayList<>();
                        loadData();
                    } else {
                        String json = data.getStringExtra("checkedApptTimeTables");
                        List<ApptTimeTableItem> checkedItems = JSON.parseArray(json, ApptTimeTableItem.class);
                        // Skips when the JSON does not parse to a list or when no group has been
                        // tapped yet.
                        if (checkedItems != null && currentModifyingWeekDay >= 0) {

                            // The tap stored Sunday as 0, but Sunday sits at dataList index 7, so
                            // it is mapped back before the lookup.
                            if (currentModifyingWeekDay == 0) {
                                currentModifyingWeekDay = 7;
                            }
                            ObservableList<ApptTimeTableItem> list = new ObservableArrayList();
                            list.addAll(checkedItems);
                            // Orders the returned slots by ascending half-hour time before they
                            // replace the group's items.
                            Collections.sort(list, new Comparator<ApptTimeTableItem>() {
                                @Override
                                public int compare(ApptTimeTableItem lhs, ApptTimeTableItem rhs) {
                                    return lhs.getTimeTable().getTime() - rhs.getTimeTable().getTime();
                                }
                            });
                            ApptTimeTableGroup group = (ApptTimeTableGroup) dataList.get(currentModifyingWeekDay);
                            group.setTimeTableItems(list);
                            // Resetting the model list redraws the rows so the edited group shows
                            // its new slots.
                            binding.bindRecycleView.setModelList(dataList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts an introduce label with an illustration icon in the container's right title; tapping it
     * opens the "AppointmentSummary" React Native page with empty parameters.
     */
    private void initRightText() {
        mContainerActivity.setRightTitle(getString(R.string.label_appointment_introduce), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReactNativeRouter.staticStartNative(mContainerActivity, null, "AppointmentSummary", "");
            }
        });

        mContainerActivity.getRightText().setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_illustration), null, null, null);
        mContainerActivity.getRightText().setCompoundDrawablePadding(DisplayUtil.dip2px(5f));
    }

    private void initRecyclerView() {
        // The header string row, indented 15dp from the start edge.
        binding.bindRecycleView.register(String.class, R.layout.item_appointment_explain, BR.text, new ModelBasedView.Binder<ItemAppointmentExplainBinding, String>() {
            @Override
            public void bind(ItemAppointmentExplainBinding itemAppointmentExplainBinding, String s) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemAppointmentExplainBinding.getRoot().getLayoutParams();
                lp.setMarginStart(DisplayUtil.dip2px(15f));
                itemAppointmentExplainBinding.getRoot().setLayoutParams(lp);
            }
        });
        binding.bindRecycleView.register(ApptTimeTableGroup.class, R.layout.item_time_table_setting_group, BR.timeTableGroup, new ModelBasedView.Binder<ItemTimeTableSettingGroupBinding, ApptTimeTableGroup>() {
            @Override
            public void bind(final ItemTimeTableSettingGroupBinding itemTimeTableSettingGroupBinding, final ApptTimeTableGroup apptTimeTableGroup) {
                itemTimeTableSettingGroupBinding.rightArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dataList indexes 1 to 6 hold Monday to Saturday, which matches Calendar
                        // weekday minus one. Sunday at index 7 becomes 0, so the page receives 0
                        // to 6 in the same scheme handleData uses.
                        currentModifyingWeekDay = dataList.indexOf(apptTimeTableGroup);
                        if (currentModifyingWeekDay == 7) {
                            currentModifyingWeekDay = 0;
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("weekDay", currentModifyingWeekDay);
                        // The items are sent as JSON text nested inside the parameter object.
                        obj.put("timeTableItems", JSON.toJSONString(apptTimeTableGroup.getTimeTableItems(), true));
                        ReactNativeRouter.staticStartNative(mContainerActivity, null, "AppointmentTimeTableSetting", obj.toString());
                    }
                });
                LinearLayout.LayoutParams bottomLineLP = (LinearLayout.LayoutParams) itemTimeTableSettingGroupBinding.bottomLine.getLayoutParams();
                // Leaves a 3dp gap above the bottom line only when the group has slots.
                bottomLineLP.topMargin = DisplayUtil.dip2px(apptTimeTableGroup.getTimeTableItems().size() > 0 ? 3f : 0f);
                itemTimeTableSettingGroupBinding.bottomLine.setLayoutParams(bottomLineLP);
                ViewGroup.LayoutParams lp = itemTimeTableSettingGroupBinding.bindRecycleView.getLayoutParams();
                // Rounds the slot count up to rows of four, at 48dp per row plus 3dp. For example,
                // 5 slots give (5+3)/4 = 2 rows, or 99dp, and 0 slots give 3dp.
                lp.height = DisplayUtil.dip2px((apptTimeTableGroup.getTimeTableItems().size() + 3) / 4 * 48 + 3);
                itemTimeTableSettingGroupBinding.bindRecycleView.setLayoutParams(lp);
                // Row views are reused across groups, so the tag marks that this nested list
                // already has its item type registered and stops it being registered again on
                // every bind.
                if (itemTimeTableSettingGroupBinding.bindRecycleView.getTag() == null) {
                    itemTimeTableSettingGroupBinding.bindRecycleView.setTag("tag");
                    // Slot fields are filled through the BR.timeTableItem binding variable, so the
                    // binder body holds no code.
                    itemTimeTableSettingGroupBinding.bindRecycleView.register(ApptTimeTableItem.class, R.layout.item_brief_time_table_summary, BR.timeTableItem, new ModelBasedView.Binder<ItemBriefTimeTableSummaryBinding, ApptTimeTableItem>() {
                        @Override
                        public void bind(ItemBriefTimeTableSummaryBinding itemBriefTimeTableSummaryBinding, ApptTimeTableItem timeTableItem) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Without a session there is no user id to request with, so nothing loads and the list stays
     * empty.
     */
    private void loadData() {
        if (UserManager.getUserSession() == null) {
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();
        server.postRequest(new GetTeacherTimeTableMessage(UserManager.getUserSession().getUserId()), new ServerResultEvent<GetTeacherTimeTableMessage>() {
            @Override
            public void onResult(ServerResult<GetTeacherTimeTableMessage> serverResult) {
                // Dismissed before the UI check, so the dialog closes even when the fragment's UI
                // is gone.
                dialog.dismiss();
                if (checkUiExisting()) {
                    if (serverResult.success) {
                        handleData(serverResult.result.getTimeTables());
                    } else {
                        CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                    }
                }
            }
        }, null);
    }

    private void handleData(List<TimeTable> timeTables) {
        // The header goes first so that the weekday groups start at index 1.
        dataList.add(getString(R.string.text_header_desc_local_setting));
        // The TreeMap keeps keys 0 to 6 in order, so its values come out Sunday to Saturday.
        TreeMap<Integer, ApptTimeTableGroup> tempDataMap = new TreeMap<>();
        //将周日放在第一个
        for (int i = 0; i < 7; i++) {
            tempDataMap.put(i, new ApptTimeTableGroup(DataUtil.getInstance().weekDayMap.get(i), "", new ObservableArrayList<ApptTimeTableItem>()));
        }
        for (TimeTable timeTable : timeTables) {
            // 按本地时间计算星期和半小时序号
            Date labelLocalDate = new Date(timeTable.getAppointmentDate().getTime() + timeTable.getTime() * 30 * 60 * 1000);
            // Calendar.getInstance uses the default time zone, so the weekday and hour read below
            // are local.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(labelLocalDate);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int sec = calendar.get(Calendar.SECOND);
            int totalSeconds = hour * 60 * 60 + min * 60 + sec;
            // Seconds since local midnight divided by 1800 give the half-hour slot, 0 to 47. For
            // example, 14:45:00 is 53100 seconds, which is slot 29.
            int timeIndex = totalSeconds / 1800;

            ApptTimeTableItem item = new ApptTimeTableItem(timeTable, timeIndex);
            // Every weekday 0 to 6 was filled in beforehand, so this lookup always finds a group.
            tempDataMap.get(weekDay).getTimeTableItems().add(item);
        }
        dataList.addAll(tempDataMap.values());
        //把周日移到最后
        Object sundayGroup = dataList.get(1);
        dataList.remove(1);
        dataList.add(sundayGroup);
        binding.bindRecycleView.setModelList(dataList);
    }

    @Override
    protected int title() {
        return R.string.label_appointment_setting;
    }
}
