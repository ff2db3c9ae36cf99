/*
 * Plays lock-screen sounds through a lazily created singleton. init prepares a SoundPool with the
 * bundled sound. playRingForType uses the locker settings to choose between a named theme sound
 * and a user ringtone URI stored in shared preferences. Named sounds fall back to the bundled
 * sound, which is played through SoundPool or, when that gives no stream, through a MediaPlayer
 * released on completion. Ringtones use the shared mediaPlayer field, which StopRingThread stops
 * and releases about two seconds later; while that field is non-null, no new ringtone starts.
 */
package com.ixrorix.lockercore.screenlock.newcore.geometry;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ixrorix.lockercore.R;
import com.ixrorix.lockercore.screenlock.keyguard.KeyguardControl;
import com.ixrorix.lockercore.screenlock.keyguard.settingdata.LockerSetting;
import com.ixrorix.lockercore.screenlock.theme.ThemeManager;

public final class SoundPlayer{
	  /**
	   * Created on the first getInstance call without synchronization, so that first call should
	   * come from a single thread.
	   */
	  private static SoundPlayer instance = null;
	    private SoundPool soundPool = null;
	    private AudioManager audioManager = null;
	    /**
	     * -1 means the bundled sound is not loaded, in which case playDefaultSound plays nothing.
	     */
	    private int soundId = -1;
	    private SharedPreferences prefs = null;
	    /**
	     * Type codes 0 and 1 given to playRingByType to select the off or on ringtone preference
	     * key.
	     */
	    private int customOffType = 0;
	    private int customOnType = 1;
	    
	    /**
	     * Package-private so that StopRingThread can stop and clear it. It is non-null while a
	     * ringtone plays, which keeps another ringtone from starting.
	     */
	    MediaPlayer mediaPlayer = null;

	    private SoundPlayer() {
	    }

	    public static SoundPlayer getInstance() {
	        if (instance == null) {
	            instance = new SoundPlayer();
	        }
	        return instance;
	    }

	    /**
	     * After a SoundPool exists, later calls return at once. A failed load clears the fields so
	     * that the next call tries again.
	     */
	    public void init(Context context) {
	        if (context == null) {
	            return;
	        }

	        if (soundPool != null) {
	            return;
	        }

	        // create soundPool
	        soundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
	        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        try{
	            // SoundPool.load is asynchronous, so a play right after init may find the sample
	            // not yet ready.
	            soundId = soundPool.load(context, R.raw.sound, 1);
	        }catch (Exception e){
	            soundPool = null;
	            audioManager = null;
	            soundId = -1;
	        }
	    }

	    private void playDefaultSound() {
	        if (soundPool == null || audioManager == null || soundId == -1) {
	            return;
	        }

	        try {
	            int streamId = 0;
	            // While music is active, the SoundPool is skipped and streamId stays 0, so the
	            // bundled sound goes through MediaPlayer instead.
	            if (audioManager != null && !audioManager.isMusicActive()) {

	                int sysVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

	                // Scales playback to the ring stream's level; for example, volume 5 of 7 plays
	                // at about 0.71. A maximum of 0 gives NaN or infinity here instead of
	                // throwing.
	                float volume = (float) sysVolume / maxVolume;
	                streamId = soundPool.play(soundId, volume, volume, 0, 0, 1.0f);

	            }
	            // 0 is SoundPool's failure result, so a failed or skipped play falls back to
	            // MediaPlayer using the context from KeyguardControl.
	            if (streamId == 0) {
	                playRawResource(KeyguardControl.getContext(), R.raw.sound);
	            }
	        } catch (Exception e) {
	            // Sound play error
	        }
	    }

	    private void playRawResource(Context context, int id) {
	        if (context == null) {
	            return;
	        }

	        // create mediaplayer
	        MediaPlayer mp = MediaPlayer.create(context, id);
	        if (mp == null) {
	            return;
	        }

	        // The listener releases this player when it finishes. No field keeps the player, so it
	        // cannot be stopped early.
	        mp.setOnCompletionListener(new ReleaseOnCompletionListener(this, mp));
	        mp.start();
	    }

	    /**
	     * Play ring by background thread
	     */
	    public void playInBackground(Context context, String soundName) {
	        if (context == null) {
	            return;
	        }
	        RingPlayThread playThread = new RingPlayThread(this, context, soundName);
	        playThread.start();
	    }

