/*
 * Checks, plays and hints card combinations for the local seat, keeping hint progress in static
 * fields shared between calls. Each card byte's low four bits give the rank the rules compare;
 * hands and plays are arrays with the count at index 0. Run.DDZPoker[0] holds the hand and
 * Run.DDZPoker[4] the outgoing cards. DDZCheckOut classifies the selected cards through
 * DDZCheckRight, DDZPlay sends them or gives up the turn, and OutCard(byte[]) removes played cards
 * and moves the turn on. For hints, InitDDZOut must run first; DDZCheckOver then calls
 * DDZGetOutCard, which uses DDZDaiPai for kickers and falls back to DDZCheckZhaDan, and
 * DDZGetRealCard turns found ranks into real cards.
 */
package com.Soldanix.HVGA;

public class Play {
	/**
	 * Shared game state that every method reads and writes; it must be set before any call.
	 */
	public static GameRun Run=null;
	/**
	 * Set to 1 by a successful hint search; DDZCheckOver uses a value above 0 to restart a failed
	 * search from the last play, so hints cycle.
	 */
	public  static int CheckOutRight=0;
	/**
	 * Hint cursor: searches start one rank above the larger of this and the last play's key, and a
	 * find leaves it at the lowest rank found.
	 */
	private static int CheckOutSize=0;//玩家出牌中选中那几个牌中最大sup的size
	private static int LinkSizeNum=0;//玩家出牌的连数
	private static int SameSizeNum=0;//玩家出牌的重复数(单张的话是1个为1，对子为2)
	private static int AndPukeType=0;//带牌标记0：不带牌，1:带单张 :2:带对子
	/**
	 * Hand size snapshot from InitDDZOut; Card and the hint loops read only this many entries
	 * until InitDDZOut runs again.
	 */
	private static int NowPukeNum=0;
	/**
	 * Four-of-a-kind searches consider only ranks above this; 99 after the rank 14 and 15 pair is
	 * offered, which ends searches.
	 */
	private static int CheckZhaDanSize;
    private static int SelCardNum=0;//选中的牌数
    /**
     * Hand ranks sorted ascending, filled by InitDDZOut.
     */
    private static byte[] Card=new byte[20];
    /**
     * Candidate play from searches, holding bare ranks until DDZGetRealCard swaps in full card
     * bytes; SelCardNum counts its entries.
     */
    private static byte[] SCard=new byte[20];
    /**
     * [0] is the type and [1] the key rank set by DDZCheckRight; four of a kind has type 99, and
     * the 14/15 pair has both set to 99.
     */
    public static int[] OutCard=new int[2];//出牌类型

	/**
	 * Copies the count at [0] and that many cards, so Dest must have room for the count plus one.
	 */
	private static void CopyCard(byte[] Dest,byte[] Src){//Dest <=Src
		Dest[0]=Src[0];
		for (int i=1;i<=Dest[0];i++)
	    	Dest[i]=Src[i];
	}

	/**
     * 删除牌并检测是否结束
     * @param Param 需要删除的牌
     */
	public static int OutCard(byte[] Param)//删掉牌中的牌并判定状态
	{
		// Keeps hand cards whose full byte matches none in Param, compacting in place; e.g. hand
		// {a,b,c} with Param {b} leaves {a,c} and h ends at 2.
		int n=Param[0];
		int m=Run.DDZPoker[0][0];
		int k =0;
		byte h=1;
		for (int i=1;i<=m;i++)
		{
			k=0;
			for (int j=1;j<=n;j++)
				if (Run.DDZPoker[0][i] ==Param[j]){
					k=1;
					break;
				}
			if (k==0)
			{
				Run.DDZPoker[0][h]=Run.DDZPoker[0][i];
				h++;
			}
		}
		h--;
		Run.DDZPoker[0][0]=h;
		// Empties the outgoing cards and selection flags so the next selection starts fresh.
		Run.DDZPoker[4][0]=0;
		for (int i=0;i<h;i++)
			Run.DDZPokSel[i]=0;
		for (int i=0;i<3;i++)
			Run.DDZCent[i]=-1;
		if (h==0){
			Run.RunStatus=GameRun.RunOver;
		}
		Run.OrderId =Run.RightPos;//seting next player
		Run.ClockNum =Run.PlayTime;//seting clocknum
		Run.DDZSelId=0;//each outcard ready ,seting DDZSelId to 0
		return 1;
	}


