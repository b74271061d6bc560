// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one source through MediaPlayer with the source's URI and request headers. prepare goes
 * to BUFFERING, then READY with the real duration; playWhenReady starts and pauses; completion
 * gives ENDED; a failure reaches onPlayerError as a source error, then the player is IDLE.
 * Listeners are called on the thread that made the player.
 */
public class SimpleExoPlayer implements Player {

    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long pendingPositionMs;
    private int bufferedPercent;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private PlaybackParameters appliedParameters = playbackParameters;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(null);
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * The resetState argument is ignored here, while ExoPlayer uses it to clear the timeline and
     * manifest.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        if (resetPosition) pendingPositionMs = 0;
        Uri uri = mediaSource.getUri();
        String scheme = uri.getScheme();
        bufferedPercent = TextUtils.isEmpty(scheme) || "file".equals(scheme) || "content".equals(scheme) ? 100 : 0;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> onPrepared(mp));
        mp.setOnCompletionListener(p -> {
            if (mp == mediaPlayer) setState(STATE_ENDED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (mp == mediaPlayer) fail(new IOException("MediaPlayer error " + what + ", " + extra));
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> bufferedPercent = percent);
        mp.setOnSeekCompleteListener(p -> {
            for (Player.EventListener listener : listeners) listener.onSeekProcessed();
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            if (videoSizeListener != null) videoSizeListener.onVideoSizeChanged(p, width, height);
        });
        setState(STATE_BUFFERING);
        try {
            mp.setDataSource(context, uri, mediaSource.getRequestHeaders());
            if (surfaceHolder != null) {
                Surface surface = surfaceHolder.getSurface();
                if (surface != null && surface.isValid()) mp.setDisplay(surfaceHolder);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Reported later, as a real load failure would be, not from inside prepare.
            final IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
            handler.post(() -> {
                if (mp == mediaPlayer) fail(error);
            });
        }
    }

    private void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) return;
        prepared = true;
        applyPlaybackParameters();
        if (pendingPositionMs > 0) mp.seekTo((int) pendingPositionMs);
        if (playWhenReady) mp.start();
        setState(STATE_READY);
    }

    private void fail(IOException cause) {
        ExoPlaybackException error = ExoPlaybackException.createForSource(cause);
        releaseMediaPlayer();
        for (Player.EventListener listener : listeners) listener.onPlayerError(error);
        setState(STATE_IDLE);
    }

    /**
     * Tells every listener even when neither the state nor playWhenReady has changed, unlike
     * ExoPlayer, which reports only a change.
     */
    private void setState(int state) {
        playbackState = state;
        for (Player.EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
        setState(playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) mediaPlayer.start();
                setState(STATE_READY);
            }
        } else {
            pendingPositionMs = positionMs;
        }
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPositionMs;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        int duration = prepared ? mediaPlayer.getDuration() : -1;
        return duration > 0 ? duration : C.TIME_UNSET;
    }

    /**
     * Estimated from MediaPlayer's buffering percentage, not from loaded data as in ExoPlayer: a
     * 60000 ms duration at 40 percent gives 24000 ms, or the current position if that is further
     * on.
     */
    public long getBufferedPosition() {
        long duration = getDuration();
        if (duration == C.TIME_UNSET) return getCurrentPosition();
        return Math.max(getCurrentPosition(), duration * bufferedPercent / 100);
    }

    /**
     * Gives only three fixed types, video, audio and text, where ExoPlayer asks the renderers its
     * factory built, which include more; any index above 2 throws here.
     */
    public int getRendererType(int index) {
        return RENDERER_TYPES[index];
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        applyPlaybackParameters();
        for (Player.EventListener listener : listeners) listener.onPlaybackParametersChanged(playbackParameters);
    }

    private void applyPlaybackParameters() {
        // Below API 23 the parameters are kept but never applied, though listeners still hear of
        // them, while ExoPlayer changes speed on any version.
        if (prepared && Build.VERSION.SDK_INT >= 23
                && (playbackParameters.speed != appliedParameters.speed
                || playbackParameters.pitch != appliedParameters.pitch)) {
            mediaPlayer.setPlaybackParams(new PlaybackParams()
                    .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
            appliedParameters = playbackParameters;
        }
    }

    /** Called by PlayerView: the video is drawn on this holder's surface. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = holder;
        if (holder != null) holder.addCallback(surfaceCallback);
    }

    /** Called by PlayerView: told the video's size, to keep its aspect ratio. */
    public void setVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    public void release() {
        releaseMediaPlayer();
        setVideoSurfaceHolder(null);
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        appliedParameters = new PlaybackParameters(1f, 1f);
    }
}
