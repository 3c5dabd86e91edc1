/*
 * Runs the client side of a card table for five games chosen by GameId: it turns server packets
 * into table state, draws that state on an Android Canvas every frame, and turns keys and touches
 * into commands sent through IOCmd. Data enters at RecvCmd, which routes RUN packets by GameId to
 * a per-game handler; each handler fills arrays shared by all games (Card, View, UserOrder,
 * OrderList, RollList, BtnInf and others) indexed by absolute seat. RunThread is the per-frame
 * entry: it ticks the countdown, calls the matching Form drawer, slides the chip pile to the
 * winner and calls InitOver, and once GameId becomes 10 it calls UnloadGame to free bitmaps and go
 * back to the hall. LoadCanvas and LoadGameImg must run before drawing, and StartPlay resets
 * per-game settings that the join packets rely on. Seats are stored as absolute ids and mapped to
 * screen slots through LeftPos, RightPos and FacePos relative to PosId.
 */
package com.Soldanix.HVGA;

import TormeRix.Start.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.Random;

/**
 * Many fields are public or static so they can be read and set from outside the class as well as
 * by the handlers here.
 */
public class GameRun {
	private Context context;
	public Bitmap source;
    //-----------------------------------------公用资源-----------------------------------------
    public static boolean Loaded = false;			//加载完毕
    /**
     * Selects the handler in every dispatch switch; RunThread treats 10 as a request to unload,
     * and UnloadGame resets it to 0.
     */
    public static byte GameId;						//游戏代码

    /**
     * Two chip bitmaps; the pile drawers pick one by the parity of the chip index, so neighbouring
     * chips alternate.
     */
    public static Bitmap[] CoinImg = new Bitmap[2];	
    /**
     * Phase values kept in RunStatus; RunInsure, RunSplit and RunDouble are set and tested only by
     * the GameEYD handlers and FormEYD.
     */
    static final byte RunReady = 0;//游戏准备状态
    static final byte RunOrder = 1;//叫分/下注
    static final byte RunPlay = 2;//游戏进行
    static final byte RunOver = 3;//游戏结束
    static final byte RunEnd  = 4;//结算画面
    static final byte RunInsure = 5;//保险买定
    static final byte RunSplit  = 6;//分牌
    static final byte RunDouble = 7;//加倍
    /**
     * Marks an empty card slot: card loops skip or stop at it, and in the count cell of a DDZPoker
     * pile it means the pile is not drawn at all.
     */
    static final byte CardNull = 127;
    
    /**
     * Sound ids handed to Music.Run for fold, pass, card, chip, countdown, lose, win and start
     * events.
     */
    static final byte SQuit = 6;
    static final byte SPass = 8;
    static final byte SCard = 4;
    static final byte SCoin = 12;
    static final byte STime = 13;
    static final byte SLose = 14;
    static final byte SWin = 15;
    static final byte SStar = 16;
    /**
     * Index of the highlighted action button; the left and right key handlers step it with
     * wrap-around, skipping any button whose BtnInf entry is not 1.
     */
    public static byte BtnSel = 0;
    private MainCanvas canvas;
    private Bitmap Top, Back, Clock, desk;
    private Bitmap Black, Local;    //注额显示框、本地筹码框
    private Bitmap Dealer;          //庄家图标
    public GameHall gHall;
    /**
     * Millisecond mark moved forward by exactly 1000 each time RunThread sees more than a second
     * past it, so ClockNum drops one step per elapsed second; if it lags far behind it catches up
     * one step per frame.
     */
    public long SysTime = 0;
	private byte SelMenu = 0;
	private int width = Const.WIDTH; 				//屏幕图形界面的宽
	private int height = Const.HEIGHT; 			//屏幕图形界面的高
	private int CenterX = Const.WIDTH / 2;
	private int CenterY = Const.HEIGHT / 2;
    /**
     * While true, KeyDown routes every key to OnkeyMenu and FormMENU draws the stacked pop-up
     * instead of the soft-key label.
     */
    private boolean RunMenu = false;				//菜单标识

     
    public byte TableUsers = 0;						//桌面人数
    public byte PosId = 0;							//自己位置
    public byte OrderId = 0;						//当前操作玩家
    /**
     * Screen slots relative to PosId, computed by each join packet; the direction differs by game,
     * e.g. with PosId 1 the GameSOH mapping gives left 0, right 2 and face 3, while GameDEZ gives
     * left 2, right 0.
     */
    public byte LeftPos = 0;
    public byte RightPos = 0;							//相对位置资料
    public byte FacePos = 0;							//相对位置资料
    /**
     * Screen number passed to gHall.HallPlay by UnloadGame; OnkeyOver sets 98 or 18 and UnLoadRun
     * sets 17 or its argument.
     */
    public byte Form = 0x11;						//退出后返回的界面序号
    private Bitmap Hand, BZ, ZD, ZDx, Star, runstar;			//牌局显示用图资	
    private Bitmap DDZO0, DDZO1;					//斗地主显示用图资
    private Bitmap[] Rain = new Bitmap[3];
    
    private Bitmap[] Spring = new Bitmap[2];
    /**
     * Frame counter for DrawSpring; only its value modulo 12 is used.
     */
    private int StepNum = 0;
    /**
     * -1 means no end overlay; 0 or 1 selects the Spring image, set by the GameDDZ packet 37 from
     * WinType 2 or 4 and cleared to -1 on join.
     */
    private int OverTP = -1;
    /**
     * Set to 40 when a call packet carries 11 in its seventh byte and back to 0 otherwise; FormDDZ
     * shows the redeal notice while it is above zero.
     */
    private int RePlay = 0;     //是否重新发牌
    
    /**
     * Rank glyphs cut from the card sheet: 0 to 12 from the first row and 13 to 25 from the
     * second; DrawPoker picks the row from the suit.
     */
    private Bitmap[] PokerNum = new Bitmap[26];
    private Bitmap[] PokerClr = new Bitmap[4];
    /**
     * Poker[0] is the blank card face, Poker[1] the card back, and Poker[2] and Poker[3] the
     * overlays DrawPoker uses for low nibbles 14 and 15.
     */
    private Bitmap[] Poker = new Bitmap[4];
    
    private Bitmap[] Arrow = new Bitmap[2];
    public Bitmap[] Win = new Bitmap[3];
    private Bitmap[] Add = new Bitmap[2];
    public Bitmap[] OrderImg = new Bitmap[4];
    public Bitmap[] ZJHBtn = new Bitmap[11];
    
    private Bitmap[] Btn = new Bitmap[9];
    
    /**
     * Seconds shown by DrawClock; -1 hides the clock, and most packets that hand over the turn
     * reload it from PlayTime.
     */
    public byte ClockNum = 0;
    /**
     * Remembers the last drawn second so the countdown sound plays once per new value below 6
     * rather than every frame.
     */
    public byte LastClockNum = 30;    //上次显示的倒计时
    public byte[][] DDZPoker = new byte[5][21];   //第一维0为自己手牌,1--3为各玩家出的牌; 下标0为张数
    /**
     * One 0/1 flag per card of the own hand; a flagged card is drawn 5 pixels higher and toggled
     * by the fire key.
     */
    public byte[] DDZPokSel = new byte[20];     //选牌标识变量
    /**
     * The three extra cards sent when the dealer seat is fixed; they are shown face up above the
     * table and appended to the own hand when this client is the dealer.
     */
    private byte[] DDZOpen = new byte[3];
    public byte DDZSelId = 0;   
    private byte DDZCardNum = 0;
    /**
     * Cards left per seat, starting at 17 and set to 20 for the dealer seat; a seat reaching 0
     * ends the turn cycle.
     */
    private byte[] DDZLvNum = new byte[3];
    /**
     * The own hand wraps after 10 cards and each card steps 22 pixels, so card 13 sits in row 1,
     * column 3, at x 70+22*3 = 136.
     */
    private byte DDZLineCard = 10;  //每行最多显示牌数
    private byte PokerW = 22;       //每张牌显示的宽度
    /**
     * Incremented for each play whose first descriptor byte is 99; shown in the footer and in the
     * summary header.
     */
    private byte DDZZhaDan = 0;       //炸弹数
	/**
	 * 0 when idle; a marked play sets it to 1 and FormDDZ advances it each frame until 18, shaking
	 * the screen through Zx.
	 */
	private byte ShockNum = 0;      //是否震屏
    /**
     * Counts passes in a row; when it reaches 2 it resets DDZOutNum to 0 so the next player leads
     * a new round.
     */
    private byte DDZOutZero = 0;    //不要计数器
    /**
     * Number of plays in the current round; 0 means the player to act may lead freely, which
     * changes both the notice shown and the right soft-key label.
     */
    public byte DDZOutNum = 0;     //第几次出牌
    public boolean DDZChecked;
    public byte[] DDZCent = new byte[3];
    public byte[] DDZOutCard = new byte[3];
    /**
     * Highlighted call slot; the fire key sends SelOrder+1, except slot 3, which sends 0, and
     * left/right only move within DDZOrderNum..3.
     */
    private byte SelOrder = -1;      //叫分
    /**
     * Highest call so far; multiplied by BaseNum for the stake in the footer and shown in the
     * summary header.
     */
    private byte DDZOrderNum;     //最大叫分
    private byte DealerId = 0;      //庄家/地主Id
    /**
     * Vertical lift of the hand pointer; it alternates between 20 and 18 every fourth frame while
     * it is this client's turn to play.
     */
    private byte DDZHandY = 20;
    private byte FrameCount = 0;            //帧计数
    public byte PlayTime = 30;      //用户思考时间
    public boolean NotRule = true;     //不符合牌型规则标识
    /**
     * Per-button state: 1 is enabled; any other value draws the greyed image and is skipped by
     * left/right navigation and refused by touch.
     */
    private byte[] BtnInf = new byte[5];
    /**
     * 23 during a race and 0 otherwise; passed as the fourth menu entry so the extra item appears
     * only in races.
     */
    private byte RaceMenu = 0;
    
    /**
     * Raises made in the current GameDEZ round; the raise button is disabled once it reaches 4.
     */
    private byte AddCount = 0;      //加注次数
    private byte SelAdd = 0;

    /**
     * Number of GameZJH raise levels the up/down keys cycle through; shrunk when a level is
     * clipped to the table cap.
     */
    private byte SelLen = 4;      //可选加注档数
    /**
     * Multipliers for GameSOH raise levels, set to 1, 2, 3 and 5 by StartSOH and scaled by BaseNum
     * and the round.
     */
    private byte[] AddBase = new byte[4];   //本场次加注的级别
    /**
     * Pairs of ZJHBtn indices labelling each GameEYD button; entries 2i and 2i+1 are drawn on
     * button i.
     */
    private byte[] EYDList = new byte[6];
    private int[] AddList = new int[4];  //可加注的资料
    /**
     * OrderList holds each seat's total for the hand and RollList the amount in the current
     * betting round; at a GameEYD or GameDEZ result they instead hold stake and payout.
     */
    private int[] OrderList = new int[4];
    private int[] RollList = new int[4];
    /**
     * Per-row counters that DrawNum raises toward the target amount each frame; InitOver zeroes
     * them.
     */
    public int[] MoveNum = new int[4];
    /**
     * GameZJH table cap of 40 base units; raise levels are clipped so a bet never passes it.
     */
    private int MaxOrder = 0;
    private int RollMax = 0;
    private int AddNum = 0;
    private byte BtnNum = 5;   //可操作按钮
    private byte SendNum = 0;
    /**
     * SOHSol turns true once a seat goes all-in and disables the first three buttons; SOHFst is
     * true until this client acts in the round and gates the raise button.
     */
    private boolean SOHSol, SOHFst;
    private int OrderMax = 0;
    private int OrderAll = 0;
    private int OrderNum = 0;
    private int BaseNum = 0;
    private int WinType = 0;
    private int WinId = 0;
    private int WinNum = 0;
    public int AllNum = 0;
    
    private int NowOrder = 0;
    private int NowId = 0;
    private byte KId = 0;
    private int NowType = 0;
    
    public int Money = 0;
    private int CoinNum = 0;
    private int CoinMax = 100;
    public short MoveN = 0;
    public short RoomId = 0;
    /**
     * Centre of the chip pile; RunThread moves it 25 pixels per frame toward the winner's slot,
     * and the drawers stop drawing it once it is more than 30 pixels off screen.
     */
    private short[] CoinPos = new short[2];
    /**
     * Offsets of up to 100 chips around CoinPos, filled by CreateCoin.
     */
    private byte[][] Coins = new byte[100][2];
    /**
     * OrderCoin[0] is this client's stake in the hand and OrderCoin[1] its remaining money, both
     * shown in the Local box.
     */
    private int[] OrderCoin = new int[2];
    /**
     * GameZJH bet levels: index 1 is the current level and index 0 half of it, used for players
     * who have not looked at their cards.
     */
    private int[] OrderBlack = new int[2];
    /**
     * Per seat: a positive value is drawn as an amount, and -1 to -4 select OrderImg 0 to 3 as a
     * status marker.
     */
    private int[] UserOrder = new int[4];
    
	private byte OrderInt = 0;
    
    /**
     * Up to 10 card bytes per seat; GameEYD uses slots 0 to 4 for the first row and 5 to 9 for a
     * split second row, and 0 draws a card back.
     */
    private byte[][] Card = new byte[4][10];
    private byte[] ZJHRace = new byte[3];
    /**
     * PubCard[0] is the count of shared cards and 1 to 5 hold them; a negative value marks a card
     * of the best hand, drawn bobbing.
     */
    private byte[] PubCard = new byte[6];
    private byte[] MaxCard = new byte[5];
    private byte DEZCardY = 0;  //最大牌型的跳动偏移
    /**
     * Per-seat display mode: 0 hides the seat, 3 shows cards face up, 4 marks a folded seat, and
     * the drawers use View-1 to pick a card spacing.
     */
    private byte[] View = new byte[4];
    
    /**
     * Per seat, one total for each of the two GameEYD card rows; 22, 23 and 24 are drawn as images
     * instead of numbers.
     */
    private byte[][] EYDot = new byte[4][2];

    public byte RunStatus = RunReady;

    /**
     * Frames waited before the GameEYD win/lose badge appears, capped at 10.
     */
    private byte WinTime = 0;
    /**
     * LMenu[0] is the number of non-zero entries and LMenu[1] to LMenu[5] the menu ids in order.
     */
    private byte[] LMenu = new byte[10];
    
    /**
     * Screen-shake offset subtracted from most drawing coordinates; zero except while ShockNum
     * runs.
     */
    private int Zx = 0;
    /**
     * Cycles 0 to 4 to make the GameEYD turn arrow twitch 3 pixels on alternate pairs of frames.
     */
    private int RNum = 0;
    private int FontW = 128;    //字符串宽度
    public String[] UserName = new String[4];
    public boolean RaceOver = false;
    
    /**
     * True from a join packet until InitOver; while true OnkeyOver ignores keys.
     */
    public boolean LoadRun = false;		//内部载入开关
    public boolean OnPlay = true;
    Paint paint =new Paint();
	public GameRun(Context context){
		this.context = context;
		paint.setTextSize(22);
	}
    /**
     * Must run before StartPlay, CmdStart or InitOver, which call canvas.ClearMSG and only print
     * the stack trace if it throws.
     */
    public void LoadCanvas(MainCanvas canvas) {
		 
		this.canvas= canvas;
		// Width of the longest notice plus 8 pixels, used to size the notice boxes.
		FontW = (int) (new Paint().measureText("您的出牌不符合规则") + 8);
		
	}
	/*
	**装载游戏功能菜单
	*/
	private int LoadMenu(int M1, int M2, int M3, int M4, int M5) {
		byte n = 0;		//长度值
		
		LMenu[1] = (byte) M1;
		LMenu[2] = (byte) M2;
		LMenu[3] = (byte) M3;
		LMenu[4] = (byte) M4;
		LMenu[5] = (byte) M5;
		for (byte i=1; i<6; i++) {
			if (LMenu[i] != 0) n++;
		}
		LMenu[0] = n;
		return 1;
	}

	/*
	**绘制通用背景
	*/
	private void Back(Canvas g) {
		int i, j;
		
		g.drawColor(0xFF000000);		//屏幕背景
      	paint.setColor(0xFF005279);
      	g.drawRect(0-Zx, 0-Zx, 0-Zx+width, 0-Zx+height, paint);
      	for (i=0; i<13; i++) {
      		for (j=10; j<16; j++) {
      			g.drawBitmap(gHall.ImgReady1, i*32-Zx, j*32-Zx, null);
      		}
      	}
      	g.drawBitmap(desk,0-Zx,0-Zx,null);
	}
	
	/*
	**绘画位置时钟
	*/
	private int DrawClock(Canvas g) {
		
		if (ClockNum == -1) return 0;
		int i = OrderId==-1?PosId:OrderId;
		int x,y;		 
		switch (GameId) {
		// This branch tests OrderId rather than the fallback seat, so with OrderId -1 the clock
		// stays at the default top-left spot.
		case Const.GameDDZ:					//斗地主
			x = 25-Zx;
			y = 32-Zx;
			if (OrderId==this.LeftPos) x = 88-Zx;
			if (OrderId==this.RightPos) x = 225-Zx;
			if (OrderId==PosId) y = 305-Zx;
			break;
		case Const.GameSOH:

			if(i==this.FacePos)
				x=95;
			else
				x=20;
			if(i==this.FacePos)
				y=28;
			else
				y=130;
			if(i==this.RightPos) x=290;
			if(i==PosId) y=380;
			break;
		case Const.GameEYD:

			if(i==this.FacePos)
				x=107;
			else
				x=20;
			if(i==this.FacePos)
				y=28;
			else
				y=120;
			if(i==this.RightPos) x=290;
			if(i==PosId) y=400;
			if(i==PosId) x=x+75;
			break;
		default:
			
			if(i==this.FacePos)
				x=142;
			else
				x=20;
			if(i==this.FacePos)
				y=28;
			else
				y=130;
			if(i==this.RightPos) x=290;
			if(i==PosId) y=380;		

			if (GameId==Const.GameDEZ) {
				if (i==PosId) x = 50;
				if (i==FacePos) x = 172;
				if (i==RightPos || i==LeftPos) y = 130;
				
			}
			break;
		}
		g.drawBitmap(Clock, x-17-Zx, y-19-Zx, null);
		Share.Number(g, 2, ClockNum, x-Zx+1, y-Zx-6, 4);
		
		// Compares with the previous value so the alarm sound plays once per new second below 6,
		// not once per frame.
		if (LastClockNum!=ClockNum) {
		
			LastClockNum = ClockNum;
			if (LastClockNum < 6) {				//少于6秒钟闹钟
		
				Music.Run(STime);
			
		 
			}
		}
		return 1;
	}
	
