/*
 * Sets up the game's full-screen portrait window, initialises NdCommplatform and records the
 * screen size in Const, with a 640x960 screen counted as 760 high. It keeps its views in static
 * fields so that other code can reach them, and it reaches `handle` the same way. The confirm
 * button sends the typed text in one of two ways. After message 3 it goes out as a MSG command
 * with sub 1. Otherwise it is written into GameHall.FormTXT. A click in the contacts list copies
 * the chosen phone number into GameHall.
 */
package com.Soldanix.DVGA;

import TormeRix.Start.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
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

/**
 * Screen of the 640x960 client: the canvas, the text-input panel InputBar and the contacts panel linear.
 */
public class WinnerActivity extends Activity {
	static EditText ed;
	static GameHall hall;
	/**
	 * Set in onCreate; message 2 of handle and the toasts use it, so neither works before onCreate
	 * has run.
	 */
	static WinnerActivity instance;
	static LinearLayout InputBar;
	public static LinearLayout linear;
	public static ListView listview;
	/**
	 * Set by handler message 3 and cleared after one send; an empty or blank entry leaves it set
	 * for the next confirm.
	 */
	static boolean laba = false;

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

		Const.WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		Const.HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		// 640x960: the game area is 640x760, the keypad is drawn below it at y 760.
		if (Const.WIDTH == 640 && Const.HEIGHT == 960) {
			Const.HEIGHT = 760;
		}
		setContentView(R.layout.main_dvga);

		InputBar = (LinearLayout) findViewById(R.id.myTitleBarLayout);
		ed = (EditText) findViewById(R.id.smsnum);
		Button btnSMS = (Button) findViewById(R.id.confirm);
		Button btnExit = (Button) findViewById(R.id.back);

		btnSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputBar.setVisibility(View.GONE);
				if (!"".equals(ed.getText().toString().trim())) {
					if (laba) {
						// 喇叭: MSG 17, sub 1, then the text
						byte[] cmd = new byte[100];
						cmd[0] = IOCmd.MSG;
						cmd[1] = (byte) 1;
						try {
							int Len = Share.StrToByte(ed.getText().toString(), cmd, 2);
							IOCmd.SendCmd(cmd, Len);
						} catch (Exception e) {
						}
						// Cleared only after a send attempt, even if StrToByte or SendCmd threw.
						laba = false;
					} else {
						// FocusId counts from 1, so with FocusId 2 the text lands in FormTXT[1].
						GameHall.FormTXT[GameHall.FocusId - 1] = ed.getText().toString();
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
		linear = (LinearLayout) findViewById(R.id.listphonelinear);
		listview = (ListView) findViewById(R.id.listview);

		/* 通讯录 */
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				linear.setVisibility(View.GONE);
				Cursor cursor = null;
				try {
					// The row is the clicked position in the unsorted phone query.
					cursor = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, null, null, null);
					// The position only matches if the list was filled from this same unsorted
					// query in the same order.
					cursor.moveToPosition(position);
					String phonename = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String phone = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					Toast.makeText(instance, "姓名" + phonename + "号码" + phone,
							Toast.LENGTH_SHORT).show();
					// On Form 23 the number becomes GameHall.Call; on any other form it fills the
					// first input field.
					if (GameHall.Form == 23) {
						GameHall.Call = phone;
					} else {
						GameHall.FormTXT[0] = phone;
					}
					cursor.close();
				} catch (Exception ex) {
					// Any failure, including a missing column or an empty cursor, clears both the
					// field and Call.
					if (cursor != null) cursor.close();
					GameHall.FormTXT[0] = "";
					GameHall.Call = "";
					Toast.makeText(instance, "检查通讯录号码格式", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 1 shows the input panel, 3 shows it for the 喇叭 (speaker) message, 2 toggles the soft
	 * keyboard.
	 */
	static Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 1 and 3 both show the panel; only 3 also routes the next confirm to the
			// speaker send.
			if (msg.what == 1) {
				InputBar.setVisibility(View.VISIBLE);
			}
			if (msg.what == 3) {
				InputBar.setVisibility(View.VISIBLE);
				laba = true;
			}
			if (msg.what == 2) {
				// 切换软键盘
				InputMethodManager imm = (InputMethodManager) instance
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};

}
