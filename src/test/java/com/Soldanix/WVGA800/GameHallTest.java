package com.Soldanix.WVGA800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import example.StartSession;

/**
 * The hall through MainCanvas against the server stand-in: login, registration, the way to a table
 * and back (forms 17, 18, 98), a hall form over a game, a yes/no box and a contact for form 23.
 * Rounds are 诈金花 (13), whose round the player ends soonest by folding.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameHallTest {
	static final long WAIT = 20000;

	/** The text of the message box on screen, or null if none is. */
	static String box() {
		return Share.RunMSG ? Share.CharMSG[Share.MSGId] : null;
	}

	/** Waits for the player's turn in 诈金花, folds (button 3) with the keypad and waits for the answer. */
	static void fold(Client c) throws Exception {
		GameRun r = c.run();
		assertTrue(c.until(() -> r.OrderId == r.PosId && r.OnPlay && Share.RunLoad == 0, WAIT));
		for (int i = 0; i < 6 && GameRun.BtnSel != 3; i++) c.key(22);
		c.key(23);
		assertTrue(c.until(() -> Share.RunLoad == 0, WAIT));
	}

	/** A new round on the game screen. */
	static boolean nextRound(Client c) throws Exception {
		GameRun r = c.run();
		return c.until(() -> c.canvas.RunForm == 16 && GameRun.Loaded && r.RunStatus != GameRun.RunEnd, WAIT);
	}

	static void roundEnd(Client c) throws Exception {
		GameRun r = c.run();
		assertTrue(c.until(() -> r.RunStatus == GameRun.RunEnd, WAIT));
	}

	@Test
	public void registersAndTheNextStartLogsInWithTheSavedAccount() throws Exception {
		Client c = new Client();
		String name = c.register();
		assertEquals(name, Share.NickName);
		assertEquals(5000, Share.Money);
		assertEquals(1, c.canvas.sum());
		Share.NickName = "";
		Client d = new Client();
		assertEquals(name, d.hall().nUserName);
		assertTrue(d.until(() -> GameHall.Form == GameHall.FMode, WAIT));
		assertEquals(name, Share.NickName);
	}

	@Test
	public void typedLoginRefusedShowsTheServersReasonThenLogsIn() throws Exception {
		Client c = new Client();
		String name = c.register();
		c.canvas.delete();
		Client d = new Client();
		assertEquals("", d.hall().nUserName);
		d.account(name, "bad");
		assertTrue(d.until(() -> "密码错误".equals(box()), WAIT));
		assertEquals(GameHall.FLogin, GameHall.Form);
		assertEquals(0, d.canvas.sum());
		d.key(23);
		d.choose(1);
		d.text("pw");
		d.choose(2);
		assertTrue(d.until(() -> GameHall.Form == GameHall.FMode, WAIT));
		assertEquals(name, IOCmd.UserName);
		assertEquals(1, d.canvas.sum());
	}

	@Test
	public void tableToGameThenBackBy18AndNextRoundThenBy17() throws Exception {
		Client c = new Client();
		c.register();
		c.sit(13, false);
		assertEquals(13, GameRun.GameId);
		fold(c);
		roundEnd(c);
		c.key(-6);
		// the next round may already be on its way: form 18 stays the hall's form under it
		assertEquals(18, GameHall.Form);
		assertFalse(GameHall.LoadHall);
		assertTrue(nextRound(c));
		fold(c);
		roundEnd(c);
		c.key(-7);
		assertEquals(17, GameHall.Form);
		assertEquals(15, c.canvas.RunForm);
		assertFalse(GameHall.LoadHall);
	}

	@Test
	public void raceRoundEndGoesTo98AndTheNextRaceRound() throws Exception {
		Client c = new Client();
		c.register();
		c.sit(13, true);
		assertTrue(GameHall.RunRace);
		fold(c);
		roundEnd(c);
		c.key(-6);
		assertEquals(98, GameHall.Form);
		assertFalse(GameHall.LoadHall);
		assertTrue(nextRound(c));
	}

	@Test
	public void helpOverTheGameClosesAtRoundEnd() throws Exception {
		Client c = new Client();
		c.register();
		c.sit(13, false);
		fold(c);
		c.key(7);
		assertEquals(21, GameHall.Form);
		assertTrue(GameHall.RunHall);
		assertFalse(GameRun.Loaded);
		roundEnd(c);
		assertFalse(GameHall.RunHall);
		assertTrue(GameRun.Loaded);
		assertEquals(GameHall.FTable, GameHall.Form);
		assertEquals(16, c.canvas.RunForm);
	}

	@Test
	public void forceQuitBoxNoStaysYesLeaves() throws Exception {
		Client c = new Client();
		c.register();
		c.sit(13, false);
		for (int answer : new int[] {-7, -6}) {
			c.key(-6);
			c.key(19);
			c.key(23);
			assertEquals(104, Share.CmdMSG[Share.MSGId]);
			c.key(answer);
			assertFalse(Share.RunMSG);
			// 否 keeps the game, 是 leaves the table for form 17
			assertEquals(answer == -7 ? 16 : 15, c.canvas.RunForm);
		}
		assertEquals(17, GameHall.Form);
	}

	@Test
	public void contactPickedIntoForm23IsInvited() throws Exception {
		Client c = new Client();
		c.register();
		c.choose(2);
		assertEquals(29, GameHall.Form);
		c.choose(2);
		assertEquals(23, GameHall.Form);
		c.choose(1);
		assertEquals(View.VISIBLE, WinnerActivity.linear.getVisibility());
		assertEquals(3, WinnerActivity.listview.getAdapter().getCount());
		c.pick(1);
		assertEquals("13800000002", GameHall.Call);
		c.choose(2);
		assertTrue(c.until(() -> box() != null && box().contains("13800000002"), WAIT));
	}

	@Test
	public void exitDialogNoKeepsTheHallRunning() throws Exception {
		Client c = new Client();
		assertTrue(c.until(() -> GameHall.Form == GameHall.FLogin, WAIT));
		assertFalse(StartSession.button("no"));
		c.key(4);
		assertTrue(StartSession.button("no"));
		c.frame();
		assertFalse(StartSession.button("yes"));
		c.choose(3);
		assertEquals(GameHall.FReg, GameHall.Form);
	}

	/** Chooses choice i of the hall's form and waits for the server's my info (SHW 1), which sets Wins. */
	static void info(Client c, int i) throws Exception {
		java.lang.reflect.Field w = GameHall.class.getDeclaredField("Wins");
		w.setAccessible(true);
		w.setInt(c.hall(), -1);
		c.choose(i);
		assertTrue(c.until(() -> {
			try {
				return w.getInt(c.hall()) != -1;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, WAIT));
	}

	@Test
	public void myInfoSexAndAgeAreKeptWithTheAccount() throws Exception {
		Client c = new Client();
		c.register();
		for (int i : new int[] {2, 0, 1}) info(c, i); // my info, then 性别 and 年龄 one step each
		Client d = new Client(); // the next start logs in with the saved account
		assertTrue(d.until(() -> GameHall.Form == GameHall.FMode, WAIT));
		info(d, 2);
		assertEquals(1, GamesTest.num(d.hall(), "Sex"));
		assertEquals(1, GamesTest.num(d.hall(), "Age"));
	}
}
