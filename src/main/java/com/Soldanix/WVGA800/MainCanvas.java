/*
 * Runs the game's frame loop on a SurfaceView and sends input to either a lobby (GameHall) or a
 * game board (GameRun). The constructor links the shared objects and makes sure a local user table
 * exists. If a saved row is found, it loads the stored login before the lobby starts. Once the
 * surface exists, a worker thread calls onDraw and sleeps span ms between frames. Each frame
 * advances lobby timers and drives the network link, then draws the active screen, the loading and
 * message overlays, and the on-screen keypad. Touches and keys go first to the message window,
 * then to the lobby or board depending on RunForm and GameRun.Loaded.
 */
package com.Soldanix.WVGA800;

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

/**
 * 游戏创建类
 */
public class MainCanvas extends SurfaceView
	implements SurfaceHolder.Callback, Runnable {
	/*******************游戏配置*********************/
	//游戏渠道
	public String qudao = WinnerActivity.instance.getResources().getString(R.string.qudao);
	/*******************游戏参数********************/
	//按键ID
	private byte KeyId=0;
	//是否绘制按键按下效果
	private boolean KeyPressed=false;
	/**
	 * Not read or written anywhere in this class.
	 */
	public Display dis;
	//速度控制
	private int span = 80;
	/**
	 * Context kept from the constructor and used to open the SQLite database in every database
	 * method.
	 */
	public Context con;
	//游戏公共类
	private Share share;
	//游戏命令类
	private IOCmd ioCmd;
	//游戏大厅类
	private GameHall gHall;
	//游戏主程序类
	private GameRun gRun;
	/**
	 * Static, so the draw loop locks and posts through the holder of the most recently constructed
	 * view.
	 */
	public static SurfaceHolder holder;
	/**
	 * Loop condition for run. surfaceCreated sets it to true before the thread starts, and
	 * surfaceDestroyed sets it to false. It is volatile so the draw thread sees the change.
	 */
	public static volatile boolean flag = false;
	/**
	 * Replaced by a new thread each time the surface is created; surfaceDestroyed joins it.
	 */
	private Thread thread;
	/**
	 * Set in the constructor to the most recently constructed view.
	 */
	public static MainCanvas maincan;
	//所在程序阶段
	public byte RunForm;
	/**
	 * 构造中完成大厅类的新建,即游戏的初始化工作等~
	 */
	public MainCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 设置获得焦点,确保键盘事件能传递进来
		setFocusableInTouchMode(true);
		requestFocus();
		setKeepScreenOn(true);
		//获得holder注册
		maincan=this;
		holder = this.getHolder();
		holder.addCallback(this); //注册回调接口
		setFocusable(true); //当前视图可操作
		
		con=context;
		share=new Share(context);
		//大厅，主板初始化
		gHall = new GameHall(context,this);
		gRun=new GameRun(context);
		//把大厅引用加到平台
		WinnerActivity.hall=gHall;
		
		//建立初始化画面
		RunForm=Const.HallId;
		//建立与数据库连接
		CreateTable();
		//实例化命令类
		ioCmd = new IOCmd();
		System.out.println("View Construction");
		// Runs last because load writes into gHall and sum queries the table that CreateTable
		// made.
		LoadClass();
	}
	/**
	 * 加载所有游戏主类
	 */
	private void LoadClass(){
		IOCmd.canvas=this;
		// Stored credentials are read only when the table has at least one row; load reads the
		// first row.
		if(sum()>0){
			load();
		}
		//游戏公共参数类中加载用户头像资源
		share.LoadHead();
		Music.RUN=1;
		gHall.Start();
		// Links lobby, shared data and board to each other so each can reach the others; Play.Run
		// points at the same board.
		gHall.gRun=gRun;
		share.gHall=gHall;
		gRun.gHall=gHall;
		gRun.LoadCanvas(this);
		Play.Run=gRun;
	}
	/**游戏主线程与画面
	 */
	public void onDraw(Canvas canvas) {
		//用戶登錄資料發送延遲
		if(gHall.RegSMS>0){
			// RegSMS counts down once per frame and IOReg fires on the frame it reaches 1. A value
			// of 3 sends on the second frame, and the counter then stops at 0.
			gHall.RegSMS--;
			if(gHall.RegSMS==1)gHall.IOReg(gHall.NowTask);
		}
		IOCmd.CurrentTime=System.currentTimeMillis();
		//连接
		IOCmd.MakeLink();
		// Share.Open grows by 7 per frame while it is between 1 and 27. From 1 it goes 8, 15, 22,
		// 29 and then stops.
		if(Share.Open>0&&Share.Open<28)Share.Open+=7;
		//游戏模式执行游戏主板,否则执行大厅
		if(RunForm==Const.RunId&&!GameHall.RunHall){
			gRun.RunThread(canvas);
		}else{
			// Cursor flips between 0 and 1 every second frame, which gives a blink. This relies on
			// Cursor holding only 0 or 1.
			gHall.BlinkCount++;
			if(gHall.BlinkCount==2){
				gHall.Cursor=(byte) (1-gHall.Cursor);
				gHall.BlinkCount=0;
			}
			gHall.RunThread(canvas);
			if(gHall.MoveN<1000)gHall.MoveN++;
		}
		//加载连接界面
		if(Share.RunLoad >0)Share.FormLoad(canvas);
		//上下线提示
		if(Share.RunMSG)Share.FormMSG(canvas);
		//加载键盘
		canvas.drawBitmap(GameHall.Control,0,600,null);
		if(WinnerActivity.WinnerVersion==3)keyboard(canvas);
		else keyboard2(canvas);
	}
	//键盘布局一的点击判断
	public int onKeyBoard(int x, int y){
		// Maps a keypad touch to a key code and records KeyId for the press image. The side
		// columns are split into 70 px rows from y 630. For example, y=720 gives 90/70+1=2.
		// Returns 0 when no key matched.
		int KeyBoardY=600;
		if (x > (30) && x < (150)&& y > (KeyBoardY+30) && y < (KeyBoardY+170)) {
			KeyPressed=true;
			KeyId=(byte) ((y-KeyBoardY-30)/70+1);
			if(KeyId==1)return Const.KEY_SOFTKEY1;
			// The lower-left button toggles background music and then falls through to the d-pad
			// checks, so it returns 0 itself.
			if(Music.RUN==1){
				Music.RUN=0;
				Music.Stop();
			}else{
				Music.RUN=1;
				Music.Play(1);
			}
		}
		if (x > (340) && x < (450)&& y > (KeyBoardY+30) && y < (KeyBoardY+170)) {
			KeyPressed=true;
			KeyId=(byte) ((y-KeyBoardY-30)/70+3);
			if(KeyId==3)return Const.KEY_SOFTKEY2;
			// The lower-right button sends message 2 to the activity's handler and also returns 0.
			WinnerActivity.handle.sendEmptyMessage(2);
		}
		int i=0;
		if (x > (200) && x < (280)&& y > (KeyBoardY+10) && y < (KeyBoardY+50)) {
			KeyId=5;
			KeyPressed=true;
			i=Const.KEY_UP;
		}else
		if (x > (200) && x < (280)&& y > (KeyBoardY+140) && y < (KeyBoardY+185)) {
			KeyId=6;
			KeyPressed=true;
			i=Const.KEY_DOWN;
		}else
		if (x > (160) && x < (200)&& y > (KeyBoardY+70) && y < (KeyBoardY+130)) {
			KeyId=7;
			KeyPressed=true;
			i=Const.KEY_LEFT;
		}else
		if (x > (280) && x < (320)&& y > (KeyBoardY+70) && y < (KeyBoardY+130)) {
			KeyId=8;
			KeyPressed=true;
			i=Const.KEY_RIGHT;
		}else
		if (x > (215) && x < (265)&& y > (KeyBoardY+80) && y < (KeyBoardY+130)) {
			KeyPressed=true;
			// Fire leaves KeyId unchanged, so keyboard draws no press image for it.
			i=Const.KEY_FIRE;
		}
		return i;
	}
	
	//键盘布局二的点击判断
	public int onKeyBoard2(int x, int y){
		// Same scheme as onKeyBoard for layout two: the side columns start at y 660 and the d-pad
		// areas are moved and enlarged.
		int KeyBoardY=600;
		if (x > (10) && x < (140)&& y > (KeyBoardY+60) && y < (KeyBoardY+210)) {
			KeyPressed=true;
			KeyId=(byte) ((y-KeyBoardY-60)/70+1);
			if(KeyId==1)return Const.KEY_SOFTKEY1;
			if(Music.RUN==1){
				Music.RUN=0;
				Music.Stop();
			}else{
				Music.RUN=1;
				Music.Play(1);
			}
		}
		if (x > (340) && x < (470)&& y > (KeyBoardY+60) && y < (KeyBoardY+210)) {
			KeyPressed=true;
			KeyId=(byte) ((y-KeyBoardY-60)/70+3);
			if(KeyId==3)return Const.KEY_SOFTKEY2;
			WinnerActivity.handle.sendEmptyMessage(2);
		}
		int i=0;
		if (x > (190) && x < (290)&& y > (KeyBoardY+45) && y < (KeyBoardY+80)) {
			KeyId=5;
			KeyPressed=true;
			i=Const.KEY_UP;
		}else
		if (x > (190) && x < (290)&& y > (KeyBoardY+180) && y < (KeyBoardY+215)) {
			KeyId=6;
			KeyPressed=true;
			i=Const.KEY_DOWN;
		}else
		if (x > (145) && x < (190)&& y > (KeyBoardY+100) && y < (KeyBoardY+155)) {
			KeyId=7;
			KeyPressed=true;
			i=Const.KEY_LEFT;
		}else
		if (x > (275) && x < (320)&& y > (KeyBoardY+100) && y < (KeyBoardY+155)) {
			KeyId=8;
			KeyPressed=true;
			i=Const.KEY_RIGHT;
		}else
		if (x > (210) && x < (265)&& y > (KeyBoardY+110) && y < (KeyBoardY+165)) {
			KeyPressed=true;
			i=Const.KEY_FIRE;
		}
		return i;
	}
	//键盘布局一的按下效果
	public void keyboard(Canvas g) {
		// The press image is drawn for one frame only, because KeyPressed and KeyId are cleared right
		// after.
		if (KeyPressed) {
			switch (KeyId) {
			case 1:
				g.drawBitmap(GameHall.IKey[0],40,640,null);
				break;
			case 2:
				g.drawBitmap(GameHall.IKey[1],40,713,null);
				break;
			case 3:
				g.drawBitmap(GameHall.IKey[2],350,640,null);
				break;
			case 4:
				g.drawBitmap(GameHall.IKey[3],350,713,null);
				break;
			case 5:
				g.drawBitmap(GameHall.IKey[4],227,629,null);
				break;
			case 6:
				g.drawBitmap(GameHall.IKey[5],227,753,null);
				break;
			case 7:
				g.drawBitmap(GameHall.IKey[6],173,686,null);
				break;
			case 8:
				g.drawBitmap(GameHall.IKey[7],295,686,null);
				break;
			}
			KeyPressed = false;
			KeyId=0;
		}
	}
	//键盘布局二的按下效果
	public void keyboard2(Canvas g) {
		// Same one-frame press image as keyboard, at positions matching layout two.
		if (KeyPressed) {
			switch (KeyId) {
			case 1:
				g.drawBitmap(GameHall.IKey[0],10,660,null);
				break;
			case 2:
				g.drawBitmap(GameHall.IKey[1],10,738,null);
				break;
			case 3:
				g.drawBitmap(GameHall.IKey[2],342,660,null);
				break;
			case 4:
				g.drawBitmap(GameHall.IKey[3],342,738,null);
				break;
			case 5:
				g.drawBitmap(GameHall.IKey[4],222,653,null);
				break;
			case 6:
				g.drawBitmap(GameHall.IKey[5],222,790,null);
				break;
			case 7:
				g.drawBitmap(GameHall.IKey[6],163,713,null);
				break;
			case 8:
				g.drawBitmap(GameHall.IKey[7],298,713,null);
				break;
			}
			KeyPressed = false;
			KeyId=0;
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before start, otherwise run would exit on its first check.
		flag = true;
		// 实例线程
		thread = new Thread(this);
		// 启动线程
		thread.start();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = false;
		// 等线程结束,新线程不会与它同时运行
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
	}
	/**
	 * 监听手机返回按键
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		//如果是返回键,弹出退出确认框
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always opens a confirm dialog and consumes the event. Confirming closes
			// the IOCmd link before ending the process.
			Dialog dialog = new AlertDialog.Builder(WinnerActivity.instance).setTitle("提示")
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						IOCmd.close();
						System.exit(0);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
			dialog.show();
			return true;
		}
		// While WinnerActivity.InputBar is visible, keys are consumed and not passed to the game.
		if (WinnerActivity.InputBar.getVisibility() == View.VISIBLE) {
			// Keys are consumed while WinnerActivity.InputBar is visible.
			return true;
		} else {
			OnkeyDown(keyCode);
			// The result of OnkeyDown is ignored; the event still reaches the default handling.
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Only ACTION_DOWN is handled. In priority order: a loading window swallows the touch, an open
	 * message window takes it, then the bottom-right 152×36 corner acts as soft key 2, then the
	 * lobby or board gets it.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		//點擊場景
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//窗口模式
			if(Share.RunLoad>0)return true;
			//系统消息窗口
			if(Share.RunMSG){//系统消息按键指令
				OnkeyMSG(x,y);
				return true;
			}
			//点击(右下角)返回菜单
			if(x>Const.WIDTH-152&&x<Const.WIDTH&&y>Const.HEIGHT-36&&y<Const.HEIGHT){
				OnkeyDown(Const.KEY_SOFTKEY2);
				return true;
			}
			//主版
			if(RunForm==Const.HallId||!GameRun.Loaded){
				// Below y 600 the touch is read as a keypad key; above it, the point goes to the
				// screen's own hit test.
				if(y>600){
					if(WinnerActivity.WinnerVersion==3){
						gHall.KeyDown(onKeyBoard(x,y));
					}else{
						gHall.KeyDown(onKeyBoard2(x, y));
					}
				}else{
					gHall.KeyPoint(x,y);
				}
				return true;
			}else
			if(RunForm==Const.RunId){
				if(y>600){
					if(WinnerActivity.WinnerVersion==3){
						gRun.KeyDown(onKeyBoard(x,y));
					}else{
						gRun.KeyDown(onKeyBoard2(x, y));
					}
				}else{
					gRun.KeyPoint(x,y);
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * 按键控制
	 * 以下依次为各窗口控制
	 * @param keyCode
	 * @return
	 */
	private int OnkeyDown(int keyCode){
		//null
		if(keyCode==0||Share.RunLoad>0)return 1;
		//系统消息窗口
		if(Share.RunMSG)return OnkeyMSG(keyCode);
		//大厅下拉
		if(gHall.UseKEY>0)return 1;
		//大厅主版
		if(RunForm==Const.HallId||!GameRun.Loaded)return gHall.KeyDown(keyCode);
		//游戏主版
		if(RunForm==Const.RunId)return gRun.KeyDown(keyCode);
		return 1;
	}
	/**
	 * 系统消息处理键
	 * @param keyCode
	 */
	public int OnkeyMSG(int keyCode){
		// Ids 100 to 299 wait for a soft key; any other id, or either soft key, dismisses the
		// current message. Returns 0 when the key is not accepted.
		short n=Share.MSGId;
		short Id=Share.CmdMSG[n];
		//窗口非登入窗口或者有切换到大厅按键
		if((Id>=300||Id<=99)||keyCode==Const.KEY_SOFTKEY1||keyCode==Const.KEY_SOFTKEY2){
			Share.CmdMSG[n]=0;
			Share.RunMSG=false;
			//寻找是否存在多个信息
			for(short i=0;i<3;i++){
				if(Share.CmdMSG[i]!=0){
					Share.MSGId=i;
					Share.RunMSG=true;
					Share.Open=1;
					break;
				}
			}
			//系统消息中存在进入大厅按键
			if(keyCode==Const.KEY_SOFTKEY1){
				return gHall.OnMSGKEY(Id);
			}else
			//系统消息中存在返回本身游戏按键
			if(keyCode==Const.KEY_SOFTKEY2){
				return gHall.OnMSGKEYNO(Id);
			}else{
				//自身连线
				if(Id==8)return BreakLine();
			}
		}else{
			return 0;
		}
		return 1;
	}
	/**
	 * 系统消息点击处理
	 * @param Sx点击x坐标
	 * @param Sy点击y坐标
	 */
	private int OnkeyMSG(int Sx,int Sy){
		int n=Share.MSGId;//key消息第几个msg
		int Id=Share.CmdMSG[n];//此消息数组值
		int s=5;//此msg dialog高度
		// With no CharMSG text and WordNum above 3, the window is two rows taller, which lowers
		// the button row by 20 px.
		if(Share.CharMSG[n]==null&&GameHall.WordNum>3)s+=2;
		// Button row y: with s=5 it is CenterY+45, and with s=7 it is CenterY+65. Each button
		// spans 40 px starting at xH-3.
		int xH=Share.CenterY+s*10-5;//按键行y坐标
		if((Id<300&&Id>99)){
			if(Sx>103&&Sx<150&&Sy>xH-3&&Sy<xH+37)//选择连接按键
				return OnkeyMSG(Const.KEY_SOFTKEY1);
			if(Sx>Share.width-144&&Sx<Share.width-96&&Sy>xH-3&&Sy<xH+37)//选择放弃按键
				return OnkeyMSG(Const.KEY_SOFTKEY2);
		}
		// Any other touch acts as fire, which dismisses only messages outside 100 to 299.
		return OnkeyMSG(Const.KEY_FIRE);
	}
	public int BreakLine(){
		// Unloads the board only in run mode; always returns 1.
		if(RunForm==Const.RunId)gRun.UnLoadRun(0);
		return 1;
	}
	/**游戏中循环连接
	 */
	public void run() {
		// The canvas is posted in finally so it is released even when drawing throws. Exceptions
		// are printed and the loop continues.
		while (flag) {
			Canvas c = null;
			try {
				// 锁定整个画面以及获取Canvas
				c = holder.lockCanvas(null);
			
				// Drawing holds the holder's monitor, so code synchronizing on the same holder
				// does not run in the middle of a frame.
				synchronized (holder) {
					onDraw(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// 更新屏幕显示内容
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			try {
				// 线程休息span毫秒
				Thread.sleep(span);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/*****************************Server Receive Play Cmd************************************/
	/**
	 * 清除系统消息
	 * @param Id
	 * @return
	 */
	public int ClearMSG(int Id) throws Exception{
		// Id 0 clears all three slots; otherwise only slots equal to Id are cleared. Unlike
		// OnkeyMSG, showing the next remaining message does not reset Share.Open.
		short i;
		if(Id!=0){
			for(i=0;i<3;i++)if(Share.CmdMSG[i]==Id)Share.CmdMSG[i]=0;
		}else{
			for(i=0;i<3;i++)Share.CmdMSG[i]=0;
		}
		Share.RunMSG=false;
		for(i=0;i<3;i++){
			if(Share.CmdMSG[i]!=0){
				Share.MSGId=i;
				Share.RunMSG=true;
				break;
			}
		}
		return 1;
	}
	/**
	 * 打开手机浏览器跳转网站
	 * @param url空间地址
	 */
	public void OpenWap1(String url){
		// Hands the URL to whatever activity handles ACTION_VIEW for it.
		Uri uri = Uri.parse(url);
		Intent it=new Intent(Intent.ACTION_VIEW,uri); 
		WinnerActivity.instance.startActivity(it);
	}
	/*****************************下列为数据库相关****************************/
	private static final String DATABASE_NAME="user.db";//数据库名字 
	/**
	 * 建表
	 */
	public void CreateTable(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 
				Context.MODE_PRIVATE, null);
		String sql="CREATE TABLE userinfo (_ID INTEGER PRIMARY KEY autoincrement,username TEXT,password TEXT);";
		try {
			// Once the table exists this throws; the exception is caught and finally still closes
			// the database, so the call can repeat on every start.
			db.execSQL(sql);
		} catch (Exception e) {
			return;
		}finally{
			db.close();
		}
	}
	
	/**
	 * 输入用户名与密码
	 * @param uname用户名
	 * @param pass密码
	 */
	public void save(String uname,String pass){
		// Each call appends a row, and load reads only the first one, so a new login replaces the
		// stored one only after delete.
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 
				Context.MODE_PRIVATE, null);
		try {
			String sql="insert into userinfo values(null,?,?)";
			db.beginTransaction();  //开始事务
			db.execSQL(sql, new Object[]{uname, pass});
			db.setTransactionSuccessful();  //事务测试成功
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If execSQL threw, setTransactionSuccessful was skipped and endTransaction rolls the
			// change back.
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * 用户名与密码清零
	 */
	public void delete(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 
				Context.MODE_PRIVATE, null);
		try {
			String sql="delete from userinfo";
			db.beginTransaction();  //开始事务
			db.execSQL(sql);
			db.setTransactionSuccessful();  //事务测试成功
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * 加载本地用户名及密码
	 */
	public void load(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 
				Context.MODE_PRIVATE, null);
		// Rows come back in no stated order; the first is copied into both IOCmd and the lobby's
		// fields.
		Cursor cur=db.query("userinfo", new String[]{"username","password"},
				null,null,null,null,null);
		cur.moveToFirst();
		IOCmd.UserName=cur.getString(cur.getColumnIndex("username"));
		gHall.nUserName=IOCmd.UserName;
		IOCmd.Password=cur.getString(cur.getColumnIndex("password"));
		gHall.nPassword=IOCmd.Password;
		cur.close();
		db.close();
	}
	/**
	 * 检索数据库中用户数
	 * @return用户数
	 */
	public int sum(){
		SQLiteDatabase db = con.openOrCreateDatabase(DATABASE_NAME, 
				Context.MODE_PRIVATE, null);
		int sum = 0;
		Cursor cur=db.query("userinfo", new String[]{"count(*)"},
				null,null,null,null,null);
		cur.moveToFirst();
		// The column is named by its expression text, so it is looked up as "count(*)".
		sum = cur.getInt(cur.getColumnIndex("count(*)"));
		cur.close();
		db.close();		
		return sum;
	}
	/*****************************IOCmd Process****************************************/
	/**切换到游戏主板
	 * @return 1
	 */
	public int PlayGame(){
		// Switches to run mode and copies the four player names, the game id and the current frame
		// time into the board before loading images and starting play.
		RunForm=Const.RunId;
		gHall.RunMenu=false;
		for(int i=0;i<4;i++)gRun.UserName[i]=gHall.UserName[i];
		GameRun.GameId=gHall.GameID;
		gRun.SysTime=IOCmd.CurrentTime;
		gRun.LoadGameImg();
		gRun.StartPlay();
		return 1;
	}
	/**
	 * 命令处理.
	 * 
	 * @param Cmd
	 *            int命令
	 * @param Param
	 *            命令参数内容.
	 */
	public int RecvCmd(byte Cmd, byte[] Param){
		// RUN commands go to the board only while it is active, with OnPlay false during the call;
		// every other command goes to the lobby.
		if(RunForm==Const.RunId&&Cmd==IOCmd.RUN){
			gRun.OnPlay=false;
			gRun.RecvCmd(Cmd, Param);
			gRun.OnPlay=true;
			return 1;
		}else return gHall.RecvCmd(Cmd, Param);
	}
}
