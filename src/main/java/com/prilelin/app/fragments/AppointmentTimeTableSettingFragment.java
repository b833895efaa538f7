/*
 * Lets a teacher pick half-hour appointment slots for one weekday, shown in device-local time, and
 * saves them as slot indexes in GMT+8. setBindings first computes the offset between local time
 * and GMT+8. It then fills a list with one header string followed by one item per slot, marking
 * the slots that arrived in the "timeTableItems" argument as checked. Tapping a slot toggles it
 * locally, except that unchecking an already saved slot deletes it on the server at once. The Done
 * button converts every checked slot to a GMT+8 index, separates those that fall on a neighbouring
 * weekday, and posts all of them in one request.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.bean.ApptTimeTableItem;
import com.prilelin.app.bean.TimeTableStatus;
import com.prilelin.app.databinding.FragmentAppointmentTimeTableSettingBinding;
import com.prilelin.app.databinding.ItemAppointmentExplainBinding;
import com.prilelin.app.databinding.ItemBriefTimeTableSummaryBinding;
import com.prilelin.app.util.DataUtil;
import com.prilelin.app.util.DisplayUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.appointment.RemoveTimeTableMessage;
import com.prilelin.generatedAPI.API.appointment.SetTimeTableMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AppointmentTimeTableSettingFragment extends BaseRootFragment<FragmentAppointmentTimeTableSettingBinding> {

    /**
     * Positive when the device is east of GMT+8. The local side counts both zone and daylight
     * offsets, while GMT+8 uses its raw offset; e.g. a device at GMT+9 gives 32,400,000 -
     * 28,800,000 = 3,600,000.
     */
    private int timeOffset;//两个时区相差毫秒数
    /**
     * timeOffset in whole half-hour slots, truncated toward zero by integer division: GMT+9 gives
     * 3,600,000 / 1,800,000 = 2, and GMT+5:45 gives -8,100,000 / 1,800,000 = -4, dropping the half
     * slot.
     */
    private int timeIndexOffset;
    private int weekDay = -1;//带下来的预约数据是本地时间的周几，这里默认一个错误值
    /**
     * Slots already saved on the server, keyed by time index. An entry is dropped once its removal
     * succeeds, so only slots still in here trigger a server delete when unchecked.
     */
    private Map<Integer, ApptTimeTableItem> initialCheckedItems = new HashMap<>();
    /**
     * Index 0 is the header string and every later index is an ApptTimeTableItem;
     * commitSettingInfo relies on this layout when it casts from index 1.
     */
    private ObservableList<Object> dataList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_appointment_time_table_setting;
    }

    @Override
    protected void setBindings() {
        // The offsets must exist before any click or Done converts slots, and dataList must be
        // created and bound before initRecyclerView and initData use it.
        initTimeOffset();

        initRightText();

        dataList = new ObservableArrayList<>();
        binding.setListData(dataList);

        initRecyclerView();
        initData();
    }

    private void initTimeOffset() {
        Calendar cal = Calendar.getInstance();
        // Computed once at setup, with the daylight offset in effect at that moment.
        int localTimeOffset = cal.get(cal.ZONE_OFFSET) + cal.get(cal.DST_OFFSET);
        int beijingTimeOffset = TimeZone.getTimeZone("GMT+8").getRawOffset();
        timeOffset = localTimeOffset - beijingTimeOffset;
        timeIndexOffset = timeOffset / (30 * 60 * 1000);
    }

    private void initRightText() {
        mContainerActivity.setRightTitle(getString(R.string.label_btn_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSettingInfo();
            }
        });
        mContainerActivity.getRightText().setTextColor(getResources().getColor(R.color.blue));
    }

    private void initRecyclerView() {
        // Header row: this binder only sets its bottom margin to 15dp, and the text itself arrives
        // through BR.text.
        binding.bindRecycleView.register(String.class, R.layout.item_appointment_explain, BR.text, new ModelBasedView.ComplexBinder<ItemAppointmentExplainBinding, String>() {
            @Override
            public void bind(ItemAppointmentExplainBinding itemBinding, String item) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemBinding.getRoot().getLayoutParams();
                layoutParams.bottomMargin = DisplayUtil.dip2px(15);
                itemBinding.getRoot().setLayoutParams(layoutParams);
            }

            @Override
            public int getSpanSize(String item) {
                return 4;
            }
        });

        // Slot rows toggle between CHECKED and INACTIVE; newly checked slots are sent only when
        // Done is pressed.
        binding.bindRecycleView.register(ApptTimeTableItem.class, R.layout.item_brief_time_table_summary, BR.timeTableItem, new ModelBasedView.Binder<ItemBriefTimeTableSummaryBinding, ApptTimeTableItem>() {
            @Override
            public void bind(final ItemBriefTimeTableSummaryBinding itemBinding, final ApptTimeTableItem timeTableItem) {
                itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (timeTableItem.status.get() == TimeTableStatus.CHECKED.value) {
                            // 只有由已选择变成未选择才会去执行删除操作，新选择的直接改变状态
                            if (initialCheckedItems.containsKey(timeTableItem.getTimeIndex())) {
                                // The row stays unclickable until the delete response arrives, so
                                // a second tap cannot send a duplicate request.
                                itemBinding.getRoot().setClickable(false);
                                List<Long> timeTableIds = new ArrayList<>();
                                timeTableIds.add(timeTableItem.getTimeTable().getId());

                                int beijingWeekDay = weekDay;
                                int timeLabelMilliSeconds = timeTableItem.getTimeIndex() * 30 * 60 * 1000;
                                // A local slot whose Beijing time falls on the previous day
                                // (device east of Beijing) belongs to the weekday before, wrapping
                                // 0 to 6; e.g. offset 1h and slot 0 (00:00) is 23:00 in Beijing, so
                                // the day moves back.
                                if (timeOffset > 0 && timeLabelMilliSeconds < timeOffset) {
                                    beijingWeekDay--;
                                    if (beijingWeekDay < 0) {
                                        beijingWeekDay = 6;
                                    }
                                } else if (timeOffset < 0 && (timeLabelMilliSeconds - timeOffset) >= (24 * 60 * 60 * 1000)) {
                                    // A device west of GMT+8 moves late local slots to the next
                                    // weekday, wrapping 6 to 0; e.g. with offset -1h, slot 23:00
                                    // gives 82,800,000 + 3,600,000 = one full day, so it is 00:00
                                    // of the next day in GMT+8.
                                    beijingWeekDay++;
                                    if (beijingWeekDay > 6) {
                                        beijingWeekDay = 0;
                                    }
                                }

                                // Only the weekday is converted here; the request identifies the
                                // slot by the saved timetable id, not by a slot index.
                                server.postRequest(new RemoveTimeTableMessage(beijingWeekDay, timeTableIds), new ServerResultEvent<RemoveTimeTableMessage>() {
                                    @Override
                                    public void onResult(ServerResult<RemoveTimeTableMessage> serverResult) {
                                        // Re-enabled even if the page is gone; the item state and
                                        // the toast are only touched while the fragment is still
                                        // attached.
                                        itemBinding.getRoot().setClickable(true);
                                        if (checkUiExisting()) {
                                            if (serverResult.success) {
                                                // With the key gone, a later uncheck of this slot
                                                // becomes a local-only change.
                                                initialCheckedItems.remove(timeTableItem.getTimeIndex());
                                                timeTableItem.status.set(TimeTableStatus.INACTIVE.value);
                                            } else {
                                                CustomToast.showToast(mContainerActivity, serverResult.message, 3);
                                            }
                                        }
                                    }
                                }, null);
                            } else {
                                // A slot checked during this visit was never saved, so unchecking
                                // just reverts it locally.
                                timeTableItem.status.set(TimeTableStatus.INACTIVE.value);
                            }
                        } else {
                            timeTableItem.status.set(TimeTableStatus.CHECKED.value);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int title() {
        return R.string.label_appointment_setting_time;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsTeacher();
    }

    /**
     * Reads "weekDay" and "timeTableItems" (a JSON array string) from the page arguments. If
     * jsonData is null or the array cannot be parsed, the exception is caught, an internal-error
     * toast is shown, and the list stays empty, without even the header.
     */
    private void initData() {
        List<ApptTimeTableItem> timeTableItems = new ArrayList<>();
        try {
            if (jsonData.has("weekDay")) {
                weekDay = jsonData.optInt("weekDay");
            }
            if (jsonData.has("timeTableItems")) {
                String timeTableList = jsonData.optString("timeTableItems");
                timeTableItems = JSON.parseArray(timeTableList, ApptTimeTableItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(mContainerActivity, R.string.error_internal_error, 3);
            return;
        }

        dataList.add(getString(R.string.text_header_desc_local_setting));

        for (ApptTimeTableItem item : timeTableItems) {
            // If two items share a time index, the later one wins.
            initialCheckedItems.put(item.getTimeIndex(), item);
        }

        // One row is built per entry of the shared slot map, using the loop counter 0 to size-1 as
        // the time index; incoming items with an index outside that range are never shown.
        SparseArray<String> apptTimeMap = DataUtil.getInstance().apptTimeMap;
        for (int i = 0; i < apptTimeMap.size(); i++) {
            ApptTimeTableItem item = new ApptTimeTableItem();
            if (initialCheckedItems.get(i) != null) {
                // The incoming object is reused so it keeps its saved timetable, whose id the
                // removal click needs.
                item = initialCheckedItems.get(i);
                item.status.set(TimeTableStatus.CHECKED.value);
            } else {
                item.setTimeIndex(i);
            }
            dataList.add(item);
        }
        binding.bindRecycleView.setModelList(dataList);
    }

    /**
     * Converts every checked slot to a GMT+8 index and sends them for weekDay, plus a second
     * weekday when some slots cross midnight in GMT+8.
     */
    private void commitSettingInfo() {
        final ProgressDialog dialog = new ProgressDialog(mContainerActivity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable; it is dismissed only when the server answers while the page is still
        // attached.
        dialog.setCancelable(false);

        dialog.show();
        // Starts equal to weekDay and is shifted at most once, so all crossing slots share one
        // neighbouring weekday. Because timeOffset has a single sign, only one of the two shifting
        // branches can run.
        int anotherWeekDay = weekDay;
        List<Integer> todayTimeIds = new ArrayList<>();
        List<Integer> anotherDayTimeIds = new ArrayList<>();
        // Starts at 1 to skip the header string.
        for (int i = 1; i < dataList.size(); i++) {
            ApptTimeTableItem item = (ApptTimeTableItem) dataList.get(i);
            if (item.status.get() == TimeTableStatus.CHECKED.value) {
                int timeLabelMilliSeconds = item.getTimeIndex() * 30 * 60 * 1000;
                // Shifts the local index by timeIndexOffset with wraparound over the N slots. E.g.
                // with timeIndexOffset 2, index 1 gives (1 + N - 2) % N = N - 1, the last slot of
                // the previous GMT+8 day; with -2, index N - 1 gives (N - 1 + N + 2) % N = 1.
                int beijingTimeIndex = (item.getTimeIndex() + DataUtil.getInstance().apptTimeMap.size() - timeIndexOffset) % DataUtil.getInstance().apptTimeMap.size();
                if (timeOffset > 0 && timeLabelMilliSeconds < timeOffset) {
                    //本地时区早于北京时间，本地已到第二天而北京时间仍是前一天，这里对预约时间要减一天
                    if(anotherWeekDay == weekDay){
                        anotherWeekDay--;
                    }
                    if (anotherWeekDay < 0) {
                        anotherWeekDay = 6;
                    }
                    anotherDayTimeIds.add(beijingTimeIndex);
                } else if (timeOffset < 0 && (timeLabelMilliSeconds - timeOffset) >= (24 * 60 * 60 * 1000)) {
                    //预约时间小于北京本地时的时区，而此时的时间已经到达北京时间的第二天，这里对预约时间要加一天
                    if(anotherWeekDay == weekDay){
                        anotherWeekDay++;
                    }
                    if (anotherWeekDay > 6) {
                        anotherWeekDay = 0;
                    }
                    anotherDayTimeIds.add(beijingTimeIndex);
                } else {
                    // Slots that stay on the same day in GMT+8 are sent with weekDay.
                    todayTimeIds.add(beijingTimeIndex);
                }
            }
        }

        // With nothing checked, no request is made: an empty JSON array is returned under
        // "checkedApptTimeTables" and the page closes.
        if(todayTimeIds.size() == 0 && anotherDayTimeIds.size() == 0){
            mContainerActivity.getIntent().putExtra("checkedApptTimeTables", JSON.toJSONString(new ArrayList<>(), true));
            mContainerActivity.setResult(Activity.RESULT_OK, mContainerActivity.getIntent());
            mContainerActivity.finish();
        }else{
            SetTimeTableMessage message;
            // Uses the two-day form when any slot crossed midnight, with the neighbouring weekday
            // first; otherwise the second pair is null.
            if (anotherDayTimeIds.size() > 0) {
                message = new SetTimeTableMessage(anotherWeekDay, anotherDayTimeIds, weekDay, todayTimeIds);
            } else {
                message = new SetTimeTableMessage(weekDay, todayTimeIds, null, null);
            }

            server.postRequest(message, new ServerResultEvent<SetTimeTableMessage>() {
                @Override
                public void onResult(ServerResult<SetTimeTableMessage> result) {
                    if (checkUiExisting()) {
                        dialog.dismiss();
                        if (result.success) {
                            // The host's own intent is reused as the result, carrying
                            // "should_refresh" so the caller reloads.
                            mContainerActivity.getIntent().putExtra("should_refresh", true);
                            mContainerActivity.setResult(Activity.RESULT_OK, mContainerActivity.getIntent());
                            mContainerActivity.finish();
                        } else {
                            CustomToast.showToast(mContainerActivity, result.message, 3);
                        }
                    }
                }
            }, null);
        }
    }
}
