/*
 * Checks, suggests and plays card combinations from the local hand in DDZPoker[0] (count at index
 * 0, card bytes after it, rank in the low four bits). DDZCheckOut copies the selected cards into
 * DDZPoker[4], and DDZCheckRight classifies them into a type code and lead rank in OutCard.
 * DDZCheckOut then compares that against the previous play in DDZOutCard, and DDZPlay sends the
 * result through IOCmd. For hints, InitDDZOut must run first: it fills the sorted rank array Card
 * and the group requirements. CheckOver and DDZCheckOver then call DDZGetOutCard, which finds the
 * next higher match, falling back to DDZCheckZhaDan. DDZGetRealCard turns the chosen ranks back
 * into real cards and marks them as selected.
 */
package com.Soldanix.WVGA800;

public class Play  {
	/**
	 * Rank floor for the four-of-a-kind search; 99 means the 14/15 pair has already been offered,
	 * so no further bomb is searched.
	 */
	private static int CheckZhaDanSize;

	/**
	 * Set to 1 once a hint has been found, which lets DDZCheckOver wrap around and search again
	 * from the lowest candidate.
	 */
	public static int CheckOutRight = 0;
	public static GameRun Run;
	/**
	 * Rank floor for DDZGetOutCard; candidates start at CheckOutSize + 1 and it is raised to each
	 * found lead so repeated calls step upward.
	 */
	private static int CheckOutSize = 0;
	/**
	 * Number of consecutive rank groups the hint needs, with SameSizeNum cards per group;
	 * AndPukeType is the size of each attached group (0 none, 1 singles, 2 pairs, 3 triples).
	 */
	private static int LinkSizeNum = 0;
	private static int SameSizeNum = 0;
	private static int AndPukeType = 0;
	/**
	 * Hand size captured by InitDDZOut; the search code reads Card only up to this count.
	 */
	private static int NowPukeNum = 0;
	/**
	 * Count of valid entries in SCard, which holds the candidate as bare ranks until
	 * DDZGetRealCard swaps in real card bytes.
	 */
	private static int SelCardNum = 0;

	private static byte[] Card = new byte[20];
	private static byte[] SCard = new byte[20];

	/**
	 * Written by DDZCheckRight: [0] is the type code, [1] the lead rank used for comparison.
	 */
	public static int[] OutCard = new int[2];

	// **********************************************************
	// 函数: OutCard()
	// 功能: 删除牌
	// 参数: 出的牌
	// 返回值: 成功失败
	// **********************************************************
	public static int OutCard(byte[] Played) {
		int m, i, j, k, n;
		int h;
		// Played[0] is the count and Played[1..n] are the cards. Every hand card equal to any of
		// them is dropped and the rest are compacted in order.
		n = Played[0];
		m = Run.DDZPoker[0][0];

		// 先删除
		h = 1;
		for (i = 1; i <= m; i++) {
			k = 0;
			for (j = 1; j <= n; j++) {
				if (Run.DDZPoker[0][i] == Played[j]) {
					k = 1;
					break;
				}
			}
			// The write index h never passes i, so the kept cards are compacted in place without
			// losing unread entries.
			if (k == 0) {
				Run.DDZPoker[0][h] = Run.DDZPoker[0][i];
				h++;
			}
		}
		// h ends one past the last kept card, so this turns it into the new count.
		h--;
		Run.DDZPoker[0][0] = (byte) h;

		// 清空出牌数
		Run.DDZPoker[4][0] = 0;

		// 清空第一次读取选择数据
		for (i = 0; i < h; i++) {
			Run.DDZPokSel[i] = 0;
		}

		// 清出牌类型
		for (i = 0; i < 3; i++) {
			Run.DDZCent[i] = -1;
		}

		// An empty hand ends the round.
		if (h == 0)
			Run.RunStatus = GameRun.RunOver;

		// The turn passes to RightPos with a fresh clock of PlayTime.
		Run.OrderId = Run.RightPos;
		Run.ClockNum = Run.PlayTime;

		Run.DDZSelId = 0;

		return 1;
	}

