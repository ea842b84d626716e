/*
 * Static helpers copy one file, delete one regular file and build a fresh jpg path under the image
 * folder of Pluto.SDPATH. The instance method copyDirectory copies a whole directory tree. Each
 * copy streams through a 1024-byte buffer and reports success as a boolean. Exceptions are printed
 * and turned into a false result, not thrown to the caller.
 */
package app.dubbing.data;

import com.ixrenia.pluto.Pluto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Returns false before opening anything when the source is missing, is not a regular file or
     * cannot be read. The target path is created, or truncated if it already exists.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File file=new File(oldPath);
            if(!file.exists()){
                return false;
            }
            if(!file.isFile()){
                return false;
            }
            if(!file.canRead()){
                return false;
            }
            FileInputStream fileInputStream=new FileInputStream(oldPath);
            FileOutputStream fileOutputStream=new FileOutputStream(newPath);
            byte[] buffer=new byte[1024];
            int byteRead=0;
            // read returns -1 at end of stream, and only byteRead bytes are written each time. For
            // a 1324-byte file that is one full chunk of 1024 bytes and then 300 bytes, so the
            // last chunk is never padded.
            while(-1!=(byteRead=fileInputStream.read(buffer))){
                fileOutputStream.write(buffer,0,byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns false for a missing path and for a directory; otherwise it returns the result of
     * File.delete.
     */
    public static boolean deleteFile(String filePathName){
        File file = new File(filePathName);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    public static String createImageFilePath() {
        File saveFile = new File(Pluto.SDPATH + "image/");
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        // The name is the current time in milliseconds plus .jpg, so two calls within the same
        // millisecond give the same path.
        return saveFile.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Copies recursively and overwrites target files with the same name. It stops at the first
     * unreadable file, also inside a subdirectory, and returns false; files copied before that stay
     * in place.
     */
    public boolean copyDirectory(String oldDirPath, String newDirPath) {
        InputStream is=null;
        OutputStream os=null;
        try {
            File newDir=new File(newDirPath);
            if(!newDir.exists()){
                if(!newDir.mkdirs()){
                    return false;
                }
            }
            File oldDirFile=new File(oldDirPath);
            String [] files=oldDirFile.list();
            for(String file:files){
                File srcFile;
                // This check avoids a doubled separator in the source path when oldDirPath already
                // ends with one; the recursive call below joins with "/" instead.
                if(oldDirPath.endsWith(File.separator)){
                    srcFile=new File(oldDirPath+file);
                }else{
                    srcFile=new File(oldDirPath+File.separator+file);
                }
                if(srcFile.isDirectory()){
                    // A false from any subdirectory ends the whole copy at once and is passed up
                    // unchanged.
                    if(!copyDirectory(oldDirPath+"/"+file,newDirPath+"/"+file)){
                        return false;
                    }
                }else{
                    if(!srcFile.exists()){
                        return false;
                    }else if(!srcFile.isFile()){
                        return false;
                    }else if(!srcFile.canRead()){
                        return false;
                    }
                    is=new FileInputStream(srcFile);
                    // The target file takes the source file's name, so an existing file of that
                    // name is overwritten.
                    os=new FileOutputStream(newDirPath+"/"+srcFile.getName());
                    byte[] data=new byte[1024];
                    int length=0;
                    while(-1!=(length=is.read(data))){
                        os.write(data,0,length);
                    }
                    is.close();
                    os.flush();
                    os.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(is!=null){
                    is.close();
                }
                if(os!=null){
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
