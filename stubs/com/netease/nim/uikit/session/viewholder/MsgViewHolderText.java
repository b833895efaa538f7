// Stands in for the NIM UIKit (com.netease.nim.uikit.session.viewholder): shows a message as text.
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MsgViewHolderText extends MsgViewHolderBase {
    private TextView bodyTextView;

    /** The text view is built in code, not inflated. */
    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        return new TextView(parent.getContext());
    }

    @Override
    protected void inflateContentView() {
        bodyTextView = (TextView) view;
    }

    @Override
    protected void bindContentView() {
        bodyTextView.setText(getDisplayText());
    }

    protected String getDisplayText() {
        return message.getContent();
    }
}