	// **********************************************************
	// 函数: DDZPlay()
	// 功能: 出牌或不出
	// 返回值: 成功失败
	// **********************************************************
	public static int DDZPlay() {
		int i;
		byte[] Cmd = new byte[30];
		int PosId = Run.PosId;
		byte m = Run.DDZPoker[0][0];

		// A pass is only possible when the selection failed validation and there is a previous
		// play to answer (DDZOutNum nonzero); otherwise an invalid selection falls through to the
		// NotRule path below.
		if ((!Run.DDZChecked) && (Run.DDZOutNum != 0)) {
			// 不出
			Run.DDZPoker[PosId + 1][0] = 0;
			for (i = 0; i < m; i++) {
				Run.DDZPokSel[i] = 0;
			}
			Run.OrderId = Run.RightPos;
			Run.ClockNum = Run.PlayTime;
			Run.DDZSelId = 0;

			Share.RunLoad = 1;
			IOCmd.SendCmdR((byte) 4, (byte) 0);
			return 1;
		}

		byte n = Run.DDZPoker[4][0];
		// An empty, oversized or unvalidated selection sets NotRule and returns 0 without sending
		// anything.
		if ((n > 20) || (n == 0) || (!Run.DDZChecked)) {

			Run.NotRule = true;
			return 0;
		}

		// Packet layout: RUN, 0x04, card count, then the n card bytes, giving a length of n + 3,
		// which fits in 30 because n is at most 20.
		Cmd[0] = IOCmd.RUN;
		Cmd[1] = (byte) 0x04;

		Cmd[2] = n;
		for (i = 0; i < n; i++) {
			Cmd[i + 3] = Run.DDZPoker[4][i + 1];
		}

		Share.RunLoad = 1;
		IOCmd.SendCmd(Cmd, n + 3);
		return 1;
	}

	public static int CheckOver() {

		Run.DDZChecked = false;
		CheckOutRight = 0;

		// Hints are only computed for the local seat, on its own turn, while the game is in
		// RunPlay.
		if ((Run.RunStatus != GameRun.RunPlay) || (Run.PosId != Run.OrderId)) {
			return 0;
		}
		if (DDZGetOutCard() == 1) {
			CheckOutRight = 1;

		} else {
			if (CheckOutRight > 0) {
				CheckZhaDanSize = 0;

				CheckOutSize = Run.DDZOutCard[1];

				if (DDZGetOutCard() == 1) {
					CheckOutRight = 1;

				}
			}
		}
		// Restores the floor to the previous play's rank, so the next hint search starts again
		// from the lowest candidate.
		CheckOutSize = Run.DDZOutCard[1];

		return 1;
	}

	// **********************************************************
	// 函数: DDZCheckOver()
	// 功能: 出牌
	// 参数:
	// 返回值: 成功失败
	// **********************************************************
	public static int DDZCheckOver() {

		// Only used when answering a previous play; with DDZOutNum zero it does nothing and
		// returns 0.
		if (Run.DDZOutNum == 0) {

			return 0;
		}
		Run.DDZChecked = false;

		if ((Run.RunStatus != GameRun.RunPlay) || (Run.PosId != Run.OrderId)) {

			return 0;
		}
		// Each call continues above the last hint because DDZGetOutCard raised CheckOutSize. For
		// example, after offering a pair of 7s against a pair of 5s, the next call looks above 7.
		if (DDZGetOutCard() == 1) {
			CheckOutRight = 1;
			DDZGetRealCard();

		} else if (CheckOutRight > 0) {
			// When no higher candidate is left but one was found before, the floors are reset to
			// the previous play and the search runs again. This cycles the hints back to the
			// smallest one.
			CheckZhaDanSize = Run.DDZOutCard[0] == 99 ? Run.DDZOutCard[1] : 0;

			CheckOutSize = Run.DDZOutCard[1];

			if (DDZGetOutCard() == 1) {
				CheckOutRight = 1;
				DDZGetRealCard();

			}
		} else {
			// No hint exists at all, so the selection count is cleared.
			Run.DDZPoker[4][0] = 0x00;
		}

		return 1;
	}

	public static void Cancel() {
		int i;
		byte m = Run.DDZPoker[0][0];

		for (i = 0; i < m; i++) {
			Run.DDZPokSel[i] = 0;
		}
		// Resets the hint floor so the next hint starts from the lowest candidate.
		CheckOutSize = Run.DDZOutCard[1];
	}

