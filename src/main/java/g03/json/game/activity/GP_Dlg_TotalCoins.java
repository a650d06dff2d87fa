/*
 * App-level subclass of the total-coins dialog whose onCreate and Init only pass straight through
 * to the superclass.
 */
package g03.json.game.activity;

import android.os.Bundle;

import lib.guess.pics.dlg.Dlg_TotalCoins;

public class GP_Dlg_TotalCoins extends Dlg_TotalCoins {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void Init() {
        super.Init();
    }

	
}
