package app.dubbing.data;

import android.content.Context;

import com.ixrenia.pluto.Pluto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files kept under the app's external files dir of type Pluto.APP_CACHE_FILE, which
 * DubbingApplication sets through init.
 */
public class FileStore {

    protected static String basePath;

    public static void init(Context ctx) {
        basePath = ctx.getExternalFilesDir(Pluto.APP_CACHE_FILE).getPath();
    }

    /**
     * Returns null when the file is missing or can't be read.
     */
    protected String readContent(String name) {
        File file = new File(basePath, name);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void writeContent(String name, String content) throws IOException {
        File file = new File(basePath, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Copies the folder parentFile under basePath to fileDir.
     */
    protected void copyDir(String fileDir, String parentFile) {
        new FileUtils().copyDirectory(basePath + File.separator + parentFile, fileDir);
    }
}
