/*
 * Routes the pack picker to this app's screens. The theme-expansion dialog, the reward-ad dialog
 * and the level picker are each set as the intent's target class before the inherited
 * StartActivity_ method takes the intent. onCreate and Init only delegate to the superclass.
 */
package g03.json.game.activity;

import android.content.Intent;
import android.os.Bundle;

import lib.guess.pics.activity.Act_SelectPacks;

public class GP_Act_SelectPacks extends Act_SelectPacks {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void Init() {
        super.Init();
    }

	@Override
	public void StartActivity_DlgExpandThemes(Intent intent) {
		intent.setClass(this, GP_Dlg_ExpandThemes.class);
		super.StartActivity_DlgExpandThemes(intent);
	}

	@Override
	public void StartActivity_DlgRewardAdEvent(Intent intent) {
		intent.setClass(this, GP_Dlg_RewardAdEvent.class);
		super.StartActivity_DlgRewardAdEvent(intent);
	}

	@Override
	public void StartActivity_Levels(Intent intent) {
		intent.setClass(this, GP_Act_SelectLevels.class);
		super.StartActivity_Levels(intent);
	}
	
}
