/*
 * Checks, hints and plays card selections for a turn-based card game, with all state kept in
 * static fields and in the shared GameRun instance Run. DDZCheckOut copies the flagged hand cards
 * into row 4 of Run.DDZPoker and has DDZCheckRight classify them into OutCard as a type code and a
 * comparison value, then compares that with the table's Run.DDZOutCard. For hints, InitDDZOut must
 * run first: it decodes the table's type into SameSizeNum, LinkSizeNum and AndPukeType and loads
 * sorted ranks into Card. CheckOver and DDZCheckOver then call DDZGetOutCard, which scans Card for
 * a higher group, adds kickers through DDZDaiPai or falls back to DDZCheckZhaDan, and leaves the
 * result in SCard and SelCardNum. DDZGetRealCard turns those ranks back into real card bytes,
 * DDZPlay sends the play or a pass, and OutCard removes played cards from row 0.
 */
package com.Soldanix.DVGA;

public class Play
{
	/**
	 * Shared game state; every method dereferences it, so it must be assigned before any call.
	 */
	public static GameRun Run;

	public static   int  CheckOutRight=0;		// 可以出牌
	/**
	 * Lower bound for the hint search; a successful search raises it to the found group's lowest
	 * rank, so repeated searches step to larger hints until Cancel, InitDDZOut or a retry resets
	 * it to the table value.
	 */
	private static  int  CheckOutSize=0;		// 当前所剩的最大牌(与要出的比较大小)
	private static  int  LinkSizeNum=0;		// 连牌的连数
	private static  int  SameSizeNum=0;		// 相同牌的个数
	private static  int  AndPukeType=0;		// 是否带牌
	private static  int  NowPukeNum=0;		// 当前手里的牌数
	/**
	 * 0 when no bomb needs beating, the rank of the last bomb found, or 99 after the 14+15 pair,
	 * at which point DDZCheckZhaDan gives up.
	 */
	private static  int  CheckZhaDanSize = 0;	// 记录炸弹大小,用来判断是不是有更大的炸弹

	// 选中的牌中,需要出的张数(先选较小的，可能是炸弹)
	private static int SelCardNum = 0;		// 选中的张数，最多20个

	// 手中的牌(只取数值,从小到大排序)
	private static byte Card[] = new byte[20];

	// 选中的牌(一定是刚好选择了要出的张数)
	private static byte SCard[] = new byte[20];

	// 要出的牌的牌型
	public static int OutCard[] = new int[2];

	// 出牌,先把出的牌从扑克中去掉，并设置相关参数
	public static int OutCard(byte ReduCard[])
	{
		// ReduCard holds its count at index 0 and the card bytes from index 1, the same layout as
		// the rows of DDZPoker.
		int TCardNum = ReduCard[0];
		// This local shadows the static NowPukeNum, which this method leaves unchanged.
		int NowPukeNum = Run.DDZPoker[0][0];
		int i,j;
		byte StID = 1;

		// Compacts row 0 in place: each card not listed in ReduCard is copied forward to slot
		// StID, so with 5 cards and 2 removed StID ends at 4 and becomes the count 3.
		for(i=1;i<=NowPukeNum;i++){
		int k;
			// 从当前牌中找出指定要去掉的牌
			for(j=0,k=1;k<=TCardNum;k++){
				// Matching uses the full byte, so the exact card with its suit bits must be
				// listed.
				if(Run.DDZPoker[0][i]==ReduCard[k]){
					j=1;
					break;
				}
			}
			// 如果找不到要去掉的牌，就记录这张牌的位置
			if(j==0){
				Run.DDZPoker[0][StID]=Run.DDZPoker[0][i];
				StID++;
			}
		}
		// 剩下的牌的张数
		StID--;
		Run.DDZPoker[0][0]=StID;
		// 清空要出的牌
		Run.DDZPoker[4][0]=0;
		// 把选中的牌设成未选中状态
		for(i=0;i<StID;i++){
			Run.DDZPokSel[i]=0;
		}
		// 当前桌面上最大牌的位置设为无效
		for(i=0;i<3;i++){
			Run.DDZCent[i]=-1;
		}

		// 如果牌出完了,游戏就结束了
		if(StID==0) Run.RunStatus=GameRun.RunOver;

		// 确定下一个要操作的人
		Run.OrderId=Run.RightPos;

		// 重新开始计时
		Run.ClockNum = Run.PlayTime;
		// 当前选中的不是要出的牌，所以置非要出牌状态(可以重排了)
		Run.DDZSelId=0;

		// Returns 1 on every path.
		return(1);
	}

