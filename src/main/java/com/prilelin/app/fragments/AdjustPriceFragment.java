/*
 * Lets a teacher set a new price. canSeeThisPage limits the page to teacher users, and the
 * layout's Presenter handles submitting the typed price and closing the page.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentAdjustPriceBinding;
import com.prilelin.app.util.UserManager;
import com.prilelin.generatedAPI.API.teacher.changePriceMessage;
import com.prilelin.share.server.ErrorCode;
import com.prilelin.share.server.ServerResult;

public class AdjustPriceFragment extends BaseRootFragment<FragmentAdjustPriceBinding> {

   @Override protected int getLayoutId() {
      return R.layout.fragment_adjust_price;
   }

   @Override protected void setBindings() {
      binding.setTitle(getString(R.string.title_teacher_change_price));
      binding.setPresenter(new Presenter());
   }

   @Override protected int title() {
      return R.string.title_teacher_change_price;
   }

   @Override protected boolean canSeeThisPage() {
      return UserManager.userIsTeacher();
   }

   private void checkEdit() {

   }

   public class Presenter {
      /**
       * The right-hand action sends the typed price, per minute in yuan, to the server in cents and
       * closes the page with the user that the server answers.
       */
      public void onRightClick(Editable s) {
         // Empty or unparsable input is ignored without feedback, and no request is sent.
         if (TextUtils.isEmpty(s)) {
            return;
         }
         float price;
         try {
            price = Float.parseFloat(s.toString());
         } catch (NumberFormatException e) {
            return;
         }
         // The price is converted to whole cents by rounding. For example, "12.5" becomes 1250 and
         // "9.99" becomes 998.99994 as a float, which rounds to 999.
         postServer(new changePriceMessage(Math.round(price * 100)), new ResultBack<changePriceMessage>() {
            @Override public void success(changePriceMessage message) {
               UserManager.updateUser(message.getUser());
               // RESULT_OK tells a caller that opened this page for a result that the price
               // changed.
               getActivity().setResult(Activity.RESULT_OK);
               getActivity().finish();
            }

            @Override public void fail(String msg, ErrorCode code) {
            }

            @Override public void finish(ServerResult<changePriceMessage> result) {
            }
         });
      }

      /**
       * Closes the page without sending anything, so the stored price stays as it was.
       */
      public void onClick(View v) {
         getActivity().finish();
      }
   }
}
