/*
 * A title-bar fragment for tabs. It replaces the custom left and right containers with image
 * items: the left one triggers back navigation, and the right one opens the CreateCourse React
 * Native page for a result. Each resume finishes the host activity unless the active user is a
 * teacher. showJSpage launches the fragment with two page names and JSON data.
 */
package com.prilelin.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.obnotro.npruntime.android.NPFragmentActivity;
import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;

@Deprecated
public class ReactNativeCustomTabTitleBarFragment extends ReactNativeTabTitleBarFragment {
    @Bind(R.id.customLeftViewContainer)
    ViewGroup customLeftViewContainer;

    @Bind(R.id.customRightViewContainer)
    ViewGroup customRightViewContainer;
    /**
     * Both items reuse these fields, so after doCreateView they refer to the right item.
     */
    private ImageView content;
    private View showContentView;
    private int limitCreateCourseClassMinutes = 180;

    @Override
    protected void doCreateView(View view, Bundle savedInstanceState){
        super.doCreateView(view, savedInstanceState);
        // Both containers start hidden; the setTitleLeftView and setTitleRightView calls below
        // make them visible again.
        customLeftViewContainer.setVisibility(View.GONE);
        customRightViewContainer.setVisibility(View.GONE);
        // The item is inflated without a parent, so it is attached only when a setTitle*View call
        // adds it to a container.
        showContentView = View.inflate(getContext(), R.layout.include_title_view_item, null);
        content = (ImageView)showContentView.findViewById(R.id.view_item);
        content.setImageDrawable(getResources().getDrawable(R.drawable.icon_next));
        showContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left item hands off to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        setTitleLeftView(showContentView);

        showContentView = View.inflate(getContext(), R.layout.include_title_view_item, null);
        content = (ImageView)showContentView.findViewById(R.id.view_item);
        content.setImageDrawable(getResources().getDrawable(R.drawable.btn_add));
        showContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserManager.getActiveUser();
                // The right item opens the CreateCourse page through ReactNativeRouter for a
                // result, titled with the create-course label string.
                ReactNativeRouter.staticNavigateForResult(getActivity(), null, "CreateCourse", MyApplication.getInstance().getString(R.string.label_btn_create_course), null, "CreateCourse");
            }
        });
        setTitleRightView(showContentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, not only on creation. The null check comes first, so
        // getIsTeacher is reached only when a user exists.
        if(UserManager.getActiveUser() == null || !UserManager.getActiveUser().getIsTeacher())
        {
            getActivity().finish();
        }
    }

    /**
     * Shows the container, clears its children and adds v if it is non-null. A null v leaves the
     * container visible but empty. When the container is not bound, nothing happens.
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
     * Starts the host activity for a result under code. It passes both page names and the JSON
     * data, with isNeedShowTitle set to true.
     */
    public static void showJSpage(Activity activity, String jsPageA, String jsPageB, int code, String jsonData){
        new NPFragmentActivity.ActivityLauncher(activity, ReactNativeCustomTabTitleBarFragment.class)
                .setString("jsPageA", jsPageA).setString("jsPageB", jsPageB).setString("data", jsonData)
                .setBoolean("isNeedShowTitle",true)
                .startActivityForResult(code);
    }
}
