package backend;

import android.content.Context;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.core.AppHost;
import app.core.Globals;
import app.ui.theme.ThemedComponent;

import base.BaseScreen;

import graphics.Camera;

import input.Pointer;

import screen.Screen;

/**
 * Stand-in for the framework's Android input: listens to touches and keys on the GL view, queues
 * them, and at the next frame hands them to the current screen: touches as Pointer records in
 * world units (2 down, 3 up, 4 dragged), key presses to onKeyPress with the Android key code. The
 * back key is kept from the activity while catchBackKey is set; the menu key always is.
 */
public class AndroidInput extends Input implements View.OnTouchListener, View.OnKeyListener {
    private final AppHost host;
    /** Queued events in arrival order: float[] {action, id, x, y} for touches, Integer for keys. */
    private final List<Object> queue = new ArrayList<>();
    private final SparseArray<float[]> downPoints = new SparseArray<>();

    public AndroidInput(AppHost host, Context context, Object view, AndroidApplicationConfiguration config) {
        this.host = host;
        View v = (View) view;
        v.setOnTouchListener(this);
        v.setOnKeyListener(this);
        v.requestFocus();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int masked = event.getActionMasked();
        synchronized (queue) {
            if (masked == MotionEvent.ACTION_MOVE) {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    queue.add(new float[] {4, event.getPointerId(i), event.getX(i), event.getY(i)});
                }
            } else {
                int action;
                if (masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_POINTER_DOWN) {
                    action = 2;
                } else if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_POINTER_UP
                        || masked == MotionEvent.ACTION_CANCEL) {
                    action = 3;
                } else {
                    return true;
                }
                int index = event.getActionIndex();
                queue.add(new float[] {action, event.getPointerId(index), event.getX(index), event.getY(index)});
            }
        }
        return true;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean caught = keyCode == KeyEvent.KEYCODE_MENU || (keyCode == KeyEvent.KEYCODE_BACK && catchBackKey);
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            synchronized (queue) {
                queue.add(keyCode);
            }
        }
        return caught;
    }

    @Override
    public void processEvents() {
        List<Object> events;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            events = new ArrayList<>(queue);
            queue.clear();
        }
        for (Object event : events) {
            Screen screen = host.getScreenManager().screen;
            if (event instanceof Integer) {
                if (screen instanceof BaseScreen) {
                    ((BaseScreen) screen).onKeyPress((Integer) event);
                }
                continue;
            }
            float[] touch = (float[]) event;
            Pointer pointer = new Pointer();
            pointer.action = (int) touch[0];
            pointer.id = (int) touch[1];
            toWorld(touch[2], touch[3], touch);
            pointer.position.x = touch[2];
            pointer.position.y = touch[3];
            if (pointer.action == 2) {
                downPoints.put(pointer.id, new float[] {touch[2], touch[3]});
            }
            float[] down = downPoints.get(pointer.id);
            if (down != null) {
                pointer.down.x = down[0];
                pointer.down.y = down[1];
            }
            if (screen != null) {
                screen.onTouch(pointer);
            }
        }
    }

    /** Surface pixels (y down) to world units (y up) through the shared camera; stored in out[2..3]. */
    private void toWorld(float x, float y, float[] out) {
        Camera camera = ThemedComponent.camera;
        float w = Globals.graphics.width;
        float h = Globals.graphics.height;
        out[2] = camera.position.x + (x / w - 0.5f) * camera.viewportWidth * camera.zoom;
        out[3] = camera.position.y + (0.5f - y / h) * camera.viewportHeight * camera.zoom;
    }
}
