/*
 * Applies the rules of Dou Dizhu to the local player's cards: DDZCheckRight classifies a
 * count-prefixed card list by rank (the low four bits of each byte) into a type code and rank in
 * OutCard, DDZCheckOut uses it to accept or reject the player's selection against the play on the
 * table, and DDZPlay sends the accepted cards or a pass. Hints need InitDDZOut first, which loads
 * the sorted hand ranks and the table's type into private static fields; DDZCheckOver or CheckOver
 * then search with DDZGetOutCard, DDZDaiPai and DDZCheckZhaDan. Each search raises CheckOutSize or
 * CheckZhaDanSize, so repeated calls step through larger answers. All state lives in static fields
 * and the shared Run object, whose hand, selection, flags and table play the play and check paths
 * read or write.
 */
package com.Soldanix.QVGA;

public class Play {

	/**
	 * Shared game state read and written by the play, check and hint methods; it must be assigned
	 * before they run, as none of them checks it for null.
	 */
	public static GameRun Run;

	public static int CheckOutRight = 0; // 最后检查可以出牌吗的结果

	private static int CheckOutSize = 0; // 最后检查可以出牌吗的牌位置
	private static int LinkSizeNum = 0; // 最后检查可以出牌吗的连子数
	private static int SameSizeNum = 0; // 最后检查可以出牌吗的连同名牌数
	private static int AndPukeType = 0; // 最后检查可以出牌吗的带牌类型 0不带牌，其余为每组带牌的张数
	private static int NowPukeNum = 0; // 当前手中牌数
	private static int SelCardNum = 0; // 最后检查可以出牌吗的选牌数量
	private static byte Card[] = new byte[20]; // 手中牌的点数（从小到大）
	private static byte SCard[] = new byte[20]; // 最后检查可以出牌吗选出的牌
	/**
	 * Type codes written by DDZCheckRight: 1 to 4 for single, pair, triple and triple with one; 5
	 * to 12 for a straight of that length; 13, 30 and 31 for a four with attachments; 12 plus
	 * links for linked triples with singles, 15 plus links for linked pairs, 25 plus links for
	 * triples with pairs, 30 plus links for bare linked triples; 99 for four equal ranks or the 14
	 * and 15 pair, whose rank is also 99.
	 */
	public static int OutCard[] = new int[2]; // 最后检查的牌型及大小

	// 从手牌中去掉已出的牌
	public static int OutCard(byte POutCard[]) {
		int POutNum = POutCard[0];
		int UCardNum = Run.DDZPoker[0][0];
		byte NowCard = 1;
		int i;
		int j;
		boolean sign;
		// Compacts the hand in place: each card not found in POutCard is copied down to slot
		// NowCard, which never passes i, so no unread card is overwritten. Example: hand {5: a b c
		// d e} minus {2: b d} leaves {3: a c e}.
		for (i = 1; i <= UCardNum; i++) {
			sign = false;
			for (j = 1; j <= POutNum; j++) {
				if (Run.DDZPoker[0][i] == POutCard[j]) {
					sign = true;
					break;
				}
			}
			if (!sign) {
				Run.DDZPoker[0][NowCard] = Run.DDZPoker[0][i];
				NowCard++;
			}
		}

		// NowCard ends one past the last kept card.
		NowCard--;
		Run.DDZPoker[0][0] = NowCard;
		// Empties the selection list DDZPoker[4] along with the flags below.
		Run.DDZPoker[4][0] = 0;
		for (i = 0; i < NowCard; i++) {
			Run.DDZPokSel[i] = (byte) 0; // 将扑克选取标志全置 0，表示未选
		}
		for (i = 0; i < 3; i++) {
			Run.DDZCent[i] = -1;
		}

		// An empty hand ends the round.
		if (NowCard == 0) {
			Run.RunStatus = GameRun.RunOver;
		}
		Run.OrderId = Run.RightPos;
		Run.ClockNum = Run.PlayTime;
		Run.DDZSelId = 0;
		return 1;
	}