	public static int DDZPlay()
	{
		byte[] Cmd = new byte[30];
		int PosId=Run.PosId;
		byte m=Run.DDZPoker[0][0];
		// With no checked selection while DDZOutNum is nonzero, the turn is given up: this seat's
		// slot PosId+1 is cleared and command 4 goes out with 0.
		if (!Run.DDZChecked && Run.DDZOutNum !=0)
		{
			Run.DDZPoker[PosId+1][0]=0;
			for (int i=0;i<m;i++) Run.DDZPokSel[i] =0;

			Run.OrderId =Run.RightPos;
			Run.ClockNum =Run.PlayTime;
			Run.DDZSelId=0;
			Share.RunLoad=1;
			IOCmd.SendCmdR((byte)4, (byte)0);
		}
		else
		{
			byte n = Run.DDZPoker[4][0];
			// Leading without a checked selection also lands here, returning 0 with NotRule set.
			if (n<=20 && n!=0 && Run.DDZChecked){
				// Layout is RUN, 4, count, card bytes; n at most 20 keeps n+3 inside the 30-byte
				// buffer.
				Cmd[0]=IOCmd.RUN;Cmd[1]=4;
				Cmd[2]=n;
				for (int i=0;i<n;i++)
					Cmd[i+3]=Run.DDZPoker[4][i+1];
				Share.RunLoad=1;
				IOCmd.SendCmd(Cmd, n+3);
			}else{
				Run.NotRule=true;
				return 0;
			}
	    }
		return 1;
	}

	public static int CheckOver()
	{
		// Reports whether any answer exists without moving the hint cursor, since CheckOutSize is
		// reset after the search; needs InitDDZOut first.
		Run.DDZChecked = false;
		CheckOutRight=0;
		int i=0;
		// search all outcard means

		if (Run.RunStatus ==GameRun.RunPlay && Run.PosId ==Run.OrderId)
		{
			if (DDZGetOutCard()==1)
				CheckOutRight=1;
			else{
				if (CheckOutRight >0){
					CheckZhaDanSize =0;
					CheckOutSize = Run.DDZOutCard[1];// can use zhadan,seting 设置带炸弹比较
					if (DDZGetOutCard()==1)
						CheckOutRight=1;
				}
			}

			CheckOutSize = Run.DDZOutCard[1];
			i=1;
		}

		return i;
	}

	public static int DDZCheckOver()
	{
		int i=0;
		// No hint while DDZOutNum is 0.
		if (Run.DDZOutNum ==0) return i;
		Run.DDZChecked = false;
		if (Run.RunStatus ==GameRun.RunPlay && Run.PosId ==Run.OrderId)
		{
			// A success leaves CheckOutSize or CheckZhaDanSize at the found rank, so the next call
			// offers the next higher answer.
			if (DDZGetOutCard()==1)
			{
				CheckOutRight=1;
				DDZGetRealCard();
			}
			else {
				if (CheckOutRight >0)
				{
					// After an earlier success, rewinds both cursors to the last play and searches
					// again, wrapping back to the smallest answer.
					CheckZhaDanSize =Run.DDZOutCard[0]==99?Run.DDZOutCard[1]:0;
					CheckOutSize = Run.DDZOutCard[1];// can use zhadan,seting 设置带炸弹比较
					if (DDZGetOutCard()==1)
					{
						CheckOutRight=1;
						DDZGetRealCard();
					}
				}
				else{
					// No answer at all: the outgoing selection is emptied.
					Run.DDZPoker[4][0]=0;
				}
			}
			i=1;
		}
		return i;
	}