	    /**
	     * Play ring
	     */
	    public void playRingForType(Context context, int type, String ringName) {
	        if (context == null) {
	            return;
	        }
	        // Type 0 reads mCustomOffRingType, whose default 0 plays nothing; type 1 reads
	        // mCustomOnRingType, whose default 1 plays a named sound. In both, 1 means a named
	        // sound, 2 the stored ringtone, and other values nothing.
	        if (type == 0) {
	            //Custom off
	            if (LockerSetting.getInstance().getInt("mCustomOffRingType", 0) == 1) {
	                // A null name makes playRingByName go straight to the bundled default sound.
	                playRingByName(context, null);
	            } else if (LockerSetting.getInstance().getInt("mCustomOffRingType", 0) == 2) {
	                playRingByType(context, customOffType);
	            }
	        } else if (type == 1) {
	            //Custom on
	            if (LockerSetting.getInstance().getInt("mCustomOnRingType", 1) == 1) {
	                if (ringName == null) {
	                    // With no name given, the theme's unlock sound is looked up by name.
	                    playRingByName(context, "app_unlock_sound");
	                } else {
	                    playRingByName(context, ringName);
	                }
	            } else if (LockerSetting.getInstance().getInt("mCustomOnRingType", 1) == 2) {
	                playRingByType(context, customOnType);
	            }
	        }

	    }

	    /**
	     * Caches the default SharedPreferences on first use; returns null when the key is absent.
	     */
	    private String getRingPath(Context context, String key) {
	        if (context == null) {
	            return null;
	        }
	        if (prefs == null) {
	            prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        }
	        String result = null;
	        if (prefs != null) {
	            result = prefs.getString(key, null);
	        }
	        return result;
	    }

	    private void playRingByType(Context context, int type) {
	        if (context == null) {
	            return;
	        }
	        String selectedRingTone = null;
	        if (type == customOffType) {
	            selectedRingTone = getRingPath(context, "custom_ring_key_off");
	        } else if (type == customOnType) {
	            selectedRingTone = getRingPath(context, "custom_ring_key_on");
	        }

	        if (selectedRingTone == null || selectedRingTone.equals("")) {
	            return;
	        }

	        Uri selectedRingToneUri = Uri.parse(selectedRingTone);

	        // A ringtone starts only when none is playing and music is not active. A null
	        // audioManager, meaning init has not run, does not block this check.
	        if (mediaPlayer == null && (audioManager == null || !audioManager.isMusicActive())) {
	            mediaPlayer = new MediaPlayer();
	            try {
	                mediaPlayer.setDataSource(context, selectedRingToneUri);

	                // Playback is abandoned when the alarm stream volume is 0 or audioManager is
	                // missing. The player is released and the field cleared so that later calls
	                // can try again.
	                if (audioManager == null || audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0) {
	                    mediaPlayer.release();
	                    mediaPlayer = null;
	                    return;
	                }
	                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
	                mediaPlayer.setLooping(false);
	                // prepare blocks until the source is ready, so this runs synchronously on the
	                // calling thread.
	                mediaPlayer.prepare();
	                mediaPlayer.start();
	                // Limits the ringtone to about two seconds.
	                StopRingThread stopRingThread = new StopRingThread(this);
	                stopRingThread.start();
	            } catch (Exception e) {
	                e.printStackTrace();
	                // Releasing and clearing here keeps a failed start from blocking later
	                // ringtones.
	                if (mediaPlayer != null) {
	                    mediaPlayer.release();
	                    mediaPlayer = null;
	                }
	            }
	        }
	    }

	    private void playRingByName(Context context, String defaultRingName) {
	        if (context == null) {
	            return;
	        }
	       // A named sound is skipped when init has not run or music is active; the null-name path
	       // has no such check at this point.
	       if ( defaultRingName != null) {
		        if (context == null || audioManager == null || audioManager.isMusicActive()) {
		            return;
		        }
		        ThemeManager themeManager = ThemeManager.getInstance(context);
		        Context themeContext = themeManager.getThemeContext();
		        // Looks up raw/<name> in the theme's package. A result of 0 means the theme has no
		        // such resource, so the bundled sound plays instead.
		        int resId = themeContext.getResources().getIdentifier(themeContext.getPackageName() + ":raw/" + defaultRingName, null, null);
		        if ( resId == 0) {
		        			playDefaultSound();
		        }
		        else {
		        	playRawResource(themeContext, resId);
		        }
	        }
	        else {
	        	 playDefaultSound();
	        }
	    }
}
