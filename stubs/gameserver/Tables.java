package gameserver;

import gameserver.GameServer.Frame;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The tables of the game server stand-in (see GameServer): one human with server-played seats,
 * real shuffled cards, and each game's round in the RUN 14 sub-commands that GameRun parses.
 * The other seats follow a simple rule and a round ends with a simple
 * result taken from its cards and bets. Card byte = suit * 16 + rank (ranks 1..13 = 3..2, jokers
 * 0x1E and 0x1F, suits 1..4).
 */
final class Tables {
	static final String[] BOTS = { "小王", "老李", "阿强", "小美", "大刘", "阿芳", "老张", "小陈" };

	static Table create(GameServer srv, GameServer.Client c, int room, int table, int base) {
		switch (room / 100) {
		case 11: return new DDZ(srv, c, room, table, base);
		case 12: return new SOH(srv, c, room, table, base);
		case 13: return new ZJH(srv, c, room, table, base);
		case 14: return new EYD(srv, c, room, table, base);
		default: return new DEZ(srv, c, room, table, base);
		}
	}

	/** A shuffled deck of suits 1..4 and ranks lo..hi, with the two jokers if asked. */
	static final class Deck {
		final List<Integer> d = new ArrayList<>();
		Deck(int lo, int hi, boolean jokers, Random r) {
			for (int s = 1; s <= 4; s++) for (int k = lo; k <= hi; k++) d.add(s * 16 + k);
			if (jokers) { d.add(0x1E); d.add(0x1F); }
			Collections.shuffle(d, r);
		}
		int next() { return d.remove(d.size() - 1); }
	}

	/** The player's table; a round runs on its own thread and takes the player's RUN payloads from acts. */
	abstract static class Table implements Runnable {
		final GameServer srv; final GameServer.Client c;
		final int room, table, base, seats, pos; final boolean race;
		final String[] names; final int[] faces;
		final LinkedBlockingQueue<byte[]> acts = new LinkedBlockingQueue<>();
		final Random rnd = new Random();
		final boolean[] out = new boolean[4];
		volatile boolean alive = true, running;
		Thread th; int raceRounds;

		Table(GameServer srv, GameServer.Client c, int room, int table, int base, int seats) {
			this.srv = srv; this.c = c; this.room = room; this.table = table; this.base = base; this.seats = seats;
			race = room % 100 == 51;
			pos = rnd.nextInt(seats);
			names = new String[seats]; faces = new int[seats];
			List<String> b = new ArrayList<>(Arrays.asList(BOTS));
			Collections.shuffle(b, rnd);
			for (int i = 0; i < seats; i++) { names[i] = b.get(i); faces[i] = rnd.nextInt(12); }
			names[pos] = c.acc.name; faces[pos] = c.acc.face;
		}

		synchronized void start() {
			if (running || !alive) return;
			running = true;
			acts.clear();
			Arrays.fill(out, false);
			th = new Thread(this, "gameserver-table");
			th.setDaemon(true);
			th.start();
		}

		public void run() {
			try { Thread.sleep(300); round(); } catch (InterruptedException e) { } finally { running = false; }
		}

		/** Continue (PLY 0B 05) or, in a race, ready for the next round (ROM 0D 06). */
		void next() {
			if (running) return;
			if (race && raceRounds >= 3) c.send(srv.rankFrame(room));
			else if (!race && c.acc.money < 20 * base) c.send(new Frame(0x0D, 5).s(room));
			else start();
		}

		void close() {
			synchronized (c) { alive = false; }
			if (th != null) th.interrupt();
		}

		void run(Frame f) { synchronized (c) { if (alive) c.send(f); } }
		Frame f(int sub, int... v) { return new Frame(0x0E, sub).put(v); }
		void send(int sub, int... v) { run(f(sub, v)); }
		void nap() throws InterruptedException { Thread.sleep(300 + rnd.nextInt(300)); }
		byte[] act() throws InterruptedException { byte[] a = acts.take(); return a.length > 1 ? a : new byte[] { 0x0E, -1 }; }
		/** An answer to an action that is not taken: an unknown sub-command, which clears the client's input lock. */
		void nudge() { send(0, 0); }
		int money() { return c.acc.money; }

		int active() { int n = 0; for (int s = 0; s < seats; s++) if (!out[s]) n++; return n; }
		int nextActive(int s) { do s = (s + 1) % seats; while (out[s]); return s; }

		/**
		 * Books the player's result, then sends the result frame (and ROM 0D 04 after a race's third
		 * round). No loss goes past the player's coins: the games take no bet beyond them, and a
		 * loss the bets do not bound (DDZ's bombs) stops at 0.
		 */
		void settle(Frame result, int net, String game) {
			GameServer.Account a = c.acc;
			net = Math.max(net, -a.money);
			a.money += net; a.rounds++;
			if (net > 0) a.wins++;
			c.last = game + (net >= 0 ? "：本局赢" : "：本局输") + Math.abs(net) + "金币，余额" + a.money;
			run(result);
			if (race) {
				srv.raceAdd(room, a.name, net, raceRounds == 0);
				if (++raceRounds == 3) run(new Frame(0x0D, 4));
			}
		}

		abstract void round() throws InterruptedException;
	}

	// ---------------------------------------------------------------- hand ranking

	/** Value for comparing: 2 (rank 13) lowest, A (rank 12) highest. */
	static int v(int card) { int r = card & 15; return r == 13 ? 0 : r; }

