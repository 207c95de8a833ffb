/*
 * Writes periodic player trace records to a file, as one JSON object per line, under the directory
 * given to the constructor. onInfo drives the whole flow. For code 301, bit 0x80 builds a Handler
 * on the calling thread's Looper and a fresh empty file. Bit 0x1 then posts START, which writes a
 * record and keeps rescheduling DELAY every mDelayMs until bit 0x20 or 0x200 clears the queue.
 * Other codes only update the shared status and buffer fields, or ask for one INSTANT record. Each
 * write reads the current position and rotates to a new timestamped file once the size limit is
 * reached.
 */
package android.slkmedia.mediaplayerwidget.infocollection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.slkmedia.mediaplayerwidget.VideoViewInterface;
import android.slkmedia.mediaplayerwidget.utils.FileUtils;
import android.slkmedia.mediaplayerwidget.utils.TimeUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudyTraceInfoCollector implements InfoCollectorInterface {
    public static final int INFO_COLLECTOR_EVENT_START = 1;
    public static final int INFO_COLLECTOR_EVENT_DELAY = 2;
    public static final int INFO_COLLECTOR_EVENT_INSTANT = 3;

    /**
     * Period between records in the repeating DELAY loop.
     */
    public long                mDelayMs = 5000;
    public Handler             infoCollectorHandler = null;
    public File                infoCollectionFile = null;
    public String              infoCollectionPath = null;

    /**
     * Size at which a new file is started; the default of 2 MiB is always replaced by the
     * constructor argument.
     */
    public long                mMaxInfoCollectionFileSize = 2 * 1024 * 1024;
    public String              mInfoCollectionDir = null;

    public String              logTime_key = "logTime";
    public String              module_key = "mod";
    public String              blockId_key = "bid";
    public String              position_key = "pos";
    public String              playerStatus_key = "ps";
    public String              netType_key = "nt";
    public String              bufferedSize_key = "bufsz";
    public String              bufferedTime_key = "buftm";

    public String              logTime_value = "";
    public String              module_value = "player";
    public long                blockId_value = -1;
    public long                position_value = 0;
    public int                 playerStatus_value = 0;
    public int                 netType_value = -1;
    public long                bufferedSize_value = 0;
    public long                bufferedTime_value = 0;

    public VideoViewInterface  mVideoViewInterface = null;

    /**
     * The directory must be non-empty, because for "" the substring(-1) call throws; a null
     * directory becomes the text "null" through concatenation. For example, "logs" or "logs/" both
     * give "logs/player_<now>.json", and the file is not created until onInfo runs.
     */
    public CloudyTraceInfoCollector(String infoCollectionDir, long maxInfoCollectionFileSize) {
        mInfoCollectionDir = "" + infoCollectionDir;
        if(mInfoCollectionDir.substring(mInfoCollectionDir.length() - 1).equals("/")) {
            infoCollectionPath = mInfoCollectionDir + "player_" + TimeUtils.getStringNowSecond() + ".json";
        }
        else {
            infoCollectionPath = mInfoCollectionDir + "/player_" + TimeUtils.getStringNowSecond() + ".json";
        }
        mMaxInfoCollectionFileSize = maxInfoCollectionFileSize;
    }

    @Override
    public void onPrepared(VideoViewInterface videoViewInterface) {

    }

    @Override
    public void OnSeekComplete(VideoViewInterface videoViewInterface) {
        if(videoViewInterface != null) {
            if(videoViewInterface.isPlaying()) {
                playerStatus_value = 2;
            }
            else
            {
                playerStatus_value = 3;
            }
        }
    }

    @Override
    public void onVideoSizeChanged(VideoViewInterface videoViewInterface, int width, int height) {

    }

    @Override
    public void onInfo(VideoViewInterface videoViewInterface, int what, int extra) {
        if(what == 301) {
            if((extra & 0x80) > 0) {
                // Looper.myLooper() is null on a thread without a Looper, so no Handler is made;
                // the check below then returns only if no earlier Handler exists.
                Looper currentLooper = Looper.myLooper();
                if(currentLooper != null) {
                    mVideoViewInterface = videoViewInterface;
                    infoCollectorHandler = new Handler(currentLooper) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                // START and DELAY both write a record and then queue DELAY again,
                                // which makes a self-repeating loop; only
                                // removeCallbacksAndMessages(null) or a cleared field stops it.
                                case INFO_COLLECTOR_EVENT_START: {
                                    // The fields are re-read on each message because a failed
                                    // rotation nulls them, and the guard turns any later queued
                                    // message into a no-op.
                                    if (infoCollectorHandler == null) {
                                        return;
                                    }
                                    else if (infoCollectionFile == null || !infoCollectionFile.exists()) {
                                        return;
                                    }
                                    appendWriteInfoCollectionFieldsToFile();
                                    // appendWriteInfoCollectionFieldsToFile can set the handler to
                                    // null when rotation fails, and this check ends the loop in
                                    // that case.
                                    if (infoCollectorHandler != null) {
                                        infoCollectorHandler.sendEmptyMessageDelayed(INFO_COLLECTOR_EVENT_DELAY, mDelayMs);
                                    }
                                    break;
                                }

                                case INFO_COLLECTOR_EVENT_DELAY: {
                                    if (infoCollectorHandler == null) {
                                        return;
                                    }
                                    else if (infoCollectionFile == null || !infoCollectionFile.exists()) {
                                        return;
                                    }
                                    appendWriteInfoCollectionFieldsToFile();
                                    if (infoCollectorHandler != null) {
                                        infoCollectorHandler.sendEmptyMessageDelayed(INFO_COLLECTOR_EVENT_DELAY, mDelayMs);
                                    }
                                    break;
                                }

                                // INSTANT writes a single extra record without rescheduling, so it
                                // does not add a second periodic loop.
                                case INFO_COLLECTOR_EVENT_INSTANT: {
                                    if (infoCollectorHandler == null) {
                                        return;
                                    }
                                    else if (infoCollectionFile == null || !infoCollectionFile.exists()) {
                                        return;
                                    }
                                    appendWriteInfoCollectionFieldsToFile();
                                    break;
                                }

                                default: {
                                    break;
                                }
                            }
                        }
                    };
                }
                if(infoCollectorHandler == null) {
                    return;
                }

                if(infoCollectorHandler != null) {
                    // Reuses the path chosen by the constructor or by the last rotation, and
                    // deletes any existing file so each session starts empty. If the delete or the
                    // create fails, both fields are nulled, and every later send is guarded by
                    // those fields, so collection stops.
                    infoCollectionFile = new File(infoCollectionPath);
                    if (infoCollectionFile.exists()) {
                        if (!infoCollectionFile.delete()) {
                            infoCollectionFile = null;
                            infoCollectorHandler = null;
                            return;
                        }
                    }
                    boolean created = false;
                    try {
                        created = infoCollectionFile.createNewFile();
                    } catch (IOException e) {

                    }
                    if (!created) {
                        infoCollectionFile = null;
                        infoCollectorHandler = null;
                        return;
                    }
                }

                playerStatus_value = 0;
            }
            // The bit tests run in a fixed order, and a later match overrides an earlier one. For
            // example, with extra = 0x21 the status becomes 1 and START is queued, then 0x20 sets
            // the status to 0 and removes that START before it runs.
            if((extra & 0x1) > 0) {
                playerStatus_value = 1;
                if(infoCollectorHandler != null && infoCollectionFile != null && infoCollectionFile.exists()) {
                    infoCollectorHandler.sendEmptyMessage(INFO_COLLECTOR_EVENT_START);
                }
            }
            if((extra & 0x2) > 0) {
                playerStatus_value = 3;
            }
            if((extra & 0x4) > 0) {
                playerStatus_value = 2;
            }
            if((extra & 0x10) > 0) {
                playerStatus_value = 3;
            }
            if((extra & 0x1000) > 0) {
                playerStatus_value = 1;
            }
            // Clears every pending START, DELAY and INSTANT message, which halts periodic writing
            // until bit 0x1 is seen again.
            if((extra & 0x20) > 0 || (extra & 0x200) > 0) {
                playerStatus_value = 0;
                if(infoCollectorHandler != null) {
                    infoCollectorHandler.removeCallbacksAndMessages(null);
                }
            }
            // Checked after the 0x20/0x200 branch, so for 0x120 the final status is 3 even though
            // the queue was cleared.
            if ((extra & 0x100) > 0) {
                playerStatus_value = 3;
            }
        }
        if(what == 401) {
            // Only a status of 2 moves to 4 and triggers an immediate record; in any other state
            // code 401 is ignored.
            if(playerStatus_value == 2) {
                playerStatus_value = 4;
                if(infoCollectorHandler != null && infoCollectionFile != null && infoCollectionFile.exists()) {
                    infoCollectorHandler.sendEmptyMessage(INFO_COLLECTOR_EVENT_INSTANT);
                }
            }
        }
        // Sets the status from isPlaying() and always requests an immediate record when the file
        // is ready, even when videoViewInterface is null and the status stays unchanged.
        if(what == 402) {
            if(videoViewInterface != null) {
                if(videoViewInterface.isPlaying()) {
                    playerStatus_value = 2;
                }
                else
                {
                    playerStatus_value = 3;
                }
            }
            if(infoCollectorHandler != null && infoCollectionFile != null && infoCollectionFile.exists()) {
                infoCollectorHandler.sendEmptyMessage(INFO_COLLECTOR_EVENT_INSTANT);
            }
        }
        // For codes 503 and 504, extra is stored as it is and only appears in the output at the
        // next record.
        if(what == 503) {
            bufferedTime_value = extra;
        }
        if(what == 504) {
            bufferedSize_value = extra;
        }
    }

    @Override
    public void onBufferingUpdate(VideoViewInterface videoViewInterface, int percent) {

    }

    @Override
    public void onError(VideoViewInterface videoViewInterface, int what, int extra) {

    }

    @Override
    public void onCompletion(VideoViewInterface videoViewInterface) {

    }

    /**
     * Runs only on the handler's Looper thread, from messages queued by onInfo.
     */
    private void appendWriteInfoCollectionFieldsToFile() {
        // Rotation happens once the size reaches the limit. For example, with a limit of 2097152
        // and a file of 2097200 bytes, a new player_<now>.json path is built and created empty,
        // and the old file is left in place.
        if(FileUtils.getFileSize(infoCollectionFile) >= mMaxInfoCollectionFileSize) {
            if(mInfoCollectionDir.substring(mInfoCollectionDir.length() - 1).equals("/")) {
                infoCollectionPath = mInfoCollectionDir + "player_" + TimeUtils.getStringNowSecond() + ".json";
            }
            else {
                infoCollectionPath = mInfoCollectionDir + "/player_" + TimeUtils.getStringNowSecond() + ".json";
            }
            infoCollectionFile = new File(infoCollectionPath);
            if(infoCollectionFile.exists()) {
                if(!infoCollectionFile.delete()) {
                    infoCollectionFile = null;
                    infoCollectorHandler = null;
                    return;
                }
            }
            boolean created = false;
            try {
                created = infoCollectionFile.createNewFile();
            }
            catch (IOException e) {

            }
            if(!created) {
                infoCollectionFile = null;
                infoCollectorHandler = null;
                return;
            }
        }
        // mVideoViewInterface is set only in the 0x80 setup branch, so no record is written before
        // that branch has run with a Looper.
        if(mVideoViewInterface != null) {
            position_value = mVideoViewInterface.getCurrentPosition();
            String info = infoCollectionFieldsToJsonString();
            if(info != null) {
                // CRLF ends each object so the file holds one JSON record per line; the write goes
                // by path, so it goes to whichever file the last rotation chose.
                info += "\r\n";
                FileUtils.appendWriteStringToFile(infoCollectionPath, info);
            }
        }
    }

    /**
     * Returns null if JSONObject.put throws, and the caller then skips the record. logTime is
     * stamped at serialization time with millisecond text.
     */
    private String infoCollectionFieldsToJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(logTime_key, TimeUtils.getStringNowMilliSecond());
            jsonObject.put(module_key, module_value);
            jsonObject.put(blockId_key, blockId_value);
            jsonObject.put(position_key, position_value);
            jsonObject.put(playerStatus_key, playerStatus_value);
            jsonObject.put(netType_key, netType_value);
            jsonObject.put(bufferedSize_key, bufferedSize_value);
            jsonObject.put(bufferedTime_key, bufferedTime_value);
            return jsonObject.toString();
        }
        catch (JSONException e) {

        }
        return null;
    }
}
