/*
 * Keeps the current user's dubbing history in three places. A JSON list of History entries lives
 * in the default MMKV store under the key "<userId>_history". Each entry's text goes through the
 * inherited readContent and writeContent under "content_<id>". Recordings are dubbing_<id>.wav
 * files in a history folder. The list methods look up UserManager.getCurrentUser on every call, so
 * getHistoryList returns null and list writes are skipped when there is no user. saveHistory
 * reads, merges and rewrites the whole list.
 */
package app.dubbing.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrenia.dubbing.model.History;
import com.ixrenia.dubbing.model.User;
import com.ixrenia.pluto.Pluto;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class HistoryManager extends FileStore {

    /**
     * Subfolder name used both in the recording paths and as the folder passed to backupHistory's
     * copy.
     */
    public static final String HISTORY_FOLDER = "history";
    public static final String DUBBING_FOLDER = "0_简配音";

    private static final HistoryManager INSTANCE = new HistoryManager();

    /**
     * One Gson instance serves both directions, turning the list into JSON and back.
     */
    private Gson gson;

    private HistoryManager() {
        gson = new Gson();
    }

    /**
     * Writing an empty string instead of removing the key works because getHistoryList treats an
     * empty value as no history. With no current user there is nothing to clear.
     */
    public static void clearHistory() {
        User user = UserManager.getCurrentUser();
        if(user != null) {
            MMKV.defaultMMKV().encode(user.userId+"_history", "");
        }
    }

    /**
     * Example: historyId "42" reads basePath/history/dubbing_42.wav and writes a new timestamped
     * .wav file into the export folder under Documents. It returns the full path of the written
     * file, or null if opening, reading or writing fails. The source file stays in place.
     */
    public String exportRecording(String historyId) {
        String source = basePath + File.separator
                + HISTORY_FOLDER + File.separator + "dubbing_"+historyId +".wav";

        String destPath = Environment.getExternalStorageDirectory().getPath() + "/Documents/"+ File.separator + DUBBING_FOLDER;
        String fileName = "简配音_"+TimeStamp.getNow() + ".wav";
        String dest = destPath +File.separator+fileName;

        // mkdirs creates any missing parents too.
        File destDir = new File(destPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        InputStream is = null;
        OutputStream os = null;

        try {
            is = new FileInputStream(source);
            byte[] buffer = new byte[1024];
            int length = 0;
            os = new FileOutputStream(dest);
            while ((length = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, length);
                // Flushes after every chunk, not only once at the end.
                os.flush();

            }
            os.close();
            is.close();
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static HistoryManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for a null ctx. The path is built without checking that the file exists.
     */
    public String getHistoryFilePath(Context ctx, String historyId) {
        if(ctx != null) {
            String folder = ctx.getExternalFilesDir(Pluto.APP_CACHE_FILE).getPath() + File.separator + HISTORY_FOLDER;
            return folder + File.separator + "dubbing_"+historyId+".wav";
        } else {
            return null;
        }
    }
    public String getContentText(String historyId) {
        return readContent("content_" + historyId);
    }

    /**
     * The anonymous TypeToken keeps the generic element type, so Gson builds History objects
     * instead of generic maps. The result is null when there is no user, or when the stored value
     * is absent or empty.
     */
    public List<History> getHistoryList() {
        User user = UserManager.getCurrentUser();
        if(user != null) {
            String historyString = MMKV.defaultMMKV().decodeString(user.userId+"_history");
            if (!TextUtils.isEmpty(historyString)) {
                return gson.fromJson(historyString, new TypeToken<List<History>>() {
                }.getType());
            }
        }

        return null;
    }

    /**
     * Only delegates to FileStore.copyDir with the same arguments.
     */
    @Override
    protected void copyDir(String fileDir, String parentFile) {
        super.copyDir(fileDir, parentFile);
    }

    public void backupHistory(String rootPath) {
        copyDir(rootPath, HISTORY_FOLDER);
    }

    public void saveHistory(History history) {
        List<History> historyList = getHistoryList();
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        // update an existing entry in place, otherwise put the new one first
        if (!historyList.isEmpty()) {
            boolean found = false;
            for (History item : historyList) {
                // Entries are matched by historyId. Only these five fields are copied over, so any
                // other field of the stored entry keeps its old value.
                if (item.historyId.equals(history.historyId)) {
                    item.emotionCodeName = history.emotionCodeName;
                    item.hostName = history.hostName;
                    item.cnHostName = history.cnHostName;
                    item.simpleText = history.simpleText;
                    item.hostImgResId = history.hostImgResId;
                    found = true;
                    break;
                }
            }
            if (!found) {
                // New entries go to index 0, so the stored list is ordered newest first.
                historyList.add(0, history);
            }
        } else {
            historyList.add(0, history);
        }

        // With no current user, the merged list is built but never written.
        User user = UserManager.getCurrentUser();
        if(user != null) {
            MMKV.defaultMMKV().encode(user.userId+"_history", gson.toJson(historyList));
        }
    }

    /**
     * An IOException is printed and swallowed, so the caller cannot tell whether the write
     * succeeded.
     */
    public void saveContent(String content, String historyId) {
        try {
            writeContent("content_" + historyId, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored list as a whole; a null list or a missing user leaves the store
     * untouched.
     */
    public void saveHistoryList(List<History> historyList) {
        User user = UserManager.getCurrentUser();
        if(user != null && historyList != null) {
            MMKV.defaultMMKV().encode(user.userId+"_history", gson.toJson(historyList));
        }
    }
}
