package com.Soldanix;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.Soldanix.WVGA800.PlayTest;

/**
 * The DDZ hints and hand kinds of each package's Play, on the package's own GameRun: the hint
 * that cycles past the highest answer, kickers from a full hand of 20, and triples with singles.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
	private static final String[] PACKAGES = {"DVGA", "HVGA", "QVGA", "WVGA800"};
	private Class<?> play;
	private Object g;

	private void table(String pkg) throws Exception {
		play = Class.forName("com.Soldanix." + pkg + ".Play");
		g = Class.forName("com.Soldanix." + pkg + ".GameRun").getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());
		play.getField("Run").set(null, g);
	}

	private Object get(String f) throws Exception {
		return g.getClass().getField(f).get(g);
	}

	private void call(String m) throws Exception {
		play.getMethod(m).invoke(null);
	}

	/** The player's turn to follow the last play (type, rank, count) with the hand, as GameRun starts it. */
	private void follow(int type, int rank, int count, int... hand) throws Exception {
		byte[] out = (byte[]) get("DDZOutCard");
		out[0] = (byte) type;
		out[1] = (byte) rank;
		out[2] = (byte) count;
		for (String f : new String[] {"PosId", "OrderId"}) g.getClass().getField(f).setByte(g, (byte) 0);
		g.getClass().getField("DDZOutNum").setByte(g, (byte) 1);
		g.getClass().getField("RunStatus").setByte(g, (byte) 2);
		((byte[][]) get("DDZPoker"))[0] = PlayTest.cards(hand);
		call("InitDDZOut");
		call("CheckOver");
	}

	/** Asks for a hint and gives its ranks, lowest first. */
	private String hint() throws Exception {
		call("DDZCheckOver");
		byte[] h = ((byte[][]) get("DDZPoker"))[4];
		int[] r = new int[h[0]];
		for (int i = 0; i < r.length; i++) r[i] = h[i + 1] % 16;
		java.util.Arrays.sort(r);
		return java.util.Arrays.toString(r);
	}

	@Test
	public void hintsAfterTheLastBombStayAboveTheTableBomb() throws Exception {
		for (String pkg : PACKAGES) {
			table(pkg);
			follow(99, 5, 4, 1, 1, 1, 1, 7, 7, 7, 7, 9, 11); // a bomb of 7s to beat, bombs of 3s and 9s held
			assertEquals(pkg, "[7, 7, 7, 7]", hint());
			assertEquals(pkg, "[7, 7, 7, 7]", hint());
		}
	}

	@Test
	public void kickerIsTheTopCardOfAFullHand() throws Exception {
		for (String pkg : PACKAGES) {
			table(pkg);
			follow(4, 7, 4, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 8, 8, 8, 10, 10, 11, 11, 13);
			assertEquals(pkg, "[8, 8, 8, 13]", hint());
		}
	}

	@Test
	public void triplesTakeOneSingleEach() throws Exception {
		for (String pkg : PACKAGES) {
			table(pkg);
			assertEquals(pkg, -1, play.getMethod("DDZCheckRight", byte[].class).invoke(null, PlayTest.cards(1, 1, 1, 3, 5, 7, 9, 11)));
			assertEquals(pkg, -1, play.getMethod("DDZCheckRight", byte[].class).invoke(null, PlayTest.cards(1, 1, 1, 2, 2, 2, 4, 6, 8, 10, 12, 13)));
			assertEquals(pkg, 1, play.getMethod("DDZCheckRight", byte[].class).invoke(null, PlayTest.cards(1, 1, 1, 2, 2, 2, 5, 7)));
		}
	}
}
