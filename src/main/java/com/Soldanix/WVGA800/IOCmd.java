/*
 * Maintains one TCP link to the game server and exchanges length-prefixed, XOR-masked command
 * frames over it. A static ListenThread, started by the first IOCmd constructed, wakes every 50
 * ms: it calls LinkServer while LinkWanted is set, and while Islinked it reads one frame through
 * RecvCmd and passes it to canvas.RecvCmd. The send methods share the SendIndex counter and the
 * dos stream. MakeLink, called periodically, requests reconnects and sends keep-alives. canvas
 * must be set before any link attempt, and close ends the listen loop through Run.
 */
package com.Soldanix.WVGA800;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class IOCmd { 
	//------------ 指令常数	收发指令通用
	final static int CMD_ENDINDEX = 0xFFFF;
	final static int CMD_STARTINDEX = 5;
	/**
	 * Only commands whose first byte is above 29 take a number from SendIndex; lower ones go out
	 * with sequence 0.
	 */
	final static byte CMD_USEINDEX = 29;
	final static byte CNT = (byte) 0x10; // 16
	private static int CmdIndex;

	// --------- 游戏常数
	// 服务器分配指令
	final static byte END = 0x7F;// 127
	final static byte LGN = 10;
	final static byte LNK = 9;
	final static byte MSG = 0x11;// 17
	final static byte PLY = 11;
	final static byte REG = 12;
	final static byte ROM = 13;
	final static byte RUN = 14;
	final static byte SHW = 15;
	/**
	 * Runs from CMD_STARTINDEX to CMD_ENDINDEX, then wraps, so 0xFFFF is followed by 5.
	 */
	private static int SendIndex;
	public static MainCanvas canvas;

	// 游戏变量
	private static Socket socket = null;
	private static DataInputStream dis = null;
	private static DataOutputStream dos = null;

	private static ListenThread thread = null;
	private static long SysSendTime = 0;
	private static long SysRecvTime = 0;
	public static long CurrentTime = 0;
	public static long SysSMSTime = 0;
	public static int SysSMSMsg = 0;
	/**
	 * Shared with the listen thread: LinkWanted asks it to connect, Islinked means the socket is up.
	 */
	public volatile static boolean LinkWanted = false;
	public volatile static boolean Islinked = false;
	public static String UserName = "";
	public static String Password = "";
	public static String SerPhone = "10000000000";
	public static String LoginUID = "Init";
	public static String SerMusic = "1";

	/**
	 * Consecutive failed length reads in RecvCmd; reset by any frame that passes its checksum.
	 */
	public static byte ErrTimes = 0;
	/**
	 * Milliseconds of server silence before MakeLink sends a keep-alive; 0 disables MakeLink.
	 */
	public static int LinkTime = 0;

	public static byte DelayCmd = 0;
	public static byte Run = 1;

	// ---------------------------------------- 初始化方法
	
	public IOCmd() {
		// thread is static, so later instances reuse the first listener.
		if (thread == null) {
			thread = new ListenThread();
			thread.start();
		}
	}

	// ------------------------------------------------ 实体方法

	public static void LoadName () {
	}

	public static void SaveName () {
	}
	
	/**
	 * Prepends a two-byte length (0, Len) so readUTF decodes the raw bytes as modified UTF-8; a
	 * malformed sequence yields "".
	 */
	public static String gUTF (byte[] Param, int Start, int Len) {
		String content = "";
		byte[] NB = new byte[Len + 2];
		for (int i = 0; i < Len; i++)
			NB[i + 2] = Param[Start + i];
		NB[0] = 0;
		NB[1] = (byte) Len;
		try {
			content = new DataInputStream(new ByteArrayInputStream(NB)).readUTF();
		} catch (Exception e) {
		}
		return content;
	}
	
	/**
	 * Unlike gUTF, expects the two-byte length prefix already at Start, so it copies Len + 2
	 * bytes.
	 */
	public static String gSTR (byte[] Param, int Start, int Len) {
		String content = "";
		byte[] NB = new byte[Len + 2];
		for (int i = 0; i < Len + 2; i++)
			NB[i] = Param[Start + i];
		try {
			content = new DataInputStream(new ByteArrayInputStream(NB)).readUTF();
		} catch (Exception e) {
		}
		return content;
	}

	public static void close () {
		Run = 0;
		// 断开网络连接
		if (socket != null) {
			try {
				dos.close();
				dis.close();
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
			dos = null;
			dis = null;
			Islinked = false;
		}
	}

	// ----------------------------------------------服务器链接相关
	// ---------连接服务器
	public static void LinkServer () {
		System.out.println("连接服务器");
		byte[] buf = new byte[5];
		try {
			// A live link is kept; only a missing or broken socket is replaced.
			if (socket != null && Islinked) return;
			// A link that failed is closed before a new one replaces it.
			if (socket != null) socket.close();
			// Read as host:port from the game.server property, split at the last colon.
			String server = System.getProperty("game.server", "game-server.example:9000");
			socket = new Socket(server.substring(0, server.lastIndexOf(':')), Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)));
			dis = new DataInputStream(socket.getInputStream());
			dos = new DataOutputStream(socket.getOutputStream());
			System.out.println("已连接");
			Islinked = true;
			LinkWanted = false;
			CmdIndex = CMD_STARTINDEX;
			SendIndex = CMD_STARTINDEX;

			// The caller learns the outcome through LNK, with '1' in the first byte on success and
			// '0' on failure.
			buf[0] = '1';
			canvas.RecvCmd(LNK, buf); // 连接成功
		} catch (Exception e) {

			Islinked = false;
			LinkWanted = false;
			buf[0] = '0';
			canvas.RecvCmd(LNK, buf); // 连接失败
		}
	}

	/**
	 * Sends a bare command as a 6-byte frame whose length field is 4, so the mask key is 4.
	 */
	public static int SendCmd (byte Cmd) {
		int Snd = 0;
		byte[] buf = new byte[6];
		if (Cmd > CMD_USEINDEX) {
			Snd = SendIndex;
			SendIndex = (SendIndex == CMD_ENDINDEX) ? CMD_STARTINDEX : SendIndex + 1;
		}
		buf[0] = (byte) ((4) >>> 8);
		buf[1] = (byte) (4);
		buf[2] = (byte) (Snd >>> 8);
		buf[3] = (byte) (Snd);
		buf[4] = Cmd;
		// Key is the low length byte, or the high byte when the low is 0 (length 256 gives key 1);
		// the checksum starts at the key and XORs each plain byte from index 2, while the frame
		// carries those bytes XORed with the key.
		byte key = (buf[1] == 0) ? buf[0] : buf[1];
		byte chk = key;
		for (int i = 2; i < 5; i++) {
			chk = (byte) (buf[i] ^ chk);
			buf[i] = (byte) (buf[i] ^ key);
		}
		buf[5] = chk;
		try {
			// 发送消息
			SysSendTime = System.currentTimeMillis();
			dos.write(buf);
			dos.flush();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Sends the payload RUN, Cmd1, Cmd2 after raising Share.RunLoad; under GameEYD it also resets
	 * GameRun.BtnSel.
	 */
	public static int SendCmdR (byte Cmd1, byte Cmd2) {
		byte[] Param = new byte[20];
		if (GameRun.GameId == Const.GameEYD) {
			GameRun.BtnSel = 0;
		}
		Share.RunLoad = 1;
		Param[0] = RUN;
		Param[1] = Cmd1;
		Param[2] = Cmd2;
		return SendCmd(Param, 3);
	}

	/**
	 * Frame: two-byte length Len + 4, a 3, a two-byte sequence number, the payload, then the
	 * checksum; Len 3 gives a 9-byte frame with length 7 and key 7.
	 */
	public static int SendCmd (byte[] Param, int Len) {
		int Snd = 0;
		byte[] buf = new byte[Len + 6];
		buf[0] = (byte) ((Len + 4) >>> 8);
		buf[1] = (byte) (Len + 4);
		buf[2] = 3;
		byte key;
		key = (buf[1] == 0) ? buf[0] : buf[1];
		byte chk = key;
		if (Param[0] > CMD_USEINDEX) {
			Snd = SendIndex;
			SendIndex = (SendIndex == CMD_ENDINDEX) ? CMD_STARTINDEX : SendIndex + 1;
		}
		buf[3] = (byte) (Snd >>> 8);
		buf[4] = (byte) (Snd);
		int i;
		for (i = 0; i < Len; i++) {
			buf[i + 5] = Param[i];
		}
		int n = i + 5;
		for (i = 2; i < n; i++) {
			chk = (byte) (buf[i] ^ chk);
			buf[i] = (byte) (buf[i] ^ key);
		}
		buf[n] = chk;
		PrintCmd(Len, Param, 0);
		try {
			// 发送消息
			SysSendTime = System.currentTimeMillis();
			dos.write(buf);
			dos.flush();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void C (String Param) {
		System.out.print(Param);
	}

	public static void C (int Param) {
		System.out.print(Param);
	}

	public static void P (String Param) {
		System.out.println(Param);
	}

	public static void P (int Param) {
		System.out.println(Param);
	}

	/**
	 * Each '|'-separated field starts with a type character: '0' a string with a two-byte length
	 * prefix, '1' one byte, '2' two bytes, '4' four bytes, big-endian; "114|2300" yields 14, 0x01,
	 * 0x2C. Returns 0 without sending when a value is empty or over 255 characters or nothing was
	 * built.
	 */
	public static int RunCmd (String param) {
		byte btype = 0;
		int start = 0, s = 0, i, n;
		byte[] Cmd = new byte[1024];
		byte[] parm = param.getBytes();
		// 取命令
		n = parm.length;
		// Running to n inclusive flushes the last field, which has no closing '|'.
		for (i = 0; i < n + 1; i++) {
			if (btype == 0) {
				// A trailing '|' leaves no field to read.
				if (i == n) break;
				btype = parm[i];
				start = i + 1;
			} else {
				if (i == n || parm[i] == '|') {
					// 取得一个参数
					int len = i - start;
					if (len > 255 || len == 0) return 0;
					String value = new String(parm, start, len);
					if (btype == '0') {
						Cmd[s++] = 0;
						Cmd[s++] = (byte) (len);
						for (int j = 0; j < len; j++)
							Cmd[s++] = parm[start + j];
					}
					if (btype == '1') {
						int m = Integer.parseInt(value);
						Cmd[s++] = (byte) m;
					}
					if (btype == '2') {
						int m = Integer.parseInt(value);
						Cmd[s++] = (byte) (m >>> 8);
						Cmd[s++] = (byte) m;
					}
					if (btype == '4') {
						int m = Integer.parseInt(value);
						Cmd[s++] = (byte) (m >>> 24);
						Cmd[s++] = (byte) (m >>> 16);
						Cmd[s++] = (byte) (m >>> 8);
						Cmd[s++] = (byte) (m);
					}
					btype = 0;
				}
			}
		}
		if (s == 0) return 0;
		return SendCmd(Cmd, s);
	}

	/**
	 * Appends the string's default-charset bytes with no length prefix; length n + 5 covers
	 * header, payload and checksum.
	 */
	public static int SendCmd (byte Cmd, String param) {
		int Snd = 0;
		if (param == null) return 0;
		byte[] parm = param.getBytes();
		int n = parm.length, length = n + 5, i;
		byte[] buf = new byte[length + 2];
		if (Cmd > CMD_USEINDEX) {
			Snd = SendIndex;
			SendIndex = (SendIndex == CMD_ENDINDEX) ? CMD_STARTINDEX : SendIndex + 1;
		}
		buf[0] = (byte) (length >>> 8);
		buf[1] = (byte) (length);
		buf[2] = 3;
		buf[3] = (byte) (Snd >>> 8);
		buf[4] = (byte) (Snd);
		buf[5] = Cmd;
		byte key = (buf[1] == 0) ? buf[0] : buf[1];
		byte chk = key;
		for (i = 2; i < 6; i++) {
			chk = (byte) (chk ^ buf[i]);
			buf[i] = (byte) (buf[i] ^ key);
		}
		for (i = 0; i < n; i++) {
			chk = (byte) (chk ^ parm[i]);
			buf[i + 6] = (byte) (parm[i] ^ key);
		}
		buf[i + 6] = chk;
		try {
			SysSendTime = System.currentTimeMillis();
			dos.write(buf);
			dos.flush();
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public static void LineBreak () {
		Share.AddMSG(8, "网络断开连接！！！！", null);
	}

	/**
	 * Unmasks all bytes but the last with the length-derived key and compares their running XOR
	 * with that last byte; frames that fail are dropped silently.
	 */
	public static void RecvCmd () throws IOException {
		int length;
		try {
			length = dis.readUnsignedShort();
			if (length < 5 || length > 4096) return;
		} catch (Exception e) {
			// Five consecutive failures are tolerated; the sixth shows the disconnect notice and
			// clears both link flags.
			if (ErrTimes < 5) {
				ErrTimes++;
				return;
			} else {
				LineBreak();
				ErrTimes = 0;
				Islinked = false;
				LinkWanted = false;
			}
			return;
		}
		byte[] buf = new byte[length];
		byte[] bLen = new byte[2];
		int i = length >>> 8;
		try {
			bLen[0] = (byte) i;
			bLen[1] = (byte) length;
			byte key = (bLen[1] == 0) ? bLen[0] : bLen[1];
			byte chk = key;
			dis.readFully(buf);
			for (i = 0; i < length - 1; i++) {
				buf[i] = (byte) (buf[i] ^ key);
				chk = (byte) (buf[i] ^ chk);
			}
			if (chk != buf[i]) return;
			byte Cmd = buf[2];
			PrintCmd(length, buf, 1);
			ErrTimes = 0;
			SysRecvTime = System.currentTimeMillis();
			// RUN commands wait in 50 ms steps while the hall loads, keeping Share.RunLoad raised.
			while (GameHall.LoadHall && Cmd == RUN) {
				Share.RunLoad = 1;
				Thread.sleep(50);
			}
			canvas.RecvCmd(Cmd, buf);
		} catch (Exception e) {
		}
	}

	public static int PrintCmd (int Len, byte[] Param, int type) {
		String line = "<<<";
		if (type == 1) line = ">>>";
		for (int i = 0; i < Len; i++) {
			line = line + "|" + Param[i];
		}
		System.out.println(line);
		return 0;
	}

	/**
	 * Compares the caller-updated CurrentTime with System.currentTimeMillis stamps; without a link
	 * and with no message showing, it only raises LinkWanted for the listener.
	 */
	public static int MakeLink () {
		byte[] Cmd = new byte[10];
		if (LinkTime == 0) return 0;
		if (!Islinked && !Share.RunMSG) {
			LinkWanted = true;
			return 0;
		}
		if (DelayCmd > 0) DelayCmd--;
		if (DelayCmd == 1) {
			Cmd[0] = MSG;
			Cmd[1] = 7;
			return SendCmd(Cmd, 2);
		}
		// With LinkTime 10000, a silent server gets MSG subcode 24 at most once per 2 s.
		if (CurrentTime - SysRecvTime > LinkTime && CurrentTime - SysSendTime > 2000) {
			SysSendTime = CurrentTime;
			Cmd[0] = MSG;
			Cmd[1] = 24;
			return SendCmd(Cmd, 2);
		}
		return 0;
	}

	/**
	 * Inner class, so it needs an enclosing IOCmd instance.
	 */
	class ListenThread extends Thread {
		public void run () {
			while (IOCmd.Run != 0) {
				try {
					this.sleep(50);
					if (LinkWanted) {
						// 连接服务器
						LinkServer();
					}
					if (Islinked) {
						// 接收服务器指令
						RecvCmd();
					}
				} catch (Exception e) {
					// Any failure, including one from RecvCmd, drops both flags until a new link
					// is requested.
					LinkWanted = false;
					Islinked = false;
				}
			}
		}
	}
}