	// 游戏中点击出牌
	public static int DDZPlay()
	{
		// 3 header bytes plus up to 20 cards fit in 30 bytes.
		byte Cmd[] = new byte[30];	// 出牌命令
		int MylD = Run.PosId;
		byte Num = Run.DDZPoker[0][0];		// 当前剩的牌的张数

		// 已选好可出的牌,或是一牌轮的第一手
		if(Run.DDZChecked||Run.DDZOutNum==0){
			byte OutNum = Run.DDZPoker[4][0];
			// 要出的牌符合规则就发送给服务器
			if(OutNum<=20&&OutNum!=0&&Run.DDZChecked){
				// Layout: type byte, sub-command 4, card count, then the card bytes; 3+OutNum
				// bytes are sent.
				Cmd[0] = IOCmd.RUN;	// 要出的牌标志
				Cmd[1] = 4;	// 出牌命令
				Cmd[2] = OutNum;	// 牌张数

				// 把要出的牌的值添加到数组
				for(int i=0;i<OutNum;i++){
					Cmd[i+3] = Run.DDZPoker[4][i+1];
				}

				// 准备接收命令
				Share.RunLoad = 1;
				// 把客户端要出的牌传给服务器
				IOCmd.SendCmd(Cmd,3+OutNum);
				return(1);
			}
			// Flag for a rejected play; nothing is sent in this case.
			Run.NotRule = true;
			return 0;	// 没有选牌、选中的张数超出或不符合规则
		}

		// PASS状态
		// 清空自己的出牌
		Run.DDZPoker[MylD+1][0]=0;
		// 把选中的牌都置为未选中状态
		for(int i=0;i<Num;i++){
			Run.DDZPokSel[i]=0;
		}
		// 继续出牌
		Run.OrderId=Run.RightPos;
		// 从新设置自己的时钟
		Run.ClockNum = Run.PlayTime;
		// 当前要出的牌置为未选中状态
		Run.DDZSelId=0;//可以重排了
		// 准备接受命令
		Share.RunLoad = 1;

		// A pass uses the same sub-command 4 as a play, with 0 as its argument.
		IOCmd.SendCmdR((byte) 4,(byte) 0);

		return(1);
	}

	// 检查是否轮到自己出牌,并查找能压过上家的牌
	public static int CheckOver()
	{
		// Set to 1 whenever it is this player's turn during RunPlay, whether or not a beating play
		// was found; CheckOutRight reports that.
		int CheckOverRight = 0;	// 当前出牌是大牌

		Run.DDZChecked = false;
		Play.CheckOutRight = 0;

		if(Run.RunStatus==GameRun.RunPlay){

			// 是本人出牌
			if(Run.PosId==Run.OrderId){
				// The first search starts from the current CheckOutSize.
				if(Play.DDZGetOutCard()==1){
					Play.CheckOutRight = 1;
				} else{
					if(Play.CheckOutRight>0){
						// 先把炸弹的数值设为0
						Play.CheckZhaDanSize=0;
						// 恢复比较用的最大牌值
						Play.CheckOutSize = Run.DDZOutCard[1];
						// 再找一次可以出的牌
						if(Play.DDZGetOutCard()==1){
							Play.CheckOutRight = 1;
						}
					}
					// 不是大牌无法出牌
				}

				// Unlike DDZCheckOver, the bound is restored after each call, so the next call
				// starts again from the table value.
				Play.CheckOutSize = Run.DDZOutCard[1];
				CheckOverRight = 1;
			}
		}
		return(CheckOverRight);
	}

	public static int DDZCheckOver()
	{
		int CheckOverRight = 0;	// 当前出牌是大牌

		// With DDZOutNum 0 there is nothing to beat, so no hint is searched and 0 is returned.
		if(Run.DDZOutNum==0){
			// 一牌轮完，新一牌轮开始
			CheckOverRight = 0;
		}else{
			Run.DDZChecked = false;	
			if(Run.RunStatus==GameRun.RunPlay)
			{
				// 是本人出牌
				if( Run.PosId==Run.OrderId )
				{
					// 取得可以出的牌
					if( DDZGetOutCard()==1 )
					{
						// On success the found ranks are turned into real cards and marked as
						// selected.
						CheckOutRight = 1;
						DDZGetRealCard();
					} 
					else 
					{
						// A hint was found earlier and this search failed, so the bounds are reset
						// to the table's values and the search restarts from the bottom; repeated
						// calls cycle through the hints, e.g. against a pair of 5s: 6s, 7s, then
						// 6s again.
						if( CheckOutRight>0 )
						{
							// 先把炸弹的数值设为桌面上的炸弹(不是炸弹时为0)
							CheckZhaDanSize=(Run.DDZOutCard[0]==99)?Run.DDZOutCard[1]:0;
							// 恢复比较用的最大牌值
							CheckOutSize = Run.DDZOutCard[1];
							// 再找一次可以出的牌
							if( DDZGetOutCard()==1 ){
								CheckOutRight = 1;
								DDZGetRealCard();
							}
						}
						// 不是大牌无法出牌，就出空牌
						else
						{
							// With row 4 empty and DDZChecked false, DDZPlay takes the pass
							// branch.
							Run.DDZPoker[4][0]=0;
						}
					}
					CheckOverRight = 1;
				}
			}
		}
		return(CheckOverRight);
	}

