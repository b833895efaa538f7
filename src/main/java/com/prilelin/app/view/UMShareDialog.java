/*
 * Presents a full-width sheet of share targets and reports the chosen platform as a SHARE_MEDIA
 * value through ItemClickListener. onCreateView inflates share_dialog, and initView registers this
 * fragment as the click handler for the root view and the five buttons. onClick maps the clicked
 * id to a platform, calls the listener if one is set, and then dismisses the dialog. newInstance
 * sets no arguments, and nothing reads any.
 */
package com.prilelin.app.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.prilelin.app.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Kept as a field because initView registers the click handler on it as well as on the
     * buttons.
     */
    View rootView;
    View btnWeibo, btnWeChat, btnFriend, btnQQ, btnSpace;
    /**
     * Held only in memory, so after the fragment is recreated it is null and button taps just
     * dismiss the dialog.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(SHARE_MEDIA media);
    }

    public UMShareDialog setListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static UMShareDialog newInstance() {
        return new UMShareDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.share_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.share_dialog, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs in onResume because the dialog window exists by then; the sheet fills the screen
        // width and wraps its content height.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    private void initView(View v) {
        btnWeibo = v.findViewById(R.id.btnWeibo);
        btnWeChat = v.findViewById(R.id.btnWeChat);
        btnFriend = v.findViewById(R.id.btnFriend);
        btnQQ = v.findViewById(R.id.btnQQ);
        btnSpace = v.findViewById(R.id.btnSpace);

        rootView.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);
        btnFriend.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
        btnSpace.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // btnWeibo maps to SINA, btnWeChat to WEIXIN, btnFriend to WEIXIN_CIRCLE, btnQQ to QQ and
        // btnSpace to QZONE. Every share case calls the listener before dismiss, so the listener
        // sees the choice while the dialog is still attached.
        switch (view.getId()) {
            case R.id.btnWeibo:
                if (this.listener != null) {
                    this.listener.onItemClick(SHARE_MEDIA.SINA);
                }
                dismiss();
                break;

            case R.id.btnWeChat:
                if (this.listener != null) {
                    this.listener.onItemClick(SHARE_MEDIA.WEIXIN);
                }
                dismiss();

                break;

            case R.id.btnFriend:
                if (this.listener != null) {
                    this.listener.onItemClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                dismiss();

                break;

            case R.id.btnQQ:

                if (this.listener != null) {
                    this.listener.onItemClick(SHARE_MEDIA.QQ);
                }
                dismiss();
                break;

            // Handles taps on the inflated root, which reach this case only if share_dialog gives
            // that root this id; it closes the dialog without notifying the listener.
            case R.id.rootView:
                dismiss();
                break;
            case R.id.btnSpace:
                if (this.listener != null) {
                    this.listener.onItemClick(SHARE_MEDIA.QZONE);
                }
                dismiss();
                break;

        }
    }
}