	// 斗地主
	public static int DDZPlay() {
		byte[] Cmd = new byte[30];
		int i;
		byte PukeSelectedNum;

		int PosId = Run.PosId;
		byte UCardNum = Run.DDZPoker[0][0];
		// A play goes out only when the last check accepted the selection; on a free lead
		// (DDZOutNum zero) an unaccepted selection is flagged as NotRule rather than treated as a
		// pass.
		if (Run.DDZChecked || (Run.DDZOutNum == 0)) {
			PukeSelectedNum = Run.DDZPoker[4][0];
			if ((PukeSelectedNum <= 20) && (PukeSelectedNum != 0)
					&& Run.DDZChecked) {
				// Command layout is RUN, 4, card count, then the card bytes, so the length is the
				// count plus 3.
				Cmd[0] = IOCmd.RUN;
				Cmd[1] = 4;
				Cmd[2] = PukeSelectedNum;
				for (i = 0; i < PukeSelectedNum; i++)
					Cmd[3 + i] = Run.DDZPoker[4][i + 1];
				Share.RunLoad = 1;
				IOCmd.SendCmd(Cmd, PukeSelectedNum + 3);
				return 1;
			} else {
				Run.NotRule = true;
				return 0;
			}
		} else {
			// With cards on the table and no accepted selection this call passes: the seat's shown
			// cards and the selection are cleared, the turn moves to RightPos and a pass command
			// (4, 0) is sent.
			Run.DDZPoker[PosId + 1][0] = 0;
			for (i = 0; i < UCardNum; i++)
				Run.DDZPokSel[i] = (byte) 0;
			Run.OrderId = Run.RightPos;
			Run.ClockNum = Run.PlayTime;
			Run.DDZSelId = 0;
			Share.RunLoad = 1;
			IOCmd.SendCmdR((byte) 4, (byte) 0);
		}
		return 1;
	}

	/**
	 * Only reports in CheckOutRight whether the hand can answer the table, selecting nothing; a
	 * failed search after an earlier success retries once from the table rank. CheckOutSize is put
	 * back to the table rank afterwards so a later hint starts from the smallest answer. Returns 0
	 * when it is not this player's turn in play.
	 */
	public static int CheckOver() {
		Run.DDZChecked = false;
		CheckOutRight = 0;
		if ((Run.RunStatus == GameRun.RunPlay) && (Run.PosId == Run.OrderId)) {
			if (DDZGetOutCard() == 1) {
				CheckOutRight = 1;
			} else if (CheckOutRight > 0) {
				CheckZhaDanSize = 0;
				CheckOutSize = Run.DDZOutCard[1];
				if (DDZGetOutCard() == 1) {
					CheckOutRight = 1;
				}
			}

			CheckOutSize = Run.DDZOutCard[1];
			return 1;
		}
		return 0;
	}

	/**
	 * CheckOutSize stays raised, so each call gives the next larger hint. After the largest,
	 * CheckOutRight > 0 restarts from the table rank with bombs from the table's bomb (zero when it
	 * is none), so hints cycle. Nothing is hinted on a free lead.
	 */
	public static int DDZCheckOver() {
		if (Run.DDZOutNum == 0) {
			return 0;
		}

		Run.DDZChecked = false;
		if ((Run.RunStatus == GameRun.RunPlay) && (Run.PosId == Run.OrderId)) {
			if (DDZGetOutCard() == 1) {
				CheckOutRight = 1;
				// Turns the hinted ranks into real cards of this hand and marks them selected.
				DDZGetRealCard();
			} else if (CheckOutRight > 0) {
				CheckZhaDanSize = (Run.DDZOutCard[0] == 99) ? Run.DDZOutCard[1] : 0;
				CheckOutSize = Run.DDZOutCard[1];
				if (DDZGetOutCard() == 1) {
					CheckOutRight = 1;
					DDZGetRealCard();
				}
			} else
				Run.DDZPoker[4][0] = 0;

			return 1;
		}
		return 0;
	}

	public static void Cancel() {
		int i;
		byte UCardNum = Run.DDZPoker[0][0];

		for (i = 0; i < UCardNum; i++) {
			Run.DDZPokSel[i] = (byte) 0; // 将扑克选取标志重置为 0，表示未选
		}
		// Resetting CheckOutSize to the table rank makes the next hint start again from the
		// smallest answer.
		CheckOutSize = Run.DDZOutCard[1];
	}

	/**
	 * Copies a count-prefixed array: Src[0] plus that many cards, so Dest needs Src[0] + 1 slots.
	 */
	private static void CopyCard(byte Dest[], byte Src[]) {
		int i;

		Dest[0] = Src[0];
		for (i = 1; i <= Dest[0]; i++) {
			Dest[i] = Src[i];
		}
	}

