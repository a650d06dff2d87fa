/*
 * Subclass of the reward-ad dialog. Its only change is that a follow-up reward dialog it starts
 * targets this same class again. onCreate and Init only delegate.
 */
package g03.json.game.activity;

import android.content.Intent;
import android.os.Bundle;

import lib.guess.pics.dlg.Dlg_RewardAdEvent;

public class GP_Dlg_RewardAdEvent extends Dlg_RewardAdEvent {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void Init() {
        super.Init();
    }

	@Override
	public void StartActivity_DlgRewardAdEvent(Intent intent) {
		intent.setClass(this, GP_Dlg_RewardAdEvent.class);
		super.StartActivity_DlgRewardAdEvent(intent);
	}

	
}
