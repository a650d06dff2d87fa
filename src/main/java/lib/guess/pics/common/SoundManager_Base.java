/*
 * Plays short sound effects through two SoundPool instances: one keyed by raw resource ID
 * (playSound) and one keyed by asset file name (playSound2). On the first request for a sound, it
 * loads the sound into its pool and stores the returned sample ID in a map. The pool's
 * load-complete listener then starts playback once decoding finishes, and later requests replay
 * the cached sample directly. Each path records the latest stream ID for stopSound, and Release
 * drops pools and maps so the null checks in the play methods return -1.
 */
package lib.guess.pics.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.util.Log;

import java.util.HashMap;

public class SoundManager_Base {
    public Context mContext;

    public SoundPool mSoundPool2;
    /**
     * Serves both as the pool's maximum simultaneous streams and as the cache-size threshold in
     * playSound2; Init skips creating the pool when this is zero or less.
     */
    public int MaxSounds2 = 10;
    HashMap<String, Integer> mSoundPoolMap2;
    public int curPlayStreamID2=0;

    public SoundPool mSoundPool3;
    public int MaxSounds3 = 10;
    public HashMap<Integer, Integer> mSoundPoolMap3;
    public int curPlayStreamID3=0;

    /**
     * Mute switch shared by every instance; in this class only playSound reads it.
     */
    public static boolean isSoundTurnedOff = false;		//是否关闭音效

    public SoundManager_Base(Context c){
        mContext = c;
        Init();
    }

    public void Init() {
        if (MaxSounds2 > 0) {
            mSoundPool2 = CreateSoundPool(MaxSounds2);
            mSoundPool2.setOnLoadCompleteListener(Sound2LoadCompleteListener);
            mSoundPoolMap2 = new HashMap<String, Integer>();
        }
        if (MaxSounds3 > 0) {
            mSoundPool3 = CreateSoundPool(MaxSounds3);
            mSoundPool3.setOnLoadCompleteListener(Sound3LoadCompleteListener);
            mSoundPoolMap3 = new HashMap<Integer, Integer>();
        }
    }

    /**
     * Runs after each load started by playSound2, so a newly cached sample plays as soon as it is
     * ready; the load status is not examined.
     */
    OnLoadCompleteListener Sound2LoadCompleteListener=new OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            curPlayStreamID2 = mSoundPool2.play(sampleId,1,1,1, 0, 1f);
        }
    }; //OnLoadCompleteListener
    OnLoadCompleteListener Sound3LoadCompleteListener=new OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            curPlayStreamID3 = soundPool.play(sampleId,1,1,1, 0, 1f);
        }
    }; //OnLoadCompleteListener

    /**
     * Stops only the most recent stream started in each pool; earlier streams that are still
     * sounding keep playing.
     */
    public void stopSound() {
        if (mSoundPool2 != null) {
            mSoundPool2.stop(curPlayStreamID2);
        }
        if (mSoundPool3 != null) {
            mSoundPool3.stop(curPlayStreamID3);
        }
    }

    public void Release() {
        if (mSoundPool2 != null) {
            mSoundPool2.release();
            mSoundPool2 = null;
        }
        mSoundPoolMap2=null;

        if (mSoundPool3 != null) {
            mSoundPool3.release();
            mSoundPool3 = null;
        }
        mSoundPoolMap3=null;
    }

    /**
     * Returns the pool's sample ID, not a stream ID, or -1 when muted, released or on an
     * exception. A resource not yet cached is only loaded here, and the load-complete listener
     * plays it.
     */
    public int playSound(int RawResId) {
        int sid = -1;

        if (isSoundTurnedOff) {
            return sid;
        }

        if (mSoundPool3 == null) {
            return sid;
        }

        try {
            if (mSoundPoolMap3.containsKey(RawResId)) {
                sid = mSoundPoolMap3.get(RawResId);
                curPlayStreamID3 = mSoundPool3.play(sid, 1, 1, 1, 0, 1f);
            }
            else{
                // The size check runs before the new entry is added, so with MaxSounds3 at 10 the
                // map can reach 11 entries. Requesting a twelfth new resource releases the pool,
                // clears the map and loads into a fresh pool.
                if (mSoundPoolMap3.size() > MaxSounds3){
                    mSoundPool3.release();
                    mSoundPool3=null;
                    mSoundPoolMap3.clear();
                }
                if (mSoundPool3==null){
                    mSoundPool3=CreateSoundPool(MaxSounds3);
                    mSoundPool3.setOnLoadCompleteListener(Sound3LoadCompleteListener);
                }

                sid = mSoundPool3.load(mContext, RawResId, 1);
                mSoundPoolMap3.put(RawResId, sid);
            }
        }
        catch (Exception ex){
            Log.e("playSound3()",ex.getMessage());
            sid = -1;
        }

        return sid;
    }

    public int playSound2(Context c, String FileName) {
        int sid = -1;

        if (mSoundPool2==null){
            return sid;
        }

        try {
            if (mSoundPoolMap2.containsKey(FileName)) {
                sid = mSoundPoolMap2.get(FileName);
                curPlayStreamID2 = mSoundPool2.play(sid, 1, 1, 1, 0, 1f);
            }
            else{
                // The asset is opened before any pool reset, so a missing file throws into the
                // catch and nothing is cached under that name.
                AssetFileDescriptor afd = c.getAssets().openFd(FileName);
                if (mSoundPoolMap2.size() > MaxSounds2){
                    mSoundPool2.release();
                    mSoundPool2=null;
                    mSoundPoolMap2.clear();
                }
                if (mSoundPool2 == null){
                    mSoundPool2 = CreateSoundPool(MaxSounds2);
                    mSoundPool2.setOnLoadCompleteListener(Sound2LoadCompleteListener);
                }

                sid = mSoundPool2.load(afd, 1);
                mSoundPoolMap2.put(FileName, sid);
                afd.close();
            }
        }
        catch (Exception ex){
            Log.e("playSound2()",ex.getMessage());
            sid = -1;
        }
        return sid;
    }

    public SoundPool CreateSoundPool(int MaxStreams){
        SoundPool sp;
        // From API 21 the Builder is used with only the stream limit set; older devices get the
        // music stream with sample-rate quality 1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            sp = new SoundPool.Builder()
                    .setMaxStreams(MaxStreams)
                    .build();
        } else {
            sp = new SoundPool(MaxStreams, AudioManager.STREAM_MUSIC, 1);
        }
        return sp;
    }
}
