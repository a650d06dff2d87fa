/*
 * Builds a word-guessing answer panel. Start takes the answer, inflates one of two layouts, and
 * fills up to 18 answer slots and a shuffled letter keyboard; the buttons are found by id names
 * such as btnAnsChar3 and btnKey7. Tapping a key hides it and drops its letter into the first
 * empty slot, and tapping a filled slot sends the letter back to the matching hidden key.
 * checkAnsWordsTimes counts the placed letters; once it equals the answer's letter count, the slot
 * texts are joined and compared with the answer. A match fires OnSuccessListener, and a mismatch
 * returns every non-hint letter to the keyboard, while red hint letters stay.
 */
package lib.guess.pics.picpuzzle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import java.util.ArrayList;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;

public class AnswerArea_1 extends LinearLayout {
    /**
     * Called when the whole answer matches, posted through a Handler 700 ms after the last letter
     * lands.
     */
    public interface OnSuccessListener {
        void onSuccess();
    }
    private OnSuccessListener onSuccessListener;
    private Context mContext;
    private LinearLayout ll_answer_area;
    private LinearLayout ll_answer;
    private LinearLayout ll_keyboard;
    /**
     * Holds the answer exactly as passed to Start, spaces included; slot i shows character i-1 of
     * it.
     */
    private String AnswerWord = ""; //答案文字
    /**
     * The answer with every space removed; its letters feed the keyboard, and its upper-case form
     * is what the joined slot texts must equal.
     */
    private String AnswerWord_WithoutSpace = null; //答案文字
    /**
     * Init picks answer_area_1 over answer_area_2 when the full answer length exceeds 9, but
     * GenKeyBoard auto-scrolls only when the letter count exceeds 9, so "ice cream" (9 characters,
     * 8 letters) gets neither.
     */
    private int KeybordTypeDecideLength = 9; //設定用畫面切換控制鍵盤的長度，因可能要顯示2排鍵盤，所以要改用ScrollView來進行顯示.
    /**
     * Number of answer slot ids probed, btnAnsChar1 to btnAnsChar18; half of it (9) decides
     * whether the second row shows, and a third of it (6) is the number of spare keyboard keys.
     */
    private int MaxAnswerWords = 18;// 設定最大回答筒數
    /**
     * Recomputed in GenKeyBoard; answers of 18 letters or more keep the default 18.
     */
    private int KeyBoardWords = 18;// 鍵盤按鍵數
    /**
     * Letters currently placed in slots, hints included. PushAnswer and hints add one, and
     * ReturnKeybord subtracts one but never goes below 0; the full check runs only when it equals
     * length_ans_WithoutSpace.
     */
    private int checkAnsWordsTimes = 0; //檢驗回答筒的次數
    /**
     * Size of the last tapped key, saved so ReturnKeybord can show a hidden key again at that
     * size; both stay 0 until a key is tapped.
     */
    int btnKeyChar_width;
    int btnKeyChar_hight;
    int length_ans; //答案總長度
    int length_ans_WithoutSpace; //答案總長度
    /**
     * 1-based index of the slot most recently filled by PushAnswer or a hint; CheckNThAns checks
     * only this slot.
     */
    int checkAnsBtnIndex = 0;
    int checkSpaceBtnIndex = 0;
    // 鍵盤的回答筒按鍵位置
    private Integer[] aryPos;
    /**
     * 1-based slot positions excluded from hints: space slots added by GenAnswer and positions
     * already hinted.
     */
    private ArrayList<Integer> arylist_RandomIndex_AnsBtn;
    private Handler checkAnsHandler = new Handler();
    /**
     * Defers key-tap work to a later turn of the looper of the thread that built this view.
     */
    private Handler btnKeyboardHandler = new Handler();
    /**
     * A space marks a gap in the answer and is also the text an emptied slot gets, which trims to
     * the empty string.
     */
    private String ansCharEqualSpace = " ";
    /**
     * Text shown in slots that stand for spaces; slots with this text are never filled and are
     * dropped when the answer is joined.
     */
    private String ansCharReplaceSpace = "-";
    private String ansCharReplaceSpaceToNull = "";
    //水平捲動元件
    private HorizontalScrollView hsvAnswerArea;
    /**
     * Shared singleton supplying the sound manager and the category id used for speech files.
     */
    public GlobalVariable gv;
    /**
     * The constructors only keep the context and global state; no child views exist until Start
     * runs.
     */
    public AnswerArea_1(Context context)  {
        super(context);
        this.mContext = context;
        gv = GlobalVariable.getInstance();
    }
    public AnswerArea_1(Context context, AttributeSet attrs)  {
        super(context, attrs);
        this.mContext = context;
        gv = GlobalVariable.getInstance();
    }
    public void setOnSuccessListener(OnSuccessListener listener) {
        this.onSuccessListener = listener;
    }
    /**
     * Order matters: Init inflates the layout and creates the excluded list, and ProcEvent must
     * build both listeners before GenAnswer and GenKeyBoard attach them. For "ice cream" the two
     * lengths are 9 and 8.
     */
    public void Start(String Answer) {
        this.AnswerWord = Answer;
        this.AnswerWord_WithoutSpace  = AnswerWord.replace(ansCharEqualSpace,ansCharReplaceSpaceToNull);
        this.length_ans = AnswerWord.length();
        this.length_ans_WithoutSpace = AnswerWord_WithoutSpace.length();
        Log.e("length_ans_WithoutSpace",String.valueOf(length_ans_WithoutSpace));
        Init();
        ProcEvent();
        GenAnswer();
        GenKeyBoard();
    }
    private void Init() {
        MyTools.GetScreenSize(mContext);
        // Compares the full length with spaces: "hello world" (11) loads answer_area_1, and "ice
        // cream" (9) loads answer_area_2.
        if  (AnswerWord.length() > KeybordTypeDecideLength) {
            ll_answer_area = (LinearLayout)inflate(mContext, R.layout.answer_area_1, null);
            ll_answer_area.setLayoutParams(new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
            addView(ll_answer_area);
        } else {
            ll_answer_area = (LinearLayout)inflate(mContext, R.layout.answer_area_2, null);
            ll_answer_area.setLayoutParams(new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));
            addView(ll_answer_area);
        }
        //記錄不參與隨機提示的回答筒位置(空格與已提示過的位置)
        arylist_RandomIndex_AnsBtn = new ArrayList<Integer>();
    }
    //建立答案回答筒
    private void GenAnswer() {
        Resources res = getResources();
        // 取得回答筒
        ll_answer = (LinearLayout) ll_answer_area.findViewById(R.id.ll_answer);
        LinearLayout ll_answer_row2 = (LinearLayout) ll_answer_area.findViewById(R.id.ll_answer_row2);

        //避免無值時View有空格
        if (length_ans <= (MaxAnswerWords / 2)){
            // An answer of at most 9 characters hides the second slot row, so that row leaves no
            // empty gap.
            ll_answer_row2.setVisibility(View.GONE);
        }

        int btnAnsWord_hight = mContext.getResources().getDimensionPixelSize(R.dimen.Answer_Button_Height);
        int btnAnsWord_width = mContext.getResources().getDimensionPixelSize(R.dimen.Answer_Button_Width);
        // Slots are looked up by id name from 1 to 18; a name with no id gives 0 and is skipped
        // below.
        for (int i = 1; i <= MaxAnswerWords; i++) {
            int btnAnsChar_id = 0;
            // 取得按鍵控制元件
            btnAnsChar_id = res.getIdentifier("btnAnsChar" + i, "id",mContext.getPackageName());

            int mPx = mContext.getResources().getDimensionPixelSize(R.dimen.Answer_Button_Margin);
            //顯示答案筒的字數大小
            int ansTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.Answer_Word_Size);
            if (btnAnsChar_id == 0) {
                continue;
            }
            // 取得按鍵控制元件
            Button btnAnsChar = (Button) ll_answer_area.findViewById(btnAnsChar_id);
            // 依據單字長度隱藏多餘的控制元件
            if (i > length_ans) {
                // Slots beyond the answer length are removed from the layout; for "cat", slots 4
                // to 18 are gone.
                btnAnsChar.setVisibility(View.GONE);
            } else {
                TableRow.LayoutParams params_TableRow = new TableRow.LayoutParams(
                        btnAnsWord_width, btnAnsWord_hight);
                params_TableRow.setMargins(mPx,mPx,mPx,mPx);
                btnAnsChar.setLayoutParams(params_TableRow);
                // Slot i shows character i-1 of the full answer, so spaces keep their place.
                String Str_Char = Character.toString(AnswerWord.charAt(i - 1));
                // 空白的按鍵加上特殊底圖並設為不可點選
                if (!ansCharEqualSpace.equals(Str_Char)) {
                    // A letter slot is made tappable so a placed letter can be taken back.
                    btnAnsChar.setBackgroundResource(R.drawable.js_puzzle_bg_c);
                    //關聯按鍵事件
                    btnAnsChar.setOnClickListener(AnsOnClick);
                    btnAnsChar.setTextSize(ansTextSize);
                    btnAnsChar.setClickable(true);
                } else {
                    // A space slot shows "-" and cannot be tapped, and its position is recorded so
                    // hints skip it.
                    btnAnsChar.setBackgroundResource(R.drawable.answer_notuse_button);
                    btnAnsChar.setText(ansCharReplaceSpace);
                    btnAnsChar.setTextSize(ansTextSize);
                    btnAnsChar.setClickable(false);
                    arylist_RandomIndex_AnsBtn.add(i);
                }
            }
            // Only slots not showing "-" pulse; space slots have any earlier animation cleared.
            String ansChar = btnAnsChar.getText().toString();
            // 加上按鍵動畫
            if (!ansCharReplaceSpace.equals(ansChar)) {
                MyTools.showZoomInOutAnimation(mContext, btnAnsChar);
            } else {
                // 空格不加上特殊閃凾, 並關閉之前的動畫
                btnAnsChar.clearAnimation();
            }
        }
    }
    //建立鍵盤
    void GenKeyBoard(){
        //動態計算控制以固定鍵盤字數
        if  ( length_ans_WithoutSpace <= (MaxAnswerWords/2) ) {
            // The keyboard size is the letter count plus 6, capped at 18: "cat" gets 9 keys, and
            // 18 or more letters keep the default 18.
            KeyBoardWords = length_ans_WithoutSpace + (MaxAnswerWords / 3);
        }else if ((length_ans_WithoutSpace >( (MaxAnswerWords/2))) && (length_ans_WithoutSpace < MaxAnswerWords)){
            if ( (length_ans_WithoutSpace +(MaxAnswerWords / 3)) > MaxAnswerWords){
                // A 14-letter answer would give 20 keys, so it is cut to 18 here.
                KeyBoardWords = MaxAnswerWords;
            }else {
                KeyBoardWords = length_ans_WithoutSpace + (MaxAnswerWords / 3);
            }
        }
        // 取得鍵盤控制元件
        ll_keyboard = (LinearLayout) ll_answer_area.findViewById(R.id.ll_keyboard);

        Resources res = getResources();
        // 使用洗牌演算法計算出此問題的按鍵車序
        aryPos = MyTools.GetRandomCountByShuffle(1, KeyBoardWords,length_ans_WithoutSpace, null);
        int keyTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.Keyboard_Word_Size);
        // 更新鍵盤按鍵字母對應
        for (int i = 0; i < aryPos.length; i++) {
            // aryPos comes from a MyTools shuffle over key numbers 1 to KeyBoardWords and is read
            // in step with the answer letters: letter i goes to key btnKey+aryPos[i], upper-cased.
            // The loop reads one letter per entry, so the letters must be at least as many as the
            // entries.
            int btnKeyChar_id = res.getIdentifier("btnKey" + aryPos[i], "id", mContext.getPackageName());

            Button btnKeyChar = (Button) ll_answer_area.findViewById(btnKeyChar_id);
            if (!ansCharEqualSpace.equals(AnswerWord_WithoutSpace.substring(i, i + 1))){
                btnKeyChar.setText(AnswerWord_WithoutSpace.substring(i, i + 1).toUpperCase());
                btnKeyChar.setTextSize(keyTextSize);
                btnKeyChar.setVisibility(View.VISIBLE);
            }
        }
        // 更新鍵盤的空白部分
        for (int i = 1; i <= KeyBoardWords; i++) {
            // Every key from 1 to KeyBoardWords is wired and shown here; keys that got no letter
            // above keep the text they already had.
            final int btnKeyChar_id = res.getIdentifier("btnKey" + i, "id", mContext.getPackageName());
            final Button btnKeyChar = (Button) ll_answer_area.findViewById(btnKeyChar_id);
            btnKeyChar.setOnClickListener(KeyOnClick);
            btnKeyChar.setBackgroundResource(R.drawable.js_puzzle_bg_e);
            btnKeyChar.setTextSize(keyTextSize);
            btnKeyChar.setVisibility(View.VISIBLE);
        }
        //將答案筒顯示在螢幕可視範圍
        if ( length_ans_WithoutSpace >KeybordTypeDecideLength ) {
            // For answers over 9 letters, the answer scroll view moves to the far right after 1 s
            // and back to the far left after 2 s.
            hsvAnswerArea = (HorizontalScrollView) ll_answer_area.findViewById(R.id.hsvAnswerArea);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsvAnswerArea.fullScroll(View.FOCUS_RIGHT);
                }
            }, 1000);//1s後執行
            //第2次強制捲動到前面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hsvAnswerArea.fullScroll(View.FOCUS_LEFT);
                }
            }, 2000);//2s後執行
        }
    }
    // 定義鍵盤按鍵時的動作
    View.OnClickListener KeyOnClick;
    // 定義回答筒點到鍵盤的動作
    View.OnClickListener AnsOnClick;
    //定義事件類
    void ProcEvent() {
        // Key tap: plays a sound and records the key's size. While fewer letters are placed than
        // the answer has, it posts the move of this key's letter into a slot.
        KeyOnClick = new View.OnClickListener() {
            public void onClick(final View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_TURN_PAGE);
                // 關閉按鍵與清除特效
                ll_answer.setClickable(false);
                ll_keyboard.setClickable(false);
                // 开放当前的按键让其可以按下 , 关闭动画
                v.setClickable(true);
                // ReturnKeybord reuses these sizes when a key is shown again.
                btnKeyChar_width = v.getWidth();
                btnKeyChar_hight = v.getHeight();

                // 切換鍵盤與顯示，有延遲情況, 所以以點擊次數還有判斷畫面不會因按太快而顯示不完全
                if (checkAnsWordsTimes < length_ans_WithoutSpace) {
                    // 用判斷式來顯示/隱藏點選過的按鍵
                    Runnable btnKeyboardRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The key is hidden before PushAnswer so it cannot be used twice;
                            // ReturnKeybord later finds it again by its text and GONE state.
                            v.setClickable(false);
                            v.setVisibility(View.GONE);
                            PushAnswer(((Button) v).getText().toString());

                            // 檢查答案
                            if (checkAnsBtnIndex >= 0 && checkAnsBtnIndex <= length_ans) {
                                // Checks only the slot PushAnswer just filled, by its 1-based
                                // index.
                                CheckNThAns(checkAnsBtnIndex);
                            }
                        }
                    };
                    // The guard above is read at tap time, so quick repeated taps can queue
                    // several runnables; PushAnswer repeats the same count check before filling.
                    btnKeyboardHandler.post(btnKeyboardRunnable);
                }
            }
        };

        // Slot tap: red text marks a hint letter, which stays in place. Any other letter goes back
        // to the keyboard and the slot is blanked to a space; then the empty-slot pulses are
        // refreshed.
        AnsOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_TURN_PAGE);
                ll_keyboard.setClickable(false);
                ll_answer.setClickable(false);
                v.setClickable(true);
                Button btnView = (Button) v;
                ColorStateList mColorList = btnView.getTextColors();
                int btnColor =  mColorList.getDefaultColor();
                String char_btn = btnView.getText().toString().toLowerCase();
                if (btnColor == Color.RED) {
                    ;
                } else {
                    ReturnKeybord(((Button) v).getText().toString());
                    // A single space trims to empty, so PushAnswer and CheckAllAnswerBtnAnim treat
                    // this slot as free.
                    btnView.setText(ansCharEqualSpace);
                    ((Button) v).setBackgroundResource(R.drawable.js_puzzle_bg_c);
                }
                CheckAllAnswerBtnAnim();
            }
        };
    }

    // 隱藏按鈕方法，因按鈕屬於HorizontalScrollView元件，因此clear後，不會還原原本的layout，所以需要手動控制layout size並設為隱藏。
    private void toInVisibleKeyButton(View view) {
        // Collapses a view to zero width at the last recorded key height and makes it invisible
        // and untappable.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,btnKeyChar_hight);

        view.setLayoutParams(params);
        view.setClickable(false);
        view.setVisibility(View.INVISIBLE);
    }
    //回歸鍵盤
    private void ReturnKeybord(String ansText) {
        // Shows again the first hidden key, in key order 1 to KeyBoardWords, whose text equals the
        // letter. With duplicate letters, such as the two Ps in "apple", each call restores one
        // key.
        int btnKeyChar_id = 0;
        Resources res = getResources();

        // 變更字母的對照值為空白
        if (aryPos.length > 0) {
            // 尋找鍵盤上的空位並填入字母
            for (int i = 1; i <= KeyBoardWords; i++) {
                btnKeyChar_id = res.getIdentifier("btnKey" + i, "id",mContext.getPackageName());

                Button btnKeyChar = (Button) ll_answer_area.findViewById(btnKeyChar_id);
                String keyWord = btnKeyChar.getText().toString();

                // A key shown again gets the last tapped key's size, weight 1, and the keyboard
                // margin on all sides.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnKeyChar_width, btnKeyChar_hight, 1);
                int mPx = mContext.getResources().getDimensionPixelSize(R.dimen.Keyboard_Button_Margin);
                params.setMargins(mPx,mPx,mPx,mPx);

                // The test needs both the text match and GONE, so a key already on screen with the
                // same letter is not reused.
                if (ansText.equals(keyWord) && btnKeyChar.getVisibility() == View.GONE) {
                    // 更新主鍵的狀態為可以使用的
                    btnKeyChar.setLayoutParams(params);
                    btnKeyChar.setVisibility(View.VISIBLE);
                    btnKeyChar.setClickable(true);
                    btnKeyChar.setBackgroundResource(R.drawable.js_puzzle_bg_e);
                    btnKeyChar.setOnClickListener(KeyOnClick);


                    //重新計算答案已輸入的字數
                    if (checkAnsWordsTimes > 0){
                        // Each restored key removes one placed letter from the count, stopping at
                        // 0.
                        checkAnsWordsTimes--;
                    }else{
                        checkAnsWordsTimes = 0;
                    }
                    break;
                }
            }
        }
    }
    // 將答案放入回答筒
    @SuppressLint("LongLogTag")
    void PushAnswer(String ansChar) {
        // Puts the letter into the first slot from 1 to 18 whose trimmed text is empty; slots
        // showing "-" or a letter are passed over.
        int btnAnsChar_id = 0;
        Button btnAnsChar;
        Resources res = getResources();
        //尋找下一個空著的回答桶
        for (int i = 1; i <= MaxAnswerWords; i++) {
            btnAnsChar_id = res.getIdentifier("btnAnsChar" + i, "id",
                    mContext.getPackageName());
            // 取得按鍵控制元件
            btnAnsChar = (Button) ll_answer_area.findViewById(btnAnsChar_id);
            String ans = btnAnsChar.getText().toString().trim();
            // The count check refuses a letter once as many letters are placed as the answer has.
            if (ans.equals(ansCharReplaceSpaceToNull) && checkAnsWordsTimes < length_ans_WithoutSpace) {
                btnAnsChar.setText(ansChar);
                checkAnsBtnIndex = i;
                // 重新計算答案已輸入的字數
                checkAnsWordsTimes++;
                Log.e("PushAnswer checkAnsWordsTimes",String.valueOf(checkAnsWordsTimes));
                break;
            }
        }
    }
    //檢查答案的正確性
    private void CheckNThAns(int checkAnsBtnIndex) {
        // Compares one slot with its answer character, ignoring case, and runs the full check once
        // every letter is placed.
        Button btnAnsChar;
        int btnAnsChar_id = 0;
        Resources res = getResources();
        String ans_Chart, ans_btn;
        GlobalVariable gv = GlobalVariable.getInstance();
        //當回答的按鈕是屬於自已時
        if (checkAnsBtnIndex > 0 && checkAnsBtnIndex <= length_ans) {
            // Indexes outside 1..length_ans are ignored.
            btnAnsChar_id = res.getIdentifier("btnAnsChar" + checkAnsBtnIndex, "id", mContext.getPackageName());

            // 取得回答按鈕
            btnAnsChar = (Button) ll_answer_area.findViewById(btnAnsChar_id);

            // 清除動畫效果
            MyTools.clearAnimation(btnAnsChar);

            // The expected character comes from the full answer, so slot 4 of "ice cream" expects
            // the space.
            ans_Chart = String.valueOf(AnswerWord.charAt(checkAnsBtnIndex - 1)).toLowerCase();
            ans_btn = btnAnsChar.getText().toString().toLowerCase();

            // Pulses are refreshed before the result, so the slot just filled stops pulsing.
            CheckAllAnswerBtnAnim();

            if (ans_Chart != null && ans_btn.equals(ans_Chart)) {
                ColorStateList mColorList = btnAnsChar.getTextColors();
                int btnAnsColor =  mColorList.getDefaultColor();
                // A correct red hint letter gets the right-answer background; a correct typed
                // letter keeps the normal one.
                if (btnAnsColor == Color.RED) {
                    btnAnsChar.setBackgroundResource(R.drawable.answer_right_button);
                } else {
                    btnAnsChar.setBackgroundResource(R.drawable.js_puzzle_bg_c);
                }
                // The full check runs as soon as the count reaches the letter count, whether or
                // not this slot matched.
                if (checkAnsWordsTimes == length_ans_WithoutSpace) {
                    CheckAllAnswer();
                }

            } else {
                if (checkAnsWordsTimes == length_ans_WithoutSpace) {
                    CheckAllAnswer();
                }
                btnAnsChar.setBackgroundResource(R.drawable.js_puzzle_bg_c);
            }
        }
    }

    //檢查問題的答案, 當答案長度與使用者回答相同時使用, 檢查回答是否正確來判斷是否要繼續答題或回復答案筒按鍵文字設定
    private void CheckAllAnswer() {
        // Joins the trimmed texts of all 18 slots, dropping "-", and compares the result with the
        // upper-cased letters; for "ice cream", a full board joins to "ICECREAM".
        int btnAnsChar_id = 0;
        Resources res = getResources();
        String AnsTemp = "";
        String ans;
        // A one-element array lets the anonymous Runnable below reuse the button variable.
        final Button[] btnAnsChar = new Button[1];
        for (int i = 1; i <= MaxAnswerWords; i++) {
            btnAnsChar_id = res.getIdentifier("btnAnsChar" + i, "id", mContext.getPackageName());

            // 取得回答按鈕
            btnAnsChar[0] = (Button) ll_answer_area.findViewById(btnAnsChar_id);

            ans = btnAnsChar[0].getText().toString().trim();
            if (ansCharReplaceSpace.equals(ans)) {
                ans = ansCharReplaceSpaceToNull;
            }
            AnsTemp = AnsTemp + ans;
        }

        // 當答案與回答內容相同時
        if (AnsTemp.equals(AnswerWord_WithoutSpace.toUpperCase()) == true) {
            // On a match, Success runs after 700 ms. setOnSuccessListener must have been called
            // first, or Success throws a NullPointerException.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //使用者可以按下一題
                    Success();
                }
            }, 700);
        } else {
            // On a mismatch, after 700 ms every slot holding a non-red letter is clicked through
            // AnsOnClick, which sends the letter back and lowers the count. Slots showing "-",
            // empty text or red hints are made untappable.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                        for (int i = 1; i <= MaxAnswerWords; i++) {
                            int btnAnsChar_id = res.getIdentifier("btnAnsChar" + i, "id",mContext.getPackageName());
                            // 取得回答按鈕
                            btnAnsChar[0] = (Button) ll_answer_area.findViewById(btnAnsChar_id);

                            ColorStateList mColorList = btnAnsChar[0].getTextColors();
                            int btnAnsColor =  mColorList.getDefaultColor();
                            String char_btn = btnAnsChar[0].getText().toString().toLowerCase();
                            if (!ansCharReplaceSpaceToNull.equals(char_btn) && !ansCharReplaceSpace.equals(char_btn) && btnAnsColor != Color.RED) {
                                // 回答錯誤時把非提示的字母退回鍵盤
                                btnAnsChar[0].setOnClickListener(AnsOnClick);
                                // performClick runs AnsOnClick at once, so each letter returns
                                // before the next slot is examined.
                                btnAnsChar[0].performClick();
                            } else {
                                btnAnsChar[0].setClickable(false);
                            }
                        }
                }
            }, 700);
        }
    }
    //本題成功了
    void Success() {
        //完成問題事件
        onSuccessListener.onSuccess();
    }
    //檢查各回答按鈕狀態並設定動畫
    private void CheckAllAnswerBtnAnim() {
        // Pulses every slot whose trimmed text is empty and stops the animation on all others.
        int btnAnsChar_id = 0;
        Resources res = getResources();
        Button btnAnsChar;
        for (int i = 1; i <= MaxAnswerWords; i++) {
            btnAnsChar_id = res.getIdentifier("btnAnsChar" + i, "id",mContext.getPackageName());

            // 取得回答按鈕
            btnAnsChar = (Button) ll_answer_area.findViewById(btnAnsChar_id);

            String ans = btnAnsChar.getText().toString().trim();
            if (ansCharReplaceSpaceToNull.equals(ans) && !ansCharReplaceSpace.equals(ans)) {
                // 加上特殊內文
                MyTools.showZoomInOutAnimation(mContext, btnAnsChar);
            } else {
                // 空格不加上特殊閃凾
                btnAnsChar.clearAnimation();
            }
        }
    }
    //點選提示的正確回答字母
    @SuppressLint("LongLogTag")
    public void PromptRandomAnsChart() {

        // Hint: sends typed letters back to the keyboard, then fills one randomly chosen slot with
        // its correct letter in red and checks it.
        Resources res = getResources();
        //先將回答桶內的還原至鍵盤
        for (int i = 1; i <= AnswerWord.length(); i++) {
            int btnAnsChar_id = res.getIdentifier("btnAnsChar" + i, "id",mContext .getPackageName());

            // 取得回答按鈕
            Button btnAnsChar = (Button) ll_answer_area.findViewById(btnAnsChar_id);

            String char_btn = btnAnsChar.getText().toString().toLowerCase();
            String ans_Chart = String.valueOf(AnswerWord.charAt(i - 1));
            ColorStateList mColorList = btnAnsChar.getTextColors();
            int btnAnsColor = mColorList.getDefaultColor();
            // Non-red letters go back. For "cat" with T and A placed, both keys return, the count
            // goes from 2 to 0, and both slots read a space.
            if (!ansCharReplaceSpaceToNull.equals(char_btn) && !ansCharReplaceSpace.equals(char_btn) && btnAnsColor != Color.RED) {
                ReturnKeybord(btnAnsChar.getText().toString());
                btnAnsChar.setText(ansCharEqualSpace);
                btnAnsChar.setBackgroundResource(R.drawable.js_puzzle_bg_c);
            } else if (!ansCharReplaceSpaceToNull.equals(char_btn)) {
                // Space slots and earlier hints keep their text and are locked.
                btnAnsChar.setClickable(false);
            }
        }
        //再用亂數自動填入正確答案
        int[] aryInt_Random;
        // MyTools is asked for one position in 1..answer length; the excluded list of spaces and
        // earlier hints is passed only when it is non-empty.
        if (arylist_RandomIndex_AnsBtn.size() > 0) {
            aryInt_Random = MyTools.GetRandomIntegerArray(1, AnswerWord.length(), 1,null, arylist_RandomIndex_AnsBtn);
        } else {
            aryInt_Random = MyTools.GetRandomIntegerArray(1, AnswerWord.length(), 1,null, null);
        }

        for (int i = 1; i <= AnswerWord.length(); i++) {
            // 取得提示的按鍵控制元件
            int btnAnsChar_id = res.getIdentifier("btnAnsChar" + i, "id",mContext.getPackageName());

            // 取得按鍵控制元件
            Button btnAnsChar = (Button) ll_answer_area.findViewById(btnAnsChar_id);

            String char_btn = btnAnsChar.getText().toString().toLowerCase();
            String ans_Chart = String.valueOf(AnswerWord.charAt(i - 1)).toLowerCase();
            ColorStateList mColorList = btnAnsChar.getTextColors();
            int btnAnsColor = mColorList.getDefaultColor();
            //替換答案桶字母
            int randomInt = aryInt_Random[0];
            // The chosen position is recorded on each pass of the loop, so later hints pass it as
            // excluded.
            arylist_RandomIndex_AnsBtn.add(randomInt);
            //取出keybord內正確答案字母，取代表示字母(引導)
            if (randomInt == i) {
                // Only at the chosen slot is the keyboard searched for a visible key with the same
                // letter, case ignored. For "cat" with position 2, the A key is hidden and slot 2
                // shows A in red.
                for (int j = 1; j <= KeyBoardWords; j++) {
                    int btnKeyChar_id = res.getIdentifier("btnKey" + j, "id",mContext.getPackageName());
                    Button btnKeyChar = (Button) ll_answer_area.findViewById(btnKeyChar_id);
                    // Every key scanned is given KeyOnClick again.
                    btnKeyChar.setOnClickListener(KeyOnClick);

                    String keyChar = btnKeyChar.getText().toString().toLowerCase();
                    //尋找鍵盤對應正確的答案文字
                    if (keyChar.equals(ans_Chart) && btnKeyChar.getVisibility() == View.VISIBLE) {
                        //防其重複點選, 將按鈕設定除能與隱藏狀態
                        btnKeyChar.setClickable(false);
                        btnKeyChar.setVisibility(View.GONE);

                        //設定回答筒的答案文字與除能
                        btnAnsChar.setText(btnKeyChar.getText().toString());
                        // Red is the hint marker: AnsOnClick, the mismatch reset and the next hint
                        // all leave red slots in place.
                        btnAnsChar.setTextColor(mContext.getResources().getColor(R.color.red));
                        btnAnsChar.setClickable(false);
                        btnAnsChar.clearAnimation();
                        // The hint counts as a placed letter, so a hint that completes the board
                        // triggers the full check through CheckNThAns.
                        checkAnsBtnIndex = i;

                        // 重新計算答案已輸入的字數
                        checkAnsWordsTimes++;
                        Log.e("PromptNthAnswerBtnWorld() checkAnsWordsTimes",String.valueOf(checkAnsWordsTimes));
                        Log.e("PromptNthAnswerBtnWorld() checkAnsBtnIndex",String.valueOf(checkAnsBtnIndex));
                        // 檢查答案
                        if (checkAnsBtnIndex >= 0 && checkAnsBtnIndex <= length_ans) {
                            CheckNThAns(checkAnsBtnIndex);
                        }
                        break;
                    }
                }
            }
            // Pulses are refreshed after each slot, so the hinted slot stops pulsing.
            CheckAllAnswerBtnAnim();
        }
    }
    //播放語音
    public void PromptSpeakAnswer() {
        // The file path is CateID plus "/" (when CateID is not empty), then the speech path
        // string, then the full answer lower-cased with spaces, then ".mp3". Any failure is printed and no
        // sound plays.
        try {
            //取得語音檔案路徑
            String FileName = gv.CateID + (gv.CateID.isEmpty()?"":"/") +
                    mContext.getString(R.string.SpeechFilePath_en) + AnswerWord.toLowerCase() + ".mp3";
            // A null CateID or any sound failure ends in the catch block, which only prints the
            // stack trace.
            gv.mSoundManager.playSound2(mContext, FileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
