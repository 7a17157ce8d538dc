/*
 * Stand-in for the game's native engine library libmain.so, which is not rebuilt here.
 * It defines every native method declared by BallisticaContext and BallisticaJniBridge, and by
 * the older version's SDLActivity,
 * prints each call to stdout as "engine: name(args)" (and to the file that ENGINE_LOG
 * names, if set) and returns neutral values
 * (0, false, NULL). nativeInit also reports the end of engine start to Java by calling
 * BallisticaContext.fromNativeInitComplete(), as the real engine does; the older start,
 * SDLActivity.nativeInit, is answered the same way through SDLActivity.fromNativeInitComplete().
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void put_str(FILE *o, JNIEnv *env, jstring s) {
  if (s == NULL) {
    fputs("null", o);
    return;
  }
  const char *c = (*env)->GetStringUTFChars(env, s, NULL);
  if (c == NULL) {
    fputs("<?>", o);
    return;
  }
  fputc('"', o);
  for (const char *p = c; *p; p++) {
    if (*p == '\n') {
      fputs("\\n", o); /* one line per call */
    } else {
      fputc(*p, o);
    }
  }
  fputc('"', o);
  (*env)->ReleaseStringUTFChars(env, s, c);
}

static void put_bytes(FILE *o, JNIEnv *env, jbyteArray a) {
  if (a == NULL) {
    fputs("null", o);
    return;
  }
  jsize n = (*env)->GetArrayLength(env, a);
  jbyte *b = (*env)->GetByteArrayElements(env, a, NULL);
  fputc('<', o);
  for (jsize i = 0; i < n; i++) fprintf(o, "%02x", (unsigned char)b[i]);
  fputc('>', o);
  (*env)->ReleaseByteArrayElements(env, a, b, JNI_ABORT);
}

static void put_str_array(FILE *o, JNIEnv *env, jobjectArray a) {
  if (a == NULL) {
    fputs("null", o);
    return;
  }
  jsize n = (*env)->GetArrayLength(env, a);
  fputc('[', o);
  for (jsize i = 0; i < n; i++) {
    jstring s = (jstring)(*env)->GetObjectArrayElement(env, a, i);
    if (i > 0) fputs(", ", o);
    put_str(o, env, s);
    if (s != NULL) (*env)->DeleteLocalRef(env, s);
  }
  fputc(']', o);
}

/*
 * Prints "engine: name(args)" to stdout, and appends it to the file that the ENGINE_LOG
 * environment variable names, if set (the tests read it there).
 * func is the exported function's __func__; none of the Java method names here contains
 * '_', so the Java name is the part after the last '_'.
 * types has one letter per argument: s String, a String[], i int, f float, z boolean,
 * b byte[] (printed as hex between < and >).
 */
static void say(JNIEnv *env, const char *func, const char *types, ...) {
  char *line = NULL;
  size_t size = 0;
  FILE *o = open_memstream(&line, &size);
  va_list ap;
  va_start(ap, types);
  fprintf(o, "engine: %s(", strrchr(func, '_') + 1);
  for (const char *t = types; *t; t++) {
    if (t != types) fputs(", ", o);
    switch (*t) {
      case 's': put_str(o, env, va_arg(ap, jstring)); break;
      case 'a': put_str_array(o, env, va_arg(ap, jobjectArray)); break;
      case 'i': fprintf(o, "%d", (int)va_arg(ap, jint)); break;
      case 'f': fprintf(o, "%g", va_arg(ap, double)); break;
      case 'z': fputs(va_arg(ap, int) ? "true" : "false", o); break;
      case 'b': put_bytes(o, env, va_arg(ap, jbyteArray)); break;
    }
  }
  va_end(ap);
  fputs(")\n", o);
  fclose(o);
  fputs(line, stdout);
  fflush(stdout);
  const char *path = getenv("ENGINE_LOG");
  FILE *log = path != NULL ? fopen(path, "a") : NULL;
  if (log != NULL) {
    fputs(line, log);
    fclose(log);
  }
  free(line);
}

