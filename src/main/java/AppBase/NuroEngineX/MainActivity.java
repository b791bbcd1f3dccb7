/*
 * Extends the Cocos2d-x activity with two behaviours. It pauses the engine's background music and
 * sound effects while the activity is paused, and resumes them when the activity returns. It also
 * maps the hardware volume keys to the music stream. The audio manager is fetched once in onCreate
 * and used by onKeyDown, and every other key goes to the base class.
 */
package AppBase.NuroEngineX;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
public class MainActivity extends Cocos2dxActivity
{
	/**
	 * Stays null until onCreate runs, and onKeyDown dereferences it, so key handling relies on
	 * onCreate having completed.
	 */
	private AudioManager m_kAudioManager = null;
	
	//OnCreate
	@Override
	protected void onCreate(Bundle kSavedInstanceState)
	{
		super.onCreate(kSavedInstanceState);
		m_kAudioManager = (AudioManager)(getSystemService(Context.AUDIO_SERVICE));
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Runs after the base pause, so engine sound stops together with the activity and restarts
		// only in onResume.
		Cocos2dxHelper.pauseBackgroundMusic();
		Cocos2dxHelper.pauseAllEffects();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Cocos2dxHelper.resumeBackgroundMusic();
		Cocos2dxHelper.resumeAllEffects();
	}
	
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent kEvent)
	{
		boolean bRet = true;
		
	    switch (nKeyCode) 
	    {
	    	case KeyEvent.KEYCODE_VOLUME_UP:
	        	// Adjusts STREAM_MUSIC, the stream the game audio plays on, rather than the
	        	// ringer, and FLAG_SHOW_UI shows the system volume panel; bRet stays true, so the
	        	// key counts as consumed.
	        	m_kAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);	        
	            break;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	m_kAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	            break;
	        default:
	        	// Only this branch takes its result from the base class; both volume cases keep
	        	// the initial true.
	        	bRet = super.onKeyDown(nKeyCode, kEvent);
	        break;
	    }
	    return bRet;
	}
}
// ************************************************************************************************************************************************************************
