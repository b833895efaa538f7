// Stand-in for Ping++ (com.pingplusplus.android), a payment service that is not served. No payment
// channel is reachable, so every payment comes back unpaid, as the PaymentActivity result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 5001;

    /**
     * The charge is never parsed here; Ping++ reads it to pick the payment channel.
     */
    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