/* The engine's start is done: tells the class's fromNativeInitComplete(), as the engine does. */
static void init_complete(JNIEnv *env, jclass cls) {
  jmethodID m = (*env)->GetStaticMethodID(env, cls, "fromNativeInitComplete", "()V");
  if (m != NULL) (*env)->CallStaticVoidMethod(env, cls, m);
  if ((*env)->ExceptionCheck(env)) {
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
  }
}

#define CTX(ret, name) JNIEXPORT ret JNICALL Java_com_torneria_ballistica_BallisticaContext_##name
#define BRIDGE(name) \
  JNIEXPORT void JNICALL Java_com_torneria_ballistica_generated_BallisticaJniBridge_##name

/* com.torneria.ballistica.BallisticaContext (public static) */

CTX(void, nativeInit)(JNIEnv *env, jclass cls) {
  say(env, __func__, "");
  init_complete(env, cls);
}
CTX(void, nativeFatalErrorOkPressed)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
CTX(jstring, nativeGetAccountID)(JNIEnv *env, jclass c) { say(env, __func__, ""); return NULL; }
CTX(void, nativeInitCycle)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
CTX(void, nativeOnDrawFrame)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
CTX(void, nativeOnSurfaceChanged)(JNIEnv *env, jclass c, jint width, jint height) {
  say(env, __func__, "ii", width, height);
}
CTX(void, nativeOnSurfaceCreated)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
CTX(void, nativeTouchEvent)(JNIEnv *env, jclass c, jint eventType, jint pointerID, jint deviceID,
                            jfloat x, jfloat y, jfloat pressure, jboolean isScreenMeasure) {
  say(env, __func__, "iiifffz", eventType, pointerID, deviceID, x, y, pressure, isScreenMeasure);
}

/* com.torneria.ballistica.generated.BallisticaJniBridge (private static) */

