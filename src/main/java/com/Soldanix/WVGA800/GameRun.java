/*
 * Client-side table for five card games chosen by the static GameId, with every seat's cards,
 * stakes and button state held in shared arrays indexed by seat number. Incoming messages enter
 * through RecvCmd, which passes non-RUN commands to the hall and sends RUN commands by GameId to a
 * handler that switches on the subcommand in Param[3] and rewrites those arrays, RunStatus,
 * OrderId and ClockNum. RunThread, given a Canvas, counts the turn clock down, drives the
 * end-of-hand countdown and calls the per-game Form method that draws from the same arrays.
 * KeyDown and KeyPoint turn keys and touches into button moves or IOCmd commands for the local
 * seat PosId, with most game actions gated on OrderId equalling PosId. LoadGameImg must fill the
 * bitmaps before drawing, and setting GameId to GameNON makes the next RunThread call release them
 * through UnloadGame and return to the hall.
 */
package com.Soldanix.WVGA800;

import TormeRix.Start.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Every seat array has four entries; DDZ uses seats 0 to 2 only (StartDDZ sets TableUsers to 3),
 * the other games all four.
 */
public class GameRun
{
	/**
	 * Values for RunStatus: RunOrder is the betting or bidding phase after a start message,
	 * RunPlay the turn phase, RunOver the shown result and RunEnd the result screen after
	 * InitOver. RunInsure, RunSplit and RunDouble are set only on the EYD paths and pick the
	 * button set FormEYD draws.
	 */
	static final byte RunReady=0;
	
  static final byte RunOrder=1; 
	
	static final byte RunPlay=2;

	static final byte RunOver=3; 

	static final byte RunEnd=4;

	static final byte RunInsure=5; 

	static final byte RunSplit=6;

	static final byte RunDouble=7;

	
	/**
	 * Sound ids handed to Music.Run; they form a separate set from the RunStatus values even where
	 * numbers coincide, as SQuit and RunSplit do.
	 */
	static final byte SQuit=6;

	static final byte SPass=8;

	static final byte SCard=4;

	/**
	 * Marks an empty card slot, which the draw loops skip. The result handlers also subtract it
	 * from a card byte to flag a winning card: the stored byte turns negative, for example 28
	 * minus 127 gives -99, and FormDEZ adds 127 back before drawing it raised.
	 */
	static final byte CardNull=(byte)127;

	static final byte STime=13;

	static final byte SCoin=12;
  
	static final byte SLose=14;

	static final byte SWin=15;

	static final byte SStar=16;

	/**
	 * Static, so it outlives this object; RecvCmd, KeyDown, KeyPoint, StartPlay and RunThread all
	 * switch on it, and OnkeyOver sets it to GameNON so that the next RunThread call runs
	 * UnloadGame.
	 */
	public static byte GameId=0;

	Paint p;

	/**
	 * Set once a start message has filled the state; RunThread draws a game only while it is true,
	 * and UnloadGame clears it.
	 */
	public static boolean Loaded=false;

	public GameHall gHall;

	public static Bitmap CoinImg[]=new Bitmap[2];

	/**
	 * Index of the highlighted action button, static and shared by all games; left and right
	 * handlers skip buttons whose BtnInf entry is not 1, and the draw code shows the selected one
	 * with image 0.
	 */
	public static byte BtnSel=0;

	private Bitmap BZ,Back,desk,Top,ZD,ZDx,Star;
	
	private Bitmap runstar,Clock,Local,Black,Hand;

	private Bitmap DDZO0,DDZO1;
	
	private Bitmap Dealer;
	
	public Bitmap source;
	
	/**
	 * Last second boundary seen by RunThread. Each call that finds IOCmd.CurrentTime more than
	 * 1000 ms ahead moves it forward by exactly 1000 and takes one second off ClockNum, so a long
	 * gap is worked off over several calls.
	 */
	public long SysTime=0;

	private byte SelMenu=0;

	private MainCanvas canvas;
	
	private int width=Const.WIDTH;

	private int height=Const.HEIGHT;
	
	private int CenterX=Const.WIDTH/2;
	
	private int CenterY=Const.HEIGHT/2;
	
	private boolean RunMenu=false;

	/**
	 * Seats at the table: 3 from StartDDZ and 4 from the other Start methods; OnkeyZJH uses it as
	 * the bound when looking for an opponent to compare against.
	 */
	public byte TableUsers=0;

	/**
	 * PosId is the local seat taken from the start message; OrderId is the seat whose turn it is,
	 * or -1 when no one may act. While leaving a game PosId briefly holds the old GameId so
	 * UnloadGame knows which bitmaps to drop.
	 */
	public byte PosId=0,OrderId=0;

	/**
	 * Screen sides derived from PosId in each start handler. DEZ takes PosId+1 as left while EYD,
	 * SOH and ZJH take PosId-1, and DDZ wraps over three seats, so with PosId 0 DDZ gives left 2
	 * and right 1.
	 */
	public byte LeftPos=0,RightPos=0;

	/**
	 * Seat drawn at the top, two seats from PosId; only the four-seat start handlers set it.
	 */
	public byte FacePos=0;

	/**
	 * Hall form id handed to gHall.HallPlay by UnloadGame: 17 by default, 18 or 98 when leaving
	 * from the result screen, or the argument given to UnLoadRun.
	 */
	public byte Form=17;

	/**
	 * True until the local seat acts in the current SOH round; raising is offered only while it
	 * holds, and the round-end message sets it again.
	 */
	private boolean SOHFst;

	/**
	 * Set once any SOH seat sends action type 3; from then on buttons 0 to 2 stay disabled and
	 * button 3 is selected.
	 */
	private boolean SOHSol;

	private Bitmap[] Rain=new Bitmap[3];

	private Bitmap[] Spring=new Bitmap[2];

	/**
	 * Call counter for DrawSpring; each of the three rain frames is shown for four calls.
	 */
	private int StepNum=0;

	/**
	 * Overlay chosen by DDZ subcommand 37: -1 draws nothing, 0 or 1 picks the Spring frame in
	 * DrawSpring.
	 */
	private int OverTP=-1;

	/**
	 * Set to 40 when a DDZ bid message carries 11 in its third payload byte; while positive
	 * FormDDZ shows the redeal notice.
	 */
	private int RePlay=0;


	/**
	 * Rank images in two rows of 13; DrawPoker picks the row by suit.
	 */
	private Bitmap[] PokerNum=new Bitmap[26];
	/**
	 * Four suit images, indexed by the flipped suit number in DrawPoker.
	 */
	private Bitmap[] PokerClr=new Bitmap[4];
	/**
	 * Card faces: 0 the blank front, 1 the back, 2 and 3 the two special faces for low nibbles 14
	 * and 15.
	 */
	private Bitmap[] Poker=new Bitmap[4];
	private Bitmap[] Arrow=new Bitmap[2];
	public Bitmap[] Win=new Bitmap[3];
	private Bitmap[] Add=new Bitmap[2];
	/**
	 * Action icons picked by UserOrder values -1 to -4 and by EYD totals 22 to 24; which entries
	 * exist depends on the game loaded.
	 */
	public Bitmap[] OrderImg=new Bitmap[4];
	/**
	 * Button images: in SOH, ZJH and DEZ entries 0 to 2 are the selected, enabled and disabled
	 * frames and later entries labels; EYD fills all eleven with labels chosen through EYDList.
	 */
	public Bitmap[] ZJHBtn=new Bitmap[11];
	private Bitmap[] Btn=new Bitmap[9];

	/**
	 * Seconds left for the seat in turn, counted down by RunThread; -1 hides the clock.
	 * LastClockNum keeps the value last drawn so the tick sound plays once per change.
	 */
	public byte ClockNum=0,LastClockNum=30;

	
	/**
	 * Row 0 is the local hand and row s+1 the last cards played by seat s. Element 0 of each row
	 * is the card count, or CardNull when nothing is shown, and cards follow from index 1; 21
	 * entries leave room for 20 cards.
	 */
	public byte DDZPoker[][]=new byte[5][21];

	/**
	 * Per-card selection flags for the local hand, 1 meaning raised; the fire key toggles them.
	 */
	public byte DDZPokSel[]=new byte[20];

	/**
	 * Three extra cards revealed with the dealer, shown face up once bidding ends.
	 */
	private byte DDZOpen[]=new byte[3];

	public byte DDZSelId=0;

	private byte DDZCardNum=0;

	/**
	 * Cards left per seat: 17 after the deal, 20 for the dealer, then the count carried by each
	 * play message.
	 */
	private byte DDZLvNum[]=new byte[3];

	/**
	 * Cards per row of the local hand, used for layout and by the up and down keys.
	 */
	private byte DDZLineCard=10;

	/**
	 * Horizontal step between overlapping cards; the touch handler uses it as each card's hit
	 * width.
	 */
	private byte PokerW=31;

	/**
	 * Highest bid so far; the bottom bar shows BaseNum times it as the stake.
	 */
	private byte DDZOrderNum;
	
	/**
	 * Count of plays of type 99 this hand, shown on the bottom bar and the result screen.
	 */
	private byte DDZZhaDan=0;
	
	/**
	 * Call counter for the screen shake: 0 is off, 1 starts it and FormDDZ runs it to 18.
	 */
	private byte ShockNum=0;
	
	/**
	 * Passes in a row; at two the round resets.
	 */
	private byte DDZOutZero=0;
	
	/**
	 * Plays in the current round; 0 means the local seat leads and the tip rules in FormDDZ
	 * change.
	 */
	public byte DDZOutNum=0;

	/**
	 * Bid shown per seat, -1 for none; used as the column of the DDZO0 strip.
	 */
	public byte DDZCent[]=new byte[3];

	public byte[] DDZOutCard=new byte[3];
	
	/**
	 * Bid slot highlighted, 0 to 3, where 3 is the slot drawn leftmost and sent as 0.
	 */
	private byte SelOrder=-1;
	
	private byte DealerId=0;
	
	/**
	 * Pointer height above the selected card, toggled between 20 and 18 every fourth call on the
	 * local turn.
	 */
	private byte DDZHandY=20;
	
	private byte FrameCount=0;
	
	public byte PlayTime=30;

	/**
	 * Picks which of FormDDZ's two tip strings is drawn and, when leading, whether the tip shows
	 * at all; the key and message handlers clear it before calling Play.
	 */
	public boolean NotRule=true;

	/**
	 * While false with a round in progress, FormMENU shows menu image 10 on the right soft key
	 * instead of 9.
	 */
	public boolean DDZChecked; 
	
	/**
	 * Per-button enabled flag, 1 for enabled; disabled buttons are skipped by navigation, ignored
	 * by touch and drawn with image 2.
	 */
	private byte BtnInf[]=new byte[5];
	
	/**
	 * 23 in race mode so LoadMenu adds that menu item, 0 otherwise.
	 */
	private byte RaceMenu=0;
	
	/**
	 * AddCount counts raises in the current DEZ round and disables the raise button at 4; SelAdd
	 * indexes AddList; SelLen is how many AddList entries ZJH may cycle through.
	 */
	private byte AddCount=0,SelAdd=0,SelLen=4;

	private byte AddBase[]=new byte[4];

	/**
	 * Label indices for the EYD buttons: entries 2n and 2n+1 are the two ZJHBtn labels drawn on
	 * button n.
	 */
	private byte EYDList[]=new byte[6];

	/**
	 * Raise or bet amounts offered, chosen with up and down; the start and round handlers refill
	 * it from BaseNum.
	 */
	private int AddList[]=new int[4];

	/**
	 * Per-seat total staked this hand; the result handlers turn the winner's entry into net gain,
	 * or fill it with stakes for EYD.
	 */
	private int OrderList[]=new int[4];

	/**
	 * Per-seat stake in the current betting round, cleared when a round ends; the DEZ and EYD
	 * result handlers reuse it for each seat's payout.
	 */
	private int RollList[]=new int[4];

	/**
	 * Value each result row currently shows; DrawNum rolls it toward the target and InitOver
	 * zeroes it.
	 */
	public int MoveNum[]=new int[4];

	/**
	 * MaxOrder is the ZJH bet ceiling and RollMax the highest round stake, which decides whether
	 * the first or second button is offered.
	 */
	private int MaxOrder=0,RollMax=0,AddNum=0;

	/**
	 * Number of action buttons drawn and cycled by the key handlers.
	 */
	private byte BtnNum=5;

	/**
	 * Amount in units from the latest SOH action; raising stays allowed only while it is below 10,
	 * or 20 from stage 4.
	 */
	private byte SendNum=0;

	/**
	 * OrderMax is the SOH cap from the start message and OrderAll the local seat's running total;
	 * OrderNum is a stake figure that start and result messages overwrite.
	 */
	private int OrderMax=0,OrderAll=0,OrderNum=0;

	/**
	 * Unit stake; most amounts arrive in messages as counts of it and CreateCoin divides by it, so
	 * it must be nonzero in those paths.
	 */
	private int BaseNum=0;

	private int WinType=0;

	private int WinId=0,WinNum=0;

	/**
	 * Pot shown in the middle of the table and handed to CreateCoin in units.
	 */
	public int AllNum=0;
	
	/**
	 * Amount and seat of the latest action.
	 */
	private int NowOrder=0,NowId=0;
	
	/**
	 * Which of the two EYD hands the seat in turn plays.
	 */
	private byte KId=0;

	private int NowType=0;

	public int Money=0;

	/**
	 * Coins currently scattered and the scale used to compress large pots into at most 100 coins.
	 */
	private int CoinNum=0,CoinMax=100;

	/**
	 * Result countdown in calls: RunThread calls InitOver when it reaches 40 and FormZJHO slides
	 * rows in as it falls further.
	 */
	public short MoveN=0;

	public short RoomId=0;

	/**
	 * Centre of the coin pile; it slides toward the winner during the countdown.
	 */
	private short CoinPos[]=new short[2];

	/**
	 * Offset of each coin from CoinPos, filled by CreateCoin.
	 */
	private byte Coins[][]=new byte[100][2];

	/**
	 * Local seat's stake in index 0 and money left in index 1, shown in the corner panel.
	 */
	private int OrderCoin[]=new int[2];

	/**
	 * ZJH bet levels: index 1 is the current level and index 0 half of it. OnkeyZJH bets from
	 * index 0 while the local View is 1 and from index 1 otherwise.
	 */
	private int OrderBlack[]=new int[2];

	/**
	 * Per-seat shown amount; negative values are markers that pick OrderImg icons instead of a
	 * number.
	 */
	private int UserOrder[]=new int[4];

	/**
	 * Betting stage from the messages; SOH starts at 2 and uses it to pick the card column and
	 * raise multiplier.
	 */
	private byte OrderInt=(byte)0;

	/**
	 * Per-seat card bytes: high nibble suit, low nibble rank as read by DrawPoker; 0 is drawn as a
	 * back and CardNull as nothing.
	 */
	private byte Card[][]=new byte[4][10];

	/**
	 * ZJH comparison record: a flag followed by the two compared seats.
	 */
	private byte ZJHRace[]=new byte[3];

	/**
	 * Entry 0 is the number of shared cards shown, entries 1 to 5 the cards.
	 */
	private byte PubCard[]=new byte[6];
	
	/**
	 * Best-hand cards from the DEZ result, used to flag matching cards.
	 */
	private byte MaxCard[]=new byte[5];

	/**
	 * Toggled between 0 and 3 on each DEZ call so flagged cards bounce.
	 */
	private byte DEZCardY=0;

	/**
	 * Per-seat display state; 0 is an empty seat every draw loop skips. SOH, ZJH and DEZ index the
	 * card-spacing table with View-1, so 3 shows faces and 4 stacks the cards with spacing 0; in
	 * EYD, 3 means the seat still holds only its first hand.
	 */
	private byte View[]=new byte[14];

	/**
	 * Point total per seat and per hand in EYD; values 22 to 24 are drawn as icons.
	 */
	private byte EYDot[][]=new byte[4][2];

	public byte RunStatus=RunReady;

	/**
	 * Calls counted before the EYD result badge appears, capped at 10.
	 */
	private byte WinTime=0;

	/**
	 * LMenu[0] is the number of items and LMenu[1..5] the item ids, as filled by LoadMenu.
	 */
	private byte LMenu[]=new byte[10];

	/**
	 * Zx is the shake offset subtracted from DDZ drawing coordinates, RNum animates the EYD arrow
	 * and FontW is the tip box width.
	 */
	private int Zx=0,RNum=0,FontW=128;

	public String UserName[]=new String[4];

	/**
	 * When set, leaving the result screen sets gHall.OnRace to 3, and in race mode RunThread
	 * leaves the result screen on its own.
	 */
	public boolean RaceOver=false;

	/**
	 * True from a start message until InitOver; OnkeyOver ignores keys while it is set.
	 */
	public boolean LoadRun=false;

	/**
	 * RunThread does nothing while this is false.
	 */
	public boolean OnPlay=true;
	
	private Context appContext;

	/**
	 * Keeps the context for resource decoding in LoadGameImg and sets up the Paint at text size 30
	 * that the draw methods share.
	 */
	public GameRun(Context context) 
	{
		appContext=context;
		
		p = new Paint();
		
		p.setTextSize(30);
	}
	
  /**
   * Stores the canvas whose ClearMSG the start and end paths call, and presets FontW from a fresh
   * Paint at default text size; FormDDZ measures again with p before drawing its tip box.
   */
  public void LoadCanvas(MainCanvas gCanvas)
	{
		canvas=gCanvas;

		Paint paint=new Paint();
		
		FontW=(int)(paint.measureText("您的出牌不符合规则")+8);
	}

	/**
	 * Stores up to five item ids and puts in LMenu[0] how many are nonzero. FormMENU and OnkeyMenu
	 * read the first LMenu[0] items in order, so zero ids must come last: LoadMenu(12,1,22,23,0)
	 * gives a count of 4, and with RaceMenu 0 the count is 3. Returns 1.
	 */
	private int LoadMenu(int m,int n,int p,int q,int r)
	{
		byte k=0;

		LMenu[1]=(byte)m;
	
		LMenu[2]=(byte)n;
	
		LMenu[3]=(byte)p;

		LMenu[4]=(byte)q;

		LMenu[5]=(byte)r;

		for(byte i=1;i<6;i++)
		if(LMenu[i]!=0)
		k++;

		LMenu[0]=k;

		return 1;
	}

	/**
	 * Draws the table: black fill, a blue rectangle, a 16 by 14 grid of 64 px hall tiles starting
	 * 320 px down, then the desk image; everything shifts by Zx during the shake.
	 */
	private void Back(Canvas g) 
	{
		g.drawColor(0xff000000);

		p.setColor(0xff005279);

		g.drawRect(0-Zx,0-Zx,0-Zx+width,0-Zx+height, p);

		for(int i=0;i<16;i++)
		for(int j=5;j<19;j++)
		g.drawBitmap(gHall.ImgReady1, i*64-Zx, j*64-Zx, null);

		g.drawBitmap(desk, 0-Zx, 0-Zx, null);
	}