	/**
	 * SCard holds bare ranks; this maps each to a distinct physical card of the hand, writes them
	 * to DDZPoker[4], sets the matching DDZPokSel flags and marks the selection as checked.
	 */
	private static void DDZGetRealCard() {
		byte nCard[] = new byte[21];
		byte s;
		int i;
		int j;
		int n = (int) Run.DDZPoker[4][0];
		int m = SelCardNum;

		if (m > 20) {
			return;
		}

		// 从选择的牌中获取真实的牌
		CopyCard(nCard, Run.DDZPoker[4]);
		for (i = 0; i < m; i++) {
			for (j = 1; j <= n; j++) {
				if ((nCard[j] % 16) == SCard[i]) {
					SCard[i] = nCard[j];
					nCard[j] = 0;
					break;
				}
			}
		}

		// Then each hand card either is one already picked, and is consumed, or fills the first
		// hint slot still holding its bare rank.
		CopyCard(nCard, Run.DDZPoker[0]);
		for (i = 0; i < NowPukeNum; i++) {
			s = 0;
			for (j = 0; j < m; j++) {
				if (nCard[i + 1] == SCard[j]) {
					s = 1;
					break;
				}
			}
			if (s == 1) {
				nCard[i + 1] = 0;
			} else {
				for (j = 0; j < m; j++) {
					if ((nCard[i + 1] % 16) == SCard[j]) {
						SCard[j] = nCard[i + 1];
						nCard[i + 1] = 0;
						break;
					}
				}
			}
		}

		Run.DDZPoker[4][0] = (byte) m;
		for (i = 0; i < m; i++) {
			Run.DDZPoker[4][i + 1] = SCard[i];
		}
		for (i = 0; i < NowPukeNum; i++) {
			Run.DDZPokSel[i] = (byte) 0; // 将扑克选取标志全置 0，表示未选
		}
		for (i = 0; i < NowPukeNum; i++) {
			for (j = 0; j < m; j++) {
				if (Run.DDZPoker[0][i + 1] == SCard[j]) {
					Run.DDZPokSel[i] = (byte) 1;
				}
			}
		}
		Run.DDZChecked = true;
		return;
	}

	// 斗地主检查选中的牌是否可出
	public static int DDZCheckOut() {

		// Builds DDZPoker[4] from the DDZPokSel flags in hand order; DDZChecked is set only if the
		// selection forms a type and, when following, beats the table. Returns 0 for an empty
		// selection or, when following, a shape DDZCheckRight rejects.
		int i, j, UCardNum;
		UCardNum = Run.DDZPoker[0][0];
		j = 1;
		for (i = 0; i < UCardNum; i++) { // 把选中的牌放入 DDZPoker[4] 中
			if (Run.DDZPokSel[i] == 1) {
				Run.DDZPoker[4][j] = Run.DDZPoker[0][i + 1];
				j++;
			}
		}
		j--;

		Run.DDZPoker[4][0] = (byte) j;
		Run.DDZChecked = false;
		if (j == 0) // 返回
			return 0;

		if (Run.DDZOutNum != 0) {// 需要正确的出牌大小
			i = DDZCheckRight(Run.DDZPoker[4]);
			if (i != 1) {
				return 0;
			}

			// The same type needs a higher rank; any other type can only be beaten by a 99.
			// Example: bomb (99, 5) against (99, 9) fails, while (99, 99) beats every bomb.
			if (Run.DDZOutCard[0] == OutCard[0]) {
				if (OutCard[1] > Run.DDZOutCard[1]) {
					Run.DDZChecked = true;
					return 1;
				}
			} else {
				if (OutCard[0] == 99) {
					Run.DDZChecked = true;
					return 1;
				}
			}
			return 1;
		}

		if (DDZCheckRight(Run.DDZPoker[4]) == 1) {
			Run.DDZChecked = true;
		}

		return 1;
	}

