/*
 * Records touch strokes as points scaled to the view's width and height. Each finished stroke, and
 * each clear or undo, is sent as a JSON command through the channel. The same commands from the
 * other side are applied to a separate stroke list. Every change repaints the whole surface: it
 * locks the canvas, clears it and replays both lists through actions built by the
 * SupportActionType registry. The other side's strokes are drawn first, so the user's strokes lie
 * on top. send does nothing until init has supplied a channel.
 */
package com.prilelin.app.whiteboard.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prilelin.app.whiteboard.doodle.action.Action;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Whiteboard surface of a call: draws the user's strokes in the paint colour and the other side's,
 * received through {@link #onTransaction}, in the playback colour. Strokes travel as points
 * relative to the view size, so both sides see them in the same place whatever their screens.
 */
public class DoodleView extends SurfaceView implements SurfaceHolder.Callback {

    public enum Mode {
        BOTH
    }

    /**
     * Carries the strokes of a whiteboard session to the other side.
     */
    public interface TransactionChannel {
        void sendTransaction(String sessionId, String toAccount, String data);
    }

    /**
     * One stroke, stored as flat coordinates x0, y0, x1, y1 and so on, each a fraction of the
     * view's width or height. type selects the action class and size sets the stroke width.
     */
    private static class Stroke {
        final int type;
        final int size;
        final List<Float> points = new ArrayList<>();

        Stroke(int type, int size) {
            this.type = type;
            this.size = size;
        }
    }

    /**
     * Strokes drawn on this side, in drawing order. Undo removes the last one.
     */
    private final List<Stroke> ownStrokes = new ArrayList<>();
    /**
     * Strokes received from the other side. They are drawn beneath ownStrokes.
     */
    private final List<Stroke> playbackStrokes = new ArrayList<>();
    /**
     * The stroke under the finger, or null between touches. It is already in ownStrokes, so it is
     * drawn while it grows.
     */
    private Stroke currentStroke;
    private String sessionId;
    private String account;
    private Mode mode;
    private int bgColor = -1;
    private TransactionChannel channel;
    private int paintSize = 1;
    private int paintType;
    private int paintColor = Color.BLACK;
    private int playbackColor = Color.BLACK;
    private float paintOffsetX;
    private float paintOffsetY;
    /**
     * True between surfaceCreated and surfaceDestroyed. redraw locks the canvas only while it is
     * true.
     */
    private boolean surfaceReady;

    public DoodleView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * bgColor -1 leaves the surface transparent, so what lies behind it shows through.
     */
    public void init(String sessionId, String account, Mode mode, int bgColor, Context context, TransactionChannel channel) {
        this.sessionId = sessionId;
        this.account = account;
        this.mode = mode;
        this.bgColor = bgColor;
        this.channel = channel;
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    public void setPaintType(int type) {
        paintType = type;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setPlaybackColor(int color) {
        playbackColor = color;
    }

    /**
     * Screen position of the view; touches are taken in screen coordinates.
     */
    public void setPaintOffset(float x, float y) {
        paintOffsetX = x;
        paintOffsetY = y;
    }

    /** Removes the user's strokes on both sides. */
    public void clearSelf() {
        ownStrokes.clear();
        // The other side answers "clear" by emptying only its playback list, so its own strokes
        // stay.
        send(command("clear"));
        redraw();
    }

    /** Removes the user's last stroke on both sides. */
    public void paintBack() {
        if (!ownStrokes.isEmpty()) {
            ownStrokes.remove(ownStrokes.size() - 1);
            // The other side drops its last playback stroke, which keeps both lists in step.
            send(command("undo"));
            redraw();
        }
    }

    /** Removes every stroke on this side, as when the page changes on both. */
    public void clearAll() {
        ownStrokes.clear();
        playbackStrokes.clear();
        // Clears the touch stroke so that a move after the clear does not extend a stroke that is
        // no longer listed. Nothing is sent.
        currentStroke = null;
        redraw();
    }

    public void onResume() {
        redraw();
    }

    /** Applies what the other side sent. */
    public void onTransaction(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // A missing cmd or malformed JSON goes to the catch block and returns without a
            // redraw. An unknown command leaves the lists alone but still repaints.
            String cmd = object.getString("cmd");
            if ("clear".equals(cmd)) {
                playbackStrokes.clear();
            } else if ("undo".equals(cmd)) {
                if (!playbackStrokes.isEmpty()) {
                    playbackStrokes.remove(playbackStrokes.size() - 1);
                }
            } else if ("path".equals(cmd)) {
                // Points are kept as the fractions that were sent. drawStroke scales them to this
                // view's size at draw time.
                Stroke stroke = new Stroke(object.getInt("type"), object.getInt("size"));
                JSONArray points = object.getJSONArray("points");
                for (int i = 0; i < points.length(); i++) {
                    stroke.points.add((float) points.getDouble(i));
                }
                playbackStrokes.add(stroke);
            }
        } catch (JSONException e) {
            return;
        }
        redraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view that has not been laid out cannot turn touches into fractions, so its touches are
        // not consumed.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Raw screen position minus the offset, divided by the size. A touch at raw x 300 on a
        // view starting at x 100 that is 400 wide gives 0.5.
        float x = (event.getRawX() - paintOffsetX) / getWidth();
        float y = (event.getRawY() - paintOffsetY) / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The new stroke takes the paint type and size current at touch-down. Later setter
                // calls do not change it.
                currentStroke = new Stroke(paintType, paintSize);
                currentStroke.points.add(x);
                currentStroke.points.add(y);
                ownStrokes.add(currentStroke);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.points.add(x);
                    currentStroke.points.add(y);
                }
                break;
            // A stroke is sent only when the finger lifts or the gesture is cancelled, with all
            // its points at once, so the other side sees nothing while it is being drawn.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    send(path(currentStroke));
                    currentStroke = null;
                }
                break;
        }
        // Repaints on every event, moves included, so the growing stroke shows.
        redraw();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    private void redraw() {
        // lockCanvas may return null, and in that case nothing is drawn.
        Canvas canvas = surfaceReady ? getHolder().lockCanvas() : null;
        if (canvas != null) {
            // Wipes the previous frame to transparent before all strokes are replayed.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawStrokes(canvas);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    private void drawStrokes(Canvas canvas) {
        if (bgColor != -1) {
            canvas.drawColor(bgColor);
        }
        for (Stroke stroke : playbackStrokes) {
            drawStroke(canvas, stroke, playbackColor);
        }
        for (Stroke stroke : ownStrokes) {
            drawStroke(canvas, stroke, paintColor);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke, int color) {
        // The first two values are the start point, scaled to pixels. An unregistered type yields
        // null, and the stroke is then skipped.
        Action action = SupportActionType.getInstance().createAction(stroke.type,
                stroke.points.get(0) * getWidth(), stroke.points.get(1) * getHeight(), color, stroke.size);
        if (action == null) {
            return;
        }
        // The remaining values are read in x, y pairs. A trailing value without a partner is
        // ignored.
        for (int i = 2; i + 1 < stroke.points.size(); i += 2) {
            action.onMove(stroke.points.get(i) * getWidth(), stroke.points.get(i + 1) * getHeight());
        }
        action.onDraw(canvas);
    }

    private String command(String cmd) {
        // Built by joining strings. Only the fixed words clear and undo are passed in.
        return "{\"cmd\":\"" + cmd + "\"}";
    }

    private String path(Stroke stroke) {
        try {
            JSONArray points = new JSONArray();
            for (Float point : stroke.points) {
                points.put(point.doubleValue());
            }
            // Type and size go with the points so the receiver can rebuild an identical Stroke.
            return new JSONObject().put("cmd", "path").put("type", stroke.type).put("size", stroke.size).put("points", points).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String data) {
        // Nothing is sent before init sets a channel, or when the mode is not BOTH. Local changes
        // happen either way.
        if (channel != null && mode == Mode.BOTH) {
            channel.sendTransaction(sessionId, account, data);
        }
    }
}
