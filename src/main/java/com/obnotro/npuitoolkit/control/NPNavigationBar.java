/*
 * A top navigation bar built from an inflated layout with left, center and right areas. The left
 * and right areas can each show text and an image, and the center shows a title or a
 * caller-supplied view. Layout attributes are read once in initView into the fields. initContent
 * then looks up the child views and pushes those field values through the public setters, so XML
 * and code share one display path. The setters store the new value and toggle visibility, so null
 * text or a zero image id hides that element. A data-binding adapter lets layouts bind the title.
 */
package com.obnotro.npuitoolkit.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotro.npuitoolkit.R;

/**
 * The String and int fields keep the last value given, whether from XML or a setter. The color
 * fields are read only in initContent and the setters, so changing them after construction has no
 * effect on what is already shown.
 */
public class NPNavigationBar extends FrameLayout {
    private String titleText;
    private String leftText;
    private String rightText;
    private int leftImageId;
    private int rightImageId;
    private int titleTextColor;
    private int menuTextColor;
    private int barBackgroundColor;
    private int barBottomBorderColor;

    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView titleTextView;
    private View leftArea;
    private View rightArea;
    private View centerArea;
    private FrameLayout customCenterViewContainer;

    /**
     * Inflates nothing and leaves every view field unset. The setters and click-listener methods
     * rely on initView having run, so they need one of the attribute-taking constructors.
     */
    public NPNavigationBar(Context context) {super(context);}
    public NPNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    public NPNavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Each area is a whole region of the inflated layout, not only its text or image. A listener
     * set here fires for taps anywhere in that region.
     */
    public void setLeftAreaClickListener(View.OnClickListener listener) {
        leftArea.setOnClickListener(listener);
    }
    public void setRightAreaClickListener(View.OnClickListener listener) {
        rightArea.setOnClickListener(listener);
    }
    public void setCenterAreaClickListener(View.OnClickListener listener) {
        centerArea.setOnClickListener(listener);
    }

    /**
     * Non-null text is shown in menuTextColor, and the color is reapplied on every call. Null
     * hides the text view but keeps the old text in it, so a later non-null call replaces the text
     * before showing it again.
     */
    public void setLeftText(String t) {
        leftText = t;
        if (leftText != null) {
            leftTextView.setText(leftText);
            leftTextView.setTextColor(menuTextColor);
            leftTextView.setVisibility(VISIBLE);
        } else {
            leftTextView.setVisibility(GONE);
        }
    }

    public void setRightText(String t) {
        rightText = t;
        if (rightText != null) {
            rightTextView.setText(rightText);
            rightTextView.setTextColor(menuTextColor);
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }
    }

    /**
     * A resource id of 0 means "no image" and hides the view. Any other id is loaded and shown, so
     * an id that does not name a drawable fails inside setImageResource.
     */
    public void setLeftImage(int image) {
        leftImageId = image;
        if (leftImageId != 0) {
            leftImageView.setImageResource(leftImageId);
            leftImageView.setVisibility(VISIBLE);
        } else {
            leftImageView.setVisibility(GONE);
        }
    }

