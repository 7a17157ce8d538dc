/*
 * Hosts the engine inside a plain Activity. onCreate builds a blank focusable view, obtains the
 * context from the overridable createContext, loads the "main" native library and calls
 * nativeInit. Lifecycle steps, keys, back presses, intents, activity results and saved state all
 * go to the context. The context is called after super on the way up and before super on the way
 * down. The static senders call native code directly once mSDLCallbacksSet is true and otherwise
 * append to the static pending lists. The fromNative* methods post work to the UI thread through
 * singleton, so they need onCreate to have run first.
 */
package org.libsdl.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's engine host. It makes its context through createContext() and hands it the lifecycle,
 * keys and the screen view's generic motion; its touches go to the engine. Calls to the engine
 * wait in the pending lists until the engine's start is done (the context's
 * flushPendingNativeCalls), and the engine reaches the context through the fromNative* methods.
 */
public class SDLActivity extends Activity {
    /**
     * One screen message with its RGB colour, held until the engine can take it; the other
     * Pending* holders below mirror the arguments of their own native entry point in the same way.
     */
    static class PendingScreenMessage {
        final String text;
        final float red;
        final float green;
        final float blue;

        PendingScreenMessage(String text, float red, float green, float blue) {
            this.text = text;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }

    static class PendingJoystickEvent {
        final int type;
        final int deviceId;
        final int input;
        final float value;
        final String name;

        PendingJoystickEvent(int type, int deviceId, int input, float value, String name) {
            this.type = type;
            this.deviceId = deviceId;
            this.input = input;
            this.value = value;
            this.name = name;
        }
    }

    static class PendingMiscCommand2 {
        final String command;
        final String arg;

        PendingMiscCommand2(String command, String arg) {
            this.command = command;
            this.arg = arg;
        }
    }

    static class PendingMiscCommand3 {
        final String command;
        final String arg0;
        final String arg1;

        PendingMiscCommand3(String command, String arg0, String arg1) {
            this.command = command;
            this.arg0 = arg0;
            this.arg1 = arg1;
        }
    }

    /**
     * Only the array reference is kept, so changes the caller makes to the array before the replay
     * are what the engine receives.
     */
    static class PendingMiscCommandArray {
        final String command;
        final String[] args;

        PendingMiscCommandArray(String command, String[] args) {
            this.command = command;
            this.args = args;
        }
    }

    /**
     * As with args, the byte array is kept by reference rather than copied.
     */
    static class PendingMiscCommandBuffer {
        final String command;
        final String arg;
        final byte[] data;

        PendingMiscCommandBuffer(String command, String arg, byte[] data) {
            this.command = command;
            this.arg = arg;
            this.data = data;
        }
    }

    /** Set once the engine's start is done; calls go straight to the engine from then on. */
    public static boolean mSDLCallbacksSet;
    /**
     * These lists are unsynchronized ArrayLists; each sender appends to its list on the caller's
     * thread whenever mSDLCallbacksSet is still false.
     */
    static final List<PendingScreenMessage> pendingScreenMessages = new ArrayList<>();
    static final List<String> pendingScriptCommands = new ArrayList<>();
    static final List<PendingJoystickEvent> pendingJoystickEvents = new ArrayList<>();
    static final List<String> pendingMiscCommands = new ArrayList<>();
    static final List<PendingMiscCommand2> pendingMiscCommands2 = new ArrayList<>();
    static final List<PendingMiscCommand3> pendingMiscCommands3 = new ArrayList<>();
    static final List<PendingMiscCommandArray> pendingMiscCommandArrays = new ArrayList<>();
    static final List<PendingMiscCommandBuffer> pendingMiscCommandBuffers = new ArrayList<>();

    /**
     * Assigned in onCreate; getContext returns null before that, and every fromNative* method
     * dereferences it.
     */
    private static SDLActivity singleton;
    /**
     * The generic-motion lambda reads this field when an event arrives, not when it is installed,
     * so installing it before createContext runs still works.
     */
    BSContext context;

    /** Makes the context that this activity hands its lifecycle and input to. */
    protected BSContext createContext() {
        // Subclasses override this to supply their own context; it runs in onCreate after the view
        // is set up and before the native library loads.
        return new BSContext(this);
    }

    public static Context getContext() {
        return singleton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleton = this;
        View view = new View(this);
        // Focused, so that game controllers' motion reaches it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener((v, event) -> onTouch(v, event));
        view.setOnGenericMotionListener((v, event) -> context.handleGenericMotion(v, event));
        setContentView(view);
        view.requestFocus();
        context = createContext();
        context.onCreate(savedInstanceState);
        // The library must be loaded before nativeInit is called, or the native call has no
        // implementation to bind to.
        System.loadLibrary("main");
        nativeInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStartRaw runs before onStart, and onStop reverses this order, so the raw hooks wrap
        // the normal ones.
        context.onStartRaw();
        context.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context.onResume();
    }

