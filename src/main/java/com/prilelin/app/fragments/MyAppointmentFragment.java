package com.prilelin.app.fragments;

import android.app.ProgressDialog;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.obnotro.npuitoolkit.viewgroup.internal.ModelBasedView;
import com.prilelin.app.BR;
import com.prilelin.app.R;
import com.prilelin.app.bean.MyApptTimeTableGroup;
import com.prilelin.app.databinding.FragmentMyAppointmentBinding;
import com.prilelin.app.databinding.ItemAppointmentExplainBinding;
import com.prilelin.app.databinding.ItemTimeTableGroup2Binding;
import com.prilelin.app.databinding.ItemTimeTableSummary3Binding;
import com.prilelin.app.util.DataUtil;
import com.prilelin.app.util.DisplayUtil;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.TimeUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.appointment.GetMyAppointmentsMessage;
import com.prilelin.generatedAPI.API.model.Appointment;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

public class MyAppointmentFragment extends BaseRootFragment<FragmentMyAppointmentBinding> {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_appointment;
    }

    private ObservableList dataList;

    /**
     * Set once the blank placeholder has been registered, so that it is not registered again.
     */
    private boolean hasBlank = false;

    @Override
    protected void setBindings() {

        dataList = new ObservableArrayList<>();
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        binding.bindRecycleView.register(String.class
                , R.layout.item_appointment_explain
                , BR.text
                , new ModelBasedView.Binder<ItemAppointmentExplainBinding, String>() {
                    @Override
                    public void bind(ItemAppointmentExplainBinding viewDataBinding, final String s) {

                    }
                });
        binding.bindRecycleView.register(MyApptTimeTableGroup.class
                , R.layout.item_time_table_group2
                , BR.timeTableGroup
                , new ModelBasedView.Binder<ItemTimeTableGroup2Binding, MyApptTimeTableGroup>() {
                    @Override
                    public void bind(ItemTimeTableGroup2Binding viewDataBinding,
                                     final MyApptTimeTableGroup apptTimeTableGroup) {

                        //初始化后面一个RecycleView;
                        //根据传入的数据源的大小不同去设定一下recyclerview的高
                        ViewGroup.LayoutParams lp = viewDataBinding.bindRecycleView.getLayoutParams();
                        // Each row holds three appointments, 48dp tall, so the count is rounded up
                        // to whole rows and 3dp are added; for example, 4 appointments give 2
                        // rows, which is 2*48+3 = 99dp.
                        lp.height = DisplayUtil.dip2px(
                                (apptTimeTableGroup.getAppointments().size() + 2) / 3 * (48) + 1 + 2
                        );
                        viewDataBinding.bindRecycleView.setLayoutParams(lp);

                        // Recycled group views keep their inner registration, so the tag marks a
                        // view already set up and stops the Appointment binder being registered
                        // twice.
                        if (viewDataBinding.bindRecycleView.getTag() == null) {
                            viewDataBinding.bindRecycleView.setTag("tag");

                            viewDataBinding.bindRecycleView.register(Appointment.class,
                                    R.layout.item_time_table_summary3,
                                    BR.appointment, new ModelBasedView.Binder<ItemTimeTableSummary3Binding, Appointment>() {
                                        @Override
                                        public void bind(ItemTimeTableSummary3Binding viewDataBinding,
                                                         final Appointment appointment) {

                                            viewDataBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //跳转教师助教详情
                                                    JSONObject jsonObject = new JSONObject();
                                                    // The teacher detail page receives the teacher's
                                                    // JSON map under the "teacher" key.
                                                    jsonObject.put("teacher", appointment.getTeacherUser().getJsonMap());
                                                    ReactNativeRouter.staticStartNative(getActivity(), null, "TeacherDetail", jsonObject.toString());
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                });
    }


    private void initData() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();

        server.postRequest(new GetMyAppointmentsMessage(), new ServerResultEvent<GetMyAppointmentsMessage>() {
            @Override
            public void onResult(ServerResult<GetMyAppointmentsMessage> result) {
                // The dialog is dismissed before the UI check, so it closes even if the fragment
                // has gone.
                dialog.dismiss();
                if (checkUiExisting()) {
                    if (result.success == true) {
                        // The blank placeholder is registered only once, on the first successful
                        // load, and only while the fragment is attached, since getString needs an
                        // Activity.
                        if (!hasBlank) {
                            if (getActivity() != null) {
                                binding.bindRecycleView.registerBlankPlaceholder(getString(R.string.text_empty_student_appointment),
                                        R.layout.layout_blank, BR.text);
                                hasBlank = true;
                            }
                        }
                        final List<Appointment> appointments = result.result.getAppointments();
                        handleData(appointments);
                    } else {
                        CustomToast.showToast(mContainerActivity, result.message, 3);
                    }
                }
            }
        }, null);
    }

    private void handleData(final List<Appointment> appointments) {
        // The title is set from the server callback, so it is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainerActivity.setTitleName(getString(R.string.label_student_my_appointment_number, String.valueOf(appointments.size())));
            }
        });

        // The explanatory header is added only when there is at least one appointment, so an empty
        // result shows the blank placeholder instead.
        if (appointments.size() > 0) {
            dataList.add(getString(R.string.text_header_desc_beijing_setting));
        }

        // The TreeMap is keyed by day offset, so the groups come out in ascending date order
        // whatever order the server sends them in.
        TreeMap<Integer, MyApptTimeTableGroup> tempDataGroup = new TreeMap<>();

        // Dates are grouped in GMT+8 whatever the device zone is, so "today" matches the header
        // text shown above the list.
        Calendar beijingToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int weekday = beijingToday.get(Calendar.DAY_OF_WEEK);
        for (Appointment appointment : appointments) {
            //获取预约时间相对于今天零点的时差
            long timeMillSec = appointment.getTime() * 30 * 60 * 1000;
            long labelTimeMillSec = appointment.getDate().getTime() + timeMillSec;

            Calendar labelCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            labelCalendar.setTimeInMillis(labelTimeMillSec);

            //判断与今天的日期差
            int deltaDays = TimeUtil.getDaysBetween(beijingToday, labelCalendar);

            if (!tempDataGroup.containsKey(deltaDays)) {
                String leftText;
                if (deltaDays == 0) {
                    leftText = getString(R.string.text_nim_today) + "("
                            + DataUtil.getInstance().weekDayMap.get((weekday + deltaDays - 1) % 7) + ")";
                } else if (deltaDays == 1) {
                    leftText = getString(R.string.text_nim_tomorrow) + "("
                            + DataUtil.getInstance().weekDayMap.get((weekday + deltaDays - 1) % 7) + ")";
                } else {
                    leftText = (labelCalendar.get(Calendar.MONTH) + 1)
                            + "." + labelCalendar.get(Calendar.DAY_OF_MONTH) + "("
                            + DataUtil.getInstance().weekDayMap.get((weekday + deltaDays - 1) % 7) + ")";
                }

                ObservableList<Appointment> labelItems = new ObservableArrayList<>();
                labelItems.add(appointment);
                MyApptTimeTableGroup group = new MyApptTimeTableGroup(leftText, labelItems);
                tempDataGroup.put(deltaDays, group);
            } else {
                tempDataGroup.get(deltaDays).getAppointments().add(appointment);
            }
        }
        dataList.addAll(tempDataGroup.values());
        binding.bindRecycleView.setModelList(dataList);
    }


    @Override
    protected int title() {
        return R.string.label_student_my_appointment;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsStudent();
    }
}