	/**
	 * A simple hand score, higher is better. mode 0: show hand (5 cards; the suit number of the top
	 * card breaks ties), 1: zha jin hua (3 cards; trips > straight flush > flush >
	 * straight > pair), 2: hold'em (5 cards, ties split). Fewer cards than the mode's hand score
	 * groups only.
	 */
	static long score(int[] cs, int mode) {
		int n = cs.length, hi = -1, hs = 0, lo = 99, d = 0, top = 0, pairs = 0;
		int[] cnt = new int[16];
		boolean fl = true;
		for (int x : cs) {
			int y = v(x);
			if (cnt[y]++ == 0) d++;
			if (x >> 4 != cs[0] >> 4) fl = false;
			if (y > hi || y == hi && x >> 4 > hs) { hi = y; hs = x >> 4; }
			lo = Math.min(lo, y);
		}
		boolean full = n == (mode == 1 ? 3 : 5), st = full && d == n && hi - lo == n - 1;
		fl &= full;
		long key = 0;
		for (int k = 4; k >= 1; k--) for (int y = 15; y >= 0; y--) if (cnt[y] == k) {
			key = key << 4 | y; top = Math.max(top, k);
			if (k == 2) pairs++;
		}
		int cat = st && fl ? 8 : top == 4 ? 7 : top == 3 && pairs == 1 ? 6 : fl ? 5 : st ? 4 : top == 3 ? 3 : pairs == 2 ? 2 : pairs;
		if (mode == 1) cat = new int[] { 0, 1, 0, 5, 2, 3, 0, 0, 4 }[cat];
		return (long) cat << 36 | key << 3 | (mode == 2 ? 0 : hs);
	}

	static int cat(long score) { return (int) (score >> 36); }

	/** The best five of five to seven cards for hold'em. */
	static int[] best(int[] cs) {
		int[] b = null; long bs = -1;
		for (int m = 0; m < 1 << cs.length; m++) if (Integer.bitCount(m) == 5) {
			int[] h = new int[5];
			for (int k = 0, j = 0; k < cs.length; k++) if ((m >> k & 1) != 0) h[j++] = cs[k];
			long s = score(h, 2);
			if (s > bs) { bs = s; b = h; }
		}
		return b;
	}

