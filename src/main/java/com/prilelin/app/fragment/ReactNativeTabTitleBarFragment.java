/*
 * Shows two child pages under a two-tab title bar and switches between them by hiding and showing.
 * newInstance stores two page keys as arguments, and doCreateView reads them to pick child
 * fragments from the per-instance map and titles from the shared static map. It then adds both
 * children to the container through initTab and shows the left one. Each tab click recolors both
 * labels, moves the underline drawable and calls showFragment, which shows the chosen child and
 * hides the other.
 */
package com.prilelin.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;
import com.prilelin.share.base.BaseFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts two React Native pages under a two-tab title bar; the page keys come from arguments
 * "jsPageA" and "jsPageB" and must be keys of the maps below.
 */
@Deprecated
public class ReactNativeTabTitleBarFragment extends BaseFragment{


    protected static final String reactPage = "jsPage";

    /**
     * Built for each instance, so every instance gets its own four child fragments; MyApplication
     * must already exist at that point.
     */
    private Map<String, Fragment> pageFragmentMap = new HashMap<String, Fragment>(){{
        put("TeacherGrid", ReactNativeFragment.newInstance("TeacherGrid",MyApplication.getInstance().getString(R.string.title_teachers_list),true,null,false));
        put("CourseList", ReactNativeFragment.newInstance("CourseList",MyApplication.getInstance().getString(R.string.label_course),true,null,false));
        put("TeacherCourse", ReactNativeFragment.newInstance("TeacherCourse",MyApplication.getInstance().getString(R.string.label_student_my_course),true,null,false));
        put("TeacherTeachingCourse", ReactNativeFragment.newInstance("TeacherTeachingCourse",MyApplication.getInstance().getString(R.string.label_teachering_course),true,null,false));
    }};

    /**
     * Unlike the fragment map this one is static, so its titles are read once when the class is
     * loaded and are shared by every instance; its keys match those of pageFragmentMap.
     */
    private static Map<String, String> pageTitleMap = new HashMap<String, String>(){{
        put("TeacherGrid",MyApplication.getInstance().getString(R.string.title_teachers_list));
        put("CourseList",MyApplication.getInstance().getString(R.string.label_course));
        put("TeacherCourse",MyApplication.getInstance().getString(R.string.label_student_my_course));
        put("TeacherTeachingCourse", MyApplication.getInstance().getString(R.string.label_teachering_course));
    }};

    /**
     * Both keys are read back under the same argument names by initFragmentsArray and
     * initTitlesArray, and the key given as jsPageA becomes the left tab.
     */
    public static ReactNativeTabTitleBarFragment newInstance (String jsPageA,String jsPageB) {
        ReactNativeTabTitleBarFragment fragment = new ReactNativeTabTitleBarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jsPageA",jsPageA);
        bundle.putString("jsPageB",jsPageB);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Bind(R.id.textLeft) TextView textLeft;
    @Bind(R.id.textRight) TextView textRight;

    /**
     * Index 0 belongs to the left tab and index 1 to the right one; entries stay null when the
     * arguments or either key is missing, and a key absent from the maps also yields null.
     */
    private Fragment[] childFragments = new Fragment[2];
    private String[] childPageTitles = new String[2];

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_react_native_tab_title_bar;
    }

    @Override
    protected void doCreateView(View view, Bundle savedInstanceState) {

        initFragmentsArray();
        initTitlesArray();

        // Children are added before the first showFragment call, so the show and hide transaction
        // runs after the add transaction, because commits on one manager run in order.
        initTab(childFragments);

        // The starting state matches a click on the left tab, except that the right label's
        // background is left as the layout set it.
        textLeft.setText(childPageTitles[0]);
        textRight.setText(childPageTitles[1]);
        textLeft.setTextColor(getResources().getColor(R.color.tab_blue));
        textRight.setTextColor(getResources().getColor(R.color.title_text));
        textLeft.setBackground(getResources().getDrawable(R.drawable.tab_text_bottom_border));

        showFragment(childFragments[0]);

        textLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler resets both labels, so the selected tab is blue and
                // underlined and the other uses the plain title color with no background.
                textLeft.setTextColor(getResources().getColor(R.color.tab_blue));
                textRight.setTextColor(getResources().getColor(R.color.title_text));
                textLeft.setBackground(getResources().getDrawable(R.drawable.tab_text_bottom_border));
                textRight.setBackground(null);

                showFragment(childFragments[0]);
            }
        });
        textRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textRight.setTextColor(getResources().getColor(R.color.tab_blue));
                textLeft.setTextColor(getResources().getColor(R.color.title_text));
                textRight.setBackground(getResources().getDrawable(R.drawable.tab_text_bottom_border));
                textLeft.setBackground(null);

                showFragment(childFragments[1]);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void initTab(Fragment[] f) {

        // Uses the activity's fragment manager, so the children are owned by the activity and not
        // by this fragment. Children the manager restored after a recreation are removed first,
        // so only the new pair sits in the container.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction trx = fm.beginTransaction();
        List<Fragment> restored = fm.getFragments();
        if (restored != null) {
            for (Fragment fragment : restored) {
                // Only children placed in this container are removed; other fragments in the
                // activity are left alone.
                if (fragment != null && fragment.getId() == R.id.pageFragmentContainer) {
                    trx.remove(fragment);
                }
            }
        }
        // Null entries, which come from missing arguments or unknown keys, are skipped rather than
        // added.
        for(Fragment fragment:f){
            if(fragment != null)
            {
                trx.add(R.id.pageFragmentContainer, fragment);
            }
        }
        // Unlike the commitAllowingStateLoss in showFragment, commit throws if the activity has
        // already saved its state.
        trx.commit();
    }

    //初始化childFragments数组
    private void initFragmentsArray() {
        if(getArguments()!=null) {
            String jsPageA = getArguments().getString("jsPageA");
            String jsPageB = getArguments().getString("jsPageB");
            if(jsPageA != null && jsPageB != null) {
                Fragment ffA = pageFragmentMap.get(jsPageA);
                Fragment ffB = pageFragmentMap.get(jsPageB);
                childFragments[0] = ffA;
                childFragments[1] = ffB;
            }
        }
    }

    private void initTitlesArray() {
        if(getArguments()!=null) {
            String jsPageA = getArguments().getString("jsPageA");
            String jsPageB = getArguments().getString("jsPageB");
            if(jsPageA != null && jsPageB != null) {
                String titleA = pageTitleMap.get(jsPageA);
                String titleB = pageTitleMap.get(jsPageB);
                childPageTitles[0] = titleA;
                childPageTitles[1] = titleB;
            }
        }
    }

    /**
     * Matches by reference, so f must be one of the childFragments entries, and every other entry
     * is hidden in the same transaction. Example: clicking the right tab passes childFragments[1],
     * which gives show(childFragments[1]) and hide(childFragments[0]).
     */
    private void showFragment(Fragment f){

        FragmentTransaction trx = getActivity().getSupportFragmentManager().beginTransaction();

        for(Fragment fi : childFragments) {
            if(fi == f) {
                trx.show(fi);
            }else {
                trx.hide(fi);
            }
        }
        // commitAllowingStateLoss lets a tab click made after the activity saved its state go
        // through without an exception, at the cost that this show and hide change may not be
        // restored.
        trx.commitAllowingStateLoss();
    }

}