    public void setRightImage(int image) {
        rightImageId = image;
        if (rightImageId != 0) {
            rightImageView.setImageResource(rightImageId);
            rightImageView.setVisibility(VISIBLE);
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    /**
     * Same show/hide rule as the menu texts, but it uses titleTextColor. The title and the custom
     * center view are toggled independently, so both can be visible at once.
     */
    public void setTitleText(String t) {
        titleText = t;
        if (titleText != null) {
            titleTextView.setText(titleText);
            titleTextView.setTextColor(titleTextColor);
            titleTextView.setVisibility(VISIBLE);
        } else {
            titleTextView.setVisibility(GONE);
        }
    }

    /**
     * A non-null view replaces whatever the container held before, so only one custom center view
     * exists at a time. Null changes nothing: a previous custom view stays in place and visible.
     * requestLayout runs in both cases.
     */
    public void setCustomCenterView(View view) {
        if (view != null) {
            customCenterViewContainer.removeAllViews();
            customCenterViewContainer.addView(view);
            customCenterViewContainer.setVisibility(VISIBLE);
        }
        requestLayout();
    }

    /**
     * The attributes are read before inflating because initContent applies them to the new views.
     * recycle sits in finally so the TypedArray is returned even if a read throws.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NPNavigationBar, 0, 0);
        try {
            titleText = attributes.getString(R.styleable.NPNavigationBar_titleText);
            leftText = attributes.getString(R.styleable.NPNavigationBar_leftText);
            rightText = attributes.getString(R.styleable.NPNavigationBar_rightText);
            leftImageId = attributes.getResourceId(R.styleable.NPNavigationBar_leftImage, 0);
            rightImageId = attributes.getResourceId(R.styleable.NPNavigationBar_rightImage, 0);
            // Each color falls back to a platform color when unset: black for the title, menu
            // texts and bottom border, and white for the background.
            titleTextColor = attributes.getColor(R.styleable.NPNavigationBar_titleTextsColor, getResources().getColor(android.R.color.black));
            menuTextColor = attributes.getColor(R.styleable.NPNavigationBar_menuTextsColor, getResources().getColor(android.R.color.black));
            barBackgroundColor = attributes.getColor(R.styleable.NPNavigationBar_barBackgroundColor, getResources().getColor(android.R.color.white));
            barBottomBorderColor = attributes.getColor(R.styleable.NPNavigationBar_barBottomBorderColor, getResources().getColor(android.R.color.black));
        } finally {
            attributes.recycle();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot false so the root gets this bar's layout params but is not
        // yet a child. initContent can then configure it fully before addView makes it visible.
        View root = inflater.inflate(R.layout.npuitoolkit_navigation_bar, this, false);

        initContent(root);

        addView(root);
    }

    /**
     * Must run after the color fields are filled. The setters it calls read titleTextColor and
     * menuTextColor, and unset ints would give color 0, which is fully transparent.
     */
    private void initContent(View root) {
        leftArea = root.findViewById(R.id.npuitoolkit_navigation_bar_left_area);
        rightArea = root.findViewById(R.id.npuitoolkit_navigation_bar_right_area);
        centerArea = root.findViewById(R.id.npuitoolkit_navigation_bar_center_area);
        leftTextView = root.findViewById(R.id.npuitoolkit_navigation_bar_left_text);
        rightTextView = root.findViewById(R.id.npuitoolkit_navigation_bar_right_text);
        leftImageView = root.findViewById(R.id.npuitoolkit_navigation_bar_left_image);
        rightImageView = root.findViewById(R.id.npuitoolkit_navigation_bar_right_image);
        titleTextView = root.findViewById(R.id.npuitoolkit_navigation_bar_center_area_title_text);
        customCenterViewContainer = root.findViewById(R.id.npuitoolkit_navigation_bar_center_area_custom_area);

        // The background color goes on the inflated root and the border color on a dedicated
        // bottom-border view. Neither has a setter, so both stay as read from attributes.
        root.setBackgroundColor(barBackgroundColor);
        View barBottomBorder = root.findViewById(R.id.npuitoolkit_navigation_bar_bottom_border);
        barBottomBorder.setBackgroundColor(barBottomBorderColor);

        setTitleText(titleText);
        setLeftText(leftText);
        setRightText(rightText);
        setLeftImage(leftImageId);
        setRightImage(rightImageId);
    }

    /**
     * Lets a layout that uses data binding bind an expression to titleText on this bar. The
     * adapter delegates to the instance setter, so a null result hides the title.
     */
    @BindingAdapter("titleText")
    public static void setTitleText(NPNavigationBar view, String text) {
        view.setTitleText(text);
    }
}