BRIDGE(nativeSendAchievementListImpl)(JNIEnv *env, jclass c, jobjectArray items) {
  say(env, __func__, "a", items);
}
BRIDGE(nativeSendAdViewCompleteImpl)(JNIEnv *env, jclass c, jstring str, jboolean value) {
  say(env, __func__, "sz", str, value);
}
BRIDGE(nativeSendAwardAdTicketsImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendAwardAdTournamentEntryImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendBackPressImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendCardboardRingPullImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendDeepLinkImpl)(JNIEnv *env, jclass c, jstring str) { say(env, __func__, "s", str); }
BRIDGE(nativeSendDeviceHapticsSupportedImpl)(JNIEnv *env, jclass c, jboolean value) {
  say(env, __func__, "z", value);
}
BRIDGE(nativeSendDisplayInsetsChangedImpl)(JNIEnv *env, jclass c, jfloat argLeft, jfloat argTop,
                                           jfloat argRight, jfloat argBottom) {
  say(env, __func__, "ffff", argLeft, argTop, argRight, argBottom);
}
BRIDGE(nativeSendDisplayUrlStringImpl)(JNIEnv *env, jclass c, jstring str) {
  say(env, __func__, "s", str);
}
BRIDGE(nativeSendErrorMessageImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendGooglePlayPurchasesNotAvailableMessageImpl)(JNIEnv *env, jclass c) {
  say(env, __func__, "");
}
BRIDGE(nativeSendGooglePlayServicesNotAvailableMessageImpl)(JNIEnv *env, jclass c) {
  say(env, __func__, "");
}
BRIDGE(nativeSendGyroEventImpl)(JNIEnv *env, jclass c, jfloat argX, jfloat argY, jfloat argZ) {
  say(env, __func__, "fff", argX, argY, argZ);
}
BRIDGE(nativeSendHScrollImpl)(JNIEnv *env, jclass c, jfloat amount) {
  say(env, __func__, "f", amount);
}
BRIDGE(nativeSendHaveIncentivizedAdImpl)(JNIEnv *env, jclass c, jboolean value) {
  say(env, __func__, "z", value);
}
BRIDGE(nativeSendImplicitLogoutImpl)(JNIEnv *env, jclass c, jstring loginType) {
  say(env, __func__, "s", loginType);
}
BRIDGE(nativeSendImplicitSignInImpl)(JNIEnv *env, jclass c, jstring loginType, jstring id,
                                     jstring name) {
  say(env, __func__, "sss", loginType, id, name);
}
BRIDGE(nativeSendInProgressMessageImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendInputDeviceEventImpl)(JNIEnv *env, jclass c, jint deviceType, jint eventType,
                                       jint code, jfloat value, jstring deviceName) {
  say(env, __func__, "iiifs", deviceType, eventType, code, value, deviceName);
}
BRIDGE(nativeSendKeepAudioWhenInactiveHintImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendKeyDownEventImpl)(JNIEnv *env, jclass c, jint code) {
  say(env, __func__, "i", code);
}
BRIDGE(nativeSendKeyUpEventImpl)(JNIEnv *env, jclass c, jint keyCode) {
  say(env, __func__, "i", keyCode);
}
BRIDGE(nativeSendLocalNetworkPermissionStateImpl)(JNIEnv *env, jclass c, jboolean granted,
                                                  jboolean change) {
  say(env, __func__, "zz", granted, change);
}
BRIDGE(nativeSendLogImpl)(JNIEnv *env, jclass c, jstring section, jstring str) {
  say(env, __func__, "ss", section, str);
}
BRIDGE(nativeSendLoginAdapterGetSignInTokenResponseImpl)(JNIEnv *env, jclass c,
                                                         jstring tokenService,
                                                         jstring signInService, jstring level) {
  say(env, __func__, "sss", tokenService, signInService, level);
}
BRIDGE(nativeSendMainThreadCallImpl)(JNIEnv *env, jclass c, jint requestId) {
  say(env, __func__, "i", requestId);
}
BRIDGE(nativeSendMemoryWarningImpl)(JNIEnv *env, jclass c, jstring str) {
  say(env, __func__, "s", str);
}
BRIDGE(nativeSendMusicPlayFailedImpl)(JNIEnv *env, jclass c, jstring str) {
  say(env, __func__, "s", str);
}
BRIDGE(nativeSendNearbyServiceEventImpl)(JNIEnv *env, jclass c, jboolean found, jstring name,
                                         jstring type, jstring host, jstring address, jint port,
                                         jobjectArray propKeys, jobjectArray propValues) {
  say(env, __func__, "zssssiaa", found, name, type, host, address, port, propKeys, propValues);
}
BRIDGE(nativeSendNetAvailChangedImpl)(JNIEnv *env, jclass c, jboolean available) {
  say(env, __func__, "z", available);
}
BRIDGE(nativeSendNotLoggedInErrorImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendOSMusicPlayingChangedImpl)(JNIEnv *env, jclass c, jboolean music) {
  say(env, __func__, "z", music);
}
BRIDGE(nativeSendProductPriceImpl)(JNIEnv *env, jclass c, jstring prodKey, jstring price) {
  say(env, __func__, "ss", prodKey, price);
}
BRIDGE(nativeSendPurchaseAlreadyInProgressErrorImpl)(JNIEnv *env, jclass c) {
  say(env, __func__, "");
}
BRIDGE(nativeSendPurchaseNotValidErrorImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendPurchasePendingNoticeImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendPurchaseTransactionImpl)(JNIEnv *env, jclass c, jstring prodKey, jstring item,
                                          jstring key, jstring applicationLevelData,
                                          jboolean purchase) {
  say(env, __func__, "ssssz", prodKey, item, key, applicationLevelData, purchase);
}
BRIDGE(nativeSendResetAppStateImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendScreenMessageImpl)(JNIEnv *env, jclass c, jstring message, jfloat red,
                                    jfloat green, jfloat blue) {
  say(env, __func__, "sfff", message, red, green, blue);
}
BRIDGE(nativeSendSetAccountTokenImpl)(JNIEnv *env, jclass c, jstring accountId, jstring token) {
  say(env, __func__, "ss", accountId, token);
}
BRIDGE(nativeSendSetActiveImpl)(JNIEnv *env, jclass c, jboolean active) {
  say(env, __func__, "z", active);
}
BRIDGE(nativeSendSetLastAdNetworkImpl)(JNIEnv *env, jclass c, jstring network) {
  say(env, __func__, "s", network);
}
BRIDGE(nativeSendSetLaunchVlsImpl)(JNIEnv *env, jclass c, jstring str) {
  say(env, __func__, "s", str);
}
BRIDGE(nativeSendSetNativeResImpl)(JNIEnv *env, jclass c, jint width, jint height) {
  say(env, __func__, "ii", width, height);
}
BRIDGE(nativeSendSetRunningImpl)(JNIEnv *env, jclass c, jboolean running) {
  say(env, __func__, "z", running);
}
BRIDGE(nativeSendStringEditorApplyImpl)(JNIEnv *env, jclass c, jstring text, jboolean value) {
  say(env, __func__, "sz", text, value);
}
BRIDGE(nativeSendStringEditorCancelImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendSubmitAnalyticsCountsResponseImpl)(JNIEnv *env, jclass c, jstring response) {
  say(env, __func__, "s", response);
}
BRIDGE(nativeSendTemporarilyUnavailableMessageImpl)(JNIEnv *env, jclass c) {
  say(env, __func__, "");
}
BRIDGE(nativeSendThermalFrameRateCapNoticeImpl)(JNIEnv *env, jclass c) { say(env, __func__, ""); }
BRIDGE(nativeSendVScrollImpl)(JNIEnv *env, jclass c, jfloat amount) {
  say(env, __func__, "f", amount);
}