	// 检查牌型是否存在，牌型和大小存入 OutCard
	public static int DDZCheckRight(byte CardA[]) {
		// Returns 1 when the cards form a type and -1 otherwise; OutCard may be partly written on
		// failure, so it is meaningful only after a 1.
		int i;
		int BombCard = 0; // 炸弹的点数
		int TrueCardNumA = (int) CardA[0];
		byte TrueCardA[] = new byte[20];

		if ((TrueCardNumA > 20) || (TrueCardNumA < 1))
			return -1; // 出牌张数错误

		for (i = 0; i < TrueCardNumA; i++) {
			TrueCardA[i] = (byte) (CardA[i + 1] & 15);
		}

		// 从小到大排序
		OrderCard(TrueCardA, TrueCardNumA);

		OutCard[0] = TrueCardNumA;
		// The lowest card is the default rank, which serves singles, pairs, triples, straights and
		// linked pairs.
		OutCard[1] = TrueCardA[0];

		// 如果只有单张
		if (TrueCardNumA == 1) {
			return 1;
		}

		// 如果只有两张：对子或王炸
		if (TrueCardNumA == 2) {
			if (TrueCardA[0] != TrueCardA[1]) {
				// Two different ranks are valid only as 14 and 15 together.
				if (TrueCardA[0] < 14 || TrueCardA[1] < 14)
					return -1;
				OutCard[0] = 99;
				OutCard[1] = 99;
			}
			return 1;
		}

		// 如果只有三张
		if (TrueCardNumA == 3) {
			if (TrueCardA[0] == TrueCardA[1] && TrueCardA[0] == TrueCardA[2]) {
				return 1;
			}
			return -1;
		}

		// 如果只有四张：炸弹或三带一
		if (TrueCardNumA == 4) {
			// Four equal ranks form a bomb; otherwise a triple with one single, ranked by the
			// triple whether the single sorts below or above it.
			if (TrueCardA[0] == TrueCardA[1]) {
				if (TrueCardA[0] == TrueCardA[2]) {
					if (TrueCardA[0] == TrueCardA[3]) {
						OutCard[0] = 99;
					}
				} else if (TrueCardA[0] != TrueCardA[3]) {
					return -1;
				}
			} else {
				if (TrueCardA[1] != TrueCardA[2] || TrueCardA[1] != TrueCardA[3])
					return -1;
				OutCard[1] = TrueCardA[1];
			}
			return 1;
		}

		// 如果有超过四张
		if (TrueCardNumA > 4) {
			if (TrueCardNumA > 20)
				return -1;

			byte TrueCardB[] = new byte[20]; // 各组同名牌的点数

			// 最小的牌有同名牌
			if (TrueCardA[0] == TrueCardA[1]) {
				int LinkNum = 0; // 连着的组数
				int HadNum = 2; // 当前同名牌张数
				int NowLinkNum = 2; // 2 按对子连，3 按三张连
				int Singular = 0; // 单张数
				int Pairs = 0; // 对数
				int Triple = 0;
				int Bomb = 0;

				TrueCardB[0] = TrueCardA[0];
				for (i = 1; i < TrueCardNumA - 1; i++) {
					if (TrueCardA[i] == TrueCardA[i + 1]) {
						HadNum++;
						if (HadNum == NowLinkNum) {
							TrueCardB[LinkNum] = TrueCardA[i];
						}
						if (HadNum == 4) {
							LinkNum++;
							BombCard = TrueCardA[i];
						}
					} else {
						if (HadNum == NowLinkNum) {
							LinkNum++;
						}
						if (HadNum >= 3 && NowLinkNum == 2) {
							TrueCardB[0] = TrueCardB[LinkNum];
							LinkNum = 1;
							NowLinkNum = 3;
						}
						if (HadNum == 1) {
							Singular++;
						}
						if (HadNum == 2) {
							Pairs++;
						}
						if (HadNum == 3) {
							Triple++;
						}
						if (HadNum == 4) {
							Bomb++;
						}
						HadNum = 1;
					}
				}

				if (HadNum == NowLinkNum) {
					LinkNum++;
				}
				if (HadNum >= 3 && NowLinkNum == 2) {
					TrueCardB[0] = TrueCardB[LinkNum];
					LinkNum = 1;
					NowLinkNum = 3;
				}
				if (HadNum == 2) {
					Pairs++;
				}
				if (HadNum == 1) {
					Singular++;
				}
				if (HadNum == 3) {
					Triple++;
				}
				if (HadNum == 4) {
					Bomb++;
				}

				// 有一个炸弹时的四带牌
				if (Bomb == 1) {
					// One group of four: six cards gives code 13, eight cards with two pairs code
					// 30, and the ten-card case code 31, each ranked by the four.
					if (TrueCardNumA == 6) {
						OutCard[0] = 13;
						OutCard[1] = BombCard;
						return 1;
					}
					if (TrueCardNumA == 8 && Pairs == 2) {
						OutCard[0] = 30;
						OutCard[1] = BombCard;
						return 1;
					}
					if (TrueCardNumA == 10 && Pairs == 0 && NowLinkNum == 3
							&& LinkNum == 3) {
						OutCard[0] = 31;
						OutCard[1] = BombCard;
						return 1;
					}
				}

				// 连对
				if (NowLinkNum == 2) {
					if ((TrueCardNumA % 2) != 1 && LinkNum == TrueCardNumA / 2) {
						for (i = 0; i < LinkNum - 1; i++) {
							if (TrueCardB[i] != TrueCardB[i + 1] - 1)
								return -1;
						}
						// No rank above 12 may appear in a linked run or a straight.
						if (TrueCardB[LinkNum - 1] > 12)
							return -1; // 牌不匹配
						OutCard[0] = LinkNum + 15;
						return 1;
					}
					return -1;
				}

				// 连续三张
				if (NowLinkNum == 3) {
					if (Pairs == 0) {
						if (Singular != 0) {
							// 连续三带一
							for (i = 0; i < LinkNum - 1; i++) {
								if (TrueCardB[i] != TrueCardB[i + 1] - 1)
									return -1;
							}
							if (TrueCardNumA != LinkNum * 4)
								return -1;
							if (TrueCardB[LinkNum - 1] > 12)
								return -1;
							OutCard[0] = LinkNum + 12;
							OutCard[1] = TrueCardB[0];
							return 1;
						}

						// 连续三张不带牌
						for (i = 0; i < LinkNum - 1; i++) {
							if (TrueCardB[i] != TrueCardB[i + 1] - 1)
								return -1;
						}
						if ((TrueCardNumA % 3) != 0)
							return -1;
						if (TrueCardB[LinkNum - 1] > 12)
							return -1;
						OutCard[0] = LinkNum + 30;
						OutCard[1] = TrueCardB[0];
						return 1;
					}

					// With pairs present, four cards per triple counts as triples with singles,
					// and five per triple with one pair per triple as triples with pairs.
					for (i = 0; i < LinkNum - 1; i++) {
						if (TrueCardB[i] != TrueCardB[i + 1] - 1 && TrueCardNumA != 5)
							return -1;
					}
					if (TrueCardNumA == LinkNum * 4) {
						OutCard[0] = LinkNum + 12;
						OutCard[1] = TrueCardB[0];
						return 1;
					}
					// 连续三带对
					if ((TrueCardNumA % 5) == 0 && Pairs == LinkNum) {
						if (TrueCardB[LinkNum - 1] > 12 && LinkNum > 1)
							return -1;
						OutCard[0] = LinkNum + 25;
						OutCard[1] = TrueCardB[0];
						return 1;
					}
					return -1;
				}
				return 1;
			}

			// 判断是否为顺子
			boolean Straight = true;
			// The lowest rank is single here, so only a straight, linked triples with singles or a
			// six-card four with two remain.
			if (TrueCardA[0] == TrueCardA[1] - 1) {
				for (i = 1; i < TrueCardNumA - 1; i++) {
					if (TrueCardA[i] != TrueCardA[i + 1] - 1) {
						Straight = false;
						break;
					}
				}
			} else {
				Straight = false;
			}
			if (Straight) {
				if (TrueCardA[TrueCardNumA - 1] > 12)
					return -1;
				return 1;
			}

			int m = 2;
			if (TrueCardNumA != 6) {
				// 判断是否为连续三带一
				if ((TrueCardNumA % 4) != 0)
					return -1; // 接牌不匹配
				int TripleNum = 0;
				int LinkCount = TrueCardNumA / 4;
				// Scanning starts at index 1 because index 0 differs from index 1 and so is a
				// single.
				for (i = 1; i < TrueCardNumA - 2; i++) {
					if (TrueCardA[i] == TrueCardA[i + 1]
							&& TrueCardA[i] == TrueCardA[i + 2]) {
						TrueCardB[TripleNum] = TrueCardA[i];
						i += 2;
						TripleNum++;
					}
				}

				OutCard[0] = LinkCount + 12;// 连续三带一
				OutCard[1] = TrueCardB[0];

				if (TripleNum == LinkCount) {
					for (i = 0; i < LinkCount - 1; i++) {
						if (TrueCardB[i] != TrueCardB[i + 1] - 1)
							return -1;
					}
					if (TrueCardB[LinkCount - 1] > 12)
						return -1; // 牌不匹配
					return 1;
				}

				// More triples than links means some triples serve as attachments; with at least
				// four links the run is taken to end at the highest triple, or the one below it
				// when the top two are not adjacent.
				if (TripleNum < LinkCount)
					return -1;
				if (LinkCount < 4)
					return -1;
				int j;
				if (TrueCardB[TripleNum - 1] == TrueCardB[TripleNum - 2] + 1) {
					j = TripleNum - 1;
				} else {
					j = TripleNum - 2;
				}
				if (TrueCardB[j] > 12)
					return -1; // 牌不匹配

				for (i = j; i > j - LinkCount + 1; i--) {
					if (TrueCardB[i] != TrueCardB[i - 1] + 1)
						return -1;
				}

				OutCard[1] = TrueCardB[j - LinkCount + 1];
				return 1;
			}

			// 判断是否为四带二
			if (TrueCardA[1] == TrueCardA[2])
				m = 1;
			if (TrueCardA[m] != TrueCardA[m + 1]
					|| TrueCardA[m] != TrueCardA[m + 2]
					|| TrueCardA[m] != TrueCardA[m + 3]) {
				return -1;
			}
			OutCard[0] = 13;
			OutCard[1] = TrueCardA[m];
		}
		return 1;
	}

