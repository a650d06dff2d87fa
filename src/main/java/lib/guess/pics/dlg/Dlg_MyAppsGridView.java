/*
 * Builds and shows an undimmed dialog holding a grid of promoted apps, whose adapter and
 * item-click handling both come from the application's shared myAppBar object. Each ShowDialog
 * call creates a fresh Dialog and wires its close button, which plays the press sound before
 * cancelling.
 */
package lib.guess.pics.dlg;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;

public class Dlg_MyAppsGridView{
    Context mContext;
    GlobalVariable gv;
    public Dialog mDialog;

    ImageView ibClose;
    public GridView gvMyApps;

    private OnItemClickListener onItemClickListener;  //设置public 方法进行监听事件的初始化
    public interface OnItemClickListener {
        void onItemClick(int position);
    }//end OnItemClickListener

    public Dlg_MyAppsGridView(Context c)
    {
        mContext=c;
        gv=((GlobalVariable) mContext.getApplicationContext());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void CancelDialog(){
        // Requires a prior ShowDialog call, since mDialog is assigned only there.
        mDialog.cancel();
    }

    public void ShowDialog(){
        mDialog=new Dialog(mContext,R.style.OpenDialogActivity);
        // While the dialog has focus, the volume keys adjust the music stream.
        mDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mDialog.setContentView(R.layout.promote_card_3);
        // Clearing this flag keeps the screen behind the dialog at full brightness.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ibClose= (ImageView) mDialog.findViewById(R.id.ibClose);
        MyTools.addClickEffectToImageView(ibClose);

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                mDialog.cancel();
            }
        });

        gvMyApps= (GridView) mDialog.findViewById(R.id.gvMyApps);
        gvMyApps.setAdapter(gv.myAppBar.GetMyPromoteAppsGridViewAdapter(mContext, false));
        gvMyApps.setOnItemClickListener(gv.myAppBar.AppItemClickListener);

        mDialog.show();
    }//end ShowDialog()

}// end Dlg_MyAppsGridView
