/*
 * Helpers for ad-request classification, logging through the native bridge, and listener and task
 * wiring. Logging funnels through logNative, which writes to logcat before the native layer is
 * ready and always forwards to BallisticaJniBridge. The subscribe methods and logEvent do nothing
 * unless their flag is on; when it is, they hand work to shared executors from ExecutorPool. The
 * ad-request helpers read request config and extras bundles and map them to integer or string
 * codes. The list and task helpers lazily replace immutable message lists or join two pending
 * tasks into one.
 */
package unnamed;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.torneria.ballistica.generated.BallisticaJniBridge;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static-only utility holder; the shared instances below are built once at class load and reused
 * by every caller.
 */
public abstract  class AdsUtils implements SharedComponent {
    public final static int ZERO_VALUE = 0;
    /**
     * Executor on which firstOfFutures registers both completion listeners.
     */
    public static final DirectExecutor directExecutor = new DirectExecutor((byte) 1);
    public static final SharedCallback sharedCallback = new SharedCallback((byte) 19);
    public static final SharedListener sharedListener = new SharedListener((byte) 18);
    public static final SharedHandler sharedHandler = new SharedHandler((byte) 28);
    public static final SharedObserver sharedObserver = new SharedObserver((byte) 9);

    public static void subscribeWhenEnabled(PendingResult encodeReq, EventTracker callback, TrackedEvent onErrorCallback, boolean singleShot) {
        // When the flag is off, no listener is attached and the callbacks are never invoked.
        if ((Boolean) TrackingFlags.enabled.getValue()) {
            PendingResult wrapped = ResultWrappers.wrap(encodeReq);
            // The singleShot flag is passed through to the TrackingCallback unchanged.
            TrackingCallback trackingCallback = new TrackingCallback(callback, onErrorCallback, singleShot);
            CallbackExecutor executor = ExecutorPool.callbackExecutor;
            // The listener runs on ExecutorPool.callbackExecutor, not on the thread that calls
            // this method.
            wrapped.addListener(new CallbackRunnable(wrapped, trackingCallback, (byte) 0), executor);
        }
    }
    public static void logWarning(String warning) {
        logNative("warning", warning);
    }
    public static void logError(String error) {
        logNative("error", error);
    }
    /**
     * Every message reaches BallisticaJniBridge.postLog; logcat gets a copy only while the bridge
     * is not ready.
     */
    public static void logNative(String level, String message) {
        if (!BallisticaJniBridge.ready) {
            // Before the native layer is up, messages go to logcat as well.
            String prefixed = LangUtils.concat("(pre-native-init) ", message);
            switch(level) {
                case "error":
                    Log.e("BombSquad", prefixed);
                    break;
                case "warning":
                    Log.w("BombSquad", prefixed);
                    break;
                case "info":
                    Log.i("BombSquad", prefixed);
                    break;
                case "debug":
                    Log.d("BombSquad", prefixed);
                    break;
                // Unrecognised levels are written to logcat at error priority rather than dropped.
                default:
                    Log.e("BombSquad", prefixed);
            }
        }
        BallisticaJniBridge.postLog(level, message);
    }

    /**
     * Same gating and executor as subscribeWhenEnabled, but with an EventCallback and no error
     * callback or single-shot option.
     */
    public static void subscribeOnce(PendingResult deleteReq, TrackedEvent callback) {
        if ((Boolean) TrackingFlags.enabled.getValue()) {
            PendingResult wrapped = ResultWrappers.wrap(deleteReq);
            EventCallback eventCallback = new EventCallback(callback, (byte) 27);
            CallbackExecutor executor = ExecutorPool.callbackExecutor;
            wrapped.addListener(new CallbackRunnable(wrapped, eventCallback, (byte) 0), executor);
        }
    }

    /**
     * A null config gives "unspecified"; a config whose extras lack the key gives null from
     * Bundle.getString.
     */
    public static String getQueryInfoType(AdRequestConfig adRequestParcel) {
        if (adRequestParcel != null) {
            return adRequestParcel.extras.getString("query_info_type");
        }
        return "unspecified";
    }

    /**
     * Source types 1 and 2 give 7; every other type gives 23. For example, an overridden source
     * returns 2, which selects case 1 and yields 7.
     */
    public static int getAdRequestType(AdLoadRequest adRequest) {
        int adSourceType = getAdSourceType(adRequest);
        return switch (adSourceType - 1) {
            case 0, 1 -> 7;
            default -> 23;
        };
    }
    /**
     * Codes: 2 if the source is overridden, checked first; 1 when neither mediation config nor
     * query id is set; 5 when both are; 3 for mediation only; 4 for query id only.
     */
    public static int getAdSourceType(AdLoadRequest adRequest) {
        if (adRequest.sourceOverridden) {
            return 2;
        }
        AdRequestConfig config = adRequest.config;
        MediationConfig mediationConfig = config.mediationConfig;
        String queryIdString = config.queryId;
        if (mediationConfig == null && queryIdString == null) {
            return 1;
        }
        if (mediationConfig != null && queryIdString != null) {
            return 5;
        }
        if (mediationConfig != null) {
            return 3;
        }
        return 4;
    }

