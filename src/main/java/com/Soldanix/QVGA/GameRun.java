/*
 * Runs one card table for five games chosen by the static GameId: DDZ, SOH, ZJH, EYD and DEZ.
 * RecvCmd decodes server packets into shared table state, RunThread redraws that state every
 * frame, and KeyDown and KeyPoint turn keys and taps into commands sent through IOCmd. The games
 * share the seat indices PosId, LeftPos, RightPos and FacePos, the turn seat OrderId (where -1
 * means nobody), the ClockNum countdown, the per-seat bet arrays and the BtnInf/BtnSel button
 * state, all of which the start packets fill in. LoadCanvas and LoadGameImg must run first, and a
 * table is drawn only after its start packet sets Loaded. Leaving the end screen sets GameId to
 * GameNON and stores the old game id in PosId, so the next frame's UnloadGame frees that game's
 * bitmaps.
 */
package com.Soldanix.QVGA;

import TormeRix.Start.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class GameRun {
	
//	运行状态ID
	static final byte RunReady 	=0;//等待开始局
	static final byte RunOrder 	=1;//注码阶段	; ZJH,SOH,EYD
	static final byte RunPlay  	=2;//游戏阶段
	static final byte RunOver  	=3;//亮牌阶段
	static final byte RunEnd   	=4;//结束阶段
	static final byte RunInsure =5;//买保险阶段
	static final byte RunSplit  =6;//分牌阶段
	static final byte RunDouble =7;//加倍阶段
	/**
	 * Marks an empty card slot in Card rows. EYD and SOH fill unused slots with it, and the
	 * drawing loops stop or skip there. The same value 127 written as the count in a DDZPoker row
	 * means that seat has nothing shown, and FormDDZ skips that row.
	 */
	static final byte CardNull = (byte)127;
	/**
	 * Static, so it is shared by every instance. RecvCmd, StartPlay, KeyDown, KeyPoint and
	 * RunThread all switch on it. Const.GameNON makes RunThread call UnloadGame, which then sets
	 * it to 0.
	 */
	public static byte GameId=0;
	/**
	 * Sound ids passed to Music.Run when the clock ticks low, chips are bet, cards are dealt, a
	 * seat passes or quits, a game starts, and the local player wins or loses.
	 */
	static final byte STime=  13;
	static final byte SCoin=  12;
	static final byte SCard=   4;
	static final byte  SPass=  8;
	static final byte  SQuit=  6;
	static final byte  SStar= 16;
	static final byte  SWin=  15;
	static final byte  SLose= 14;
	/**
	 * Set true by every start packet and by InitOver when it returns from the hall; cleared by
	 * UnloadGame. RunThread draws nothing for a game while it is false.
	 */
	public static boolean Loaded=false;
	/**
	 * The two chip images alternate by chip index (f%2) when the pot pile is drawn.
	 */
	public static Bitmap []CoinImg=new Bitmap[2];	
	/**
	 * Index of the highlighted action button. Its meaning depends on the game, for example SOH
	 * maps button 1 to command code 2 and button 2 to code 1.
	 */
	public static byte BtnSel=0;	
	
	/**
	 * Advanced in whole 1000 ms steps toward IOCmd.CurrentTime, so ClockNum drops once per elapsed
	 * second. If it lags 3500 ms behind, the next three frames each take off one second.
	 */
	public long SysTime=0;
	private byte SelMenu=0;
	/**
	 * Fixed copies of the screen size from Const. CenterX and CenterY are used to centre the tip
	 * boxes and the bomb image.
	 */
	private int width=Const.WIDTH,height=Const.HEIGHT,CenterX=Const.WIDTH/2,CenterY=Const.HEIGHT/2;
	/**
	 * While true, KeyDown sends every key to OnkeyMenu and FormMENU draws the stacked menu rows.
	 */
	private boolean RunMenu=false;
	/**
	 * Set by the start routines: 3 for DDZ and 4 for the other games. ZJH uses it to bound the
	 * search for a compare target.
	 */
	public byte TableUsers=0;
	/**
	 * The local player's seat, taken from the start packet. OnkeyOver and UnLoadRun reuse it to
	 * hold the finished GameId, which is why UnloadGame switches on PosId and the DDZ and result
	 * screens draw only while it is below the seat count.
	 */
	public byte PosId   =0; 
	/**
	 * Seat whose turn it is. -1 means no one, which hides the clock, and every key handler acts
	 * only when it equals PosId.
	 */
	public byte OrderId =0; 
	/**
	 * Neighbour seats relative to PosId, computed in each start packet. DEZ puts LeftPos at
	 * PosId+1, while EYD, SOH, ZJH and DDZ put it at PosId-1, wrapping modulo the seat count.
	 */
	public byte LeftPos =0; 
	public byte RightPos=0;
	public byte FacePos =0;  
	/**
	 * Form id handed to gHall.HallPlay by UnloadGame. UnLoadRun sets it to 17 or a given form, and
	 * OnkeyOver sets it to 18, or 98 in race mode.
	 */
	public byte Form=(byte)17;//Form 显示状态
	/**
	 * Scratch bitmap that holds a whole sprite sheet while LoadGameImg cuts sub-images out of it.
	 * It is set to null after each sheet.
	 */
	public  Bitmap source;//中间循环变量
	
	private Bitmap Top,Top1,Back,Hand,ZD,ZDx,Clock,Black,Local,Dealer,BZ,Star,runstar,desk;
	private Bitmap DDZO0,DDZO1;
	private Bitmap []Rain=new Bitmap[3];
	private Bitmap []Spring=new Bitmap[2];
	/**
	 * Set by LoadCanvas. Its ClearMSG is called at game start and end, and a failure there is only
	 * printed.
	 */
	private MainCanvas canvas;
	/**
	 * Frame counter for DrawSpring's three-frame rain loop.
	 */
	private int StepNum=0;
	/**
	 * -1 means no spring banner. DDZ packet 37 sets it to 0 for WinType 2 or 1 for WinType 4, and
	 * the value picks the Spring image.
	 */
	private int OverTP=-1;
	/**
	 * Zx is the screen-shake offset subtracted from most DDZ drawing coordinates. RNum cycles 0..4
	 * to make the EYD turn arrow bob by 3 px.
	 */
	private int Zx=0,RNum=0;
	/**
	 * Packet 32 sets it to 40 when its Param[6] is 11, and FormDDZ shows the redeal notice while
	 * it is positive. Packet 33 and StartDDZ reset it to 0.
	 */
	private int RePlay=0;
	/**
	 * Pixel width of the centred tip box: the measured width of the rule-warning text plus 8.
	 */
	private int FontW=128;
	/**
	 * Rank glyphs cut from the pokers sheet: 0-12 are the top row and 13-25 the second row.
	 * DrawPoker picks the row by suit.
	 */
	private Bitmap []PokerNum=new Bitmap[26];	
	private Bitmap []PokerClr=new Bitmap[4];	
	/**
	 * Poker[0] is the face-up card background, Poker[1] a face-down card, and Poker[2] and
	 * Poker[3] are the art for ranks 14 and 15.
	 */
	private Bitmap []Poker=new Bitmap[4];	
	private Bitmap []Arrow=new Bitmap[2]; 
	public  Bitmap []Win=new Bitmap[3];
	/**
	 * Add[1] marks a gain and Add[0] a loss on the result screens, placed a few pixels apart.
	 */
	private Bitmap []Add=new Bitmap[2];
	public  Bitmap []OrderImg=new Bitmap[4];//本桌面注码资源图片
	public  Bitmap []ZJHBtn=new Bitmap[11];//0-2选择按钮底图；其余为按钮图标
	private Bitmap []Btn=new Bitmap[9];  //按钮三段底图: 左,中,右 × 三种状态
	/**
	 * Seconds left for the current turn. RunThread decrements it down to 0, and -1 hides the clock
	 * entirely.
	 */
	public  byte ClockNum=0;
	/**
	 * DrawClock compares against this so the low-time sound plays once per new value below 6.
	 */
	public  byte LastClockNum  =30;// 记录上次闹钟数字,以方便提前闹钟提示
	public  GameHall gHall;//上级引用
	public  String []UserName=new String[4];
	/**
	 * In each row, element 0 is the card count and elements 1..count are card codes. Row 0 is the
	 * local hand, and row Id+1 holds the cards seat Id last played or showed at the end. A count
	 * of 127 means nothing to show.
	 */
	public byte [][]DDZPoker=new byte[5][21];//byte[0] 手牌 ; byte[] 1-3 玩家出牌	
	/**
	 * Index i flags the card stored at DDZPoker[0][i+1].
	 */
	public byte []DDZPokSel=new byte[20];//选中牌标识   0:不选中 1：选中
	private byte []DDZOpen=new byte[3];//底牌
	public  byte DDZSelId=0;//选中牌位置
	private byte DDZCardNum=0;//手牌数量
	/**
	 * Cards left per seat: 17 after the deal and 20 for the dealer after bidding. When a seat
	 * reaches 0, the clock and turn are cleared.
	 */
	private byte []DDZLvNum=new byte[3];//每个玩家牌数
	/**
	 * Cards per row in the local hand. Key navigation moves by this much for up and down, and tap
	 * tests and drawing wrap rows at it.
	 */
	private byte DDZLineCard=11;//行列牌数
	/**
	 * PokerW is the horizontal step between overlapping cards. DDZZhaDan counts packets whose
	 * first played value is 99.
	 */
	private byte PokerW=16,DDZZhaDan=0;//单牌之间的距离,炸弹数
	/**
	 * Set to 1 by a bomb packet. FormDDZ then steps it to 18, shaking the screen through Zx, and
	 * resets it to 0.
	 */
	private byte ShockNum=0;//震动效果次数
	/**
	 * Counts consecutive empty plays. At 2 both it and DDZOutNum return to 0, which starts a fresh
	 * round of play.
	 */
	private byte DDZOutZero=0;//出牌为零标识	
	public byte DDZOutNum=0;//本轮出牌次数
	private byte DDZOrderNum;//当前最高叫分
	public byte []DDZCent=new byte[3];//记录每玩家叫分
	public byte []DDZOutCard=new byte[3];        //出牌数据
	/**
	 * Bid choice 0..3 in the DDZ bidding box. The value sent on fire is (SelOrder+1) mod 4, which
	 * matches the box drawn; SelOrder 3 selects the leftmost box at x 30.
	 */
	private byte SelOrder=-1;//叫分选择
	private byte DealerId=0;//本局地主ID位置
	/**
	 * Vertical lift of the hand cursor. RunThread toggles it between 20 and 18 every fourth frame
	 * while it is the local player's DDZ turn.
	 */
	private byte DDZHandY=20;//选择手的位置（用来显示动画的）
	/**
	 * Cycles 0..3, one step per RunThread call.
	 */
	private byte FrameCount=0;               //计时器
	public byte PlayTime=30;//出牌时间
	/**
	 * NotRule picks which of the two DDZ warnings FormDDZ shows. DDZChecked switches the right
	 * soft-key icon.
	 */
	public boolean NotRule=true,DDZChecked;
	private byte BtnInf[]=new byte[5];//按钮状态 1:可用 其他:灰色
	/**
	 * 23 in race mode and 0 otherwise. It is passed as the fourth menu slot, so the room menu
	 * entry appears only in races.
	 */
	private byte RaceMenu=0;
	private byte AddCount=0;
	/**
	 * SelAdd indexes AddList for the raise amount. SelLen is how many AddList entries ZJH still
	 * allows after capping.
	 */
	private byte SelAdd=0,SelLen=4;//用户自定义筹码返回 注码框
	/**
	 * SOH raise multipliers 1, 2, 3, 5, set in StartSOH and scaled by BaseNum and the round.
	 */
	private byte [] AddBase=new byte[4];
	private byte[] EYDList=new byte[6];//每个按钮的两个图标索引
	/**
	 * The raise amounts offered in the arrow picker, rebuilt by each start packet and by SOH
	 * packet 34.
	 */
	private int []AddList=new int[4];
	/**
	 * OrderList and RollList are per-seat totals. During play RollList is the current round's bet
	 * and OrderList the whole game's bet. At EYD and DEZ ends, RollList minus OrderList is the net
	 * amount shown.
	 */
	private int []OrderList=new int[4];//总注码
	private int []RollList=new int[4];//轮注码
	/**
	 * The value each result row shows so far. DrawNum walks it toward the target amount.
	 */
	public  int []MoveNum=new int[4];//注码数字滚动动画控制
	/**
	 * Per-game ZJH cap of 40 × BaseNum, used to trim AddList after each bet.
	 */
	private int MaxOrder=0;
	/**
	 * RollMax is the largest bet any seat has in the current round. AddNum is the raise amount
	 * chosen in the picker.
	 */
	private int RollMax=0,AddNum=0;//定义当前某轮注码最大数 ，最大值
	/**
	 * Number of action buttons drawn and cycled: 4 for DEZ, 5 for SOH and ZJH. For EYD FormEYD
	 * sets it to 2 or 3.
	 */
	private byte BtnNum=5;
	/**
	 * Bet size in base units from the last SOH action. Raising is enabled only while it is below
	 * 10 in rounds before 4, or below 20 after that.
	 */
	private byte SendNum=0;
	/**
	 * SOH table cap from the start packet. OrderAll is the local player's running total, and
	 * button 4 bets the difference.
	 */
	private int OrderMax=0;
	/**
	 * BaseNum is the unit that most packet amounts are multiplied by. With BaseNum 0, DrawNum
	 * switches to another digit style.
	 */
	private int OrderAll=0,OrderNum=0,BaseNum=0;
	private int WinType=0,WinId=0,WinNum=0;
	/**
	 * Current pot. CreateCoin is called with AllNum/BaseNum to size the chip pile.
	 */
	public int AllNum=0;
	private int NowOrder=0,NowId=0;//动作 注额 位置id   
	private byte KId=0;
	private int NowType=0;//动作类型
	public int Money=0;
	/**
	 * CoinMax sets how fast the chip count grows above 50: 100 by default, 300 for ZJH and 400 for
	 * SOH.
	 */
	private int CoinNum=0,CoinMax=100;//筹码数量、筹码上限
	public short MoveN=0;//结束动画计数
	public short RoomId=0;
	/**
	 * Centre of the chip pile. After a win RunThread moves it 25 px per frame toward the winner's
	 * side.
	 */
	private short[] CoinPos=new short[2];//筹码坐标
	/**
	 * Per-chip x,y offsets from CoinPos, filled by CreateCoin. The 100 rows cap CoinNum.
	 */
	private byte[][] Coins=new byte[100][2]; //筹码坐标调整
	/**
	 * [0] is the local player's stake and [1] the money left. Each own bet moves the amount from
	 * [1] to [0].
	 */
	private int[] OrderCoin=new int[2];    //注码筹码、注码显示金额
	/**
	 * ZJH reference bets drawn in the top-left box. [1] is set from each bet and [0] is always
	 * half of it.
	 */
	private int[] OrderBlack=new int[2];   //黑码代码金额显示
	/**
	 * A positive value is a bet drawn as a number. -1..-4 select OrderImg[0..3] status badges, and
	 * -2 is written when a seat quits.
	 */
	private int[] UserOrder=new int[4];    //用户注码
	/**
	 * Betting round number. The start packets set it to 2, and the SOH and DEZ round packets
	 * overwrite it.
	 */
	private byte OrderInt=0;//表示这一轮是第几轮
	private byte[][] Card=new byte[4][10];//每个座位的牌
	private byte[] ZJHRace=new byte[3];//0:比牌动画标志 1：mID 2:nID
	private byte[] PubCard =new byte[6];//公用牌  0：张数 1-5：牌信息
	/**
	 * Cards listed in the DEZ showdown packet. Matching cards in Card and PubCard have 127
	 * subtracted, so code 35 becomes -92. FormDEZ sees the negative value, adds 127 back and lifts
	 * that card by DEZCardY.
	 */
	private byte[] MaxCard =new byte[5];//最大牌 ,变灰色处理
	/**
	 * FormDEZ toggles it between 0 and 3 every frame, so marked cards flicker up and down.
	 */
	private byte DEZCardY=0;               //闪牌效果
	/**
	 * Per-seat display state. 0 skips the seat, 3 shows cards face up, and 4 is written when a
	 * seat quits. FormSOH, FormZJH and FormDEZ use View-1 as an index into their spacing table.
	 */
	private byte[] View=new byte[14];//用户显示状态 
	private byte[][] EYDot=new byte[4][2];//二一点专用 点数
	public byte RunStatus=RunReady;         //游戏状态
	/**
	 * Frame delay before the EYD win badge appears. DrawOrder counts it to 10 and then draws.
	 */
	private byte WinTime=0;        //胜利标识显示间隔...
	private byte[] LMenu=new byte[10];//[0]:菜单Count [1-5]:菜单ID
	/**
	 * When true, ending the race result screen sets gHall.OnRace to 3, and the race auto-exit
	 * timer can fire.
	 */
	public boolean RaceOver=false;
	/**
	 * Set by each start packet and cleared by InitOver. OnkeyOver ignores keys while it is set.
	 */
	public boolean LoadRun=false;
	/**
	 * RunThread does nothing while this is false.
	 */
	public  boolean OnPlay=true;
	/**
	 * Shared Paint. Methods set its color and style before each use, so a style left over from one
	 * draw carries into the next.
	 */
	Paint p=new Paint();
	private Context c;
	/**
	 * Only keeps the Context. LoadGameImg uses it to read resources.
	 */
	public GameRun(Context context) {
		c=context;
	}
	/**
	 * Must run before any drawing. The tip box width comes from a fresh default Paint, so it
	 * matches p only while p keeps the default text size.
	 */
	public void LoadCanvas(MainCanvas Canva){
		canvas=Canva;
		FontW=(int)(new Paint().measureText("您的出牌不符合规则")+8); 
		
	}
	/**
	 * Ids go into slots 1..5 in order and slot 0 gets the count of non-zero ids. FormMENU reads
	 * slots 1..count, so zeros belong at the end: (12,1,22,0,0) gives count 3. The return value is
	 * always 1.
	 */
	private int LoadMenu(int M1,int M2,int M3,int M4,int M5){
		LMenu[1]=(byte)M1;   LMenu[2]=(byte)M2;
		LMenu[3]=(byte)M3;	 LMenu[4]=(byte)M4;
		LMenu[5]=(byte)M5;
		byte n=0;
		for(byte i=1;i<6;i++){
			if(LMenu[i]!=0)n++;
		}
		LMenu[0]=n;
		return 1;
	}	
	/**
	 * Tiles gHall.ImgReady1 in an 8 × 10 grid of 32 px cells over the table colour, then draws the
	 * desk image. Everything is shifted by -Zx so the DDZ shake moves the background too.
	 */
	private void Back(Canvas g) {
		g.drawColor(0xff000000);	
		p.setColor(0xff005279);
		g.drawRect(0-Zx, 0-Zx, (0-Zx)+width, (0-Zx)+height, p);
		for(int i=0;i<10;i++){
			for(int j=0;j<8;j++){
				g.drawBitmap(gHall.ImgReady1, (j*32)-Zx, (i*32)-Zx, null);
			}
		}
		g.drawBitmap(desk, 0-Zx, 0-Zx, null);
	}

	/**
	 * Draws nothing and returns 0 when ClockNum is -1. Otherwise it picks an anchor by the turn
	 * seat and the game. For SOH's right seat the anchor becomes (185,142), which puts the clock
	 * at (168,103). EYD uses OId, which falls back to PosId when OrderId is -1.
	 */
	private int DrawClock(Canvas g) {
		int x=19,y=25;
		if(ClockNum==(byte)(-1))return 0;	
		int OId=OrderId;if(OId==(byte)(-1))OId=PosId;		
		if(GameId==Const.GameDDZ) {
			if(OrderId==LeftPos)x=63-Zx;
			if(OrderId==RightPos)x=179-Zx;
			if(OrderId==PosId)y=200-Zx;
		}else{
			if(OrderId==FacePos) x=120;else x=20;
			if(OrderId==FacePos) y=70;else y=113;
			if(OrderId==RightPos)x=177;
			if(OrderId==PosId)   y=222;
			if(OrderId==LeftPos) x=55;
			if(GameId==Const.GameSOH){
				if(OrderId==LeftPos) y=122;
				if(OrderId==RightPos){y=142;x=185;}
				if(OrderId==FacePos){y=28;x=52;}
			}
			if(GameId==Const.GameEYD) {
				if(OId==FacePos) x=30;else x=15;
				if(OId==FacePos) y=70;else y=61;
				if(OId==PosId) y=223;
				if(OId==RightPos) x=220;
				if(OId==FacePos) y=28;
			}		
		}		
		// The sound fires only when the shown value changes, so each of 5, 4, 3, 2, 1 and 0 sounds
		// once rather than every frame.
		if(LastClockNum!=ClockNum){
			LastClockNum =ClockNum;
			if(LastClockNum<6) Music.Run(STime);
		}
		if(GameId==Const.GameSOH){
			if(OrderId==RightPos) {
				g.drawBitmap(Clock, x-17-Zx, y-39-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx+1, y-26-Zx, 4);
			}else{
				g.drawBitmap(Clock, x-17-Zx, y-19-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx+1, y-6-Zx, 4);
			}
		}
		if(GameId==Const.GameDDZ) {
			g.drawBitmap(Clock, x-17-Zx, y-19-Zx, null);
			Share.Number(g, 2, ClockNum, x-Zx+1, y-6-Zx, 4);
		}
		if(GameId==Const.GameEYD) {
			if(OId==PosId) {
				g.drawBitmap(Clock, x-2-Zx, y+6-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx+16, y-Zx+19, 4);
			}
			if(OId==RightPos) {
				g.drawBitmap(Clock, 155, 102, null);
				Share.Number(g, 2, ClockNum, 174, 115, 4);
			}
			if(OId==LeftPos) {
				g.drawBitmap(Clock, 40, 102, null);
				Share.Number(g, 2, ClockNum, 59, 115, 4);
			}
			if(OId==FacePos) {
				g.drawBitmap(Clock, x-17-Zx, y-19-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx+1, y-6-Zx, 4);
			}
		}
		if(GameId==Const.GameZJH) {
			if(OrderId==FacePos) {
				g.drawBitmap(Clock, x-32-Zx, y-29-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx-14, y-Zx-16, 4);
			}else{
				g.drawBitmap(Clock, x-17-Zx, y-19-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx+1, y-6-Zx, 4);
			}			
		}
		if(GameId==Const.GameDEZ) {
			if(OrderId==FacePos) {
				g.drawBitmap(Clock, x-2-Zx, y-34-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx+16, y-21-Zx, 4);
			}else{
				g.drawBitmap(Clock, x-17-Zx, y-19-Zx, null);
				Share.Number(g, 2, ClockNum, x-Zx+1, y-6-Zx, 4);
			}			
		}
		return 1;
	}	
	private void DrawDZHead(Canvas g) {
		int x=24,y=28;
		if(DealerId==LeftPos) x=28;
		if(DealerId==RightPos)x=195;
		if(DealerId==PosId)   y=243;
		g.drawBitmap(Dealer, x-Zx, y-Zx, null);
	}
	
	/**显示数字,每次调用把MoveNum[Id]向num逐位增加(滚动效果)*/
	public void DrawNum(Canvas g,int x,int y,int num,int Id){
		int k=1,m=num,n= MoveNum[Id];
		int w;
		if(BaseNum==0) w=3;else w=4;
		if(BaseNum==0) y-=5;
		int s;
		if(BaseNum==0) s=2;else s=0;
		Share.Number(g, w, n, x, y, s);
		if(n<num){
			while(m>0){
				if(n%10!=m%10) {					
					MoveNum[Id]+=k;
					break;					
				}else{
					k*=10;
					m/=10;
					n/=10;
				}
			}	
		}	
	}
	
	/**
	 * Draws a seat's bet or status. In EYD it shows the win or loss badge at RunOver, the player's
	 * Money, and any bet. In the other games, the seat whose turn it is is skipped when that seat
	 * is the local one, negative UserOrder values become OrderImg badges, and at RunOver WinId
	 * gets Win[1] while others get Win[0].
	 */
	private void DrawOrder(Canvas g,int Id) {
		int ps;
		// ps starts as the alignment style for Share.Number and is then reused as a pixel width,
		// so right-seat images end at x instead of starting there.
		if(Id==FacePos) ps=1;else ps=2;
		if(Id==RightPos)ps=0;
		int x,y,Num,l;
		if(GameId==Const.GameEYD){
			if(RunStatus==RunOver){				
				if(Id==FacePos) x=30;else x=15;
				if(Id==FacePos) y=70;else y=61;
				if(Id==PosId) {x=27;y=248;}
				if(Id==RightPos){x=166;y=103;}
				if(Id==LeftPos) {x=43;y=113;}
				if(Id==FacePos) y=28;				
				// A positive RollList minus OrderList is a gain and picks Win[1] drawn 4 px
				// higher. A negative value picks Win[0]. Zero shows nothing.
				Num=RollList[Id]-OrderList[Id];				
				if(Num!=0){
					if(Num>0)l=1;else l=0;
					if(l==1) y-=4;else y+=2;
					if(WinTime<10) WinTime++;
					else{
						WinTime=10;
						g.drawBitmap(Win[l], x-8, y-12, null);
					}								
				}					
			}
			if(Id==PosId) Share.Number(g, 9, Money, 220, 302, 0);
			if(UserOrder[Id]==0) return;
			if(Id==FacePos) Share.Number(g, 8, UserOrder[Id], 104,  50, ps);
			if(Id==LeftPos) Share.Number(g, 8, UserOrder[Id], 10 , 180, ps);
			if(Id==RightPos)Share.Number(g, 8, UserOrder[Id], 180, 180, 2);
			if(Id==PosId)   Share.Number(g, 8, UserOrder[Id],   6, 265, ps);
			return;
		}
		// The local player's own bet is not redrawn while it is their turn.
		if(OrderId==Id&&PosId==OrderId) return;
		if(Id==FacePos) x=125;		else x=10;
		if(Id==FacePos) y=37;		else y=165;
		if(GameId==Const.GameDEZ&&Id==FacePos) x+=50;
		if(GameId==Const.GameSOH&&Id==RightPos) y=90;
		if(GameId==Const.GameSOH&&Id==LeftPos) y=133;	
		if(Id==PosId)   y=208;
		if(Id==RightPos)x=230;
		if(RunStatus!=RunOver){
			if(GameId==Const.GameDEZ){
				if(UserOrder[Id]>0) {
					if(Id==PosId) Share.Number(g, 3, UserOrder[Id], x+15, y+27, ps);
					else Share.Number(g, 3, UserOrder[Id], x, y+12, ps);
				}
				if(Id==RightPos) ps=OrderImg[1].getWidth();	else ps=0;
				if(Id==PosId){
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+25, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+25, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+25, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+2, null);
				}else{
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+10, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+10, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+10, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+10, null);					
				}	
			}
			if(GameId==Const.GameSOH){
				if(UserOrder[Id]>0) {
					if(Id==RightPos) Share.Number(g, 3, UserOrder[Id],      x, y+89, ps);
					if(Id==FacePos) Share.Number(g, 3, UserOrder[Id], x, y+12, ps);
					if(Id==PosId)   Share.Number(g, 3, UserOrder[Id], x+15, y+27, ps);
					if(Id==LeftPos) Share.Number(g, 3, UserOrder[Id], x, y+45, ps);
				}
				if(Id==RightPos) ps=OrderImg[1].getWidth();
				else ps=0;
				if(Id==LeftPos){
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+43, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+43, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+43, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+43, null);
				}
				if(Id==PosId){
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+25, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+25, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+25, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+25, null);					
				}
				if(Id==RightPos){
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+89, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+89, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+89, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+89, null);	
				}				
				if(Id==FacePos){
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+10, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+10, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+10, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+10, null);					
				}	
			}
			if(GameId==Const.GameDDZ){
				if(UserOrder[Id]>0) Share.Number(g, 3, UserOrder[Id], x, y+12, ps);				
				if(Id==RightPos) ps=OrderImg[0].getWidth();else ps=0;
				if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+10, null);
				if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+10, null);
				if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+10, null);
				if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+10, null);
			}
			if(GameId==Const.GameZJH){
				if(UserOrder[Id]>0) {
					if(Id==PosId) Share.Number(g, 3, UserOrder[Id], x+15, y+27, ps);
					else Share.Number(g, 3, UserOrder[Id], x, y+12, ps);
				}
				if(Id==RightPos) ps=OrderImg[0].getWidth(); else ps=0;
				if(Id==PosId){
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+25, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+25, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+25, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+25, null);					
				}else{
					if(UserOrder[Id]==-1) g.drawBitmap(OrderImg[0], x-ps, y+10, null);
					if(UserOrder[Id]==-2) g.drawBitmap(OrderImg[1], x-ps, y+10, null);
					if(UserOrder[Id]==-3) g.drawBitmap(OrderImg[2], x-ps, y+10, null);
					if(UserOrder[Id]==-4) g.drawBitmap(OrderImg[3], x-ps, y+10, null);													
				}	
			}
		}else{                                                        //亮牌阶段 赢家效果图
			if(Id==WinId) l=1;else l=0;
			if(Id==PosId) y-=4;
			if(WinId==PosId&&Id==PosId) y-=12;
			if(GameId==Const.GameSOH){
				if(Id==RightPos){x=190;y=88;}
				if(Id==FacePos){x=65;y=-2;}
				if(Id==LeftPos){x=35;y=88;}
				if(Id==PosId){x=30;y=218;}
			}				
			if(Id==RightPos) ps=Win[1].getWidth();
			else ps=0;
			if(GameId==Const.GameSOH) {
				g.drawBitmap(Win[l], x-ps, y+12, null);
			}
			if(GameId==Const.GameZJH||GameId==Const.GameDEZ){
				if(Id==PosId) g.drawBitmap(Win[l], x+10-ps, y+27, null);
				else g.drawBitmap(Win[l], x-ps, y+12, null);
			}
		}
	}
	/**
	 * Suit is Poke/16 and rank is Poke%16. Ranks 14 and 15 draw Poker[2] or Poker[3] on the card
	 * face and stop. Otherwise only suits 1..4 with ranks 1..13 draw. For 0x1B the suit becomes 3
	 * and rank 11 becomes glyph 12. For 0x2C rank 12 maps to 0, and suit index 2 adds 13, giving
	 * glyph 13. Negative codes must be restored first.
	 */
	private void DrawPoker(Canvas g,byte Poke, int x, int y) {
		byte i=(byte)(Poke/16);byte j=(byte)(Poke%16);
		if(j==14||j==15) {
			g.drawBitmap(Poker[0], x-Zx, y-Zx, null);
			g.drawBitmap(Poker[j-12], x+2-Zx, y+1-Zx, null);
		}
		if(j>13||i==0||i>4||j==0) return; 
		i=(byte)(4-i);
		g.drawBitmap(Poker[0], x-Zx, y-Zx, null);               //绘制Poker背景
		if(j==12||j==13)j-=12;else j+=1;
	    if(i==0||i==2)j=(byte)(j+13);
		g.drawBitmap(PokerNum[j], x+2-Zx, y+2-Zx, null);        //绘制Poker数字	
		g.drawBitmap(PokerClr[i], x+3-Zx, y+20-Zx, null);		//绘制Poker花色		
	}	
	/**
	 * Only TP 0 or 1 draws anything. The rain frame changes every four calls (StepNum%12/4 gives
	 * 0, 1, 2) above the chosen Spring image.
	 */
	private void DrawSpring(Canvas g, int TP) {
		if(TP!=0&&TP!=1)return;
		StepNum++;int x=130,y=200;
		int i=StepNum%12;i/=4;
		g.drawBitmap(Rain[i], x, y, null);	
		g.drawBitmap(Spring[TP], x, y+40, null);	
	}
	/**
	 * Shared by every start packet. In race mode it marks the race running and puts the room entry
	 * into the menu, then clears messages and plays the start sound. A failure in ClearMSG is
	 * printed and ignored.
	 */
	private int CmdStart() {
		if(GameHall.RunRace) gHall.OnRace=2;
		try{
			canvas.ClearMSG(0);
		}catch(Exception e){
			e.printStackTrace();
		}		
		RaceMenu=GameHall.RunRace?(byte)23:0;
		Music.Run(SStar);
		return 1;  
	}
	/**
	 * Commands other than GameHall.RUN are passed on to the hall. For RUN, the game's handler
	 * reads a sub-code from Param[3] and the rest of its fields from Param[4] on. Share.RunLoad is
	 * reset before every packet.
	 */
	public int RecvCmd(byte Cmd,byte[] Param){		
		int i;		
		Share.RunLoad=0;
		if(Cmd!=GameHall.RUN) {
			return gHall.RecvCmd(Cmd, Param);
		}		
		switch(GameId){
		case Const.GameDDZ:i=RecvCmdDDZ(Param);break;
		case Const.GameSOH:i=RecvCmdSOH(Param);break;
		case Const.GameZJH:i=RecvCmdZJH(Param);break;			
		case Const.GameEYD:i=RecvCmdEYD(Param);break;
		case Const.GameDEZ:i=RecvCmdDEZ(Param);break;
		default:i=1;break;
		}		
		return i;  		
	}	
	/**
	 * DEZ packets: 31 starts a hand, 33 is a seat's action, 34 closes a betting round and adds
	 * public cards, and 35 is the showdown. Amounts come as shorts in BaseNum units, except in the
	 * showdown packet, which carries full ints.
	 */
	private int RecvCmdDEZ(byte [] Param){
		int i, n, Id;
		if(Param[3]==31){
			LoadRun=true;
			PosId   =Param[4];
			IOCmd.P("RUNPos==>"+PosId);
			Money   =Share.ByteToInt (Param, 5);
			DealerId=Param[9];
			OrderId =Param[11];
			// DEZ puts the left neighbour at PosId+1, the opposite way round from the other
			// four-seat games.
			LeftPos =(byte)((PosId==3)?0:(PosId+1));
			RightPos=(byte)((PosId==0)?3:(PosId-1));
			FacePos =(byte)((PosId<2)?(PosId+2):(PosId-2));
			BaseNum  =(int)Share.ByteToShort(Param,16);
			OrderNum =(int)Share.ByteToShort(Param,12)*BaseNum;
			AllNum   =Share.ByteToShort(Param,14)*BaseNum;
			CoinPos[0]=115;CoinPos[1]=150;
			CoinNum=0;
			CreateCoin(AllNum/BaseNum);
			AddCount=1;
			RollMax=(AllNum*2/3);
			OrderInt=2;
			RunStatus=RunOrder;
			for(i=0;i<4;i++)
				for(n=0;n<5;n++)
					Card[i][n]=0;
			Card[PosId][0]=Param[18];
			Card[PosId][1]=Param[19];			
			for(i=0;i<4;i++) View[i]=2;
			View[PosId]=3;			
			for(i=0;i<6;i++) PubCard[i]=0;
			ClockNum=PlayTime;               //闹钟
			BtnInf[0]=0;for(i=1;i<4;i++) BtnInf[i]=1;for(i=0;i<5;i++) MaxCard[i]=0;
			BtnSel=1;
			// The two seats after the dealer post the opening bets. With DealerId 1, seat 2 posts
			// AllNum/3 and seat 3 posts AllNum*2/3, so a pot of 30 gives 10 and 20, matching
			// RollMax.
			int m=DealerId;if(m==3)m=0;else m++;
			int l=m;if(m==3)m=0;else m++;
			n=0;
			for(i=0;i<4;i++) {
				n=0;
				if(i==l) n=AllNum/3;
				if(i==m) n=AllNum*2/3;
				UserOrder[i]=n;
				RollList[i]=UserOrder[i];
				OrderList[i]=RollList[i];
			}
			OrderCoin[0]=OrderList[PosId];
			OrderCoin[1]=Money-OrderCoin[0];			
			Loaded=true;
			i=CmdStart();
			return 1;
		}
		if(Param[3]==33){
			NowType=Param[4];
			NowId  =Param[5];	
			OrderId=Param[6];
			NowOrder=(int)Share.ByteToShort(Param,7)*BaseNum;
			RollList[NowId]+=NowOrder;
			UserOrder[NowId]=RollList[NowId];
			Id=SCoin;
			// Type 4 marks the seat as quit. Type 0 with a zero round total shows the -4 badge
			// with the pass sound.
			if(NowType==4){
				UserOrder[NowId]=-2;
				View[NowId]=4;
				Id=SQuit;
			}else{
				OrderBlack[1]=NowOrder;
			}
			if(NowType==0)
				if(UserOrder[NowId]==0){UserOrder[NowId]=-4;Id=SPass;}	
			Music.Run((byte)Id);	
			if(NowId==PosId){
				OrderCoin[0]+=NowOrder;
				OrderCoin[1]-=NowOrder;
			}
			// Each new highest round total counts as a raise. On the fourth one BtnInf[2] becomes
			// 0, so the raise button greys out.
			if(RollList[NowId]>RollMax){
				RollMax=RollList[NowId];
				AddCount++;
				BtnInf[2]=(byte)((AddCount==4)?0:1);
			}
			// With no bet this round button 0 is enabled and selected; otherwise button 1 is. Only
			// one of the two is ever enabled.
			if(RollMax==0){BtnInf[0]=1;BtnInf[1]=0;BtnSel=0;}
			else{BtnInf[0]=0;BtnInf[1]=1;BtnSel=1;}
			OrderList[NowId]+=NowOrder;
			AllNum=((int)Share.ByteToShort(Param, 9))*BaseNum;
			CreateCoin(AllNum/BaseNum);
			ClockNum=PlayTime;
			return 1;
		}
		if(Param[3]==34){	
			Music.Run(SCard);		
			NowType=Param[4];
			NowId  =Param[5];	
			OrderId=Param[6];
			NowOrder=((int)Share.ByteToShort(Param,7))*BaseNum;	
			AllNum=((int)Share.ByteToShort(Param, 9))*BaseNum;
			CreateCoin(AllNum/BaseNum);
			OrderList[NowId]+=NowOrder;
			OrderInt=Param[11];
			ClockNum=PlayTime;
			if(OrderId==PosId){BtnInf[0]=1;BtnInf[1]=0;BtnSel=0;}
			if(NowId==PosId){OrderCoin[0]+=NowOrder;OrderCoin[1]-=NowOrder;}
			AddCount=0;BtnInf[2]=1;
			n=Param[12];
			// A new betting round clears every round total. Seats marked -2 keep their quit badge
			// and all others go back to 0.
			for(i=0;i<4;i++) RollList[i]=0;RollMax=0;
			for(i=0;i<4;i++) if(UserOrder[i]!=-2) UserOrder[i]=0;
			// When Param[12] is 1, one card from Param[13] is appended while fewer than five are
			// shown. Any other value replaces the public cards with three from Param[13..15].
			if(n==1&&PubCard[0]<5){
				PubCard[0]++;
				PubCard[PubCard[0]]=Param[13];
				return 1;
			} 
			PubCard[0]=3;
			for(i=0;i<3;i++) PubCard[i+1]=Param[i+13];
			return 1;
		} 
		if(Param[3]==35){
			WinType=Param[4];
			WinId  =Param[5];	
			AllNum =Share.ByteToInt(Param, 6);
			WinNum =Share.ByteToInt(Param, 10);
			OrderNum=Share.ByteToInt(Param, 14);
			RunStatus=RunOver;
			OrderId =(byte)(-1);
			ClockNum=(byte)(-1);
			int Num;
			if(WinId==PosId) Num=SWin;else Num=SLose;
			Music.Run((byte)Num);	
			n=Param[18];
			// The layout is a count at Param[18] and that many winning cards, then a seat count
			// and, per seat, an id and two cards. k tracks the read position.
			int k=19;
			for(i=0;i<n;i++) 
				   MaxCard[i]=Param[k++];
			n=Param[k++];
			for(i=0;i<4;i++) RollList[i]=0;
			// WinType 3 gives WinNum to every seat listed below. Otherwise only WinId gets it.
			if(WinType!=3) RollList[WinId]=WinNum;
			for(i=0;i<n;i++){
				Id=Param[k++];
				if(WinType==3) RollList[Id]=WinNum;
				Card[Id][0]=Param[k++];Card[Id][1]=Param[k++];
				for(int l=0;l<5;l++){
					if(Card[Id][0]==MaxCard[l]) Card[Id][0]-=127;
					if(Card[Id][1]==MaxCard[l]) Card[Id][1]-=127;
				}
				View[Id]=3;
			}
			for(i=1;i<=5;i++) for(int l=0;l<5;l++) if(PubCard[i]==MaxCard[l])
				if(PubCard[i]!=0)
					PubCard[i]-=127;
			// MoveN sets how many frames RunThread plays out before InitOver at 40: 30 frames with
			// no shown hands, 50 with them.
			if(n==0) MoveN=70;else MoveN=90;
			return 1;
		}		
		return 1;
	}	
	/**
	 * EYD packets: 30 start, 31 a bet, 32 the deal, 33 one more card, 34 a seat finishing, 35 and
	 * 36 actions that double a stake, 37 the 3/2 stake change, 38 the results and 39 the next
	 * turn. Each seat's Card row holds one hand in slots 0-4 and a second in slots 5-9, and EYDot
	 * holds each hand's points.
	 */
	private int RecvCmdEYD(byte [] Param){
		int i,n,Id;		
		if(Param[3]==30){
			LoadRun=true;
			PosId   =Param[4];
			IOCmd.P("RUNPos==>"+PosId);
			DealerId=Param[5];
			BaseNum =Share.ByteToInt(Param, 6);
			Money   =Share.ByteToInt(Param, 10);
			LeftPos =(byte)((PosId==0)?3:(PosId-1));
			RightPos=(byte)((PosId==3)?0:(PosId+1));
			FacePos =(byte)((PosId<2)?(PosId+2):(PosId-2));
			OrderId =(byte)(-1);
			CoinNum =0;
			// Only non-dealers bet, so the dealer starts with no turn and no clock target.
			if(DealerId!=PosId) OrderId=PosId;
			ClockNum=PlayTime;
			for(i=0;i<4;i++){
				Card[i][0]=0;Card[i][1]=0;
				EYDot[i][0]=0;EYDot[i][1]=0;
				for(n=2;n< 10;n++) Card[i][n]=CardNull;
				UserOrder[i]=0;View[i]=3;
			}
			BtnSel=0;SelAdd=0;
			RunStatus=RunOrder;
			EYDList[2]=9;EYDList[3]=10;
			for(i=0;i<3;i++) BtnInf[i]=1;			
			AddList[0]=BaseNum;AddList[1]=BaseNum*2;
			AddList[2]=BaseNum*5;AddList[3]=BaseNum*10;
			Loaded=true;
			MoveN=0;
			i=CmdStart();
			return 1;
		}			
		if(Param[3]==31){
			Id=Param[4];
			Music.Run(SCoin);	
			UserOrder[Id]=Share.ByteToInt(Param, 5);
			if(Id==PosId){OrderId=(byte)(-1);Money-=UserOrder[Id];}
			return 1;
		}				
		if(Param[3]==32){	
			Music.Run(SCard);	
			OrderId=Param[6];
			KId=0;
			ClockNum=PlayTime;
			n=7;
			for(i=0;i<4;i++) {
				Id=Param[n++];
				Card[Id][0]=Param[n++];Card[Id][1]=Param[n++];
				EYDot[Id][0]=Param[n++];
			}
			// A dealer second card with low nibble 0x0c sends everyone to RunInsure. Otherwise two
			// own cards of equal rank give RunSplit, any other pair gives RunDouble, and the
			// dealer always gets RunPlay.
			if((Card[DealerId][1]&0x0f)==0x0c){
				OrderId=PosId;
				RunStatus=RunInsure;
				EYDList[0]=4;EYDList[1]=5;
				EYDList[2]=6;EYDList[3]=4;
			}else{
				RunStatus=RunPlay;				
				if((Card[PosId][1]&0x0f)==(Card[PosId][0]&0x0f)){
					RunStatus=RunSplit;
					EYDList[0]=3;EYDList[1]=7;
					EYDList[2]=6;EYDList[3]=3;
				}else{
					RunStatus=RunDouble;
					EYDList[0]=0;EYDList[1]=7;
					EYDList[2]=1;EYDList[3]=7;
					EYDList[4]=8;EYDList[5]=2;										
				}				
				if(PosId==DealerId) RunStatus=RunPlay;
			}
			BtnSel=0;
			return 1;
		}
		if(Param[3]==33){
			Music.Run(SCard);	
			NowId=Param[4];Id=Param[5];
			OrderId=Param[6];			
			if(NowId==PosId){
				RunStatus=RunPlay;
				EYDList[0]=0;EYDList[1]=7;
				EYDList[2]=1;EYDList[3]=7;
			}	
			if(NowId==OrderId) KId=Param[7];else KId=0;
			// The card slot is hand × 5 + position. Hand 1, position 2 gives slot 7. Anything
			// outside 0..9 goes to RunErr and changes nothing.
			Id*=5;n=Id+Param[8];
			if(n<0||n>9) return RunErr();
			Card[NowId][n]=Param[9];
			EYDot[NowId][Id/5]=Param[10];				
			if(NowId!=DealerId) ClockNum=PlayTime;
			return 1;
		}
		if(Param[3]==34){
			Music.Run(SPass);	
			NowId=Param[4];i=Param[5];
			ClockNum=PlayTime;
			if(NowId!=DealerId){OrderId=Param[6];KId=Param[7];}
			else {
				OrderId=(byte)(-1);
				ClockNum=(byte)(-1);
			} 
			return 1;
		}
		if(Param[3]==35){	
			Music.Run(SCard);	
			Id=Param[4];
			View[Id]=1;
			UserOrder[Id]=UserOrder[Id]*2;
			OrderId=Param[5];
			KId=Param[6];
			Card[Id][2]=Param[7];
			EYDot[Id][0]=Param[8];			
			if(Id!=DealerId) ClockNum=PlayTime;
			return 1;
		}		
		if(Param[3]==36){	
			Id=Param[4];
			Music.Run(SCard);	
			UserOrder[Id]=UserOrder[Id]*2;
			View[Id]=4;
			// The old second card moves to slot 5 to start the second hand, and each hand gets a
			// new second card with its own points.
			Card[Id][5]=Card[Id][1];
			Card[Id][1]=Param[5];
			EYDot[Id][0]=Param[6];
			Card[Id][6]=Param[7];
			EYDot[Id][1]=Param[8];
			ClockNum=PlayTime;
			if(Id==PosId){
				KId=0;
				RunStatus=RunPlay;
				EYDList[0]=0;EYDList[1]=7;
				EYDList[2]=1;EYDList[3]=7;
			}
			return 1;
		}
		if(Param[3]==37){	
			Id=Param[5];
			if(Param[4]==1){ 
				Music.Run(SCoin);	
				View[Id]=2;
				// Integer arithmetic: a stake of 20 becomes 30, and 25 becomes 37.
				UserOrder[Id]=UserOrder[Id]*3/2;
				if(Id==PosId){
					EYDList[0]=0;EYDList[1]=7;
					EYDList[2]=1;EYDList[3]=7;
				}
			}
			if(Id==PosId) OrderId=(byte)(-1);
		}				
		if(Param[3]==38){
			RunStatus=RunOver;
			OrderId =(byte)(-1);
			ClockNum=(byte)(-1);
			n=Param[4];
			// Each result record is 9 bytes: seat id, then OrderList and RollList as ints. Record
			// 1 starts at Param[14].
			for(i=0;i<n;i++){
				Id=Param[5+i*9];
				OrderList[Id]=Share.ByteToInt(Param, 6+i*9);
				RollList[Id] =Share.ByteToInt(Param, 10+i*9);
			}
			MoveN=70;
			return 1;
		}
		if(Param[3]==39){
			OrderId=Param[5];
			KId=Param[6];
			ClockNum=PlayTime;
			if(View[PosId]==3){
				// Runs again when a new turn begins. Seats still at View 3 get the split or double
				// choice, others plain play, and the dealer always plain play.
				if((Card[PosId][1]&0x0f)==(Card[PosId][0]&0x0f)){
					RunStatus=RunSplit;
					EYDList[0]=3;EYDList[1]=7;
					EYDList[2]=6;EYDList[3]=3;
				}else{
					RunStatus=RunDouble;
					EYDList[0]=0;EYDList[1]=7;
					EYDList[2]=1;EYDList[3]=7;
					EYDList[4]=8;EYDList[5]=2;
				}
			}else{
				RunStatus=RunPlay;
				EYDList[0]=0;EYDList[1]=7;
				EYDList[2]=1;EYDList[3]=7;
			}
			if(DealerId==PosId) RunStatus=RunPlay;
			return 1;
		}
		return 1;
	}
	/**
	 * SOH packets: 31 start, 33 an action, 34 the end of a betting round with new cards, and 35
	 * the result. Bets arrive as counts of BaseNum, and an OrderId of 11 means no next turn.
	 */
	private int RecvCmdSOH(byte [] Param){
		int i,n,j,Id;
		if(Param[3]==31){
			LoadRun=true;
			Money=Share.ByteToInt(Param, 4);
			BaseNum=(int)Share.ByteToShort(Param, 8);
			OrderNum=Param[10]*BaseNum;
			OrderAll=OrderNum;
			AllNum=BaseNum*Share.ByteToShort(Param, 11);
			CoinPos[0]=90;CoinPos[1]=140;
			CoinNum=0;
			CreateCoin(AllNum/BaseNum);
			PosId =Param[13];
			IOCmd.P("RUNPos==>"+PosId);
			LeftPos =(byte)((PosId==0)?3:(PosId-1));
			RightPos=(byte)((PosId==3)?0:(PosId+1));
			FacePos =(byte)((PosId<2)?(PosId+2):(PosId-2));
			OrderId =Param[14];
			DealerId=OrderId;
			RunStatus=RunOrder;SOHSol=false;SOHFst=true;
			// Every seat starts with a hidden first card, empty slots, and a BaseNum entry already
			// in OrderList.
			for(n=0;n<4;n++){
				Card[n][0]=0;for(i=1;i< 5;i++) Card[n][i]=CardNull;
				RollList[n]=0;OrderList[n]=BaseNum;
			}
			for(i=0;i<4;i++) View[i]=3;
			Card[PosId][0]=Param[15];Card[PosId][1]=Param[16];
			OrderMax=BaseNum*Share.ByteToShort(Param, 17);
			OrderInt=2;SendNum=0;
			for(i=0;i<5;i++)BtnInf[i]=1; BtnInf[1]=0; BtnInf[4]=0;
			if(PosId==OrderId)BtnSel=0;	
			n=Param[19];
			// Param[19] face-up second cards follow, assigned to seats 0,1,... in order.
			for(i=0;i<n;i++) Card[i][1]=Param[i+20];
			for(i=0;i<4;i++){
				AddList[i]=AddBase[i]*BaseNum;
				UserOrder[i]=0;
			}
			RollMax=0;
			ClockNum=PlayTime;
			OrderCoin[0]=BaseNum;
			OrderCoin[1]=Money-BaseNum;
			MoveN=0;
			Loaded=true;
			i=CmdStart();
			return 1;
		}
		if(Param[3]==33){
			NowType=Param[4];NowId=Param[5];	
			OrderId=Param[6];			
			SendNum=Param[7];
			NowOrder=BaseNum*Param[7];
			UserOrder[NowId]=NowOrder;
			
			ClockNum=PlayTime;
			if(OrderId==11) {ClockNum=(byte)(-1);OrderId=(byte)(-1);}
			int Num;
			if(NowType==4){
				UserOrder[NowId]=-2;
				Card[NowId][0]=0;for(i=1;i< 5;i++) Card[NowId][i]=CardNull;
				Num=SQuit;				
			}else Num=(NowType==0)?SPass:SCoin;	
			Music.Run((byte)Num);	
			// Badge codes: type 3 shows -3 and type 0 shows -4. Once any seat acts with type 3,
			// SOHSol stays set for the game and greys buttons 0-2.
			if(NowType==3) UserOrder[NowId]=-3;
			if(NowType==0) UserOrder[NowId]=-4;
			if(NowType==3) SOHSol=true;
			// Type 2 carries the round total to reach, so only the difference is added. From 20 to
			// a target of 50, 30 is added.
			n=NowOrder;if(NowType==2) n-=RollList[NowId];
			RollList[NowId]+=n;
			OrderList[NowId]+=n;
			if(PosId==NowId)  {
				OrderAll+=n;
				OrderCoin[0]+=n;
				OrderCoin[1]-=n;
			}
			if(RollList[NowId]>RollMax) RollMax=RollList[NowId];
			if(SOHSol){BtnInf[0]=0;BtnInf[1]=0;BtnInf[2]=0;BtnSel=3;}
			else{
				if(RollMax==0){BtnInf[0]=1;BtnInf[1]=0;BtnSel=0;}
				else          {BtnInf[0]=0;BtnInf[1]=1;BtnSel=1;}
				// Raising stays allowed only on the player's first action of the round and while
				// the last bet is under 10 units, or under 20 from round 4.
				Num=(OrderInt<4)?10:20;
				BtnInf[2]=(byte)((SOHFst&&SendNum<Num)?1:0);
			}
			if(NowId==PosId) SOHFst=false;
			
			AllNum=BaseNum*Share.ByteToShort(Param, 8);
			CreateCoin(AllNum/BaseNum);
			return 1;
		}
		if(Param[3]==34){
			Music.Run(SCard);	
			NowType=Param[4];NowId=Param[5];	
			OrderId=Param[6];
			ClockNum=PlayTime;
			if(OrderId==11){OrderId=(byte)(-1);ClockNum=(byte)(-1);}			
			NowOrder=BaseNum*Param[7];
			n=NowOrder;if(NowType==2) n-=RollList[NowId];
			RollList[NowId]+=n;
			OrderList[NowId]+=n;
			if(NowType==4){
				UserOrder[NowId]=-2;
				Card[NowId][0]=0;for(j=1;j< 5;j++) Card[NowId][j]=CardNull;
			}			
			if(PosId==NowId){
				OrderAll+=n;
				OrderCoin[0]+=n;
				OrderCoin[1]-=n;
			}
			AllNum=BaseNum*Share.ByteToShort(Param, 8);
			CreateCoin(AllNum/BaseNum);
			SendNum=0;			
			// New cards are taken only when the packet's round is exactly one past OrderInt and
			// below 7. They go into column OrderInt, or column 0 after round 4. Round 6 ends the
			// turns.
			if(Param[10]==OrderInt+1&&Param[10]<7){
				n=Param[11];
				j=(OrderInt<5)?OrderInt:0;
				for(i=0;i<n;i++) {
					Id=Param[i*2+12];
					Card[Id][j]=Param[i*2+13];
				}
				OrderInt=Param[10];
				if(OrderInt ==6){OrderId=(byte)(-1);ClockNum=(byte)(-1);}
			}			
			BtnInf[0]=1;BtnInf[1]=0;BtnInf[2]=1; BtnInf[4]=(byte)((OrderInt ==5)?1:0);			
			BtnSel=0;
			for(i=0;i<4;i++) {
				RollList[i]=0;
				if(OrderId!=(byte)(-1)) UserOrder[i]=0;
			}
			// The raise table scales with the round: round 3 gives ×1, rounds 4 and 5 give ×2.
			// With AddBase 1,2,3,5 at round 4 that is 2,4,6,10 units.
			j=OrderInt-2;if(j==3) j=2; 
			SOHFst=true;RollMax=0;
			for(i=0;i<4;i++){
				AddList[i]= AddBase[i]*BaseNum*j;
			}			
			return 1;
		}
		if(Param[3]==35){
			RunStatus=RunOver;
			OrderId=(byte)(-1);
			WinId=Param[4];
			int Num;
			if(WinId==PosId) Num=SWin;else Num=SLose;
			Music.Run((byte)Num);
			MoveN=70;
			WinNum=Share.ByteToInt(Param, 5);
			Money =Share.ByteToInt(Param, 9);
			// After this, OrderList[WinId] is the winner's net gain: WinNum minus what they had
			// put in.
			OrderList[WinId]=WinNum-OrderList[WinId];
			ClockNum=(byte)(-1);
			n=Param[13];
			j=14;
			for(i=0;i<n;i++){
				Id=Param[j++];
				Card[Id][0]=Param[j++];
			} 		
			return 1;
		}				
		return 1;
	}
	/**
	 * ZJH packets: 31 start, 32 a seat showing its cards, 33 a bet or quit, 34 a comparison
	 * between two seats, and 35 the result. Amounts arrive as full ints, not multiples of BaseNum.
	 */
	private int  RecvCmdZJH(byte [] Param){
		int i,l,n,k,Id;
		if(Param[3]==31){
			LoadRun=true;
			BaseNum=Share.ByteToInt(Param, 4);
			AllNum=Share.ByteToInt(Param, 8);
			Money=Share.ByteToInt(Param, 12);
			CoinPos[0]=90;CoinPos[1]=140;
			CoinNum=0;
			OrderCoin[0]=BaseNum;
			OrderCoin[1]=Money;
			OrderBlack[0]=BaseNum;OrderBlack[1]=BaseNum*2;			
			PosId=Param[16];
			IOCmd.P("RUNPos==>"+PosId);
			LeftPos =(byte)((PosId==0)?3:(PosId-1));
			RightPos=(byte)((PosId==3)?0:(PosId+1));
			FacePos =(byte)((PosId<2)?(PosId+2):(PosId-2));
			DealerId =Param[17];
			OrderId=Param[17];
			RunStatus=RunOrder;
			MaxOrder=BaseNum*40;
			SelLen=4;			
			AddList[0]=BaseNum*2;
			AddList[1]=BaseNum*4;
			AddList[2]=BaseNum*8;
			AddList[3]=BaseNum*20;
			for(i=0;i<4;i++) View[i]=1;int j;
			for(j=0;j<3;j++) ZJHRace[j]=0;int s;			
			for(s=0;s<4;s++) Card[s][0]=0;
			for(i=0;i<4;i++) {
				OrderList[i]=BaseNum;
				UserOrder[i]=0;
			}
			ClockNum=PlayTime;
			for(i=0;i<5;i++)BtnInf[i]=1; BtnInf[2]=0;		
			MoveN=0;
			Loaded=true;
			BtnSel=0;
			i=CmdStart();
			CreateCoin(AllNum/BaseNum);
			return 1;
		}		
		if(Param[3]==32){
			Id=Param[4];
			UserOrder[Id]=-1;
			if(Id==PosId){
				// Only the local player's three cards arrive. They are sorted with Play.OrderZJH,
				// and button 4 is greyed afterwards.
				for(i=0;i<3;i++)Card[Id][i]=Param[i+5];
				Play.OrderZJH(Card[Id],(byte)3);
				View[Id]=3;
				BtnInf[4]=0;BtnSel=0;
			}else{
				View[Id]=2;
			}
			ClockNum=PlayTime;
			Music.Run(SCard);	
			return 1;
		}	
		if(Param[3]==33){	
			NowType=Param[4];
			NowId  =Param[5];
			OrderId=Param[6];
			UserOrder[OrderId]=0;
			BtnSel=0;
			ClockNum=PlayTime;
			if(NowType!=(byte)2){
				Music.Run(SCoin);	
				NowOrder=Share.ByteToInt(Param,7);
				AllNum=Share.ByteToInt(Param, 11);
				CreateCoin(AllNum/BaseNum);
				if(NowId==PosId)  {
					OrderCoin[0]+=NowOrder;
					OrderCoin[1]-=NowOrder;
				}	
				// With NowType 0 the stored reference is twice the bet, otherwise the bet itself.
				// OrderBlack[0] is always half of that.
				OrderBlack[1]=(NowType==0)?NowOrder*2:NowOrder;
				OrderBlack[0]= OrderBlack[1]/2;int AllowNum=MaxOrder-OrderBlack[1];		
				// Raise amounts are capped at what is left under MaxOrder. With room for 5 units
				// against 2,4,8,20, entry 2 becomes 5 and SelLen becomes 3, so the larger entry
				// drops out. With no room left, the raise button is greyed.
				if(AllowNum>0){
					for(i=0;i<SelLen;i++){
						if(AddList[i]>=AllowNum)
							   if(AddList[i]>=AllowNum) {AddList[i]=AllowNum;i++;break;}
					}
					SelLen=(byte)i;		
				}else BtnInf[1]=0;
				UserOrder[NowId]=NowOrder;	
				OrderList[NowId]+=NowOrder;
			}else{		
				Music.Run(SQuit);
				View  [NowId]=4;
				UserOrder[NowId]=-2;				
			}			
			n=0;
			// Comparing is offered only when exactly two seats are still in. With one seat left,
			// the turn and clock are cleared.
			for(i=0;i<4;i++) if(View[i]!=4) n++;
			BtnInf[2]=(byte)((n==2)?1:0);
			if(n==1){
				OrderId=(byte)(-1);
				ClockNum=(byte)(-1);			
			}
			return 1;
		}		
		if(Param[3]==34){				
			Id=Param[4];	//比牌
			NowId=Param[5];int MatchId=Param[6];
			ZJHRace[0]=1;ZJHRace[1]=Param[5];
			ZJHRace[2]=Param[6];
			// The seat other than Param[4] loses the comparison and gets View 4, unless the next
			// turn comes back to NowId, which ends the turns instead.
			if(Id==NowId) l=MatchId;
			else l=NowId;
			OrderId=Param[7];
			ClockNum=PlayTime;
			if(OrderId==NowId){OrderId=(byte)(-1);ClockNum=(byte)(-1);}
			else{   View[l]=4;}
			NowOrder=Share.ByteToInt(Param,8);
			AllNum=Share.ByteToInt(Param, 12);
			UserOrder[NowId]=NowOrder;	
			OrderList[NowId]+=NowOrder;
			// Both hands are revealed and sorted only when the local player took part in the
			// comparison.
			if(NowId==PosId||MatchId==PosId){
				for(k=0;k<3;k++) {
					Card[NowId][k]=Param[k+16];
					Card[MatchId][k]=Param[k+19];
				}
				View[NowId]=3;
				View[MatchId]=3;			
				Play.OrderZJH(Card[NowId],(byte)3);
				Play.OrderZJH(Card[MatchId],(byte)3);				
			}						
			return 1;
		}
		if(Param[3]==35){	
			RunStatus=RunOver;
			WinId=Param[4];
			WinNum=Share.ByteToInt(Param, 5);
			Money=Share.ByteToInt(Param, 9);
			OrderList[WinId]=WinNum-OrderList[WinId];
			OrderId=(byte)(-1);
			ClockNum=(byte)(-1);
			n=Param[13];
			// 80 frames when any hands are shown, 55 otherwise. InitOver runs at 40 either way.
			MoveN=(short)((n>0)?80:55);
			int Num;
			if(WinId==PosId) Num=SWin;else Num=SLose;
			Music.Run((byte)Num);
			for(i=0;i<n;i++){				
				Id=Param[i*4+14];
				Card[Id][0]=Param[i*4+15];
				Card[Id][1]=Param[i*4+16];
				Card[Id][2]=Param[i*4+17];
				View[Id]=3;
				Play.OrderZJH(Card[Id],(byte)3);
			}
			return 1;			
		}
		return 1;  			
	}
	private int RecvCmdDDZ(byte [] Param) {
		int i,j;
		// Read before the sub-code is checked, so every DDZ packet puts its seat id in Param[4].
		int Id=Param[4];
		if(Param[3]==31){
			LoadRun=true;
			OverTP=-1;DDZPoker[0][0]=17;
			for(i=0;i<3;i++) DDZLvNum[i]=17;
			for(i=1;i<5;i++) 
				for(j=0;j<21;j++) DDZPoker[i][j]=0;
			for(i=0;i<20;i++) DDZPokSel[i]=0;
			// The 17 dealt cards go into slots 1..17 and the count is 17. Play.OrderCard then
			// sorts the row.
			for(i=0;i<17;i++) 
				DDZPoker[0][i+1]=Param[i+4];
			Play.OrderCard(DDZPoker[0]);
			PosId   =Param[21];
			IOCmd.P("RUNPos==>"+PosId);
			// Three seats, so both neighbours wrap modulo 3.
			LeftPos =(byte)((PosId== 0)?2:(PosId-1));
			RightPos=(byte)((PosId== 2)?0:(PosId+1));
			OrderId =Param[22];
			BaseNum=(int)Share.ByteToShort (Param, 23);
			DDZOutZero=0;DDZOutNum=0;DDZOrderNum=0;
			RunStatus=RunOrder;
			if(PosId==OrderId)SelOrder=0;
			for(i=0;i<3;i++) DDZCent[i]=-1;
			ClockNum=PlayTime;
			Loaded=true;
			NotRule=false;DDZZhaDan=0;
			i=CmdStart();
			return 1;
		}
		if(Param[3]==32){
			DDZCent [Id]=Param[5];
			RePlay=(Param[6]==11)?40:0;
			// A bid above the current highest raises DDZOrderNum with the card sound. Otherwise
			// the pass sound plays. The turn always moves to the next seat mod 3.
			if(Param[5]>DDZOrderNum){
				DDZOrderNum=Param[5];
				Music.Run(SCard);	
			}else{
				Music.Run(SPass);	
			}
			OrderId=(byte)((Id==2)?0:Id+1);
			ClockNum=PlayTime;	
			DDZOutNum++;
			if(PosId==OrderId) SelOrder=DDZOrderNum;
			return 1;
		}		
		if(Param[3]==33){	
			Music.Run(SCard); 
			DDZCent [Id]=Param[5];
			if(Param[5]>DDZOrderNum)DDZOrderNum=Param[5];
			RePlay=0;
			DealerId=Param[6];
			DDZLvNum[DealerId]=20;
			OrderId=DealerId;
			RunStatus=RunPlay;
			ClockNum=PlayTime;		
			DDZOutNum=0;
			// The three extra cards are kept for display and every played-cards row is set to 127
			// (nothing shown). If the local player is dealer, they are appended as slots 18-20 and
			// the hand is sorted again.
			for(i=0;i<3;i++) {
				DDZOpen[i]=Param[i+7];
				DDZPoker[i+1][0]=(byte)127;
			}			
			if(DealerId==PosId){
				DDZPoker[0][0]=20;
				for(i=0;i<3;i++) DDZPoker[0][i+18]=DDZOpen[i];
				Play.OrderCard(DDZPoker[0]);
			}
			return 1;
		}
		if(Param[3]==34){
			for(i=0;i<3;i++) DDZCent[i]=-1;
			DDZLvNum[Id]=Param[5];
			OrderId=(byte)((Id==2)?0:Id+1);
			ClockNum=PlayTime;
			// A non-zero Param[6] means cards were played; the count is Param[8] and the cards
			// start at Param[9]. A first value of 99 counts a bomb and starts the shake. On the
			// first play of a round, every seat's shown cards are cleared.
			if(Param[6]!=0){
				DDZOutCard[0]=Param[6];
				DDZOutCard[1]=Param[7];
				DDZOutCard[2]=Param[8];
				if(DDZOutCard[0]==99){
					DDZZhaDan++;ShockNum=1;
					Music.Run((byte)9);
				}else{
					Music.Run(SCard);	
				}
				Play.InitDDZOut();DDZOutZero=0;
				if(DDZOutNum==0)for(i=1;i<4;i++) DDZPoker[i][0]=(byte)127;
				DDZOutNum++;
				byte n;
				n=Param[8];DDZPoker[Id+1][0]=Param[8];
				for(i=0;i<n;i++) DDZPoker[Id+1][i+1]=Param[i+9];
				Play.OrderCard(DDZPoker[Id+1]);
			}else {
				DDZPoker[Id+1][0]=0;
				DDZOutZero++;
				if(DDZOutZero==2){
					DDZOutZero=0;
					DDZOutNum=0;
				}
				Music.Run(SPass);	
			}
			if(Id==PosId) Play.OutCard(DDZPoker[Id+1]);
			if(OrderId==PosId){
				NotRule=false;
				Play.CheckOver();
				Play.DDZCheckOut();
			}
			if(DDZLvNum[Id]==0){ClockNum=(byte)(-1);OrderId=(byte)(-1);}				
			return 1;
		}
		if(Param[3]==35||Param[3]==36){
			InitOver();
			WinType=Param[4];
			WinId  =Param[5];
			int i0;
			// The local player loses when someone else won and either that winner or the local
			// player is the dealer; in every other case the win sound plays.
			if(WinId!=PosId&&(WinId==DealerId||PosId==DealerId))i0=SLose; else i0=SWin;
			Music.Run((byte)i0);
			int k=6;
			// Packet 36 has an extra int at Param[6], so WinNum moves to Param[10]. For 35 both
			// values are the same int.
			if(Param[3]==36){
				OrderNum=Share.ByteToInt(Param, k);k+=4;
			}
			WinNum=Share.ByteToInt(Param, k);
			if(Param[3]==35)OrderNum=WinNum;	
			ClockNum=(byte)(-1);
			OrderId=(byte)(-1);
			k+=4;
			byte len;
			for(i=0;i<3;i++){					
				Id=Param[k++];
				len=Param[k++];
				// Per seat: id, count, then that many cards. Only counts under 20 are copied into
				// the seat's shown row.
				if(len<20){
					DDZPoker[Id+1][0]=len;
					for(j=0;j<len;j++) DDZPoker[Id+1][j+1]=Param[k++];
					Play.OrderCard(DDZPoker[Id+1]);
				}	
			}
			i0=Param[k++];
			// When the next byte is 3, a names block follows for the three seats. The local
			// player's entry is skipped by its length.
			if(i0==3){
				byte CName[]=new byte[30];
				for(i=0;i<3;i++){
					Id=Param[k++];
					len=Param[k++];
					if(Id!=PosId){
						for(j=0;j<len;j++) CName[j]=Param[k++];		
						UserName[Id]=IOCmd.gUTF(CName, 0, len);
					}else k+=len;
				}		
			}
			return 1;
		}		
		if(Param[3]==37){
			WinType=Param[4];
			if(WinType==2) OverTP=0;
			if(WinType==4) OverTP=1;	
		}
		return 1;  
	}
	private int RunErr() {
		return 1;
	}
	public int StartPlay(){
		if(GameHall.RunRace) gHall.OnRace=2;
		try{canvas.ClearMSG(0);}catch(Exception e){e.printStackTrace();}
		int i=1;
		switch(GameId){
		case Const.GameDDZ:i=StartDDZ();break;
		case Const.GameSOH:i=StartSOH();break;
		case Const.GameZJH:i=StartZJH();break;		
		case Const.GameEYD:i=StartEYD();break;	
		case Const.GameDEZ:i=StartDEZ();break;
		default:i=1;break;}
		return i;
	}
	/**
	 * Moves the table to RunEnd, zeroes the result counters and records the time for the race
	 * auto-exit. It then sends a 2-byte GameHall.MSG command with code 0x1c. If the hall was
	 * running, it returns to the previous hall form and keeps Loaded true.
	 */
	public void InitOver(){
		byte []Cmd=new byte[10];
		for(int i=0;i<4;i++) MoveNum[i]=0;
		RunStatus=RunEnd;
		LoadRun=false;
		if(GameHall.RunHall) {
			Loaded=true;
			GameHall.RunHall=false;
			GameHall.Form=GameHall.FormPre;
		}		
		GameHall.MarkTime=IOCmd.CurrentTime;
		try{canvas.ClearMSG(0);}catch(Exception e){e.printStackTrace();}
		Cmd[0]=GameHall.MSG;Cmd[1]=0x1c;
		IOCmd.SendCmd(Cmd,(byte)2);	
	}
	/**
	 * Up to 50 units give one chip each. Above that, the excess is divided by CoinMax-50: with
	 * CoinMax 100, 150 units give 52 chips, and with 400 units and CoinMax 400 there are 51. The
	 * pile only grows, up to the 100-row array, except that 0 empties it.
	 */
	public void CreateCoin(int Num) {
		int i;
		Random rs=new Random();
		if(Num==0){CoinNum=0;return;}
		if(Num>50){
			int s=CoinMax-50;
			Num-=50;Num=Num/s+50;
		}
		if(Num<CoinNum) return;
		if(Num>100)Num=100;
		for(i=CoinNum;i<Num;i++){
			// Each new chip gets a random radius (under 30 for the first 20 chips, under 45 after)
			// and an angle of that value divided by 10 in radians. So older chips keep their
			// places.
			byte x=(byte)(rs.nextInt() % ((i<20)?30:45));               //Coins偏移距离随机值
			byte y=(byte)(rs.nextInt() % 255); 	            //Coins角度随机值
			Coins[i][0]=(byte)(x*Math.cos(y/10));
			Coins[i][1]=(byte)(x*Math.sin(y/10));
		}	
		CoinNum=Num;
	}	
	private int StartDDZ() {
		RunMenu=false;
		DDZChecked=false;
		DDZOutNum=1;
		SelOrder=1;
		TableUsers=3;
		RePlay=0;
		return 1;
	}
	private int StartDEZ(){
		for(int i=0;i<4;i++) View   [i]=2;
		for(int j=0;j<3;j++) ZJHRace[j]=0;
		for(int s=0;s<4;s++) OrderList[s]=0;
		CoinPos[0]=115;CoinPos[1]=150;	
		BtnNum=4;
		TableUsers=4;
		return 1;
	}	
	private int StartEYD(){
		for(int i=0;i<4;i++) View   [i]=3;
		for(int s=0;s<4;s++) OrderList[s]=0;
		for(int i=0;i<4;i++) for(int j=0;j<2;j++) EYDot[i][j]=0;
		for(int j=0;j<6;j++) EYDList[j]=0;		
		BtnNum=5;
		TableUsers=4;
		return 1;
	}	
	/**
	 * SOHSol stays set for the game once any seat acts with type 3. SOHFst is true from each round
	 * start until the local player acts.
	 */
	private boolean SOHSol,SOHFst;
	private int StartSOH() {
		for(int i=0;i<4;i++) View[i]=(byte)1;
		for(int j=0;j<3;j++) ZJHRace[j]=0;
		for(int s=0;s<4;s++) OrderList[s]=0; 
		for(int k=0;k<4;k++) AddBase[k]=(byte)(k+1);	AddBase[3]=(byte)5;
		CoinPos[0]=90;CoinPos[1]=140;
		BtnNum=5;
		SOHSol=false;
		CoinMax=400;
		TableUsers=4;
		return 1;
	}	
	private int StartZJH(){
		for(int i=0;i<4;i++) View   [i]=(byte)1;
		for(int j=0;j<3;j++) ZJHRace[j]=0;
		for(int s=0;s<4;s++) OrderList[s]=0;
		CoinPos[0]=150;CoinPos[1]=220;
		BtnNum=5;	
		BtnSel=0;
		TableUsers=4;
		for(int i=0;i<5;i++)BtnInf[i]=1;
		CoinMax=300;
		return 1;
	}
	/**
	 * Key priority: the end screen first, then an open menu, then soft key 1 opening a menu of
	 * more than one item. KEY_0 loads hall form 21. Only after those does the game's own handler
	 * get the key.
	 */
	public int KeyDown(int key){
		int i;
		if(RunStatus==RunEnd){
			i=OnkeyOver(key);
		}else if(RunMenu){
			i=OnkeyMenu(key);
		}else if(LMenu[0]>1&&key==Const.KEY_SOFTKEY1){
			RunMenu=true;SelMenu=(byte)(LMenu[0]-1);
			i=1;
		}else{
			if(key==Const.KEY_0){
				return gHall.LoadForm(21);
			}
			switch(GameId){
			case Const.GameDDZ:i=OnkeyDDZ(key);break;
			case Const.GameSOH:i=OnkeySOH(key);break;
			case Const.GameZJH:i=OnkeyZJH(key);break;
			case Const.GameEYD:i=OnkeyEYD(key);break;
			case Const.GameDEZ:i=OnkeyDEZ(key);break;
			default:i=1;break;}
		}
		return i;             
	}
	/**
	 * While bidding, only the bidder's keys count. The choice cycles between DDZOrderNum and 3:
	 * with DDZOrderNum 1, left from 1 wraps to 3 and right from 3 goes back to 1. Fire hides the
	 * clock and sends the matching box value.
	 */
	private int OnkeyDDZ(int keyCode) {
		byte b;int i;
		if(RunStatus==RunOrder) {
			if(OrderId!=PosId){
				i=0;
			}else{				
				if(keyCode==Const.KEY_LEFT)
					SelOrder=((SelOrder)==DDZOrderNum)?(byte)3:(byte)(SelOrder-1);
				if(keyCode==Const.KEY_RIGHT)
					SelOrder=((SelOrder)==(byte)3)?DDZOrderNum:(byte)(SelOrder+1);
				if(keyCode==Const.KEY_FIRE){
					b=((SelOrder)==(byte)3)?(byte)0:(byte)(SelOrder+1);
					ClockNum=(byte)(-1);
					i=IOCmd.SendCmdR((byte)2,b);
				}else i=1;
			}
		}else{			
			if(keyCode==Const.KEY_UP) {
				// Up and down move by one row of DDZLineCard cards. Down from the first row of a
				// two-row hand that cannot move a whole row jumps to the last card.
				if(DDZSelId>=DDZLineCard) DDZSelId-=DDZLineCard;//上一行
			} 
			if(keyCode==Const.KEY_DOWN) {
				if(DDZSelId<DDZCardNum-DDZLineCard)   DDZSelId+=DDZLineCard;//下一行
			    else if(DDZSelId<DDZLineCard&&DDZCardNum>DDZLineCard) DDZSelId=(byte)(DDZCardNum-1);
			}
			if(keyCode==Const.KEY_LEFT)  DDZSelId=DDZSelId==0?(byte)(DDZCardNum-1):(byte)(DDZSelId-1);		
			if(keyCode==Const.KEY_RIGHT)  DDZSelId=DDZSelId>=DDZCardNum-1?0:(byte)(DDZSelId+1);	
			// Fire toggles the card under the cursor and asks Play to recheck the selection,
			// clearing NotRule first.
			if(keyCode==Const.KEY_FIRE){
				DDZPokSel[DDZSelId]=(byte)(1-DDZPokSel[DDZSelId]);
				NotRule=false;
				Play.DDZCheckOut();
			}
			if(keyCode==Const.KEY_SOFTKEY2&&RunStatus==RunPlay&&OrderId==PosId) Play.DDZPlay();                                                                                                                          
			if(keyCode==Const.KEY_1) Play.DDZCheckOver();
			if(keyCode==Const.KEY_3)Play.Cancel();
			i=1;
		}
		return i;
	}
	/**
	 * Cards are hit-tested in hand order. Selected cards sit 5 px higher, and the last card of a
	 * row is 37 px wide while the others are PokerW. With PokerW 16, a tap at x 70 in row 0 hits
	 * card 1. A bid box maps box 0 to SelOrder 3 and box i to i-1, and it is accepted only at or
	 * above DDZOrderNum.
	 */
	private int OnkeyDDZ(int x,int y) {
		int h=49;
		if(RunStatus!=RunOrder) {
			int i,StX=46,StY=210,YLen,HLen=33,n;
			int j;
			for(i=0;i<DDZCardNum;i++){
				j=(byte)(i/DDZLineCard); 
				n=(byte)(i%DDZLineCard);
				if(DDZPokSel[i]==0){
					YLen=215+j*h;
				}else {YLen=StY+j*h;}
				int w;
				if(i==DDZLineCard-1||i==DDZCardNum-1) w=37;else w=PokerW;
				if(x>StX+n*PokerW&&x<StX+n*PokerW+w&&y>YLen&&y<YLen+HLen){
					DDZSelId=(byte)i;
					return OnkeyDDZ(Const.KEY_FIRE);
				}
			}
		}else{
			if(OrderId!=PosId) return 1;
			int i,StX=30,StY=145,w=47;
			for(i=0;i< 4;i++)
				if(x>StX+i*w&&x<StX+i*w+w&&y>StY&&y<StY+37){
					int n=(i==0)?3:i-1;
					if(n>=DDZOrderNum){
						SelOrder=(byte)n;
						return OnkeyDDZ(Const.KEY_FIRE);
					}
					break;
				}
		}		
		return 1;
	}
	private int OnkeyZJH(int keyCode) {
		byte i;
		byte [] Cmd=new byte[50];Cmd[0]=GameHall.RUN;
		// Left and right step over greyed buttons, trying at most BtnNum positions. Landing on
		// button 1 resets the raise picker to the first amount.
		if(keyCode==Const.KEY_LEFT&&PosId==OrderId) {   
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel==0)?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if(BtnInf[BtnSel]==1) break;
			}
			if(BtnSel==1) {SelAdd=0;AddNum=AddList[SelAdd];}
		}		
		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId) {    
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel+1==BtnNum)?(byte)0:(byte)(BtnSel+1);
				if(BtnInf[BtnSel]==1) break;
			}		
			if(BtnSel==1) {SelAdd=0;AddNum=AddList[SelAdd];}
		}
		if(keyCode==Const.KEY_UP&&BtnSel==1){
			SelAdd=(SelAdd==SelLen-1)?(byte)0:(byte)(SelAdd+1);
			AddNum=AddList[SelAdd];
		}
		if(keyCode==Const.KEY_DOWN&&BtnSel==1){
			SelAdd=(SelAdd==0)?(byte)(SelLen-1):(byte)(SelAdd-1);
			AddNum=AddList[SelAdd];
		}
		// Buttons 0-2 send a 7-byte command: action 4 for button 2 and 3 otherwise, a seat byte,
		// and an amount. With View 1, OrderBlack {10,20} and AddNum 40, button 1 sends 10 + 20 =
		// 30. For button 2 the seat byte becomes the first seat still in other than the local one.
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId){
			if(BtnSel<3){
				Cmd[1]=(BtnSel==2)?(byte)4:(byte)3;
				byte n=(byte)((View[PosId]==1)?0:1);
				int  Num;
				int Add=(View[PosId]==1)?AddNum/2:AddNum;
				if(BtnSel==1) Num=OrderBlack[n]+Add;else Num=OrderBlack[n];	
				if(BtnSel==2)
					for(n=0;n<TableUsers;n++)
						if(View[n]!=4&&n!=PosId) break;
				Cmd[2]=n;
				Share.IntToByte(Num, Cmd, 3);			
				return IOCmd.SendCmd(Cmd,(byte)7);
			}else{
                if(BtnSel==3) return IOCmd.SendCmdR((byte)3,(byte)2);
                if(BtnSel==4) return IOCmd.SendCmdR((byte)2,(byte)0);
			}
		}
		return 1;
	}
	/**
	 * Up and down wrap through LMenu[0] items, and every key except fire returns 0. Fire closes
	 * the menu and runs the chosen id: 1 posts message 3 to WinnerActivity.handle, 12 asks for
	 * confirmation, 22 loads form 29, and 23 sends the room id.
	 */
	private int OnkeyMenu(int key) {
		byte []Cmd=new byte[20];
		if(key==Const.KEY_SOFTKEY2) RunMenu=false;
		if(key==Const.KEY_UP) SelMenu=(SelMenu==LMenu[0]-1)?(byte)0:(byte)(SelMenu+1);
		if(key==Const.KEY_DOWN) SelMenu=(SelMenu==0)?(byte)(LMenu[0]-1):(byte)(SelMenu-1);
		if(key==Const.KEY_SOFTKEY2) RunMenu=false;	
		if(key!=Const.KEY_FIRE){return 0;}
		RunMenu=false;
		int i=1;
		int MId=LMenu[1+SelMenu];
		switch(MId){
		case 1:{
			System.out.println("you xi li fa yan !");
			WinnerActivity.handle.sendEmptyMessage(3);
			break;
		}
		case 12:i=Share.AddMSG(104,"您确认要强制退出么？",null);break;
		case 22:i=gHall.LoadForm(29);break;
		case 23:
			Share.Short2Byte(RoomId, Cmd, 2);
			i=gHall.SendCmd(Cmd,GameHall.ROM,12,4);
			break;
		default:break;
		}
		return i;
	}
	/**
	 * Does nothing while LoadRun is set. Soft key 1 goes back right away and stores the game id in
	 * PosId; outside race mode it sends PLY code 5. Soft key 2 asks for confirmation in a race,
	 * otherwise it unloads and sends PLY code 2.
	 */
	private int OnkeyOver(int keyCode) {
		RunMenu=false;
		if(LoadRun) return 1;
		int i=1;
		if(keyCode==Const.KEY_SOFTKEY1){            //-----左键，立即返回------
			Music.Run((byte)7);
			GameHall.LoadHall=true;
			Form=GameHall.RunRace?(byte)98:(byte)18;PosId=GameId;
			if(RaceOver&&GameHall.RunRace) gHall.OnRace=3;
			GameId=Const.GameNON;
			if(!GameHall.RunRace)
				return gHall.SendCmd(GameHall.PLY,5);
		}
		if(keyCode==Const.KEY_SOFTKEY2){             //-----右键------
			if(RaceOver) gHall.OnRace=3;
			if(GameHall.RunRace){
				i=Share.AddMSG(106,"赛程还没结束,您确实要退出吗？",null);
			}else{
				Music.Run((byte)7);
				UnLoadRun(0);
				i=gHall.SendCmd(GameHall.PLY,2);
			}
		}		
		return i;
	}
	/**
	 * Marks the hall to load, stores the game id in PosId and sets Form. Setting GameId to GameNON
	 * makes the next frame run UnloadGame. Returns 10.
	 */
	public int UnLoadRun(int ReturnForm){
		GameHall.LoadHall=true; 
		PosId=GameId;Form=(byte)((ReturnForm==0)?17:ReturnForm);
		gHall.OnRace=0;
		gHall.RaceOver=false;
		GameId=Const.GameNON;		
		return 10;
	}
	/**
	 * Called once per frame. It updates the clock and counters, draws the current game's table or
	 * result screen, and plays out the end animation. In race mode the end screen leaves on its
	 * own 10 s after InitOver once RaceOver is set.
	 */
	public void RunThread(Canvas g) {	
		byte Stp=25;
		if(OnPlay==false) return;
		FrameCount=(FrameCount<3)?(byte)(FrameCount+1):0;
		if((IOCmd.CurrentTime-SysTime)>1000){
			SysTime+=1000;
			if(ClockNum>0) ClockNum--;
		}
		if(Loaded&&RunStatus==RunEnd&&GameHall.RunRace&&(IOCmd.CurrentTime-GameHall.MarkTime)>10000&&RaceOver) OnkeyOver(Const.KEY_SOFTKEY1);
		switch(GameId){
			case Const.GameNON:UnloadGame();break;
			case Const.GameDDZ:if(Loaded) {
				        if(RunStatus!=RunEnd) FormDDZ(g);
				        else FormDDZO(g);
			         }
			        if(RunStatus==RunPlay&&OrderId==PosId) {if(FrameCount==3) DDZHandY=(DDZHandY==20)?(byte)18:(byte)20;}
			        else DDZHandY=20;
					break;
			case Const.GameSOH:if(Loaded) {
				        if(RunStatus!=RunEnd) FormSOH(g);
				        else FormZJHO(g);
			        }
			        // While MoveN counts down, the chip pile slides 25 px per frame toward the
			        // winner's side. At 40, InitOver switches to RunEnd, and the rest of the count
			        // drives the result panels.
			        if(MoveN!=0){
			        	if(WinId==LeftPos ) CoinPos[0]-=Stp;
			        	if(WinId==RightPos) CoinPos[0]+=Stp;
			        	if(WinId==FacePos ) CoinPos[1]-=Stp;
			        	if(WinId==PosId   ) CoinPos[1]+=Stp;
			        	if(MoveN==40) InitOver();
			        	MoveN--;
			        } 
					break;
			case Const.GameZJH:if(Loaded){
				        if(RunStatus!=RunEnd) FormZJH(g);
				        else FormZJHO(g);
			        }
					if(MoveN!=0){
			        if(WinId==LeftPos ) CoinPos[0]-=Stp;
			        if(WinId==RightPos) CoinPos[0]+=Stp;
			        if(WinId==FacePos ) CoinPos[1]-=Stp;
			        if(WinId==PosId   ) CoinPos[1]+=Stp;
			        if(MoveN==40) InitOver();
		        	MoveN--;
			        } 
					break;
			case Const.GameEYD:if(Loaded){
			        	if(RunStatus!=RunEnd) FormEYD(g);
			        	else FormZJHO(g);
			        }
			        if(MoveN!=0){
			        	if(MoveN==40) InitOver();
			        	MoveN--;
			        }
					break;
			case Const.GameDEZ:if(Loaded){
				        if(RunStatus!=RunEnd) FormDEZ(g);
				        else FormZJHO(g);
				        DEZCardY=(DEZCardY==0)?(byte)3:(byte)0;
			        }
			        if(MoveN!=0){
			        	if(MoveN==40) InitOver();
			        	MoveN--;
			        }
					break;	
		}
	}
	/**
	 * Draws the EYD table: each seat's face, dealer mark, bet, up to two hands of cards with
	 * points, the waiting notice, the action buttons for a non-dealer's turn, the clock and the
	 * menu bar.
	 */
	private void FormEYD(Canvas g) {
		int i,x,y,px,py,ls;
		String Word=null;
		Back(g);
		LoadMenu(12,1,22,RaceMenu,0);
		for(i=0;i<4;i++){
			if(View[i]==0) continue;
			if(i==FacePos) x=47;else x=0;
			if(i==FacePos) y= 5;else y=80;
			if(i==RightPos)x=195;
			if(i==PosId)   y=242;
			px=x+5;py=y+10;			
			if(i==FacePos) px=x+50;
			if(i==LeftPos||i==RightPos) py=y+42;
			if(i==RightPos) px=x+12;
			if(i==FacePos) py=y+2;
			if(i==PosId) px=x+100;			
			byte Face=gHall.Users[i][4];
			if(i==PosId) g.drawBitmap(Share.Head0[Face], 55, 249, null);
			else         g.drawBitmap(Share.Head0[Face], x, y, null);			
			p.setColor(0xff000000);
			if(OrderId==LeftPos){
				g.drawText(UserName[LeftPos],    1, 60, p);
			}
			if(OrderId==RightPos){
				g.drawText(UserName[RightPos], 240-p.measureText(UserName[RightPos]), 60, p);
			}
			if(OrderId==FacePos){
				g.drawText(UserName[FacePos], 75-p.measureText(UserName[FacePos]), 45, p);
			}			
			if(i==DealerId){
				if(i==PosId) g.drawBitmap(Dealer, 46, 277, null);
				else         g.drawBitmap(Dealer, x+1, y+26, null);				
			}
			DrawOrder(g,i);
			for(byte l=0;l<2;l++){
				x=px;byte s=(byte)(l*5);
				// The right seat's hand is right-aligned by moving its start back (m-1) steps. A
				// hand with fewer than two cards is skipped there.
				if(i==RightPos){
					byte m=0;
					for(int k=0;k<5;k++)
						if(Card[i][k+s]!=CardNull) m++;
					if(m<2) continue;
					x=px-(m-1)*PokerW;
				}
				if(s==0) y=py;else y=py+34;
				if(i==PosId&&s!=0) y=py-34;
				ls=x;
				for(int k=0;k<5&&Card[i][k+s]!=CardNull;k++){
					ls=x+PokerW*k;
					if(Card[i][k+s]!=0) DrawPoker(g,Card[i][k+s],ls, y);
					else                g.drawBitmap(Poker[1], ls, y, null);						
				}
				if(EYDot[i][l]!=0){
					if(i==RightPos) ls=x-46;
					// Points below 22 are drawn as a number. 22, 23 and 24 pick OrderImg[2], [1]
					// and [0] at a spot fixed per seat.
					if(EYDot[i][l]<22) Share.Number(g, 0, EYDot[i][l], ls+28, y+11, 2);
					if(i==PosId){
						if(EYDot[i][l]==22) g.drawBitmap(OrderImg[2], 102, 289, null);
						if(EYDot[i][l]==23) g.drawBitmap(OrderImg[1], 102, 289, null);
						if(EYDot[i][l]==24) g.drawBitmap(OrderImg[0], 102, 289, null);
					}
					if(i==FacePos){
						if(EYDot[i][l]==22) g.drawBitmap(OrderImg[2], 99, 45, null);
						if(EYDot[i][l]==23) g.drawBitmap(OrderImg[1], 99, 45, null);
						if(EYDot[i][l]==24) g.drawBitmap(OrderImg[0], 99, 45, null);
					}
					if(i==RightPos){
						if(EYDot[i][l]==22) g.drawBitmap(OrderImg[2], 150, 158, null);
						if(EYDot[i][l]==23) g.drawBitmap(OrderImg[1], 150, 158, null);
						if(EYDot[i][l]==24) g.drawBitmap(OrderImg[0], 150, 158, null);
					}
					if(i==LeftPos){
						if(EYDot[i][l]==22) g.drawBitmap(OrderImg[2], 6, 158, null);
						if(EYDot[i][l]==23) g.drawBitmap(OrderImg[1], 6, 158, null);
						if(EYDot[i][l]==24) g.drawBitmap(OrderImg[0], 6, 158, null);
					}
				}
				// A seat still at View 3 has one hand, so the second is not drawn.
				if(View[i]==3) break;
				// The bobbing arrow marks the hand KId is playing, only on the local player's
				// turn.
				if(i==PosId&&l==KId&&OrderId==i){
					RNum=(RNum<4)?RNum+1:0;
					ls=(RNum<2)?0:3;
					g.drawBitmap(gHall.JT, x-15-ls, y+14, null);
				}
			}
		}//for
		if(DealerId==PosId){
			if(RunStatus==RunOrder)         Word="等待玩家下注...";
			if(RunStatus==RunInsure)         Word="等待玩家买保险...";
			if(OrderId==PosId&&RunStatus==RunPlay) Word="等待分牌...";		
		}else{
			if(RunStatus==RunOrder&&OrderId!=PosId) Word="等待玩家下注...";
			if(RunStatus==RunInsure&&OrderId!=PosId) Word="等待玩家买保险...";
		}		
		if(Word!=null){
			y=200;
			p.setColor(0xff666666);
			g.drawRect(CenterX-FontW/2-Zx, y-Zx, CenterX-FontW/2-Zx+FontW, y-Zx+22, p);	
			p.setColor(0xffffffaf);
			g.drawRect(CenterX-FontW/2-Zx+2, y+2-Zx, CenterX-FontW/2-Zx+2+FontW-4, y+2-Zx+18, p);
			p.setColor(0xff000000);
			g.drawText(Word, CenterX-Zx-p.measureText(Word)/2, y-Zx+17, p);
		}			
		// Only a non-dealer gets buttons on their turn: three in RunDouble starting at x 40,
		// otherwise two starting at x 70, each 55 px apart and built from the three-slice Btn
		// images.
		if(OrderId==PosId&&DealerId!=PosId){
			y=183;		
			BtnNum=(byte)((RunStatus==RunDouble)?3:2);
			x=(BtnNum==3)?40:70;
			for(i=0;i<BtnNum;i++){
				int m=(BtnInf[i]==1)?1:2;
				if(BtnSel==i) m=0;
				g.drawBitmap(Btn[m*3],         x+55*i,    y,   null);
				g.drawBitmap(Btn[m*3+1],       x+55*i+5,  y,   null);			
				g.drawBitmap(Btn[m*3+1],       x+55*i+20, y,   null);
				g.drawBitmap(Btn[m*3+1],       x+55*i+35, y,   null);
				g.drawBitmap(Btn[m*3+2],       x+55*i+50, y,   null);				
				byte la=EYDList[i*2];
				byte lb=EYDList[i*2+1];
				// During betting, button 0 shows the chosen amount instead of icons, with arrows
				// around it while it is selected.
				if(RunStatus==RunOrder&&i==0){
					if(BtnSel==0){
						g.drawBitmap(Arrow[0],          80,   171,  null);
						g.drawBitmap(Arrow[1],          80,   219,  null);										
					}
					Share.Number(g, 3, AddList[SelAdd], 96, 192, 1);	
				}else{
					g.drawBitmap(ZJHBtn[la],        x+55*i+5,  y+5, null);
					g.drawBitmap(ZJHBtn[lb],        x+55*i+27, y+5, null);				
				}
			}
		}
		if(RunStatus!=RunOver) DrawClock(g);
		gHall.DrawPOST(g,10,18,230,1);
		FormMENU(g);
	}	
	/**
	 * Draws the bottom soft-key bar. The end screen shows fixed back and exit icons. An open menu
	 * stacks one 18 px row per item and highlights SelMenu. Otherwise the left key shows a single
	 * item's icon, or icon 0 when there are several. DDZ adds a right-key icon on the local
	 * player's turn.
	 */
	private int FormMENU(Canvas g) {
		int i,n,h=18;
		if(RunStatus==RunEnd){
			g.drawBitmap(gHall.mBack,             0,         height-h-1, null);		
			i=38-gHall.IMenu[11].getWidth()/2;
			g.drawBitmap(gHall.IMenu[11],         i,         height-16,  null);
			g.drawBitmap(gHall.mBack,             width-76,  height-h,   null);	
			g.drawBitmap(gHall.IMenu[12],         width-51,  height-16,  null);
		}else if(RunMenu){
			for(i=0;i<LMenu[0];i++)	g.drawBitmap(gHall.mBack, 0, height-(i*h)-h-1, null);
			p.setColor(0xff00ff00);
			g.drawRect(14, 303-SelMenu*h, 62, 303-SelMenu*h+8, p);
			p.setColor(0xff009900);
			g.drawRect(14, 310-SelMenu*h, 62, 310-SelMenu*h+9, p);
			g.drawBitmap(gHall.mBack,             width-76,  height-h,   null);	
			g.drawBitmap(gHall.IMenu[4],          width-51,  height-16,  null);
			for(i=0;i<LMenu[0];i++){
				n=LMenu[i+1];
				g.drawBitmap(gHall.IMenu[n],      37-gHall.IMenu[n].getWidth()/2,304-i*h+1,null);
			}
		}else{	
			if(LMenu[0]>0){
				n=(LMenu[0]>1)?0:LMenu[1];
				g.drawBitmap(gHall.mBack,             0,         height-h,  null);
				g.drawBitmap(gHall.IMenu[n],          37-gHall.IMenu[n].getWidth()/2,      height-16,  null);
			}
			if(GameId==Const.GameDDZ&&OrderId==PosId&&RunStatus==RunPlay){
				if(DDZOutNum==0||DDZChecked){
					g.drawBitmap(gHall.mBack,             width-76-Zx,  height-19, null);
					g.drawBitmap(gHall.IMenu[9],          width-51,  height-16-Zx, null);
				}else{
					g.drawBitmap(gHall.mBack,             width-76-Zx,  height-19-Zx,  null);	
					g.drawBitmap(gHall.IMenu[10],         width-51,  height-16-Zx, null);
				}
			}				
		}		
		return 1;
	}
	/**
	 * Draws the SOH table: chip pile, seat faces and names, up to five cards per seat, bets, the
	 * local stake and pot numbers, the action buttons and raise picker on the local turn, the
	 * clock and the menu bar.
	 */
	private void FormSOH(Canvas g) {
		int i,x0,y0,k;
		byte []PW=new byte[4];
		Back(g);
		LoadMenu(12,1,22,RaceMenu,0);
		// Card spacing by View-1. View 4 uses 0, which stacks a seat's cards on one spot.
		PW[0]=PokerW;PW[1]=PokerW;
		PW[2]=PokerW; PW[3]=0;
		// The pile is drawn only while its centre stays within 30 px of the screen, so it vanishes
		// once it slides off toward the winner.
		boolean CoinXOnScreen=(CoinPos[0]>-30&&CoinPos[0]<width+30)?true:false;
		boolean CoinYOnScreen=(CoinPos[1]>-30&&CoinPos[1]<(height+30)?true:false);
		if(CoinXOnScreen&&CoinYOnScreen) {
			for(int f=0;f<CoinNum;f++)	
				g.drawBitmap(CoinImg[f%2], CoinPos[0]+Coins[f][0], CoinPos[1]+Coins[f][1], null);
		}
		if(OrderId==PosId){					
			for(int f=0;f<12;f++)    
				g.drawBitmap(Share.shadow, 0, f*10+200, null);
		}
		for(i=0;i<4;i++){
			if(View[i]==0) continue;
			int x,y;if(i==FacePos) x=100;else x=0;
			if(i==FacePos) y= 5;else y=100;
			if(i==RightPos)x=200;
			if(i==RightPos) y=122;
			if(i==PosId  ) y=242;		     		   		 
			x0=x;y0=y+8;			
			if(i==FacePos||i==PosId) x0=x+40;
			if(i==LeftPos  || i==RightPos )    y0=y+42;
			if(i==RightPos) x0=x+12;
			if(i==LeftPos ) y0=y-35;			   				
			byte Face=gHall.Users[i][4];
			if(i==RightPos ) g.drawBitmap(Share.Head0[Face], x, y-22, null);
			if(i==PosId    ) g.drawBitmap(Share.Head0[Face], x+60, y-13, null);
			if(i==FacePos||i==LeftPos ) g.drawBitmap(Share.Head0[Face], x, y, null);
			p.setColor(0xff000000);
			if(OrderId==LeftPos){
				g.drawText(UserName[LeftPos],    1, 80, p);
			}
			if(OrderId==RightPos){
				g.drawText(UserName[RightPos], 240-p.measureText(UserName[RightPos]), 80, p);
			}
			if(OrderId==FacePos){
				g.drawText(UserName[FacePos], 110-p.measureText(UserName[FacePos]), 50, p);
			}			
			if(i==DealerId){
				if(i==PosId) g.drawBitmap(Dealer, x+61, y+13, null);
				else if(i==PosId) g.drawBitmap(Dealer, 192, 122, null);	
				else if(i==RightPos) g.drawBitmap(Dealer, x+1, y+1, null);
				else         g.drawBitmap(Dealer, x+1, y+26, null);				
			}			
			byte n0=(byte)(View[i]-1);
			byte m;
			// The right seat counts its real cards, skips drawing if it has none, and shifts its
			// start left so the row ends at the seat.
			if(i==RightPos){
				m=0;
				for(k=0;k<5;k++)
					if(Card[i][k]!=CardNull) m++;
				if(m<1) continue;
				x0=x0-(m-1)*PW[n0];
			}
			for(k=0;k<5;k++)
				if(Card[i][k]!=CardNull){
					if(i==LeftPos)  
						if(Card[i][k]!=0)
							DrawPoker(g,Card[i][k],PW[n0]*k+x0, y0+77);
						else g.drawBitmap(Poker[1], PW[n0]*k+x0, y0+77, null);
					if(i==PosId)    
						if(Card[i][k]!=0)
							DrawPoker(g,Card[i][k],x0+60+PW[n0]*k, y0-13);
						else
							g.drawBitmap(Poker[1], x0+60+PW[n0]*k, y0-13, null);						
					if(i==RightPos)  
						if(Card[i][k]!=0)
							DrawPoker(g,Card[i][k],PW[n0]*k+x0, y0-22);
						else
							g.drawBitmap(Poker[1], PW[n0]*k+x0, y0-22, null);					
					if(i==FacePos)                                                     
						if(Card[i][k]!=0)
							DrawPoker(g,Card[i][k],PW[n0]*k+x0, y0);
						else g.drawBitmap(Poker[1], PW[n0]*k+x0, y0, null);
			}
			DrawOrder(g,i);
		}
		g.drawBitmap(Local,             120,         275,            null);     //本桌面注码底图
		Share.Number(g,4,OrderCoin[0],          228,    282,  0);
		Share.Number(g,9,OrderCoin[1],          228,    301,  0);
		Share.Number(g,5,AllNum,                130,    75,   1);
		if(OrderId==PosId) {			
			for(i=0;i<BtnNum;i++){			
				int i1=(BtnInf[i]==1)?1:2;
				if(BtnSel==i) i1=0;
				g.drawBitmap(ZJHBtn[i1],       60+35*i,     204, null);
				g.drawBitmap(ZJHBtn[i+3],      65+35*i,     209, null);
			}
			if(BtnSel==2){
				g.drawBitmap(Arrow[0],         130,         192,            null);
				g.drawBitmap(Arrow[1],         130,         240,            null);
				Share.Number(g, 3, AddList[SelAdd], 148, 174, 1);	
			}
		}
		if(RunStatus!=RunOver) DrawClock(g);
		gHall.DrawPOST(g,10,18,230,1);
		FormMENU(g);
	}
	/**
	 * Draws the DEZ table like FormSOH, plus the public cards along the top. Cards flagged at
	 * showdown by a negative code get 127 added back and are lifted by DEZCardY.
	 */
	private void FormDEZ(Canvas g) {
		int i,x0,y0,k;
		byte []PW=new byte[4];
		Back(g);
		LoadMenu(12,1,22,RaceMenu,0);
		PW[0]=PokerW;PW[1]=PokerW;
		PW[2]=PokerW; PW[3]=0;
		boolean CoinXOnScreen=(CoinPos[0]>-30&&CoinPos[0]<width+30)?true:false;
		boolean CoinYOnScreen=(CoinPos[1]>-30&&CoinPos[1]<(height+30)?true:false);
		if(CoinXOnScreen&&CoinYOnScreen) {
			for(int f=0;f<CoinNum;f++)	
				g.drawBitmap(CoinImg[f%2], CoinPos[0]+Coins[f][0], CoinPos[1]+Coins[f][1], null);
		}
		if(OrderId==PosId){					
			for(int f=0;f<12;f++)    
				g.drawBitmap(Share.shadow, 0, f*10+200, null);
		}
		byte nCard;
		int NY;
		for(i=0;i<4;i++){
			if(View[i]==0) continue;
			int x,y;if(i==FacePos) x=130;else x=0;
			if(i==FacePos) y= 5;else y=98;
			if(i==RightPos)x=195;
			if(i==PosId  ) y=242;		   		   
			x0=x+5;y0=y+8;			
			if(i==FacePos||i==PosId) x0=x+40;
			if(i==LeftPos  || i==RightPos )   y0=y+42;
			if(i==RightPos) x0=x+25;					
			byte Face=gHall.Users[i][4];
			if(i==PosId    ) g.drawBitmap(Share.Head0[Face], x+60, y-13, null);
			else             g.drawBitmap(Share.Head0[Face], x, y, null);
			if(i==DealerId){
				if(i==PosId) g.drawBitmap(Dealer, x+61, y+13, null);
				else           g.drawBitmap(Dealer, x+1, y+26, null);				
			}			
			byte n0=(byte)(View[i]-1);
			if(i==RightPos) x0=x0-PW[n0]*2;
			for(k=0;k<2;k++){
				if(i==PosId ){
					if(n0==2){
						NY=y0;
						nCard=Card[i][k];if(nCard<0){nCard+=127;NY=y0-DEZCardY;}
						DrawPoker(g,nCard,x0+60+PW[n0]*k, NY-13);
					}else g.drawBitmap(Poker[1], x0+60+PW[n0]*k, y0-13, null);
				}else if(i==RightPos){
					if(n0==2){
						NY=y0;
						nCard=Card[i][k];if(nCard<0){nCard+=127;NY=y0-DEZCardY;}
						DrawPoker(g,nCard,PW[n0]*k+x0, NY);
					}else if(UserOrder[RightPos]==-2)
						g.drawBitmap(Poker[1], x0-10, y0, null);
					else g.drawBitmap(Poker[1], PW[n0]*k+x0, y0, null);
				}else {
					if(n0==2){
						NY=y0;
						nCard=Card[i][k];if(nCard<0){nCard+=127;NY=y0-DEZCardY;}
						DrawPoker(g,nCard,PW[n0]*k+x0, NY);
					}else g.drawBitmap(Poker[1], PW[n0]*k+x0, y0, null);
				}	
			}				
			DrawOrder(g,i);
		}		
		x0=26;y0=15;
		g.drawBitmap(Top,             x0-23,      y0,        null);         //TOP 公用牌底图
		byte n=PubCard[0];
		for(i=0;i<n;i++){
			// Public cards are centred: with PokerW 16 and three cards they start at x 38 and step
			// 16. Each extra card moves the start 8 px left, so five start at 22.
			int x=x0-(PokerW*n-i*2*PokerW)/2+36;
			nCard=PubCard[i+1];NY=y0+7;
			if(nCard<0){nCard+=127;NY=y0+7-DEZCardY;}
			DrawPoker(g,nCard,x-5, NY);
		}
		p.setColor(0xff000000);
		if(OrderId==LeftPos){
			g.drawText(UserName[LeftPos],    1, 80, p);
		}
		if(OrderId==RightPos){
			g.drawText(UserName[RightPos], 240-p.measureText(UserName[RightPos]), 80, p);
		}
		if(OrderId==FacePos){
			g.drawText(UserName[FacePos], 128-p.measureText(UserName[FacePos]), 1, p);
		}
		g.drawBitmap(Local,             120,         275,            null);     //本桌面注码底图
		Share.Number(g,4,OrderCoin[0],          228,    282,  0);
		Share.Number(g,9,OrderCoin[1],          228,    301,  0);
		Share.Number(g,5,AllNum,                130,    80,   1);
		if(OrderId==PosId) {			
			for(i=0;i<BtnNum;i++){			
				int i1=(BtnInf[i]==1)?1:2;
				if(BtnSel==i) i1=0;
				g.drawBitmap(ZJHBtn[i1],       60+35*i,     204, null);				
				g.drawBitmap(ZJHBtn[i+3],      65+35*i,     209, null);
			}
		}
		if(RunStatus!=RunOver) DrawClock(g);
		gHall.DrawPOST(g,10,18,230,1);
		FormMENU(g);
	}	
	/**
	 * Result screen shared by SOH, ZJH, EYD and DEZ. Seats are listed from the local one onward.
	 * Each row's panel grows with Ln=(40-MoveN-row)*4, capped at 10, so at MoveN 39 row 0 is at 4
	 * and row 1 is hidden. Full rows show the face, name and amount.
	 */
	private void FormZJHO(Canvas g) {
		int i,m,x,y,j,n,l,s,Num,Id,Ln;
		int MN=40,Stp=55,UserNum=0; 
		Back(g);
		for(i=0;i<4;i++)if(View[i]!=0) UserNum++;
		int StY=(UserNum==4)?50:70;
		if(PosId<4){
			n=PosId;j=0;
			for(i=0;i<4;i++){
				m=View[n];Id=n;
				n=(n==3)?0:n+1;
				if(m==0) continue;
				Ln=(MN-MoveN-j)*4;
				if(Ln<2) continue;
				if(Ln>10) Ln=10;
				x=(10-Ln)*9+25;y=StY+j*Stp;
				g.drawBitmap(gHall.Rect[0],x,y, null);
				x+=6;
				s=Ln*18/10;
				for(l=0;l<s;l++)
					g.drawBitmap(gHall.Rect[2],l*10+x,y, null);
				g.drawBitmap(gHall.Rect[1],Ln*18+x,y, null);	
				if(Ln==10){
					byte Face=gHall.Users[Id][4];
					g.drawBitmap(Share.Head0[Face],x, y+5, null);				
					p.setColor(0xffccff00);
					g.drawText(UserName[Id],     x+40, y+17, p);

		        	p.setColor(0xff666666);g.drawRect(x+89, y+24, x+89+81, y+24+18, p);		        	
		    		p.setColor(0xff000000);g.drawRect(x+90, y+25, x+90+80, y+25+17, p);
		    		// SOH and ZJH show OrderList, which holds the net win for the winner, with the
		    		// gain mark only for WinId. EYD and DEZ show the size of RollList minus
		    		// OrderList, with the mark chosen by its sign.
		    		if(GameId!=Const.GameEYD&&GameId!=Const.GameDEZ){
		    			if(Id==WinId) l=1;else l=0;
						int Ady=(Id==WinId)?26:30;				
						g.drawBitmap(Add[l],x+60,y+Ady-5, null);
						DrawNum(g,x+165,y+29,OrderList[Id],i);			
		    		}else{
		    			Num=RollList[Id]-OrderList[Id];
		    			if(Num>=0) l=1;else l=0;
		    			if(Num<0) Num=0-Num;
		    			int AddY=(l==1)?26:30;				
		    			g.drawBitmap(Add[l],x+68, y+AddY, null);
		    			DrawNum(g,x+165,y+29,Num,i);	    			
		    			if(DealerId==Id) g.drawBitmap(Dealer, x, y+35, null);
		    		}
				}
				j++;
			}				
			FormMENU(g);
		}
	}		
	/**
	 * Draws the ZJH table: like FormSOH but with three cards per seat, the two reference bets in
	 * the top-left box, and a raise picker on button 1 that shows half the amount while the local
	 * cards are unseen.
	 */
	private void FormZJH(Canvas g) {
		int i,x0,y0,k;
		byte []PW=new byte[4];
		Back(g);
		LoadMenu(12,1,22,RaceMenu,0);
		// Unseen cards (View 1) overlap at 8 px; later states use PokerW, and View 4 stacks them.
		PW[0]=8;PW[1]=PokerW;
		PW[2]=PokerW; PW[3]=0;
		boolean CoinXOnScreen=(CoinPos[0]>-30&&CoinPos[0]<width+30)?true:false;
		boolean CoinYOnScreen=(CoinPos[1]>-30&&CoinPos[1]<(height+30)?true:false);
		if(CoinXOnScreen&&CoinYOnScreen) {
			for(int f=0;f<CoinNum;f++)	
				g.drawBitmap(CoinImg[f%2], CoinPos[0]+Coins[f][0], CoinPos[1]+Coins[f][1], null);
		}
		if(OrderId==PosId){					
			for(int f=0;f<12;f++)    
				g.drawBitmap(Share.shadow, 0, f*10+200, null);
		}
		for(i=0;i<4;i++){
			if(View[i]==0) continue;
			int x,y;if(i==FacePos) x=100;else x=0;
			if(i==FacePos) y= 5;else y=98;
			if(i==RightPos)x=195;
			if(i==PosId  ) y=242;		   		   
			x0=x+5;y0=y+8;			
			if(i==FacePos||i==PosId) x0=x+40;
			if(i==LeftPos  || i==RightPos )   y0=y+42;
			if(i==RightPos) x0=x+12;					
			byte Face=gHall.Users[i][4];
			if(i==PosId    ) g.drawBitmap(Share.Head0[Face], x+60, y-13, null);
			else             g.drawBitmap(Share.Head0[Face], x, y, null);
			p.setColor(0xff000000);
			if(OrderId==LeftPos){
				g.drawText(UserName[LeftPos],    1, 80, p);
			}
			if(OrderId==RightPos){
				g.drawText(UserName[RightPos], 240-p.measureText(UserName[RightPos]), 80, p);
			}
			if(OrderId==FacePos){
				g.drawText(UserName[FacePos], 133, 57, p);
			}			
			if(i==DealerId){
				if(i==PosId) g.drawBitmap(Dealer, x+61, y+13, null);
				else           g.drawBitmap(Dealer, x+1, y+26, null);				
			}			
			byte n0=(byte)(View[i]-1);
			if(i==RightPos) x0=x0-PW[n0]*2;
			for(k=0;k<3;k++){
				if(i==PosId){                              
					if(n0==2) DrawPoker(g,Card[i][k],x0+60+PW[n0]*k, y0-13);
					else g.drawBitmap(Poker[1], x0+60+PW[n0]*k, y0-13, null);
				}else {                                                     
					if(n0==2) DrawPoker(g,Card[i][k],PW[n0]*k+x0, y0);
					else g.drawBitmap(Poker[1], PW[n0]*k+x0, y0, null);
				}				
			}				
			DrawOrder(g,i);
		}
				                                                             
		g.drawBitmap(Black,             5,         4,            null); 
		Share.Number(g,6,OrderBlack[0],         65,   16,   0);
		Share.Number(g,6,OrderBlack[1],         65,   32,   0);  
		g.drawBitmap(Local,             120,         275,            null);    
		Share.Number(g,4,OrderCoin[0],          228,    282,  0);
		Share.Number(g,9,OrderCoin[1],          228,    301,  0);
		Share.Number(g,5,AllNum,                130,    80,   1);
		if(OrderId==PosId) {			
			for(i=0;i<BtnNum;i++){			
				int i1=(BtnInf[i]==1)?1:2;
				if(BtnSel==i) i1=0;
				g.drawBitmap(ZJHBtn[i1],       60+35*i,     204, null);
				g.drawBitmap(ZJHBtn[i+3],      65+35*i,     209, null);
			}
			if(BtnSel==1){
				g.drawBitmap(Arrow[0],         95,         192,            null);
				g.drawBitmap(Arrow[1],         95,         240,            null);
				Share.Number(g, 3, (View[PosId]==1)?AddList[SelAdd]/2:AddList[SelAdd], 113, 174, 1);	
			}
		}
		if(RunStatus!=RunOver) DrawClock(g);
		gHall.DrawPOST(g,10,18,230,1);
		FormMENU(g);
	}
	/**
	 * Draws the DDZ table: neighbours' faces and card counts, the three extra cards, each seat's
	 * bid badge or last play, the local hand with raised selections, tips, the bidding box, bomb
	 * and score counters, the hand cursor and the spring banner. The DDZ drawing happens only
	 * while PosId is a seat below 3.
	 */
	public void FormDDZ(Canvas g){		
		int i,StX,StY,YLen,l,y;
		int LineCard=7;
		byte h=37,TipShown=0,s,j,n;
		// ShockNum runs 2..17 after increment, giving Zx = -5, 5, -5, 5, then ±4 and so on down to
		// ±1. At 18 both reset to 0.
		if(ShockNum>0){
			if(ShockNum>=18){ShockNum=0;Zx=0;}
			else{ShockNum++;i=(byte)((ShockNum-1)/4);y=(byte)(ShockNum%2);Zx=(y==0)?i-5:5-i;}			
		}
		p.setColor(0xff000000);
		g.drawColor(0xff000000);
		Back(g);
		LoadMenu(12,1,22,RaceMenu,0);
		byte Face=gHall.Users[LeftPos][4];
		g.drawBitmap(Share.Head0[Face], Zx, 4-Zx, null); 
		Face=gHall.Users[RightPos][4];
		g.drawBitmap(Share.Head0[Face],width-Zx-Share.Head0[Face].getWidth(),4-Zx, null); 
		if(PosId<3){
		Face=gHall.Users[PosId][4];
		g.drawBitmap(Share.Head0[Face], Zx, 220-Zx, null);
		if(RunStatus==RunPlay||RunStatus==RunOver)
			DrawDZHead(g);
		g.drawBitmap(Poker[1], 8-Zx, 48-Zx, null);
 	    g.drawBitmap(Poker[1], 208-Zx, 48-Zx, null);
	 	    
		Share.Number(g, 0, DDZLvNum[LeftPos ], 35-Zx, 63-Zx-5,2);
		Share.Number(g, 0, DDZLvNum[RightPos], 195-Zx, 63-Zx-5,2);		
	    p.setColor(0xff000000);
		if(OrderId==LeftPos){
			g.drawText(UserName[LeftPos],    50-Zx, 60-Zx, p);
		}
		if(OrderId==RightPos){
			g.drawText(UserName[RightPos], 190-p.measureText(UserName[RightPos])-Zx, 60-Zx, p);
		}
		i=DrawClock(g);
		for(i=0;i<3;i++)
			if(RunStatus==RunOrder)
				g.drawBitmap(Poker[1], PokerW*i+95-Zx, 5-Zx, null);
			else{
				DrawPoker(g,DDZOpen[i],PokerW*i+95-Zx, 5-Zx);
			}
		for(s=1;s<4;s++){
			byte Len=DDZPoker[s][0];
			StX = 8;
			if(s==PosId+1) StY=145;else StY=84;	
			// A bid badge is cut from DDZO0 by clipping a 47 × 31 window at offset l × 47. A seat
			// with an empty play during RunPlay uses slot 4.
			l=DDZCent[s-1];
			if(Len==0&&RunStatus==RunPlay) l=4;
			if(l!=-1){
				if(s==RightPos+1) StX=188;
				if(s==PosId+1) StX=99;	
				g.save();
				g.clipRect(StX,StY,StX+47,StY+31);
				g.drawBitmap(DDZO0,StX-l*47-Zx,StY-Zx,null);
				g.restore();
			}
			if(Len==127) continue;
			// The right seat's shown cards end at x 219 when fewer than 7. The local seat's are
			// centred on x 116, and longer rows start at a fixed edge.
			if(s==RightPos+1){
				if(Len<LineCard) StX=219-PokerW*Len;
				else StX=110;
			}
			if(s==PosId+1){
				if(Len<DDZLineCard) StX=116-PokerW*Len/2;
				else StX=32;
			}
			int LineLen=(s==PosId+1)?DDZLineCard:LineCard;
			for(i=0;i<Len;i++){
				j=(byte)(i/LineLen);n=(byte)(i%LineLen);
				DrawPoker(g,DDZPoker[s][i+1],PokerW*n+StX,j*h+StY-Zx);
			}
		}		
		DDZCardNum=DDZPoker[0][0];
		StX=46;StY=210;
		for(i=0;i<DDZCardNum;i++){
			j=(byte)(i/DDZLineCard);n=(byte)(i%DDZLineCard);
			if(DDZPokSel[i]==0){
				YLen=215+j*h;
			}else{ YLen=StY+j*h;}
			DrawPoker(g,DDZPoker[0][i+1],PokerW*n+StX,YLen-Zx);
		}
		
		j=(byte)(DDZSelId/DDZLineCard);n=(byte)(DDZSelId%DDZLineCard);
		if(RunStatus==RunPlay&&OrderId==PosId){
			int y0=180;
			// A warning box appears on the local turn when Play reports no beating play, or when
			// leading and NotRule is set. NotRule picks which of the two texts appears.
			if((DDZOutNum!=0&&Play.CheckOutRight==0)||(DDZOutNum==0&&NotRule)){
			FontW=(int)(p.measureText("您的出牌不符合规则")+8);
			p.setStyle(Paint.Style.FILL);
			p.setColor(0xff666666);
			g.drawRect(new Rect(CenterX-FontW/2-Zx, y0-Zx, CenterX-FontW/2-Zx+FontW, y0-Zx+22), p);
			p.setColor(0xffffffaf);
			g.drawRect(new Rect(CenterX-FontW/2-Zx+2, y0+2-Zx, CenterX-FontW/2-Zx+2+FontW-4, y0+20-Zx), p);
			p.setColor(0xff000000);
			if(NotRule)g.drawText("您的出牌不符合规则", CenterX-FontW/2-Zx+2, y0-Zx+18, p);
			else g.drawText("您没有牌能压过上家", CenterX-Zx-FontW/2-Zx+2, y0-Zx+18, p);
			TipShown=1;}
		}
		if(RePlay>0){
			int y0=180;
			p.setStyle(Paint.Style.FILL);
			p.setColor(0xff666666);
			g.drawRect(CenterX-FontW/2-Zx, y0-Zx, CenterX+FontW/2-Zx, y0-Zx+22, p);
			p.setColor(0xffffffaf);
			g.drawRect(CenterX-FontW/2-Zx+2, y0+2-Zx, CenterX+FontW/2-4, y0-Zx+20, p);
			p.setColor(0xff000000);
			g.drawText("无人叫分，重新分配", CenterX-FontW/2-Zx+2, y0-Zx+18, p);
			p.setStyle(Paint.Style.STROKE);
		}
		p.setColor(0xff99cc00);
		if(RunStatus==RunOrder&&OrderId==PosId){
			n=DDZOrderNum;
			int x=30;
			StX=x+n*24;
			StY=140;           //叫分框初始位置
			g.drawBitmap(DDZO1,            30,          StY,        null); 
			g.save();
			// Only the selected box of the bar is repainted from DDZO0. SelOrder 3 lights the
			// leftmost box and 0, 1, 2 the next three, matching the value fire sends.
			if(SelOrder==0)g.clipRect(77-Zx,StY-Zx,77-Zx+47,StY-Zx+31);
			if(SelOrder==1)g.clipRect(124-Zx,StY-Zx,124-Zx+47,StY-Zx+31);
			if(SelOrder==2)g.clipRect(171-Zx,StY-Zx,171-Zx+47,StY-Zx+31);	
			if(SelOrder==3)g.clipRect(30-Zx,StY-Zx,30-Zx+47,StY-Zx+31);	
			g.drawBitmap(DDZO0, x-Zx, StY-Zx, null);
			g.restore();
		} 	
		if(OrderId==PosId&&DDZOutNum!=0){
			if(RunStatus==RunPlay&&Play.CheckOutRight!=0&&TipShown==0)i=1;
		}
		g.drawBitmap(ZD,                80-Zx,          302-Zx,         null);		
	    g.drawBitmap(ZDx,         100-Zx,         308-Zx,           null);
		Share.Number(g, 4,DDZZhaDan, 110-Zx, 308-Zx,2);		
        g.drawBitmap(GameHall.Icon[0], 125-Zx, 306-Zx, null);
		Share.Number(g, 4,BaseNum*DDZOrderNum, 140-Zx, 308-Zx,2);
		if(RunStatus==RunPlay)                	
			g.drawBitmap(Hand, PokerW*n+StX+3-Zx, j*h+StY-DDZHandY-Zx, null);
		if(ShockNum>0) 
			g.drawBitmap(BZ, CenterX-BZ.getWidth()/2-Zx, CenterY-BZ.getHeight()/2-Zx, null);
		gHall.DrawPOST(g,10,18,230,1);
		if(OverTP!=-1) DrawSpring(g,OverTP); 
		FormMENU(g);
		}
	}	
	/**
	 * Draws the DDZ result list: the bid and bomb counts, then per seat the face, dealer mark,
	 * gain or loss mark, amount and remaining cards in rows of 12. Rows below move down with each
	 * seat's card count.
	 */
	private void FormDDZO(Canvas g) {
		byte h=34; 
		ShockNum=0;Zx=0;
		p.setColor(0xff000000);
		g.drawRect(0, 0, width, height, p);
		Back(g);
		if(PosId<3){
			int n=PosId;
			int x=4,y=20;
			p.setColor(0xffffff00);
		    g.drawText(DDZOrderNum+"分x"+DDZZhaDan+"炸弹", 30, 20, p);
			p.setColor(0xffccff00);
			for(byte i=0;i<3;i++){
				byte Face=gHall.Users[n][4];
				g.drawBitmap(Share.Head0[Face], x, y, null);				
				if(n==DealerId)g.drawBitmap(Dealer,            x,           y+30,        null);
				byte l=0;
				// A seat wins when it is the dealer and the winner, or a non-dealer when the
				// dealer did not win.
				if((n==DealerId&&n==WinId)||(n!=DealerId&&DealerId!=WinId)) l=1;					
				int AddY=(l==0)?y+24:y+20;
				g.drawBitmap(Add[l],            x+145,           AddY-5,        null);
				// The dealer's amount is doubled. A losing dealer with OrderNum 30 shows 60, and
				// winners show WinNum instead.
				int wNum=(l==0)?((n==DealerId)?OrderNum*2:OrderNum):((n==DealerId)?WinNum*2:WinNum);
				if(BaseNum==0) g.drawBitmap(runstar,             x+178,        AddY-2,        null);	
				DrawNum(g,x+200,y+23,wNum,i);
				
				g.drawText(UserName[n],         x+40,        y+20,        p);
				int s  = n+1;byte m=12;
				int StX=19,StY=y+42;
				byte Len=DDZPoker[s][0];
				byte k=0;
				for(byte j=0;j<Len;j++){
					k=(byte)(j/m);l=(byte)(j%m);
					DrawPoker(g,DDZPoker[s][j+1],PokerW*l+StX,k*h+StY);
				}				
				if(Len>0) k++;else k=0;
				y+=k*h;
				if(n==2) n=0;else n++;
				y+=43;
			}
			FormMENU(g);            //退出菜单
		}
	}	
	
	/**
	 * Runs once GameId is GameNON. PosId now holds the finished game id, so the switch frees that
	 * game's images. Shared card, clock and chip images are released too, then the hall gets Form.
	 * Returns 1.
	 */
	public int UnloadGame(){         //返回大厅
		switch(PosId){
		case Const.GameDDZ:            
			Hand    = null;
			BZ      = null;
			ZD      = null;  
			ZDx     = null;
			Star    = null;
			DDZO0   = null;
	        DDZO1   = null;
			break;
		case Const.GameSOH: 
			int i;
			for(i=0;i< 8;i++) ZJHBtn[i] = null;
			for(i=1;i< 4;i++) OrderImg[i] = null; 	
			break;
		case Const.GameZJH:
			for(i=0;i< 8;i++) ZJHBtn[i] = null;
			for(i=0;i< 2;i++) OrderImg[i] = null;
			break;
		case Const.GameEYD:
			for(i=0;i< 11;i++) ZJHBtn[i] = null;
			for(i=1;i< 4;i++) OrderImg[i] = null;
			for(i=0;i< 9;i++) Btn[i] = null;
			break;
		case Const.GameDEZ:
			for(i=0;i< 7;i++) ZJHBtn[i] = null;
			OrderImg[1] = null;
			OrderImg[3] = null;
			Top             = null;
			break;
		}		
		for(int i=0;i<26;i++) PokerNum[i]= null;          //释放扑克图片
		for(int j=0;j< 4;j++) PokerClr[j]= null;          //释放扑克图片
		for(int k=0;k< 4;k++) Poker[k]   = null;          //释放扑克图片 
        Clock           = null;                           //钟表
        Back            = null;                           //背景
        if(GameId!=Const.GameDDZ){        
        	CoinImg[0]         = null;
        	CoinImg[1]         = null;
        	Local       = null;  
        	Black       = null;
        	for(int i=0;i<2;i++)  Arrow[i]      = null; 
        	for(int i=0;i<2;i++)  Win[i]        = null; 
        }
        Dealer          = null;                            //庄
		Loaded=false;
		GameHall.RunHall=false;
		GameId=0;
		gHall.HallPlay(Form);
		return 1;
	}
	
	/**
	 * Cuts the current game's sprites from their sheets, then loads the card, win, mark, back and
	 * clock images every game uses. The chip, arrow, local and dealer images are loaded only for
	 * games other than DDZ. Any exception is printed and the method still returns 1, which leaves
	 * later images unloaded.
	 */
	public int LoadGameImg() {
	try{	
		switch(GameId){
		case Const.GameDDZ:     	        
			Dealer=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.ddealer));
			Hand=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.hand));
			BZ=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.bz)); 
			ZD=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.zd));
			ZDx = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.zdx));
			Star=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.star)); 
			runstar=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.runstar)); 
			DDZO0=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.ddzorder0)); 
			DDZO1=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.ddzorder1)); 
			source = gHall.getImageFromAssetFile("rain.png");	
			for(int i=0;i<3;i++) 
				Rain[i] = Bitmap.createBitmap(source, 0, i*41, 82, 41);
			source=null;
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.spring)); 
			for(int i=0;i<2;i++) 
				Spring[i] = Bitmap.createBitmap(source, 0, i*41, 99, 41);
			source=null;
			break;
		case Const.GameSOH:     			
		 	source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.selbtn));             
            int w=35;
			for(int i=0;i< 3;i++)
				ZJHBtn[i]=Bitmap.createBitmap(source,i*w,0,w,w); 
			source=null;
	        source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.zjhbtn));   
			ZJHBtn[3]=Bitmap.createBitmap(source,110,0,22,23);                	
			ZJHBtn[4]=Bitmap.createBitmap(source,0,0,22,23);  
			ZJHBtn[5]=Bitmap.createBitmap(source,22,0,22,23);                	
			ZJHBtn[6]=Bitmap.createBitmap(source,66,0,22,23);                	
			ZJHBtn[7]=Bitmap.createBitmap(source,132,0,22,23);	
			source=null;	
	        source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.order));
	        OrderImg[1]=Bitmap.createBitmap(source,0,23,41,23);
	        OrderImg[2]=Bitmap.createBitmap(source,0,46,41,23);
	        OrderImg[3]=Bitmap.createBitmap(source,0,69,41,23);
			source=null;	
	        break;
		case Const.GameZJH:	
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.selbtn));             
            w=35;
			for(int i=0;i< 3;i++) 
				ZJHBtn[i] = Bitmap.createBitmap(source, i*w, 0, w, w);
			source=null;
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.zjhbtn));   
			for(int i=3;i<8;i++) 
				ZJHBtn[i] = Bitmap.createBitmap(source, (i-3)*22, 0, 22, 23);
			source=null;			
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.order));
			OrderImg[0]=Bitmap.createBitmap(source, 0, 0, 41, 23);
			OrderImg[1]=Bitmap.createBitmap(source,0,23,41,23);
			break;
		case Const.GameEYD:								
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.selbtn));             
            w=35;                              //array order form:  Bg,Mid,Bg; Bg1,Mid1,Bg1;
			for(int i=0;i< 3;i++){
				 // Each selbtn state, 35 px wide, is cut into a 5 px left edge, a 15 px middle
				 // from x+10 and a 5 px right edge, stored at i×3, i×3+1 and i×3+2.
				 Btn[i*3]  =Bitmap.createBitmap(source, i*w,    0, 5, w);
				 Btn[i*3+1]=Bitmap.createBitmap(source, i*w+10, 0,15, w);
				 Btn[i*3+2]=Bitmap.createBitmap(source, i*w+30, 0, 5, w);
			}
			source=null;
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.eyd));   
			for(int i=0;i< 11;i++) 
				ZJHBtn[i] = Bitmap.createBitmap(source, i*22, 0, 22, 23);
			source=null;			
			source=gHall.getImageFromAssetFile("blackjack.png");
			for(int i=0;i< 3;i++) 
				OrderImg[i] = Bitmap.createBitmap(source, 0, i*23, 72, 23);
			source=null;
			break;
		case Const.GameDEZ: 
			Top = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.top));
			source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.selbtn));             
	        w=35;
			for(int i=0;i< 3;i++) 
				ZJHBtn[i] = Bitmap.createBitmap(source, i*w, 0, w, w);
			source=null;
			source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.zjhbtn)); 	
			ZJHBtn[3] = Bitmap.createBitmap(source, 110, 0, 22, 23);
			ZJHBtn[4] = Bitmap.createBitmap(source,   0, 0, 22, 23);
			ZJHBtn[5] = Bitmap.createBitmap(source,  22, 0, 22, 23);
			ZJHBtn[6] = Bitmap.createBitmap(source,  66, 0, 22, 23);
			source=null;	
			source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.order));
			OrderImg[1]=Bitmap.createBitmap(source,0,23,41,23);
			OrderImg[3]=Bitmap.createBitmap(source,0,69,41,23);
			source=null;	
			break;			
		}
		source=null;
        Back = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.back));
        desk = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.runback));
		source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.pokers));             
		// Rank glyphs are 13 × 16 px in two rows of 13. The four suit icons are 11 × 12 px at x
		// 214 in two rows of two.
		for(int i=0;i< 13;i++) 
			PokerNum [i] = Bitmap.createBitmap(source,i*13,   0,13,16);		
		for(int i=13;i<26;i++) 
			PokerNum [i] = Bitmap.createBitmap(source,(i-13)*13,16,13,16);
		for(int i=0;i<2;i++) 
			PokerClr [i] = Bitmap.createBitmap(source,214+i*11,  6,11,12);
		for(int i=2;i<4;i++) 
			PokerClr [i] = Bitmap.createBitmap(source,214+(i-2)*11,  20,11,12);
		Poker [2]=Bitmap.createBitmap(source,191,  0,23,30);
		Poker [3]=Bitmap.createBitmap(source,169,  0,22,30);
		source=null;
		source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.win)); 
		Win [0] = Bitmap.createBitmap(source, 0, 0,57,57);    
		Win [1] = Bitmap.createBitmap(source,57, 0,72,72);    
		source=null;
        Add[0]=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.add0));
        Add[1]=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.add1));
        Poker[0]=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.poker0));
        Poker[1]=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.poker1));
        Clock =Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.clock));                     
        if(GameId!=Const.GameDDZ){
        	source=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.arrow));  
        	for(int i=0;i<2;i++) 
        		Arrow [i] = Bitmap.createBitmap(source,0, i*11,35,11);
        	source=null;
		    CoinImg[0]=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.coin0)); //筹码
		    CoinImg[1]=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.coin1)); //筹码
	        Local=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.local));
	        Dealer=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.dealer));
	        if(GameId==Const.GameZJH){
	        	Black=Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.zblack));
	        }          
        }
	}catch(Exception e){	
		e.printStackTrace();
	}
	return 1;
	}

	/**
	 * Taps act only on the local turn, and a tap on a greyed button is ignored. The first tap on
	 * button 1 moves the selection there through a right step from 0. Taps on other buttons fire
	 * them. While button 1 is selected, the areas above and below change the raise amount.
	 */
	private int OnkeyZJH(int x,int y){
		if(PosId!=OrderId) return 1;
		for(int i=0;i<BtnNum;i++){
			if(x>60+i*35&&x<60+i*35+35&&y>205&&y<238){
				if(BtnInf[i]!=1) return 1;
				else if(i==1&& BtnSel!=i){BtnSel=0;return OnkeyZJH(Const.KEY_RIGHT);}
					      else  {BtnSel=(byte)i;return OnkeyZJH(Const.KEY_FIRE);}
			}
		}
		if(BtnSel==1){
			if(x>92&&x<129&&y>176&&y<213)
				return OnkeyZJH(Const.KEY_UP);
			if(x>92&&x<129&&y>240&&y<277)
				return OnkeyZJH(Const.KEY_DOWN);				
		}
		return 1;        
	}
	/**
	 * Action codes map from buttons as 0→0, 1→2, 2→1, 3→4 and 4→3, followed by OrderInt and an
	 * amount in BaseNum units. Button 0 is refused once any bet exists. With RollMax 40, AddNum 20
	 * and BaseNum 10, button 2 sends 6. Amounts outside 0..100 are refused.
	 */
	private int OnkeySOH(int keyCode) {
		byte i;
		byte [] Cmd=new byte[50];Cmd[0]=GameHall.RUN;Cmd[1]=3;
		if(keyCode==Const.KEY_LEFT&&PosId==OrderId) {   
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel==0)?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if(BtnInf[BtnSel]==1) break;
			}
			if(BtnSel==2) {SelAdd=0;AddNum=AddList[SelAdd];}
		}		
		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId) {    
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel+1==BtnNum)?(byte)0:(byte)(BtnSel+1);
				if(BtnInf[BtnSel]==1) break;
			}		
			if(BtnSel==2) {SelAdd=0;AddNum=AddList[SelAdd];}
		}
		if(keyCode==Const.KEY_UP&&BtnSel==2){
			SelAdd=(SelAdd==3)?(byte)0:(byte)(SelAdd+1);
			AddNum=AddList[SelAdd];
		}
		if(keyCode==Const.KEY_DOWN&&BtnSel==2){
			SelAdd=(SelAdd==0)?(byte)3:(byte)(SelAdd-1);
			AddNum=AddList[SelAdd];
		}
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId){
			if(RollMax!=0&&BtnSel==0) return RunErr();
			Cmd[2]=0;if(BtnSel==1) Cmd[2]=2;if(BtnSel==2) Cmd[2]=1;if(BtnSel==3) Cmd[2]=4;if(BtnSel==4) Cmd[2]=3;
			Cmd[3]=OrderInt;			
			byte Num=0;if(BtnSel==1) Num=(byte)(RollMax /BaseNum);
			if(BtnSel==2) Num=(byte)((RollMax+AddNum)/BaseNum);
			if(BtnSel==4) Num=(byte)((OrderMax-OrderAll)/BaseNum);		
			if(Num>100||Num<0) return RunErr();
			Cmd[4]=Num;
			IOCmd.SendCmd(Cmd,(byte)5);	
		}
		return 1;
	}
	/**
	 * Same tap scheme as OnkeyZJH, with the raise picker on button 2. The button hit areas are 30
	 * px wide.
	 */
	private int OnkeySOH(int x,int y){
		if(PosId!=OrderId) return 1;
		for(int i=0;i<BtnNum;i++){
			if(x>60+i*35&&x<90+i*35&&y>200&&y<235){
				if(BtnInf[i]!=1) return 1;
				else if(i==2&& BtnSel!=i){BtnSel=1;return OnkeySOH(Const.KEY_RIGHT);}
				else  {BtnSel=(byte)i;return OnkeySOH(Const.KEY_FIRE);}
			}
		}
		if(BtnSel==2){
			if(x>130&&x<160&&y>176&&y<213)
				return OnkeySOH(Const.KEY_UP);
			if(x>130&&x<160&&y>240&&y<270)
				return OnkeySOH(Const.KEY_DOWN);				
		}
		return 1;        
	}	
	/**
	 * During betting, fire on button 0 first moves to button 1 and then sends the picked amount as
	 * a 6-byte command. In play, each button sends its action with the KId hand index. In
	 * RunSplit, button 1 switches locally to the RunDouble buttons without sending anything.
	 */
	private int OnkeyEYD(int keyCode) {
		byte i;
		byte [] Cmd=new byte[50];Cmd[0]=GameHall.RUN;
		if(keyCode==Const.KEY_LEFT&&PosId==OrderId) {   
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel==0)?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if(BtnInf[BtnSel]==1) break;
			}
		}		
		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId) {    
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel+1==BtnNum)?(byte)0:(byte)(BtnSel+1);
				if(BtnInf[BtnSel]==1) break;
			}		
			
		}
		if(keyCode==Const.KEY_UP&&BtnSel==0){
			SelAdd=(SelAdd==3)?(byte)0:(byte)(SelAdd+1);
			AddNum=AddList[SelAdd];
		}
		if(keyCode==Const.KEY_DOWN&&BtnSel==0){
			SelAdd=(SelAdd==0)?(byte)3:(byte)(SelAdd-1);
			AddNum=AddList[SelAdd];
		}
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId){
			if(RunStatus==RunOrder&&BtnSel==0) BtnSel=1;
			if(RunStatus==RunOrder&&BtnSel==1) {
				Cmd[1]=1;	
				AddNum=AddList[SelAdd];		
				Share.IntToByte(AddNum,Cmd,2);
				Share.RunLoad=1;
				return IOCmd.SendCmd(Cmd,(byte)6);
			}
			if(RunStatus==RunPlay){
				if(BtnSel==0) return IOCmd.SendCmdR((byte)3,KId);
				if(BtnSel==1) return IOCmd.SendCmdR((byte)4,KId);				
			}
			if(RunStatus==RunDouble){
				if(BtnSel==0) return IOCmd.SendCmdR((byte)3,KId);
				if(BtnSel==1) return IOCmd.SendCmdR((byte)4,KId);
				if(BtnSel==2) return IOCmd.SendCmdR((byte)5,KId);
			}
			if(RunStatus==RunSplit){
				if(BtnSel==0) return IOCmd.SendCmdR((byte)6,(byte)1);
				if(BtnSel==1) {						
					BtnSel=0;
					RunStatus=RunDouble;
					EYDList[0]=0;EYDList[1]=7;
					EYDList[2]=1;EYDList[3]=7;
					EYDList[4]=8;EYDList[5]=2;
				}
			}
			if(RunStatus==RunInsure){
				if(BtnSel==0) return IOCmd.SendCmdR((byte)7,(byte)1);
				if(BtnSel==1) return IOCmd.SendCmdR((byte)7,(byte)0);
			}				
		}
		return 1;
	}							
	/**
	 * Button hit boxes match FormEYD's layout: 55 px wide from x 40 with three buttons, otherwise
	 * from x 70. During betting the areas above and below the amount change it.
	 */
	private int OnkeyEYD(int x,int y){
		int TX;
		if(PosId!=OrderId) return 1;
		TX=(BtnNum==3)?40:70;
		int w=55;
		for(int i=0;i<BtnNum;i++){
			if(x>TX+i*w&&x<TX+i*w+w&&y>180&&y<215){
				BtnSel=(byte)i;
				return OnkeyEYD(Const.KEY_FIRE);
			}
		}
		if(RunStatus==RunOrder&&BtnSel==0){
			if(x>67&&x<126&&y>140&&y<180)return OnkeyEYD(Const.KEY_UP);
			if(x>67&&x<126&&y>220&&y<260)return OnkeyEYD(Const.KEY_DOWN);
		}
		return 1;        
	}	
	
	/**
	 * Taps on enabled buttons select and fire them; taps on greyed buttons are ignored.
	 */
	private int OnkeyDEZ(int x,int y){

		if(PosId!=OrderId) return 1;
		for(int i=0;i<BtnNum;i++){
			if(x>60+i*35&&x<95+i*35&&y>200&&y<235){
				if(BtnInf[i]!=1) return 1;
				   else          {BtnSel=(byte)i;return OnkeyDEZ(Const.KEY_FIRE);}
			}
		}
		return 1;        
	}
	/**
	 * Button 1 sends what is needed to match RollMax. Button 2 adds a step of 2 × BaseNum before
	 * round 4, or 4 × BaseNum after. With RollMax 40, own 10, BaseNum 5 and round 2, it sends
	 * (30+10)/5 = 8. A negative amount is refused.
	 */
	private int OnkeyDEZ(int keyCode) {
		byte i;
		byte [] Cmd=new byte[50];Cmd[0]=GameHall.RUN;Cmd[1]=3;
		if(keyCode==Const.KEY_LEFT&&PosId==OrderId) {   
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel==0)?(byte)(BtnNum-1):(byte)(BtnSel-1);
				if(BtnInf[BtnSel]==1) break;
			}
		}		
		if(keyCode==Const.KEY_RIGHT&&PosId==OrderId) {    
			for(i=0;i<BtnNum;i++){
				BtnSel=(BtnSel+1==BtnNum)?(byte)0:(byte)(BtnSel+1);
				if(BtnInf[BtnSel]==1) break;
			}		
			
		}
		if(keyCode==Const.KEY_FIRE&&PosId==OrderId){
			Cmd[2]=(BtnSel==3)?(byte)4:BtnSel;Cmd[3]=OrderInt;		
			short Num=0;
			int AdNum=(OrderInt<4)?BaseNum*2:BaseNum*4;
			if(BtnSel==2) {Cmd[2]=1;Num=(short)(RollMax-RollList[PosId]+AdNum);}
			if(BtnSel==1) {Cmd[2]=2;Num=(short)(RollMax-RollList[PosId]);}
			Num/=BaseNum;
			if(Num<0) return RunErr();
			Share.ShortToByte(Num,Cmd,4);			
			IOCmd.SendCmd(Cmd,(byte)6);	
		}
		return 1;
	}		

	/**
	 * A tap in the bottom-left 76 × 18 corner acts as soft key 1. With the menu open, rows are 18
	 * px from its top: three items and a tap 4 px below the top give SelMenu 3-0-1 = 2, the
	 * highest row. Other taps go to the game's tap handler.
	 */
	public int KeyPoint(int x,int y){
		int i=1,sy;
		if(x>0&&x<76&&y>height-18&&y<height&&!RunMenu) {
			i=KeyDown(Const.KEY_SOFTKEY1);
		}else if(RunMenu){
			sy=height-LMenu[0]*18;
			if(x>0&&x<76&&y>sy&&y<height){
				SelMenu=(byte)(LMenu[0]-((y-sy)/18)-1);
				i=KeyDown(Const.KEY_FIRE);
			}
		}else{
			switch(GameId){
			case Const.GameDDZ:i=OnkeyDDZ(x,y);break;
			case Const.GameSOH:i=OnkeySOH(x,y);break;
			case Const.GameZJH:i=OnkeyZJH(x,y);break;
			case Const.GameEYD:i=OnkeyEYD(x,y);break;
			case Const.GameDEZ:i=OnkeyDEZ(x,y);break;
			default:i=1;break;
			}
		}
		return i;
	}
}
