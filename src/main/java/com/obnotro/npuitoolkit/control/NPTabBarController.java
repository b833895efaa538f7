/*
 * Pairs a tab bar with a fragment container so each tab can show a fragment. The layout is
 * inflated once in init, which every constructor calls. The prepareTabItem overloads forward to
 * the tab bar, and the fragment versions wrap a Runnable that replaces the container's content.
 * Nothing appears until commit builds the queued tabs.
 */
package com.obnotro.npuitoolkit.control;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obnotro.npuitoolkit.R;

public class NPTabBarController extends FrameLayout {
    private NPTabBar tabBar;
    private FrameLayout fragmentContainer;

    public NPTabBarController(Context context) {
        super(context);
        init(context);
    }

    public NPTabBarController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NPTabBarController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.npuitoolkit_tab_bar_controller, this, false);
        tabBar = root.findViewById(R.id.npuitoolkit_tab_bar_controller_tab_bar);
        fragmentContainer = root.findViewById(R.id.npuitoolkit_tab_bar_controller_fragment_container);
        addView(root);
    }

    /**
     * Selecting this tab commits a transaction that replaces the container's fragment with this
     * same instance each time. The fragment is replaced, not kept alive across tab switches. The
     * container id must match the inflated layout's container.
     */
    public void prepareTabItem(final FragmentManager manager, String text, int imageResId, int imageSelectResId, final Fragment fragment) {
        tabBar.prepareTabItem(text, imageResId, imageSelectResId, new Runnable() {
            @Override
            public void run() {
                manager.beginTransaction().replace(R.id.npuitoolkit_tab_bar_controller_fragment_container, fragment).commit();
            }
        });
    }

    /**
     * Same fragment swap as above, for an image-only tab with no label.
     */
    public void prepareTabItem(final FragmentManager manager, int imageResId, int imageSelectResId, final Fragment fragment) {
        tabBar.prepareTabItem(imageResId, imageSelectResId, new Runnable() {
            @Override
            public void run() {
                manager.beginTransaction().replace(R.id.npuitoolkit_tab_bar_controller_fragment_container, fragment).commit();
            }
        });
    }

    /**
     * Forwards directly, so the caller's runnable runs on each selection instead of a fragment
     * swap.
     */
    public void prepareTabItem(String text, int imageResId, int imageSelectResId, Runnable runnable) {
        tabBar.prepareTabItem(text, imageResId, imageSelectResId, runnable);
    }

    public void prepareTabItem(int imageResId, int imageSelectResId, Runnable runnable) {
        tabBar.prepareTabItem(imageResId, imageSelectResId, runnable);
    }

    /**
     * Must follow every prepareTabItem call. The tab bar builds only the tabs queued up to this
     * point.
     */
    public void commit() {
        tabBar.commitTabItems();
    }
}