	/**
	 * Dest must have room for Src[0] + 1 entries.
	 */
	private static void CopyCard(byte[] Dest, byte[] Src) {
		int i;

		// Copies the count and then that many cards; entries in Dest past the count keep their old
		// contents.
		Dest[0] = Src[0];
		for (i = 1; i <= Dest[0]; i++) {
			Dest[i] = Src[i];
		}
	}

	/**
	 * Turns the bare ranks in SCard into real card bytes, then rewrites DDZPoker[4] and the
	 * selection flags to show that hint.
	 */
	private static void DDZGetRealCard() {
		byte[] nCard = new byte[21];

		int i, j, n, m;
		int NNowPukeNum;

		// copy牌
		n = Run.DDZPoker[4][0];
		m = SelCardNum;

		if (m <= 20) {

			// 在处理牌
			CopyCard(nCard, Run.DDZPoker[4]);
			// 花色不同，取出相应牌
			for (i = 0; i < m; i++) {
				for (j = 1; j <= n; j++) {
					if (nCard[j]  % 0x10 == SCard[i]) {
						SCard[i] = nCard[j];
						nCard[j] = 0x00;
						break;
					}
				}
			}
			// 取出相同牌
			CopyCard(nCard, Run.DDZPoker[0]);
			NNowPukeNum = NowPukeNum;
			for (i = 0; i < NNowPukeNum; i++) {
				n = 0;
				for (j = 0; j < m; j++) {

					if (nCard[i + 1] == SCard[j]) {
						n = 1;
						nCard[i + 1] = 0x00;

						break;
					}
				}
				if (n != 1)
					for (j = 0; j < m; j++) {
						if (nCard[i + 1]  % 0x10 == SCard[j]) {
							SCard[j] = nCard[i + 1];
							nCard[i + 1] = 0x00;

							break;
						}
					}
			}
			Run.DDZPoker[4][0] = (byte) m;
			for (i = 0; i < m; i++) {
				Run.DDZPoker[4][i + 1] = SCard[i];
			}

			// ---------- 如果是我出牌  重写值 ------------

			// 清空第一次读取选择数据
			for (i = 0; i < NNowPukeNum; i++) {
				Run.DDZPokSel[i] = 0;

			}

			// Marks every hand position whose byte equals a chosen card, so the displayed
			// selection matches the hint.
			for (i = 0; i < NNowPukeNum; i++) {
				for (j = 0; j < m; j++) {
					if (Run.DDZPoker[0][i + 1] == SCard[j]) {
						Run.DDZPokSel[i] = 1;

					}
				}
			}

			// Marks the hint as playable, which DDZPlay requires before sending.
			Run.DDZChecked = true;

			return;
		}

	}

	// **********************************************************
	// 函数: DDZCheckOut()
	// 功能: 检测选择是否符合出牌规则
	// 参数:
	// 返回值: 成功失败
	// **********************************************************
	public static int DDZCheckOut() {
		int j, i;
		byte m = Run.DDZPoker[0][0];

		// 取出出牌
		j = 1;
		// Selected cards are copied in hand order; DDZChecked is set only if they pass the checks
		// below.
		for (i = 0; i < m; i++) {
			if (Run.DDZPokSel[i] == 1) {
				Run.DDZPoker[4][j] = Run.DDZPoker[0][i + 1];
				j++;
			}
		}
		j--;
		Run.DDZPoker[4][0] = (byte) j;
		Run.DDZChecked = false;
		if (j == 0) {

			return 0;
		}
		// When answering a play, a valid selection must have the same type code and a higher lead
		// rank, or be type 99. Two type-99 plays are compared by lead rank.
		if (Run.DDZOutNum != 0) {
			if (DDZCheckRight(Run.DDZPoker[4]) != 1) {

				return 0;
			} else {

				if (Run.DDZOutCard[0] == OutCard[0]) {

					if (OutCard[1] > Run.DDZOutCard[1]) {
						Run.DDZChecked = true;
					}
				} else if (OutCard[0] == 99) {
					Run.DDZChecked = true;
				}
			}
		} else {

			if (DDZCheckRight(Run.DDZPoker[4]) == 1)
				Run.DDZChecked = true;
		}

		// Returns 1 for any non-empty selection; whether it is playable is reported only through
		// DDZChecked.
		return 1;
	}

