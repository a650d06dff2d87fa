/*
 * Shared sound player that lets game code use named constants instead of raw resource IDs. Init
 * fills a map from each constant to a raw sound resource, and playSound looks up the constant
 * there and passes the resource ID to the base class. Constants with no map entry are not played.
 */
package lib.guess.pics.common;

import android.content.Context;

import java.util.HashMap;

import lib.guess.pics.R;

public class SoundManager  extends SoundManager_Base
{
    private static SoundManager mSoundManager;
    public static int SOUNDPOOLSND_PRESS_BTN = 0;
    public static int SOUNDPOOLSND_TURN_PAGE = 1;
    public static int SOUNDPOOLSND_DIALOG_ENTER = 2;
    public static int SOUNDPOOLSND_LEVEL_PASS = 4;
    public static int SOUNDPOOLSND_WHEEL = 5;
    public static int SOUNDPOOLSND_FAIL = 8;

    public static int SOUNDPOOLSND_LEVEL_PASS_2 = 9;
    public static int SOUNDPOOLSND_LEVEL_PASS_3 = 10;
    public static int SOUNDPOOLSND_FINISH_PACK_ALL = 11;
    public static int SOUNDPOOLSND_ON_BOMB = 13;
    public static int SOUNDPOOLSND_LEVEL_LOCK = 14;
    public static int SOUNDPOOLSND_PIC_PUZZLE_START = 15;
    public static int SOUNDPOOLSND_IMG_MASK_CLICK = 16;

    // 音效代號對應到 raw 資源
    HashMap<Integer, Integer> mySoundPoolMap;
    /**
     * Lazily creates a single instance; later calls return it and ignore their Context.
     */
    public static SoundManager getInstance(Context context)
    {
        if (mSoundManager == null)
            mSoundManager = new SoundManager(context);
        return mSoundManager;
    }

    public SoundManager(Context c) {
        super(c);
    }

    @Override
    public void Init() {
        // These limits are assigned before super.Init runs, so they are already set during it.
        this.MaxSounds2 = 10;
        this.MaxSounds3 = 10;

        super.Init();
        mySoundPoolMap = new HashMap<Integer, Integer>();

        mySoundPoolMap.put(SOUNDPOOLSND_WHEEL, R.raw.wheel);
        // The button press and the image-mask click share the same sound resource.
        mySoundPoolMap.put(SOUNDPOOLSND_PRESS_BTN, R.raw.press_button);
        mySoundPoolMap.put(SOUNDPOOLSND_TURN_PAGE, R.raw.next3);
        mySoundPoolMap.put(SOUNDPOOLSND_DIALOG_ENTER, R.raw.swish1);
        mySoundPoolMap.put(SOUNDPOOLSND_LEVEL_PASS, R.raw.ya);

        mySoundPoolMap.put(SOUNDPOOLSND_LEVEL_PASS_2, R.raw.win);
        mySoundPoolMap.put(SOUNDPOOLSND_LEVEL_PASS_3, R.raw.win2);

        mySoundPoolMap.put(SOUNDPOOLSND_FAIL, R.raw.fail);

        mySoundPoolMap.put(SOUNDPOOLSND_FINISH_PACK_ALL, R.raw.finish_all_puzzles);
        mySoundPoolMap.put(SOUNDPOOLSND_ON_BOMB, R.raw.onbomb);
        mySoundPoolMap.put(SOUNDPOOLSND_LEVEL_LOCK, R.raw.next2);

        mySoundPoolMap.put(SOUNDPOOLSND_PIC_PUZZLE_START, R.raw.start_voice);
        mySoundPoolMap.put(SOUNDPOOLSND_IMG_MASK_CLICK, R.raw.press_button);
    }

    @Override
    public int playSound(int SoundId) {
        // Unmapped IDs, such as 3, 6, 7 or 12, return -1 without reaching the base player.
        if (mySoundPoolMap.containsKey(SoundId)) {
            int res_id= mySoundPoolMap.get(SoundId);
            return super.playSound(res_id);
        } else
            return -1;

    }
}
