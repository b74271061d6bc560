/*
 * Static helpers: a clock string from milliseconds, charset detection and whole-file reading (both
 * load the full content into memory through readAll), and the screen width in pixels.
 */
package com.selritor.sofatv.ExoPlayer.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class Utils {

    /** Example: 75000 gives "01:15", 3725000 gives "1:02:05"; a negative time gives "00:00". */
    public static String formatTime(int timeMs) {
        // Negative times are clamped to zero, and integer division drops leftover milliseconds, so
        // 1999 gives "00:01".
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped into days: 90000000 ms gives "25:00:00".
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * The charset of a subtitle file: UTF-16 or UTF-8 by their byte order mark, UTF-8 when every
     * byte sequence is valid UTF-8, otherwise windows-1252 (the usual one of older subtitles).
     */
    public static String getEncodingCharset(URL url) throws IOException {
        byte[] data;
        try (InputStream in = url.openStream()) {
            data = readAll(in);
        }
        // Masking with 0xFF turns each signed byte into 0..255, so the comparison with 0xFF or
        // 0xFE can match.
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) return "UTF-16LE";
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) return "UTF-16BE";
        try {
            // A decoder from newDecoder throws on malformed input instead of replacing it, which
            // is what makes the fallback reachable; empty data decodes cleanly and counts as
            // UTF-8.
            StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data));
            return "UTF-8";
        } catch (CharacterCodingException e) {
            return "windows-1252";
        }
    }

    public static String getStringFromFile(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            // Always decodes as UTF-8, whatever getEncodingCharset would report for the same file.
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        return out.toByteArray();
    }
}