	// **********************************************************
	// 函数: DDZCheckRight()
	// **********************************************************
	public static int DDZCheckRight(byte[] tCard) {
		byte[] bpuke = new byte[20];

		byte[] btst = new byte[20];

		int n, i, m, t, s, szs, ds, szbt, dans, sans, q;

		if ((n = tCard[0]) > 20 || (n) < 1)
			return -1;

		for (i = 0; i < n; i++)
			bpuke[i] = (byte) (tCard[i + 1] & 0x0f);

		OrderCard(bpuke, n);
		// Defaults: type is the card count and lead is the lowest rank. For example, 3-3-3-7 stays
		// {4, 3}, while 3-7-7-7 takes its lead from index 1, giving {4, 7}.
		OutCard[0] = n;
		OutCard[1] = bpuke[0];

		if (n == 1)
			return 1;

		if (n == 2) {
			if (bpuke[0] == bpuke[1])
				return 1;
			// ********* 判断是不是王炸 *******************
			if (bpuke[0] >= 14 && bpuke[1] >= 14) {
				// Reached only with two different ranks both at least 14, so the pair is 14 and
				// 15.
				OutCard[0] = 99;
				OutCard[1] = 99;
				return 1;
			}

			return -1;
		}

		if (n == 3) {
			if (bpuke[0] == bpuke[1] && bpuke[0] == bpuke[2])
				return 1;
			return -1;
		}
		if (n == 4) {
			if (bpuke[0] == bpuke[1]) {
				if (bpuke[0] == bpuke[2]) {
					if (bpuke[0] == bpuke[3])
						OutCard[0] = 99;
				} else {
					// Two pairs such as 3-3-7-7 fail here.
					if (bpuke[0] != bpuke[3])
						return -1;
				}
			} else {
				if (bpuke[1] == bpuke[2] && bpuke[1] == bpuke[3])
					OutCard[1] = bpuke[1];
				else
					return -1;
			}
			return 1;
		}

		if (n > 4) {

			if (n > 20)
				return -1;

			btst = new byte[20];
			// Handles shapes that start with a repeated rank. s is the current run length, t the
			// group size being collected (2, switched to 3 on the first longer run), and m the
			// count of groups stored in btst. dans, ds, sans and szs count runs of length 1 to 4,
			// and szbt holds the rank of a run of four.
			if (bpuke[0] == bpuke[1]) {
				m = t = dans = ds = sans = szs = 0;
				szbt = 0;
				// ************* 统计同张分组 *******
				for (i = 1, t = 2, s = 2, btst[0] = bpuke[0]; i < n
						- 1; i++) {
					if (bpuke[i] == bpuke[i + 1]) {
						if (++s == t)
							btst[m] = bpuke[i];
						if (s == 4) {
							m++;
							szbt = bpuke[i];
						}
					} else {
						if (s == t)
							m++;
						if (s >= 3 && t == 2) {
							t = 3;
							btst[0] = btst[m];
							m = 1;
						}

						if (s == 1)
							dans++;
						if (s == 2)
							ds++;
						if (s == 3)
							sans++;
						if (s == 4)
							szs++;
						s = 1;
					}
				}

				// **** 尾部重复 检测 ***************
				if (s == t)
					m++;
				if (s >= 3 && t == 2) {
					t = 3;
					btst[0] = btst[m];
					m = 1;
				}

				if (s == 2)
					ds++;

				if (s == 1)
					dans++;

				if (s == 3)
					sans++;

				if (s == 4)
					szs++;
				// s now serves as the constant 1, so the test below checks for exactly one run of
				// four.
				s = 1;
				// *******************************

				if (szs == s) {
					// ***************** 炸弹带牌 **************
					szs = 6;
					// szs is reused as 6, so four of a kind plus two other cards gives type 13,
					// led by the four's rank.
					if (n == szs) {
						OutCard[0] = 13;
						OutCard[1] = szbt;

						return 1;
					}
					// ************** 炸弹带二个对子 *********************
					if (n == 8 && ds == 2) {
						OutCard[0] = 30;
						OutCard[1] = szbt;
						return 1;
					}
					// *************** 炸弹带两副三张 **************
					if (n == 10) {
						if (ds == 0) {
							if (t == 3 && m == 3) {
								OutCard[0] = 31;
								OutCard[1] = szbt;
								return 1;
							}
						}
					}
				}

				// ********** 连对 ************************
				if (t == 2) {

					// Pair chain: an even count of exactly n/2 consecutive pairs topping out at
					// rank 12 or below. For example, 3-3-4-4-5-5 gives m = 3 and type 18, with the
					// lead still the lowest rank.
					if ((n % 2 == 1) || (m != n / 2))
						return -1;
					for (i = 0; i < m - 1; i++)
						if (btst[i] != btst[i + 1] - 1)
							return -1;
					if (btst[m - 1] > 12)
						return -1;
					OutCard[0] = m + 15;
					return 1;
				} else
				// ****** 有三同张 *****
				if (t == 3) {
					// ****** 有三同张 剩下单张或没有对子 ****
					if (ds == 0) {
						if (dans == 0) {
							// ****** 只有三同张  ****
							for (i = 0; i < m - 1; i++)
								if (btst[i] != btst[i + 1] - 1)
									return -1;
							// Plain triple chain with nothing attached: type m + 30.
							if (n % 3 != 0)
								return -1;
							if (btst[m - 1] > 12)
								return -1;
							OutCard[0] = m + 30;
							OutCard[1] = btst[0];
							return 1;
						}
						// ****** 三顺带单张  ********
						for (i = 0; i < m - 1; i++)
							if (btst[i] != btst[i + 1] - 1)
								return -1;
						// Triples with one single each: exactly 4m cards, type m + 12.
						if (n != m * 4)
							return -1;
						if (btst[m - 1] > 12)
							return -1;
						OutCard[0] = m + 12;
						OutCard[1] = btst[0];
						return 1;
					} else {
						// ********* 三同张 带对子  *****
						for (i = 0; i < m - 1; i++)
							if (btst[i] != btst[i + 1] - 1 && n != 5)
								return -1;
						// ************* 三顺带单张 ***************
						if (n == m * 4) {
							OutCard[0] = m + 12;
							OutCard[1] = btst[0];
							return 1;
						}
						// Triples with one pair each: a multiple of 5 cards with as many pairs as
						// triples, type m + 25. A single triple with a pair (n == 5) skips the
						// consecutive test above.
						if ((n % 5 == 0) && (ds == m))

						{
							if (btst[m - 1] > 12 && m > 1)
								return -1;
							OutCard[0] = m + 25;
							OutCard[1] = btst[0];
							return 1;
						}
					}
					return -1;
				}

				return 1;
			}

			// ************* 从小到大连续 ***********
			s = 1;
			// The labeled block lets the break leave the check as soon as two neighbouring ranks
			// are not consecutive.
			r: if (bpuke[0] == bpuke[1] - 1) {
				for (i = 1; i < n - 1; i++) {
					if (bpuke[i] != bpuke[i + 1] - 1) {
						s = 0;
						break r;
					}
				}
			} else
				s = 0;

			if (s == 1) // 是 单链
			{
				// A straight keeps type = length and must top out at rank 12 or below.
				if (bpuke[n - 1] > 12)
					return -1;
				return 1;
			} else {
				// Six cards that are not a straight must be four of a kind plus two cards. The
				// four starts at index 1 (3-5-5-5-5-9) or at index 2 (3-4-9-9-9-9); a four at
				// index 0 is handled by the branch above.
				if (n == 6) {
					i = 2;
					if (bpuke[1] == bpuke[2])
						i = 1;
					if (!(bpuke[i] == bpuke[i + 1] && bpuke[i] == bpuke[i + 2] && bpuke[i] == bpuke[i + 3])

					)
						return -1;
					OutCard[0] = 13;
					OutCard[1] = bpuke[i];
					return 1;
				}
				if (n % 4 != 0)
					return -1;
				t = 0;
				// The remaining shape is triples with singles, so the count must be a multiple of
				// 4. The scan starts at index 1 because index 0 differs from index 1 and cannot
				// open a triple, and it skips past each triple it finds.
				m = n / 4; // 三同张组数
				// ******** 取出三同张 **********
				for (i = 1; i < n - 2; i++)

					if (bpuke[i] == bpuke[i + 1] && bpuke[i] == bpuke[i + 2]) {
						i = i + 2;
						btst[t] = bpuke[i - 2];
						t++;
					}
				OutCard[0] = m + 12;
				OutCard[1] = btst[0];

				if (t == m) {
					for (i = 0; i < m - 1; i++)
						if (btst[i] != btst[i + 1] - 1)
							return -1;
					if (btst[m - 1] > 12)
						return -1;
					return 1;
				} else if (t >= m) {
					// ****** 如果两个同就全部算为 一个3顺 ****
					if (m < 4)
						return -1;

					if (btst[t - 1] == btst[t - 2] + 1)
						q = t - 1;
					else q = t - 2;
					if (btst[q] > 12) {
						return -1;
					}
					for (i = q; i > q - m + 1; i--) {
						if (btst[i] != btst[i - 1] + 1) {

							return -1;
						}
					}
					OutCard[1] = btst[q - m + 1];
					return 1;
				} else {
					return -1;
				}
			}
		}
		return 1;

	}

