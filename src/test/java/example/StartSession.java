package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import TormeRix.Start.R;

/**
 * The start: Android is the host and Robolectric serves it. Starts TormeRix.Start.WinnerActivity on a
 * screen of the size given (240x320, 320x480, 480x800, 480x854, 640x960), lets the activity it routes
 * to come up, keeps the main looper and MainCanvas's frames running (a frame every 80 ms, as
 * MainCanvas.run does), and takes typed lines on standard input:
 * tap X Y, key CODE, text STRING, pick N, button yes|no, shot FILE, wait MS, quit.
 * It stands in for the phone and nothing more: its contacts provider holds a few entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {
	public static void main(String[] args) {
		System.setProperty("start.size", args.length > 0 ? args[0] : "480x800");
		Result r = JUnitCore.runClasses(StartSession.class);
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	/**
	 * Screen size to resource qualifiers: pixels = dp x density. 480 wide is given at mdpi, since
	 * h533dp and h569dp at hdpi come out one pixel short (799, 853).
	 */
	public static String qualifiers(String size) {
		switch (size) {
		case "240x320": return "w320dp-h427dp-ldpi";
		case "320x480": return "w320dp-h480dp-mdpi";
		case "480x800": return "w480dp-h800dp-mdpi";
		case "480x854": return "w480dp-h854dp-mdpi";
		case "640x960": return "w320dp-h480dp-xhdpi";
		default: throw new IllegalArgumentException("size: " + size);
		}
	}

	/** The phone's contacts: a few entries, served for Phone.CONTENT_URI. */
	public static class Contacts extends ContentProvider {
		static final String[][] ROWS = {{"张三", "13800000001"}, {"李四", "13800000002"}, {"王五", "13800000003"}};

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
			for (int i = 0; i < ROWS.length; i++) c.addRow(new Object[] {i + 1, ROWS[i][0], ROWS[i][1]});
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Starts the launcher at the given size and returns the activity it routed to. */
	public static Activity launch(String size) {
		RuntimeEnvironment.setQualifiers(qualifiers(size));
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Activity start = Robolectric.buildActivity(TormeRix.Start.WinnerActivity.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(c, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The package's MainCanvas in the activity's layout. */
	public static SurfaceView canvasOf(View v) {
		if (v instanceof SurfaceView) return (SurfaceView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				SurfaceView s = canvasOf(((ViewGroup) v).getChildAt(i));
				if (s != null) return s;
			}
		return null;
	}

	/**
	 * Starts a package's IOCmd afresh, as a new process would: tests share one JVM, where its listen
	 * thread and socket would outlive the screen that started them.
	 */
	public static void restartLink(Class<?> io) throws Exception {
		Field t = io.getDeclaredField("thread");
		t.setAccessible(true);
		Thread old = (Thread) t.get(null);
		io.getMethod("close").invoke(null);
		if (old != null) old.join(5000);
		t.set(null, null);
		io.getField("Run").set(null, (byte) 1);
	}

	/**
	 * Presses the positive (yes) or negative (no) button of the dialog that is showing, as a finger on
	 * the phone would; false when no dialog is showing.
	 */
	public static boolean button(String which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) return false;
		d.getButton(which.equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		return true;
	}

	/** Draws one frame as MainCanvas.run does, under the holder's lock. */
	public static void frame(SurfaceView view, Canvas g) throws Exception {
		synchronized (view.getHolder()) {
			view.getClass().getMethod("onDraw", Canvas.class).invoke(view, g);
		}
	}

	private Activity activity;
	private SurfaceView view;
	private Bitmap screen;

	/** Runs the main looper and the frames for ms milliseconds. */
	private void run(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
			frame(view, new Canvas(screen));
			Thread.sleep(80);
		} while (System.currentTimeMillis() < end);
	}

	@Test
	public void session() throws Exception {
		String size = System.getProperty("start.size", "480x800");
		activity = launch(size);
		view = canvasOf(activity.getWindow().getDecorView());
		String[] wh = size.split("x");
		screen = Bitmap.createBitmap(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), Bitmap.Config.ARGB_8888);
		System.out.println("started " + activity.getClass().getName() + " at " + size);
		LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread in = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
				for (String s; (s = r.readLine()) != null;) lines.put(s);
			} catch (Exception e) {
			}
			lines.add("quit");
		});
		in.setDaemon(true);
		in.start();
		while (true) {
			String line = lines.poll(80, TimeUnit.MILLISECONDS);
			if (line == null) {
				run(0);
				continue;
			}
			String[] w = line.trim().split(" ", 2);
			String arg = w.length > 1 ? w[1] : "";
			switch (w[0]) {
			case "tap": {
				String[] xy = arg.trim().split("\\s+");
				long t = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
					Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
				break;
			}
			case "key": {
				int code = Integer.parseInt(arg.trim());
				view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
				break;
			}
			case "text":
				((EditText) activity.findViewById(R.id.smsnum)).setText(arg);
				activity.findViewById(R.id.confirm).performClick();
				break;
			case "pick": {
				ListView list = activity.findViewById(R.id.listview);
				int n = Integer.parseInt(arg.trim());
				list.performItemClick(null, n, n);
				break;
			}
			case "button":
				if (!arg.trim().matches("yes|no")) System.out.println("button takes yes or no");
				else if (!button(arg.trim())) System.out.println("no dialog is showing");
				break;
			case "shot":
				run(0);
				try (FileOutputStream out = new FileOutputStream(arg.trim())) {
					screen.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("saved " + arg.trim());
				break;
			case "wait":
				run(Long.parseLong(arg.trim()));
				break;
			case "quit":
				return;
			default:
				System.out.println("unknown: " + line);
			}
			run(0);
			System.out.println("ok " + line);
		}
	}
}