	/*
	**绘画庄家
	*/
	private void DrawDZHead(Canvas g) {
		int x = 5;
		int y = 4;
		if (DealerId==LeftPos) x =5;
		if (DealerId==RightPos) x = 240;
		if (DealerId==PosId) y = 330;
		
		g.drawBitmap(Dealer, x+40, y+68, null);
	}
	
	/*
	**绘画动态数值
	*/
	public void DrawNum(Canvas g, int x, int y, int num, int Id) {
		int m = num;
		int n = MoveNum[Id];
		int k = 1;
		int w,s;
		
		// A zero BaseNum switches to font 3, moves the number 5 pixels up and uses alignment 2.
		w = BaseNum==0?3:4;
		y=BaseNum==0?y-5:y;
		s=  BaseNum==0?2:0;
		Share.Number(g, w, n, x, y, s);
		if (n<m) {
			while (m>0) {
				if (n%10!=m%10) {
					MoveNum[Id] += k;
					break;
				}
				k *= 10;
				m /= 10;
				n /= 10;
			}
		}
	}
	
	/*
	**绘画叫分状态
	*/
	private void DrawOrder(Canvas g, int Id) {
		int x, y, Align, Num, s, l;
		
		Align = Id==FacePos?1:2;
		Align = Id==RightPos?0:Align;
		if (GameId==Const.GameEYD) {
			if (RunStatus == RunOver) {
				x = Id==FacePos||Id==PosId?75:5;
				y = Id==FacePos?24:90;
				y = Id==PosId?370:y;
				x = Id==RightPos?width-Win[1].getWidth():x;
				// Payout minus stake; a positive result picks Win[1], a negative one Win[0], and
				// zero draws no badge.
				Num = RollList[Id] - OrderList[Id];
				if (Num != 0) {
					l = Num>0?1:0;
					y = l==1?y-12:y+2;
							
					// The badge appears only after 10 frames, giving the cards time to show first.
					if (WinTime<10) WinTime++;
					else {
						WinTime = 10;					
						g.drawBitmap(Win[l], x-8, y-12, null);
					}					
				}
			}
			// The own money figure is hidden while the menu is open because the menu covers that
			// corner.
			if (Id==PosId && !RunMenu) 
				Share.Number(g, 9, Money, 300, 457, 0);
			if (UserOrder[Id]!=0) {
				if (Id==FacePos) Share.Number(g, 8, UserOrder[Id], 95, 107, Align);
				if (Id==LeftPos) Share.Number(g, 8, UserOrder[Id], 65, 180, Align);
				if (Id==RightPos) Share.Number(g, 8, UserOrder[Id], 235, 180, Align);
				if (Id==PosId) Share.Number(g, 8, UserOrder[Id], 65, 435, Align);
			} 		
		} else {
			if (OrderId != Id) {		//不是当前叫分玩家
				x = Id==FacePos?120:10;
				y = Id==FacePos?20:115;
				switch (GameId) {
					case Const.GameSOH:
						x = Id==FacePos?100:x;
						y = Id==RightPos?115:y; 
						y = Id==LeftPos?115:y;
						x = Id==PosId?140:x;
						break;
					case Const.GameZJH:
						x = Id==FacePos?x+25:x;
						x = Id==RightPos?x+5:x;
						x = Id==PosId?x+138:x;
						break;
					case Const.GameDEZ:
						x = Id==FacePos?x+40:x;
						x = Id==PosId?x+125:x;
						break;
					default:
						break;
				}
				y = Id==PosId?310:y;
				x = Id==RightPos?width-80:x;
				
				// Negative codes -1 to -4 map to OrderImg 0 to 3; GameZJH skips them here because
				// FormZJH draws its own markers.
				if (RunStatus != RunOver) {

					if (UserOrder[Id]>0) {
		
						Share.Number(g, 3, UserOrder[Id], x, y+12, Align);
					}
					if (GameId!=Const.GameZJH) {
						x = Id==RightPos?x+8:x-8;
						x = Id==FacePos?x-34:x;
						if (GameId==Const.GameDEZ&&Id==FacePos) {
							x = x+140;y=y+33; 
						}
						if (UserOrder[Id] == -1)
							g.drawBitmap(OrderImg[0], x, y+3, null);
						if (UserOrder[Id] == -2)
							g.drawBitmap(OrderImg[1], x, y+3, null);
						if (UserOrder[Id] == -3)
							g.drawBitmap(OrderImg[2], x, y+3, null);
						if (UserOrder[Id] == -4)
							g.drawBitmap(OrderImg[3], x, y+3, null);
					}
				} else {
		
					// The winner gets Win[1] and others Win[0]; the own seat is moved to x 110 and
					// lifted a further 12 pixels when it is the winner.
					s = Id==WinId?1:0;
					y = Id==PosId?y-4:y;
					x = Id==PosId?110:x;
					y = (WinId==PosId&&Id==PosId)?y-12:y;
		
		
					y = y - 25;
					x = x - 15;
					x = Id==RightPos?width-Win[s].getWidth():x;
					g.drawBitmap(Win[s], x, y+12, null);
				}
			}
		}
	}
	
	/*
	** 绘画扑克牌
	*/
	private void DrawPoker(Canvas g, byte Poke, int x, int y) {
		byte i = (byte)(Poke / 16);
		byte j = (byte)(Poke % 16);

 
		if (j==14 || j==15) {
			
			g.drawBitmap(Poker[0], x-Zx, y-Zx, null);
			g.drawBitmap(Poker[j-12], x-Zx+2, y-Zx+1, null);
		} 
		if (j<=13 && i!=0 && i<=4 && j!=0) {
			// Suits 1 to 4 become suit icons 3 to 0; ranks 12 and 13 become glyphs 0 and 1 and
			// others move up by one, then icon 0 or 2 switches to the second glyph row: 0x2B gives
			// icon 2, glyph 12+13 = 25.
			i = (byte)(4-i);
			g.drawBitmap(Poker[0], x-Zx, y-Zx, null);
			j = (j==12||j==13)?(byte)(j-12):(byte)(j+1);
			j = (i==0||i==2)?(byte)(j+13):j;   //红色重新定位

			g.drawBitmap(PokerNum[j], x-Zx+2, y-Zx+2, null);
			g.drawBitmap(PokerClr[i], x-Zx+3, y-Zx+29, null);
			
		}
	}
	
		/**
		 * Cycles through the three Rain frames, four frames each, above the Spring banner chosen
		 * by TP; any TP other than 0 or 1 draws nothing.
		 */
		private void DrawSpring(Canvas g, int TP) {
			if (TP==0||TP==1) {
				StepNum++;
				int x = 130;
				int y = 200;
				int i = StepNum % 12;
				i=i/4;
				
				g.drawBitmap(Rain[i],x,y,null);
				g.drawBitmap(Spring[TP], x, y+40, null);
			}
		}
	
	/*
	**游戏开始
	*/
	private int CmdStart() {
			
		if (GameHall.RunRace) gHall.OnRace = 2;
		try {
			canvas.ClearMSG(0);
		}catch(Exception e ) {
			e.printStackTrace();
		}
		RaceMenu = GameHall.RunRace?(byte)23:0;
		Music.Run(SStar);
		return 1;
	}
	
	/*
	**处理服务器发送回来的数据
	*/
	public int RecvCmd(byte Cmd, byte[] Param) {
		int l;
			
		Share.RunLoad = 0;
		switch (Cmd) {
		case GameHall.RUN:
			switch (GameId) {
			case Const.GameDDZ:					//斗地主
				l = RecvCmdDDZ(Param);
				break;
			case Const.GameSOH:
				l = RecvCmdSOH(Param);
				break;
			case Const.GameZJH:
				l = RecvCmdZJH(Param);
				break;
			case Const.GameEYD:
				l = RecvCmdEYD(Param);
				break;
			case Const.GameDEZ:
				l = RecvCmdDEZ(Param);
				break;
			default:
				l = 1;
				break;
			}
			break;
		default:
			l = gHall.RecvCmd(Cmd, Param);
			break;
		}
		
		return l;
	}

	/*
	**处理服务器命令--DEZ
	*/
	private int RecvCmdDEZ(byte[] Param) {
		int i, j, l, m, n;
		
		if (Param[3] == 0x1F) {
			LoadRun = true;
			PosId = Param[4];
			IOCmd.P("RUNPos==>" + PosId);
			Money = Share.ByteToInt(Param, 5);
			DealerId = Param[9];
			OrderId = Param[11];		
			
			// This mapping runs opposite to the other games: with PosId 3 the left slot is seat 0,
			// the right slot seat 2 and the face slot seat 1.
			LeftPos = PosId==3?(byte)(0):(byte)(PosId+1);
			RightPos = PosId==0?(byte)(3):(byte)(PosId-1);
			FacePos = PosId<2?(byte)(PosId+2):(byte)(PosId-2);
			BaseNum = Share.ByteToShort(Param, 16);
			OrderNum = Share.ByteToShort(Param, 12) * BaseNum;
			AllNum = Share.ByteToShort(Param, 14)*BaseNum;			
			CoinPos[0] = 150;
			CoinPos[1] = 220;
			CoinNum = 0;
			// CreateCoin takes the pot in base units, so BaseNum from byte 16 must be non-zero
			// here.
			CreateCoin(AllNum / BaseNum);
			
			AddCount = 1;
			// Two thirds of the pot is the largest opening contribution, matching what the second
			// seat after the dealer is charged below.
			RollMax = AllNum * 2/3;
			OrderInt = 2;			
			RunStatus = RunOrder;

			for (i=0; i<4; i++) {
				for (j=0; j<5; j++) {
					Card[i][j] = 0;
				}
			}
			Card[PosId][0] = Param[18];
			Card[PosId][1] = Param[19];
			for (i=0; i<4; i++) {
				View[i] = 2;
			}
			View[PosId] = 3;
			for (i=0; i<6; i++) {
				PubCard[i] = 0;
			}
			
			ClockNum = PlayTime;
			BtnInf[0] = 0;
			for (i=1; i<4; i++) {
				BtnInf[i] = 1;
			}
			for (i=0; i<5; i++) {
				MaxCard[i] = 0;
			}		
			BtnSel = 1;
			
			// The two seats after the dealer are charged a third and two thirds of the pot: with
			// dealer 2 and pot 30, seat 3 gets 10 and seat 0 gets 20.
			j = DealerId;
			j = j==3?(byte)0:(byte)(j+1);
			m = j;
			j = j==3?(byte)0:(byte)(j+1);
			n = j;
			for (i=0; i<4; i++) {
				j = 0;
				j = i==m?AllNum/3:j;
				j = i==n?AllNum*2/3:j;
				
				UserOrder[i] = j;
				RollList[i] = j;
				OrderList[i] = j;
			}
			OrderCoin[0] = OrderList[PosId];
			OrderCoin[1] = Money - OrderCoin[0];
			
			Loaded = true;	
			CmdStart();
			return 1;			//加入桌面
		}		
		if (Param[3] == 0x21) {				//操作命令
			NowType = Param[4];
			NowId = Param[5];
			OrderId = Param[6];
			NowOrder = Share.ByteToShort(Param, 7) * BaseNum;   //加注金额
			// Adds the action to the seat's round total before the fold and pass checks overwrite
			// UserOrder with a marker code.
			RollList[NowId] += NowOrder;    //本轮加注金额  无论是跟注，还是加注等
			UserOrder[NowId] = RollList[NowId]; 		//操作标识
			l = SCoin;
			if (NowType==4) {			//弃牌
				UserOrder[NowId] = -2;
				View[NowId] = 4;
				l = SQuit;
			} else {
				OrderBlack[1] = NowOrder;
			}
			// A check that adds nothing is shown with the -4 marker and the pass sound.
			if (NowType==0 && UserOrder[NowId]==0) {
				UserOrder[NowId] = -4;
				l = SPass;
			}
			Music.Run(l);
			if (NowId == PosId) {
				OrderCoin[0] += NowOrder;
				OrderCoin[1] -= NowOrder;	
			}
			
			// A new round high counts as a raise; the fourth one disables the raise button.
			if (RollList[NowId] > RollMax) {    //如果金额大于maxroll 刷新maxroll
				RollMax = RollList[NowId];
				AddCount += 1;
				BtnInf[2] = AddCount==4?(byte)0:1;
			
			}
			
			// With no bet in the round the check button is offered; otherwise the call button is
			// enabled and preselected.
			if (RollMax==0) {
				BtnInf[0] = 1;
				BtnInf[1] = 0;
				BtnSel = 0;
			} else {
				BtnInf[0] = 0;
				BtnInf[1] = 1;
				BtnSel = 1;
			}
			OrderList[NowId] += NowOrder;
			
			AllNum = Share.ByteToShort(Param, 9) * BaseNum;		//桌面金额
			CreateCoin(AllNum / BaseNum);				//根据桌面金额增加筹码
			ClockNum = PlayTime;
			return 1;
		}	
		// Clears round totals and non-fold markers; with flag byte 12 set to 1 and fewer than five
		// shared cards one card is added (count 3 becomes 4, stored in PubCard[4]), otherwise the
		// first three are laid.
		if (Param[3] == 0x22) {			//一轮结束
			Music.Run(SCard);
			NowType = Param[4];
			NowId = Param[5];
			OrderId = Param[6];
			NowOrder = Share.ByteToShort(Param, 7) * BaseNum;	//跟注金额
			AllNum = Share.ByteToShort(Param, 9) * BaseNum;
			CreateCoin(AllNum / BaseNum);
			OrderList[NowId] += NowOrder;
			OrderInt = Param[11];
			ClockNum = PlayTime;
			if (OrderId==PosId) {
				BtnInf[0] = 1;
				BtnInf[1] = 0;
				BtnSel = 0;
			}
			if (NowId == PosId) {
				OrderCoin[0] += NowOrder;
				OrderCoin[1] -= NowOrder;	
			}
			AddCount = 0;
			BtnInf[2] = 1;
			l = Param[12];

			for (i=0;i<4; i++) {
				RollList[i] = 0;
			}
			
			RollMax = 0;
			for (i=0; i<4; i++) {
				if (UserOrder[i]!=-2) UserOrder[i] = 0;
			}
			
			if (l==1) {
				
				if (PubCard[0] < 5) {
					PubCard[0]++;
					j = PubCard[0];
					PubCard[j] = Param[13];
					return 1;
				}
			} 
			PubCard[0] = 3;				//翻出三张公共牌

			for (i=0; i<3; i++) PubCard[i+1] = Param[i+13];
			return 1;
		}
	
		// Showdown: reads the best-hand cards and each shown seat's two cards; with WinType 3
		// every shown seat is credited WinNum, otherwise only WinId.
		if (Param[3] == 0x23) {			//最终比牌
			WinType = Param[4];
			WinId = Param[5];
			AllNum = Share.ByteToInt(Param, 6);
			WinNum = Share.ByteToInt(Param, 10);
			OrderNum = Share.ByteToInt(Param, 14);			
			
			RunStatus = RunOver;
			OrderId = -1;
			ClockNum = (byte)(-1);
			
			Music.Run(WinId==PosId?SWin:SLose);
			
			l = Param[18];
			j = 19;
			for (i=0; i<l; i++) {
				MaxCard[i] = Param[j++];			
			}
			l = Param[j++];					//总共比牌数量
			for (i=0;i<4; i++) {
				RollList[i] = 0;				//赋初始值0 所有玩家
			}
			if (WinType!=3) RollList[WinId] = WinNum;
			for (i=0; i<l; i++) {
				m = Param[j++];				//得到玩家ID
				
				if (WinType==3) RollList[m] = WinNum;
				Card[m][0] = Param[j++];
				Card[m][1] = Param[j++];
				// Cards that belong to the best hand have 127 subtracted so they become negative;
				// FormDEZ adds it back and bobs them, e.g. 43 is stored as -84.
				for (int k=0; k<5; k++) {
					if (Card[m][0] == MaxCard[k]) Card[m][0] -= 127;
					if (Card[m][1] == MaxCard[k]) Card[m][1] -= 127;
				}
				View[m] = 3;
			}

			for (i=1; i<=5; i++) {
				for (int k=0; k<5; k++) {
					if (PubCard[i] == MaxCard[k]) {
						if (PubCard[i]!=0) PubCard[i] -= 127;
					}
				}
			}

			// Longer animation when hands are shown; RunThread calls InitOver when the counter
			// passes 40.
			MoveN = l==0?(short)(70):(short)(90);
			return 1; 
		}
		
		return 1;
	}
	