	/**
	 * Picks a clock spot by game and seat in turn, then draws the dial and ClockNum. Returns 0
	 * without drawing when ClockNum is -1, otherwise 1.
	 */
	private int DrawClock(Canvas g)
	{
		int x=0,y=0;
		
		if(ClockNum==(byte)-1)
		{
			return 0;
		}
		
		// With no one in turn the clock sits at the local seat; this happens for the EYD dealer
		// after the start message, which leaves OrderId -1 with the clock running.
		byte ClkId=OrderId==-1?PosId:OrderId;
		
		switch(GameId)
		{
		// DDZ places the clock by OrderId directly, on the three-seat layout.
		case Const.GameDDZ:

			x=25-Zx;y=32-Zx;

			if(OrderId==LeftPos)
			x=128-Zx;

			if(OrderId==RightPos)
			x=345-Zx;

			if(OrderId==PosId)
			y=415-Zx;

			break;
    case Const.GameSOH:
    	
    	    if(ClkId==FacePos)
    	    x=95;
    	    else
    	    x=60;
    	
    	    if(ClkId== FacePos)
    	    y=28;
    	    else
    	    y=130;

		    if(ClkId==RightPos)
		    x=400;
		    
		    if(ClkId==PosId)
		    y=380;
		    
		    break;
		    
    case Const.GameEYD:

	    if(ClkId==FacePos)
	    x=107;
	    else
	    x=20;

	    if(ClkId==FacePos)
	    y=28;
	    else
	    y=120;

	    if(ClkId==RightPos)
	    x=400;
	    
	    if(ClkId==PosId)
	    y=400;

	    if(ClkId==PosId)
	    x+=70;
	    
	    break;
		    
		    
		default:
			
    	if(ClkId==FacePos)
	    x=142;
	    else
	    x=40;

	    if(ClkId==FacePos)
	    y=28;
	    else
	    y=130;

	    if(ClkId==RightPos)
	    x=405;

	    if(ClkId==PosId)
	    y=380;
		
	    // DEZ keeps the default layout, then overrides the local, facing and side positions.
	    if(GameId==Const.GameDEZ)
	    {
	    	if(ClkId==PosId)
	    	x=50;
	 
	    	if(ClkId==FacePos)
	    	x=237;
	 
	    	if(ClkId==RightPos||ClkId==LeftPos)
	    	y=130;
	    }
	    
	    break;
		}
		
		// The dial is drawn up and left of (x, y) with the digits just above that point; Zx shifts
		// both.
		g.drawBitmap(Clock, x-17-Zx, y-19-Zx, null);

		Share.Number(g,2,ClockNum,x-Zx+1, y-Zx-6, 4);

		// The tick plays only when the value changes, so it sounds once for each of the values 5
		// down to 0 rather than on every call.
		if(LastClockNum!=ClockNum)
		{
			LastClockNum=ClockNum;
	
			if(LastClockNum<6)
			Music.Run(STime);
		}

		return 1;
	}

	private void DrawDZHead(Canvas g)
	{
		int x=45,y=14;

		if(DealerId==LeftPos)
		x=45;

		if(DealerId==RightPos)
		x=340;

		if(DealerId==PosId)
		y=440;

		g.drawBitmap(Dealer, x+40,y+68, null);
	}

	/**
	 * Draws MoveNum[PId], the value now shown for row PId, then steps it toward Num by one unit in
	 * the lowest digit that still differs. Example: from 0 toward 305 the shown values are 1, 2,
	 * 3, 4, 5, 105, 205, 305, one per call. Once MoveNum reaches Num it is left alone; InitOver
	 * resets it to 0.
	 */
	public void DrawNum(Canvas g,int PX,int PY,int Num, int PId)
	{
		int k=1,n=MoveNum[PId];
		
		// BaseNum 0 picks the argument set (3, five pixels higher, 2) for Share.Number instead of
		// (4, same y, 0).
		int w=BaseNum==0?3:4;

		int py=BaseNum==0?PY-5:PY;
		
		int s=BaseNum==0?2:0;
		
		Share.Number(g,w,n,PX,py,s);

		// roll the shown number towards Num one digit at a time
		if(n<Num)
		{
			for(int m=Num;m>0;m/=10,n/=10,k*=10)
			{
				if(n%10!=m%10)
				{
					MoveNum[PId]+=k;
		
					break;
				}
			}
		}
	}

	/**
	 * Draws the stake, action icon or result badge beside seat Id. EYD has its own branch that
	 * draws for every seat and also prints Money for the local seat while the menu is closed; the
	 * other games draw nothing for the seat in turn.
	 */
	private void DrawOrder(Canvas g,int Id)
	{
		// Last Share.Number argument: 0 for the right seat, 1 for the facing seat, 2 for the
		// others.
		int ps=Id==FacePos?1:2;
    ps=Id==RightPos?0:ps;
		
		if(GameId==Const.GameEYD)
		{
			if(RunStatus==RunOver)
			{
				int x=(Id==FacePos||Id==PosId)?75:5;
				int y=Id==FacePos?24:90;
				
				y=Id==PosId?370:y;
				x=Id==RightPos?width-Win[1].getWidth():x;

		    // Payout minus stake, both set by the result message: a positive net picks Win[1]
		    // drawn 12 px higher, a negative one Win[0], and zero draws no badge.
		    int Num=RollList[Id]-OrderList[Id];

		    if(Num!=0)
		    {
		    	int n=Num>0?1:0;
				  y=n==1?y-12:y+2;
				  
		    	// The badge waits until this branch has run ten times; WinTime is one counter
		    	// shared by all seats, so several seats with a badge fill it faster.
		    	if(WinTime<10)
		    	WinTime++;
		    	else
		    	{
		    		WinTime=10;
		    		
		    		g.drawBitmap(Win[n], x-8, y-12, null);
		    	}
		    }
			}
			
			if(Id==PosId&&RunMenu==false)
	    	Share.Number(g,9,Money,430,567,0);
			
			// Any nonzero stake is printed at a fixed spot per seat.
			if(UserOrder[Id]!=0)
      {
      if(Id==FacePos)
      Share.Number(g,3,UserOrder[Id],150,107,ps);

      if(Id==LeftPos)
      Share.Number(g,3,UserOrder[Id],100,180,ps);

      if(Id==RightPos)
      Share.Number(g,3,UserOrder[Id],350,180,ps);

      if(Id==PosId)
      Share.Number(g,3,UserOrder[Id],75,435,ps);
      }
			
			return;
		}
			
		// Nothing is drawn here for the seat in turn; the result handlers set OrderId to -1, so
		// every seat gets its badge on the result.
		if(OrderId!=Id)
	    {
	    	int x=Id==FacePos?120:10;

	    	int y=Id==FacePos?20:115;

	    	switch(GameId)
	    	{
	    	case Const.GameSOH:
    			
	    		if(Id== FacePos)
	    		x=100;

			    if(Id== RightPos)
			    y=115;

			    if(Id== LeftPos)
			    y=115;

			    if(Id== PosId)
			    x=140;

			    break;
			    
	    	case Const.GameZJH:

	    		if(Id== FacePos)
	    		{
						x+=85;
						y+=60;
					}
	    		
			    if(Id== RightPos)
			    x+=5;

			    if(Id== PosId)
			    x+=138;
			    
			    if(Id== LeftPos)
			    x+=40;
			    
			    break;
			    
	    	case Const.GameDEZ:

	    		if(Id== FacePos)
	    		{
						x+=200;
						y+=60;
					}
	    		
			    if(Id== PosId)
			    x+=125;

			    if(Id== RightPos)
			    x+=30;

			    break;
	    	}
	    	
	    	y=Id==PosId?370:y;

	    	x=Id==RightPos?width-80:x;

	    	// Before the result a positive stake is printed and, outside ZJH, the values -1 to -4
	    	// pick OrderImg[0] to OrderImg[3]; FormZJH draws the ZJH icons itself.
	    	if(RunStatus!=RunOver)
	    	{
	    		if(UserOrder[Id]>0)
	    	  Share.Number(g,3,UserOrder[Id],x,y+12,ps);
	    		
	    		if(GameId!=Const.GameZJH)
	    		{
			    x=Id==RightPos?x+8:x-8;
	    		
			    x=Id==FacePos?x-34:x;

	        if(GameId==Const.GameDEZ&&Id==FacePos)
	        {
	        	x+=140;
	        	y+=33;
	        }
			    
			    if(UserOrder[Id]==-1)
			    g.drawBitmap(OrderImg[0], x,y+3, null);			    
			    
			    if(UserOrder[Id]==-2)
			    g.drawBitmap(OrderImg[1], x,y+3, null);			    
			    
			    if(UserOrder[Id]==-3)
			    g.drawBitmap(OrderImg[2], x,y+3, null);			    
			   
			    if(UserOrder[Id]==-4)
			    g.drawBitmap(OrderImg[3], x,y+3, null);			    
					}
	    	}
	    	else
	    	{
	    		// On the result WinId gets Win[1] and the others Win[0], moved 25 px up and 15 px
	    		// left, with extra offsets for the local and facing seats.
	    		int n=Id==WinId?1:0;
	    		
	    		y=Id==PosId?y-4:y;
	    		
	    		x=Id==PosId?110:x;
	    	
	    		y=Id==FacePos?y+30:y;

	    		y=WinId==PosId&&Id==PosId?y+12:y;

	    		y-=25;
	    		
	    		x-=15;
	    		
	    		x=Id==RightPos?width-Win[n].getWidth():x;
	    		
	        g.drawBitmap(Win[n], x, y+12, null);
	    	}
	    }
	}
	
	/**
	 * Splits the card byte into high nibble i and low nibble j. A j of 14 or 15 (any i) draws the
	 * blank face plus Poker[2] or Poker[3]; j 1 to 13 with i 1 to 4 draws face, rank and suit;
	 * anything else draws nothing, and callers skip CardNull themselves. Example: 0x1C gives i 1
	 * and j 12, so suit image 3 and rank image 0; 0x43 gives suit 0 and rank image 17 from the
	 * second row.
	 */
	private void DrawPoker(Canvas g,byte Poke,int px,int py)
	{
		int x=px,y=py;
		byte i=(byte)(Poke/16);
		byte j=(byte)(Poke%16);

		if(j==14||j==15)
		{
			g.drawBitmap(Poker[0], x-Zx, y-Zx, null);

			g.drawBitmap(Poker[j-12], x-Zx+2+2, y-Zx+1+4, null);
		}

		if(j<=13&&i!=0&&i<=4&&j!=0)
		{
			i=(byte)(4-i);

			g.drawBitmap(Poker[0], x-Zx, y-Zx, null);

			if(j==12||j==13)
			j-=12;
			else
			j++;
			
			if(i==0||i==2)
			j+=13;
	
			g.drawBitmap(PokerNum[j], x-Zx+4, y-Zx+4, null);

			g.drawBitmap(PokerClr[i], x-Zx+5, y-Zx+31, null);
		}
	}

	/**
	 * Draws the overlay for TP 0 or 1 at the screen centre: one of three rain frames chosen by
	 * StepNum%12/4 with Spring[TP] 40 px below. Other TP values draw nothing.
	 */
	private void DrawSpring(Canvas g,int TP)
	{
		int x,y,i;

		if(TP==0||TP==1)
		{
			StepNum++;

			x=CenterX;

			y=CenterY;

			i=StepNum%12;

			i/=4;

			g.drawBitmap(Rain[i], x-Rain[i].getWidth()/2, y-Rain[i].getHeight()/2, null);

			g.drawBitmap(Spring[TP], x-Spring[TP].getWidth()/2, y-Spring[TP].getHeight()/2+40,null);			
		}
	}

