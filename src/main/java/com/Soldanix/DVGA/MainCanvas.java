/*
 * A SurfaceView that runs its own drawing loop, sends touches and keys either to the hall
 * (GameHall) or to the game run (GameRun) according to RunForm, draws an on-screen keypad below
 * y=760, and keeps username/password rows in the SQLite database user.db. The constructor links
 * the shared objects and loads any saved login. surfaceCreated starts the thread that calls onDraw
 * about every 80 ms, and surfaceDestroyed clears flag and joins that thread. Input runs on the UI
 * thread and onDraw on the drawing thread, and both read and change the same static state in
 * Share, GameHall and IOCmd.
 */
package com.Soldanix.DVGA;

import TormeRix.Start.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class MainCanvas extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {

	/**
	 * Volatile so that the loop in run sees the false written by surfaceDestroyed on the UI
	 * thread.
	 */
	public static volatile boolean flag = false;
	/**
	 * Both statics are set in the constructor, so each new MainCanvas replaces the previous one.
	 */
	public static SurfaceHolder holder;
	public static MainCanvas maincan;
	public Display dis;
	public String qudao = WinnerActivity.instance.getResources().getString(
			R.string.qudao);
	private Thread thread;
	private byte KeyId = 0;
	private boolean KeyPressed = false;
	private Share share;
	private GameHall gHall;
	private GameRun gRun;
	private IOCmd ioCmd;
	public byte RunForm;
	/**
	 * Milliseconds slept after each frame, so with drawing time added the loop makes at most
	 * 1000/80 = 12.5 frames per second.
	 */
	private int span =80;
	public Context con;
	private static final String DATABASE_NAME = "user.db";

	public MainCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setFocusableInTouchMode(true);
		this.requestFocus();
		this.setKeepScreenOn(true);
		maincan = this;
		holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		con = context;

		share = new Share(context);
		gHall = new GameHall(context, this);
		gRun = new GameRun(context);
		WinnerActivity.hall = gHall;
		RunForm = Const.HallId;
		// Must run before LoadClass, whose sum() queries the userinfo table this creates.
		CreateTable();
		ioCmd = new IOCmd();
		System.out.println("View Construction");
		LoadClass();
	}

	private void LoadClass() {
		IOCmd.canvas = this;
		// load reads the first row without checking it exists, so it is called only when the table
		// has at least one row.
		if (sum() > 0) {
			load();
		}
		share.LoadHead();

		Music.RUN = 1;
		gHall.Start();
		gHall.gRun = gRun;
		share.gHall = gHall;
		gRun.gHall = gHall;
		gRun.LoadCanvas(this);
		Play.Run = gRun;
	}

	public void onDraw(Canvas canvas) {

		// RegSMS counts down once per frame and IOReg fires when it reaches 1; set to 3, the first
		// frame makes it 2, the second makes it 1 and registers, and the third leaves it at 0.
		if (gHall.RegSMS > 0) {
			gHall.RegSMS--;
			if (gHall.RegSMS == 1) {
				gHall.IOReg(gHall.NowTask);
			}
		}
		IOCmd.CurrentTime = System.currentTimeMillis();
		IOCmd.MakeLink();

		// Open grows by 7 per frame until it passes 28; started at 1 it goes 1, 8, 15, 22, 29 and
		// then stays.
		if (Share.Open > 0 && Share.Open < 28) {
			Share.Open += 7;
		}

		// The game is drawn only when in run mode and the hall is not forced on; every other case
		// draws the hall.
		if (RunForm == Const.RunId && !GameHall.RunHall) {
			gRun.RunThread(canvas);
		} else {
			// Cursor flips every second frame: BlinkCount goes 1, then 2, where it flips and
			// resets to 0.
			gHall.BlinkCount++;
			if (gHall.BlinkCount == 2) {
				gHall.Cursor = (byte) (1 - gHall.Cursor);
				gHall.BlinkCount = 0;
			}
			gHall.RunThread(canvas);
			if (gHall.MoveN < 1000) {
				gHall.MoveN++;
			}
		}
		if (Share.RunLoad > 0) {
			Share.FormLoad(canvas);
		}
		if (Share.RunMSG) {
			Share.FormMSG(canvas);
		}
		//画健盘
		canvas.drawBitmap(GameHall.Control, 0, 760, null);
		keyboard(canvas);
	}

	/**
	 * Maps a touch in the keypad strip to a key code, or 0 for none. Side columns are split into
	 * 90 px rows; y=900 gives (900-770)/90 = 1, so KeyId 2 in the left column and 4 in the right.
	 * Keys 2 and 4 act here (music toggle, message 2 to the activity) and return nothing, so
	 * control falls through; their x ranges miss every later box, so the result is 0.
	 */
	public int onKeyBoard(int x, int y) {
		int KeyBoardY = 760;
		if (x > 50 && x < 210 && y > KeyBoardY + 10 && y < KeyBoardY + 190) {
			KeyPressed = true;
			KeyId = (byte) (1 + ((y - KeyBoardY - 10) / 90));
			if (KeyId == 1) {
				return Const.KEY_SOFTKEY1;
				
			} else if (KeyId == 2) {
				if (Music.RUN == 1) {
					Music.RUN = 0;
					Music.Stop();
				} else {
					Music.RUN = 1;
					Music.Play(1);
				}
			}
		}
		if (x > 440 && x < 610 && y > KeyBoardY + 10 && y < KeyBoardY + 190) {
			KeyPressed = true;
			KeyId = (byte) (3 + ((y - KeyBoardY - 10) / 90));
			if (KeyId == 3) {
				return Const.KEY_SOFTKEY2;
			} else if (KeyId == 4) {
				WinnerActivity.handle.sendEmptyMessage(2);
			}
		}
		if (x > 275 && x < 370 && y > KeyBoardY  && y < KeyBoardY + 60) {// 上
			KeyId = 5;
			KeyPressed = true;
			return Const.KEY_UP;
		}
		if (x > 275 && x < 370 && y > KeyBoardY + 140 && y < KeyBoardY + 200) {// 下
			KeyId = 6;
			KeyPressed = true;
			return Const.KEY_DOWN;
		}
		if (x > 210 && x < 275 && y > KeyBoardY + 70 && y < KeyBoardY + 140) {// 左
			KeyId = 7;
			KeyPressed = true;
			return Const.KEY_LEFT;
		}
		if (x > 365 && x < 430 && y > KeyBoardY + 70 && y < KeyBoardY + 140) {// 右
			KeyId = 8;
			KeyPressed = true;
			return Const.KEY_RIGHT;
		}
		// Checked after the four arrows, so only touches between the up and down boxes reach it;
		// it sets no KeyId, so keyboard draws no highlight for it.
		if (x > 275 && x < 365 && y > KeyBoardY + 60 && y < KeyBoardY + 140) {// 中
			KeyPressed = true;
			return Const.KEY_FIRE;
		}
		return 0;
	}

	/**
	 * Draws the highlight for the last pressed key, then clears the press, so each highlight shows
	 * for a single frame.
	 */
	public void keyboard(Canvas g) {
		if (KeyPressed) {
			switch (KeyId) {
			case 1:
				g.drawBitmap(GameHall.IKey[0], 52, 782, null);
				break;
			case 2:
				g.drawBitmap(GameHall.IKey[1], 52, 870, null);
				break;
			case 3:
				g.drawBitmap(GameHall.IKey[2], 443, 776, null);
				break;
			case 4:
				g.drawBitmap(GameHall.IKey[3], 443, 870, null);
				break;
			case 5:
				g.drawBitmap(GameHall.IKey[4], 300, 770, null);
				break;
			case 6:
				g.drawBitmap(GameHall.IKey[5], 300, 932, null);
				break;
			case 7:
				g.drawBitmap(GameHall.IKey[6], 233, 842, null);
				break;
			case 8:
				g.drawBitmap(GameHall.IKey[7], 391, 842, null);
				break;
			}
			KeyPressed = false;
			KeyId = 0;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// flag must be true before the thread starts, or run's loop would end at once.
		flag = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The loop only sees this at the end of a pass, so the join can wait for one frame plus
		// its 80 ms sleep.
		flag = false;
		// 等绘制线程结束,免得新线程与它同时运行
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Back asks for confirmation; confirming closes IOCmd and ends the process, and cancelling
	 * only dismisses the dialog. While InputBar is visible, other keys are consumed and never
	 * reach the game.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出程序
			Dialog dialog = new AlertDialog.Builder(WinnerActivity.instance)
					.setTitle("提示").setMessage("确定要退出游戏吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									IOCmd.close();
									System.exit(0);
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create();
			dialog.show();
			return true;
		}
		if (WinnerActivity.InputBar.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			// The result of OnkeyDown is not used; the event still goes on to the superclass.
			OnkeyDown(keyCode);
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Only ACTION_DOWN is handled, in priority order: a loading screen swallows the touch, then an
	 * open message takes it, then the 152x36 box at the bottom-right acts as SOFTKEY2, and the
	 * rest goes to the keypad below y=760 or as a point above it.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (Share.RunLoad > 0)
				return true;
			if (Share.RunMSG) {
				OnkeyMSG(x, y);
				return true;
			}
			if (x > Const.WIDTH-152 && x < Const.WIDTH
					&& y > Const.HEIGHT - 36 && y < Const.HEIGHT) {
				OnkeyDown(Const.KEY_SOFTKEY2);
				return true;
			}

			// The hall takes input whenever the game is not loaded, even if RunForm is already
			// RunId.
			if (RunForm == Const.HallId || !GameRun.Loaded) {
				if (y > 760) {
					gHall.KeyDown(onKeyBoard(x, y));
				} else {
					gHall.KeyPoint(x, y);
				}
				return true;
			} else if (RunForm == Const.RunId) {
				if (y > 760) {
					gRun.KeyDown(onKeyBoard(x, y));
				} else {
					gRun.KeyPoint(x, y);
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * keyCode 0, which onKeyBoard returns for a miss, ends here with 1; a loading screen, an open
	 * message or a positive gHall.UseKEY also stop the key from reaching hall or game.
	 */
	private int OnkeyDown(int keyCode) {

		if (keyCode != 0) {
			if (Share.RunLoad > 0) {
				return 1;
			}
			if (Share.RunMSG) {
				return OnkeyMSG(keyCode);
			}
		} else {
			return 1;
		}
		if (gHall.UseKEY > 0) {
			return 1;
		}

		if (RunForm == Const.HallId || !GameRun.Loaded) {
			return gHall.KeyDown(keyCode);
		} else if (RunForm == Const.RunId) {
			return gRun.KeyDown(keyCode);
		}
		return 1;
	}

	/**
	 * A message whose id is 100 to 299 closes only on a soft key, and any other id closes on any
	 * key. On closing, its slot is cleared and the first non-zero of the three slots becomes
	 * current with Open reset to 1. The key is then passed to OnMSGKEY or OnMSGKEYNO, or id 8
	 * calls BreakLine. Returns 0 while the message stays open.
	 */
	public int OnkeyMSG(int keyCode) {
		short n = Share.MSGId;
		short Id = Share.CmdMSG[n];

		if (Id >= 300 || Id <= 99 || keyCode == Const.KEY_SOFTKEY1 || keyCode == Const.KEY_SOFTKEY2) {
			Share.CmdMSG[n] = 0;
			Share.RunMSG = false;
			for (short i = 0; i < 3; i++) {
				if (Share.CmdMSG[i] != 0) {
					Share.MSGId = i;
					Share.RunMSG = true;
					Share.Open = 1;
					break;
				}
			}
			if (keyCode == Const.KEY_SOFTKEY1)
				return gHall.OnMSGKEY(Id);
			else if (keyCode == Const.KEY_SOFTKEY2)
				return gHall.OnMSGKEYNO(Id);
			else if (Id == 8)
				return BreakLine();
			else
				return 1;
		}
		return 0;
	}

	/**
	 * Button row sits at h = CenterY + s*10 + 10; with CenterY 400 and s 5, h is 460 and the
	 * buttons take y 458 to 496. The left button is SOFTKEY1, the one near the right edge
	 * SOFTKEY2, and any other touch is sent as KEY_FIRE, which closes only messages outside 100 to
	 * 299.
	 */
	private int OnkeyMSG(int x, int y) {
		int n = Share.MSGId;
		int Id = Share.CmdMSG[n];
		int s;
		if (Share.CharMSG[n] == null && GameHall.WordNum > 3) {
			s = 7;
		} else {
			s = 5;
		}
		if (Id < 300 && Id > 99) {
			int h = Share.CenterY + s * 10 + 10;
			if (x > 103 && x < 150 && y > h - 3 && y < h + 37) {
				return OnkeyMSG(Const.KEY_SOFTKEY1);
			}
			if (x > Share.width - 144 && x < Share.width - 96
					&& y > h - 3 && y < h + 37) {
				return OnkeyMSG(Const.KEY_SOFTKEY2);
			}
		}
		return OnkeyMSG(Const.KEY_FIRE);
	}

	public int BreakLine() {
		if (RunForm == Const.RunId) {
			gRun.UnLoadRun(0);
		}
		return 1;
	}

	/**
	 * Each pass locks the canvas, draws under the holder's lock, posts the frame and sleeps; an
	 * exception from drawing is printed and the loop goes on.
	 */
	public void run() {
		while (flag) {
			Canvas c = null;
			try {
				c = holder.lockCanvas(null);
				synchronized (holder) {
					onDraw(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// lockCanvas returns null when the surface is not available
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
			try {
				Thread.sleep(span);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Id 0 clears all three slots and any other value clears only the slots holding it; then the
	 * first remaining slot becomes current. Unlike OnkeyMSG it does not reset Share.Open.
	 */
	public int ClearMSG(int Id) throws Exception {
		short i;
		if (Id != 0) {
			for (i = 0; i < 3; i++) {
				if (Share.CmdMSG[i] == Id) {
					Share.CmdMSG[i] = 0;
				}
			}
		} else {
			for (i = 0; i < 3; i++) {
				Share.CmdMSG[i] = 0;
			}
		}
		Share.RunMSG = false;
		for (i = 0; i < 3; i++) {
			if (Share.CmdMSG[i] != 0) {
				Share.MSGId = i;
				Share.RunMSG = true;
				break;
			}
		}
		return 1;
	}

	public void OpenWap1(String string) {

		Uri uri = Uri.parse(string);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		WinnerActivity.instance.startActivity(it);
	}

	/**
	 * The statement has no IF NOT EXISTS, so it throws once the table exists; the empty catch
	 * makes every call after the first have no effect.
	 */
	public void CreateTable() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 0, null);
		String sql = "CREATE TABLE userinfo (_ID INTEGER PRIMARY KEY autoincrement,username TEXT,password TEXT);";
		try {
			db.execSQL(sql);
		} catch (Exception e) {
		} finally {
			db.close();
		}
	}

	/**
	 * Each call adds a new row (the null lets _ID autoincrement), while load reads only the first
	 * row the query returns.
	 */
	public void save(String uname, String pass) {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 0, null);
		try {
			String sql = "insert into userinfo values(null,?,?)";
			db.beginTransaction();
			db.execSQL(sql, new Object[] { uname, pass });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}

	}

	public void delete() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 0, null);
		try {
			String sql = "delete from userinfo";
			db.beginTransaction();
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Copies the first row into both IOCmd and the hall's fields; the query has no ORDER BY.
	 */
	public void load() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 0, null);
		Cursor cur = db.query("userinfo", new String[] { "username",
				"password" }, null, null, null, null, null);
		cur.moveToFirst();

		IOCmd.UserName = cur.getString(cur.getColumnIndex("username"));
		gHall.nUserName = IOCmd.UserName;
		IOCmd.Password = cur.getString(cur.getColumnIndex("password"));
		gHall.nPassword = IOCmd.Password;
		cur.close();
		db.close();
	}

	/**
	 * Reads the row count from the column named "count(*)".
	 */
	public int sum() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 0, null);
		Cursor cur = db.query("userinfo", new String[] { "count(*)" }, null,
				null, null, null, null);
		cur.moveToFirst();
		int sum = cur.getInt(cur.getColumnIndex("count(*)"));
		cur.close();
		db.close();
		return sum;
	}

	/**
	 * Switches to run mode, copies the four player names and takes the frame time that onDraw
	 * stores in IOCmd.CurrentTime before loading images and starting play.
	 */
	public int PlayGame() {
		RunForm = Const.RunId;
		gHall.RunMenu = false;
		for (int i = 0; i < 4; i++) {
			gRun.UserName[i] = gHall.UserName[i];
		}
		GameRun.GameId = gHall.GameID;
		gRun.SysTime = IOCmd.CurrentTime;
		gRun.LoadGameImg();
		gRun.StartPlay();
		return 1;
	}

	/**
	 * Only RUN commands received in run mode go to the game, with OnPlay false while they are
	 * handled; all others go to the hall, whose result is returned.
	 */
	public int RecvCmd(byte Cmd, byte[] Param) {
		if (RunForm == Const.RunId && Cmd == IOCmd.RUN) {
			gRun.OnPlay = false;
			gRun.RecvCmd(Cmd, Param);
			gRun.OnPlay = true;
		} else {
			return gHall.RecvCmd(Cmd, Param);
		}
		return 1;
	}

}
