/*
 * Shows a React Native page under a title bar whose left and right items come from launch
 * arguments. doCreateView hides both containers, then rebuilds them as text or icon items
 * depending on the page name. It attaches click handlers chosen by the leftEventType and
 * rightEventType arguments. The two static launchers pack those arguments into an intent and start
 * the host for a result. While the fragment is resumed, a broadcast receiver toggles the right
 * item's enabled state, and setTitleBarWithScroll fades the bar and tints its icons by a scroll
 * fraction.
 */
package com.prilelin.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.obnotro.npruntime.android.NPFragmentActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.prilelin.app.R;
import com.prilelin.app.activity.NPFragmentActivityIntentBuilder;
import com.prilelin.app.util.ReactNativeEvent;

/**
 * 自定义标题栏
 */
public class ReactNativeCustomTitleBarFragment extends ReactNativeFragment {

    /**
     * These are the actions changeButtonStatue handles: the first enables the right title item and
     * the second disables it.
     */
    public static final String ACTION_BUTTON_CAN_CLICK = "com.prilelin.app.action.ACTION_BUTTON_CAN_CLICK";
    public static final String ACTION_BUTTON_CAN_NOT_CLICK = "com.prilelin.app.action.ACTION_BUTTON_CAN_NOT_CLICK";
    @Bind(R.id.customLeftViewContainer)
    ViewGroup customLeftViewContainer;

    @Bind(R.id.customRightViewContainer)
    ViewGroup customRightViewContainer;
    /**
     * Every set*TitleItemValue call overwrites these, so they refer to whichever item was built
     * last.
     */
    private TextView content;
    private View showContentView;

