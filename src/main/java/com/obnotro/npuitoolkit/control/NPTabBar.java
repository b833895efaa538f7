/*
 * A bottom tab bar that collects tab descriptions first and builds the actual buttons later.
 * Callers first queue tabs with prepareTabItem, which records a TabInfo in list order.
 * commitTabItems then builds a fresh horizontal RadioGroup from that list and swaps it in for the
 * current one. There are three kinds of tab: text-and-icon tabs, image-only tabs that fill the
 * full height, and click-only tabs that run an action without becoming selected. check and the
 * button click listeners share lastCheckedId, so a click-only tab can restore the previous
 * selection. Heights and colors are read at commit time, so configure them before committing.
 */
package com.obnotro.npuitoolkit.control;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obnotro.npuitoolkit.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NPTabBar extends FrameLayout {
    private ViewGroup rootView;
    private RadioGroup radioGroup;
    /**
     * Holds the button id of the last tab whose onCheckedAction ran. 0 means no such tab has been
     * selected yet, because generateViewId never returns 0.
     */
    private int lastCheckedId = 0;

    private int textColor;
    private int textSelectedColor;
    private int topBorderColor;
    private int backgroundColor;
    private float barHeight;
    private float topTransparentHeight;

    /**
     * The list keeps insertion order and is what index-based methods such as check and
     * setBadgeCount address. The map keys the same TabInfo objects by button id.
     */
    private Map<Integer, TabInfo> tabInfoMap = new HashMap<>();
    private List<TabInfo> tabInfoList = new ArrayList<>();

    /**
     * Exactly one of onCheckedAction or onClickAction is set by each prepareTabItem overload.
     * useTopPadding picks the image-only build path in commitTabItems. badgeView is filled only
     * for tabs built from the item layout, which are the text tabs.
     */
    private class TabInfo {
        int buttonId;
        int imageResId;
        int imageSelectResId;
        String text;
        Runnable onCheckedAction;
        Runnable onClickAction;
        boolean useTopPadding;
        NPBadgeView badgeView;
    }

    public NPTabBar(Context context) {super(context);}

    public NPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NPTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Out-of-range indexes are ignored. A selectable tab is checked and its action run, and it
     * becomes lastCheckedId. A click-only tab puts the check back on lastCheckedId and then runs
     * its action, so the selection does not move to it. Before commitTabItems the buttons do not
     * exist in the group yet.
     */
    public void check(int index) {
        if (index < 0 || index >= tabInfoList.size()) { return; }

        final TabInfo tabInfo = tabInfoList.get(index);
        if (tabInfo.onCheckedAction != null) {
            radioGroup.check(tabInfo.buttonId);
            tabInfo.onCheckedAction.run();
            lastCheckedId = tabInfo.buttonId;
        } else if (tabInfo.onClickAction != null) {
            radioGroup.check(lastCheckedId);
            tabInfo.onClickAction.run();
        }
    }

    /**
     * Ignored for a bad index and for tabs without a badge view. That covers every image-only or
     * click-only tab, and every tab before commitTabItems has run.
     */
    public void setBadgeCount(int index, int count) {
        if (index < 0 || index >= tabInfoList.size()) { return; }
        TabInfo tabInfo = tabInfoList.get(index);
        if (tabInfo.badgeView == null) { return; }
        tabInfo.badgeView.setBadgeCount(count);
    }

    public void setBadgeText(int index, String text) {
        if (index < 0 || index >= tabInfoList.size()) { return; }
        TabInfo tabInfo = tabInfoList.get(index);
        if (tabInfo.badgeView == null) { return; }
        tabInfo.badgeView.setText(text);
    }

    /**
     * Queues a text-and-icon tab that is selectable. Nothing is built until commitTabItems, and
     * tabs are numbered by the order of these calls: the first prepared tab is index 0.
     */
    public void prepareTabItem(String text, int imageResId, int imageSelectResId, Runnable onCheckedAction) {
        TabInfo tabInfo = new TabInfo();
        tabInfo.buttonId = View.generateViewId();

        tabInfo.text = text;
        tabInfo.imageResId = imageResId;
        tabInfo.imageSelectResId = imageSelectResId;
        tabInfo.onCheckedAction = onCheckedAction;
        tabInfo.useTopPadding = false;
        tabInfo.onClickAction = null;

        tabInfoMap.put(tabInfo.buttonId, tabInfo);
        tabInfoList.add(tabInfo);
    }

    /**
     * Queues a selectable tab with no text. useTopPadding true makes commitTabItems scale its
     * images to the full height, including the transparent top strip.
     */
    public void prepareTabItem(int imageResId, int imageSelectResId, Runnable onCheckedAction) {
        TabInfo tabInfo = new TabInfo();
        tabInfo.buttonId = View.generateViewId();

        tabInfo.text = null;
        tabInfo.imageResId = imageResId;
        tabInfo.imageSelectResId = imageSelectResId;
        tabInfo.onCheckedAction = onCheckedAction;
        tabInfo.useTopPadding = true;
        tabInfo.onClickAction = null;

        tabInfoMap.put(tabInfo.buttonId, tabInfo);
        tabInfoList.add(tabInfo);
    }

    /**
     * Queues a tab that runs onClickAction but never stays selected. The same image serves for
     * both states, so pressing it shows no selected look.
     */
    public void prepareTabItem(int imageResId, Runnable onClickAction) {
        TabInfo tabInfo = new TabInfo();
        tabInfo.buttonId = View.generateViewId();

        tabInfo.text = null;
        tabInfo.imageResId = imageResId;
        tabInfo.imageSelectResId = imageResId;
        tabInfo.onCheckedAction = null;
        tabInfo.useTopPadding = true;
        tabInfo.onClickAction = onClickAction;

        tabInfoMap.put(tabInfo.buttonId, tabInfo);
        tabInfoList.add(tabInfo);
    }

    /**
     * Builds every queued tab into a new RadioGroup and replaces the current group with it.
     * Calling it again rebuilds all tabs from the full list, so nothing is lost, but earlier
     * buttons are discarded.
     */
    public void commitTabItems() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;

        RadioGroup newRadioGroup = new RadioGroup(getContext());

        newRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
        newRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (final TabInfo tabInfo : tabInfoList) {
            RadioButton radioButton;

            if (tabInfo.useTopPadding) {
                radioButton = new RadioButton(getContext());

                StateListDrawable stateListDrawable = new StateListDrawable();
                // The cast requires the resource to be a bitmap drawable. A vector or shape
                // drawable here fails with a ClassCastException.
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(tabInfo.imageResId)).getBitmap();
                float rate = (float)bitmap.getWidth() / (float)bitmap.getHeight();
                // The image keeps its aspect ratio at the bar's full height. For example, a 100x50
                // bitmap gives rate 2.0. With barHeight 60 and topTransparentHeight 20 the height
                // is 80 and the width is 160.
                int height = (int) (barHeight + topTransparentHeight);
                int width = (int)((float) height * rate);
                Drawable unSelectDrawable =
                        new BitmapDrawable(getResources(),
                                Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(tabInfo.imageResId)).getBitmap(), width, height, true));
                Drawable selectDrawable =
                        new BitmapDrawable(getResources(),
                                Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(tabInfo.imageSelectResId)).getBitmap(), width, height, true));
                // The first matching state wins, so selected, pressed and checked all show the
                // selected image. The empty state set is the fallback and must come last.
                stateListDrawable.addState(new int[] { android.R.attr.state_selected }, selectDrawable);
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, selectDrawable);
                stateListDrawable.addState(new int[] { android.R.attr.state_checked }, selectDrawable);
                stateListDrawable.addState(new int[] { }, unSelectDrawable);
                // An empty StateListDrawable as the button drawable removes the default radio
                // circle. The tab then shows only its background image.
                radioButton.setButtonDrawable(new StateListDrawable());
                radioButton.setBackground(stateListDrawable);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setId(tabInfo.buttonId);
                radioButton.setChecked(false);
                // Weight 0 with wrap_content makes image-only tabs take their scaled image width.
                // The text tabs share the remaining width through their weight of 1.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                radioButton.setLayoutParams(params);
                newRadioGroup.addView(radioButton);
            } else {
                // The current group is passed only so the item layout's root gets suitable layout
                // params. attachToRoot is false, and the view is added to the new group instead.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.npuitoolkit_tab_bar_item, radioGroup, false);
                radioButton = view.findViewById(R.id.npuitoolkit_tab_bar_item_radio_button);
                tabInfo.badgeView = view.findViewById(R.id.npuitoolkit_tab_bar_item_badge_number);

                radioButton.setButtonDrawable(new StateListDrawable());
                radioButton.setBackground(null);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                radioButton.setId(tabInfo.buttonId);
                radioButton.setPadding(0, 0, 0, 0);

                StateListDrawable stateListDrawable = new StateListDrawable();
                // Icons for text tabs are a fixed 20dp square. For example, on a screen with
                // density 3.0 this is 60 pixels, whatever the source bitmap's size.
                int dipSize = (int)(20 * density);
                Drawable unSelectDrawable =
                        new BitmapDrawable(getResources(),
                                Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(tabInfo.imageResId)).getBitmap(), dipSize, dipSize, true));
                Drawable selectDrawable =
                        new BitmapDrawable(getResources(),
                                Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(tabInfo.imageSelectResId)).getBitmap(), dipSize, dipSize, true));
                stateListDrawable.addState(new int[] { android.R.attr.state_selected }, selectDrawable);
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, selectDrawable);
                stateListDrawable.addState(new int[] { android.R.attr.state_checked }, selectDrawable);
                stateListDrawable.addState(new int[] { }, unSelectDrawable);
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, stateListDrawable,null,null);
                radioButton.setCompoundDrawablePadding(2);
                radioButton.setText(tabInfo.text);
                // Selected, checked and pressed all map to textSelectedColor, and everything else
                // uses textColor. Both colors are captured here, so later setTextColor calls need
                // another commit.
                radioButton.setTextColor(new ColorStateList(
                        new int[][]{
                                new int[]{ android.R.attr.state_selected },
                                new int[]{ android.R.attr.state_checked },
                                new int[]{ android.R.attr.state_pressed },
                                new int[]{ } },
                        new int[]{ textSelectedColor, textSelectedColor, textSelectedColor, textColor }
                ));
                radioButton.setChecked(false);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                // The top margin pushes text tabs below the transparent strip. Image-only tabs
                // start at the top and can rise into it.
                params.setMargins(0, (int)topTransparentHeight, 0, 0);
                view.setLayoutParams(params);
                newRadioGroup.addView(view);
                radioGroup.check(tabInfo.buttonId);
            }

            // The listener captures this tabInfo, so each button runs its own action. Unlike
            // check, a click-only tab leaves the group alone when lastCheckedId is still 0.
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tabInfo.onCheckedAction != null) {
                        radioGroup.check(tabInfo.buttonId);
                        tabInfo.onCheckedAction.run();
                        lastCheckedId = tabInfo.buttonId;
                    } else if (tabInfo.onClickAction != null) {
                        // click-only tabs keep the previously checked tab selected
                        if (lastCheckedId != 0) {
                            radioGroup.check(lastCheckedId);
                        }
                        tabInfo.onClickAction.run();
                    }
                }
            });
        }

        // The old group is removed and the new one added. The field is updated last, so later
        // check calls address the group that holds the new buttons.
        rootView.removeView(radioGroup);
        rootView.addView(newRadioGroup);
        radioGroup = newRadioGroup;
    }

    /**
     * Each of these four setters reapplies the border margin, colors and total height through
     * initContent. Images of already committed tabs keep the size they were built with.
     */
    public void setTopTransparentHeight(float height) {
        topTransparentHeight = height;
        initContent();
    }

    public void setBarHeight(float height) {
        barHeight = height;
        initContent();
    }

    public void setTopBorderColor(int color) {
        topBorderColor = color;
        initContent();
    }

    public void setBarBackgroundColor(int color) {
        backgroundColor = color;
        initContent();
    }

    /**
     * Only stored. The color is read when commitTabItems builds the text tabs, so it must be set
     * before that call.
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSelectedColor(int color) {
        textSelectedColor = color;
    }

    /**
     * Reads dimensions and colors, inflates the root without attaching it, and sizes it through
     * initContent before adding it as the only child.
     */
    private void initView(final Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NPTabBar, 0, 0);
        try {
            topTransparentHeight = attributes.getDimension(R.styleable.NPTabBar_barTransparentHeight, 0.0f);
            // getDimension returns pixels, so the 60.0f fallback is 60 raw pixels, not 60dp.
            barHeight = attributes.getDimension(R.styleable.NPTabBar_barHeight, 60.0f);
            topBorderColor = attributes.getColor(R.styleable.NPTabBar_barTopBorderColor, getResources().getColor(android.R.color.black));
            backgroundColor = attributes.getColor(R.styleable.NPTabBar_barBackgroundColor, getResources().getColor(android.R.color.white));
            textColor = attributes.getColor(R.styleable.NPTabBar_itemColor, getResources().getColor(android.R.color.holo_blue_dark));
            textSelectedColor = attributes.getColor(R.styleable.NPTabBar_itemSelectColor, getResources().getColor(android.R.color.holo_blue_light));
        } finally {
            attributes.recycle();
        }

        rootView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.npuitoolkit_tab_bar, this, false);

        initContent();

        addView(rootView);
    }

    private void initContent() {
        radioGroup = rootView.findViewById(R.id.npuitoolkit_tab_bar_radio_group);

        View line = rootView.findViewById(R.id.npuitoolkit_tab_bar_line);
        View background = rootView.findViewById(R.id.npuitoolkit_tab_bar_background);

        line.setBackgroundColor(topBorderColor);
        background.setBackgroundColor(backgroundColor);

        ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams)line.getLayoutParams();
        lineParams.setMargins(lineParams.leftMargin, (int)topTransparentHeight, lineParams.rightMargin, lineParams.bottomMargin);
        line.setLayoutParams(lineParams);

        // The root was inflated with this view as parent, so its layout params come from the
        // layout file and exist here. Setting the height directly takes effect on the next layout
        // pass.
        rootView.getLayoutParams().height = (int)(barHeight + topTransparentHeight);
    }
}
