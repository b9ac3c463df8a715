package com.bradero.ghsdk;

import android.os.Bundle;

import com.bradero.game.GameBaseActivity;

// The SDK version of the game: the activity the launcher starts
public class GameActivity extends GameBaseActivity
{
	public GameActivity()
	{
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Platform.initialize(this);
	}
}