	/**
	 * Shared tail of each start message: in race mode marks the hall race state 2 and sets
	 * RaceMenu to 23, clears any pending message box (errors are printed and ignored) and plays
	 * the start sound.
	 */
	private int CmdStart() 
	{
		if(GameHall.RunRace)
	    gHall.OnRace=2;
	    
	    try
		{
	    canvas.ClearMSG(0);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		RaceMenu=GameHall.RunRace?(byte)23:0;
		
		Music.Run(SStar);

		return 1;
	}

	/**
	 * Entry point for every incoming command. Share.RunLoad is reset first; OnkeyEYD sets it to 1
	 * just before sending a bet. Commands other than IOCmd.RUN go to the hall, RUN commands to the
	 * handler for GameId, and an unknown GameId returns 1 with nothing changed.
	 */
	public int RecvCmd(byte Cmd,byte Param[])
	{
		int i=1;
		
		Share.RunLoad=0;
		
		if(Cmd!=IOCmd.RUN)
		i=gHall.RecvCmd(Cmd,Param);
		else
		{
			switch(GameId)
			{
			case Const.GameDDZ:

				i=RecvCmdDDZ(Param);

				break;

			case Const.GameSOH:

				i=RecvCmdSOH(Param);
				break;

			case Const.GameZJH:

				i=RecvCmdZJH(Param);
				break;

			case Const.GameEYD:

				i=RecvCmdEYD(Param);
				break;

			case Const.GameDEZ:

				i=RecvCmdDEZ(Param);
				break;
			}
		}
		
		return i;
	}

	/**
	 * Handles DEZ subcommands in Param[3]: 31 starts a hand, 33 records one seat's bet, 34 closes
	 * a betting round and deals shared cards, 35 shows the result. Amounts arrive as counts of
	 * BaseNum except in 35, which carries full 4-byte values. Unknown subcommands are ignored and
	 * every path returns 1.
	 */
	private int RecvCmdDEZ(byte Param[])
	{
		if(Param[3]==(byte)31)
		{
			LoadRun=true;

			PosId=Param[4];
      
			IOCmd.P("RUNPos==>"+PosId);

			Money=Share.ByteToInt(Param,5);

			DealerId=Param[9];

			OrderId=Param[11];
			
			// Example with PosId 1: left seat 2, right seat 0, facing seat 3.
			LeftPos=PosId==3?0:(byte)(PosId+1);

			RightPos=PosId==0?3:(byte)(PosId-1);

			FacePos=PosId<2?(byte)(PosId+2):(byte)(PosId-2);

			BaseNum=Share.ByteToShort(Param,16);

			OrderNum=Share.ByteToShort(Param,12)*BaseNum;

			AllNum=Share.ByteToShort(Param,14)*BaseNum;

			CoinPos[0]=230;
			CoinPos[1]=280;

			CoinNum=0;

			CreateCoin(AllNum/BaseNum);

			AddCount=1;

			// Largest opening bet. With BaseNum 10 and a pot of 3 units AllNum is 30, the two
			// posting seats get 10 and 20, and RollMax starts at 20.
			RollMax=AllNum*2/3;

				OrderInt=2;

			RunStatus=RunOrder;

			for(int i=0;i<4;i++)
			for(int j=0;j<5;j++)
			Card[i][j]=0;

			Card[PosId][0]=Param[18];

			Card[PosId][1]=Param[19];

			for(int i=0;i<4;i++)
			View[i]=2;

  			View[PosId]=3;
  			
  			for(int i=0;i<6;i++)
  			PubCard[i]=0;

				ClockNum=PlayTime;

  			BtnInf[0]=0;

  			for(byte i=1;i<4;i++)
  			BtnInf[i]=1;
  			
  			for(byte i=0;i< 5;i++)
  			MaxCard[i]=0;
  			
  			BtnSel=1;
        
			// the two seats after the dealer post the blinds
			byte Next=DealerId,SmallBlind=DealerId,BigBlind=DealerId;
			
    	Next=Next==3?(byte)0:(byte)(Next+1);
    
    	SmallBlind=Next;

	    Next=Next==3?(byte)0:(byte)(Next+1);
	    
	    BigBlind=Next;

  		for(byte i=0;i<4;i++)
  		{
  			int k=0;
  			
  			if(i==SmallBlind)
  			k=AllNum/3;
  			
  			if(i==BigBlind)
  			k=AllNum*2/3;
  			
  			UserOrder[i]=k;
  			
  			RollList[i]=k;
  			
  			OrderList[i]=k;
  		}

			// Local stake and remaining money for the corner panel.
			OrderCoin[0]=OrderList[PosId];
			
			OrderCoin[1]=Money-OrderCoin[0];

			Loaded=true;

			CmdStart();
			
			return 1;
		}

		if(Param[3]==(byte)33)
		{
			int k=SCoin;

			NowType=Param[4];

			NowId=Param[5];

			OrderId=Param[6];

			NowOrder=Share.ByteToShort(Param,7)*BaseNum;
			
			RollList[NowId]+=NowOrder;
			
			UserOrder[NowId]=RollList[NowId];
			
			// Type 4 takes the seat out: its stake shows the -2 icon and View 4 stops its faces
			// from showing; any other type records the amount in OrderBlack[1].
			if(NowType==4)
			{
				UserOrder[NowId]=-2;
				
				View[NowId]=4;

				k=SQuit;
			}
			else
			OrderBlack[1]=NowOrder;
			
			// Type 0 with nothing staked this round shows the -4 icon and plays the pass sound
			// instead of the coin sound.
			if(NowType==0&&UserOrder[NowId]==0)
			{
				UserOrder[NowId]=-4;
				
				k=SPass;
			}
			
			Music.Run(k);

			if(NowId==PosId)
			{
				OrderCoin[0]+=NowOrder;
				
				OrderCoin[1]-=NowOrder;
			}
			
			// Each new highest round total counts as a raise; at the fourth the raise button is
			// disabled until the next round resets AddCount.
			if(RollList[NowId]>RollMax)
			{
				RollMax=RollList[NowId];
			
				AddCount++;
				
				BtnInf[2]=AddCount==4?(byte)0:1;
			}
			
			// With no bet in the round button 0 is offered and button 1 disabled; once anyone has
			// bet the two swap and button 1 is preselected.
			if(RollMax==0)
			{
				BtnInf[0]=1;

				BtnInf[1]=0;

				BtnSel=0;
			}
			else
			{
				BtnInf[0]=0;

				BtnInf[1]=1;

				BtnSel=1;
			}

			OrderList[NowId]+=NowOrder;

			AllNum=Share.ByteToShort(Param,9)*BaseNum;

			CreateCoin(AllNum/BaseNum);

			ClockNum=PlayTime;

			return 1;
		}
		
		if(Param[3]==(byte)34)
		{
			Music.Run(SCard);

			NowType=Param[4];

			NowId=Param[5];

			OrderId=Param[6];

			NowOrder=Share.ByteToShort(Param,7)*BaseNum;

			AllNum=Share.ByteToShort(Param,9)*BaseNum;

			CreateCoin(AllNum/BaseNum);

			OrderList[NowId]+=NowOrder;

			OrderInt=Param[11];

			ClockNum=PlayTime;

			if(OrderId==PosId)
			{
				BtnInf[0]=1;

				BtnInf[1]=0;
          
				BtnSel=0;
			}
			
			if(NowId==PosId)
			{
				OrderCoin[0]+=NowOrder;

				OrderCoin[1]-=NowOrder;
			}
			
			AddCount=0;
			
			BtnInf[2]=1;
			
			// A Param[12] of 1 appends the single card at Param[13] while fewer than five are
			// shown; any other case replaces the board with the three cards at Param[13] to
			// Param[15].
			int n=Param[12];
			
			for(int i=0;i<4;i++)
			RollList[i]=0;

			RollMax=0;

			// Round stakes are cleared, but a -2 marker stays for the rest of the hand.
			for(int i=0;i<4;i++)
			{
				if(UserOrder[i]==-2)
				continue;
				
				UserOrder[i]=0;
			}
			
			if(n==1&&PubCard[0]<5)
			{
				PubCard[0]++;
				
				PubCard[PubCard[0]]=Param[13];
			}
			else
			{
				PubCard[0]=3;
				
				for(int i=0;i<3;i++)
				PubCard[i+1]=Param[i+13];
			}
			
			return 1;
		}

		if(Param[3]==(byte)35)
		{
				WinType=Param[4];

				WinId=Param[5];

				AllNum=Share.ByteToInt(Param,6);

				WinNum=Share.ByteToInt(Param,10);
				
				OrderNum=Share.ByteToInt(Param,14);

				RunStatus=RunOver;

				OrderId=-1;

				ClockNum=-1;

				int i=0;
				
				i=WinId==PosId?SWin:SLose;
				
				Music.Run(i);
				
				// Result payload from byte 18: a count and that many best-hand cards, then a count
				// and, per listed seat, its index and two cards.
				int k=18;
				
				byte S=Param[k++];
				
				for(i=0;i<S;i++)
				MaxCard[i]=Param[k++];

				S=Param[k++];
				
				for(i=0;i<4;i++)
				RollList[i]=0;

				// WinType 3 gives WinNum to every seat listed below; any other type gives it only
				// to WinId.
				if(WinType!=3)
				RollList[WinId]=WinNum;
				
				// cards belonging to the best hand are marked by subtracting CardNull
				for(i=0;i<S;i++)
				{
					int j=Param[k++];

					if(WinType==3)
					RollList[j]=WinNum;
					
					Card[j][0]=Param[k++];

					Card[j][1]=Param[k++];

				  for(int n=0;n<5;n++)
					{
					if(Card[j][0]==MaxCard[n])
					Card[j][0]-=CardNull;

					if(Card[j][1]==MaxCard[n])
					Card[j][1]-=CardNull;
					}

				  View[j]=3;
				}

				// Shared cards in the best hand get the same CardNull flag; zero entries are
				// skipped so an empty slot cannot match a zero in MaxCard.
				int k1=0;
				
				for(int n=1;n<=5;n++)
				for(int m=0;m<5;m++)
				{
					k1=PubCard[n];

				  if(k1==MaxCard[m]&&k1!=0)
				  PubCard[n]-=CardNull;
				}

        // Countdown length; InitOver runs at 40, so a hand with cards shown (90) stays on the
        // table longer than one without (70).
        MoveN=S==0?(short)70:(short)90;
        
				return 1;
		}
		
		return 1;
	}

	/**
	 * Handles EYD subcommands: 30 starts a hand, 31 records a bet, 32 deals two cards to every
	 * seat, 33 adds one card, 34 moves the turn on, 35 and 36 double a stake (36 also splits the
	 * hand), 37 may raise a stake by half, 38 shows the result and 39 hands the turn back with a
	 * fresh choice menu.
	 */
	private int RecvCmdEYD(byte Param[])
	{
		if(Param[3]==(byte)30)
		{
			LoadRun=true;

			PosId=Param[4];
      
			IOCmd.P("RUNPos==>"+PosId);
			
			DealerId=Param[5];

			BaseNum=Share.ByteToInt(Param,6);
			
			Money=Share.ByteToInt(Param,10);

			// Seat direction is the reverse of DEZ: with PosId 1, left is 0, right 2 and facing 3.
			LeftPos=PosId==0?3:(byte)(PosId-1);

			RightPos=PosId==3?0:(byte)(PosId+1);

			FacePos=PosId<2?(byte)(PosId+2):(byte)(PosId-2);

			OrderId=-1;

			CoinNum=0;
      
			// Non-dealers are asked for a bet at once, so OrderId becomes the local seat unless it
			// is the dealer.
			if(DealerId!=PosId)
      OrderId=PosId;

      ClockNum=PlayTime;
      
      for(int i=0;i<4;i++)
      {
      	Card[i][0]=0;
      	
      	Card[i][1]=0;
      	
      	EYDot[i][0]=0;
      	
      	EYDot[i][1]=0;
      	
      	// Slots 0 to 4 hold the first hand and 5 to 9 a second hand after a split; slots 2 to 9
      	// start empty.
      	for(int j=2;j<10;j++)
      	Card[i][j]=CardNull;
      	
      	UserOrder[i]=0;
      	
      	View[i]=3;
      }
      
      BtnSel=0;
      
      SelAdd=0;
      
      RunStatus=RunOrder;
      
      EYDList[2]=9;
      
      EYDList[3]=10;
      
      for(int i=0;i<3;i++)
      BtnInf[i]=1;

  		// Bet choices are 1, 2, 5 and 10 times BaseNum.
  		AddList[0]=BaseNum;
	
  		AddList[1]=BaseNum*2;
  			
  		AddList[2]=BaseNum*5;
  			
  		AddList[3]=BaseNum*10;

			Loaded=true;

			MoveN=0;
			
			CmdStart();
			
			return 1;
		} 
		
		if(Param[3]==(byte)31)
		{
			int k=4;
			
			int Id=Param[k++];

			Music.Run(SCoin);

			UserOrder[Id]=Share.ByteToInt(Param,k);
			
			// A confirmed own bet ends the local turn and is taken off Money here.
			if(Id==PosId)
			{
				OrderId=-1;
				
				Money-=UserOrder[Id];
			}

			return 1;
		}
		
		if(Param[3]==(byte)32)
		{
			Music.Run(SCard);

			int k=6;

			OrderId=Param[k++];

			KId=0;

			ClockNum=PlayTime;
			
			// Four records of four bytes from byte 7: seat, two cards and the first hand's point
			// total.
			for(int m=0;m< 4;m++)
			{
				int Id=Param[k++];
				
				Card[Id][0]=Param[k++];

				Card[Id][1]=Param[k++];

				EYDot[Id][0]=Param[k++];
			}

			// dealer shows an ace: offer insurance
			if((Card[DealerId][1]&0xf)==12)
			{
				OrderId=PosId;
				
				RunStatus=RunInsure;
				
				EYDList[0]=4;
      
				EYDList[1]=5;
				
				EYDList[2]=6;
				
				EYDList[3]=4;
			}
			else
			{
				RunStatus=RunPlay;
				
				// Two cards with equal low nibbles open the split menu, otherwise the three-button
				// double menu; EYDList pairs pick the labels.
				if((Card[PosId][1]&0xf)==(Card[PosId][0]&0xf))
				{
			      RunStatus=RunSplit;
				      
			      EYDList[0]=3;
			      
			      EYDList[1]=7;
			      
			      EYDList[2]=6;
			      
			      EYDList[3]=3;
				}
				else
			  {
			     RunStatus=RunDouble;
			     
			     EYDList[0]=0;
			     
			     EYDList[1]=7;
			     
			     EYDList[2]=1;
			     
			     EYDList[3]=7;
			    
			     EYDList[4]=8;
			    
			     EYDList[5]=2;
			  }
				
				// The dealer never gets the split or double menu.
				if(PosId==DealerId)
			  RunStatus=RunPlay;
			}
			
			BtnSel=0;
			
      return 1;
		}

		if(Param[3]==(byte)33)
		{
			Music.Run(SCard);

			int k=4;

			NowId=Param[k++];

			int Id=Param[k++];

			OrderId=Param[k++];

			if(NowId==PosId)
			{
				RunStatus=RunPlay;
				
				EYDList[0]=0;
	     
				EYDList[1]=7;
	     
		    EYDList[2]=1;
        
		    EYDList[3]=7;
			}

			// KId is read only when the card went to the seat that acts next; otherwise it falls
			// back to hand 0.
			if(NowId==OrderId)
			KId=Param[k];
			else
			KId=0;

			k++;

			// Slot index is hand*5 plus position, so hand 1 position 2 is slot 7; anything outside
			// 0 to 9 is dropped.
			int j=Id*5+Param[k++];

			if(j<0||j>9)
			return RunErr();
			
			Card[NowId][j]=Param[k++];

			EYDot[NowId][Id]=Param[k++];
			
			if(NowId!=DealerId)
			ClockNum=PlayTime;

			return 1;
		}

		if(Param[3]==(byte)34)
		{
			Music.Run(SPass);

			int k=4;

			NowId=Param[k++];

			byte b=Param[k++];
			
			ClockNum=PlayTime;

			if(NowId!=DealerId)
			{
			   OrderId=Param[k++];

			   KId=Param[k];
			}
			else
			{
			    OrderId=-1;
				
				  ClockNum=-1;
		  }

		  return 1;
		}

		if(Param[3]==(byte)35)
		{
			Music.Run(SCard);

			int k=4;

			int Id=Param[k++];
			
			View[Id]=1;
			
			// Doubling doubles the stake, sets View 1 and puts the third card in slot 2.
			UserOrder[Id]=UserOrder[Id]*2;
			
			OrderId=Param[k++];
			
			KId=Param[k++];
			
			Card[Id][2]=Param[k++];
			
			EYDot[Id][0]=Param[k++];

		  if(Id!=DealerId)
			ClockNum=PlayTime;
		  
			return 1;
		}
		
	  if(Param[3]==(byte)36)
	  {
			int k=4;

			int Id=Param[k++];

			Music.Run(SCard);
			
			// The stake doubles, the second card moves to slot 5 to start the second hand, and new
			// cards fill slots 1 and 6, each with its point total.
			UserOrder[Id]=UserOrder[Id]*2;
	
			View[Id]=4;
			
			Card[Id][5]=Card[Id][1];

			Card[Id][1]=Param[k++];

			EYDot[Id][0]=Param[k++];

			Card[Id][6]=Param[k++];
	
			EYDot[Id][1]=Param[k++];

			ClockNum=PlayTime;
			
			if(Id==PosId)
			{
				KId=0;

				RunStatus=RunPlay;
				
				EYDList[0]=0;
	     
				EYDList[1]=7;
	     
		    EYDList[2]=1;
        
		    EYDList[3]=7;
			}
			
			return 1;
	  }
		
	  if(Param[3]==(byte)37)
	  {
			int Id=Param[5];
			
			if(Param[4]==1)
			{
        Music.Run(SCoin);
        
      View[Id]=2;
			
			// Integer arithmetic: a stake of 40 becomes 60 and 25 becomes 37.
			UserOrder[Id]=UserOrder[Id]*3/2;
			
			if(Id==PosId)
			{
				EYDList[0]=0;
	     
				EYDList[1]=7;
	     
		    EYDList[2]=1;
        
		    EYDList[3]=7;
			}
			
			}

			if(Id==PosId)
			OrderId=-1;

		  return 1;
	  }
	  
	  if(Param[3]==(byte)38)
	  {
			int k=4;

			RunStatus=RunOver;
			
			OrderId=-1;
			
      ClockNum=-1;

			int Num=Param[k++];

			// Nine-byte records from byte 5: seat, a 4-byte stake into OrderList and a 4-byte
			// payout into RollList; FormZJHO shows the difference.
			for(int i=0;i<Num;i++)
			{
				int Id=Param[5+i*9];
				
				OrderList[Id]=Share.ByteToInt(Param,6+i*9);

			  RollList[Id]=Share.ByteToInt(Param,10+i*9);
			}
			
			MoveN=70;
		  
		  return 1;
	  }
	  
	  if(Param[3]==(byte)39)
	  {
			int k=5;

			OrderId=Param[k++];

			KId=Param[k++];

			ClockNum=PlayTime;

		  // View 3 means the local seat has neither split nor doubled, so the split or double menu
		  // is offered again; otherwise only the two basic buttons.
		  if(View[PosId]==3)
		  {
			if((Card[PosId][1]&0xf)==(Card[PosId][0]&0xf))
			{
		    RunStatus=RunSplit;
		      
		    EYDList[0]=3;
		      
		    EYDList[1]=7;
		      
		    EYDList[2]=6;
		      
		    EYDList[3]=3;
			}
			else
			{
		    RunStatus=RunDouble;
		     
		    EYDList[0]=0;
		     
		    EYDList[1]=7;
		     
		    EYDList[2]=1;
		    
		    EYDList[3]=7;
		    
		    EYDList[4]=8;
		    
		    EYDList[5]=2;
		    
			}
		  }
		  else
		  {
		    RunStatus=RunPlay;
				      
		    EYDList[0]=0;
		      
		    EYDList[1]=7;
		      
		    EYDList[2]=1;
		      
		    EYDList[3]=7;
		  }
      
		  if(DealerId==PosId)
		  RunStatus=RunPlay;
		  
		  return 1;
	  }
	  
		return 1;
	}
	
	/**
	 * Handles SOH subcommands: 31 starts a hand, 33 records one action, 34 ends a betting round
	 * and may deal the next card column, 35 shows the result. OrderInt tracks the stage from 2
	 * upward and scales the raise list.
	 */
	private int RecvCmdSOH(byte Param[])
	{
		if(Param[3]==(byte)31)
		{
			LoadRun=true;

			Money=Share.ByteToInt(Param,4);

			BaseNum=Share.ByteToShort(Param,8);
			
			OrderNum=Param[10]*BaseNum;

			OrderAll=OrderNum;
			
			AllNum=BaseNum*Share.ByteToShort(Param,11);
		
			CoinPos[0]=230;
			
			CoinPos[1]=280;

			CoinNum=0;

			CreateCoin(AllNum/BaseNum);

			PosId=Param[13];
      
			IOCmd.P("RUNPos==>"+PosId);

			LeftPos=PosId==0?3:(byte)(PosId-1);

			RightPos=PosId==3?0:(byte)(PosId+1);

			FacePos=PosId<2?(byte)(PosId+2):(byte)(PosId-2);

			OrderId=Param[14];

			DealerId=Param[14];

			RunStatus=RunOrder;

			SOHSol=false;
			
			SOHFst=true;
			
      // Each seat's first card starts face down (0), the rest empty, with BaseNum already counted
      // in OrderList.
      for(int i=0;i<4;i++)
      {
      	Card[i][0]=0;
      	
      	for(int j=1;j<5;j++)
      	Card[i][j]=CardNull;
      	
      	RollList[i]=0;
      	
      	OrderList[i]=BaseNum;
      }

      for(byte i=0;i<4;i++)
      View[i]=3;

  		// Only the local seat's two cards are known here; the list at byte 20 then gives one
  		// visible card each to seats 0 up to n-1 in order, the local seat included.
  		Card[PosId][0]=Param[15];

  		Card[PosId][1]=Param[16];
  		
  		OrderMax=BaseNum*Share.ByteToShort(Param,17);
  		
      OrderInt=2;

      SendNum=0;

      for(byte i=0;i<5;i++)
      BtnInf[i]=1;

      // Buttons 1 and 4 start disabled.
      BtnInf[1]=0;
      
      BtnInf[4]=0;

      if(PosId==OrderId)
      BtnSel=0;
      
      int k=19;
      
      int n=Param[k++];
      
      for(int i=0;i<n;i++)
      Card[i][1]=Param[i+20];
      
      for(int i=0;i<4;i++)
      {
    	AddList[i]=AddBase[i]*BaseNum;
    	
    	UserOrder[i]=0;
      }
    
      RollMax=0;
      
      ClockNum=PlayTime;
      
      OrderCoin[0]=BaseNum;
      
      OrderCoin[1]=Money-BaseNum;
      
      MoveN=0;
      
			Loaded=true;

			CmdStart();
			
			return 1;
		} 
		if(Param[3]==(byte)33)
		{
			NowType=Param[4];

			NowId=Param[5];

			OrderId=Param[6];
			
			SendNum=Param[7];
			
			NowOrder=BaseNum*Param[7];
			
			UserOrder[NowId]=NowOrder;
			
			ClockNum=PlayTime;
			
			// An OrderId of 11 means no seat acts next, so the turn and clock are cleared.
			if(OrderId==11)
			{
				ClockNum=-1;
				
				OrderId=-1;
			}
			
      int k=SCoin;

			if(NowType==4)
			{
				UserOrder[NowId]=-2;
				
				Card[NowId][0]=0;
				
				for(int i=1;i<5;i++)
				Card[NowId][i]=CardNull;
				
				k=SQuit;
			}
			else
			k=NowType==0?SPass:SCoin;

			Music.Run(k);
			
			// Type 3 shows the -3 icon and sets SOHSol for the rest of the hand; type 0 shows -4.
			if(NowType==3)
			UserOrder[NowId]=-3;
			
			if(NowType==0)
			UserOrder[NowId]=-4;

      if(NowType==3)
      SOHSol=true;
      
			// For type 2 the amount is the new round total, so only the difference is added: going
			// from 20 to 50 adds 30.
			int m=NowOrder;

			if(NowType==2)
			m=NowOrder-RollList[NowId];

			RollList[NowId]+=m;
			
			OrderList[NowId]+=m;
			
			if(PosId==NowId)
			{
				OrderAll+=m;
				
				OrderCoin[0]+=m;
				
				OrderCoin[1]-=m;
			}
			
			if(RollList[NowId]>RollMax)
			RollMax=RollList[NowId];
			
			if(SOHSol)
			{
				BtnInf[0]=0;

				BtnInf[1]=0;
	
				BtnInf[2]=0;
				
				BtnSel=3;
			}
			else
			{
			  if(RollMax==0)
			  {
				BtnInf[0]=1;

				BtnInf[1]=0;

				BtnSel=0;
			  }
			  else
			  {
				BtnInf[0]=0;

				BtnInf[1]=1;

				BtnSel=1;
			  }

			  
			  // Raising (button 2) is offered only before the local seat's first action of the
			  // round and while the last amount is under 10 units, or under 20 from stage 4.
			  int n=OrderInt<4?10:20;
			  
			  BtnInf[2]=SOHFst&&SendNum<n?(byte)1:(byte)0;
			}
			
			if(NowId==PosId)
			SOHFst=false;
			
			AllNum=BaseNum*Share.ByteToShort(Param,8);

			CreateCoin(AllNum/BaseNum);

			return 1;
		}	
		if(Param[3]==(byte)34)
		{
			Music.Run(SCard);

			NowType=Param[4];

			NowId=Param[5];

			OrderId=Param[6];
			
			ClockNum=PlayTime;
			
			if(OrderId==11)
			{
				OrderId=-1;
				
				ClockNum=-1;
			}
			
			NowOrder=BaseNum*Param[7];
			
			int m=NowOrder;
			
			if(NowType==2)
			m=NowOrder-RollList[NowId];
			
			RollList[NowId]+=m;
			
			OrderList[NowId]+=m;
			
			if(NowType==4)
			{
				UserOrder[NowId]=-2;
				
				Card[NowId][0]=0;
				
				for(int i=1;i<5;i++)
				Card[NowId][i]=CardNull;
			}
			
			if(PosId==NowId)
			{
				OrderAll+=m;
				
				OrderCoin[0]+=m;
				
				OrderCoin[1]-=m;
			}
			
			AllNum=BaseNum*Share.ByteToShort(Param,8);
			
			CreateCoin(AllNum/BaseNum);
			
			SendNum=0;
			
			// When the stage moves on by one and stays below 7, the listed cards go into column
			// OrderInt, or column 0 when leaving stage 5, then OrderInt advances; reaching stage 6
			// ends all turns.
			if(Param[10]==OrderInt+1&&Param[10]<7)
			{
			  int n=Param[11];
			  
			  int s=OrderInt<5?OrderInt:0;
			  
			  for(int i=0;i<n;i++)
			  Card[Param[i*2+12]][s]=Param[i*2+13];
			  
			  OrderInt=Param[10];
			  
			  if(OrderInt==6)
			  {
				OrderId=-1;
				
				ClockNum=-1;				  
			  }
			}
			
			BtnInf[0]=1;
			
			BtnInf[1]=0;
			
			BtnInf[2]=1;
			
			// Button 4 is offered only at stage 5.
			BtnInf[4]=OrderInt==5?(byte)1:(byte)0;
			
			BtnSel=0;
			
			for(int i=0;i<4;i++)
			{
				RollList[i]=0;
				
				if(OrderId!=-1)
				UserOrder[i]=0;
			}
			
			// Raise multiplier: stage 3 gives 1, stages 4 and 5 give 2. With AddBase 1, 2, 3, 5
			// and BaseNum 10 at stage 4 the choices are 20, 40, 60 and 100.
			int j=OrderInt-2;
			
			if(j==3)
			j=2;
			
			SOHFst=true;
			
			RollMax=0;
			
			for(int i=0;i<4;i++)
			AddList[i]=AddBase[i]*BaseNum*j;
			
			return 1;
		}
		
		if(Param[3]==(byte)35)
		{
			RunStatus=RunOver;
			
			OrderId=-1;
			
			WinId=Param[4];

			int i=WinId==PosId?SWin:SLose;
			
			Music.Run(i);
			
			MoveN=70;

			WinNum=Share.ByteToInt(Param,5);
			
			Money=Share.ByteToInt(Param,9);
			
			// The winner's entry becomes net gain: a WinNum of 300 on a stake of 100 shows 200.
			OrderList[WinId]=WinNum-OrderList[WinId];
			
			ClockNum=-1;
			
			i=13;
			
			int Num=Param[i++];
			
			// The first cards of the listed seats are revealed, two bytes per seat from byte 14.
			for(int j=0;j<Num;j++)
      {
				int k=Param[i++];

				Card[k][0]=Param[i++];
      }

			return 1;
		}

		return 1;
	}
	
	/**
	 * Handles ZJH subcommands: 31 starts a hand, 32 marks a seat as having looked at its cards, 33
	 * records a bet or a seat leaving, 34 settles a comparison between two seats, 35 shows the
	 * result.
	 */
	private int RecvCmdZJH(byte Param[])
	{
		if(Param[3]==(byte)31)
		{
			LoadRun=true;

			BaseNum=Share.ByteToInt(Param,4);

			AllNum=Share.ByteToInt(Param,8);

			Money=Share.ByteToInt(Param,12);
		
			CoinPos[0]=230;
			
			CoinPos[1]=280;

			CoinNum=0;

			OrderCoin[0]=BaseNum;
			
			OrderCoin[1]=Money;

			OrderBlack[0]=BaseNum;
			
			OrderBlack[1]=BaseNum*2;

			PosId=Param[16];

			IOCmd.P("RUNPos==>"+PosId);
			
			LeftPos=PosId==0?3:(byte)(PosId-1);

			RightPos=PosId==3?0:(byte)(PosId+1);

			FacePos=PosId<2?(byte)(PosId+2):(byte)(PosId-2);

			DealerId=Param[17];

			OrderId=Param[17];

			RunStatus=RunOrder;

			// Bet ceiling of 40 units; raises are cut so OrderBlack[1] cannot pass it. Raise
			// choices start at 2, 4, 8 and 20 units.
			MaxOrder=BaseNum*40;
			
			SelLen=4;
  		AddList[0]=BaseNum*2;
  		
  		AddList[1]=BaseNum*4;
  		
  		AddList[2]=BaseNum*8;
  		
  		AddList[3]=BaseNum*20;

			for(byte i=0;i<4;i++)
			View[i]=1;

  		for(byte i=0;i<3;i++)
  		ZJHRace[i]=0;

  		for(int i=0;i<4;i++)
  		Card[i][0]=0;

	    for(int i=0;i<4;i++)
	    {
	    	OrderList[i]=BaseNum;
	    	UserOrder[i]=0;
	    }
  		
      ClockNum=PlayTime;

      for(byte i=0;i<5;i++)
      BtnInf[i]=1;

      BtnInf[2]=0;

      MoveN=0;
      
			Loaded=true;

			BtnSel=0;

			CmdStart();

			CreateCoin(AllNum/BaseNum);
			
			return 1;
		}  
		if(Param[3]==(byte)32)
		{
			// The -1 marker makes FormZJH draw OrderImg[0] by the seat. The local seat receives
			// its three cards here and sorts them; other seats switch to View 2, which still shows
			// backs.
			byte Id=Param[4];
			
			UserOrder[Id]=-1;
			
			if(Id==PosId)
			{
				for(byte i=0;i< 3;i++)
				Card[Id][i]=Param[i+5];
				
				Play.OrderZJH(Card[Id],3);
				
				View[Id]=3;

				BtnInf[4]=0;
				
				BtnSel=0;
			}
			else
			View[Id]=2;
			
			ClockNum=PlayTime;
			
			Music.Run(SCard);
			
			return 1;
		}
		if(Param[3]==(byte)33)
		{
			NowType=Param[4];

			NowId=Param[5];

			OrderId=Param[6];
			
			// The seat about to act has its shown amount cleared.
			UserOrder[OrderId]=0;
			
			BtnSel=0;
			
      ClockNum=PlayTime;
      
			if(NowType!=2)
			{
				Music.Run(SCoin);

				NowOrder=Share.ByteToInt(Param,7);

				AllNum=Share.ByteToInt(Param,11);

				CreateCoin(AllNum/BaseNum);
			
			
			if(NowId==PosId)
			{
				OrderCoin[0]+=NowOrder;

				OrderCoin[1]-=NowOrder;
			}
				
			// A type 0 bet is at the lower level, so the current level is twice it; OrderBlack[0]
			// is then set to half the current level.
			OrderBlack[1]=NowType==0?NowOrder*2:NowOrder;

			OrderBlack[0]=OrderBlack[1]/2;

			// Example with BaseNum 10: ceiling 400, current level 340, so 60 is allowed; of the
			// choices 20, 40, 80, 200 the third becomes 60 and SelLen drops to 3. If no choice
			// reaches the limit the list stays as it is.
			int AllowNum=MaxOrder-OrderBlack[1];

			// cap the raise list at what is still allowed
			if(AllowNum>0)
			{
				byte i=0;
				
				for(;i<SelLen;i++)
				if(AddList[i]>=AllowNum&&AddList[i]>=AllowNum)
				{
					AddList[i]=AllowNum;

					i++;

					break;
				}

				SelLen=(byte)i;
			}
			else
			{
				BtnInf[1]=0;
			}

			UserOrder[NowId]=NowOrder;
			
			OrderList[NowId]+=NowOrder;
			}
			else
			{
				Music.Run(SQuit);
				
				View[NowId]=4;
				
				UserOrder[NowId]=-2;
			}
			
			// Counts seats not out: with two left button 2 is enabled, and with one left no one
			// acts next.
			byte k=0;
			
			for(byte i=0;i<4;i++)
			if(View[i]!=4)
			k++;
			
			BtnInf[2]=k==2?(byte)1:(byte)0;
			
			if(k==1)
			{
				OrderId=-1;
				
				ClockNum=-1;
			}
			
			return 1;
		}
		if(Param[3]==(byte)34)
		{
			byte k=4,Lose=0;

			int Id=Param[k++];

			NowId=Param[k++];

			byte MatchId=Param[k++];
			
			ZJHRace[0]=1;
      
			ZJHRace[1]=Param[5];
			
			ZJHRace[2]=Param[6];
			
			// Id is the seat that came out ahead; the other of NowId and MatchId is marked out,
			// unless the turn returns to NowId, which instead ends all turns.
			Lose=Id==NowId?ZJHRace[2]:ZJHRace[1];
			
			OrderId=Param[k++];

			ClockNum=PlayTime;

			if(OrderId==NowId)
			{
		        OrderId=-1;
				
				ClockNum=-1;
			}
			else
			View[Lose]=4;
			
			NowOrder=Share.ByteToInt(Param,k);

			k+=4;

			AllNum=Share.ByteToInt(Param,k);

			k+=4;

			UserOrder[NowId]=NowOrder;
			
			OrderList[NowId]+=NowOrder;
			
			// Both seats' cards are revealed and sorted only when the local seat took part.
			if(NowId==PosId||MatchId==PosId)
			{
			  for(byte i=0;i<3;i++)
			  {
				Card[NowId][i]=Param[i+16];
				
				Card[MatchId][i]=Param[i+19];
			  }

			  View[NowId]=3;
			  
			  View[MatchId]=3;
			  
		      Play.OrderZJH(Card[NowId],3);
		      
		      Play.OrderZJH(Card[MatchId],3);
			}
		
			return 1;
		}
		
		if(Param[3]==(byte)35)
		{
			int i=0;

			RunStatus=RunOver;

			WinId=Param[i+4];
	
			WinNum=Share.ByteToInt(Param,5);
			
			Money=Share.ByteToInt(Param,9);

			OrderList[WinId]=WinNum-OrderList[WinId];
			
			OrderId=-1;
			
			ClockNum=-1;

			int j=Param[i+13];
	
			// Four-byte records from byte 14: seat and three cards; the countdown is longer (80)
			// when hands are shown than when none are (55).
			MoveN=j>0?(short)80:(short)55;

			i=WinId==PosId?SWin:SLose;
			
			Music.Run(i);

			for(i=0;i<j;i++)
      {
				int k=Param[i*4+14];

				Card[k][0]=Param[i*4+15];

				Card[k][1]=Param[i*4+16];
				
			    Card[k][2]=Param[i*4+17];
			    
			    View[k]=3;
			    
			    Play.OrderZJH(Card[k],3);
      }
			
			return 1;
		}
		
		return 1;
	}
	
	/**
	 * Handles DDZ subcommands: 31 deals seventeen cards, 32 records a bid, 33 names the dealer and
	 * reveals three extra cards, 34 records a play or pass, 35 and 36 show the result and 37 picks
	 * the end overlay. PID is read from byte 4 before the switch, and 34 uses it as read.
	 */
	private int RecvCmdDDZ(byte Param[])
	{
		int i=4,j,k,n,PID;
		
		PID=(int)Param[i++];

    if(Param[3]==(byte)31)
    {
			LoadRun=true;

			OverTP=-1;

			i=4;
			
			DDZPoker[0][0]=17;
			
			for(j=0;j<3;j++)
			DDZLvNum[j]=17;
			
      for(j=1;j<5;j++)
      for(k=0;k<21;k++)
      DDZPoker[j][k]=0;

      for(j=0;j<20;j++)
      DDZPokSel[j]=0;
      
      // The hand goes into row 0 after its count, then Play.OrderCard receives the row.
      for(j=0;j<17;j++)
			DDZPoker[0][j+1]=Param[i++];			

			Play.OrderCard(DDZPoker[0]);

			PosId=Param[i++];
      
			IOCmd.P("RUNPos==>"+PosId);

			LeftPos=PosId==0?2:(byte)(PosId-1);

			RightPos=PosId==2?0:(byte)(PosId+1);

			OrderId=Param[i++];

			BaseNum=Share.ByteToShort(Param,i);

			DDZOutZero=0;
			
			DDZOutNum=0;

			DDZOrderNum=0;
			
			RunStatus=RunOrder;
			
			// When the local seat bids first, SelOrder 0 highlights the first bid option.
			if(PosId==OrderId)
			SelOrder=0;
			
			for(j=0;j<3;j++)
			DDZCent[j]=-1;

			ClockNum=PlayTime;
			
			Loaded=true;

			NotRule=false;
			
			DDZZhaDan=0;

			CmdStart();
			
			return 1;
		}  
    
		if(Param[3]==(byte)32)
		{
			i=4;
			
			PID=Param[i++];
			
			DDZCent[PID]=Param[i++];
			
			RePlay=(Param[i++]==11)?40:0;

			// A bid above the current high becomes DDZOrderNum with the card sound; anything else
			// plays the pass sound.
			if(Param[5]>DDZOrderNum)
			{
				DDZOrderNum=Param[5];
	
				Music.Run(SCard);
			}
			else
			Music.Run(SPass);

			// The turn moves to the next seat, wrapping from 2 to 0.
			OrderId=PID==2?(byte)0:(byte)(PID+1);

			ClockNum=PlayTime;
			  
      DDZOutNum++;

      if(PosId==OrderId)
			SelOrder=DDZOrderNum;
			
			return 1;
		}

		if(Param[3]==(byte)33)
		{
      Music.Run(SCard);

			i=4;
			
			PID=Param[i++];
			
			DDZCent[PID]=Param[i++];
			
			if(Param[i-1]>DDZOrderNum)
			DDZOrderNum=Param[i-1];
			
			RePlay=0;

			DealerId=Param[i++];
			
			DDZLvNum[DealerId]=20;
			
			OrderId=DealerId;

			RunStatus=RunPlay;

			ClockNum=PlayTime;

			DDZOutNum=0;
			
			// CardNull in each play row means no play is shown yet, which FormDDZ skips.
			for(j=0;j<3;j++)
			{
				DDZOpen[j]=Param[i++];
				
				DDZPoker[j+1][0]=CardNull;
			}	

			// The dealer's hand grows to 20 with the three revealed cards at positions 18 to 20,
			// then Play.OrderCard receives it again.
			if(DealerId==PosId)
			{
				DDZPoker[0][0]=20;
				
				for(j=0;j<3;j++)
				DDZPoker[0][j+18]=DDZOpen[j];	
			
				Play.OrderCard(DDZPoker[0]);
			}
	
			return 1;
		}

		if(Param[3]==(byte)34)
		{
			for(k=0;k<3;k++)
			DDZCent[k]=-1;
			
			DDZLvNum[PID]=Param[i++];

			OrderId=PID==2?(byte)0:(byte)(PID+1);

		  ClockNum=PlayTime;
		  
		  // A nonzero byte 6 means cards were played: bytes 6 to 8 go to DDZOutCard, byte 8 is
		  // also the card count, and the cards follow from byte 9.
		  if(Param[6]!=0)
			{
				DDZOutCard[0]=Param[6];

			  DDZOutCard[1]=Param[7];

			  DDZOutCard[2]=Param[8];
			  
			  // Type 99 counts in DDZZhaDan and starts the shake.
			  if(DDZOutCard[0]==99)
			  {
			  	DDZZhaDan++;
			  	
			  	ShockNum=1;

			  	Music.Run(9);
			  }
			  else
	      Music.Run(SCard);
			  Play.InitDDZOut();
			  
			  DDZOutZero=0;
			  
        // The first play of a round clears all three play rows, so earlier plays vanish.
        if(DDZOutNum==0)
        for(int r=1;r<4;r++)
        DDZPoker[r][0]=CardNull;

			  DDZOutNum++;

			  n=Param[8];
			
			  DDZPoker[PID+1][0]=Param[8];

			  for(k=0;k<n;k++)
			  DDZPoker[PID+1][k+1]=Param[k+9];

			  Play.OrderCard(DDZPoker[PID+1]);

		  }
		  else
		  {
    	  // A pass empties the seat's play row; two passes in a row end the round, so the next
    	  // seat leads with DDZOutNum 0.
    	  DDZPoker[PID+1][0]=0;

			  DDZOutZero++;

			  if(DDZOutZero==2)
			  {
				DDZOutZero=0;

				DDZOutNum=0;
			  }

			  Music.Run(SPass);
		  }
		  
		  // Play.OutCard receives the played row only when the local seat played.
		  if(PID==PosId)
      Play.OutCard(DDZPoker[PID+1]);

      // When the turn reaches the local seat the checks in Play run again with NotRule cleared.
      if(OrderId==PosId)
      {
	      NotRule=false;

	      Play.CheckOver();
	      
	      Play.DDZCheckOut();

      }
      
      // A seat with no cards left ends the turns and hides the clock.
      if(DDZLvNum[PID]==0)
      {
		  ClockNum=-1;

		  OrderId=-1;
      }
      
		  return 1;
		}

		if(Param[3]==(byte)35||Param[3]==(byte)36)
		{
			int l=Param[3];

			InitOver();

			WinType=Param[4];

			WinId=Param[5];
			
			// The lose sound plays when someone else won and either the winner or the local seat
			// is the dealer; otherwise the win sound, so a non-dealer hears it when another
			// non-dealer wins.
			i=WinId!=PosId&&(WinId==DealerId||PosId==DealerId)?SLose:SWin;
			
			Music.Run(i);

			k=6;
			
			// Subcommand 36 carries a 4-byte OrderNum before WinNum; 35 uses WinNum for both.
			if(l==36)
			{
				OrderNum=Share.ByteToInt(Param,k);
				
				k+=4;
			}
			
			WinNum=Share.ByteToInt(Param,k);
			
			if(l==35)
			OrderNum=WinNum;
			
			ClockNum=-1;
			
			OrderId=-1;
			
			k+=4;
			
			for(i=0;i<3;i++)
			{
				PID=Param[k++];
				
				int Len=Param[k++];

				// Remaining hands under 20 cards are copied into the seat's play row and sorted
				// for the result screen.
				if(Len<20)
				{
				  DDZPoker[PID+1][0]=(byte)Len;
				  for(j=0;j<Len;j++)
				  DDZPoker[PID+1][j+1]=Param[k++];			
				  Play.OrderCard(DDZPoker[PID+1]);
				}
			}
			
			// a following count of 3 carries the players' names
			if(Param[k++]==3)
			{
				byte CName[]=new byte[30];
				
				for(i=0;i<3;i++)
				{
					PID=Param[k++];
					
					int Len=Param[k++];
					
					// The local seat's name is skipped by its length; the others are decoded with
					// IOCmd.gUTF from a 30-byte buffer.
					if(PID!=PosId)
					{
						j=0;
						
						while(j<Len)
						{
							CName[j]=Param[k++];

							j++;
						}
					
						UserName[PID]=IOCmd.gUTF(CName,0,Len);
					}
					else
					k=k+Len;
				}
			}
			
			return 1;
		}
		
		// WinType 2 picks overlay 0 and 4 picks overlay 1; other types leave OverTP as it was.
		if(Param[3]==(byte)37)
		{
			i=4;
		  
		  WinType=Param[i++];
		  
		  if(WinType==2)
		  OverTP=0;
		  
      if(WinType==4)
      OverTP=1;
		}
		
		return 1;
	}

	private int RunErr()
	{
		return 1;
	}

	/**
	 * Sets up the per-game layout before a hand through the Start method for GameId, after the
	 * same race flag and message clearing as CmdStart. Returns that method's 1, or 1 for an
	 * unknown game.
	 */
	public int StartPlay()
	{
		int i=1;
		
		if(GameHall.RunRace)
    gHall.OnRace=2;
    
    try
		{
	    canvas.ClearMSG(0);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		switch(GameId)
		{
		case Const.GameDDZ:

			i=StartDDZ();

			break;
			
		case Const.GameSOH:

			i=StartSOH();

			break;

		case Const.GameZJH:

			i=StartZJH();

			break;
			
		case Const.GameEYD:

			i=StartEYD();

			break;

		case Const.GameDEZ:

			i=StartDEZ();

			break;
		}
		
      return i;
	}

	/**
	 * Switches to the result screen: zeroes the rolling numbers, sets RunEnd, clears LoadRun so
	 * OnkeyOver accepts keys, restores the hall form if RunHall was set, stamps GameHall.MarkTime
	 * for the race auto-exit, then sends a two-byte MSG command with code 28.
	 */
	public void InitOver()
	{
		byte[] Cmd=new byte[10];

		for(int i=0;i<4;i++)
		MoveNum[i]=0;
			
		RunStatus=RunEnd;
		
		LoadRun=false;

		if(GameHall.RunHall)
		{
			Loaded=true;
			
			GameHall.RunHall=false;
			
			GameHall.Form=GameHall.FormPre;
		}
		
		GameHall.MarkTime=IOCmd.CurrentTime;
		
    try
		{
    	canvas.ClearMSG(0);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

	  Cmd[0]=IOCmd.MSG;

		Cmd[1]=(byte)(28);
		
		IOCmd.SendCmd(Cmd,2);
	}

	public void CreateCoin(int Num) 
	{
		Random rs=new Random();
		
		// Keeps CoinNum coins for a pot of Num units, adding random offsets for the missing ones
		// but removing none unless Num is 0. Above 50 units the count grows slowly: with CoinMax
		// 100 a pot of 170 units gives 50+120/50=52 coins. The count is capped at 100, the size of
		// Coins.
		if(Num==0)
		CoinNum=0;
		else
		{
			if(Num>50)
			{
				int s=CoinMax-50;
				
				Num-=50;
				
				Num=Num/s+50;
			}
			
			if(Num<CoinNum)
			return;

			if(Num>100)
			Num=100;
			
			for(int i=CoinNum;i<Num;i++)
			{
				// Coins 0 to 19 scatter within 45 px, later ones within 60 px. nextInt()%Radius
				// can be negative, so offsets fall on both sides; the angle is a byte divided by
				// 10 with integer division, so only whole radians from -12 to 12 occur.
				int Radius=i<20?55-10:70-10;

				byte x=(byte)(rs.nextInt()%Radius);
				
				byte y=(byte)(rs.nextInt()%255);

				Coins[i][0]=(byte)((x)*Math.cos(y/10));
				
				Coins[i][1]=(byte)((x)*Math.sin(y/10));
			}

		  CoinNum=Num;
		}
	}

	/**
	 * Three-seat setup; the deal message later sets DDZOutNum back to 0.
	 */
	private int StartDDZ()
	{
		RunMenu=false;
		
		DDZChecked=false;
		
		DDZOutNum=1;
		
		SelOrder=1;

		TableUsers=3;
		
		RePlay=0;
		
		return 1;
	}

	/**
	 * Four buttons, all seats showing backs and the coin pile at 150,220 until the start message
	 * moves it to 230,280.
	 */
	private int StartDEZ()
	{
		for(int i=0;i< 4;i++)
		View[i]=2;

  	for(int i=0;i< 3;i++)
  	ZJHRace[i]=0;

	  for(int i=0;i< 4;i++)
	  OrderList[i]=0;

    CoinPos[0]=150;

    CoinPos[1]=220;

    BtnNum=4;
    
    TableUsers=4;
    
		return 1;
	}
	
	private int StartEYD()
	{
		for(int i=0;i< 4;i++)
		View[i]=3;

	    for(int i=0;i< 4;i++)
	    OrderList[i]=0;

      for(int i=0;i< 4;i++)
      for(int j=0;j< 2;j++)
      EYDot[i][j]=0;

      for(int i=0;i< 6;i++)
      EYDList[i]=0;

      BtnNum=5;
      
      TableUsers=4;

		return 1;
	}
	
	/**
	 * AddBase becomes 1, 2, 3, 5 for the raise multipliers and CoinMax rises to 400, so large pots
	 * are compressed less.
	 */
	private int StartSOH()
	{
		for(int i=0;i< 4;i++)
		View[i]=1;

  	for(int i=0;i< 3;i++)
  	ZJHRace[i]=0;

	  for(int i=0;i< 4;i++)
	  OrderList[i]=0;
	  
	  for(int i=0;i< 4;i++)
	  AddBase[i]=(byte)(i+1);
	  
	  AddBase[3]=5;

    CoinPos[0]=150;

    CoinPos[1]=220;

    BtnNum=5;
    
    SOHSol=false;
    
    CoinMax=400;
    
    TableUsers=4;
    
		return 1;
	}

	/**
	 * Five buttons all enabled, every seat unseen (View 1), coin cap 300.
	 */
	private int StartZJH()
	{
		for(int i=0;i< 4;i++)
		View[i]=1;

  	for(int i=0;i< 3;i++)
  	ZJHRace[i]=0;

	  for(int i=0;i< 4;i++)
	  OrderList[i]=0;

    CoinPos[0]=150;

    CoinPos[1]=220;

    BtnNum=5;

    BtnSel=0;

    TableUsers=4;

    for(int i=0;i< 5;i++)
    BtnInf[i]=1;
    
    CoinMax=300;

		return 1;
	}

	/**
	 * Routes a key by priority: the result screen, then an open menu, then the left soft key
	 * (opens the menu at its top item when it holds more than one), then KEY_0 (hall form 21),
	 * then the per-game handler.
	 */
	public int KeyDown(int key)
	{
		int i=1;

		if(RunStatus==RunEnd)
		{
			i=OnkeyOver(key); 
		}
		else
    if(RunMenu)
    {
    	i=OnkeyMenu(key);
    }
    else
    if(LMenu[0]>1&&key==Const.KEY_SOFTKEY1)
    {
    	RunMenu=true;
    	
    	SelMenu=(byte)(LMenu[0]-1);
    }
    else  
    if(key==Const.KEY_0)
    {
    	i=gHall.LoadForm(21);
    }
    else
    {
		switch(GameId)
		{
			case Const.GameDDZ:

				i=OnkeyDDZ(key);
				break;

			case Const.GameSOH:

				i=OnkeySOH(key);
				break;
				
			case Const.GameZJH:

				i=OnkeyZJH(key);
				
				break;
				
			case Const.GameEYD:

				i=OnkeyEYD(key);
				
				break;

			case Const.GameDEZ:

				i=OnkeyDEZ(key);
				
				break;
				
		}
    }
		
		return i;
	}

	private int OnkeyDDZ(int keyCode)
	{
		int flag=1;

		if(RunStatus==RunOrder)
		{
			if(OrderId!=PosId)
			return 0;

			// Bid choices cycle through DDZOrderNum up to 2 and then 3, the slot sent as 0; bids
			// below the current high are unreachable.
			if(keyCode==Const.KEY_LEFT)
			SelOrder=SelOrder==DDZOrderNum?(byte)3:(byte)(SelOrder-1);

			if(keyCode==Const.KEY_RIGHT)
			SelOrder=SelOrder==3?DDZOrderNum:(byte)(SelOrder+1);

			// Sends SelOrder+1, or 0 for slot 3, so SelOrder 1 sends 2; the clock is hidden at
			// once.
			if(keyCode==Const.KEY_FIRE)
			{
        byte Ord=SelOrder==3?0:(byte)(SelOrder+1);

				ClockNum=-1;

				return IOCmd.SendCmdR((byte)2,Ord);
			}
		}
		else
		{
			if(keyCode==Const.KEY_UP&&DDZSelId>=DDZLineCard)
			DDZSelId-=DDZLineCard;

			// Down moves a full row when one exists below; from the first row with a shorter
			// second row it jumps to the last card.
			if(keyCode==Const.KEY_DOWN)
			{
				if(DDZSelId<DDZCardNum-DDZLineCard)
				DDZSelId+=DDZLineCard;
				else
				{
					if(DDZSelId<DDZLineCard&&DDZCardNum>DDZLineCard)
					DDZSelId=(byte)(DDZCardNum-1);
				}

			}

			if(keyCode==Const.KEY_LEFT)
			DDZSelId=DDZSelId==0?(byte)(DDZCardNum-1):(byte)(DDZSelId-1);

			if(keyCode==Const.KEY_RIGHT)
			DDZSelId=DDZSelId>=DDZCardNum-1?(byte)0:(byte)(DDZSelId+1);

			if(keyCode==Const.KEY_FIRE)
			{
				// Toggles the card's raised flag and reruns the play check.
				DDZPokSel[DDZSelId]=(byte)(1-DDZPokSel[DDZSelId]);

				NotRule=false;

				Play.DDZCheckOut();
			}

			if(keyCode==Const.KEY_SOFTKEY2&&RunStatus==RunPlay&&OrderId==PosId)
				Play.DDZPlay();

			if(keyCode==Const.KEY_1)
			    Play.DDZCheckOver();
			
			if(keyCode==Const.KEY_3)
			Play.Cancel();
		}

		return flag;
		
	}
	
	/**
	 * Touch version. While bidding, four 69 px slots from x 85 map to choices 3, 0, 1, 2, matching
	 * FormDDZ, and only choices at or above DDZOrderNum are accepted. In play, each card is hit on
	 * its visible strip, PokerW wide, or 37 for the last card of a row; raised cards sit 5 px
	 * higher.
	 */
	private int OnkeyDDZ(int x,int y)
	{
		int flag=1;
		
		if(RunStatus==RunOrder)
		{
			if(OrderId!=PosId)
			return 1;
			
			int StX=85,StY=269,Len=69,k=0;
			
			for(int i=0;i<4;i++)
			{
				if(x>StX+i*Len&&x<StX+i*Len+Len&&y>StY&&y<StY+37)
				{
					k=i==0?3:i-1;
					
					if(k>=DDZOrderNum)
					{
					SelOrder=(byte)k;
					
					flag=OnkeyDDZ(Const.KEY_FIRE);
					}
					
					break;
				}
			}
		}
		else
		{
			int StX=115,StY=410,Len=72,j=0,k=0;

			for(int i=0;i<DDZCardNum;i++)
			{
				j=(byte)(i/DDZLineCard);
				
				k=(byte)(i%DDZLineCard);
				
				int YLen=0;
				
				YLen=DDZPokSel[i]==0?j*49+StY+5:j*49+StY;
				
				int w=i==DDZLineCard-1||i==DDZCardNum-1?37:PokerW;
				
				if(x>StX+PokerW*k&&x<StX+PokerW*k+w&&y>YLen&&y<YLen+Len)
				{
					DDZSelId=(byte)i;
					
					flag=OnkeyDDZ(Const.KEY_FIRE);
					
					break;
				}
			}
		}
		
		return flag;
	}

	/**
	 * Left and right move BtnSel to the next enabled button with wrap, and landing on button 1
	 * resets the raise choice; up and down cycle the SelLen allowed raises. Fire on buttons 0 to 2
	 * sends a 7-byte RUN command: action 3 (or 4 for button 2), a byte and a 4-byte amount;
	 * buttons 3 and 4 go out through SendCmdR.
	 */
	private int OnkeyZJH(int keyCode)
	{
		byte Cmd[]=new byte[50];

		int i=0;

		Cmd[0]=IOCmd.RUN;

		if(keyCode==Const.KEY_LEFT&&PosId==OrderId)
		{
		  for(i=0;i< BtnNum;i++)
		  {
		    BtnSel=BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);

		   if(BtnInf[BtnSel]==1)
		   break;
		  }

		  if(BtnSel==1)
		  {
		  	SelAdd=0;
		  	
		  	AddNum=AddList[SelAdd];
		  }
		}

		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId)
		{
		  for(i=0;i< BtnNum;i++)
		  {
		    BtnSel=BtnSel+1==BtnNum?(byte)0:(byte)(BtnSel+1);
			
		   if(BtnInf[BtnSel]==1)
		   break;
		  }

		  if(BtnSel==1)
		  {
		  	SelAdd=0;
		  	
		  	AddNum=AddList[SelAdd];
		  }
		}
		
		if(keyCode==Const.KEY_UP&&BtnSel==1)
		{
			SelAdd=SelAdd==SelLen-1?(byte)0:(byte)(SelAdd+1);
		  	
		  	AddNum=AddList[SelAdd];
		}
		
		if(keyCode==Const.KEY_DOWN&&BtnSel==1)
		{
			SelAdd=SelAdd==0?(byte)(SelLen-1):(byte)(SelAdd-1);
		  	
		  	AddNum=AddList[SelAdd];
		}
		
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId)
		{
			if(BtnSel<3)
			{
				Cmd[1]=(byte)(BtnSel==2?4:3);
				
				// Level index 0 while the local View is 1, otherwise 1, with the raise halved in
				// the first case. Example: View 1, levels 10 and 20, raise 40, button 1 sends
				// 10+20=30.
				byte n=View[PosId]==1?(byte)0:(byte)1;
				
				int Add=View[PosId]==1?AddNum/2:AddNum;
				
				int Num=BtnSel==1?OrderBlack[n]+Add:OrderBlack[n];
				
				// compare against the first other player still in the game
				if(BtnSel==2)
				{
					for(n=0;n<TableUsers;n++)
					if(View[n]!=4&&n!=PosId)
					break;
				}
				
				Cmd[2]=(byte)n;
				
				Share.IntToByte(Num,Cmd,3);

			  return IOCmd.SendCmd(Cmd,7);
			}
			
			if(BtnSel==3)
			return IOCmd.SendCmdR((byte)3,(byte)2);
			
			if(BtnSel==4)
			return IOCmd.SendCmdR((byte)2,(byte)0);
		}

		return 1;
	}

