package com.prilelin.app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.share.utils.imageresizer.utils.ImageDecoder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

public class UIUtil {

    private static Map<Activity, Dialog> loadingDialogs = new HashMap<>();

    public static void updateHasUnreadMessages(TextView unread) {

        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();

        if (unreadNum != 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(unreadCountShowRule(unreadNum));
        } else {
            unread.setVisibility(View.GONE);
        }
    }

    protected static String unreadCountShowRule(int unread) {
        unread = Math.min(unread, 99);
        return String.valueOf(unread);
    }


    public static Dialog createLoadingDialog(Activity activity, String msg, boolean isAnimation, int imageId) {
    if (activity == null) {
        return null;
    }

    Dialog dialog = loadingDialogs.get(activity);
    if(dialog == null) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.loading_dialog, null);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        if (imageId != 0) {
            spaceshipImage.setImageResource(imageId);
        }
        // 加载动画
        if (isAnimation) {
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        }
        // 提示文字处理
        if (TextUtils.isEmpty(msg)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(msg);
        }
        dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.setCancelable(false);// 不可以用"返回键"取消
        dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingDialogs.put(activity, dialog);
    }

    return dialog;
}
    public static Dialog getDialogLoading(Activity activity) {

        if (activity != null) {
            return loadingDialogs.get(activity);

        }
        return null;
    }

    public static void removeDialog(Activity activity)
    {
        Dialog dialog = loadingDialogs.remove(activity);
        if(dialog != null)
            dialog.dismiss();
    }


    public static String createShareFile(Context context, View view) {
        Bitmap bitmap = createBitmap(context, view);
        String filePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if(TextUtils.isEmpty(filePath))
            return "";
        else
            return getRealPathFromURI(context, Uri.parse(filePath));
    }
    public static String createShareFile(Context context, Bitmap bitmap) {
        String filePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if(TextUtils.isEmpty(filePath))
            return "";
        else
            return getRealPathFromURI(context, Uri.parse(filePath));
    }

    public static Bitmap createBitmap(Context context, View mView) {
        Bitmap bitmap = loadBitmapFromView(mView);
        float ratio = bitmap.getHeight() * 1.0f / bitmap.getWidth();

        int width = 800;
        int height = (int) (width * ratio);
        Bitmap dst = Bitmap.createScaledBitmap(bitmap, width, height, false);
        if (bitmap != dst)
            bitmap.recycle();
        return ImageDecoder.compress(dst, 200);
    }

    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if(cursor == null)
                return "";
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    // 将一个View的视图转换位图
    public static Bitmap loadBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);
        return b;
    }
}