	// 取消选牌
	public static void Cancel()
	{
		// 将选中的牌设为未选中牌
		byte Num = Run.DDZPoker[0][0];
		// Only the first Num flags are cleared, one per card still in hand.
		for(byte i=0;i<Num;i++){
			Run.DDZPokSel[i]=0;
		}
		// Resetting the bound makes the next hint search start again from the table value.
		CheckOutSize = Run.DDZOutCard[1];
	}

	// 其实就是数组拷贝
	private static void CopyCard(byte Dest[],byte Src[])
	{
		// The destination needs room for Src[0]+1 entries.
		Dest[0]=Src[0];
		// Entries of Dest past Src[0] keep their old values.
		for(int i=1;i<=Dest[0];i++){
			Dest[i]=Src[i];
		}
	}

	// 获得实际牌型
	private static void DDZGetRealCard()
	{
		// One count byte plus up to 20 cards.
		byte nCard[] = new byte[21];
		int n=Run.DDZPoker[4][0];
		int selNum = SelCardNum;
		boolean ok = false;

		if(selNum>20)
			return;

		// 保存当前要出的牌
		CopyCard(nCard,Run.DDZPoker[4]);

		// 把选好的牌值换成要出的牌中的实际牌
		for(int i=0;i<selNum;i++){
			// First pass: each rank in SCard is replaced by a selected card of that rank from row
			// 4, which is zeroed so it is not used twice.
			for(int j=1;j<=n;j++){
				// 数值相同的牌
				if((nCard[j]%16)==SCard[i]){
					// 选中的牌会有不同的花色
					SCard[i]=nCard[j];
					nCard[j]=0;
					break;
				}
			}
		}

		// 将当前所有牌复制给临时数组
		CopyCard(nCard,Run.DDZPoker[0]);

		// 获得要出的实际牌型
		for(int i=0;i<NowPukeNum;i++){
			// Second pass over the hand: an exact byte match keeps an already resolved card;
			// otherwise a rank match fills in an entry of SCard, and the hand card is zeroed so it
			// is taken once.
			ok = false;
			// 找出全相同的牌
			for(int j=0;j<selNum;j++){
				if(nCard[i+1]==SCard[j]){
					ok = true;
					nCard[i+1]=0;
					break;
				}
			}
			// 没有完全相同的牌时,找数值相同的牌
			if(ok!=true){
				for(int j=0;j<selNum;j++){
					// 找出数字相同(花色不同)的牌
					if(nCard[i+1]%16==SCard[j]){
						SCard[j]=nCard[i+1];
						nCard[i+1]=0;
						break;
					}
				}
			}
		}

		// 把选中的牌放入要出的牌中
		Run.DDZPoker[4][0]=(byte)selNum;
		// Row 4 now holds the hint as real card bytes, ready for DDZPlay.
		for(int i=0;i<selNum;i++){
			Run.DDZPoker[4][i+1]=SCard[i];
		}

		// 设置出牌中选中的牌
		for(int i=0;i<NowPukeNum;i++){
			Run.DDZPokSel[i]=0;
		}
		// A flag is set for each hand slot whose card equals one in SCard, so the hint shows as
		// selected.
		for(int i=0;i<NowPukeNum;i++){
			for(int j=0;j<selNum;j++){
				// 手中的牌是要出的牌时设为选中
				if(Run.DDZPoker[0][i+1]==SCard[j])
				Run.DDZPokSel[i]=1;
			}
		}
		// Lets DDZPlay send row 4 without another check.
		Run.DDZChecked = true;
	}

