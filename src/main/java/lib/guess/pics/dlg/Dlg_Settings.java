/*
 * Runs the settings screen, which offers a language spinner, a confirmed reset of all level
 * progress, and a theme button that starts hidden. Init fills the spinner from the language-name
 * array and preselects the saved language, and ProcEvent attaches the handlers. Picking a
 * different language saves the code at the same index of a parallel code array into preferences,
 * returns RESULT_OK and reloads the screen. A flag absorbs the selection callback that the spinner
 * fires during setup, so the first callback saves nothing.
 */
package lib.guess.pics.dlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.guess.pics.R;
import lib.guess.pics.common.LangLib;
import lib.guess.pics.common.MyActivity;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;

public class Dlg_Settings extends MyActivity {
    Spinner spLanguage;
    LinearLayout llBtnReset;
    LinearLayout llBtnExpand;
    ImageButton ibDialogClose;

    /**
     * Stays false until the spinner's first onItemSelected call, which only sets it to true
     * instead of saving a language.
     */
    public boolean RunLangSelectFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate so that it is already in place when the base
        // class runs.
        ContentLayoutId = R.layout.act_settings;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void Init() {
        super.Init();

        ibDialogClose = (ImageButton) findViewById(R.id.ibDialogClose);
        spLanguage = (Spinner) findViewById(R.id.spOptionsLanguage);
        llBtnReset = (LinearLayout) findViewById(R.id.llBtnReset);
        llBtnExpand = (LinearLayout) findViewById(R.id.llBtnExpand);

        // The expand button is hidden from the start, so its click handler runs only if the button
        // is later made visible.
        llBtnExpand.setVisibility(View.GONE);

        MyTools.addClickEffectToImageView(ibDialogClose);
        MyTools.addClickEffectToView(spLanguage);
        MyTools.addClickEffectToView(llBtnReset);
        MyTools.addClickEffectToView(llBtnExpand);

        TextView tvOptionTitle = (TextView) findViewById(R.id.tvDialogTitle);
        // The title and button labels use the custom font held in the shared app data.
        tvOptionTitle.setTypeface(gv.objAppData.custFont);

        TextView tvButtonTitle1 = (TextView) findViewById(R.id.tvReset);
        tvButtonTitle1.setTypeface(gv.objAppData.custFont);

        TextView tvButtonTitle2 = (TextView) findViewById(R.id.tvExpand);
        tvButtonTitle2.setTypeface(gv.objAppData.custFont);

        // 讀取語系字串
        String[] aryLanguages = getResources().getStringArray(R.array.LanguageNames);
        List<String> lst = new ArrayList<String>();
        lst.addAll(Arrays.asList(aryLanguages));

        // The closed spinner and its drop-down rows use separate app layouts.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.myspinner, lst);
        adapter.setDropDownViewResource(R.layout.myspinner_dropdown_item);

        spLanguage.setAdapter(adapter);

        // GetLangIdx returns -1 when no entry matches, and in that case the first language in the
        // list is selected.
        int idxLang = LangLib.GetLangIdx(getContext());
        if (idxLang == -1)
            idxLang = 0;

        spLanguage.setSelection(idxLang);
    }

    @Override
    public void ProcEvent() {
        ibDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 播放音效
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                finish();
            }
        });

        llBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 播放音效
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // A reset needs confirmation: the positive button clears all level state and shows
                // a short toast at the bottom with offsets 0 and 30, while the negative button
                // only closes the dialog.
                builder.setTitle(R.string.WarnningTitle).setMessage(R.string.ResetConfirmMsg)
                        .setPositiveButton(R.string.dlg_enter_btn, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 播放音效
                                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                                gv.objAppData.ResetAllLevelState();
                                MyTools.ShowToastMsg(getContext(), R.string.ResetFinishMsg, Toast.LENGTH_SHORT, Gravity.BOTTOM, 0, 30);
                            }
                        }).setNegativeButton(R.string.dlg_cancel_btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

                // The message view and the buttons can be looked up only after show(), which is
                // why the styling comes after it.
                TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);
                Button btn_Negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button btn_Positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                String screenSize = MyTools.GetScreenSize(getContext());

                // 設定字型和大小
                if (screenSize.contains("large")) {
                    // Any size string that contains "large", including "xlarge", gets the fixed
                    // dimension sizes.
                    float msgSize = getContext().getResources().getDimension(R.dimen.dlg_msg_TextSize);

                    tv_msg.setTextSize(msgSize);

                    btn_Negative.setTextSize(msgSize);
                    btn_Positive.setTextSize(msgSize);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // noinspection deprecation
                        btn_Negative.setTextAppearance(getContext(), android.R.style.TextAppearance_Widget_Button);

                        // noinspection deprecation
                        btn_Positive.setTextAppearance(getContext(), android.R.style.TextAppearance_Widget_Button);

                        // noinspection deprecation
                        tv_msg.setTextAppearance(getContext(), android.R.style.TextAppearance_Medium);
                    } else {
                        btn_Negative.setTextAppearance(android.R.style.TextAppearance_Widget_Button);

                        btn_Positive.setTextAppearance(android.R.style.TextAppearance_Widget_Button);

                        tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
                    }
                }

                // Looks up the platform's alertTitle view id by name; getIdentifier returns 0 when
                // it is missing and the view lookup may return null, so both are checked before
                // the title is styled.
                int titleId = getContext().getResources().getIdentifier("alertTitle", "id", "android");
                if (titleId > 0) {
                    TextView dialogTitle = (TextView) dialog.findViewById(titleId);
                    if (dialogTitle != null) {
                        if (screenSize.contains("large")) {
                            float titleSize = getContext().getResources().getDimension(R.dimen.dlg_title_TextSize);
                            dialogTitle.setTextSize(titleSize);
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                // noinspection deprecation
                                dialogTitle.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
                            } else {
                                dialogTitle.setTextAppearance(android.R.style.TextAppearance_Large);
                            }
                        }
                    }
                }
            }
        });

        llBtnExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyTools.addClickEffectToView(llBtnExpand);
                // 播放音效
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                // 開新視窗
                Intent intent = new Intent();
                StartActivity_ExpandThemes(intent);
            }
        });

        spLanguage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The press sound plays on touch-down only, and returning false lets the spinner
                // still handle the touch and open its list.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // 播放音效
                        gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
                        break;
                }

                return false;
            }
        });

        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports its initial selection once; that callback only arms the
                // flag, so reopening the screen does not immediately save a language and reload.
                if (RunLangSelectFlag == true) {
                    // 播放音效
                    gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);

                    int idx = spLanguage.getSelectedItemPosition();
                    // LanguageCodes must line up with LanguageNames: choosing spinner position 2
                    // saves the code at index 2.
                    String[] aryLangCodes = getResources().getStringArray(R.array.LanguageCodes);

                    SharedPreferences settings = getSharedPreferences(gv.AppID, MODE_PRIVATE);
                    // commit() writes synchronously, so the new code is stored before Reload runs.
                    settings.edit().putString("AppLangCode", aryLangCodes[idx]).commit();

                    // 設定回傳值
                    Intent intent = new Intent();
                    // RESULT_OK tells the calling screen that the language changed.
                    setResult(Activity.RESULT_OK, intent);
                    Reload();
                } else {
                    RunLangSelectFlag = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 啟動主題選單 Activity
     */
    public void StartActivity_ExpandThemes(Intent intent) {
        // Uses plain startActivity, so no result comes back from the themes screen.
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs after the base class has handled the configuration change.
        super.onConfigurationChanged(newConfig);

        Log.e("Dlg_Options", "onConfigurationChanged");
    }
}
