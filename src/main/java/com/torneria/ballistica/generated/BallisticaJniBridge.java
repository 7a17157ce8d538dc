/*
 * Passes calls between Java code and native code in both directions. Each post method calls its
 * private native method directly when the volatile ready flag is set; otherwise it builds a
 * Runnable from its arguments and hands it to runOrQueue. runOrQueue rechecks the flag under the
 * class lock, then either runs the task or appends it to the bounded pendingTasks queue. Each send
 * method calls the same native method with no check. Each fromNative method goes the other way: it
 * reads outboundHandler and BallisticaContext.activeContext, logs under tag "BA" and returns if
 * either is null, and otherwise passes a task built around the handler to the active context's
 * mainActivity through runOnUiThread.
 */
package com.torneria.ballistica.generated;

import android.util.Log;

import com.torneria.ballistica.BallisticaContext;

import java.util.LinkedList;

import unnamed.SimpleTask;
import unnamed.StringBooleanTask;
import unnamed.PurchaseTransactionTask;
import unnamed.PlayServicesContext;
import unnamed.BooleanTask;
import unnamed.IntTask;
import unnamed.ContextTask;
import unnamed.VolumeTask;
import unnamed.StringCodeTask;
import unnamed.StringIntTask;
import unnamed.StringValueTask;
import unnamed.StringBooleanIntTask;
import unnamed.NsdDiscoveryTask;
import unnamed.BooleanCodeTask;
import unnamed.TaskRunnable;
import unnamed.StringEditorInvoker;
import unnamed.NsdRegisterTask;
import unnamed.InputDeviceEventTask;
import unnamed.IntCodeTask;
import unnamed.StringPairCodeTask;
import unnamed.LoginTokenTask;
import unnamed.FloatCallbackRunnable;

/** Post/send methods and native callbacks for the bridge. */
public final class BallisticaJniBridge {
  /**
   * FIFO of tasks posted while ready was false, oldest at the head. In this class only runOrQueue
   * touches it, and always while holding the BallisticaJniBridge.class lock that a static
   * synchronized method takes. LinkedList is not thread-safe, so any other code that reads or
   * drains this public list must take that same lock. runOrQueue keeps its size at 512 or less.
   */
  public static final LinkedList<Runnable> pendingTasks = new LinkedList<>();
  /**
   * Every post method reads this without a lock as a fast path, and runOrQueue reads it again
   * under the lock. Being volatile, a write on one thread is seen by the next read on any other
   * thread. Nothing in this class assigns it. While it is false, post calls are queued instead of
   * reaching native code.
   */
  public static volatile boolean ready;
  /**
   * Counts tasks evicted from the head of pendingTasks because the queue already held 512. It
   * starts at 0 and is incremented only inside runOrQueue under the class lock. It is not
   * volatile, so a reader on another thread sees a current value only if it reads under the same
   * lock. As an int, it would wrap to a negative value after Integer.MAX_VALUE drops.
   */
  public static int droppedTaskCount = 0;
  /**
   * The receiver for every fromNative request; null until assigned from outside this class. Each
   * fromNative method copies it into a local once, so the null check and the task it builds see
   * the same object even if another thread replaces the field in between.
   */
  public static volatile PlayServicesContext outboundHandler;

