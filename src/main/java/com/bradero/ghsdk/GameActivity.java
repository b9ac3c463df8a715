package com.bradero.ghsdk;

import android.os.Bundle;

import com.bradero.game.GameBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// The SDK version of the game: the activity the launcher starts
public class GameActivity extends GameBaseActivity
{
	private static final String _tag = "GameActivity";

	public GameActivity()
	{
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Platform.initialize(this);
	}

	// eventValues is the engine's text of a JSON object: its names and values become the event's
	@Override
	public void trackEventAppsFlyer(String eventName, String eventValues)
	{
		try
		{
			JSONObject values = new JSONObject(eventValues);
			Map<String, Object> eventData = new HashMap<String, Object>();
			for (Iterator<String> names = values.keys(); names.hasNext(); )
			{
				String name = names.next();
				eventData.put(name, values.get(name));
			}
			AppsFlyer.trackEvent(eventName, eventData);
		}
		catch (JSONException e)
		{
			Logger.error(_tag, e);
		}
	}
}
