/*
 * Receives incoming binder transactions for a games callback interface and turns a few of them
 * into calls on a callback object supplied by the caller. The constructor fixes one behaviour per
 * instance through kind, and onTransact is the single entry point. onTransact picks a case by
 * transaction code and reads that code's fields from the incoming parcel in the sender's order.
 * For every code except 5016 it then calls ParcelHelper.enforceNoDataAvail. Only five code and
 * kind pairs reach the callback: 5006 with 0, 5003 with 1, 5002 with 2, 25003 with 3 and 5016 with
 * 4. Every other recognised code only consumes its data, each recognised code ends with a
 * no-exception reply and true, and a code that no case matches returns false.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

/**
 * A binder receiver whose behaviour is fixed at construction: kind and callback are set once and
 * only read afterwards by onTransact. The same instance can therefore answer any number of
 * transactions, and it treats each one the same way. Both fields are public and final, so other
 * code can inspect them but cannot swap the target or the behaviour after the instance has been
 * handed out.
 */
public final class GamesCallbacksStub extends BinderBase implements IInterface {
    /**
     * Selects which transaction, if any, reaches the callback: 0 acts on 5006, 1 on 5003, 2 on
     * 5002, 3 on 25003 and 4 on 5016. With any other value every transaction is still parsed and
     * answered with a reply, but the callback is never called.
     */
    public final int kind;
    /**
     * Target of the forwarded results. Its runtime type must match kind, because each branch casts
     * it without checking: GamesCallback for kinds 0 to 3, and for kind 4 a ResultHolder whose
     * context is an AssetSyncContext. A mismatch throws ClassCastException inside onTransact, and
     * only when the matching code arrives, not at construction.
     */
    public final Object callback;

    /**
     * Stores the selector and its target without validating either. A null callback is accepted
     * here and passes the cast, but it fails with a NullPointerException once a matching
     * transaction calls a method or reads a field through it.
     */
    public GamesCallbacksStub(int kind, Object callback) {
        // Passes BinderBase the constant 3 and the fully qualified callback interface name before
        // either field of this class is assigned.
        super(3, "com.google.android.gms.games.internal.IGamesCallbacks");
        this.kind = kind;
        this.callback = callback;
    }

    public final void onDataHolder(DataHolder dataHolder) {
    }

    public final void onDataLoaded(DataHolder dataHolder) {
    }

    public final void onEmpty() {
    }

    public final void onIntResult(int statusCode) {
    }

    public final void onStatusResult(Status status, String result) {
    }