/* org.libsdl.app.SDLActivity (the older version's engine host; static) */
#define SDL(name) JNIEXPORT void JNICALL Java_org_libsdl_app_SDLActivity_##name

SDL(nativeInit)(JNIEnv *env, jclass cls) {
  say(env, __func__, "");
  init_complete(env, cls);
}
SDL(nativeKeyDownEvent)(JNIEnv *env, jclass c, jint keyCode) { say(env, __func__, "i", keyCode); }
SDL(nativeKeyUpEvent)(JNIEnv *env, jclass c, jint keyCode) { say(env, __func__, "i", keyCode); }
SDL(nativeTouchEvent)(JNIEnv *env, jclass c, jint deviceId, jint pointerFingerId, jint action,
                      jfloat x, jfloat y, jfloat p) {
  say(env, __func__, "iiifff", deviceId, pointerFingerId, action, x, y, p);
}
SDL(nativeScreenMessage)(JNIEnv *env, jclass c, jstring text, jfloat red, jfloat green,
                         jfloat blue) {
  say(env, __func__, "sfff", text, red, green, blue);
}
SDL(nativeScriptCommand)(JNIEnv *env, jclass c, jstring command) { say(env, __func__, "s", command); }
SDL(nativeJoystickEvent)(JNIEnv *env, jclass c, jint type, jint deviceId, jint input, jfloat value,
                         jstring name) {
  say(env, __func__, "iiifs", type, deviceId, input, value, name);
}
SDL(nativeMiscCommand)(JNIEnv *env, jclass c, jstring command) { say(env, __func__, "s", command); }
SDL(nativeMiscCommand2)(JNIEnv *env, jclass c, jstring command, jstring arg) {
  say(env, __func__, "ss", command, arg);
}
SDL(nativeMiscCommand3)(JNIEnv *env, jclass c, jstring command, jstring arg0, jstring arg1) {
  say(env, __func__, "sss", command, arg0, arg1);
}
SDL(nativeMiscCommandArray)(JNIEnv *env, jclass c, jstring command, jobjectArray args) {
  say(env, __func__, "sa", command, args);
}
SDL(nativeMiscCommandBuffer)(JNIEnv *env, jclass c, jstring command, jstring arg, jbyteArray data) {
  say(env, __func__, "ssb", command, arg, data);
}
