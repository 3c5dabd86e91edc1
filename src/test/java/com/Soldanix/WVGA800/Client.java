package com.Soldanix.WVGA800;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import TormeRix.Start.R;
import example.StartSession;
import gameserver.GameServer;

/**
 * Test helper: the WVGA800 client as the program joins it (WinnerActivity, MainCanvas, GameHall,
 * GameRun, IOCmd), linked to the game server stand-in on localhost, with frames and the main looper
 * run as MainCanvas.run and Android would.
 */
public class Client {
	private static GameServer server;
	public final Activity activity;
	public final MainCanvas canvas;
	public final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	/** The stand-in server, started once for the test run. */
	public static GameServer server() throws Exception {
		if (server == null) server = GameServer.start(0);
		System.setProperty("game.server", "localhost:" + server.port());
		return server;
	}

	/** Opens WinnerActivity at 480x800 against the stand-in, with the client's static state as at a process start. */
	public Client() throws Exception {
		server();
		reset();
		RuntimeEnvironment.setQualifiers(StartSession.qualifiers("480x800"));
		Robolectric.setupContentProvider(StartSession.Contacts.class, ContactsContract.AUTHORITY);
		activity = Robolectric.buildActivity(WinnerActivity.class).setup().get();
		canvas = (MainCanvas) StartSession.canvasOf(activity.getWindow().getDecorView());
	}

	/** A new process would start with these; the test JVM keeps them between tests. */
	private static void reset() throws Exception {
		StartSession.restartLink(IOCmd.class);
		IOCmd.UserName = "";
		IOCmd.Password = "";
		GameHall.LoadHall = false;
		GameHall.RunHall = false;
		GameHall.RunRace = false;
		GameHall.Form = 0;
		GameHall.Call = "";
		GameHall.FormTXT = new String[] {"", ""};
		GameRun.Loaded = false;
		GameRun.GameId = 0;
		Share.RunMSG = false;
		Share.RunLoad = 0;
		for (int i = 0; i < Share.CmdMSG.length; i++) Share.CmdMSG[i] = 0;
	}

	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** One frame: the main looper's due work, then MainCanvas.onDraw as its render thread calls it. */
	public void frame() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		StartSession.frame(canvas, new Canvas(screen));
		Thread.sleep(20);
	}

	/** Runs frames until the condition holds; false after ms milliseconds. */
	public boolean until(BooleanSupplier cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frame();
			if (cond.getAsBoolean()) return true;
		}
		return false;
	}

	public void key(int code) throws Exception {
		canvas.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frame();
	}

	public void tap(int x, int y) throws Exception {
		long t = SystemClock.uptimeMillis();
		canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
	}

	/** The hall and the game the canvas made. */
	public GameHall hall() throws Exception {
		return (GameHall) get(canvas, "gHall");
	}

	public GameRun run() throws Exception {
		return (GameRun) get(canvas, "gRun");
	}

	/** Types s into the input panel and presses its confirm button. */
	public void text(String s) throws Exception {
		((EditText) activity.findViewById(R.id.smsnum)).setText(s);
		activity.findViewById(R.id.confirm).performClick();
		frame();
	}

	/** Taps row n of the contacts list. */
	public void pick(int n) throws Exception {
		WinnerActivity.listview.performItemClick(null, n, n);
		frame();
	}

	/**
	 * Taps the middle of choice i of the hall's current form, once a frame has shown it: a form the
	 * listen thread opens is tappable from the frame that draws it.
	 */
	public void choose(int i) throws Exception {
		frame();
		Method m = GameHall.class.getDeclaredMethod("ItemRect", int.class);
		m.setAccessible(true);
		int[] r = (int[]) m.invoke(hall(), i);
		tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
	}

	/** Fills the login or register form's two fields through the input panel and presses its button. */
	public void account(String name, String pass) throws Exception {
		choose(0);
		text(name);
		choose(1);
		text(pass);
		choose(2);
	}

	/** Registers a new player through form 2 and waits for the mode form; returns the name (password "pw"). */
	public String register() throws Exception {
		String name = "p" + Long.toString(System.nanoTime() % 100000000L, 36);
		until(() -> GameHall.Form == GameHall.FLogin, 5000);
		choose(3);
		account(name, "pw");
		if (!until(() -> GameHall.Form == GameHall.FMode, 10000)) throw new AssertionError("not registered");
		return name;
	}

	/** From the mode form: free (or race) mode, game id, its first room of that mode, a free table; waits for the game screen. */
	public void sit(int game, boolean race) throws Exception {
		sit(game, race, 0);
	}

	/** As sit(game, race), in room k of the mode's list (free mode: 0, 1, 2 = base 10, 50, 100; DDZ's 0倍新手房 comes first). */
	public void sit(int game, boolean race, int k) throws Exception {
		choose(race ? 0 : 1);
		choose(game - 11);
		if (!until(() -> GameHall.Form == GameHall.FRoom, 10000)) throw new AssertionError("no rooms");
		choose(game == 11 && !race ? k + 1 : k);
		if (!until(() -> GameHall.Form == GameHall.FTable, 10000)) throw new AssertionError("no tables");
		byte[] seats = (byte[]) get(hall(), "TabSeat");
		int t = 0;
		while (seats[t] != 0) t++;
		choose(t);
		GameRun r = run();
		if (!until(() -> canvas.RunForm == 16 && GameRun.Loaded && r.OnPlay, 10000)) throw new AssertionError("no game");
		frame();
	}
}
