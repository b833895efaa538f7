/*
 * Container activity that shows a custom title bar above a fragment chosen by the base class from
 * the intent. The layout is set up through data binding, the title bar's back button and a right
 * swipe both finish the activity, and fragments shape the bar through the setters here.
 * setTransparentTitle moves the bar into the fragment layout so it overlays content, and
 * setTitleBarWithScroll fades it in as content scrolls. Activity results are forwarded to the
 * listener stored by the base class.
 */
package com.prilelin.app.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.databinding.ActivityContainerBinding;
import com.prilelin.app.gesture.GestureInterceptFrame;

public class ContainerActivity extends BaseContainerActivity {

    private ActivityContainerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initActionBar and the setters below use its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_container);

        initActionBar();
        setFragment(R.id.layout_fragment);
    }

    private void initActionBar() {
        // The back button and swipe handlers are only set up when a support action bar exists;
        // that bar is hidden and the bound title bar is used instead.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();

            setLeftTitle("", getResources().getDrawable(R.drawable.icon_next), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            binding.gestureDetector.setOnSwipeListener(new GestureInterceptFrame.SwipeListener() {
                @Override
                public void onSwipeRight() {
                    ContainerActivity.this.finish();
                }
            });
        }
    }

    public void setTitleName(int titleName) {
        // 0 means no string resource, and then the current title is kept.
        if(titleName != 0) {
            binding.setTitle(getString(titleName));
        }
    }

    public void setTitleName(String titleName) {
        if(titleName != null) {
            binding.setTitle(titleName);
        }
    }

    public void setLeftTitle(String name, View.OnClickListener listener) {
        setLeftTitle(name, null, listener);
    }

    public void setLeftTitle(String name, Drawable drawable, View.OnClickListener listener) {
        // -1 means no color change.
        setLeftTitle(name, -1, drawable, listener);
    }

    public void setLeftTitle(String name, int color, Drawable drawable, View.OnClickListener listener) {
        if(name != null) {
            binding.textLeft.setText(name);
        }

        if(color != -1) {
            binding.textLeft.setTextColor(getResources().getColor(color));
        }

        // The background is always replaced, so a null drawable clears any icon shown before.
        binding.textLeft.setBackground(drawable);

        // A null listener keeps the existing click handler.
        if(listener != null) {
            binding.btnLeft.setOnClickListener(listener);
        }
    }

    public void setRightTitle(String name, View.OnClickListener listener) {
        setRightTitle(name, null, listener);
    }

    public void setRightTitle(String name, Drawable drawable, View.OnClickListener listener) {
        setRightTitle(name, -1, drawable, listener);
    }

    public void setRightTitle(String name, int color, Drawable drawable, View.OnClickListener listener) {
        if(name != null) {
            binding.textRight.setText(name);
        }

        if(color != -1) {
            binding.textRight.setTextColor(getResources().getColor(color));
        }

        binding.textRight.setBackground(drawable);

        if(listener != null) {
            binding.btnRight.setOnClickListener(listener);
        }
    }

    // Transparent title bar laid over the fragment content
    public void setTransparentTitle() {
        setLeftTitle("", getResources().getDrawable(R.drawable.icon_next_2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.titleName.setTextColor(getResources().getColor(R.color.white));
        binding.titleBarContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

        // The bar is removed from its current parent first, since a view can only have one parent
        // before it is added elsewhere.
        ViewGroup parent = (ViewGroup) binding.titleBarContainer.getParent();
        parent.removeView(binding.titleBarContainer);
        binding.layoutFragment.addView(binding.titleBarContainer);
    }

    public void setTitleBarWithScroll(float percent, int leftDrawableId, int rightDrawableId) {
        /*
         * level: grey value of title and icons,
         * going from 255 down to 100 as percent grows to 1
         */
        if(!(percent >= 1.0)) {
            // For percent 0 the level is 255 (white) and the background alpha 0; for 0.5 the level
            // is 177 (from 177.5) and the alpha 127. At 1 or above nothing changes, so the last
            // state stays.
            int level = (int) (255 - 155 * percent);

            // Change background
            binding.titleBarContainer.setBackground(getResources().getDrawable(R.drawable.title_bar_border));
            binding.titleBarContainer.getBackground().setAlpha((int) (255 * percent));

            // Change title
            binding.titleName.setTextColor(Color.argb(255, level, level, level));

            // Change back icon
            binding.textLeft.setBackground(tintDrawable(getResources().getDrawable(leftDrawableId).mutate(), ColorStateList.valueOf(Color.argb(255, level, level, level))));

            // Change right icon
            if(rightDrawableId != -1) {
                binding.textRight.setBackground(tintDrawable(getResources().getDrawable(rightDrawableId).mutate(), ColorStateList.valueOf(Color.argb(255, level, level, level))));
            }
        }
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList color) {
        Drawable temp = null;
        // A null drawable passes through as null, which clears the background it is set on.
        if (drawable == null) {
            temp = null;
        } else {
            temp = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(temp, color);
        }

        return temp;
    }

    public View getTitleView() {
        return binding.titleBarContainer;
    }

    public void goneTitlebar() {
        binding.titleBarContainer.setVisibility(View.GONE);
    }

    public TextView getRightText() {
        return binding.textRight;
    }

    public TextView getLeftText() {
        return binding.textLeft;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the listener a fragment registered through setOnActivityResult; with
        // none set, only the default handling runs.
        if(onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