	// **********************************************************
	// 函数: OrderCard() OrderCard()
	// 功能: 将发的牌重新排序
	// 参数:
	// 返回值: 成功失败
	// **********************************************************
	public static void OrderCard(byte[] bpuke) {
		int i, j;
		byte chk;
		int n = bpuke[0];

		for (i = 1; i < n; i++) {
			for (j = i + 1; j < n + 1; j++) {
				if (bpuke[i]  % 0x10 < bpuke[j]  % 0x10) {
					chk = bpuke[j];
					bpuke[j] = bpuke[i];
					bpuke[i] = chk;
				}
			}
		}
	}
	
	/**
	 * Sorts bpuke[0..n-1] highest first, with rank 13 treated as the lowest and every other rank
	 * moved up one. For example, 13 becomes 1 and 1 becomes 2, so a 1 sorts ahead of a 13.
	 */
	public static void OrderZJH(byte[] bpuke,int n) {
		int i, j;
		byte chk, BtA, BtB;
		

		for (i = 0; i < n - 1; i++) {
			for (j = i + 1; j < n; j++) {
				BtA = (byte) (bpuke[i]  % 0x10);
				if (BtA==13) BtA=1;
				else BtA ++;
				BtB =(byte) (bpuke[j] %  0x10);
				if (BtB==13) BtB=1;
				else BtB ++;
				if (BtA < BtB) {
					chk = bpuke[j];
					bpuke[j] = bpuke[i];
					bpuke[i] = chk;
				}
			}
		}
	}