	/*
	**处理服务器命令--EYD
	*/
	private int RecvCmdEYD(byte[] Param) {
		byte l;
		int i, j;
		
		if (Param[3]==0x1E) {
			LoadRun = true;
			PosId = Param[4];
			IOCmd.P("RUNPos==>" + PosId);
			DealerId  = Param[5];
			BaseNum = Share.ByteToInt(Param, 6);
			Money = Share.ByteToInt(Param, 10);			

			OrderId = -1;
			// Left is PosId-1 here, so PosId 0 gives left 3, right 1 and face 2.
			LeftPos = PosId==0?(byte)(3):(byte)(PosId-1);
			RightPos = PosId==3?(byte)(0):(byte)(PosId+1);
			FacePos = PosId<2?(byte)(PosId+2):(byte)(PosId-2);
			CoinNum = 0;
			// Only non-dealer seats bet first, so the dealer seat keeps OrderId at -1 and sees the
			// waiting notice.
			if (DealerId != PosId) OrderId = PosId;
			ClockNum = PlayTime;
			for (i=0; i<4; i++) {
				Card[i][0] = 0;
				Card[i][1] = 0;
				EYDot[i][0] = 0;  //两个点数 0开始
				EYDot[i][1] = 0;
				for (j=2; j<10; j++) {
					Card[i][j] = CardNull;
				}
				UserOrder[i] = 0;
				View[i] = 3;
			}
			BtnSel = 0;
			SelAdd = 0;
			RunStatus = RunOrder;
			EYDList[2] = 9;
			EYDList[3] = 10;
			
			for (i=0; i<3; i++) {
				BtnInf[i] = 1;
			}
			// The four selectable bets are 1, 2, 5 and 10 times BaseNum, cycled by the up/down
			// keys.
			AddList[0] = BaseNum;
			AddList[1] = BaseNum*2;
			AddList[2] = BaseNum*5;
			AddList[3] = BaseNum*10;
			Loaded = true;
			MoveN = 0;
			CmdStart();
			return 1;
		}
		if (Param[3]==0x1F) {			//下注


			i = Param[4];
			Music.Run(SCoin);
			UserOrder[i] = Share.ByteToInt(Param, 5);
			if (i == PosId) {
				OrderId = -1;
				Money -= UserOrder[i];
			}
			return 1;
		}
		// Four 4-byte records follow from byte 7: seat, two cards and the first row total.
		if (Param[3]==0x20) {			//派牌
			Music.Run(SCard);
			OrderId = Param[6];
			KId = 0;
			ClockNum = PlayTime;
			
			j = 7;
		
			for (l=0; l<4; l++) {
				i = Param[j++];
				Card[i][0] = Param[j++];
				Card[i][1] = Param[j++];
				EYDot[i][0] = Param[j++];
			}

			// A low nibble of 12 on the dealer's second card starts the insurance phase for this
			// client; otherwise a pair offers split and any other hand offers double, and the
			// dealer seat simply plays.
			if ((Card[DealerId][1] & 0x0F) == 12) {      //庄家第二张牌为12时进入保险阶段
				OrderId = PosId;
				RunStatus = RunInsure;
				EYDList[0] = 4;
				EYDList[1] = 5;
				EYDList[2] = 6;
				EYDList[3] = 4;
			} else {
				RunStatus = RunPlay;
				if ((Card[PosId][1] & 0x0F) == (Card[PosId][0] & 0x0F)) {
					RunStatus = RunSplit;
					EYDList[0] = 3;
					EYDList[1] = 7;
					EYDList[2] = 6;
					EYDList[3] = 3;
				} else {
					RunStatus = RunDouble;
					EYDList[0] = 0;
					EYDList[1] = 7;
					EYDList[2] = 1;
					EYDList[3] = 7;	
					EYDList[4] = 8;
					EYDList[5] = 2;
				}
				if (PosId == DealerId) RunStatus = RunPlay;
			}
		
			BtnSel = 0;

			return 1;
		}
		// The target slot is row*5 plus the column byte, so row 1 column 2 writes slot 7; a slot
		// outside 0 to 9 is rejected.
		if (Param[3]==0x21) {
			Music.Run(SCard);						//声音
			NowId = Param[4];
			i = Param[5];
			OrderId = Param[6];
			if (NowId == PosId) {
				RunStatus = RunPlay;	
				EYDList[0] = 0;
				EYDList[1] = 7;
				EYDList[2] = 1;
				EYDList[3] = 7;
			}
			// The active row index is kept only when the hitting seat still holds the turn.
			KId = NowId==OrderId?Param[7]:(byte)0;
			
			j = i * 5 + Param[8];
			if (j>=0 && j<=9) {
				Card[NowId][j] = Param[9];
				EYDot[NowId][i] = Param[10];				
				if (NowId!=DealerId) ClockNum = PlayTime;

				return 1;
			}
			
			return RunErr();
		}
		if (Param[3] == 0x22) {
			Music.Run(SPass);
			NowId = Param[4];
			i = Param[5];

			ClockNum = PlayTime;
			// A stand by the dealer ends the turn cycle, so the clock is hidden instead of handed
			// on.
			if (NowId != DealerId) {
				OrderId = Param[6];
				KId = Param[7];
			} else {
				OrderId = -1;
				ClockNum = (byte)(-1);
			}
			return 1;
		}

	
		// Doubling doubles the stake, marks the seat with view 1, stores the third card and the
		// new total.
		if (Param[3] == 0x23) {
			Music.Run(SCard);
			i = Param[4];
			View[i] = 1;
	
			UserOrder[i] = UserOrder[i]*2;
			OrderId = Param[5];
			KId = Param[6];
			Card[i][2] = Param[7];
			EYDot[i][0] = Param[8];		
			if (i!=DealerId) ClockNum = PlayTime;
			return 1;
		}

		// Splitting moves the second card to slot 5, the start of the second row, deals one new
		// card to each row and doubles the stake.
		if (Param[3] == 0x24) {
			i = Param[4];
			Music.Run(SCard);
			UserOrder[i] = UserOrder[i]*2;
			
			View[i] = 4;

			Card[i][5] = Card[i][1];		//把第二张牌移到第二行
			Card[i][1] = Param[5];

			EYDot[i][0] = Param[6];
			Card[i][6] = Param[7];
			EYDot[i][1] = Param[8];
			ClockNum = PlayTime;
			if (i == PosId) {
				KId = 0;
				RunStatus = RunPlay;	
				EYDList[0] = 0;
				EYDList[1] = 7;
				EYDList[2] = 1;
				EYDList[3] = 7;
			}
			return 1;
		}

		// Buying insurance raises the stake by half, e.g. 100 becomes 150; this branch has no
		// return, so it ends at the final return 1.
		if (Param[3] == 0x25) {
			i = Param[5];
			if (Param[4] == 1) {
				Music.Run(SCoin);
				View[i] = 2;
				
				UserOrder[i] = UserOrder[i]*3/2;
	
				if (i == PosId) {
					EYDList[0] = 0;
					EYDList[1] = 7;
					EYDList[2] = 1;
					EYDList[3] = 7;				
				}
			}
			if (i == PosId) OrderId = -1;
		}
			
		
		// Each 9-byte record from byte 5 holds a seat, its stake and its payout; FormZJHO later
		// shows the difference.
		if (Param[3] == 0x26) {						//比较
			
			RunStatus = RunOver;
			OrderId = -1;
			ClockNum = (byte)(-1);
			
			l = Param[4];
			for (int k=0; k<l; k++) {
				i = Param[k*9+5];
				OrderList[i] = Share.ByteToInt(Param, k*9+6);
				RollList[i] = Share.ByteToInt(Param, k*9+10);
			}
			MoveN = 70;

			return 1;
		}

		// Re-offers the action buttons: view 3 means an unsplit first hand, so a pair offers split
		// and any other hand offers double.
		if (Param[3] == 0x27) {
			OrderId = Param[5];
			KId = Param[6];
			ClockNum = PlayTime;

			if (View[PosId]==3) {
				if ((Card[PosId][1] & 0x0F) == (Card[PosId][0] & 0x0F)) {
					RunStatus = RunSplit;
					EYDList[0] = 3;
					EYDList[1] = 7;
					EYDList[2] = 6;
					EYDList[3] = 3;
				} else {
					RunStatus = RunDouble;
					EYDList[0] = 0;
					EYDList[1] = 7;
					EYDList[2] = 1;
					EYDList[3] = 7;	
					EYDList[4] = 8;
					EYDList[5] = 2;
				}
				
			} else {
				RunStatus = RunPlay;
				EYDList[0] = 0;
				EYDList[1] = 7;
				EYDList[2] = 1;
				EYDList[3] = 7;
			}
			if (DealerId==PosId) RunStatus = RunPlay;
			return 1;
		}
		return 1;
	}
	
	/*
	**处理服务器命令--梭哈
	*/
	private int RecvCmdSOH(byte[] Param) {
		int i, j, k, l, s;
		
		if (Param[3] == 0x1F) {		//初始资料
			LoadRun = true;
			Money = Share.ByteToInt(Param, 4);
			BaseNum = Share.ByteToShort(Param, 8);		
			OrderNum = (int) Param[10] * BaseNum;
			OrderAll = OrderNum ; //桌面底金
			AllNum = BaseNum * Share.ByteToShort(Param, 11);

			CoinPos[0] = 150;
			CoinPos[1] = 220;
			CoinNum = 0;
			CreateCoin(AllNum / BaseNum);

			PosId = Param[13];
			IOCmd.P("RUNPos==>" + PosId);
			LeftPos = PosId==0?(byte)(3):(byte)(PosId-1);
			RightPos = PosId==3?(byte)(0):(byte)(PosId+1);
			FacePos = PosId<2?(byte)(PosId+2):(byte)(PosId-2);
			OrderId = Param[14];
			DealerId = Param[14];
			RunStatus = RunOrder;
			SOHSol = false;
			SOHFst = true;
			for (j=0; j<4; j++) {
				Card[j][0] = 0;
				// Slot 0 is the hidden card, shown as a back, and slots 1 to 4 start empty.
				for (i=1; i<5; i++) Card[j][i] = CardNull;
				RollList[j] = 0;
				OrderList[j] = BaseNum;
			}
			for (j=0; j<4; j++) {
				View[j] = 3;
			}
			Card[PosId][0] = Param[15];

			Card[PosId][1] = Param[16];
			OrderMax = BaseNum * Share.ByteToShort(Param, 17);
			OrderInt = 2;
			SendNum = 0;
			for (i=0; i<5; i++) {
				BtnInf[i] = 1;
			}
			BtnInf[1] = 0;
			BtnInf[4] = 0;
			if (PosId==OrderId) BtnSel = 0;
			// Byte 19 counts face-up cards that follow; card i goes to slot 1 of seat i.
			l = Param[19];
			for (i=0; i<l; i++) {
				Card[i][1] = Param[20+i];
			}

			for (j=0; j<4; j++) {
				// AddBase comes from StartSOH, so StartPlay must have run before this packet or
				// every raise level is 0.
				AddList[j] = AddBase[j] * BaseNum;  //初始加注的Base
				UserOrder[j] = 0;
			}
			RollMax = 0;
			ClockNum = PlayTime;
			OrderCoin[0] = BaseNum;
			OrderCoin[1] = Money - BaseNum;
			MoveN = 0;
			Loaded = true;	
			CmdStart();
			return 1;			//加入桌面
		}
		
		if (Param[3] == 0x21) {			//操作命令
			NowType = Param[4];
			NowId = Param[5];
			OrderId = Param[6];
			SendNum = Param[7];

			NowOrder = BaseNum * Param[7];
			UserOrder[NowId] = NowOrder;
			ClockNum = PlayTime;
			// An OrderId of 11 is treated as no player to act, so the clock is hidden.
			if (OrderId == 11) {
				ClockNum = (byte)(-1);
				OrderId = -1;
			}
			
			if (NowType==4) {			//弃牌
				UserOrder[NowId] = -2;
				Card[NowId][0] = 0;
				for (l=1; l<5; l++) Card[NowId][l] = CardNull;
				i = SQuit;
			} else i = NowType==0?SPass:SCoin;
			Music.Run(i);
			if (NowType==3) UserOrder[NowId] = -3;			//allin
			if (NowType==0) UserOrder[NowId] = -4;
			if (NowType==3) SOHSol = true;

			j = NowOrder;
			// For type 2 the byte gives the seat's new round total, so only the difference is
			// added: round total 20 and order 50 adds 30.
			j = NowType==2?NowOrder-RollList[NowId]:j;
			RollList[NowId] += j;    //本轮加注金额  无论是跟注，还是加注等
			OrderList[NowId] += j;
			if (PosId == NowId) {
				OrderAll +=  j;
				OrderCoin[0] += j;
				OrderCoin[1] -= j;	
			}
			if (RollList[NowId] > RollMax) {    //如果金额大于maxroll 刷新maxroll
				RollMax = RollList[NowId];
			}
			if (SOHSol) {
				BtnInf[0] = BtnInf[1] = BtnInf[2] = 0;
				BtnSel = 3;
			} else {
				if (RollMax==0) {
					BtnInf[0] = 1;
					BtnInf[1] = 0;
					BtnSel = 0;
				} else {
					BtnInf[0] = 0;
					BtnInf[1] = 1;
					BtnSel = 1;
				}
				// Raising stays enabled only on this client's first action in the round and while
				// the raise counter is below 10, or 20 from round 4.
				l = OrderInt<4?10:20;
				BtnInf[2] = SOHFst&&SendNum<l?(byte)(1):(byte)(0);
			}
			if (NowId == PosId) SOHFst = false;
		
			AllNum = BaseNum * Share.ByteToShort(Param, 8);        //桌面金额
			
			CreateCoin(AllNum / BaseNum);  		//根据桌面金额增加筹码
			return 1;
		}	
		
		if (Param[3] == 0x22) {			//加入筹码，开始发牌
			Music.Run(SCard);
			NowType = Param[4];
			NowId = Param[5];
			OrderId = Param[6];
			ClockNum = PlayTime;
			if (OrderId == 11) {
				OrderId = -1;
				ClockNum = (byte)(-1);
			}
			NowOrder = BaseNum * (int)Param[7];		//跟注金额
			
			j = NowOrder;
			j = NowType==2?NowOrder-RollList[NowId]:j;
			RollList[NowId] += j;    //本轮加注金额  无论是跟注，还是加注等
			OrderList[NowId] += j;
			if (NowType==4) {
				UserOrder[NowId] = -2;
				Card[NowId][0] = 0;
				for (l=1; l<5; l++) Card[NowId][l] = CardNull;
			} 
			if (PosId==NowId) {
				OrderAll += j;
				OrderCoin[0] += j;
				OrderCoin[1] -= j;
			}
			
			AllNum = BaseNum * Share.ByteToShort(Param, 8);        //桌面金额
			CreateCoin(AllNum / BaseNum);  		//根据桌面金额增加筹码
			SendNum = 0;
			// New cards are taken only when byte 10 is exactly one past the current round and
			// below 7; they go to column OrderInt, or 0 from round 5, e.g. round 2 to 3 writes
			// column 2.
			if (Param[10]==OrderInt+1 && Param[10]<7) {
				l = Param[11];
				s = OrderInt<5?OrderInt:0;
				for (i=0; i<l; i++) {
					j = Param[2*i+12];
					Card[j][s] = Param[2*i+13];
					
				}
				OrderInt = Param[10];
				if (OrderInt==6) {
					OrderId = -1;
					ClockNum = (byte)(-1);
				}
			}
			BtnInf[0] = 1;
			BtnInf[1] = 0;
			BtnInf[2] = 1;
			BtnInf[4] = OrderInt==5?(byte)(1):(byte)(0);
			BtnSel = 0;
			
			for (i=0; i<4; i++) {
				RollList[i] = 0;
				if (OrderId != -1) UserOrder[i] = 0;
			}
			// Raise levels scale with the round: round 3 uses 1x, round 4 2x, round 5 also 2x,
			// round 6 4x.
			j = OrderInt - 2;
			j = j==3?(byte)(2):j;			//第五轮与第四轮加注倍数相同
		
			
			SOHFst = true;
			RollMax = 0;
			for (i=0; i<4; i++) {
				AddList[i] = AddBase[i] * BaseNum*j;
			}
			return 1;
		}
		
		if (Param[3] == 0x23) {
			RunStatus = RunOver;
			OrderId = -1;
			WinId = Param[4];
			Music.Run(WinId==PosId?SWin:SLose);
			MoveN = 70;
			WinNum = Share.ByteToInt(Param, 5);
			Money = Share.ByteToInt(Param, 9);
			
			// The winner's total becomes its net gain, which FormZJHO shows.
			OrderList[WinId] = WinNum - OrderList[WinId];
			ClockNum = (byte)(-1);
			
			l = Param[13];
			j = 14;
			for (i=0; i<l; i++) {
				k = Param[j++];
				Card[k][0] = Param[j++];
			}
			return 1;
		}

		return 1;
	}
	