	// 按牌序大小从大到小排
	public static void OrderCard(byte CardA[])

	{
		// Sorts entries 1 to CardA[0] of a count-prefixed array by rank with an exchange sort.
		int n;
		n = CardA[0];
		for (int i = 1; i < n; i++) {
			for (int j = i + 1; j < n + 1; j++) {
				if ((CardA[i] % 16) < (CardA[j] % 16)) {
					byte temp = CardA[j];
					CardA[j] = CardA[i];
					CardA[i] = temp;
				}
			}
		}
	}

	// 按牌序大小从大到小排
	public static void OrderZJH(byte CardA[], int n)

	{
		// Rank 13 is remapped to 1 and every other rank r to r + 1, so rank-13 cards sort after
		// rank 12 and tie with rank 0.
		byte BtA, BtB;
		for (int i = 0; i < n - 1; i++) {
			for (int j = i + 1; j < n; j++) {
				BtA = (byte) (CardA[i] % 16);
				if (BtA == 13)
					BtA = 1;
				else
					BtA++;
				BtB = (byte) (CardA[j] % 16);
				if (BtB == 13)
					BtB = 1;
				else
					BtB++;
				if (BtA < BtB) {
					byte temp = CardA[j];
					CardA[j] = CardA[i];
					CardA[i] = temp;
				}
			}
		}
	}

