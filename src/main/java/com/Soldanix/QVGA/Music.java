/*
 * Plays one raw track at a time through a single static MediaPlayer. Run and Play have the same
 * body: when RUN is non-zero and the index differs from CurrentMusic, Stop releases the current
 * player, loadMusic creates one for the new index, and CurrentMusic records it; then the player
 * starts if it is not already playing. Exceptions in these paths are swallowed.
 */
package com.Soldanix.QVGA;

import TormeRix.Start.R;

import android.media.MediaPlayer;

public class Music {
	public static MediaPlayer MPlayer;
	/**
	 * Playback happens only when this is non-zero; MainCanvas.LoadClass sets it to 1.
	 */
	public static int RUN = 0;
	/**
	 * -1 means no track is loaded; Stop resets it to this value.
	 */
	public static int CurrentMusic = -1;
	public static long STime = 0;
	public static long NTime = 0;
	public static int RTime = 800;
	public static int MaxRoll = 1000;
	public static int SleepTM = 50;
	public static int SleepTimes = 1;

	/**
	 * Asking again for the current track only restarts a paused or finished player, without
	 * reloading it.
	 */
	public static void Run(int iMusic) {
		try {
			if (RUN != 0) {
				if (iMusic != CurrentMusic) {
					Stop();
					loadMusic(iMusic);
					CurrentMusic = iMusic;
				}
				if (!MPlayer.isPlaying()) {
					MPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Indices 0 to 16 map to raw tracks m0 to m16. Any other index leaves MPlayer as it was, which
	 * is null after Stop, and the resulting exception is caught here.
	 */
	public static final void loadMusic(int iMusic) {
		System.out.println("music======" + iMusic);
		try {
			switch (iMusic) {
			case 0:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m0);
				break;
			case 1:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m1);
				break;
			case 2:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m2);
				break;
			case 3:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m3);
				break;
			case 4:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m4);
				break;
			case 5:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m5);
				break;
			case 6:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m6);
				break;
			case 7:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m7);
				break;
			case 8:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m8);
				break;
			case 9:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m9);
				break;
			case 10:
				MPlayer = MediaPlayer
						.create(WinnerActivity.instance, R.raw.m10);
				break;
			case 11:
				MPlayer = MediaPlayer
						.create(WinnerActivity.instance, R.raw.m11);
				break;
			case 12:
				MPlayer = MediaPlayer
						.create(WinnerActivity.instance, R.raw.m12);
				break;
			case 13:
				MPlayer = MediaPlayer
						.create(WinnerActivity.instance, R.raw.m13);
				break;
			case 14:
				MPlayer = MediaPlayer
						.create(WinnerActivity.instance, R.raw.m14);
				break;
			case 15:
				MPlayer = MediaPlayer
						.create(WinnerActivity.instance, R.raw.m15);
				break;
			case 16:
				MPlayer = MediaPlayer
						.create(WinnerActivity.instance, R.raw.m16);
				break;
			}
			MPlayer.prepare();
		} catch (Exception e) {
		}
	}

	public static void Stop() {
		if (MPlayer != null) {
			if (MPlayer.isPlaying()) {
				try {
					MPlayer.stop();
				} catch (Exception e) {
				}
			}
			// Released, so the next Run or Play loads the track again.
			MPlayer.release();
			MPlayer = null;
			CurrentMusic = -1;
		}
	}

	/**
	 * Same steps as Run.
	 */
	public static void Play(int iMusic) {
		try {
			if (RUN != 0) {
				if (iMusic != CurrentMusic) {
					Stop();
					loadMusic(iMusic);
					CurrentMusic = iMusic;
				}
				if (!MPlayer.isPlaying()) {
					MPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}

}
