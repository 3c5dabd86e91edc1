package com.Soldanix.WVGA800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DDZ rules in Play: DDZCheckRight names a hand's kind (type/rank), DDZCheckOut lets a
 * selection follow the last play only if it beats it, DDZPlay refuses an invalid lead. Ranks are
 * 1..13 for 3..2, 14 and 15 the jokers.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private GameRun g;

	@Before
	public void table() {
		g = new GameRun(RuntimeEnvironment.getApplication());
		Play.Run = g;
		Share.RunLoad = 0;
	}

	/** Counted card bytes as the hand keeps them: count, then suit * 16 + rank. */
	public static byte[] cards(int... ranks) {
		byte[] b = new byte[21];
		b[0] = (byte) ranks.length;
		for (int i = 0; i < ranks.length; i++) b[i + 1] = (byte) ((i % 4 + 1) * 16 + ranks[i]);
		return b;
	}

	static String kind(int... ranks) {
		return Play.DDZCheckRight(cards(ranks)) == 1 ? Play.OutCard[0] + "/" + Play.OutCard[1] : "invalid";
	}

	/** Selects all of sel as the own hand and checks it against last (the play to follow). */
	private boolean beats(int[] last, int... sel) {
		Play.DDZCheckRight(cards(last));
		g.DDZOutCard[0] = (byte) Play.OutCard[0];
		g.DDZOutCard[1] = (byte) Play.OutCard[1];
		g.DDZOutNum = 1;
		g.DDZPoker[0] = cards(sel);
		Play.OrderCard(g.DDZPoker[0]);
		Arrays.fill(g.DDZPokSel, (byte) 0);
		Arrays.fill(g.DDZPokSel, 0, sel.length, (byte) 1);
		Play.DDZCheckOut();
		return g.DDZChecked;
	}

	@Test
	public void eachKindOfHand() {
		assertEquals("single", "1/5", kind(5));
		assertEquals("pair", "2/5", kind(5, 5));
		assertEquals("triple", "3/5", kind(5, 5, 5));
		assertEquals("triple + lower single", "4/5", kind(5, 2, 5, 5));
		assertEquals("triple + pair", "26/5", kind(5, 5, 9, 5, 9));
		assertEquals("straight", "5/1", kind(3, 1, 5, 2, 4));
		assertEquals("consecutive pairs", "18/1", kind(1, 1, 2, 2, 3, 3));
		assertEquals("plane", "32/1", kind(1, 1, 1, 2, 2, 2));
		assertEquals("plane + two singles", "14/1", kind(1, 1, 1, 2, 2, 2, 5, 7));
		assertEquals("four + 2", "13/5", kind(5, 5, 5, 5, 1, 9));
		assertEquals("bomb", "99/5", kind(5, 5, 5, 5));
		assertEquals("joker pair", "99/99", kind(14, 15));
	}

	@Test
	public void aFollowMustBeatTheLastPlay() {
		int[] pair5 = {5, 5};
		assertTrue("higher pair", beats(pair5, 7, 7));
		assertFalse("lower pair", beats(pair5, 4, 4));
		assertFalse("other kind", beats(pair5, 7, 7, 7));
		assertFalse("straight of another length", beats(new int[] {1, 2, 3, 4, 5}, 2, 3, 4, 5, 6, 7));
		assertTrue("bomb over a pair", beats(pair5, 1, 1, 1, 1));
		assertFalse("lower bomb", beats(new int[] {5, 5, 5, 5}, 1, 1, 1, 1));
		assertTrue("joker pair over a bomb", beats(new int[] {13, 13, 13, 13}, 14, 15));
	}

	@Test
	public void invalidHandsAreRefused() {
		assertEquals("two singles", "invalid", kind(5, 6));
		assertEquals("four in a row", "invalid", kind(1, 2, 3, 4));
		assertEquals("straight up to the 2", "invalid", kind(9, 10, 11, 12, 13));
		assertEquals("pairs not in a row", "invalid", kind(1, 1, 2, 2, 4, 4));
		assertEquals("triple + two singles", "invalid", kind(5, 5, 5, 9, 10));
		// an invalid lead is not sent: the client shows its rule message instead
		g.DDZOutNum = 0;
		g.NotRule = false;
		g.DDZPoker[0] = cards(6, 5);
		g.DDZPokSel[0] = g.DDZPokSel[1] = 1;
		Play.DDZCheckOut();
		assertEquals(0, Play.DDZPlay());
		assertTrue(g.NotRule);
		assertEquals(0, Share.RunLoad);
	}
}
