/*
 * Compound view that inflates the success score layout into itself and shows a card bonus as the
 * final score.
 */
package lib.guess.pics.picpuzzle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.guess.pics.R;

public class SuccessScoreArea extends LinearLayout
{
	private Context mContext;

	private TextView tvFreeScore;
	private TextView tvCardScore;
	private TextView tvFinalScore;


	public SuccessScoreArea(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.mContext = context;
		Init();

	}

	public SuccessScoreArea(Context context)
	{
		super(context);

		this.mContext = context;
		Init();

	}

	private void Init()
	{
		// Inflated without a parent, so layout params are set explicitly below before the view is
		// added as this container's only child.
		LinearLayout success_score_area = (LinearLayout) View.inflate(mContext, R.layout.success_score_area, null);

		tvFreeScore = (TextView)success_score_area.findViewById(R.id.tvFreeScore);
		tvCardScore = (TextView)success_score_area.findViewById(R.id.tvCardScore);
		tvFinalScore = (TextView)success_score_area.findViewById(R.id.tvFinalScore);

		success_score_area.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addView(success_score_area);
	}

	void ProcEvent()
	{

	}

	public void setData(int CardBonus)
	{
		// Only the final score text is written: a bonus of 5 shows as "+5", and a negative bonus
		// of 5 would show as "+-5".
		tvFinalScore.setText("+" + CardBonus);
	}
}