	// 按牌序大小从小到大排
	private static void OrderCard(byte CardA[], int n)

	{
		// Zero-based sort of the first n entries by rank, used on the rank-only copy in
		// DDZCheckRight.
		for (int i = 0; i < n - 1; i++) {
			for (int j = i + 1; j < n; j++) {
				if ((CardA[i] % 16) > (CardA[j] % 16)) {
					byte temp = CardA[j];
					CardA[j] = CardA[i];
					CardA[i] = temp;
				}
			}
		}
	}

	// 检查当前手中扑克有几组牌与之对应
	private static int CheckZhaDanSize = 0; // 最后检查可以出牌吗的炸弹牌位置99为王炸，最大

	public static void InitDDZOut() {
		// The type code is split into group size SameSizeNum, link count LinkSizeNum and
		// attachment group size AndPukeType. Example: code 19 gives pairs over four linked ranks
		// with no attachments.
		int OutType = Run.DDZOutCard[0];
		CheckOutSize = Run.DDZOutCard[1];
		SameSizeNum = 1;
		LinkSizeNum = 1;
		AndPukeType = 0;
		CheckZhaDanSize = 0;
		// A bomb on the table lets only higher bombs count; the rank 99 lets none count.
		if (OutType == 99)
			CheckZhaDanSize = Run.DDZOutCard[1];

		CheckOutRight = 0;

		int i, j;
		NowPukeNum = Run.DDZPoker[0][0];
		for (i = 0; i < NowPukeNum; i++) {
			// Card gets the hand's ranks, sorted ascending below, which every hint search scans.
			Card[i] = (byte) (Run.DDZPoker[0][i + 1] % 16);
		}

		// 从小到大排序
		byte temp;
		for (i = 0; i < NowPukeNum - 1; i++) {
			for (j = i + 1; j < NowPukeNum; j++) {
				if (Card[i] > Card[j]) {
					temp = Card[j];
					Card[j] = Card[i];
					Card[i] = temp;
				}
			}
		}

		// 设置牌型
		if (OutType < 4) // 1、2、3张牌
		{
			SameSizeNum = OutType;
		}
		if (OutType == 4) // 3 带 1
		{
			SameSizeNum = 3;
			AndPukeType = 1;
		} else {
			if (OutType > 4 && OutType < 13) // 五张以上的顺子
			{
				LinkSizeNum = OutType;
			}
			if (OutType == 13 || OutType == 30 || OutType == 31) // 四带牌
			{
				SameSizeNum = 4;
				AndPukeType = 1; // 四带二单张
				if (OutType == 30) // 四带两对
				{
					AndPukeType = 2;
				}
				AndPukeType = OutType == 31 ? 3 : AndPukeType;
			} else {
				if (OutType > 13 && OutType < 18) // 连续三带一
				{
					SameSizeNum = 3;
					LinkSizeNum = OutType - 12;
					AndPukeType = 1;
				} else {
					if (OutType > 17 && OutType < 26) // 连连对
					{
						SameSizeNum = 2;
						LinkSizeNum = OutType - 15;
					} else {
						if (OutType > 25 && OutType < 30) // 连续三带对
						{
							SameSizeNum = 3;
							LinkSizeNum = OutType - 25;
							AndPukeType = 2;
						} else {
							if (OutType > 31 && OutType < 37) // 连续三张不带牌
							{
								SameSizeNum = 3;
								LinkSizeNum = OutType - 30;
							}
						}
					}
				}
			}
		}
	}

