/*
 * Checks the Me tab and the money screens it leads to against the fake old server. meTab builds
 * MainActivity and clicks tab_rb_d, and each test awaits the asynchronous profile load before
 * reading TextViews through text. Values are asserted at each stage as they move from the server
 * fixture to the screen, then into SharedPreferences under Configs.SP_NAME, then into the intent
 * extras for the next screen. Screens started for a result are built from the recorded intent.
 * Their result is then fed back with receiveResult so the caller's refresh can be checked.
 */
package com.briralor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.configs.Configs;
import com.briralor.speakingenglish.BalanceIntentActivity;
import com.briralor.speakingenglish.BasicSettingActivity;
import com.briralor.speakingenglish.ChangePhotoActivity;
import com.briralor.speakingenglish.EaringActivity;
import com.briralor.speakingenglish.EaringHistoryActivity;
import com.briralor.speakingenglish.MainActivity;
import com.briralor.speakingenglish.R;
import com.briralor.speakingenglish.WithdrawCashActivity;
import com.briralor.testing.OldServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briralor.testing.OldServerRule.await;
import static com.briralor.testing.OldServerRule.items;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "Me" tab and the money screens it opens: klb recharge, earnings, their history, withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class OldMeJobsTest {
    /**
     * JUnit creates a new instance per test, so every test starts from the fixture state of a
     * fresh fake server.
     */
    @Rule
    public OldServerRule server = new OldServerRule();

    /**
     * The id must name a TextView in the activity's current layout, or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only builds the activity and switches tab, so signIn must come first for the tab to load
     * that user's data.
     */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_rb_d).performClick();
        return main;
    }

    /** A teacher's Me tab shows the klb, hours, reviews and earnings the server holds, and keeps them and the bound payout account. */
    @Test
    public void teacherMeTabShowsTheServersMoneyAndKeepsIt() throws Exception {
        server.signIn("201");
        final MainActivity main = meTab();
        // The values arrive asynchronously, so tv_earning is awaited and the other fields are
        // asserted after it.
        await(() -> "4800".equals(text(main, R.id.tv_earning)));
        assertEquals("50", text(main, R.id.tv_yue));
        assertEquals("12", text(main, R.id.tv_today));
        assertEquals("2", text(main, R.id.tv_total));
        assertEquals("v 4.4.0", text(main, R.id.tv_ver));
        // The loaded earnings and payout account are also stored in preferences. withdraw_count
        // later appears in the withdrawal screen's account field.
        android.content.SharedPreferences sp = main.getSharedPreferences(Configs.SP_NAME, Context.MODE_PRIVATE);
        assertEquals("4800", sp.getString("toEarnings", ""));
        assertEquals(3, sp.getInt("withdraw_style", 0));
        assertEquals("anna@pay.example", sp.getString("withdraw_count", ""));

        // The earnings screen receives the shown earnings as the earning extra.
        main.findViewById(R.id.ll_myklb).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EaringActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4800", next.getStringExtra("earning"));
    }

    /** A student's Me tab shows the klb balance and opens the balance screen with it; her profile row opens her own settings, which open her photos. */
    @Test
    public void studentMeTabShowsTheKlbBalance() throws Exception {
        server.signIn("101");
        final MainActivity main = meTab();
        await(() -> "120".equals(text(main, R.id.tv_yue)));
        // The balance screen receives the shown balance as the yue extra.
        main.findViewById(R.id.ll_mywye).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BalanceIntentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("120", next.getStringExtra("yue"));

        main.findViewById(R.id.ll_user).performClick();
        // The settings screen is built from the intent that the profile row started, and it loads
        // the signed-in user's nickname and description.
        final BasicSettingActivity settings = Robolectric.buildActivity(BasicSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> "Lily".equals(text(settings, R.id.tv_nick)));
        assertEquals("I like films and travelling.", text(settings, R.id.tv_description));
        settings.findViewById(R.id.tv_photo).performClick();
        assertEquals(ChangePhotoActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** The packages show their labels; one paid by WeChat is credited once Ping++ answers success. */
    @Test
    public void rechargePaysAPackageAndAddsItsKlb() throws Exception {
        server.signIn("101");
        RuntimeEnvironment.getApplication().getSharedPreferences(Configs.SP_NAME, 0).edit().putString("stuPrice", "120").commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BalanceIntentActivity.class).putExtra("yue", "120");
        final BalanceIntentActivity pay = Robolectric.buildActivity(BalanceIntentActivity.class, start).setup().get();
        final LinearLayout normal = (LinearLayout) pay.findViewById(R.id.ll_klb_nomal);
        // Packages load asynchronously into the normal, sale and hot containers, with one child
        // each here.
        await(() -> normal.getChildCount() == 1 && ((LinearLayout) pay.findViewById(R.id.ll_klb_sale)).getChildCount() == 1);
        // A normal package has an empty discount label, while the hot one shows its label.
        assertEquals("", ((TextView) normal.getChildAt(0).findViewById(R.id.tv_discount)).getText().toString());
        assertEquals("Popular", ((TextView) ((LinearLayout) pay.findViewById(R.id.ll_klb_hot)).getChildAt(0).findViewById(R.id.tv_discount)).getText().toString());
        // Clicking a package opens a dialog showing its price, 6.
        normal.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("6", ((TextView) dialog.findViewById(R.id.tv_money)).getText().toString());
        // The ll_wechat_pay row requests a charge and then starts the payment activity for a
        // result. The charge JSON in the extra names channel wx.
        dialog.findViewById(R.id.ll_wechat_pay).performClick();
        final ShadowActivity shadow = shadowOf(pay);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent charge = shadow.getNextStartedActivityForResult().intent;
        assertTrue(charge.getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        assertTrue(charge.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"channel\":\"wx\""));

        // RESULT_OK with pay_result success makes the app credit the package: 120 plus 60 gives
        // 180, both on the server and in tv_pay_yue.
        shadow.receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        await(() -> "180".equals(server.user("101").getString("klb")));
        await(() -> "180".equals(text(pay, R.id.tv_pay_yue)));
    }

    /** A teacher withdraws 8 RMB to the bound PayPal account; the earnings drop by 8/0.8/0.1 = 100, and by 100 again for a second withdrawal. */
    @Test
    public void withdrawalTakesCashFromTheEarnings() throws Exception {
        server.signIn("201");
        meTab();
        // Awaiting toEarnings makes sure the Me tab has finished its load and stored its
        // preferences before the earnings screens start.
        await(() -> "4800".equals(RuntimeEnvironment.getApplication().getSharedPreferences(Configs.SP_NAME, 0).getString("toEarnings", "")));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EaringActivity.class).putExtra("earning", "4800");
        EaringActivity earnings = Robolectric.buildActivity(EaringActivity.class, start).setup().get();
        assertEquals("4800", text(earnings, R.id.tv_earings_num));
        earnings.findViewById(R.id.tv_withdraw).performClick();
        // tv_withdraw starts WithdrawCashActivity for a result. The recorded intent is reused to
        // build that screen.
        ShadowActivity.IntentForResult asked = shadowOf(earnings).getNextStartedActivityForResult();
        assertEquals(WithdrawCashActivity.class.getName(), asked.intent.getComponent().getClassName());

        final WithdrawCashActivity withdraw = Robolectric.buildActivity(WithdrawCashActivity.class, asked.intent).setup().get();
        assertEquals("anna@pay.example", text(withdraw, R.id.et_enter_count));
        // An empty amount gets the enter_the_amount toast instead of a withdrawal.
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        assertEquals(withdraw.getString(R.string.enter_the_amount), ShadowToast.getTextOfLatestToast());

        ((EditText) withdraw.findViewById(R.id.et_enter_num)).setText("8");
        // With 8 entered, the screen finishes with result code 2 and the server's earnings fall
        // from 4800 to 4700.
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        await(withdraw::isFinishing);
        assertEquals("4700", server.user("201").getString("earnings"));
        assertEquals(2, shadowOf(withdraw).getResultCode());
        // Only delivering code 2 with the withdrawal screen's result intent updates the earnings
        // screen, since its starting extra was 4800.
        shadowOf(earnings).receiveResult(asked.intent, 2, shadowOf(withdraw).getResultIntent());
        assertEquals("4700", text(earnings, R.id.tv_earings_num));

        // The second withdrawal starts from 4700, so the same amount ends at 4600.
        earnings.findViewById(R.id.tv_withdraw).performClick();
        ShadowActivity.IntentForResult again = shadowOf(earnings).getNextStartedActivityForResult();
        final WithdrawCashActivity second = Robolectric.buildActivity(WithdrawCashActivity.class, again.intent).setup().get();
        ((EditText) second.findViewById(R.id.et_enter_num)).setText("8");
        second.findViewById(R.id.tv_withdraw).performClick();
        await(second::isFinishing);
        assertEquals("4600", server.user("201").getString("earnings"));
        shadowOf(earnings).receiveResult(again.intent, 2, shadowOf(second).getResultIntent());
        assertEquals("4600", text(earnings, R.id.tv_earings_num));
    }

    /** The income history and the withdrawal history list the teacher's own records. */
    @Test
    public void historiesListIncomeAndWithdrawals() throws Exception {
        server.signIn("201");
        Intent income = new Intent(RuntimeEnvironment.getApplication(), EaringHistoryActivity.class);
        final EaringHistoryActivity incomes = Robolectric.buildActivity(EaringHistoryActivity.class, income).setup().get();
        final ListView list = (ListView) incomes.findViewById(R.id.xl_earing_history);
        await(() -> items(list).size() == 2);
        assertEquals("300", ((com.briralor.bean.TMoneyBean) items(list).get(0)).getEarnings());

        // Without the earing extra the history lists income. With earing 1 it lists withdrawals,
        // both as TMoneyBean rows.
        Intent withdrawals = new Intent(income).putExtra("earing", 1);
        EaringHistoryActivity outs = Robolectric.buildActivity(EaringHistoryActivity.class, withdrawals).setup().get();
        final ListView outList = (ListView) outs.findViewById(R.id.xl_earing_history);
        await(() -> items(outList).size() == 1);
        assertEquals("500", ((com.briralor.bean.TMoneyBean) items(outList).get(0)).getEarnings());
    }
}