    /**
     * Handles one incoming transaction. The code selects a case, the case reads its fields from
     * in, and only the five code and kind pairs listed on kind forward anything. A return of true
     * means the code was recognised and a no-exception header was written to out. A return of
     * false means no case matched, and neither parcel was touched. There are no catch blocks, so
     * an exception from a cast, a read or a callback leaves the method before the reply is
     * written.
     */
    @Override
    public final boolean onTransact(int code, Parcel in, Parcel out) {
        ParcelableEntry parcelableRoomEntity;
        ParcelableItem parcelableItem;
        ParcelableRecord parcelableRecord;
        // The codes are spread over a chain of switches in which each default opens the next
        // level. A code that no level matches therefore falls to the innermost default and returns
        // false. Matching is by exact value, so levels need not be in numeric order: 9001 sits
        // after 17002, and 6001 after 25007. If one code were listed at two levels, the outer
        // level would win.
        switch (code) {
            case 5001:
                // Code 5001 carries an int followed by a string, and both are read only to move
                // past them. Parcel fields have no tags, so dropping or reordering a read would
                // shift every later read of the case.
                in.readInt();
                in.readString();
                // Called only after the last field of the case has been read. Every case except
                // 5016 makes this call in the same position, so a new case should keep the same
                // order: all reads first, then this call.
                ParcelHelper.enforceNoDataAvail(in);
                break;
            case 5002:
                // Code 5002 carries a single DataHolder. It is read before the kind check, so the
                // parcel is consumed the same way whether or not this instance acts on it.
                DataHolder leaderboardScores = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                // Only an instance built with kind 2 acts on this code. For any other kind the
                // holder is read and then left alone, and the method still writes the reply and
                // returns true.
                if (this.kind == 2) {
                    GamesCallback scoresCallback = (GamesCallback) this.callback;
                    int scoresStatus = leaderboardScores.s;
                    // scoresStatus values 0 and 3 take the success path. For example, 3 skips the
                    // error branch and the rows are delivered, while 7 goes to
                    // CallbackErrors.report. This accepted pair differs from the other branches,
                    // which accept 0 with 3003 or 0 with 5.
                    if (scoresStatus != 0 && scoresStatus != 3) {
                        CallbackErrors.report(scoresCallback, scoresStatus);
                        // On the error path the holder is closed straight after the report because
                        // it is not wrapped. The break then skips the wrapping below, so the
                        // callback receives only the report.
                        leaderboardScores.close();
                        break;
                    }
                    // On success the holder is wrapped in a DataHolderBuffer and passed to
                    // onResult inside a BufferResult. Unlike the 5006 branch, this method does not
                    // close the holder on the success path.
                    DataHolderBuffer scoresBuffer = new DataHolderBuffer(leaderboardScores);
                    scoresCallback.onResult(new BufferResult(scoresBuffer));
                }
                break;
            case 5003:
                // Code 5003 keeps the int as its outcome and reads the following string only to
                // pass over it. Both reads happen before the kind check, so they run for every
                // kind.
                int statusCode = in.readInt();
                in.readString();
                ParcelHelper.enforceNoDataAvail(in);
                if (this.kind == 1) {
                    GamesCallback intCallback = (GamesCallback) this.callback;
                    // statusCode values 0 and 3003 lead to onResult. For example, 3003 skips the
                    // report, while 1 is passed to CallbackErrors.report and nothing else reaches
                    // the callback.
                    if (statusCode != 0 && statusCode != 3003) {
                        CallbackErrors.report(intCallback, statusCode);
                        break;
                    }
                    // No payload comes with this code, so success is signalled with null. A
                    // callback used with kind 1 must not dereference its argument.
                    intCallback.onResult(null);
                }
                break;
            case 5004:
                // Code 5004 carries one DataHolder, which is read and not forwarded to any
                // callback, whatever kind is.
                DataHolder allPlayerLeaderboardScores = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                break;
            case 5005:
                Parcelable.Creator<DataHolder> creator = DataHolder.CREATOR;
                // Code 5005 carries two DataHolders in a row that share one creator. They must be
                // read in this order, because the first read leaves the parcel positioned at the
                // second.
                DataHolder player = (DataHolder) ParcelHelper.readParcelable(in, creator);
                DataHolder players = (DataHolder) ParcelHelper.readParcelable(in, creator);
                ParcelHelper.enforceNoDataAvail(in);
                break;
            case 5006:
                DataHolder leaderboard = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                // Only kind 0 acts on this code, and it casts callback to GamesCallback.
                if (this.kind == 0) {
                    GamesCallback leaderboardCallback = (GamesCallback) this.callback;
                    int leaderboardStatus = leaderboard.s;
                    // leaderboardStatus values 0 and 5 take the success path. For example, 5
                    // delivers the holder, while 4 is reported through CallbackErrors.report and
                    // the holder is closed.
                    if (leaderboardStatus != 0 && leaderboardStatus != 5) {
                        CallbackErrors.report(leaderboardCallback, leaderboardStatus);
                        // Closed here because the break skips the try block below. That try block
                        // is the only other place in this branch where the holder is closed.
                        leaderboard.close();
                        break;
                    }
                    // The finally block closes the holder whether onResult returns or throws, so
                    // the callback must finish reading the DataHolderResult before it returns. A
                    // reference kept for later would point at a closed holder. An exception from
                    // onResult still propagates after the close, so no reply is written in that
                    // case.
                    try {
                        leaderboardCallback.onResult(new DataHolderResult(leaderboard));
                    } finally {
                        leaderboard.close();
                    }
                }
                break;
            case 5007:
                // Codes 5007 through 5011 share one layout, a single DataHolder, and each is read
                // and not forwarded. To forward one of them, add a kind check and a cast the way
                // the 5006 branch does.
                DataHolder leaderboardScoreBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                break;
            case 5008:
                DataHolder snapshotCommit = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                break;
            case 5009:
                DataHolder snapshotBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                break;
            case 5010:
                DataHolder snapshotCreate = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                break;
            case 5011:
                DataHolder snapshotLoad = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(in);
                break;
            default:
                // Second level of the chain, reached only when the code is none of 5001 through
                // 5011.
                switch (code) {
                    // Code 5016 reads nothing from the parcel and, unlike every other case, does
                    // not call enforceNoDataAvail. For any kind other than 4 it only falls through
                    // to the reply.
                    case 5016:
                        if (this.kind != 4) {
                            break;
                        } else {
                            // Marker.setFlag(0) is called first and sync second. callback must be
                            // a ResultHolder whose context field holds an AssetSyncContext,
                            // otherwise one of the two casts throws.
                            Marker.setFlag(0);
                            ((AssetSyncContext) ((ResultHolder) this.callback).context).sync();
                            break;
                        }
                    case 5017:
                        // Codes 5017 to 5019 each carry one DataHolder, which is read and not
                        // forwarded.
                        DataHolder requestsReadReason = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5018:
                        DataHolder inboxNamespacesBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5019:
                        DataHolder inboxReadReason = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5020:
                        // Code 5020 has the same layout as 5001, an int then a string, and both
                        // are read only to pass over them.
                        in.readInt();
                        in.readString();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5021:
                        // Codes 5021 through 5025 each hold a single DataHolder and nothing else.
                        DataHolder achievementsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5022:
                        DataHolder achievementMetadataBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5023:
                        DataHolder achievementIncrementBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5024:
                        DataHolder currentEventsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5025:
                        DataHolder currentQuestsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5026:
                        DataHolder currentPlayersBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        // In 5026 a string array follows the holder, so createStringArray must
                        // come after readParcelable. The array is created and not kept.
                        in.createStringArray();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    // Codes 5027 through 5031 repeat the 5026 layout, a DataHolder and then a
                    // string array, read in that order.
                    case 5027:
                        DataHolder currentEventBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        in.createStringArray();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5028:
                        DataHolder currentNamespacesBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        in.createStringArray();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5029:
                        DataHolder additionalInboxesBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        in.createStringArray();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5030:
                        DataHolder additionalNamespacesBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        in.createStringArray();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5031:
                        DataHolder additionalSuccessfulInboxesBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        in.createStringArray();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5032:
                        // Code 5032 carries one ParcelableItem, read with its own creator.
                        parcelableItem = (ParcelableItem) ParcelHelper.readParcelable(in, ParcelableItem.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5033:
                        // Code 5033 is two ints and then a string, read in that order.
                        in.readInt();
                        in.readInt();
                        in.readString();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5034:
                        // Code 5034 is laid out as int, string, int. Reading the field
                        // ParcelHelper.defaultValue between them does not touch the parcel, so
                        // only the three parcel reads move its position.
                        in.readInt();
                        in.readString();
                        int defaultValue5034 = ParcelHelper.defaultValue;
                        in.readInt();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5035:
                        // Code 5035 carries one DataHolder.
                        DataHolder recentPlayers = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5036:
                        // Code 5036, like 5040 further down, is a single int read only to pass
                        // over it.
                        in.readInt();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5037:
                        // Codes 5037 to 5039 each carry one DataHolder.
                        DataHolder currentInviteBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5038:
                        DataHolder turnBasedMatches = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5039:
                        DataHolder turnBasedMatch = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    case 5040:
                        in.readInt();
                        ParcelHelper.enforceNoDataAvail(in);
                        break;
                    default:
                        // Third level, reached for codes outside 5001 to 5011 and 5016 to 5040. It
                        // handles 8001 through 8010.
                        switch (code) {
                            case 8001:
                                // Code 8001 carries one DataHolder.
                                DataHolder gameBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8002:
                                // Code 8002 is an int followed by a Bundle read with
                                // Bundle.CREATOR. The same int-then-Bundle layout recurs in 10005,
                                // 11001, 12015 and 20020.
                                in.readInt();
                                Bundle extras802 = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8003:
                                // Codes 8003 to 8006 each carry one DataHolder.
                                DataHolder gameAdvertisements = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8004:
                                DataHolder gameSearchSuggestionsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8005:
                                DataHolder verifyGamePlatformAccountResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8006:
                                DataHolder gameConfigsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8007:
                                // Code 8007 is an int then a string.
                                in.readInt();
                                in.readString();
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8008:
                                // Code 8008 carries one DataHolder.
                                DataHolder gameMuteStatusChangedBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8009:
                                // Codes 8009 and 8010 each carry only a string. The other
                                // string-only codes are 10002, 25002, 6001 and 6002.
                                in.readString();
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            case 8010:
                                in.readString();
                                ParcelHelper.enforceNoDataAvail(in);
                                break;
                            default:
                                // Fourth level, for codes 10001 to 10006.
                                switch (code) {
                                    case 10001:
                                        // Codes 10001, 10003, 10004 and 10006 each carry one
                                        // DataHolder. 10002 carries a string, and 10005 an int
                                        // with a Bundle.
                                        DataHolder turnBasedMatchesBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(in);
                                        break;
                                    case 10002:
                                        in.readString();
                                        ParcelHelper.enforceNoDataAvail(in);
                                        break;
                                    case 10003:
                                        DataHolder turnBasedMatchBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(in);
                                        break;
                                    case 10004:
                                        DataHolder enteredRoomId = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(in);
                                        break;
                                    case 10005:
                                        in.readInt();
                                        Bundle extras10005 = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(in);
                                        break;
                                    case 10006:
                                        DataHolder networkDiagnosticResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(in);
                                        break;
                                    default:
                                        // Fifth level, for 12001 and 12004 to 12008. For example,
                                        // 12002 and 12003 match no level of the chain and return
                                        // false.
                                        switch (code) {
                                            case 12001:
                                                DataHolder playersBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(in);
                                                break;
                                            case 12004:
                                                // Code 12004 is a DataHolder followed by a
                                                // ParcelableRecord, read with separate creators in
                                                // that order. Every other code at this level carries
                                                // a DataHolder alone.
                                                DataHolder privateSnapshotsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                parcelableRecord = (ParcelableRecord) ParcelHelper.readParcelable(in, ParcelableRecord.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(in);
                                                break;
                                            case 12005:
                                                DataHolder sharedSnapshotsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(in);
                                                break;
                                            case 12006:
                                                DataHolder multiplayerLeaveRequestWinnings = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(in);
                                                break;
                                            case 12007:
                                                DataHolder gameCollectionContentsBufferData = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(in);
                                                break;
                                            case 12008:
                                                DataHolder gameCollectionContentsGameIdsBufferData = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(in);
                                                break;
                                            default:
                                                // Sixth level, for 12011, 12012 and 12014 to 12017.
                                                // 12013 is not handled at any level.
                                                switch (code) {
                                                    case 12011:
                                                        DataHolder questsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(in);
                                                        break;
                                                    case 12012:
                                                        // Code 12012 is an int then a string.
                                                        in.readInt();
                                                        in.readString();
                                                        ParcelHelper.enforceNoDataAvail(in);
                                                        break;
                                                    case 12014:
                                                        // Codes 12014 and 12016 carry one DataHolder, and
                                                        // 12015 has the int-then-Bundle layout of 8002.
                                                        DataHolder linkedGameBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(in);
                                                        break;
                                                    case 12015:
                                                        in.readInt();
                                                        Bundle extras12015 = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(in);
                                                        break;
                                                    case 12016:
                                                        DataHolder matchedPlayersBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(in);
                                                        break;
                                                    case 12017:
                                                        // Code 12017 has the longest layout: a DataHolder, a
                                                        // string, then three ParcelableRecords that share
                                                        // one creator. Each read starts where the previous
                                                        // one stopped, so the five reads must stay in this
                                                        // order.
                                                        DataHolder matchedPlayersBufferData1 = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                        in.readString();
                                                        Parcelable.Creator<ParcelableRecord> creator17 = ParcelableRecord.CREATOR;
                                                        ParcelableRecord matchedPlayersBufferData2 = (ParcelableRecord) ParcelHelper.readParcelable(in, creator17);
                                                        ParcelableRecord matchedPlayersBufferData3 = (ParcelableRecord)ParcelHelper.readParcelable(in , creator17);
                                                        ParcelableRecord matchedPlayersBufferData4 = (ParcelableRecord)ParcelHelper.readParcelable(in , creator17);
                                                        ParcelHelper.enforceNoDataAvail(in);
                                                        break;
                                                    default:
                                                        switch (code) {
                                                            case 14001:
                                                                // Code 14001 carries an array of DataHolders, built
                                                                // with createTypedArray rather than read one holder
                                                                // at a time through ParcelHelper.
                                                                DataHolder[] exchangedItems = in.createTypedArray(DataHolder.CREATOR);
                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                break;
                                                            default:
                                                                switch (code) {
                                                                    case 15001:
                                                                        // Code 15001 carries one DataHolder, and 17002 on
                                                                        // the next level carries one int.
                                                                        DataHolder jackpotBalanceResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                        break;
                                                                    default:
                                                                        switch (code) {
                                                                            case 17002:
                                                                                in.readInt();
                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                break;
                                                                            default:
                                                                                switch (code) {
                                                                                    case 9001:
                                                                                        // Code 9001 carries one DataHolder.
                                                                                        DataHolder dataHolder9001 = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                        break;
                                                                                    default:
                                                                                        switch (code) {
                                                                                            case 19001:
                                                                                                in.readInt();
                                                                                                // Code 19001 is an int followed by a
                                                                                                // ParcelableEvent, read with its creator.
                                                                                                ParcelableEvent parcelableEvent19001 = (ParcelableEvent) ParcelHelper.readParcelable(in, ParcelableEvent.CREATOR);
                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                break;
                                                                                            case 19002:
                                                                                                in.readInt();
                                                                                                // Code 19002 reads two ints. The
                                                                                                // ParcelHelper.defaultValue read between them leaves
                                                                                                // the parcel position unchanged.
                                                                                                int defaultValue19002 = ParcelHelper.defaultValue;
                                                                                                in.readInt();
                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                break;
                                                                                            default:
                                                                                                switch (code) {
                                                                                                    case 19008:
                                                                                                        // Codes 19008, 19009 and 19010 each carry one int.
                                                                                                        in.readInt();
                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                        break;
                                                                                                    case 19009:
                                                                                                        in.readInt();
                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                        break;
                                                                                                    case 19010:
                                                                                                        in.readInt();
                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                        break;
                                                                                                    default:
                                                                                                        switch (code) {
                                                                                                            case 20001:
                                                                                                                // Codes 20001 to 20009 all share the
                                                                                                                // single-DataHolder layout, and none of them reaches
                                                                                                                // a callback.
                                                                                                                DataHolder createAppContentSnapshotResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20002:
                                                                                                                DataHolder updateAppContentSnapshotResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20003:
                                                                                                                DataHolder deleteAppContentSnapshotResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20004:
                                                                                                                DataHolder loadAppContentSnapshotsResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20005:
                                                                                                                DataHolder loadedAppContentSnapshot = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20006:
                                                                                                                DataHolder updatedAppContentsSnapshotImages = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20007:
                                                                                                                DataHolder appContentSnapshotImage = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20008:
                                                                                                                DataHolder deletedAppContentFilesFromSnapshotResult = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            case 20009:
                                                                                                                DataHolder savedRequestsBuffer = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                break;
                                                                                                            default:
                                                                                                                switch (code) {
                                                                                                                    case 20012:
                                                                                                                        // Code 20012 carries one Status read with
                                                                                                                        // Status.CREATOR and nothing after it.
                                                                                                                        Status status20012 = (Status) ParcelHelper.readParcelable(in, Status.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                        break;
                                                                                                                    default:
                                                                                                                        switch (code) {
                                                                                                                            case 20019:
                                                                                                                                // Code 20019 is a single int, and 20020 is an int
                                                                                                                                // then a Bundle.
                                                                                                                                in.readInt();
                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                break;
                                                                                                                            case 20020:
                                                                                                                                in.readInt();
                                                                                                                                Bundle extras20020 = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                break;
                                                                                                                            default:
                                                                                                                                switch (code) {
                                                                                                                                    case 23001:
                                                                                                                                        // Codes 23001 to 23005 each carry one int.
                                                                                                                                        in.readInt();
                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                        break;
                                                                                                                                    case 23002:
                                                                                                                                        in.readInt();
                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                        break;
                                                                                                                                    case 23003:
                                                                                                                                        in.readInt();
                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                        break;
                                                                                                                                    case 23004:
                                                                                                                                        in.readInt();
                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                        break;
                                                                                                                                    case 23005:
                                                                                                                                        in.readInt();
                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                        break;
                                                                                                                                    default:
                                                                                                                                        switch (code) {
                                                                                                                                            case 24002:
                                                                                                                                                // Code 24002 carries one int. The defaultValue read
                                                                                                                                                // before it does not involve the parcel.
                                                                                                                                                int defaultValue24002 = ParcelHelper.defaultValue;
                                                                                                                                                in.readInt();
                                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                break;
                                                                                                                                            default:
                                                                                                                                                switch (code) {
                                                                                                                                                    case 25002:
                                                                                                                                                        // Code 25002 carries only a string.
                                                                                                                                                        in.readString();
                                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                        break;
                                                                                                                                                    case 25003:
                                                                                                                                                        // Code 25003 is a Status and then a string. Both are
                                                                                                                                                        // read before the kind check, so the parcel is
                                                                                                                                                        // consumed for every kind.
                                                                                                                                                        Status status25003 = (Status) ParcelHelper.readParcelable(in, Status.CREATOR);
                                                                                                                                                        String string = in.readString();
                                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                        // Only kind 3 forwards this code, and it casts
                                                                                                                                                        // callback to GamesCallback.
                                                                                                                                                        if (this.kind == 3) {
                                                                                                                                                            GamesCallback statusCallback = (GamesCallback) this.callback;
                                                                                                                                                            // a positive status code is a failure
                                                                                                                                                            if (status25003.o > 0) {
                                                                                                                                                                // For example, a Status whose o is 8 is turned into
                                                                                                                                                                // an exception by StatusErrors.toException and sent
                                                                                                                                                                // to onError, and the string is not delivered. An o
                                                                                                                                                                // of 0 or below goes to onResult instead.
                                                                                                                                                                statusCallback.onError(StatusErrors.toException(status25003));
                                                                                                                                                                break;
                                                                                                                                                            }
                                                                                                                                                            // The string read after the Status is the success
                                                                                                                                                            // payload. It is passed on as read, which is null if
                                                                                                                                                            // the sender wrote a null string.
                                                                                                                                                            statusCallback.onResult(string);
                                                                                                                                                        }
                                                                                                                                                        break;
                                                                                                                                                    case 25004:
                                                                                                                                                        // Code 25004 carries a Status alone.
                                                                                                                                                        Status status25004 = (Status) ParcelHelper.readParcelable(in, Status.CREATOR);
                                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                        break;
                                                                                                                                                    case 25005:
                                                                                                                                                        in.readInt();
                                                                                                                                                        // Code 25005 is an int followed by a
                                                                                                                                                        // ParcelableEntry, read with its creator.
                                                                                                                                                        parcelableRoomEntity = (ParcelableEntry) ParcelHelper.readParcelable(in, ParcelableEntry.CREATOR);
                                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                        break;
                                                                                                                                                    case 25006:
                                                                                                                                                        // Code 25006 carries one int.
                                                                                                                                                        in.readInt();
                                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                        break;
                                                                                                                                                    case 25007:
                                                                                                                                                        Status status25007 = (Status) ParcelHelper.readParcelable(in, Status.CREATOR);
                                                                                                                                                        // Code 25007 is a Status, a string and then a list
                                                                                                                                                        // of strings from createStringArrayList, read in
                                                                                                                                                        // that order.
                                                                                                                                                        String string25007 = in.readString();
                                                                                                                                                        in.createStringArrayList();
                                                                                                                                                        ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                        break;
                                                                                                                                                    default:
                                                                                                                                                        switch (code) {
                                                                                                                                                            // Innermost level: 6001 and 6002 carry a string
                                                                                                                                                            // each, 11001 an int and a Bundle, 13001 a
                                                                                                                                                            // DataHolder and 13002 an int.
                                                                                                                                                            case 6001:
                                                                                                                                                                in.readString();
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                                break;
                                                                                                                                                            case 6002:
                                                                                                                                                                in.readString();
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                                break;
                                                                                                                                                            case 11001:
                                                                                                                                                                in.readInt();
                                                                                                                                                                Bundle extras11001 = (Bundle) ParcelHelper.readParcelable(in, Bundle.CREATOR);
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                                break;
                                                                                                                                                            case 13001:
                                                                                                                                                                DataHolder dataHolder13001 = (DataHolder) ParcelHelper.readParcelable(in, DataHolder.CREATOR);
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                                break;
                                                                                                                                                            case 13002:
                                                                                                                                                                in.readInt();
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(in);
                                                                                                                                                                break;
                                                                                                                                                            default:
                                                                                                                                                                // Reached only when no level matches the code, for
                                                                                                                                                                // example 12013. It returns false without reading
                                                                                                                                                                // from in or writing to out.
                                                                                                                                                                return false;
                                                                                                                                                        }
                                                                                                                                                }
                                                                                                                                        }
                                                                                                                                }
                                                                                                                        }
                                                                                                                }
                                                                                                        }
                                                                                                }
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        // Every recognised code ends here. That includes codes whose kind did not match and error
        // paths that have already reported to the callback. The reply holds only the no-exception
        // header written by Parcel.writeNoException.
        out.writeNoException();
        // True tells the binder layer the code was recognised, even when nothing was forwarded to
        // the callback.
        return true;
    }
}
