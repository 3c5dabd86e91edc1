/*
 * A drawing surface that runs the frame loop, sends touches, keys and commands either to the lobby
 * (GameHall) or to the game (GameRun), and keeps login data in a local SQLite file. The
 * constructor creates both screens, makes sure the userinfo table exists, then LoadClass reads a
 * saved login and links the objects to each other. surfaceCreated starts a thread whose run loop
 * calls onDraw every span milliseconds. onDraw draws the active screen and then the Share loading
 * and message overlays. The static RunForm and Share's three message slots are shared by the
 * drawing, input and command paths.
 */
package com.Soldanix.HVGA;

import TormeRix.Start.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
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

@SuppressWarnings("deprecation")
public class MainCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	/**
	 * Every SQL helper below opens this file and closes it again within the same call.
	 */
	private static final String DATABASE_NAME = "user.db";
	public static MainCanvas maincan = null;
	/**
	 * Const.HallId is set by the constructor and Const.RunId by PlayGame; drawing, touch and key
	 * routing and RecvCmd all branch on it.
	 */
	public static byte RunForm = 0;
	private Thread thread;
	public static SurfaceHolder holder;
	/**
	 * Volatile because the surface callbacks write it on the UI thread while the draw thread's
	 * loop reads it.
	 */
	public static volatile boolean flag = false;
	private Share share;
	private GameHall gHall;
	private GameRun gRun;
	private IOCmd ioCmd;
	public Display dis;
	public String qudao = WinnerActivity.instance.getResources().getString(R.string.qudao);
	/**
	 * Milliseconds the draw thread sleeps after each frame, so at most about 12 frames a second
	 * (1000 / 80), fewer once draw time is added.
	 */
	private int span = 80;
	public static boolean is91IdMissing = false;
	public Context con;
	
	public MainCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusableInTouchMode(true);
		requestFocus();
		setKeepScreenOn(true);
		maincan = this;
    	holder = this.getHolder();
	    holder.addCallback(this);
	    this.setFocusable(true);
	    con = context;
		share = new Share(context);
	    gHall = new GameHall(context, this);
	    gRun = new GameRun(context);
		WinnerActivity.hall = gHall;
		RunForm = Const.HallId;
		// The table must exist before LoadClass calls sum(), which queries userinfo.
		CreateTable();
		ioCmd = new IOCmd();
		System.out.println("View Construction");
		LoadClass();
	}
	
	/**
	 * load runs before gHall.Start, so a saved name and password are already in IOCmd and gHall
	 * when the hall starts.
	 */
	private void LoadClass(){
		IOCmd.canvas = this;
		if(sum() > 0){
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
		
	@Override
	public void onDraw(Canvas canvas){
		// RegSMS counts down once per frame, and IOReg fires on the frame it reaches 1: set to 3,
		// it fires on the second frame, then falls to 0 and stops.
		if(gHall.RegSMS > 0){
			gHall.RegSMS --;
			if(gHall.RegSMS == 1){
				gHall.IOReg(gHall.NowTask);
			}
		}
		    IOCmd.CurrentTime = System.currentTimeMillis();
	    	IOCmd.MakeLink();
		// Opening animation for a message: from 1 it goes 8, 15, 22, 29 and stops there, so four
		// frames.
		if(Share.Open > 0 && Share.Open < 28){
			Share.Open += 7;
		}
		// The game draws only in RunId while the hall isn't forced; otherwise the hall draws and
		// its Cursor flips between 0 and 1 every second frame.
		if(RunForm == Const.RunId && GameHall.RunHall == false){
			gRun.RunThread(canvas);
		}else{
			gHall.BlinkCount++;
			if(gHall.BlinkCount == 2){
				gHall.Cursor = (byte)(1 - gHall.Cursor);
				gHall.BlinkCount = 0;
			}
			gHall.RunThread(canvas);
			if(gHall.MoveN < 1000){
				gHall.MoveN++;
			}
		}
		// The overlays are drawn after the screen so they sit on top of it.
		if(Share.RunLoad > 0){
			share.FormLoad(canvas);
		}
		if(Share.RunMSG){
			share.FormMSG(canvas);
		}
	}

    //-------------SurfaceChange
    @Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	//-------------SurfaceCreated
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        flag = true;
        thread = new Thread(this);
        thread.start();
	}
	//-------------SurfaceDestroyed
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing flag lets the run loop end after its current frame.
        flag = false;
        //-----Wait for the draw thread, so a new one never runs beside it
        try{
        	thread.join();
        }catch(InterruptedException e){}
	}
	//====================Key Event
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back always asks before quitting; confirming closes IOCmd and ends the process.
		if(keyCode == KeyEvent.KEYCODE_BACK){
    		final Dialog dialog = new AlertDialog.Builder(WinnerActivity.instance).setTitle("提示").setMessage("确定要退出游戏吗？")
    		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					IOCmd.close();
					System.exit(0);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
    		dialog.show();
    		return true;
		}else if(WinnerActivity.InputBar.getVisibility() == View.VISIBLE){
			return true;
		}else{
			OnkeyDown(keyCode);
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		int x = (int)(event.getX());
		int y = (int)(event.getY());
		// Only ACTION_DOWN is handled; moves and releases go to the superclass.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(Share.RunLoad > 0){
				//--连线中
				return true;
			}else if(Share.RunMSG){
				//--提示中
				OnkeyMSG(x,y);
				return true;
			}else{
				// The bottom-right KEYW by KEYH corner acts as soft key 2 on every screen.
				if(x>Const.WIDTH-GameHall.KEYW && x<Const.WIDTH && y>Const.HEIGHT-GameHall.KEYH && y<Const.HEIGHT){
					OnkeyDown(Const.KEY_SOFTKEY2);
					return true;
				}
				// The hall also gets touches in RunId until gRun has Loaded.
				if (RunForm == Const.HallId || !gRun.Loaded){
					gHall.KeyPoint(x,y);
					return true;
				}
				//------------在游戏中
				if (RunForm == Const.RunId){
					gRun.KeyPoint(x,y);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
	//--------------------
	private int OnkeyDown(int keyCode){
		// Key 0 and any key during loading are dropped, returning 1.
		if(keyCode == 0 || Share.RunLoad > 0){
			return 1;
		}else
		if(Share.RunMSG){
			//---------------
			return OnkeyMSG(keyCode);
		}else
		if(gHall.UseKEY > 0){
			//---------------
			return 1;
		}else
		if(RunForm != Const.HallId&&gRun.Loaded){
			//-----------------
			if (RunForm == Const.RunId){
				//===========================
				return gRun.KeyDown(keyCode);
			}
			return 1;
		}else{
			return gHall.KeyDown(keyCode);
		}
	}
	//--************--------------------
	public int OnkeyMSG(int keyCode){
		int i;
		short n = Share.MSGId;
		short Id = Share.CmdMSG[n];
		// E.g. Id 150 with KEY_FIRE keeps the message open; Id 50 closes on any key.
		if(Id >= 300 || Id <= 99 || keyCode == Const.KEY_SOFTKEY1 || keyCode == Const.KEY_SOFTKEY2){
			Share.CmdMSG[n] = 0;
			Share.RunMSG = false;
			for(i=0;i<3;i++){
				if(Share.CmdMSG[i]!=0){
					Share.MSGId = (short)i;
					Share.RunMSG = true;
					Share.Open = 1;
					break;
				}
			}
			if(keyCode == Const.KEY_SOFTKEY1){
				return gHall.OnMSGKEY(Id);
			}else if(keyCode == Const.KEY_SOFTKEY2){
				return gHall.OnMSGKEYNO(Id);
			}else if(Id == 8){
				return BreakLine();
			}
			return 1;
		}else{
			return 0;
		}
	}
	/**
	 * Turns a tap into a message key. The button row starts at p = CenterY + s*10 - 5, where s is
	 * 7 when the slot has no text and WordNum is over 3, else 5: CenterY 200 and s 5 give p 245,
	 * so taps with y from 243 to 281 count. Left button is x 34..79, right button 74 to 26 pixels
	 * inside Share.width; any other tap acts as KEY_FIRE.
	 */
	private int OnkeyMSG(int xx,int yy){
		int s,p;
		int n = Share.MSGId;
		int Id = Share.CmdMSG[n];
		if(Share.CharMSG[n]==null && GameHall.WordNum>3){
			s = 7;
		}else{
			s = 5;
		}
		if(Id >= 300 || Id <= 99){
			return OnkeyMSG(Const.KEY_FIRE);
		}else{
			p = Share.CenterY+s*10-5;
			if(xx>33 && xx<80 && yy>p-3 && yy<p+37){
				return OnkeyMSG(Const.KEY_SOFTKEY1);
			}else if(xx>Share.width-74 && xx<Share.width-26 && yy>p-3 && yy<p+37){
				return OnkeyMSG(Const.KEY_SOFTKEY2);
			}else{
				return OnkeyMSG(Const.KEY_FIRE);
			}
		}
	}
	/**
	 * Leaves a running game through UnLoadRun(0) only in RunId; it always returns 1.
	 */
	public int BreakLine(){
		if(RunForm == Const.RunId){
			gRun.UnLoadRun(0);
		}
		return 1;
	}
	//
	@SuppressWarnings("static-access")
	public void run(){
        // Each pass locks the canvas, draws under the holder's monitor and posts in finally, so
        // the canvas isn't left locked when onDraw throws.
        while(flag){
        	Canvas c = null;
            try {
            	c = holder.lockCanvas(null); 
                synchronized (holder){
                	onDraw(c);
                }
            }
            catch (Exception e){
            	e.printStackTrace();
            } finally{
            	if(c != null) holder.unlockCanvasAndPost(c);
            }
            try{
                Thread.currentThread().sleep(span);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }
		
	//---------------------------
	public int ClearMSG(int Id) throws Exception{
		short i;
		if(Id != 0){
			for(i=0;i<3;i++){
				if(Share.CmdMSG[i]==Id){
					Share.CmdMSG[i] = 0;
				}
			}
		}else{
			for(i=0;i<3;i++){
				Share.CmdMSG[i] = 0;
			}
		}
		Share.RunMSG = false;
		for(i=0;i<3;i++){
			if(Share.CmdMSG[i] != 0){
				Share.MSGId = i;
				Share.RunMSG = true;
				break;
			}
		}
		return 1;
	}
	//--------------------------
	public void OpenWap1(String url){
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW,uri);
		WinnerActivity.instance.startActivity(it);
	}
	
	/**
	 * CREATE TABLE has no IF NOT EXISTS, so it throws on every run after the first; the catch
	 * makes repeat calls harmless.
	 */
	public void CreateTable(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    //建立userinfo数据表，包含_ID、username和password三个字段
	    String sql="CREATE TABLE userinfo (_ID INTEGER" + " PRIMARY KEY autoincrement,username TEXT,password TEXT);";
	    try{
	    	db.execSQL(sql);
	    }
	    catch(Exception e){
	    }
	    finally{
	    	db.close();
	    }
	}
	
	/**
	 * The null first value lets autoincrement assign _ID; the insert is committed only if execSQL
	 * returned without throwing.
	 */
	public void save(String uname, String pass) {    
	    SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    try{
		    String sql="insert into userinfo values(null,?,?)";
		    db.beginTransaction();  //手动开启事务
		    db.execSQL(sql, new Object[]{uname, pass});
		    db.setTransactionSuccessful();  //设置事务执行成功
	    } 
	    catch (Exception e){
	    	e.printStackTrace();
	    }
	    finally{
	    	db.endTransaction();  //处理完成
	    	db.close();
	    }
	} 
	
	/**
	 * Removes every saved login row.
	 */
	public void delete(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    try{
	    	String sql = "delete from userinfo";
			db.beginTransaction();  //手动开启事务
			db.execSQL(sql);
			db.setTransactionSuccessful();  //设置事务执行成功
	    } 
	    catch (Exception e){
	    	e.printStackTrace();
	    }
	    finally{
	    	db.endTransaction();  //处理完成
	    	db.close();
	    }
	}
	//--
	public void save91Id(String sdkId) {    
	    SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    Cursor cur = db.query("sdkuser", new String[]{"sdkid"}, null, null, null, null, null);
	    is91IdMissing = true;
		ContentValues cv = new ContentValues();
		cv.put("sdkid", sdkId);
		db.insert("sdkuser", null, cv);
	    cur.close();
	    db.close();
		is91IdMissing = false;
	}
	
	/**
	 * Compares sdkId with each sdkid row and returns true on the first exact match. With no match,
	 * or no rows, it sets is91IdMissing and returns false; a match leaves the flag as it was.
	 * sdkId must not be null, since equals is called on it.
	 */
	public boolean check91Id(String sdkId){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    Cursor cur = db.query("sdkuser", new String[]{"sdkid"}, null, null, null, null, null);
	    cur.moveToFirst();
	    if(cur.getCount() > 0){
	    	 System.out.println("====="+cur.getString(cur.getColumnIndex("sdkid")));
	    	 if(sdkId.equals(cur.getString(cur.getColumnIndex("sdkid")))){
	    		 cur.close();
	    		 db.close();
	    		 return true;
	    	 }else{
	    		 while(cur.moveToNext()){
	    			 System.out.println("====="+cur.getString(cur.getColumnIndex("sdkid")));
	    			 if(sdkId.equals(cur.getString(cur.getColumnIndex("sdkid")))){
	    	    		 cur.close();
	    	    		 db.close();
	    	    		 return true;
	    	    	 }
	    		 }
	    		 cur.close();
	    		 db.close();
	    		 is91IdMissing = true;
	    		 return false;
	    	 }
	    }else{
	    	cur.close();
	    	db.close();
	    	is91IdMissing = true;
	    	return false;
	    }
	}
	//--
	public void load(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	    Cursor cur=db.query("userinfo", new String[]{"username","password"}, null, null, null, null, null);
	    cur.moveToFirst();
	    IOCmd.UserName = cur.getString(cur.getColumnIndex("username"));
	    gHall.nUserName = IOCmd.UserName;
	    IOCmd.Password = cur.getString(cur.getColumnIndex("password"));
	    gHall.nPassword = IOCmd.Password;
	    cur.close();
	    db.close();
	}  
	
	public int sum(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		Cursor cur=db.query("userinfo", new String[]{"count(*)"}, null, null, null, null, null);
		cur.moveToFirst();
		int sum = cur.getInt(cur.getColumnIndex("count(*)"));
		cur.close();
		db.close();
		return sum;
	}
	
	/**
	 * Copies the four user names, game id and current time from the hall into gRun, then loads
	 * images before StartPlay.
	 */
	public int PlayGame(){
		RunForm = Const.RunId;
		gHall.RunMenu = false;
		gRun.UserName[0] = gHall.UserName[0];
		gRun.UserName[1] = gHall.UserName[1];
		gRun.UserName[2] = gHall.UserName[2];
		gRun.UserName[3] = gHall.UserName[3];
		GameRun.GameId = gHall.GameID;
		gRun.SysTime = IOCmd.CurrentTime;
		gRun.LoadGameImg();
		gRun.StartPlay();
		return 1;
	}
	/**
	 * In a game only IOCmd.RUN commands reach gRun, and OnPlay is false while it handles them;
	 * every other command goes to the hall, even mid-game.
	 */
	public int RecvCmd(byte Cmd, byte[] Param) {
		if(RunForm!=Const.RunId || Cmd!=IOCmd.RUN){
			//-----游戏前
			return gHall.RecvCmd(Cmd, Param);
		}else{
			//------游戏中
			gRun.OnPlay=false;
			gRun.RecvCmd(Cmd, Param);
			gRun.OnPlay=true;
			return 1;
		}
	}
}
