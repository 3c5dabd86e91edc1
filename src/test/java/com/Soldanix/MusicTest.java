package com.Soldanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each package's Music: a new track releases the player of the last, and a track that Stop ended plays again on its next Run. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	/** Music's player, failing a call in the wrong state as a device does: start() on a stopped player plays nothing. */
	private static MediaPlayer asOnADevice(Class<?> music) throws Exception {
		MediaPlayer player = (MediaPlayer) music.getField("MPlayer").get(null);
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		return player;
	}

	@Test
	public void trackChangeReleasesTheOldPlayerAndStopThenRunPlaysAgain() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		for (String pkg : new String[] {"DVGA", "HVGA", "QVGA", "WVGA800"}) {
			Class<? extends Activity> a = Class.forName("com.Soldanix." + pkg + ".WinnerActivity").asSubclass(Activity.class);
			Field instance = a.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, Robolectric.buildActivity(a).get());
			Class<?> m = Class.forName("com.Soldanix." + pkg + ".Music");
			Method run = m.getMethod("Run", int.class);
			m.getField("RUN").setInt(null, 1);
			m.getField("CurrentMusic").setInt(null, -1);
			run.invoke(null, 16);
			MediaPlayer first = asOnADevice(m);
			assertTrue(pkg, first.isPlaying());
			run.invoke(null, 8);
			assertEquals(pkg, ShadowMediaPlayer.State.END, shadowOf(first).getState());
			asOnADevice(m);
			m.getMethod("Stop").invoke(null);
			run.invoke(null, 8);
			assertTrue(pkg, ((MediaPlayer) m.getField("MPlayer").get(null)).isPlaying());
		}
	}
}
