/*
 * Points the main screen at this app's own screens. Each StartActivity_ override sets the target
 * class on the intent it is given and then passes the intent to the inherited method of the same
 * name.
 */
package g03.json.game.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.utils.DisableGoogleJump;

public class GP_Act_Main extends DisableGoogleJump {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
	
    @Override
    public void Init() {
    	// Both flags are set before super.Init() so they are in place when the inherited Init
    	// runs: this screen is marked as the main one, and as having no pro version.
    	isMainActivity = true;
    	HasProVersion = false;

        super.Init();
    }

	@Override
	public void StartActivity_Packs(Intent intent) {
		intent.setClass(this, GP_Act_SelectPacks.class);
		super.StartActivity_Packs(intent);
	}

	@Override
	public void StartActivity_Settings(Intent intent) {
		intent.setClass(this, GP_Dlg_Settings.class);
		super.StartActivity_Settings(intent);
	}

	@Override
	public void StartActivity_DlgTotalCoins(Intent intent) {
		intent.setClass(this, GP_Dlg_TotalCoins.class);
		super.StartActivity_DlgTotalCoins(intent);
	}

	@Override
	public void StartActivity_DlgRewardAdEvent(Intent intent) {
		intent.setClass(this, GP_Dlg_RewardAdEvent.class);
		super.StartActivity_DlgRewardAdEvent(intent);
	}

}
