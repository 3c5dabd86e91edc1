/*
 * Drives WinnerActivity's text-input and contacts panels for the DVGA, HVGA and QVGA packages in
 * turn within each test. open restarts a package's link against a local peer socket, launches the
 * screen and resets GameHall's static fields. handle shows a panel through the activity's handler,
 * and type fills the panel and presses a button. The tests then check GameHall's fields or the
 * bytes the peer received. close runs before each open and after each test, so the previous
 * screen's link is shut before the next one starts.
 */
package com.Soldanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import TormeRix.Start.R;
import example.StartSession;

/** The input and contacts panels of WinnerActivity in DVGA, HVGA and QVGA (the three take the same path). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinnerActivityPanelTest {
	/**
	 * Each row pairs a launch size with the package that launch routes to; open asserts that
	 * route.
	 */
	private static final String[][] SCREENS = {{"640x960", "DVGA"}, {"320x480", "HVGA"}, {"240x320", "QVGA"}};
	private ServerSocket peer;
	private Socket s;
	private Activity a;
	private Class<?> hall;

	/** Opens the package's screen, its IOCmd started afresh and linked to a peer socket on localhost. */
	private void open(String[] screen) throws Exception {
		// The three screens share one test, so the previous iteration's link is torn down first.
		close();
		String p = "com.Soldanix." + screen[1] + ".";
		Class<?> io = Class.forName(p + "IOCmd");
		// This runs before launch so that the new activity starts a fresh listen thread, which
		// connects to this peer.
		StartSession.restartLink(io);
		peer = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		peer.setSoTimeout(5000);
		// Port 0 gave a free port, and the client reads it from this property.
		System.setProperty("game.server", "localhost:" + peer.getLocalPort());
		a = StartSession.launch(screen[0]);
		assertEquals(p + "WinnerActivity", a.getClass().getName());
		s = peer.accept();
		s.setSoTimeout(5000);
		// Polls every 10 ms, at most 500 times, for the client to mark itself linked.
		for (int i = 0; i < 500 && !io.getField("Islinked").getBoolean(null); i++) Thread.sleep(10);
		hall = Class.forName(p + "GameHall");
		// GameHall's fields are static and survive from the previous screen, so they are reset to
		// two empty fields, form 0 and no call number.
		hall.getField("FormTXT").set(null, new String[] {"", ""});
		hall.getField("Form").set(null, 0);
		hall.getField("Call").set(null, "");
	}

	@After
	public void close() throws Exception {
		// IOCmd is looked up in the activity's own package, the one open started.
		if (a != null) Class.forName(a.getClass().getPackage().getName() + ".IOCmd").getMethod("close").invoke(null);
		if (s != null) s.close();
		if (peer != null) peer.close();
	}

	private void handle(int what) throws Exception {
		Field h = a.getClass().getDeclaredField("handle");
		h.setAccessible(true);
		((Handler) h.get(null)).sendEmptyMessage(what);
		// The message is handled only when the main looper runs; a visible title bar means the
		// panel opened.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.myTitleBarLayout).getVisibility());
	}

	private void type(String text, int button) {
		EditText ed = a.findViewById(R.id.smsnum);
		ed.setText(text);
		a.findViewById(button).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.myTitleBarLayout).getVisibility());
	}

	private String text() {
		return ((EditText) a.findViewById(R.id.smsnum)).getText().toString();
	}

	private Object hall(String name) throws Exception {
		return hall.getField(name).get(null);
	}

	@Test
	public void confirmStoresTextInTheFocusedFieldIgnoresBlankAndBackClears() throws Exception {
		for (String[] screen : SCREENS) {
			open(screen);
			// FocusId 2 selects the second field, FormTXT[1].
			hall.getField("FocusId").set(null, 2);
			handle(1);
			type("abc", R.id.confirm);
			assertArrayEquals(screen[1], new String[] {"", "abc"}, (String[]) hall("FormTXT"));
			assertEquals("", text());
			handle(1);
			// Whitespace-only text is neither stored nor cleared from the box.
			type("  ", R.id.confirm);
			assertArrayEquals(new String[] {"", "abc"}, (String[]) hall("FormTXT"));
			assertEquals("  ", text());
			handle(1);
			type("xyz", R.id.back);
			assertEquals("", text());
			assertArrayEquals(new String[] {"", "abc"}, (String[]) hall("FormTXT"));
		}
	}

	@Test
	public void speakerModeSendsMsg17Sub1WithTheText() throws Exception {
		for (String[] screen : SCREENS) {
			open(screen);
			handle(3);
			type("hi", R.id.confirm);
			// C = 11 01 02 'h' 'i': L 9, key 09, sequence 0, checksum 19
			DataInputStream in = new DataInputStream(s.getInputStream());
			// Traced: 00 09 is L; 03 and sequence 00 00, XORed with 09, give 0A 09 09; C's 11 01
			// 02 68 69 gives 18 08 0B 61 60; 19 closes the frame.
			byte[] f = new byte[11];
			in.readFully(f);
			assertArrayEquals(screen[1], new byte[] {0, 9, 0x0A, 9, 9, 0x18, 8, 0x0B, 0x61, 0x60, 0x19}, f);
			// Speaker text is sent but not kept in the form fields.
			assertArrayEquals(new String[] {"", ""}, (String[]) hall("FormTXT"));
		}
	}

	@Test
	public void aPickedContactGoesToTheFirstFieldOrToCallOnForm23() throws Exception {
		for (String[] screen : SCREENS) {
			open(screen);
			ListView list = a.findViewById(R.id.listview);
			// Position 1 is the second stub contact, so its number lands in FormTXT[0].
			list.performItemClick(null, 1, 1);
			assertEquals(screen[1], "13800000002", ((String[]) hall("FormTXT"))[0]);
			assertEquals(View.GONE, a.findViewById(R.id.listphonelinear).getVisibility());
			// On form 23 a picked number goes to Call instead.
			hall.getField("Form").set(null, 23);
			list.performItemClick(null, 2, 2);
			assertEquals("13800000003", hall("Call"));
			assertEquals("13800000002", ((String[]) hall("FormTXT"))[0]);
		}
	}
}