	/**
	 * Moves SelMenu through the items with wrap; fire closes the menu and acts on the item id: 12
	 * asks for confirmation through message 104, 23 sends a room command with RoomId, 22 opens
	 * hall form 29, 1 posts message 3 to WinnerActivity's handler. Other ids only close the menu.
	 */
	private int OnkeyMenu(int key)
	{
		byte[] Cmd=new byte[20];
		
		int flag=0;

		if(key==Const.KEY_SOFTKEY2)
		RunMenu=false;

		if(key==Const.KEY_UP)
		SelMenu=SelMenu==LMenu[0]-1?(byte)0:(byte)(SelMenu+1);
		
		if(key==Const.KEY_DOWN)
		SelMenu=SelMenu==0?(byte)(LMenu[0]-1):(byte)(SelMenu-1);

		if(key==Const.KEY_SOFTKEY2)
		{
			RunMenu=false;
		}
		
		if(key==Const.KEY_FIRE)
		{
			RunMenu=false;
				
			int MId=LMenu[SelMenu+1];

			switch(MId)
			{
				case 12:
		
					flag=Share.AddMSG(104,"您确认要强制退出么？",null);
                   
		            break;
                    
				case 23:

					Share.Short2Byte(RoomId,Cmd,2);

					flag=gHall.SendCmd(Cmd,GameHall.ROM,12,4);

					break;

				case 22:

					flag=gHall.LoadForm(29);

					break;
				
                               	case 1:
                                        System.out.println("you xi li fa yan !");
			                  WinnerActivity.handle.sendEmptyMessage(3);
					flag=1;
					break;

				default:

					flag=1;

					break;
			}
		}

		return flag;
	}
		
