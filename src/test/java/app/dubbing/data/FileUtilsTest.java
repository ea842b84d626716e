/*
 * Robolectric tests for the file helpers and the channel lookup, working in the application's
 * cache directory. They expect copying to succeed only from an existing regular file and deletion
 * to refuse folders and missing files. A folder copy should recurse into subfolders but report
 * false once a dangling symbolic link is present. Generated image paths should land in an existing
 * image folder under Pluto.SDPATH with a .jpg name, and the channel name should fall back to an
 * empty string when the manifest meta-data is empty.
 */
package app.dubbing.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.ixrenia.pluto.Pluto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates parent folders first so nested paths such as from/sub/y.txt can be written; the
     * mkdirs result is ignored because the folder may already exist.
     */
    private File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void copiesAndDeletesOnlyRegularFiles() throws IOException {
        File source = write(new File(context.getCacheDir(), "a.txt"), "abc");
        File target = new File(context.getCacheDir(), "b.txt");
        assertTrue(FileUtils.copyFile(source.getPath(), target.getPath()));
        assertEquals("abc", new String(Files.readAllBytes(target.toPath())));

        assertFalse(FileUtils.copyFile(new File(context.getCacheDir(), "none").getPath(), target.getPath()));
        // The cache directory exists but is a folder, so copyFile is expected to refuse it just as
        // it refuses a missing path.
        assertFalse(FileUtils.copyFile(context.getCacheDir().getPath(), target.getPath()));

        assertFalse(FileUtils.deleteFile(context.getCacheDir().getPath()));
        assertTrue(FileUtils.deleteFile(target.getPath()));
        // The second delete of the same path finds the file already gone, so it is expected to
        // return false.
        assertFalse(FileUtils.deleteFile(target.getPath()));
    }

    @Test
    public void copiesFoldersRecursively() throws IOException {
        File from = new File(context.getCacheDir(), "from");
        write(new File(from, "x.txt"), "x");
        write(new File(from, "sub/y.txt"), "y");
        File to = new File(context.getCacheDir(), "to");
        // The source is passed here with a trailing separator and later without one, so both path
        // forms are exercised.
        assertTrue(new FileUtils().copyDirectory(from.getPath() + File.separator, to.getPath()));
        assertEquals("y", new String(Files.readAllBytes(new File(to, "sub/y.txt").toPath())));
        assertTrue(new File(to, "x.txt").isFile());

        // The link points at a file that doesn't exist, so that entry can't be copied and the
        // whole folder copy is expected to report false.
        Files.createSymbolicLink(new File(from, "sub/gone.txt").toPath(), new File(from, "none").toPath());
        assertFalse(new FileUtils().copyDirectory(from.getPath(), to.getPath()));
    }

    @Test
    public void imagePathLiesInAnExistingImageFolder() {
        File image = new File(FileUtils.createImageFilePath());
        assertEquals(new File(Pluto.SDPATH, "image"), image.getParentFile());
        assertTrue(image.getParentFile().isDirectory());
        assertTrue(image.getName().endsWith(".jpg"));
    }

    @Test
    public void channelComesFromTheManifest() {
        assertEquals("official", ChannelUtils.getChannelName(context));

        // Replacing the package's meta-data with an empty Bundle removes the channel entry, and
        // the lookup is expected to return an empty string rather than null.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = new Bundle();
        assertEquals("", ChannelUtils.getChannelName(context));
    }
}
