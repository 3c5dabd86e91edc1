/*
 * Runs a full-screen portrait activity that starts a platform SDK, records the screen size in
 * Const, and connects a text input bar and a contacts list to static state shared with GameHall.
 * Other code drives the UI through the static handler: what 1 shows the input bar, what 3 shows it
 * in broadcast mode, and what 2 toggles the soft keyboard. The handler uses InputBar and instance,
 * so onCreate must run first. Confirmed text is either sent as an IOCmd.MSG command or stored in
 * GameHall.FormTXT. A tapped contact's number goes into GameHall.Call or FormTXT[0], depending on
 * GameHall.Form.
 */
package com.Soldanix.WVGA800;

import TormeRix.Start.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdAppInfo;

public class WinnerActivity extends Activity {
	public static int WinnerVersion;
	static EditText ed;
	static GameHall hall;
	static WinnerActivity instance;
	static LinearLayout InputBar;
	public static LinearLayout linear;
	public static ListView listview;
	static String phone;
	/**
	 * When true, the next confirmed input is sent as a broadcast message instead of filling a form
	 * field. It is set by handler message 3.
	 */
	static boolean laba=false;
    public static byte SAVE=-1;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		NdAppInfo appInfo = new NdAppInfo(); 
		appInfo.setCtx(instance);
		appInfo.setAppId(0);
		appInfo.setAppKey("YOUR_APP_KEY");
		NdCommplatform.getInstance().initial(0, appInfo);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Const.WIDTH=getWindowManager().getDefaultDisplay().getWidth();
		Const.HEIGHT= getWindowManager().getDefaultDisplay().getHeight();
		// Both 480x800 and 480x854 screens are treated as a 480x600 game area and tagged with
		// version 3 or 4. Other sizes keep their measured values, and WinnerVersion is left
		// unchanged.
		if(Const.WIDTH==480&&Const.HEIGHT==800){
			Const.WIDTH=480;
			Const.HEIGHT=600;
			WinnerVersion=3;
		}else if(Const.WIDTH==480&&Const.HEIGHT==854){
			Const.WIDTH=480;
			Const.HEIGHT=600;
			WinnerVersion=4;
		}
		setContentView(R.layout.main3);
		
		InputBar = (LinearLayout) findViewById(R.id.myTitleBarLayout);
		ed = (EditText) findViewById(R.id.smsnum);
		Button btnSMS = (Button) findViewById(R.id.confirm);
		Button btnExit = (Button) findViewById(R.id.back);

		btnSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputBar.setVisibility(View.GONE);
				// Blank or whitespace-only input is ignored. Only the bar is hidden, and laba
				// keeps its value.
				if(!"".equals(ed.getText().toString().trim())){
					if(laba==true){
						 // The command is built with the code in byte 0, 1 in byte 1, and the text
						 // from index 2. The length StrToByte returns is the count SendCmd sends.
						 byte[] cmd=new byte[100];
						 cmd[0]=IOCmd.MSG;
					     cmd[1]=(byte)1;
					     try{
					    	int Len= Share.StrToByte(ed.getText().toString(), cmd, 2);
						    IOCmd.SendCmd( cmd, Len);
					     }catch(Exception e){};
					     // This runs even if the conversion or send threw, so a failed send still
					     // leaves broadcast mode.
					     laba=false;
					}else{
					  // FocusId is 1-based, so focus 1 writes FormTXT[0].
					  GameHall.FormTXT[GameHall.FocusId-1] = ed.getText().toString();
					}
					 ed.setText("");
				}
			}
		});
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputBar.setVisibility(View.GONE);
				ed.setText("");
			}
		});
		linear = (LinearLayout) instance.findViewById(R.id.listphonelinear);
		listview = (ListView) instance.findViewById(R.id.listview);
		
		/*通讯录*/
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
    	    @Override   
    	    public void onItemClick(AdapterView<?> parent, View view,   
    	            int position, long id) { 
    	    	linear.setVisibility(View.GONE);
    	    	Cursor cursor = null;
    	    	try{
    	    	cursor =  getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                        null, null);
    	    	// The tapped list position is used as the row index in an unsorted phone query.
    	    	// The result is correct only if the list was filled in that same order.
    	    	cursor.moveToPosition(position);
                String phonename = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // 创建一个Toast提示框   
                Toast.makeText(instance, "姓名"+phonename+"号码"+phone,Toast.LENGTH_SHORT).show(); 
                // Form 23 stores the number as the call target, and every other form puts it in
                // the first text field.
                if(GameHall.Form==23){
					 Log.e("****没问题啊******","");
					 GameHall.Call=phone;
				}else{
    	    	 GameHall.FormTXT[0] = phone;
				}
                cursor.close(); 
    	    	}catch(Exception ex){
    	    		 if(cursor != null) cursor.close();
    	    		 GameHall.FormTXT[0] = "";
    	    		 GameHall.Call="";
    	    		 Toast.makeText(instance, "检查通讯录号码格式",Toast.LENGTH_SHORT).show();
    	    	}
    	    }   
        }); 
	}	

	/**
	 * The handler is created when the class loads and is bound to that thread's looper. Callers
	 * post to it to change views from other threads.
	 */
	static Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				InputBar.setVisibility(View.VISIBLE);
			}
			/*判断是否弹出喇叭输入框*/
			if(msg.what==3){
				InputBar.setVisibility(View.VISIBLE);
				laba=true;
			}
			if(msg.what==2){
				 //切换软键盘
				 InputMethodManager imm = (InputMethodManager)   instance.getSystemService(Context.INPUT_METHOD_SERVICE);  
				 imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);      
					}			
		}
	};

}
