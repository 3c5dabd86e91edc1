/*
 * Runs the game screen: once the surface exists, a background thread repeatedly locks the canvas,
 * calls onDraw, posts the frame and sleeps span milliseconds, until surfaceDestroyed clears flag.
 * Each frame and each key or touch goes to either the hall object or the run object, chosen by
 * RunForm, GameHall.RunHall and GameRun.Loaded. Loading and message overlays from Share are drawn
 * on top, and they take input first. A SQLite table keeps username and password rows, and the
 * first row is read back at construction when any exist. The constructor links the hall, run and
 * share objects through their fields and statics.
 */
package com.Soldanix.QVGA;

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
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainCanvas extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	/**
	 * Cleared by surfaceDestroyed to end the loop in run; volatile so the render thread sees the
	 * change.
	 */
	public static volatile boolean flag = false;
	/**
	 * Set in the constructor and also used as the lock held while onDraw runs.
	 */
	public static SurfaceHolder holder = null;
	private Thread thread;
	public static MainCanvas maincan = null;
	public Display dis;
	private static final String DATABASE_NAME = "user.db";
	/**
	 * Read during field initialisation, so WinnerActivity.instance must already be set when this
	 * view is built.
	 */
	public String qudao = WinnerActivity.instance.getResources().getString(
			R.string.qudao);
	/**
	 * Milliseconds slept after each frame.
	 */
	private int span = 80;
	public Context con;
	private Share share;
	private GameHall gHall;
	private GameRun gRun;
	/**
	 * Holds Const.HallId or Const.RunId and picks which object gets drawing and input.
	 */
	public byte RunForm;
	private IOCmd ioCmd;

	public MainCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(true);
		requestFocus();
		setKeepScreenOn(true);
		maincan = this;
		holder = getHolder();
		holder.addCallback(this);
		this.setFocusable(true);
		con = context;
		share = new Share(context);
		gHall = new GameHall(context, this);
		gRun = new GameRun(context);
		WinnerActivity.hall = gHall;
		RunForm = Const.HallId;
		// Must come before LoadClass, because sum queries the userinfo table.
		CreateTable();
		ioCmd = new IOCmd();
		System.out.println("View Construction");
		LoadClass();
	}

	private void LoadClass() {
		IOCmd.canvas = this;
		// Guards load, whose moveToFirst and getString need at least one row.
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
		// RegSMS counts frames down and calls IOReg once, on the frame where it reaches 1; for
		// example 3 becomes 2, then 1 (IOReg runs), then 0, and after that nothing happens.
		if (gHall.RegSMS > 0) {
			gHall.RegSMS--;
			if (gHall.RegSMS == 1) {
				gHall.IOReg(gHall.NowTask);
			}
		}

		IOCmd.CurrentTime = System.currentTimeMillis();
		IOCmd.MakeLink();
		// Values from 1 to 27 grow by 7 per frame, so an Open of 1 goes 8, 15, 22, 29 and then
		// stays at 29.
		if (Share.Open > 0 && Share.Open < 28) {
			Share.Open += 7;
		}
		if (RunForm == Const.RunId && !GameHall.RunHall) {
			gRun.RunThread(canvas);
		} else {
			gHall.BlinkCount++;
			// Cursor flips between 0 and 1 every second hall frame.
			if (gHall.BlinkCount == 2) {
				gHall.Cursor = (byte) (1 - gHall.Cursor);
				gHall.BlinkCount = 0;
			}
			gHall.RunThread(canvas);
			if (gHall.MoveN < 1000) {
				gHall.MoveN++;
			}
		}
		// Overlays are drawn after the screen so they appear above it.
		if (Share.RunLoad > 0) {
			Share.FormLoad(canvas);
		}

		if (Share.RunMSG) {
			Share.FormMSG(canvas);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		flag = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("View surfaceChanged", "~~~~~~~~~~~~~~");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("View surfaceDestroyed", "~~~~~~~~~~~~~~~~``");
		flag = false;
		// Waits for the render thread, so a new one never runs beside it.
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Back always asks before exiting. While WinnerActivity.InputBar is visible, other keys are consumed
	 * without handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new AlertDialog.Builder(
					WinnerActivity.instance)
					.setTitle("提示")
					.setMessage("确定要退出游戏吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									IOCmd.close();
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
			dialog.show();
			handled = true;
		} else if (WinnerActivity.InputBar.getVisibility() == VISIBLE) {
			handled = true;
		}

		else {
			OnkeyDown(keyCode);
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Only ACTION_DOWN is handled here; other actions fall through to super.
		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
			if (Share.RunLoad > 0) {
				return true;
			}
			if (Share.RunMSG) {
				OnkeyMSG(x, y);
				return true;
			}
			// A 76 by 18 pixel strip in the bottom right corner acts as the second soft key.
			if (x > Const.WIDTH - 76 && x < Const.WIDTH && y > Const.HEIGHT - 18 && y < Const.HEIGHT) {
				OnkeyDown(Const.KEY_SOFTKEY2);
				return true;
			}
			// The hall keeps touches while GameRun.Loaded is false, even when RunForm is RunId.
			if (RunForm == Const.HallId || !GameRun.Loaded) {
				gHall.KeyPoint(x, y);
				return true;
			} else if (RunForm == Const.RunId) {
				gRun.KeyPoint(x, y);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Returns 1 when the key is swallowed: key 0, a loading overlay, or gHall.UseKEY above 0.
	 * Otherwise it returns the result of the message, hall or run handler.
	 */
	private int OnkeyDown(int KEY) {
		if (KEY == 0 || Share.RunLoad > 0) {
			return 1;
		}
		if (Share.RunMSG) {
			return OnkeyMSG(KEY);
		}
		if (gHall.UseKEY > 0) {
			return 1;
		}
		if (RunForm == Const.HallId || !GameRun.Loaded) {
			return gHall.KeyDown(KEY);
		} else if (RunForm == Const.RunId) {
			return gRun.KeyDown(KEY);
		} else {
			return 1;
		}
	}

	/**
	 * Commands 100 to 299 close only on a soft key, and any other key returns 0 and leaves the box
	 * open. Every other command closes on any key. Closing empties the current of three slots,
	 * then shows the first non-zero slot and sets Open to 1. For example, command 8 with KEY_FIRE
	 * clears its slot and calls BreakLine.
	 */
	public int OnkeyMSG(int KEY) {
		short j = Share.CmdMSG[Share.MSGId];
		if (j >= 300 || j <= 99 || KEY == Const.KEY_SOFTKEY1
				|| KEY == Const.KEY_SOFTKEY2) {
			Share.CmdMSG[Share.MSGId] = 0;
			Share.RunMSG = false;
			for (short i = 0; i < 3; i++) {
				if (Share.CmdMSG[i] != 0) {
					Share.MSGId = i;
					Share.RunMSG = true;
					Share.Open = 1;
					break;
				}
			}
			// j was read before the slot was cleared, so the handlers receive the command that
			// just closed.
			if (KEY == Const.KEY_SOFTKEY1) {
				return gHall.OnMSGKEY(j);
			}
			if (KEY == Const.KEY_SOFTKEY2) {
				return gHall.OnMSGKEYNO(j);
			}
			if (j == 8) {
				return BreakLine();
			}
		} else {
			return 0;
		}
		return 1;
	}

	private int OnkeyMSG(int x, int y) {
		int D = Share.MSGId;
		int j = Share.CmdMSG[D];
		int Count;
		// Count is 7 when the slot has no text and WordNum is above 3, otherwise 5; it moves the
		// button row.
		if (Share.CharMSG[D] == null && GameHall.WordNum > 3) {
			Count = 7;
		}

		else {
			Count = 5;
		}
		int p;
		if (j >= 300 || j <= 99) {
			return OnkeyMSG(Const.KEY_FIRE);
		}

		// Button row position depends on the box height. For example, with CenterY 100 and Count 5,
		// RowY is 115 and buttons span y 112..152.
		int RowY = Share.CenterY + Count * 10 - 35;
		// Left button spans x 34 to 79. A touch outside both buttons is sent as KEY_FIRE, which
		// for commands 100 to 299 returns 0 and keeps the box.
		if (x > 33 && x < 80 && y > RowY - 3 && y < RowY + 37) {
			p = OnkeyMSG(Const.KEY_SOFTKEY1);
		}

		else if (x > Share.width - 74 && x < Share.width - 26 && y > RowY - 3
				&& y < RowY + 37) {
			p = OnkeyMSG(Const.KEY_SOFTKEY2);
		}

		else {
			p = OnkeyMSG(Const.KEY_FIRE);
		}
		return p;
	}

	public int BreakLine() {
		// Unloads the game only in run form; returns 1 in every case.
		if (RunForm == Const.RunId) {
			gRun.UnLoadRun(0);
		}
		return 1;
	}

	public void run() {
		// Any exception from locking or drawing is printed, and the finally block still posts a
		// canvas that was locked. The sleep follows every frame, so each frame takes draw time
		// plus span.
		while (flag) {
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas(null);
				synchronized (holder) {
					onDraw(canvas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(span);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int ClearMSG(int Id) throws Exception {
		// Id == 0 clears every slot; otherwise only slots holding Id. Open is not reset here.
		if (Id != 0) {
			for (short i = 0; i < 3; i++) {
				if (Share.CmdMSG[i] == Id) {
					Share.CmdMSG[i] = 0;
				}
			}
		}

		else {
			for (short i = 0; i < 3; i++) {
				Share.CmdMSG[i] = 0;
			}
		}
		// The first non-zero slot left, if any, becomes the shown message.
		Share.RunMSG = false;
		for (short i = 0; i < 3; i++) {
			if (Share.CmdMSG[i] != 0) {
				Share.MSGId = i;
				Share.RunMSG = true;
				break;
			}
		}
		return 1;
	}

	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW.
	 */
	public void OpenWap1(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		WinnerActivity.instance.startActivity(it);
	}

	public void CreateTable() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
		// Without IF NOT EXISTS this throws once the table exists; the empty catch absorbs that,
		// so the existing table and its rows stay.
		String sql = "CREATE TABLE userinfo (_ID INTEGER PRIMARY KEY autoincrement,username TEXT,password TEXT);";
		try {
			db.execSQL(sql);
		} catch (Exception e) {

		} finally {
			db.close();
		}
	}

	/**
	 * Adds a new row on each call and replaces none; load reads only the first row returned. The
	 * two ? placeholders bind uname and pass.
	 */
	public void save(String uname, String pass) {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
		String sql = "";
		try {
			sql = "insert into userinfo values(null,?,?)";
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

	/**
	 * Empties the table, so sum returns 0 on the next start and load is skipped.
	 */
	public void delete() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
		String sql = "";
		try {
			sql = "delete from userinfo";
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
	 * Needs at least one row, which LoadClass checks through sum. Copies the first row into the
	 * IOCmd statics and the hall fields.
	 */
	public void load() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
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
	 * Counts the rows of userinfo in one count(*) query.
	 */
	public int sum() {
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME,
				Context.MODE_PRIVATE, null);
		Cursor cur = db.query("userinfo", new String[] { "count(*)" }, null,
				null, null, null, null);
		cur.moveToFirst();
		int sum = cur.getInt(cur.getColumnIndex("count(*)"));
		cur.close();
		db.close();
		return sum;
	}

	/**
	 * Switches to run form and copies Const.MAXUSER names, the game id and the current time into
	 * the run object. Images are loaded before play starts.
	 */
	public int PlayGame() {
		RunForm = Const.RunId;
		gHall.RunMenu = false;
		for (int i = 0; i < Const.MAXUSER; i++) {
			gRun.UserName[i] = gHall.UserName[i];
		}
		GameRun.GameId = gHall.GameID;
		gRun.SysTime = IOCmd.CurrentTime;
		gRun.LoadGameImg();
		gRun.StartPlay();
		return 1;
	}

	/**
	 * Only IOCmd.RUN commands in run form go to the run object, with OnPlay false for the length
	 * of that call; all other commands go to the hall.
	 */
	public int RecvCmd(byte Cmd, byte[] Param) {
		if (RunForm == Const.RunId && Cmd == IOCmd.RUN) {
			gRun.OnPlay = false;
			gRun.RecvCmd(Cmd, Param);
			gRun.OnPlay = true;
			return 1;
		} else {
			return gHall.RecvCmd(Cmd, Param);
		}
	}

}