	/**
	 * Sorts Card[0..n-1] by rank, lowest first.
	 */
	private static void OrderCard(byte[] Card, int n) {
		int i, j;
		byte chk;

		for (i = 0; i < n - 1; i++)
			for (j = i + 1; j < n; j++)
				if (Card[i]  % 0x10 > Card[j]  % 0x10) {
					chk = Card[j];
					Card[j] = Card[i];
					Card[i] = chk;
				}
	}

	// **********************************************************
	// 函数: InitDDZOut()
	// 功能: 按上家出牌类型初始化取牌条件
	// **********************************************************
	public static void InitDDZOut() {
		int i, j, OutType;
		byte chk;

		OutType = Run.DDZOutCard[0];
		CheckOutSize = Run.DDZOutCard[1];
		SameSizeNum = 1;
		LinkSizeNum = 1;
		AndPukeType = 0;

		if (OutType == 99)
			CheckZhaDanSize = (int) Run.DDZOutCard[1];
		else
			CheckZhaDanSize = 0;

		CheckOutRight = 0;
		NowPukeNum = Run.DDZPoker[0][0];

		// 排序
		for (i = 0; i < NowPukeNum; i++) {
			// Card keeps only ranks, sorted lowest first below; DDZGetOutCard, DDZCheckZhaDan and
			// DDZDaiPai all rely on that order.
			Card[i] = (byte) (Run.DDZPoker[0][i + 1] %  0x10);
		}

		for (i = 0; i < NowPukeNum - 1; i++)
			for (j = i + 1; j < NowPukeNum; j++)
				if (Card[i] > Card[j]) {
					chk = Card[j];
					Card[j] = Card[i];
					Card[i] = chk;
				}
		// --------------------------------------------------

		if (OutType < 4)
			SameSizeNum = OutType; // 同张

		if (OutType == 4) // 3带1张
		{

			SameSizeNum = 3;
			AndPukeType = 1;
			return;
		}

		// Codes 5 to 12 are straights of that length with one card per rank.
		if (OutType > 4 && OutType < 13)
			LinkSizeNum = OutType; // 几顺

		if (OutType == 13 || OutType == 30 || OutType == 31) // 4带*
		{

			SameSizeNum = 4;
			AndPukeType = 1;
			if (OutType == 30)
				AndPukeType = 2;
			if (OutType == 31)
				AndPukeType = 3;
			return;
		}

		// Codes 14 to 17 are triple chains with singles; for example, 15 needs three linked
		// triples.
		if (OutType > 13 && OutType < 18) // 3带 顺
		{

			SameSizeNum = 3;
			LinkSizeNum = OutType - 12;
			AndPukeType = 1;
			return;
		}

		// Codes 18 to 25 are pair chains; for example, 18 needs three linked pairs.
		if (OutType > 17 && OutType < 26) // 对子顺
		{

			SameSizeNum = 2;
			LinkSizeNum = OutType - 15;
			return;
		}

		if ((OutType > 25) && (OutType < 30)) // 3带对子顺
		{
			SameSizeNum = 3;
			LinkSizeNum = OutType - 25;
			AndPukeType = 2;
			return;
		}

		// Codes 32 to 36 are triple chains with nothing attached.
		if (OutType > 31 && OutType < 37) // 3顺
		{
			SameSizeNum = 3;
			LinkSizeNum = OutType - 30;
			return;
		}
	}

