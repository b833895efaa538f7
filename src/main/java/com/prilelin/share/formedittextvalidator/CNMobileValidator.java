/*
 * Accepts the field only when its text is exactly 11 characters long, with no check that those
 * characters are digits.
 */
package com.prilelin.share.formedittextvalidator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

public class CNMobileValidator extends Validator {
    public CNMobileValidator(String customErrorMessage) {
        super(customErrorMessage);
    }

    @Override
    public boolean isValid(EditText editText) {
        String phone = editText.getText().toString();
        return phone.length() == 11;
    }
}
