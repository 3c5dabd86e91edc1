/*
 * Opens DVGA at 640x960 with its link pointed at a closed port, then drives its game screens
 * directly. Private fields are set by reflection, taps go straight to the canvas, and FormMSG or
 * RecvCmd is called by hand. Share, GameRun and IOCmd keep their state in static fields, so open
 * sets it before each test and close clears it after.
 */
package com.Soldanix.DVGA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import example.StartSession;

/** DVGA's own game screens at 640x960: the 诈金花 raise arrows, the race ranking page and the 斗地主 result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
	private Activity a;
	private MainCanvas v;

	@Before
	public void open() throws Exception {
		StartSession.restartLink(IOCmd.class);
		Share.RunMSG = false;
		Share.RunLoad = 0;
		// Set before launch, so the hall's link goes to a port where nothing listens.
		System.setProperty("game.server", "localhost:1");
		a = StartSession.launch("640x960");
		v = (MainCanvas) StartSession.canvasOf(a.getWindow().getDecorView());
	}

	@After
	public void close() {
		IOCmd.close();
		// Loaded and GameId are static and would otherwise carry over into the next test's launch.
		GameRun.Loaded = false;
		GameRun.GameId = 0;
	}

	private static Object get(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field inherited from a
		// superclass would not be found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	private void tap(int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, so the canvas must act on the touch without a matching up
		// event.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void zjhRaiseArrowsStepTheAmountAsTheKeysDo() throws Exception {
		GameRun g = (GameRun) get(v, "gRun");
		int[] add = (int[]) get(g, "AddList");
		// The steps become 10, 20, 30 and so on, so AddNum shows which index is chosen.
		for (int i = 0; i < add.length; i++) add[i] = 10 * (i + 1);
		v.RunForm = 16;
		GameRun.Loaded = true;
		GameRun.GameId = 13;
		g.PosId = g.OrderId = 0;
		GameRun.BtnSel = 1; // 加注 chosen
		Share.RunMSG = false;
		Share.RunLoad = 0;
		tap(238, 482); // ▲ drawn at (213, 474)
		tap(238, 482);
		tap(238, 583); // ▼ drawn at (213, 575)
		assertEquals(1, ((Number) get(g, "SelAdd")).intValue());
		// Two steps up and one down should leave index 1, so AddNum is add[1], which is 20.
		assertEquals(add[1], ((Number) get(g, "AddNum")).intValue());
	}

	@Test
	public void rankingPageDrawsTheRankNumbers() throws Exception {
		Share.LstName[0] = "甲";
		Share.LstCent[0] = 30;
		Share.ListNum = 1;
		Share.CmdMSG[Share.MSGId] = 15;
		Bitmap b = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
		Share.FormMSG(new Canvas(b));
		int drawn = 0;
		// Counts drawn pixels in the 100x35 area at x 0 to 99, y 80 to 114; more than 50 of its
		// 3500 pixels means digits were drawn, not a stray pixel.
		for (int y = 80; y < 115; y++)
			for (int x = 0; x < 100; x++)
				if (b.getPixel(x, y) != 0) drawn++;
		assertTrue("rank 1 drawn left of the name", drawn > 50);
	}

	@Test
	public void ddzResultReadsNamesPastItsFirst127Bytes() throws Exception {
		GameRun g = (GameRun) get(v, "gRun");
		GameRun.GameId = 11;
		g.PosId = 0;
		// Ten CJK characters take 30 bytes in UTF-8.
		byte[] name = "一二三四五六七八九十".getBytes("UTF-8");
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(new byte[] {0, 0, 14, 35, 1, 1, 0, 0, 0, 100});
		// Each seat adds 19 bytes (seat, count, 17 cards), so 57 bytes follow the 10-byte header;
		// the card values run 17 to 29, then 17 to 20.
		for (int s = 0; s < 3; s++) { // each seat's 17 cards left
			f.write(s);
			f.write(17);
			for (int c = 0; c < 17; c++) f.write(16 + c % 13 + 1);
		}
		f.write(3);
		// The names start at bytes 70, 102 and 134, so the third one lies past byte 127.
		for (int s = 0; s < 3; s++) {
			f.write(s);
			f.write(name.length);
			f.write(name);
		}
		f.write(0);
		g.RecvCmd((byte) 14, f.toByteArray());
		assertEquals("一二三四五六七八九十", g.UserName[2]);
		// The first card written is 16 + 0 % 13 + 1 = 17.
		assertEquals(17, g.DDZPoker[3][0]);
	}

	@Test
	public void ddzCursorPastAHandThatShrankWrapsToTheFirstCard() throws Exception {
		GameRun g = (GameRun) get(v, "gRun");
		GameRun.GameId = 11;
		g.RunStatus = GameRun.RunPlay;
		g.DDZSelId = 16; // the last of 17 cards, before five were played
		// The hand now holds 12 cards, so index 16 is past its end; DDZCardNum is a private byte,
		// so it is set by reflection with a byte value.
		g.DDZPoker[0][0] = 12;
		set(g, "DDZCardNum", (byte) 12);
		// Key codes 22 and 23 are Android's D-pad right and center; the expected 3 comes from the
		// first press wrapping 16 to card 0, then three more steps.
		for (int i = 0; i < 4; i++) g.KeyDown(22);
		g.KeyDown(23);
		assertEquals(3, g.DDZSelId);
	}
}
