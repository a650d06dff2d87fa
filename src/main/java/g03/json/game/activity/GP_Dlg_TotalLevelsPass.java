/*
 * Subclass of the levels-passed dialog that sends its level-picker launch to GP_Act_SelectLevels
 * by setting the intent's class first. onCreate and Init only delegate.
 */
package g03.json.game.activity;

import android.content.Intent;
import android.os.Bundle;

import lib.guess.pics.dlg.Dlg_TotalLevelsPass;

public class GP_Dlg_TotalLevelsPass extends Dlg_TotalLevelsPass {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void Init() {
        super.Init();
    }

	@Override
	public void StartActivity_Levels(Intent intent) {
		intent.setClass(this, GP_Act_SelectLevels.class);
		super.StartActivity_Levels(intent);
	}

	
}