	public static void Cancel(){
		// Clearing flags and rewinding the cursor makes the next hint start from the smallest
		// answer.
		byte m=Run.DDZPoker[0][0];
		for (byte i=0;i<m;i++)	Run.DDZPokSel [i]=0;
	    CheckOutSize = Run.DDZOutCard[1];
	}
	private static void DDZGetRealCard()//找到真正的牌包括花色
	{
		byte[] nCard=new byte[21];
		int n=Run.DDZPoker[4][0];
		int m=SelCardNum;
		if (m>20) return;
		// First pass keeps cards of matching rank already in the outgoing selection, zeroing each
		// taken so it is not used twice.
		CopyCard(nCard,Run.DDZPoker[4]);
		for (int i=0;i<m;i++)
		for (int j=1;j<=n;j++)
		{
			if (nCard[j]%16==SCard[i])
			{
				SCard[i]=nCard[j];
				nCard[j]=0;
				break;
			}
		}
		// Second pass over the hand: a card equal to an entry is marked used; otherwise it fills
		// the first entry still equal to its bare rank.
		CopyCard(nCard,Run.DDZPoker[0]);
		for (int i=0;i<NowPukeNum;i++)
		{
			n=0;
			for (int j=0;j<m;j++)
				if (nCard[i+1]==SCard[j])
				{
					n=1;
					nCard[i+1]=0;
					break;
				}
			if (n!=1)
				for (int j=0;j<m;j++)
					if (nCard[i+1]%16==SCard[j])
					{
						SCard[j]=nCard[i+1];
						nCard[i+1]=0;
						break;
					}
		}
    	// Writes the resolved play out and flags every hand card equal to an entry, so the
    	// selection shows the hint.
    	Run.DDZPoker[4][0]=(byte)m;
		for (int i = 0; i < m; i++)
			Run.DDZPoker[4][i+1] = SCard[i];
		for (int i=0;i<NowPukeNum;i++)
			Run.DDZPokSel[i]=0;
		for (int i=0;i<NowPukeNum;i++)
			for (int j=0;j<m;j++)
				if (Run.DDZPoker[0][i+1]==SCard[j]) Run.DDZPokSel[i]=1;
		Run.DDZChecked=true;
	}

	public static int DDZCheckOut()
	{
		byte m=Run.DDZPoker[0][0];
		byte j=1;
		// Flag index i maps to hand slot i+1; selected cards are gathered in hand order.
		for (int i=0;i<m;i++)
		{
			if (Run.DDZPokSel[i]==1)
			{
				Run.DDZPoker[4][j]=Run.DDZPoker[0][i+1];
				j++;
			}
		}
		j--;
		Run.DDZPoker[4][0]=j;
		Run.DDZChecked=false;
		if (j==0) return 0;
		// Leading: any valid pattern is checked, and 1 is returned even when invalid.
		if (Run.DDZOutNum ==0){
			if (DDZCheckRight(Run.DDZPoker[4])==1)
				Run.DDZChecked=true;
		}
		else{
			// Following needs the same type with a higher key, or type 99 over another type; among
			// type 99 the pair's key 99 beats every four-of-a-kind rank.
			if (DDZCheckRight(Run.DDZPoker[4])==1){
				if (Run.DDZOutCard[0]==OutCard[0])//must sampe kind
				{
	    		 if (OutCard[1]>Run.DDZOutCard[1]) Run.DDZChecked=true;
				}
				else if (OutCard[0]==99) Run.DDZChecked=true;
			}else
			return 0;
		}
		return 1;
	}


