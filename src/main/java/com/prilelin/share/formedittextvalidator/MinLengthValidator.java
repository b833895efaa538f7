/*
 * Form validator that passes when the edit text holds at least the configured number of
 * characters.
 */
package com.prilelin.share.formedittextvalidator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

public class MinLengthValidator extends Validator {
    private final int minLength;

    public MinLengthValidator(int minLength, String customErrorMessage) {
        super(customErrorMessage);
        this.minLength = minLength;
    }

    @Override
    public boolean isValid(EditText editText) {
        // A minLength of 0 or less accepts an empty field.
        return editText.getText().length() >= minLength;
    }
}
