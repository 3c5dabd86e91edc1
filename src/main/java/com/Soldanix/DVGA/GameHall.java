package com.Soldanix.DVGA;

import TormeRix.Start.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 游戏大厅 of the 640x960 client (a 640x760 game area over the keypad that MainCanvas draws at y 760):
 * the link and login, the choice of mode, game, room and table, the forms shown between rounds
 * (17, 18, 98) and over a running game (21, 29), and every server command that does not go to
 * GameRun. Three threads call in: RunThread (render thread), KeyDown/KeyPoint/OnMSGKEY (UI thread)
 * and RecvCmd (IOCmd's listen thread); those entry points are synchronized on the hall.
 * Forms: 1 login, 2 register, 3 mode, 4 game, 5 room, 6 table, 17 left the table, 18 waiting for
 * the next round, 21 help, 23 invite by phone, 29 my info, 98 race, 103 link failed.
 */
public class GameHall {
	static final int FLogin = 1, FReg = 2, FMode = 3, FGame = 4, FRoom = 5, FTable = 6;
	static final byte LNK = 9, LGN = 10, PLY = 11, REG = 12, ROM = 13, RUN = 14, SHW = 15, MSG = 17, END = 127;
	static final String[] GameName = { "斗地主", "梭哈", "诈金花", "21点", "德州扑克" };
	static final int LINKTIME = 10000;
	// 大厅图标每行个数: 3 tiles of 140x130 on the HALL_ICO grid (55 + 2 x 195 + 140 + 55 = 640)
	static final int HALL_LINE_ICOS = 3, ICO_W = 140, ICO_H = 130;

	/******************* members the canvas, the games, Share and WinnerActivity use *******************/
	public GameRun gRun;
	public String nUserName = "", nPassword = "";
	// 登录/注册延迟发送的帧数与任务(1登录 2注册)
	public int RegSMS = 0;
	public byte NowTask = 0;
	// 光标闪烁, 表单滑入动画
	public int BlinkCount = 0;
	public byte Cursor = 0;
	public int MoveN = 0;
	// 大厅下拉(通讯录)打开时吞掉按键
	public int UseKEY = 0;
	public boolean RunMenu = false;
	// 座位上的玩家名与头像(Users[i][4])
	public String[] UserName = { "", "", "", "" };
	public byte[][] Users = new byte[4][5];
	public byte GameID = Const.GameDDZ;
	// 竞赛: 0无 2进行中 3已结束
	public int OnRace = 0;
	public boolean RaceOver = false;
	public Bitmap JT, mBack, ImgReady1;
	public Bitmap[] IMenu = new Bitmap[24], Rect = new Bitmap[3];
	public static Bitmap Control;
	// Icon[0]: the stake icon the games draw before 斗地主's stake (30x30, the number 48 px right of its left edge)
	public static Bitmap[] IKey = new Bitmap[8], Icon = new Bitmap[1], vico = new Bitmap[3], ImgHb = new Bitmap[8];
	// 大厅显示在游戏之上 / 竞赛模式
	public static boolean RunHall = false, RunRace = false;
	// IOCmd's listen thread holds RUN frames while this is true
	public static volatile boolean LoadHall = false;
	public static int Form = 0, FormPre = 0;
	public static long MarkTime = 0;
	// 消息框的多行文字
	public static int WordNum = 0;
	public static String[] WordList = { "", "", "", "", "", "", "", "" };
	public static int vip = 0;
	// 输入框内容, 当前输入框(从1数起), 邀请的电话号码
	public static String[] FormTXT = { "", "" };
	public static int FocusId = 1;
	public static String Call = "";

	/******************* hall state *******************/
	private Context con;
	private MainCanvas canvas;
	private Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG), pp = new Paint(Paint.ANTI_ALIAS_FLAG);
	// measures message lines at the size Share.FormMSG draws them
	private static Paint pm = new Paint();
	private String Title = "", Status = "", Info = "";
	private String[] Item = new String[24];
	private byte[] Kind = new byte[24];// 0按钮 1输入框 2密码框 3图块 4号码框 5选择项
	private int ItemN = 0, Sel = 0, Y0 = 140, Step = 70, HelpId = -1;
	private boolean Logged = false, InTable = false, AutoSit = false;
	private String LoginName = "", LoginPass = "";
	private volatile String Post = Const.FlashA[0];
	private volatile long PostTime = 0;
	//an answer came (RecvCmd): the next frame clears Share.RunLoad again, since the frame's
	//FormLoad may have counted it up over RecvCmd's clearing
	private volatile boolean Answer = false;
	private short Room = 0;
	private String RoomTitle = "";
	private short[] RoomIds = new short[8];
	private String[] RoomLab = new String[8], RoomNm = new String[8];
	//the game and mode (game*2+mode) of the room list loaded last
	private int RoomN = 0, RoomsOf = 0;
	private byte[] TabNo = new byte[12], TabSeat = new byte[12];
	private int TabN = 0;
	// the ROM list the hall asked for (1 rooms, 2 tables): only that one opens its form
	private int Ask = 0;
	private int Wins = 0, Rounds = 0, Sex = 0, Age = 0, Tip = 0, Tick = 0;
	// the game tiles of form 4
	private Bitmap[] Tile = new Bitmap[5];

	public GameHall(Context context, MainCanvas mc) {
		con = context;
		canvas = mc;
	}

	/**
	 * Loads the hall's art (the mz_ drawables), opens the login form and starts the link. Runs
	 * before gRun is assigned (MainCanvas.LoadClass), so nothing here touches gRun.
	 */
	public synchronized void Start() {
		Resources r = con.getResources();
		int i;
		Bitmap src = BitmapFactory.decodeResource(r, R.drawable.mz_hallmenu);
		for (i = 0; i < 24; i++)
			IMenu[i] = Bitmap.createBitmap(src, 0, i * 30, 120, 30);
		mBack = BitmapFactory.decodeResource(r, R.drawable.mz_mback);
		ImgReady1 = BitmapFactory.decodeResource(r, R.drawable.mz_ready1);
		JT = BitmapFactory.decodeResource(r, R.drawable.mz_jt);
		src = BitmapFactory.decodeResource(r, R.drawable.mz_rect);
		for (i = 0; i < 3; i++)
			Rect[i] = Bitmap.createBitmap(src, i * 42, 0, 42, 45);
		src = BitmapFactory.decodeResource(r, R.drawable.mz_gameicon);
		for (i = 0; i < 5; i++)
			Tile[i] = Bitmap.createBitmap(src, i * 72, 0, 72, 72);
		Icon[0] = BitmapFactory.decodeResource(r, R.drawable.mz_stake);
		src = BitmapFactory.decodeResource(r, R.drawable.mz_vico);
		for (i = 0; i < 3; i++)
			vico[i] = Bitmap.createBitmap(src, i * 36, 0, 36, 36);
		src = BitmapFactory.decodeResource(r, R.drawable.mz_imghb);
		for (i = 0; i < 8; i++)
			ImgHb[i] = Bitmap.createBitmap(src, i * 36, 0, 36, 36);
		Control = BitmapFactory.decodeResource(r, R.drawable.mz_control);
		src = BitmapFactory.decodeResource(r, R.drawable.mz_ikey);
		for (i = 0; i < 8; i++)
			IKey[i] = Bitmap.createBitmap(src, i * 80, 0, 80, 50);
		if (nUserName == null)
			nUserName = "";
		if (nPassword == null)
			nPassword = "";
		FormTXT[0] = nUserName;
		FormTXT[1] = nPassword;
		Open(FLogin);
		Status = "正在连接服务器…";
		// 连接: MakeLink keeps the link (and re-links) while LinkTime is not 0
		IOCmd.LinkTime = LINKTIME;
		IOCmd.LinkWanted = true;
	}

	public Bitmap getImageFromAssetFile(String name) {
		Bitmap b = null;
		try {
			InputStream is = con.getAssets().open(name);
			b = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/*********************************** forms ***********************************/
	private void Items(String[] s, byte[] k) {
		ItemN = Math.min(s.length, Item.length);
		for (int i = 0; i < ItemN; i++) {
			Item[i] = s[i];
			Kind[i] = k == null ? 0 : k[i];
		}
	}

	/** Opens form f: its title, choices and texts; forms 29 and 98 also ask the server. */
	private void Open(int f) {
		Form = f;
		Sel = 0;
		MoveN = 0;
		HelpId = -1;
		Info = "";
		Y0 = 140;
		Step = 70;
		int i;
		switch (f) {
		case FLogin:
		case FReg:
			Title = f == FLogin ? "用户登录" : "注册新用户";
			Items(new String[] { "帐号", "密码", f == FLogin ? "登  录" : "注  册", f == FLogin ? "注册新用户" : "返  回" },
					new byte[] { 1, 2, 0, 0 });
			Info = (f == FLogin ? Const.RegTip : Const.Reg1) + Const.SerPhone;
			if (f == FLogin && FormTXT[0].length() == 0) {
				FormTXT[0] = nUserName;
				FormTXT[1] = nPassword;
			}
			if (FormTXT[0].length() > 0 && FormTXT[1].length() > 0)
				Sel = 2;
			break;
		case FMode:
			Title = "选择模式";
			Step = 60;
			Items(new String[] { "竞赛模式", "自由模式", "我的信息", "游戏帮助", "喊  话" }, null);
			break;
		case FGame:
			Title = (RunRace ? "竞赛模式" : "自由模式") + "：选择游戏";
			Items(GameName, new byte[] { 3, 3, 3, 3, 3 });
			if (GameID >= Const.GameDDZ && GameID <= Const.GameDEZ)
				Sel = GameID - Const.GameDDZ;
			break;
		case FRoom:
			Title = GameName[GameID - Const.GameDDZ] + "：选择房间";
			String[] s = new String[RoomN];
			for (i = 0; i < RoomN; i++)
				s[i] = RoomLab[i];
			Items(s, null);
			break;
		case FTable:
			Title = RoomTitle + "：选择牌桌";
			String[] t = new String[TabN];
			byte[] k = new byte[TabN];
			for (i = 0; i < TabN; i++) {
				t[i] = "第" + (i + 1) + "桌";
				k[i] = 3;
			}
			Items(t, k);
			break;
		case 17:
			Title = "已离开牌桌";
			Items(new String[] { "换一桌", "换房间", "返回大厅" }, null);
			Info = Const.LoadingWz[0][0] + "\n" + Const.LoadingWz[0][1];
			break;
		case 18:
			Title = "继续游戏";
			Items(new String[] { "离开牌桌" }, null);
			Tip = (Tip + 1) % Const.LoadingWz.length;
			Info = Const.LoadingWz[Tip][0] + "\n" + Const.LoadingWz[Tip][1];
			break;
		case 21:
			Title = "游戏帮助";
			Step = 30;
			Items(Const.HelpBt, null);
			break;
		case 23:
			Title = "邀请好友";
			Items(new String[] { "号码", "通讯录", "发送邀请", "返  回" }, new byte[] { 4, 0, 0, 0 });
			Info = Const.INFO_TEXT;
			// the input panel writes FormTXT[0] here, which RunThread moves into Call
			FormTXT[0] = "";
			break;
		case 29:
			Title = "我的信息";
			Y0 = 370;
			Items(new String[] { "性别", "年龄", "邀请好友", "返  回" }, new byte[] { 5, 5, 0, 0 });
			SendCmd(SHW, 1);
			break;
		case 98:
			Title = "竞赛";
			boolean over = OnRace == 3 || RaceOver;
			Items(new String[] { "查看排名", over ? "返回大厅" : "退出比赛" }, null);
			Info = Const.JssM;
			// 赛程结束: 最终排名; 否则告诉服务器已准备好下一轮
			if (over)
				Rank();
			else if (InTable)
				SendCmd(ROM, 6);
			break;
		case 103:
			Title = "网络连接";
			Items(new String[] { "重新连接" }, null);
			Info = Const.LoadingWz[4][0] + "\n" + Const.LoadingWz[4][1] + "\n" + Const.FlashA[1] + "\n" + Const.RegTip
					+ Const.SerPhone;
			break;
		}
		Focus();
	}

	/** FocusId follows the selected field; WinnerActivity's panel writes FormTXT[FocusId-1]. */
	private void Focus() {
		if (ItemN == 0)
			return;
		if (Kind[Sel] == 1 || Kind[Sel] == 2)
			FocusId = Sel + 1;
		if (Kind[Sel] == 4)
			FocusId = 1;
	}

	/** x, y, w, h of choice i: tiles on the HALL_ICO grid, everything else in one column. */
	private int[] ItemRect(int i) {
		if (Kind[i] == 3)
			return new int[] { Const.HALL_ICO_STX + i % HALL_LINE_ICOS * Const.HALL_ICO_STEPX,
					Const.HALL_ICO_STY + i / HALL_LINE_ICOS * Const.HALL_ICO_STEPY, ICO_W, ICO_H };
		return new int[] { 60, Y0 + i * Step, 520, Step > 40 ? Step - 12 : Step - 2 };
	}

	/*********************************** drawing ***********************************/
	public synchronized void RunThread(Canvas g) {
		int i;
		if (Answer) {
			Answer = false;
			Share.RunLoad = 0;
		}
		// the game goes on under a hall form (it draws nothing while Loaded is false): its round end (InitOver) closes the form
		if (RunHall)
			gRun.RunThread(g);
		// 在号码框里输入的号码
		if (Form == 23 && FormTXT[0].length() > 0) {
			Call = FormTXT[0];
			FormTXT[0] = "";
		}
		if (UseKEY > 0 && ++Tick % 12 == 0)
			WinnerActivity.instance.runOnUiThread(CheckList);
		// message 15 (ranking) draws black text straight on the screen: a plain page under it
		if (Share.RunMSG && Share.CmdMSG[Share.MSGId] == 15) {
			g.drawColor(0xffe8e0c8);
			return;
		}
		g.drawColor(0xff0b1722);
		pt.setColor(0xff16304a);
		g.drawRect(0, 0, Const.WIDTH, 36, pt);
		DrawPOST(g, 10, 26, 640, 0);
		pt.setTextSize(36);
		pt.setColor(0xffffcc00);
		g.drawText(Title, (Const.WIDTH - pt.measureText(Title)) / 2, 90, pt);
		pt.setTextSize(24);
		pt.setColor(0xff99ccff);
		String st = Status;
		if (Logged && Form != FLogin && Form != FReg && Form != 103)
			st = Share.NickName + "  金币：" + Share.Money + (vip == 1 ? "  VIP" : "");
		if (Form == FTable && InTable)
			st = "已入座，等待开局…";
		g.drawText(st, (Const.WIDTH - pt.measureText(st)) / 2, 124, pt);
		pt.setTextSize(24);
		pt.setColor(0xffd0d8e0);
		if (Form == 21 && HelpId >= 0) {
			pt.setColor(0xffffcc00);
			pt.setTextSize(28);
			g.drawText(Const.HelpBt[HelpId], 30, 170, pt);
			pt.setColor(0xffd0d8e0);
			pt.setTextSize(26);
			DrawLine(g, Const.HelpNR[HelpId], 30, 215, 580, pt);
			SoftKeys(g, null, "返回");
			return;
		}
		int dx = MoveN < 8 ? (8 - MoveN) * 80 : 0;
		for (i = 0; i < ItemN; i++)
			DrawItem(g, i, dx);
		// the texts under the choices: 26 keeps form 23's invitation text above the soft keys
		pt.setTextSize(26);
		int y = ItemN == 0 ? 190 : ItemRect(ItemN - 1)[1] + ItemRect(ItemN - 1)[3] + 30;
		switch (Form) {
		case FMode:
			String[] d = { Const.JssM, Const.HelpNR[2], "查看金币、战绩，邀请好友一起游戏。", Const.FlashA[0],
					Const.MENU_TEXT[0] + "\n" + Const.MENU_TEXT[1] + "\n" + Const.MENU_TEXT[2] + "\n" + Const.MENU_TEXT[3]
							+ "\n" + Const.MENU_TEXT[4] };
			DrawLine(g, d[Sel], 30, y, 580, pt);
			break;
		case FRoom:
			if (RoomN == 0)
				g.drawText("暂无房间", (Const.WIDTH - pt.measureText("暂无房间")) / 2, 250, pt);
			break;
		case 18:
			y = DrawLine(g, "正在等待下一局开始…", 30, y, 580, pt) + 12;
			break;
		case 29:
			if (Share.Face >= 0 && Share.Face < 12 && Share.Head0[Share.Face] != null)
				g.drawBitmap(Share.Head0[Share.Face], 40, 150, null);
			pt.setTextSize(28);
			g.drawText(Const.MyBq[0] + IOCmd.UserName, 150, 180, pt);
			g.drawText("昵称：" + Share.NickName, 150, 220, pt);
			g.drawText("金币：" + Share.Money, 150, 260, pt);
			g.drawText(Const.MyBq[2] + Wins + "胜/" + Rounds + "局", 150, 300, pt);
			g.drawText("VIP：" + (vip == 1 ? "是" : "否"), 150, 340, pt);
			if (vip == 1 && vico[1] != null)
				g.drawBitmap(vico[1], 262, 312, null);
			break;
		case 98:
			pt.setColor(0xffffcc00);
			if (OnRace == 3 || RaceOver)
				y = DrawLine(g, "比赛已结束", 30, y, 580, pt);
			else
				y = DrawLine(g, "等待下一轮比赛开始…（" + (IOCmd.CurrentTime - MarkTime) / 1000 + "秒）", 30, y, 580, pt);
			pt.setColor(0xffd0d8e0);
			break;
		}
		if (Info.length() > 0)
			DrawLine(g, Info, 30, y, 580, pt);
		SoftKeys(g, ItemN > 0 ? "确定" : null, Form == FLogin || Form == FMode || Form == 103 ? null : "返回");
	}

	private void DrawItem(Canvas g, int i, int dx) {
		int[] r = ItemRect(i);
		int x = r[0] + dx, y = r[1], w = r[2], h = r[3];
		boolean s = i == Sel;
		pt.setColor(s ? 0xff2e6da4 : 0xff1b3550);
		g.drawRect(x, y, x + w, y + h, pt);
		if (s && Cursor == 1) {
			pt.setStyle(Paint.Style.STROKE);
			pt.setStrokeWidth(3);
			pt.setColor(0xffffcc00);
			g.drawRect(x + 1, y + 1, x + w - 1, y + h - 1, pt);
			pt.setStyle(Paint.Style.FILL);
		}
		pt.setTextSize(h > 40 ? 30 : 22);
		pt.setColor(0xffffffff);
		int ty = y + h / 2 + (int) (pt.getTextSize() / 3);
		String v;
		switch (Kind[i]) {
		case 1:
		case 2:
		case 4:
			g.drawText(Item[i] + "：", x + 12, ty, pt);
			v = Kind[i] == 4 ? Call : FormTXT[i];
			if (Kind[i] == 2)
				v = "********************".substring(0, Math.min(20, v.length()));
			pt.setColor(0xff000000);
			g.drawRect(x + 110, y + 8, x + w - 10, y + h - 8, pt);
			pt.setColor(0xffffffff);
			g.drawText(v, x + 120, ty, pt);
			// 闪烁的输入光标
			if (s && Cursor == 1)
				g.drawText("|", x + 120 + pt.measureText(v), ty, pt);
			break;
		case 3:
			if (Form == FGame) {
				g.drawBitmap(Tile[i], x + (w - 72) / 2, y + 12, null);
				g.drawText(Item[i], x + (w - pt.measureText(Item[i])) / 2, y + h - 14, pt);
			} else {
				String n = TabSeat[i] + "/" + (GameID == Const.GameDDZ ? 3 : 4) + "人";
				g.drawText(Item[i], x + (w - pt.measureText(Item[i])) / 2, y + 55, pt);
				g.drawText(n, x + (w - pt.measureText(n)) / 2, y + 100, pt);
			}
			break;
		case 5:
			v = Const.TXTSel[i][i == 0 ? Sex : Age];
			v = Item[i] + "：◀ " + (v.length() == 0 ? "未设置" : v) + " ▶";
			g.drawText(v, x + (w - pt.measureText(v)) / 2, ty, pt);
			break;
		default:
			if (Step > 40)
				g.drawText(Item[i], x + (w - pt.measureText(Item[i])) / 2, ty, pt);
			else
				g.drawText(Item[i], x + 12, ty, pt);
		}
	}

	/** Soft key labels on the mz_mback plates (152x36) in the game area's bottom corners. */
	private void SoftKeys(Canvas g, String l, String r) {
		pt.setTextSize(24);
		pt.setColor(0xffffffff);
		if (l != null) {
			g.drawBitmap(mBack, 0, Const.HEIGHT - 36, null);
			g.drawText(l, 76 - pt.measureText(l) / 2, Const.HEIGHT - 10, pt);
		}
		if (r != null) {
			g.drawBitmap(mBack, Const.WIDTH - 152, Const.HEIGHT - 36, null);
			g.drawText(r, Const.WIDTH - 76 - pt.measureText(r) / 2, Const.HEIGHT - 10, pt);
		}
	}

	/**
	 * The broadcast line (a player's speaker line or the news), scrolling right to left across w.
	 * n 1 (over a game) draws no band, so the cards and amounts under the line stay readable: the
	 * text alone, with a dark outline. Called by the hall and by every game form.
	 */
	public void DrawPOST(Canvas g, int x, int y, int w, int n) {
		String s = Post;
		if (s == null || s.length() == 0)
			return;
		pp.setTextSize(22);
		int tw = (int) pp.measureText(s);
		//over a game, one pass of each new line: what lies under it reads the rest of the time
		if (n == 1 && IOCmd.CurrentTime - PostTime > (long) (w + tw) * 8)
			return;
		int off = (int) ((IOCmd.CurrentTime - PostTime) / 8 % (w + tw));
		g.save();
		g.clipRect(x, y - 22, x + w, y + 6);
		if (n == 1) {
			pp.setStyle(Paint.Style.STROKE);
			pp.setStrokeWidth(4);
			pp.setColor(0xff000000);
			g.drawText(s, x + w - off, y, pp);
			pp.setStyle(Paint.Style.FILL);
		}
		pp.setColor(0xffffff66);
		g.drawText(s, x + w - off, y, pp);
		g.restore();
	}

	/** Draws s wrapped to width w from baseline y; returns the baseline after the last line. */
	public static int DrawLine(Canvas g, String s, int x, int y, int w, Paint p) {
		int h = (int) (p.getTextSize() * 1.3f);
		for (String l : Wrap(s, p, w)) {
			g.drawText(l, x, y, p);
			y += h;
		}
		return y;
	}

	private static ArrayList<String> Wrap(String s, Paint p, int w) {
		ArrayList<String> l = new ArrayList<String>();
		for (String a : s.split("\n")) {
			int st = 0;
			for (int i = st + 1; i <= a.length(); i++) {
				if (i - 1 > st && p.measureText(a, st, i) > w) {
					l.add(a.substring(st, i - 1));
					st = i - 1;
				}
			}
			l.add(a.substring(st));
		}
		return l;
	}

	/**
	 * Shows s in a message box: one line as the box's text, longer ones as up to 4 WordList lines
	 * (Share.FormMSG draws them at size 30 from x 100 in a box 520 wide).
	 */
	private static synchronized void Say(int id, String s) {
		pm.setTextSize(30);
		if (s.indexOf('\n') < 0 && pm.measureText(s) <= 460) {
			Share.AddMSG(id, s, null);
			return;
		}
		SetWords(s);
		Share.AddMSG(id, null, null);
	}

	private static synchronized void SetWords(String s) {
		pm.setTextSize(30);
		ArrayList<String> l = Wrap(s, pm, 460);
		WordNum = 0;
		int n = Math.min(4, l.size());
		for (int i = 0; i < n; i++)
			WordList[i] = l.get(i);
		WordNum = n;
	}

	/*********************************** input ***********************************/
	/**
	 * Android key codes, and MainCanvas's keypad below y 760: -6/-7 soft keys, 19..22 arrows, 23
	 * centre, 0 for the keys it handles itself (music, soft keyboard) or no key.
	 */
	public synchronized int KeyDown(int key) {
		if (key == 0 || (canvas.RunForm == Const.RunId && !RunHall))
			return 1;
		if (Form == 21 && HelpId >= 0) {
			if (key == Const.KEY_SOFTKEY2 || key == Const.KEY_SOFTKEY1 || key == Const.KEY_FIRE)
				HelpId = -1;
			return 1;
		}
		if (key == Const.KEY_SOFTKEY2)
			return Back();
		if (ItemN == 0)
			return 1;
		boolean grid = Kind[0] == 3;
		int n = grid ? HALL_LINE_ICOS : 1;
		switch (key) {
		case Const.KEY_UP:
			Sel = Sel >= n ? Sel - n : (grid ? Sel : ItemN - 1);
			break;
		case Const.KEY_DOWN:
			Sel = Sel + n < ItemN ? Sel + n : (grid ? Sel : 0);
			break;
		case Const.KEY_LEFT:
			if (grid && Sel > 0)
				Sel--;
			else if (Kind[Sel] == 5)
				Pick(Sel, -1);
			break;
		case Const.KEY_RIGHT:
			if (grid && Sel < ItemN - 1)
				Sel++;
			else if (Kind[Sel] == 5)
				Pick(Sel, 1);
			break;
		case Const.KEY_FIRE:
		case Const.KEY_SOFTKEY1:
			return Choose(Sel);
		case Const.KEY_DEL:
			Edit(-1);
			break;
		default:
			if (key >= Const.KEY_0 && key <= Const.KEY_9)
				Edit(key - Const.KEY_0);
		}
		Focus();
		return 1;
	}

	/** Touches in the 640x760 game area (MainCanvas takes the bottom-right plate as -7 itself). */
	public synchronized int KeyPoint(int x, int y) {
		if (canvas.RunForm == Const.RunId && !RunHall)
			return 1;
		// 左下角软键
		if (y > Const.HEIGHT - 36) {
			if (x < 152)
				return KeyDown(Const.KEY_SOFTKEY1);
			return 1;
		}
		if (Form == 21 && HelpId >= 0) {
			HelpId = -1;
			return 1;
		}
		for (int i = 0; i < ItemN; i++) {
			int[] r = ItemRect(i);
			if (x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3]) {
				Sel = i;
				Focus();
				return Choose(i);
			}
		}
		return 1;
	}

	/** Digit d typed into the selected field; d < 0 deletes its last character. */
	private void Edit(int d) {
		int k = Kind[Sel];
		if (k != 1 && k != 2 && k != 4)
			return;
		String v = k == 4 ? Call : FormTXT[Sel];
		if (d < 0)
			v = v.length() > 0 ? v.substring(0, v.length() - 1) : v;
		else
			v = v + d;
		if (k == 4)
			Call = v;
		else
			FormTXT[Sel] = v;
	}

	private void Pick(int i, int d) {
		if (i == 0)
			Sex = (Sex + d + 3) % 3;
		else
			Age = (Age + d + 5) % 5;
		//kept by the server with the account; my info (SHW 1) brings them back
		SendCmd(new byte[] {0, 0, (byte) Sex, (byte) Age}, SHW, 3, 4);
	}

	/** The choice i of the current form. */
	private int Choose(int i) {
		switch (Form) {
		case FLogin:
		case FReg:
			if (i < 2) {
				FocusId = i + 1;
				WinnerActivity.handle.sendEmptyMessage(1);
			} else if (i == 3) {
				Open(Form == FLogin ? FReg : FLogin);
			} else {
				LoginName = FormTXT[0];
				LoginPass = FormTXT[1];
				NowTask = (byte) (Form == FLogin ? 1 : 2);
				RegSMS = 3;
				Status = Form == FLogin ? "正在登录…" : "正在注册…";
			}
			break;
		case FMode:
			if (i < 2) {
				RunRace = i == 0;
				Open(FGame);
			}
			if (i == 2)
				Open(29);
			if (i == 3)
				Open(21);
			if (i == 4)
				WinnerActivity.handle.sendEmptyMessage(3);
			break;
		case FGame:
			GameID = (byte) (Const.GameDDZ + i);
			return ToGame();
		case FRoom:
			RoomTitle = RoomNm[i];
			return ToRoom(RoomIds[i]);
		case FTable:
			if (InTable)
				return 1;
			return Sit(TabNo[i]);
		case 17:
			if (i == 0)
				return ToRoom(Room);
			if (i == 1)
				return ToGame();
			Open(FGame);
			break;
		case 18:
			return Leave();
		case 21:
			HelpId = i;
			break;
		case 23:
			if (i == 0) {
				FocusId = 1;
				WinnerActivity.handle.sendEmptyMessage(1);
			}
			if (i == 1)
				ShowContacts();
			if (i == 2) {
				if (Call.length() == 0) {
					Say(1, "请输入手机号码");
					return 1;
				}
				byte[] P = new byte[300];
				int n = Share.StrToByte(Call, P, 2);
				Share.RunLoad = 1;
				return SendCmd(P, SHW, 2, n);
			}
			if (i == 3)
				return Back();
			break;
		case 29:
			if (i < 2)
				Pick(i, 1);
			if (i == 2)
				Open(23);
			if (i == 3)
				return Back();
			break;
		case 98:
			if (i == 0)
				return Rank();
			if (OnRace == 3 || RaceOver) {
				OnRace = 0;
				RaceOver = false;
				gRun.RaceOver = false;
				InTable = false;
				Open(FMode);
				return SendCmd(PLY, 2);
			}
			return Share.AddMSG(106, "赛程还没结束,您确实要退出吗？", null);
		case 103:
			IOCmd.LinkTime = LINKTIME;
			IOCmd.LinkWanted = true;
			Status = "正在连接服务器…";
			break;
		}
		return 1;
	}

	/** The right soft key (-7): one step back; over a game, 21 and 29 close the hall. */
	private int Back() {
		switch (Form) {
		case FReg:
			Open(FLogin);
			break;
		case FGame:
			Open(FMode);
			break;
		case FRoom:
		case 17:
			Open(FGame);
			break;
		case FTable:
			if (InTable) {
				InTable = false;
				SendCmd(PLY, 2);
			}
			//the list loaded last may be another game's (box 101 goes straight to room 1100)
			if (RoomsOf != GameID * 2 + (RunRace ? 1 : 0))
				return ToGame();
			Open(FRoom);
			break;
		case 18:
		case 98:
			return Choose(ItemN - 1);
		case 21:
		case 29:
			if (RunHall) {
				RunHall = false;
				GameRun.Loaded = true;
				Form = FormPre;
			} else
				Open(FMode);
			break;
		case 23:
			Open(29);
			break;
		}
		return 1;
	}

	private int ToGame() {
		byte[] C = new byte[4];
		C[2] = GameID;
		C[3] = (byte) (RunRace ? 1 : 0);
		Share.RunLoad = 1;
		Ask = 1;
		return SendCmd(C, ROM, 1, 4);
	}

	private int ToRoom(short r) {
		Room = r;
		byte[] C = new byte[4];
		Share.Short2Byte(r, C, 2);
		Share.RunLoad = 1;
		Ask = 2;
		return SendCmd(C, ROM, 2, 4);
	}

	private int Sit(byte t) {
		byte[] C = new byte[5];
		Share.Short2Byte(Room, C, 2);
		C[4] = t;
		Share.RunLoad = 1;
		return SendCmd(C, ROM, 3, 5);
	}

	private int Rank() {
		byte[] C = new byte[4];
		Share.Short2Byte(Room, C, 2);
		return SendCmd(C, ROM, 12, 4);
	}

	/** Leaves the table (PLY 2): from a game through UnLoadRun(0), from the hall to form 17. */
	private int Leave() {
		OnRace = 0;
		RaceOver = false;
		InTable = false;
		gRun.RaceOver = false;
		if (canvas.RunForm == Const.RunId)
			gRun.UnLoadRun(0);
		else
			Open(17);
		return SendCmd(PLY, 2);
	}

	/** Fills WinnerActivity.listview with "name number" in the order of its click handler's query. */
	private void ShowContacts() {
		UseKEY = 1;
		final Activity a = WinnerActivity.instance;
		a.runOnUiThread(new Runnable() {
			public void run() {
				ArrayList<String> l = new ArrayList<String>();
				try {
					Cursor c = a.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
							null, null);
					int ni = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
					int pi = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					while (c.moveToNext())
						l.add(c.getString(ni) + " " + c.getString(pi));
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (l.size() == 0) {
					UseKEY = 0;
					Say(1, "通讯录中没有号码");
					return;
				}
				WinnerActivity.listview.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, l));
				WinnerActivity.linear.setVisibility(View.VISIBLE);
			}
		});
	}

	// 通讯录关闭后恢复按键
	private final Runnable CheckList = new Runnable() {
		public void run() {
			if (WinnerActivity.linear.getVisibility() != View.VISIBLE)
				UseKEY = 0;
		}
	};

	/*********************************** messages ***********************************/
	/** 是 on a yes/no box (ids 100..299), or -6 on any other box. */
	public synchronized int OnMSGKEY(short Id) {
		switch (Id) {
		case 8:
			return canvas.BreakLine();
		case 101:
			// 0倍新手房间: 斗地主 room 1100, first table with a free seat
			RunRace = false;
			GameID = Const.GameDDZ;
			RoomTitle = "0倍新手房";
			AutoSit = true;
			return ToRoom((short) 1100);
		case 102:
			IOCmd.LinkTime = LINKTIME;
			Status = "正在连接服务器…";
			break;
		case 104:
		case 106:
			return Leave();
		}
		return 1;
	}

	/** 否 on a yes/no box, or -7 on any other box. */
	public synchronized int OnMSGKEYNO(short Id) {
		if (Id == 8)
			return canvas.BreakLine();
		// 放弃连接: form 103 keeps 重新连接
		if (Id == 102) {
			IOCmd.LinkTime = 0;
			Status = "连接失败";
		}
		return 1;
	}

	/*********************************** game joins ***********************************/
	/** Opens hall form f (21 help, 29 my info) over the running game until InitOver or -7. */
	public synchronized int LoadForm(int f) {
		if (!RunHall)
			FormPre = Form;
		RunHall = true;
		GameRun.Loaded = false;
		Open(f);
		// 21: the rules of the game being played (HelpBt 15..19)
		if (f == 21 && GameRun.GameId >= Const.GameDDZ && GameRun.GameId <= Const.GameDEZ)
			HelpId = GameRun.GameId + 3;
		return 1;
	}

	/** Back from a game (GameRun.UnloadGame): 17 left the table, 18 continue, 98 race. */
	public synchronized void HallPlay(byte f) {
		canvas.RunForm = Const.HallId;
		RunHall = false;
		InTable = (f == 18 || f == 98) && OnRace != 3 && !RaceOver;
		LoadHall = false;
		Open(f);
		// coins after the round
		if (f != FLogin)
			SendCmd(SHW, 1);
	}

	public int SendCmd(byte[] C, byte Cmd, int Sub, int Len) {
		C[0] = Cmd;
		C[1] = (byte) Sub;
		return IOCmd.SendCmd(C, Len);
	}

	public int SendCmd(byte Cmd, int Sub) {
		return SendCmd(new byte[2], Cmd, Sub, 2);
	}

	/** Sends the login (task 1) or registration (2) with LoginName/LoginPass, once linked. */
	public synchronized void IOReg(byte Task) {
		if (Task == 0)
			return;
		if (!IOCmd.Islinked) {
			NowTask = Task;
			IOCmd.LinkTime = LINKTIME;
			Status = "正在连接服务器…";
			return;
		}
		byte[] C = new byte[600];
		int n = Share.StrToByte(LoginName, C, 2);
		n = Share.StrToByte(LoginPass, C, n);
		NowTask = 0;
		Share.RunLoad = 1;
		SendCmd(C, Task == 2 ? REG : LGN, 1, n);
	}

	private static String Str(byte[] P, int k) {
		return IOCmd.gUTF(P, k + 1, P[k] & 0xff);
	}

	/** Every command that reaches the hall: LNK from IOCmd itself, the rest from the server. */
	public synchronized int RecvCmd(byte Cmd, byte[] Param) {
		Share.RunLoad = 0;
		Answer = true;
		int i;
		byte Sub = Cmd == LNK ? 0 : Param[3];
		switch (Cmd) {
		case LNK:
			if (Param[0] != '1') {
				Status = "连接失败";
				Open(103);
				SetWords(Const.LoadingWz[4][1]);
				Share.AddMSG(102, null, null);
				return 1;
			}
			Status = "已连接服务器";
			if (Form == 103)
				Open(FLogin);
			// 断线重连后重新登录, 或用保存的帐号登录
			if (NowTask == 0 && Logged) {
				LoginName = IOCmd.UserName;
				LoginPass = IOCmd.Password;
				NowTask = 1;
			} else if (NowTask == 0 && Form == FLogin && nUserName.length() > 0) {
				LoginName = FormTXT[0] = nUserName;
				LoginPass = FormTXT[1] = nPassword;
				NowTask = 1;
			}
			if (NowTask != 0) {
				Status = NowTask == 1 ? "正在登录…" : "正在注册…";
				RegSMS = 3;
			}
			return 1;
		case LGN:
		case REG:
			if (Sub == 1) {
				Share.Money = Share.ByteToInt(Param, 4);
				Share.Face = Param[8];
				vip = Param[9];
				Share.NickName = Str(Param, 10);
				Logged = true;
				IOCmd.UserName = LoginName;
				IOCmd.Password = LoginPass;
				if (!LoginName.equals(nUserName) || !LoginPass.equals(nPassword)) {
					canvas.delete();
					canvas.save(LoginName, LoginPass);
					nUserName = LoginName;
					nPassword = LoginPass;
				}
				// ask for the news line a little later (MSG 7)
				IOCmd.DelayCmd = 10;
				if (Form == FLogin || Form == FReg || Form == 103)
					Open(FMode);
				else if (InTable) {
					InTable = false;
					Open(17);
				}
				return 1;
			}
			Logged = false;
			Status = Cmd == LGN ? "登录失败" : "注册失败";
			// a saved account that is refused is not kept
			if (Cmd == LGN && LoginName.equals(nUserName)) {
				canvas.delete();
				nUserName = "";
				nPassword = "";
			}
			if (Form != FLogin && Form != FReg)
				Open(FLogin);
			Say(1, Str(Param, 4));
			return 1;
		case ROM:
			return RecvROM(Sub, Param);
		case RUN:
			// the first RUN frame after seating starts the game
			if (!InTable)
				return 1;
			InTable = false;
			gRun.OnPlay = false;
			canvas.PlayGame();
			gRun.RoomId = Room;
			i = gRun.RecvCmd(Cmd, Param);
			gRun.OnPlay = true;
			return i;
		case SHW:
			if (Sub == 1) {
				Share.Money = Share.ByteToInt(Param, 4);
				Share.Face = Param[8];
				vip = Param[9];
				Wins = Share.ByteToInt(Param, 10);
				Rounds = Share.ByteToInt(Param, 14);
				Share.NickName = Str(Param, 18);
				i = 19 + (Param[18] & 0xff);
				Sex = Param[i];
				Age = Param[i + 1];
			}
			if (Sub == 2)
				Say(1, Str(Param, 4));
			return 1;
		case MSG:
			if (Sub == 1 || Sub == 7) {
				Post = Str(Param, 4);
				PostTime = IOCmd.CurrentTime;
			}
			if (Sub == 2)
				Say(1, Str(Param, 4));
			return 1;
		case END:
			Logged = false;
			InTable = false;
			// no re-link until the player logs in again
			IOCmd.LinkTime = 0;
			Status = "连接已断开";
			if (canvas.RunForm == Const.RunId)
				gRun.UnLoadRun(FLogin);
			else
				Open(FLogin);
			Say(1, Str(Param, 4));
			return 1;
		}
		return 1;
	}

	private int RecvROM(byte Sub, byte[] P) {
		int i, k, n;
		switch (Sub) {
		case 0:
			AutoSit = false;
			InTable = false;
			Ask = 0;
			Say(1, Str(P, 4));
			break;
		case 1:
			// rooms: game mode n, n x {room base players name}
			n = P[6];
			k = 7;
			RoomsOf = P[4] * 2 + P[5];
			RoomN = 0;
			for (i = 0; i < n; i++) {
				short r = Share.ByteToShort(P, k);
				int b = Share.ByteToInt(P, k + 2);
				int u = P[k + 6];
				String s = Str(P, k + 7);
				k += 8 + (P[k + 7] & 0xff);
				if (RoomN < RoomIds.length) {
					RoomIds[RoomN] = r;
					RoomNm[RoomN] = s;
					RoomLab[RoomN++] = s + " 底注" + b + " " + u + "人";
				}
			}
			if (Ask == 1)
				Open(FRoom);
			Ask = 0;
			break;
		case 2:
			// tables: room n, n x {table seated}
			Room = Share.ByteToShort(P, 4);
			n = P[6];
			TabN = 0;
			for (i = 0; i < n && i < TabNo.length; i++) {
				TabNo[i] = P[7 + i * 2];
				TabSeat[i] = P[8 + i * 2];
				TabN++;
			}
			if (Ask != 2)
				break;
			Ask = 0;
			Open(FTable);
			if (AutoSit) {
				AutoSit = false;
				for (i = 0; i < TabN; i++)
					if (TabSeat[i] < 3) {
						Sel = i;
						return Sit(TabNo[i]);
					}
			}
			break;
		case 3:
			// seated: room table game m, m x {face name} in seat order
			Room = Share.ByteToShort(P, 4);
			GameID = P[7];
			n = P[8];
			k = 9;
			for (i = 0; i < 4; i++) {
				Users[i][4] = i < n ? P[k] : 0;
				UserName[i] = i < n ? Str(P, k + 1) : "";
				if (i < n)
					k += 2 + (P[k + 1] & 0xff);
			}
			InTable = true;
			RaceOver = false;
			gRun.RaceOver = false;
			break;
		case 4:
			// 赛程结束: this was the race's last round
			RaceOver = true;
			gRun.RaceOver = true;
			break;
		case 5:
			//a refused sit leaves the tables free to choose
			InTable = false;
			SetWords("金币不足，不能进入该房间。\n是否进入斗地主“0倍新手房间”继续游戏？");
			Share.AddMSG(101, null, null);
			break;
		case 12:
			// ranking, shown by message 15
			n = Math.min(P[4], 10);
			k = 5;
			for (i = 0; i < n; i++) {
				Share.LstName[i] = Str(P, k);
				k += 1 + (P[k] & 0xff);
				Share.LstCent[i] = Share.ByteToInt(P, k);
				k += 4;
			}
			Share.ListNum = (byte) n;
			Share.AddMSG(15, null, null);
			break;
		}
		return 1;
	}
}
