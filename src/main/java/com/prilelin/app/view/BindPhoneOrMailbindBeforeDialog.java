/*
 * Shows a full-width, borderless dialog built from the dialog_bind_phone_or_mail_bind_before
 * layout, with one confirmButton whose tap is passed to ClickListener together with the dialog.
 * The steps run in lifecycle order: newInstance attaches an empty argument bundle, onCreate picks
 * the frameless style, onCreateView inflates and wires the button, and onResume stretches the
 * window to full width. Closing the dialog is left to the listener.
 */
package com.prilelin.app.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.prilelin.app.R;

public class BindPhoneOrMailbindBeforeDialog extends DialogFragment implements View.OnClickListener{

    private Button confirm;

    public interface ClickListener {
        void onConfirmClicked(BindPhoneOrMailbindBeforeDialog bindPhoneOrMailbindBeforeDialog);
    }

    /**
     * Lives only in this field, so a fragment recreated by the system needs setListener called
     * again; until then taps are ignored.
     */
    private ClickListener listener;
    public BindPhoneOrMailbindBeforeDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static BindPhoneOrMailbindBeforeDialog newInstance() {
        Bundle args = new Bundle();
        BindPhoneOrMailbindBeforeDialog fragment = new BindPhoneOrMailbindBeforeDialog();
        fragment.setArguments(args);
        return fragment;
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
        View rootView = inflater.inflate(R.layout.dialog_bind_phone_or_mail_bind_before, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume because the window is available by then; width fills the screen and
        // height wraps the content.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
    }

    private void initView(View v) {
        confirm = (Button) v.findViewById(R.id.confirmButton);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // confirmButton is the only view wired to this handler, so every click here means confirm.
        if (this.listener != null) {
            this.listener.onConfirmClicked(this);
        }
    }
}
