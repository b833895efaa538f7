/*
 * Data-binding adapters that layout attributes call to fill views: image loading, minute and
 * second formatting, dates, bold text, expand-control visibility, width limits and resource-name
 * lookups. Most adapters first ask checkContextFinish whether the view's Activity is still alive,
 * and return without touching the view if it is not. Image adapters load through the shared
 * ImageLoader with memory caching. Name-based adapters build a resource name from a value and
 * resolve it at run time with getIdentifier.
 */
package com.prilelin.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.BindingAdapter;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.app.context.MyApplication;
import com.prilelin.generatedAPI.API.enums.ApplyTeacherStatus;
import com.prilelin.generatedAPI.API.enums.LanguageCode;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.model.UserInPromotion;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataBinder extends BaseObservable {
    /**
     * Treats the context as an Activity. isDestroyed is only queried from API 17 on, where it
     * exists.
     */
    private static boolean checkContextFinish(Context context) {
        return context == null
                || ((Activity) context).isFinishing()
                || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed());
    }

    @BindingAdapter("imageUrl")
    public static void setImageUrl(ImageView imageView, String url) {
        Context context = imageView.getContext();
        if (checkContextFinish(context) || url == null) {
            return;
        }
        if (url.startsWith("http")) {
            ImageLoader.getInstance().displayImage(
                    url,
                    imageView,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .showImageOnFail(R.drawable.img_head_1)
                            .resetViewBeforeLoading(false)
                            .build());
        } else {
            // getIdentifier returns 0 when no drawable has that name.
            int id = context.getResources().getIdentifier(url, "drawable", context.getPackageName());
            ImageLoader.getInstance().displayImage(
                    "drawable://" + id,
                    imageView,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .showImageOnFail(R.drawable.img_head_1)
                            .resetViewBeforeLoading(false)
                            .build());
        }
    }
    @BindingAdapter("classMintues")
    public static void setClassMintues(TextView textView, Integer time) {
        Context context = textView.getContext();
        if (checkContextFinish(context) || time == null) {
            return;
        }
        // Converts minutes to hours, truncated to one decimal place: 95 min becomes 1.583, which
        // shows as 1.5. Any positive value under 6 minutes is raised to 0.1 so it never shows as
        // zero: 3 min becomes 0.05, which shows as 0.1.
        float classHours = (float)time / 60;
        if (classHours > 0 && classHours < 0.1f) {
            classHours = 0.1f;
        } else {
            classHours = (float)(Math.floor(classHours * 10) / 10);
        }
        textView.setText(context.getString(R.string.label_value_teacher_class_minutes, classHours));
    }
    @BindingAdapter("callTime")
    public static void setClassTime(TextView textView, Integer seconds) {
        Context context = textView.getContext();
        if (checkContextFinish(context) || seconds == null) {
            return;
        }
        // Splits the seconds into minutes and seconds, each formatted with the "00" pattern. For
        // example, 125 s gives 2 and 5. Minutes are not wrapped into hours, so 3700 s gives 61 and
        // 40.
        String callTime = NumberUtil.convertDecimalFormat("00", seconds / 60) + ":" + NumberUtil.convertDecimalFormat("00", seconds % 60);
        textView.setText(context.getString(R.string.label_value_call_time, callTime));
    }
    @BindingAdapter("formatDate")
    public static void setFormatDate(TextView textView, Date time){
        if(time == null){
            return;
        }
        // A new formatter is made on each call and uses the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String date = simpleDateFormat.format(time);
        textView.setText(date);
    }
    @BindingAdapter("textBold")
    public static void setTextBold(TextView textView, boolean isNew){
        // This is the view's own paint, so the bold flag stays set until this adapter runs again.
        TextPaint tp = textView.getPaint();
        if (isNew) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }
    }

    /**
     * Measures s at 17sp across the screen width minus 30dp, and shows this view only when the
     * text wraps to more than 6 lines. A view that is already GONE is never measured again, so
     * once it is hidden it stays hidden.
     */
    @BindingAdapter("showExpand")
    public static void setShowExpand(TextView textView, String s) {
        if(textView.getVisibility() != View.GONE) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(DisplayUtil.sp2px(17f));
            StaticLayout staticLayout = new StaticLayout(s, textPaint, DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(30), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
            if (staticLayout.getLineCount() > 6) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The three width adapters subtract a fixed margin from the screen width (250, 150 or 110 dp).
     * They subtract a further 50dp when the profile has at least one promotion.
     */
    @BindingAdapter("maxRtsText")
    public static void setRtsWidth(TextView textView, UserPublicProfile publicProfile) {
        boolean hasIcon = false;
        if (publicProfile != null && publicProfile.getPromotions() != null && publicProfile.getPromotions().size() > 0) {
            hasIcon = true;
        }
        textView.setMaxWidth(DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(250) - (hasIcon ? DisplayUtil.dip2px(50) : 0));
    }

    @BindingAdapter("maxTrWidth")
    public static void setTrWidth(TextView textView, UserPublicProfile publicProfile) {
        boolean hasIcon = false;
        if (publicProfile != null && publicProfile.getPromotions() != null && publicProfile.getPromotions().size() > 0) {
            hasIcon = true;
        }
        textView.setMaxWidth(DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(150) - (hasIcon ? DisplayUtil.dip2px(50) : 0));
    }

    @BindingAdapter("maxAsWidth")
    public static void setAsWidth(TextView textView, User publicProfile) {
        boolean hasIcon = false;
        if (publicProfile != null && publicProfile.getPromotions() != null && publicProfile.getPromotions().size() > 0) {
            hasIcon = true;
        }
        textView.setMaxWidth(DisplayUtil.getScreenWidth() - DisplayUtil.dip2px(110) - (hasIcon ? DisplayUtil.dip2px(50) : 0));
    }

    @BindingAdapter("applyStatus")
    public static void setApplyStatus(TextView textView, ApplyTeacherStatus status){
        Context context = textView.getContext();
        if (checkContextFinish(context)) {
            return;
        }
        // Builds a string resource name from the enum constant, lowercased with Locale.ROOT so the
        // device locale cannot change the letters. For example, a constant ABC looks up
        // value_applyteacherstatus_abc.
        String name = "value_applyteacherstatus_" + status.name().toLowerCase(Locale.ROOT);
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        textView.setText(context.getResources().getString(id));
    }

    @BindingAdapter("showIcon")
    public static void setShowIcon(ImageView imageView, List<UserInPromotion> promotions){
        Context context = imageView.getContext();
        if (checkContextFinish(context)) {
            return;
        }
        // Shows only the first promotion's logo: getLogo when the app language code is CH, and
        // getLogo_en for any other language.
        if (promotions != null && promotions.size() > 0 && promotions.get(0) != null) {
            if (MyApplication.getInstance().getLanguageCode() == LanguageCode.CH) {
                ImageLoader.getInstance().displayImage(promotions.get(0).getPromotion().getLogo(), imageView, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).build());
            } else {
                ImageLoader.getInstance().displayImage(promotions.get(0).getPromotion().getLogo_en(), imageView, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).build());
            }
        }
    }

    @BindingAdapter("categoryName")
    public static void setCategoryName(TextView textView, long id) {
        Context context = textView.getContext();
        if (checkContextFinish(context)) {
            return;
        }
        Resources res = context.getResources();
        // The id is cast to int to form a name such as course_category_3.
        int stringId = res.getIdentifier("course_category_" + (int)(id), "string", context.getPackageName());
        textView.setText(res.getString(stringId));
    }
}