	// 检查要出的牌是否符合出牌规则
	public static int DDZCheckOut()
	{
		int Num = Run.DDZPoker[0][0];
		
		// 取得最新的选择牌
		byte StID = 1;
		// Flag i belongs to hand slot i+1, since index 0 of row 0 holds the count.
		for(int i=0;i<Num;i++){
			if(Run.DDZPokSel[i]==1){	
				Run.DDZPoker[4][StID]=Run.DDZPoker[0][i+1];
				StID++;
			}
		}
		StID--;
		Run.DDZPoker[4][0]=StID;
			
		Run.DDZChecked = false;

		// 没有选牌
		if(StID==0){	
			// Returns 0 only for an empty selection or an invalid shape; otherwise 1, with
			// DDZChecked telling whether the play beats the table.
			return(0);	
		}
		// 跟上家的牌
		if(Run.DDZOutNum!=0){	

				// 判断牌型是否正确
				if(DDZCheckRight(Run.DDZPoker[4])!=1){
					// DDZCheckRight returns -1 for a bad shape, which this test also catches.
					return(0);
				}

				// 牌型相同
				if(Run.DDZOutCard[0] == OutCard[0]){
					// 判断牌的大小
					if(OutCard[1]>Run.DDZOutCard[1]){
						// Same type code and a strictly higher value: against a pair of 8s (type
						// 2, value 8) a pair of 9s passes. Type codes include the length, so
						// straights of different length never compare.
						Run.DDZChecked = true;
					}
				} else if(OutCard[0]==99){	// 当前选中的是王炸或炸弹
					// A bomb or the 14+15 pair beats any other type; two such plays share type 99
					// and compare above, where the pair's value 99 tops any rank.
					Run.DDZChecked = true;
				}
		} else{	// 随便出牌
			if(DDZCheckRight(Run.DDZPoker[4])==1){
				Run.DDZChecked = true;
			}
		}
		return(1);
	}

