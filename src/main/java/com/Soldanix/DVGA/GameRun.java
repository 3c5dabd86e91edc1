/*
 * Runs the table phase of five card games selected by the static GameId, covering server packets,
 * per-frame drawing and player input. RecvCmd sends each RUN packet to a per-game RecvCmd method,
 * which unpacks it into shared arrays such as Card, View, UserOrder, RollList, OrderList and
 * BtnInf. RunThread is called once per frame; it ticks the clock and calls the matching Form
 * method, which draws from those arrays. KeyDown and KeyPoint turn keys and touches into commands
 * sent through IOCmd. A start packet sets the seats and Loaded, which gates drawing; settlement
 * sets RunOver, and the MoveN countdown then calls InitOver to reach RunEnd. Setting GameId to
 * GameNON makes the next RunThread call UnloadGame.
 */
package com.Soldanix.DVGA;

import TormeRix.Start.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * A single instance serves every game, so most fields mean different things per GameId. They are
 * reset piecemeal by the StartXXX methods and by each game's start packet, not by a constructor.
 * Seats are indexed 0 to 3, or 0 to 2 for DDZ. PosId is the local seat, and LeftPos, RightPos and
 * FacePos are derived from it when a game starts.
 */
public class GameRun {
    /**
     * Used only to reach resources when LoadGameImg decodes bitmaps.
     */
    private Context c;
    public GameHall gHall;
    /**
     * Static selector read by every dispatcher here (RecvCmd, StartPlay, KeyDown, KeyPoint,
     * RunThread, DrawClock). Leaving a table sets it to Const.GameNON, and UnloadGame then sets it
     * to 0.
     */
    public static byte GameId;
    private Bitmap desk, Back, Local, Black;
    /**
     * Scratch sprite sheet used while LoadGameImg slices sub-images. It is set to null after each
     * sheet is cut.
     */
    public Bitmap source;
    private Bitmap ZD, ZDx, BZ, Dealer, runstar;
    /**
     * Which slots are filled depends on the game loaded. DrawOrder maps UserOrder codes -1, -2, -3
     * and -4 to slots 0 to 3, and FormEYD uses slots 0 to 2 for EYDot values 24, 23 and 22.
     */
    public Bitmap[] OrderImg = new Bitmap[4];
    /**
     * For SOH, ZJH and DEZ, slots 0 to 2 are button backgrounds picked by m (0 selected, 1
     * enabled, 2 disabled) and slots 3 onward are labels drawn as ZJHBtn[i+3]. For EYD all 11
     * slots are label glyphs, indexed through EYDList.
     */
    public Bitmap[] ZJHBtn = new Bitmap[11];
    /**
     * EYD stretchable buttons: for style m, Btn[m*3] is a 15px left cap, Btn[m*3+1] a 50px middle
     * drawn twice, and Btn[m*3+2] a 15px right cap. Together they make a 130px-wide button.
     */
    private Bitmap[] Btn = new Bitmap[9];
    public Bitmap[] Win = new Bitmap[3];
    private Bitmap[] Add = new Bitmap[2];
    /**
     * Rank glyphs: indexes 13 to 25 come from the sheet's first row and 0 to 12 from the second.
     * DrawPoker adds 13 to choose the first row for two of the four suit indexes.
     */
    private Bitmap[] PokerNum = new Bitmap[26];
    private Bitmap[] PokerClr = new Bitmap[4];
    /**
     * Slot 0 is the card base drawn under every visible card, and slot 1 is drawn where a card
     * value is 0 or a hand is hidden. Slots 2 and 3 are full images for low-nibble values 14 and
     * 15.
     */
    private Bitmap[] Poker = new Bitmap[4];
    /**
     * RunThread draws the table only while this is true. A start packet sets it, InitOver sets it
     * when returning from the hall, and UnloadGame clears it.
     */
    public static boolean Loaded = false;
    public static Bitmap[] CoinImg = new Bitmap[2];
    private Bitmap[] Arrow = new Bitmap[2];
    private Bitmap Clock;
    private Bitmap[] Rain = new Bitmap[3];
    private Bitmap[] Spring = new Bitmap[2];
    private Bitmap Hand, Star, Top;
    private Bitmap DDZO0, DDZO1;

    private MainCanvas canvas;
    public boolean NotRule = true;
    /**
     * Row 0 is the local hand and rows 1 to 3 are the last cards shown for seats 0 to 2 (row =
     * seat + 1). Element 0 of each row is the count and the cards follow from index 1. A count of
     * CardNull means nothing is drawn for that row, and 0 in play means the seat passed.
     */
    public byte[][] DDZPoker = new byte[5][21];
    private byte[] EYDList = new byte[6];
    /**
     * One 0/1 flag per card of DDZPoker[0][1..], indexed like DDZSelId. A set flag draws the card
     * 20px higher and marks it as part of the intended play.
     */
    public byte[] DDZPokSel = new byte[20];
    /**
     * The three cards revealed when the dealer is fixed (sub-code 33). They are drawn face-up in
     * the top row once bidding ends, and are appended to the local hand if the local seat is the
     * dealer.
     */
    private byte[] DDZOpen = new byte[3];
    public byte DDZSelId;
    static final byte CardNull = 127;// 空牌

    /**
     * DDZLineCard is how many own cards fit in one row (10), and PokerW is the 49px horizontal
     * step between overlapped cards. Both feed the drawing and the touch hit-testing, so the two
     * must change together.
     */
    private byte DDZCardNum, DDZLineCard = 10, PokerW = 49, DDZZhaDan, ShockNum, FrameCount;
    private byte SelOrder = -1;
    public byte TableUsers;
    public byte DDZOutNum, PlayTime = 30;
    /**
     * DDZHandY alternates between 20 and 18 every fourth frame while it is the local turn, making
     * the pointer bob. BtnNum bounds the button loops in both drawing and input handling.
     */
    private byte DDZOutZero, DDZOrderNum, DDZHandY = 20, BtnNum = 5;
    public boolean DDZChecked; // 出牌标志，MENU

    /**
     * DDZLvNum holds cards left per seat: 17 at the deal, 20 for the dealer, then the count from
     * each play packet. BtnInf holds one enabled flag (1) per action button; left and right
     * navigation skips buttons whose flag is not 1.
     */
    private byte[] DDZLvNum = new byte[3], BtnInf = new byte[5];
    private byte DealerId;
    /**
     * Last bid per seat, with -1 meaning none shown. FormDDZ turns it into a 100px-wide slice of
     * DDZO0, and every play packet clears all three back to -1.
     */
    public byte[] DDZCent = new byte[3];
    /**
     * Header bytes of the last DDZ play; a first byte of 99 starts the shake effect and bumps the
     * bomb counter.
     */
    public byte[] DDZOutCard = new byte[3];
    /**
     * AddList holds the four raise amounts chosen by SelAdd. OrderList is each seat's total stake
     * for the hand, and after settlement it holds result values. RollList is each seat's stake in
     * the current betting round, except that EYD and DEZ reuse it at settlement for the payout
     * compared against OrderList.
     */
    private int[] AddList = new int[4], OrderList = new int[4], RollList = new int[4];
    /**
     * Static index of the highlighted action button, shared by drawing and the key handlers.
     */
    public static byte BtnSel = 0;
    /**
     * RaceMenu is 23 when GameHall.RunRace is set and 0 otherwise; LoadMenu counts only non-zero
     * ids, so 0 hides that menu entry. SelLen limits how many AddList entries ZJH may cycle
     * through.
     */
    private byte RaceMenu, AddCount, SelAdd,
            SelLen = 4, SendNum;
    /**
     * SOH fills these with 1, 2, 3 and 5 in StartSOH. They are multiplied by BaseNum and a
     * per-round rate to build AddList.
     */
    private byte[] AddBase = new byte[4];// 倍数

    /**
     * MaxOrder is the ZJH stake cap (40 x BaseNum), RollMax the highest round stake seen, OrderMax
     * the SOH all-in ceiling, OrderAll the local SOH total and AddNum the raise amount currently
     * selected. BaseNum is the unit that wire values are multiplied by.
     */
    private int MaxOrder, RollMax, OrderMax, OrderNum, BaseNum, OrderAll, AddNum;
    public int AllNum, Money;
    /**
     * CoinMax only compresses large piles in CreateCoin; SOH sets it to 400 and ZJH to 300.
     */
    private int WinType, WinId, WinNum, NowId, NowOrder, NowType, CoinNum, CoinMax = 100;
    public int[] MoveNum = new int[4]; // 计数动画
    public short MoveN, RoomId; // 飞行
    /**
     * Centre of the coin pile. RunThread slides it 25px per frame toward the winner after
     * settlement, and the Form methods stop drawing it once it is more than 30px off screen.
     */
    private short[] CoinPos = new short[2];
    private byte[][] Coins = new byte[100][2]; // 金币位置
    /**
     * Slot 0 is the local seat's stake in this hand and slot 1 its remaining money; both are shown
     * in the bottom-right panel.
     */
    private int[] OrderCoin = new int[2];
    /**
     * ZJH call levels, drawn top-left: OnkeyZJH uses slot 0 while the local View is 1 and slot 1
     * otherwise. Slot 0 is kept at half of slot 1.
     */
    private int[] OrderBlack = new int[2];
    /**
     * Per-seat status label: a positive value is drawn as an amount, -1 to -4 pick an OrderImg
     * slot, and 0 draws nothing.
     */
    private int[] UserOrder = new int[4];
    /**
     * ClockNum is the countdown in seconds, and -1 hides the clock and stops the tick sound.
     * OrderId is the seat whose turn it is, and -1 means nobody.
     */
    public byte ClockNum, OrderId;
    private byte SelMenu, KId;
    /**
     * While RunMenu is true, KeyDown sends keys to OnkeyMenu. SOHFst is set at each new SOH round
     * and cleared after the local seat acts; SOHSol is set once any seat makes a type-3 action.
     */
    private boolean RunMenu, SOHFst, SOHSol;
    /**
     * Betting-round counter for SOH and DEZ. Start packets set it to 2, it is echoed in outgoing
     * commands, and it scales raise sizes.
     */
    private byte OrderInt;
    /**
     * Remembers the last clock value drawn so the tick sound plays once per change rather than
     * once per frame.
     */
    public byte LastClockNum = 30;
    /**
     * Per-seat card bytes. EYD splits each row into two hands of five, at HandId*5 + slot.
     * CardNull marks an empty slot, 0 draws the face-down image, and in DEZ a negative value marks
     * a winning card.
     */
    private byte[][] Card = new byte[4][10];
    private int height = Const.HEIGHT, width = Const.WIDTH;
    private int CenterX = Const.WIDTH / 2, CenterY = Const.HEIGHT / 2;
    /**
     * Slot 0 is set when a ZJH comparison packet arrives; slots 1 and 2 hold the two compared
     * seats.
     */
    private byte[] ZJHRace = new byte[3];
    /**
     * Element 0 is the count of shared cards shown (0, 3, 4 or 5) and elements 1 to 5 the cards.
     */
    private byte[] PubCard = new byte[6];// 公共牌
    private byte[] MaxCard = new byte[5];// 赢牌牌型
    /**
     * Advanced in 1000ms steps by RunThread to pace ClockNum.
     */
    public long SysTime = 0;
    private int StepNum = 0;
    /**
     * -1 means no end effect; 0 or 1 selects the Spring image drawn by DrawSpring.
     */
    private int OverTP = -1;
    /**
     * When non-zero, FormDDZ shows the redeal banner. It is set to 40 by a bid packet whose
     * Param[6] is 11 and cleared by sub-code 33 or StartDDZ.
     */
    private int RePlay = 0;

    /**
     * Alternates between 0 and 3 each DEZ frame; winning cards are lifted by this amount, which
     * makes them jitter.
     */
    private byte DEZCardY;

    /**
     * Per-seat display state: 0 means the seat is not drawn, and View-1 indexes the PW
     * card-spacing table. 3 shows cards face-up, 4 marks a folded seat in ZJH and SOH or a split
     * hand in EYD, and other values are set per game.
     */
    private byte[] View = new byte[14];
    /**
     * Two values per seat, one per EYD hand. Values below 22 are drawn as numbers and 22, 23 and
     * 24 as OrderImg slots 2, 1 and 0.
     */
    private byte[][] EYDot = new byte[4][2];
    /**
     * Form is the form index that UnloadGame passes to gHall.HallPlay when leaving the table.
     */
    public byte RunStatus, PosId, LeftPos, RightPos, FacePos, Form = 17;
    /**
     * Delays the EYD win/lose marker. It grows by one per DrawOrder call that has a non-zero
     * result, so with several seats it reaches 10 in fewer frames than calls.
     */
    private byte WinTime;
    static final byte RunReady = 0, RunOrder = 1, RunPlay = 2, RunOver = 3, RunEnd = 4,
            RunInsure = 5, RunSplit = 6, RunDouble = 7;
    /**
     * Sound ids passed to Music.Run.
     */
    static final byte SLose = 14, // 输
            SWin = 15, SPass = 8,
            SQuit = 6, // 退岀
            STime = 13, SCoin = 12, SStar = 16, SCard = 4;
    /**
     * LoadRun is true from a start packet until InitOver; while set, OnkeyOver ignores keys.
     * RunThread does nothing unless OnPlay is true.
     */
    public boolean RaceOver, LoadRun, OnPlay = true;
    /**
     * Slot 0 holds the count of non-zero menu ids and slots 1 to 5 the ids in the order given to
     * LoadMenu.
     */
    private byte[] LMenu = new byte[10];
    Paint p;

    /**
     * Zx is the shake offset subtracted from most draw coordinates, RNum drives the EYD arrow bob,
     * and FontW is the width of the banner boxes.
     */
    private int Zx = 0, RNum = 0, FontW = 128;
    /**
     * Names by seat. The DDZ settlement packet fills those of the other seats; the Form methods
     * show the name of the seat whose turn it is.
     */
    public String[] UserName = new String[4];

    public GameRun(Context c) {
        p = new Paint();
        this.c = c;
        // Text size 30 applies to every drawText through p, including the names and banners.
        p.setTextSize(30);
    }

    /**
     * Must run before any path reaches canvas.ClearMSG. FontW is measured with a fresh default
     * Paint rather than p, so it reflects the default text size; FormDDZ re-measures with p before
     * drawing its tips.
     */
    public void LoadCanvas(MainCanvas canvas) {
        this.canvas = canvas;
        FontW = (int) (new Paint().measureText("您的出牌不符合规则") + 8);
    }

    /**
     * Called every frame by the table Form methods with (12, 1, 22, RaceMenu, 0). The count covers
     * non-zero ids only, but zeros are not removed, so FormMENU, which reads LMenu[1..count],
     * shows the right entries only when the zeros come last. For example, with RaceMenu 23 the
     * count is 4; with RaceMenu 0 it is 3.
     */
    private int LoadMenu(int M0, int M1, int M2, int M3, int M4) {
        byte L = 0;
        LMenu[1] = (byte) M0;
        LMenu[2] = (byte) M1;
        LMenu[3] = (byte) M2;
        LMenu[4] = (byte) M3;
        LMenu[5] = (byte) M4;
        for (byte i = 1; i < 6; i++) {
            if (LMenu[i] != 0)
                L++;
        }
        LMenu[0] = L;
        return 1;
    }

    /**
     * Paints the table in three layers so later layers cover earlier ones: a solid fill, a 16 x 14
     * grid of 64px tiles from gHall.ImgReady1 starting at row 5, then desk. Zx shifts everything
     * for the bomb shake.
     */
    private void Back(Canvas g) {// 背景
        g.drawColor(Color.BLACK);
        p.setColor(0XFF005279);
        g.drawRect(0 - Zx, 0 - Zx, 0 - Zx + width, 0 - Zx + height, p);
        for (int i = 0; i < 16; i++) {
            for (int j = 5; j < 19; j++) {
                g.drawBitmap(gHall.ImgReady1, i * 64 - Zx, j * 64 - Zx, null);
            }
        }
        g.drawBitmap(desk, 0 - Zx, 0 - Zx, null);
    }

    /**
     * Returns 0 without drawing when ClockNum is -1. Otherwise it places the clock next to the
     * seat whose turn it is, falling back to the local seat when OrderId is -1. The DDZ branch
     * tests OrderId directly, so with no current turn it keeps the default top-left anchor.
     */
    private int DrawClock(Canvas g) {// 倒数位置
        if (ClockNum == -1)
            return 0;
        int Id;
        Id = OrderId;
        if (Id == -1) {
            Id = PosId;
        }
        int x, y;
        switch (GameId) {
            case Const.GameDDZ:
                x = 25 - Zx;
                y = 30 - Zx;
                if (OrderId == LeftPos) {
                    x = 155 - Zx;
                }
                if (OrderId == RightPos) {
                    x = 440 - Zx;
                }
                if (OrderId == PosId) {
                    y = 415 - Zx;
                }
                break;
            case Const.GameSOH:
            case Const.GameEYD:
                x = (Id == FacePos) ? 95 : 30;
                y = (Id == FacePos) ? 28 : 160;
                x = (Id == RightPos) ? 540 : x;
                if (Id == PosId) {
                    x += 50;
                    y = 600;
                }
                break;
            default:
                x = (Id == FacePos) ? 125 : 30;
                y = (Id == FacePos) ? 28 : 160;
                x = (Id == RightPos) ? 540 : x;
                if (Id == PosId) {
                    x += 50;
                    y = 600;
                }
                if (GameId == Const.GameDEZ) {
                    if (Id == PosId)
                        x = 50;
                    if (Id == FacePos)
                        x = 537;
                    if (Id == RightPos || Id == LeftPos)
                        y = 175;
                }
                break;
        }
        // The clock image is offset up and left from the anchor and the digits are drawn 31px to
        // its right.
        g.drawBitmap(Clock, x - 17 - Zx, y - 19 - Zx, null);
        Share.Number(g, 2, ClockNum, x + 31 - Zx, y - 6 + 30 - Zx, 4);
        // Frames repeat far more often than the clock changes; comparing with LastClockNum plays
        // the warning sound once per second during the last five seconds.
        if (LastClockNum != ClockNum) {
            LastClockNum = ClockNum;
            if (LastClockNum < 6)
                Music.Run(STime);
        }
        return 1;
    }

    /**
     * Places the Dealer marker at a left or right seat, or near the local player's avatar at the
     * bottom.
     */
    private void DrawDZHead(Canvas g) {// 地主头像
        int x = 45, y = 30;
        if (DealerId == LeftPos)
            x = 45;
        if (DealerId == RightPos)
            x = 465;
        if (DealerId == PosId) {
            x -= 25;
            y = 560;
        }
        g.drawBitmap(Dealer, x + 40, y + 68, null);
    }