	public static int DDZCheckRight(byte[] Param)
	{
		//returns 1:a right means return -1:will return to panzhai
		byte[] bpuke = new byte[20];
		byte[] btst = new byte[20];
		int n=0;
		int szbt=0;
		n=Param[0];
		if (n>20 || n<1) return -1;//no this kind
		// Ranks are sorted ascending; the default type is the count and the key the lowest rank,
		// kept for singles, pairs, triples and straights.
		for (int i=0;i<n;i++)
		bpuke[i]=(byte)(Param[i+1]&0x0F);
		OrderCard(bpuke,n);
		boolean straight = false;
		OutCard[0]=n;
		OutCard[1]= bpuke[0];
		if (n==1) return 1;//single puke rigth
		// Unequal ranks pass only when both are at least 14, becoming type 99 with key 99.
		if (n==2) {
			if (bpuke[0]!=bpuke[1])
			  if (bpuke[0]<14 || bpuke[1]<14) return -1;
			  else{
				  OutCard[0]=99;OutCard[1]=99;
			  }
				return 1;
		}
		if (n==3) return  bpuke[0]==bpuke[1] && bpuke[0]==bpuke[2] ? 1 :-1;
		// Four equal ranks give type 99; three plus one keeps type 4 keyed by the triple's rank.
		if (n==4) {//验证同值数4,3,1 和4张同值情形
			if (bpuke[0]==bpuke[1]){
				if (bpuke[0]==bpuke[2]){
				     if (bpuke[0]==bpuke[3]) OutCard[0]=99;//zhandan
				}
				else{
					if (bpuke[0]!=bpuke[3]) return -1;
				}
			}
			else{
				if (bpuke[1]==bpuke[2] && bpuke[1]==bpuke[3])
					OutCard[1]= bpuke[1];
				else return -1;
			}
			return 1;
		}
		if (n>4){//双顺,单顺,..飞机,
			if (n>20) return -1;//nomean
			if (bpuke[0]==bpuke[1]){//dui shun;merge the same kind puke into szbt
			   int sz=2;
			   int sametimes=2;//2: dui shun, 3: san shun / feiji
			   int btPos=0;//means btstpos
			   int dz=0;//dan zhang
			   int sz2=0;//dui zi
			   int sz3=0;//san zhang
			   int sz4=0;//si zhang
			   btst[btPos]=bpuke[0];
			   // Run-length scan: sz sizes the current group, btst gathers ranks of groups
			   // reaching sametimes, and the first group of three or more switches sametimes to 3
			   // and restarts btst with that rank; dz, sz2, sz3 and sz4 count groups of one to
			   // four.
			   for (int i=1;i<(n-1);i++)
			   {
				   if (bpuke[i]==bpuke[i+1])
				   { sz++;
				     if (sz==sametimes) btst[btPos]=bpuke[i];//if add to sametimes merge to btst with same value
				     if (sz==4) { btPos++;szbt=bpuke[i];}//use for four puke
				   }
				   else{
					   if (sz==sametimes) btPos++;//add one
					   if (sz>=3 && sametimes==2){
						   sametimes=3;
						   btst[0]=btst[btPos];
						   btPos=1;
					   }
					   if (sz==1) dz++;
					   if (sz==2) sz2++;
					   if (sz==3) sz3++;
					   if (sz==4) sz4++;
					   sz=1;
				   }
			   }
			   // The last group is closed here because the loop compares only up to index n-2.
			   if (sz==sametimes){
				   btPos++;
			   }
			   if (sz>=3 && sametimes==2){
				   sametimes=3;
				   btst[0]=btst[btPos];
				   btPos=1;
			   }
			   if (sz==2) sz2++;
	           if (sz==1) dz++;
	           if (sz==3) sz3++;
	           if (sz==4) sz4++;
			   sz=1;
			 // One four-group: 6 cards give type 13, 8 with two pairs type 30, 10 with three
			 // triple groups and no pairs type 31, keyed by its rank.
			 if (sz4==1){
				 if (n==6){//si dai er
					 OutCard[0]=13;
					 OutCard[1]=szbt;
					 return 1;
				 }
				 if (n==8 && sz2==2){//four he liang dui
					    	   OutCard[0]=30;
					    	   OutCard[1]=szbt;
						return 1;
				 }
				 if (n==10 && sz2 ==0 && sametimes==3  && btPos==3){//feiji dai liangdui
					 	   OutCard[0]=31;
					 	  OutCard[1]=szbt;
					 	   return 1;
				 }
			 }

				// Example 3,3,4,4,5,5: three pair groups, btPos 3 equals n/2, ranks consecutive
				// and top 5 at most 12, so type 18 with key 3.
				if (sametimes==2){ // dui shun
					if ((n%2)!=1 && btPos==(n/2)){
						for(int i=0;i<(btPos-1);i++)
					     if (btst[i]!=btst[i+1]-1) return -1;
						if (btst[btPos-1]>12) return -1;
						OutCard[0]=btPos+15;
						return 1;
					}
					return -1;
				}
				if (sametimes==3){ // 三顺 & 飞机 & 四带二
					// Triples with singles need 4 cards each (type links+12); no kickers gives
					// links+30; with pairs, 4 cards each counts them as singles, otherwise 5 each
					// with one pair per triple gives links+25.
					if (sz2 ==0){
						if (dz!=0){
						   for(int i=0;i<(btPos-1);i++)
						      if (btst[i]!=btst[i+1]-1) return -1;
							if (n!=btPos*4) return -1;
							if (btst[btPos -1] >12) return -1;
						   OutCard[0]=btPos +12;
						   OutCard[1]=btst[0];
						   return 1;
						}else{
						   for(int i=0;i<(btPos-1);i++)
						      if (btst[i]!=btst[i+1]-1) return -1;
							if ((n%3)!=0) return -1;
							if (btst[btPos -1] >12) return -1;
						   OutCard[0]=btPos +30;
						   OutCard[1]=btst[0];
                    		return 1;
						}
					 }
					else {
						   for(int i=0;i<(btPos-1);i++)
						      if (btst[i]!=btst[i+1]-1 && n!=5) return -1;
						   if (n== btPos*4) { //兄弟飞机
							   OutCard[0]=btPos+12;
							   OutCard[1]=btst[0];
								return 1;
							}
						   if ((n%5)!=0) return -1;
						   if (sz2!= btPos) return -1;
						   if ((btst[btPos -1] >12) && btPos>1) return -1;
						   OutCard[0]=btPos +25;//飞机
						   OutCard[1]=btst[0];
								return 1;
                    }
				}
				return 1;
			}
			// Distinct consecutive ranks form a straight of type n; e.g. 3 to 7 gives type 5 key
			// 3, and the top must be at most 12.
			if (bpuke[0]==bpuke[1]-1){//单顺
				straight=true;
				for(int i=1;i<(n-1);i++)
				   if (bpuke[i]!=bpuke[i+1]-1){
					   straight=false;break;
				   }
			}
			if (straight){
				if (bpuke[n-1]>12) return -1;
				else return 1;
			}
			int fourPos=2;//四张同值的起始位置
		   // Otherwise a single is lowest: n must be a multiple of 4; e.g. 3,5,5,5,6,6,6,9 finds
		   // triples 5 and 6, giving type 14 key 5.
		   if (n!=6)
		   {
			   if (n%4!=0) return -1;
			   int szdz=n/4;//san zhang size
			   int k=0; //k=sz tongji (san zhang )
			   for (int i=1;i<(n-2);i++)
			   {
				   if (bpuke[i]==bpuke[i+1] && bpuke[i]==bpuke[i+2] )
				   {
					   btst[k]=bpuke[i];
					   i=i+2;
					   k++;
				   }
			   }
			   OutCard[0]=szdz+12;
		       OutCard[1]=btst[0];
			   if (k==szdz) {
				   for (int i=0;i<(szdz-1);i++)
						 if (btst[i]!=btst[i+1]-1) return -1;
			    if (btst[szdz-1] >12) return -1;
			    else return 1;}
			   // More triples than links, with at least 4 links: the run ends at the top triple,
			   // or the one below when the top is not adjacent, keyed by its lowest rank.
			   if (k<szdz) return -1;
			   if (szdz<4) return -1;
			   //san zhang gte dai yi
			   int startPos=0;
			   if (btst[k-1]==btst[k-2]+1) startPos=k-1;
			   else startPos=k-2;
			   if (btst[startPos] >12) return -1;
			   else
			      for (int i=startPos;i>(startPos-szdz+1);i--)
			         if (btst[i]!=btst[i-1]+1) return -1;
			   OutCard[1]=btst[startPos -szdz+1];
			   return 1;
		   }
		   //四带两单
		   if (bpuke[1]==bpuke[2])
			   fourPos=1;
		   if (bpuke[fourPos]!=bpuke[fourPos+1] || bpuke[fourPos]!=bpuke[fourPos+2] || bpuke[fourPos]!=bpuke[fourPos+3])
			   return -1;
		   OutCard[0]=13;
		   OutCard[1]=bpuke[fourPos];
		}
		return 1;
	}