	/**
	 * Result-screen keys, ignored until InitOver clears LoadRun. The left soft key sets GameId to
	 * GameNON so the next RunThread call unloads toward form 18, or 98 in race mode, sending PLY 5
	 * outside races. The right soft key asks for confirmation in races and otherwise unloads
	 * toward form 17 and sends PLY 2.
	 */
	private int OnkeyOver(int keyCode) 
	{
		int flag=1;

		RunMenu=false;

		if(LoadRun)
		return 1;

		if(keyCode==Const.KEY_SOFTKEY1)
		{
		      Music.Run(7);

		  GameHall.LoadHall=true;

		  Form=GameHall.RunRace?(byte)98:(byte)18;

		  PosId=GameId;

	      if(RaceOver&&GameHall.RunRace) 
	      gHall.OnRace=3;

			GameId=Const.GameNON;

			if(!GameHall.RunRace) 
			return gHall.SendCmd(GameHall.PLY,5);
		}

		if(keyCode==Const.KEY_SOFTKEY2)
		{
		    if(RaceOver) 
		    gHall.OnRace=3;

			if(GameHall.RunRace) 
			{
			  return Share.AddMSG(106,"赛程还没结束,您确实要退出吗？",null);
			}
			else
			{
		      Music.Run(7);

			  UnLoadRun(0);
				
			  return gHall.SendCmd(GameHall.PLY,2);
			}
		}

		return flag;
	}

	/**
	 * Marks the hall for loading and stores the return form (17 for 0), keeping the old GameId in
	 * PosId for UnloadGame; the release itself happens on the next RunThread call. Returns 10.
	 */
	public int UnLoadRun(int ReturnForm)
	{ 
      GameHall.LoadHall=true;
			
  	  PosId=GameId;

  	  Form=ReturnForm==0?(byte)17:(byte)ReturnForm;

		gHall.OnRace=0;
			
	      gHall.RaceOver=false;
	      
		GameId=Const.GameNON;

		return 10;
	}

	/**
	 * Does nothing while OnPlay is false. Otherwise cycles FrameCount through 0 to 3, runs the
	 * clock and the race auto-exit, then draws the game form until RunEnd and the result form
	 * after, and counts MoveN down.
	 */
	public void RunThread(Canvas g)
	{
		int CoinStep=25;
		
		if(OnPlay)
		{
			FrameCount=FrameCount<3?(byte)(FrameCount+1):(byte)0;
			
		if(IOCmd.CurrentTime-SysTime>1000)
		{
			SysTime+=1000;

			if(ClockNum>0)
			ClockNum--;
		}

		// In race mode the result screen leaves on its own once RaceOver is set and ten seconds
		// have passed since InitOver stamped MarkTime.
		if(Loaded&&RunStatus==RunEnd&&GameHall.RunRace&&IOCmd.CurrentTime-GameHall.MarkTime>10*1000&&RaceOver)
		{
			OnkeyOver(Const.KEY_SOFTKEY1);
		}
		
		switch(GameId)
		{
		
		case Const.GameNON:
			
			UnloadGame();
			
			break;
			
		case Const.GameDDZ:

			if(Loaded)
			if(RunStatus!=RunEnd)
			FormDDZ(g);
			else
			FormDDZO(g);
			
			// The pointer bobs only on the local turn during play, toggling once every four calls.
			if(RunStatus==RunPlay&&OrderId==PosId)
			{
			  if(FrameCount==3)
			  DDZHandY=DDZHandY==20?(byte)18:(byte)20;
			}
			else
			DDZHandY=20;
			
			break;

		case Const.GameSOH:
			
			if(Loaded)
			if(RunStatus!=RunEnd)
			FormSOH(g);
			else
			FormZJHO(g);
			
			// Coins slide 25 px per call toward the winner's side. InitOver runs when MoveN
			// reaches 40, so from 70 the table stays for 30 calls and the result rows then slide
			// in over the remaining 40.
			if(MoveN!=0)
			{
				if(WinId==LeftPos)
				CoinPos[0]-=CoinStep;
				
				if(WinId==RightPos)
				CoinPos[0]+=CoinStep;
				
				if(WinId==FacePos)
			    CoinPos[1]-=CoinStep;
				
				if(WinId==PosId)
				CoinPos[1]+=CoinStep;
				
				if(MoveN==40)
				InitOver();
				
				MoveN--;
			}
			
			break;
			
		case Const.GameZJH:
			
			if(Loaded)
			if(RunStatus!=RunEnd)
			FormZJH(g);
			else
			FormZJHO(g);
			
			if(MoveN!=0)
			{
				if(WinId==LeftPos)
				CoinPos[0]-=CoinStep;
				
				if(WinId==RightPos)
				CoinPos[0]+=CoinStep;
				
				if(WinId==FacePos)
			    CoinPos[1]-=CoinStep;
				
				if(WinId==PosId)
				CoinPos[1]+=CoinStep;
				
				if(MoveN==40)
				InitOver();
				
				MoveN--;
			}
			
			break;
			
		case Const.GameEYD:
			
			if(Loaded)
			if(RunStatus!=RunEnd)
			FormEYD(g);
			else
			FormZJHO(g);
	
			if(MoveN!=0)
			{
				if(MoveN==40)
				InitOver();
				
				MoveN--;
			}
			
			break;

		case Const.GameDEZ:
			
			if(Loaded)
			{
			  if(RunStatus!=RunEnd)
			  FormDEZ(g);
			  else
			  FormZJHO(g);
			  
			  // Flips every call, so flagged DEZ cards bounce by 3 px.
			  DEZCardY=DEZCardY==0?(byte)3:(byte)0;
			}
			
			if(MoveN!=0)
			{
				if(MoveN==40)
				InitOver();
				
				MoveN--;
			}
			
			break;
		}
		}
	}

