/*
 * Screen that lists the coursewares of a course in a four-column grid inside a content layout
 * rotated 90 degrees, and returns the tapped item to the caller. startActivityForResult puts the
 * course id in the intent, and doCreateView rotates the layout, registers a stop broadcast, sets
 * up the adapter and loads the data. loadData fills the list that the adapter shares and notifies
 * it. A tap sets the result and finishes, and the stop broadcast also finishes the screen.
 */
package com.prilelin.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.prilelin.app.R;
import com.prilelin.app.adapter.CoursewareListAdapter;
import com.prilelin.app.util.UIUtil;
import com.prilelin.generatedAPI.API.course.GetCoursewareMessage;
import com.prilelin.generatedAPI.API.model.Courseware;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.base.BaseActivity;
import com.prilelin.share.server.ServerResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursewareListActivity extends BaseActivity implements CoursewareListAdapter.ViewClickListener{

    /**
     * Used as the request code, so callers match it in onActivityResult together with RESULT_OK.
     */
    public static final int RESULT_CODE_GET_COURSEWARE = 1000;
    /**
     * Key under which the chosen courseware is placed in the result intent.
     */
    public static final String EXTRA_DATA_COURSEWARE = "EXTRA_DATA_COURSEWARE";
    private static final String EXTRA_DATA_COURSE_ID = "EXTRA_DATA_COURSE_ID";
    private static final String TAG = CoursewareListActivity.class.getSimpleName();

    @Bind(R.id.layout_content)
    LinearLayout layoutContent;
    @Bind(R.id.btn_back)
    ImageButton btn_back;
    @Bind(R.id.recycler_view_coursewares)
    RecyclerView recyclerViewCoursewares;

    private CoursewareListAdapter adapter;

    private List<Courseware> coursewares = new ArrayList<>();

    public static void startActivityForResult(Activity context, long courseId) {
        Intent intent = new Intent(context, CoursewareListActivity.class);
        intent.putExtra(EXTRA_DATA_COURSE_ID, courseId);
        context.startActivityForResult(intent, RESULT_CODE_GET_COURSEWARE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_courseware_list;
    }

    @Override
    public void doCreateView (Bundle savedInstance) {
        // Done first, so the content is laid out rotated before the grid is filled.
        rotateContent(layoutContent);

        // Registered here and unregistered in onDestroy; this broadcast closes the screen from
        // elsewhere.
        registerReceiver(onStop, new IntentFilter("com.prilelin.app.agora.action.STOP"));
        btn_back.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v){
               finish();
           }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerViewCoursewares.setLayoutManager(gridLayoutManager);
        // The adapter holds the same list object, so loadData fills it in place and only needs to
        // notify.
        adapter = new CoursewareListAdapter(this, coursewares);
        adapter.setViewClickListener(this);
        recyclerViewCoursewares.setAdapter(adapter);

        loadData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(onStop);
        UIUtil.removeDialog(this);

        super.onDestroy();
    }

    private void rotateContent(LinearLayout layout) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Width and height are swapped because the layout is turned 90 degrees.
        layout.setLayoutParams(new LinearLayout.LayoutParams(screenHeight, screenWidth));

        layout.setRotation(90);
        // With a 1080x1920 screen the layout is 1920 wide and 1080 high; Y becomes (1920-1080)/2 =
        // 420 and X becomes (1080-1920)/2 = -420, so after rotating about its centre it exactly
        // covers the screen.
        layout.setY((screenHeight - screenWidth) / 2);
        layout.setX((screenWidth - screenHeight) / 2);
    }

    private void loadData() {
        coursewares.clear();

        // A missing extra yields course id 0.
        Long courseId = getIntent().getLongExtra(EXTRA_DATA_COURSE_ID, 0);
        // The server instance used here is the one provided by BaseActivity.
        server.postRequest(new GetCoursewareMessage(courseId), new ServerResultEvent<GetCoursewareMessage>() {
            @Override
            public void onResult(ServerResult<GetCoursewareMessage> serverResult) {
                if(serverResult.success && serverResult.result != null) {
                    String data = serverResult.result.getData();
                    try {
                        // The data is a JSON array string of courseware objects. A parse error is
                        // logged, and items added before it stay in the list without the adapter
                        // being notified.
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                            Courseware courseware = new Courseware(jsonObj);
                            coursewares.add(courseware);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        }, null);
    }

    @Override
    public void onOperationClick(Courseware courseware, int position) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DATA_COURSEWARE, courseware);
        setResult(RESULT_OK, intent);
        finish();
    }

    // stop list activity
    private BroadcastReceiver onStop = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check avoids finishing again when the screen is already closing.
            if(!isFinishing()) {
                finish();
            }
        }
    };
}
