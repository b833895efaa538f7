/*
 * Shows a teacher's account page. One shared click listener sends each row to a React Native page,
 * to the availability toggle or to the phone/email binding flow. The layout is bound to the auto
 * user from UserManager. The profile is fetched again on a broadcast with the AUTO_REFRESH action,
 * on pull-to-refresh and whenever the fragment is shown again, and each fetch stores the returned
 * user through UserManager. setBindings captures the host activity before anything uses it and
 * registers the broadcast receiver on that activity, and onDestroy unregisters it.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.prilelin.app.R;
import com.prilelin.app.activity.BindPhoneOrMailActivity;
import com.prilelin.app.activity.StateAwareActivity;
import com.prilelin.app.databinding.FragmentAccountTeacherBinding;
import com.prilelin.app.fragment.ReactNativeFragment;
import com.prilelin.app.util.NativeStorageModule;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.BindPhoneOrMailbindBeforeDialog;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.config.QueryUpdateClientVersionMessage;
import com.prilelin.generatedAPI.API.enums.DeviceType;
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
import com.prilelin.generatedAPI.API.model.User;
import com.prilelin.generatedAPI.API.teacher.changeAvailableStatusMessage;
import com.prilelin.generatedAPI.API.user.ProfileMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

public class AccountTeacherFragment extends BaseRefreshFragment<FragmentAccountTeacherBinding> {
   private Activity activity;
   /**
    * One listener serves every row registered in setBindings and picks the action by view id. The
    * router calls use the activity captured in setBindings, so they depend on setBindings having
    * run first.
    */
   private View.OnClickListener listener = new View.OnClickListener() {
      @Override public void onClick(View v) {
         switch (v.getId()) {
            case R.id.myPortrait:
               // Opens the album for the active user's own ID, with editing allowed.
               JSONObject jsonObject = new JSONObject();
               jsonObject.put("targetUserID", UserManager.getActiveUser().getUserId());
               jsonObject.put("canEditing", true);
               ReactNativeRouter.staticStartNative(activity, null, "Album", jsonObject.toString());
               break;
            case R.id.order:
               changeOrderStatus();
               break;
            case R.id.myMoney:
               ReactNativeRouter.staticNavigateForResult(activity, null, "Income", "", "", "Income");
               break;
            case R.id.myCourse:
               ReactNativeRouter.staticNavigateForTabbarPage(activity);
               break;
            case R.id.studentAppointment:
               ReactNativeRouter.staticStartNative(activity, null, "StudentAppointment", "");
               break;
            case R.id.courseSummary:
               ReactNativeRouter.staticStartNative(activity, null, "TeacherComment", "");
               break;
            case R.id.teacherManual:
               // The WebviewPage gets a JSON payload with the isLoacl flag set and the url taken
               // from a string resource, titled with the manual's title resource.
               JSONObject data = new JSONObject();
               data.put("isLoacl", true);
               data.put("url", getString(R.string.text_teacher_manual_html_name));
               ReactNativeRouter.staticNavigateForResult(activity, null, "WebviewPage",
                     getString(R.string.title_teacher_manual), data.toString(),
                     "WebviewPage");
               break;
            case R.id.myReviews:
               ReactNativeRouter.staticStartNative(activity, null, "TeacherReview", "");
               break;
            case R.id.changePrice:
               ReactNativeRouter.staticNavigateForResult(activity, null, "AdjustPrice", "", "",
                     "AdjustPrice");
               break;
            case R.id.bindPhoneOrMail:
               verifyPhoneAndMail();
               break;
            case R.id.editProfile:
               ReactNativeRouter.staticNavigateForResult(activity, null, "EditDataTeacher", "", "",
                     "EditDataTeacher");
               break;
            case R.id.otherTeacher:
               // The otherTeacher flag is passed to the shared TeacherGrid page in its JSON
               // payload.
               JSONObject json = new JSONObject();
               json.put("otherTeacher", true);
               ReactNativeRouter.staticNavigateForResult(activity, null, "TeacherGrid", "",
                     json.toString(), "TeacherGrid");
               break;
            case R.id.question:
               ReactNativeFragment.showJSpageInCustomActivity(getActivity(),
                     StateAwareActivity.class, "WebviewPage", null,
                     100, new Gson().toJson("http://help.example/faq"));
               break;
            case R.id.aboutUs:
               JSONObject object = new JSONObject();
               object.put("version", "4.4.0");
               ReactNativeRouter.staticNavigateForResult(activity, null, "AboutUs", "",
                     object.toString(), "AboutUs");
               break;
         }
      }
   };
   /**
    * Any intent that matches the filter built in setRefreshBroadcastReceiver triggers a profile
    * reload.
    */
   private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
         refreshData();
      }
   };

   // Toggles the teacher's availability for orders, unless a call is in progress.
   private void changeOrderStatus() {
      // The null check comes first so that equals is never called on a missing value. A stored "1"
      // blocks the toggle with a toast, and any other value or no value lets it go ahead.
      if (NativeStorageModule.getData("has_call") != null &&
            NativeStorageModule.getData("has_call").equals("1")) {
         CustomToast.showToast(activity, getString(R.string.error_is_calling), 5);
      } else {
         // The current status is read from the user bound to the layout, and the request asks for
         // the opposite. If the status is AVAILABLE the request sends false, and for any other
         // status it sends true.
         boolean isAvaliable =
               ((User) binding.getAuto().getData()).getTeacher().getStatus() == TeacherStatus.AVAILABLE;
         server.postRequest(new changeAvailableStatusMessage(!isAvaliable),
               new ServerResultEvent<changeAvailableStatusMessage>() {
                  @Override public void onResult(
                        ServerResult<changeAvailableStatusMessage> serverResult) {
                     // The result is dropped if the fragment's UI is gone by the time the server
                     // answers.
                     if (checkUiExisting() && checkUiExisting()) {
                        if (serverResult.success) {
                           // On success the returned user replaces the stored one and the
                           // "missCall" value is reset to "0". On failure the server's message is
                           // shown instead.
                           User user = serverResult.result.getUser();
                           UserManager.updateUser(user);
                           NativeStorageModule.setData("missCall",
                                 String.valueOf(0));
                        } else {
                           CustomToast.showToast(getActivity(), serverResult.message, 3);
                        }
                     }
                  }
               }, null);
      }
   }

   @Override protected int getLayoutId() {
      return R.layout.fragment_account_teacher;
   }

   /**
    * The activity is captured first because the listener, the receiver registration and later the
    * unregistration all use this field.
    */
   @Override protected void setBindings() {
      activity = getActivity();
      binding.setAuto(UserManager.getAutoUser());
      checkUpdate();
      setRefreshBroadcastReceiver();
      binding.myPortrait.setOnClickListener(listener);
      binding.order.setOnClickListener(listener);
      binding.myMoney.setOnClickListener(listener);
      binding.myCourse.setOnClickListener(listener);
      binding.studentAppointment.setOnClickListener(listener);
      binding.courseSummary.setOnClickListener(listener);
      binding.teacherManual.setOnClickListener(listener);
      binding.myReviews.setOnClickListener(listener);
      binding.changePrice.setOnClickListener(listener);
      binding.editProfile.setOnClickListener(listener);
      binding.otherTeacher.setOnClickListener(listener);
      binding.aboutUs.setOnClickListener(listener);
      binding.question.setOnClickListener(listener);
      binding.bindPhoneOrMail.setOnClickListener(listener);
   }

   /**
    * Asks the server whether this client version needs an update and sets isNew on the binding
    * from the answer. A failed request leaves isNew as it was.
    */
   private void checkUpdate() {
      server.postRequest(
            new QueryUpdateClientVersionMessage("4.4.0", DeviceType.ANDROID),
            new ServerResultEvent<QueryUpdateClientVersionMessage>() {
               @Override public void onResult(
                     ServerResult<QueryUpdateClientVersionMessage> result) {
                  if (result.success) {
                     binding.setIsNew(result.result.isNeedUpdate());
                  }
               }
            }, null);
   }

   /**
    * The receiver is registered on the host activity rather than the fragment's context, so
    * onDestroy has to unregister it from the same activity.
    */
   private void setRefreshBroadcastReceiver() {
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(AUTO_REFRESH);
      activity.registerReceiver(refreshReceiver, intentFilter);
   }

   @Override protected int title() {
      return 0;
   }

   @Override protected void initTitleBar() {
      setPullToRefreshEnable(true);
   }

   @Override public void onResume() {
      super.onResume();
   }

   /**
    * Only the hidden-to-shown change reloads, for example when switching back to this tab. Hiding
    * the fragment does nothing extra.
    */
   @Override public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      if (!hidden) {
         refreshData();
      }
   }

   @Override protected boolean canSeeThisPage() {
      return true;
   }

   /**
    * Pairs with the registration done in setBindings. Without this call the activity would keep
    * delivering broadcasts to a destroyed fragment.
    */
   @Override public void onDestroy() {
      super.onDestroy();
      activity.unregisterReceiver(refreshReceiver);
   }

   /**
    * Broadcasting an intent with this action while the fragment is alive makes it call
    * refreshData.
    */
   public static final String AUTO_REFRESH = "com.prilelin.app.fragments.AUTO_REFRESH";

   /**
    * Posts a ProfileMessage. On success the returned user is stored, and on failure the server's
    * message is toasted. In both cases the pull-to-refresh indicator is completed, but only while
    * the UI still exists.
    */
   @Override protected void refreshData() {
      server.postRequest(new ProfileMessage(), new ServerResultEvent<ProfileMessage>() {
         @Override public void onResult(ServerResult<ProfileMessage> serverResult) {
            if (checkUiExisting()) {
               if (serverResult.success) {
                  User user = serverResult.result.getUser();
                  UserManager.updateUser(user);
               } else {
                  CustomToast.showToast(getActivity(), serverResult.message, 3);
               }
               setPullToRefreshComplete();
            }
         }
      }, null);
   }

   /**
    * Starts the given activity class from the host activity with an empty intent.
    */
   private void startActivity(Class activityClass) {
      Intent intent = new Intent(getActivity(), activityClass);
      startActivity(intent);
   }

   private void verifyPhoneAndMail() {
      User user = UserManager.getActiveUser();
      // Opens the binding screen only when both phone and email are null. If either one is set, a
      // notice dialog is shown whose confirm button just dismisses it.
      if (user.getPhone() == null && user.getEmail() == null) {
         startActivity(BindPhoneOrMailActivity.class);
      } else {
         BindPhoneOrMailbindBeforeDialog.newInstance()
               .setListener(new BindPhoneOrMailbindBeforeDialog.ClickListener() {
                  @Override
                  public void onConfirmClicked(BindPhoneOrMailbindBeforeDialog dialog) {
                     dialog.dismiss();
                  }
               })
               .show(getChildFragmentManager(), "dialog_bind_phone_or_mail_bind_before");
      }
   }
}
