/*
 * Checks that BindingRecyclerView switches between its blank placeholder and its row list, and
 * binds each String model into a row from the registered layout. The test builds the view in an
 * Activity, registers the layout and the placeholder, then sets an empty list and later a filled
 * and appended one. It idles the main looper after each change and reads visibility and row texts.
 */
package com.obnotro.npuitoolkit.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.databinding.ObservableArrayList;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotro.npuitoolkit.BR;
import com.obnotro.npuitoolkit.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingRecyclerViewTest {

    private static void idle() {
        // Runs the main looper through 100 ms of tasks so pending layout and adapter updates are
        // applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Walks the tree depth first and collects every TextView's text in child order; views that are
     * neither TextView nor ViewGroup add nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void showsTheBlankPlaceholderThenOneBoundRowPerModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BindingRecyclerView list = new BindingRecyclerView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(list);
        // String models are bound through the BR.timeString variable of item_time, so each row
        // shows the model string itself.
        list.register(String.class, R.layout.item_time, BR.timeString);
        list.registerBlankPlaceholder(R.layout.layout_blank);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.np_binding_recyclerview_list_view);
        View placeholder = list.findViewById(R.id.np_binding_recyclerview_blank_placeholder_container);

        // An empty model list must show the placeholder and hide the list.
        list.setModelList(new ObservableArrayList());
        idle();
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.GONE, rows.getVisibility());

        ObservableArrayList<String> times = new ObservableArrayList<>();
        times.addAll(Arrays.asList("09:00", "09:30"));
        list.setModelList(times);
        // Appends "10:00" after the two set models, with false as the second argument; the load
        // state must then be Status_NoMore.
        list.appendModelList(Arrays.asList("10:00"), false);
        idle();
        assertEquals(BindingRecyclerView.Status_NoMore, list.getLoadState());
        assertEquals(View.GONE, placeholder.getVisibility());
        List<String> texts = new ArrayList<>();
        collectTexts(rows, texts);
        // All three models appear as rows in list order, set ones first and then the appended one.
        assertEquals(Arrays.asList("09:00", "09:30", "10:00"), texts);
    }
}