	/*
	**处理服务器命令--金花
	*/
	private int RecvCmdZJH(byte[] Param) {
		int i, j, k, l, m;
		
		if (Param[3] == 0x1F) {
			LoadRun = true;
			BaseNum = Share.ByteToInt(Param, 4);
			AllNum = Share.ByteToInt(Param, 8);
			Money = Share.ByteToInt(Param, 12);

			CoinPos[0] = 150;
			CoinPos[1] = 220;
			CoinNum = 0;
			
			OrderCoin[0] = BaseNum;
			OrderCoin[1] = Money;
			OrderBlack[0] = BaseNum;
			OrderBlack[1] = BaseNum * 2;
			
			PosId = Param[16];
			IOCmd.P("RUNPos==>" + PosId);
			LeftPos = PosId==0?(byte)(3):(byte)(PosId-1);
			RightPos = PosId==3?(byte)(0):(byte)(PosId+1);
			FacePos = PosId<2?(byte)(PosId+2):(byte)(PosId-2);
			DealerId = Param[17];
			OrderId  = Param[17];
			RunStatus = RunOrder;
			MaxOrder = BaseNum * 40;		//最大40底
			SelLen = 4;							//可点击4个
	
			AddList[0] = BaseNum * 2;
			AddList[1] = BaseNum * 4;
			AddList[2] = BaseNum * 8;
			AddList[3] = BaseNum * 20;
			for (i=0; i<4; i++) View[i] = 1;
			for (i=0; i<3; i++) ZJHRace[i] = 0;
			for (i=0; i<4; i++) Card[i][0] = 0;
			for (i=0; i<4; i++) {
				OrderList[i] = BaseNum;
				UserOrder[i] = 0;
			}

			ClockNum = PlayTime;


			// The compare button starts disabled and is enabled only when exactly two seats
			// remain.
			for (i=0; i<5; i++) BtnInf[i] = 1;
			BtnInf[2] = 0;
			MoveN = 0;
			Loaded = true;
			BtnSel = 0;
			CmdStart();
			CreateCoin(AllNum / BaseNum);
			return 1;
		}
		
		// Looking is marked -1; only the own seat receives its cards, which Play.OrderZJH sorts
		// before they are shown.
		if (Param[3] == 0x20) {   //看牌
			i = Param[4];
			UserOrder[i] = -1;
			if (i==PosId) {
				for (k=0; k<3; k++) Card[i][k] = Param[k+5];
				Play.OrderZJH(Card[i], 3);
				View[i] = 3;
				BtnInf[4] = 0;
				BtnSel = 0;
				
			} else View[i] = 2;

			ClockNum = PlayTime;
			Music.Run(SCard);
			return 1;
		}
		
		if (Param[3] == 0x21) {		//跟注、加注或弃牌
			NowType = Param[4];
			NowId = Param[5];
			OrderId = Param[6];
			UserOrder[OrderId] = 0;
			BtnSel = 0;
			ClockNum = PlayTime;

			if (NowType!=2) {

				Music.Run(SCoin);
				NowOrder = Share.ByteToInt(Param, 7);
				AllNum = Share.ByteToInt(Param, 11);
				CreateCoin(AllNum / BaseNum);			
				if (NowId == PosId) {
					OrderCoin[0] += NowOrder;
					OrderCoin[1] -= NowOrder;			
				}

				// A type 0 bet doubles the level; the half level is kept for players who have not
				// looked.
				OrderBlack[1] = NowType==0?NowOrder*2:NowOrder;
				OrderBlack[0] = OrderBlack[1] / 2;
	
				// The remaining room under the cap clips the first raise level that reaches it:
				// with BaseNum 10, cap 400 and level 350, room 50 turns 80 into 50 and cuts the
				// list to 3 entries; no room disables raising.
				i = MaxOrder - OrderBlack[1];
				if (i>0) {
					for (l=0; l<SelLen; l++) {
						if (AddList[l]>=i) {	//切割加注最大值
							AddList[l] = i;
							l+=1;
							break;
						}
					}
					SelLen = (byte)l;
	
				} else BtnInf[1] = 0;
			
				UserOrder[NowId] = NowOrder;
				OrderList[NowId] += NowOrder;    //本轮加注金额  无论是跟注，还是加注等
			} else {
		
				Music.Run(SQuit);
				View[NowId] = 4;
				UserOrder[NowId] = -2;
				
			}
           
            // Counts seats that have not folded; one left ends the turns and two enable comparing.
            i = 0;
            for (l=0; l<4; l++) {
            		if (View[l]!=4) i++;
            }
    
            BtnInf[2] = i==2?(byte)(1):(byte)(0);   //当只剩下两个玩家时，可以比牌
            if (i==1) {
            		OrderId = -1;
				ClockNum = (byte)(-1);
            }
			return 1;
		}      
		
		if (Param[3] == 0x22) {			//比牌
			
			j = Param[4];
			NowId = Param[5];
			m = Param[6];
			ZJHRace[0] = 1;
			ZJHRace[1] = Param[5];
			ZJHRace[2] = Param[6];
			// Byte 4 names the winner of the comparison, so the other of the two seats is the
			// loser.
			i = j==NowId?ZJHRace[2]:ZJHRace[1];
			
			OrderId = Param[7];
			ClockNum = PlayTime;
			// The turn returning to the comparing seat means the hand is over.
			if (OrderId == NowId) {
				OrderId = -1;
				ClockNum = (byte)(-1);
			} else View[i] = 4;			//输家出局
			NowOrder = Share.ByteToInt(Param, 8);
			AllNum = Share.ByteToInt(Param, 12);  
			UserOrder[NowId] = NowOrder;
			OrderList[NowId] += NowOrder;

			// Cards of both compared seats are revealed only when this client took part.
			if (NowId == PosId || m==PosId) {
				for (k=0; k<3; k++) {
					Card[NowId][k] = Param[k+16];
					Card[m][k] = Param[k+19]; 
				}
				View[NowId] = 3;
				View[m] = 3;
				Play.OrderZJH(Card[NowId], 3);
				Play.OrderZJH(Card[m], 3);
			}
			return 1;
		}
		
		if (Param[3] == 0x23) {    //已经比牌结束
			RunStatus = RunOver;
			WinId = Param[4];
			WinNum = Share.ByteToInt(Param, 5);
			Money = Share.ByteToInt(Param, 9);
			
			OrderList[WinId] = WinNum - OrderList[WinId];
			OrderId = -1;
			ClockNum = (byte)(-1);
			l = Param[13];
			// With cards to show the counter starts at 80, otherwise 55, so InitOver follows after
			// 40 or 15 frames.
			MoveN = l>0?(short)(80):(short)(55);
			Music.Run(WinId==PosId?SWin:SLose);
			
			for (k=0; k<l; k++) {
				i = Param[k*4+14];
				Card[i][0] = Param[k*4+15];
				Card[i][1] = Param[k*4+16];
				Card[i][2] = Param[k*4+17];
				View[i] = 3;
				Play.OrderZJH(Card[i], 3);		
			}
			
			return 1;
		}
		return 1;
	}
	
	/*
	**处理服务器命令--斗地主
	*/
	private int RecvCmdDDZ(byte[] Param) {
		int j;
	    byte i, Id = Param[4];
	    int l;
	    if (Param[3] == 31) {    //加入桌面
	        LoadRun = true;
	        OverTP = -1;
	        // The own hand count cell is 17 and cards fill cells 1 to 17 before Play.OrderCard
	        // sorts them.
	        DDZPoker[0][0] = 17;
	        for (i = 0; i < 3; i++) {
	            DDZLvNum[i] = 17;
	        }
	        for (i = 1; i < 5; i++) {
	            for (j = 0; j < 21; j++) {
	                DDZPoker[i][j] = 0;
	            }
	        }
	        for (i = 0; i < 20; i++) {
	            DDZPokSel[i] = 0;
	        }
	        for (i = 0; i < 17; i++) {
	            DDZPoker[0][i + 1] = Param[i + 4];
	        }
	        Play.OrderCard(DDZPoker[0]);
	        PosId = Param[21];
	        IOCmd.P("RUNPos==>" + PosId);
	        // Three seats only, so positions wrap modulo 3.
	        LeftPos = (PosId == 0 ? (byte) (2) : (byte) (PosId - 1));
	        RightPos = (PosId == 2 ? (byte) (0) : (byte) (PosId + 1));

	        OrderId = Param[22];
	        BaseNum = Share.ByteToShort(Param, 23);
	        DDZOutZero = DDZOutNum = DDZOrderNum = 0;
	        RunStatus = RunOrder;
	        if (PosId == OrderId) SelOrder = 0;
	        for (i = 0; i < 3; i++) {
	            DDZCent[i] = -1;
	        }
	        ClockNum = PlayTime;
	        Loaded = true;
	        NotRule = false;
	        DDZZhaDan = 0;
	        CmdStart();
	        return 1;
	    }
	    if (Param[3] == 32) {        //发送叫分信息 
	        if (Id < 0 || Id >= DDZCent.length) return RunErr();
	        DDZCent[Id] = Param[5];
	        // Byte 6 equal to 11 signals a redeal and starts the notice.
	        RePlay = Param[6] == 11 ? 40 : 0;  //全部不叫时显示重新分配提示

	        // A higher call plays the card sound, anything else the pass sound.
	        if (Param[5] > DDZOrderNum) {
	            DDZOrderNum = Param[5];
	            Music.Run(SCard);
	        } else Music.Run(SPass);
	        OrderId = (Id == 2 ? (byte) (0) : (byte) (Id + 1));

	        ClockNum = PlayTime;
	        DDZOutNum++;
	        if (PosId == OrderId) {     //轮到自己 
	            SelOrder = DDZOrderNum;
	        }
	        return 1;
	    }
	    if (Param[3] == 33) {       //确定地主             
	        if (Id < 0 || Id >= DDZCent.length || Param[6] < 0 || Param[6] >= DDZLvNum.length) return RunErr();
	        Music.Run(SCard);
	        DDZCent[Id] = Param[5];
	        if (Param[5] > DDZOrderNum)
	            DDZOrderNum = Param[5];
	        RePlay = 0;
	        DealerId = Param[6];
	        DDZLvNum[DealerId] = 20;
	        OrderId = DealerId;
	        RunStatus = RunPlay;
	        ClockNum = PlayTime;
	        DDZOutNum = 0;    
	        for (i = 0; i < 3; i++) {
	            DDZOpen[i] = Param[i + 7];
	            // Piles start as CardNull so nothing is drawn until the first play.
	            DDZPoker[i + 1][0] = CardNull;    
	        }
	        if (DealerId == PosId) {     
	            DDZPoker[0][0] = 20;

	            for (i = 0; i < 3; i++) {
	                DDZPoker[0][i + 18] = DDZOpen[i];
	            }

	            Play.OrderCard(DDZPoker[0]);
	        }
	        return 1;
	    }
	    if (Param[3] == 34) {       //出牌
	        if (Id < 0 || Id >= DDZLvNum.length) return RunErr();
	        for (i = 0; i < 3; i++) DDZCent[i] = -1;
	        DDZLvNum[Id] = Param[5];       //剩余张数

	        OrderId = (Id == 2 ? (byte) (0) : (byte) (Id + 1));
	        ClockNum = PlayTime;

	        // A non-zero byte 6 is a play: byte 8 is the card count, the cards start at byte 9,
	        // and the length checks keep the copy inside both the packet and the pile.
	        if (Param[6] != 0) {
	            if (Param[8] < 0 || Param[8] >= DDZPoker[Id + 1].length || Param.length < 9 + Param[8]) return RunErr();
	            DDZOutCard[0] = Param[6];
	            DDZOutCard[1] = Param[7];
	            DDZOutCard[2] = Param[8];
	            if (DDZOutCard[0] == 99) {  //这张牌意味着炸弹       震屏
	                DDZZhaDan++;  //炸弹数++
	                ShockNum = 1;
	                Music.Run(9);
	            } else
	                Music.Run(SCard);  //不是炸弹的音效
	            Play.InitDDZOut();
	            DDZOutZero = (byte) 0;
	            // The first play of a round clears all three piles so earlier plays disappear.
	            if (DDZOutNum == 0)
	                for (i = 1; i < 4; i++)
	                    DDZPoker[i][0] = CardNull;
	            DDZOutNum++;
	            l = Param[8];
	            DDZPoker[Id + 1][0] = Param[8];
	            for (i = 0; i < l; i++)
	                DDZPoker[Id + 1][i + 1] = Param[9 + i];
	            Play.OrderCard(DDZPoker[Id + 1]);
	        } else {
	            DDZPoker[Id + 1][0] = 0;
	            DDZOutZero++;
	            if (DDZOutZero == 2) {   //两家不出,重新出牌
	                DDZOutZero = (byte) 0;
	                DDZOutNum = 0;
	            }
	            Music.Run(SPass);
	        }
	        if (Id == PosId) Play.OutCard(DDZPoker[Id + 1]);	
	        // On this client's turn, resets the rule flag and asks Play to recheck the hand before
	        // input.
	        if (OrderId == PosId) {
	            NotRule = false;
	            Play.CheckOver();
	            Play.DDZCheckOut();
	        }
	        // A seat with no cards left ends the hand, so the clock and turn are cleared.
	        if (DDZLvNum[Id] == 0) {
	            ClockNum = (byte) (-1);
	            OrderId = (byte) (-1);
	        }
	        return 1;
	    }
	    if (Param[3] == 35 || Param[3] == 36) {     //输赢判断赢家
	        InitOver();
	        WinType = Param[4];
	        WinId = Param[5];
	        // The win sound plays for the winner and for both non-dealer seats when a non-dealer
	        // wins, e.g. dealer 0, winner 2, own seat 1.
	        Music.Run((WinId == PosId || (WinId != DealerId && PosId != DealerId)) ? SWin
	                : SLose);
	        l = 6;
	        // Packet 36 carries an extra 4-byte amount before the winnings; in packet 35 both
	        // fields get the same value.
	        if (Param[3] == 36) {
	            OrderNum = Share.ByteToInt(Param, l);
	            l += 4;
	        }
	        WinNum = Share.ByteToInt(Param, l);
	        if (Param[3] == 35)
	            OrderNum = WinNum;
	        ClockNum = (byte) (-1);
	        OrderId = (byte) (-1);
	        int s;
	        l += 4;
	        for (i = 0; i < 3; i++) {
	            Id = Param[l++];
	            s = Param[l++];
	            if (Id < 0 || Id + 1 >= DDZPoker.length) return RunErr();
	            // Reveals each seat's remaining cards; a count of 20 or more leaves the pile
	            // unchanged.
	            if (s < 20) {
	                DDZPoker[Id + 1][0] = (byte) s;
	                for (j = 0; j < s; j++)
	                    DDZPoker[Id + 1][j + 1] = Param[l++];
	                Play.OrderCard(DDZPoker[Id + 1]);
	            }
	        }
	        // A marker of 3 introduces three name records; the own name is skipped by advancing
	        // past its bytes.
	        if (Param[l++] == 3) {
	            byte[] CName = new byte[30];
	            for (i = 0; i < 3; i++) {
	                Id = Param[l++];
	                s = Param[l++];
	                if (Id < 0 || Id >= UserName.length || s < 0 || s > CName.length) return RunErr();
	                if (Id != PosId) {
	                    for (j = 0; j < s; j++)
	                        CName[j] = Param[l++];
	                    UserName[Id] = IOCmd.gUTF(CName, 0, (byte) s);
	                } else {
	                    l += s;
	                }
	            }
	        }
	        return 1;
	    }
	    if (Param[3] == 37) {
	        WinType = Param[4];
	        if (WinType == 2)
	            OverTP = 0;
	        if (WinType == 4)
	            OverTP = 1;
	        return 1;
	    }
	    return 1;
	}
	
	/*
	**客户端判断错误
	*/
	private int RunErr() {

		return 1;
	}
	
	/*
	**游戏开始
	*/
	public int StartPlay() {
		int l;
		if (GameHall.RunRace) gHall.OnRace = 2;

		try {
			canvas.ClearMSG(0);
		}catch(Exception e ) {
			e.printStackTrace();
		}
		switch (GameId) {
			case Const.GameDDZ:					//斗地主
				l = StartDDZ();
				break;
			case Const.GameSOH:
				l = StartSOH();
				break;
			case Const.GameZJH:
				l = StartZJH();
				break;
			case Const.GameEYD:
				l = StartEYD();
				break;
			case Const.GameDEZ:
				l = StartDEZ();
				break;
			default:
				l = 1;
				break;
		}

		return l;
	}
	
  
	/*
	**游戏结束
	*/
	public void InitOver() {
		byte[] Cmd = new byte[10];
		
		for (int i=0; i<4; i++) MoveNum[i] = 0;
		RunStatus = RunEnd;
		LoadRun = false;
		if (GameHall.RunHall) {
			Loaded = true;
			GameHall.RunHall = false;
			GameHall.Form = GameHall.FormPre;
		}
		GameHall.MarkTime = IOCmd.CurrentTime;
		try {
			canvas.ClearMSG(0);
		}catch(Exception e ) {
			e.printStackTrace();
		}
		Cmd[0] = IOCmd.MSG;
		Cmd[1] = 0x1C;
		IOCmd.SendCmd(Cmd, 2);
	}
  
	/*
	**创建筹码
	*/
	public void CreateCoin(int Num) {
		short x, y;
		int k;
		Random rs = new Random();
		
		if (Num == 0)
			CoinNum = 0;
		else {
			if (Num > 50) {
				k = CoinMax - 50;
				Num -= 50;
				Num = Num / k + 50;
			}
			// The pile only grows, up to 100 chips; new chips get a random radius below 45 (the
			// first 20) or 60 and an angle of y/10 radians with integer division.
			if (Num >= CoinNum) {
				if (Num > 100)
					Num = 100;
				for (int i = CoinNum; i < Num; i++) {
					k = i < 20?45:60;
					x = (byte)(rs.nextInt() % k);
					y = (byte)(rs.nextInt() % 255);
					Coins[i][0] = (byte) (x * Math.cos(y/10));
					Coins[i][1] = (byte) (x * Math.sin(y/10));
				}
				CoinNum = Num;
			}
		}
	}  
	
	/*
	**初始化--斗地主
	*/
	private int StartDDZ() {
		RunMenu = false;
		DDZChecked = false;
		DDZOutNum = 1;
		SelOrder = 1;
		TableUsers = 3;
		RePlay = 0;
		return 1;
	}
	
	/*
	**初始化--梭哈
	*/
	private int StartSOH() {
		int i;
		
		for (i=0; i<4; i++) View[i] = 1;
		for (i=0; i<3; i++) ZJHRace[i] = 0;
		for (i=0; i<4; i++) OrderList[i] = 0;
		for (i=0; i<4; i++) AddBase[i] = (byte)(i+1);
		AddBase[3] = 5;
		CoinPos[0] = 150;
		CoinPos[1] = 220;
		BtnNum = 5;
		SOHSol = false;
		CoinMax = 400;
		TableUsers = 4;
		return 1;
	}
	
