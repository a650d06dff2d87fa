package lib.guess.pics.ga;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.guess.pics.R;

/**
 * Google Analysis: Easy Tracking Android SDK 管理器
 */
public class GAManager {
    private static final String LogTag = "GAManager";
    /**
     * Created lazily on the first getInstance call.
     */
    private static GAManager instance = null;

    /**
     * This is set only in initGoogleAnalysis. That method must run before any Send method or
     * sendScreenView.
     */
    private static Tracker tracker;

    /**
     * Screen-name prefixes. Each Send method joins one with its arguments to form the screen name.
     */
    private static final String HOME ="首頁";
    private static final String PACK_PAGE ="難度頁";
    private static final String LEVEL_PAGE ="關卡頁";
    private static final String PIC_PUZZLE_PAGE ="猜圖遊戲頁";

    private static final String TOTAL_COINS = "總金額";

    private static final String EASY_PACK = "Easy";
    private static final String NORMAL_PACK = "Normal";
    private static final String HARD_PACK = "Hard";

    private static final String UNDER_LINE="_";
    private static final String DIVIDE_LINE="/";

    public static GAManager getInstance() {
        if (instance == null) {
            instance = new GAManager();
        }

        return instance;
    }

    /**
     * 初始化 Google Analysis Tracker
     *
     * @param context
     */
    public void initGoogleAnalysis(Context context) {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
        // Tracker settings come from the tracker_config XML resource.
        tracker = analytics.newTracker(R.xml.tracker_config);

        // Enable Advertising Features.
        tracker.enableAdvertisingIdCollection(true);
        // Enable Exception Reporting
        tracker.enableExceptionReporting(true);
        // Enable Auto Activity Tracking
        tracker.enableAutoActivityTracking(false);
        // Set Session Timeout to 5 min
        tracker.setSessionTimeout(300);
    }

    /**
     * GA: Send Screen View
     *
     * @param ScreenName
     */
    private void sendScreenView(String ScreenName) {
        // Set screen name.
        tracker.setScreenName(ScreenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * GA: 首頁  (總金額)/(加上時間戳記) (YYYY/MM/DD HH:mm)
     * 首頁_總金額/$1000_2015/12/12 12:30
     */
    public void SendHomePage(String TotalCoins) {
        Date systemDate = new Date(); // 系统当前时间
        // Uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String strTime = format.format(systemDate);
        // With TotalCoins "1000" this gives "首頁_總金額/1000_" followed by the formatted time.
        String sendContent = HOME + UNDER_LINE + TOTAL_COINS + DIVIDE_LINE + TotalCoins + UNDER_LINE + strTime;
        Log.v(LogTag, "Home Page: " + sendContent);
        sendScreenView(sendContent);
    }

    /**
     * GA: 難度頁  (總金額)(難度資料)
     * 難度頁_總金額/(總金額)(難度資料)
     */
    public void SendPackPage(String TotalCoins, String PackName){
        // PackName follows the coins with no separator. For example, "500" and "Easy" give
        // "難度頁_總金額/500Easy".
        String sendContent = PACK_PAGE + UNDER_LINE + TOTAL_COINS + DIVIDE_LINE + TotalCoins + PackName;
        Log.v(LogTag, "Pack Page: " + sendContent);
        sendScreenView(sendContent);
    }

    /**
     * GA: 關卡頁  (難度)_(關卡)
     * 關卡頁_(難度)_(關卡)
     */
    public void SendLevelPage(String PackName, String LevelTitle){
        // For example, "Easy" and "3" give "關卡頁_Easy_3".
        String sendContent = LEVEL_PAGE + UNDER_LINE + PackName + UNDER_LINE + LevelTitle;
        Log.v(LogTag, "Level Page: " + sendContent);
        sendScreenView(sendContent);
    }

    /**
     * GA: 猜圖遊戲頁  (級別)_(總金額)_(答案)
     * 猜圖遊戲頁_(級別)_(總金額)_(答案)
     */
    public void SendPicPuzzlePage(String PuzzleBoss, String TotalCoins, String Answer){
        // The four parts are joined by "_". An underscore inside an argument cannot be told apart
        // from a separator.
        String sendContent = PIC_PUZZLE_PAGE + UNDER_LINE + PuzzleBoss + UNDER_LINE + TotalCoins + UNDER_LINE + Answer;
        Log.v(LogTag, "Level Page: " + sendContent);
        sendScreenView(sendContent);
    }

    /**
     * GA: 事件紀錄
     * @param category 事件的屬性類別或分類名稱。
     * @param action 動作
     * @param label 標籤
     * @param value 數值
     */
    public void SendEvent(String category, String action, String label, long value){
        // Build and send an Event.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }
}