    @Override
    protected void onPause() {
        // The context is paused before the framework's own pause work runs.
        context.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        context.onStop();
        context.onStopRaw();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        context.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        context.handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        context.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The context returns true when it has consumed the press; only otherwise does the default
        // back behaviour, such as finishing the activity, run.
        if (!context.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        context.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The same handleKey serves both down and up events; a false result lets the framework's
        // default key handling run.
        return context.handleKey(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return context.handleKey(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /** Each touch goes to the engine in view-relative coordinates, as hover does. */
    private boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // For a move every pointer is sent, because any of them may have moved; for other actions
        // only the pointer that changed is sent. With three pointers, a move sends pointers 0 to
        // 2, while a pointer-down at index 1 sends only pointer 1.
        int first = action == MotionEvent.ACTION_MOVE ? 0 : event.getActionIndex();
        int last = action == MotionEvent.ACTION_MOVE ? event.getPointerCount() - 1 : first;
        for (int i = first; i <= last; i++) {
            // Dividing by the view size gives fractions from 0 to 1: x = 540 on a view 1080 wide
            // sends 0.5. Unlike the GL view's hover path, y is not flipped here.
            nativeTouchEvent(event.getDeviceId(), event.getPointerId(i), action,
                    event.getX(i) / v.getWidth(), event.getY(i) / v.getHeight(), event.getPressure(i));
        }
        // Every touch is consumed, whether or not it was sent.
        return true;
    }

    public static void screenMessage(String text) {
        // With no colour given, the message is white.
        screenMessage(text, 1.0f, 1.0f, 1.0f);
    }

    public static void screenMessage(String text, float red, float green, float blue) {
        // Each sender below follows the same rule: call native code directly once the engine has
        // started, otherwise queue the arguments for the context to replay in order.
        if (mSDLCallbacksSet) {
            nativeScreenMessage(text, red, green, blue);
        } else {
            pendingScreenMessages.add(new PendingScreenMessage(text, red, green, blue));
        }
    }

    public static void joystickEvent(int type, int deviceId, int input, float value, String name) {
        if (mSDLCallbacksSet) {
            nativeJoystickEvent(type, deviceId, input, value, name);
        } else {
            pendingJoystickEvents.add(new PendingJoystickEvent(type, deviceId, input, value, name));
        }
    }

    public static void miscCommand(String command) {
        if (mSDLCallbacksSet) {
            nativeMiscCommand(command);
        } else {
            pendingMiscCommands.add(command);
        }
    }

    public static void miscCommand2(String command, String arg) {
        if (mSDLCallbacksSet) {
            nativeMiscCommand2(command, arg);
        } else {
            pendingMiscCommands2.add(new PendingMiscCommand2(command, arg));
        }
    }

    public static void miscCommand3(String command, String arg0, String arg1) {
        if (mSDLCallbacksSet) {
            nativeMiscCommand3(command, arg0, arg1);
        } else {
            pendingMiscCommands3.add(new PendingMiscCommand3(command, arg0, arg1));
        }
    }

    public static void miscCommandArray(String command, String[] args) {
        if (mSDLCallbacksSet) {
            nativeMiscCommandArray(command, args);
        } else {
            pendingMiscCommandArrays.add(new PendingMiscCommandArray(command, args));
        }
    }

    public static void miscCommandBuffer(String command, String arg, byte[] data) {
        if (mSDLCallbacksSet) {
            nativeMiscCommandBuffer(command, arg, data);
        } else {
            pendingMiscCommandBuffers.add(new PendingMiscCommandBuffer(command, arg, data));
        }
    }

    // The engine's calls into Java; each runs on the UI thread.

    /** The engine's start is done. */
    public static void fromNativeInitComplete() {
        // The queued calls are drained on the UI thread, so the drain does not run during the
        // engine's own call.
        singleton.runOnUiThread(() -> singleton.context.flushPendingNativeCalls());
    }

    public static void fromNativeMiscCommand(String command) {
        singleton.runOnUiThread(() -> singleton.context.handleMiscCommand(command));
    }

    public static void fromNativeMiscCommand2(String command, String arg) {
        singleton.runOnUiThread(() -> singleton.context.handleMiscCommand2(command, arg));
    }

    public static void fromNativeMiscCommand3(String command, String arg0, String arg1) {
        singleton.runOnUiThread(() -> singleton.context.handleMiscCommand3(command, arg0, arg1));
    }

    /**
     * No command name is passed here; the whole array goes to the context as it is.
     */
    public static void fromNativeMiscCommandArray(String[] args) {
        singleton.runOnUiThread(() -> singleton.context.handleMiscCommandArray(args));
    }

    public static void fromNativeDataCommand(String command, String arg, byte[] data) {
        singleton.runOnUiThread(() -> singleton.context.handleDataCommand(command, arg, data));
    }

    // The engine's entry points.
    static native void nativeInit();
    static native void nativeKeyDownEvent(int keyCode);
    static native void nativeKeyUpEvent(int keyCode);
    /**
     * x and y are fractions of the view size, as computed in onTouch.
     */
    static native void nativeTouchEvent(int deviceId, int pointerFingerId, int action, float x,
                                        float y, float pressure);
    static native void nativeScreenMessage(String text, float red, float green, float blue);
    static native void nativeScriptCommand(String command);
    static native void nativeJoystickEvent(int type, int deviceId, int input, float value,
                                           String name);
    static native void nativeMiscCommand(String command);
    static native void nativeMiscCommand2(String command, String arg);
    static native void nativeMiscCommand3(String command, String arg0, String arg1);
    static native void nativeMiscCommandArray(String command, String[] args);
    static native void nativeMiscCommandBuffer(String command, String arg, byte[] data);
}