	// **********************************************************
	// 函数: DDZGetOutCard()
	// 功能: 取出符合条件的牌
	// **********************************************************
	private static int DDZGetOutCard() {
		int nSameSizeNum, nLinkSizeNum, n, i, d, t;

		// When DDZOutCard[2] exceeds the hand size, or the previous play was type 99, only a bomb
		// is searched for.
		if (Run.DDZOutCard[2] > NowPukeNum || (Run.DDZOutCard[0] == 99))

		{
			return DDZCheckZhaDan();
		}

		CheckOutSize = (CheckOutSize > (int) Run.DDZOutCard[1]) ? CheckOutSize
				: (int) Run.DDZOutCard[1];

		// A chain that would pass rank 12 cannot be beaten by a chain. For example, a straight of
		// 5 led by 8 gives 8 + 5 > 12, so only bombs are tried.
		if (LinkSizeNum > 1 && (CheckOutSize + LinkSizeNum > 12))
			return DDZCheckZhaDan();

		nSameSizeNum = 0;
		nLinkSizeNum = 0;
		n = 0;
		t = CheckOutSize + 1;

		// d is the highest rank a group may start from: 13 - LinkSizeNum for chains, 15 otherwise.
		if (LinkSizeNum > 1)
			d = 13 - LinkSizeNum;
		else
			d = 15;

		for (i = 0; i < NowPukeNum; i++) {
			// A rank above the target breaks any partial run, so collection restarts at that rank.
			if (Card[i] > t) {
				nSameSizeNum = 0;
				nLinkSizeNum = 0;
				t = Card[i];
				n = 0;
				if (Card[i] > d)
					return DDZCheckZhaDan();
			}

			if (Card[i] == t) {
				SCard[n] = Card[i];

				n++;
				SelCardNum = n;
				nSameSizeNum++;
				// After SameSizeNum copies of a rank, the target moves up one. Example: against a
				// pair of 5s with ranks 3,6,7,7,9, the single 6 is dropped at the 7, both 7s are
				// collected, and the lead becomes 7.
				if (SameSizeNum == nSameSizeNum) {
					nLinkSizeNum++;
					if (nLinkSizeNum == LinkSizeNum) {
						CheckOutSize = SCard[0];
						return ((AndPukeType == 0) ? 1 : DDZDaiPai(n));
					}
					nSameSizeNum = 0;
					t++;
				}
			}
		}

		// The hand was exhausted without a match, so only a bomb can answer.
		if (i == NowPukeNum)
			return DDZCheckZhaDan();
		return 1;
	}