	private static int DDZGetOutCard() {
		int j;
		int NowSameSizeNum;
		int NumOfLink;
		int StartDot;
		int SelSite;
		int EndOfStartDot;

		// Only bombs can answer when DDZOutCard[2] exceeds the hand size or the table holds a 99
		// play.
		if ((Run.DDZOutCard[2] > NowPukeNum) || (Run.DDZOutCard[0] == 99)) {
			return (DDZCheckZhaDan());
		}

		if (CheckOutSize < Run.DDZOutCard[1])
			CheckOutSize = Run.DDZOutCard[1];
		if (LinkSizeNum > 1) {
			// A run that starts above CheckOutSize must still end by rank 12. Example: a five-card
			// straight from 8 (8 + 5 = 13) leaves only bombs.
			if ((CheckOutSize + LinkSizeNum) > 12) {

				return (DDZCheckZhaDan());
			}
		}
		SelSite = 0;
		NumOfLink = 0;
		NowSameSizeNum = 0;
		// Scans the ascending ranks for SameSizeNum copies of each of LinkSizeNum consecutive
		// ranks above CheckOutSize; a gap restarts the run at the higher rank, and EndOfStartDot
		// caps where a run may start so it ends by 12.
		StartDot = CheckOutSize + 1;
		EndOfStartDot = 15;
		if (LinkSizeNum > 1) {
			EndOfStartDot = 13 - LinkSizeNum;
		}
		for (j = 0; j < NowPukeNum; j++) {
			if (Card[j] > StartDot) {
				NowSameSizeNum = 0;
				NumOfLink = 0;
				StartDot = Card[j];
				SelSite = 0;
				if (Card[j] > EndOfStartDot) {
					return (DDZCheckZhaDan()); // 没有能接的牌，只能找炸弹
				}
			}
			if (Card[j] == StartDot) {
				SCard[SelSite] = Card[j];
				SelSite++;
				SelCardNum = SelSite;
				NowSameSizeNum++;
				if (SameSizeNum == NowSameSizeNum) {
					NumOfLink++;
					if (NumOfLink == LinkSizeNum) {
						// The run's first rank becomes CheckOutSize, so the next search starts one
						// rank higher.
						CheckOutSize = SCard[0];
						if (AndPukeType == 0) // 不带牌
						{
							return 1;
						} else {
							return (DDZDaiPai(SelSite));
						}
					} else {
						// More links needed: expect the next rank; extra copies of this rank now
						// fall below StartDot and are skipped.
						NowSameSizeNum = 0;
						StartDot++;
					}
				}
			}
		}
		// The scan went through the whole hand without a match, so it falls back to bombs.
		if (j == NowPukeNum) {
			return (DDZCheckZhaDan());
		}

		return 1;
	}

