/*
 * Activity listing the extra theme packs, one row per theme after theme 0, each marked as
 * installed or downloadable. Init binds the views and sets the adapter, and ProcEvent attaches
 * click handlers to those same fields, so it relies on Init having run first. A row tap either
 * reports that the theme is already present or opens its store page. onResume redraws the list so
 * the marks follow installs made meanwhile, and an information message also appears one second
 * after Init.
 */
package lib.guess.pics.dlg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lib.guess.pics.R;
import lib.guess.pics.common.MyActivity;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;

//额外的主题列表
public class Dlg_ExpandThemes extends MyActivity {
    ImageButton ibDialogClose;
    ImageButton ibDialogInfo;
    ListView lvThemes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout resource consumed by MyActivity, assigned before the super call.
        ContentLayoutId = R.layout.act_expand;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void Init() {
        super.Init();

        ibDialogClose = (ImageButton) findViewById(R.id.ibDialogClose);
        ibDialogInfo = (ImageButton) findViewById(R.id.ibDialogInfo);
        MyTools.addClickEffectToImageView(ibDialogClose);
        MyTools.addClickEffectToImageView(ibDialogInfo);

        lvThemes = (ListView) findViewById(R.id.lvThemes);
        lvThemes.setAdapter(new AllThemesAdapter());

        // Posted to the current thread's looper with a 1000 ms delay, so the info dialog opens
        // after the screen has been set up rather than during Init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyTools.ShowMsgDialog(getContext(), R.string.InfoTitle, R.string.ExpandPuzzleDataMsg);
            }
        }, 1000);
    }//end Init

    @Override
    public void ProcEvent() {
        ibDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                finish();
            }
        });

        ibDialogInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                MyTools.ShowMsgDialog(getContext(), R.string.InfoTitle, R.string.ExpandPuzzleDataMsg);
            }
        });

        lvThemes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                // Row positions are shifted by one to skip theme 0: row 0 is theme 1, row 3 is
                // theme 4.
                int ThemeIdx = pos + 1; //从1开始
                String PkgName = gv.objAppData.getThemePkageName(ThemeIdx);
                // Like the row icon, a tap accepts the theme app or its ".pro" package.
                if (MyTools.CheckAppExist(getContext(), PkgName) || MyTools.CheckAppExist(getContext(), PkgName + ".pro")) {
                    MyTools.ShowMsgDialog(getContext(), R.string.InfoTitle, R.string.AlreadyExpandMsg);
                } else {
                    MyTools.GotoPlayMarket(getContext(), PkgName);
                }
            }
        });
    }//end ProcEvent


    @Override
    public void onResume() {
        super.onResume();
        ((AllThemesAdapter) lvThemes.getAdapter()).notifyDataSetChanged();
    }

    public class AllThemesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: with five theme IDs the list shows four rows, positions 0 to 3, mapped to
            // themes 1 to 4.
            int count = gv.objAppData.aryThemeIDs.length - 1; //不用计算第0个主题
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.theme_item, null);
            }

            TextView tvThemeName = (TextView) convertView.findViewById(R.id.tvThemeName);
            TextView tvExpandInfo = (TextView) convertView.findViewById(R.id.tvExpandInfo);

            ImageView ivThemeIcon = (ImageView) convertView.findViewById(R.id.ivThemeIcon);
            ImageView ivAction = (ImageView) convertView.findViewById(R.id.ivAction);

            //设置字体
            tvThemeName.setTypeface(gv.objAppData.custFont);

            int ThemeIdx = pos + 1; //不用第0个主题
            String ThemeID = gv.objAppData.getThemeID(ThemeIdx);
            String ThemeName = gv.objAppData.getThemeName(ThemeIdx);
            tvThemeName.setText(ThemeName);

            String PkgName = gv.objAppData.getThemePkageName(ThemeIdx);
            // The ExpandPercentage array is indexed by theme index, not by row position, so it
            // needs an entry at every index up to the last theme, including an unused slot 0.
            tvExpandInfo.setText(getContext().getResources().getStringArray(R.array.ExpandPercentage)[ThemeIdx]);

            //主题图标
            int resid = MyTools.getResourceIdByName(getContext(), "drawable", "cate_"+ThemeID);
            if (resid>0)
                ivThemeIcon.setImageResource(resid);

            //下载功能
            if (MyTools.CheckAppExist(getContext(), PkgName) || MyTools.CheckAppExist(getContext(), PkgName + ".pro")) {
                ivAction.setImageResource(R.drawable.ok);
            } else {
                ivAction.setImageResource(R.drawable.download);
            }

            return convertView;
        }//end getView
    }//end AllThemesAdapter

}//end class Dlg_ExpandThemes