    /**
     * Draws the counter MoveNum[Id] and, once per call, moves it one digit step toward num. It
     * scans digits from the lowest and adds 10^k at the first position that differs. For example,
     * from 0 toward 120 it goes 0, 10, 20, 120. It only counts up, so when MoveNum[Id] is at or
     * above num, or num is not positive, the value stays put.
     */
    public void DrawNum(Canvas g, int x, int y, int num, int Id) {
        int k = 1;
        int l, s, w;
        int n = MoveNum[Id];
        // With BaseNum 0 the number uses a different digit set and alignment and is raised 5px.
        w = (BaseNum == 0) ? 3 : 4;
        y = (BaseNum == 0) ? y - 5 : y;
        s = (BaseNum == 0) ? 2 : 0;
        Share.Number(g, w, n, x, y, s);
        l = num;
        if (n < num) {
            // Each matching digit shifts both values one place right and multiplies the step k by
            // 10.
            while (l > 0) {
                if ((n % 10) == (l % 10)) {
                    k *= 10;
                    l /= 10;
                    n /= 10;
                }
                else {
                    MoveNum[Id] += k;
                    return;
                }
            }
        }
    }

    /**
     * Draws one seat's stake or status label. For EYD it is always drawn; for the other games only
     * when it is not that seat's turn, and the result marker replaces the label once RunStatus is
     * RunOver.
     */
    private void DrawOrder(Canvas g, int Id) {
        int x, y;
        int ps = (Id == FacePos) ? 1 : 2;
        ps = (Id == RightPos) ? 0 : ps;
        if (GameId == Const.GameEYD) {
            if (RunStatus == RunOver) {
                x = (Id == FacePos || Id == PosId) ? 125 : 85;
                y = (Id == FacePos) ? 64 : 190;
                y = (Id == PosId) ? 570 : y;
                x = (Id == RightPos) ? width - Win[1].getWidth() - 30 : x;
                // Payout minus stake: a positive result picks Win[1] and a negative one Win[0],
                // and a zero result draws no marker.
                int l, Num = (RollList[Id] - OrderList[Id]);
                if (Num != 0) {
                    l = (Num > 0) ? 1 : 0;
                    y = (l == 1) ? y - 12 : y + 2;
                    if (WinTime < 10)
                        WinTime++;
                    else {
                        WinTime = 10;
                        g.drawBitmap(Win[l], x - 8, y - 12, null);
                    }
                }

            }
            // Shows the local money, except while the menu covers the bottom area.
            if (Id == PosId) {
                if (!RunMenu)
                    Share.Number(g, 4, Money, 580, 717, 0);
            }
            if (UserOrder[Id] != 0) {
                if (Id == FacePos)
                    Share.Number(g, 3, UserOrder[Id], 150, 107, ps);
                if (Id == LeftPos)
                    Share.Number(g, 3, UserOrder[Id], 30, 210, ps);
                if (Id == RightPos)
                    Share.Number(g, 3, UserOrder[Id], 620, 210, ps);
                if (Id == PosId)
                    Share.Number(g, 3, UserOrder[Id], 120, 660, ps);
            }
        }
        else if (OrderId != Id) {
            // Starts from a base position for the seat, then applies per-game offsets. The local
            // and right seats are fixed afterwards whatever the game.
            x = (Id == FacePos) ? 150 : 10;
            y = (Id == FacePos) ? 80 : 115;
            switch (GameId) {
                case Const.GameDEZ:
                    x = (Id == FacePos) ? x + 200 : x;
                    y = (Id == FacePos) ? y + 35 : y;
                    y = (Id == RightPos || Id == LeftPos) ? y + 80 : y;
                    x = (Id == PosId) ? x + 95 : x;
                    x = (Id == RightPos) ? x + 30 : x;
                    break;
                case Const.GameSOH:
                    x = (Id == FacePos) ? 100 : x;
                    y = (Id == RightPos) ? 195 : y;
                    y = (Id == LeftPos) ? 195 : y;
                    x = (Id == PosId) ? 100 : x;
                    break;
                case Const.GameZJH:
                    x = (Id == FacePos) ? x + 85 : x;
                    y = (Id == FacePos) ? y + 60 : y;
                    y = (Id == RightPos || Id == LeftPos) ? y + 80 : y;
                    x = (Id == RightPos) ? x + 5 : x;
                    x = (Id == PosId) ? x + 130 : x;
                    x = (Id == LeftPos) ? x + 40 : x;
                    break;
                default:
                    break;
            }
            y = (Id == PosId) ? 630 : y;
            x = (Id == RightPos) ? width - 80 - 35 : x;
            if (RunStatus != RunOver) {

                // Positive amounts on the right seat move 80px right so the number stays on
                // screen.
                if (UserOrder[Id] > 0) {
                    x = (Id == RightPos) ? x + 80 : x;
                    Share.Number(g, 3, UserOrder[Id], x, y + 12, ps);
                }
                // ZJH draws its -1 and -2 labels itself in FormZJH, so only the other games draw
                // OrderImg labels here.
                if (GameId != Const.GameZJH) {
                    x = (Id == RightPos) ? x + 8 : x - 8;
                    x = (Id == FacePos) ? x - 34 : x;
                    if (GameId == Const.GameDEZ && Id == FacePos) {
                        x += 140;
                        y += 33;
                    }
                    if (UserOrder[Id] == -1)
                        g.drawBitmap(OrderImg[0], x, y + 3, null);
                    if (UserOrder[Id] == -2)
                        g.drawBitmap(OrderImg[1], x, y + 3, null);
                    if (UserOrder[Id] == -3)
                        g.drawBitmap(OrderImg[2], x, y + 3, null);
                    if (UserOrder[Id] == -4)
                        g.drawBitmap(OrderImg[3], x, y + 3, null);
                }
            }
            else {
                // After settlement every seat gets a marker: Win[1] for WinId and Win[0] for the
                // rest, with the right seat aligned to the screen edge.
                int l = (Id == WinId) ? 1 : 0;
                y -= (Id == PosId) ? 4 : 0;
                x = (Id == PosId) ? 110 : x;
                y = (Id == FacePos) ? y + 30 : y;
                y += ((WinId == PosId) && (Id == PosId)) ? 12 : 0;
                y -= 25;
                x -= 15;
                x = (Id == LeftPos) ? x + 50 : x;
                x = (Id == RightPos) ? width - Win[l].getWidth() - 45 : x;
                g.drawBitmap(Win[l], x, y + 12, null);
            }
        }
    }

    /**
     * Card bytes use the high nibble for suit (1 to 4) and the low nibble for rank (1 to 13), with
     * 14 and 15 as special values. Anything else, including 0 and CardNull, draws nothing. For
     * example 0x2C gives i=2 and j=12; j becomes 0, i becomes 4-2=2, and because i is 2, j becomes
     * 13, so it draws PokerNum[13] and PokerClr[2].
     */
    private void DrawPoker(Canvas g, byte Poke, int x, int y) {
        byte i = (byte) (Poke / 0X10), j = (byte) (Poke % 0X10);
        if (j == 14 || j == 15) {
            g.drawBitmap(Poker[0], x - Zx, y - Zx, null);
            g.drawBitmap(Poker[j - 12], x + 2 + 2 - Zx, y + 1 + 4 - Zx, null);
        }
        if (j <= 13 && i != 0 && i <= 4 && j != 0) {// 非空牌
            i = (byte) (4 - i);
            g.drawBitmap(Poker[0], x - Zx, y - Zx, null);
            // 12 and 13 go to glyphs 0 and 1, and other ranks shift up by one, so rank 1 uses
            // glyph 2.
            j = ((j == 12) || (j == 13)) ? (byte) (j - 12) : (byte) (j + 1);
            j = (i == 0 || i == 2) ? (byte) (j + 13) : j;
            g.drawBitmap(PokerNum[j], x + 4 - Zx, y + 4 - Zx, null); // 写数字
            g.drawBitmap(PokerClr[i], x + 5 - Zx, y + 5 + 52 - Zx, null); // 写花色
        }
    }

    /**
     * Only TP 0 or 1 draws anything. The rain frame changes every four calls through three images;
     * for example StepNum 7 gives 7%12=7 and 7/4=1, so Rain[1] is drawn. The Spring banner sits
     * 118px below the centre.
     */
    private void DrawSpring(Canvas g, int TP) {
        if (TP == 0 || TP == 1) {
            StepNum++;
            int x = CenterX, y = CenterY;
            int i = StepNum % 12;
            i /= 4;
            g.drawBitmap(Rain[i], x - Rain[i].getWidth() / 2, y - Rain[i].getHeight() / 2, null);
            g.drawBitmap(Spring[TP], x - Spring[TP].getWidth() / 2, y - Spring[TP].getHeight() / 2 + 118,
                    null);
        }
    }

