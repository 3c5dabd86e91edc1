package com.Soldanix.WVGA800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import example.StartSession;

/** IOCmd (the four packages' copies are the same) against a peer socket on localhost. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IOCmdTest {
	private ServerSocket peer;
	private Socket s;
	private DataInputStream in;

	/** Opens the client with game.server at the peer; the hall's Start asks for the link. */
	@Before
	public void link() throws Exception {
		peer = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		peer.setSoTimeout(5000);
		System.setProperty("game.server", "localhost:" + peer.getLocalPort());
		Method reset = Client.class.getDeclaredMethod("reset");
		reset.setAccessible(true);
		reset.invoke(null);
		RuntimeEnvironment.setQualifiers(StartSession.qualifiers("480x800"));
		Robolectric.buildActivity(WinnerActivity.class).setup();
		accept();
	}

	private void accept() throws Exception {
		s = peer.accept();
		s.setSoTimeout(5000);
		in = new DataInputStream(s.getInputStream());
		assertTrue(until(() -> IOCmd.Islinked));
	}

	@After
	public void unlink() throws Exception {
		IOCmd.close();
		s.close();
		peer.close();
	}

	private static boolean until(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 500 && !c.getAsBoolean(); i++) Thread.sleep(10);
		return c.getAsBoolean();
	}

	/** The next frame the client wrote, length included, as hex. */
	private String next() throws Exception {
		int n = in.readUnsignedShort();
		byte[] f = new byte[n + 2];
		f[0] = (byte) (n >> 8);
		f[1] = (byte) n;
		in.readFully(f, 2, n);
		StringBuilder b = new StringBuilder();
		for (byte x : f) b.append(String.format(" %02X", x));
		return b.substring(1);
	}

	private int seq(String frame) {
		String[] h = frame.split(" ");
		int k = Integer.parseInt(h[1], 16);
		return (Integer.parseInt(h[3], 16) ^ k) << 8 | (Integer.parseInt(h[4], 16) ^ k);
	}

	private void send(String hex) throws Exception {
		String[] h = hex.split(" ");
		byte[] b = new byte[h.length];
		for (int i = 0; i < h.length; i++) b[i] = (byte) Integer.parseInt(h[i], 16);
		s.getOutputStream().write(b);
	}

	@Test
	public void sendMasksChecksumsAndNumbersCommandsAbove29() throws Exception {
		// SendCmdR(2,3), a bid of 3; commands <= 29 carry sequence 0
		assertEquals(1, IOCmd.SendCmdR((byte) 2, (byte) 3));
		assertEquals("00 07 04 07 07 09 05 04 0B", next());
		assertEquals(1, Share.RunLoad);
		byte[] end = {IOCmd.END, 0};
		IOCmd.SendCmd(end, 2);
		assertEquals("00 06 05 06 03 79 06 7F", next());
		IOCmd.SendCmd(end, 2);
		assertEquals(6, seq(next()));
		Field f = IOCmd.class.getDeclaredField("SendIndex");
		f.setAccessible(true);
		f.set(null, 0xFFFF);
		IOCmd.SendCmd(end, 2);
		assertEquals(0xFFFF, seq(next()));
		IOCmd.SendCmd(end, 2);
		assertEquals(5, seq(next()));
	}

	@Test
	public void receivedFrameReachesTheHallAndABadChecksumIsDropped() throws Exception {
		// MSG 11 02 "no" with its checksum 18 changed to 19, then MSG 11 02 "hi" (a notice box)
		send("00 08 08 08 19 0A 0A 66 67 19");
		send("00 08 08 08 19 0A 0A 60 61 18");
		assertTrue(until(() -> Share.CmdMSG[0] != 0));
		assertEquals(1, Share.CmdMSG[0]);
		assertEquals("hi", Share.CharMSG[0]);
		assertEquals(0, Share.CmdMSG[1]);
	}

	@Test
	public void runCmdEncodesTypedFieldsAndRefusesAnEmptyOne() throws Exception {
		assertEquals(1, IOCmd.RunCmd("110|2300|0ab|4256"));
		assertEquals("00 0F 0C 0F 0F 05 0E 23 0F 0D 6E 6D 0F 0F 0E 0F 2B", next());
		assertEquals(0, IOCmd.RunCmd("110|2|0ab"));
		assertEquals(0, IOCmd.RunCmd("110|2"));
		// nothing went out for the refused ones: the next frame is this one
		assertEquals(1, IOCmd.RunCmd("110|2300"));
		assertEquals("00 07 04 07 07 0D 06 2B 23", next());
	}

	@Test
	public void makeLinkRelinksAfterABrokenLineOnlyWhenAllowed() throws Exception {
		// the peer hangs up: after five failed reads the client shows the broken line
		s.close();
		assertTrue(until(() -> !IOCmd.Islinked && Share.RunMSG));
		assertEquals("网络断开连接！！！！", Share.CharMSG[0]);
		IOCmd.LinkTime = 30000;
		assertEquals(0, IOCmd.MakeLink());
		assertFalse(IOCmd.LinkWanted); // the message is up
		Share.RunMSG = false;
		IOCmd.LinkTime = 0;
		assertEquals(0, IOCmd.MakeLink());
		assertFalse(IOCmd.LinkWanted);
		IOCmd.LinkTime = 30000;
		assertEquals(0, IOCmd.MakeLink());
		accept(); // the listen thread answers LinkWanted by linking again
	}
}
