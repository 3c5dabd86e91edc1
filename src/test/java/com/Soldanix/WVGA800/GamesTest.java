package com.Soldanix.WVGA800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each game's round against the game server stand-in, from the hall (a fresh account, free mode,
 * the game's base-10 room, a free table) through MainCanvas and GameRun to the end-of-round
 * screen, with the player acting by keys and touches whenever it is his turn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {
	interface Turn { void act() throws Exception; }

	private Client c;
	private GameRun g;

	static int num(Object o, String name) throws Exception { return ((Number) Client.get(o, name)).intValue(); }

	static byte[] bytes(Object o, String name) throws Exception { return (byte[]) Client.get(o, name); }

	/** A fresh account (5000 coins) through the hall's forms, then a table of the game. */
	private void sitAt(int game) throws Exception {
		c = new Client();
		c.register();
		c.sit(game, false);
		g = c.run();
		assertEquals(game, GameRun.GameId);
	}

	/** When the client last received a frame (IOCmd.SysRecvTime). */
	private static long received() {
		try {
			Field f = IOCmd.class.getDeclaredField("SysRecvTime");
			f.setAccessible(true);
			return f.getLong(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The hall's broadcast line, where the server's answer to MSG 28 goes. */
	private String post() {
		try {
			return (String) Client.get(c.hall(), "Post");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs frames to the end-of-round screen (RunEnd, set by InitOver); on each frame where the
	 * table waits for the player (his turn, input not locked) turn acts, then the server's answer
	 * is awaited. Ends when the server has booked the round (its answer to InitOver's MSG 28).
	 */
	private void play(Turn turn, String game, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (g.RunStatus != GameRun.RunEnd) {
			assertTrue("round over in time", System.currentTimeMillis() < end);
			c.frame();
			if (g.OrderId == g.PosId && Share.RunLoad == 0 && g.RunStatus != GameRun.RunOver && g.RunStatus != GameRun.RunEnd) {
				long t = System.currentTimeMillis();
				turn.act();
				c.until(() -> received() >= t, 3000);
				c.frame();
			}
		}
		assertTrue("round booked", c.until(() -> post().startsWith(game + "："), 5000));
	}

	/** 22 until button b is selected, then 23. */
	private void choose(int b) throws Exception {
		for (int i = 0; i < 5 && GameRun.BtnSel != b; i++) c.key(22);
		assertEquals(b, GameRun.BtnSel);
		c.key(23);
	}

	@Test
	public void ddzBidThreeThenPlayToTheEnd() throws Exception {
		sitAt(11);
		boolean[] bid = {false};
		play(() -> {
			if (g.RunStatus == GameRun.RunOrder) {
				c.tap(320, 285); // the "3" box
				bid[0] = true;
				return;
			}
			if (g.DDZOutNum == 0) { // lead: the lowest card
				c.key(21);
				c.key(23);
			} else c.key(8); // hint: a hand that beats, if any
			c.key(-7); // play the selection, or pass
		}, "斗地主", 90000);
		if (bid[0]) assertEquals(g.PosId, num(g, "DealerId"));
		int win = num(g, "WinId");
		assertEquals(0, g.DDZPoker[win + 1][0]);
		for (int s = 0; s < 3; s++) if (s != win) assertTrue(g.DDZPoker[s + 1][0] > 0);
	}

	@Test
	public void sohRaiseOnceThenCheckToTheShowdown() throws Exception {
		sitAt(12);
		boolean[] raised = {false};
		play(() -> {
			if (!raised[0] && bytes(g, "BtnInf")[2] == 1) {
				raised[0] = true;
				choose(2); // raise by the first step, one base
			} else choose(num(g, "RollMax") == 0 ? 0 : 1);
		}, "梭哈", 60000);
		assertTrue(raised[0]);
		// the server seats never raise and call one base: pot 4 antes + 4 raises; the player put 2 bases
		int win = num(g, "WinId");
		assertEquals(5000 + (win == g.PosId ? 60 : -20), g.Money);
		for (int s = 0; s < 4; s++) assertNotEquals(0, ((byte[][]) Client.get(g, "Card"))[s][0]);
	}

	@Test
	public void zjhLookThenFold() throws Exception {
		sitAt(13);
		play(() -> {
			if (bytes(g, "View")[g.PosId] == 1) choose(4); // look at the own cards
			else c.tap(300, 392); // fold button
		}, "诈金花", 60000);
		assertNotEquals(g.PosId, num(g, "WinId"));
		assertNotEquals(0, ((byte[][]) Client.get(g, "Card"))[g.PosId][0]);
		assertEquals(5000 - 10, g.Money); // only the ante is lost
	}

	@Test
	public void eydBetTwoBasesThenHitBelowSeventeen() throws Exception {
		sitAt(14);
		play(() -> {
			if (g.RunStatus == GameRun.RunOrder) {
				c.key(19); // the second amount of the list: 2 x base
				c.key(23);
				return;
			}
			if (g.RunStatus == GameRun.RunInsure) {
				choose(1); // no insurance
				return;
			}
			if (g.RunStatus == GameRun.RunSplit) choose(1); // no split: hit, stand or double
			choose(((byte[][]) Client.get(g, "EYDot"))[g.PosId][0] < 17 ? 0 : 1);
		}, "21点", 60000);
		assertEquals(5000 - 20, g.Money);
		assertEquals(20, ((int[]) Client.get(g, "OrderList"))[g.PosId]); // the stake in the result
	}

	@Test
	public void dezCheckOrCallToTheShowdown() throws Exception {
		sitAt(15);
		play(() -> choose(bytes(g, "BtnInf")[0] == 1 ? 0 : 1), "德州扑克", 60000);
		// nobody raises and the server seats fold only facing a raise: four hands of two bases each
		assertEquals(80, g.AllNum);
		assertEquals(20, num(g, "OrderNum"));
		for (byte x : bytes(g, "MaxCard")) assertNotEquals(0, x);
	}
}
