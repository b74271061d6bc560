// Stand-in for ExoPlayer (com.google.android.exoplayer2), a renderer: only the members the player
// calls, playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the player's video on a SurfaceView inside an AspectRatioFrameLayout. It draws no
 * control bar; with the controller in use it only answers the media play/pause keys.
 */
public class PlayerView extends FrameLayout {

    private final AspectRatioFrameLayout contentFrame;
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private boolean useController = true;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;
    private PlaybackPreparer playbackPreparer;

    public PlayerView(Context context) {
        this(context, null);
    }

    /**
     * Unlike ExoPlayer's view, this one reads no XML attributes, so layout settings such as resize
     * mode are ignored.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        contentFrame = new AspectRatioFrameLayout(context);
        surfaceView = new SurfaceView(context);
        contentFrame.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(null);
            this.player.setVideoSizeListener(null);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceHolder(surfaceView.getHolder());
            player.setVideoSizeListener((mp, width, height) ->
                    contentFrame.setAspectRatio(height == 0 ? 0 : (float) width / height));
        }
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    /**
     * The listener is only stored: this stub never calls it, while ExoPlayer reports each time its
     * controller shows or hides.
     */
    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    public void setPlaybackPreparer(PlaybackPreparer playbackPreparer) {
        this.playbackPreparer = playbackPreparer;
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        if (!useController || player == null) {
            return false;
        }
        // ExoPlayer also handles the fast-forward, rewind, next and previous keys, but this stub
        // returns false for them.
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY
                && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            player.setPlayWhenReady(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady());
        }
        return true;
    }
}
