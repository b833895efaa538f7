package com.prilelin.app.fragments;

import android.text.Editable;
import android.view.View;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentAdjustPriceBinding;
import com.prilelin.app.util.UserManager;

/**
 * Price adjustment page, shown only to teachers.
 */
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
       * The right-hand action receives the edited text but currently does nothing with it.
       */
      public void onRightClick(Editable s) {

      }

      /**
       * Any click bound to this handler closes the host activity.
       */
      public void onClick(View v) {
         getActivity().finish();
      }
   }
}
