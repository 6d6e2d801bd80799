/*
 * Runs a tilt-steered dodging game on a SurfaceView from its own thread. run() loops while the
 * thread field is set: it moves the player by the step set through setAcce, drops four obstacles,
 * tests overlaps that cost HP, and draws the score and HP bar. surfaceCreated makes the thread,
 * surfaceChanged starts it, and surfaceDestroyed clears the field and joins it. startFlg, musicFlg
 * and gameoverFlg choose the phase: the title until the first touch, then play, then a game-over
 * or clear screen drawn over each frame. Touches on the UI thread reset the fields the loop reads
 * through iniGame, and Music plays the background, hit, speed-up and ending sounds.
 */
package jp.brironor.MugenExtreme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MugenExtremeView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	private int StartXimg,StartYimg;
	private float dx = 20;
	private float dy = 20;
	private Canvas canvas;
	private Bitmap mine,obstacle,starttitle,goojob,end;
	private Paint paint;
	private float mineX = getWidth()/2;
	private float mineY = 550;
	/**
	 * hp is both the player's health and the HP bar width in pixels, and da is what each
	 * overlapping obstacle costs per frame. count is the score and rises by countPlus each frame;
	 * gameOver and gameClear set countPlus to 0, which freezes the score.
	 */
	private int displayWidth,displayHeight,hp=350,da=10,count=0,countPlus=1;
	/**
	 * Each obstacle has an x, a y that starts 20 px above the top edge and a per-frame fall step;
	 * iniGame restores these same values.
	 */
	private int startX1=10,startY1=-20,startVY1=6;
	private int startX2=20,startY2=-20,startVY2=11;
	private int startX3=30,startY3=-20,startVY3=15;
	private int startX4=30,startY4=-20,startVY4=9;
	private Bitmap[] blast;
	/**
	 * bt_count picks the blast frame and advances once per hit. bg_count picks one of the five
	 * loaded backgrounds, because Math.random()*5 truncates to 0..4.
	 */
	private int bt_count = 0,bg_count=(int)(Math.random()*5);
	private Bitmap[] bg;
	private Paint paint_black=null,paint_bar=null;
	private Bitmap hp_txt;
	private String prefName;
	private Music m;
	/**
	 * musicFlg gates the collision tests, so obstacles cost HP only while it is true. startFlg
	 * stays false until the first touch, which keeps the title drawn, and gameoverFlg lets a touch
	 * restart.
	 */
	private boolean musicFlg=false,startFlg=false,gameoverFlg=false;
	private float gy,gx;
	/**
	 * Volatile so that the loop in run() sees the null written by surfaceDestroyed on the UI
	 * thread.
	 */
	private volatile Thread thread = null;
	private static final int NUM_IMAGES = 14;
	private static final int BG_IMAGES = 10;
	
	public MugenExtremeView(Context context) {
		super(context);
		Resources r = this.getContext().getResources();
		mine = BitmapFactory.decodeResource(r, R.drawable.sample);
		obstacle = BitmapFactory.decodeResource(r, R.drawable.fire);
		starttitle = BitmapFactory.decodeResource(r, R.drawable.starttitle);	
		goojob = BitmapFactory.decodeResource(r, R.drawable.goojob);
		end = BitmapFactory.decodeResource(r,R.drawable.end1);

		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(36);
		paint.setColor(Color.argb(255,255,255,255));
		
		paint_bar=new Paint();
		paint_bar.setAntiAlias(true);
		paint_bar.setTextSize(36);
		paint_bar.setColor(Color.argb(255,234,132,122));
		
		paint_black=new Paint();
		paint_black.setAntiAlias(true);
		paint_black.setTextSize(24);
		paint_black.setColor(Color.argb(255,0,0,0));
		
		blast = new Bitmap[NUM_IMAGES];
		blast[0] = BitmapFactory.decodeResource(r, R.drawable.blast1);
		blast[1] = BitmapFactory.decodeResource(r, R.drawable.blast2);
		blast[2] = BitmapFactory.decodeResource(r, R.drawable.blast3);
		blast[3] = BitmapFactory.decodeResource(r, R.drawable.blast4);
		blast[4] = BitmapFactory.decodeResource(r, R.drawable.blast5);
		blast[5] = BitmapFactory.decodeResource(r, R.drawable.blast6);
		blast[6] = BitmapFactory.decodeResource(r, R.drawable.blast7);
		blast[7] = BitmapFactory.decodeResource(r, R.drawable.blast8);
		blast[8] = BitmapFactory.decodeResource(r, R.drawable.blast9);
		blast[9] = BitmapFactory.decodeResource(r, R.drawable.blast10);
		blast[10] = BitmapFactory.decodeResource(r, R.drawable.blast11);
		blast[11] = BitmapFactory.decodeResource(r, R.drawable.blast12);
		blast[12] = BitmapFactory.decodeResource(r, R.drawable.blast13);
		blast[13] = BitmapFactory.decodeResource(r, R.drawable.blast14);
		
		bg = new Bitmap[BG_IMAGES];
		bg[0] = BitmapFactory.decodeResource(r, R.drawable.sv001);
		bg[1] = BitmapFactory.decodeResource(r, R.drawable.sv002);
		bg[2] = BitmapFactory.decodeResource(r, R.drawable.sv003);
		bg[3] = BitmapFactory.decodeResource(r, R.drawable.sv004);
		bg[4] = BitmapFactory.decodeResource(r, R.drawable.sv005);
		
		gy = 0;
		gx = 0;
		hp_txt = BitmapFactory.decodeResource(r, R.drawable.hp);
		m = new Music(context);
		m.bgmPlay();
		getHolder().addCallback(this);
	}

	/** Called when the SurfaceView is created. */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// thread that draws on the canvas
		thread = new Thread(this);
		// surfaceDestroyed stopped the BGM; it plays again when the surface comes back.
		m.bgmPlay();
		// Paints the surface white once, before the thread draws its first frame.
		canvas = holder.lockCanvas();
		canvas.drawColor(Color.WHITE);
		holder.unlockCanvasAndPost(canvas);
	}

	/** Called when the SurfaceView changes. */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// A Thread can be started only once, and this is called again on each size or format
		// change, so only the fresh object made in surfaceCreated is started.
		if (thread.getState() == Thread.State.NEW) {
			thread.start();
		}
		// Places the title; for example, a width of 720 gives 720/6-70 = 50. StartYimg starts at
		// the bottom edge, so the title rises from below.
		StartXimg=getWidth() / 6-70 ;
		StartYimg=getHeight();
	}

	/** Called when the SurfaceView is destroyed. */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Setting the field to null ends the while loop in run() after its current frame, and
		// join waits for that, so no sound starts and nothing is drawn once the surface is gone.
		Thread old = thread;
		thread = null;
		try {
			old.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		m.seStop();
		m.bgmStop();
		m.magicStop();
		m.endStop();
	}

	/** Called when the view leaves its window, e.g. when the activity is destroyed. */
	@Override
	protected void onDetachedFromWindow() {
		// SurfaceView calls surfaceDestroyed first, so the render thread has ended.
		super.onDetachedFromWindow();
		m.bgm.release();
		m.se.release();
		m.magic.release();
		m.gameEnd.release();
	}

	/** Called when the screen is touched. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN acts: the first touch starts play and a touch after game over restarts
		// it. Returning true keeps the rest of the gesture coming to this view.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (startFlg == false) {
					startFlg=true;
					musicFlg=true;
					iniGame();
				}
				if (gameoverFlg==true) {
					iniGame();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return true;
	}
	
	@Override
	public void run() {
		while (thread != null) {
			// lockCanvas can return null, for example before the surface is ready; the loop then
			// tries again without drawing or advancing anything.
			canvas = getHolder().lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(bg[bg_count],0,0,null);
				canvas.drawText("score = " + count + "km", 30, paint.getTextSize(), paint);
				// move the player
				count = count + countPlus;
				// gx and gy are the tilt times 20 from setAcce, in pixels per frame. The player is
				// drawn before the clamp further down, so one frame can show it past the bounds.
				mineX = mineX + gx;
				mineY = mineY + gy;
				canvas.drawBitmap(mine, mineX, mineY, paint);
				
				// falling obstacles
				canvas.drawBitmap(obstacle, startX1, startY1, paint);
				startY1 = startY1 + startVY1;
				// Respawns an obstacle once it passes the view's height, at an x in [10,
				// displayWidth+10); for example, a width of 720 gives 10 to 729.
				if(startY1 < -20 || getHeight() < startY1){
					startX1 = (int)(Math.random()*displayWidth)+10;
					startY1 = -20;
				}
				
				canvas.drawBitmap(obstacle, startX2, startY2, paint);
				startY2 = startY2 + startVY2;
				if(startY2 < -20 || getHeight() < startY2){
					startX2 = (int)(Math.random()*displayWidth)+10;
					startY2 = -20;
				}
				
				canvas.drawBitmap(obstacle, startX3, startY3, paint);
				startY3 = startY3 + startVY3;
				if(startY3 < -20 || getHeight() < startY3){
					startX3 = (int)(Math.random()*displayWidth)+10;
					startY3 = -20;
				}
				
				canvas.drawBitmap(obstacle, startX4, startY4, paint);
				startY4 = startY4 + startVY4;
				if(startY4 < -20 || getHeight() < startY4){
					startX4 = (int)(Math.random()*displayWidth)+10;
					startY4 = -20;
				}
				
				
				// hit box sizes
				int w1 = mine.getWidth() - 25;
				int h1 = mine.getHeight();
				int ob_w1 = obstacle.getWidth() - 25;
				int ob_h1 = obstacle.getHeight() - 25;
				
				// speed up at score milestones, most of them also restore HP
				if (count==1000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==2000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==3000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==3500) {
					oSpeed();
				}
				
				if (count==4000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==4500) {
					oSpeed();
				}
				
				if (count==5000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==6000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==7000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==8000) {
					oSpeed();
					hp=hp+100;
				}
				if (count==9000) {
					oSpeed();
					hp=hp+100;
				}
				
				// collision checks
				if(mineX <= startX1+ob_w1 && startX1 <= mineX+w1
						&& mineY <= startY1+ob_h1 && startY1 <= mineY+h1 && musicFlg==true){
					m.sePlay();
					canvas.drawBitmap(blast[bt_count], mineX, mineY, null);
					hp=hp-da;
					try {
						// Stalls the render thread 30 ms per hit, so a frame that touches several
						// obstacles pauses longer. The blast frame advances only if the sleep is
						// not interrupted.
						Thread.sleep(30);
						bt_count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Wraps the blast frame index back to 0 after the last loaded frame.
					if (bt_count>=NUM_IMAGES) {
						bt_count=0;
					}
				}
				
				if(mineX <= startX2+ob_w1 && startX2 <= mineX+w1
						&& mineY <= startY2+ob_h1 && startY2 <= mineY+h1 && musicFlg==true){
					m.sePlay();
					canvas.drawBitmap(blast[bt_count], mineX, mineY, null);
					hp=hp-da;
					try {
						Thread.sleep(30);
						bt_count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (bt_count>=NUM_IMAGES) {
						bt_count=0;
					}
				}
								
				if(mineX <= startX3+ob_w1 && startX3 <= mineX+w1
						&& mineY <= startY3+ob_h1 && startY3 <= mineY+h1 && musicFlg==true){
					m.sePlay();
					canvas.drawBitmap(blast[bt_count], mineX, mineY,null);
					hp=hp-da;
					try {
						Thread.sleep(30);
						bt_count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (bt_count>=NUM_IMAGES) {
						bt_count=0;
					}
				}
				
				if(mineX <= startX4+ob_w1 && startX4 <= mineX+w1
						&& mineY <= startY4+ob_h1 && startY4 <= mineY+h1 && musicFlg==true){
					m.sePlay();
					canvas.drawBitmap(blast[bt_count], mineX, mineY,null);
					hp=hp-da;
					try {
						Thread.sleep(30);
						bt_count++;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (bt_count>=NUM_IMAGES) {
						bt_count=0;
					}
				}
				
				canvas.drawBitmap(hp_txt, 30, 50, paint);
				// The bar starts at x 90 and its width equals hp in pixels; for example, 350 HP
				// spans 90 to 440, and heals stretch it further.
				Rect rect=new Rect(90,50,90+hp,85);
				canvas.drawRect(rect, paint_bar);
				canvas.drawText("HP"+hp,350,paint.getTextSize(),paint);
				canvas.drawText("player name  "+prefName,30, 130,paint);
				
				// keep the player on screen
				if(mineX <= 10){
					mineX = 10;
				}
				if(mineX >= displayWidth-90){
					mineX = displayWidth-90;
				}
				if(mineY <= 10){
					mineY = 10;
				}
				if(mineY >= displayHeight-200){
					mineY = displayHeight-200;
				}
				
				// count then stays at 10000 because gameClear sets countPlus to 0, so this branch
				// runs again on every later frame.
				if (count==10000){
					gameClear();
				}
				
				// While hp stays at or below 0, the game-over screen covers each frame drawn
				// above.
				if (hp<=0) {
					gameOver();
				}

				// Before the first touch the title covers the whole frame while the score and
				// obstacles keep advancing underneath; iniGame resets them on that touch.
				if(startFlg == false) {
					gameStart();
					if (StartYimg!=15) {
						// The cast truncates toward zero, so 800 - 0.2 gives 799: the title rises
						// one pixel per frame and stops at 15.
						StartYimg=(int) (StartYimg-0.2);
					}
				}
				getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	/** Draws the start screen. */
	public void gameStart() {
		// Draws on the canvas field, so it must run inside run() between lockCanvas and
		// unlockCanvasAndPost; gameOver and gameClear share this rule.
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(starttitle, StartXimg, StartYimg, paint);
	}
	
	/** Draws the game over screen. */
	public void gameOver() {
		// Clearing musicFlg turns off the collision tests and countPlus = 0 freezes the score;
		// gameoverFlg lets the next touch call iniGame.
		musicFlg=false;
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(end, getWidth()/5, getHeight()/2-60, paint);
		countPlus=0;
		canvas.drawText("LastScore "+count +"km", 20,getHeight()-120, paint_black);
		canvas.drawText("When touching,restart. ", 20,getHeight()-85, paint_black);
		gameoverFlg=true;
		canvas.drawText("music by \u9b54\u738b\u9b42 ", 20,getHeight()-50, paint_black);
	}
	
	/** Draws the game clear screen. */
	public void gameClear() {
		// Swaps the background music for the looping ending track. Like gameOver it freezes the
		// score and turns off collisions, but it leaves gameoverFlg false.
		m.bgm.stop();
		m.gameEnd.start();
		musicFlg=false;
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(goojob,20,getHeight()/2-70, null);
		countPlus=0;
		canvas.drawText("music by \u9b54\u738b\u9b42 ", 100,getHeight()-50, paint_black);
	}
	
	/** Resets the game state. */
	public void iniGame() {
		// Restores HP, the player and obstacle positions and speeds, the flags and the score to
		// the field initialisers' values, and picks a new background. bt_count and StartYimg keep
		// their current values.
		hp=350;
		// Centres the player across the view; for example, a width of 720 gives 360.
		mineX = getWidth()/2;
		mineY = 550;
		startX1=10;
		startY1=-20;
		startVY1=6;
		startX2=20;
		startY2=-20;
		startVY2=11;
		startX3=30;
		startY3=-20;
		startVY3=15;
		startX4=30;
		startY4=-20;
		startVY4=9;
		bg_count=(int)(Math.random()*5);
		startFlg=true;
		musicFlg=true;
		gameoverFlg=false;
		count=0;
		countPlus=1;
	}
  
	/** Picks new falling speeds for the obstacles. */
	public void oSpeed(){
		startVY1 = (int)(5 + Math.random()*10);//min 5,max 14
		startVY2 = (int)(12 + Math.random()*10);//min 12,max 21
		startVY3 = (int)(10 + Math.random()*10);//min 10,max 19
		startVY4 = (int)(3 + Math.random()*10);//min 3,max 12
		m.magicPlay();
	}
	
	/** Sets the display size. */
	protected void setPosi(int w, int h){
		// These bounds feed the clamp in run() and the range of x values for respawned obstacles.
		displayWidth = w;
		displayHeight = h;
	}
	
	/** Sets the sensor acceleration. */
	public void setAcce(float gx,float gy) {
		// Scales each tilt value by 20 into a per-frame pixel step, for example 0.5 into 10 px,
		// and the sign keeps the direction.
		this.gx = dx * gx;
		this.gy = dy * gy;
	}	

	public void setPrefName(String name) {
		prefName=name;
	}	
}
