/*
 * A review screen gated on UserManager.userIsStudent(): it lets the user score the other party of
 * a call and add text. setBindings reads the call id and the "to" profile from the bundle,
 * supplies the five score labels, preselects the top score and shows age plus a localized country
 * name. The five heart icons share ratingListener, which keeps a zero-based score index from -1 to
 * 4 in the binding. submitListener reads that index, sends it as a 1–5 score with the text, and
 * finishes the host activity with RESULT_OK on success.
 */
package com.prilelin.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentWriteReviewBinding;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;
import com.prilelin.generatedAPI.API.review.writeReviewMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;

import java.util.Arrays;
import java.util.Locale;

public class WriteReviewFragment extends BaseRootFragment<FragmentWriteReviewBinding> {
    private static final String TAG = "WriteReviewFragment";

    private long id;
    private UserPublicProfile user;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write_review;
    }

    @Override
    protected int title() {
        return R.string.label_value_review;
    }

    @Override
    protected boolean canSeeThisPage() {
        return UserManager.userIsStudent();
    }

    @Override
    protected void setBindings() {
        if (mBundle != null) {
            id = mBundle.getLong("call_id");
            user = (UserPublicProfile) mBundle.getSerializable("to");
            binding.setUser(user);
        }

        // The label order matches the score index: index 0 shows value_review_score_1 and index 4
        // shows value_review_score_5.
        String[] ratingText = new String[]{
                getString(R.string.value_review_score_1),
                getString(R.string.value_review_score_2),
                getString(R.string.value_review_score_3),
                getString(R.string.value_review_score_4),
                getString(R.string.value_review_score_5)
        };
        binding.setRatingTextShow(Arrays.asList(ratingText));
        // Index 4 preselects the highest score, so a user who changes nothing submits a score of
        // 5.
        binding.setRatingClick(4);

        Resources resources = mContainerActivity.getResources();
        // Country names are looked up as string resources named value_country_<lowercased
        // country>; getIdentifier returns 0 for an unknown country, which then shows the raw value.
        String country = user.getCountry().toString().toLowerCase(Locale.ROOT);
        int resId = resources.getIdentifier("value_country_" + country, "string", mContainerActivity.getPackageName());
        // For a user aged 30 the text becomes "30 " followed by the localized country name, or by
        // the raw country value when no resource matched.
        binding.ageCountry.setText(user.getAge() + " " + (resId != 0 ? resources.getString(resId) : user.getCountry().toString()));

        binding.ivLove0.setOnClickListener(ratingListener);
        binding.ivLove1.setOnClickListener(ratingListener);
        binding.ivLove2.setOnClickListener(ratingListener);
        binding.ivLove3.setOnClickListener(ratingListener);
        binding.ivLove4.setOnClickListener(ratingListener);
        binding.button.setOnClickListener(submitListener);
        // Touches on the review layout hide the soft keyboard; the touch is consumed only when a
        // focused view exists and the keyboard was actually hidden.
        binding.layoutReview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager inputMethodManager = (InputMethodManager) mContainerActivity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                View focus = mContainerActivity.getCurrentFocus();
                if (focus == null) {
                    return false;
                }
                return inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);

            }
        });
    }

    /**
     * Tapping the icon already selected steps the score down by one, and tapping any other icon
     * selects it. With index 2 selected, tapping ivLove2 gives 1 and tapping it again gives 2;
     * tapping ivLove0 while at 0 gives -1, meaning no score.
     */
    private View.OnClickListener ratingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This local id holds the clicked view's id and hides the call id field inside this
            // method.
            int id = v.getId();

            switch (id) {
                case R.id.ivLove0:
                    binding.setRatingClick(binding.getRatingClick() == 0 ? -1 : 0);
                    break;
                case R.id.ivLove1:
                    binding.setRatingClick(binding.getRatingClick() == 1 ? 0 : 1);
                    break;
                case R.id.ivLove2:
                    binding.setRatingClick(binding.getRatingClick() == 2 ? 1 : 2);
                    break;
                case R.id.ivLove3:
                    binding.setRatingClick(binding.getRatingClick() == 3 ? 2 : 3);
                    break;
                case R.id.ivLove4:
                    binding.setRatingClick(binding.getRatingClick() == 4 ? 3 : 4);
                    break;
            }
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Index -1 is reached only by deselecting the first icon, and a review cannot be sent
            // in that state.
            if (binding.getRatingClick() == -1) {
                CustomToast.showToast(mContainerActivity, getString(R.string.no_score_error), 5);
            } else {
                String reviewText = binding.comment.getText().toString().trim();

                if (TextUtils.isEmpty(reviewText)) {
                    // Empty text is allowed only at the top score (index 4), where a default
                    // positive review is sent instead; at any lower score the user must write
                    // something. Unlike the comment screen, there is no minimum length.
                    if (binding.getRatingClick() == 4) {
                        reviewText = getString(R.string.text_default_nice_review);
                    } else {
                        CustomToast.showToast(mContainerActivity, getString(R.string.error_field_must_not_empty,
                                getString(R.string.text_field_review)), 5);
                        return;
                    }
                }

                // The zero-based index is shifted to a 1–5 score, so index 4 is sent as 5.
                server.postRequest(new writeReviewMessage(id, binding.getRatingClick() + 1, reviewText),
                        new ServerResultEvent<writeReviewMessage>() {
                            @Override
                            public void onResult(ServerResult<writeReviewMessage> result) {
                                // As on the comment screen, the reply is handled only when
                                // checkUiExisting() returns true.
                                if (checkUiExisting()) {
                                    if (result.success) {
                                        mContainerActivity.setResult(Activity.RESULT_OK);
                                        mContainerActivity.finish();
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
