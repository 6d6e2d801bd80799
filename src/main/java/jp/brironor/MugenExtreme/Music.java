/*
 * Wraps four MediaPlayers created from raw resources: looping background and ending tracks, plus
 * one-shot hit and speed-up sounds, all at half volume. Each stop method calls prepare afterwards,
 * because a stopped MediaPlayer must be prepared again before start can play it.
 */
package jp.brironor.MugenExtreme;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import java.io.IOException;

public class Music extends View{
	
	/**
	 * Public because the view calls stop, start and release on these players directly.
	 */
	public MediaPlayer bgm,gameEnd,magic,se;
	
	public Music(Context context) {
		super(context);

		bgm=MediaPlayer.create(this.getContext(), R.raw.game_boss);		
		se=MediaPlayer.create(this.getContext(), R.raw.explosion);		
		magic=MediaPlayer.create(this.getContext(), R.raw.magical);		
		gameEnd=MediaPlayer.create(this.getContext(), R.raw.game_end);		
	
		bgm.setLooping(true);
		bgm.setVolume(0.5f , 0.5f);

		se.setLooping(false);
		se.setVolume(0.5f , 0.5f);
		
		magic.setLooping(false);
		magic.setVolume(0.5f , 0.5f);
		
		gameEnd.setLooping(true);
		gameEnd.setVolume(0.5f , 0.5f);
	}
	
	/** Plays the BGM. */
	public void bgmPlay(){
		bgm.start();
	}
	
	/** Stops the BGM. */
	public void bgmStop(){
		bgm.stop();
		prepare(bgm);
	}
	
	/** Plays the SE. */
	public void sePlay(){
		se.start();
	}
	
	/** Stops the SE. */
	public void seStop(){
		se.stop();
		prepare(se);
	}
	
	/** Plays the magic sound. */
	public void magicPlay(){
		magic.start();
	}
	
	/** Stops the magic sound. */
	public void magicStop(){
		magic.stop();
		prepare(magic);
	}
	
	/** Plays the ending music. */
	public void endPlay(){
		gameEnd.start();
	}
	
	/** Stops the ending music. */
	public void endStop(){
		gameEnd.stop();
		prepare(gameEnd);
	}

	/**
	 * Blocks until the player is ready again; on an IOException only the stack trace is printed.
	 */
	private void prepare(MediaPlayer player){
		try {
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