	private static int DDZCheckZhaDan() {
		int i, j;
		int NowSameCardNum = 0;
		// The 99 pair was already offered or is on the table, and nothing beats it.
		if (CheckZhaDanSize == 99) {
			return -1;
		}

		if (NowPukeNum >= 2) {
			// NowSameCardNum counts adjacent equal ranks above the threshold, so 3 means four
			// equal cards; raising CheckZhaDanSize to that rank makes the next call find the next
			// bomb.
			for (i = 0; i < (NowPukeNum - 1); i++) {
				if (Card[i] > CheckZhaDanSize) {
					if (Card[i] == Card[i + 1]) {
						NowSameCardNum++;
					} else {
						NowSameCardNum = 0;
					}

					if (NowSameCardNum == 3) // 找到炸弹
					{
						for (j = 0; j < 4; j++)
							SCard[j] = Card[i];
						CheckZhaDanSize = Card[i];
						SelCardNum = 4;
						return 1;
					}
				}
			}

			// After the bombs the 14 and 15 pair is the last answer, and setting 99 ends the
			// cycle.
			if ((Card[NowPukeNum - 1] == 15) && (Card[NowPukeNum - 2] == 14)) // 若有王炸
			{
				SCard[0] = 14;
				SCard[1] = 15;
				CheckZhaDanSize = 99;
				SelCardNum = 2;
				return 1;
			}
			return -1;
		}
		return -1;
	}

	// SCard 从小到大已选好的牌
	// CallPukeNum 已选好的主牌张数
	private static int DDZDaiPai(int CallPukeNum) {
		int i, j;
		// Appends AddPuk attachment groups of AndPukeType equal cards after the main cards: one
		// group per linked triple, or two for a four. Ranks from the lowest to the highest main
		// rank are skipped. Exact-size groups are taken first, then larger groups other than fours
		// are split, and if still short a bomb is offered instead.
		int AddPuk = LinkSizeNum;

		if (SameSizeNum == 4)
			AddPuk = 2;

		int StartDotPuke = SCard[0];
		int EndDotPuke = SCard[CallPukeNum - 1];

		int NowSamePuke = 1;
		int NowAddDaiPai = CallPukeNum;
		int nDaiPaiNum = 0;
		int NumOfOverPukes = 0;

		for (i = 0; i < NowPukeNum; i++) // 先找张数正好合适的带牌
		{
			if (Card[i] < StartDotPuke || Card[i] > EndDotPuke) {
				if (i + 1 < NowPukeNum && Card[i] == Card[i + 1]) {
					NowSamePuke++;
				} else {
					if (NowSamePuke == AndPukeType) {
						for (j = 0; j < AndPukeType; j++) {
							SCard[j + NowAddDaiPai] = Card[i];
						}
						// j equals AndPukeType here, so SelCardNum is the total number of cards
						// chosen so far.
						SelCardNum = j + NowAddDaiPai;
						NowAddDaiPai += AndPukeType;
						nDaiPaiNum++;
						if (nDaiPaiNum == AddPuk)
							return 1;
					}
					if ((NowSamePuke > AndPukeType) && (NowSamePuke != 4))
						NumOfOverPukes++;
					NowSamePuke = 1;
				}
			}
		}

		if (NumOfOverPukes != 0) // 再从张数多的牌中拆出带牌
		{
			NowSamePuke = 1;

			for (i = 0; i < NowPukeNum; i++) {
				if (Card[i] < StartDotPuke || Card[i] > EndDotPuke) {
					if (i + 1 < NowPukeNum && Card[i] == Card[i + 1]) {
						NowSamePuke++;
					} else {
						if ((NowSamePuke > AndPukeType)
								&& (NowSamePuke != 4)) {
							// One larger group can give several attachments; with pairs wanted,
							// three equal cards give one pair and leave one card.
							while ((nDaiPaiNum != AddPuk)
									&& (NowSamePuke >= AndPukeType)) {
								for (j = 0; j < AndPukeType; j++) {
									SCard[j + NowAddDaiPai] = Card[i];
								}
								SelCardNum = j + NowAddDaiPai;
								NowAddDaiPai += AndPukeType;
								NowSamePuke -= AndPukeType;
								nDaiPaiNum++;

								if (nDaiPaiNum == AddPuk)
									return 1;
							}
						}
						NowSamePuke = 1;
					}
				}
			}

			// A bomb resets SelCardNum to 4, so attachments left in SCard are ignored.
			if (DDZCheckZhaDan() == 1) {
				return 1;
			} else {

				return -1;
			}
		} else {
			return DDZCheckZhaDan();
		}
	}
}
