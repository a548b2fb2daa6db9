/*
 * Plays one captcha audio URL at a time through a single MediaPlayer, which play and stop guard
 * with the object lock.
 */
package com.nhn.android.login.proguard;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.nhn.android.login.logger.Logger;

/**
 * 음성 보안문자(캡차)를 재생한다. 새로 재생하면 앞의 재생은 멈춘다.
 */
public class SoundCaptchaPlayer {
	private final Context context;
	private MediaPlayer player;

	public SoundCaptchaPlayer(Context context) {
		this.context = context;
	}

	public synchronized void play(String url) {
		stop(true);
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparing happens off the caller's thread, and playback starts in onPrepared.
			player.prepareAsync();
		} catch (Exception e) {
			Logger.logException(e);
			// Releases the half-built player, so player is null after a failed play.
			stop(true);
		}
	}

	/**
	 * @param release true이면 플레이어를 놓는다. false이면 멈추기만 하고 다시 쓸 수 있게 둔다.
	 */
	public synchronized void stop(boolean release) {
		if (player == null) {
			return;
		}
		try {
			// isPlaying throws IllegalStateException in some player states; catching it lets the
			// release below still run.
			if (player.isPlaying()) {
				player.stop();
			}
		} catch (IllegalStateException e) {
			Logger.logException(e);
		}
		if (release) {
			player.release();
			player = null;
		}
	}
}
