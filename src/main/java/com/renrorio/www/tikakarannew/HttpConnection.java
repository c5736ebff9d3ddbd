package com.renrorio.www.tikakarannew;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads pictures into files. Blocking: callers run it on a background thread.
 */
public class HttpConnection {

    /**
     * Saves what fileUrl holds at path + fileName, making the folder. Returns whether it was saved.
     */
    public boolean downloadFile(String fileUrl, String path, String fileName) {
        File file = new File(path + fileName);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            // Any status other than 200 returns false before the folder or the file is touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            // For a bare file name with no folder, getParentFile is null. The call then throws,
            // and the method returns false.
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.close();
            in.close();
            connection.disconnect();
            return true;
        } catch (Exception e) {
            Log.d(HttpConnection.class.getSimpleName(), "download failed: " + fileUrl, e);
            return false;
        }
    }

    /**
     * Saves what fileUrl holds in the app folder under fileName; returns the saved path, or "".
     */
    public String downloadFile(String fileUrl, String fileName) {
        String path = TikakaranConstants.BASE_FILE_PATH + fileName;
        // The whole path is passed as path with an empty name. For example, name "a.png" is saved
        // at BASE_FILE_PATH + "a.png".
        return downloadFile(fileUrl, path, "") ? path : "";
    }
}
