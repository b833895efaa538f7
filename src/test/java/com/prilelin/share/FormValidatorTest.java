/*
 * Checks the mobile-number and minimum-length validators against EditText contents, using the
 * limits just inside and just outside each rule.
 */
package com.prilelin.share;

import android.widget.EditText;

import com.prilelin.share.formedittextvalidator.CNMobileValidator;
import com.prilelin.share.formedittextvalidator.MinLengthValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShareTestApplication.class)
public class FormValidatorTest {

    private EditText field(String text) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText(text);
        return editText;
    }

    @Test
    public void mobileNumberMustHaveElevenCharacters() {
        CNMobileValidator validator = new CNMobileValidator("bad phone");
        // 11 characters pass, and 10 or 12 fail.
        assertTrue(validator.isValid(field("13800138000")));
        assertFalse(validator.isValid(field("1380013800")));
        assertFalse(validator.isValid(field("138001380001")));
    }

    @Test
    public void minLengthAcceptsFromTheLimitUp() {
        MinLengthValidator validator = new MinLengthValidator(6, "too short");
        // The limit is inclusive: 6 characters pass, and 5 or an empty field fail.
        assertTrue(validator.isValid(field("abcdef")));
        assertFalse(validator.isValid(field("abcde")));
        assertFalse(validator.isValid(field("")));
    }
}