	static int[] cat(int[] a, int[] b) {
		int[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	// ---------------------------------------------------------------- DDZ (GameId 11)

	/**
	 * Play.DDZCheckRight ported: {type, rank} of a combination, or null if it is no valid hand.
	 * The client accepts a follow only when its own type equals the last type with a higher rank,
	 * or when it is a 99 over another type, so the server's types must be exactly these.
	 */
	static int[] ddz(int[] tCard) {
		try { return ddzCheck(tCard); } catch (RuntimeException e) { return null; }
	}

	static int[] ddzCheck(int[] tCard) {
		int n = tCard.length, i, m, t, s, szs, ds, szbt, dans, sans, q;
		if (n > 20 || n < 1) return null;
		int[] bpuke = new int[20], btst = new int[20];
		for (i = 0; i < n; i++) bpuke[i] = tCard[i] & 0x0f;
		Arrays.sort(bpuke, 0, n);
		int o0 = n, o1 = bpuke[0];
		if (n == 1) return new int[] { o0, o1 };
		if (n == 2) {
			if (bpuke[0] == bpuke[1]) return new int[] { o0, o1 };
			return bpuke[0] >= 14 && bpuke[1] >= 14 ? new int[] { 99, 99 } : null;
		}
		if (n == 3) return bpuke[0] == bpuke[1] && bpuke[0] == bpuke[2] ? new int[] { o0, o1 } : null;
		if (n == 4) {
			if (bpuke[0] == bpuke[1]) {
				if (bpuke[0] == bpuke[2]) { if (bpuke[0] == bpuke[3]) o0 = 99; }
				else if (bpuke[0] != bpuke[3]) return null;
			} else if (bpuke[1] == bpuke[2] && bpuke[1] == bpuke[3]) o1 = bpuke[1];
			else return null;
			return new int[] { o0, o1 };
		}
		if (bpuke[0] == bpuke[1]) {
			m = dans = ds = sans = szs = szbt = 0;
			for (i = 1, t = 2, s = 2, btst[0] = bpuke[0]; i < n - 1; i++) {
				if (bpuke[i] == bpuke[i + 1]) {
					if (++s == t) btst[m] = bpuke[i];
					if (s == 4) { m++; szbt = bpuke[i]; }
				} else {
					if (s == t) m++;
					if (s >= 3 && t == 2) { t = 3; btst[0] = btst[m]; m = 1; }
					if (s == 1) dans++;
					if (s == 2) ds++;
					if (s == 3) sans++;
					if (s == 4) szs++;
					s = 1;
				}
			}
			if (s == t) m++;
			if (s >= 3 && t == 2) { t = 3; btst[0] = btst[m]; m = 1; }
			if (s == 2) ds++;
			if (s == 1) dans++;
			if (s == 3) sans++;
			if (s == 4) szs++;
			s = 1;
			if (szs == s) {
				if (n == 6) return new int[] { 13, szbt };
				if (n == 8 && ds == 2) return new int[] { 30, szbt };
				if (n == 10 && ds == 0 && t == 3 && m == 3) return new int[] { 31, szbt };
			}
			if (t == 2) {
				if (n % 2 == 1 || m != n / 2) return null;
				for (i = 0; i < m - 1; i++) if (btst[i] != btst[i + 1] - 1) return null;
				return btst[m - 1] > 12 ? null : new int[] { m + 15, o1 };
			}
			if (t == 3) {
				if (ds == 0) {
					for (i = 0; i < m - 1; i++) if (btst[i] != btst[i + 1] - 1) return null;
					if (n % (dans == 0 ? 3 : 4) != 0 || btst[m - 1] > 12) return null;
					return new int[] { m + (dans == 0 ? 30 : 12), btst[0] };
				}
				for (i = 0; i < m - 1; i++) if (btst[i] != btst[i + 1] - 1 && n != 5) return null;
				if (n == m * 4) return new int[] { m + 12, btst[0] };
				if (n % 5 == 0 && ds == m) return btst[m - 1] > 12 && m > 1 ? null : new int[] { m + 25, btst[0] };
				return null;
			}
			return new int[] { o0, o1 };
		}
		s = 1;
		if (bpuke[0] == bpuke[1] - 1) {
			for (i = 1; i < n - 1; i++) if (bpuke[i] != bpuke[i + 1] - 1) { s = 0; break; }
		} else s = 0;
		if (s == 1) return bpuke[n - 1] > 12 ? null : new int[] { o0, o1 };
		if (n == 6) {
			i = bpuke[1] == bpuke[2] ? 1 : 2;
			if (!(bpuke[i] == bpuke[i + 1] && bpuke[i] == bpuke[i + 2] && bpuke[i] == bpuke[i + 3])) return null;
			return new int[] { 13, bpuke[i] };
		}
		if (n % 4 != 0) return null;
		t = 0; m = n / 4;
		for (i = 1; i < n - 2; i++)
			if (bpuke[i] == bpuke[i + 1] && bpuke[i] == bpuke[i + 2]) { i = i + 2; btst[t] = bpuke[i - 2]; t++; }
		if (t == m) {
			for (i = 0; i < m - 1; i++) if (btst[i] != btst[i + 1] - 1) return null;
			return btst[m - 1] > 12 ? null : new int[] { m + 12, btst[0] };
		}
		if (t < m || m < 4) return null;
		q = btst[t - 1] == btst[t - 2] + 1 ? t - 1 : t - 2;
		if (btst[q] > 12) return null;
		for (i = q; i > q - m + 1; i--) if (btst[i] != btst[i - 1] + 1) return null;
		return new int[] { m + 12, btst[q - m + 1] };
	}

	/** Play.DDZCheckOut's rule: the same type with a higher rank, or a bomb (99) over another type. */
	static boolean beats(int[] p, int[] last) {
		return last == null || p[0] == last[0] && p[1] > last[1] || p[0] == 99 && last[0] != 99;
	}

	static final class DDZ extends Table {
		final List<List<Integer>> hand = new ArrayList<>();

		DDZ(GameServer srv, GameServer.Client c, int room, int table, int base) { super(srv, c, room, table, base, 3); }

		void round() throws InterruptedException {
			int[] bottom = new int[3];
			int lord = -1, bid = 0;
			while (lord < 0) {
				Deck d = new Deck(1, 13, true, rnd);
				hand.clear();
				for (int s = 0; s < 3; s++) { List<Integer> h = new ArrayList<>(); for (int k = 0; k < 17; k++) h.add(d.next()); hand.add(h); }
				for (int k = 0; k < 3; k++) bottom[k] = d.next();
				int first = rnd.nextInt(3), max = 0, who = -1;
				Frame g = f(31);
				for (int x : hand.get(pos)) g.put(x);
				run(g.put(pos, first).s(base));
				for (int i = 0; i < 3; i++) {
					int s = (first + i) % 3, b;
					if (s == pos) {
						while (true) {
							byte[] a = act();
							if (a[1] == 2 && a.length > 2 && (a[2] == 0 || a[2] > max && a[2] <= 3)) { b = a[2]; break; }
							nudge();
						}
					} else {
						nap();
						b = botBid(hand.get(s));
						if (b <= max) b = 0;
					}
					if (b > max) { max = b; who = s; }
					if (b < 3 && i < 2) { send(32, s, b, 0); continue; }
					if (max == 0) { send(32, s, 0, 11); Thread.sleep(1500); break; }
					lord = who; bid = max;
					run(f(33, s, b, lord).put(bottom));
					break;
				}
			}
			for (int x : bottom) hand.get(lord).add(x);
			int turn = lord, lastSeat = -1, bombs = 0;
			int[] last = null, plays = new int[3];
			while (true) {
				if (lastSeat == turn) last = null;
				int[] cs;
				if (turn == pos) cs = humanPlay(last);
				else { nap(); cs = botPlay(turn, last, lastSeat, lord); }
				List<Integer> h = hand.get(turn);
				if (cs == null) send(34, turn, h.size(), 0);
				else {
					int[] k = ddz(cs);
					for (int x : cs) h.remove((Integer) x);
					run(f(34, turn, h.size(), k[0], k[1], cs.length).put(cs));
					last = k; lastSeat = turn; plays[turn]++;
					if (k[0] == 99) bombs++;
					if (h.isEmpty()) break;
				}
				turn = (turn + 1) % 3;
			}
			boolean lordWins = turn == lord;
			int wt = lordWins && plays[(lord + 1) % 3] + plays[(lord + 2) % 3] == 0 ? 2 : !lordWins && plays[lord] == 1 ? 4 : 0;
			Thread.sleep(800);
			if (wt > 0) { send(37, wt); Thread.sleep(1500); }
			int w = base * bid << bombs + (wt > 0 ? 1 : 0);
			// every hand under 20 cards, and no names: the client keeps the seats' names it has
			Frame g = f(35, wt, turn).i(w);
			for (int s = 0; s < 3; s++) { g.put(s, hand.get(s).size()); for (int x : hand.get(s)) g.put(x); }
			settle(g.put(0), (pos == lord ? 2 * w : w) * ((pos == lord) == lordWins ? 1 : -1), "斗地主");
		}

		int botBid(List<Integer> h) {
			int[] cnt = counts(h);
			int sc = cnt[15] * 3 + cnt[14] * 2 + cnt[13] * 2 + cnt[12];
			for (int r = 1; r <= 13; r++) if (cnt[r] == 4) sc += 3;
			return sc >= 10 ? 3 : sc >= 7 ? 2 : sc >= 5 ? 1 : 0;
		}

		/** The player's play: cards from the hand that make a valid hand beating the last one, or a pass (null). */
		int[] humanPlay(int[] last) throws InterruptedException {
			while (true) {
				byte[] a = act();
				if (a[1] == 4 && a.length > 2) {
					int n = a[2];
					if (n == 0 && last != null) return null;
					if (n > 0 && a.length >= n + 3) {
						int[] cs = new int[n];
						List<Integer> h = new ArrayList<>(hand.get(pos));
						boolean ok = true;
						for (int i = 0; i < n; i++) ok &= h.remove((Integer) (cs[i] = a[i + 3]));
						int[] k = ok ? ddz(cs) : null;
						if (k != null && beats(k, last)) return cs;
					}
				}
				nudge();
			}
		}

		/** A server seat: the smallest hand of the same kind that beats, a bomb against the other side, else a pass. */
		int[] botPlay(int s, int[] last, int lastSeat, int lord) {
			if (last != null && s != lord && lastSeat != lord) return null; // never beat the partner
			List<Integer> h = hand.get(s);
			int[] cnt = counts(h);
			List<Integer> want = new ArrayList<>();
			if (last == null) {
				int lo = 1, len = 0;
				while (cnt[lo] == 0) lo++;
				while (lo + len <= 12 && cnt[lo + len] > 0) len++;
				if (len >= 5) for (int r = lo; r < lo + len; r++) want.add(r);
				else {
					for (int k = 0; k < cnt[lo]; k++) want.add(lo);
					if (cnt[lo] == 3) for (int r = 1; r <= 15; r++) if (r != lo && cnt[r] == 1) { want.add(r); break; }
				}
			} else {
				int t = last[0], rk = last[1];
				if (t <= 4) {
					int need = t == 4 ? 3 : t;
					for (int exact = 1; exact >= 0 && want.isEmpty(); exact--)
						for (int r = rk + 1; r <= 15 && want.isEmpty(); r++)
							if (exact == 1 ? cnt[r] == need : cnt[r] > need && cnt[r] < 4) for (int k = 0; k < need; k++) want.add(r);
					if (t == 4 && !want.isEmpty()) {
						int kick = -1;
						for (int r = 1; r <= 15 && kick < 0; r++) if (r != want.get(0) && cnt[r] == 1) kick = r;
						for (int r = 1; r <= 15 && kick < 0; r++) if (r != want.get(0) && cnt[r] > 1 && cnt[r] < 4) kick = r;
						if (kick < 0) want.clear(); else want.add(kick);
					}
				} else if (t <= 12 || t >= 18 && t <= 25) {
					int len = t <= 12 ? t : t - 15, per = t <= 12 ? 1 : 2;
					for (int r = rk + 1; r + len - 1 <= 12 && want.isEmpty(); r++) {
						boolean ok = true;
						for (int j = 0; j < len; j++) ok &= cnt[r + j] >= per;
						if (ok) for (int j = 0; j < len; j++) for (int p = 0; p < per; p++) want.add(r + j);
					}
				}
				if (want.isEmpty()) {
					for (int r = 1; r <= 13 && want.isEmpty(); r++) if (cnt[r] == 4 && (t != 99 || r > rk)) for (int k = 0; k < 4; k++) want.add(r);
					if (want.isEmpty() && cnt[14] > 0 && cnt[15] > 0 && rk != 99) { want.add(14); want.add(15); }
				}
			}
			int[] cs = take(h, want);
			int[] k = cs == null ? null : ddz(cs);
			if (k != null && beats(k, last)) return cs;
			return last == null ? new int[] { lowest(h) } : null;
		}

		static int[] counts(List<Integer> h) { int[] cnt = new int[16]; for (int x : h) cnt[x & 15]++; return cnt; }

		static int lowest(List<Integer> h) { int b = h.get(0); for (int x : h) if ((x & 15) < (b & 15)) b = x; return b; }

		static int[] take(List<Integer> h, List<Integer> ranks) {
			if (ranks.isEmpty()) return null;
			List<Integer> left = new ArrayList<>(h);
			int[] cs = new int[ranks.size()];
			for (int i = 0; i < cs.length; i++)
				for (Integer x : left) if ((x & 15) == ranks.get(i)) { cs[i] = x; left.remove(x); break; }
			return cs;
		}
	}

	// ---------------------------------------------------------------- betting rounds (SOH, DEZ)

	/** Betting in units of BaseNum: bet = this street, put = this round, max = the street's highest bet. */
	abstract static class Bets extends Table {
		final int[] bet = new int[4], put = new int[4];
		int pot, max, street;

		Bets(GameServer srv, GameServer.Client c, int room, int table, int base) { super(srv, c, room, table, base, 4); }

		/**
		 * One street from seat first, in turn order, until every seat still in has acted and
		 * matched the highest bet or one seat is left. Each action goes out as sub 33 once the
		 * next seat is known; the last is returned unsent as {type, seat, units added, wire}.
		 */
		int[] street(int first) throws InterruptedException {
			boolean[] acted = new boolean[4];
			int[] last = null;
			for (int s = first; ; s = (s + 1) % 4) {
				if (last != null && (active() <= 1 || closed(acted))) return last;
				if (out[s] || acted[s] && bet[s] == max) continue;
				if (last != null) run(f33(last, s));
				last = s == pos ? human(s) : bot(s);
				acted[s] = true;
				if (last[0] == 4) out[s] = true;
				else { bet[s] += last[2]; put[s] += last[2]; pot += last[2]; max = Math.max(max, bet[s]); }
				last = new int[] { last[0], s, last[2], wire(last[0], s, last[2]) };
			}
		}

		boolean closed(boolean[] acted) {
			for (int s = 0; s < 4; s++) if (!out[s] && (!acted[s] || bet[s] < max)) return false;
			return true;
		}

		void newStreet() { street++; max = 0; Arrays.fill(bet, 0); }

		int idle(int s) { return s != pos ? s : (pos + 1) % 4; }

		/** A server seat: check when it may, fold a weak hand facing a bet, else call. */
		int[] bot(int s) throws InterruptedException {
			nap();
			if (bet[s] == max) return new int[] { 0, s, 0 };
			if (weak(s)) return new int[] { 4, s, 0 };
			return new int[] { 2, s, max - bet[s] };
		}

		abstract int[] human(int s) throws InterruptedException;
		abstract boolean weak(int s);
		abstract int wire(int type, int s, int added);
		abstract Frame f33(int[] a, int next);
	}

	// ---------------------------------------------------------------- SOH (GameId 12)

	static final class SOH extends Bets {
		final int[][] cards = new int[4][5]; // [0] hole card, [1..4] up cards
		final boolean[] raised = new boolean[4];
		int cap; // units a seat may put in this round (OrderMax): the player's coins, at most 100

		SOH(GameServer srv, GameServer.Client c, int room, int table, int base) { super(srv, c, room, table, base); }

		void round() throws InterruptedException {
			Deck d = new Deck(6, 12, false, rnd); // 8..A, per the rules text in Const
			for (int s = 0; s < 4; s++) { cards[s][0] = d.next(); cards[s][1] = d.next(); put[s] = 1; }
			pot = 4; street = 2; max = 0;
			cap = Math.min(100, money() / base);
			Arrays.fill(bet, 0); Arrays.fill(raised, false);
			int first = bestUp(1);
			Frame g = f(31).i(money()).s(base).put(1).s(pot).put(pos, first, cards[pos][0], cards[pos][1]).s(cap).put(4);
			for (int s = 0; s < 4; s++) g.put(cards[s][1]);
			run(g);
			while (true) {
				int[] a = street(first);
				if (active() == 1) { run(f33(a, 11)); break; }
				Frame h;
				if (street < 5) {
					for (int s = 0; s < 4; s++) if (!out[s]) cards[s][street] = d.next();
					first = bestUp(street);
					h = f(34, a[0], a[1], first, a[3]).s(pot).put(street + 1, active());
					for (int s = 0; s < 4; s++) if (!out[s]) h.put(s, cards[s][street]);
					run(h);
					newStreet();
					Arrays.fill(raised, false);
					continue;
				}
				h = f(34, a[0], a[1], 11, a[3]).s(pot).put(6, active());
				for (int s = 0; s < 4; s++) if (!out[s]) h.put(s, cards[s][0]);
				run(h);
				break;
			}
			Thread.sleep(600);
			int win = -1;
			long bs = -1;
			for (int s = 0; s < 4; s++) if (!out[s] && score(cards[s], 0) > bs) { bs = score(cards[s], 0); win = s; }
			int net = ((win == pos ? pot : 0) - put[pos]) * base;
			Frame g2 = f(35, win).i(pot * base).i(money() + net).put(active() > 1 ? active() : 0);
			for (int s = 0; s < 4; s++) if (!out[s] && active() > 1) g2.put(s, cards[s][0]);
			settle(g2, net, "梭哈");
		}

		/** The seat still in with the best up cards 1..n acts first. */
		int bestUp(int n) {
			int b = -1; long bs = -1;
			for (int s = 0; s < 4; s++) if (!out[s]) {
				long sc = score(Arrays.copyOfRange(cards[s], 1, n + 1), 0);
				if (sc > bs) { bs = sc; b = s; }
			}
			return b;
		}

		int[] human(int s) throws InterruptedException {
			while (true) {
				byte[] a = act();
				if (a[1] == 3 && a.length >= 5) {
					int t = a[2], u = a[4];
					if (t == 0 && bet[s] == max) return new int[] { 0, s, 0 };
					if (t == 2 && max > bet[s]) return new int[] { 2, s, max - bet[s] };
					// no raise or show hand past the cap, so the player never puts in more than his coins
					if (t == 1 && u > max && put[s] + u - bet[s] <= cap) return new int[] { 1, s, u - bet[s] };
					if (t == 3 && u > 0 && bet[s] + u >= max && put[s] + u <= cap) return new int[] { 3, s, u };
					if (t == 4) return new int[] { 4, s, 0 };
				}
				nudge();
			}
		}

		/**
		 * A server seat, from its hole and up cards: with a pair or better it bets, or raises over a
		 * bet, once a street by one step per rank of its hand (two steps from street 4), within the
		 * cap; else it checks when it may, folds a weak hand facing a bet, or calls.
		 */
		int[] bot(int s) throws InterruptedException {
			nap();
			int c = cat(score(Arrays.copyOfRange(cards[s], 0, street), 0)), add = max - bet[s] + c * (street < 4 ? 1 : 2);
			if (c > 0 && !raised[s] && put[s] + add <= cap) { raised[s] = true; return new int[] { 1, s, add }; }
			if (bet[s] == max) return new int[] { 0, s, 0 };
			if (weak(s)) return new int[] { 4, s, 0 };
			return new int[] { 2, s, max - bet[s] };
		}

		boolean weak(int s) {
			long sc = score(Arrays.copyOfRange(cards[s], 0, street), 0);
			return cat(sc) == 0 && max - bet[s] >= 3 && v(cards[s][0]) < 11;
		}

		/** Sub 33/34 P[7]: a call carries the total to match, the others the units added. */
		int wire(int type, int s, int added) { return type == 2 ? bet[s] : added; }

		Frame f33(int[] a, int next) { return f(33, a[0], a[1], next, a[3]).s(pot); }
	}

	// ---------------------------------------------------------------- DEZ (GameId 15)

	static final class DEZ extends Bets {
		final int[][] hole = new int[4][2];
		final int[] board = new int[5];

		DEZ(GameServer srv, GameServer.Client c, int room, int table, int base) { super(srv, c, room, table, base); }

		void round() throws InterruptedException {
			Deck d = new Deck(1, 13, false, rnd);
			for (int s = 0; s < 4; s++) { hole[s][0] = d.next(); hole[s][1] = d.next(); }
			for (int k = 0; k < 5; k++) board[k] = d.next();
			int dl = rnd.nextInt(4), sb = (dl + 1) % 4, bb = (dl + 2) % 4, first = (dl + 3) % 4;
			Arrays.fill(bet, 0); Arrays.fill(put, 0);
			bet[sb] = put[sb] = 1; bet[bb] = put[bb] = 2; max = 2; pot = 3; street = 2;
			// the client derives the blinds from the pot: DealerId+1 posts pot/3, DealerId+2 2*pot/3
			run(f(31, pos).i(money()).put(dl, 0, first).s(2).s(pot).s(base).put(hole[pos]));
			int nb = 0;
			while (true) {
				int[] a = street(first);
				if (active() == 1 || street == 5) { run(f33(a, idle(a[1]))); break; }
				int n = street == 2 ? 3 : 1;
				first = nextActive(dl);
				// sub 34 does not apply its type, so a closing fold goes out as 33 first
				if (a[0] == 4) { run(f33(a, idle(a[1]))); a = new int[] { 0, a[1], 0, 0 }; }
				Frame h = f(34, a[0], a[1], first).s(a[3]).s(pot).put(street + 1, n);
				for (int k = 0; k < n; k++) h.put(board[nb++]);
				run(h);
				newStreet();
			}
			Thread.sleep(600);
			List<Integer> live = new ArrayList<>(), wins = new ArrayList<>();
			long bs = -1;
			int[] top = new int[0];
			for (int s = 0; s < 4; s++) if (!out[s]) {
				live.add(s);
				int[] b = active() > 1 ? best(cat(hole[s], board)) : new int[0];
				long sc = active() > 1 ? score(b, 2) : 0;
				if (sc > bs) { bs = sc; wins.clear(); top = b; }
				if (sc == bs) wins.add(s);
			}
			int share = pot * base / wins.size();
			int net = (wins.contains(pos) ? share : 0) - put[pos] * base;
			List<Integer> shown = active() == 1 ? List.of() : wins.size() > 1 ? wins : live;
			Frame g = f(35, wins.size() > 1 ? 3 : 0, wins.get(0)).i(pot * base).i(share).i(put[pos] * base).put(top.length).put(top).put(shown.size());
			for (int s : shown) g.put(s, hole[s][0], hole[s][1]);
			settle(g, net, "德州扑克");
		}

		int[] human(int s) throws InterruptedException {
			while (true) {
				byte[] a = act();
				if (a[1] == 3 && a.length >= 6) {
					int t = a[2], amt = a[4] & 0xFF | a[5] << 8; // little-endian from the client
					if (t == 0 && bet[s] == max) return new int[] { 0, s, 0 };
					if (t == 2) return new int[] { 2, s, max - bet[s] };
					if (t == 1 && amt > max - bet[s] && (put[s] + amt) * base <= money()) return new int[] { 1, s, amt };
					if (t == 4) return new int[] { 4, s, 0 };
				}
				nudge();
			}
		}

		boolean weak(int s) {
			if (street == 2) return max > 2 && v(hole[s][0]) != v(hole[s][1]) && Math.max(v(hole[s][0]), v(hole[s][1])) < 9;
			return max > bet[s] && cat(score(best(cat(hole[s], Arrays.copyOf(board, street))), 2)) == 0;
		}

		int wire(int type, int s, int added) { return added; }

		Frame f33(int[] a, int next) { return f(33, a[0], a[1], next).s(a[3]).s(pot); }
	}

	// ---------------------------------------------------------------- ZJH (GameId 13)

	static final class ZJH extends Table {
		final int[][] h = new int[4][3];
		final boolean[] looked = new boolean[4];
		final int[] put = new int[4], turns = new int[4], duel = new int[4];
		final List<Integer> shown = new ArrayList<>(); // seats whose hands the result shows
		int pot, cur; // cur = the seen player's bet in coins; a blind player bets half

		ZJH(GameServer srv, GameServer.Client c, int room, int table, int base) { super(srv, c, room, table, base, 4); }

		void round() throws InterruptedException {
			Deck d = new Deck(1, 13, false, rnd);
			for (int s = 0; s < 4; s++) { for (int k = 0; k < 3; k++) h[s][k] = d.next(); put[s] = base; }
			Arrays.fill(looked, false); Arrays.fill(turns, 0); Arrays.fill(duel, 0);
			shown.clear();
			pot = 4 * base; cur = 2 * base;
			int s = rnd.nextInt(4);
			run(f(31).i(base).i(pot).i(money()).put(pos, s));
			while (active() > 1) {
				if (s == pos) human();
				else bot(s);
				if (active() > 1) s = nextActive(s);
			}
			Thread.sleep(600);
			int win = 0;
			while (out[win]) win++;
			int net = (win == pos ? pot : 0) - put[pos];
			// the hands shown: the winner's, the player's and the other hand of the player's compare
			for (int x : new int[] { pos, win }) if (!shown.contains(x)) shown.add(x);
			Frame g = f(35, win).i(pot).i(money() + net).put(shown.size());
			for (int x : shown) g.put(x).put(h[x]);
			settle(g, net, "诈金花");
		}

		void human() throws InterruptedException {
			while (true) {
				byte[] a = act();
				int sub = a[1], amt = a.length >= 7 ? a[3] & 0xFF | (a[4] & 0xFF) << 8 | (a[5] & 0xFF) << 16 | a[6] << 24 : 0;
				if (sub == 2 && !looked[pos]) { looked[pos] = true; run(f(32, pos).put(h[pos])); continue; }
				if (sub == 3 && a.length > 2 && a[2] == 2) { fold(pos); return; }
				// no bet past the player's coins: he may still fold
				if (a.length >= 7 && amt >= (looked[pos] ? cur : cur / 2) && put[pos] + amt <= money()) {
					if (sub == 3) { bet(pos, amt); return; }
					int t = a[2];
					if (sub == 4 && active() == 2 && t >= 0 && t < 4 && t != pos && !out[t]) { compare(pos, t, amt); return; }
				}
				nudge();
			}
		}

		/**
		 * A server seat: blind at first, looks at its second turn. While more than two are in (the
		 * client offers compare only to two) it folds a high card under Q or facing a big bet, and
		 * from its third turn a hand whose rank is under (turn - 1) / 2, else it follows. With two
		 * in it follows once, so the other player gets a turn with compare, then compares.
		 */
		void bot(int s) throws InterruptedException {
			nap();
			turns[s]++;
			if (!looked[s] && turns[s] >= 2) { looked[s] = true; send(32, s, 0, 0, 0); nap(); }
			int c = cat(score(h[s], 1)), hi = Math.max(v(h[s][0]), Math.max(v(h[s][1]), v(h[s][2]))), need = looked[s] ? cur : cur / 2;
			if (active() == 2) {
				if (duel[s]++ > 0) compare(s, nextActive(s), need);
				else bet(s, need);
			} else if (looked[s] && (c == 0 && (hi < 10 || cur >= 8 * base) || c < (turns[s] - 1) / 2)) fold(s);
			else bet(s, need);
		}

		void fold(int s) { out[s] = true; send(33, 2, s, nextActive(s)); } // P[6] must stay a real seat

		void bet(int s, int amt) {
			int t = looked[s] ? 1 : 0;
			put[s] += amt; pot += amt;
			cur = Math.min(t == 0 ? amt * 2 : amt, 40 * base);
			run(f(33, t, s, nextActive(s)).i(amt).i(pot));
		}

		/** Challenger s against m; a tie goes against the challenger. OrderId == s marks the round's end. */
		void compare(int s, int m, int amt) {
			put[s] += amt; pot += amt;
			boolean won = score(h[s], 1) > score(h[m], 1);
			out[won ? m : s] = true;
			if (s == pos || m == pos) { shown.add(s); shown.add(m); } // the player saw both hands
			run(f(34, won ? s : m, s, m, active() == 1 ? s : nextActive(s)).i(amt).i(pot).put(h[s]).put(h[m]));
		}
	}

	// ---------------------------------------------------------------- EYD (GameId 14)

	static int points(List<Integer> hd) {
		int t = 0, aces = 0;
		for (int x : hd) { int r = x & 15; t += r <= 8 ? r + 2 : r <= 11 ? 10 : r == 12 ? 11 : 2; if (r == 12) aces++; }
		while (t > 21 && aces-- > 0) t -= 10;
		return t;
	}

	/** Points as drawn: over 21 goes out as 22 (drawn as an image; that it means bust is an inference). */
	static int pts(List<Integer> hd) { return Math.min(points(hd), 22); }

	static final class EYD extends Table {
		final List<List<List<Integer>>> hands = new ArrayList<>();
		final int[] bet = new int[4];
		final boolean[] dbl = new boolean[4];
		Deck d;

		EYD(GameServer srv, GameServer.Client c, int room, int table, int base) { super(srv, c, room, table, base, 4); }

		void round() throws InterruptedException {
			d = new Deck(1, 13, false, rnd);
			int dl = (pos + 1 + rnd.nextInt(3)) % 4; // the player is never the dealer
			hands.clear(); Arrays.fill(dbl, false);
			run(f(30, pos, dl).i(base).i(money()));
			while (true) {
				byte[] a = act();
				int amt = a.length >= 6 ? a[2] & 0xFF | (a[3] & 0xFF) << 8 | (a[4] & 0xFF) << 16 | a[5] << 24 : 0;
				if (a[1] == 1 && amt > 0 && amt <= money()) { bet[pos] = amt; break; }
				nudge();
			}
			run(f(31, pos).i(bet[pos]));
			for (int i = 1; i <= 3; i++) {
				int s = (dl + i) % 4;
				if (s == pos) continue;
				nap();
				bet[s] = base * new int[] { 1, 2, 5 }[rnd.nextInt(3)];
				run(f(31, s).i(bet[s]));
			}
			for (int s = 0; s < 4; s++) hands.add(new ArrayList<>(List.of(new ArrayList<>(List.of(d.next(), d.next())))));
			int first = (dl + 1) % 4;
			Frame g = f(32, 0, 0, first);
			for (int s = 0; s < 4; s++) {
				List<Integer> hd = hands.get(s).get(0);
				g.put(s, s == dl ? 0 : hd.get(0), hd.get(1), s == dl ? pts(hd.subList(1, 2)) : pts(hd)); // the dealer's first card face down
			}
			nap();
			run(g);
			boolean ins = false;
			if ((hands.get(dl).get(0).get(1) & 15) == 12) { // the dealer shows an ace: the client asks the player first
				while (true) {
					byte[] a = act();
					if (a[1] == 7 && a.length > 2) { ins = a[2] == 1 && bet[pos] * 3 / 2 <= money(); break; }
					nudge();
				}
				send(37, ins ? 1 : 0, pos);
				nap();
				send(39, 0, first, 0);
			}
			for (int i = 1; i <= 3; i++) {
				int s = (dl + i) % 4, nx = i < 3 ? (dl + i + 1) % 4 : dl;
				if (s == pos) human(s, nx); else bot(s, nx);
			}
			List<Integer> dh = hands.get(dl).get(0);
			nap();
			run(f(33, dl, 0, dl, 0, 0, dh.get(0), pts(dh)));
			boolean live = false;
			for (int s = 0; s < 4; s++) if (s != dl) for (List<Integer> hd : hands.get(s)) live |= points(hd) <= 21;
			while (live && points(dh) < 17 && dh.size() < 5) {
				nap();
				dh.add(d.next());
				run(f(33, dl, 0, dl, 0, dh.size() - 1, dh.get(dh.size() - 1), pts(dh)));
			}
			nap();
			send(34, dl, 0, 0, 0);
			int dt = points(dh), dnet = 0, net = 0;
			boolean dbj = dt == 21 && dh.size() == 2;
			Thread.sleep(400);
			Frame r = f(38, 4);
			for (int s = 0; s < 4; s++) {
				if (s == dl) continue;
				int b = bet[s] * (dbl[s] ? 2 : 1), stake = b * hands.get(s).size(), pay = 0;
				for (List<Integer> hd : hands.get(s)) {
					int t = points(hd);
					boolean bj = t == 21 && hd.size() == 2 && hands.get(s).size() == 1;
					pay += t > 21 ? 0 : bj && !dbj ? b * 5 / 2 : dbj && !bj ? 0 : dt > 21 || t > dt ? 2 * b : t == dt ? b : 0;
				}
				if (s == pos && ins) { stake += bet[s] / 2; if (dbj) pay += bet[s] / 2 * 3; }
				r.put(s).i(stake).i(pay);
				dnet += stake - pay;
				if (s == pos) net = pay - stake;
			}
			settle(r.put(dl).i(Math.max(0, -dnet)).i(Math.max(0, dnet)), net, "21点");
		}

		void human(int s, int nx) throws InterruptedException {
			List<List<Integer>> hs = hands.get(s);
			for (int k = 0; k < hs.size(); k++) {
				List<Integer> hd = hs.get(k);
				while (points(hd) < 21 && hd.size() < 5) {
					byte[] a = act();
					int sub = a[1];
					if (sub == 4) break;
					if (sub == 3) {
						hd.add(d.next());
						run(f(33, s, k, s, k, hd.size() - 1, hd.get(hd.size() - 1), pts(hd)));
					} else if (sub == 5 && hd.size() == 2 && hs.size() == 1 && 2 * bet[s] <= money()) {
						hd.add(d.next());
						dbl[s] = true;
						run(f(35, s, nx, 0, hd.get(2), pts(hd)));
						return;
					} else if (sub == 6 && hd.size() == 2 && hs.size() == 1 && (hd.get(0) & 15) == (hd.get(1) & 15) && 2 * bet[s] <= money()) {
						List<Integer> h1 = new ArrayList<>(List.of(hd.remove(1), d.next()));
						hd.add(d.next());
						hs.add(h1);
						run(f(36, s, hd.get(1), pts(hd), h1.get(1), pts(h1)));
					} else nudge();
				}
				if (k == 0 && hs.size() == 2) send(34, s, 0, s, 1);
				else send(34, s, 0, nx, 0);
			}
		}

		/** A server seat: doubles on 10 or 11 now and then, else hits below 17. */
		void bot(int s, int nx) throws InterruptedException {
			List<Integer> hd = hands.get(s).get(0);
			nap();
			int t = points(hd);
			if ((t == 10 || t == 11) && rnd.nextBoolean()) {
				hd.add(d.next());
				dbl[s] = true;
				run(f(35, s, nx, 0, hd.get(2), pts(hd)));
				return;
			}
			while (points(hd) < 17 && hd.size() < 5) {
				hd.add(d.next());
				run(f(33, s, 0, s, 0, hd.size() - 1, hd.get(hd.size() - 1), pts(hd)));
				nap();
			}
			send(34, s, 0, nx, 0);
		}
	}
}
