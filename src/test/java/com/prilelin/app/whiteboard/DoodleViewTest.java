/*
 * Two DoodleViews, one for the teacher and one for the student, are linked so that each one's
 * outgoing transactions go straight to the other's onTransaction. Touch events draw horizontal
 * strokes, and the colour of the pixel in the middle of each stroke shows whose stroke is drawn
 * where. The test covers drawing, undoing the last stroke, clearing one's own strokes and clearing
 * the whole local board.
 */
package com.prilelin.app.whiteboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.prilelin.app.whiteboard.doodle.ActionTypeEnum;
import com.prilelin.app.whiteboard.doodle.DoodleView;
import com.prilelin.app.whiteboard.doodle.SupportActionType;
import com.prilelin.app.whiteboard.doodle.action.MyPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * Teacher and student boards of one session, joined the way the call service joins them: each
 * shows its own strokes in its paint colour and the other's in the playback colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleViewTest {
    private DoodleView teacher;
    private DoodleView student;

    /**
     * Sets pen size, path type and both colours, then lays the view out at 100×100, because an
     * unattached view has no size to draw into.
     */
    private DoodleView board(int paint, int playback) {
        DoodleView view = new DoodleView(RuntimeEnvironment.getApplication());
        view.setPaintSize(6);
        view.setPaintType(ActionTypeEnum.Path.getValue());
        view.setPaintColor(paint);
        view.setPlaybackColor(playback);
        view.layout(0, 0, 100, 100);
        return view;
    }

    @Before
    public void setUp() {
        // Registers Path as a MyPath action so that incoming transactions of that type can be
        // rebuilt. It runs before the boards exchange any data.
        SupportActionType.getInstance().addSupportActionType(ActionTypeEnum.Path.getValue(), MyPath.class);
        teacher = board(Color.RED, Color.BLUE);
        student = board(Color.BLUE, Color.RED);
        // Each channel calls the other board directly and on the same thread, so a stroke shows up
        // remotely before the next line runs.
        teacher.init("ch1", "student", DoodleView.Mode.BOTH, -1, RuntimeEnvironment.getApplication(), new DoodleView.TransactionChannel() {
            @Override
            public void sendTransaction(String sessionId, String toAccount, String data) {
                student.onTransaction(data);
            }
        });
        student.init("ch1", "teacher", DoodleView.Mode.BOTH, -1, RuntimeEnvironment.getApplication(), new DoodleView.TransactionChannel() {
            @Override
            public void sendTransaction(String sessionId, String toAccount, String data) {
                teacher.onTransaction(data);
            }
        });
    }

    /**
     * Draws a line from x 10 to x 90 at height y, so the pixel at x 50 that colorAt samples lies
     * on it.
     */
    private static void stroke(DoodleView view, float y) {
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 90, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 90, y, 0));
    }

    /**
     * Renders the view into a new transparent bitmap, so a point where nothing is drawn reads as
     * Color.TRANSPARENT.
     */
    private static int colorAt(DoodleView view, int y) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, y);
    }

    @Test
    public void strokesShowOnBothBoardsUntilUndoneOrCleared() {
        stroke(teacher, 30);
        stroke(teacher, 60);
        stroke(student, 80);
        // The teacher's own stroke is in its paint colour, red. On the student board it shows in
        // the student's playback colour, which is also red.
        assertEquals(Color.RED, colorAt(teacher, 30));
        assertEquals(Color.RED, colorAt(student, 60));
        // The student's stroke appears on the teacher board in the teacher's playback colour,
        // blue.
        assertEquals(Color.BLUE, colorAt(teacher, 80));

        // paintBack removes only the teacher's latest stroke, the one at y 60, on both boards.
        teacher.paintBack();
        assertEquals(Color.RED, colorAt(student, 30));
        assertEquals(Color.TRANSPARENT, colorAt(student, 60));

        // clearSelf removes all of the teacher's strokes on both boards but leaves the student's
        // stroke.
        teacher.clearSelf();
        assertEquals(Color.TRANSPARENT, colorAt(teacher, 30));
        assertEquals(Color.TRANSPARENT, colorAt(student, 30));
        assertEquals(Color.BLUE, colorAt(student, 80));

        // clearAll empties the student board, while the teacher board still shows the student's
        // stroke.
        student.clearAll();
        assertEquals(Color.TRANSPARENT, colorAt(student, 80));
        assertEquals(Color.BLUE, colorAt(teacher, 80));
    }
}
