package com.selritor.sofatv.ExoPlayer.subtitles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip (.srt) cues; WebVTT (.vtt) cues have the same shape and are read too. A cue is a
 * "start --> end" line, then text lines up to a blank line; numbers and headers are skipped.
 */
public class FormatSRT {

    private static final Pattern TIME = Pattern.compile("(?:(\\d+):)?(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

    public TimedTextObject parseFile(String fileName, InputStream is, String encoding) throws IOException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        Charset charset = StandardCharsets.UTF_8;
        try {
            if (encoding != null && !encoding.isEmpty()) charset = Charset.forName(encoding);
        } catch (RuntimeException e) {
            // An unknown encoding name falls back to UTF-8.
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
        try {
            String line;
            Caption caption = null;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                if (caption == null) {
                    int arrow = line.indexOf("-->");
                    if (arrow < 0) continue;
                    Matcher start = TIME.matcher(line.substring(0, arrow));
                    Matcher end = TIME.matcher(line.substring(arrow + 3));
                    if (!start.find() || !end.find()) continue;
                    caption = new Caption();
                    caption.timeStart = toMillis(start);
                    caption.timeEnd = toMillis(end);
                } else if (line.isEmpty()) {
                    add(tto, caption);
                    caption = null;
                } else {
                    caption.content += (caption.content.isEmpty() ? "" : "<br />") + line;
                }
            }
            if (caption != null) add(tto, caption);
        } finally {
            reader.close();
        }
        return tto;
    }

    private static int toMillis(Matcher m) {
        int hours = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        String ms = (m.group(4) + "00").substring(0, 3);
        return ((hours * 60 + Integer.parseInt(m.group(2))) * 60 + Integer.parseInt(m.group(3))) * 1000
                + Integer.parseInt(ms);
    }

    private static void add(TimedTextObject tto, Caption caption) {
        int key = caption.timeStart;
        // Cues starting at the same time are all kept, one ms apart in the key.
        while (tto.captions.containsKey(key)) key++;
        tto.captions.put(key, caption);
    }
}
