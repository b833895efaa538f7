/*
 * Shows a shared whiteboard over a courseware page image. On view creation it listens for
 * page-change broadcasts, hides paging buttons for non-teachers, and either reattaches the
 * DoodleView already held by AgoraService or polls every 500 ms until the session is CONNECTED,
 * then builds a new DoodleView and stores it in the service. updatePageUI sizes the doodle view
 * and background image to the page bitmap's aspect ratio, then after a short delay shows the image
 * and recomputes the paint offset. onDestroyView unregisters the receiver, stops polling and
 * detaches the doodle view, which stays held by the service.
 */
package com.prilelin.app.whiteboard.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.react.bridge.UiThreadUtil;
import com.prilelin.app.R;
import com.prilelin.app.activity.VideoChatActivity;
import com.prilelin.app.agora.AgoraService;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.whiteboard.doodle.ActionTypeEnum;
import com.prilelin.app.whiteboard.doodle.DoodleView;
import com.prilelin.app.whiteboard.doodle.SupportActionType;
import com.prilelin.app.whiteboard.doodle.action.MyPath;
import com.prilelin.app.whiteboard.model.Document;
import com.prilelin.generatedAPI.API.model.Courseware;
import com.prilelin.share.base.BaseFragment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WhiteboardFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.text_view_course_name)
    TextView textViewCourseName;
    @Bind(R.id.text_view_page_number)
    TextView textViewPageNumber;
    @Bind(R.id.btn_clear)
    ImageButton btnClear;
    @Bind(R.id.btn_undo)
    ImageButton btnUndo;
    @Bind(R.id.container_doodle)
    FrameLayout containerDoodle;
    @Bind(R.id.btn_previous_page)
    ImageButton btnPreviousPage;
    @Bind(R.id.btn_next_page)
    ImageButton btnNextPage;
    @Bind(R.id.text_view_loading)
    TextView textViewLoading;
    @Bind(R.id.backgroundView)
    ImageView backgroundImageView;

    /**
     * Null until initDoodleView or restoreDoodleView runs; every method that uses it checks for
     * null first.
     */
    private DoodleView doodleView;
    private AgoraService agoraService;
    /**
     * The polling timer currently in use; a queued task compares its own timer against this field,
     * so after onDestroyView sets it to null the task does nothing.
     */
    private Timer connectTimer;

    /**
     * Clears the drawing before refreshing the page, since strokes belong to the previous page.
     */
    private BroadcastReceiver onNimRtsPageChange = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WhiteboardFragment.this.updatePageUI(true);
        }
    };

    /**
     * Arguments are an empty bundle; nothing is read from them in this fragment.
     */
    public static WhiteboardFragment newInstance() {
        WhiteboardFragment fragment = new WhiteboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_whiteboard;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so attaching to any activity other than VideoChatActivity throws
        // ClassCastException.
        this.agoraService = ((VideoChatActivity) context).getAgoraService();
    }

    @Override
    protected void doCreateView(View view, Bundle savedInstanceState) {
        // Registered on the activity; onDestroyView unregisters it, and the two calls must stay
        // paired.
        getActivity().registerReceiver(onNimRtsPageChange, new IntentFilter("com.prilelin.app.action.ACTION_NIM_RTS_PAGE_CHANGE"));

        if (!UserManager.userIsTeacher()) {
            btnPreviousPage.setVisibility(View.GONE);
            btnNextPage.setVisibility(View.GONE);
        }

        setListener();
        textViewCourseName.setText(agoraService.getCourseName());

        // Reusing the service's doodle view avoids building a second one when the fragment's view
        // is recreated.
        if (agoraService.getDoodleView() != null) {
            restoreDoodleView();
        } else {
            // Checks every 500 ms, starting after 500 ms, and does the work on the UI thread. The
            // timer is cancelled once the session is CONNECTED, or when the view is destroyed, so
            // it keeps checking until then.
            final Timer timer = new Timer();
            connectTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: if onDestroyView ran after this runnable was queued,
                            // connectTimer is null, the check fails and no view is added to a
                            // destroyed layout.
                            if (connectTimer == timer && agoraService.getNimRtsStatus() == AgoraService.NimRtsStatus.CONNECTED) {
                                initDoodleView();
                                if (UserManager.userIsTeacher()) {
                                    agoraService.restoreCourseware();
                                }
                                // Cancelling here makes the init run once per timer.
                                timer.cancel();
                            }
                        }
                    });
                }
            }, 500, 500);
        }
    }

    private void setListener() {
        btnClear.setOnClickListener(this);
        btnUndo.setOnClickListener(this);
        btnPreviousPage.setOnClickListener(this);
        btnNextPage.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (doodleView != null) {
            doodleView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in doCreateView.
        getActivity().unregisterReceiver(onNimRtsPageChange);
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (doodleView != null) {
            // The service keeps the view, and restoreDoodleView adds it to a new container later;
            // Android refuses to add a view that still has a parent.
            containerDoodle.removeView(doodleView);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == btnClear) {
            if (doodleView != null) {
                doodleView.clearSelf();
            }
        } else if (v == btnUndo) {
            if (doodleView != null) {
                doodleView.paintBack();
            }
        } else if (v == btnPreviousPage) {
            agoraService.loadPreviousPage();
        } else if (v == btnNextPage) {
            agoraService.loadNextPage();
        }
    }

    private void initDoodleView() {
        // 1、注册自定义的涂鸦action到mSupportActionType中，用于支持自定义action
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);

        // 2、new出我们的doodleview对象
        DoodleView doodleView = new DoodleView(getActivity());

        doodleView.init(agoraService.getNimRtsSessionId(), agoraService.getAccount(), DoodleView.Mode.BOTH, -1, getActivity(), agoraService);

        // 设置画笔的尺寸
        doodleView.setPaintSize(4);

        // 设置画笔的原始类型（即确定当前画笔的type）
        doodleView.setPaintType(ActionTypeEnum.Path.getValue());

        // The surface is drawn above the window with transparent pixels, so the background image
        // beneath shows through the strokes.
        doodleView.setZOrderOnTop(true);
        doodleView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.doodleView = doodleView;

        // Stored in the service so a later restoreDoodleView reuses this instance.
        agoraService.setDoodleView(doodleView);

        // Teacher and student swap the two colours, so each side's paint colour is the other
        // side's playback colour.
        if (UserManager.userIsTeacher()) {
            doodleView.setPaintColor(getResources().getColor(R.color.color_red_d1021c));
            doodleView.setPlaybackColor(getResources().getColor(R.color.color_blue_228bf7));
        } else {
            doodleView.setPaintColor(getResources().getColor(R.color.color_blue_228bf7));
            doodleView.setPlaybackColor(getResources().getColor(R.color.color_red_d1021c));
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        doodleView.setLayoutParams(layoutParams);

        containerDoodle.addView(doodleView);

        Handler mainHandler = new Handler(getActivity().getMainLooper());
        // Delayed so the view has had time to be laid out; widths read before layout are 0.
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                adjustDoodleViewOffset();
            }

        }, 50);
    }

    private void restoreDoodleView() {
        this.doodleView = agoraService.getDoodleView();
        containerDoodle.addView(doodleView);

        Handler mainHandler = new Handler(getActivity().getMainLooper());
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Passes false so strokes already on the reused view are kept.
                WhiteboardFragment.this.updatePageUI(false);
            }

        }, 50);
    }

    private void adjustDoodleViewOffset() {
        if (doodleView == null) {
            return;
        }

        // Worked example with density 2: container 1000 wide and view 800 gives x = 380 + 100 =
        // 480; status bar top 50, container 600 high and view 500 gives y = 50 + 50 + 78 = 178.
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int xRate = (int) (190 * ScreenUtil.density);
        float xOffset = xRate + (int) ((containerDoodle.getWidth() - doodleView.getWidth()) * 0.5);
        float yOffset = statusBarHeight + (int) ((containerDoodle.getHeight() - doodleView.getHeight()) * 0.5) + (39 * ScreenUtil.density);
        doodleView.setPaintOffset(xOffset, yOffset);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1000 is handled; data is assumed non-null in
        // that case.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            Courseware courseware = (Courseware) data.getSerializableExtra("EXTRA_DATA_COURSEWARE");
            agoraService.setCourseware(courseware);
        }
    }

    /**
     * With true the current strokes are cleared first; without a document or a decodable page
     * image only the clearing happens.
     */
    private void updatePageUI(boolean isClearDoodleView) {
        if (doodleView != null) {
            if (isClearDoodleView) {
                doodleView.clearAll();
            }
            Document document = agoraService.getDocument();
            if (document != null) {
                int curPageNum = agoraService.getCurrentPageNum();
                // Shows the current page over the total, for example "(3/10)".
                textViewPageNumber.setText(String.format("(%d/%d)", curPageNum, document.getCourseware().getPages()));

                // A missing path or undecodable file yields a null bitmap, and the sizing below is
                // skipped.
                final String path = document.getPathMap().get(curPageNum);
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    int pictureWidth = bitmap.getWidth();
                    int pictureHeight = bitmap.getHeight();
                    // The height-to-width ratio is rounded to two decimals: 1920 wide and 1080
                    // high gives 0.5625, rounded to 0.56.
                    float pictureHeightToWidth = Math.round(pictureHeight / (float) pictureWidth * 100) / 100f;
                    int containerDoodleWidth = containerDoodle.getWidth();
                    int containerDoodleHeight = containerDoodle.getHeight();

                    int doodleviewWidth;
                    int doodleviewHeight;
                    // Fits the page inside the container: with container 1000x500 and ratio 0.56,
                    // 560 > 500, so height is 500 and width is 500 / 0.56 = 892; otherwise the
                    // width fills and the height follows the ratio.
                    if (containerDoodleWidth * pictureHeightToWidth > containerDoodleHeight) {
                        doodleviewWidth = (int) (containerDoodleHeight / pictureHeightToWidth);
                        doodleviewHeight = containerDoodleHeight;
                    } else {
                        doodleviewWidth = containerDoodleWidth;
                        doodleviewHeight = (int) (containerDoodleWidth * pictureHeightToWidth);
                    }
                    // The same LayoutParams object goes to both views, so the background image
                    // always gets the doodle view's size.
                    ViewGroup.LayoutParams layoutParams = doodleView.getLayoutParams();
                    layoutParams.width = doodleviewWidth;
                    layoutParams.height = doodleviewHeight;
                    doodleView.setLayoutParams(layoutParams);
                    backgroundImageView.setLayoutParams(layoutParams);

                    Handler mainHandler = new Handler(getActivity().getMainLooper());
                    // Deferred so the new size is applied before the offset reads the view widths.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            backgroundImageView.setImageBitmap(bitmap);
                            adjustDoodleViewOffset();
                        }
                    }, 50);
                }
            }
        }
    }

}
