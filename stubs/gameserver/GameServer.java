package gameserver;

/*
 * A stand-in for the game server, not a rebuild of it. It lets the client run on this machine: it
 * speaks IOCmd's framing, keeps accounts, rooms and tables in memory, answers what the hall sends,
 * and plays each game's rounds with server-played seats (Tables.java). It listens on localhost
 * only, on the port from the system property game.server.port (default 9000):
 *     java -cp target/classes -Dgame.server.port=9000 gameserver.GameServer
 *
 * Framing: a frame is a 2-byte big-endian length L and L
 * bytes; key K = low byte of L (high byte if that is 0); every byte but the last is XORed with K;
 * the last is K XOR the plain bytes. Client frames carry 03 seq(2) C, or seq(2) cmd when L == 4.
 * Server frames carry 00 00 cmd sub fields, with L in 5..4096.
 *
 * # Hall frames
 *
 * Client payload C (what GameHall passes to
 * IOCmd.SendCmd(byte[] C, int Len)): C[0] = command, C[1] = sub-code, fields from C[2].
 * Server frame P (as the client's RecvCmd hands it on): P[0..1] = 00 00, P[2] = command, P[3] = sub-code,
 * fields from P[4], last byte checksum.
 *
 * Encodings:
 * - client strings: Share.StrToByte: 1 length byte + modified-UTF-8 bytes.
 * - server strings ("str"): 1 length byte n (<= 255) + n modified-UTF-8 bytes; the client reads them with
 *   IOCmd.gUTF(P, start+1, n).
 * - server numbers are big-endian (int 4 bytes, short 2 bytes); the client reads them with Share.ByteToInt /
 *   ByteToShort. Client numbers in hall frames are big-endian too (Share.Short2Byte / Int2Byte).
 *
 * Commands: LNK 09 (local only), LGN 0A, PLY 0B, REG 0C, ROM 0D, RUN 0E, SHW 0F, MSG 11, END 7F.
 *
 * ## Client -> server
 * | C | meaning |
 * |---|---|
 * | 0A 01 str name, str password | log in |
 * | 0C 01 str name, str password | register a new account (and log in) |
 * | 0D 01 game(11..15) mode(0 free, 1 race) | list the rooms of a game |
 * | 0D 02 room(BE short) | enter a room: list its tables |
 * | 0D 03 room(BE short) table | sit at a table (the round starts at once) |
 * | 0D 06 | race: back at the race waiting form (form 98), ready for the next round |
 * | 0D 0C room(BE short) | race ranking of that room (GameRun menu item 23 sends this) |
 * | 0B 05 | continue: next round at the same table (GameRun, -6 at round end) |
 * | 0B 02 | leave the table (GameRun, -7 at round end / forced quit); answered with the room's table list (0D 02) |
 * | 0F 01 | my info |
 * | 0F 02 str phone | invite a friend by phone number (form 23) |
 * | 0F 03 sex(byte 0..2) age(byte 0..4) | set my 性别 and 年龄 (form 29, Const.TXTSel indices); answered with my info |
 * | 11 01 str text | speaker: broadcast a line to every player (WinnerActivity, laba mode) |
 * | 11 07 | delayed command (IOCmd.DelayCmd reached 1): ask for the news line |
 * | 11 18 | keep-alive (IOCmd.MakeLink) |
 * | 11 1C | round over (GameRun.InitOver) |
 *
 * ## Server -> client
 * | P[2] P[3] | fields from P[4] | meaning |
 * |---|---|---|
 * | 0A 01 | money(int) face(byte 0..11) vip(byte 0/1) str nickname | login accepted |
 * | 0A 00 | str reason | login refused (unknown name, wrong password, name or password empty) |
 * | 0C 01 | as 0A 01 | registered and logged in |
 * | 0C 00 | str reason | registration refused (name taken, name or password empty) |
 * | 0D 01 | game mode n, n x {room(short) base(int) players(byte) str name} | room list |
 * | 0D 02 | room(short) n, n x {table(byte) seated(byte 0..4)} | table list |
 * | 0D 03 | room(short) table(byte) game(byte) seats m(3 DDZ, 4 others), m x {face(byte) str name} in seat order 0..m-1 | seated; the RUN start frame follows (the hall calls MainCanvas.PlayGame on the first RUN frame) |
 * | 0D 04 | (none) | race over: this was the race's last round (GameRun.RaceOver = true) |
 * | 0D 05 | room(short) | not enough coins for that room (the hall shows message 101; yes sits at the 0x beginner DDZ room, room 1100) |
 * | 0D 0C | n (<= 10), n x {str name, score(int)} | race ranking (to Share.LstName / LstCent / ListNum, message 15) |
 * | 0D 00 | str reason | room/table request refused |
 * | 0F 01 | money(int) face(byte) vip(byte) wins(int) rounds(int) str name sex(byte) age(byte) | my info |
 * | 0F 02 | str text | invitation result |
 * | 11 01 | str text | speaker line from a player ("name: text"), shown as the broadcast line (DrawPOST) |
 * | 11 02 | str text | system notice: Share.AddMSG box |
 * | 11 07 | str text | news line, shown as the broadcast line |
 * | 11 18 | (none) | keep-alive answer |
 * | 7F 00 | str reason | the server ends the session |
 *
 * ## Rooms
 * Room id = game * 100 + k. Free mode (mode 0): k = 1, 2, 3 with base 10, 50, 100 (coins needed: 20 x base).
 * Race mode (mode 1): k = 51 (base 10); a race is 3 rounds. DDZ has room 1100 "0倍新手房" (base 0, DDZ only).
 * Every room has 6 tables. New accounts start with 5000 coins; face = (account number % 12).
 */

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public class GameServer {
	/** A player account, kept in memory only. */
	static final class Account {
		final String name, pass; final int face;
		int money = 5000, wins, rounds, sex, age;
		Account(String name, String pass, int face) { this.name = name; this.pass = pass; this.face = face; }
	}

	/** A server frame being built: 00 00 cmd sub, then fields (numbers big-endian). */
	static final class Frame {
		byte[] b = new byte[64]; int n;
		Frame(int cmd, int sub) { put(0, 0, cmd, sub); }
		Frame put(int... v) { for (int x : v) { if (n == b.length) b = Arrays.copyOf(b, n * 2); b[n++] = (byte) x; } return this; }
		Frame s(int v) { return put(v >> 8, v); }
		Frame i(int v) { return put(v >> 24, v >> 16, v >> 8, v); }
		Frame str(String t) { byte[] u = utf(t); put(u.length); for (byte x : u) put(x); return this; }
	}

	static final String[] NEWS = { "欢迎来到游戏大厅，祝您游戏愉快！", "比赛房每场三局，按总成绩排名。",
		"新手可进斗地主0倍新手房练习，不输金币。", "金币不足时可以去0倍新手房。" };

	final ServerSocket ss;
	final Map<String, Account> accounts = new ConcurrentHashMap<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();
	final Map<Integer, Client> seated = new ConcurrentHashMap<>(); // room * 10 + table -> player
	final Map<Integer, Map<String, Integer>> ranking = new ConcurrentHashMap<>(); // race room -> name -> score
	int news;

	GameServer(int port) throws IOException {
		ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "gameserver-accept");
		t.setDaemon(true);
		t.start();
	}

	public static GameServer start(int port) throws IOException { return new GameServer(port); }

	public int port() { return ss.getLocalPort(); }

	public void stop() {
		try { ss.close(); } catch (IOException e) { }
		for (Client c : clients) { c.send(new Frame(0x7F, 0).str("服务器已关闭")); c.close(); }
	}

	public static void main(String[] args) throws Exception {
		GameServer g = start(Integer.getInteger("game.server.port", 9000));
		System.out.println("game server stand-in on localhost:" + g.port());
		Thread.currentThread().join();
	}

	void accept() {
		while (!ss.isClosed()) {
			try {
				Client c = new Client(ss.accept());
				clients.add(c);
				Thread t = new Thread(c, "gameserver-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) { }
		}
	}

	static byte[] utf(String s) {
		try {
			while (true) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				new DataOutputStream(b).writeUTF(s);
				if (b.size() <= 257) return Arrays.copyOfRange(b.toByteArray(), 2, b.size());
				s = s.substring(0, s.length() - 1);
			}
		} catch (IOException e) { return new byte[0]; }
	}

	/** Reads the client string (1 length byte + modified UTF-8) at at[0] and moves at[0] past it. */
	static String str(byte[] c, int[] at) {
		if (at[0] >= c.length) return "";
		int n = Math.min(c[at[0]] & 0xFF, c.length - at[0] - 1);
		byte[] u = new byte[n + 2];
		u[0] = (byte) (n >> 8); u[1] = (byte) n;
		System.arraycopy(c, at[0] + 1, u, 2, n);
		at[0] += n + 1;
		try { return new DataInputStream(new ByteArrayInputStream(u)).readUTF(); }
		catch (IOException e) { return new String(u, 2, n, StandardCharsets.UTF_8); }
	}

	static int base(int room) {
		int g = room / 100, k = room % 100;
		if (g < 11 || g > 15) return -1;
		if (room == 1100) return 0;
		return k == 1 || k == 51 ? 10 : k == 2 ? 50 : k == 3 ? 100 : -1;
	}

	static String roomName(int room) {
		int k = room % 100;
		return room == 1100 ? "0倍新手房" : k == 51 ? "比赛房" : k == 1 ? "初级房" : k == 2 ? "中级房" : "高级房";
	}

	int players(int room) {
		int n = 0;
		for (int t = 1; t <= 6; t++) if (seated.containsKey(room * 10 + t)) n++;
		return n;
	}

	void raceAdd(int room, String name, int net, boolean first) {
		Map<String, Integer> m = ranking.computeIfAbsent(room, k -> new ConcurrentHashMap<>());
		m.put(name, (first ? 0 : m.getOrDefault(name, 0)) + net);
	}

	Frame rankFrame(int room) {
		List<Map.Entry<String, Integer>> l = new ArrayList<>(ranking.getOrDefault(room, Map.of()).entrySet());
		l.sort((a, b) -> b.getValue() - a.getValue());
		Frame f = new Frame(0x0D, 0x0C).put(Math.min(10, l.size()));
		for (int i = 0; i < l.size() && i < 10; i++) f.str(l.get(i).getKey()).i(l.get(i).getValue());
		return f;
	}

	/** One connected client: its reader thread, its account and its table. */
	final class Client implements Runnable {
		final Socket so; final DataInputStream in; final OutputStream out;
		Account acc; Tables.Table table; int room; String last;

		Client(Socket so) throws IOException {
			this.so = so;
			in = new DataInputStream(new BufferedInputStream(so.getInputStream()));
			out = new BufferedOutputStream(so.getOutputStream());
		}

		public void run() {
			try {
				while (true) {
					byte[] c = read();
					if (c != null && c.length > 0) handle(c);
				}
			} catch (IOException e) {
			} finally { close(); }
		}

		/** One client frame, unmasked and checked; returns C (command first), or null if dropped. */
		byte[] read() throws IOException {
			int L = in.readUnsignedShort();
			byte[] b = new byte[L];
			in.readFully(b);
			if (L < 4) return null;
			int k = (L & 0xFF) != 0 ? L & 0xFF : L >> 8, chk = k;
			for (int i = 0; i < L - 1; i++) { b[i] ^= k; chk ^= b[i]; }
			if ((byte) chk != b[L - 1]) return null;
			return L == 4 ? new byte[] { b[2] } : Arrays.copyOfRange(b, 3, L - 1);
		}

		synchronized void send(Frame f) {
			int L = f.n + 1, k = (L & 0xFF) != 0 ? L & 0xFF : L >> 8, chk = k;
			byte[] w = new byte[L + 2];
			w[0] = (byte) (L >> 8); w[1] = (byte) L;
			for (int i = 0; i < f.n; i++) { chk ^= f.b[i]; w[i + 2] = (byte) (f.b[i] ^ k); }
			w[L + 1] = (byte) chk;
			try { out.write(w); out.flush(); } catch (IOException e) { }
		}

		void close() {
			leave();
			clients.remove(this);
			try { so.close(); } catch (IOException e) { }
		}

		void leave() {
			Tables.Table t = table;
			if (t == null) return;
			t.close();
			seated.remove(t.room * 10 + t.table, this);
			table = null;
		}

		void handle(byte[] c) {
			int cmd = c[0] & 0xFF, sub = c.length > 1 ? c[1] & 0xFF : -1;
			int[] at = { 2 };
			switch (cmd) {
			case 0x0A: case 0x0C: {
				String name = str(c, at), pass = str(c, at), why = null;
				Account a;
				synchronized (accounts) {
					a = accounts.get(name);
					if (cmd == 0x0C && a == null && !name.isEmpty() && !pass.isEmpty())
						accounts.put(name, a = new Account(name, pass, (accounts.size() + 1) % 12));
					else if (cmd == 0x0C) a = null;
				}
				if (name.isEmpty() || pass.isEmpty()) why = "用户名和密码不能为空";
				else if (a == null) why = cmd == 0x0C ? "该用户名已被注册" : "用户不存在";
				else if (!a.pass.equals(pass)) why = "密码错误";
				if (why != null) { send(new Frame(cmd, 0).str(why)); return; }
				acc = a;
				send(new Frame(cmd, 1).i(a.money).put(a.face, 0).str(a.name));
				return;
			}
			case 0x0D:
				if (acc == null) { send(new Frame(0x0D, 0).str("请先登录")); return; }
				rom(sub, c);
				return;
			case 0x0B:
				if (sub == 5 && table != null) table.next();
				if (sub == 2 && room != 0) { leave(); tableList(room); }
				return;
			case 0x0E:
				if (table != null) table.acts.add(c);
				return;
			case 0x0F:
				if (acc == null) return;
				if (sub == 3) {
					acc.sex = c[2];
					acc.age = c[3];
				}
				if (sub == 1 || sub == 3) send(new Frame(0x0F, 1).i(acc.money).put(acc.face, 0).i(acc.wins).i(acc.rounds).str(acc.name).put(acc.sex, acc.age));
				if (sub == 2) {
					String p = str(c, at);
					send(new Frame(0x0F, 2).str(p.matches("1\\d{10}") ? "已向" + p + "发出邀请短信" : "手机号码不正确"));
				}
				return;
			case 0x11:
				if (sub == 1) {
					Frame f = new Frame(0x11, 1).str((acc == null ? "游客" : acc.name) + ": " + str(c, at));
					for (Client o : clients) o.send(f);
				}
				if (sub == 7) send(new Frame(0x11, 7).str(NEWS[news++ % NEWS.length]));
				if (sub == 24) send(new Frame(0x11, 24));
				if (sub == 28) send(new Frame(0x11, 7).str(last != null ? last : NEWS[0]));
				return;
			case 0x7F:
				close();
			}
		}

		void rom(int sub, byte[] c) {
			int r = c.length > 3 ? (c[2] & 0xFF) << 8 | c[3] & 0xFF : 0;
			if (sub == 1 && c.length > 3) {
				int g = c[2], mode = c[3];
				Frame f = new Frame(0x0D, 1).put(g, mode);
				List<Integer> l = new ArrayList<>();
				if (mode == 1) l.add(g * 100 + 51);
				else { if (g == 11) l.add(1100); for (int k = 1; k <= 3; k++) l.add(g * 100 + k); }
				if (base(l.get(0)) < 0) l.clear();
				f.put(l.size());
				for (int x : l) f.s(x).i(base(x)).put(players(x)).str(roomName(x));
				send(f);
			} else if (sub == 2) {
				if (base(r) < 0) send(new Frame(0x0D, 0).str("房间不存在"));
				else tableList(r);
			} else if (sub == 3 && c.length > 4) {
				int t = c[4], b = base(r);
				if (b < 0 || t < 1 || t > 6) { send(new Frame(0x0D, 0).str("房间或桌号不存在")); return; }
				if (acc.money < 20 * b) { send(new Frame(0x0D, 5).s(r)); return; }
				leave();
				if (seated.putIfAbsent(r * 10 + t, this) != null) { send(new Frame(0x0D, 0).str("该桌已有玩家")); return; }
				room = r;
				table = Tables.create(GameServer.this, this, r, t, b);
				Frame f = new Frame(0x0D, 3).s(r).put(t, r / 100, table.seats);
				for (int i = 0; i < table.seats; i++) f.put(table.faces[i]).str(table.names[i]);
				send(f);
				table.start();
			} else if (sub == 6) {
				if (table != null && table.race) table.next();
			} else if (sub == 12) {
				send(rankFrame(base(r) >= 0 ? r : room));
			}
		}

		void tableList(int r) {
			Frame f = new Frame(0x0D, 2).s(r).put(6);
			for (int t = 1; t <= 6; t++) f.put(t, seated.containsKey(r * 10 + t) ? (r / 100 == 11 ? 3 : 4) : 0);
			send(f);
		}
	}
}
