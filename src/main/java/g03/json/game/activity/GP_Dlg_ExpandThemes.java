/*
 * App-level subclass of the theme-expansion dialog; onCreate and Init only pass through to the
 * superclass.
 */
package g03.json.game.activity;

import android.os.Bundle;

import lib.guess.pics.dlg.Dlg_ExpandThemes;

public class GP_Dlg_ExpandThemes extends Dlg_ExpandThemes {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void Init() {
        super.Init();
    }

	
}
