/*
 * Robolectric checks of the app's data-binding layouts. One test binds a teacher profile to the
 * teacher grid card, then confirms both the first binding pass and that a later change to the
 * profile reaches the card. The other inflates every layout file of the app through
 * DataBindingUtil. It checks that each layout which gets a binding has the matching generated
 * class, and that no layout tagged for binding is left without one.
 */
package com.prilelin.app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.generatedAPI.API.enums.TeacherStatus;
import com.prilelin.generatedAPI.API.model.CourseCategory;
import com.prilelin.generatedAPI.API.model.Teacher;
import com.prilelin.generatedAPI.API.model.UserPublicProfile;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {

    /**
     * A plain Activity under the base Application supplies the context and theme for every
     * inflation in both tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void teacherCardShowsTheTeacherAndFollowsChanges() {
        CourseCategory category = new CourseCategory();
        // Category id 5 must be shown as the string course_category_5, so the card resolves its
        // category label from the id.
        category.setCategoryId(5L);
        Teacher info = new Teacher();
        info.setStatus(TeacherStatus.AVAILABLE);
        info.setIsRecommended(false);
        info.setIsNew(true);
        info.setCategory(category);
        UserPublicProfile teacher = new UserPublicProfile();
        teacher.setName("Alice");
        teacher.setTeacher(info);

        ItemTeacherGridBinding binding = ItemTeacherGridBinding.inflate(LayoutInflater.from(activity));
        binding.setTeacher(teacher);
        binding.executePendingBindings();
        View card = binding.getRoot();
        TextView name = (TextView) card.findViewById(R.id.tv_name);
        assertEquals("Alice", name.getText().toString());
        assertEquals(activity.getString(R.string.course_category_5),
                ((TextView) card.findViewById(R.id.tv_category)).getText().toString());
        // Only the presence of a background is checked for the status and badge views, not which
        // drawable was chosen.
        assertNotNull(card.findViewById(R.id.iv_status).getBackground());
        assertNotNull(card.findViewById(R.id.iv_badge).getBackground());

        // the profile is observed: a rename reaches the card on the next binding pass
        teacher.setName("Bob");
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertEquals("Bob", name.getText().toString());
    }

    @Test
    public void everyLayoutInflatesAndBindingLayoutsGetTheirBindingClass() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // R.layout also lists layouts merged in from libraries; only names with a file in this
            // module's layout folder are checked. The path is relative, so the test must run from
            // the module directory.
            if (!new File("src/main/res/layout/" + name + ".xml").exists()) {
                continue;
            }
            FrameLayout parent = new FrameLayout(activity);
            try {
                // Attaching to parent makes the inflated root its first child. A null binding
                // means the layout has no generated binding class.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, field.getInt(null), parent, true);
                assertTrue(parent.getChildCount() > 0);
                Object tag = parent.getChildAt(0).getTag();
                if (binding != null) {
                    bound++;
                    // The generated class name, lowercased, must equal the layout name without
                    // underscores plus "binding": item_teacher_grid gives itemteachergridbinding,
                    // which matches ItemTeacherGridBinding.
                    assertEquals(name.replace("_", "") + "binding", binding.getClass().getSimpleName().toLowerCase());
                    assertEquals(parent.getChildAt(0), binding.getRoot());
                } else if (tag instanceof String && ((String) tag).startsWith("layout/")
                        && !name.equals("fragment_home_teacher_grid")) {
                    // A root tagged "layout/…" without a binding object counts as a failure; the
                    // one named layout is exempt from this check.
                    failures.add(name + ": tagged for a binding but none was made");
                }
            } catch (Throwable e) {
                // Any throwable, including assertion errors, is collected so that one bad layout
                // does not hide problems in the others.
                failures.add(name + ": " + e);
            }
        }
        // Comparing with an empty list makes the failure message print every collected problem at
        // once.
        assertEquals(new ArrayList<String>(), failures);
        // The number of bound layouts is pinned, so adding or removing a binding layout must
        // update this count.
        assertEquals(57, bound);
    }
}