    /**
     * Common tail of every start packet: marks a race as running, clears pending messages, decides
     * whether the race menu entry is shown and plays the start sound.
     */
    private int CmdStart() {
        if (GameHall.RunRace)
            gHall.OnRace = 2;
        try {
            canvas.ClearMSG(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RaceMenu = GameHall.RunRace ? (byte) 23 : 0;
        Music.Run(SStar);
        return 1;
    }

    /**
     * Param[3] is the per-game sub-code and the payload starts at Param[4]. Packets other than RUN
     * go to the hall. Each handler returns 1, so the caller sees the same result whatever was
     * parsed.
     */
    public int RecvCmd(byte Cmd, byte[] Param) {
        // Clears the wait flag that OnkeyEYD sets before sending a bet.
        Share.RunLoad = 0;
        if (Cmd != GameHall.RUN)
            return gHall.RecvCmd(Cmd, Param);
        switch (GameId) {
            case Const.GameDDZ:
                return RecvCmdDDZ(Param);
            case Const.GameSOH:
                return RecvCmdSOH(Param);
            case Const.GameZJH:
                return RecvCmdZJH(Param);
            case Const.GameEYD:
                return RecvCmdEYD(Param);
            case Const.GameDEZ:
                return RecvCmdDEZ(Param);
            default:
                return 1;
        }
    }

    /**
     * DEZ sub-codes: 31 start, 33 betting action, 34 new shared cards, 35 settlement; others are
     * ignored.
     */
    private int RecvCmdDEZ(byte[] Param) {
        if (Param[3] == 31) {
            LoadRun = true;
            PosId = Param[4];
            IOCmd.P("RUNPos==>" + PosId);
            Money = Share.ByteToInt(Param, 5);
            DealerId = Param[9];
            OrderId = Param[11];
            // Unlike SOH, ZJH and EYD, DEZ treats the next seat as LeftPos and the previous as
            // RightPos. For example, PosId 0 gives Left 1, Right 3 and Face 2.
            LeftPos = (PosId == 3) ? 0 : (byte) (PosId + 1);
            RightPos = (PosId == 0) ? 3 : (byte) (PosId - 1);
            FacePos = (PosId < 2) ? (byte) (PosId + 2) : (byte) (PosId - 2);
            BaseNum = Share.ByteToShort(Param, 16);
            // The wire carries counts of BaseNum units, so each amount is scaled here and divided
            // back before CreateCoin.
            OrderNum = Share.ByteToShort(Param, 12) * BaseNum;
            AllNum = Share.ByteToShort(Param, 14) * BaseNum;
            CoinPos[0] = 310;
            CoinPos[1] = 340;
            CoinNum = 0;
            CreateCoin(AllNum / BaseNum);
            AddCount = 1;
            // The big blind is two thirds of the starting pot, so it becomes the first amount to
            // match.
            RollMax = AllNum * 2 / 3;
            OrderInt = 2;
            RunStatus = RunOrder;
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 5; j++)
                    Card[i][j] = 0;
            }
            // Only the local seat's two hole cards arrive here; other seats keep 0, which FormDEZ
            // draws face-down until View reaches 3.
            Card[PosId][0] = Param[18];
            Card[PosId][1] = Param[19];
            for (int i = 0; i < 4; i++)
                View[i] = 2;
            View[PosId] = 3;
            for (int i = 0; i < 6; i++)
                PubCard[i] = 0;
            ClockNum = PlayTime;
            BtnInf[0] = 0;
            for (int i = 1; i < 4; i++)
                BtnInf[i] = 1;
            for (int i = 0; i < 5; i++)
                MaxCard[i] = 0;
            BtnSel = 1;
            // 庄家之后的两家为小盲、大盲
            int Small = (DealerId == 3) ? 0 : DealerId + 1;
            int Big = (Small == 3) ? 0 : Small + 1;
            // With AllNum 30 the small blind seat gets 10 and the big blind seat 20, entered as
            // label, round stake and hand stake at once. For example, dealer 3 gives small blind
            // seat 0 and big blind seat 1.
            for (int i = 0; i < 4; i++) {
                int Blind = (i == Small) ? AllNum / 3 : 0;
                Blind = (i == Big) ? AllNum * 2 / 3 : Blind;
                UserOrder[i] = Blind;
                RollList[i] = Blind;
                OrderList[i] = Blind;
            }
            OrderCoin[0] = OrderList[PosId];
            OrderCoin[1] = Money - OrderCoin[0];
            Loaded = true;
            CmdStart();
            return 1;
        }
        if (Param[3] == 33) {
            NowType = Param[4];
            NowId = Param[5];
            OrderId = Param[6];
            NowOrder = Share.ByteToShort(Param, 7) * BaseNum;
            // NowOrder is added to what the seat already has in the round, so the label shows the
            // round total.
            RollList[NowId] += NowOrder;
            UserOrder[NowId] = RollList[NowId];
            int Snd = SCoin;
            // Type 4 folds the seat: label -2 and View 4, which draws the seat's cards face-down.
            if (NowType == 4) {
                UserOrder[NowId] = -2;
                View[NowId] = 4;
                Snd = SQuit;
            }
            else
                OrderBlack[1] = NowOrder;
            // A type-0 action that leaves the round stake at 0 is drawn with label -4.
            if (NowType == 0 && UserOrder[NowId] == 0) {
                UserOrder[NowId] = -4;
                Snd = SPass;
            }
            Music.Run(Snd);
            if (NowId == PosId) {
                OrderCoin[0] += NowOrder;
                OrderCoin[1] -= NowOrder;
            }
            // A new high stake counts as a raise; from the fourth one on, the raise button is
            // disabled.
            if (RollList[NowId] > RollMax) {
                RollMax = RollList[NowId];
                AddCount++;
                BtnInf[2] = (AddCount == 4) ? (byte) 0 : 1;
            }
            // With nothing to call, button 0 is offered and button 1 disabled; otherwise the
            // reverse. The selection moves to the enabled one.
            if (RollMax == 0) {
                BtnInf[0] = 1;
                BtnInf[1] = 0;
                BtnSel = 0;
            }
            else {
                BtnInf[0] = 0;
                BtnInf[1] = 1;
                BtnSel = 1;
            }
            OrderList[NowId] += NowOrder;
            AllNum = Share.ByteToShort(Param, 9) * BaseNum;
            CreateCoin(AllNum / BaseNum);
            ClockNum = PlayTime;
            return 1;
        }
        // Starts a new round: round stakes, RollMax, AddCount and non-fold labels are cleared.
        // Param[12] tells whether one card (turn or river) or three cards (flop) follow at
        // Param[13].
        if (Param[3] == 34) {
            Music.Run(SCard);
            NowType = Param[4];
            NowId = Param[5];
            OrderId = Param[6];
            NowOrder = Share.ByteToShort(Param, 7) * BaseNum;
            AllNum = Share.ByteToShort(Param, 9) * BaseNum;
            CreateCoin(AllNum / BaseNum);
            OrderList[NowId] += NowOrder;
            OrderInt = Param[11];
            ClockNum = PlayTime;
            if (OrderId == PosId) {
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
            int n = Param[12];
            for (int i = 0; i < 4; i++)
                RollList[i] = 0;
            RollMax = 0;
            for (int i = 0; i < 4; i++) {
                if (UserOrder[i] != -2)
                    UserOrder[i] = 0;
            }
            // The PubCard[0] < 5 guard keeps the write inside PubCard's six slots; a single-card
            // packet received with five already shown falls through to the flop path.
            if (n == 1 && PubCard[0] < 5) {// 转牌、河牌
                PubCard[0]++;
                PubCard[PubCard[0]] = Param[13];
                return 1;
            }
            PubCard[0] = 3;// 翻牌
            for (int i = 0; i < 3; i++)
                PubCard[i + 1] = Param[i + 13];
            return 1;
        }
        // Layout: type, winner, 4-byte pot, 4-byte win, 4-byte stake, then a count and the winning
        // cards, then a count of shown hands with seat and two cards each.
        if (Param[3] == 35) {
            WinType = Param[4];
            WinId = Param[5];
            AllNum = Share.ByteToInt(Param, 6);
            WinNum = Share.ByteToInt(Param, 10);
            OrderNum = Share.ByteToInt(Param, 14);
            RunStatus = RunOver;
            OrderId = -1;
            ClockNum = -1;
            Music.Run((WinId == PosId) ? SWin : SLose);
            int n = Param[18];
            int k = 19;
            for (int i = 0; i < n; i++)
                MaxCard[i] = Param[k++];
            n = Param[k++];
            for (int i = 0; i < 4; i++)
                RollList[i] = 0;
            // For WinType 3 every listed seat is credited WinNum; otherwise only WinId is.
            if (WinType != 3)
                RollList[WinId] = WinNum;
            for (int i = 0; i < n; i++) {
                int Id = Param[k++];
                if (WinType == 3)
                    RollList[Id] = WinNum;
                Card[Id][0] = Param[k++];
                Card[Id][1] = Param[k++];
                // 属于赢牌牌型的牌标记为负值
                for (int l = 0; l < 5; l++) {
                    // Subtracting 127 makes a matching card negative; FormDEZ adds 127 back and
                    // lifts it by DEZCardY.
                    if (Card[Id][0] == MaxCard[l])
                        Card[Id][0] -= 127;
                    if (Card[Id][1] == MaxCard[l])
                        Card[Id][1] -= 127;
                }
                View[Id] = 3;
            }
            for (int i = 1; i <= 5; i++) {
                for (int l = 0; l < 5; l++) {
                    if (PubCard[i] == MaxCard[l] && PubCard[i] != 0)
                        PubCard[i] -= 127;
                }
            }
            // Frames of the end countdown: RunThread calls InitOver when MoveN reaches 40, so
            // hands that were shown stay on the table longer (50 frames instead of 30).
            MoveN = (n == 0) ? (short) 70 : (short) 90;
            return 1;
        }
        return 1;
    }

    /**
     * EYD sub-codes: 30 start, 31 bet, 32 deal, 33 card, 34 stand, 35 double, 36 split, 37
     * insurance, 38 settlement, 39 turn change. Mask keeps only the low (rank) nibble for card
     * comparisons.
     */
    private int RecvCmdEYD(byte[] Param) {
        byte Mask = 15;
        if (Param[3] == 30) {
            LoadRun = true;
            PosId = Param[4];
            IOCmd.P("RUNPos==>" + PosId);
            DealerId = Param[5];
            BaseNum = Share.ByteToInt(Param, 6);
            Money = Share.ByteToInt(Param, 10);
            // Same seat rotation as SOH and ZJH: the previous seat is LeftPos. For example, PosId
            // 0 gives Left 3, Right 1 and Face 2.
            LeftPos = (PosId == 0) ? 3 : (byte) (PosId - 1);
            RightPos = (PosId == 3) ? 0 : (byte) (PosId + 1);
            FacePos = (PosId < 2) ? (byte) (PosId + 2) : (byte) (PosId - 2);
            OrderId = -1;
            CoinNum = 0;
            // A non-dealer starts on its own betting turn; the dealer waits with no turn.
            if (DealerId != PosId)
                OrderId = PosId;
            ClockNum = PlayTime;
            for (int i = 0; i < 4; i++) {
                Card[i][0] = 0;
                Card[i][1] = 0;
                EYDot[i][0] = 0;
                EYDot[i][1] = 0;
                // Slots 2 to 9 start empty and slots 0 and 1 as 0, so each seat shows two
                // face-down cards until the deal packet arrives.
                for (int j = 2; j < 10; j++)
                    Card[i][j] = CardNull;
                UserOrder[i] = 0;
                View[i] = 3;
            }
            BtnSel = 0;
            SelAdd = 0;
            RunStatus = RunOrder;
            // EYDList holds label glyph pairs per button (entries 2i and 2i+1). In the betting
            // phase button 0 shows the amount instead, so only pair 1 is set.
            EYDList[2] = 9;
            EYDList[3] = 10;
            for (int i = 0; i < 3; i++)
                BtnInf[i] = 1;
            // The four bet choices are 1, 2, 5 and 10 units; for example, BaseNum 20 gives 20, 40,
            // 100 and 200.
            AddList[0] = BaseNum;
            AddList[1] = BaseNum * 2;
            AddList[2] = BaseNum * 5;
            AddList[3] = BaseNum * 10;
            Loaded = true;
            MoveN = 0;
            CmdStart();
            return 1;
        }
        if (Param[3] == 31) {
            int Id = Param[4];
            Music.Run(SCoin);
            UserOrder[Id] = Share.ByteToInt(Param, 5);
            if (Id == PosId) {
                OrderId = -1;
                // The local bet leaves the turn and is taken from the displayed money at once.
                Money -= UserOrder[Id];
            }
            return 1;
        }
        if (Param[3] == 32) {
            Music.Run(SCard);
            OrderId = Param[6];
            KId = 0;
            ClockNum = PlayTime;
            // From Param[7], each of the four seats sends four bytes: seat, first card, second
            // card and the first hand's EYDot value. Param[4] and Param[5] are not read.
            int k = 7;
            for (int i = 0; i < 4; i++) {
                int Id = Param[k++];
                Card[Id][0] = Param[k++];
                Card[Id][1] = Param[k++];
                EYDot[Id][0] = Param[k++];
            }
            // A dealer second card with low nibble 12 starts the insurance phase for the local
            // seat before any play.
            if ((Card[DealerId][1] & Mask) == 12) {// 保险
                OrderId = PosId;
                RunStatus = RunInsure;
                EYDList[0] = 4;
                EYDList[1] = 5;
                EYDList[2] = 6;
                EYDList[3] = 4;
            }
            else {
                RunStatus = RunPlay;
                // Two cards of equal rank offer the split buttons; otherwise the double buttons
                // (three buttons) are offered.
                if ((Card[PosId][1] & Mask) == (Card[PosId][0] & Mask)) {// 对子可分牌
                    RunStatus = RunSplit;
                    EYDList[0] = 3;
                    EYDList[1] = 7;
                    EYDList[2] = 6;
                    EYDList[3] = 3;
                }
                else {
                    RunStatus = RunDouble;
                    EYDList[0] = 0;
                    EYDList[1] = 7;
                    EYDList[2] = 1;
                    EYDList[3] = 7;
                    EYDList[4] = 8;
                    EYDList[5] = 2;
                }
                // The dealer's seat only ever gets plain play buttons.
                if (PosId == DealerId)
                    RunStatus = RunPlay;
            }
            BtnSel = 0;
            return 1;
        }
        if (Param[3] == 33) {
            Music.Run(SCard);
            NowId = Param[4];
            int HandId = Param[5];
            OrderId = Param[6];
            if (NowId == PosId) {
                RunStatus = RunPlay;
                EYDList[0] = 0;
                EYDList[1] = 7;
                EYDList[2] = 1;
                EYDList[3] = 7;
            }
            KId = (NowId == OrderId) ? Param[7] : 0;
            // The hand index selects row half 0 or 1 and Param[8] the slot; for example, hand 1,
            // slot 2 writes Card[NowId][7]. Indexes outside 0 to 9 drop the packet.
            int j = HandId * 5 + Param[8];
            if (j < 0 || j > 9)
                return RunErr();
            Card[NowId][j] = Param[9];
            EYDot[NowId][HandId] = Param[10];
            // The clock restarts for players' cards only; the dealer's cards leave it as it was.
            if (NowId != DealerId)
                ClockNum = PlayTime;
            return 1;
        }
        if (Param[3] == 34) {
            Music.Run(SPass);
            NowId = Param[4];
            ClockNum = PlayTime;
            // A dealer stand ends the turns and hides the clock.
            if (NowId != DealerId) {
                OrderId = Param[6];
                KId = Param[7];
            }
            else {
                OrderId = -1;
                ClockNum = -1;
            }
            return 1;
        }
        if (Param[3] == 35) {
            Music.Run(SCard);
            int Id = Param[4];
            View[Id] = 1;
            // Doubling doubles the seat's stake label, sets View 1 and puts the extra card in slot
            // 2.
            UserOrder[Id] = UserOrder[Id] * 2;
            OrderId = Param[5];
            KId = Param[6];
            Card[Id][2] = Param[7];
            EYDot[Id][0] = Param[8];
            if (Id != DealerId)
                ClockNum = PlayTime;
            return 1;
        }
        if (Param[3] == 36) {
            int Id = Param[4];
            Music.Run(SCard);
            UserOrder[Id] = UserOrder[Id] * 2;
            View[Id] = 4;
            // Split: the old second card moves to slot 5, which starts the second hand. Both hands
            // get a new second card and a new EYDot value, and View 4 lets FormEYD draw both rows.
            Card[Id][5] = Card[Id][1];
            Card[Id][1] = Param[5];
            EYDot[Id][0] = Param[6];
            Card[Id][6] = Param[7];
            EYDot[Id][1] = Param[8];
            ClockNum = PlayTime;
            if (Id == PosId) {
                KId = 0;
                RunStatus = RunPlay;
                EYDList[0] = 0;
                EYDList[1] = 7;
                EYDList[2] = 1;
                EYDList[3] = 7;
            }
            return 1;
        }
        if (Param[3] == 37) {
            int Id = Param[5];
            if (Param[4] == 1) {
                Music.Run(SCoin);
                View[Id] = 2;
                // Insurance taken raises the stake by half; for example, 100 becomes 150.
                UserOrder[Id] = UserOrder[Id] * 3 / 2;
                if (Id == PosId) {
                    EYDList[0] = 0;
                    EYDList[1] = 7;
                    EYDList[2] = 1;
                    EYDList[3] = 7;
                }
            }
            if (Id == PosId)
                OrderId = -1;
            return 1;
        }
        if (Param[3] == 38) {
            RunStatus = RunOver;
            OrderId = -1;
            ClockNum = -1;
            int Num = Param[4];
            // Each result record is nine bytes: seat, 4-byte stake into OrderList and 4-byte
            // payout into RollList. With two records they start at Param[5] and Param[14].
            for (int i = 0; i < Num; i++) {
                int Id = Param[i * 9 + 5];
                OrderList[Id] = Share.ByteToInt(Param, i * 9 + 6);
                RollList[Id] = Share.ByteToInt(Param, i * 9 + 10);
            }
            MoveN = 70;
            return 1;
        }
        if (Param[3] == 39) {
            OrderId = Param[5];
            KId = Param[6];
            ClockNum = PlayTime;
            // View 3 means a single unsplit hand, so split or double buttons are offered again; a
            // split or doubled hand only gets plain play buttons.
            if (View[PosId] == 3) {
                if ((Card[PosId][1] & Mask) == (Card[PosId][0] & Mask)) {
                    RunStatus = RunSplit;
                    EYDList[0] = 3;
                    EYDList[1] = 7;
                    EYDList[2] = 6;
                    EYDList[3] = 3;
                }
                else {
                    RunStatus = RunDouble;
                    EYDList[0] = 0;
                    EYDList[1] = 7;
                    EYDList[2] = 1;
                    EYDList[3] = 7;
                    EYDList[4] = 8;
                    EYDList[5] = 2;
                }
            }
            else {
                RunStatus = RunPlay;
                EYDList[0] = 0;
                EYDList[1] = 7;
                EYDList[2] = 1;
                EYDList[3] = 7;
            }
            if (DealerId == PosId)
                RunStatus = RunPlay;
        }
        return 1;
    }

    /**
     * SOH sub-codes: 31 start, 33 betting action, 34 round end with new cards, 35 settlement.
     */
    private int RecvCmdSOH(byte[] Param) {
        if (Param[3] == 31) {
            LoadRun = true;
            Money = Share.ByteToInt(Param, 4);
            BaseNum = Share.ByteToShort(Param, 8);
            // Param[10] is a one-byte count of BaseNum units; OrderAll starts from it.
            OrderNum = Param[10] * BaseNum;
            OrderAll = OrderNum;
            AllNum = BaseNum * Share.ByteToShort(Param, 11);
            CoinPos[0] = 310;
            CoinPos[1] = 340;
            CoinNum = 0;
            CreateCoin(AllNum / BaseNum);
            PosId = Param[13];
            IOCmd.P("RUNPos==>" + PosId);
            LeftPos = (PosId == 0) ? 3 : (byte) (PosId - 1);
            RightPos = (PosId == 3) ? 0 : (byte) (PosId + 1);
            FacePos = (PosId < 2) ? (byte) (PosId + 2) : (byte) (PosId - 2);
            OrderId = Param[14];
            DealerId = Param[14];
            RunStatus = RunOrder;
            SOHSol = false;
            SOHFst = true;
            // Each seat starts with one face-down card (0) and four empty slots, and every seat is
            // charged BaseNum in OrderList.
            for (int i = 0; i < 4; i++) {
                Card[i][0] = 0;
                for (int j = 1; j < 5; j++)
                    Card[i][j] = CardNull;
                RollList[i] = 0;
                OrderList[i] = BaseNum;
            }
            for (int i = 0; i < 4; i++)
                View[i] = 3;
            Card[PosId][0] = Param[15];
            Card[PosId][1] = Param[16];
            OrderMax = BaseNum * Share.ByteToShort(Param, 17);
            OrderInt = 2;
            SendNum = 0;
            // Buttons 0, 2 and 3 start enabled, and 1 and 4 disabled.
            for (int i = 0; i < 5; i++)
                BtnInf[i] = 1;
            BtnInf[1] = 0;
            BtnInf[4] = 0;
            if (PosId == OrderId)
                BtnSel = 0;
            // The face-up cards of the first round arrive in seat order 0 to n-1, straight into
            // slot 1.
            int n = Param[19];
            for (int i = 0; i < n; i++)
                Card[i][1] = Param[i + 20];
            for (int i = 0; i < 4; i++) {
                AddList[i] = AddBase[i] * BaseNum;
                UserOrder[i] = 0;
            }
            RollMax = 0;
            ClockNum = PlayTime;
            OrderCoin[0] = BaseNum;
            OrderCoin[1] = Money - BaseNum;
            MoveN = 0;
            Loaded = true;
            CmdStart();
            return 1;
        }
        if (Param[3] == 33) {
            NowType = Param[4];
            NowId = Param[5];
            OrderId = Param[6];
            SendNum = Param[7];
            NowOrder = BaseNum * Param[7];
            UserOrder[NowId] = NowOrder;
            ClockNum = PlayTime;
            // A next-turn value of 11 from the server means no further turn in this round, so the
            // clock is hidden.
            if (OrderId == 11) {
                ClockNum = -1;
                OrderId = -1;
            }
            if (NowType == 4) {
                UserOrder[NowId] = -2;
                Card[NowId][0] = 0;
                for (int j = 1; j < 5; j++)
                    Card[NowId][j] = CardNull;
            }
            // Type 4 plays the quit sound, type 0 the pass sound, and every other type the coin
            // sound.
            Music.Run((NowType == 4) ? SQuit : (NowType == 0) ? SPass : SCoin);
            if (NowType == 3)
                UserOrder[NowId] = -3;
            if (NowType == 0)
                UserOrder[NowId] = -4;
            if (NowType == 3)
                SOHSol = true;
            // Type 2 carries a target total, so only the difference is added; other types carry
            // the amount itself. For example, with a round stake of 20 and NowOrder 50, type 2
            // adds 30.
            int m = (NowType == 2) ? NowOrder - RollList[NowId] : NowOrder;
            RollList[NowId] += m;
            OrderList[NowId] += m;
            if (PosId == NowId) {
                OrderAll += m;
                OrderCoin[0] += m;
                OrderCoin[1] -= m;
            }
            if (RollList[NowId] > RollMax)
                RollMax = RollList[NowId];
            // After a type-3 action by any seat, the first three buttons are disabled and
            // selection moves to button 3 until StartSOH resets the flag.
            if (SOHSol) {
                BtnInf[0] = 0;
                BtnInf[1] = 0;
                BtnInf[2] = 0;
                BtnSel = 3;
            }
            else {
                if (RollMax == 0) {
                    BtnInf[0] = 1;
                    BtnInf[1] = 0;
                    BtnSel = 0;
                }
                else {
                    BtnInf[0] = 0;
                    BtnInf[1] = 1;
                    BtnSel = 1;
                }
                // A raise is offered only on the local seat's first action of the round and while
                // the raise count is under 10 (rounds before 4) or 20.
                int Limit = (OrderInt < 4) ? 10 : 20;
                BtnInf[2] = (SOHFst && SendNum < Limit) ? (byte) 1 : 0;
            }
            if (NowId == PosId)
                SOHFst = false;
            AllNum = BaseNum * Share.ByteToShort(Param, 8);
            CreateCoin(AllNum / BaseNum);
            return 1;
        }
        if (Param[3] == 34) {
            Music.Run(SCard);
            NowType = Param[4];
            NowId = Param[5];
            OrderId = Param[6];
            ClockNum = PlayTime;
            if (OrderId == 11) {
                OrderId = -1;
                ClockNum = -1;
            }
            NowOrder = BaseNum * Param[7];
            int m = (NowType == 2) ? NowOrder - RollList[NowId] : NowOrder;
            RollList[NowId] += m;
            OrderList[NowId] += m;
            if (NowType == 4) {
                UserOrder[NowId] = -2;
                Card[NowId][0] = 0;
                for (int j = 1; j < 5; j++)
                    Card[NowId][j] = CardNull;
            }
            if (PosId == NowId) {
                OrderAll += m;
                OrderCoin[0] += m;
                OrderCoin[1] -= m;
            }
            AllNum = BaseNum * Share.ByteToShort(Param, 8);
            CreateCoin(AllNum / BaseNum);
            SendNum = 0;
            // New cards are taken only if the packet's round number is exactly the next one and
            // below 7. They go into slot OrderInt (0 once OrderInt reaches 5), and round 6 ends
            // the turns.
            if (Param[10] == OrderInt + 1 && Param[10] < 7) {// 发下一轮牌
                int n = Param[11];
                int s = (OrderInt < 5) ? OrderInt : 0;
                for (int i = 0; i < n; i++) {
                    int Id = Param[i * 2 + 12];
                    Card[Id][s] = Param[i * 2 + 13];
                }
                OrderInt = Param[10];
                if (OrderInt == 6) {
                    OrderId = -1;
                    ClockNum = -1;
                }
            }
            BtnInf[0] = 1;
            BtnInf[1] = 0;
            BtnInf[2] = 1;
            // Button 4 is enabled only in round 5.
            BtnInf[4] = (OrderInt == 5) ? (byte) 1 : 0;
            BtnSel = 0;
            for (int i = 0; i < 4; i++) {
                RollList[i] = 0;
                // Labels are kept once turns have ended, so final actions stay visible.
                if (OrderId != -1)
                    UserOrder[i] = 0;
            }
            // Raise multiplier per round: 3 gives 1, 4 gives 2, 5 gives 2 (special-cased), 6 gives
            // 4.
            int Rate = (OrderInt - 2 == 3) ? 2 : OrderInt - 2;
            SOHFst = true;
            RollMax = 0;
            for (int i = 0; i < 4; i++)
                AddList[i] = AddBase[i] * BaseNum * Rate;
            return 1;
        }
        if (Param[3] == 35) {
            RunStatus = RunOver;
            OrderId = -1;
            WinId = Param[4];
            Music.Run((WinId == PosId) ? SWin : SLose);
            MoveN = 70;
            WinNum = Share.ByteToInt(Param, 5);
            Money = Share.ByteToInt(Param, 9);
            // Stored as WinNum minus the winner's stake, so the result screen can show the
            // winner's net gain.
            OrderList[WinId] = WinNum - OrderList[WinId];
            ClockNum = -1;
            // Each revealed hand adds a seat byte and the hidden card for slot 0.
            int Num = Param[13];
            int k = 14;
            for (int i = 0; i < Num; i++) {
                int Id = Param[k++];
                Card[Id][0] = Param[k++];
            }
            return 1;
        }
        return 1;
    }

    /**
     * ZJH sub-codes: 31 start, 32 look at cards, 33 bet or fold, 34 comparison, 35 settlement.
     */
    private int RecvCmdZJH(byte[] Param) {
        if (Param[3] == 31) {
            LoadRun = true;
            BaseNum = Share.ByteToInt(Param, 4);
            AllNum = Share.ByteToInt(Param, 8);
            Money = Share.ByteToInt(Param, 12);
            CoinPos[0] = 310;
            CoinPos[1] = 340;
            CoinNum = 0;
            OrderCoin[0] = BaseNum;
            OrderCoin[1] = Money;
            OrderBlack[0] = BaseNum;
            OrderBlack[1] = BaseNum * 2;
            PosId = Param[16];
            IOCmd.P("RUNPos==>" + PosId);
            LeftPos = (PosId == 0) ? 3 : (byte) (PosId - 1);
            RightPos = (PosId == 3) ? 0 : (byte) (PosId + 1);
            FacePos = (PosId < 2) ? (byte) (PosId + 2) : (byte) (PosId - 2);
            DealerId = Param[17];
            OrderId = Param[17];
            RunStatus = RunOrder;
            // MaxOrder caps the call level at 40 units, and the four raises are 2, 4, 8 and 20
            // units.
            MaxOrder = BaseNum * 40;
            SelLen = 4;
            AddList[0] = BaseNum * 2;
            AddList[1] = BaseNum * 4;
            AddList[2] = BaseNum * 8;
            AddList[3] = BaseNum * 20;
            for (byte i = 0; i < 4; i++)
                View[i] = 1;
            for (byte i = 0; i < 3; i++)
                ZJHRace[i] = 0;
            for (byte i = 0; i < 4; i++)
                Card[i][0] = 0;
            for (byte i = 0; i < 4; i++) {
                OrderList[i] = BaseNum;
                UserOrder[i] = 0;
            }
            ClockNum = PlayTime;
            // All buttons start enabled except 2, which the alive count in sub-code 33 turns on
            // when only two seats remain.
            for (byte i = 0; i < 5; i++)
                BtnInf[i] = 1;
            BtnInf[2] = 0;
            MoveN = 0;
            Loaded = true;
            BtnSel = 0;
            CmdStart();
            CreateCoin(AllNum / BaseNum);
            return 1;
        }
        if (Param[3] == 32) {// 看牌
            byte Id = Param[4];
            // Label -1 marks a seat that looked at its cards. Only the local seat receives the
            // cards, sorts them and shows them (View 3), and its look button (4) is then disabled.
            UserOrder[Id] = -1;
            if (Id == PosId) {
                for (byte i = 0; i < 3; i++)
                    Card[Id][i] = Param[i + 5];
                Play.OrderZJH(Card[Id], 3);
                View[Id] = 3;
                BtnInf[4] = 0;
                BtnSel = 0;
            }
            else
                View[Id] = 2;
            ClockNum = PlayTime;
            Music.Run(SCard);
            return 1;
        }
        if (Param[3] == 33) {
            NowType = Param[4];
            NowId = Param[5];
            OrderId = Param[6];
            // The label of the seat about to act is cleared before the new action is drawn.
            UserOrder[OrderId] = 0;
            BtnSel = 0;
            ClockNum = PlayTime;
            if (NowType != 2) {
                Music.Run(SCoin);
                NowOrder = Share.ByteToInt(Param, 7);
                AllNum = Share.ByteToInt(Param, 11);
                CreateCoin(AllNum / BaseNum);
                if (NowId == PosId) {
                    OrderCoin[0] += NowOrder;
                    OrderCoin[1] -= NowOrder;
                }
                // Type 0 doubles the amount into the level for seats that looked; the other level
                // is always half of it.
                OrderBlack[1] = (NowType == 0) ? NowOrder * 2 : NowOrder;
                OrderBlack[0] = OrderBlack[1] / 2;
                // Trims the raise list to the cap. The first entry at or above the remaining room
                // becomes the room and ends the list. For example, with BaseNum 10, MaxOrder 400
                // and level 350, room is 50 and the list becomes 20, 40, 50 with SelLen 3. If no
                // entry reaches the room, SelLen is left as it was.
                int AllowNum = MaxOrder - OrderBlack[1];
                if (AllowNum > 0) {
                    // 加注额不超过封顶
                    byte i;
                    for (i = 0; i < SelLen; i++) {
                        if (AddList[i] >= AllowNum) {
                            AddList[i] = AllowNum;
                            i++;
                            break;
                        }
                    }
                    SelLen = i;
                }
                else
                    BtnInf[1] = 0;
                UserOrder[NowId] = NowOrder;
                OrderList[NowId] += NowOrder;
            }
            else {
                Music.Run(SQuit);
                View[NowId] = 4;
                UserOrder[NowId] = -2;
            }
            // Counts seats whose View is not 4. Comparing needs exactly two left, and one left
            // ends the turns.
            byte Alive = 0;
            for (byte i = 0; i < 4; i++) {
                if (View[i] != 4)
                    Alive++;
            }
            BtnInf[2] = (Alive == 2) ? (byte) 1 : 0;
            if (Alive == 1) {
                OrderId = -1;
                ClockNum = -1;
            }
            return 1;
        }
        if (Param[3] == 34) {// 比牌
            byte Id = Param[4];
            NowId = Param[5];
            byte MatchId = Param[6];
            ZJHRace[0] = 1;
            ZJHRace[1] = Param[5];
            ZJHRace[2] = Param[6];
            // Param[4] names the comparison's winner, so the loser is the other seat of the pair.
            byte LoserId = (Id == NowId) ? ZJHRace[2] : ZJHRace[1];
            OrderId = Param[7];
            ClockNum = PlayTime;
            // If the next turn would go back to the seat that started the comparison, the hand is
            // over and no loser is folded here.
            if (OrderId == NowId) {
                OrderId = -1;
                ClockNum = -1;
            }
            else
                View[LoserId] = 4;
            NowOrder = Share.ByteToInt(Param, 8);
            AllNum = Share.ByteToInt(Param, 12);
            UserOrder[NowId] = NowOrder;
            OrderList[NowId] += NowOrder;
            // Only the two compared players' clients receive and show both hands.
            if (NowId == PosId || MatchId == PosId) {
                for (byte i = 0; i < 3; i++) {
                    Card[NowId][i] = Param[i + 16];
                    Card[MatchId][i] = Param[i + 19];
                }
                View[NowId] = 3;
                View[MatchId] = 3;
                Play.OrderZJH(Card[NowId], 3);
                Play.OrderZJH(Card[MatchId], 3);
            }
            return 1;
        }
        if (Param[3] == 35) {
            RunStatus = RunOver;
            WinId = Param[4];
            WinNum = Share.ByteToInt(Param, 5);
            Money = Share.ByteToInt(Param, 9);
            OrderList[WinId] = WinNum - OrderList[WinId];
            OrderId = -1;
            ClockNum = -1;
            // Each revealed hand uses four bytes: seat and three cards. MoveN is longer when hands
            // are shown.
            byte n = Param[13];
            MoveN = (n > 0) ? (short) 80 : (short) 55;
            Music.Run((WinId == PosId) ? SWin : SLose);
            for (byte i = 0; i < n; i++) {
                byte Id = Param[i * 4 + 14];
                Card[Id][0] = Param[i * 4 + 15];
                Card[Id][1] = Param[i * 4 + 16];
                Card[Id][2] = Param[i * 4 + 17];
                View[Id] = 3;
                Play.OrderZJH(Card[Id], 3);
            }
            return 1;
        }
        return 1;
    }

    /**
     * DDZ sub-codes: 31 deal, 32 bid, 33 dealer fixed, 34 play, 35 and 36 settlement, 37 end
     * effect. Param[4] is read as a seat id before the sub-code is checked; for sub-code 31 it is
     * the first card byte and that Id is not used.
     */
    private int RecvCmdDDZ(byte[] Param) {
        int Id = Param[4];
        if (Param[3] == 31) {
            LoadRun = true;
            OverTP = -1;
            // Every seat starts with 17 cards, and the local hand is copied from Param[4..20] into
            // DDZPoker[0][1..17] and sorted.
            DDZPoker[0][0] = 17;
            for (int i = 0; i < 3; i++)
                DDZLvNum[i] = 17;
            for (int i = 1; i < 5; i++) {
                for (int j = 0; j < 21; j++)
                    DDZPoker[i][j] = 0;
            }
            for (int i = 0; i < 20; i++)
                DDZPokSel[i] = 0;
            for (int i = 0; i < 17; i++)
                DDZPoker[0][i + 1] = Param[i + 4];
            Play.OrderCard(DDZPoker[0]);
            PosId = Param[21];
            IOCmd.P("RUNPos==>" + PosId);
            // Three seats wrap modulo 3: PosId 0 gives Left 2 and Right 1.
            LeftPos = (PosId == 0) ? 2 : (byte) (PosId - 1);
            RightPos = (PosId == 2) ? 0 : (byte) (PosId + 1);
            OrderId = Param[22];
            BaseNum = Share.ByteToShort(Param, 23);
            DDZOutZero = 0;
            DDZOutNum = 0;
            DDZOrderNum = 0;
            RunStatus = RunOrder;
            // If the local seat bids first, the selector starts at SelOrder 0, which sends a bid
            // of 1.
            if (PosId == OrderId)
                SelOrder = 0;
            for (int i = 0; i < 3; i++)
                DDZCent[i] = -1;
            ClockNum = PlayTime;
            Loaded = true;
            NotRule = false;
            DDZZhaDan = 0;
            CmdStart();
            return 1;
        }
        if (Param[3] == 32) {// 叫分
            DDZCent[Id] = Param[5];
            RePlay = (Param[6] == 11) ? 40 : 0;
            if (Param[5] > DDZOrderNum) {
                DDZOrderNum = Param[5];
                Music.Run(SCard);
            }
            else
                Music.Run(SPass);
            // Bidding moves to the next seat modulo 3.
            OrderId = (Id == 2) ? 0 : (byte) (Id + 1);
            ClockNum = PlayTime;
            DDZOutNum++;
            // Starting the selector at the highest bid so far makes the lowest offered choice one
            // more than that bid; for example, a high bid of 1 gives SelOrder 1 and a bid of 2.
            if (PosId == OrderId)
                SelOrder = DDZOrderNum;
            return 1;
        }
        if (Param[3] == 33) {// 确定地主
            Music.Run(SCard);
            DDZCent[Id] = Param[5];
            if (Param[5] > DDZOrderNum)
                DDZOrderNum = Param[5];
            RePlay = 0;
            DealerId = Param[6];
            // The dealer's count becomes 20, since the three open cards join that hand.
            DDZLvNum[DealerId] = 20;
            OrderId = DealerId;
            RunStatus = RunPlay;
            ClockNum = PlayTime;
            DDZOutNum = 0;
            for (int i = 0; i < 3; i++) {
                DDZOpen[i] = Param[i + 7];
                // CardNull hides every seat's play row until someone plays.
                DDZPoker[i + 1][0] = CardNull;
            }
            if (DealerId == PosId) {
                // The three open cards are appended at slots 18 to 20 and the hand is re-sorted.
                DDZPoker[0][0] = 20;
                for (int i = 0; i < 3; i++)
                    DDZPoker[0][i + 18] = DDZOpen[i];
                Play.OrderCard(DDZPoker[0]);
            }
            return 1;
        }
        if (Param[3] == 34) {// 出牌
            for (int i = 0; i < 3; i++)
                DDZCent[i] = -1;
            DDZLvNum[Id] = Param[5];
            OrderId = (Id == 2) ? 0 : (byte) (Id + 1);
            ClockNum = PlayTime;
            // A non-zero Param[6] is a play and 0 is a pass. The card count is Param[8], and the
            // cards follow from Param[9].
            if (Param[6] != 0) {
                DDZOutCard[0] = Param[6];
                DDZOutCard[1] = Param[7];
                DDZOutCard[2] = Param[8];
                if (DDZOutCard[0] == 99) {// 炸弹
                    DDZZhaDan++;
                    ShockNum = 1;
                    Music.Run(9);
                }
                else
                    Music.Run(SCard);
                Play.InitDDZOut();
                DDZOutZero = 0;
                // DDZOutNum 0 means this play leads a new trick, so all three play rows are
                // cleared first.
                if (DDZOutNum == 0) {
                    for (int i = 1; i < 4; i++)
                        DDZPoker[i][0] = CardNull;
                }
                DDZOutNum++;
                byte n = Param[8];
                DDZPoker[Id + 1][0] = Param[8];
                for (int i = 0; i < n; i++)
                    DDZPoker[Id + 1][i + 1] = Param[i + 9];
                Play.OrderCard(DDZPoker[Id + 1]);
            }
            else {
                DDZPoker[Id + 1][0] = 0;
                // Two passes in a row give the lead back: DDZOutNum 0 lets the next player play
                // any legal set.
                DDZOutZero++;
                if (DDZOutZero == 2) {
                    DDZOutZero = 0;
                    DDZOutNum = 0;
                }
                Music.Run(SPass);
            }
            // The local seat's own played cards are handed to Play.OutCard with the row just
            // filled.
            if (Id == PosId)
                Play.OutCard(DDZPoker[Id + 1]);
            // On the local turn the Play checks run at once, so the hint and softkey drawn next
            // frame match the new trick.
            if (OrderId == PosId) {
                NotRule = false;
                Play.CheckOver();
                Play.DDZCheckOut();
            }
            // A seat with no cards left ends the hand, so the turn and clock are cleared.
            if (DDZLvNum[Id] == 0) {
                ClockNum = -1;
                OrderId = -1;
            }
            return 1;
        }
        if (Param[3] == 35 || Param[3] == 36) {// 结算
            InitOver();
            WinType = Param[4];
            WinId = Param[5];
            // The lose sound plays when the winner is not the local seat and either the winner or
            // the local seat is the dealer. For example, with dealer 1, winner 2 and local 0 it
            // plays the win sound.
            Music.Run((WinId != PosId && (WinId == DealerId || PosId == DealerId)) ? SLose : SWin);
            int k = 6;
            // Sub-code 36 carries an extra 4-byte OrderNum before WinNum; for 35, OrderNum is set
            // to WinNum.
            if (Param[3] == 36) {
                OrderNum = Share.ByteToInt(Param, k);
                k += 4;
            }
            WinNum = Share.ByteToInt(Param, k);
            if (Param[3] == 35)
                OrderNum = WinNum;
            ClockNum = -1;
            OrderId = -1;
            k += 4;
            for (int i = 0; i < 3; i++) {
                Id = Param[k++];
                byte Len = Param[k++];
                // A length of 20 or more is not copied, and k is not moved past those bytes.
                if (Len < 20) {
                    DDZPoker[Id + 1][0] = Len;
                    for (int j = 0; j < Len; j++)
                        DDZPoker[Id + 1][j + 1] = Param[k++];
                    Play.OrderCard(DDZPoker[Id + 1]);
                }
            }
            // A count byte of 3 is followed by three name records (seat, length, bytes). The local
            // name is skipped by advancing k.
            if (Param[k++] == 3) {// 玩家名字
                byte[] CName = new byte[30];
                for (int i = 0; i < 3; i++) {
                    Id = Param[k++];
                    byte Len = Param[k++];
                    if (Id != PosId) {
                        for (int j = 0; j < Len; j++)
                            CName[j] = Param[k++];
                        UserName[Id] = IOCmd.gUTF(CName, 0, Len);
                    }
                    else
                        k += Len;
                }
            }
            return 1;
        }
        if (Param[3] == 37) {
            // WinType 2 selects Spring image 0 and 4 selects image 1; DrawSpring shows it at the
            // end of FormDDZ.
            WinType = Param[4];
            if (WinType == 2)
                OverTP = 0;
            if (WinType == 4)
                OverTP = 1;
        }
        return 1;
    }

    private int RunErr() {
        return 1;
    }

    /**
     * Applies per-game table settings before play; the start packet in RecvCmd sets the per-hand
     * state.
     */
    public int StartPlay() {
        if (GameHall.RunRace)
            gHall.OnRace = 2;
        try {
            canvas.ClearMSG(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (GameId) {
            case Const.GameDDZ:
                return StartDDZ();
            case Const.GameSOH:
                return StartSOH();
            case Const.GameZJH:
                return StartZJH();
            case Const.GameEYD:
                return StartEYD();
            case Const.GameDEZ:
                return StartDEZ();
        }
        return 1;
    }

    /**
     * Moves to the end screen: count-up animations restart from 0, RunStatus becomes RunEnd, and a
     * two-byte MSG command with code 28 is sent. If the hall was shown meanwhile, the earlier form
     * is restored and Loaded is set again.
     */
    public void InitOver() {
        byte[] Cmd = new byte[10];
        for (int i = 0; i < 4; i++)
            MoveNum[i] = 0;
        RunStatus = RunEnd;
        LoadRun = false;
        if (GameHall.RunHall) {
            Loaded = true;
            GameHall.RunHall = false;
            GameHall.Form = GameHall.FormPre;
        }
        // Stamps the end time, which RunThread uses to leave a race table after 10 seconds.
        GameHall.MarkTime = IOCmd.CurrentTime;
        try {
            canvas.ClearMSG(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cmd[0] = IOCmd.MSG;
        Cmd[1] = 28;
        IOCmd.SendCmd(Cmd, 2);
    }

    /**
     * Builds the coin pile for a pot of Num units. Counts above 50 are compressed; for example,
     * with CoinMax 100, Num 150 gives 50 + 100/50 = 52. The count is then capped at 100, the size
     * of Coins. The pile only grows, except that Num 0 empties it, so existing coins keep their
     * positions.
     */
    public void CreateCoin(int Num) {// 产生金币
        Random rs = new Random();
        byte a, b;
        int k;
        if (Num == 0) {
            CoinNum = 0;
            return;
        }
        if (Num > 50)
            Num = 50 + (Num - 50) / (CoinMax - 50);
        if (Num >= CoinNum) {
            Num = (Num > 100) ? 100 : Num;
            for (int i = CoinNum; i < Num; i++) {
                k = (i < 20) ? 45 : 60;
                // nextInt() % k ranges from -(k-1) to k-1, so a coin lies up to 44px from the
                // centre for the first 20 and up to 59px after.
                a = (byte) (rs.nextInt() % k);
                b = (byte) (rs.nextInt() % 255);
                // b/10 is integer division, so the angle takes about 51 distinct radian values
                // from -25 to 25.
                Coins[i][0] = (byte) (a * (Math.cos(b / 10)));
                Coins[i][1] = (byte) (a * (Math.sin(b / 10)));
            }
            CoinNum = Num;
        }
    }

    private int StartDDZ() {
        RunMenu = false;
        DDZChecked = false;
        // DDZOutNum 1 and SelOrder 1 are defaults until the deal packet resets them.
        DDZOutNum = 1;
        SelOrder = 1;
        TableUsers = 3;
        RePlay = 0;
        return 1;
    }

    private int StartDEZ() {
        for (int i = 0; i < 4; i++)
            View[i] = 2;
        for (int i = 0; i < 3; i++)
            ZJHRace[i] = 0;
        for (int i = 0; i < 4; i++)
            OrderList[i] = 0;
        CoinPos[0] = 150;
        CoinPos[1] = 220;
        BtnNum = 4;
        TableUsers = 4;
        return 1;
    }

    private int StartEYD() {
        for (int i = 0; i < 4; i++)
            View[i] = 3;
        for (int i = 0; i < 4; i++)
            OrderList[i] = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++)
                EYDot[i][j] = 0;
        }
        for (int j = 0; j < 6; j++)
            EYDList[j] = 0;
        BtnNum = 5;
        TableUsers = 4;
        return 1;
    }

    private int StartSOH() {
        for (int i = 0; i < 4; i++)
            View[i] = 1;
        for (int i = 0; i < 3; i++)
            ZJHRace[i] = 0;
        for (int i = 0; i < 4; i++)
            OrderList[i] = 0;
        for (byte i = 0; i < 4; i++)
            AddBase[i] = (byte) (i + 1);
        // SOH raise multipliers end up as 1, 2, 3 and 5.
        AddBase[3] = 5;
        CoinPos[0] = 150;
        CoinPos[1] = 220;
        BtnNum = 5;
        SOHSol = false;
        CoinMax = 400;
        TableUsers = 4;
        return 1;
    }

    private int StartZJH() {
        for (int i = 0; i < 4; i++)
            View[i] = 1;
        for (int i = 0; i < 3; i++)
            ZJHRace[i] = 0;
        for (int i = 0; i < 4; i++)
            OrderList[i] = 0;
        CoinPos[0] = 150;
        CoinPos[1] = 220;
        BtnNum = 5;
        BtnSel = 0;
        TableUsers = 4;
        for (byte i = 0; i < 5; i++)
            BtnInf[i] = 1;
        CoinMax = 300;
        return 1;
    }

    /**
     * Order matters: the end screen takes every key first, then the open menu. Softkey 1 opens the
     * menu only when it has more than one entry, and KEY_0 opens form 21 before any game handler
     * sees the key.
     */
    public int KeyDown(int key) {
        if (RunStatus == RunEnd) {
            return OnkeyOver(key);
        }
        if (RunMenu) {
            return OnkeyMenu(key);
        }
        else {
            if (LMenu[0] > 1 && key == Const.KEY_SOFTKEY1) {
                RunMenu = true;
                // The menu opens on the top entry, which FormMENU draws at the highest row.
                SelMenu = (byte) (LMenu[0] - 1);
                return 1;
            }
            else {
                if (key == Const.KEY_0) {
                    return gHall.LoadForm(21);
                }
            }
            switch (GameId) {
                case Const.GameDDZ:
                    return OnkeyDDZ(key);
                case Const.GameSOH:
                    return OnkeySOH(key);
                case Const.GameZJH:
                    return OnkeyZJH(key);
                case Const.GameEYD:
                    return OnkeyEYD(key);
                case Const.GameDEZ:
                    return OnkeyDEZ(key);
                default:
                    return 1;
            }
        }
    }

    private int OnkeyDDZ(int keyCode) {
        byte Bid = 0;
        // During bidding only the seat whose turn it is can act. SelOrder cycles from DDZOrderNum
        // up to 3, and 3 stands for a bid of 0.
        if (RunStatus == RunOrder) {
            if (OrderId != PosId)
                return 0;
            if (keyCode == Const.KEY_LEFT) {
                // For example, with DDZOrderNum 1, Left steps 1, 3, 2, 1 and Right steps 1, 2, 3,
                // 1.
                SelOrder = (SelOrder == DDZOrderNum) ? 3 : (byte) (SelOrder - 1);
            }
            if (keyCode == Const.KEY_RIGHT) {
                SelOrder = (SelOrder == 3) ? DDZOrderNum : (byte) (SelOrder + 1);
            }
            if (keyCode == Const.KEY_FIRE) {
                Bid = (SelOrder == 3) ? 0 : (byte) (SelOrder + 1);
                // The clock is hidden until the server's next packet restarts it.
                ClockNum = -1; // 暂走时间
                return IOCmd.SendCmdR((byte) 2, Bid);
            }
        }
        else {
            // Card navigation treats the hand as rows of DDZLineCard cards. DDZCardNum is
            // refreshed by FormDDZ each frame, so keys act on the hand drawn last.
            if (keyCode == Const.KEY_UP && DDZSelId >= DDZLineCard) {
                DDZSelId -= DDZLineCard;
            }
            if (keyCode == Const.KEY_DOWN) {
                if (DDZSelId < (DDZCardNum - DDZLineCard)) {
                    DDZSelId += DDZLineCard;
                }
                else {
                    // From the first row, when the second row has fewer cards than the column
                    // reached, Down jumps to the last card.
                    if (DDZSelId < DDZLineCard && DDZCardNum > DDZLineCard) {
                        DDZSelId = (byte) (DDZCardNum - 1);
                    }
                }
            }
            if (keyCode == Const.KEY_LEFT) {
                DDZSelId = (DDZSelId == 0) ? (byte) (DDZCardNum - 1) : (byte) (DDZSelId - 1);
            }
            if (keyCode == Const.KEY_RIGHT) {
                DDZSelId = (DDZSelId >= (DDZCardNum - 1)) ? 0 : (byte) (DDZSelId + 1);
            }
            if (keyCode == Const.KEY_FIRE) {
                // Toggles the card between raised and lowered, then checks at once whether the
                // selection is a legal play.
                DDZPokSel[DDZSelId] = (byte) (1 - DDZPokSel[DDZSelId]);// 点中牌
                NotRule = false;
                Play.DDZCheckOut(); // 选出是否符合
            }
            if (keyCode == Const.KEY_SOFTKEY2 && RunStatus == RunPlay && OrderId == PosId) {
                Play.DDZPlay();
            }
            if (keyCode == Const.KEY_1) {
                Play.DDZCheckOver();
            }
            if (keyCode == Const.KEY_3) {
                Play.Cancel();
            }
        }
        return 1;
    }

    /**
     * Touch version of the DDZ controls, using the same layout as FormDDZ. Cards overlap, so only
     * the last card of a row gets its full 70px width. A raised card is hit 20px higher than a
     * lowered one.
     */
    private int OnkeyDDZ(int x, int y) {
        int StX = 115, StY = 510, w, H = 96, HLen = 94, YLen;
        byte i, j, n;
        if (RunStatus != RunOrder) {
            for (i = 0; i < DDZCardNum; i++) {
                j = (byte) (i / DDZLineCard);
                n = (byte) (i % DDZLineCard);
                YLen = (DDZPokSel[i] == 0) ? j * H + StY + 20 : j * H + StY;
                w = (i == DDZLineCard - 1 || i == DDZCardNum - 1) ? 70 : PokerW;
                if (x > PokerW * n + StX && x < PokerW * n + StX + w && y > YLen
                        && y < YLen + HLen) {
                    DDZSelId = i;
                    return OnkeyDDZ(Const.KEY_FIRE);
                }
            }
        }
        else {
            // During bidding the four 96px boxes map to SelOrder 3, 0, 1 and 2. Only values at or
            // above the current high bid are accepted, so box 0 (bid 0) is always allowed.
            if (OrderId == PosId) {
                StX = 150;
                StY = 410;
                w = 96;
                for (i = 0; i < 4; i++) {
                    int n0 = i == 0 ? 3 : i - 1;
                    if (x > i * w + StX && x < i * w + StX + w && y > StY && y < StY + 52
                            && n0 >= DDZOrderNum) { // 数字上
                        SelOrder = (byte) n0;
                        return OnkeyDDZ(Const.KEY_FIRE);
                    }
                }
            }
        }
        return 1;
    }

    private int OnkeyZJH(int keyCode) {
        // Command layout: RUN, action, target seat, then a 4-byte total from Cmd[3].
        byte[] Cmd = new byte[50];
        byte Num;
        int Total;
        Cmd[0] = IOCmd.RUN;
        if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
            // Steps at most BtnNum times, stopping at the first enabled button. If none is enabled
            // it ends back on the starting button.
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = (BtnSel == 0) ? (byte) (BtnNum - 1) : (byte) (BtnSel - 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
            // Landing on the raise button (1) resets the raise choice to the smallest entry.
            if (BtnSel == 1) {
                SelAdd = 0;
                AddNum = AddList[SelAdd];
            }
        }
        if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = ((BtnSel + 1) == BtnNum) ? 0 : (byte) (BtnSel + 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
            if (BtnSel == 1) {
                SelAdd = 0;
                AddNum = AddList[SelAdd];
            }
        }
        // Up and Down cycle only through the first SelLen entries, which the cap in sub-code 33
        // may have shortened.
        if (keyCode == Const.KEY_UP && BtnSel == 1) {
            SelAdd = (SelAdd == SelLen - 1) ? 0 : (byte) (SelAdd + 1);
            AddNum = AddList[SelAdd];
        }
        if (keyCode == Const.KEY_DOWN && BtnSel == 1) {
            SelAdd = (SelAdd == 0) ? (byte) (SelLen - 1) : (byte) (SelAdd - 1);
            AddNum = AddList[SelAdd];
        }
        if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
            if (BtnSel < 3) {
                Cmd[1] = (BtnSel == 2) ? 4 : (byte) 3;
                // A seat that has not looked (View 1) pays from OrderBlack[0] and adds half the
                // raise. For example, AddNum 40 and OrderBlack[0] 10 give a total of 30.
                Num = (View[PosId] == 1) ? 0 : (byte) 1;
                int Add = (View[PosId] == 1) ? AddNum / 2 : AddNum;
                Total = (BtnSel == 1) ? (OrderBlack[Num] + Add) : OrderBlack[Num];
                if (BtnSel == 2) {// 比牌
                    // For a comparison the target is the first seat that is neither folded nor the
                    // local one; Num doubles as that seat in Cmd[2].
                    for (Num = 0; Num < TableUsers && (View[Num] == 4 || Num == PosId); Num++) {
                    }
                }
                Cmd[2] = Num;
                Share.IntToByte(Total, Cmd, 3);
                return IOCmd.SendCmd(Cmd, 7);
            }
            else {
                if (BtnSel == 3) {
                    return IOCmd.SendCmdR((byte) 3, (byte) 2);
                }
                else {
                    if (BtnSel == 4) {
                        return IOCmd.SendCmdR((byte) 2, (byte) 0);
                    }
                }
            }

        }
        return 1;
    }

    /**
     * Up and Down wrap through the entries. Any key other than Fire returns 0 and leaves the menu
     * open unless it was softkey 2; Fire closes the menu and runs the entry at SelMenu.
     */
    private int OnkeyMenu(int key) {
        byte[] Cmd = new byte[20];
        if (key == Const.KEY_SOFTKEY2)
            RunMenu = false;
        if (key == Const.KEY_UP)
            SelMenu = (SelMenu == LMenu[0] - 1) ? 0 : (byte) (SelMenu + 1);
        if (key == Const.KEY_DOWN)
            SelMenu = (SelMenu == 0) ? (byte) (LMenu[0] - 1) : (byte) (SelMenu - 1);
        if (key == Const.KEY_SOFTKEY2)
            RunMenu = false;
        if (key != Const.KEY_FIRE)
            return 0;
        RunMenu = false;
        // SelMenu 0 is the bottom row, which holds the first id passed to LoadMenu.
        int MId = LMenu[SelMenu + 1];
        switch (MId) {
            case 1:
                System.out.println("you xi li fa yan !");
                WinnerActivity.handle.sendEmptyMessage(3);
                return 1;
            case 12:
                return Share.AddMSG(104, "您确认要强制退出么？", null);
            case 22:
                return gHall.LoadForm(29);
            case 23:
                // The two-byte RoomId goes at Cmd[2]; gHall.SendCmd sends it as a 4-byte ROM
                // command with code 12.
                Share.Short2Byte(RoomId, Cmd, 2);
                return gHall.SendCmd(Cmd, GameHall.ROM, 12, 4);
        }
        return 1;
    }

    /**
     * Keys are ignored while LoadRun is set, so a new hand that has already started is not left by
     * mistake.
     */
    private int OnkeyOver(int keyCode) {
        RunMenu = false;
        if (LoadRun)
            return 1;
        if (keyCode == Const.KEY_SOFTKEY1) {
            Music.Run(7);
            GameHall.LoadHall = true;
            Form = GameHall.RunRace ? (byte) 98 : (byte) 18;
            // PosId is reused to carry the old GameId, because UnloadGame switches on PosId to
            // know which images to free.
            PosId = GameId;
            if (RaceOver && GameHall.RunRace)
                gHall.OnRace = 3;
            // Setting GameNON makes the next RunThread call UnloadGame.
            GameId = Const.GameNON;
            return (GameHall.RunRace) ? 1 : gHall.SendCmd(GameHall.PLY, 5);
        }
        if (keyCode == Const.KEY_SOFTKEY2) {
            if (RaceOver)
                gHall.OnRace = 3;
            if (GameHall.RunRace)
                return Share.AddMSG(106, "赛程还没结束,您确实要退出吗？", null);
            else {
                Music.Run(7);
                UnLoadRun(0);
                return gHall.SendCmd(GameHall.PLY, 2);
            }
        }
        return 1;
    }

    /**
     * Same hand-off as OnkeyOver: the old GameId goes into PosId, and Form becomes the return form
     * (17 when 0 is passed). The next RunThread then unloads.
     */
    public int UnLoadRun(int ReturnForm) {
        GameHall.LoadHall = true;
        PosId = GameId;
        Form = (ReturnForm == 0) ? 17 : (byte) ReturnForm;
        gHall.OnRace = 0;
        gHall.RaceOver = false;
        GameId = Const.GameNON;
        return 10;
    }

    /**
     * Per-frame driver. It updates timers, draws the active table or end screen, and advances the
     * end countdown.
     */
    public void RunThread(Canvas g) {
        byte CoinStep = 25;
        if (!OnPlay)
            return;
        // FrameCount cycles 0 to 3 and drives the DDZ pointer bob on value 3.
        FrameCount = (FrameCount < 3) ? (byte) (FrameCount + 1) : 0;
        // SysTime moves by one second per frame at most, so if it lags several seconds behind,
        // ClockNum drops once per frame until it catches up.
        if (IOCmd.CurrentTime - SysTime > 1000) {
            SysTime += 1000;// 毫秒
            if (ClockNum > 0) {
                ClockNum--;
            }
        }
        if (Loaded && RunStatus == RunEnd) {
            // At a race table the end screen leaves by itself 10 seconds after InitOver, once the
            // race is over.
            if (GameHall.RunRace && (IOCmd.CurrentTime - GameHall.MarkTime) > 10000 && RaceOver) {
                OnkeyOver(Const.KEY_SOFTKEY1);
            }
        }
        switch (GameId) {
            case Const.GameNON:
                UnloadGame();
                break;
            case Const.GameDDZ:
                if (Loaded) {
                    if (RunStatus != RunEnd)
                        FormDDZ(g);
                    else
                        FormDDZO(g);
                }
                if (RunStatus == RunPlay && OrderId == PosId) {
                    if (FrameCount == 3) {
                        DDZHandY = (DDZHandY == 20) ? (byte) 18 : (byte) 20;
                    }
                }
                else {
                    DDZHandY = 20;
                }
                break;
            case Const.GameSOH:
                if (Loaded) {
                    if (RunStatus != RunEnd)
                        FormSOH(g);
                    else
                        FormZJHO(g);
                }
                // Settlement slides the pot 25px per frame toward the winner's side. InitOver runs
                // after 30 frames, when MoveN reaches 40, and the rest of the count drives
                // FormZJHO's slide-in rows.
                if (MoveN != 0) {
                    if (WinId == LeftPos)
                        CoinPos[0] -= CoinStep;
                    if (WinId == RightPos)
                        CoinPos[0] += CoinStep;
                    if (WinId == FacePos)
                        CoinPos[1] -= CoinStep;
                    if (WinId == PosId)
                        CoinPos[1] += CoinStep;
                    if (MoveN == 40)
                        InitOver();
                    MoveN--;
                }
                break;
            case Const.GameZJH:
                if (Loaded) {
                    if (RunStatus != RunEnd)
                        FormZJH(g);
                    else
                        FormZJHO(g);
                }
                if (MoveN != 0) {
                    if (WinId == LeftPos)
                        CoinPos[0] -= CoinStep;
                    if (WinId == RightPos)
                        CoinPos[0] += CoinStep;
                    if (WinId == FacePos)
                        CoinPos[1] -= CoinStep;
                    if (WinId == PosId)
                        CoinPos[1] += CoinStep;
                    if (MoveN == 40)
                        InitOver();
                    MoveN--;
                }
                break;
            case Const.GameEYD:
                if (Loaded) {
                    if (RunStatus != RunEnd)
                        FormEYD(g);
                    else
                        FormZJHO(g);
                }
                if (MoveN != 0) {
                    if (MoveN == 40)
                        InitOver();
                    MoveN--;
                }
                break;
            case Const.GameDEZ:
                if (Loaded) {
                    if (RunStatus != RunEnd)
                        FormDEZ(g);
                    else
                        FormZJHO(g);
                    DEZCardY = (DEZCardY == 0) ? (byte) 3 : (byte) 0;
                }
                if (MoveN != 0) {
                    if (MoveN == 40)
                        InitOver();
                    MoveN--;
                }
                break;
        }
    }

    /**
     * Draws the EYD table: avatars, up to two hands per seat, results, waiting text and the local
     * buttons. It also sets BtnNum, which OnkeyEYD uses for hit-testing, so a touch is tested
     * against the layout drawn last.
     */
    private void FormEYD(Canvas g) {
        String Word = null;
        Back(g);
        LoadMenu(12, 1, 22, RaceMenu, 0);

        for (int i = 0; i < 4; i++) {
            if (View[i] != 0) {
                int x = (i == FacePos || i == PosId) ? 200 : 20, y = (i == FacePos) ? 5 : 250;
                x = (i == RightPos) ? width - Share.Head0[0].getWidth() - 20 : x;
                y = (i == PosId) ? 550 : y;
                int px = x, py = y + 28;
                px = (i == FacePos) ? x + 100 : px;
                py = (i == LeftPos || i == RightPos) ? y + 140 : py;
                px = (i == RightPos) ? x + 20 : px;
                py = (i == FacePos) ? y + 47 : py;
                px = (i == PosId) ? x + 100 : px;
                py = (i == PosId) ? py + 10 : py;
                byte Face = gHall.Users[i][4];
                g.drawBitmap(Share.Head0[Face], x, y, null);
                int Ld = DealerId == RightPos ? -5 : 40;
                if (i == DealerId) {
                    g.drawBitmap(Dealer, x + Ld, y + 58 + 25, null);
                }
                for (byte l = 0; l < 2; l++) {
                    int Sx = px;
                    byte s = (byte) (l * 5);
                    // The right seat's cards are right-aligned by moving the start left by (n-1)
                    // card steps. A hand with fewer than two cards there is skipped.
                    if (i == RightPos) {
                        byte n = 0;
                        for (int j = 0; j < 5; j++) {
                            if (Card[i][j + s] != CardNull)
                                n++;
                        }
                        if (n < 2)
                            continue;
                        Sx = px - (n - 1) * PokerW;
                    }
                    y = (s == 0) ? py : py + 49;
                    y = (i == PosId && s != 0) ? py : y;
                    int Nx = Sx;
                    // Drawing stops at the first empty slot, so the hand slots must be filled
                    // without gaps.
                    for (int j = 0; j < 5 && Card[i][j + s] != CardNull; j++) {
                        Nx = Sx + PokerW * j;
                        if (Card[i][j + s] != 0)
                            DrawPoker(g, Card[i][j + s], Nx, y);
                        else
                            g.drawBitmap(Poker[1], Nx, y, null);
                    }
                    if (EYDot[i][l] != 0) {
                        Nx = (i == RightPos) ? Sx - 95 : Nx;
                        if (EYDot[i][l] < 22) {
                            Share.Number(g, 0, EYDot[i][l], Nx + 75, y + 11, 2);
                        }
                        if (EYDot[i][l] == 22) {
                            g.drawBitmap(OrderImg[2], Nx - 10, y + 26, null);
                        }
                        if (EYDot[i][l] == 23) {
                            g.drawBitmap(OrderImg[1], Nx - 10, y + 26, null);
                        }
                        if (EYDot[i][l] == 24) {
                            g.drawBitmap(OrderImg[0], Nx - 10, y + 26, null);
                        }
                    }
                    // View 3 is a single hand, so the second row is not drawn.
                    if (View[i] == 3)
                        break;

                    // The arrow marks the local hand being played (KId). RNum cycles 0 to 4 and
                    // shifts the arrow 3px for values 2 to 4.
                    if (i == PosId && l == KId && OrderId == i) {
                        RNum = RNum < 4 ? RNum + 1 : 0;
                        int Rx = RNum < 2 ? 0 : 3;
                        g.drawBitmap(gHall.JT, Sx - 25 - Rx + 49, y + 14, null);
                    }
                }
                DrawOrder(g, i);
            }
        }
        if (DealerId == PosId) {
            if (RunStatus == RunOrder)
                Word = "等待玩家下注...";
            if (RunStatus == RunInsure)
                Word = "等待玩家买保险...";
            if (OrderId == PosId && RunStatus == RunPlay)
                Word = "等待分牌...";
        }
        else {
            if (RunStatus == RunOrder && OrderId != PosId)
                Word = "等待玩家下注...";
            if (RunStatus == RunInsure && OrderId != PosId)
                Word = "等待玩家买保险...";
        }
        if (Word != null) {
            int y = 300;
            p.setStyle(Paint.Style.FILL);
            p.setColor(0XFF666666);// 整体底色
            g.drawRect(CenterX - FontW / 2 - Zx - 60, y - Zx, CenterX + FontW / 2 + 90, y + 34
                    - Zx, p);
            p.setColor(0XFFFFFFAF);
            g.drawRect(CenterX - FontW / 2 - Zx + 2 - 60, y + 2 - Zx, CenterX + FontW / 2 - 4 + 90,
                    y + 30 - Zx, p);
            p.setColor(0XFF000000);
            g.drawText(Word, CenterX - Zx - p.measureText(Word) / 2, y - Zx + 27, p);
        }
        if (OrderId == PosId && DealerId != PosId) {
            int x, y = 420;
            // Three buttons in the double phase and two otherwise; the first row starts further
            // left when there are three.
            BtnNum = (RunStatus == RunDouble) ? (byte) 3 : (byte) 2;
            x = (BtnNum == 3) ? 125 : 190;
            for (int i = 0; i < BtnNum; i++) {
                int m = (BtnInf[i] == 1) ? 1 : 2;
                m = (BtnSel == i) ? 0 : m;
                g.drawBitmap(Btn[m * 3], i * 130 + x, y, null);
                g.drawBitmap(Btn[m * 3 + 1], i * 130 + x + 15, y, null);
                g.drawBitmap(Btn[m * 3 + 1], i * 130 + x + 65, y, null);
                g.drawBitmap(Btn[m * 3 + 2], i * 130 + x + 115, y, null);

                byte la = EYDList[i * 2], lb = EYDList[i * 2 + 1];
                // In betting, button 0 shows the chosen amount, with arrows while it is selected,
                // instead of glyphs.
                if (RunStatus == RunOrder && i == 0) {
                    if (BtnSel == 0) {
                        g.drawBitmap(Arrow[0], x + 17 + 25, y - 17, null);
                        g.drawBitmap(Arrow[1], x + 17 + 25, y + 83, null);
                    }
                    Share.Number(g, 3, AddList[SelAdd], x + 36 + 30, y + 26, 1);

                }
                else {
                    g.drawBitmap(ZJHBtn[la], i * 130 + x + 13, y + 15, null);
                    g.drawBitmap(ZJHBtn[lb], i * 130 + x + 68, y + 15, null);
                }
            }
        }
        p.setColor(0XFF000000);
        if (OrderId == LeftPos)
            g.drawText(UserName[LeftPos], 115, 378, p);
        if (OrderId == RightPos)
            g.drawText(UserName[RightPos], width - p.measureText(UserName[RightPos]) - 40 - 75, 378,
                    p);
        if (OrderId == FacePos)
            g.drawText(UserName[FacePos], 135, 213, p);
        if (RunStatus != RunOver)
            DrawClock(g);
        gHall.DrawPOST(g, 10, 26, 640, 1);
        FormMENU(g);
    }

    /**
     * Draws the softkey bar. The end screen has two fixed icons. An open menu stacks LMenu[0] rows
     * from the bottom and highlights SelMenu. Otherwise the left icon is generic when several
     * entries exist, or the only entry's icon.
     */
    private int FormMENU(Canvas g) {
        int h = 36;
        if (RunStatus == RunEnd) {
            g.drawBitmap(gHall.mBack, 0, height - h, null);
            g.drawBitmap(gHall.IMenu[0XB], (76 - gHall.IMenu[0XB].getWidth() / 2), height - 30, null);
            g.drawBitmap(gHall.mBack, width - 152, height - h, null);
            g.drawBitmap(gHall.IMenu[0XC], (width - 76 - gHall.IMenu[0XC].getWidth() / 2), height - 30,
                    null);
        }
        else {
            if (RunMenu) {
                byte i;
                for (i = 0; i < LMenu[0]; i++) {
                    g.drawBitmap(gHall.mBack, 0, height - i * h - h, null);
                }
                p.setColor(0XFF00FF00);
                g.drawRect(28, height - SelMenu * h - 33, 124, height - SelMenu * h - 31 + 15, p);
                p.setColor(0XFF009900);
                g.drawRect(28, height - SelMenu * h - 19, 124, height - SelMenu * h - 19 + 16, p);
                g.drawBitmap(gHall.mBack, width - 152, height - h, null);
                g.drawBitmap(gHall.IMenu[0X4],
                        (width - 76 - gHall.IMenu[0X4].getWidth() / 2), height - 30, null);
                for (i = 0; i < LMenu[0]; i++) {
                    int n = LMenu[i + 1];
                    g.drawBitmap(gHall.IMenu[n], (76 - gHall.IMenu[n].getWidth() / 2), height - 30
                            - i * h, null);
                }

                return 1;
            }
            if (LMenu[0] > 0) {
                byte MenuIcon = (LMenu[0] > 1) ? 0 : LMenu[1];
                g.drawBitmap(gHall.mBack, 0, height - h, null);
                g.drawBitmap(gHall.IMenu[MenuIcon], (76 - gHall.IMenu[MenuIcon].getWidth() / 2), height - 30,
                        null); // 主菜单
            }
            if (GameId == Const.GameDDZ) { // 斗地主
                if (OrderId == PosId && RunStatus == RunPlay) {
                    // On the local DDZ turn the right softkey shows icon 0xA while following a
                    // trick with an unchecked selection, and icon 9 otherwise.
                    if (DDZOutNum != 0 && !DDZChecked) {
                        g.drawBitmap(gHall.mBack, width - 152 - Zx, height - h - Zx, null);
                        g.drawBitmap(gHall.IMenu[0XA],
                                (width - 76 - Zx - gHall.IMenu[0XA].getWidth() / 2), height - 30
                                        - Zx, null);
                    }
                    else {
                        g.drawBitmap(gHall.mBack, width - 152 - Zx, height - h - Zx, null);
                        g.drawBitmap(gHall.IMenu[9],
                                (width - 76 - Zx - gHall.IMenu[9].getWidth() / 2), height - 30 - Zx,
                                null);
                    }
                }
            }

        }
        return 1;
    }

    /**
     * Draws the SOH table: pot coins, avatars, up to five cards per seat, labels, the local money
     * panel, the action buttons on the local turn and the clock.
     */
    private void FormSOH(Canvas g) {
        byte[] PW = new byte[4];
        Back(g);
        LoadMenu(12, 1, 22, RaceMenu, 0);
        // Card spacing per View-1: 49px for Views 1 to 3, 0 for View 4 so a folded hand stacks.
        PW[0] = PokerW;
        PW[1] = PokerW;
        PW[2] = PokerW;
        PW[3] = 0;
        // The pile is drawn only while its centre is within 30px of the screen, so it disappears
        // once the settlement slide carries it away.
        boolean CoinXOnScreen = (CoinPos[0] > -30 && CoinPos[0] < width + 30) ? true : false;
        boolean CoinYOnScreen = (CoinPos[1] > -30 && CoinPos[1] < height + 30) ? true : false;
        if (CoinXOnScreen && CoinYOnScreen) {
            for (int i = 0; i < CoinNum; i++) {
                g.drawBitmap(CoinImg[i % 2], CoinPos[0] + Coins[i][0], CoinPos[1] + Coins[i][1], null);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (View[i] != 0) {
                int x = (i == FacePos || i == PosId) ? 200 : 20, y = (i == FacePos) ? 5 : 250;
                x = (i == RightPos) ? width - Share.Head0[0].getWidth() - 20 : x;
                y = (i == PosId) ? 550 : y;
                int px = x, py = y + 28;
                px = (i == FacePos) ? x + 100 : px;
                py = (i == LeftPos || i == RightPos) ? y + 140 : py;
                px = (i == RightPos) ? x + 20 : px;
                py = (i == FacePos) ? y + 47 : py;
                px = (i == PosId) ? x + 100 : px;

                byte Face = gHall.Users[i][4];
                g.drawBitmap(Share.Head0[Face], x, y, null);
                int Ld = DealerId == RightPos ? -5 : 40;
                if (i == DealerId) {
                    g.drawBitmap(Dealer, x + Ld, y + 58 + 25, null);
                }
                byte pose = (byte) (View[i] - 1);
                // The right seat is right-aligned by its count of non-empty cards. With none,
                // continue also skips its DrawOrder.
                if (i == RightPos) {
                    byte n = 0;
                    for (int j = 0; j < 5; j++) {
                        if (Card[i][j] != CardNull)
                            n++;
                    }
                    if (n < 1)
                        continue;
                    px -= (n - 1) * PW[pose];
                }
                for (int j = 0; j < 5; j++) {
                    if (Card[i][j] != CardNull) {
                        if (Card[i][j] != 0)
                            DrawPoker(g, Card[i][j], PW[pose] * j + px, py);
                        else
                            g.drawBitmap(Poker[1], PW[pose] * j + px, py, null);
                    }
                }
                DrawOrder(g, i);
            }
        }
        if (!RunMenu) {
            g.drawBitmap(Local, width - Local.getWidth(), height - Local.getHeight(), null);
            Share.Number(g, 4, OrderCoin[0], 600, 685, 0);
            Share.Number(g, 4, OrderCoin[1], 600, 722, 0);
        }
        Share.Number(g, 5, AllNum, 320, 185, 1);
        if (OrderId == PosId) {
            // 25 strips 10px apart darken the area behind the buttons.
            for (int u = 0; u < 25; u++)
                g.drawBitmap(Share.shadow, 0, 363 + 10 * u + 120, null);
            for (int i = 0; i < BtnNum; i++) {
                int m = (BtnInf[i] == 1) ? 1 : 2;
                m = (BtnSel == i) ? 0 : m;
                g.drawBitmap(ZJHBtn[m], i * 100 + 90, 491, null);
                g.drawBitmap(ZJHBtn[i + 3], i * 100 + 90 + 24, 505, null);

            }
            // The raise amount and its arrows appear only while button 2 is selected.
            if (BtnSel == 2) {
                g.drawBitmap(Arrow[0], 313, 474, null);
                g.drawBitmap(Arrow[1], 313, 583, null);
                Share.Number(g, 3, AddList[SelAdd], 339, 515, 1);
            }
        }
        p.setColor(0XFF000000);
        if (OrderId == LeftPos)
            g.drawText(UserName[LeftPos], 115, 378, p);
        if (OrderId == RightPos)
            g.drawText(UserName[RightPos], width - p.measureText(UserName[RightPos]) - 40 - 75, 378,
                    p);
        if (OrderId == FacePos)
            g.drawText(UserName[FacePos], 135, 168, p);
        if (RunStatus != RunOver)
            DrawClock(g);
        gHall.DrawPOST(g, 10, 26, 640, 1);
        FormMENU(g);

    }

    /**
     * Draws the DEZ table: two hole cards per seat, centred shared cards along the top and the DEZ
     * buttons. Cards stored negative are winning ones, drawn with the DEZCardY jitter.
     */
    private void FormDEZ(Canvas g) {
        Back(g);
        LoadMenu(12, 1, 22, RaceMenu, 0);

        byte[] PW = new byte[4];
        PW[0] = PokerW;
        PW[1] = PokerW;
        PW[2] = PokerW;
        PW[3] = 0;
        boolean CoinXOnScreen = (CoinPos[0] > -30 && CoinPos[0] < width + 30) ? true : false;
        boolean CoinYOnScreen = (CoinPos[1] > -30 && CoinPos[1] < height + 30) ? true : false;
        if (CoinXOnScreen && CoinYOnScreen) {
            for (int i = 0; i < CoinNum; i++) {
                g.drawBitmap(CoinImg[i % 2], CoinPos[0] + Coins[i][0], CoinPos[1] + Coins[i][1], null);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (View[i] != 0) {
                int x = (i == FacePos) ? 300 : 20, y = (i == FacePos) ? 5 : 250;
                x = (i == RightPos) ? width - Share.Head0[0].getWidth() - 20 : x;
                y = (i == PosId) ? 550 : y;
                x = (i == PosId) ? 200 : x;
                int px = x, py = y + 28;
                px = (i == FacePos) ? x + 100 : px;
                py = (i == LeftPos || i == RightPos) ? y + 140 : py;
                px = (i == RightPos) ? x + 20 : px;
                py = (i == FacePos) ? y + 47 : py;
                px = (i == PosId) ? x + 100 : px;

                byte Face = gHall.Users[i][4];
                g.drawBitmap(Share.Head0[Face], x, y, null);
                int Ld = DealerId == RightPos ? -5 : 40;
                if (i == DealerId) {
                    g.drawBitmap(Dealer, x + Ld, y + 80, null);
                }
                byte n = (byte) (View[i] - 1), m = 0;
                if (i == RightPos) {
                    // The right seat moves left by two card steps, or by one full card when
                    // stacked with spacing 0.
                    px -= 2 * PW[n];
                    px = (PW[n] == 0) ? px - PokerW : px;
                }
                int Py;
                for (int j = 0; j < 2; j++) {
                    // Hole cards face up only at View 3 (n == 2); other seats draw two backs.
                    if (n == 2) {
                        m = Card[i][j];
                        Py = py;
                        if (m < 0) {// 赢牌抖动
                            m += 127;
                            Py = py - DEZCardY;
                        }
                        DrawPoker(g, m, PW[n] * j + px, Py);
                    }
                    else {
                        g.drawBitmap(Poker[1], PW[n] * j + px, py, null);
                    }
                }
                DrawOrder(g, i);
            }
        }
        int Xa = 60 - 34, Ya = 25;
        g.drawBitmap(Top, 0, 0, null);
        byte n = PubCard[0];
        for (int i = 0; i < n; i++) {
            // Centres n cards on Xa. For example, n=3 gives x = 59, 108 and 157 after the +70
            // shift, one card step apart.
            int x = Xa - (n * PokerW - i * 2 * PokerW) / 2 + 36, y = Ya + 7, Py = y;
            byte m = PubCard[i + 1];
            if (m < 0) {
                m += 127;
                Py = y - DEZCardY;
            }
            DrawPoker(g, m, x + 70, Py - 5);
        }
        if (!RunMenu) {
            g.drawBitmap(Local, width - Local.getWidth(), height - Local.getHeight(), null);
            Share.Number(g, 4, OrderCoin[0], 600, 685, 0);
            Share.Number(g, 4, OrderCoin[1], 600, 722, 0);
        }
        Share.Number(g, 5, AllNum, 320, 185, 1);
        if (OrderId == PosId) {
            for (int u = 0; u < 25; u++)
                g.drawBitmap(Share.shadow, 0, 363 + 10 * u + 120, null);
            for (int i = 0; i < BtnNum; i++) {
                int m = (BtnInf[i] == 1) ? 1 : 2;
                m = (BtnSel == i) ? 0 : m;
                g.drawBitmap(ZJHBtn[m], i * 100 + 90 + 30, 491, null);
                g.drawBitmap(ZJHBtn[i + 3], i * 100 + 100 + 14 + 30, 505, null);

            }
        }
        p.setColor(0XFF000000);
        if (OrderId == LeftPos)
            g.drawText(UserName[LeftPos], 115, 378, p);
        if (OrderId == RightPos)
            g.drawText(UserName[RightPos], width - p.measureText(UserName[RightPos]) - 40 - 75, 378,
                    p);
        if (OrderId == FacePos)
            g.drawText(UserName[FacePos], 285, 168, p);
        if (RunStatus != RunOver)
            DrawClock(g);
        gHall.DrawPOST(g, 10, 26, 640, 1);
        FormMENU(g);
    }

    /**
     * DDZ result screen: one row per seat starting at the local seat, with avatar, dealer mark,
     * gain or loss icon, animated amount, name and remaining cards.
     */
    private void FormDDZO(Canvas g) {
        byte h = 55;
        p.setColor(0XFF000000);
        g.drawRect(0, 0, width, height, p);
        Back(g);
        if (PosId < 3) {
            int n = PosId;
            int x = 4, y = 60;
            p.setColor(0XFFffff00);
            g.drawText(new StringBuilder(String.valueOf(DDZOrderNum)).append("分x").append(DDZZhaDan)
                    .append("炸弹").toString(), 10, 25, p);
            p.setColor(0xFFF2B600);
            for (byte i = 0; i < 3; i++) {
                byte Face = gHall.Users[n][4];
                g.drawBitmap(Share.Head0[Face], x, y, null);
                if (n == DealerId)
                    g.drawBitmap(Dealer, x + 40, y + 90, null);
                byte l = 0;
                // l is 1 when the seat is on the winning side: it is the dealer and won, or it is
                // not the dealer and the dealer lost.
                if ((n == DealerId && n == WinId) || (n != DealerId && DealerId != WinId))
                    l = 1;
                int AddY;
                AddY = (l == 0) ? y + 33 : y + 25;
                g.drawBitmap(Add[l], x + 432, AddY, null);
                int wNum = 0;
                // The dealer's amount is doubled. Losers show OrderNum and winners WinNum.
                if (l == 0)
                    wNum = (n == DealerId) ? OrderNum * 2 : OrderNum;
                else
                    wNum = (n == DealerId) ? WinNum * 2 : WinNum;
                if (BaseNum == 0) {
                    if (l == 0) {
                        g.drawBitmap(runstar, x + 468, AddY - 12, null);
                    }
                    else {
                        g.drawBitmap(runstar, x + 468, AddY + 6 - 10, null);
                    }
                    // Row index i keeps a separate MoveNum counter for each row's count-up.
                    DrawNum(g, x + 520, y + 30, wNum, i);
                }
                else {
                    DrawNum(g, x + 520, y + 25, wNum, i);
                }
                g.drawText(UserName[n], x + 100, y + 63, p);
                int s = n + 1;
                byte m = 10, Len = DDZPoker[s][0], k = 0;
                int StX = 110, StY = y + 42;
                for (byte j = 0; j < Len; j++) {
                    k = (byte) (j / m);
                    l = (byte) (j % m);
                    DrawPoker(g, DDZPoker[s][j + 1], PokerW * l + StX, k * h + StY + 40);
                }
                // The next row starts lower when this seat's cards took more than one line of ten.
                y += (Len > 0) ? k * h + 8 : k * h;
                n = (n == 2) ? 0 : n + 1;
                y += 150;
            }
            FormMENU(g);
        }
    }

    /**
     * End screen for SOH, ZJH, EYD and DEZ: one bar per seat in View, starting at the local seat
     * and going up in seat order.
     */
    private void FormZJHO(Canvas g) {
        int Stp = 150, StY, MN = 40, UserNum = 0;
        int s, x, y;
        int Ady;
        Back(g);
        for (int i = 0; i < 4; i++) {
            if (View[i] != 0)
                UserNum++;
        }
        StY = (UserNum == 4) ? 30 : 50;
        if (PosId < 4) {
            int n = PosId;
            System.out.println("FormZJHO PosId is :" + PosId);
            int j = 0, t = 170, Id;
            for (int i = 0; i < 4; i++) {
                Id = n;
                int m = View[n];
                n = (n == 3) ? 0 : n + 1;
                if (m == 0)
                    continue;
                // Rows slide in one after another. Width Ln grows by 4 per frame counted from
                // MoveN 40, with each later row one frame behind, and caps at 10. Details appear
                // only at full width, 3 frames after a row starts.
                int Ln = (MN - MoveN - j) * 4;
                if (Ln < 2)
                    continue;
                Ln = (Ln > 10) ? 10 : Ln;
                x = 25 + (10 - Ln) * 9;
                y = StY + j * Stp;
                g.drawBitmap(gHall.Rect[0], x, y, null);
                x += 6;
                // 42*Ln/42 equals Ln, so the bar is Ln+2 middle tiles wide.
                s = 42 * Ln / 42 + 2;
                for (byte l = 0; l < s; l++) {
                    g.drawBitmap(gHall.Rect[2], x + l * 42, y, null);
                }
                g.drawBitmap(gHall.Rect[1], x + 42 * Ln + 90, y, null);
                if (Ln == 10) {
                    byte Face = gHall.Users[Id][4];
                    g.drawBitmap(Share.Head0[Face], x, y + 5, null);

                    p.setColor(0XFFF2B600);
                    g.drawText(UserName[Id], x + 70, y + 29, p);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(0XFF666666);
                    g.drawRect(x + t + 105, y + 44, x + t + 101 + 105, y + 44 + 32, p);
                    p.setColor(0XFF000000);
                    g.drawRect(x + t + 1 + 105, y + 45, x + t + 1 + 100 + 105, y + 45 + 31, p);
                    if (GameId == Const.GameEYD || GameId == Const.GameDEZ) {
                        // EYD and DEZ show payout minus stake, with the sign given by the Add
                        // image. The other games show OrderList, which settlement turned into the
                        // winner's net gain.
                        int Num = RollList[Id] - OrderList[Id];

                        int l = Num >= 0 ? 1 : 0;
                        Num = Num < 0 ? 0 - Num : Num;
                        Ady = l == 1 ? 21 : 28;
                        g.drawBitmap(Add[l], x + t - 33 + 105, y + Ady + 25, null);
                        DrawNum(g, x + t + 97 + 105, y + 49, Num, i);
                        if (DealerId == Id) {
                            g.drawBitmap(Dealer, x, y + 85, null);
                        }
                    }
                    else {// ZJH

                        byte l = (Id == WinId) ? (byte) 1 : 0;
                        Ady = (Id == WinId) ? 21 : 28;

                        g.drawBitmap(Add[l], x + t - 33 + 105, y + Ady + 25, null);
                        DrawNum(g, x + t + 97 + 105, y + 49, OrderList[Id], i);
                    }

                }

                j += 1;
            }
            FormMENU(g);
        }
    }

    /**
     * Draws the ZJH table: three cards per seat, look and fold labels, the two call levels, the
     * pot, the local money panel and the five action buttons.
     */
    private void FormZJH(Canvas g) {
        int x, y;
        byte[] PW = new byte[4];
        Back(g);
        LoadMenu(12, 1, 22, RaceMenu, 0);
        // Unseen hands (View 1) overlap at 15px, seen ones spread at 56px and folded ones stack at
        // 0.
        PW[0] = 15;
        PW[1] = (byte) (PokerW + 7);
        PW[2] = (byte) (PokerW + 7);
        PW[3] = 0;
        boolean CoinXOnScreen = (CoinPos[0] > -30 && CoinPos[0] < width + 30) ? true : false;
        boolean CoinYOnScreen = (CoinPos[1] > -30 && CoinPos[1] < height + 30) ? true : false;
        if (CoinXOnScreen && CoinYOnScreen) {
            for (int i = 0; i < CoinNum; i++) {
                g.drawBitmap(CoinImg[i % 2], CoinPos[0] + Coins[i][0], CoinPos[1] + Coins[i][1], null);
            }
        }
        for (int i = 0; i < 4; i++) {
            if (View[i] != 0) {
                x = (i == FacePos) ? 200 : 20;
                y = (i == FacePos) ? 5 : 250;
                x = (i == RightPos) ? width - Share.Head0[0].getWidth() - 20 : x;
                y = (i == PosId) ? 550 : y;
                x = (i == PosId) ? 200 : x;
                int px = x, py = y + 28;
                px = (i == FacePos) ? x + 100 : px;
                py = (i == LeftPos || i == RightPos) ? y + 140 : py;
                px = (i == RightPos) ? x + 20 : px;
                py = (i == FacePos) ? y + 47 : py;
                px = (i == PosId) ? x + 100 : px;

                byte Face = gHall.Users[i][4];
                g.drawBitmap(Share.Head0[Face], x, y, null);
                int Ld = DealerId == RightPos ? -5 : 40;
                if (i == DealerId) {
                    g.drawBitmap(Dealer, x + Ld, y + 58 + 25, null);
                }
                byte pose = (byte) (View[i] - 1);
                if (i == RightPos) {
                    px -= PW[pose] * 2;
                }
                for (int j = 0; j < 3; j++) {
                    if (pose == 2) {
                        DrawPoker(g, Card[i][j], PW[pose] * j + px, py);
                    }
                    else {
                        g.drawBitmap(Poker[1], PW[pose] * j + px, py, null);
                    }
                }
                x = 90;
                y = 300;
                x = (i == RightPos) ? 425 : x;
                x = (i == PosId) ? 485 : x;
                y = (i == PosId) ? 620 : y;
                x = (i == FacePos) ? 410 : x;
                y = (i == FacePos) ? 95 : y;
                if (UserOrder[i] == -1)
                    g.drawBitmap(OrderImg[0], x, y, null);
                if (UserOrder[i] == -2)
                    g.drawBitmap(OrderImg[1], x, y, null);
            }
        }
        // DrawOrder is called for all four seats, including empty ones.
        for (int i = 0; i < 4; i++)
            DrawOrder(g, i);
        g.drawBitmap(Black, 5, 4, null);
        Share.Number(g, 6, OrderBlack[0], 120, 26, 0);
        Share.Number(g, 6, OrderBlack[1], 120, 59, 0);
        if (!RunMenu) {
            g.drawBitmap(Local, width - Local.getWidth(), height - Local.getHeight(), null);
            Share.Number(g, 4, OrderCoin[0], 600, 685, 0);
            Share.Number(g, 4, OrderCoin[1], 600, 722, 0);
        }
        Share.Number(g, 5, AllNum, 320, 185, 1);
        if (OrderId == PosId) {
            for (int u = 0; u < 25; u++)
                g.drawBitmap(Share.shadow, 0, 363 + 10 * u + 120, null);
            for (int i = 0; i < BtnNum; i++) {
                int m = (BtnInf[i] == 1) ? 1 : 2;
                m = (BtnSel == i) ? 0 : m;
                g.drawBitmap(ZJHBtn[m], i * 100 + 90, 491, null);
                g.drawBitmap(ZJHBtn[i + 3], i * 100 + 90 + 24, 505, null);

            }
            if (BtnSel == 1) {
                g.drawBitmap(Arrow[0], 123 + 90, 474, null);
                g.drawBitmap(Arrow[1], 123 + 90, 575, null);
                // Without a look (View 1) the shown raise is halved, matching the amount OnkeyZJH
                // sends.
                Share.Number(g, 3, View[PosId] == 1 ? AddList[SelAdd] / 2 : AddList[SelAdd], 244, 515, 1);
            }
        }
        p.setColor(0XFF000000);
        if (OrderId == LeftPos)
            g.drawText(UserName[LeftPos], 115, 378, p);
        if (OrderId == RightPos)
            g.drawText(UserName[RightPos], width - p.measureText(UserName[RightPos]) - 40 - 75, 378,
                    p);
        if (OrderId == FacePos)
            g.drawText(UserName[FacePos], 195, 168, p);
        if (RunStatus != RunOver)
            DrawClock(g);
        gHall.DrawPOST(g, 10, 26, 640, 1);
        FormMENU(g);
    }

    /**
     * Draws the DDZ table while RunStatus is not RunEnd. While PosId is under 3 it draws the
     * opponents' counts, the open cards, the bid images or played rows, the local hand and
     * pointer, the tips, the bomb and bid totals, and the end effect.
     */
    public void FormDDZ(Canvas g) {
        byte h = 94, TipShown = 0;
        int StX, StY, x, k, n, m, Len, a;
        byte j;
        // Bomb shake: ShockNum runs 1 to 17, and Zx alternates sign with size 5 - (ShockNum-1)/4.
        // For example, ShockNum 2 gives -5 and 3 gives +5, and it drops back to 0 after 17.
        if (ShockNum > 0) {
            if (ShockNum < 18) {
                ShockNum++;
                n = (byte) ((ShockNum - 1) / 4);
                m = (byte) (ShockNum % 2);
                Zx = m == 0 ? n - 5 : 5 - n;
            }
            else {
                ShockNum = 0;
                Zx = 0;
            }
        }
        p.setColor(0XFF000000);
        g.drawColor(Color.BLACK);
        Back(g);
        LoadMenu(12, 1, 22, RaceMenu, 0);
        byte Face = gHall.Users[LeftPos][4];
        g.drawBitmap(Share.Head0[Face], 40 + Zx, 14 - Zx, null);
        Face = gHall.Users[RightPos][4];
        g.drawBitmap(Share.Head0[Face], width - Zx - Share.Head0[Face].getWidth() - 40, 14 - Zx,
                null);
        if (PosId < 3) {
            Face = gHall.Users[PosId][4];
            g.drawBitmap(Share.Head0[Face], 20 + Zx, 540 - Zx, null);
            if (RunStatus == RunPlay || RunStatus == RunOver) {
                DrawDZHead(g);
            }
            g.drawBitmap(Poker[1], 8 - Zx + 15 + 25, 160 - Zx, null);
            g.drawBitmap(Poker[1], width - Zx - Poker[1].getWidth() - 8 - 40, 160 - Zx, null);
            Share.Number(g, 0, DDZLvNum[LeftPos], 47 - Zx + 76, 235 - Zx, 2);
            Share.Number(g, 0, DDZLvNum[RightPos], 505 - Zx - 9, 235 - Zx, 2);
            p.setColor(0XFF000000);
            if (OrderId == LeftPos)
                g.drawText(UserName[LeftPos], 75 - Zx + 55, 90 - Zx + 58, p); // 斗地主玩家名字显示位置
            if (OrderId == RightPos)
                g.drawText(UserName[RightPos], width - 130 - p.measureText(UserName[RightPos]),
                        90 - Zx + 58, p);
            DrawClock(g);
            for (byte i = 0; i < 3; i++) {
                if (RunStatus == RunOrder) {
                    g.drawBitmap(Poker[1], PokerW * i + 245 - Zx, 10 - Zx, null);
                }
                else {
                    DrawPoker(g, DDZOpen[i], PokerW * i + 245 - Zx, 10 - Zx);
                }
            }
            for (byte i = 1; i < 4; i++) {
                StX = 50 - 2;
                StY = i == PosId + 1 ? 385 : 253;
                Len = DDZPoker[i][0];
                m = DDZCent[i - 1];
                // An empty row during play means the seat passed, drawn with bid-image slice 4.
                m = (Len == 0 && RunStatus == RunPlay) ? 4 : m;
                if (m != -1) {
                    StX = (i == RightPos + 1) ? width - 110 : StX;
                    StX = (i == PosId + 1) ? 189 : StX; // 位置
                    g.save();// 动画部分
                    g.clipRect(StX, StY, StX + 100, StY + 52);
                    // Drawing the strip at -m*100 behind a 100px clip shows only slice m.
                    g.drawBitmap(DDZO0, StX - m * 100 - Zx - 4, StY - Zx, null);
                    g.restore();
                }
                if (Len == CardNull)
                    continue;
                // Opponents wrap at 7 cards per line and the right seat is right-aligned. The
                // local played row is centred around x=320, up to DDZLineCard cards.
                StX = (i == RightPos + 1) ? (Len < 7) ? width - PokerW * Len - 50 - 20 : width
                        - PokerW * 7 - 50 - 20 : StX;
                StX = (i == PosId + 1) ? (Len < DDZLineCard) ? 320 - PokerW * Len / 2 : 320
                        - PokerW * DDZLineCard / 2 : StX;
                n = 0;
                a = i == PosId + 1 ? DDZLineCard : 7;
                for (byte j0 = 0; j0 < Len; j0++) {
                    j = (byte) (j0 / (a));
                    n = (byte) (j0 % (a));
                    k = j * h + StY - 10;
                    DrawPoker(g, DDZPoker[i][j0 + 1], PokerW * n + StX, k + 15);
                }
            }
            // Copies the hand size into DDZCardNum, which the DDZ key and touch handlers then use.
            DDZCardNum = DDZPoker[0][0];
            StX = 120;
            StY = 400;
            for (byte j0 = 0; j0 < DDZCardNum; j0++) {
                j = (byte) (j0 / DDZLineCard);
                n = (byte) (j0 % DDZLineCard);
                k = DDZPokSel[j0] == 0 ? j * h + StY + 20 : j * h + StY;
                DrawPoker(g, DDZPoker[0][j0 + 1], PokerW * n + StX, k + 110);
            }
            j = (byte) (DDZSelId / DDZLineCard);
            n = (byte) (DDZSelId % DDZLineCard);
            if (RunStatus == RunPlay && OrderId == PosId) {
                int y0 = 445;
                // The tip box appears when following a trick with nothing playable (CheckOutRight
                // 0), or when leading with NotRule set.
                if ((DDZOutNum != 0 && Play.CheckOutRight == 0) || (DDZOutNum == 0 && NotRule)) {
                    FontW = (int) (p.measureText("您的出牌不符合规则") + 8);
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(0XFF666666);
                    g.drawRect(new Rect(CenterX - FontW / 2 - Zx, y0 - Zx, CenterX - Zx + FontW / 2,
                            480 - Zx), p);
                    p.setColor(0XFFFFFFAF);
                    g.drawRect(new Rect(CenterX - FontW / 2 - Zx + 2, y0 + 2 - Zx, CenterX - 4 - Zx
                            + FontW / 2, 480 - Zx), p);
                    p.setColor(0XFF000000);
                    if (NotRule)
                        g.drawText("您的出牌不符合规则", CenterX - FontW / 2 - Zx + 2, y0 - Zx + 25, p);
                    else
                        g.drawText("您没有牌能压过上家", CenterX - Zx - FontW / 2 - Zx + 2, y0 - Zx
                                + 25, p);
                    TipShown = 1;
                }
            }
            if (RePlay > 0) {
                int y0 = 445;
                FontW = (int) (p.measureText("无人叫分，重新分配") + 8);
                p.setStyle(Paint.Style.FILL);
                p.setColor(0XFF666666);
                g.drawRect(CenterX - FontW / 2 - Zx, y0 - Zx, CenterX + FontW / 2 - Zx, 319 - Zx, p);
                p.setColor(0XFFFFFFAF);
                g.drawRect(CenterX - FontW / 2 - Zx + 2, y0 + 2 - Zx, CenterX + FontW / 2, 319 - Zx, p);
                p.setColor(0XFF000000);
                g.drawText("无人叫分，重新分配", CenterX - Zx - FontW / 2 - Zx + 2, y0 - Zx + 25, p);
                p.setStyle(Paint.Style.STROKE);
            }
            p.setColor(0XFF99CC00);
            // The bid strip DDZO1 is drawn, then DDZO0 is clipped to the selected 100px box.
            // SelOrder 3 maps to the first box and 0 to 2 to the next three.
            if (RunStatus == RunOrder && OrderId == PosId) {
                n = DDZOrderNum;
                x = 120;
                int w = 100;
                StX = x + n * 24;
                StY = 410;
                g.drawBitmap(DDZO1, x - Zx, StY - Zx, null);
                g.save();
                if (SelOrder == 0)
                    g.clipRect(x - Zx + w, StY - Zx, x - Zx + w + w, StY - Zx + 52);
                if (SelOrder == 1)
                    g.clipRect(x - Zx + w * 2, StY - Zx, x - Zx + w * 2 + w, StY - Zx + 52);
                if (SelOrder == 2)
                    g.clipRect(x - Zx + w * 3, StY - Zx, x - Zx + w * 3 + w, StY - Zx + 52);
                if (SelOrder == 3)
                    g.clipRect(x - Zx, StY - Zx, x - Zx + w, StY - Zx + 52);
                g.drawBitmap(DDZO0, x - Zx, StY - Zx, null);
                g.restore();
            }
            if (OrderId == PosId && DDZOutNum != 0 && RunStatus == RunPlay && Play.CheckOutRight != 0
                    && TipShown == 0) {
            }
            g.drawBitmap(ZD, 115 - Zx + 110 - 35, height - 35 - Zx, null);
            Share.Number(g, 4, DDZZhaDan, 140 - Zx + 120 - 35, height - 30 - Zx, 2);
            g.drawBitmap(GameHall.Icon[0], 155 - Zx + 110, height - 31 - 5 - Zx, null);
            Share.Number(g, 4, BaseNum * DDZOrderNum, 173 - Zx + 140, height - 30 - Zx, 2);
            if (RunStatus == RunPlay) {
                // The pointer uses the selected card's row and column; StX and StY are still 120
                // and 400 here because the bid block only changes them outside play.
                g.drawBitmap(Hand, PokerW * n + StX + 3 - Zx, j * h + StY - DDZHandY - Zx + 60, null);
            }
            if (ShockNum > 0)
                g.drawBitmap(BZ, CenterX - Zx - BZ.getWidth() / 2, CenterY - Zx - BZ.getHeight() / 2,
                        null);
            gHall.DrawPOST(g, 10, 26, 640, 1);
            if (OverTP != -1)
                DrawSpring(g, OverTP);
            FormMENU(g);
        }
    }

    /**
     * Frees images by the game id stored in PosId, which OnkeyOver and UnLoadRun set, along with
     * the shared card and clock images. It then clears Loaded and the hall flag, resets GameId to
     * 0 and hands Form to gHall.HallPlay.
     */
    public int UnloadGame() {
        switch (PosId) {
            case Const.GameDDZ:// 斗地主
                Hand = null;
                BZ = null;
                ZD = null;
                ZDx = null;
                DDZO0 = null;
                DDZO1 = null;
                break;
            case Const.GameSOH:
                for (int i = 0; i < 8; i++){
                	ZJHBtn[i] = null;
                }
                for (int i = 1; i < 4; i++){
                	OrderImg[i] = null;
                }
                break;
            case Const.GameZJH:
                for (int i = 0; i < 8; i++){
                	ZJHBtn[i] = null;
                }
                for (int i = 0; i < 2; i++){
                	OrderImg[i] = null;
                }
                break;
            case Const.GameEYD:
                for (int i = 0; i < 11; i++){
                	ZJHBtn[i] = null;
                }
                for (int i = 1; i < 4; i++){
                	OrderImg[i] = null;
                }
                for (int i = 0; i < 9; i++){
                	Btn[i] = null;
                }
                break;
            case Const.GameDEZ:// 德州
                for (int i = 0; i < 7; i++){
                	ZJHBtn[i] = null;
                }
                OrderImg[1] = null;
                OrderImg[3] = null;
                Top = null;
                break;
        }
        for (int i = 0; i < 26; i++) {
            PokerNum[i] = null;
        }
        for (int i = 0; i < 4; i++) {
            PokerClr[i] = null;
        }
        for (int i = 0; i < 4; i++) {
            Poker[i] = null;
        }
        Clock = null;
        Back = null;
        if (GameId != Const.GameDDZ) {
            CoinImg[0] = null;
            CoinImg[1] = null;
            Local = null;
            Black = null;
            for (int i = 0; i < 2; i++){
            	Arrow[i] = null;
            }
            for (int i = 0; i < 2; i++){
            	Win[i] = null;
            }
        }
        Dealer = null;
        Loaded = false;
        GameHall.RunHall = false;
        GameId = 0;
        gHall.HallPlay(Form);
        return 1;
    }

    /**
     * Cuts the images for GameId from sprite sheets into the arrays the Form methods index, then
     * loads the shared card, result and clock images. Any exception is printed and the method
     * still returns 1, so a failed load is not reported.
     */
    public int LoadGameImg() {
        try {
            byte i;
            switch (GameId) {
                case Const.GameDDZ:
                    Dealer = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_ddealer));
                    Hand = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_hand));
                    BZ = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.bz));
                    ZD = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_zd));
                    ZDx = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.zdx));
                    runstar = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_runstar));
                    DDZO0 = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.mz_ddzorder0));
                    DDZO1 = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(),
                            R.drawable.mz_ddzorder1));

                    source =gHall.getImageFromAssetFile("rain.png");
                    for (i = 0; i < 3; i++) {
                        Rain[i] = Bitmap.createBitmap(source, 0, i * 41, 82, 41);
                    }
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_spring));
                    for (i = 0; i < 2; i++) {
                        Spring[i] = Bitmap.createBitmap(source, 0, i * 118, 260, 118);
                    }
                    source = null;
                    break;
                case Const.GameSOH:
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_selbtn));
                    // Backgrounds: slot 1 from the first 100px of the sheet, slot 0 from the
                    // second and slot 2 from the third, matching m = 0 selected, 1 enabled, 2
                    // disabled.
                    ZJHBtn[1] = Bitmap.createBitmap(source, 0, 0, 100, 83);
                    ZJHBtn[0] = Bitmap.createBitmap(source, 100, 0, 100, 83);
                    ZJHBtn[2] = Bitmap.createBitmap(source, 200, 0, 100, 83);
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_zjhbtn));
                    ZJHBtn[3] = Bitmap.createBitmap(source, 260, 0, 52, 52);
                    ZJHBtn[4] = Bitmap.createBitmap(source, 0, 0, 52, 52);
                    ZJHBtn[5] = Bitmap.createBitmap(source, 52, 0, 52, 52);
                    ZJHBtn[6] = Bitmap.createBitmap(source, 156, 0, 52, 52);
                    ZJHBtn[7] = Bitmap.createBitmap(source, 312, 0, 52, 52);
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_order));
                    OrderImg[1] = Bitmap.createBitmap(source, 0, 53, 108, 53);
                    OrderImg[2] = Bitmap.createBitmap(source, 0, 106, 108, 53);
                    OrderImg[3] = Bitmap.createBitmap(source, 0, 159, 108, 53);
                    source = null;
                    break;
                case Const.GameZJH:
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_selbtn));
                    ZJHBtn[0] = Bitmap.createBitmap(source, 100, 0, 100, 83);
                    ZJHBtn[1] = Bitmap.createBitmap(source, 0, 0, 100, 83);
                    ZJHBtn[2] = Bitmap.createBitmap(source, 200, 0, 100, 83);
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_zjhbtn));
                    for (i = 3; i < 8; i++) {
                        ZJHBtn[i] = Bitmap.createBitmap(source, (i - 3) * 52, 0, 52, 52);
                    }
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_order));
                    OrderImg[0] = Bitmap.createBitmap(source, 0, 0, 108, 53);
                    OrderImg[1] = Bitmap.createBitmap(source, 0, 53, 108, 53);
                    break;
                case Const.GameEYD:
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_selbtn));
                    for (i = 0; i < 3; i++) {
                        // Each 100px button frame is cut into a 15px left cap, a 50px middle from
                        // x+25 and a 15px right cap from x+85.
                        Btn[i * 3] = Bitmap.createBitmap(source, i * 100, 0, 15, 83);
                        Btn[i * 3 + 1] = Bitmap.createBitmap(source, i * 100 + 25, 0, 50, 83);
                        Btn[i * 3 + 2] = Bitmap.createBitmap(source, i * 100 + 85, 0, 15, 83);
                    }
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_eyd));
                    for (i = 0; i < 11; i++) {
                        ZJHBtn[i] = Bitmap.createBitmap(source, i * 52, 0, 52, 52);
                    }
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_blackjack));
                    for (i = 0; i < 3; i++) {
                        OrderImg[i] = Bitmap.createBitmap(source, 0, i * 43, 225, 43);
                    }
                    source = null;
                    break;
                case Const.GameDEZ:
                    Top = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_top));
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_selbtn));
                    ZJHBtn[0] = Bitmap.createBitmap(source, 100, 0, 100, 83);
                    ZJHBtn[1] = Bitmap.createBitmap(source, 0, 0, 100, 83);
                    ZJHBtn[2] = Bitmap.createBitmap(source, 200, 0, 100, 83);
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_zjhbtn));
                    ZJHBtn[3] = Bitmap.createBitmap(source, 260, 0, 52, 52);
                    ZJHBtn[4] = Bitmap.createBitmap(source, 0, 0, 52, 52);
                    ZJHBtn[5] = Bitmap.createBitmap(source, 52, 0, 52, 52);
                    ZJHBtn[6] = Bitmap.createBitmap(source, 156, 0, 52, 52);
                    source = null;
                    source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_order));
                    OrderImg[1] = Bitmap.createBitmap(source, 0, 53, 108, 53);
                    OrderImg[3] = Bitmap.createBitmap(source, 0, 159, 108, 53);
                    source = null;
                    break;
            }
            source = null;
            Back = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.back));
            desk = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_runback));
            source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_pokers));
            // The first sheet row fills PokerNum 13 to 25 and the second fills 0 to 12, the layout
            // DrawPoker's +13 offset expects.
            for (i = 0; i < 13; i++) {
                PokerNum[i + 13] = Bitmap.createBitmap(source, i * 36, 0, 36, 42);
            }
            for (i = 13; i < 26; i++) {
                PokerNum[i - 13] = Bitmap.createBitmap(source, (i - 13) * 36, 42, 36, 42);
            }
            for (i = 0; i < 2; i++) {
                PokerClr[i] = Bitmap.createBitmap(source, i * 30 + 612, 22, 30, 31);
            }
            for (i = 2; i < 4; i++) {
                PokerClr[i] = Bitmap.createBitmap(source, (i - 2) * 30 + 612, 54, 30, 30);
            }
            Poker[2] = Bitmap.createBitmap(source, 468, 0, 72, 84);
            Poker[3] = Bitmap.createBitmap(source, 540, 0, 72, 84);
            source = null;
            source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_win));
            Win[0] = Bitmap.createBitmap(source, 0, 0, 46, 42);
            Win[1] = Bitmap.createBitmap(source, 46, 0, 46, 42);
            source = null;
            Add[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.add0));
            Add[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.add1));
            Poker[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_poker0));
            Poker[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_poker1));
            Clock = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_clock));
            if (GameId != Const.GameDDZ) {
                source = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.arrow));
                Arrow[0] = Bitmap.createBitmap(source, 0, 0, 51, 16);
                Arrow[1] = Bitmap.createBitmap(source, 0, 16, 51, 16);
                source = null;
                CoinImg[0] = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.coin0));
                CoinImg[1] = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.coin1));
                Local = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_local));
                // Non-DDZ games replace the DDZ dealer marker with this image.
                Dealer = Bitmap.createBitmap(BitmapFactory.decodeResource(c.getResources(), R.drawable.mz_dealer));
                if (GameId == Const.GameZJH) {
                    Black = Bitmap.createBitmap(BitmapFactory
                            .decodeResource(c.getResources(), R.drawable.mz_zblack));
                }
            }
            return 1;
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return 1;
    }

    /**
     * Touch handler for the ZJH buttons. The first tap on the raise button only selects it
     * (through KEY_RIGHT from 0, which resets the amount); the next tap sends it. Taps above or
     * below the amount box step through the raise list.
     */
    private int OnkeyZJH(int x, int y) {
        if (PosId != OrderId)
            return 1;
        for (int i = 0; i < BtnNum; i++) {
            if (x > i * 100 + 80 && x < i * 100 + 180 && y > 490 && y < 573) {
                if (BtnInf[i] != 1)
                    return 1;
                if (i == 1 && BtnSel != i) {
                    BtnSel = 0;
                    return OnkeyZJH(Const.KEY_RIGHT);
                }
                BtnSel = (byte) i;
                return OnkeyZJH(Const.KEY_FIRE);
            }
        }
        if (BtnSel == 1) {
            if (x > 190 && x < 290 && y > 440 && y < 490)
                return OnkeyZJH(Const.KEY_UP);
            if (x > 190 && x < 290 && y > 573 && y < 623)
                return OnkeyZJH(Const.KEY_DOWN);
        }
        return 1;
    }

    /**
     * Command layout: RUN, 3, action, OrderInt, then one byte of BaseNum units. Buttons 0 to 4
     * send actions 0, 2, 1, 4 and 3.
     */
    private int OnkeySOH(int keyCode) {
        byte[] Cmd = new byte[50];
        Cmd[0] = IOCmd.RUN;
        Cmd[1] = 3;
        if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = (BtnSel == 0) ? (byte) (BtnNum - 1) : (byte) (BtnSel - 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
            if (BtnSel == 2) {
                SelAdd = 0;
                AddNum = AddList[SelAdd];
            }
        }
        if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = ((BtnSel + 1) == BtnNum) ? 0 : (byte) (BtnSel + 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
            if (BtnSel == 2) {
                SelAdd = 0;
                AddNum = AddList[SelAdd];
            }
        }
        if (keyCode == Const.KEY_UP && BtnSel == 2) {
            SelAdd = (SelAdd == 3) ? 0 : (byte) (SelAdd + 1);
            AddNum = AddList[SelAdd];
        }
        if (keyCode == Const.KEY_DOWN && BtnSel == 2) {
            SelAdd = (SelAdd == 0) ? 3 : (byte) (SelAdd - 1);
            AddNum = AddList[SelAdd];
        }
        if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
            // Button 0 is refused while there is a stake to match.
            if (RollMax != 0 && BtnSel == 0)
                return RunErr();
            Cmd[2] = 0;
            if (BtnSel == 1)
                Cmd[2] = 2;
            if (BtnSel == 2)
                Cmd[2] = 1;
            if (BtnSel == 3)
                Cmd[2] = 4;
            if (BtnSel == 4)
                Cmd[2] = 3;
            Cmd[3] = OrderInt;
            byte Num = 0;
            if (BtnSel == 1)
                Num = (byte) (RollMax / BaseNum);
            // For example, RollMax 40, AddNum 20 and BaseNum 10 send 6 units; button 4 sends the
            // room left under OrderMax.
            if (BtnSel == 2)
                Num = (byte) ((RollMax + AddNum) / BaseNum);
            if (BtnSel == 4)
                Num = (byte) ((OrderMax - OrderAll) / BaseNum);
            // Amounts outside 0 to 100 units are not sent.
            if (Num < 0 || Num > 100)
                return RunErr();
            Cmd[4] = Num;
            IOCmd.SendCmd(Cmd, 5);
        }
        return 1;
    }

    /**
     * Same tap rules as the ZJH handler, but raise is button 2, reached by KEY_RIGHT from button
     * 1.
     */
    private int OnkeySOH(int x, int y) {
        if (PosId != OrderId)
            return 1;
        for (int i = 0; i < BtnNum; i++) {
            if (x > i * 100 + 80 && x < i * 100 + 180 && y > 490 && y < 573) {
                if (BtnInf[i] != 1)
                    return 1;
                if (i == 2 && BtnSel != i) {
                    BtnSel = 1;
                    return OnkeySOH(Const.KEY_RIGHT);
                }
                BtnSel = (byte) i;
                return OnkeySOH(Const.KEY_FIRE);
            }
        }
        if (BtnSel == 2) {
            if (x > 290 && x < 390 && y > 440 && y < 490)
                return OnkeySOH(Const.KEY_UP);
            if (x > 290 && x < 390 && y > 573 && y < 623)
                return OnkeySOH(Const.KEY_DOWN);
        }
        return 1;
    }

    /**
     * Left and Right skip disabled buttons, and Up and Down cycle the four bet sizes. Fire sends
     * the command for the selected button in the current phase.
     */
    private int OnkeyEYD(int keyCode) {
        byte[] Cmd = new byte[50];
        Cmd[0] = IOCmd.RUN;
        if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = (BtnSel == 0) ? (byte) (BtnNum - 1) : (byte) (BtnSel - 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
        }
        if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = ((BtnSel + 1) == BtnNum) ? 0 : (byte) (BtnSel + 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
        }
        if (keyCode == Const.KEY_UP && BtnSel == 0) {
            SelAdd = (SelAdd == 3) ? 0 : (byte) (SelAdd + 1);
            AddNum = AddList[SelAdd];
        }
        if (keyCode == Const.KEY_DOWN && BtnSel == 0) {
            SelAdd = (SelAdd == 0) ? 3 : (byte) (SelAdd - 1);
            AddNum = AddList[SelAdd];
        }
        if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
            // In betting both buttons send the bet; RunLoad is set before sending and RecvCmd
            // clears it on the next packet.
            if (RunStatus == RunOrder && BtnSel == 0)
                BtnSel = 1;
            if (RunStatus == RunOrder && BtnSel == 1) {// 下注
                Cmd[1] = 1;
                AddNum = AddList[SelAdd];
                Share.IntToByte(AddNum, Cmd, 2);
                Share.RunLoad = 1;
                return IOCmd.SendCmd(Cmd, 6);
            }
            if (RunStatus == RunPlay) {
                if (BtnSel == 0)
                    return IOCmd.SendCmdR((byte) 3, KId);
                if (BtnSel == 1)
                    return IOCmd.SendCmdR((byte) 4, KId);
            }
            if (RunStatus == RunDouble) {
                if (BtnSel == 0)
                    return IOCmd.SendCmdR((byte) 3, KId);
                if (BtnSel == 1)
                    return IOCmd.SendCmdR((byte) 4, KId);
                if (BtnSel == 2)
                    return IOCmd.SendCmdR((byte) 5, KId);
            }
            if (RunStatus == RunSplit) {
                if (BtnSel == 0)
                    return IOCmd.SendCmdR((byte) 6, (byte) 1);
                // The second split button sends nothing; it switches locally to the double-phase
                // buttons.
                if (BtnSel == 1) {
                    BtnSel = 0;
                    RunStatus = RunDouble;
                    EYDList[0] = 0;
                    EYDList[1] = 7;
                    EYDList[2] = 1;
                    EYDList[3] = 7;
                    EYDList[4] = 8;
                    EYDList[5] = 2;
                }
            }
            if (RunStatus == RunInsure) {
                if (BtnSel == 0)
                    return IOCmd.SendCmdR((byte) 7, (byte) 1);
                if (BtnSel == 1)
                    return IOCmd.SendCmdR((byte) 7, (byte) 0);
            }
        }
        return 1;
    }

    /**
     * Hit boxes use the same 130px buttons and starting x (125 or 190) that FormEYD drew with the
     * current BtnNum. The bet amount's arrows respond only in the betting phase.
     */
    private int OnkeyEYD(int x, int y) {
        int w = 130;
        if (PosId != OrderId)
            return 1;
        int TX = (BtnNum == 3) ? 125 : 190;
        for (int i = 0; i < BtnNum; i++) {
            if (x > i * w + TX && x < i * w + TX + w && y > 420 && y < 503) {
                BtnSel = (byte) i;
                return OnkeyEYD(Const.KEY_FIRE);
            }
        }
        if (RunStatus == RunOrder && BtnSel == 0) {
            if (x > 190 && x < 290 && y > 370 && y < 420)
                return OnkeyEYD(Const.KEY_UP);
            if (x > 190 && x < 290 && y > 453 && y < 503)
                return OnkeyEYD(Const.KEY_DOWN);
        }
        return 1;
    }

    /**
     * A tap on an enabled button selects it and fires at once; DEZ has no two-step raise tap.
     */
    private int OnkeyDEZ(int x, int y) {
        if (PosId != OrderId)
            return 1;
        for (int i = 0; i < BtnNum; i++) {
            if (x > i * 100 + 90 && x < i * 100 + 190 && y > 491 && y < 574) {
                if (BtnInf[i] != 1)
                    return 1;
                BtnSel = (byte) i;
                return OnkeyDEZ(Const.KEY_FIRE);
            }
        }
        return 1;
    }

    /**
     * Command layout: RUN, 3, action, OrderInt, then a 2-byte amount in BaseNum units. Button 1
     * sends action 2 (call), button 2 action 1 (raise), button 3 action 4, and button 0 action 0
     * with amount 0.
     */
    private int OnkeyDEZ(int keyCode) {
        byte[] Cmd = new byte[50];
        Cmd[0] = IOCmd.RUN;
        Cmd[1] = 3;
        if (keyCode == Const.KEY_LEFT && PosId == OrderId) {
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = (BtnSel == 0) ? (byte) (BtnNum - 1) : (byte) (BtnSel - 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
        }
        if (keyCode == Const.KEY_RIGHT && PosId == OrderId) {
            for (int i = 0; i < BtnNum; i++) {
                BtnSel = ((BtnSel + 1) == BtnNum) ? 0 : (byte) (BtnSel + 1);
                if (BtnInf[BtnSel] == 1)
                    break;
            }
        }
        if (keyCode == Const.KEY_FIRE && PosId == OrderId) {
            Cmd[2] = (BtnSel == 3) ? 4 : BtnSel;
            Cmd[3] = OrderInt;
            short Num = 0;
            // A raise adds 2 units before round 4 and 4 after. For example, BaseNum 10, RollMax
            // 20, own stake 10 and round 2 give (10+20)/10 = 3 units.
            int AdNum = (OrderInt < 4) ? BaseNum * 2 : BaseNum * 4;
            if (BtnSel == 2) {// 加注
                Cmd[2] = 1;
                Num = (short) (RollMax - RollList[PosId] + AdNum);
            }
            if (BtnSel == 1) {// 跟注
                Cmd[2] = 2;
                Num = (short) (RollMax - RollList[PosId]);
            }
            Num /= BaseNum;
            if (Num < 0)
                return RunErr();
            Share.ShortToByte(Num, Cmd, 4);
            IOCmd.SendCmd(Cmd, 6);
        }
        return 1;
    }

    /**
     * Touch entry point. A tap on the 152 x 36 softkey area opens the menu when it is closed. With
     * the menu open, the row is found from the bottom; for example, 3 entries and a tap 10px above
     * the bottom give SelMenu 0, and taps elsewhere are ignored. Otherwise the tap goes to the
     * game's handler.
     */
    public int KeyPoint(int x, int y) {
        if (x > 0 && x < 152 && y > height - 36 && y < height && !RunMenu)
            return KeyDown(Const.KEY_SOFTKEY1);
        if (RunMenu) {
            int sy = height - LMenu[0] * 36;
            if (x > 0 && x < 152 && y > sy && y < height) {
                SelMenu = (byte) (LMenu[0] - (y - sy) / 36 - 1);
                return KeyDown(Const.KEY_FIRE);
            }
            return 1;
        }
        switch (GameId) {
            case Const.GameDDZ:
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