	public static void OrderCard(byte[] Param)//Param[0] = Size
	{
		// Sorts slots 1 to count descending by rank, leaving the count at [0].
		int n=Param[0];
		byte swap;
		for (int i=1;i<n;i++)
			for (int j=i+1;j<(n+1);j++)
			{
				if ((Param[i]%0x10)<( Param[j]%0x10))
				{
				  	   swap=Param[j];
				       Param[j]=Param[i];
				       Param[i]=swap;
				}
			}
	}

	public static void OrderZJH(byte[] Param,int n)//按点数降序排列,13点排在最后
	{
		// Example ranks 13, 5, 1 map to 1, 6, 2 and end ordered 5, 1, 13.
		for (int i=0;i<n-1;i++)
			for (int j=i+1;j<n;j++)
			{	byte BtA=(byte)(Param[i]%0x10);
				if (BtA==13) BtA=1; else BtA=(byte)(BtA+1);
				byte BtB=(byte)(Param[j]%0x10);
				if (BtB==13) BtB=1; else BtB=(byte)(BtB+1);
				if (BtA<BtB)
				{
				  	   byte swap=Param[j];
				       Param[j]=Param[i];
				       Param[i]=swap;
				}
			}
	}

	private static void OrderCard(byte[] Param,int n)
	{
		// Sorts the first n entries ascending by rank.
		byte swap;
		for (int i=0;i<(n-1);i++)
			for (int j=i+1;j<n;j++)
			{
				if ((Param[i]%0x10)>(Param[j]%0x10))
				{
				  	   swap=Param[j];
				       Param[j]=Param[i];
				       Param[i]=swap;
				}
			}
	}

