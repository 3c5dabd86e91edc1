/*
 * Plays one background track at a time through a single shared MediaPlayer. Run and Play take the
 * same steps: when RUN is non-zero and the requested number differs from CurrentMusic, they
 * release the old player through Stop, create the new one and record its number, then start it if
 * it is not playing. Exceptions are caught and dropped.
 */
package com.Soldanix.WVGA800;

import TormeRix.Start.R;

import android.media.MediaPlayer;

/**
 * 音效播放类
 */
public class Music {
	public static MediaPlayer MPlayer;
	/**
	 * While 0, Run and Play do nothing; the keypad toggles it between 0 and 1.
	 */
	public static int RUN = 0;// 啟動標誌
	/**
	 * -1 means no track is loaded, so any request loads one.
	 */
	public static int CurrentMusic = -1;// 当前播放的歌曲
	public static long STime = 0;
	public static long NTime = 0;
	public static int RTime = 800;
	public static int MaxRoll = 1000;
	public static int SleepTM = 50;
	public static int SleepTimes = 1;
	/**
	 * 播放控制
	 */
	public static void Run(int iMusic) {
		try {
			if (RUN != 0) {
				if (iMusic != CurrentMusic) {
					Stop();
					loadMusic(iMusic);
					CurrentMusic = iMusic;
				}
				// 播放音乐
				if (!MPlayer.isPlaying()) {
					MPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 加载音效
	 * @param iMusic
	 */
	public static final void loadMusic(int iMusic) {
		System.out.println("music======"+iMusic);
		try {
			// A number outside 0 to 16 loads nothing: Stop has released the previous player, so
			// MPlayer stays null, although the caller still records the new number in CurrentMusic.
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
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m10);
				break;
			case 11:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m11);
				break;
			case 12:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m12);
				break;
			case 13:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m13);
				break;
			case 14:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m14);
				break;
			case 15:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m15);
				break;
			case 16:
				MPlayer = MediaPlayer.create(WinnerActivity.instance, R.raw.m16);
				break;
			}
			MPlayer.prepare();
		} catch (Exception ex) {
		
		}
	}
	/**
	 * 停止播放
	 */
	public static void Stop() {
		// Stops only a track that is playing; any loaded track is then released, so the next Run
		// or Play loads it again.
		if (MPlayer != null && MPlayer.isPlaying()) {
			try {
				MPlayer.stop();
			} catch (Exception ex) {

			}
		}
		if (MPlayer != null) {
			MPlayer.release();
			MPlayer = null;
			CurrentMusic = -1;
		}
	}
	/**
	 * 播放
	 * @param iMusic
	 */
	public static void Play(int iMusic) {
		try {
			// Same steps as Run.
			if (RUN != 0) {
				if (iMusic != CurrentMusic) {
					Stop();
					loadMusic(iMusic);
					CurrentMusic = iMusic;
				}
				// 播放音乐
				if (!MPlayer.isPlaying()) {
					MPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}
}