	// 检查该牌是否是可以选择的牌型.正确则函数返回1并把牌的相关参数保存到OutCard
	// 数组中,OutCard[0]是牌的类型；OutCard[1]是比较大小用的牌值
	public static int DDZCheckRight(byte Param[])
	{
		byte bpuke[] = new byte[20];
		byte nn = Param[0];
		int k = 15;

		// Counts outside 1..20 are rejected before any indexing.
		if((nn>20)||(nn<1)){
			return(-1);
		}

		// 滤除花色，只取数值
		for(int i=0;i<nn;i++){
			// The low four bits hold the rank; the higher bits are dropped.
			bpuke[i] = (byte)(Param[i+1]&k);
		}

		// 对牌从小到大排序
		OrderCard(bpuke,nn);

		// 把选择的牌数和出牌中最小的牌保存到OutCard中
		OutCard[0] = nn;
		// Defaults: type equals the card count and value is the lowest rank, so singles, pairs,
		// triples and straights are typed by length; 3 to 7 gives type 5, value 3.
		OutCard[1] = bpuke[0];

		/*单牌*/
		if(nn==1){
			return(1);
		}

		/*对子，= 或 两张都是王*/
		if(nn==2){
			// Two different ranks are valid only if both are at least 14; they become type 99 with
			// value 99.
			if(bpuke[0]!=bpuke[1]){
				if(bpuke[0]<14||bpuke[1]<14){ 
					return(-1);
				}else{
					OutCard[0]=99;
					OutCard[1]=99;
				}
			}
			return(1);
		}

		/*三张*/
		if(nn==3){
			if((bpuke[0]!=bpuke[1])||(bpuke[0]!=bpuke[2])){
				return(-1);
			}
			return(1);
		}

		/*四张*/
		if(nn==4){
			// Sorted four cards are AAAA (type 99), AAAB or ABBB (type 4, value the triple's rank,
			// set at 417 for ABBB); AABB is rejected.
			if(bpuke[0]==bpuke[1]){
				if(bpuke[0]==bpuke[2]){
					if(bpuke[0] == bpuke[3]){
						OutCard[0] = 99;
					}
				} else if(bpuke[0]!=bpuke[3]){
					return(-1);
				}
			} else{
				if(bpuke[1]==bpuke[2]&&bpuke[1]==bpuke[3]){
					OutCard[1] = bpuke[1];
				}else{
					return(-1);
				}
			}
			return(1);
		}

		if(nn>4)
		{
			/*牌数超出*/
			if(nn>20){
				return(-1);
			}

			// Holds the rank of each counted group in order.
			byte tst[] = new byte[20];

			/*前两张相同: 连对、连续三张或四带牌*/
			if(bpuke[0]==bpuke[1])
			{
				// SameID starts at 2 because bpuke[0] and bpuke[1] are already known to match.
				byte AmMe=0;	// 四张相同的牌值
				// 同数字的记录
				byte SameID=2;
				// 2:连对 3:连续三张
				byte LinkType=2;
				byte ltd=0,les=0,lthree=0,lfour=0;

				byte j=0;
				tst[0]=bpuke[0];

				// Walks the sorted ranks counting each group's length in SameID, records group
				// ranks in tst with j as their count, and tallies groups of 1, 2, 3 and 4 in les,
				// ltd, lthree and lfour. Once a group of three or more appears, LinkType switches
				// to 3 and tst restarts for triples.
				for(int i=1;i<nn-1;i++)
				{
					if(bpuke[i]==bpuke[i+1]){
						SameID++;
						if(SameID==LinkType){
							tst[j]=bpuke[i];						
						}
						if(SameID==4){
							j++;
							AmMe = bpuke[i];
						}
					} else{
						if(SameID==LinkType){
							j++;
						}
						if((SameID>=3)&&(LinkType==2))
						{
							tst[0]=tst[j];
							j=1;
							LinkType=3;
						}

						if(SameID==1){
							les++;
						}

						if(SameID==2){
							ltd++;
						}
						if(SameID==3){
							lthree++;
						}
						if(SameID==4){
							lfour++;
						}
						SameID=1;
					}
				}

				// The last group has no following rank, so it is closed here the same way as
				// inside the loop.
				if(SameID==LinkType){
					j++;
				}
				if((SameID>=3)&&(LinkType==2))
				{
					tst[0]=tst[j];
					j=1;
					LinkType=3;
				}

				if(SameID==2){
					ltd++;
				}
				if(SameID==1){
					les++;
				}
				if(SameID==4){
					lfour++;
				}

				/*检测是否是四张带牌*/
				if(lfour==1)
				{
					// With one four-of-a-kind: 6 cards give type 13, 8 cards with two pairs give
					// 30, 10 cards with two triples give 31; the value is the four's rank.
					lfour=6;
					if(nn==lfour)
					{
						// 四带两张
						OutCard[0]=13;
						OutCard[1]=AmMe;
						return(1);
					}
					if(nn==8&&ltd==2){	//4个一样的和2对相同
						OutCard[0]=30;
						OutCard[1]=AmMe;
						return(1);
					}
					// 4个和两组三张
					if(nn==10&&ltd==0&&LinkType==3&&j==3){
						OutCard[0]=31;
						OutCard[1]=AmMe;
						return(1);
					}
				}

				/*检测是否是连对*/
				if(LinkType==2)
				{
					// A pair run needs an even count, every group a pair, consecutive ranks and a
					// top rank of at most 12; 33 44 55 gives j=3 and type 18.
					if(nn%2!=1&&j==nn/2)	// 连对总数
					{
						for(int i=0;i<j-1;i++)
						{
							if(tst[i]!=tst[i+1]-1){
								return(-1);
							}
						}
						if(tst[j-1]>12)//大牌不能连
							return(-1);

						OutCard[0]=15+j;
						return(1);
					}
					return(-1);
				}

				/*是否是连续三张*/
				if(LinkType==3)
				{
					// Triples without pairs: with singles, each triple needs one kicker (333 444 5
					// 6 gives type 14, value 3); without singles the count must be a multiple of 3
					// (333 444 gives type 32).
					if(ltd==0)
					{
						if(les!=0)
						{
							// 带单牌
							for(int i=0;i<j-1;i++)
							{
								if(tst[i]!=tst[i+1]-1){
									return(-1);
								}
							}
							if(nn!=j*4){
								return(-1);
							}
							if(tst[j-1]>12){
								return(-1);
							}
							OutCard[0]=12+j;
							OutCard[1]=tst[0];
							return(1);
						}

						// 不带牌
						for(int i=0;i<j-1;i++)
						{
							if(tst[i]!=tst[i+1]-1){
								return(-1);
							}
						}
						if(nn%3!=0){
							return(-1);
						}
						if(tst[j-1]>12){//大牌不能连
							return(-1);
						}
						OutCard[0]=30+j;
						OutCard[1]=(tst[0]);
						return(1);
					}

					// 带对子
					for(int i=0;i<j-1;i++){
						if(tst[i]!=tst[i+1]-1&&nn!=5){
							return(-1);
						}
					}
					if(nn==j*4){
						OutCard[0]=12+j;
						OutCard[1]=tst[0];
						return(1);
					}

					if(nn%5==0&&ltd==j){
						if(tst[j-1]>12&&j>1){
							return(-1);
						}
						OutCard[0]=25+j;
						OutCard[1]=tst[0];
						return(1);
					}
					return(-1);
				}
				return(1);
			}

			/*是否是顺子*/
			byte tmpI=1;
			if(bpuke[0]!=bpuke[1]-1){
				tmpI=0;
			}
			else
			{for(int i=1;i<nn-1;i++){
				if(bpuke[i]!=bpuke[i+1]-1){
					tmpI=0;
					break;
				}}
			}

			if(tmpI==1){
				if(bpuke[nn-1]>12)
					return(-1);
				return(1);
			}

			// 四带两张时四张的起点
			byte FourID=2;
			// Here bpuke[0] is a lone card, so 6 cards can only be four with two kickers; other
			// counts are tried as triples with single kickers, 4 cards per triple.
			if(nn!=6)
			{
				/*三带一(可连)*/
				if(nn%4!=0){
					return(-1);
				}
				byte ThreeNum=0;	// 找到的三张的组数
				int LinkNum=nn/4;	// 需要的三张组数
				// Starts at 1 because bpuke[0] differs from bpuke[1]; each found triple is skipped
				// whole.
				for(int i=1;i<nn-2;i++){
					if(bpuke[i]==bpuke[i+1]&&bpuke[i]==bpuke[i+2]){
						tst[ThreeNum]=bpuke[i];
						i+=2;
						ThreeNum++;
					}
				}
				OutCard[0]=LinkNum+12;
				OutCard[1]=tst[0];
				if(ThreeNum==LinkNum){
					for(int i=0;i<LinkNum-1;i++){
						if(tst[i]!=tst[i+1]-1){
							return(-1);
						}
					}
					if(tst[LinkNum-1]>12){
						return(-1);
					}
					return(1);
				}
				// Extra triples may serve as kickers only when at least four are linked; e.g. 16
				// cards with a lone 2 and triples 4, 5, 6, 7 and 10 give EndID 3, check 7 down to
				// 4 and take value 4.
				if(ThreeNum<LinkNum){
					return(-1);
				}
				if(LinkNum<4){
					return(-1);
				}
				// 多出的三张当作带牌,从最大的连续三张往前找
				int EndID;
				if(tst[ThreeNum-1]==tst[ThreeNum-2]+1){
					EndID=ThreeNum-1;
				}else{
					EndID=ThreeNum-2;
				}
				if(tst[EndID]>12){
					return(-1);
				}
				for(int i=EndID;i>EndID-LinkNum+1;i--){
					if(tst[i]!=tst[i-1]+1){
						return(-1);
					}
				}
				OutCard[1]=tst[EndID-LinkNum+1];
				return(1);
			}

			/*四带两张*/
			if(bpuke[1]==bpuke[2]){
				FourID=1;
			}
			if(bpuke[FourID]!=bpuke[FourID+1]||bpuke[FourID]!=bpuke[FourID+2]||bpuke[FourID]!=bpuke[FourID+3]){
				return(-1);
			}
			OutCard[0]=13;
			OutCard[1]=bpuke[FourID];
		}
		return(1);
	}

