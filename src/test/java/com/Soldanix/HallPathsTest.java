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
import java.lang.reflect.Method;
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
					int y = (Integer) get("Share", "CenterY") + ((Integer) get("GameHall", "WordNum") > 3 ? 70 : 50)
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

	/** Sends a server frame: plain bytes 00 00 cmd sub fields, masked by the length, with its checksum. */
	private void send(int... p) throws Exception {
		int n = p.length + 1, x = 0;
		byte[] f = new byte[n + 2];
		f[0] = (byte) (n >> 8);
		f[1] = (byte) n;
		for (int i = 0; i < p.length; i++) {
			f[2 + i] = (byte) (p[i] ^ n);
			x ^= p[i];
		}
		f[n + 1] = (byte) (n ^ x);
		s.getOutputStream().write(f);
	}

	/** The next ROM frame the client sends (03 seq seq C, unmasked): C. */
	private byte[] readRom(DataInputStream in) throws Exception {
		byte[] f;
		do {
			f = new byte[in.readUnsignedShort()];
			in.readFully(f);
		} while ((f[3] ^ f.length) != 13);
		byte[] c = new byte[f.length - 4];
		for (int i = 0; i < c.length; i++) c[i] = (byte) (f[3 + i] ^ f.length);
		return c;
	}

	/** Waits for a message box, then taps at 是's place (any tap closes a box that asks nothing). */
	private void yes() throws Exception {
		for (int i = 0; i < 500 && !(Boolean) get("Share", "RunMSG"); i++) Thread.sleep(10);
		tap(56, (Integer) get("Share", "CenterY") + 50 - 5 + 17);
	}

	@Test
	public void refusedSitLeavesTheTablesTappableAndBackListsTheTitlesRooms() throws Exception {
		open("320x480", "HVGA");
		set("GameHall", "YKZT", false); // logged in: 是 takes the 0倍新手房
		DataInputStream in = new DataInputStream(s.getInputStream());
		// 梭哈's rooms (game 12, free, one room 1201), seated in 1201, then no coins for the next round
		send(0, 0, 13, 1, 12, 0, 1, 4, 0xB1, 0, 0, 0, 10, 0, 1, 'A');
		send(0, 0, 13, 3, 4, 0xB1, 1, 12, 0);
		send(0, 0, 13, 5, 4, 0xB1);
		yes(); // box 101: the 0倍新手房, room 1100 = 04 4C
		assertArrayEquals(new byte[] {13, 2, 4, 0x4C}, Arrays.copyOf(readRom(in), 4));
		send(0, 0, 13, 2, 4, 0x4C, 2, 1, 0, 2, 0);
		assertArrayEquals(new byte[] {13, 3, 4, 0x4C, 1}, Arrays.copyOf(readRom(in), 5));
		send(0, 0, 13, 0, 2, 'n', 'o');
		yes();
		// the second table, tapped after the refusal, is asked for
		Field f = v.getClass().getDeclaredField("gHall");
		f.setAccessible(true);
		Object hall = f.get(v);
		Method m = hall.getClass().getDeclaredMethod("ItemRect", int.class);
		m.setAccessible(true);
		int[] r = (int[]) m.invoke(hall, 1);
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
		assertArrayEquals(new byte[] {13, 3, 4, 0x4C, 2}, Arrays.copyOf(readRom(in), 5));
		send(0, 0, 13, 0, 2, 'n', 'o');
		yes();
		// 返回 (the bottom-right strip) from the 0倍新手房's tables asks for 斗地主's rooms, not 梭哈's
		tap(310, 475);
		assertArrayEquals(new byte[] {13, 1, 11, 0}, Arrays.copyOf(readRom(in), 4));
	}
}
