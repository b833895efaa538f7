// Stand-in for Ping++ (com.pingplusplus.android), a payment service that is not served: the
// payment screen. It can reach no payment channel and returns "fail" as the pay_result at once.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        // No error_msg or extra_msg extras are set, though Ping++ results can carry them.
        result.putExtra("pay_result", "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
