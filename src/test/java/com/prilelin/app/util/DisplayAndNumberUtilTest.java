/*
 * Checks dp and sp to pixel conversion and the screen width on a 360×640 dp xhdpi configuration,
 * and decimal formatting by pattern.
 */
package com.prilelin.app.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class DisplayAndNumberUtilTest {

    @Test
    public void convertsDpAndSpToPixelsOfTheScreen() {
        // xhdpi has a density of 2, so 15 dp gives 30 px, and 0.8 dp gives 1.6, which rounds up to
        // 2 rather than truncating to 1.
        assertEquals(30, DisplayUtil.dip2px(15));
        assertEquals(2, DisplayUtil.dip2px(0.8f));
        // 17 sp doubles to 34 at the default font scale.
        assertEquals(34, DisplayUtil.sp2px(17f));
        // 360 dp × 2 gives 720 px.
        assertEquals(720, DisplayUtil.getScreenWidth());
    }

    @Test
    public void formatsDecimalsWithThePatternGiven() {
        assertEquals("3.14", NumberUtil.convertDecimalFormat("0.00", 3.14159f));
        // An empty or null pattern gives an empty string rather than throwing.
        assertEquals("", NumberUtil.convertDecimalFormat("", 1f));
        assertEquals("", NumberUtil.convertDecimalFormat(null, 1f));
    }
}