    @Override
    protected void doCreateView(View view, Bundle savedInstanceState){
        super.doCreateView(view, savedInstanceState);
        //title des
        customLeftViewContainer.setVisibility(View.GONE);
        customRightViewContainer.setVisibility(View.GONE);

        String left = getArguments().getString("left");

        // Only hideBackButton depends on this check. The lines after it run whatever left holds,
        // building a left item even from null text.
        if(left != null)

            hideBackButton();


            setLeftTitleItemValue(getArguments().getString("left"), null);

            // Both detail pages get a white title, and their left item is rebuilt with an icon
            // background, replacing the plain item built just above. Only TeacherDetail also gets
            // a menu icon on the right, so the right container of CourseDetail stays hidden.
            if("TeacherDetail".equals(getJSpageName()) || "CourseDetail".equals(getJSpageName())) {
                                txtTitle.setTextColor(getResources().getColor(R.color.white));

                setLeftTitleItemValue(getArguments().getString("left"), getResources().getDrawable(R.drawable.icon_next_2));

                if ("TeacherDetail".equals(getJSpageName()))
                   setRightTitleItemValue(getArguments().getString("right"), getResources().getDrawable(R.drawable.btn_menu));

            }
            else {
                setRightTitleItemValue(getArguments().getString("right"), null);
            }

        // CreateCourse replaces whatever right item exists with the create_course_rule layout.
        if("CreateCourse".equals(getJSpageName())) {
            showContentView = View.inflate(getContext(), R.layout.create_course_rule, null);
            setTitleRightView(showContentView);
        }

        if (getArguments() != null) {
            // Listeners go on the containers rather than on the inflated items, so
            // setTitleBarWithScroll can rebuild the items without touching them. Jump finishes the
            // host activity.
            if("Jump".equals(getArguments().getString("leftEventType"))) {
                customLeftViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
            }
            else if("Alert".equals(getArguments().getString("leftEventType"))){
                customLeftViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Alert first sends an event named by the eventName argument with an empty
                        // map, then calls callRctContext with the button name.
                        WritableMap params = Arguments.createMap();
                        ReactNativeEvent.sendEvent(getArguments().getString("eventName"), params);
                        callRctContext("LeftButtonClicked");
                    }
                });
            }else{
                // Any other type, null included, only calls callRctContext.
                customLeftViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callRctContext("LeftButtonClicked");
                    }
                });
            }
            if("Jump".equals(getArguments().getString("rightEventType"))) {
                customRightViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();

                    }
                });
            }else if("Alert".equals(getArguments().getString("rightEventType"))){
                customRightViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WritableMap params = Arguments.createMap();
                        ReactNativeEvent.sendEvent(getArguments().getString("eventName"), params);
                        callRctContext("RightButtonClicked");
                    }
                });
            }else{
                customRightViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callRctContext("RightButtonClicked");
                    }
                });
            }
        }
    }

    /**
     * Packs the title configuration into launcher extras and starts the host for a result under
     * code. jsPage is also stored as requestToken, and isNeedShowTitle is always true.
     */
    public static void showJSpage(Activity activity, String jsPage, String title, String left, String right, String lefteventType, String righteventType, String eventName, int code, String data){
        new NPFragmentActivity.ActivityLauncher(activity, ReactNativeCustomTitleBarFragment.class)
                .setString("jsPage", jsPage).setString("title", title).setString("left", left).setString("right", right).setString("data", data)
                .setString("leftEventType", lefteventType).setString("rightEventType", righteventType).setString("requestToken", jsPage).setString("eventName", eventName)
                .setBoolean("isNeedShowTitle",true)
                .startActivityForResult(code);
    }

    /**
     * Uses the same extras as showJSpage, but the intent targets the given NPFragmentActivity
     * subclass and is started directly on activity.
     */
    public static void showJSpageInCustomActivity(Activity activity, Class<? extends NPFragmentActivity> activityClass, String jsPage, String title, String left, String right, String lefteventType, String righteventType, String eventName, int code, String data) {
        final Intent intent = new NPFragmentActivityIntentBuilder(activity, activityClass,
                ReactNativeCustomTitleBarFragment.class).setString("jsPage", jsPage).setString("title", title).setString("left", left).setString("right", right).setString("data", data)
                .setString("leftEventType", lefteventType).setString("rightEventType", righteventType).setString("requestToken", jsPage).setString("eventName", eventName).setBoolean("isNeedShowTitle", true)
                .build();
        activity.startActivityForResult(intent, code);
    }

    /**
     * Makes the left container visible, drops its children and adds v. A null v leaves the
     * container visible but empty. A container that is not bound or already unbound makes this a
     * no-op.
     */
    protected void setTitleLeftView(View v) {
        if (customLeftViewContainer != null) {
            customLeftViewContainer.setVisibility(View.VISIBLE);
            customLeftViewContainer.removeAllViews();
            if (v != null) {
                customLeftViewContainer.addView(v);
            }
        }
    }

    /**
     * Works like setTitleLeftView for the right side, with the same null handling.
     */
    protected void setTitleRightView(View v) {
        if (customRightViewContainer != null) {
            customRightViewContainer.setVisibility(View.VISIBLE);
            customRightViewContainer.removeAllViews();
            if (v != null) {
                customRightViewContainer.addView(v);
            }
        }
    }

    /**
     * Inflates a fresh item on each call and sets its text, where null shows nothing. It applies
     * the background only when a drawable is given, then replaces the left side's content with the
     * item.
     */
    public void setLeftTitleItemValue(String value, Drawable drawable){
        showContentView = View.inflate(getContext(), R.layout.include_title_item, null);
        content = (TextView)showContentView.findViewById(R.id.content);
        content.setText(value);
        if(drawable != null)
            content.setBackground(drawable);

        setTitleLeftView(showContentView);
    }

    public void setRightTitleItemValue(String value, Drawable drawable){
        showContentView = View.inflate(getContext(), R.layout.include_title_item, null);
        content = (TextView)showContentView.findViewById(R.id.content);
        content.setText(value);
        if(drawable != null)
            content.setBackground(drawable);

        setTitleRightView(showContentView);
    }

    public void setRightItemEnable(boolean enabled) {
        setButtonDisable(enabled);
    }

    /**
     * true enables and false disables both the right container and its content TextView. The right
     * side must hold a view with id content, as items from setRightTitleItemValue do.
     */
    protected void setButtonDisable(boolean b) {
        content = (TextView)customRightViewContainer.findViewById(R.id.content);
        content.setEnabled(b);
        customRightViewContainer.setEnabled(b);
    }

    /**
     * Only a scale below 1 changes anything; at 1 or above the bar keeps its last look. For
     * example, scale 0.5 gives colorScale (int)(255 - 0.5*155) = 177 and a background alpha of
     * 127. So 0 means a transparent bar with white title and icons, and values near 1 approach an
     * opaque bar with gray 100 ones.
     */
    public void setTitleBarWithScroll(final float scale) {

        if(!(scale>=1)) {
            final int colorScale = (int) (255 - scale * (255 - 100));
            // The view updates are posted to the UI thread whatever thread calls this.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    titleBarContainer.getBackground().setAlpha((int) (scale * 255));
                    txtTitle.setTextColor(Color.argb(255, colorScale, colorScale, colorScale));
                    // Each call rebuilds the left item with no text and a tinted back icon,
                    // replacing the previous item.
                    setLeftTitleItemValue(null, tintDrawable(getResources().getDrawable(R.drawable.icon_next_2), ColorStateList.valueOf(Color.argb(255, colorScale, colorScale, colorScale))));

                    if("TeacherDetail".equals(getJSpageName()))
                        setRightTitleItemValue(null, tintDrawable (getResources().getDrawable(R.drawable.btn_menu), ColorStateList.valueOf(Color.argb(255, colorScale, colorScale, colorScale))));
                }
            });
        }
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // DrawableCompat.wrap returns a drawable that also accepts a tint list on older platform
        // versions.
        final Drawable temp = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(temp, colors);
        return temp;
    }


    //////////////////////////////更改状态///////////////////////////

    BroadcastReceiver changeButtonStatue = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than these two are ignored.
            if(intent.getAction().equals(ACTION_BUTTON_CAN_CLICK)) {
                //按钮可以点击
                setButtonDisable(true);
            } else if (intent.getAction().equals(ACTION_BUTTON_CAN_NOT_CLICK)) {
                //按钮不可以点击
                setButtonDisable(false);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so broadcasts change the button only while
        // the fragment is resumed. Each registration must be matched by this call.
        getActivity().unregisterReceiver(changeButtonStatue);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter admits only the two button-state actions.
        IntentFilter buttonStatusFilter = new IntentFilter();
        buttonStatusFilter.addAction(ACTION_BUTTON_CAN_CLICK);
        buttonStatusFilter.addAction(ACTION_BUTTON_CAN_NOT_CLICK);
        getActivity().registerReceiver(changeButtonStatue, buttonStatusFilter);
    }
}
