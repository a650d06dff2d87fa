/*
 * Easy puzzle screen bound to this app's classes. Before each inherited launch, the intent's
 * target is set to one of three classes: GP_Dlg_TotalLevelsPass for the levels-passed dialog,
 * GP_Dlg_RewardAdEvent for the reward-ad dialog, or this same class when another easy puzzle is
 * started. onCreate and Init only delegate.
 */
package g03.json.game.activity;

import android.content.Intent;
import android.os.Bundle;

import lib.guess.pics.picpuzzle.PicPuzzleMain_Easy;

public class GP_PicPuzzleMain_Easy extends PicPuzzleMain_Easy {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void Init() {
        super.Init();
    }

    @Override
    public void StartActivity_DlgTotalLevelsPass(Intent intent) {
        intent.setClass(this, GP_Dlg_TotalLevelsPass.class);
        super.StartActivity_DlgTotalLevelsPass(intent);
    }

    @Override
    public void StartActivity_DlgRewardAdEvent(Intent intent) {
        intent.setClass(this, GP_Dlg_RewardAdEvent.class);
        super.StartActivity_DlgRewardAdEvent(intent);
    }

    @Override
    public void StartActivity_PlayPuzzle_Easy(Intent intent) {
        intent.setClass(this, GP_PicPuzzleMain_Easy.class);
        super.StartActivity_PlayPuzzle_Easy(intent);
    }

}