	public static void InitDDZOut()
	{
		int OutType=Run.DDZOutCard[0];
		CheckOutSize =Run.DDZOutCard[1];
		SameSizeNum=1;
		LinkSizeNum=1;
		AndPukeType=0;
		CheckZhaDanSize= OutType ==99?Run.DDZOutCard[1]:0;
		CheckOutRight=0;
		NowPukeNum = Run.DDZPoker[0][0];
		int i,j;
		for (i=0;i< NowPukeNum;i++)
			Card[i] = (byte)(Run.DDZPoker[0][i+1]%16);//目前手中的牌种类
		for (i=0;i<(NowPukeNum-1);i++)//排序：确保手中的牌
			for (j=i+1;j<(NowPukeNum);j++)
			    if (Card[i]>Card[j])
				{
				  	   byte swap=Card[j];
				       Card[j]=Card[i];
				       Card[i]=swap;
				}

		// Types 1 to 3 set group size; 4 is triple plus single; 5 to 12 straight length; 13, 30
		// and 31 four with kicker kind 1, 2 or 3; 14 to 17 triple runs with singles (links
		// type−12); 18 to 25 pair runs (type−15, so 20 is five pairs); 26 to 29 triple runs with
		// pairs; 32 to 36 bare triple runs.
		if (OutType <4) SameSizeNum = OutType;
        if (OutType ==4) {SameSizeNum =3;AndPukeType =1;}
        else{
		if(OutType >4 && OutType <13)  LinkSizeNum = OutType;
		if(OutType ==13 || OutType ==30 || OutType ==31)
			{
			SameSizeNum =4;
			AndPukeType=OutType ==30?2:1;
			AndPukeType=OutType ==31?3:AndPukeType;
			}
		if(OutType >13 && OutType <18)
		{
			SameSizeNum =3;
			LinkSizeNum = OutType-12;
			AndPukeType=1;
		}
		if(OutType >17 && OutType <26)
		{
			SameSizeNum =2;
			LinkSizeNum = OutType-15;
		}
		if(OutType >25 && OutType <30)
		{
			SameSizeNum =3;
			LinkSizeNum = OutType-25;
			AndPukeType=2;
		}
		if(OutType >31 && OutType <37)
		{
			SameSizeNum =3;
			LinkSizeNum = OutType-30;
		}
        }
	}

