/*
 * Lays out the game screen as a DuckGameView covering the whole screen, with a banner ad in the
 * top-right corner.
 */
package com.beldevex.layout;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.beldevex.duck.DuckGameView;
import com.beldevex.duck.R;
import com.beldevex.render.GameView;

public class GameScreenLayout extends BaseLayout {
	public GameScreenLayout(Activity activity) {
		super( activity, true);
	}

	@Override
	public void buildLayout(RelativeLayout rootLayout) {
		GameView gameView = new DuckGameView( activity );
		gameView.setId( R.id.game_view );
		this.addPositioned( rootLayout, gameView, ScreenPlacement.fullScreen() );
		// The ad is added after the game view, so RelativeLayout draws it on top.
		this.addAdArea( rootLayout, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
	}
}
