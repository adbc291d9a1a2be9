/*
 * Toggles streaming playback of one audio clip on tap. player doubles as the state: non-null means
 * preparing or playing, so a tap stops it. Null means idle, so a tap builds a player, points it at
 * the audio URL for audioId and prepares it asynchronously. onPrepared starts the sound.
 * onCompletion or a failure goes through stop, which releases the player and restores the idle
 * label that setAudio first set from the length.
 */
package com.eltevio.dgc.widget.custom;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltevio.dgc.UrlUtil;

import selnotia.movieshequ.R;

/**
 * 语音播放：点一下从服务器播放（comm_audio_url），再点一下停止。
 */
public class AudioPlayLayout extends LinearLayout implements View.OnClickListener,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    private final TextView playText;
    private String audioId;
    private long audioLength;
    private MediaPlayer player;

    public AudioPlayLayout(Context context) {
        this(context, null);
    }

    public AudioPlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        playText = new TextView(context);
        playText.setPadding(30, 16, 30, 16);
        playText.setBackgroundResource(R.color.audio_play_bg);
        playText.setTextColor(getResources().getColor(R.color.post_light_text));
        addView(playText);
        setOnClickListener(this);
    }

    public void setAudio(String id, long len) {
        audioId = id;
        audioLength = len;
        playText.setText(getContext().getString(R.string.audio_play, len));
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            stop();
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(UrlUtil.getUrl(getContext(), R.string.comm_audio_url, audioId));
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.prepareAsync();
            playText.setText(getContext().getString(R.string.audio_playing, audioLength));
        } catch (Exception e) {
            stop();
            Toast.makeText(getContext(), getContext().getString(R.string.audio_play_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // With no audio set there is no idle label to restore.
        if (audioId != null) {
            playText.setText(getContext().getString(R.string.audio_play, audioLength));
        }
    }
}
