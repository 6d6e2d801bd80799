/*
 * Drives the game screen end to end under Robolectric, with the view's own render thread drawing
 * on a fake surface. ShadowGameSurface makes every SurfaceView hand out the static Screen, so each
 * lockCanvas on the render thread blocks until the test calls next, and each posted frame comes
 * back as text listing the bitmaps and strings drawn. setUp must run before any surface appears:
 * it registers the four sounds, adds an accelerometer and makes a fresh Screen. Tests open the
 * game through MenuTest.open and read private view fields by reflection, and destroySurface after
 * each test lets a still-running render thread end.
 */
package jp.brironor.MugenExtreme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 5-11: the game activity that the start button opens, with its real render thread. The test
 * plays the host's parts: media info for MediaPlayer, an accelerometer, and the compositor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameTest.ShadowGameSurface.class)
public class GameTest {
	/**
	 * The compositor: each frame is drawn on a recording Canvas and handed to the test as text, one
	 * frame each time the test asks, so the render thread waits between frames while the test acts.
	 */
	static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
		/**
		 * Filled on the render thread and drained by next; since each render-thread frame needs
		 * one permit, it gets one frame per next call.
		 */
		final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
		/**
		 * Starts with no permits: next releases one, and each lockCanvas on the render thread
		 * takes one.
		 */
		final Semaphore go = new Semaphore(0);
		/**
		 * The last non-main thread that locked a canvas; destroySurface and the tests check it to
		 * see whether the render thread still runs.
		 */
		volatile Thread renderThread;
		/** Set while the surface is destroyed: lockCanvas then gives no canvas, as on a device. */
		volatile boolean gone;