	private static int DDZGetOutCard()//select the out cards via CheckOutSize(返回找到否)
	{
		// If the last play used more cards (DDZOutCard[2]) than the hand holds, or was type 99,
		// only the type 99 search can answer.
		if (Run.DDZOutCard[2]>NowPukeNum || Run.DDZOutCard[0]==99) return DDZCheckZhaDan();
		CheckOutSize=CheckOutSize >Run.DDZOutCard[1]?CheckOutSize:Run.DDZOutCard[1];
		if (LinkSizeNum>1 && CheckOutSize+ LinkSizeNum>12) return DDZCheckZhaDan();
		int nSameSizeNum=0;
		int nLinkSizeNum=0;
		int StartDotPuke=CheckOutSize+1;
		int n=0;
		int i;
		// Highest rank a fresh group may start at; for L links 13−L keeps the top at most 12.
		int EndDotPuke=15;//don't allow to pad in same szie,默认起始牌，终止牌
		if (LinkSizeNum>1)
			EndDotPuke=13-LinkSizeNum;
		// Example: last single 5, hand 3,6,6,9: target 6 matches at once; the next call targets 7,
		// jumps to 9; the one after exhausts the hand.
		for (i=0;i< NowPukeNum;i++)
		{
			if (Card[i]>StartDotPuke)//用到下个牌勒
			{
				nSameSizeNum=0;
				nLinkSizeNum=0;
				// A higher rank drops any partial group and restarts the target there.
				StartDotPuke=Card[i];
				n=0;
				if(Card[i]>EndDotPuke)// should be zha dang
			   return DDZCheckZhaDan();
			}
			if (Card[i]==StartDotPuke)
			{
				SCard[n]=Card[i];
				n++;
				SelCardNum=n;
				nSameSizeNum++;
				if (SameSizeNum==nSameSizeNum)//如果是的重复牌
				{
					nLinkSizeNum++;
					if(nLinkSizeNum==LinkSizeNum)//如果重复牌等于出牌所需的连数
					{
						// Recording the lowest rank makes the next call start above it.
						CheckOutSize=SCard[0];
			   			return AndPukeType==0? 1 : DDZDaiPai(n);
					}
					else
					{
						nSameSizeNum=0;
						StartDotPuke++;//下一个牌大小
					}
				}
			}
		}
		// 可以带炸弹勒
		if (i==NowPukeNum)
			return DDZCheckZhaDan();
		return 1;
	}

