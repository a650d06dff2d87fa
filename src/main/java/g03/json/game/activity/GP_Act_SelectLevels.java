/*
 * Routes the level picker to this app's puzzle screens. Each of the three difficulty hooks sets
 * the matching puzzle class (Easy, Normal or Hard) on the intent it is given, and then the
 * inherited method takes the intent. onCreate and Init only delegate.
 */
package g03.json.game.activity;

import android.content.Intent;
import android.os.Bundle;

import lib.guess.pics.activity.Act_SelectLevels;

public class GP_Act_SelectLevels extends Act_SelectLevels {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    public void Init() {
        super.Init();
    }

    @Override
	public void StartActivity_PlayPuzzle_Easy(Intent intent) {
		intent.setClass(this, GP_PicPuzzleMain_Easy.class);
		super.StartActivity_PlayPuzzle_Easy(intent);
	}
    
    @Override
	public void StartActivity_PlayPuzzle_Normal(Intent intent) {
		intent.setClass(this, GP_PicPuzzleMain_Normal.class);
		super.StartActivity_PlayPuzzle_Normal(intent);
	}

    @Override
	public void StartActivity_PlayPuzzle_Hard(Intent intent) {
		intent.setClass(this, GP_PicPuzzleMain_Hard.class);
		super.StartActivity_PlayPuzzle_Hard(intent);
	}

}
