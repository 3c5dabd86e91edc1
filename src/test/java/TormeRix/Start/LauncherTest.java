/*
 * Checks that the start activity hands each screen size to the matching package's WinnerActivity
 * and then finishes, and that each package opens on its own MainCanvas with its own art. route
 * drives one launch under given resource qualifiers. The tests feed it exact screen sizes or
 * density-only qualifiers, or call StartSession to launch a package directly. The server property
 * set before all tests keeps every hall away from a real server.
 */
package TormeRix.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import example.StartSession;

/** The launcher's routing, and each package's screen as it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
	/**
	 * Runs once before any test, so the game.server property is already set when a package's link
	 * reads it.
	 */
	@BeforeClass
	public static void noServer() {
		// Nothing listens on port 1: the hall's link fails at once.
		System.setProperty("game.server", "localhost:1");
	}

	private static Intent route(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		Activity start = Robolectric.buildActivity(WinnerActivity.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		// The launcher must finish exactly when it has started a next activity, so a null result
		// means it stayed open.
		assertEquals(next != null, start.isFinishing());
		return next;
	}

	@Test
	public void eachScreenSizeGoesToItsPackage() {
		String[][] cases = {{"240x320", "QVGA"}, {"320x480", "HVGA"}, {"480x800", "WVGA800"},
			{"480x854", "WVGA800"}, {"640x960", "DVGA"}};
		// The size string is the failure message, so it names the case that was routed wrong.
		for (String[] c : cases)
			assertEquals(c[0], "com.Soldanix." + c[1] + ".WinnerActivity",
				route(StartSession.qualifiers(c[0])).getComponent().getClassName());
	}

	@Test
	public void otherSizesGoByTheWelcomeImageWidth() {
		// These use one 400x600 dp screen at ldpi, mdpi and hdpi; only the density changes, and
		// with it the package chosen.
		assertEquals("com.Soldanix.QVGA.WinnerActivity", route("w400dp-h600dp-ldpi").getComponent().getClassName());
		assertEquals("com.Soldanix.HVGA.WinnerActivity", route("w400dp-h600dp-mdpi").getComponent().getClassName());
		assertEquals("com.Soldanix.WVGA800.WinnerActivity", route("w400dp-h600dp-hdpi").getComponent().getClassName());
		// 426 px wide at tvdpi matches no package: the launcher stays open.
		assertNull(route("w400dp-h600dp-tvdpi"));
	}

	@Test
	public void eachPackageOpensWithItsCanvasAndHiddenPanels() {
		// Unlike the routing cases, 480x854 is not launched here.
		String[][] cases = {{"240x320", "QVGA"}, {"320x480", "HVGA"}, {"480x800", "WVGA800"}, {"640x960", "DVGA"}};
		for (String[] c : cases) {
			Activity a = StartSession.launch(c[0]);
			assertEquals("com.Soldanix." + c[1] + ".WinnerActivity", a.getClass().getName());
			SurfaceView canvas = StartSession.canvasOf(a.getWindow().getDecorView());
			assertEquals("com.Soldanix." + c[1] + ".MainCanvas", canvas.getClass().getName());
			// Both input panels must be GONE, not merely invisible, when a package first opens.
			assertEquals(View.GONE, a.findViewById(R.id.myTitleBarLayout).getVisibility());
			assertEquals(View.GONE, a.findViewById(R.id.listphonelinear).getVisibility());
			assertFalse(a.isFinishing());
			// A width above zero shows that the canvas was laid out, not only created.
			assertTrue(canvas.getWidth() > 0);
		}
	}

	@Test
	public void eachScreenGetsTheArtOfItsPackagesOwnCuts() {
		// pokers is as wide as the package's GameRun cuts it: QVGA 236, HVGA 353, WVGA800 368 px
		String[][] cases = {{"240x320", "236", "200"}, {"320x480", "353", "200"}, {"480x800", "368", "200"},
			{"480x854", "368", "254"}};
		for (String[] c : cases) {
			Activity a = StartSession.launch(c[0]);
			// pokers is decoded from the resources chosen for the launched size, so its width
			// shows which package's art was picked.
			assertEquals(c[0], Integer.parseInt(c[1]),
				BitmapFactory.decodeResource(a.getResources(), R.drawable.pokers).getWidth());
			// WVGA800's keypad picture: layout one at 480x800, layout two (its own keys) at 480x854
			if (c[0].startsWith("480")) assertEquals(c[0], Integer.parseInt(c[2]), com.Soldanix.WVGA800.GameHall.Control.getHeight());
		}
	}
}
