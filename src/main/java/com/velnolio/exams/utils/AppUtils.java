/*
 * Static helpers wrap android.util.Log at info, debug and error level, read colours and the
 * regular Raleway face, turn bytes into upper-case hex and recase topic names. copyAssets is the
 * one instance method and streams each asset of a folder into a directory on disk. No helper keeps
 * state beyond the constant hex table, so they can be called in any order.
 */
package com.velnolio.exams.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Logging, asset copying and small formatting helpers shared by the screens.
 */
public final class AppUtils {

    /**
     * Indexed by a nibble from 0 to 15 to give its hex digit.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    /**
     * Copies every file of the asset folder into destFolder. A file that is already there is
     * left as it is, so a copied database keeps the progress saved in it.
     */
    public void copyAssets(Context context, String assetFolder, String destFolder) {
        AssetManager assets = context.getAssets();
        String[] files;
        try {
            // list gives the names directly inside the folder; if listing fails it is logged and
            // nothing is copied.
            files = assets.list(assetFolder);
        } catch (IOException e) {
            logError("AppUtils", "Cannot list assets of " + assetFolder, e);
            return;
        }
        if (files == null) {
            return;
        }
        File destination = new File(destFolder);
        // Created before the loop so FileOutputStream can open files in it; this happens even when
        // the folder is empty.
        destination.mkdirs();
        for (String name : files) {
            File target = new File(destination, name);
            if (target.exists()) {
                continue;
            }
            // Both streams close through try-with-resources, also when a read or write throws; a
            // failing file is logged and the loop goes on with the next one.
            try (InputStream in = assets.open(assetFolder + "/" + name);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns how many bytes it filled, at most 8192, or -1 at the end, so only
                // the filled part of the buffer is written.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                logError("AppUtils", "Cannot copy asset " + name, e);
            }
        }
    }

    /**
     * Two hex digits per byte, high nibble first: {0x1f, 0xa0} gives "1FA0".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte 0xa0 is -96, masked it is 160, so 160 >>> 4 =
            // 10 picks 'A' and 160 & 0x0f = 0 picks '0'. An empty array gives an empty string.
            int value = bytes[i] & 0xff;
            hex[i * 2] = HEX_DIGITS[value >>> 4];
            hex[i * 2 + 1] = HEX_DIGITS[value & 0x0f];
        }
        return new String(hex);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * The regular Raleway face from the app's assets.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Regular.ttf");
    }

    /**
     * Capitalises each word and lowercases the rest; only the case changes, so "ADDRESS
     * checking" becomes "Address Checking" and the spacing stays as it was.
     */
    public static String formatTopicName(String name) {
        StringBuilder formatted = new StringBuilder(name.length());
        // Starts true so the first character is capitalised; any whitespace sets it again, so
        // every run of spaces starts a new word.
        boolean wordStart = true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
                formatted.append(c);
            } else if (wordStart) {
                formatted.append(Character.toUpperCase(c));
                wordStart = false;
            } else {
                // "mIXed" becomes "Mixed"; an empty name gives an empty string.
                formatted.append(Character.toLowerCase(c));
            }
        }
        return formatted.toString();
    }
}
