// Stand-in for XGetter (com.htetznaing.xgetter, not served), a small working replacement: it resolves
// a video page link into playable URLs. A direct media link resolves to itself; otherwise the page
// is fetched off the main thread and each video source in it (<video src>, <source src>) becomes an
// XModel with its quality label (label, else res, else "Default") and the response's cookies.
// The result arrives on the main thread: onTaskCompleted(list, list.size() > 1), or onError() when
// the page can't be fetched or holds no source.
package com.htetznaing.xgetter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.htetznaing.xgetter.Model.XModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XGetter {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String[] MEDIA = {".mp4", ".m3u8", ".mkv", ".webm", ".mpd", ".3gp", ".mov", ".avi"};

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnTaskCompleted onComplete;

    public XGetter(Context context) {
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality);

        void onError();
    }

    /** Where the result goes; may be set after find, as long as it is on the main thread. */
    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    public void find(final String url) {
        new Thread(() -> {
            final ArrayList<XModel> list = resolve(url);
            main.post(() -> {
                if (onComplete == null) return;
                if (list.isEmpty()) onComplete.onError();
                else onComplete.onTaskCompleted(list, list.size() > 1);
            });
        }, "XGetter").start();
    }

    private static ArrayList<XModel> resolve(String url) {
        ArrayList<XModel> list = new ArrayList<>();
        HttpUrl link = url == null ? null : HttpUrl.parse(url);
        if (link == null) return list;
        if (isMedia(link.encodedPath())) {
            list.add(new XModel(url, "Default", null));
            return list;
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(link).build()).execute()) {
            if (!response.isSuccessful()) return list;
            String cookie = cookies(response);
            String at = response.request().url().toString();
            String type = response.header("Content-Type", "").toLowerCase(Locale.ROOT);
            if (type.startsWith("video/") || type.contains("mpegurl")) {
                list.add(new XModel(at, "Default", cookie));
                return list;
            }
            Document page = Jsoup.parse(response.body().string(), at);
            for (Element source : page.select("video[src], source[src]")) {
                String quality = source.hasAttr("label") ? source.attr("label")
                        : source.hasAttr("res") ? source.attr("res") : "Default";
                list.add(new XModel(source.absUrl("src"), quality, cookie));
            }
        } catch (IOException | RuntimeException e) {
            list.clear();
        }
        return list;
    }

    private static boolean isMedia(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        for (String ext : MEDIA) if (p.endsWith(ext)) return true;
        return false;
    }

    /** The Set-Cookie headers' name=value parts, as one Cookie header value; null if none. */
    private static String cookies(Response response) {
        StringBuilder sb = new StringBuilder();
        for (String c : response.headers("Set-Cookie")) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(c.split(";", 2)[0].trim());
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
