/*
 * Settings dialog subclass that sends its theme-expansion launch to GP_Dlg_ExpandThemes by setting
 * the intent's class before the inherited method runs. Everything else delegates.
 */
package g03.json.game.activity;

import android.content.Intent;
import android.os.Bundle;

import lib.guess.pics.dlg.Dlg_Settings;

public class GP_Dlg_Settings extends Dlg_Settings {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void Init() {
        super.Init();
    }

	@Override
	public void StartActivity_ExpandThemes(Intent intent) {
		intent.setClass(this, GP_Dlg_ExpandThemes.class);
		super.StartActivity_ExpandThemes(intent);
	}

	
}
