/*
 * Static checks of form input and connectivity, plus instance helpers that create, fill and empty
 * the app's picture folder at TikakaranConstants.BASE_FILE_PATH. The mobile and email checks
 * return false on null instead of throwing.
 */
package com.renrorio.www.tikakarannew;

import android.content.Context;
import android.util.Patterns;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Checks of the forms' values and the app folder's pictures.
 */
public class Utility {

    /** A mobile number is ten digits. */
    public static boolean isValidMobile(String mobile) {
        // matches tests the whole string, and \d accepts only 0 to 9. So "98765432101" (eleven
        // digits), "98765 4321" and "" all fail.
        return mobile != null && mobile.matches("\\d{10}");
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isInternetAvailable(Context context) {
        return ConnectivityReceiver.isConnected(context);
    }

    public static void setBackground(Context context, View view, int drawableId) {
        view.setBackground(context.getDrawable(drawableId));
    }

    public void createTikakaranImageBaseDirectory() {
        // mkdirs also creates missing parents and leaves an existing folder alone.
        new File(TikakaranConstants.BASE_FILE_PATH).mkdirs();
    }

    /**
     * Streams source into destination in 8 KB chunks, replacing what destination held.
     */
    public void copy(File source, File destination) {
        try {
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the pictures left in the app folder, and the picture at the given path.
     */
    public void deleteAllBabyImages(String imagePath) {
        // listFiles returns null when the folder is missing or unreadable, hence the check. Only
        // direct entries are deleted, and deleting a non-empty subfolder fails.
        File[] images = new File(TikakaranConstants.BASE_FILE_PATH).listFiles();
        if (images != null) {
            for (File image : images) {
                image.delete();
            }
        }
        // A null or empty path means there is no separate picture to remove.
        if (imagePath != null && !imagePath.isEmpty()) {
            new File(imagePath).delete();
        }
    }
}