	/**
	 * Draws the EYD table: each seat's head, dealer mark, up to two five-card hands with point
	 * totals and stakes, a waiting notice, the local action buttons and the clock.
	 */
	private void FormEYD(Canvas g)
	{
		String Word=null;

		Back(g);
		
		LoadMenu(12,1,22,RaceMenu,0);
		
		for(int i=0;i<4;i++)
		{
			if(View[i]==0)
			continue;

			int x=i==FacePos||i==PosId?120:30;

			int y=i==FacePos?5:140;

			x=i==RightPos?width-Share.Head0[0].getWidth()-30:x;

			y=i==PosId?420:y;

			int px=x+5,py=y+10;

			px=i==FacePos?x+70:px;

			py=i==LeftPos||i==RightPos?y+90:py;

			px=i==RightPos?x+16:px;

			py=i==FacePos?y+2:py;
			
			px=i==PosId?x+70:px;
			
			py=i==PosId?py+10:py;

			byte Face=gHall.Users[i][4];

			g.drawBitmap(Share.Head0[Face], x, y, null);

			int n=DealerId==RightPos?-5:40;
			
			if(i==DealerId)
			g.drawBitmap(Dealer, x+n,y+58, null);

			// two hands per player after a split, five cards each
			for(byte l=0;l<2;l++)
			{
				int x1=px;

				byte s=(byte)(l*5);
				
				// Right-seat hands grow leftward from px: with three cards the first sits two
				// widths left. A right-seat hand with fewer than two cards is skipped, total
				// included.
				if(i==RightPos)
				{
					byte m=0;

					for(int j=0;j<5;j++)
					if(Card[i][j+s]!=CardNull)
					m++;
					
					if(m<2)
					continue;
					
					x1=px-(m-1)*PokerW;
				}
				
				// A second hand goes 49 px lower, except at the local seat where it keeps the
				// first hand's row.
				int y1=s==0?py:py+49;
				
				y1=i==PosId&&s!=0?py:y1;

				int ls=x1;

				for(int j=0;j<5;j++)
				{
				if(Card[i][j+s]==CardNull)
				break;

				ls=x1+PokerW*j;

				if(Card[i][j+s]!=0)
				DrawPoker(g,Card[i][j+s], ls, y1);
				else
				g.drawBitmap(Poker[1], ls, y1, null);
				}

				if(EYDot[i][l]!=0)
				{
					if(i==RightPos)
					ls=x1-75;

				  // Totals below 22 are printed; 22, 23 and 24 draw OrderImg[2], [1] and [0].
				  if(EYDot[i][l]<22)
				  Share.Number(g,0,EYDot[i][l],ls+55,y1+11,2);

				  if(EYDot[i][l]==22)
				  g.drawBitmap(OrderImg[2], ls-10,y1+26, null);
				    
				  if(EYDot[i][l]==23)
				  g.drawBitmap(OrderImg[1], ls-10,y1+26, null);
				    
				  if(EYDot[i][l]==24)
				  g.drawBitmap(OrderImg[0], ls-10,y1+26, null);
				}
				
				if(View[i]==3)
				break;

				// The arrow marks hand KId of the local seat while it acts, shifting 3 px every
				// two calls through RNum.
				if(i==PosId&&l==KId&&OrderId==i)
				{
					RNum=RNum<4?RNum+1:0;
					
					n=RNum<2?0:3;
					
					g.drawBitmap(gHall.JT, x1-25-n+49, y1+14, null);
				}
			}

			DrawOrder(g,i);
		}

		if(DealerId==PosId)
		{
		  if(RunStatus==RunOrder)
		  Word="等待玩家下注...";

		  if(RunStatus==RunInsure)
		  Word="等待玩家买保险...";

		  if(OrderId==PosId&&RunStatus==RunPlay)
		  Word="等待分牌...";
		  
		}
		else
		{
		  if(RunStatus==RunOrder&&OrderId!=PosId)
		  Word="等待玩家下注...";

		  if(RunStatus==RunInsure&&OrderId!=PosId)
		  Word="等待玩家买保险...";
		  
		}
		
		if(Word!=null)
		{
			int y=300;

			p.setStyle(Paint.Style.FILL);

			p.setColor(0xff666666);

			g.drawRect(CenterX-FontW/2-Zx-60,y-Zx,CenterX+FontW/2+90,y+34-Zx,p);

			p.setColor(0xffffffaf);

			g.drawRect(CenterX-FontW/2-Zx+2-60,y+2-Zx,CenterX+FontW/2-4+90,y+34-4-Zx,p);

			p.setColor(0xff000000);

			g.drawText(Word,CenterX-Zx-p.measureText(Word)/2,y-Zx+27,p);
		}
		
		// Three buttons in RunDouble and two otherwise, each built from a left edge, two middle
		// tiles and a right edge; the Btn row is 0 for the selected button, 1 enabled and 2
		// disabled.
		if(OrderId==PosId&&DealerId!=PosId)
		{
			int y=360,x=0;

			byte n=RunStatus==RunDouble?(byte)3:(byte)2;

			BtnNum=n;
			
			x=BtnNum==3?110:150;
			
			for(n=0;n<BtnNum;n++)
			{
				byte m=BtnInf[n]==1?(byte)1:(byte)2;
				
				m=BtnSel==n?(byte)0:m;
				
				g.drawBitmap(Btn[m*3], n*80+x,y, null);

				g.drawBitmap(Btn[m*3+1], n*80+x+5,y, null);

				g.drawBitmap(Btn[m*3+1], n*80+x+40,y, null);

				g.drawBitmap(Btn[m*3+2], n*80+x+75,y, null);
				
				byte la=EYDList[n*2],lb=EYDList[n*2+1];
				
				// While betting the first button shows the chosen AddList amount, with arrows when
				// selected, instead of its labels.
				if(RunStatus==RunOrder&&n==0)
				{
				  if(BtnSel==0)
				  {
				    g.drawBitmap(Arrow[0], x+17, y-17, null);
				  
				    g.drawBitmap(Arrow[1], x+17, y+52, null);
				  }
				  
				  Share.Number(g,3,AddList[SelAdd],x+36,y+16,1);
				  
				}
				else
				{
			      g.drawBitmap(ZJHBtn[la], n*80+x+10,y+10, null);
			      
			      g.drawBitmap(ZJHBtn[lb], n*80+x+40,y+10, null);
			    }
			}
		}
		
		p.setColor(0xff000000);
		
		if(OrderId==LeftPos)
      g.drawText(UserName[LeftPos],30,328,p);
		if(OrderId==RightPos)
	    g.drawText(UserName[RightPos],width-p.measureText(UserName[RightPos])-30,328,p);
		if(OrderId==FacePos)
	    g.drawText(UserName[FacePos],195,113,p);

		if(RunStatus!=RunOver)
		DrawClock(g);
		
		gHall.DrawPOST(g,10,26,460,1);

		FormMENU(g);
	}

	/**
	 * Draws the soft-key bar: an open menu stacked upward from the bottom with SelMenu
	 * highlighted, or one left item (image 0 when there are several). In DDZ play on the local
	 * turn the right key shows image 10 or 9; the result screen shows images 11 and 12 instead.
	 * Returns 1.
	 */
	private int FormMENU(Canvas g)
	{
		final int h=36;
		
		if(RunStatus!=RunEnd)
		{
			if(RunMenu)
			{
				int i=0;

				for(i=0;i<LMenu[0];i++)
				g.drawBitmap(gHall.mBack,0,height-i*h-h,null);
				
				p.setColor(0xff00ff00);
				g.drawRect(28,height-SelMenu*h-33,124,height-SelMenu*h-31+15,p);
				p.setColor(0xff009900);
				g.drawRect(28,height-SelMenu*h-19,124,height-SelMenu*h-19+16,p);

				g.drawBitmap(gHall.mBack,width-152,height-h,null);

				g.drawBitmap(gHall.IMenu[4],width-76-gHall.IMenu[4].getWidth()/2,height-30,null);

				for(i=0;i<LMenu[0];i++)
				{
					int n=LMenu[i+1];

				    g.drawBitmap(gHall.IMenu[n],76-gHall.IMenu[n].getWidth()/2,height-30-i*h,null);
				}

				return 1;
			}

			if(LMenu[0]>0)
			{
				byte n=LMenu[0]>1?(byte)0:LMenu[1];

				g.drawBitmap(gHall.mBack,0,height-h,null);
				g.drawBitmap(gHall.IMenu[n],76-gHall.IMenu[n].getWidth()/2,height-30,null);
			}
      
	  		if(GameId==Const.GameDDZ&&OrderId==PosId&&RunStatus==RunPlay)
		  	{
			    if(DDZOutNum!=0&&!DDZChecked)
			    {
				    g.drawBitmap(gHall.mBack,width-152-Zx,height-h-Zx,null);

				    g.drawBitmap(gHall.IMenu[10],width-76-Zx-gHall.IMenu[10].getWidth()/2,height-30-Zx,null);
			    }
			    else
			    {
				    g.drawBitmap(gHall.mBack,width-152-Zx,height-h-Zx,null);

				    g.drawBitmap(gHall.IMenu[9],width-76-Zx-gHall.IMenu[9].getWidth()/2,height-30-Zx,null);
			    }
  		   }
		}
		else
		{
			g.drawBitmap(gHall.mBack,0,height-h,null);

			g.drawBitmap(gHall.IMenu[11],76-gHall.IMenu[11].getWidth()/2,height-30,null);

			g.drawBitmap(gHall.mBack,width-152,height-h,null);

			g.drawBitmap(gHall.IMenu[12],width-76-gHall.IMenu[12].getWidth()/2,height-30,null);
	    }


		return 1;
	}

	/**
	 * Draws the SOH table: coin pile, each seat's five card columns (0 drawn as a back, CardNull
	 * skipped), stakes, pot, the local corner totals and the action buttons with the raise amount.
	 */
	private void FormSOH(Canvas g)
	{
		int n=0;

		Back(g);

		LoadMenu(12,1,22,RaceMenu,0);

		// The pile is drawn only while its centre lies within 30 px of the screen, so it vanishes
		// once it slides off toward a winner.
		boolean CoinXOnScreen=CoinPos[0]>-30&&CoinPos[0]<width+30?true:false;

		boolean CoinYOnScreen=CoinPos[1]>-30&&CoinPos[1]<height+30?true:false;
		
		// Card spacing by View-1; the last entry is 0 so a View 4 seat's cards stack.
		byte PW[]=new byte[4];
		
		PW[0]=PokerW;
		
		PW[1]=PokerW;
		
		PW[2]=PokerW;
		
		PW[3]=0;
		
		if(CoinXOnScreen&&CoinYOnScreen)
		for(int i=0;i<CoinNum;i++)
		g.drawBitmap(CoinImg[i%2], CoinPos[0]+Coins[i][0],CoinPos[1]+Coins[i][1], null);

		for(int i=0;i<4;i++)
		{
			if(View[i]==0)
			continue;

			int x=i==FacePos||i==PosId?115:40;

			int y=i==FacePos?5:160;
			
			x=i==RightPos?width-Share.Head0[0].getWidth()-40:x;

			y=i==PosId?422:y;

			int px=x+2,py=y+28;

			px=i==FacePos?x+70:px;

			py=i==LeftPos||i==RightPos?y+90:py;

			px=i==RightPos?x+26:px;

			py=i==FacePos?y+2:py;
			
			px=i==PosId?x+63:px;

			byte Face=gHall.Users[i][4];

			g.drawBitmap(Share.Head0[Face], x, y, null);

			n=DealerId==RightPos?-5:40;
			
			if(i==DealerId)
			g.drawBitmap(Dealer, x+n,y+58, null);
			
			byte s=(byte)(View[i]-1);

			if(i==RightPos)
			{
				byte Shown=0;

				for(int j=0;j<5;j++)
				if(Card[i][j]!=CardNull)
				Shown++;
				
				if(Shown<1)
				continue;
				
				// The right seat's cards end at px: with four shown the first starts three widths
				// left. A right seat with none shown is skipped entirely, stake included.
				px=px-(Shown-1)*PW[s];
			}
			
			for(int j=0;j<5;j++)
			{
				if(Card[i][j]!=CardNull)
				{
					if( Card[i][j]!=0)
					DrawPoker(g,Card[i][j], PW[s]*j+px, py);
					else
					g.drawBitmap(Poker[1], PW[s]*j+px, py, null);
				}
			}
			
			DrawOrder(g,i);
		}
		
		if(RunMenu==false)
		{
			g.drawBitmap(Local, width-Local.getWidth(), height-Local.getHeight(),null);
		
		  Share.Number(g,4,OrderCoin[0],455, 545, 0);
		  
		  Share.Number(g,9,OrderCoin[1],455, 570, 0);
 		}
		
   	Share.Number(g,5,AllNum,228, 130,1);

		if(OrderId==PosId)
		{
			for(int i=0;i<24;i++)
      g.drawBitmap(Share.shadow, 0, i*10+363, null);
	        
	        for(int i=0;i<BtnNum;i++)
      {
        	byte Num=BtnInf[i]==1?(byte)1:(byte)2;
        	
        	Num=BtnSel==i?0:Num;
        	
        	g.drawBitmap(ZJHBtn[Num], i*60+90, 366, null);
        
        	g.drawBitmap(ZJHBtn[i+3], i*60+104, 376, null);
	    	}
     
			if(BtnSel==2)
			{
				g.drawBitmap(Arrow[0], 213, 349, null);

				g.drawBitmap(Arrow[1], 213, 418, null);

				Share.Number(g,3,AddList[SelAdd],159, 330,1);
			}
		}

		p.setColor(0xff000000);
		
		if(OrderId==LeftPos)
		g.drawText(UserName[LeftPos],40,348,p);
		if(OrderId==RightPos)
	    g.drawText(UserName[RightPos],width-p.measureText(UserName[RightPos])-40,348,p);
		if(OrderId==FacePos)
        g.drawText(UserName[FacePos],135,113,p);
		
		if(RunStatus!=RunOver)
		DrawClock(g);
		
		gHall.DrawPOST(g,10,26,460,1);

			FormMENU(g);
	}

	/**
	 * Draws the DEZ table: coin pile, two cards per seat (faces only for View 3, flagged ones
	 * bouncing), the shared cards, totals, action buttons and clock.
	 */
	private void FormDEZ(Canvas g)
	{
		int n=0;

		Back(g);
		
		LoadMenu(12,1,22,RaceMenu,0);

		boolean CoinXOnScreen=CoinPos[0]>-30&&CoinPos[0]<width+30?true:false;

		boolean CoinYOnScreen=CoinPos[1]>-30&&CoinPos[1]<height+30?true:false;
		
		byte PW[]=new byte[4];
		
		PW[0]=PokerW;
		
		PW[1]=PokerW;
		
		PW[2]=PokerW;
		
		PW[3]=0;
		
		if(CoinXOnScreen&&CoinYOnScreen)
		for(int i=0;i<CoinNum;i++)
		g.drawBitmap(CoinImg[i%2], CoinPos[0]+Coins[i][0],CoinPos[1]+Coins[i][1], null);

		for(int i=0;i<4;i++)
		{
			if(View[i]==0)
			continue;

			int x=i==FacePos?260:0;

			int y=i==FacePos?5:150;
			
			x=i==RightPos?width-Share.Head0[0].getWidth():x;

			y=i==PosId?432:y;

			x=i==PosId?115:x;

			int px=x+5,py=y+10;

			px=i==FacePos?x+60:px;

			py=i==LeftPos||i==RightPos?y+90:py;

			px=i==RightPos?x+40:px;

			py=i==FacePos?y+2:py;
			
			px=i==PosId?x+100:px;

			byte Face=gHall.Users[i][4];

			g.drawBitmap(Share.Head0[Face], x, y, null);

			n=DealerId==RightPos?-5:40;
			
			if(i==DealerId)
			g.drawBitmap(Dealer, x+n,y+58, null);
			
			byte s=(byte)(View[i]-1);

			// Right-seat cards shift left by two widths, or by one PokerW when the seat is out and
			// its spacing is 0.
			if(i==RightPos)
			px=px-PW[s]*2+(PW[s]==0?-PokerW:0);
			
			// negative card values mark the winning cards, drawn with a bounce
			for(int j=0;j<2;j++)
			{
				if(s==2)
				{
					byte nCard=Card[i][j];
					int NY=py;
					if(nCard<0)
					{
						nCard+=CardNull;
						
				    	NY-=DEZCardY;
					}
				    DrawPoker(g,nCard, PW[s]*j+px, NY);
				}
				else
				g.drawBitmap(Poker[1], PW[s]*j+px, py, null);
			}
			
			DrawOrder(g,i);
		}
		
		int px=26,py=25;
		
		g.drawBitmap(Top, 6, 15, null);
		
		n=PubCard[0];
		
		int x=0;
		
		// Shared cards are placed PokerW apart from a fixed start: with three cards and PokerW 31
		// they land at x 56, 87 and 118.
		for(int i=0;i<n;i++)
		{
			x=px-(PokerW*(n)-i*2*PokerW)/2+36;
			
			byte nCard=PubCard[i+1];
			int NY=py+7;
			if(nCard<0)
			{
				nCard+=CardNull;
				
		    	NY-=DEZCardY;
			}
		    DrawPoker(g,nCard,x+40,NY-5);
		}

		if(RunMenu==false)
		{
			g.drawBitmap(Local, width-Local.getWidth(), height-Local.getHeight(),null);
		
		  Share.Number(g,4,OrderCoin[0],470, 545, 0);
		  
		  Share.Number(g,9,OrderCoin[1],470, 570, 0);
 		}
		
   	Share.Number(g,5,AllNum,228, 130,1);

		if(OrderId==PosId)
		{
			for(int i=0;i<24;i++)
      g.drawBitmap(Share.shadow, 0, i*10+363, null);
	        
	        for(int i=0;i<BtnNum;i++)
      {
        	byte Num=BtnInf[i]==1?(byte)1:(byte)2;
        	
        	Num=BtnSel==i?0:Num;
        	
        	g.drawBitmap(ZJHBtn[Num], i*60+92,376, null);
        
        	g.drawBitmap(ZJHBtn[i+3], i*60+106,386, null);
	    	}
		}

		p.setColor(0xff000000);

		
		if(OrderId==LeftPos)
      g.drawText(UserName[LeftPos],10,338,p);
		if(OrderId==RightPos)
	    g.drawText(UserName[RightPos],width-p.measureText(UserName[RightPos]),338,p);
		if(OrderId==FacePos)
        g.drawText(UserName[FacePos],width-p.measureText(UserName[FacePos])-105,113,p);
		
		if(RunStatus!=RunOver)
		DrawClock(g);
		
		gHall.DrawPOST(g,10,26,460,1);

			FormMENU(g);
	}

	/**
	 * Draws the DDZ result for the three seats, starting from the local one: head, dealer mark,
	 * win or lose sign, rolling amount, name and remaining cards, then the menu bar.
	 */
	private void FormDDZO(Canvas g)
	{
		final byte h=55;
		
		p.setColor(0xff000000);
		
		g.drawRect(0,0,width,height, p);

		Back(g);
		
		if(PosId<3)
		{
		  int k=0,n=PosId;
        
		  System.out.println("FormDDZO PosId is :"+PosId);

		  int x=4,y=60;
        
		  p.setColor(0xffffff00);

		  g.drawText(DDZOrderNum+"分x"+DDZZhaDan+"炸弹", 10,25, p);

		  p.setColor(0xfff2b600);
		  
		  for(byte i=0;i<3;i++)
		  {
		    byte Face=gHall.Users[n][4];

		    g.drawBitmap(Share.Head0[Face], x, y, null);
            
		    if(n==DealerId)
		    g.drawBitmap(Dealer, x,y+60, null);

		    byte l=0;
            
		    // l is 1 for the winning side: the dealer when the dealer won, every other seat when
		    // the dealer lost. The dealer's amount is doubled, so 50 shows as 100.
		    if((n==DealerId&&n==WinId)||(n!=DealerId&&DealerId!=WinId))
		    l=1;

		    int AddY=l==0?y+33:y+25;
		    
		    g.drawBitmap(Add[l],x+232, AddY+30, null);

			int wNum=0;
			
			if(l==0)
			{
				if(n==DealerId)
				wNum=OrderNum*2;
				else
				wNum=OrderNum;
				
			  }
			  else
			  {
				if(n==DealerId)
				wNum=WinNum*2;
				else
				wNum=WinNum;
			  }
				
			  if(BaseNum==0)
			  {
				if(l==0)
				g.drawBitmap(runstar,x+268, AddY-2+30,null);
				else
                g.drawBitmap(runstar,x+268, AddY+6+30,null);
				
				DrawNum(g,x+295,y+63,wNum,i);
			  }
			  else
			  {
                DrawNum(g,x+300,y+60,wNum,i);
			  }
		
		    g.drawText(UserName[n], x+60, y+63,p);

		    int StX=69,StY=y+42,s=n+1;
		    byte Len=DDZPoker[s][0];
		    byte m=10,j=0;

		    k=0;
		    
		    for(j=0;j<Len;j++)
		    {
		      k=(byte)(j/m);
              
			  l=(byte)(j%m);
					
			  DrawPoker(g,DDZPoker[s][j+1],PokerW*l+StX,k*h+StY+40);
		    }

		    y=y+k*h;

    	    if(Len>0)
 	    	y+=8;
    	    
    	    if(n==2)
    	    n=0;
    	    else
    	    n++;
			y+=120;
		  }
          FormMENU(g);
		}
	}

