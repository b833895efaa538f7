/*
 * Renders a comment together with the active user and ten digit images into a share card, then
 * posts a picture of that card to the platform whose button was tapped, through the Umeng share
 * SDK. A tap is accepted only when more than 1500 ms have passed since the last accepted one. The
 * first accepted tap waits 500 ms, captures the share area into mBitmap and shares it, and later
 * taps reuse that cached bitmap. A successful share shows a toast and reports the platform to the
 * server as a share-count increase. Only students may see the page.
 */
package com.prilelin.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.prilelin.app.R;
import com.prilelin.app.activity.BaseContainerActivity;
import com.prilelin.app.databinding.FragmentCommentShareBinding;
import com.prilelin.app.util.UIUtil;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.comment.IncreaseCommentShareCountMessage;
import com.prilelin.generatedAPI.API.enums.ShareType;
import com.prilelin.generatedAPI.API.model.Comment;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentShareFragment extends BaseRootFragment<FragmentCommentShareBinding> {

    private User user;
    private List<Drawable> numberList;
    private Comment comment;
    /**
     * Time in milliseconds of the last accepted click; it starts at 0, so the first click always
     * passes the 1500 ms gate.
     */
    public long lastClickTime = 0;

    /**
     * Filled once by the delayed capture and then reused by every later share, so changes to the
     * card after the first capture do not appear in later shares.
     */
    private Bitmap mBitmap;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long cursTime = System.currentTimeMillis();
            // Ignored clicks do not move lastClickTime, so the window counts from the last
            // accepted tap: with a tap accepted at 10000 ms, a tap at 11000 ms is dropped and one
            // at 11600 ms is accepted.
            if ((cursTime - lastClickTime) > 1500) {
                if (mBitmap == null) {
                    initShareImage(v.getId());
                } else {
                    shareImage(v.getId(), mBitmap);
                }
                lastClickTime = cursTime;
            }
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CustomToast.showToast(mContainerActivity, R.string.label_share_success, 3);
            // Turns the platform the SDK reports into the server's share type; a platform other
            // than these four leaves shareType null in the message.
            ShareType shareType = null;
            if (share_media == SHARE_MEDIA.SINA) {
                shareType = ShareType.WeiBo;
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                shareType = ShareType.WeChat;
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareType = ShareType.WeChatMonents;
            } else if (share_media == SHARE_MEDIA.QQ) {
                shareType = ShareType.QQ;
            }
            // Reports the share so the server can raise the count; the reply is only checked
            // against the UI still existing and success, and nothing else is done with it.
            server.postRequest(new IncreaseCommentShareCountMessage(shareType), new ServerResultEvent<IncreaseCommentShareCountMessage>() {
                @Override
                public void onResult(ServerResult<IncreaseCommentShareCountMessage> result) {
                    if (!checkUiExisting() || !result.success) {
                        return;
                    }
                }
            }, null);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            CustomToast.showToast(mContainerActivity, R.string.label_share_cancel, 3);

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_share;
    }

    /**
     * 初始化分享页面
     */
    @Override
    protected void setBindings() {
        try {
            // The comment comes from the "comment" key of the fragment's JSON arguments; a parse
            // failure is printed and leaves comment unset and unbound.
            JSONObject commentJSON = jsonData.optJSONObject("comment");
            comment = new Comment(commentJSON);
            binding.setComment(comment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        numberList = new ArrayList<Drawable>();
        Resources res = getResources();
        // Loads drawables icon_time_0 to icon_time_9 by name, so index i of the list holds the
        // image for digit i.
        for (int i = 0; i < 10; i++) {
            int imageId = res.getIdentifier("icon_time_" + i, "drawable", mContainerActivity.getPackageName());
            numberList.add(res.getDrawable(imageId));
        }
        binding.setNumberCard(numberList);
        user = UserManager.getActiveUser();
        binding.setUser(user);
        // All four buttons share one listener; the tapped view's id later selects the platform in
        // shareImage.
        binding.btnWeibo.setOnClickListener(listener);
        binding.btnWeChat.setOnClickListener(listener);
        binding.btnFriend.setOnClickListener(listener);
        binding.btnQQ.setOnClickListener(listener);
    }

    private void initShareImage(final int id) {
        //延迟500毫秒后把分享区域生成图片再分享
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBitmap = UIUtil.createBitmap(mContainerActivity, binding.shareContent);
                shareImage(id, mBitmap);
            }
        }, 500);
    }

    private void shareImage(int id, Bitmap bitmap) {
        //通过图片的方式分享给他人
        ShareAction shareAction = new ShareAction(mContainerActivity);
        // umShareListener receives the success, error or cancel outcome of this share.
        shareAction.setCallback(umShareListener).withMedia(new UMImage(mContainerActivity, bitmap));

        switch (id) {
            // Only these four ids set a platform; any other id calls share() with no platform
            // chosen.
            case R.id.btnWeibo:
                shareAction.setPlatform(SHARE_MEDIA.SINA);
                //新浪平台额外附带分享标题
                shareAction.withText(getString(R.string.label_share_title));
                break;
            case R.id.btnWeChat:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btnFriend:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btnQQ:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
        }
        shareAction.share();

        // Forwards the container activity's results to UMShareAPI, which needs the result of the
        // platform's screen in order to deliver the share callbacks.
        if (mContainerActivity != null) {
            mContainerActivity.setOnActivityResult(new BaseContainerActivity.ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    UMShareAPI.get(mContainerActivity).onActivityResult(requestCode, resultCode, data);
                }
            });
        }
    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Called after the base title bar setup so the transparent style is applied on top of it.
        mContainerActivity.setTransparentTitle();
    }

    @Override
    protected boolean canSeeThisPage() {
        // Only a student user may open this page; every other user gets false.
        if (UserManager.userIsStudent()) {
            return true;
        } else {
            return false;
        }
    }
}