		@Override
		public Canvas lockCanvas() {
			// Only the render thread is paced; a lock from the main thread returns at once.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				renderThread = Thread.currentThread();
				try {
					// Polls in 100 ms steps rather than blocking, so setting gone ends the wait
					// even when no permit will come.
					while (!gone && !go.tryAcquire(100, TimeUnit.MILLISECONDS)) {
					}
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// Under Robolectric a plain Canvas records its draws, which unlockCanvasAndPost reads
			// back through ShadowLegacyCanvas.
			return gone ? null : new Canvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Main-thread posts are dropped so the queue holds only frames paced by the render
			// thread.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				return;
			}
			ShadowLegacyCanvas drawn = Shadow.extract(canvas);
			// The description lists each bitmap with its resource name and position, such as
			// "drawable/sample at (10,550)", which the tests match; each drawn string follows on
			// its own line after "text ".
			StringBuilder frame = new StringBuilder(drawn.getDescription());
			for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
				frame.append("\ntext ").append(drawn.getDrawnTextEvent(i).text);
			}
			frames.add(frame.toString());
		}

		/**
		 * Lets exactly one more frame be drawn and returns it, failing if none arrives within 10
		 * seconds.
		 */
		String next() throws InterruptedException {
			go.release();
			String frame = frames.poll(10, TimeUnit.SECONDS);
			assertNotNull("no frame drawn", frame);
			return frame;
		}

		/**
		 * Each step is a next call, so the game advances one frame per step, up to 20000 frames.
		 */
		String await(String part) throws InterruptedException {
			for (int i = 0; i < 20000; i++) {
				String frame = next();
				if (frame.contains(part)) {
					return frame;
				}
			}
			throw new AssertionError("no frame shows " + part);
		}
	}

	/**
	 * Static so that ShadowGameSurface, which Robolectric creates, can reach it; setUp replaces it
	 * before each test.
	 */
	static Screen screen;

	@Implements(SurfaceView.class)
	public static class ShadowGameSurface extends ShadowSurfaceView {
		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return screen;
		}
	}

	/**
	 * Order matches Music's bgm, se, magic and gameEnd, as
	 * musicLoadsFourSoundsAndLoopsBgmAndEnding checks.
	 */
	private static final int[] SOUNDS = {R.raw.game_boss, R.raw.explosion, R.raw.magical, R.raw.game_end};
	private ActivityController<?> game;
	private MugenExtremeView view;
	private Music music;
	private SensorManager sensors;

	@Before
	public void setUp() {
		for (int id : SOUNDS) {
			// Without registered media info ShadowMediaPlayer cannot prepare these sources; each
			// gets a 1000 ms duration and no preparation delay.
			ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Gives the activity's onResume an accelerometer to register for.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		screen = new Screen();
	}

	/** Opens the game from the menu and lets the surface appear, which starts the render thread. */
	private void startGame() throws Exception {
		game = MenuTest.open(R.id.imageButton1);
		view = (MugenExtremeView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		// The view keeps its Music in the private field m; tests read the players' states from it.
		Field field = MugenExtremeView.class.getDeclaredField("m");
		field.setAccessible(true);
		music = (Music) field.get(view);
		showSurface();
	}

	/** Lets the surface appear, as the compositor does when the game comes on screen. */
	private void showSurface() {
		// Cleared first so lockCanvas hands out canvases again after destroySurface.
		screen.gone = false;
		view.surfaceCreated(screen);
		view.surfaceChanged(screen, 0, view.getWidth(), view.getHeight());
	}

	private void touch() {
		// A lone ACTION_DOWN at (100,100), with no matching UP.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
	}

	private static DataSource source(int raw) {
		// Must equal the data source MediaPlayer gets for the raw resource, or the media info
		// registered in setUp would not match.
		return DataSource.toDataSource("android.resource://jp.brironor.MugenExtreme/" + raw);
	}

	private static State state(MediaPlayer player) {
		return shadowOf(player).getState();
	}

	/** Lets the surface go, as the compositor does when the game leaves the screen. */
	@After
	public void destroySurface() {
		// Does nothing when no render thread ran or it already ended.
		if (screen.renderThread != null && screen.renderThread.isAlive()) {
			// Set before surfaceDestroyed so a render thread waiting in lockCanvas stops waiting
			// and gets null instead of a permit that will never come.
			screen.gone = true;
			view.surfaceDestroyed(screen);
		}
	}

	@Test
	public void startButtonOpensGame() throws Exception {
		assertTrue(MenuTest.open(R.id.imageButton1).get() instanceof MugenExtremeActivity);
	}

	@Test
	public void showsSavedNameAndMovesPlayerByTilt() throws Exception {
		NameOptionActivity options = (NameOptionActivity) MenuTest.open(R.id.button2).get();
		((EditText) options.findViewById(R.id.name)).setText("Taro");
		options.findViewById(R.id.optionsavebtn).performClick();
		startGame();
		assertTrue((game.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.get().getRequestedOrientation());

		assertTrue(screen.next().contains("drawable/sample at (0,550)"));
		// kept on screen: the player is moved back to x = 10
		String frame = screen.next();
		assertTrue(frame.contains("drawable/sample at (10,550)"));
		assertTrue(frame.contains("text player name  Taro"));

		// tilted right and toward the player: the reading's x is negative, its y positive
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {-0.5f, 0.5f, 9.8f}).build());
		// The activity flips x, so the view gets (0.5, 0.5), and the player moves 10 right and 10
		// down from (10,550).
		assertTrue(screen.next().contains("drawable/sample at (20,560)"));

		game.pause();
		assertFalse(shadowOf(sensors).hasListener((MugenExtremeActivity) game.get()));
	}

	@Test
	public void titleRisesUntilTouchThenHitsCostHp() throws Exception {
		startGame();
		// The title starts at y = 800, the screen height, and rises one pixel per frame.
		assertTrue(screen.next().contains("drawable/starttitle at (10,800)"));
		assertTrue(screen.next().contains("drawable/starttitle at (10,799)"));
		touch();
		String frame = screen.next();
		assertFalse(frame.contains("starttitle"));
		assertTrue(frame.contains("drawable/sv00"));
		// split leaves one more piece than there are matches, so this counts four fire drawables.
		assertEquals(4, frame.split("drawable/fire").length - 1);
		assertEquals(State.STARTED, state(music.bgm));
		assertTrue(music.bgm.isLooping());

		// each hit draws the next blast frame, blast1 to blast14, then blast1 again, and costs 10 HP
		int hp = 350;
		int blasts = 0;
		// Runs until 15 blasts are seen, so the blast number wraps from 14 back to 1 once; the i
		// guard fails the test if hits stop coming.
		for (int i = 0; blasts <= 14; i++) {
			assertTrue("too few hits", i < 20000);
			frame = screen.next();
			for (String part : frame.split("\n")) {
				if (part.contains("drawable/blast")) {
					blasts++;
					// Blast n is expected as (n - 1) % 14 + 1: the 14th is blast14, the 15th
					// blast1.
					assertTrue(part, part.contains("drawable/blast" + ((blasts - 1) % 14 + 1) + " at"));
					hp -= 10;
				}
			}
			if (frame.contains("text score = 999km")) {
				hp += 100; // the 1000 km milestone
			}
			// Every frame must show the HP worked out so far, so a hit costing other than 10, or a
			// missed milestone, fails here.
			assertTrue(frame.contains("text HP" + hp));
		}
		assertEquals(State.STARTED, state(music.se));
	}

	@Test
	public void milestonePlaysMagicAndRestoresHp() throws Exception {
		startGame();
		// No touch here: the first frame showing HP 450, 350 plus the 100 restored, must also show
		// 999 km.
		assertTrue(screen.await("text HP450").contains("text score = 999km"));
		assertEquals(State.STARTED, state(music.magic));
	}

	@Test
	public void gameOverThenTouchRestarts() throws Exception {
		startGame();
		touch();
		// After a touch the round runs until HP runs out; the end screen shows the last score and
		// the restart hint.
		String frame = screen.await("drawable/end1");
		assertTrue(frame.contains("text LastScore "));
		assertTrue(frame.contains("text When touching,restart. "));
		touch();
		frame = screen.next();
		assertFalse(frame.contains("end1"));
		// A second touch restarts the round with the distance back at 0 km.
		assertTrue(frame.contains("text score = 0km"));
	}

	@Test
	public void clearAt10000KmStopsBgmAndPlaysEnding() throws Exception {
		startGame();
		touch();
		// a round played to 9999 km without losing all HP
		Field count = MugenExtremeView.class.getDeclaredField("count");
		count.setAccessible(true);
		// The very next frame must already show the clear screen.
		count.setInt(view, 9999);
		assertTrue(screen.next().contains("drawable/goojob"));
		assertEquals(State.STOPPED, state(music.bgm));
		assertEquals(State.STARTED, state(music.gameEnd));
		touch();
		// A touch on the clear screen does not restart: the next frame still shows it.
		assertTrue(screen.next().contains("drawable/goojob"));
	}

	@Test
	public void surfaceDestroyedStopsSoundsAndRenderThreadUntilShownAgain() throws Exception {
		startGame();
		touch();
		screen.next();
		Thread first = screen.renderThread;
		// The @After call then finds the thread dead and does nothing.
		destroySurface();
		assertFalse(first.isAlive());
		MediaPlayer[] players = {music.bgm, music.se, music.magic, music.gameEnd};
		for (MediaPlayer player : players) {
			// Losing the surface leaves each player prepared, not released.
			assertEquals(State.PREPARED, state(player));
		}

		// back on screen, then resized
		showSurface();
		// A second surfaceChanged while shown must leave the game drawing one frame per next.
		view.surfaceChanged(screen, 0, view.getWidth(), view.getHeight());
		assertTrue(screen.next().contains("drawable/fire"));
		assertEquals(State.STARTED, state(music.bgm));

		destroySurface();
		// Destroying the activity releases all four players.
		game.pause().stop().destroy();
		for (MediaPlayer player : players) {
			assertEquals(State.END, state(player));
		}
	}

	@Test
	public void musicLoadsFourSoundsAndLoopsBgmAndEnding() {
		Music sounds = new Music(RuntimeEnvironment.getApplication());
		MediaPlayer[] players = {sounds.bgm, sounds.se, sounds.magic, sounds.gameEnd};
		for (int i = 0; i < SOUNDS.length; i++) {
			assertEquals(source(SOUNDS[i]), shadowOf(players[i]).getDataSource());
		}
		assertTrue(sounds.bgm.isLooping() && sounds.gameEnd.isLooping());
		assertFalse(sounds.se.isLooping() || sounds.magic.isLooping());
	}
}