	/**
	 * Draws the result rows for every present seat, starting from the local one. Rows are spaced
	 * 100 px and start 30 px down with four seats, 50 otherwise.
	 */
	private void FormZJHO(Canvas g)
	{
		byte RunNum=60;

		int MN=RunNum*2/3;

		final int Stp=100;
		
		int n=0,j=0,x=0,y=0,t=170;
 
		Back(g);

		int UserNum=0;
		
		for(int i=0;i<4;i++)
		if(View[i]!=0)
		UserNum++;
		
		int StY=UserNum==4?30:50;
		
		if(PosId<4)
		{
		n=PosId;System.out.println("FormZJHO PosId is :"+PosId);
		int s=0;

		// result rows slide in one after another while MoveN counts down
		for(int i=0;i<4;i++)
		{
          int SeatView=View[n],Seat=n;
          
          n=n==3?0:n+1;
          
		  if(SeatView==0)
		  continue;

    	  // Ln is the slide width in tenths: row j starts once MoveN drops to 39-j and grows 4 per
    	  // call until full at 10. For row 0, MoveN 39 gives Ln 4 at x 79, 38 gives 8 at x 43 and
    	  // 37 gives the full row at x 25.
    	  int Ln=(MN-MoveN-j)*4;
          
 	      if(Ln<2)
 	      continue;

    	  if(Ln>10)
    	  Ln=10;  
 	      
 	      x=(10-Ln)*9+25;
 	      y=j*Stp+StY+5;
 	      g.drawBitmap(gHall.Rect[0], x, y, null);
          
 	      x+=6;
 	      s=Ln*38/10;
 	      
 	      for(int l=0;l<s;l++)
 	      g.drawBitmap(gHall.Rect[2], x+l*10, y, null);
 	      
 	      g.drawBitmap(gHall.Rect[1], x+Ln*38+2,y, null);

 	      if(Ln==10)
 	      {
             byte Face=gHall.Users[Seat][4];

  	    	 g.drawBitmap(Share.Head0[Face], x, y+5, null);

 	    	 p.setColor(0xfff2b600);
 	    	 g.drawText(UserName[Seat], x+70, y+29,p);
 	    	 
 	    	 p.setStyle(Paint.Style.FILL);
 	    	 p.setColor(0xff666666);
 	    	 g.drawRect(x+t+105,y+44,x+t+101+105,y+44+28,p);
 	    	 p.setColor(0xff000000);
 	    	 g.drawRect(x+t+1+105,y+45,x+t+1+100+105,y+45+27,p);
			
 	    	 // EYD and DEZ show payout minus stake with the matching sign; the other games show
 	    	 // OrderList, which the result handler has turned into the winner's net gain.
 	    	 if(GameId==Const.GameEYD||GameId==Const.GameDEZ)
 	    	 {
 	    	    int Num=RollList[Seat]-OrderList[Seat];
 	    	    
 	    	    int Won=Num>=0?1:0;
 	    		
 	    	    if(Num<0)
 	    	    Num=0-Num;
 	    	    
 	    	    int adY=Won==1?21:28;
 	    	    
			    g.drawBitmap(Add[Won],x+t-33+105,y+adY+25, null);
			    
  			    DrawNum(g,x+t+97+105,y+49,Num,i);

  				if(DealerId==Seat)
  				g.drawBitmap(Dealer, x,y+55, null);
 	    	 }
 	    	 else
 	    	 {
				 int Won=Seat==WinId?1:0;
				 
				 int adY=Seat==WinId?21:28;
				 
				 g.drawBitmap(Add[Won],x+t-33+105,y+adY+25, null);
				 
		        DrawNum(g,x+t+97+105,y+49,OrderList[Seat],i);
 	    	 }
 	    	 
          }       	
		
     	  j++;
		}
	
		FormMENU(g);
	  }
	}

	/**
	 * Draws the ZJH table: coin pile, three cards per seat (faces only for View 3), seen and out
	 * icons, stakes, the two bet levels, totals, action buttons and clock.
	 */
	private void FormZJH(Canvas g)
	{
		byte PW[]=new byte[4];
		
		int n=0;

		Back(g);
		
		LoadMenu(12,1,22,RaceMenu,0);

		// Spacing by View-1: 15 px for unseen cards, PokerW+7 for seen or shown ones, 0 for seats
		// that are out.
		PW[0]=15;
		PW[1]=(byte)(PokerW+7);
		PW[2]=(byte)(PokerW+7);
		PW[3]=0;
		
		boolean CoinXOnScreen=CoinPos[0]>-30&&CoinPos[0]<width+30?true:false;

		boolean CoinYOnScreen=CoinPos[1]>-30&&CoinPos[1]<height+30?true:false;

		if(CoinXOnScreen&&CoinYOnScreen)
		for(int i=0;i<CoinNum;i++)
		g.drawBitmap(CoinImg[i%2], CoinPos[0]+Coins[i][0],CoinPos[1]+Coins[i][1], null);

		for(int i=0;i<4;i++)
		{
			if(View[i]==0)
			continue;

			int x=i==FacePos?165:30;

			int y=i==FacePos?5:160;
			
			x=i==RightPos?width-Share.Head0[0].getWidth()-30:x;

			y=i==PosId?422:y;

			x=i==PosId?115:x;

			int px=x+5,py=y+8;

			px=i==FacePos?x+60:px;

			py=i==LeftPos||i==RightPos?y+90:py;

			px=i==RightPos?x:px;

			py=i==FacePos?y+27:py;
			
			px=i==PosId?x+75:px;

			byte Face=gHall.Users[i][4];

			g.drawBitmap(Share.Head0[Face], x, y, null);

			n=DealerId==RightPos?-5:40;
			
			if(i==DealerId)
			g.drawBitmap(Dealer, x+n,y+58, null);
			
			byte s=(byte)(View[i]-1);

			if(i==RightPos)
			px=px-PW[s]*2;
			
			for(int j=0;j<3;j++)
			{
			    if(s==2)
			    DrawPoker(g,Card[i][j], PW[s]*j+px, py);
			    else
			    g.drawBitmap(Poker[1], PW[s]*j+px, py, null);
			}
			
			x=90;
			y=185;
			
			x=i==RightPos?315:x;
			
			x=i==PosId?110:x;
			
			y=i==PosId?375:y;
			
			x=i==FacePos?255:x;
			
			y=i==FacePos?97:y;
			
			if(UserOrder[i]==-1)
			g.drawBitmap(OrderImg[0],x,y, null);			    
			
			if(UserOrder[i]==-2)
			g.drawBitmap(OrderImg[1],x,y, null);			    
		}
		
		for(int i=0;i<4;i++)
		DrawOrder(g,i);
			
		g.drawBitmap(Black, 5, 4, null);
		
		Share.Number(g,6,OrderBlack[0],90, 20, 0);
		
		Share.Number(g,6,OrderBlack[1],90, 42, 0);
		
		if(RunMenu==false)
		{
			g.drawBitmap(Local, width-Local.getWidth(), height-Local.getHeight(),null);
		
		  Share.Number(g,4,OrderCoin[0],470, 545, 0);
		  
		  Share.Number(g,9,OrderCoin[1],470, 570, 0);
 		}
		
   	Share.Number(g,5,AllNum,228, 145,1);

		if(OrderId==PosId)
		{
			for(int i=0;i<24;i++)
      g.drawBitmap(Share.shadow, 0, i*10+363, null);

      for(int i=0;i<BtnNum;i++)
      {
        	byte Num=BtnInf[i]==1?(byte)1:(byte)2;
        	
        	Num=BtnSel==i?0:Num;
        	
        	g.drawBitmap(ZJHBtn[Num], i*60+90,366, null);
        
        	g.drawBitmap(ZJHBtn[i+3], i*60+104,376, null);
	    	}
     
			if(BtnSel==1)
			{
				g.drawBitmap(Arrow[0], 155, 349, null);

				g.drawBitmap(Arrow[1], 155, 418, null);

				Share.Number(g,3,View[PosId]==1?AddList[SelAdd]/2:AddList[SelAdd],229,340,1);
			}
		}

		p.setColor(0xff000000);
		
		
		if(OrderId==LeftPos)
		g.drawText(UserName[LeftPos],20,348,p);
		if(OrderId==RightPos)
	    g.drawText(UserName[RightPos],width-p.measureText(UserName[RightPos])-20,348,p);
		if(OrderId==FacePos)
        g.drawText(UserName[FacePos],164,128,p);
		
		if(RunStatus!=RunOver)
		DrawClock(g);
	
		gHall.DrawPOST(g,10,26,460,1);
		
		FormMENU(g);
	}
	/**
	 * Draws the DDZ table: shake offset, heads, card counts, the three extra cards, each seat's
	 * last play and bid, the local hand, tips, bid buttons, the stake bar and the pointer.
	 */
	public void FormDDZ(Canvas g)
	{
		byte OtherLineCard=7,i=0,j=0,n=0,m=0,Num=0,TipShown=0;
		
		final byte h=72;

		final int w=69;
			
		int y=0,StX=0,StY=0,Len=0;
		
		// screen shake after a bomb
		if(ShockNum>0)
		{
			// ShockNum runs from 2 to 18 over 17 calls; the offset alternates sign and shrinks
			// every four calls: ShockNum 2 gives -5, 3 gives 5, 10 gives -3, then Zx returns to 0.
			if(ShockNum<18)
			{
				ShockNum++;
				
				m=(byte)((ShockNum-1)/4);

				j=(byte)(ShockNum%2);
				
				Zx=j==0?m-5:5-m;
			}
			else
			{
				ShockNum=0;
				
				Zx=0;
			}
		}
		
		p.setColor(0xff000000);

		g.drawColor(0xff000000);
		
		Back(g);
		
		LoadMenu(12,1,22,RaceMenu,0);
			
		byte Face=gHall.Users[LeftPos][4];

		
		g.drawBitmap(Share.Head0[Face], Zx+40, 14-Zx, null);

		Face=gHall.Users[RightPos][4];
		
		g.drawBitmap(Share.Head0[Face],width-Zx-Share.Head0[Face].getWidth()-40, 14-Zx, null);

		if(PosId<3)
		{
		  Face=gHall.Users[PosId][4];
		
		  g.drawBitmap(Share.Head0[Face],Zx+40, 440-Zx, null);
		  
		  if(RunStatus==RunPlay||RunStatus==RunOver)
		  DrawDZHead(g);

		  g.drawBitmap(Poker[1], 8-Zx+40, 100-Zx, null);
    
		  g.drawBitmap(Poker[1], width-Zx-Poker[1].getWidth()-8-40, 100-Zx, null);

		  Share.Number(g,0,DDZLvNum[LeftPos],47-Zx+47+9, 128-Zx, 2);  
        
		  Share.Number(g,0,DDZLvNum[RightPos],365-Zx-9, 128-Zx, 2);        

		  p.setColor(0xff000000);
		  
		  if(OrderId==LeftPos)
		  g.drawText(UserName[LeftPos],75-Zx+40,90-Zx+18,p);
		  
		  if(OrderId==RightPos)
		  g.drawText(UserName[RightPos],width-108-p.measureText(UserName[RightPos]),90-Zx+18,p);
		  
		  DrawClock(g);

		  for(i=0;i<3;i++)
		  {
		    if(RunStatus==RunOrder)
	        g.drawBitmap(Poker[1],PokerW*i+210-Zx, 10-Zx, null);
		    else
	        DrawPoker(g,DDZOpen[i],PokerW*i+210-Zx,10-Zx);
		  }
			
		  // last cards played and bid made by each player
		  for(i=1;i<4;i++)
		  {
		    Len=DDZPoker[i][0];
		
		    StX=48;
		
		    // Row i of DDZPoker is seat i-1. The bid strip column comes from DDZCent; during play
		    // an empty row shows column 4 instead.
		    StY=i==PosId+1?315:173;
		
		    int l=DDZCent[i-1];

		    if(Len==0&&RunStatus==RunPlay)
		    l=4; 
		
		    if(l!=-1)
		    {
		    StX=i==RightPos+1?width-110:StX;
		  
		    StX=i==PosId+1?189:StX;
		    
		    g.save();

		    g.clipRect(StX,StY,StX+w,StY+37);

		    g.drawBitmap(DDZO0, StX-l*w-Zx-4,StY-Zx,null);

		    g.restore();
		    }
		
		    if(Len!=CardNull)
		    {
	  	    // Other seats wrap plays at 7 cards and the right seat's block is right-aligned; the
	  	    // local play is centred around x 166.
	  	    StX=i==RightPos+1?(Len<OtherLineCard?width-PokerW*Len-60:width-PokerW*OtherLineCard-50):StX;
		  
		    StX=i==PosId+1?166-PokerW*(Len<DDZLineCard?Len:DDZLineCard)/2:StX;
		  
		    Num=i==PosId+1?DDZLineCard:OtherLineCard;

		    for(int idx=0;idx<Len;idx++)
		    {
			   j=(byte)(idx/Num);
            
			   n=(byte)(idx%Num);
			   
			   DrawPoker(g,DDZPoker[i][idx+1],PokerW*n+StX,StY+j*h+15);
		    }
		  }	
		}	
		
	  DDZCardNum=DDZPoker[0][0];

	  StX=120;
	  
    StY=300;
	  
      // The local hand is laid out in rows of DDZLineCard; selected cards sit 5 px higher.
      for(i=0;i<DDZCardNum;i++)
	  {
		j=(byte)(i/DDZLineCard);
        
		n=(byte)(i%DDZLineCard);
		
	    y=DDZPokSel[i]==0?j*h+305:j*h+StY;
			
		DrawPoker(g,DDZPoker[0][i+1],PokerW*n+StX, y+110);
	  }

		j=(byte)(DDZSelId/DDZLineCard);
			
		n=(byte)(DDZSelId%DDZLineCard);
			
		if(RunStatus==RunPlay&&OrderId==PosId)
		{
			y=285;
			
			// On the local turn the tip appears when Play.CheckOutRight is 0 with a round in
			// progress, or when NotRule is set while leading.
			if((DDZOutNum!=0&&Play.CheckOutRight==0)
			||(DDZOutNum==0&&NotRule))
			{
				FontW=(int)(p.measureText("您的出牌不符合规则")+8);
	
				p.setStyle(Paint.Style.FILL);

				p.setColor(0xff666666);
	
				g.drawRect(new Rect(CenterX-FontW/2-Zx,y-Zx,CenterX-Zx+FontW/2,319-Zx),p);
	
				p.setColor(0xffffffaf);
	
				g.drawRect(new Rect(CenterX-FontW/2-Zx+2,y+2-Zx,CenterX-4-Zx+FontW/2,315-Zx),p);

				p.setColor(0xff000000);
	    
				if(NotRule)
				g.drawText("您的出牌不符合规则",CenterX-FontW/2-Zx+2,y-Zx+25,p);
				else
				g.drawText("您没有牌能压过上家",CenterX-Zx-FontW/2-Zx+2,y-Zx+25,p);
					
				TipShown=1;
			}
		}
		
		if(RePlay>0)
		{
	y=285;
        
	FontW=(int)(p.measureText("无人叫分，重新分配")+8);

	p.setStyle(Paint.Style.FILL);

	p.setColor(0xff666666);

	g.drawRect(CenterX-FontW/2-Zx,y-Zx,CenterX+FontW/2-Zx,319-Zx,p);

	p.setColor(0xffffffaf);

	g.drawRect(CenterX-FontW/2-Zx+2,y+2-Zx,CenterX+FontW/2,319-Zx,p);

	p.setColor(0xff000000);
	    
	g.drawText("无人叫分，重新分配",CenterX-Zx-FontW/2-Zx+2,y-Zx+25,p);

  p.setStyle(Paint.Style.STROKE);
		} 
		
		p.setColor(0xff99cc00);
            
	  // DDZO1 shows every option; DDZO0 is then drawn clipped to the selected slot, where slot 0
	  // is option 3 and slots 1 to 3 are options 0 to 2.
	  if(RunStatus==RunOrder&&OrderId==PosId)
	  {
	   n=DDZOrderNum;
	     
	   StX=85+n*24;
		
	   StY=260;
	     
	   g.drawBitmap(DDZO1, 85-Zx+3,StY-Zx, null);

	   g.save();

	   if(SelOrder==0)
	   g.clipRect(85-Zx+w,StY-Zx,85-Zx+w+w,StY-Zx+37);
	    
	   if(SelOrder==1)
	   g.clipRect(85-Zx+w*2,StY-Zx,85-Zx+w*2+w,StY-Zx+37);

	   if(SelOrder==2)
	   g.clipRect(85-Zx+w*3,StY-Zx,85-Zx+w*3+w,StY-Zx+37);
		    
	   if(SelOrder==3)
	   g.clipRect(85-Zx,StY-Zx,85-Zx+w,StY-Zx+37);
		    
	   g.drawBitmap(DDZO0, 85-Zx,StY-Zx, null);

	    g.restore();
	   }		

	    	
          if(OrderId==PosId&&DDZOutNum!=0&&RunStatus==RunPlay&&Play.CheckOutRight!=0&&TipShown==0)
          {
          }
            	
	  g.drawBitmap(ZD, 115-Zx+110-35, height-26-Zx, null);		
  	    	
    	Share.Number(g,4,DDZZhaDan,140-Zx+110-35, height-22-Zx, 2);
          	
  	g.drawBitmap(GameHall.Icon[0], 155-Zx+110,height-21-Zx, null);
  
  	Share.Number(g,4,BaseNum*DDZOrderNum,173-Zx+110, height-22-Zx,2);
            
	  // The pointer sits above the DDZSelId card, using the row and column computed from it.
	  if (RunStatus==RunPlay)
	  g.drawBitmap(Hand,PokerW*n+StX+3-Zx, j*h+StY-DDZHandY-Zx+100, null);
          
          if(ShockNum> 0)
          {
			  g.drawBitmap(BZ,CenterX-Zx-BZ.getWidth()/2, CenterY-Zx-BZ.getHeight()/2, null);
		  }
		  
		  gHall.DrawPOST(g,10,26,460,1);

		  if(OverTP!=-1)
	      DrawSpring(g,OverTP);
		
		FormMENU(g);
		}
	}
  //卸载游戏
	public int UnloadGame()
	{
		// Runs from RunThread once GameId is GameNON. PosId holds the old game id here, so the
		// switch drops that game's bitmaps and the shared card, clock and table images follow.
		// Clears Loaded and RunHall, sets GameId to 0 and passes Form to gHall.HallPlay.
		switch(PosId)
		{
			case Const.GameDDZ:

				Hand=null;
		
				BZ=null;
		
				ZD=null;
		
				ZDx=null;
		
				Star=null;
		
				DDZO0=null;
				
				DDZO1=null;
						
				break;

			case Const.GameSOH:
      
				for(int k=0;k< 8;k++)
				ZJHBtn[k]=null;

				for(int k=1;k<4;k++)
				OrderImg[k]=null;
				break;

			case Const.GameDEZ:
      
				for(int k=0;k< 7;k++)
				ZJHBtn[k]=null;

				OrderImg[1]=null;

				OrderImg[3]=null;

				Top=null;
				
				break;

			case Const.GameZJH:
				
				for(int k=0;k< 8;k++)
				ZJHBtn[k]=null;

				for(int k=0;k<2;k++)
				OrderImg[k]=null;
				
				break;

			case Const.GameEYD:
				
				for(int k=0;k< 11;k++)
				ZJHBtn[k]=null;

				for(int k=1;k< 4;k++)
				OrderImg[k]=null;
				
				for(int k=0;k< 9;k++)
				Btn[k]=null;
				
				break;
		}

   	for(int k=0;k<26;k++)
		PokerNum[k]=null;
	
		for(int k=0;k<4;k++)
		PokerClr[k]=null;
	
		for(int k=0;k<4;k++)
		Poker[k]=null;
	
		Clock=null;
	
		Back=null;

		if(GameId!=Const.GameDDZ)
		{
			CoinImg[0]=null;
	
		  CoinImg[1]=null;
	
      Local=null;
	
      Black=null;
			
			for(int k=0;k<2;k++)
			Arrow[k]=null;
			
			for(int k=0;k<2;k++)
			Win[k]=null;
		}
	
		Dealer=null;

		Loaded=false;
		
		GameHall.RunHall=false;
		
		GameId=0;
		
		gHall.HallPlay(Form);
		
		return 1;
	}