	/**
	 * Sorts entries 1..Param[0] by rank from high to low; index 0 holds the count and is
	 * untouched.
	 */
	public static void OrderCard(byte Param[])
	{
		// Param[0]是牌的数量
		int n=Param[0];
		byte chk;

		for(int i=1;i<n;i++){
			for(int j=i+1;j<n+1;j++)
			{
				if((Param[i]%16)<(Param[j]%16))
				{
					chk=Param[j];
					Param[j]=Param[i];
					Param[i]=chk;
				}
			}
		}
	}

	// 对牌按大小从大到小排序
	public static void OrderZJH(byte Param[],int n)
	{
		// Rank 13 is mapped to 1 and the others raised by 1, so 13 sorts last: 12 maps to 13 and
		// comes before it.
		byte chk;
		byte BtA,BtB;

		for(int i=0;i<(n-1);i++){
			for(int j=i+1;j<n;j++){
				BtA = (byte)((Param[i]%16));
				if(BtA==13){
					BtA = (byte)(1);
				}else{
					BtA = (byte)(BtA+1);
				}
				BtB = (byte)((Param[j]%16));
				if(BtB==13){
					BtB = (byte)(1);
				}else{
					BtB = (byte)(BtB+1);
				}
				if(BtA<BtB){
					chk=Param[j];
					Param[j]=Param[i];
					Param[i]=chk;
				}
			}
		}
	}

	/**
	 * Sorts the first n entries by rank from low to high.
	 */
	private static void OrderCard(byte Param[],int n)
	{
		byte chk;
		for(int i=0;i<n-1;i++){
			for(int j=i+1;j<n;j++){
				if((Param[i]%16)>(Param[j]%16))
				{
					chk=Param[j];
					Param[j]=Param[i];
					Param[i]=chk;
				}
			}
		}
	}

