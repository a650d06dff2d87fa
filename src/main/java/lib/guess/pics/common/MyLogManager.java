/*
 * Sends anonymous usage events to server URLs held by AD_Manager: a one-time device registration
 * and a record of each level pass. Each request packs its fields into a query string, encodes that
 * with EncodingStr and fetches it on a new worker thread. The result comes back through
 * DataLoadedHandler. A successful registration stores the server's reply as the phone GUID.
 * LevelPass sends nothing until that GUID exists, so RegPhone has to succeed once before level
 * passes are logged.
 */
package lib.guess.pics.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import lib.guess.pics.R;
import lib.guess.pics.ad.AD_Manager;
import lib.guess.pics.app.GlobalVariable;

public class MyLogManager
{
    private static final int COMPLETE = 0;
    private static final int FAILED = 1;
    static final String PREF_PHONE_GUID = "PHONE_GUID";
    Context mContext;
    String DataPath ="";
    /**
     * Tells the handler which request the most recent response belongs to.
     */
    enum LogType {None,RegPhone, LevelPass};
    LogType curLogType = LogType.None;
    String RecvData = "";
    private static MyLogManager mLogManager;
    GlobalVariable gv;

    public MyLogManager(Context c)
    {
        mContext = c;
        gv = GlobalVariable.getInstance();
    }

    /**
     * Lazily creates one shared instance; the Context passed on the first call is the one kept for
     * later calls.
     */
    public static MyLogManager getInstance(Context context) {
        if (mLogManager == null)
            mLogManager = new MyLogManager(context);

        return mLogManager;
    }

    /**
     * Shifts every byte of the string down by 2 and writes each result as two hex digits. It then
     * appends the sum of the shifted values as four hex digits. For example, "A" (65) becomes 63,
     * giving "3f" followed by the checksum "003f".
     */
    String EncodingStr(String cmd)
    {
        String EncodingStr = "";
        byte[] aryCmd;
        aryCmd = cmd.getBytes();
        int v;
        int checksum = 0;
        for (int i=0; i < aryCmd.length; i++)
        {
            // 資料編碼
            v = aryCmd[i] - 2; // 產生checkSum資料
            checksum += v;
            EncodingStr += String.format("%02x",v);
        }
        String sChecksum = String.format("%04x",checksum);
        EncodingStr += sChecksum;
        return EncodingStr;
    }


    public void RegPhone()
    {
        // Returns silently when there is no connection, the ad manager is missing, or no
        // registration URL is configured.
        if (MyTools.isInternetConnected(mContext) == false) return;
        if (gv.objAD_Manager == null) return;
        String url = AD_Manager.LogRegPhoneUrl;
        if (url.isEmpty()) return;

        Resources res = mContext.getResources();
        Configuration conf = res.getConfiguration();

        String qs = "";
        qs += "A_AID=" + gv.AppID;
        qs += "&A_VER=" + MyTools.GetAppVerStr(mContext);
        qs += "&A_LANG=" + conf.locale.toString();
        qs += "&A_DPI=" + mContext.getString(R.string.which_screen);
        qs += "&P_VER=" + android.os.Build.VERSION.SDK_INT;
        // The device model is cut to at most 20 characters.
        qs += "&P_MDL=" + android.os.Build.MODEL.substring(0, Math.min(android.os.Build.MODEL.length(), 20));
        qs += "&";

        String Cmd = EncodingStr(qs);

        // DataPath and curLogType are shared fields read later by the worker thread and the
        // handler, so each call replaces the values from any earlier request.
        DataPath = url + "?cmd=" + Cmd;
        curLogType = LogType.RegPhone;
        GetData();             // 要求取得資料

    }

    public void LevelPass(String PackId,int LevelNo,String PassDuration)
    {

        if (MyTools.isInternetConnected(mContext) == false) return;
        // Nothing is logged while the test_mode string resource is "Y".
        if (mContext.getString(R.string.test_mode).equals("Y")) return;
        if (gv.objAD_Manager == null) return;
        String url = AD_Manager.LogLevelPassUrl;
        String guid = GetPhoneGuid();
        // A GUID is required, so level passes are dropped until a registration reply has been
        // stored.
        if (guid.isEmpty()) return;
        if (url.isEmpty()) return;

        Resources res = mContext.getResources();
        Configuration conf = res.getConfiguration();

        String qs = "";
        qs += "AID=" + gv.AppID;
        qs += "&UID=" + guid;
        qs += "&PID=" + PackId;
        qs += "&LNO=" + LevelNo;
        qs += "&LPD=" + PassDuration;
        qs += "&A_VER=" + MyTools.GetAppVerStr(mContext);
        qs += "&";

        String Cmd = EncodingStr(qs);

        DataPath = url + "?cmd=" + Cmd;
        curLogType = LogType.LevelPass;
        GetData();             // 要求取得資料
    }

    public String GetPhoneGuid()
    {
        SharedPreferences settings = mContext.getSharedPreferences(gv.AppID, Context.MODE_PRIVATE);
        // Returns an empty string when the device has not been registered yet.
        String PHONE_GUID = "" + settings.getString(PREF_PHONE_GUID, "");
        return PHONE_GUID;
    }

    void ProcRegPhoneData()
    {
        // Replies shorter than 16 characters are ignored, so the stored GUID only ever holds a
        // reply of at least that length.
        if (RecvData.length() >= 16)
        {
            SharedPreferences settings = mContext.getSharedPreferences(gv.AppID, Context.MODE_PRIVATE);
            settings.edit().putString(PREF_PHONE_GUID, RecvData).commit();
        }
    }


    void GetData()
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Runs on the worker thread. Any exception from the fetch reports FAILED.
                    RecvData=MyTools.GetUrlData(DataPath);
                    switch (curLogType)
                    {
                        case LevelPass:
                            DataLoadedHandler.sendEmptyMessage(COMPLETE); // 當有取得資料時
                            break;
                        // Only a registration treats a null or empty reply as a failure; the other
                        // request types report COMPLETE whatever came back.
                        case RegPhone:
                            if (RecvData == null || RecvData.isEmpty())
                            {
                                DataLoadedHandler.sendEmptyMessage(FAILED);
                            }
                            else DataLoadedHandler.sendEmptyMessage(COMPLETE);
                            break;
                        default:
                            DataLoadedHandler.sendEmptyMessage(COMPLETE); // 當有取得資料時
                    }

                }       catch(Exception e)  {
                DataLoadedHandler.sendEmptyMessage(FAILED);	// 當取得資料失敗時
                }
            }
        }.start();
    }


    /**
     * The handler is tied to the Looper of the thread that built this manager, so response
     * processing runs there instead of on the worker thread. Exceptions during processing are
     * swallowed.
     */
    private final Handler DataLoadedHandler  = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {try {
            switch (msg.what)    {   // 處理訊息
                case COMPLETE:  // 當有取得資料時
                    switch (curLogType)
                    {
                        case RegPhone:
                            ProcRegPhoneData();
                            break;
                        case None:
                            break;
                        case LevelPass:
                            break;
                    }
                    break;
                case FAILED:    // 無網際網路時等等
                    break;
            }
        }catch(Exception ex) { }    return true;}
    });



}