	/*
	**初始化--金花
	*/
	private int StartZJH() {
		int i;
		
		for (i=0; i<4; i++) View[i] = 1;
		for (i=0; i<3; i++) ZJHRace[i] = 0;
		for (i=0; i<4; i++) OrderList[i] = 0;
		CoinPos[0] = 150;
		CoinPos[1] = 220;
		BtnNum = 5;
		BtnSel = 0;
		TableUsers = 4;
		for (i=0; i<5; i++) BtnInf[i] = 1;
		CoinMax = 300;
		return 1;
	}
	
	/*
	**初始化--EYD
	*/
	private int StartEYD() {
		int i, j;
		
		for (i=0; i<4; i++) {
			View[i] = 3;
		}
		for (i=0; i<4; i++) OrderList[i] = 0;
		for (i=0; i<4; i++) {
			for (j=0; j<2; j++) {
				EYDot[i][j] = 0;
			}
		}
		
		for (i=0; i<6; i++) EYDList[i] = 0;

		BtnNum = 5;
		TableUsers = 4;		

		return 1;
	}
	
	/*
	**初始化--DEZ
	*/
	private int StartDEZ() {
		int i;
		
		for (i=0; i<4; i++) View[i] = 2;
		for (i=0; i<3; i++) ZJHRace[i] = 0;
		for (i=0; i<4; i++) OrderList[i] = 0;
		CoinPos[0] = 150;
		CoinPos[1] = 220;
		BtnNum = 4;
		TableUsers = 4;		
		return 1;
	}
	
	/*
	**按键处理
	*/
	public int KeyDown(int key) {
	
		int l;
		if (RunStatus == RunEnd) {	//系统返回
			
			l = OnkeyOver(key);
		} else {
			if (RunMenu) l = OnkeyMenu(key);
			else {
				if (LMenu[0] > 1) {
				
					if (key == Const.KEY_SOFTKEY1) {			//调出菜单
						RunMenu = true;
						SelMenu = (byte)(LMenu[0]-1);
						return 1;
					
					}
				}
				if(key==Const.KEY_0)//菜单键处理
				{
					return gHall.LoadForm(21);
				}
				switch (GameId) {
				case Const.GameDDZ:					//斗地主
					l = OnkeyDDZ(key);
					break;
				case Const.GameSOH:
					l = OnkeySOH(key);
					break;
				case Const.GameZJH:
					l = OnkeyZJH(key);
					break;
				case Const.GameEYD:
					l = OnkeyEYD(key);
					break;
				case Const.GameDEZ:
					l = OnkeyDEZ(key);
					break;
				default:
					l = 1;
					break;
				}
			}
		}
		return l;
	}

	/*
	**键盘--斗地主
	*/
	private int OnkeyDDZ(int keyCode) {
		int i;
		if (RunStatus == RunOrder) {		//叫分
			if (OrderId != PosId) return 0;
			// Left and right wrap between DDZOrderNum and slot 3, so calls below the current high
			// cannot be chosen.
			if (keyCode == Const.KEY_LEFT) SelOrder = (SelOrder==DDZOrderNum?(byte)(3):(byte)(SelOrder-1));		//叫分对话框
			if (keyCode == Const.KEY_RIGHT) {
				SelOrder = SelOrder==3?DDZOrderNum:(byte)(SelOrder+1);
			}
			if (keyCode == Const.KEY_FIRE) {
				// Slot 3 sends 0 and the clock is hidden at once while the reply is awaited.
				i = SelOrder==3?(byte)0:(byte)(SelOrder+1);
				ClockNum = (byte)-1;
				return IOCmd.SendCmdR((byte)2, (byte)i);   //发送命令
			}	
		} else {
			// Up and down move a whole row of 10; down from the first row jumps to the last card
			// when a second row exists.
			if (keyCode == Const.KEY_UP) 			//向上选牌
				if (DDZSelId >= DDZLineCard) DDZSelId-=DDZLineCard;
			if (keyCode == Const.KEY_DOWN) 
				if (DDZSelId < DDZCardNum-DDZLineCard) DDZSelId+=DDZLineCard;
				else {
					if (DDZSelId<DDZLineCard) 		//如果选定区为两行
						if (DDZCardNum>DDZLineCard) DDZSelId = (byte)(DDZCardNum-1);
				}
			if (keyCode == Const.KEY_LEFT) 
				DDZSelId = DDZSelId==0? (byte)(DDZCardNum-1):(byte)(DDZSelId-1);		
			if (keyCode == Const.KEY_RIGHT) 
				DDZSelId = DDZSelId>=DDZCardNum-1? (byte)(0):(byte)(DDZSelId+1);
			if (keyCode == Const.KEY_FIRE) {
				DDZPokSel[DDZSelId] = (byte)(1-DDZPokSel[DDZSelId]);  //选中后偏一点
				NotRule = false;
				Play.DDZCheckOut();
			}
			if (keyCode==Const.KEY_SOFTKEY2) {				//出牌
				if (RunStatus == RunPlay && OrderId==PosId) Play.DDZPlay();
			}
			if (keyCode==Const.KEY_1) {
				Play.DDZCheckOver();
			}
			if (keyCode==Const.KEY_3) {
				Play.Cancel();
			}
		}
		return 1;
	}

	/*
	**触摸--斗地主
	*/
	private int OnkeyDDZ(int x, int y) {
		int i,j,l;
		int StX,StY;
		int CardY, w, h = 49; //w用来表示每一张牌占多宽
		
		if (RunStatus!=RunOrder) {
			StX = 70;
			StY = 325;
			 h = 47;
			for (i=0; i<DDZCardNum; i++) {
				j = (byte)(i / DDZLineCard);
				l = (byte)(i % DDZLineCard);
				if (DDZPokSel[i]==0) CardY = j * 49 + StY + 5;
				else CardY = j * 49 + StY;
				w =  (i==DDZLineCard-1||i==DDZCardNum-1)?37:PokerW;   //最后一张的宽度占整张图片的大小
				if (x>(PokerW*l+StX)&&x<PokerW*l+StX+w&&y>CardY&&y<CardY+h) {
					DDZSelId = (byte)i;
					return OnkeyDDZ(Const.KEY_FIRE);		//确定
				}
			}
		} else {
			// Four 69-pixel call boxes from x 45: box 0 is slot 3 and box k is slot k-1, accepted
			// only when not below the current high call.
			if (OrderId == PosId) {
				StX = 45;
				StY = 269;
				w = 69;
				for (i=0; i<4; i++) {
					if (x>i*w+StX&&x<i*w+StX+w&&y>StY&&y<StY+37) {
						i = i==0?3:i-1;
						if (i>=DDZOrderNum) {
							SelOrder = (byte)i;
							return OnkeyDDZ(Const.KEY_FIRE);
						}					
						break;
					}
				}
			
			}
		}
		return 1;
	}
	