	public static void InitDDZOut()
	{
		// 桌面上最大的牌的牌型
		int OutType=Run.DDZOutCard[0];

		// 桌面上最大的牌的比较值
		CheckOutSize=Run.DDZOutCard[1];

		// 为避免要出不知类型的牌时出错设的变量

		SameSizeNum=1;	//最少是单牌
		// Defaults for a single card; type 99 keeps them, but DDZGetOutCard sends that case
		// straight to the bomb search.
		LinkSizeNum=1;
		AndPukeType=0;

		/*是否是炸弹*/
		if(OutType==99){
			CheckZhaDanSize=(int)Run.DDZOutCard[1];
		}else{
			CheckZhaDanSize=0;
		}
		CheckOutRight=0;

		// 保存、排序自己手上的牌(只取数值)
		NowPukeNum=Run.DDZPoker[0][0];
		int i;
		// Only ranks are kept, sorted from low to high, which the group scans need.
		for(i=0;i<NowPukeNum;i++){
			Card[i]=(byte)(Run.DDZPoker[0][i+1]%16);
		}
		for(i=0;i<NowPukeNum-1;i++){
			for(int j=i+1;j<NowPukeNum;j++)
			{
				if(Card[i]>Card[j])
				{
					byte chk=Card[j];
					Card[j]=Card[i];
					Card[i]=chk;
				}
			}
		}

		// 单牌、对子、三张
		if(OutType<4){
			// Types below 4 are plain groups whose size equals the type.
			SameSizeNum=OutType;
		}

		// 三带一
		if(OutType==4){
			SameSizeNum=3;
			AndPukeType=1;	// 带一张单牌
		}
		else{
			if(OutType>4&&OutType<13)
			{
				// Types 5 to 12 are straights whose length equals the type.
				LinkSizeNum=OutType;	// 顺子
			}
			// 四张带牌
			if((OutType==13)||(OutType==30)||(OutType==31))
			{
				SameSizeNum=4;
				AndPukeType=1;	// 带2个单

				if(OutType==30){
					AndPukeType=2;	// 带两对
				}
				if(OutType==31){
					AndPukeType=3;	// 带两组三张
				}
			}
			// 三带一
			else{
				// Types 14 to 17 are linked triples with singles; type 14 means two triples.
				if(OutType>13&&OutType<18)
				{
					SameSizeNum=3;	// 三张
					LinkSizeNum=OutType-12;	// 带一连串单牌
					AndPukeType=1;
				}
				// 连对
				else{
					// Types 18 to 25 are pair runs; type 18 means three pairs.
					if(OutType>17&&OutType<26)
					{
						SameSizeNum=2;
						LinkSizeNum=OutType-15;
					}
					//飞机带两翅
					else{
						// Types 26 to 29 are triples with one pair each; type 26 means one triple.
						if(OutType>25&&OutType<30)
						{
							SameSizeNum=3;	// 连续三张
							LinkSizeNum=OutType-25;
							AndPukeType=2;
						}
						//连续三张不带牌
						else{
							// Types 32 to 36 are linked triples without kickers.
							if(OutType>31&&OutType<37)
							{
								SameSizeNum=3;
								LinkSizeNum=OutType-30;
							}
						}
					}
				}
			}
		}
	}

	private static int DDZGetOutCard()
	{
		// 手中牌数不够或上家出的是炸弹
		if((Run.DDZOutCard[2]>NowPukeNum)||(Run.DDZOutCard[0]==99)){
			// If DDZOutCard[2] exceeds the cards in hand, or the table holds type 99, only bombs
			// are searched.
			return(DDZCheckZhaDan());
		}

		// 取当前比较值和上家出牌的比较值中较大的一个
		CheckOutSize=CheckOutSize>Run.DDZOutCard[1]?CheckOutSize:(int)Run.DDZOutCard[1];

		// 连牌已经无法再大
		if((LinkSizeNum>1)&&(CheckOutSize+LinkSizeNum>12)){
			return(DDZCheckZhaDan());
		}


		// 把选中的牌保存到SCard数组中以备后用
		int NowSameCardNum=0;	
		int NumOfLinkSize=0;	//连牌连数
		int CallPukeNum=0;
		int Value=CheckOutSize+1;	//找出最小值的下一个
		int StartDotPuke=15;
		int i;

		//连牌的起点不能超过StartDotPuke
		if(LinkSizeNum>1)
		{
			// A run of 5 may start at rank 8 at most, so its top stays at 12.
			StartDotPuke=13-LinkSizeNum;	
		}

		// 在手中的牌中找牌
		for(i=0;i<NowPukeNum;i++){
			// Card is sorted, so passing Value means the expected rank is missing; counting
			// restarts from this rank, and runs must use consecutive ranks.
			if(Card[i]>Value){	
				NowSameCardNum= NumOfLinkSize=0; //重新开始计数
				CallPukeNum=0;
				Value=Card[i]; 
				if(Card[i]>StartDotPuke){	
					//起点超过结束点,只能找炸弹
					return(DDZCheckZhaDan());
				}
			}

			if(Card[i]==Value)					//数值相等，就记下这张牌
			{
				SCard[CallPukeNum]=Card[i];
				CallPukeNum++;
				SelCardNum=CallPukeNum;
				NowSameCardNum++;   //当前相同张数加一
				if(SameSizeNum==NowSameCardNum) //达到相同张数
				{
					NowSameCardNum = 0;			//相同张计数器清零
					NumOfLinkSize++;			//连数加一
					if(NumOfLinkSize==LinkSizeNum)	//达到连数
					{
						// Saves the group's lowest rank so the next call looks above it.
						CheckOutSize = SCard[0];
						if(AndPukeType==0)	
						{
							return(1);
						}
						return(DDZDaiPai(CallPukeNum));
					}
					// A link is complete, so the next rank is required.
					Value++;
				}
			}
		}
		// 没找到合适的牌,则可能有炸弹
		if(i==NowPukeNum){
			return(DDZCheckZhaDan());
		}
		else{
			return(1);
		}
	}