    /**
     * The stack trace is always appended; a non-empty message comes first on its own line. A null
     * message throws at isEmpty.
     */
    public static void logErrorWithStack(String message, Throwable e) {
        if (message.isEmpty()) {
            StringWriter outWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(outWriter));
            logNative("error", outWriter.toString());
        } else {
            StringBuilder s = new StringBuilder(message).append("\n");
            StringWriter outWriter = new StringWriter();
            e.printStackTrace(new PrintWriter(outWriter));
            logNative("error", s.append(outWriter.toString()).toString());
        }
    }

    /**
     * getColumnIndex returns -1 for a missing column, so the backtick-quoted name is tried next.
     * getColumnIndexOrThrow throws IllegalArgumentException if that is also absent.
     */
    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow("`" + columnName + "`");
    }

    /**
     * Uses the identity hash, so an overridden hashCode does not change the output.
     */
    public static final String identityHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static boolean isAndroidOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
    /**
     * Builds up values without allocating for a single value: null plus value gives the value
     * itself, a second value gives a new two-element list, and later values are appended in place
     * to that list.
     */
    public static final Object appendToList(Object existing, Object value) {
        if (existing == null) {
            return value;
        }
        if (existing instanceof ArrayList) {
            ((ArrayList<Object>) existing).add(value);
            return existing;
        }
        ArrayList<Object> result = new ArrayList<>(4);
        result.add(existing);
        result.add(value);
        return result;
    }

    /**
     * Both tasks report to one listener that holds the completion source, a shared AtomicBoolean
     * and the cancellation source, so that listener alone decides how the returned task completes.
     * Because the executor runs listeners directly, they run on whichever thread completes each
     * input task.
     */
    public static TaskImpl firstOfFutures(PendingTask left, PendingTask right) {
        CancellationSource cancellationSource = new CancellationSource((byte) 3);
        CompletionSource completionSource = new CompletionSource((CancelToken) cancellationSource.token);
        AtomicBoolean successCalled = new AtomicBoolean(false);
        FirstResultListener listener = new FirstResultListener(completionSource, successCalled, cancellationSource, (byte) 0);
        left.addCompleteListener(directExecutor, listener);
        right.addCompleteListener(directExecutor, listener);
        return completionSource.task;
    }

    public static final String toDebugString(Resumable resumable) {
        if (resumable instanceof DispatchedResumable) {
            return ((DispatchedResumable) resumable).toString();
        }
        Object result;
        // Concatenation calls the resumable's toString, which may throw; the failure is captured
        // as a FailureResult rather than propagated.
        try {
            result = resumable + "@" + identityHex(resumable);
        } catch (Throwable e) {
            result = new FailureResult(e);
        }
        // Falls back to the class name when toString() failed.
        return (String) (Results.exceptionOf(result) != null
                ? new StringBuilder(resumable.getClass().getName()).append('@').append(identityHex(resumable)).toString() : result);
    }

    /**
     * A failed status becomes an exception built from the status and is set on the source instead
     * of a result.
     */
    public static void completeFromStatus(Status status, Object result, CompletionSource source) {
        if (status.isSuccess()) {
            source.task.trySetResult(result);
        } else {
            source.setError(StatusExceptions.fromStatus(status));
        }
    }

    /**
     * Maps 0 to 1, 1 to 2 and 2 to 3 by searching candidates whose value minus one equals the
     * input; any other input falls through to 1.
     */
    public static int inverseOneBased(int value) {
        int[] candidates = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            int candidate = candidates[i];
            int ordinal = candidate - 1;
            if (candidate == 0) {
                throw null;
            }
            if (ordinal == value) {
                return candidate;
            }
        }
        return 1;
    }

    /**
     * Returns the list stored at the given field offset, replacing an immutable list with a
     * mutable copy first. Capacity is 10 for an empty list or twice the size otherwise, e.g. size
     * 4 gives 8. The copy is written back into the message, so later calls find it mutable and
     * return it directly.
     */
    public static final RepeatedFieldList getMutableList(long offset, Object message) {
        RepeatedFieldList copy;
        RepeatedFieldList list = (RepeatedFieldList) UnsafeFields.getObject(offset, message);
        if (((BaseRepeatedFieldList) list).isMutable) {
            return list;
        }
        int size = list.size();
        copy = list.mutableCopyWithCapacity(size == 0 ? 10 : size + size);
        UnsafeFields.putObject(offset, message, copy);
        return copy;
    }

    /**
     * Sources that are already wrapped are returned as is to avoid double wrapping; otherwise the
     * wrapper type depends on whether the source is Serializable.
     */
    public static ValueSource asSerializableList(ValueSource source) {
        return source instanceof NonSerializableCachingSupplier ? source : source instanceof CachingSupplier ? source : source instanceof Serializable ? new CachingSupplier(source) : new NonSerializableCachingSupplier(source);
    }

    /**
     * Same copy-on-first-write rule as getMutableList, using the proto field accessors instead.
     */
    public static final ProtoFieldList getMutableProtoList(long offset, Object message) {
        ProtoFieldList copy;
        ProtoFieldList list = (ProtoFieldList) ProtoUnsafeFields.getObject(offset, message);
        if (((BaseProtoFieldList) list).isMutable) {
            return list;
        }
        int size = list.size();
        copy = list.mutableCopyWithCapacity(size == 0 ? 10 : size + size);
        ProtoUnsafeFields.putObject(offset, message, copy);
        return copy;
    }
    /**
     * Null or empty input gives "unspecified"; known keys map to their digit; unknown strings are
     * returned unchanged.
     */
    public static String mapRequesterType(String requesterType) {
        if (TextUtils.isEmpty(requesterType)) {
            return "unspecified";
        }
        switch (requesterType) {
            case "requester_type_0":
                return "0";
            case "requester_type_1":
                return "1";
            case "requester_type_2":
                return "2";
            case "requester_type_3":
                return "3";
            case "requester_type_4":
                return "4";
            case "requester_type_5":
                return "5";
            case "requester_type_6":
                return "6";
            case "requester_type_7":
                return "7";
            case "requester_type_8":
                return "8";
            default:
                return requesterType;
        }
    }

    /**
     * Parses a serialized key template and hands its type URL, prefix type and value to the
     * default parameters parser.
     */
    public static ProtoParameters parseProtoParameters(byte[] serialized) throws GeneralSecurityException {
        ParametersParser keyParser = (ParametersParser.class.equals(ParametersParser.class) ? ParametersParser.class.cast(ParserDefaults.parametersParser) : (ParametersParser.class.equals(FallbackParametersParser.class) && !((AtomicBoolean) RegistryState.instance.locked).get() ? ParametersParser.class.cast(new FallbackParametersParser((byte) 0)) : null));
        // Without a parser, Errors.fail is called and null is returned.
        if (keyParser == null) {
            Errors.fail("Provided configuration cannot be used to parse ProtoParametersFormat.");
            return null;
        }
        KeyTemplateProto template;
        try {
            // Static reads that make sure the proto runtime classes are initialized.
            ExtensionLookup shared = ExtensionLookup.shared;
            int initFlag = ProtoRuntime.initFlag;
            template = KeyTemplateProto.parseFrom(serialized, ExtensionLookup.empty);
        } catch (IOException e) {
            // Malformed bytes surface as GeneralSecurityException, with the IOException kept as
            // the cause.
            throw new GeneralSecurityException("Failed to parse proto", e);
        }
        return keyParser.parseParameters(SerializedParameters.create(template.getTypeUrl(), PrefixTypes.fromProto(template.getPrefixType()), template.getValue()));
    }

    /**
     * The nested adapter bundle takes precedence over the top-level extras when present. Missing,
     * empty or unknown types all give 2, and the known types map to 1 and 3 through 10, e.g.
     * "requester_type_3" gives 5.
     */
    public static int getRequesterTypeCode(Bundle extras) {
        Bundle bundle = extras.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        if (bundle != null) {
            extras = bundle;
        }
        String requesterType = extras.getString("query_info_type");
        if (TextUtils.isEmpty(requesterType)) {
            return 2;
        }
        switch (requesterType) {
            case "requester_type_0":
                return 1;
            case "requester_type_1":
                return 3;
            case "requester_type_2":
                return 4;
            case "requester_type_3":
                return 5;
            case "requester_type_4":
                return 6;
            case "requester_type_5":
                return 7;
            case "requester_type_6":
                return 8;
            case "requester_type_7":
                return 9;
            case "requester_type_8":
                return 10;
            default:
                return 2;
        }
    }

    /**
     * Returns immediately; when the logging flag is on, the event is logged later by a task on the
     * background executor.
     */
    public static void logEvent(EventLogger logger, String eventName, Pair... params) {
        if (((Boolean) FlagRegistry.instance.store.get(FlagKeys.eventLogging)).booleanValue()) {
            ExecutorPool.backgroundExecutor.execute(new EventLogTask(logger, eventName, params, (byte) 15, false));
        }
    }
}
