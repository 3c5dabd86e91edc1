package com.Soldanix.QVGA;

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
 * Screen of the 240x320 client: the canvas fills the screen; the text-input panel InputBar and the
 * contacts panel linear lie over it, both hidden at start.
 */
public class WinnerActivity extends Activity {
	static EditText ed;
	static GameHall hall;
	static WinnerActivity instance;
	static LinearLayout InputBar;
	public static LinearLayout linear;
	public static ListView listview;
	static boolean laba = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance must be set before the layout inflates MainCanvas, which reads it.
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

		// The whole 240x320 screen is the game area.
		Const.WIDTH = getWindowManager().getDefaultDisplay().getWidth();
		Const.HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.main_qvga);

		InputBar = (LinearLayout) findViewById(R.id.myTitleBarLayout);
		ed = (EditText) findViewById(R.id.smsnum);
		Button btnSMS = (Button) findViewById(R.id.confirm);
		Button btnExit = (Button) findViewById(R.id.back);

		btnSMS.setOnClickListener(new View.OnClickListener() {
			/**
			 * Hides the panel. Non-blank text is sent as a 喇叭 message (MSG 17, sub 1) in speaker
			 * mode, or else stored in the focused hall field; blank text is left as it is.
			 */
			public void onClick(View arg0) {
				InputBar.setVisibility(View.GONE);
				if (!"".equals(ed.getText().toString().trim())) {
					if (laba) {
						byte[] cmd = new byte[100];
						cmd[0] = IOCmd.MSG;
						cmd[1] = (byte) 1;
						try {
							IOCmd.SendCmd(cmd, Share.StrToByte(ed.getText().toString(),
									cmd, 2));
						} catch (Exception e) {
						}
						laba = false;
					} else {
						GameHall.FormTXT[GameHall.FocusId - 1] = ed.getText()
								.toString();
					}
					ed.setText("");
				}
			}
		});
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InputBar.setVisibility(View.GONE);
				ed.setText("");
			}
		});
		linear = (LinearLayout) findViewById(R.id.listphonelinear);
		listview = (ListView) findViewById(R.id.listview);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * The clicked position is taken as the row of the unsorted phone query. The number
			 * goes to Call on form 23, else to FormTXT[0]; any failure clears both.
			 */
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				linear.setVisibility(View.GONE);
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, null, null, null);
					cursor.moveToPosition(position);
					String phonename = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String phone = cursor.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					Toast.makeText(instance, "姓名" + phonename + "号码" + phone,
							Toast.LENGTH_SHORT).show();
					if (GameHall.Form == 23) {
						GameHall.Call = phone;
					} else {
						GameHall.FormTXT[0] = phone;
					}
					cursor.close();
				} catch (Exception ex) {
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
	 * Message 1 shows the input panel, 3 shows it in speaker mode, and 2 toggles the soft
	 * keyboard.
	 */
	static Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				InputBar.setVisibility(View.VISIBLE);
			}
			if (msg.what == 3) {
				InputBar.setVisibility(View.VISIBLE);
				laba = true;
			}
			if (msg.what == 2) {
				InputMethodManager imm = (InputMethodManager) instance
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	};
}