	/**
	 * Decodes the bitmaps for GameId and cuts sprite sheets into the arrays the Form methods
	 * index, then loads the shared card, win, clock and table images; outside DDZ it also loads
	 * arrows, coins and the corner panel. Any exception is printed and the method still returns 1,
	 * leaving later images unset.
	 */
	public int LoadGameImg()
	{
		try
		{
			int k=0;
		
			switch(GameId)
			{
				case Const.GameDDZ:
	
					Dealer=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ddealer));
					
					Hand=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.hand));
	
					BZ=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.bz));

			
					ZD=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.zd));
					
					ZDx=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.zdx));
	
					Star=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.star));

					runstar=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.runstar));
					
					DDZO0=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ddzorder0));
					
					DDZO1=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ddzorder1));
					
					source=gHall.getImageFromAssetFile("rain.png");
					
					for(k=0;k<3;k++)
					Rain[k]=Bitmap.createBitmap(source, 0,k*41,82,41);
					
					source=null;
	
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.spring));
					
					for(k=0;k<2;k++)
					Spring[k]=Bitmap.createBitmap(source,0,k*41,99,41);

					source=null;
					
					break;
					
				case Const.GameSOH:
					
			    source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.selbtn));
					for(k=0;k<3;k++)
					ZJHBtn[k]=Bitmap.createBitmap(source,k*60,0,60,51);

					source=null;
					
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.zjhbtn));
					
					ZJHBtn[3]=Bitmap.createBitmap(source,150,0,30,31);
					ZJHBtn[4]=Bitmap.createBitmap(source,0,0,30,31);
					ZJHBtn[5]=Bitmap.createBitmap(source,30,0,30,31);
					ZJHBtn[6]=Bitmap.createBitmap(source,90,0,30,31);
					ZJHBtn[7]=Bitmap.createBitmap(source,180,0,30,31);

					source=null;
				
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.order));
					
					OrderImg[1]=Bitmap.createBitmap(source,0,32,61,32);
					OrderImg[2]=Bitmap.createBitmap(source,0,64,61,32);
					OrderImg[3]=Bitmap.createBitmap(source,0,96,61,32);
					
					source=null;
					
					break;
						
				case Const.GameZJH:
					
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.selbtn));
					for(k=0;k<3;k++)
					ZJHBtn[k]=Bitmap.createBitmap(source,k*60,0,60,51);

					source=null;
					
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.zjhbtn));
					
					for(k=3;k<8;k++)
					ZJHBtn[k]=Bitmap.createBitmap(source,(k-3)*30,0,30,31);
					
					source=null;
				
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.order));
					
					OrderImg[0]=Bitmap.createBitmap(source,0,0,61,32);
					OrderImg[1]=Bitmap.createBitmap(source,0,32,61,32);

					source=null;
					
					break;				
					
				case Const.GameEYD:
					
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.selbtn));
					for(k=0;k<3;k++)
					{
					  Btn[k*3]=Bitmap.createBitmap(source,k*60,0,5,51);
					  Btn[k*3+1]=Bitmap.createBitmap(source,k*60+10,0,35,51);
					  Btn[k*3+2]=Bitmap.createBitmap(source,k*60+55,0,5,51);
					}

					source=null;
					
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.eyd));
					
					for(k=0;k< 11;k++)
					ZJHBtn[k]=Bitmap. createBitmap(source,k*30,0,30,31);

					source=null;

			    source=gHall.getImageFromAssetFile("blackjack.png");
					
					for(k=0;k<3;k++)
					OrderImg[k]=Bitmap.createBitmap(source,0,k*23,72,23);
					
					source=null;
					
					break;
					
			  case Const.GameDEZ:

					Top=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.top));

					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.selbtn));
					for(k=0;k<3;k++)
					{
					ZJHBtn[k]=Bitmap.createBitmap(source,k*60,0,60,51);
					}

					source=null;
					
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.zjhbtn));
					
					ZJHBtn[3]=Bitmap.createBitmap(source,150,0,30,31);
					ZJHBtn[4]=Bitmap.createBitmap(source,0,0,30,31);
					ZJHBtn[5]=Bitmap.createBitmap(source,30,0,30,31);
					ZJHBtn[6]=Bitmap.createBitmap(source,90,0,30,31);

					source=null;
				
					source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.order));
					
					OrderImg[1]=Bitmap.createBitmap(source,0,32,61,32);
					OrderImg[3]=Bitmap.createBitmap(source,0,96,61,32);
					
					source=null;

			  	  break;
					
			} 

			source=null;
			
			Back=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.back));
	
			desk=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.runback));
			
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.pokers));

			// Rank images are two rows of 13, each 19 by 23; suit images are a two by two block
			// from x 333.
			for(k=0;k<13;k++)
			PokerNum[k]=Bitmap.createBitmap(source, k*19,0, 19, 23);

			for(k=13;k<26;k++)
			PokerNum[k]=Bitmap.createBitmap(source, (k-13)*19,23, 19, 23);
	
			for(k=0;k<2;k++)
			PokerClr[k]=Bitmap.createBitmap(source, k*18+318+15,10, 17, 18);

			for(k=2;k<4;k++)
			PokerClr[k]=Bitmap.createBitmap(source, (k-2)*18+318+15,28, 17, 18);
	
			Poker[2]=Bitmap.createBitmap(source, 290,0,43,46);
	    
			Poker[3]=Bitmap.createBitmap(source, 247,0,43,46);
	    
			source=null;
			
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.win));

		  Win[0]=Bitmap.createBitmap(source,0,0,57,57);
		  
		  Win[1]=Bitmap.createBitmap(source,57,0,72,72);
		  
		  source=null;
			
		  Add[0]=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.add0));
		  
  		Add[1]=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.add1));

			Poker[0]=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.poker0));
			
			Poker[1]=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.poker1));
	
			Clock=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.clock));
			
			if(GameId!=Const.GameDDZ)
			{
			  source=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.arrow));
			  
			  Arrow[0]=Bitmap.createBitmap(source,0,0,51,16);

			  Arrow[1]=Bitmap.createBitmap(source,0,16,51,16);
			  
			  source=null;
			          
			  CoinImg[0]=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.coin0));
  
			  CoinImg[1]=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.coin1));

			  Local=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.local));
	
			  Dealer=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.dealer));
			  
			  if(GameId==Const.GameZJH)
			  {
			  	Black=Bitmap.createBitmap(BitmapFactory.decodeResource(appContext.getResources(), R.drawable.zblack));
			  }
      }
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return 1;
	}
	
	/**
	 * A disabled button does nothing. Tapping button 1 when it is not selected moves right from 0,
	 * which selects it and resets the raise without sending; any other tap selects and fires.
	 * While button 1 is selected, the areas above and below it step the raise.
	 */
	private int OnkeyZJH(int x,int y)
	{
		int flag=1;
		
		if(PosId==OrderId)
		{
			for(int i=0;i<BtnNum;i++)
			{
				if(x>90+i*60&&x<150+i*60&&y>366&&y<418)
				{
    				if(BtnInf[i]!=1)
    		        return 1;
    			
    			    if(i==1&&BtnSel!=i)
    			    {
    					BtnSel=0;
    			
    					flag=OnkeyZJH(Const.KEY_RIGHT);
    			
    					return flag;
    			    }
    			   
    			    BtnSel=(byte)i;
    			    
    			    flag=OnkeyZJH(Const.KEY_FIRE);

    			    return flag;
				}
			}
			
			if(BtnSel==1)
			{
				if(x>152&&x<206&&y>324&&y<365)
				{
					flag=OnkeyZJH(Const.KEY_UP);
					
					return flag;
				}
				
				if(x>152&&x<206&&y>418&&y<459)
				{
					flag=OnkeyZJH(Const.KEY_DOWN);
					
					return flag;
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Builds a 5-byte RUN command 3: Cmd[2] maps buttons 0 to 4 to codes 0, 2, 1, 4, 3, Cmd[3] is
	 * the stage and Cmd[4] the amount in units. Button 0 is refused once RollMax is nonzero.
	 */
	private int OnkeySOH(int keyCode)
	{
		byte Cmd[]=new byte[50];

		Cmd[0]=IOCmd.RUN;
		
		Cmd[1]=(byte)3;
		
		int i=0;
		
		if(keyCode==Const.KEY_LEFT&&PosId==OrderId)
		{
		  for(i=0;i< BtnNum;i++)
		  {
		    BtnSel=BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);
		
		   if(BtnInf[BtnSel]==1)
		   break;
		  }

		  if(BtnSel==2)
		  {
		  	SelAdd=0;
		  	
		  	AddNum=AddList[SelAdd];
		  }
		}
		
		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId)
		{
		  for(i=0;i< BtnNum;i++)
		  {
		    BtnSel=BtnSel+1==BtnNum?(byte)0:(byte)(BtnSel+1);
			
		   if(BtnInf[BtnSel]==1)
		   break;
		  }

		  if(BtnSel==2)
		  {
		  	SelAdd=0;
		  	
		  	AddNum=AddList[SelAdd];
		  }
		}
		
		if(keyCode==Const.KEY_UP&&BtnSel==2)
		{
			SelAdd=SelAdd==3?(byte)0:(byte)(SelAdd+1);
		  	
		  	AddNum=AddList[SelAdd];
		}
		
		if(keyCode==Const.KEY_DOWN&&BtnSel==2)
		{
			SelAdd=SelAdd==0?(byte)3:(byte)(SelAdd-1);
		  	
		  	AddNum=AddList[SelAdd];
		}
		
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId)
		{
			if(RollMax!=0&&BtnSel==0)
			return RunErr();
			
			Cmd[2]=0;
			
			if(BtnSel==1)
			Cmd[2]=2;
			
			if(BtnSel==2)
			Cmd[2]=1;

			if(BtnSel==3)
			Cmd[2]=4;

			if(BtnSel==4)
			Cmd[2]=3;
			
			Cmd[3]=OrderInt;
			
			byte Num=0;
			
			// Example: RollMax 40, raise 20, BaseNum 10 gives 6 for button 2; button 1 sends 4 and
			// button 4 the units left under OrderMax. Amounts outside 0 to 100 are not sent.
			if(BtnSel==1)
			Num=(byte)(RollMax/BaseNum);
			
			if(BtnSel==2)
			Num=(byte)((RollMax+AddNum)/BaseNum);
			
			if(BtnSel==4)
			Num=(byte)((OrderMax-OrderAll)/BaseNum);
						
			if(Num<0||Num>100)
			return RunErr();
			
			Cmd[4]=Num;
			
			IOCmd.SendCmd(Cmd,5);
		}
		
		return 1;
	}
	
	private int OnkeySOH(int x,int y)
	{
		if(PosId==OrderId)
		{
			for(int i=0;i<BtnNum;i++)
			{
				if(x>80+i*60&&x<150+i*60&&y>360&&y<410)
				{
    				if(BtnInf[i]!=1)
    		        return 1;
    			
    			    // Tapping button 2 when it is not selected moves right from 1 so the raise
    			    // resets instead of firing.
    			    if(i==2&&BtnSel!=i)
    			    {
    					BtnSel=1;
    			
    					return OnkeySOH(Const.KEY_RIGHT);
    			    }
    			   
    			    BtnSel=(byte)i;
    			    
    			    return OnkeySOH(Const.KEY_FIRE);
				}
			}
			
			if(BtnSel==2)
			{
				if(x>205&&x<255&&y>330&&y<360)
				return OnkeySOH(Const.KEY_UP);
				
				if(x>205&&x<255&&y>410&&y<440)
				return OnkeySOH(Const.KEY_DOWN);
			}
		}
		
		return 1;
	}
	
	/**
	 * Left and right move to the next enabled button; up and down on the first button cycle the
	 * four bet choices. Fire sends the action for the current RunStatus, mostly through SendCmdR
	 * with KId as the hand.
	 */
	private int OnkeyEYD(int keyCode)
	{
		byte Cmd[]=new byte[50];

		Cmd[0]=IOCmd.RUN;
		
		int i=0;
		
		if(keyCode==Const.KEY_LEFT&&PosId==OrderId)
		{
		  for(i=0;i< BtnNum;i++)
		  {
		    BtnSel=BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);
		
		   if(BtnInf[BtnSel]==1)
		   break;
		  }
		}
		
		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId)
		{
		  for(i=0;i< BtnNum;i++)
		  {
		    BtnSel=BtnSel+1==BtnNum?(byte)0:(byte)(BtnSel+1);
			
		   if(BtnInf[BtnSel]==1)
		   break;
		  }
		}
		
		if(keyCode==Const.KEY_UP&&BtnSel==0)
		{
			SelAdd=SelAdd==3?(byte)0:(byte)(SelAdd+1);
		  	
		  	AddNum=AddList[SelAdd];
		}
		
		if(keyCode==Const.KEY_DOWN&&BtnSel==0)
		{
			SelAdd=SelAdd==0?(byte)3:(byte)(SelAdd-1);
		  	
		  	AddNum=AddList[SelAdd];
		}
		
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId)
		{
			// While betting the first button only holds the amount, so fire on it acts as button 1
			// and sends a 6-byte bet with the AddList value.
			if(RunStatus==RunOrder&&BtnSel==0)
			BtnSel=1;
			
			if(RunStatus==RunOrder&&BtnSel==1)
			{
				Cmd[1]=1;
				
				AddNum=AddList[SelAdd];
				
				Share.IntToByte(AddNum,Cmd,2);
				
				Share.RunLoad=1;
				
		        return IOCmd.SendCmd(Cmd,6);
			}
			
			if(RunStatus==RunPlay)
			{
				if(BtnSel==0)
				return IOCmd.SendCmdR((byte)3,KId);

				if(BtnSel==1)
				return IOCmd.SendCmdR((byte)4,KId);
			}

			if(RunStatus==RunDouble)
			{
				if(BtnSel==0)
				return IOCmd.SendCmdR((byte)3,KId);

				if(BtnSel==1)
				return IOCmd.SendCmdR((byte)4,KId);
				
				if(BtnSel==2)
				return IOCmd.SendCmdR((byte)5,KId);
			}
			
			if(RunStatus==RunSplit)
			{
				if(BtnSel==0)
				return IOCmd.SendCmdR((byte)6,(byte)1);

				// Declining the split sends nothing; the menu switches locally to the double set.
				if(BtnSel==1)
				{
					BtnSel=0;
					
					RunStatus=RunDouble;
					
					EYDList[0]=0;
			      
					EYDList[1]=7;
			      
		          EYDList[2]=1;
            
		          EYDList[3]=7;
		          
		          EYDList[4]=8;
            
		          EYDList[5]=2;
				}
			}

			if(RunStatus==RunInsure)
			{
				if(BtnSel==0)
				return IOCmd.SendCmdR((byte)7,(byte)1);

				if(BtnSel==1)
				return IOCmd.SendCmdR((byte)7,(byte)0);
			}
		}
		
		return 1;
	}
	
	/**
	 * Buttons are 80 px wide from x 110 with three buttons or 150 otherwise, matching FormEYD;
	 * while betting, the arrows above and below the first button step the bet.
	 */
	private int OnkeyEYD(int x,int y)
	{
		final int w=80;
		
		if(PosId==OrderId)
		{
			int Btn1X=BtnNum==3?110:150;
			
			for(int i=0;i<BtnNum;i++)
			{
				if(x>Btn1X+i*w&&x<Btn1X+i*w+w&&y>360&&y<411)
				{
    			    
    			    BtnSel=(byte)i;
    			    
    			    return OnkeyEYD(Const.KEY_FIRE);
				}
			}
			
			if(RunStatus==RunOrder&&BtnSel==0)
			{
				if(x>187&&x<238&&y>318&&y<359)
				return OnkeyEYD(Const.KEY_UP);
				
				if(x>187&&x<238&&y>412&&y<453)
				return OnkeyEYD(Const.KEY_DOWN);		
			
			}
		}
		
		return 1;
	}
	
	/**
	 * A tap on an enabled button selects and fires it; disabled buttons are ignored.
	 */
	private int OnkeyDEZ(int x,int y)
	{
		if(PosId==OrderId)
		{
			for(int i=0;i<BtnNum;i++)
			{
				if(x>92+i*60&&x<152+i*60&&y>376&&y<428)
				{
    				if(BtnInf[i]!=1)
    		        return 1;
    			   
    			    BtnSel=(byte)i;
    			    
    			    return OnkeyDEZ(Const.KEY_FIRE);
				}
			}
		}
		
		return 1;
	}
	
	/**
	 * Cmd[2] codes: button 0 sends 0, button 1 sends 2 with the amount to match, button 2 sends 1
	 * with that amount plus one raise step, button 3 sends 4.
	 */
	private int OnkeyDEZ(int keyCode)
	{
		byte Cmd[]=new byte[50];

		Cmd[0]=IOCmd.RUN;
		
		Cmd[1]=(byte)3;
		
		int i=0;
		
		if(keyCode==Const.KEY_LEFT&&PosId==OrderId)
		{
		  for(i=0;i< BtnNum;i++)
		  {
		    BtnSel=BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);
		
		   if(BtnInf[BtnSel]==1)
		   break;
		  }
		}
		
		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId)
		{
		  for(i=0;i<BtnNum;i++)
		  {
		    BtnSel=BtnSel+1==BtnNum?(byte)0:(byte)(BtnSel+1);
			
		   	if(BtnInf[BtnSel]==1)
		   	break;
		  }
		}
		
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId)
		{
			Cmd[2]=BtnSel==3?(byte)4:BtnSel;
			
			Cmd[3]=OrderInt;
			
			short Num=0;
			
    		// The raise step is 2 units before stage 4 and 4 after. Example: RollMax 40, own round
    		// total 20, BaseNum 10, stage 2: button 2 sends (40-20+20)/10=4 units.
    		int AdNum=OrderInt<4?BaseNum*2:BaseNum*4;
			
			if(BtnSel==2)
			{
				Cmd[2]=1;
				
				Num=(short)(RollMax-RollList[PosId]+AdNum);
			}
			
			if(BtnSel==1)
			{
				Cmd[2]=2;
				
				Num=(short)(RollMax-RollList[PosId]);
			}
			
			Num/=BaseNum;
			
			if(Num<0)
			return RunErr();
			
			Share.ShortToByte(Num,Cmd,4);
			
			IOCmd.SendCmd(Cmd,6);
		}
		
		return 1;
	}
	
	/**
	 * Maps a touch to keys: the bottom-left 152 by 36 area acts as the left soft key, an open menu
	 * maps rows counted from the bottom to SelMenu and fires, and anything else goes to the game's
	 * touch handler.
	 */
	public int KeyPoint(int x,int y)
	{
		int flag=1;
		
		if(x>0&&x<152&&y>height-36&&y<height&&RunMenu==false)
		{
			flag=KeyDown(Const.KEY_SOFTKEY1);
		}
		else
		if(RunMenu)
		{
			int sy=height-LMenu[0]*36;
			
			if(x>0&&x<152&&y>sy&&y<height)
			{
				// Example with a height of 800 and three items: rows start at y 692, so a tap at
				// 700 gives SelMenu 2, the item FormMENU draws highest.
				SelMenu=(byte)(LMenu[0]-(y-sy)/36-1);
				
				flag=KeyDown(Const.KEY_FIRE);
			}
		}
		else
		switch(GameId)
    	{
    	case Const.GameDDZ:
         
    		flag=OnkeyDDZ(x,y);
    		
    		break;
    		
    	case Const.GameSOH:
    		
    		flag=OnkeySOH(x,y);
    		
    		break;
    		
    	case Const.GameZJH:
    		
        	flag=OnkeyZJH(x,y);
        	
        	break;
    
    	case Const.GameEYD:
        	
        	flag=OnkeyEYD(x,y);
        	
        	break;
        	
    	case Const.GameDEZ:
        	
        	flag=OnkeyDEZ(x,y);
        	
        	break;
    	}
	
		return flag;
	}
}
