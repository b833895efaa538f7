/*
 * Shows one promotion and lets the signed-in user join it. setBindings reads the promotion id from
 * the fragment bundle and fetches the promotion. When that request succeeds, the response fills
 * the binding and a web view and attaches the join button listener. A button press checks login
 * and balance, then either offers a recharge or asks for confirmation before joinPromotion posts
 * the join request. onResume compares the cached user's active promotions with promotionId to set
 * the joined flag.
 */
package com.prilelin.app.fragments;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilelin.app.R;
import com.prilelin.app.databinding.FragmentPromotionBinding;
import com.prilelin.app.util.ReactNativeRouter;
import com.prilelin.app.util.UserManager;
import com.prilelin.app.view.CustomToast;
import com.prilelin.generatedAPI.API.model.ParticipatePromotion;
import com.prilelin.generatedAPI.API.model.Promotion;
import com.prilelin.generatedAPI.API.model.UserInPromotion;
import com.prilelin.generatedAPI.API.promotion.GetPromotionMessage;
import com.prilelin.generatedAPI.API.promotion.ParticipateInPromotionMessage;
import com.prilelin.share.RxJava.ServerResultEvent;
import com.prilelin.share.server.ServerResult;
import com.prilelin.share.utils.DialogHelper;

public class PromotionFragment extends BaseRootFragment<FragmentPromotionBinding> {

    /**
     * Null until getPromotion succeeds; the join button listener is attached only in that same
     * success branch.
     */
    private Promotion mPromotion;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_promotion;
    }

    @Override
    protected void setBindings() {

        if (mBundle != null){
            // Without a bundle no id is read and nothing is fetched, so the button never receives
            // its listener.
            promotionId = mBundle.getLong("id");

            getPromotion();
        }

    }

    private void checkJoined(){

        // With no cached user data the joined flag is left unchanged.
        if (UserManager.getAutoUser().getData() == null)
            return;

        // The loop stops at the first active entry for this promotion, leaving joined true;
        // otherwise the last entry sets it false, and an empty list never touches the flag.
        for (UserInPromotion up : UserManager.getAutoUser().getData().getPromotions()){
            if (up.getPromotion().getId().equals(promotionId) && up.isActive()){
                binding.setJoined(true);
                break;
            }else {
                binding.setJoined(false);
            }
        }

    }

    private void joinPromotion(){

        ParticipatePromotion participatePromotion = new ParticipatePromotion();
        participatePromotion.setPromotionId(promotionId);

        // The success dialog only updates the user and closes the activity once it is clicked, so
        // the stored user stays stale until then.
        server.postRequest(
                new ParticipateInPromotionMessage(participatePromotion),
                new ServerResultEvent<ParticipateInPromotionMessage>() {
                    @Override
                    public void onResult(final ServerResult<ParticipateInPromotionMessage> serverResult) {

                        // The response can arrive after the fragment's views are gone, so nothing
                        // is touched in that case.
                        if (!checkUiExisting()){
                            return;
                        }

                        if (serverResult.success){
                            DialogHelper.showConfirmDialogMessage(mContainerActivity, mContainerActivity.getString(R.string.label_message_join_activity_success), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stores the user returned by the join response, so
                                    // checkJoined and balance checks see the new membership and
                                    // money.
                                    UserManager.updateUser(serverResult.result.getUser());
                                    if (mContainerActivity != null){
                                        mContainerActivity.finish();
                                    }
                                }
                            });
                        }else {
                            CustomToast.showToast(mContainerActivity,serverResult.message,5);
                        }

                    }
                },
                null);


    }

    @Override
    protected int title() {
        return 0;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Pairs with title() returning 0 so the page shows without a title over its web content.
        mContainerActivity.setTransparentTitle();
    }

    @Override
    protected boolean canSeeThisPage() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, so the joined state is re-read from the cached user after
        // returning from other screens.
        checkJoined();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (!checkLogin()){
                return;
            }



            // Both amounts are cut to int before comparing, so a balance of 9.9 against a price of
            // 9.5 counts as 9 against 9 and passes as enough.
            if (mPromotion != null && UserManager.getActiveUser().getMoney().intValue() < mPromotion.getPrice().intValue()){
                DialogHelper.showNormalDialog(mContainerActivity, true, getString(R.string.label_message_join_activity_not_enough_money), getString(R.string.cancel), getString(R.string.label_student_recharge), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The positive button leaves for the balance screen instead of joining.
                        ReactNativeRouter.staticNavigateForResult(mContainerActivity, null, "Balance", "Balance", null, "Balance");
                    }
                });
            }else {
                DialogHelper.showNormalDialog(mContainerActivity, true, getString(R.string.label_message_refore_join_activity), getString(R.string.cancel), getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joining only happens through this confirm button.
                        joinPromotion();
                    }
                });
            }
        }
    };

    private long promotionId;

    private void getPromotion(){
        server.postRequest(new GetPromotionMessage(promotionId), new ServerResultEvent<GetPromotionMessage>() {
            @Override
            public void onResult(ServerResult<GetPromotionMessage> serverResult) {

                if (!checkUiExisting())
                    return;

                if (serverResult.success && serverResult.result.getPromotion() != null){
                    PromotionFragment.this.mPromotion = serverResult.result.getPromotion();
                    binding.setPromotion(PromotionFragment.this.mPromotion);

                    binding.button.setOnClickListener(listener);

                    // Content is either a URL or inline HTML, chosen below by its prefix.
                    String contentString = serverResult.result.getPromotion().getContent();

                    binding.webContent.getSettings().setJavaScriptEnabled(true);

                    // Returning true after loading the URL keeps link clicks inside this web view
                    // instead of handing them to another app.
                    binding.webContent.setWebViewClient(new  WebViewClient(){
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            //使用WebView加载显示url
                            view.loadUrl(url);
                            return true;
                        }
                    });

                    // The "http" prefix also matches "https" addresses; anything else is rendered
                    // as an HTML string with no base URL.
                    if (contentString.startsWith("http")) {
                        binding.webContent.loadUrl(contentString);
                    }else {
                        binding.webContent.loadDataWithBaseURL(null, contentString, "text/html", "UTF-8", null);
                    }



                }

            }
        }, null);
    }
}
