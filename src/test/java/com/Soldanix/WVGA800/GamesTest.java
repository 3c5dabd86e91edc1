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
		sitAt(game, 0);
	}

	/** As sitAt(game), in free room k (0, 1, 2 = base 10, 50, 100); a later call starts as a new install, with no saved account. */
	private void sitAt(int game, int k) throws Exception {
		if (c != null) c.canvas.delete();
		c = new Client();
		c.register();
		c.sit(game, false, k);
		g = c.run();
		assertEquals(game, GameRun.GameId);
	}

	/** Continue (-6) at the round's end, and wait for the next round on the game screen. */
	private void nextRound() throws Exception {
		c.key(-6);
		assertTrue("next round", c.until(() -> c.canvas.RunForm == 16 && GameRun.Loaded && g.RunStatus != GameRun.RunEnd, 20000));
	}

	/** SOH: the player's own stake (ante and bets, OrderAll); he won the pot (AllNum) or lost his stake. */
	private void sohMoneyFromTheFrames(int before) throws Exception {
		int own = num(g, "OrderAll");
		assertEquals(before + (num(g, "WinId") == g.PosId ? g.AllNum - own : -own), g.Money);
	}

	/** SOH showdown (street 6): the player and at least one seat are in, and every seat still in shows its hole card. */
	private void sohShowdown() throws Exception {
		assertEquals(6, num(g, "OrderInt"));
		byte[][] card = (byte[][]) Client.get(g, "Card");
		int in = 0;
		for (int s = 0; s < 4; s++) if (card[s][1] != GameRun.CardNull) {
			in++;
			assertNotEquals(0, card[s][0]);
		}
		assertNotEquals(GameRun.CardNull, card[g.PosId][1]);
		assertNotEquals(GameRun.CardNull, card[num(g, "WinId")][1]);
		assertTrue(in >= 2);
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
		// a spring (37, type 2) between the last play and the result: its banner over the rain's three frames
		g.RunStatus = 2;
		g.RecvCmd((byte) 14, new byte[] {0, 0, 14, 37, 2, 0});
		for (int i = 0; i < 12; i++) c.frame();
	}

	@Test
	public void sohRaiseOnceThenCheckOrCallToTheShowdown() throws Exception {
		sitAt(12);
		boolean[] raised = {false};
		play(() -> {
			if (!raised[0] && bytes(g, "BtnInf")[2] == 1) {
				raised[0] = true;
				choose(2); // raise by the first step, one base over the bet
			} else choose(num(g, "RollMax") == 0 ? 0 : 1);
		}, "梭哈", 60000);
		assertTrue(raised[0]);
		// the player never folds: the round reaches the showdown, and he put the ante, his raise and more
		sohShowdown();
		assertTrue(num(g, "OrderAll") >= 20);
		sohMoneyFromTheFrames(5000);
	}

	@Test
	public void sohFollowASeatsBetToTheShowdown() throws Exception {
		sitAt(12);
		boolean[] followed = {false};
		// seats bet from their cards (a pair or better); a round without any bet is rare, three in a row rarer
		for (int round = 0; !followed[0]; round++) {
			assertTrue("a seat's bet to follow in three rounds", round < 3);
			if (round > 0) nextRound();
			int before = g.Money;
			play(() -> {
				if (num(g, "RollMax") == 0) choose(0); // check
				else {
					assertEquals(1, bytes(g, "BtnInf")[1]); // 跟 is offered
					followed[0] = true;
					choose(1);
				}
			}, "梭哈", 60000);
			if (followed[0]) sohShowdown();
			sohMoneyFromTheFrames(before);
		}
	}

	@Test
	public void sohLostShowHandLeavesNoCoinsThenBox101SeatsInTheBeginnerRoom() throws Exception {
		// base 100: 5000 coins are 50 units, so the cap (OrderMax) is all of them, not the 100 units of a rich player
		for (int tries = 0; ; tries++) {
			assertTrue("a lost show hand in six fresh accounts", tries < 6);
			sitAt(12, 2);
			assertEquals(5000, num(g, "OrderMax"));
			boolean[] shown = {false};
			play(() -> {
				if (bytes(g, "BtnInf")[4] == 1 && num(g, "OrderAll") < num(g, "OrderMax")) {
					shown[0] = true;
					choose(4); // show hand: all the coins left
				} else choose(num(g, "RollMax") == 0 ? 0 : 1);
			}, "梭哈", 60000);
			sohMoneyFromTheFrames(5000);
			if (shown[0]) assertEquals(5000, num(g, "OrderAll"));
			if (shown[0] && num(g, "WinId") != g.PosId) break;
		}
		assertEquals(0, g.Money);
		// no coins for the room: box 101, whose 是 seats the player in DDZ's 0倍新手房 (room 1100, base 0)
		c.key(-6);
		assertTrue(c.until(() -> Share.RunMSG && Share.CmdMSG[Share.MSGId] == 101, 20000));
		c.key(-6);
		assertTrue(c.until(() -> GameRun.GameId == 11 && c.canvas.RunForm == 16 && GameRun.Loaded, 20000));
		assertEquals(1100, ((Number) Client.get(c.hall(), "Room")).intValue());
		GameRun r = c.run();
		assertTrue(c.until(() -> r.RunStatus != GameRun.RunEnd, 20000)); // the DDZ round has started
	}

	@Test
	public void zjhFollowTillTwoAreLeftThenCompareShowsBothHands() throws Exception {
		sitAt(13);
		int[] match = {-1};
		play(() -> {
			if (bytes(g, "BtnInf")[2] == 1) { // 比 comes up once two are left
				for (int s = 0; s < 4; s++) if (s != g.PosId && bytes(g, "View")[s] != 4) match[0] = s;
				choose(2);
			} else choose(0); // follow
		}, "诈金花", 60000);
		// the player, never folding, is one of the last two and compares first: the seats compare only from their second turn with two left
		assertTrue(match[0] >= 0);
		byte[] race = bytes(g, "ZJHRace");
		assertEquals(1, race[0]);
		assertEquals(g.PosId, race[1]);
		assertEquals(match[0], race[2]);
		byte[][] card = (byte[][]) Client.get(g, "Card");
		for (int s : new int[] {g.PosId, match[0]}) {
			assertEquals(3, bytes(g, "View")[s]); // face up
			for (int k = 0; k < 3; k++) assertNotEquals(0, card[s][k]);
		}
		int win = num(g, "WinId");
		assertTrue(win == g.PosId || win == match[0]);
		// OrderList: the winner's row shows his gain, the others' their stake
		assertEquals(5000 + (win == g.PosId ? 1 : -1) * ((int[]) Client.get(g, "OrderList"))[g.PosId], g.Money);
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
