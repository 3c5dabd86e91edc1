package com.Soldanix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import example.StartSession;

/**
 * Drawing in the packages' own screens: the message box's return prompt on form 103, QVGA's type-10
 * numbers, and MainCanvas's render loop when the surface gives no canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {
	private String p;
	private Activity a;

	/** The package's screen, its link pointed at a closed port. */
	private void open(String size, String pkg) throws Exception {
		close();
		p = "com.Soldanix." + pkg + ".";
		StartSession.restartLink(Class.forName(p + "IOCmd"));
		System.setProperty("game.server", "localhost:1");
		a = StartSession.launch(size);
	}

	@After
	public void close() throws Exception {
		if (a != null) Class.forName(p + "IOCmd").getMethod("close").invoke(null);
	}

	private Field field(String c, String f) throws Exception {
		Field x = Class.forName(p + c).getDeclaredField(f);
		x.setAccessible(true);
		return x;
	}

	/** The open message box of message id, drawn on a screen of w x h. */
	private Bitmap box(int w, int h, int id) throws Exception {
		((short[]) field("Share", "CmdMSG").get(null))[0] = (short) id;
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Class.forName(p + "Share").getMethod("FormMSG", Canvas.class).invoke(null, new Canvas(b));
		return b;
	}

	@Test
	public void returnPromptOnForm103ShowsUnderTheLines() throws Exception {
		for (String[] s : new String[][] {{"640x960", "DVGA"}, {"240x320", "QVGA"}, {"480x800", "WVGA800"}}) {
			open(s[0], s[1]);
			field("GameHall", "Form").setInt(null, 103);
			String[] words = (String[]) field("GameHall", "WordList").get(null);
			words[0] = "网络连接失败";
			words[1] = "请稍后再试";
			field("GameHall", "WordNum").setInt(null, 2);
			field("Share", "MSGId").setShort(null, (short) 0);
			((String[]) field("Share", "CharMSG").get(null))[0] = null;
			((String[]) field("Share", "CharMSG1").get(null))[0] = null;
			field("Share", "Open").setInt(null, 30);
			String[] wh = s[0].split("x");
			int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
			// id 8 gets the prompt, 300 the same box without it
			assertFalse(s[1], box(w, h, 8).sameAs(box(w, h, 300)));
		}
	}

	@Test
	public void qvgaTypeTenNumberDrawsItsMinus() throws Exception {
		open("240x320", "QVGA");
		Bitmap b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
		com.Soldanix.QVGA.Share.Number(new Canvas(b), 10, -5, 100, 100, 0);
		assertFalse(b.sameAs(Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void renderLoopGoesOnWhenTheSurfaceGivesNoCanvas() throws Exception {
		for (String[] s : new String[][] {{"320x480", "HVGA"}, {"240x320", "QVGA"}}) {
			open(s[0], s[1]);
			Field holder = field("MainCanvas", "holder"), flag = field("MainCanvas", "flag");
			Object own = holder.get(null);
			// a surface that is gone locks no canvas, and posting none throws, as Surface does
			holder.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class}, (o, m, args) -> {
				if (m.getName().equals("unlockCanvasAndPost") && args[0] == null) throw new IllegalArgumentException("no canvas");
				return null;
			}));
			flag.setBoolean(null, true);
			Thread t = new Thread((Runnable) StartSession.canvasOf(a.getWindow().getDecorView()));
			t.start();
			Thread.sleep(300);
			boolean running = t.isAlive();
			flag.setBoolean(null, false);
			t.join(5000);
			holder.set(null, own);
			assertTrue(s[1], running);
		}
	}
}
