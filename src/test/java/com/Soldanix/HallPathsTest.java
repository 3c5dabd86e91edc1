package com.Soldanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import TormeRix.Start.R;
import example.StartSession;

/** The hall's paths where DVGA, HVGA and QVGA differ from WVGA800: DVGA's keypad, the H/Q soft-key strip, YKZT. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HallPathsTest {
	private ServerSocket peer;
	private Socket s;
	private Activity a;
	private SurfaceView v;
	private String p;

	/** Opens the package's screen on the login form, its IOCmd and messages as at a start, linked to a peer socket. */
	private void open(String size, String pkg) throws Exception {
		close();
		p = "com.Soldanix." + pkg + ".";
		StartSession.restartLink(Class.forName(p + "IOCmd"));
		set("Share", "RunMSG", false);
		set("Share", "RunLoad", (short) 0);
		Arrays.fill((short[]) get("Share", "CmdMSG"), (short) 0);
		peer = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		peer.setSoTimeout(5000);
		System.setProperty("game.server", "localhost:" + peer.getLocalPort());
		a = StartSession.launch(size);
		v = StartSession.canvasOf(a.getWindow().getDecorView());
		s = peer.accept();
		s.setSoTimeout(5000);
		assertEquals(1, get("GameHall", "Form"));
	}

	@After
	public void close() throws Exception {
		if (a != null) Class.forName(p + "IOCmd").getMethod("close").invoke(null);
		if (s != null) s.close();
		if (peer != null) peer.close();
	}

	private Object get(String c, String f) throws Exception {
		Field x = Class.forName(p + c).getDeclaredField(f);
		x.setAccessible(true);
		return x.get(null);
	}

	private void set(String c, String f, Object o) throws Exception {
		Field x = Class.forName(p + c).getDeclaredField(f);
		x.setAccessible(true);
		x.set(null, o);
	}

	private void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The input panel (WinnerActivity handle msg 1) is open. */
	private boolean panel() {
		return a.findViewById(R.id.myTitleBarLayout).getVisibility() == View.VISIBLE;
	}

	@Test
	public void dvgaKeypadBelow760MovesAndChoosesTouchesAboveArePoints() throws Exception {
		open("640x960", "DVGA");
		tap(320, 930);// 下: 帐号 -> 密码
		assertEquals(2, get("GameHall", "FocusId"));
		assertFalse(panel());
		tap(320, 860);// 中: opens the panel for 密码
		assertTrue(panel());
		a.findViewById(R.id.back).performClick();
		tap(320, 169);// the 帐号 field at 60,140 520x58
		assertEquals(1, get("GameHall", "FocusId"));
		assertTrue(panel());
	}

	@Test
	public void bottomLeftStripIsTheLeftSoftKey() throws Exception {
		for (String[] k : new String[][] {{"320x480", "HVGA", "113", "30"}, {"240x320", "QVGA", "76", "18"}}) {
			open(k[0], k[1]);
			int w = Integer.parseInt(k[2]), y = (Integer) get("Const", "HEIGHT") - Integer.parseInt(k[3]) + 2;
			tap(w + 2, y);
			assertFalse(k[1], panel());
			// -6 on the login form chooses its selected field, 帐号
			tap(w - 2, y);
			assertTrue(k[1], panel());
			assertEquals(1, get("GameHall", "FocusId"));
		}
	}

	@Test
	public void message101YesTakesTheZeroRoomButAGuestTakesItWithNo() throws Exception {
		for (String[] k : new String[][] {{"320x480", "HVGA", "-5"}, {"240x320", "QVGA", "-35"}}) {
			open(k[0], k[1]);
			DataInputStream in = new DataInputStream(s.getInputStream());
			for (boolean guest : new boolean[] {false, true}) {
				set("GameHall", "YKZT", guest);
				// first the answer that does nothing, then the one that asks for room 1100
				for (boolean yes : new boolean[] {guest, !guest}) {
					// ROM 5 (no coins) as the server frames it: length 5, 00 00 0D 05 masked by 5, checksum 0D
					s.getOutputStream().write(new byte[] {0, 5, 5, 5, 8, 0, 13});
					for (int i = 0; i < 500 && !(Boolean) get("Share", "RunMSG"); i++) Thread.sleep(10);
					assertEquals(101, ((short[]) get("Share", "CmdMSG"))[(Short) get("Share", "MSGId")]);
					// 是 / 否 below the box's lines, as MainCanvas.OnkeyMSG(x, y) places them
					int y = (Integer) get("Share", "xHeight") + ((Integer) get("GameHall", "WordNum") > 3 ? 70 : 50)
							+ Integer.parseInt(k[2]) + 17;
					tap(yes ? 56 : (Integer) get("Share", "width") - 50, y);
					assertFalse(k[1], (Boolean) get("Share", "RunMSG"));
					if (yes == guest) {
						assertEquals(k[1] + guest, (short) 0, get("Share", "RunLoad"));
						continue;
					}
					assertEquals(k[1] + guest, (short) 1, get("Share", "RunLoad"));
					byte[] f;
					do {
						f = new byte[in.readUnsignedShort()];
						in.readFully(f);
					} while ((f[3] ^ f.length) != 13);
					// ROM 2 (enter room), room 1100 = 04 4C, unmasked by the length
					byte[] c = new byte[4];
					for (int i = 0; i < 4; i++) c[i] = (byte) (f[3 + i] ^ f.length);
					assertArrayEquals(k[1] + guest, new byte[] {13, 2, 4, 0x4C}, c);
				}
			}
		}
	}
}
