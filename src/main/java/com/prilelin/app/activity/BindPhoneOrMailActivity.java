/*
 * Screen that binds a phone number or email address to the active user. The verification button
 * validates the input and requests a bind code, which stores the server's verify session id and
 * starts a 60-second countdown on the button. The bind button then sends that session id, the
 * typed code and a new password. On success, the local user record gets the new email or phone and
 * a dialog closes the screen when confirmed. Errors from validation or the server are shown as
 * toasts.
 */
package com.prilelin.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prilelin.app.R;
import com.prilelin.app.util.CountDownTimerUtils;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.BindPhoneOrMailSucceedDialog;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.enums.VerifyCodeType;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.user.BindAccountMessage;
import com.prilelin.generatedAPI.API.user.GetVerifyCodeMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.base.BaseActivity;
import com.prilelin.share.server.Server;
import com.prilelin.share.server.ServerResult;

import java.util.Locale;

public class BindPhoneOrMailActivity extends BaseActivity {

    private EditText phoneOrMailEditText;
    private EditText verificationEditText;
    private EditText passwordEditText;
    private ImageButton backButton;
    Button verificationButton;
    Button bindButton;
    /**
     * Holds the session id from the last successful code request, and stays 0 if binding is
     * attempted before any code was requested.
     */
    private Long verifySessionId = 0L;
    /**
     * The address sent in the last bind request, read again in its callback so the stored value
     * matches what was actually bound.
     */
    private String message;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_phone_or_mail;
    }

    @Override
    protected void doCreateView(Bundle savedInstanceState) {
        bindView();

        verificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneOrMailString = phoneOrMailEditText.getText().toString();

                // An "@" in the input selects the email rules; any other input is checked as a
                // mobile number.
                if(phoneOrMailString.contains("@")) {
                    boolean isEmail = isEMail(phoneOrMailString);
                    if (isEmail) {
                        sendCode();
                    } else {
                        CustomToast.showToast(getApplicationContext(), R.string.error_email_invalid, 3);
                    }
                } else {
                    boolean isMobile = isMobile(phoneOrMailString);

                    if (isMobile) {
                        sendCode();
                    } else {
                        CustomToast.showToast(getApplicationContext(), R.string.error_phone_invalid, 3);
                    }
                }
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields must be non-empty before the password rules are checked.
                if(phoneOrMailEditText.getText().toString().isEmpty() || verificationEditText.getText().toString().isEmpty() || passwordEditText.getText().toString().isEmpty()) {
                    CustomToast.showToast(getApplicationContext(), R.string.error_input_incomplete, 3);
                } else {
                    boolean passwordValid = isPassword(passwordEditText.getText().toString());

                    if(passwordValid) {
                        bindAcount();
                    } else {
                        CustomToast.showToast(getApplicationContext(), R.string.error_password_length_must_between_six_to_eight, 3);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindView() {
        backButton = (ImageButton)findViewById(R.id.backButton);
        verificationButton = (Button)findViewById(R.id.verificationButton);
        bindButton = (Button)findViewById(R.id.bindButton);
        verificationEditText = (EditText)findViewById(R.id.verificationEditText);
        passwordEditText = (EditText)findViewById(R.id.passwordEditText);
        phoneOrMailEditText = (EditText)findViewById(R.id.phoneOrMailEditText);
    }

    private boolean isMobile(String number) {
        // One or more 1s, then one or more of 3, 5, 6, 7, 8 or 9, then nine digits, across the
        // whole string because matches() is used; e.g. "13812345678" passes as 1, 3 and the nine
        // digits 812345678.
        String num = "^1+[356789]+\\d{9}";
        if (TextUtils.isEmpty(number)) return false;
        else return number.matches(num);
    }

    private boolean isEMail(String number) {
        String num = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        if (TextUtils.isEmpty(number)) return false;
        else return number.matches(num);
    }

    private boolean isPassword(String number) {
        // Six to eight ASCII letters or digits only: "abc123" passes, "abc12" is too short and
        // "abc_123" fails on the underscore.
        String num = "^[a-zA-Z0-9]{6,8}$";
        if (TextUtils.isEmpty(number)) return false;
        else return number.matches(num);
    }

    private void sendCode() {
        // Close soft keyboard
        closeKeyboard();
        User user = UserManager.getActiveUser();
        Locale locale = getResources().getConfiguration().locale;
        LanguageCode languageCode;
        // A language code such as "zh" selects Chinese text for the code message; every other
        // language gets English.
        if(locale.getLanguage().endsWith("zh")){
            languageCode = LanguageCode.CH;
        } else {
            languageCode = LanguageCode.EN;
        }

        Server server = new Server();
        // The active user's id goes with the request, so a signed-in user is expected here.
        server.postRequest(new GetVerifyCodeMessage(phoneOrMailEditText.getText().toString(), VerifyCodeType.BIND, languageCode, user.getUserId()), new ServerResultEvent<GetVerifyCodeMessage>() {
            @Override
            public void onResult(ServerResult<GetVerifyCodeMessage> serverResult) {
                if(serverResult.success) {
                    GetVerifyCodeMessage result = serverResult.result;
                    // Kept for bindAcount, which must send this id together with the code the user
                    // types.
                    verifySessionId = result.getVerifySessionId();

                    // Counting down  60 to 0
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(verificationButton, 60000L, 1000L);
                    mCountDownTimerUtils.start();
                } else {
                    CustomToast.showToast(getApplicationContext(), serverResult.message, 3);
                }
            }
        }, null);
    }

    private void bindAcount() {
        // 关闭软键盘
        closeKeyboard();

        Server server = new Server();
        message = phoneOrMailEditText.getText().toString();
        server.postRequest(new BindAccountMessage(message, verifySessionId, verificationEditText.getText().toString(), passwordEditText.getText().toString()), new ServerResultEvent<BindAccountMessage>() {
            @Override
            public void onResult(ServerResult<BindAccountMessage> serverResult) {
                if(serverResult.success) {
                    User user = UserManager.getActiveUser();
                    // Uses the same "@" rule as the verification button to decide which field of
                    // the user record to update.
                    if(message.contains("@")){
                        user.setEmail(message);
                    } else {
                        user.setPhone(message);
                    }

                    // Saves the changed record through UserManager so the new email or phone is
                    // kept beyond this screen.
                    UserManager.updateUser(user);
                    // Open dialog
                    BindPhoneOrMailSucceedDialog.
                            newInstance().
                            setListener(new BindPhoneOrMailSucceedDialog.ClickListener() {
                                @Override
                                public void onConfirmClicked(BindPhoneOrMailSucceedDialog dialog) {
                                    finish();
                                }
                            }).
                            show(getSupportFragmentManager(), "dialog_bind_phone_or_mail_succeed");
                } else {
                    CustomToast.showToast(getApplicationContext(), serverResult.message, 3);
                }
            }
        }, null);
    }

    private void closeKeyboard() {
        //close soft keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token hides the keyboard whichever field currently has
            // focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