  public static void postAchievementList(String[] items) {
    // The unlocked read is only a shortcut. Suppose it sees false, but another thread sets ready
    // before runOrQueue takes the lock: runOrQueue then sees true and runs the task at once. That
    // race therefore never leaves the items stuck in the queue.
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendAchievementListImpl(items);
    } else {
      // When ready is false, the array is held by the TaskRunnable until runOrQueue either runs it
      // or queues it.
      runOrQueue(new TaskRunnable(items, (byte) 3));
    }
  }

  /**
   * Calls native code on the caller's thread with no ready check and no queuing. Callers must only
   * use it once the native method can be invoked; use postAchievementList when ready may still be
   * false.
   */
  public static void sendAchievementList(String[] items) {
    BallisticaJniBridge.nativeSendAchievementListImpl(items);
  }

  /**
   * postStringEditorApply builds the same StringBooleanTask class with tag 1 instead of 0, so only
   * the tag differs between these two queued forms.
   */
  public static void postAdViewComplete(String str, boolean value) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendAdViewCompleteImpl(str, value);
    } else {
      runOrQueue(new StringBooleanTask(str, value, (byte) 0));
    }
  }

  public static void sendAdViewComplete(String str, boolean value) {
    BallisticaJniBridge.nativeSendAdViewCompleteImpl(str, value);
  }

  /**
   * SimpleTask built from a tag alone serves every argument-free post method here. The thirteen
   * tags are 4 through 16, and each is used once in this file.
   */
  public static void postAwardAdTickets() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendAwardAdTicketsImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 9));
    }
  }

  public static void sendAwardAdTickets() {
    BallisticaJniBridge.nativeSendAwardAdTicketsImpl();
  }

  /**
   * Takes no arguments; the queued and direct paths differ only in when the native call happens.
   */
  public static void postAwardAdTournamentEntry() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendAwardAdTournamentEntryImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 10));
    }
  }

  public static void sendAwardAdTournamentEntry() {
    BallisticaJniBridge.nativeSendAwardAdTournamentEntryImpl();
  }

  /**
   * The back press goes through the same ready check as every other post call. While ready is
   * false it waits in the queue and can be evicted if 512 newer tasks arrive first.
   */
  public static void postBackPress() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendBackPressImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 13));
    }
  }

  public static void sendBackPress() {
    BallisticaJniBridge.nativeSendBackPressImpl();
  }

  /**
   * Seven post methods here build StringCodeTask from one string and a tag: memory warning 0,
   * display URL 1, music play failed 3, launch vls 4, deep link 5, screen message 6, last ad
   * network 7.
   */
  public static void postDeepLink(String str) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendDeepLinkImpl(str);
    } else {
      runOrQueue(new StringCodeTask(str, (byte) 5));
    }
  }

  public static void sendDeepLink(String str) {
    BallisticaJniBridge.nativeSendDeepLinkImpl(str);
  }

  /**
   * BooleanCodeTask takes the tag first and the value second, the reverse of StringCodeTask. The
   * tags used by post methods are running 0, active 2, haptics 3, net availability 4 and
   * incentivized ad 5.
   */
  public static void postDeviceHapticsSupported(boolean value) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendDeviceHapticsSupportedImpl(value);
    } else {
      runOrQueue(new BooleanCodeTask((byte) 3, value));
    }
  }

  public static void sendDeviceHapticsSupported(boolean value) {
    BallisticaJniBridge.nativeSendDeviceHapticsSupportedImpl(value);
  }

  /**
   * There is no send counterpart. The queued form is a lambda that makes the same native call as
   * the fast path, so both paths pass the four insets in left, top, right, bottom order.
   */
  public static void postDisplayInsetsChanged(float argLeft, float argTop, float argRight,
      float argBottom) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendDisplayInsetsChangedImpl(argLeft, argTop, argRight, argBottom);
    } else {
      // The lambda captures the four floats as primitive values, so a queued call uses the values
      // as they were when posted, not any later state.
      runOrQueue(() -> nativeSendDisplayInsetsChangedImpl(argLeft, argTop, argRight, argBottom));
    }
  }

  /**
   * A display URL posted before ready stays in pendingTasks in order behind earlier posts.
   */
  public static void postDisplayUrlString(String str) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendDisplayUrlStringImpl(str);
    } else {
      runOrQueue(new StringCodeTask(str, (byte) 1));
    }
  }

  public static void sendDisplayUrlString(String str) {
    BallisticaJniBridge.nativeSendDisplayUrlStringImpl(str);
  }

  /**
   * No arguments cross the bridge; a queued copy is a SimpleTask tagged 5.
   */
  public static void postErrorMessage() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendErrorMessageImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 5));
    }
  }

  public static void sendErrorMessage() {
    BallisticaJniBridge.nativeSendErrorMessageImpl();
  }

  /**
   * Tagged 16, the highest SimpleTask tag in this file.
   */
  public static void postGooglePlayPurchasesNotAvailable() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendGooglePlayPurchasesNotAvailableMessageImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 16));
    }
  }

  public static void sendGooglePlayPurchasesNotAvailable() {
    BallisticaJniBridge.nativeSendGooglePlayPurchasesNotAvailableMessageImpl();
  }

  /**
   * Same pattern as postGooglePlayPurchasesNotAvailable, but with its own native method and tag
   * 11.
   */
  public static void postGooglePlayServicesNotAvailable() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendGooglePlayServicesNotAvailableMessageImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 11));
    }
  }

  public static void sendGooglePlayServicesNotAvailable() {
    BallisticaJniBridge.nativeSendGooglePlayServicesNotAvailableMessageImpl();
  }

  /**
   * The native method takes three axes, but only two are supplied. Z is sent as 0.0F on both the
   * direct and the queued path, and no send variant exists.
   */
  public static void postGyroEvent(float argX, float argY) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendGyroEventImpl(argX, argY, 0.0F);
    } else {
      runOrQueue(() -> nativeSendGyroEventImpl(argX, argY, 0.0F));
    }
  }

  /**
   * The single string goes into a StringValueTask tagged 7 with the handler. The task runs later
   * on the UI thread, so this method returns before the handler sees the value.
   */
  public static void fromNativeAndroidMiscReadVals(String intents) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    // Unlike the post methods, a request that finds no handler or no active context is not queued
    // for later: it is logged and lost. The same holds in every fromNative method below.
    if (handler == null) {
      Log.e("BA", "fromNativeAndroidMiscReadVals: no OutboundHandler installed");
      return;
    }
    // Read once into a local, so the null check and the mainActivity dereference use the same
    // context object.
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeAndroidMiscReadVals: no active BallisticaContext");
      return;
    }
    // Handing the task to runOnUiThread moves the handler work onto the UI thread, away from the
    // native thread that called in.
    context.mainActivity.runOnUiThread(new StringValueTask(handler, intents, (byte) 7));
  }

  /**
   * Takes no arguments. The ContextTask tags used with a handler are 0, 1 and 3 through 10, each
   * used by one fromNative method.
   */
  public static void fromNativeCrashlyticsNonFatalError() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeCrashlyticsNonFatalError: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeCrashlyticsNonFatalError: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 0));
  }

  /**
   * IntTask is built with tag 0 here and with tag 1 in fromNativeRunMainThreadCall; the int is
   * passed through as given.
   */
  public static void fromNativeDeviceHaptic(int code) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeDeviceHaptic: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeDeviceHaptic: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new IntTask(handler, code, (byte) 0));
  }

  /**
   * StringValueTask with a handler, a string and a byte tag is used here with tag 1. Other
   * fromNative methods use tags 0, 2, 3 and 5 through 9, each once.
   */
  public static void fromNativeFatalErrorMessage(String error) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeFatalErrorMessage: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeFatalErrorMessage: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, error, (byte) 1));
  }

  /**
   * Because value is an int and not a byte, this resolves to a different StringValueTask
   * constructor than the tagged calls that pass a cast byte.
   */
  public static void fromNativeIncrementAnalyticsCount(String str, int value) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeIncrementAnalyticsCount: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeIncrementAnalyticsCount: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, str, value));
  }

  /**
   * Here SimpleTask takes a handler, a string and an int. This is a different constructor from the
   * tag-only form the post methods queue, so the same class is built in both directions.
   */
  public static void fromNativeIncrementAnalyticsCountRaw(String str, int value) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeIncrementAnalyticsCountRaw: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeIncrementAnalyticsCountRaw: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new SimpleTask(handler, str, value));
  }

  /**
   * The string, boolean and int reach StringBooleanIntTask in the same order they arrive.
   */
  public static void fromNativeIncrementAnalyticsCountRaw2(String str, boolean flag, int value) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeIncrementAnalyticsCountRaw2: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeIncrementAnalyticsCountRaw2: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringBooleanIntTask(handler, str, flag, value));
  }

  /**
   * All five editor arguments reach StringEditorInvoker in the order the native caller supplies
   * them. maxChars and multiLine are passed unchecked.
   */
  public static void fromNativeInvokeStringEditor(String description, String initialText,
      int maxChars, boolean multiLine, String editorId) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeInvokeStringEditor: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeInvokeStringEditor: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(
        new StringEditorInvoker(handler, description, initialText, maxChars, multiLine, editorId));
  }

  /**
   * This BooleanTask constructor takes a string and a boolean. fromNativeSetGameLoading and
   * fromNativeSetLocalNetworkListening instead use a boolean plus a byte tag.
   */
  public static void fromNativeLoginAdapterBackEndActiveChange(String res, boolean act) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeLoginAdapterBackEndActiveChange: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeLoginAdapterBackEndActiveChange: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new BooleanTask(handler, res, act));
  }

  /**
   * StringIntTask is tagged 1 here and 0 in fromNativeSubmitScore. requestId is passed through
   * unchanged.
   */
  public static void fromNativeLoginAdapterGetSignInToken(String account, int requestId) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeLoginAdapterGetSignInToken: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeLoginAdapterGetSignInToken: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringIntTask(handler, account, requestId, (byte) 1));
  }

  public static void fromNativeMoveTaskToBack() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeMoveTaskToBack: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeMoveTaskToBack: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 8));
  }

  public static void fromNativeMusicPlay(String str) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeMusicPlay: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeMusicPlay: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, str, (byte) 6));
  }

  /**
   * The array is handed to NsdDiscoveryTask with tag 0; fromNativeNearbyBrowse uses the same class
   * with tag 1.
   */
  public static void fromNativeMusicPlayMultiple(String[] intents) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeMusicPlayMultiple: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeMusicPlayMultiple: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new NsdDiscoveryTask(handler, intents, (byte) 0));
  }

  /**
   * Calls straight into native code with no ready check; postLog is the queuing form.
   */
  public static void sendLog(String section, String str) {
    BallisticaJniBridge.nativeSendLogImpl(section, str);
  }

  /**
   * The float level is passed to VolumeTask as given; no range is enforced here.
   */
  public static void fromNativeMusicSetVolume(float level) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeMusicSetVolume: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeMusicSetVolume: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new VolumeTask(handler, level));
  }

  public static void fromNativeMusicShutdown() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeMusicShutdown: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeMusicShutdown: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 3));
  }

  public static void fromNativeMusicStop() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeMusicStop: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeMusicStop: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 5));
  }

  /**
   * NsdRegisterTask receives its arguments in a different order from this method's parameters:
   * type, port, name, then keys and values. Keep that mapping when editing either signature.
   */
  public static void fromNativeNearbyAdvertise(String argName, int argPort, String argType,
      String[] argPropKeys, String[] argPropValues) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeNearbyAdvertise: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeNearbyAdvertise: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(
        new NsdRegisterTask(handler, argType, argPort, argName, argPropKeys, argPropValues));
  }

  /**
   * The browse types array goes to NsdDiscoveryTask tagged 1.
   */
  public static void fromNativeNearbyBrowse(String[] argBrowseTypes) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeNearbyBrowse: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeNearbyBrowse: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new NsdDiscoveryTask(handler, argBrowseTypes, (byte) 1));
  }

  public static void fromNativeOpenDirExternally(String path) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeOpenDirExternally: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeOpenDirExternally: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, path, (byte) 8));
  }

  /**
   * The purchase string is wrapped in StringValueTask tagged 0.
   */
  public static void fromNativePurchase(String str) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativePurchase: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativePurchase: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, str, (byte) 0));
  }

  /**
   * Two strings select a third StringValueTask constructor, distinct from both the tagged and the
   * int forms.
   */
  public static void fromNativePurchaseAck(String section, String str) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativePurchaseAck: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativePurchaseAck: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, section, str));
  }

  /**
   * Neither this nor fromNativeRequestStoragePermission passes data; they differ only by
   * ContextTask tag, 10 versus 7.
   */
  public static void fromNativeRequestLocalNetworkPermission() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeRequestLocalNetworkPermission: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeRequestLocalNetworkPermission: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 10));
  }

  public static void fromNativeRequestStoragePermission() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeRequestStoragePermission: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeRequestStoragePermission: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 7));
  }

  public static void fromNativeReviewRequest() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeReviewRequest: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeReviewRequest: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 4));
  }

  /**
   * The int is wrapped in IntTask tagged 1.
   */
  public static void fromNativeRunMainThreadCall(int value) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeRunMainThreadCall: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeRunMainThreadCall: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new IntTask(handler, value, (byte) 1));
  }

  public static void fromNativeSetAnalyticsScreen(String str) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSetAnalyticsScreen: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSetAnalyticsScreen: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, str, (byte) 9));
  }

  /**
   * BooleanTask with a boolean and a tag is used with tag 1 here and tag 2 in
   * fromNativeSetLocalNetworkListening.
   */
  public static void fromNativeSetGameLoading(boolean loading) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSetGameLoading: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSetGameLoading: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new BooleanTask(handler, loading, (byte) 1));
  }

  /**
   * A float argument selects yet another SimpleTask constructor with a handler.
   */
  public static void fromNativeSetGvrRenderTargetScale(float value) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSetGvrRenderTargetScale: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSetGvrRenderTargetScale: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new SimpleTask(handler, value));
  }

  public static void fromNativeSetLocalNetworkListening(boolean value) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSetLocalNetworkListening: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSetLocalNetworkListening: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new BooleanTask(handler, value, (byte) 2));
  }

  /**
   * The value arrives as a String and is passed on as one, without parsing.
   */
  public static void fromNativeSetRes(String num) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSetRes: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSetRes: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, num, (byte) 2));
  }

  /**
   * BooleanCodeTask is built here with a handler and no tag. This is a different constructor from
   * the tag-first form the post methods queue.
   */
  public static void fromNativeSetThermalThrottling(boolean active) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSetThermalThrottling: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSetThermalThrottling: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new BooleanCodeTask(handler, active));
  }

  public static void fromNativeShowAchievements() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeShowAchievements: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeShowAchievements: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 1));
  }

  public static void fromNativeShowAd(String str) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeShowAd: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeShowAd: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, str, (byte) 5));
  }

  public static void fromNativeShowGameService() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeShowGameService: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeShowGameService: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 9));
  }

  /**
   * A String argument selects the ContextTask constructor without a tag;
   * fromNativeShowLeaderboards uses tag 6 instead.
   */
  public static void fromNativeShowLeaderboard(String leaderboard) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeShowLeaderboard: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeShowLeaderboard: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, leaderboard));
  }

  public static void fromNativeShowLeaderboards() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeShowLeaderboards: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeShowLeaderboards: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new ContextTask(handler, (byte) 6));
  }

  public static void fromNativeSignIn() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSignIn: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSignIn: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new SimpleTask(handler));
  }

  public static void fromNativeSignOut() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSignOut: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSignOut: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new SimpleTask(handler));
  }

  /**
   * The achievement name is wrapped in StringValueTask tagged 3.
   */
  public static void fromNativeSubmitAchievement(String name) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSubmitAchievement: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSubmitAchievement: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringValueTask(handler, name, (byte) 3));
  }

  /**
   * StringPairCodeTask tags are log 0, product price 1 and implicit sign-in 2.
   */
  public static void postLog(String section, String str) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendLogImpl(section, str);
    } else {
      runOrQueue(new StringPairCodeTask(section, str, (byte) 0));
    }
  }

  public static void fromNativeSubmitAnalyticsCounts() {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSubmitAnalyticsCounts: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSubmitAnalyticsCounts: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new SimpleTask(handler));
  }

  /**
   * The score is an int and reaches StringIntTask tagged 0 unchanged.
   */
  public static void fromNativeSubmitScore(String leaderboard, int score) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeSubmitScore: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeSubmitScore: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringIntTask(handler, leaderboard, score, (byte) 0));
  }

  /**
   * StringCodeTask built with a handler and a string is a different constructor from the
   * string-plus-tag one the post methods use.
   */
  public static void fromNativeV1LoginDidChange(String account) {
    PlayServicesContext handler = BallisticaJniBridge.outboundHandler;
    if (handler == null) {
      Log.e("BA", "fromNativeV1LoginDidChange: no OutboundHandler installed");
      return;
    }
    BallisticaContext context = BallisticaContext.activeContext;
    if (context == null) {
      Log.e("BA", "fromNativeV1LoginDidChange: no active BallisticaContext");
      return;
    }
    context.mainActivity.runOnUiThread(new StringCodeTask(handler, account));
  }

  public static void postProductPrice(String prodKey, String price) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendProductPriceImpl(prodKey, price);
    } else {
      runOrQueue(new StringPairCodeTask(prodKey, price, (byte) 1));
    }
  }

  /**
   * Both paths call the native method with purchase set to true; the queued form is a
   * PurchaseTransactionTask tagged 0.
   */
  public static void postPurchaseTransaction(String prodKey, String item, String key,
      String applicationLevelData) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendPurchaseTransactionImpl(prodKey, item, key, applicationLevelData, true);
    } else {
      runOrQueue(new PurchaseTransactionTask(prodKey, item, key, applicationLevelData, (byte) 0));
    }
  }

  public static void postThermalFrameRateCapNotice() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendThermalFrameRateCapNoticeImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 14));
    }
  }

  public static void sendThermalFrameRateCapNotice() {
    BallisticaJniBridge.nativeSendThermalFrameRateCapNoticeImpl();
  }

  /**
   * Direct counterpart of postTemporarilyUnavailableMessage.
   */
  public static void sendTemporarilyUnavailableMessage() {
    BallisticaJniBridge.nativeSendTemporarilyUnavailableMessageImpl();
  }

  public static void sendKeyDownEvent(int code) {
    BallisticaJniBridge.nativeSendKeyDownEventImpl(code);
  }

  /**
   * IntCodeTask tags are key down 1, key up 2 and main thread call 3.
   */
  public static void postKeyDownEvent(int code) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendKeyDownEventImpl(code);
    } else {
      runOrQueue(new IntCodeTask(code, (byte) 1));
    }
  }

  public static void sendKeyUpEvent(int keyCode) {
    BallisticaJniBridge.nativeSendKeyUpEventImpl(keyCode);
  }

  /**
   * A key up posted before ready is queued behind any key down posted earlier. A full queue,
   * however, could evict the older event while keeping the newer one.
   */
  public static void postKeyUpEvent(int keyCode) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendKeyUpEventImpl(keyCode);
    } else {
      runOrQueue(new IntCodeTask(keyCode, (byte) 2));
    }
  }

  public static void sendPurchasePendingNotice() {
    BallisticaJniBridge.nativeSendPurchasePendingNoticeImpl();
  }

  public static void postPurchasePendingNotice() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendPurchasePendingNoticeImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 15));
    }
  }

  public static void postResetAppState() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendResetAppStateImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 4));
    }
  }

  public static void sendResetAppState() {
    BallisticaJniBridge.nativeSendResetAppStateImpl();
  }

  /**
   * Passes the three strings directly, with no ready check.
   */
  public static void sendLoginAdapterGetSignInTokenResponse(String tokenService, String signInService,
      String level) {
    BallisticaJniBridge.nativeSendLoginAdapterGetSignInTokenResponseImpl(tokenService, signInService, level);
  }

  public static void sendMainThreadCall(int requestId) {
    BallisticaJniBridge.nativeSendMainThreadCallImpl(requestId);
  }

  /**
   * The native call takes a colour as red, green and blue. This class always passes 1.0F for each,
   * on both the direct path and sendScreenMessage.
   */
  public static void postScreenMessage(String message) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendScreenMessageImpl(message, 1.0F, 1.0F, 1.0F);
    } else {
      runOrQueue(new StringCodeTask(message, (byte) 6));
    }
  }

  public static void sendScreenMessage(String message) {
    BallisticaJniBridge.nativeSendScreenMessageImpl(message, 1.0F, 1.0F, 1.0F);
  }

  /**
   * An active flag posted while ready is false is queued like any other task. Several flips are
   * kept in order, and none are collapsed.
   */
  public static void postSetActive(boolean active) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendSetActiveImpl(active);
    } else {
      runOrQueue(new BooleanCodeTask((byte) 2, active));
    }
  }

  public static void sendSetActive(boolean active) {
    BallisticaJniBridge.nativeSendSetActiveImpl(active);
  }

  public static void postSetLastAdNetwork(String network) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendSetLastAdNetworkImpl(network);
    } else {
      runOrQueue(new StringCodeTask(network, (byte) 7));
    }
  }

  public static void sendSetLastAdNetwork(String network) {
    BallisticaJniBridge.nativeSendSetLastAdNetworkImpl(network);
  }

  public static void postSetLaunchVls(String str) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendSetLaunchVlsImpl(str);
    } else {
      runOrQueue(new StringCodeTask(str, (byte) 4));
    }
  }

  public static void sendSetLaunchVls(String str) {
    BallisticaJniBridge.nativeSendSetLaunchVlsImpl(str);
  }

  /**
   * There is no send variant; the lambda captures both ints by value and makes the same native
   * call.
   */
  public static void postSetNativeRes(int width, int height) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendSetNativeResImpl(width, height);
    } else {
      runOrQueue(() -> nativeSendSetNativeResImpl(width, height));
    }
  }

  /**
   * Uses BooleanCodeTask tag 0, the lowest post tag for that class.
   */
  public static void postSetRunning(boolean running) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendSetRunningImpl(running);
    } else {
      runOrQueue(new BooleanCodeTask((byte) 0, running));
    }
  }

  public static void sendSetRunning(boolean running) {
    BallisticaJniBridge.nativeSendSetRunningImpl(running);
  }

  /**
   * The edited text and flag reach native code in the order given.
   */
  public static void postStringEditorApply(String text, boolean value) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendStringEditorApplyImpl(text, value);
    } else {
      runOrQueue(new StringBooleanTask(text, value, (byte) 1));
    }
  }

  public static void sendStringEditorApply(String text, boolean value) {
    BallisticaJniBridge.nativeSendStringEditorApplyImpl(text, value);
  }

  public static void postStringEditorCancel() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendStringEditorCancelImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 7));
    }
  }

  public static void sendStringEditorCancel() {
    BallisticaJniBridge.nativeSendStringEditorCancelImpl();
  }

  public static void postTemporarilyUnavailableMessage() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendTemporarilyUnavailableMessageImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 8));
    }
  }

  /**
   * FloatCallbackRunnable is tagged 0 for vertical scroll and 1 for horizontal.
   */
  public static void postVScroll(float amount) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendVScrollImpl(amount);
    } else {
      runOrQueue(new FloatCallbackRunnable(amount, (byte) 0));
    }
  }

  public static void sendVScroll(float amount) {
    BallisticaJniBridge.nativeSendVScrollImpl(amount);
  }

  /**
   * The scroll amount is passed through as given; no scaling is applied here.
   */
  public static void postHScroll(float amount) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendHScrollImpl(amount);
    } else {
      runOrQueue(new FloatCallbackRunnable(amount, (byte) 1));
    }
  }

  public static void sendHScroll(float amount) {
    BallisticaJniBridge.nativeSendHScrollImpl(amount);
  }

  /**
   * Uses BooleanCodeTask tag 5.
   */
  public static void postHaveIncentivizedAd(boolean value) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendHaveIncentivizedAdImpl(value);
    } else {
      runOrQueue(new BooleanCodeTask((byte) 5, value));
    }
  }

  public static void sendHaveIncentivizedAd(boolean value) {
    BallisticaJniBridge.nativeSendHaveIncentivizedAdImpl(value);
  }

  /**
   * The login type is the fixed literal "gpgs" here and in sendImplicitLogout. The queued form
   * holds only tag 12, not the literal.
   */
  public static void postImplicitLogout() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendImplicitLogoutImpl("gpgs");
    } else {
      runOrQueue(new SimpleTask((byte) 12));
    }
  }

  public static void sendImplicitLogout() {
    BallisticaJniBridge.nativeSendImplicitLogoutImpl("gpgs");
  }

  /**
   * Only id and name go into the queued StringPairCodeTask; the fixed "gpgs" login type is added
   * only on the direct call.
   */
  public static void postImplicitSignIn(String id, String name) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendImplicitSignInImpl("gpgs", id, name);
    } else {
      runOrQueue(new StringPairCodeTask(id, name, (byte) 2));
    }
  }

  public static void sendImplicitSignIn(String id, String name) {
    BallisticaJniBridge.nativeSendImplicitSignInImpl("gpgs", id, name);
  }

  /**
   * InputDeviceEventTask takes the five values with no tag, in the order received.
   */
  public static void postInputDeviceEvent(int deviceType, int eventType, int code, float value,
      String deviceName) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendInputDeviceEventImpl(deviceType, eventType, code, value, deviceName);
    } else {
      runOrQueue(new InputDeviceEventTask(deviceType, eventType, code, value, deviceName));
    }
  }

  public static void sendInputDeviceEvent(int deviceType, int eventType, int code, float value,
      String deviceName) {
    BallisticaJniBridge.nativeSendInputDeviceEventImpl(deviceType, eventType, code, value, deviceName);
  }

  public static void postKeepAudioWhenInactiveHint() {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendKeepAudioWhenInactiveHintImpl();
    } else {
      runOrQueue(new SimpleTask((byte) 6));
    }
  }

  public static void sendKeepAudioWhenInactiveHint() {
    BallisticaJniBridge.nativeSendKeepAudioWhenInactiveHintImpl();
  }

  /**
   * There is no send variant; the lambda captures both booleans by value.
   */
  public static void postLocalNetworkPermissionState(boolean granted, boolean change) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendLocalNetworkPermissionStateImpl(granted, change);
    } else {
      runOrQueue(() -> nativeSendLocalNetworkPermissionStateImpl(granted, change));
    }
  }

  /**
   * LoginTokenTask holds the three strings in their original order.
   */
  public static void postLoginAdapterGetSignInTokenResponse(String tokenService, String signInService,
      String level) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendLoginAdapterGetSignInTokenResponseImpl(tokenService, signInService, level);
    } else {
      runOrQueue(new LoginTokenTask(tokenService, signInService, level));
    }
  }

  /**
   * Uses IntCodeTask tag 3; the request id passes through unchanged.
   */
  public static void postMainThreadCall(int requestId) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendMainThreadCallImpl(requestId);
    } else {
      runOrQueue(new IntCodeTask(requestId, (byte) 3));
    }
  }

  /**
   * Uses StringCodeTask tag 0.
   */
  public static void postMemoryWarning(String str) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendMemoryWarningImpl(str);
    } else {
      runOrQueue(new StringCodeTask(str, (byte) 0));
    }
  }

  public static void sendMemoryWarning(String str) {
    BallisticaJniBridge.nativeSendMemoryWarningImpl(str);
  }

  public static void postMusicPlayFailed(String str) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendMusicPlayFailedImpl(str);
    } else {
      runOrQueue(new StringCodeTask(str, (byte) 3));
    }
  }

  public static void sendMusicPlayFailed(String str) {
    BallisticaJniBridge.nativeSendMusicPlayFailedImpl(str);
  }

  /**
   * The lambda captures propKeys and propValues as array references. If the caller changes those
   * arrays after posting, a queued call sends the changed contents.
   */
  public static void postNearbyServiceEvent(boolean found, String name, String type, String host,
      String address, int port, String[] propKeys, String[] propValues) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendNearbyServiceEventImpl(found, name, type, host, address, port,
          propKeys, propValues);
    } else {
      runOrQueue(() -> nativeSendNearbyServiceEventImpl(found, name, type, host, address, port,
          propKeys, propValues));
    }
  }

  /**
   * Uses BooleanCodeTask tag 4.
   */
  public static void postNetAvailChanged(boolean available) {
    if (BallisticaJniBridge.ready) {
      BallisticaJniBridge.nativeSendNetAvailChangedImpl(available);
    } else {
      runOrQueue(new BooleanCodeTask((byte) 4, available));
    }
  }

  public static void sendNetAvailChanged(boolean available) {
    BallisticaJniBridge.nativeSendNetAvailChangedImpl(available);
  }

  public static void sendProductPrice(String prodKey, String price) {
    BallisticaJniBridge.nativeSendProductPriceImpl(prodKey, price);
  }

  /**
   * Like the post form, this passes true as the purchase flag.
   */
  public static void sendPurchaseTransaction(String prodKey, String item, String key,
      String applicationLevelData) {
    BallisticaJniBridge.nativeSendPurchaseTransactionImpl(prodKey, item, key, applicationLevelData, true);
  }

  /** Runs the task now if the native side is ready; otherwise queues it, dropping the oldest when full. */
  public static synchronized void runOrQueue(Runnable task) {
    // Rechecked under the class lock. When ready is true, the task runs on the calling thread
    // while the lock is still held, so a slow task blocks every other runOrQueue caller until it
    // returns.
    if (ready) {
      task.run();
    } else {
      // Example: with 512 tasks already queued, a new post removes the head task, raising
      // droppedTaskCount from 0 to 1, then appends the new one. The size stays at 512, and the
      // evicted task never runs.
      if (pendingTasks.size() >= 512) {
        pendingTasks.removeFirst();
        droppedTaskCount += 1;
      }
      // Appends at the tail, while eviction takes from the head, so the queue keeps arrival order.
      pendingTasks.add(task);
    }
  }

  /**
   * Each private native method is bound by the JVM to a native implementation. Calling one before
   * that implementation is loaded or registered throws UnsatisfiedLinkError.
   */
  private static native void nativeSendAchievementListImpl(String[] items);

  private static native void nativeSendAdViewCompleteImpl(String str, boolean value);

  private static native void nativeSendAwardAdTicketsImpl();

  private static native void nativeSendAwardAdTournamentEntryImpl();

  private static native void nativeSendBackPressImpl();

  private static native void nativeSendCardboardRingPullImpl();

  private static native void nativeSendDeepLinkImpl(String str);

  private static native void nativeSendDeviceHapticsSupportedImpl(boolean value);

  /**
   * Parameter order is left, top, right, bottom, matching postDisplayInsetsChanged.
   */
  private static native void nativeSendDisplayInsetsChangedImpl(float argLeft, float argTop,
      float argRight, float argBottom);

  private static native void nativeSendDisplayUrlStringImpl(String str);

  private static native void nativeSendErrorMessageImpl();

  private static native void nativeSendGooglePlayPurchasesNotAvailableMessageImpl();

  private static native void nativeSendGooglePlayServicesNotAvailableMessageImpl();

  /**
   * Callers in this class always pass 0.0F for argZ.
   */
  private static native void nativeSendGyroEventImpl(float argX, float argY, float argZ);

  private static native void nativeSendHScrollImpl(float amount);

  private static native void nativeSendHaveIncentivizedAdImpl(boolean value);

  /**
   * Called here only with the literal "gpgs".
   */
  private static native void nativeSendImplicitLogoutImpl(String loginType);

  /**
   * The first argument is "gpgs" in both callers in this class.
   */
  private static native void nativeSendImplicitSignInImpl(String loginType, String id, String name);

  private static native void nativeSendInProgressMessageImpl();

  /**
   * Receives the five input values unchanged from postInputDeviceEvent and sendInputDeviceEvent.
   */
  private static native void nativeSendInputDeviceEventImpl(int deviceType, int eventType, int code,
      float value, String deviceName);

  private static native void nativeSendKeepAudioWhenInactiveHintImpl();

  private static native void nativeSendKeyDownEventImpl(int code);

  private static native void nativeSendKeyUpEventImpl(int keyCode);

  private static native void nativeSendLocalNetworkPermissionStateImpl(boolean granted, boolean change);

  private static native void nativeSendLogImpl(String section, String str);

  private static native void nativeSendLoginAdapterGetSignInTokenResponseImpl(
      String tokenService, String signInService, String level);

  private static native void nativeSendMainThreadCallImpl(int requestId);

  private static native void nativeSendMemoryWarningImpl(String str);

  private static native void nativeSendMusicPlayFailedImpl(String str);

  /**
   * Receives the property arrays as passed in by postNearbyServiceEvent.
   */
  private static native void nativeSendNearbyServiceEventImpl(boolean found, String name, String type,
      String host, String address, int port, String[] propKeys, String[] propValues);

  private static native void nativeSendNetAvailChangedImpl(boolean available);

  private static native void nativeSendNotLoggedInErrorImpl();

  private static native void nativeSendOSMusicPlayingChangedImpl(boolean music);

  private static native void nativeSendProductPriceImpl(String prodKey, String price);

  private static native void nativeSendPurchaseAlreadyInProgressErrorImpl();

  private static native void nativeSendPurchaseNotValidErrorImpl();

  private static native void nativeSendPurchasePendingNoticeImpl();

  /**
   * Both callers here pass true for purchase.
   */
  private static native void nativeSendPurchaseTransactionImpl(String prodKey, String item, String key, String applicationLevelData, boolean purchase);

  private static native void nativeSendResetAppStateImpl();

  /**
   * Both callers here pass 1.0F for red, green and blue.
   */
  private static native void nativeSendScreenMessageImpl(String message, float red, float green,
      float blue);

  private static native void nativeSendSetAccountTokenImpl(String accountId, String token);

  private static native void nativeSendSetActiveImpl(boolean active);

  private static native void nativeSendSetLastAdNetworkImpl(String network);

  private static native void nativeSendSetLaunchVlsImpl(String str);

  /**
   * Width comes before height, matching postSetNativeRes.
   */
  private static native void nativeSendSetNativeResImpl(int width, int height);

  private static native void nativeSendSetRunningImpl(boolean running);

  private static native void nativeSendStringEditorApplyImpl(String text, boolean value);

  private static native void nativeSendStringEditorCancelImpl();

  private static native void nativeSendSubmitAnalyticsCountsResponseImpl(String response);

  private static native void nativeSendTemporarilyUnavailableMessageImpl();

  private static native void nativeSendThermalFrameRateCapNoticeImpl();

  /**
   * Called by postVScroll and sendVScroll with the amount unchanged.
   */
  private static native void nativeSendVScrollImpl(float amount);
}