	// **********************************************************
	// 函数: DDZCheckZhaDan()
	// 功能: 检测有无炸弹
	// **********************************************************
	private static int DDZCheckZhaDan() {
		int i, NowSameCardNum;

		// After the 14/15 pair has been offered, nothing higher exists.
		if (CheckZhaDanSize == 99)
			return -1;

		if (NowPukeNum < 2)
			return -1;

		NowSameCardNum = 0;

		for (i = 0; i < NowPukeNum - 1; i++) {
			// Counts neighbouring equal ranks above the floor; three equal neighbours in a row
			// mean four of a kind.
			if (Card[i] <= CheckZhaDanSize)
				continue;
			if (Card[i] == Card[i + 1]) {
				NowSameCardNum++;
			} else {
				NowSameCardNum = 0;
			}
			if (NowSameCardNum == 3) {

				for (int j = 0; j < 4; j++)
					SCard[j] = Card[i];

				// Raising the floor to this rank makes the next call find a higher four.
				CheckZhaDanSize = Card[i];
				SelCardNum = 4;
				return 1;
			}
		}

		// 检测是否有王炸

		if ((Card[NowPukeNum - 1] == 15) && (Card[NowPukeNum - 2] == 14)) {
			SCard[0] = 14;
			SCard[1] = 15;
			CheckZhaDanSize = 99;
			SelCardNum = 2;
			return 1;
		}

		return -1;
	}

	// ********************************************************** //
	// 函数: DDZDaiPai() 检测带牌
	// 参数: 有多少可选同张张数
	// **********************************************************
	private static int DDZDaiPai(int CallPukeNum) {
		int i;
		int DaiPaiNum, StartDotPuke, EndDotPuke, NowSamePuke, NowAddDaiPai,

		nDaiPaiNum, NumOfOverPukes;

		// 4炸弹带相应牌
		DaiPaiNum = LinkSizeNum;
		if (SameSizeNum == 4)
			DaiPaiNum = 2;

		StartDotPuke = SCard[0];
		EndDotPuke = SCard[CallPukeNum - 1];
		NowSamePuke = 1;
		NowAddDaiPai = CallPukeNum;

		nDaiPaiNum = 0;
		NumOfOverPukes = 0;

		for (i = 0; i < NowPukeNum; i++) {

			// Ranks inside the main part's range are never used as attachments.
			if (Card[i] >= StartDotPuke && Card[i] <= EndDotPuke)
				continue;
			if (i + 1 < NowPukeNum && Card[i] == Card[i + 1]) {
				NowSamePuke++;
			} else {
				// The first pass takes only runs whose length matches AndPukeType exactly. For
				// example, for 7-7-7 needing a single with 3,4,4,7,7,7,9, the lone 3 is attached.
				// Longer runs, except fours, are counted for splitting.
				if (NowSamePuke == AndPukeType) {
					for (int j = 0; j < AndPukeType; j++)
						SCard[j + NowAddDaiPai] = Card[i];
					SelCardNum = AndPukeType + NowAddDaiPai;
					NowAddDaiPai += AndPukeType;
					nDaiPaiNum++;
					if (nDaiPaiNum == DaiPaiNum) {
						return 1;
					}
				}
				if (NowSamePuke > AndPukeType && NowSamePuke != 4) {
					NumOfOverPukes++;
				}
				NowSamePuke = 1;
			}
		}

		// ********* 如果要拆牌 ********************
		if (NumOfOverPukes != 0) {
			NowSamePuke = 1;
			for (i = 0; i < NowPukeNum; i++) {

				if (Card[i] >= StartDotPuke && Card[i] <= EndDotPuke)
					continue;
				if (i + 1 < NowPukeNum && Card[i] == Card[i + 1]) {
					NowSamePuke++;
				} else {
					if (NowSamePuke > AndPukeType && NowSamePuke != 4) {
						// The second pass splits the longer runs, taking several attachments from
						// one run while it still has enough cards.
						while (nDaiPaiNum != DaiPaiNum
								&& NowSamePuke >= AndPukeType) {
							for (int j = 0; j < AndPukeType; j++)
								SCard[j + NowAddDaiPai] = Card[i]; // 挂上带牌
							SelCardNum = NowAddDaiPai + AndPukeType;
							NowAddDaiPai += AndPukeType;
							NowSamePuke -= AndPukeType;
							nDaiPaiNum++;

							if (nDaiPaiNum == DaiPaiNum) {
								return 1;
							}
						}
					}
					NowSamePuke = 1;
				}
			}
			// If the attachments are still incomplete, a bomb is tried instead.
			if (DDZCheckZhaDan() == 1)
				return 1;
			else
				return -1;
		} else { // 不要拆牌
			return DDZCheckZhaDan();
		}
	}
}
