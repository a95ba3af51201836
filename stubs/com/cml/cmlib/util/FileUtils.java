// Working replacement for cmlib's file helper (com.cml.cmlib.util), which no registry serves:
// text files in the app's private files.
package com.cml.cmlib.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    public static boolean SaveFile(Context context, String name, String text) {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtil.d("FileUtils", "SaveFile " + name + ": " + e);
            return false;
        }
    }

    /** The file's text, or null when there is none. */
    public static String ReadFile(Context context, String name) {
        File file = context.getFileStreamPath(name);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            return new String(data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil.d("FileUtils", "ReadFile " + name + ": " + e);
            return null;
        }
    }

    public static boolean DeleteFile(Context context, String name) {
        return context.deleteFile(name);
    }
}
