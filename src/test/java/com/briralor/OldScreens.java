/*
 * Static helpers shared by the old-generation job tests. start builds an activity through setup,
 * so it comes back resumed and visible. rows and row read through adapter, which unwraps
 * HeaderViewListAdapter so positions and counts ignore header and footer rows. started turns a
 * missing launch into an assertion failure rather than a null.
 */
package com.briralor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Steps the old-generation job tests share: start a screen by its intent, read list rows, follow what it started. */
final class OldScreens {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private OldScreens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives create, start, post-create, resume and visible, so views and adapters set
        // up in those callbacks exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** The screen's own adapter (without the list's header and footer rows). */
    static Adapter adapter(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        // ListView wraps its adapter once headers or footers are added; unwrapping it makes
        // position 0 the first data row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static int rows(AdapterView<?> list) {
        Adapter a = adapter(list);
        // A list with no adapter yet counts as zero rows, so await polls on rows simply keep
        // waiting.
        return a == null ? 0 : a.getCount();
    }

    static View row(AdapterView<?> list, int position) {
        // A null convertView forces a freshly built row. This throws if the list has no adapter.
        return adapter(list).getView(position, null, list);
    }

    /** The next activity the screen started, with its extras. */
    static Intent started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each launch can be read only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("nothing started");
        }
        return next;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
