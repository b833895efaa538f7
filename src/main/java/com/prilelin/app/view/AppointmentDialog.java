/*
 * Shows a full-width, borderless confirmation dialog with a title, body text, two labelled buttons
 * and a progress overlay the caller can toggle. newInstance packs the four strings into the
 * fragment arguments, onCreate copies them into fields, and onCreateView inflates the layout and
 * hands them to initView for display. Taps on either button go to the ClickListener along with the
 * dialog itself, and the dialog stays open afterwards, so closing it or showing progress is left
 * to the listener.
 */
package com.prilelin.app.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilelin.app.R;

public class AppointmentDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvtitle;
    private TextView tvContent;
    private TextView tvCancelBtn;
    private TextView tvConfirmBtn;
    private RelativeLayout progressBarContainer;
    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * Kept only in this field, not in the arguments, so a fragment the system recreates has no
     * listener until setListener is called again, and button taps are then ignored.
     */
    private ClickListener listener;

    public interface ClickListener {
        void onCancelClicked(AppointmentDialog dialog);
        void onConfirmClicked(AppointmentDialog dialog);
    }

    /**
     * Returns this so it can be chained onto newInstance before the dialog is shown.
     */
    public AppointmentDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Works only after onCreateView has run, because progressBarContainer is assigned in initView.
     */
    public void showProgressBar() {
        progressBarContainer.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        progressBarContainer.setVisibility(View.GONE);
    }

    public static AppointmentDialog newInstance(String title, String content,
                                               String cancelText, String confirmText) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("cancelText", cancelText);
        args.putString("confirmText", confirmText);
        AppointmentDialog fragment = new AppointmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(STYLE_NO_FRAME, R.style.share_dialog_style);
        // The keys must match those written in newInstance, and onCreate expects the arguments to
        // be present, so the dialog has to be built through that factory.
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        cancelText = getArguments().getString("cancelText");
        confirmText = getArguments().getString("confirmText");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.appointment_dialog, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume because the dialog window exists by then; the window spans the full
        // screen width and keeps its height to the content.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    private void initView(View v) {
        tvtitle = (TextView) v.findViewById(R.id.title);
        tvContent = (TextView) v.findViewById(R.id.content);
        tvCancelBtn = (TextView) v.findViewById(R.id.cancel_btn);
        tvConfirmBtn = (TextView) v.findViewById(R.id.confirm_btn);
        progressBarContainer = (RelativeLayout) v.findViewById(R.id.progress_bar_container);

        tvtitle.setText(title);
        tvContent.setText(content);
        tvCancelBtn.setText(cancelText);
        tvConfirmBtn.setText(confirmText);
        tvCancelBtn.setOnClickListener(this);
        tvConfirmBtn.setOnClickListener(this);
        // The overlay gets a click listener only so that it becomes clickable and swallows taps
        // meant for the buttons beneath it while it is visible; onClick has no case for its id and
        // does nothing.
        progressBarContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (this.listener != null) {
                    this.listener.onCancelClicked(this);
                }
                break;
            case R.id.confirm_btn:
                if (this.listener != null) {
                    this.listener.onConfirmClicked(this);
                }
                break;
        }
    }
}
