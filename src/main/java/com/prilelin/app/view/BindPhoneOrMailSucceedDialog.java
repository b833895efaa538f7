/*
 * Shows a full-width, borderless dialog built from the dialog_bind_phone_or_mail_succeed layout,
 * whose single confirmButton reports back through ClickListener. newInstance gives the fragment an
 * empty argument bundle, onCreate sets the frameless style, onCreateView inflates the layout and
 * wires the button, and onResume widens the window. The dialog never dismisses itself; the
 * listener receives the dialog so that it can close it.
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

public class BindPhoneOrMailSucceedDialog extends DialogFragment implements View.OnClickListener{

    private Button confirm;

    public interface ClickListener {
        void onConfirmClicked(BindPhoneOrMailSucceedDialog bindPhoneOrMailSucceedDialog);
    }

    /**
     * Stored only in this field, so it must be set again after the system recreates the fragment;
     * with no listener, taps on the button do nothing.
     */
    private ClickListener listener;
    public BindPhoneOrMailSucceedDialog setListener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static BindPhoneOrMailSucceedDialog newInstance() {
        Bundle args = new Bundle();
        BindPhoneOrMailSucceedDialog fragment = new BindPhoneOrMailSucceedDialog();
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
        View rootView = inflater.inflate(R.layout.dialog_bind_phone_or_mail_succeed, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so here its width becomes MATCH_PARENT and its
        // height WRAP_CONTENT.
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
        // Only confirmButton is registered with this handler, so no id check is needed before
        // calling the listener.
        if (this.listener != null) {
            this.listener.onConfirmClicked(this);
        }
    }
}
