package com.dorraria.conf.api;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class ConfSoundEvent {
    private SparseIntArray msaSoundPlayId;
    private SoundPool msoundPool;
    

    public ConfSoundEvent() {
        msaSoundPlayId = new SparseIntArray();
        // Allows up to 5 sounds playing at once on the music stream; the last argument is the
        // sample-rate quality, 0.
        msoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * @brief perform sound load action
     */
    public void load(Context context, int resId, int priority) {
        int nsoundID = msoundPool.load(context, resId, priority);
        // Keyed by resId, so loading the same resId again replaces the stored sound id and unInit
        // no longer unloads the earlier one.
        msaSoundPlayId.put(resId, nsoundID);
    }

    /**
     * @brief unmount sound by resource file
     */
    public void unload(int resId) {
        msoundPool.unload(msaSoundPlayId.get(resId));
    }

    /**
     * @brief unmount all sound resource in the map
     */
    public void unInit() {
        for (int i = 0; i < msaSoundPlayId.size(); i++) {
            msoundPool.unload(msaSoundPlayId.valueAt(i));
        }
        msaSoundPlayId.clear();
        msoundPool.release();
        // Every other method dereferences the pool, so none may be called after unInit.
        msoundPool = null;
    }

    /**
     * @return stream id
     * @brief play a loaded sound at the current music stream volume
     */
    public int play(Context context, int res) {
        AudioManager am = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        float audMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float audCurrentVolumn = am
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        // Matches playback to the music stream level, e.g. current 7 of max 15 gives about 0.47 on
        // both channels; loop 0 plays the sound once.
        float volRatio = audCurrentVolumn / audMaxVolumn;
        return msoundPool.play(msaSoundPlayId.get(res), volRatio, volRatio, 1,
                0, 1f);
    }

    /**
     * @brief stop sound by stream id
     */
    public void stop(int playID) {
        msoundPool.stop(playID);
    }
}