	/*
	**键盘--金花
	*/
	private int OnkeyZJH(int keyCode) {
		
		int i, j;
		byte[] Cmd = new byte[50];
		
		Cmd[0] = IOCmd.RUN;					//操作命令
		if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if (BtnInf[BtnSel]==1) break;
			}
			if (BtnSel==1) {
				SelAdd = 0;
				AddNum = AddList[SelAdd];
			}
		}
		if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel+1==BtnNum?(byte)(0):(byte)(BtnSel+1);
				if (BtnInf[BtnSel]==1) break;
			}
			
			if (BtnSel==1) {
				SelAdd = 0;
				AddNum = AddList[SelAdd];
			}
		}

		if (keyCode== Const.KEY_UP && BtnSel==1) {
			SelAdd = SelAdd==SelLen-1?(byte)(0):(byte)(SelAdd+1);
			AddNum = AddList[SelAdd];
		} 	
		if (keyCode == Const.KEY_DOWN && BtnSel==1) {
			SelAdd = SelAdd==0?(byte)(SelLen-1):(byte)(SelAdd-1);
			AddNum = AddList[SelAdd];
		}
		
		if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
			if (BtnSel < 3) {
				i = BtnSel;
				
				Cmd[1] = i==2?(byte)4:(byte)3;			//操作步骤   比牌：4   下注：3
				// Players who have not looked bet from the half level and with half the raise:
				// level 20 plus half of 40 sends 40.
				i = View[PosId]==1?(byte)0:(byte)1;
				int Add = View[PosId]==1?AddNum/2:AddNum;
		
				
				j = BtnSel==1?OrderBlack[i]+Add:OrderBlack[i];

				// Compare picks the first seat that has not folded and is not this client; for
				// bets Cmd[2] keeps the 0/1 level index.
				if (BtnSel==2) {		//找出比牌对象
					for (i=0; i<TableUsers && (View[i]==4 || i==PosId); i++) {
					}
				}
				
				Cmd[2] = (byte)(i);
				Share.IntToByte(j, Cmd, 3);
				
				return IOCmd.SendCmd(Cmd, 7);
			}
			if (BtnSel==3) {
				return IOCmd.SendCmdR((byte)3, (byte)2);
			}
			if (BtnSel==4) {
				return IOCmd.SendCmdR((byte)2, (byte)0);
			}
		}
		return 1;
	}
	
	/*
	**菜单处理
	*/
	private int OnkeyMenu(int key) {
		byte[] Cmd = new byte[20];
		int i;
		
		if (key==Const.KEY_SOFTKEY2) RunMenu = false;
		if (key==Const.KEY_UP) 			//向上选
			SelMenu = SelMenu==LMenu[0]-1?(byte)(0):(byte)(SelMenu+1);
		if (key==Const.KEY_DOWN)			//向下选
			SelMenu = SelMenu==0?(byte)(LMenu[0]-1):(byte)(SelMenu-1);
		if (key==Const.KEY_SOFTKEY2) RunMenu = false;
		if (key!=Const.KEY_FIRE) return 0;
		RunMenu = false;
		i = LMenu[SelMenu+1];
		switch (i) { 
		
		// Entry 1 hands message 3 to WinnerActivity's handler.
		case 1:
			System.out.println("you xi li fa yan !");
	
			WinnerActivity.handle.sendEmptyMessage(3);
		 
			return 1;
			
		// Entry 12 asks for confirmation through a message box with id 104 before leaving.
		case 12:							//强制退出
			i = Share.AddMSG(104, "您确认要强制退出么？", null);
			break;
		case 22:
			i = gHall.LoadForm(29);
			break;
		case 23:
			Share.Short2Byte(RoomId, Cmd, 2);
			i = gHall.SendCmd(Cmd, GameHall.ROM, 12, 4);
			break;
		default:
			i = 1;
			break;
		}
		return i;
		 
	}
	
	/*
	**游戏结束--用户系统命令
	*/
	private int OnkeyOver(int keyCode) {
		int i;
		
		RunMenu = false;
		// Keys are ignored while a new hand is loading.
		if (LoadRun) return 1;
		if (keyCode == Const.KEY_SOFTKEY1) {
			GameHall.LoadHall = true;
			Form = GameHall.RunRace?(byte)98:(byte)18;
			// PosId keeps the finished game's id because UnloadGame picks which bitmaps to free by
			// PosId, and GameId 10 makes the next frame unload.
			PosId = GameId;
			if (RaceOver && GameHall.RunRace) gHall.OnRace = 3;	
			GameId = 10;
			if (!GameHall.RunRace) {
				return gHall.SendCmd(GameHall.PLY, 5);
			}
		}

		if (keyCode == Const.KEY_SOFTKEY2) {	
			if (RaceOver) gHall.OnRace = 3;
			if (GameHall.RunRace) {
				i = Share.AddMSG(106, "赛程还没结束,您确实要退出吗？", null);						
			} else {
				Music.Run(7);
				UnLoadRun(0);
				i = gHall.SendCmd(GameHall.PLY, 2);
			}
			
		}	else return 1;
		return i;
	}
	
	/*
	**退出牌局
	*/
	public int UnLoadRun(int ReturnForm) {
		
		GameHall.LoadHall = true;
		PosId = GameId;
		Form = (ReturnForm==0?(byte)(17):(byte)(ReturnForm));
		gHall.OnRace = 0;
		gHall.RaceOver = false;
		GameId = 10;
		return 10;
	}
  
	/*
	**线程处理 游戏运行
	*/
	public void RunThread(Canvas g) {
		byte Stp = 25;
	
		
		if (OnPlay) {
			FrameCount = FrameCount<3?(byte)(FrameCount+1):(byte)(0);
			if (IOCmd.CurrentTime - SysTime > 1000) {      //1秒经过
			
				SysTime = SysTime + 1000 ;

				if (ClockNum > 0) ClockNum--;

			}
		
			// In a race the summary leaves on its own 10 seconds after InitOver, once the race is
			// over.
			if (Loaded && RunStatus == RunEnd &&GameHall.RunRace&& IOCmd.CurrentTime-GameHall.MarkTime>10000) {
				if (RaceOver) OnkeyOver(Const.KEY_SOFTKEY1);   
			}

			switch (GameId) {
			
			case 10:
				UnloadGame();
				break;
			case Const.GameDDZ:					//斗地主
				if (Loaded) {
				
					if (RunStatus != RunEnd) FormDDZ(g);
					else FormDDZO(g);
				}
				if (RunStatus == RunPlay && OrderId == PosId) {
					if (FrameCount==3) DDZHandY = DDZHandY==20?(byte)(18):(byte)(20);
				} else DDZHandY = 20;
				break;
			case Const.GameSOH:
				if (Loaded) {
				
					if (RunStatus != RunEnd) FormSOH(g);
					else FormZJHO(g);
				}
				// The pile slides 25 pixels per frame toward the winner; at 40 InitOver switches
				// to the summary, and the counter keeps falling to 0 to drive the summary bars.
				if (MoveN != 0) {
					if (WinId == LeftPos) CoinPos[0]-=Stp;
					if (WinId == RightPos) CoinPos[0]+=Stp;
					if (WinId == FacePos) CoinPos[1]-=Stp;
					if (WinId == PosId) CoinPos[1]+=Stp;
			   }
				if (MoveN == 40) InitOver();
				if (MoveN!=0) MoveN--;
		   	break;
			case Const.GameZJH:
				if (Loaded) {
				
					if (RunStatus != RunEnd) FormZJH(g);
					else FormZJHO(g);
				}
				if (MoveN != 0) {
					if (WinId == LeftPos) CoinPos[0]-=Stp;
					if (WinId == RightPos) CoinPos[0]+=Stp;
					if (WinId == FacePos) CoinPos[1]-=Stp;
					if (WinId == PosId) CoinPos[1]+=Stp;
			   }
				if (MoveN == 40) InitOver();
				if (MoveN!=0) MoveN--;
		   	break;
			case Const.GameEYD:

				if (Loaded) {

					if (RunStatus != RunEnd) FormEYD(g);
					else FormZJHO(g);
				}
				if (MoveN != 0) {
					if (MoveN == 40) InitOver();
					MoveN--;
			  }
			  break;
			case Const.GameDEZ:
				if (Loaded) {

					if (RunStatus != RunEnd) FormDEZ(g);
					else FormZJHO(g);
					// Flips between 0 and 3 each frame to bob the best-hand cards.
					DEZCardY = (byte)(DEZCardY==0?3:0);
				}

				if (MoveN != 0) {
					if (MoveN == 40) InitOver();
					MoveN--;
				}
				
				break;
			default:
				break;
			}
		}
	}
	
	/*
	**加载游戏画面--EYD
	*/
	private void FormEYD(Canvas g) {
		int i, x, y, n, s, l, j;
		int n1, s1;
		int w, m;
		String Word = null;
		
		Back(g);
		LoadMenu(12, 1, 22, RaceMenu, 0);
		
		for (i=0; i<4; i++) {
			if (View[i]!=0) {
				x = i==FacePos||i==PosId?120:0;
				y = i==FacePos?5:140;
				x = i==RightPos?(width-Share.Head0[0].getWidth()):x;
				y = i==PosId?360:y;
				n = x + 5;
				s = y + 10;
				n = i==FacePos?x+70:n;
				s = i==LeftPos||i==RightPos?y+90:s;
				n = i==RightPos?x+16:n;
				s = i==FacePos?y+2:s;
				n = i==PosId?x+70:n;
				s = i==PosId?s+10:s;
			
				l = gHall.Users[i][4];			
				g.drawBitmap(Share.Head0[l], x, y, null);
				
				j = DealerId==RightPos?-5:40;
				if (i==DealerId) {
					g.drawBitmap(Dealer, x+j, y+58, null);
				}
				
				// The right seat is right-aligned by moving each row left by (cards-1)*22, and a
				// right-seat row with fewer than 2 cards is skipped.
				for (l=0; l<2; l++) {
					n1 = n;
					s1 = (byte)(l*5);
					if (i==RightPos) {
						m = 0;
						for (j=0; j<5; j++) {
							if (Card[i][j+s1]!=CardNull) m++;
						}
						if (m<2) continue;
						n1 = n - (m-1)*PokerW;
					}
					// The second row is drawn 49 pixels below, or above for the own seat, which
					// sits at the bottom.
					y = s1==0?s:s+49;
					y = i==PosId&&s1!=0?s-49:y;
					x = n1;
	           		for (j=0; j<5; j++) {
		           		if (Card[i][j+s1]!=CardNull) {
		           			x = n1 + PokerW*j;
		           			if (Card[i][j+s1]!=0)
								DrawPoker(g, Card[i][j+s1], x, y);
							else g.drawBitmap(Poker[1], x, y, null);
		           		} else break;
		           	}
		           	
		           	if (EYDot[i][l]!=0) {
		           		x = i==RightPos?n1-65:x;
		           		if (EYDot[i][l]<22)
		           			Share.Number(g, 0, EYDot[i][l], x+42, y+11, 2);
		           		if (EYDot[i][l]==22)
		           			g.drawBitmap(OrderImg[2], x-10, y+26, null);
		           		if (EYDot[i][l]==23)
		           			g.drawBitmap(OrderImg[1], x-10, y+26, null);
		          		if (EYDot[i][l]==24)
		           			g.drawBitmap(OrderImg[0], x-10, y+26, null);
		           	}
	           		// View 3 means a single row, so the second row is not drawn.
	           		if (View[i]==3) break;
	           		if (i==PosId && l==KId && OrderId==i) {
	           			RNum = RNum<4?RNum+1:0;
	     
	           			w = RNum<2?0:3;
						g.drawBitmap(gHall.JT, n1-25-w, y+14, null);
		           	}           		
	           	}
	           	

	           	DrawOrder(g, i);
			}
		}
		if (DealerId==PosId) {
			if (RunStatus == RunOrder)
				Word = "等待玩家下注...";
			if (RunStatus == RunInsure)
				Word = "等待玩家买保险...";
			if (OrderId==PosId && RunStatus == RunPlay)
				Word = "等待分牌...";
		} else {
			if (RunStatus == RunOrder && OrderId!=PosId)
				Word = "等待玩家下注...";
			if (RunStatus == RunInsure && OrderId!=PosId)
				Word = "等待玩家买保险...";
		}
		if (Word!=null) {
			y = 300;
            		paint.setStyle(Paint.Style.FILL);
            		paint.setColor(0xFF666666);			//外部颜色
          	g.drawRect(CenterX-FontW/2-Zx-40, y-Zx, CenterX+FontW/2+40, y+34-Zx, paint);
          	paint.setColor(0xFFFFFFAF);
          	g.drawRect(CenterX-FontW/2-Zx+2-40, y+2-Zx, CenterX+FontW/2-4+40, y+30-Zx, paint);
            		paint.setColor(0xFF000000);
			g.drawText(Word, CenterX-Zx-paint.measureText(Word)/2, y-Zx+20, paint);
		}
		
		// Three buttons in the double phase, otherwise two, starting at x 50 or 90; OnkeyEYD's
		// touch test uses the same layout.
		if (OrderId == PosId && DealerId!=PosId) {          //当前叫分玩家 
			y = 280;
			BtnNum = RunStatus==RunDouble?(byte)(3):(byte)(2);
			n = BtnNum==3?50:90;
			for (i=0; i<BtnNum; i++) {
				// Each button is built from a left cap, two middle slices and a right cap; the
				// sheet row is 0 when selected, 1 when enabled, 2 when disabled.
				l = BtnInf[i]==1?(byte)(1):(byte)(2);
				l = BtnSel==i?(byte)(0):l;
	 			g.drawBitmap(Btn[l*3], i*80+n, y, null);
	 			g.drawBitmap(Btn[l*3+1], i*80+n+5, y, null);
	 			g.drawBitmap(Btn[l*3+1], i*80+n+40, y, null);
	 			g.drawBitmap(Btn[l*3+2], i*80+n+75, y, null);

	 			j = EYDList[i*2];
	 			l = EYDList[i*2+1];
	 			// While betting, the first button shows the selected bet with up/down arrows
	 			// instead of labels.
	 			if (RunStatus == RunOrder && i==0) {		//下注加号
					if (BtnSel == 0) {
						g.drawBitmap(Arrow[0], n+17, y-17, null);
	   					g.drawBitmap(Arrow[1], n+17, y+52, null);
					}
	   				Share.Number(g, 3, AddList[SelAdd], n+36, y+16, 1);
	 			} else {
	 				g.drawBitmap(ZJHBtn[j], i*80+n+10, y+10, null);
	 				g.drawBitmap(ZJHBtn[l], i*80+n+40, y+10, null);
	 			}
			}
		}
		paint.setColor(0xFF000000);
		if (OrderId==LeftPos) g.drawText(UserName[LeftPos], 10, 298, paint);
		if (OrderId==RightPos) g.drawText(UserName[RightPos], width-paint.measureText(UserName[RightPos]), 298, paint);
		if (OrderId==FacePos) g.drawText(UserName[FacePos], 195, 75, paint);		
		if (RunStatus != RunOver) DrawClock(g);
		gHall.DrawPOST(g, 10, 25, 310, 1);
		FormMENU(g);

	}

	/**
	 * Draws the soft keys: two fixed labels on the summary, the stacked menu with a highlight at
	 * SelMenu when open, otherwise the left label (the single entry, or IMenu[0] for a list), plus
	 * the GameDDZ right label.
	 */
	private int FormMENU(Canvas g) {
		int n;
		byte i;
		int h = GameHall.KEYH;
		if (RunStatus == RunEnd) {
			g.drawBitmap(gHall.mBack, 0, height-h, null);
			g.drawBitmap(gHall.IMenu[11], 55-gHall.IMenu[11].getWidth()/2, height-25, null);
			g.drawBitmap(gHall.mBack, width-GameHall.KEYW, height-h, null);
			g.drawBitmap(gHall.IMenu[12], width-55-gHall.IMenu[12].getWidth()/2, height-25, null);
		} else {
			if (RunMenu) {
				for (i=0; i<LMenu[0]; i++) {
					g.drawBitmap(gHall.mBack, 0, height-i*h-h, null);
				}
				paint.setColor(0xFF00FF00);
				g.drawRect(23, height-SelMenu*h-28, 90, height-SelMenu*h-28+12, paint);
				paint.setColor(0xFF009900);
				g.drawRect(23, height-SelMenu*h-16, 90, height-SelMenu*h-16+14, paint);
				
				g.drawBitmap(gHall.mBack, width-GameHall.KEYW, height-h, null);
				g.drawBitmap(gHall.IMenu[4], width-55-gHall.IMenu[4].getWidth()/2, height-25, null);

				
					for (i=0; i<LMenu[0]; i++) {
						n = LMenu[i+1];
						g.drawBitmap(gHall.IMenu[n], 55-gHall.IMenu[n].getWidth()/2, height-25-i*h, null);
					}
				
						
				return 1;
			}
			if (LMenu[0] > 0) {
				i = LMenu[0]>1?(byte)(0):LMenu[1];
				g.drawBitmap(gHall.mBack, 0, height-h, null);
				g.drawBitmap(gHall.IMenu[i], 55-gHall.IMenu[i].getWidth()/2, height-25, null);
			}
			if (GameId == Const.GameDDZ) {
				if (OrderId == PosId &&RunStatus == RunPlay) {
					// The right label switches image when there is a play to follow that has not
					// been checked.
					if (DDZOutNum != 0 && !DDZChecked) {
						g.drawBitmap(gHall.mBack, width-GameHall.KEYW-Zx, height-h-Zx, null);
						g.drawBitmap(gHall.IMenu[10], width-55-Zx-gHall.IMenu[10].getWidth()/2, height-25-Zx, null);
					} else {
						g.drawBitmap(gHall.mBack, width-GameHall.KEYW-Zx, height-h-Zx, null);
						g.drawBitmap(gHall.IMenu[9], width-55-Zx-gHall.IMenu[9].getWidth()/2, height-25-Zx, null);
					}
				}
			
			}
		}
		return 1;
	}
	/*
	**加载游戏画面--梭哈
	*/
	private void FormSOH(Canvas g) {
		int i, x, y, n, s, l, a, j;
		int n1, s1;
		boolean CoinXOnScreen, CoinYOnScreen;
		byte[] PW = new byte[4];
		
		Back(g);
		LoadMenu(12, 1, 22, RaceMenu, 0);
		PW[0] = PokerW;
		PW[1] = PokerW;
		PW[2] = PokerW;
		// Spacing indexed by View-1: view 4 (folded) gets 0, so its cards stack in one place.
		PW[3] = 0;
		CoinXOnScreen = CoinPos[0]>-30&&CoinPos[0]<width+30?true:false;
		CoinYOnScreen = CoinPos[1]>-30&&CoinPos[1]<height+30?true:false;
		if (CoinXOnScreen && CoinYOnScreen) {
			for (i=0; i<CoinNum; i++)
				g.drawBitmap(CoinImg[i%2], CoinPos[0]+Coins[i][0], CoinPos[1]+Coins[i][1], null);
		}
		
		for (i=0; i<4; i++) {
			if (View[i]!=0) {
				x = i==FacePos||i==PosId?115:0;
				y = i==FacePos?5:150;
				x = i==RightPos?width-Share.Head0[0].getWidth()-5:x;
				y = i==PosId?352:y;
				n = x + 2;
				s = y + 8;
				n = i==FacePos?x+70:n;
				s = i==LeftPos||i==RightPos?y+90:s;
				n = i==RightPos?x+26:n;
				s = i==FacePos?y+2:s;
				n = i==PosId?x+63:n;
			
				l = gHall.Users[i][4];			
				g.drawBitmap(Share.Head0[l], x, y, null);
				
				s1 = DealerId==RightPos?-5:40;
				if (i==DealerId) {
					g.drawBitmap(Dealer, x+s1, y+58, null);
				}

				l = (byte)(View[i] - 1);	
				n1 = n;
				if (i==RightPos) {
					a = 0;
					for (j=0; j<5; j++) {
						if (Card[i][j]!=CardNull) a++;
					}
					// A right seat with no cards skips the rest of its drawing, including
					// DrawOrder.
					if (a<1) continue;
					n1 = n - (a-1)*PW[l];
				}
				
           		for (j=0; j<5; j++) {
	           		if (Card[i][j]!=CardNull) {
	           			x = n1 + PW[l]*j;
	           			if (Card[i][j]!=0) 
							DrawPoker(g, Card[i][j], x, s);
						else g.drawBitmap(Poker[1], x, s, null);
	           		}
	        	}
            DrawOrder(g, i);
			}
		}
	
		if (!RunMenu) {
			g.drawBitmap(Local, width-Local.getWidth(), 410, null);
			Share.Number(g, 4, OrderCoin[0], 306, 421, 0);
			Share.Number(g, 9, OrderCoin[1], 306, 448, 0);
		}
		
		Share.Number(g, 5, AllNum, 128, 130, 1);
		
		if (OrderId == PosId) {
			
			for (i=0; i<20; i++) {
				g.drawBitmap(Share.shadow, 0, 293+i*10, null);
			}
			
			for (i=0; i<BtnNum; i++) {
				a = BtnInf[i]==1?(byte)(1):(byte)(2);
				a = BtnSel==i?(byte)(0):a;
				g.drawBitmap(ZJHBtn[a], i*60+10, 296, null);
				g.drawBitmap(ZJHBtn[i+3], i*60+24, 306, null);
			}
	
			
			if (BtnSel==2) {
			
				g.drawBitmap(Arrow[0], 133, 279, null);
   				g.drawBitmap(Arrow[1], 133, 348, null);
   				Share.Number(g, 3, AddList[SelAdd], 159, 260, 1);
			}		
		}
	
		paint.setColor(0xFF000000);
		if (OrderId==LeftPos) g.drawText(UserName[LeftPos], 10, 310, paint);
		if (OrderId==RightPos) g.drawText(UserName[RightPos], width-paint.measureText(UserName[RightPos]), 310, paint);
		if (OrderId==FacePos) g.drawText(UserName[FacePos], 135, 110, paint);		
		if (RunStatus != RunOver) DrawClock(g);
		gHall.DrawPOST(g, 10, 25, 310, 1);
		FormMENU(g);
	}
	
	/*
	**加载游戏画面--DEZ
	*/
	private void FormDEZ(Canvas g) {
		int i, x, y, n, s, l, a, j;
		byte w;
		int n1, s1;
		boolean CoinXOnScreen, CoinYOnScreen;
		byte[] PW = new byte[4];
		
		Back(g);
		LoadMenu(12, 1, 22, RaceMenu, 0);
		PW[0] = PokerW;
		PW[1] = PokerW;
		PW[2] = PokerW;
		PW[3] = 0;
		CoinXOnScreen = CoinPos[0]>-30&&CoinPos[0]<width+30?true:false;
		CoinYOnScreen = CoinPos[1]>-30&&CoinPos[1]<height+30?true:false;

		if (CoinXOnScreen && CoinYOnScreen) {
			for (i=0; i<CoinNum; i++)
				g.drawBitmap(CoinImg[i%2], CoinPos[0]+Coins[i][0], CoinPos[1]+Coins[i][1], null);
		}
		
		for (i=0; i<4; i++) {
			if (View[i]!=0) {
				x = i==FacePos?190:0;
				y = i==FacePos?5:150;
				x = i==RightPos?width-Share.Head0[0].getWidth():x;
				y = i==PosId?352:y;
				x = i==PosId?115:x;
				n = x + 5;
				s = y + 10;
				n = i==FacePos?x+60:n;
				s = i==LeftPos||i==RightPos?y+90:s;
				n = i==RightPos?x+40:n;
				s = i==FacePos?y+2:s;
				n = i==PosId?x+100:n;
			
				l = gHall.Users[i][4];			
				g.drawBitmap(Share.Head0[l], x, y, null);
				
				s1 = DealerId==RightPos?-5:40;
				if (i==DealerId) {
					g.drawBitmap(Dealer, x+s1, y+58, null);
				}

				l = (byte)(View[i] - 1);	
				n1 = n;
				n1 = i==RightPos?n1-PW[l]*2:n1;
				if (i==RightPos && PW[l]==0) n1 = n1 - PokerW;
	           	for (j=0; j<2; j++) {
	           			// Only view 3 shows faces; other views draw backs.
	           			if (l==2) {
	           				w = Card[i][j];
		           			y = w<0?s-DEZCardY:s;		//最大牌型跳动显示
		           			w = w<0?(byte)(w+127):w;
		           			DrawPoker(g, w, n1+PW[l]*j, y);
	           				
	           			} else g.drawBitmap(Poker[1], n1+PW[l]*j, s, null);
	            }
	            DrawOrder(g, i);
			}
		}
		n1 = 26;
		s1 = 15;
		g.drawBitmap(Top, 6, 15, null);
		l = PubCard[0];
		for (i=0; i<l; i++) {
			// Centres the shared cards on a 22-pixel step: with three cards x is 29, 51 and 73
			// before the 5-pixel offset.
			x = n1 - (PokerW*l - i*2*PokerW)/2+36;
			y = s1+7;
			w = PubCard[i+1];
       			y = w<0?y-DEZCardY:y;
       			w = w<0?(byte)(w+127):w;
       			DrawPoker(g, w, x+5, y);
			
		}
	
		if (!RunMenu) {
			g.drawBitmap(Local, width-Local.getWidth(), 410, null);
			Share.Number(g, 4, OrderCoin[0], 306, 421, 0);
			Share.Number(g, 9, OrderCoin[1], 306, 448, 0);
		}
		
		Share.Number(g, 5, AllNum, 128, 130, 1);		
		if (OrderId == PosId) {
			
			for (i=0; i<20; i++) {
				g.drawBitmap(Share.shadow, 0, 293+i*10, null);
			}
			
			for (i=0; i<BtnNum; i++) {
				a = BtnInf[i]==1?(byte)(1):(byte)(2);
				a = BtnSel==i?(byte)(0):a;
				g.drawBitmap(ZJHBtn[a], i*60+40, 296, null);
				g.drawBitmap(ZJHBtn[i+3], i*60+54, 306, null);
			}						
		}
		paint.setColor(0xFF000000);
		if (OrderId==LeftPos) g.drawText(UserName[LeftPos], 10, 310, paint);
		if (OrderId==RightPos) g.drawText(UserName[RightPos], width-paint.measureText(UserName[RightPos]), 310, paint);
		if (OrderId==FacePos) g.drawText(UserName[FacePos], width-paint.measureText(UserName[FacePos]), 110, paint);		
		if (RunStatus != RunOver) DrawClock(g);
		gHall.DrawPOST(g, 10, 25, 310, 1);
		FormMENU(g);
	}
	
	/*
	**加载游戏画面--斗地主总结
	*/
	private void FormDDZO(Canvas g) {
		byte h = 49;
		int y;    
		int m, n, l, k, LineCard, s, j, i;
		boolean b;
		int AddY, x, StX, StY;
		
		paint.setColor(0xFF000000); 
		g.drawRect(0, 0, width, height, paint); 
		
		Back(g);
		
		if (PosId<3) {
			n = PosId;
			System.out.println( "FormDDZO PosId is :" + PosId);
		
			x = 4;
			y = 50;
			paint.setColor(0xFFFFFF00);
			g.drawText(DDZOrderNum+"分x"+DDZZhaDan+"炸弹", 10, 25, paint);
			paint.setColor(0xFFF2B600);
			for (i=0; i<3; i++) {
			
				l = gHall.Users[n][4];			
				g.drawBitmap(Share.Head0[l], x, y, null);
				if (n==DealerId) {
					g.drawBitmap(Dealer, x, y+60, null);
				}
				
				// A seat won if it was the dealer and won, or a non-dealer when the dealer lost.
				b = (n==DealerId&&n==WinId)||(n!=DealerId&&DealerId!=WinId)?true:false;
				AddY = b==false?y+33:y+25;
				
            g.drawBitmap(Add[b?1:0], x+232, AddY, null);				
				
				// The dealer's amount is doubled: a lost OrderNum of 100 shows 200.
				j = b==false?(n==DealerId?OrderNum*2:OrderNum):(n==DealerId?WinNum*2:WinNum);
				if (BaseNum==0) {
					if (b==false) g.drawBitmap(runstar, x+268, AddY-2, null);
					else g.drawBitmap(runstar, x+268, AddY+6, null);
					DrawNum(g, x+295, y+33, j, i);
				} else {
					DrawNum(g, x+300, y+29, j, i);
				}
				g.drawText(UserName[n], x+60, y+22, paint);
				k = n + 1;       
				LineCard = 10;
				StX = 69;
				StY = y + 42;
				l = DDZPoker[k][0];
				m = 0;
				for (j=0; j<l; j++) {
					m = (byte)(j / LineCard);
					s = (byte)(j % LineCard);
					DrawPoker(g, DDZPoker[k][j+1], PokerW*s+StX, m*h+StY+10);
				}
				y = y + m * h;
				y = l>0?y+8:y;
				n = n==2?(byte)(0):(byte)(n+1);				//循环
				y += 90;
			}
			FormMENU(g);
		}	
	}
	/*
	**加载游戏画面--结算
	*/
	private void FormZJHO(Canvas g) {
		int i,j,l;
		int Stp = 100;
		int MN = 40;
		byte n, m;
		int x, y, s, t, StY, Id, UserNum = 0;
		
		Back(g);
		for (i=0; i<4; i++) {
			if (View[i]!=0) UserNum++;
		}
		
		StY = UserNum==4?(byte)(30):(byte)(50);
		if (PosId<4) {
			n = PosId;
			System.out.println( "FormZJHO PosId is :" + PosId);
		 
			j = 0;
			t = 170;
			for (i=0; i<4; i++) {
				Log.e("n======" + n,"");
				
				m = View[n];
				Id = n;
				n = n==3?(byte)0:(byte)(n+1);

				if (m!=0) {
					// Example: MoveN 38 gives row 0 a width of 8 and row 1 a width of 4, and row 2
					// is skipped this frame.
					l = (MN-MoveN-j)*4;
					if (l<2) continue;
					l = l>10?(byte)(10):(byte)(l);
					x = (10-l) * 9 + 25  ;
					y = j * Stp + StY + 5 ;
					g.drawBitmap(gHall.Rect[0], x, y, null);
					x = x + 6;
					s = l*28/10;
				
					for (m=0; m<s; m++) g.drawBitmap(gHall.Rect[2], x+m*10, y, null);
					g.drawBitmap(gHall.Rect[1], x+l*28+2, y, null);
					if (l==10) {
						m = gHall.Users[Id][4];		
						g.drawBitmap(Share.Head0[m], x, y+5, null);


						paint.setColor(0xFFF2B600);
						g.drawText(UserName[Id], x+70, y+23, paint);

						paint.setStyle(Paint.Style.FILL);
						paint.setColor(0xFF666666);			//外部颜色
		  				g.drawRect(x+t, y+44, x+t+101, y+44+28, paint);
		  				paint.setColor(0xFF000000);
						g.drawRect(x+t+1, y+45, x+t+1+100, y+45+27, paint);
						// GameZJH and GameSOH show the net total with a won or lost badge by
						// WinId; GameEYD and GameDEZ show the absolute payout minus stake, with
						// the sign picking the badge.
						if (GameId!=Const.GameEYD && GameId!=Const.GameDEZ) {
							m = Id==WinId?(byte)1:(byte)0;
							s = Id==WinId?21:28;
				      			g.drawBitmap(Add[m], x+t-33, y+s+25, null);	
				      			DrawNum(g, x+t+97, y+49, OrderList[Id], i);				//显示总数额
						} else {
							s = RollList[Id] - OrderList[Id];
							m = s>=0?(byte)1:(byte)0;					
							if (s<0) s = 0-s;
				      			g.drawBitmap(Add[m], x+t-33, y+(m==1?21:28)+25, null);	
				      			DrawNum(g, x+t+97, y+49, s, i);				//显示总数额
				      			if (DealerId==Id) g.drawBitmap(Dealer, x, y+55, null);
				    	}
					}
					j++;
				}
			}
			
			FormMENU(g);
		}	
	}
	
	/*
	**加载游戏画面--金花
	*/
	private void FormZJH(Canvas g) {
		int i, x, y, n, s, l, a, j;
		int n1, s1;
		boolean CoinXOnScreen, CoinYOnScreen;
		byte[] PW = new byte[4];
		
		Back(g);
		LoadMenu(12, 1, 22, RaceMenu, 0);
		PW[0] = 8;
		PW[1] = PokerW;
		PW[2] = PokerW;
		PW[3] = 0;
		CoinXOnScreen = CoinPos[0]>-30&&CoinPos[0]<width+30?true:false;
		CoinYOnScreen = CoinPos[1]>-30&&CoinPos[1]<height+30?true:false;

		if (CoinXOnScreen && CoinYOnScreen) {
			for (i=0; i<CoinNum; i++)
				g.drawBitmap(CoinImg[i%2], CoinPos[0]+Coins[i][0], CoinPos[1]+Coins[i][1], null);
		}
		for (i=0; i<4; i++) {
			if (View[i]!=0) {
				x = i==FacePos?165:0;
				y = i==FacePos?5:150;
				x = i==RightPos?width-Share.Head0[0].getWidth():x;
				y = i==PosId?352:y;
				x = i==PosId?115:x;
				n = x + 5;
				s = y + 8;
				n = i==FacePos?x+60:n;
				s = i==LeftPos||i==RightPos?y+90:s;
				n = i==RightPos?x:n;
				s = i==FacePos?y+2:s;
				n = i==PosId?x+75:n;
			
				l = gHall.Users[i][4];			
				g.drawBitmap(Share.Head0[l], x, y, null);
				
				s1 = DealerId==RightPos?-5:40;
				if (i==DealerId) {
					g.drawBitmap(Dealer, x+s1, y+58, null);
				}

				l = (byte)(View[i] - 1);	
				n1 = n;
				n1 = i==RightPos?n1-PW[l]*2:n1;

	           	for (j=0; j<3; j++) {
	           			if (l==2) DrawPoker(g, Card[i][j], n1+PW[l]*j, s);
	           			else g.drawBitmap(Poker[1], n1+PW[l]*j, s, null);
	            }
	            x = 70;
	            y = 185;
	            x = i==RightPos?195:x;
	            if (i==PosId) {
	            		x = 55;
	            		y = 375;
	            }
	            if (i==FacePos) {
	            		x = 255;
	            		y = 64;
	            }
	            
	            if (UserOrder[i]==-1)
						g.drawBitmap(OrderImg[0], x, y, null);
				if (UserOrder[i]==-2)
						g.drawBitmap(OrderImg[1], x, y, null);	
			}
		}
		
		for (i=0; i<4; i++) {
			DrawOrder(g, i);
		}
		
		g.drawBitmap(Black, 5, 4, null);
		Share.Number(g, 6, OrderBlack[0], 90, 20, 0);
		Share.Number(g, 6, OrderBlack[1], 90, 42, 0);
	
	
		if (!RunMenu) {
			g.drawBitmap(Local, width-Local.getWidth(), 410, null);
			Share.Number(g, 4, OrderCoin[0], 306, 421, 0);
			Share.Number(g, 9, OrderCoin[1], 306, 448, 0);
		}
		
		Share.Number(g, 5, AllNum, 165, 130, 1);
		
		if (OrderId == PosId) {
		
			for (i=0; i<20; i++) {
				g.drawBitmap(Share.shadow, 0, 293+i*10, null);
			}
			
			for (i=0; i<BtnNum; i++) {
				a = BtnInf[i]==1?(byte)(1):(byte)(2);
				a = BtnSel==i?(byte)(0):a;

				g.drawBitmap(ZJHBtn[a], i*60+10, 296, null);
				g.drawBitmap(ZJHBtn[i+3], i*60+24, 306, null);
			}
	

			if (BtnSel==1) {
			
				g.drawBitmap(Arrow[0], 73, 279, null);
   				g.drawBitmap(Arrow[1], 73, 348, null);
   				// The raise amount is shown halved for a player who has not looked, matching what
   				// OnkeyZJH sends.
   				n = View[PosId]==1?AddList[SelAdd]/2:AddList[SelAdd];
   				Share.Number(g, 3, n, 99, 260, 1);
			}		
		}
	
		paint.setColor(0xFF000000);
		if (OrderId==LeftPos) g.drawText(UserName[LeftPos], 10, 310, paint);
		if (OrderId==RightPos) g.drawText(UserName[RightPos], width-paint.measureText(UserName[RightPos]), 310, paint);
		if (OrderId==FacePos) g.drawText(UserName[FacePos], 164, 110, paint);		
		if (RunStatus != RunOver) DrawClock(g);
		gHall.DrawPOST(g, 10, 25, 310, 1);
		FormMENU(g);
	}
	
	/*
	**加载游戏画面--斗地主
	*/
	public void FormDDZ(Canvas g) {
		int i, n, k, l, m, j, w, x, y;
		int LineCard = 7;
		int StX, StY, l1;
		byte h = 49;
		byte TipShown = 0;
		
		// Shake: after each increment Zx is 5-(v-1)/4 for odd v and its negative for even v, so 2
		// gives -5, 3 gives 5, 6 gives -4, 17 gives 1, and 18 stops it.
		if (ShockNum>0) {
			if (ShockNum<18) {
				ShockNum++;
				i = (byte)((ShockNum-1) / 4);
				y = (byte)(ShockNum%2);
				Zx = y==0?i-5:5-i;
			} else {
				ShockNum = 0;
				Zx = 0;
			}
		}
	   paint.setColor(0xFF000000);
		g.drawColor(0xFF000000);

		Back(g);			// 背景
		LoadMenu(12, 1, 22, RaceMenu, 0);
	 
		n = LeftPos;   		
		i = gHall.Users[n][4];			
		g.drawBitmap(Share.Head0[i], Zx, 4-Zx, null);

		n = RightPos;
		i = gHall.Users[n][4];			
		g.drawBitmap(Share.Head0[i], width-Zx-Share.Head0[i].getWidth(), 4-Zx, null);
		if (PosId<3) {
			n = PosId ;

			i = gHall.Users[n][4];			
			g.drawBitmap(Share.Head0[i], Zx, 330-Zx, null);    			
			if (RunStatus==RunPlay || RunStatus==RunOver) {    //抢地主完毕，画上庄家
				DrawDZHead(g);
			}			
			g.drawBitmap(Poker[1], 8-Zx, 90-Zx, null);
			g.drawBitmap(Poker[1], width-Zx-Poker[1].getWidth()-8, 90-Zx, null);			
			Share.Number(g, 0, DDZLvNum[LeftPos], 47-Zx, 113-Zx-5, 2);
			Share.Number(g, 0, DDZLvNum[RightPos], 255-Zx, 113-Zx-5, 2);
			paint.setColor(0xFF000000);
			if (OrderId==LeftPos) g.drawText(UserName[LeftPos], 75-Zx, 72-Zx, paint);
			if (OrderId==RightPos) g.drawText(UserName[RightPos], width-68-paint.measureText(UserName[RightPos]), 72-Zx, paint);		
			DrawClock(g);			
	
			for (j=0; j<3; j++) {
				if (RunStatus == RunOrder) {
					g.drawBitmap(Poker[1], 115+PokerW*j-Zx, 5-Zx, null);
				} else {
					DrawPoker(g, DDZOpen[j], 115+PokerW*j-Zx, 5-Zx);
				}
			}
			
			// Piles 1 to 3 belong to seats 0 to 2; a call value shows a 69-pixel slice of the call
			// strip, and an empty pile during play shows slice 4.
			for (i=1; i<4; i++) {
				l = DDZPoker[i][0];
				StX = 8;
				StY = i==PosId+1?265:140;
				l1 = DDZCent[i-1];
				if (l==0&&RunStatus==RunPlay) {
					l1 = 4;
				}
			
		 		if (l1!=-1) {		//叫分状态图
		 			if (i==RightPos+1) StX = width-70;
		 			if (i==PosId+1) StX = 149;
			
			  		g.save();
			  		g.clipRect(StX, StY, StX+69, StY+37);
			
			 		g.drawBitmap(DDZO0, StX-l1*69-Zx, StY-Zx, null);
					g.restore();
				}
				
				if (l==CardNull) continue;

				// The right pile is right-aligned, 7 cards per row, and the own pile is centred on
				// x 166.
				if (i==RightPos+1) StX = l<LineCard?width-PokerW*l-20:width-PokerW*LineCard-10;
				if (i==PosId+1) StX = l<DDZLineCard?166-PokerW*l/2:166-PokerW*DDZLineCard/2;
				m = i==PosId+1?DDZLineCard:LineCard;
	      		for (j=0; j<l; j++) {
		      		k = (byte)(j / m);
		      		l1 = (byte)(j % m);
		      		x = StX + PokerW * l1;
		      		y = StY + k * h;
					DrawPoker(g, DDZPoker[i][j+1], x, y);
	      		}       
		
			}
			// Refreshed each frame from the hand count; the key and touch handlers use it to bound
			// the selection.
			DDZCardNum = DDZPoker[0][0];
			StX = 70;
			StY = 325;
			for (j=0; j<DDZCardNum; j++) {
				k = (byte)(j / DDZLineCard);
				l = (byte)(j % DDZLineCard);
				if (DDZPokSel[j]==0) y = k * h + 330;
				else y = k * h + StY;
				DrawPoker(g, DDZPoker[0][j+1], PokerW*l+StX, y);
			}
			k = (byte)(DDZSelId / DDZLineCard);
			l = (byte)(DDZSelId % DDZLineCard);
			
			// On this client's turn, shows the rule notice when NotRule is set, otherwise the
			// cannot-beat notice when following with CheckOutRight at 0.
			if (RunStatus == RunPlay && OrderId == PosId) {
					y = 215;
					if (DDZOutNum!=0 && Play.CheckOutRight==0 ||
						DDZOutNum==0 && NotRule) {
						FontW = (int)(paint.measureText("您的出牌不符合规则") + 8);
						paint.setStyle(Paint.Style.FILL);
            				paint.setColor(0xFF666666);			//外部颜色
          			g.drawRect(new Rect(CenterX-FontW/2-Zx, y-Zx, CenterX-Zx+FontW/2, y+34-Zx), paint);
		          	paint.setColor(0xFFFFFFAF);			//内部细框为黄色
		          	g.drawRect(new Rect(CenterX-FontW/2-Zx+2, y+2-Zx, CenterX-4-Zx+FontW/2, y+30-Zx), paint);
		            		paint.setColor(0xFF000000);
		            	if (NotRule) {
		            		g.drawText("您的出牌不符合规则", CenterX-FontW/2-Zx+2, y-Zx+18+4, paint);
		            } else g.drawText("您没有牌能压过上家", CenterX-Zx-FontW/2-Zx+2, y-Zx+18+4, paint);

	            		TipShown = 1;
					}

			}
			if (RePlay>0) {
				y = 215;
	        		paint.setStyle(Paint.Style.FILL);
            		paint.setColor(0xFF666666);			//外部颜色
          		g.drawRect(CenterX-FontW/2-Zx, y-Zx, CenterX+FontW/2-Zx, y-Zx+34, paint);
		      	paint.setColor(0xFFFFFFAF);			//内部细框为黄色
		      	g.drawRect(CenterX-FontW/2-Zx+2, y+2-Zx, CenterX+FontW/2-4, y-Zx+30, paint);
		        	paint.setColor(0xFF000000);
		       	g.drawText("无人叫分，重新分配", CenterX-FontW/2-Zx+2, y-Zx+18+4, paint);
		       	paint.setStyle(Paint.Style.STROKE);
		    }
			paint.setColor(0xFF99CC00);
			// Draws the call bar and overlays DrawO0 clipped to the selected slot: SelOrder 3 is
			// slot 0 and 0 to 2 are slots 1 to 3.
			if (RunStatus == RunOrder && OrderId==PosId) {		//叫分操作框
				n = DDZOrderNum;
			
				x = 45;
				w = 69;
				StX = x + n * 24;
				StY = 260;
				g.drawBitmap(DDZO1, x-Zx, StY-Zx, null);
				g.save();
				
				if (SelOrder==0)            //当前选择分数不一样，变色部分不一样
					g.clipRect(x-Zx+w, StY-Zx, x-Zx+w+w, StY-Zx+37);
				if (SelOrder==1)
					g.clipRect(x-Zx+w*2, StY-Zx, x-Zx+w*2+w, StY-Zx+37);
				if (SelOrder==2)
					g.clipRect(x-Zx+w*3, StY-Zx, x-Zx+w*3+w, StY-Zx+37);
				if (SelOrder==3)
					g.clipRect(x-Zx, StY-Zx, x-Zx+w, StY-Zx+37);
				g.drawBitmap(DDZO0, x-Zx, StY-Zx, null);
				g.restore();
			}
			if (OrderId == PosId && DDZOutNum !=0 && RunStatus == RunPlay&& Play.CheckOutRight!=0 && TipShown==0) {                   
			}
			
			g.drawBitmap(ZD, 115-Zx, height-26-Zx, null);
			
			Share.Number(g, 4, DDZZhaDan, 140-Zx, height-22-Zx, 2);
			g.drawBitmap(GameHall.Icon[0], 155-Zx, height-21-Zx, null);
			Share.Number(g, 4, BaseNum*DDZOrderNum, 173-Zx, height-22-Zx, 2);
			// Uses StX and StY from the hand drawing; the call bar also changes them, but it only
			// runs in the call phase when the pointer is not drawn.
			if (RunStatus == RunPlay)		//选牌手势
				g.drawBitmap(Hand, PokerW*l+StX+3-Zx, k*h+StY-DDZHandY-Zx-10, null);              

			if (ShockNum>0) {
				g.drawBitmap(BZ, CenterX-Zx-BZ.getWidth()/2, CenterY-Zx-BZ.getHeight()/2, null);
			}

			gHall.DrawPOST(g, 10, 25, 310, 1);
			if (OverTP!=-1) {
				DrawSpring(g, OverTP);
			}
	
			FormMENU(g);
		}	
	}
	
	/*
	**卸载游戏
	*/
	public int UnloadGame() {
		int i;
		switch (PosId) { 
			
			case Const.GameDDZ:		//斗地主
				Hand = null;
				BZ = null;
				ZD = null;
				ZDx = null;
				Star = null;
				runstar = null;
				DDZO0 = null;
				DDZO1 = null;
				break;
			case Const.GameSOH:
				for (i=0; i<8; i++) ZJHBtn[i] = null;
				for (i=1; i<4; i++) OrderImg[i] = null;
				break;
			case Const.GameZJH:
				for (i=0; i<8; i++) ZJHBtn[i] = null;
		 
				for (i=0; i<2; i++) OrderImg[i] = null;		
				
				break;
			case Const.GameEYD:

				for (i=0; i<11; i++) ZJHBtn[i] = null;
				for (i=1; i<4; i++) OrderImg[i] = null;
				for (i=0; i<9; i++) Btn[i] = null;
				break;
			case Const.GameDEZ:

				for (i=0; i<7; i++) ZJHBtn[i] = null;
		
				OrderImg[1] = null;
				OrderImg[3] = null;
				Top = null;
				
				break;
			default:
				break;
		}
		for (i=0; i<26; i++) PokerNum[i] = null;
		for (i=0; i<4; i++) PokerClr[i] = null;
		for (i=0; i<4; i++) Poker[i] = null;
		
		Clock = null;
		Back = null;
		if (GameId !=Const.GameDDZ) {
			CoinImg[0] = null;
			CoinImg[1] = null;
			Local = null;
			Black = null;
			for (i=0; i<2; i++) Arrow[i] = null;
			for (i=0; i<2; i++) Win[i] = null;
		}
		Dealer = null;

		Loaded = false;
		
		GameHall.RunHall = false;
		GameId = 0;
		gHall.HallPlay(Form);

		return 1;
	}
  
	/*
	**加载游戏内容
	*/
	public int LoadGameImg() {
		int i;

		try {
			switch (GameId) {
			case Const.GameDDZ:		//斗地主
				Dealer = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.ddealer));
				Hand = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.hand));
				BZ = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.bz));
				ZD = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.zd));
				ZDx = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.zdx));
				Star = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.star));
				runstar = Bitmap.createBitmap(BitmapFactory. decodeResource( context.getResources(), R.drawable.runstar));

				DDZO0 = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.ddzorder0));
				DDZO1 = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.ddzorder1));		
			
				source = gHall.getImageFromAssetFile("rain.png");
				// Three 82x41 frames stacked vertically in one image.
				for (i=0; i<3; i++) Rain[i] = Bitmap.createBitmap(source,0,i*41,82,41);
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.spring));
				for (i=0; i<2; i++) Spring[i] = Bitmap.createBitmap(source,0,i*41,99,41);

				source = null;
				
				break;
			case Const.GameSOH:
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.selbtn));
				// Three 60x51 button states side by side: selected, enabled, disabled.
				for (i=0; i<3; i++) ZJHBtn[i] = Bitmap.createBitmap(source, i*60, 0, 60, 51);
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.zjhbtn));
				ZJHBtn[3] = Bitmap.createBitmap(source, 150, 0, 30, 31);
				ZJHBtn[4] = Bitmap.createBitmap(source, 0, 0, 30, 31);
				ZJHBtn[5] = Bitmap.createBitmap(source, 30, 0, 30, 31);
				ZJHBtn[6] = Bitmap.createBitmap(source, 90, 0, 30, 31);
				ZJHBtn[7] = Bitmap.createBitmap(source, 180, 0, 30, 31);
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.order));
				OrderImg[1] = Bitmap.createBitmap(source, 0, 32, 61, 32);
				OrderImg[2] = Bitmap.createBitmap(source, 0, 64, 61, 32);
				OrderImg[3] = Bitmap.createBitmap(source, 0, 96, 61, 32);
				source = null;
				break;
			case Const.GameZJH:
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.selbtn));
				for (i=0; i<3; i++) ZJHBtn[i] = Bitmap.createBitmap(source, i*60, 0, 60, 51);
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.zjhbtn));
				for (i=3; i<8; i++) ZJHBtn[i] = Bitmap.createBitmap(source, (i-3)*30, 0, 30, 31);
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.order));
				OrderImg[0] = Bitmap.createBitmap(source, 0, 0, 61, 32);
				OrderImg[1] = Bitmap.createBitmap(source, 0, 32, 61, 32);
			 
				break;
			case Const.GameEYD:
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.selbtn));
				for (i=0; i<3; i++) {
					Btn[i*3] = Bitmap.createBitmap(source, i*60, 0, 5, 51);
					Btn[i*3+1] = Bitmap.createBitmap(source, i*60+10, 0, 35, 51);
					Btn[i*3+2] = Bitmap.createBitmap(source, i*60+55, 0, 5, 51);
				}
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.eyd));
				for (i=0; i<11; i++) ZJHBtn[i] = Bitmap.createBitmap(source, i*30, 0, 30, 31);
				source = null;
				source = gHall.getImageFromAssetFile("blackjack.png");
				for (i=0; i<3; i++) OrderImg[i] = Bitmap.createBitmap(source, 0, i*23, 72, 23);
				source = null;
				break;
			case Const.GameDEZ:
				
				Top = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.top));
			
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.selbtn));
				for (i=0; i<3; i++) ZJHBtn[i] = Bitmap.createBitmap(source, i*60, 0, 60, 51);
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.zjhbtn));
				ZJHBtn[3] = Bitmap.createBitmap(source, 150, 0, 30, 31);
				ZJHBtn[4] = Bitmap.createBitmap(source, 0, 0, 30, 31);
				ZJHBtn[5] = Bitmap.createBitmap(source, 30, 0, 30, 31);
				ZJHBtn[6] = Bitmap.createBitmap(source, 90, 0, 30, 31);
			 
				source = null;
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.order));
				OrderImg[1] = Bitmap.createBitmap(source, 0, 32, 61, 32);
				OrderImg[3] = Bitmap.createBitmap(source, 0, 96, 61, 32);
				source = null;
	 
				break;
			default:
				break;
			}		
			source = null;
			
			Back = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.back));
			desk=Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.runback));
			source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.pokers));   //扑克花色图片
			// Two rows of thirteen 19x23 glyphs; the suit icons sit to the right from x 318 in two
			// rows of two.
			for (i=0; i<13; i++) PokerNum[i] = Bitmap.createBitmap(source, i*19, 0, 19, 23);
			for (i=13; i<26; i++) PokerNum[i] = Bitmap.createBitmap(source, (i-13)*19, 23, 19, 23);	
			for (i=0; i<2; i++) PokerClr[i] = Bitmap.createBitmap(source, i*18+318, 10, 17, 18);
			for (i=2; i<4; i++) PokerClr[i] = Bitmap.createBitmap(source, (i-2)*18+318, 28, 17, 18);
			Poker[2] = Bitmap.createBitmap(source, 283, 0, 36, 46);
			Poker[3] = Bitmap.createBitmap(source, 247, 0, 36, 46);
			source = null;
			source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.win));
			Win[0] = Bitmap.createBitmap(source, 0, 0, 57, 57);   //0 是输了   1赢了
			Win[1] = Bitmap.createBitmap(source, 57, 0, 72, 72);
			source = null;
			
			Add[0] = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.add0));
			Add[1] = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.add1));

			Poker[0] = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.poker0));
			Poker[1] = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.poker1));
			Clock = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.clock));  //时钟资源
			
			if (GameId !=Const.GameDDZ) {
				source = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.arrow));
				Arrow[0] = Bitmap.createBitmap(source, 0, 0, 51, 16);
				Arrow[1] = Bitmap.createBitmap(source, 0, 16, 51, 16);
				source = null;

				CoinImg[0] = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.coin0));  //筹码图片
				CoinImg[1] = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.coin1));
				Local = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.local));
				Dealer = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.dealer));  //庄家图片
				
				if (GameId==Const.GameZJH) {
					Black = Bitmap.createBitmap(BitmapFactory.decodeResource( context.getResources(), R.drawable.zblack));
				
				}
			}
			
		} catch ( Exception e ) {
			e.printStackTrace();

		} 
		
	
		return 1;
	}
	
	
	/*
	**触摸处理--金花
	*/
	private int OnkeyZJH(int x, int y) {
		int i;
		
		if ( PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				if (x>i*60+10&&x<i*60+70&&y>296&&y<348) {
					if (BtnInf[i]!=1) return 1;
					if (i==1 && BtnSel != i) {
						BtnSel = 0;
						return OnkeyZJH(Const.KEY_RIGHT);
					}
					BtnSel = (byte)i;
					return OnkeyZJH(Const.KEY_FIRE);
				}
			}
			if (BtnSel==1) {
				if (x>72&&x<126&&y>254&&y<295)
					return OnkeyZJH(Const.KEY_UP);
				if (x>72&&x<126&&y>348&&y<389)
					return OnkeyZJH(Const.KEY_DOWN);
			}
		}
		
		return 1;
	}

	/*
	**按键处理--梭哈
	*/
	private int OnkeySOH(int keyCode) {
		byte[] Cmd = new byte[50];
		byte i, l;
		
		Cmd[0] = IOCmd.RUN;
		Cmd[1] = 3;
		if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if (BtnInf[BtnSel]==1) break;
			}
			if (BtnSel==2) {
				SelAdd = 0;
				AddNum = AddList[SelAdd];
			}
		}
		if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel+1==BtnNum?(byte)(0):(byte)(BtnSel+1);
				if (BtnInf[BtnSel]==1) break;
			}
			if (BtnSel==2) {
				SelAdd = 0;
				AddNum = AddList[SelAdd];
			}
		}
		if (keyCode== Const.KEY_UP && BtnSel==2) {
			SelAdd = SelAdd==3?(byte)(0):(byte)(SelAdd+1);
			AddNum = AddList[SelAdd];
		} 	
		if (keyCode == Const.KEY_DOWN && BtnSel==2) {
			SelAdd = SelAdd==0?(byte)(3):(byte)(SelAdd-1);
			AddNum = AddList[SelAdd];

		}
		
		if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
			// Checking is refused once someone has bet in the round.
			if (RollMax != 0 && BtnSel == 0) return RunErr();
			Cmd[2] = 0;

			if (BtnSel==1) Cmd[2] = 2;

			if (BtnSel==2) Cmd[2] = 1;
			if (BtnSel==3) Cmd[2] = 4;
			if (BtnSel==4) Cmd[2] = 3;  //掀牌		
			Cmd[3] = OrderInt;
			l = 0;

			if (BtnSel == 1) l = (byte)(RollMax / BaseNum);	
			if (BtnSel == 2) l = (byte)((RollMax+AddNum)/BaseNum);
			if (BtnSel == 4) l = (byte)((OrderMax-OrderAll) / BaseNum);
			if (l<0 || l>100) return RunErr();
			Cmd[4] = l;
			IOCmd.SendCmd(Cmd, 5);

		}
		return 1;
	}

	/*
	**触摸处理--梭哈
	*/
	private int OnkeySOH(int x, int y) {
		int i;

		if ( PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				if (x>i*60+10&&x<i*60+70&&y>296&&y<348) {
					if (BtnInf[i]!=1) return 1;
					if (i==2 && BtnSel != i) {
						BtnSel = 1;
						return OnkeySOH(Const.KEY_RIGHT);
					}
					BtnSel = (byte)i;
					return OnkeySOH(Const.KEY_FIRE);
				}
			}
			if (BtnSel==2) {
				if (x>132&&x<186&&y>274&&y<295)
					return OnkeySOH(Const.KEY_UP);
				if (x>132&&x<186&&y>348&&y<369)
					return OnkeySOH(Const.KEY_DOWN);
			}
		}
		return 1;
	}
	
	/*
	**按键处理--EYD
	*/
	private int OnkeyEYD(int keyCode) {
	
		byte[] Cmd = new byte[50];
		byte i;
		
		Cmd[0] = IOCmd.RUN;
		if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if (BtnInf[BtnSel]==1) break;
			}
		}
		if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel+1==BtnNum?(byte)(0):(byte)(BtnSel+1);
				if (BtnInf[BtnSel]==1) break;
			}
		}
		if (keyCode== Const.KEY_UP && BtnSel==0) {
			SelAdd = SelAdd==3?(byte)(0):(byte)(SelAdd+1);
			AddNum = AddList[SelAdd];
		} 	
		if (keyCode == Const.KEY_DOWN && BtnSel==0) {
			SelAdd = SelAdd==0?(byte)(3):(byte)(SelAdd-1);
			AddNum = AddList[SelAdd];
		}
		
		if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
			
			
			if (RunStatus == RunOrder) {		//投注状态
				if (BtnSel == 0) BtnSel = 1;
				if (BtnSel == 1) {
					Cmd[1] = 1;
					AddNum = AddList[SelAdd];

					Share.IntToByte(AddNum, Cmd, 2);
					Share.RunLoad = 1;
					return IOCmd.SendCmd(Cmd, 6);
				}
			}

			if (RunStatus == RunPlay) {
				if (BtnSel == 0) {
					return IOCmd.SendCmdR((byte)3, KId);
				}
				if (BtnSel == 1) {
					return IOCmd.SendCmdR((byte)4, KId);
				}
			} 

			if (RunStatus == RunDouble) {
				if (BtnSel == 0) {
					return IOCmd.SendCmdR((byte)3, KId);
				}
				if (BtnSel == 1) {
					return IOCmd.SendCmdR((byte)4, KId);
				}
				if (BtnSel == 2) {			//加倍
					return IOCmd.SendCmdR((byte)5, KId);
				}			
			}

			if (RunStatus == RunSplit) {
				if (BtnSel == 0) {
					return IOCmd.SendCmdR((byte)6, (byte)1);
				}			
				if (BtnSel == 1) {
					RunStatus = RunDouble;
					BtnSel = 0;
					EYDList[0] = 0;
					EYDList[1] = 7;
					EYDList[2] = 1;
					EYDList[3] = 7;
					EYDList[4] = 8;
					EYDList[5] = 2;
				}
			}
			
			if (RunStatus == RunInsure) {
				if (BtnSel == 0) {			//买保险		
					return IOCmd.SendCmdR((byte)7, (byte)1);
				}
				if (BtnSel == 1) {		//不买	
					return IOCmd.SendCmdR((byte)7, (byte)0);
				}
			}	 
		} 
		
		return 1;
	}
	
	/*
	**触摸处理--EYD
	*/
	private int OnkeyEYD(int x, int y) {
		int TX;
		int w = 80;
		
		if (PosId == OrderId) {
			TX = BtnNum==3?(byte)(50):(byte)(90);
			for (int i=0; i<BtnNum; i++) {
				if (x>i*w+TX&&x<i*w+TX+w&&y>280&&y<331) {	
					BtnSel = (byte)i;
					return OnkeyEYD(Const.KEY_FIRE);
				}
			}
			if (RunStatus == RunOrder && BtnSel==0 ) { 
				if (x>127&&x<178&&y>238&&y<279) {		//按动添加砝码
					
					return OnkeyEYD(Const.KEY_UP);
				}
				if (x>127&&x<178&&y>332&&y<373) {
					return OnkeyEYD(Const.KEY_DOWN);
				}
			}
		}
		
		return 1;
	}
	
	/*
	**触摸处理--DEZ
	*/
	private int OnkeyDEZ(int x, int y) {
		if (PosId == OrderId) {

			for (int i=0; i<BtnNum; i++) {
				if (x>i*60+40&&x<i*60+100&&y>296&&y<348) {
					if (BtnInf[i]!=1) return 1;
					BtnSel = (byte)i;
					return OnkeyDEZ(Const.KEY_FIRE);
				}
			}
		}
		return 1;
	}
	
	/*
	**按键处理--DEZ
	*/
	private int OnkeyDEZ(int keyCode) {
		byte[] Cmd = new byte[50];
		byte i;
		int l;
		short m;
		Cmd[0] = IOCmd.RUN;
		Cmd[1] = 3;
		if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel==0?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if (BtnInf[BtnSel]==1) break;
			}
		}
		if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
			for (i=0; i<BtnNum; i++) {
				BtnSel = BtnSel+1==BtnNum?(byte)(0):(byte)(BtnSel+1);
				if (BtnInf[BtnSel]==1) break;
			}
		}
		if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
			Cmd[2] = BtnSel==3?(byte)(4):BtnSel;
 			Cmd[3] = OrderInt;
			l = OrderInt<4?BaseNum*2:BaseNum*4;		//第4轮起加注翻倍
			m = 0;
			if (BtnSel==2) {
				Cmd[2] = 1;
		
				m = (short)(RollMax-RollList[PosId]+l);
			}
			if (BtnSel==1) {
				Cmd[2] = 2;
				m = (short)(RollMax-RollList[PosId]);	
			}
			m = (short)(m / BaseNum);
			if (m<0) return RunErr();
			Share.ShortToByte(m, Cmd, 4);
			IOCmd.SendCmd(Cmd, 6);
		}
		return 1;
	}
	
	/*
	**触摸事件处理
	*/
	public int KeyPoint(int x, int y) {
		int i;
		
		if (x>0&&x<GameHall.KEYW&&y>450&&y<480&&!RunMenu) {		//主菜单区
			return KeyDown(Const.KEY_SOFTKEY1);
		}
		if (RunMenu) {			//菜单功能区
			i = 480-LMenu[0]*GameHall.KEYH;
			if (x>0&&x<GameHall.KEYW&&y>i&&y<480) {
				SelMenu = (byte)(LMenu[0]-(y-i)/GameHall.KEYH-1);
				return KeyDown(Const.KEY_FIRE);
			}
			return 1;
		} 		
		switch (GameId) {			
		
		case Const.GameDDZ:		//斗地主
			return OnkeyDDZ(x, y);
		case Const.GameSOH:
			return OnkeySOH(x, y);
		case Const.GameZJH:
			return OnkeyZJH(x, y);
		case Const.GameEYD:
			return OnkeyEYD(x, y);
		case Const.GameDEZ:
			return OnkeyDEZ(x, y);
		default:
			return 1;
		}
	}
}
