/*
 * Runs one of many unrelated background or UI jobs chosen by an integer id, each acting on a
 * target object cast to the type that job expects. The constructor stores the id and target, and
 * run() switches on the id to run exactly one job. Jobs include refreshing a table-invalidation
 * tracker, syncing packaged asset files to private storage, delegating constrained work, releasing
 * a wake lock, resolving a method by reflection, draining an event queue and notifying listeners.
 * Longer jobs live in private helpers, and the public static stream and directory helpers serve
 * the asset sync. Instances share no state; each job synchronizes on locks owned by its target.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.locks.Lock;

import net.brararel.bombsquad.MainActivity;

/**
 * Carries only a job id and its target, so a target of the wrong type for the id fails with
 * ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the job in run(): ids 0 to 28 have their own cases, and any other value goes to the
     * default billing-disconnect case.
     */
    public final int taskId;
    /**
     * The object the selected job acts on; its expected type depends on taskId, so each case casts
     * it at use.
     */
    public final Object target;

    public DispatchRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Each case ends in return rather than break, so no job falls through into the next.
     */
    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Invalidation refresh: reads which tables were flagged under the database close
                // lock, then notifies observers after the lock is released.
                AppDatabase db = ((InvalidationHost) this.target).mDatabase;
                Lock closeLock = db.getCloseLock();
                Set<Integer> tablesToRefresh = null;
                try {
                    // Holding the close lock keeps the database from being closed while the
                    // modification log is read and its flags cleared.
                    closeLock.lock();
                    // Skips when the tracker is not initialized, no refresh is pending, or a
                    // transaction is open; compareAndSet clears the pending flag, so only one of
                    // several concurrent runs proceeds for each time the flag is set.
                    if (!((InvalidationHost) this.target).ensureInitialized() || !((InvalidationHost) this.target).mPendingRefresh.compareAndSet(true, false) || ((InvalidationHost) this.target).mDatabase.inTransaction()) {
                        return;
                    }
                    // With write-ahead logging, the read and the flag clearing in
                    // collectInvalidatedTableIds share one transaction on the writable database,
                    // so both are applied together.
                    if (((InvalidationHost) this.target).mDatabase.mWriteAheadLoggingEnabled) {
                        WritableDatabase openHelper = (WritableDatabase) ((InvalidationHost) this.target).mDatabase.getOpenHelper().getWritableDatabase();
                        openHelper.beginTransaction();
                        try {
                            tablesToRefresh = collectInvalidatedTableIds();
                            // Marked successful before endTransaction; without it the clearing of
                            // flags would be rolled back.
                            openHelper.setTransactionSuccessful();
                        } finally {
                            openHelper.endTransaction();
                        }
                    } else {
                        tablesToRefresh = collectInvalidatedTableIds();
                    }
                } catch (IllegalStateException illegalstateexception) {
                    // A closed or failing database is logged and leaves tablesToRefresh null, so
                    // no observer is notified on this run.
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", illegalstateexception);
                } catch (SQLiteException sQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", sQLiteException);
                } finally {
                    // Runs on every path, including the early return from the skip check, so the
                    // close lock is never left held.
                    closeLock.unlock();
                }
                // Observers are told only when at least one table id was collected.
                if (tablesToRefresh != null && !tablesToRefresh.isEmpty()) {
                    // Locking the observer map keeps observers from being added or removed during
                    // iteration.
                    synchronized (((InvalidationHost) this.target).mObserverMap) {
                        ObserverIterator observers = (ObserverIterator) ((InvalidationHost) this.target).mObserverMap.iterator();
                        while (observers.hasNext()) {
                            Map.Entry entry = (Map.Entry) observers.next();
                            ((InvalidationObserver) entry.getValue()).notifyByTableInvalidStatus(tablesToRefresh);
                        }
                    }
                }
                return;
            case 1:
                // Asset sync: makes a no-backup data directory mirror the files listed in the
                // packaged payload_info, copying only entries whose hash changed, then reports the
                // outcome to the activity on the UI thread.
                AssetSyncContext assetSyncer = (AssetSyncContext) this.target;
                final MainActivity activity = (MainActivity) assetSyncer.target;
                AssetManager assetManager = activity.getAssets();
                // assetSyncNeeded decides whether the start and end callbacks (codes 2 and 3) are
                // posted; assetsFound gates the whole sync.
                boolean assetSyncNeeded = false;
                boolean assetsFound = false;
                try {
                    // Opening payload_info only probes whether the package ships assets; any
                    // failure to open it counts as no assets.
                    assetManager.open("ballistica_files/payload_info").close();
                    assetsFound = true;
                } catch (Exception ignored) {
                }
                // Without a payload in the APK there is nothing to sync.
                boolean success = true;
                // With no packaged payload, success stays true and only the success callback (code
                // 1) is posted.
                if (assetsFound) {
                    try {
                        // Synced files live under getNoBackupFilesDir, which keeps them out of
                        // automatic backup.
                        File filesDir = activity.getApplicationContext().getNoBackupFilesDir();
                        File bsDataDir = new File(filesDir, "ballistica_files");
                        if (!bsDataDir.exists()) {
                            Log.v("BombSquad", "AssetSyncer: Creating directory '" + bsDataDir + "'.");
                            success = bsDataDir.mkdirs();
                            if (!success)
                                throw new RuntimeException("Unable to create directory at '" + bsDataDir + "'.");
                        } else {
                            success = true;
                        }
                        // The on-disk payload_info records what was last synced; a byte-for-byte
                        // comparison with the packaged copy decides whether a sync is needed.
                        File installedPayload = new File(bsDataDir, "payload_info");
                        if (!installedPayload.exists()) {
                            Log.v("BombSquad", "AssetSyncer: No asset payload file found on disk.");
                            assetSyncNeeded = true;
                        } else {
                            try {
                                InputStream installedStream = new FileInputStream(installedPayload);
                                byte[] installedPayloadBytes = readAllBytes(installedStream);
                                installedStream.close();
                                InputStream apkStream = assetManager.open("ballistica_files/payload_info");
                                byte[] apkPayloadBytes = readAllBytes(apkStream);
                                apkStream.close();
                                if (Arrays.equals(installedPayloadBytes, apkPayloadBytes)) {
                                    Log.v("BombSquad", "AssetSyncer: APK payload file matches installed; no asset-sync needed.");
                                } else {
                                    Log.v("BombSquad", "AssetSyncer: APK payload file differs from installed; asset-sync required.");
                                    assetSyncNeeded = true;
                                }
                            } catch (Exception e) {
                                // Any read error counts as a mismatch, so a damaged installed copy
                                // triggers a sync instead of stopping startup.
                                Log.v("BombSquad", "AssetSyncer: Error during payload file comparison: " + e + ".");
                                assetSyncNeeded = true;
                            }
                        }
                        if (assetSyncNeeded) {
                            // Code 2 is posted before any copying starts; code 3 follows once the
                            // attempt ends, whether it succeeded or failed.
                            activity.runOnUiThread(new UiCallback(assetSyncer, 2));
                            try {
                                HashMap<String, String> newPayloadMap = new HashMap<>();
                                boolean prune;
                                Scanner scanner = new Scanner(assetManager.open("ballistica_files/payload_info"));
                                HashMap<String, String> oldPayloadMap;
                                // payload_info is parsed as an entry count, a prune flag (non-zero
                                // enables pruning), then count whitespace-separated path and hash
                                // pairs; for example "2 1 a.txt h1 b/c.txt h2" maps a.txt to h1
                                // and b/c.txt to h2 with pruning on. Since Scanner splits on
                                // whitespace, paths cannot contain spaces.
                                int count = scanner.nextInt();
                                prune = scanner.nextInt() != 0;
                                for (int i = 0; i < count; i++)
                                    newPayloadMap.put(scanner.next(), scanner.next());
                                scanner.close();
                                try {
                                    // The installed file gives the previously synced hashes; its
                                    // prune flag is read and discarded.
                                    scanner = new Scanner(new FileInputStream(installedPayload));
                                    oldPayloadMap = new HashMap<>();
                                    count = scanner.nextInt();
                                    scanner.nextInt();
                                    for (int i = 0; i < count; i++)
                                        oldPayloadMap.put(scanner.next(), scanner.next());
                                    scanner.close();
                                    Log.v("BombSquad", "AssetSyncer: Loaded existing payload map.");
                                } catch (Exception e) {
                                    // If the installed file is missing or malformed, the old map
                                    // is empty and every packaged entry is treated as new and
                                    // copied.
                                    Log.v("BombSquad", "AssetSyncer: Starting with empty payload map.");
                                    oldPayloadMap = new HashMap<>();
                                }
                                // The old payload file is removed before copying starts, so an
                                // interrupted sync leaves no payload on disk and the next run
                                // starts with an empty map and recopies everything.
                                if (installedPayload.exists()) {
                                    success = installedPayload.delete();
                                    if (!success)
                                        throw new RuntimeException("Unable to delete existing payload file at '" + installedPayload + "'.");
                                    Log.v("BombSquad", "AssetSyncer: Cleared existing payload file: '" + installedPayload + "'.");
                                }
                                for (Map.Entry<String, String> entry : newPayloadMap.entrySet()) {
                                    String path = entry.getKey();
                                    String newHash = entry.getValue();
                                    String oldHash = oldPayloadMap.get(path);
                                    // An entry is copied only when it is new or its hash differs;
                                    // files whose hash is unchanged are left as they are.
                                    if (oldHash == null || !oldHash.equals(newHash)) {
                                        // Joining with "/" places nested entries such as b/c.txt
                                        // in subdirectories, which the parent mkdirs below
                                        // creates.
                                        File fileOut = new File(bsDataDir.getPath() + "/" + path);
                                        if (oldHash == null)
                                            Log.v("BombSquad", "AssetSyncer: Writing asset file to '" + fileOut + "' (did not exist)...");
                                        else
                                            Log.v("BombSquad", "AssetSyncer: Writing asset file to '" + fileOut + "' (existing differs from APK version)...");
                                        InputStream input = assetManager.open("ballistica_files/" + path);
                                        // The result of mkdirs is ignored; if the directory cannot
                                        // be made, opening the output stream throws and the sync
                                        // fails.
                                        fileOut.getParentFile().mkdirs();
                                        FileOutputStream output = new FileOutputStream(fileOut);
                                        // Copies in 8 KiB chunks (1024 * 8 = 8192 bytes).
                                        byte[] buffer = new byte[1024 * 8];
                                        int read;

                                        while ((read = input.read(buffer, 0, buffer.length)) != -1)
                                            output.write(buffer, 0, read);
                                        input.close();
                                        output.close();
                                    }
                                }
                                // With pruning on, every file under the data directory whose
                                // relative path is not a key in the new map is deleted;
                                // directories themselves are kept, and payload_info was already
                                // removed.
                                if (prune) {
                                    LinkedList<File> filesList = new LinkedList<>();
                                    collectFiles(bsDataDir, filesList);
                                    // Skips the directory path plus its separator: for
                                    // "/data/x/ballistica_files" (24 characters) prefixLen is 25,
                                    // turning "/data/x/ballistica_files/b/c.txt" into "b/c.txt" to
                                    // match the payload keys.
                                    int prefixLen = bsDataDir.getAbsolutePath().length() + 1;
                                    for (File file : filesList) {
                                        String path = file.getAbsolutePath().substring(prefixLen);
                                        if (newPayloadMap.get(path) == null) {
                                            Log.v("BombSquad", "AssetSyncer: Deleting file '" + file + "' (not present in APK)...");
                                            success = file.delete();
                                            if (!success)
                                                throw new RuntimeException("Unable to delete not-present-in-apk file at '" + file + "'.");
                                        }
                                    }
                                }
                                // The packaged payload_info is written last, so it reaches disk
                                // only after every copy and prune step has succeeded; its presence
                                // marks the sync complete for the next launch.
                                Log.v("BombSquad", "AssetSyncer: Writing asset payload file to '" + installedPayload + "'");
                                InputStream payloadStream = assetManager.open("ballistica_files/payload_info");
                                byte[] bytes = readAllBytes(payloadStream);
                                payloadStream.close();
                                FileOutputStream fos = new FileOutputStream(installedPayload);
                                fos.write(bytes);
                                fos.close();
                                Log.v("BombSquad", "AssetSyncer: Asset-sync completed successfully.");
                                success = true;
                            } catch (Exception e) {
                                success = false;
                                // Any failure during the sync is reported, and failure code 0 is
                                // posted instead of 1.
                                ErrorLogger.report("Problem syncing data from apk", e);
                                Log.e("BombSquad", "Problem syncing data from apk: " + e);
                            }
                        }
                    } catch (Exception e) {
                        success = false;
                        // Catches failures before the sync starts, such as being unable to create
                        // the data directory, with the same reporting.
                        ErrorLogger.report("Problem syncing data from apk", e);
                        Log.e("BombSquad", "Problem syncing data from apk: " + e);
                    }
                    // Posted whenever code 2 was posted, so the UI can close its in-progress state
                    // on both success and failure.
                    if (assetSyncNeeded)
                        activity.runOnUiThread(new UiCallback(assetSyncer, 3));
                }
                // Final outcome: code 1 on success, code 0 on failure.
                if (success)
                    activity.runOnUiThread(new UiCallback(assetSyncer, 1));
                else
                    activity.runOnUiThread(new UiCallback(assetsyncer, 0));
                return;
            case 2:
                // Constraint-tracking delegation: creates the worker named in the input data,
                // checks its constraints against the stored work spec, then starts it or settles
                // the result future with failure or retry.
                ConstraintTrackingWorker trackingWorker = (ConstraintTrackingWorker) this.target;
                String delegateClassName = trackingWorker.getInputData().getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                // With no delegate class name there is nothing to run, so the work fails
                // immediately.
                if (TextUtils.isEmpty(delegateClassName)) {
                    WorkLogger.get().error(ConstraintTrackingWorker.y, "No worker to delegate to.");
                    trackingWorker.w.set(new WorkFailureResult());
                    return;
                }
                // The delegate comes from the worker factory; a null result is handled as failure
                // below.
                trackingWorker.x = trackingWorker.getWorkerFactory().createWorker(trackingWorker.getApplicationContext(), delegateClassName, trackingWorker.t);
                if (trackingWorker.x == null) {
                    WorkLogger.get().debug(ConstraintTrackingWorker.y, "No worker to delegate to.");
                    trackingWorker.w.set(new WorkFailureResult());
                    return;
                }
                WorkSpecStore workSpecDao = WorkManagerHolder.getInstance(trackingWorker.getApplicationContext()).database.workSpecDao();
                String idString = trackingWorker.getId().toString();
                WorkSpecEntry workSpec = ((WorkSpecQueue) workSpecDao).getWorkSpec(idString);
                // Without a stored spec for this work id, constraints cannot be checked, so the
                // work fails.
                if (workSpec == null) {
                    trackingWorker.w.set(new WorkFailureResult());
                    return;
                }
                ConstraintsTracker workConstraintsTracker = new ConstraintsTracker(trackingWorker.getApplicationContext(), trackingWorker.getTaskExecutor(), trackingWorker);
                // The tracker is given only this spec, so areAllConstraintsMet checks just this
                // work's id.
                workConstraintsTracker.replace(Collections.singletonList(workSpec));
                // Unmet constraints request a retry instead of starting the delegate.
                if (!workConstraintsTracker.areAllConstraintsMet(trackingWorker.getId().toString())) {
                    WorkLogger.get().debug(ConstraintTrackingWorker.y, StringUtil.concat("Constraints not met for delegate ", delegateClassName, ". Requesting retry."));
                    trackingWorker.w.set(new WorkRetryResult());
                    return;
                }
                WorkLogger.get().debug(ConstraintTrackingWorker.y, StringUtil.concat("Constraints met for delegate ", delegateClassName));
                try {
                    WorkFuture backgroundWorkFuture = trackingWorker.x.startWork();
                    // A listener attached to the delegate's future runs on the background executor
                    // once that future completes.
                    backgroundWorkFuture.addListener(new TimeoutTask(trackingWorker, backgroundWorkFuture, 1, false), trackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable throwable) {
                    Throwable[] tr = {throwable};
                    WorkLogger.get().debug(ConstraintTrackingWorker.y, StringUtil.concat("Delegated worker ", delegateClassName, " threw exception in startWork."), tr);
                    // If startWork throws, a flag read under the worker's lock decides between
                    // retry and failure.
                    synchronized (trackingWorker.u) {
                        if (trackingWorker.v) {
                            WorkLogger.get().debug(ConstraintTrackingWorker.y, "Constraints were unmet, Retrying.");
                            trackingWorker.w.set(new WorkRetryResult());
                        } else {
                            cTWorker.w.set(new WorkFailureResult());
                        }
                    }
                    return;
                }
            case 3:
                // Passes the dialog to the host's dismiss listener.
                DialogFragmentHost dialogHost = (DialogFragmentHost) this.target;
                dialogHost.dismissListener.onDismiss(dialogHost.dialog);
                return;
            case 4:
                FragmentHost fragment = (FragmentHost) this.target;
                if (fragment.view != null) {
                    fragment.getHost().getClass();
                }
                return;
            case 5:
                ((ListenerHolder) this.target).update(true);
                return;
            case 6:
                Object pendingData;
                // Under lock a, takes field f and resets it to the static k, then passes the taken
                // value to e outside the lock, so the lock is not held during that call.
                synchronized (((androidx.lifecycle.a) this.target).a) {
                    pendingData = ((androidx.lifecycle.a) this.target).f;
                    ((androidx.lifecycle.a) this.target).f = androidx.lifecycle.a.k;
                }
                ((androidx.lifecycle.a) this.target).e(pendingData);
                return;
            case 7:
                // Runs the worker's synchronous doWork and settles its result future with the
                // returned result or with any Throwable thrown, so waiters on the future are
                // released either way.
                Worker worker = (Worker) this.target;
                try {
                    WorkResult result = worker.doWork();
                    worker.t.set(result);
                } catch (Throwable throwable) {
                    worker.t.setException(throwable);
                }
                return;
            case 8:
                ((ConnectionHolder) this.target).handleEvent();
                return;
            case 9:
                // Disconnects the client, giving a reason string built from its own class name.
                ApiClient client = ((ConnectionHolder) ((AssetSyncContext) this.target).target).client;
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 10:
                ((SessionHolder) this.target).callback.onEvent(new Event(4, null, null));
                return;
            case 11:
                // Timeout release for a wake lock: if still held it is released once, and if it
                // remains held after that, refCount is set to 1 before releaseRemaining.
                WakeLockHolder helper = (WakeLockHolder) this.target;
                synchronized (helper.syncLock) {
                    if (helper.isHeld()) {
                        Log.e("WakeLock", String.valueOf(helper.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        helper.release();
                        if (helper.isHeld()) {
                            helper.refCount = 1;
                            helper.releaseRemaining();
                        }
                    }
                }
                return;
            case 12:
                BackgroundTask task = (BackgroundTask) this.target;
                Thread.currentThread();
                task.getClass();
                task.runTask();
                return;
            case 13:
                StateController controller = (StateController) this.target;
                controller.update();
                return;
            case 14:
                // Finishes the activity only if a finish is still pending when this job runs.
                ActivityFinisher finisher = (ActivityFinisher) this.target;
                if (finisher.finishPending)
                    finisher.activity.finish();
                return;
            case 15:
                ((RemoteTaskHolder) this.target).delegate.execute();
                return;
            case 16:
                ((PendingCounter) this.target).pendingCount--;
                return;
            case 17:
                VsyncScheduler scheduler = (VsyncScheduler) this.target;
                // Posts the scheduler itself as the next vsync callback.
                scheduler.choreographer.postVsyncCallback(scheduler);
                return;
            case 18:
                runGuarded();
                return;
            case 19:
                initAdShield();
                return;
            case 20:
                PeriodicTask periodicTask = (PeriodicTask) this.target;
                periodicTask.execute();
                return;
            case 21:
                resolveMethod();
                return;
            case 22:
                ((StatusNotifier) this.target).notifyStatus(3);
                return;
            case 23:
                notifyAppBackground();
                return;
            case 24:
                ActivityController activityController = (ActivityController) this.target;
                activityController.refresh();
                return;
            case 25:
                sendClearcutLog();
                return;
            case 26:
                runCsiReporterLoop();
                return;
            case 27:
                // Binds to a Custom Tabs service at most once: skipped when a client already
                // exists, no context is set, no provider package is found, or the only provider is
                // this app itself.
                CustomTabsBinder binder = (CustomTabsBinder) this.target;
                Context context = binder.context;
                if (binder.client != null || context == null) {
                    return;
                }
                String packageName = CustomTabsPackageFinder.find(context);
                if (packageName == null) {
                    return;
                }
                if (packageName.equals(context.getPackageName())) {
                    return;
                }
                // The application context is kept rather than the passed context, so the binding
                // does not hold on to a shorter-lived context.
                binder.appContext = context.getApplicationContext();
                Intent intent = new Intent("android.support.customtabs.action.CustomTabsService");
                if (!TextUtils.isEmpty(packageName)) {
                    intent.setPackage(packageName);
                }
                // Flag 33 is Context.BIND_AUTO_CREATE (1) combined with BIND_WAIVE_PRIORITY (32).
                context.bindService(intent, binder, 33);
                return;
            case 28:
                ConnectionController connectionController = (ConnectionController) this.target;
                connectionController.connect();
                return;
            default:
                // Any id without its own case lands here and tells the billing state listener that
                // the service disconnected; a throwing listener is logged rather than propagated.
                TaggedValue holder = (TaggedValue) this.target;
                try {
                    ((BillingClientWrapper) holder.value).stateListener.onBillingServiceDisconnected();
                    return;
                } catch (Throwable th) {
                    BillingLogger.warn("BillingClient", "Exception calling onBillingServiceDisconnected.", th);
                    return;
                }
        }
    }

    /**
     * Runs the service's task unless a run is already in progress; the running flag is set and
     * cleared under the service lock, while the task itself runs outside it, so another thread
     * that finds the flag set returns immediately. An Exception from the task goes to the
     * service's error reporter with code 2023.
     */
    private void runGuarded() {
        GuardedService task = (GuardedService) target;
        synchronized (task.lock) {
            if (task.running) {
                return;
            }
            task.running = true;
        }
        try {
            task.execute();
        } catch (Exception e) {
            task.errorReporter.report(2023, -1, e);
        }

        task = (GuardedService) target;
        synchronized (task.lock) {
            task.running = false;
        }
    }

    /**
     * Double-checked lazy initialization: the unlocked null check skips the lock once a result
     * exists, and the second check inside the lock stops a racing thread from loading twice.
     */
    private void initAdShield() {
        AdShieldState state = (AdShieldState) this.target;

        if (state.enabled != null) {
            return;
        }

        synchronized (AdShieldState.INIT_LOCK) {
            if (state.enabled != null) {
                return;
            }

            boolean enabled = false;
            try {
                // A flag read that fails with IllegalStateException counts as disabled.
                enabled = (Boolean) AdFlags.adShieldEnabled.get();
            } catch (IllegalStateException ignored) {
            }

            if (enabled) {
                try {
                    // Any Throwable while loading the native component turns the result to
                    // disabled rather than propagating.
                    AdShieldState.nativeHandle = AdShieldLoader.load(((AdShieldState) target).host.context, "ADSHIELD");
                } catch (Throwable ignored) {
                    enabled = false;
                }
            }

            // The result is stored before INIT_LOCK is opened, so threads released by the opening
            // find it set.
            state.enabled = enabled;
            AdShieldState.INIT_LOCK.open();
        }
    }

    /**
     * Resolves a public method: class and method names are decrypted with the host key and read as
     * UTF-8, the class is loaded through the host loader, and the Method is stored on the
     * resolver. The listed exceptions leave method unset; the latch counts down in finally, so a
     * waiter is released whether resolution succeeded or not.
     */
    private void resolveMethod() {
        MethodResolver resolver = (MethodResolver) target;

        try {
            LoaderContext host = resolver.host;
            ClassLoader loader = host.loader;
            byte[] key = host.key;

            String clsKey = resolver.className;
            byte[] clsName = StringCipher.decrypt(clsKey, key);

            Class<?> clazz = loader.loadClass(new String(clsName, "UTF-8"));
            if (clazz != null) {
                key = host.key;
                String methKey = resolver.methodName;

                byte[] methName = StringCipher.decrypt(methKey, key);

                // getMethod finds only public methods, including inherited ones, matching the
                // resolver's parameter types exactly.
                Method method = clazz.getMethod(new String(methName, "UTF-8"), resolver.parameterTypes);
                resolver.method = method;
            }

        } catch (CipherException | UnsupportedEncodingException | ClassNotFoundException | NoSuchMethodException
                 | NullPointerException ignored) {
        } finally {
            resolver.latch.countDown();
        }
    }

    /**
     * Reports the app going to background only when inBackground is set and the tracker is
     * resumed; it then clears inBackground so repeated runs report once, and calls each listener
     * with false under the tracker lock.
     */
    private void notifyAppBackground() {
        ForegroundTracker tracker = (ForegroundTracker) this.target;
        synchronized (tracker.lock) {
            if (!tracker.inBackground.get() || !tracker.resumed) {
                AdsLogger.debug("App is still foreground");
                return;
            }

            tracker.inBackground.set(false);
            AdsLogger.debug("App went background");

            ArrayList listeners = tracker.listeners;
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                DispatchListener listener = (DispatchListener) listeners.get(i);
                try {
                    listener.onForegroundChanged(false);

                } catch (Exception ex) {
                    AdsLogger.error("", ex);
                }
            }
        }
    }

    /**
     * Sends one record to the bound service as five transactions in fixed order: the payload bytes
     * (code 5), an int 0 (code 6), the event code (code 7), a null int array (code 4), then an
     * empty call (code 3). Runs under the request's monitor, does nothing when the client is not
     * connected, and a RemoteException stops the remaining transactions and is logged.
     */
    private void sendClearcutLog() {
        ClearcutRequest request = (ClearcutRequest) target;
        synchronized (request) {
            try {
                ClearcutClient client = (ClearcutClient) request.client;
                // Check connection status
                if (!client.connected)
                    return;
                ClearcutService s = (ClearcutService) client.service;
                byte[] payload = (byte[]) request.payload;
                ClearcutServiceProxy service = (ClearcutServiceProxy) s;
                Parcel from = service.obtainData();
                from.writeByteArray(payload);
                service.transact(5, from);
                ClearcutService ss = (ClearcutService) client.service;
                service = (ClearcutServiceProxy) ss;

                Parcel to = service.obtainData();
                to.writeInt(0);
                service.transact(6, to);

                ClearcutService sn = (ClearcutService) client.service;
                int code = request.eventCode;
                service = (ClearcutServiceProxy) sn;

                to = service.obtainData();
                to.writeInt(code);
                service.transact(7, to);

                ss = (ClearcutService) client.service;
                service = (ClearcutServiceProxy) ss;

                to = service.obtainData();
                to.writeIntArray(null);
                service.transact(4, to);

                s = (ClearcutService) client.service;
                service = (ClearcutServiceProxy) s;
                to = service.obtainData();
                service.transact(3, to);
            } catch (RemoteException ex) {
                AdsLogger.warn("Clearcut log failed", ex);
            }
        }
    }

    /**
     * Consumer loop: blocks on the queue, skips events with an empty name, merges the reporter's
     * params with the event's timings and reports them; an InterruptedException while waiting logs
     * and ends the loop.
     */
    private void runCsiReporterLoop() {
        WorkSpecQueue csiReporter = (WorkSpecQueue) target;
        while (true) {
            CsiEvent event;
            try {
                event = (CsiEvent) ((ArrayBlockingQueue) csiReporter.queue).take();
                CsiEventData data = event.getData();
                if (TextUtils.isEmpty(data.name))
                    continue;
                Map<String, String> percentTimingData = (Map<String, String>) csiReporter.params;
                Map<String, Long> timers;
                // The event's timings are taken under its own lock.
                synchronized (event.lock) {
                    AdsRuntime.instance.clock.now();
                    timers = event.timings;
                }
                timers = csiReporter.mergeParams(percentTimingData, timers);
                csiReporter.report(timers, data);
            } catch (InterruptedException e) {
                AdsLogger.info("CsiReporter:reporter interrupted", e);
                return;
            }
        }
    }

    /**
     * Collects the first-column ids of every row with invalidated = 1 in the modification log,
     * closing the cursor in finally, and calls the tracker's clearInvalidated only when at least
     * one id was found, so a check that finds nothing writes nothing. Case 0 calls it inside a
     * transaction when write-ahead logging is on.
     */
    public HashSet collectInvalidatedTableIds() {
        HashSet tablesToRefresh = new HashSet<>();
        Cursor cursor = ((InvalidationHost) target).mDatabase.query(new TaggedValue(10, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null));
        try {
            while (cursor.moveToNext()) {
                // The HashSet drops duplicate ids.
                tablesToRefresh.add(cursor.getInt(0));
            }
        } finally {
            cursor.close();
        }

        if (!tablesToRefresh.isEmpty()) {
            ((InvalidationHost) target).tracker.clearInvalidated();
        }

        return tablesToRefresh;
    }

    /**
     * Reads the stream to its end in 16 KiB chunks and returns the bytes; the stream is not closed
     * here, so callers close it, and an empty stream gives a zero-length array.
     */
    public static byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[16384];
        int nRead;

        while ((nRead = in.read(data, 0, data.length)) != -1) {
            buffer.write(data, 0, nRead);
        }

        buffer.flush();
        return buffer.toByteArray();
    }

    /**
     * Recursively appends every non-directory entry under dir, depth first, to filesList; used by
     * the prune step. dir must be a readable directory, since listFiles is iterated without a null
     * check.
     */
    public static void collectFiles(final File dir, final LinkedList<File> filesList) {
        for (final File file : dir.listFiles()) {
            if (file.isDirectory()) {
                collectFiles(file, filesList);
            } else {
                filesList.add(file);
            }
        }
    }
}