	private static int DDZCheckZhaDan()//CheckZhaDanSize源头最大炸弹牌值
	{
		// 99 means the 14/15 pair was already offered, so nothing higher remains.
		if (CheckZhaDanSize==99) return -1;
	    if (NowPukeNum<2) return -1;

	   int NowSameCardNum=0;
	   // Counts equal neighbours among ranks above the cursor; three equal neighbours mean four
	   // cards, e.g. 4,4,4,4,7 yields rank 4.
	   for (int i=0;i< NowPukeNum -1;i++)
	   {
		   if (Card[i]>CheckZhaDanSize)
		   {
			   if (Card[i]==Card[i+1]) NowSameCardNum++;
			   else NowSameCardNum=0;
			   if (NowSameCardNum==3)
			   {
				   for (int j=0;j<4;j++)
					    SCard[j]= Card[i];
				   CheckZhaDanSize=Card[i];
				   SelCardNum=4;
				   return 1;//zhadan right
			   }
		   }
	   }
	   // With ranks ascending, the pair must be the last two cards.
	   if (Card[ NowPukeNum -1]==15 && Card[ NowPukeNum -2]==14)
	   {
		   SCard[0]=14;SCard[1]=15;
		   CheckZhaDanSize=99;
		   SelCardNum=2;
		   return 1;
	   }
	   return -1;
	}

	private static int DDZDaiPai(int CallPukeNum)//callpuke是指选中的puke数
	{ //大牌不能带(如4张带2张,有四大,四二，那么如果选中的是4单就跳出)
		// One kicker group per link, or two for a four-group; kickers come only from ranks outside
		// the main cards' span.
		int DaiPaiNum=LinkSizeNum;
		if (SameSizeNum==4) DaiPaiNum=2;
		int StartDotPuke=SCard[0];
		int EndDotPuke=SCard[CallPukeNum-1];
		int NowSamePuke=1;
		int NowAddDaiPai=CallPukeNum;
		int nDaiPaiNum=0;//选中的带牌个数
		int j;
		int NumOfOverPukes=0;

		// Takes groups exactly AndPukeType in size; e.g. main 7,7,7 in hand 3,7,7,7,9,9 takes the
		// single 3 and sets SelCardNum to 4.
		for (int i=0;i< NowPukeNum;i++)
	    {
			if (Card[i]<StartDotPuke || Card[i]>EndDotPuke)//key
			{
					if (i+1<NowPukeNum && Card[i]==Card[i+1])
					{
						NowSamePuke++;
					}
					else
					{
						if (NowSamePuke==AndPukeType)
						{
							for(j=0;j<AndPukeType;j++)
								SCard[j+NowAddDaiPai]= Card[i];
							SelCardNum=j+NowAddDaiPai;
							NowAddDaiPai+=AndPukeType;
							nDaiPaiNum++;
							if (nDaiPaiNum==DaiPaiNum)
								return 1;
						}

						if (NowSamePuke>AndPukeType )
							if (NowSamePuke!=4)
								NumOfOverPukes++;
						NowSamePuke=1;
					}
			}
	    }
		// Larger groups, except fours, are then split AndPukeType cards at a time; still short, or
		// none to split, the type 99 search decides.
		if (NumOfOverPukes!=0)
	 {//由大牌把次大撑出来了(不可能三对撑)
	     NowSamePuke=1;
	     for (int i=0;i< NowPukeNum;i++)
           if (Card[i]<StartDotPuke || Card[i]>EndDotPuke)
		{
				if (i+1<NowPukeNum && Card[i]==Card[i+1])
				{
				NowSamePuke++;
				}
				else
				{
					if (NowSamePuke>AndPukeType)
					   if (NowSamePuke!=4)
					     while (nDaiPaiNum!=DaiPaiNum && NowSamePuke>=AndPukeType)
					    	 {
							    for(j=0;j<AndPukeType;j++)
								   SCard[j+NowAddDaiPai]= Card[i];
								SelCardNum=j+NowAddDaiPai;
							    NowAddDaiPai+=AndPukeType;
						     	NowSamePuke-=AndPukeType;

							    nDaiPaiNum++;
								if (nDaiPaiNum==DaiPaiNum)
								return 1;
						     }
						NowSamePuke=1;//except for zhadan

				}
		}
	     if (DDZCheckZhaDan()==1)
	    	return 1;//zhadan rigth
	     return -1;
	}
	else { return DDZCheckZhaDan(); }
	}

}
