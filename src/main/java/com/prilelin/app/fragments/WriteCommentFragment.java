/*
 * A comment-writing screen gated on UserManager.userIsTeacher(): it reads a call id and the
 * sender's profile from the fragment bundle and binds the profile to the layout. A text watcher
 * changes only the submit button's look, gray when the field is empty and blue otherwise. Tapping
 * the background hides the soft keyboard. On submit, the trimmed text must be non-empty and at
 * least 50 characters long before it is posted to the server with the call id. A successful reply
 * sets RESULT_OK and finishes the host activity; a failed one shows the server's message.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentWriteCommentBinding;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.comment.writeCommentMessage;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

public class WriteCommentFragment extends BaseRootFragment<FragmentWriteCommentBinding> {
    private static final String TAG = "WriteCommentFragment";

    private long id;
    private UserPublicProfile user;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write_comment;
    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mContainerActivity.setTransparentTitle();
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsTeacher();
    }

    @Override
    protected void setBindings() {
        if (mBundle != null) {
            // Bundle.getLong returns 0 when "call_id" is absent, so id then stays 0; if the whole
            // bundle is missing, both fields keep their defaults and no user is bound.
            id = mBundle.getLong("call_id");
            user = (UserPublicProfile) mBundle.getSerializable("from");
            binding.setUser(user);
        }

        binding.comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only restyles the button and never disables it, so an empty field can still
                // be submitted; submitListener does the real validation.
                if (s.length() == 0) {

                    binding.button.setBackground(getResources().getDrawable(R.drawable.button_shape_gray));
                    binding.button.setTextColor(getResources().getColor(R.color.lightgray));
                } else {

                    binding.button.setBackground(getResources().getDrawable(R.drawable.button_shape_blue));
                    binding.button.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        binding.button.setOnClickListener(submitListener);

        binding.bgComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) mContainerActivity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                // With no focused view there is no window token to hide the keyboard from, so the
                // touch is left unconsumed by returning false.
                View focus = mContainerActivity.getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                // The touch is consumed only when the keyboard was actually hidden; otherwise it
                // passes on as normal.
                return inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);

            }
        });
    }

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Trimming makes whitespace-only input count as empty, and the length check uses the
            // trimmed text: 60 typed characters with 15 leading spaces become 45 and are rejected
            // by the 50-character minimum.
            String commentText = binding.comment.getText().toString().trim();

            if (TextUtils.isEmpty(commentText)) {
                CustomToast.showToast(mContainerActivity, getString(R.string.error_field_must_not_empty,
                        getString(R.string.text_field_review)), 5);
            } else if (commentText.length() < 50) {
                CustomToast.showToast(mContainerActivity, getString(R.string.label_comment_limit), 5);
            } else {
                // Only text that passed both checks reaches the server, sent together with the
                // call id read in setBindings.
                server.postRequest(new writeCommentMessage(id, 5, commentText),
                        new ServerResultEvent<writeCommentMessage>() {
                            @Override
                            public void onResult(ServerResult<writeCommentMessage> result) {
                                // The reply is handled only when checkUiExisting() returns true,
                                // so neither the activity nor a toast is touched otherwise.
                                if (checkUiExisting()) {
                                    if (result.success) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    } else {
                                        CustomToast.showToast(mContainerActivity, result.message, 3);
                                    }
                                }
                            }
                        }, null);
            }
        }
    };
}
