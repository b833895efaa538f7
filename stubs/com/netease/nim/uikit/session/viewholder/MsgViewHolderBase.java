// Stands in for the NIM UIKit (com.netease.nim.uikit.session.viewholder): shows the body of one message in a chat.
package com.netease.nim.uikit.session.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected View view;
    protected IMMessage message;

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected View createContentView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getContentResId(), parent, false);
    }

    /**
     * Builds only the message body, while the kit's holder also frames it with the sender's
     * avatar, name and time.
     */
    public View bind(ViewGroup parent, IMMessage message) {
        this.message = message;
        view = createContentView(parent);
        inflateContentView();
        bindContentView();
        return view;
    }
}