	private static int DDZCheckZhaDan()
	{
		int NowSameCardNum=0;

		// 如果前一方出的就是王炸
		if(CheckZhaDanSize==99){
			// Nothing beats 99.
			return(-1);
		}

		// 牌数不足
		if(NowPukeNum<2){
			return(-1);
		}

		// 在剩余的牌中找有没有更大的炸弹
		for(int i=0;i<NowPukeNum-1;i++){
			if(Card[i]>CheckZhaDanSize){
				if(Card[i]==Card[i+1]){
					NowSameCardNum++;
				}else{
					NowSameCardNum=0;
				}
				if(NowSameCardNum==3){	// 4张相同的牌(就是炸弹)
					for(int j=0;j<4;j++){
						SCard[j]=Card[i];
					}
					// Raising the bound makes the next call look for a larger bomb.
					CheckZhaDanSize=Card[i];
					SelCardNum=4;
					return(1);
				}
			}
		}

		// 检测是否是两个王
		if((Card[NowPukeNum-1]==15)&&(Card[NowPukeNum-2]==14))
		{
			SCard[0]=14;
			SCard[1]=15;
			CheckZhaDanSize=99;
			SelCardNum=2;
			return(1);
		}

		return(-1);
	}

	private static int DDZDaiPai(int CallPukeNum)
	{
		// 要找到的带牌数
		int DaiPaiNum=LinkSizeNum;

		// 四张带两组牌
		if(SameSizeNum==4){
			DaiPaiNum=2;
		}

		// 已选出的牌中的最小牌
		int StartDotPuke=SCard[0];
		// 已选出的牌中的最大牌
		int EndDotPuke=SCard[CallPukeNum-1];

		int NowSamePuke=1;
		int NowAddDaiPai=CallPukeNum;
		int nDaiPaiNum=0;	// 当前已找到的带牌数
		int NumOfOverPukes=0;

		int i;
		for(i=0;i<NowPukeNum;i++){
			// 跳过已选出的牌
			if((Card[i]<StartDotPuke)||(Card[i]>EndDotPuke)){
				if((i+1<NowPukeNum)&&(Card[i]==Card[i+1])){
					NowSamePuke++;	// 计数当前找到的牌又增加了一张
				}else{
					// 张数刚好符合要求的带牌
					if(NowSamePuke==AndPukeType){
						int j;
						for(j=0;j<AndPukeType;j++){
							SCard[j+NowAddDaiPai]=Card[i];
						}
						SelCardNum=j+NowAddDaiPai;
						NowAddDaiPai+=AndPukeType;
						nDaiPaiNum++;
						if(nDaiPaiNum==DaiPaiNum){
							return(1);	// 找够所需要带的牌数
						}
					}
					// 张数多于带牌要求(不是炸弹)的牌组
					if((NowSamePuke>AndPukeType)&&(NowSamePuke!=4)){
						NumOfOverPukes++;
					}
					NowSamePuke=1;	// 重新开始找另一组牌
				}
			}
		}

		// 第一次没有找够时,拆开张数多的牌组
		if(NumOfOverPukes!=0)
		{
			// Second pass splits larger groups into kicker-sized pieces; needing a single with
			// only a pair available takes one card from the pair.
			NowSamePuke=1;
			for(i=0;i<NowPukeNum;i++)
			{
				if((Card[i]<StartDotPuke)||(Card[i]>EndDotPuke))
				{
					if((i+1<NowPukeNum)&&(Card[i]==Card[i+1])){
						NowSamePuke++;
					}else{
						// 超过要带牌数的牌全拆开
						if(NowSamePuke>AndPukeType&&NowSamePuke!=4)
						{
							while(nDaiPaiNum!=DaiPaiNum){
								if(NowSamePuke<AndPukeType){
									break;
								}
								int j;
								for(j=0;j<AndPukeType;j++)
								{
									SCard[j+NowAddDaiPai]=Card[i];
								}
								SelCardNum=j+NowAddDaiPai;
								NowAddDaiPai+=AndPukeType;
								NowSamePuke -= AndPukeType;
								nDaiPaiNum++;
								if(nDaiPaiNum==DaiPaiNum){
									return(1);
								}
							}
						}
						NowSamePuke=1;
					}
				}
			}

			// 带牌不够时找炸弹
			if(DDZCheckZhaDan()==1){
				return(1);
			}else{
				return(-1);
			}
		}
		else{
			// 判断炸弹
			return DDZCheckZhaDan();
		}
	}
}
