package com.bradero.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.bradero.lib.GF2Activity;
import com.bradero.lib.GF2BaseActivity;

import java.io.File;

public class GameBaseActivity extends GF2Activity
{
    // Flag that indicates whether we are running inside the SDK version of the game or vanilla one
    public static boolean usingSDK;

	protected GameBaseActivity()
	{
	}

	@Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.d("Store ID: ", getStoreID());
        // Any store ID other than exactly "vanilla" turns the SDK paths on. The flag is static, so
        // every onCreate overwrites it and the static helpers below read the latest value.
        usingSDK = (getStoreID().equals("vanilla")) ? false : true;

        super.onWindowFocusChanged(true);

        // This runs after usingSDK is set, so the OBB lookup sees the final store mode.
        FinishOnCreate();
	}

    // Locates the OBB data file in the app's OBB directory
    private void SetExternalStoragePath()
    {
        super.setPackageName( getApplication().getPackageName() );

        // The trailing separator lets a bare file name be appended directly when fileName is built
        // below.
        externalFilesDir = getObbDir().toString() + File.separator;
        m_DataFileName = GetOBBFileName( externalFilesDir );

        String fileName = externalFilesDir + m_DataFileName;
        File f = new File(fileName);
        // A missing file is only logged. m_DataFileName keeps whatever name GetOBBFileName
        // returned, including the fallback.
        if (!f.exists() )
        {
            Log.v("GameActivity", "OBB File does not exist at location: " + fileName);
        }
        else
        {
            Log.v("GameActivity", "Using data file at location: " + fileName);
        }
    }

	public static boolean isLargeScreen()
    {
        GF2BaseActivity base = mainActivity.get();
        if( base != null )
        {
            Resources res = base.getResources();
            // large or xlarge screen size class
            return ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        }
        return false;
    }

	@Override
	protected void onStart()
    {	
		super.onStart();
	}
	
	@Override
	protected void onStop()
    {
		super.onStop();
	}

    @Override
    protected void logSignificantEvent(String message)
    {
        // Not implemented in base class
    }

    @Override
    public boolean interstitialPresent()
    {
        Log.d("GameActivity" ,  "interstitialPresent");
        return false;
    }

    public static void facebookPost(String title, String description, String link, String guid, String user, String title2)
    {
        if (usingSDK) {
            GameBaseActivity activity = (GameBaseActivity) mainActivity.get();
            activity.postMessage(title, description, link, guid, user, title2);
        }
    }

    public static void trackEventAppsFlyerAsync(String eventName, String eventValues)
    {
        if (usingSDK) {
            final GameBaseActivity activity = (GameBaseActivity) mainActivity.get();
            if (activity != null) {
                // The tracking call is posted to the UI thread, so callers of this static method
                // may be on any thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.trackEventAppsFlyer(eventName, eventValues);
                    }
                });
            }
        }
    }

    public static String getDefaultUserAgentString()
    {
        // System.getProperty returns null when the property is not set.
        return System.getProperty("http.agent");
    }

    // For SDK use:
    protected void postMessage(String title, String description, String link, String guid, String user, String title2)
    {
        // Not implemented in base class
    }
    public void trackEventAppsFlyer(String eventName, String eventValues)
    {
        // Not implemented in base class
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
	
    @Override
	protected void onDestroy()
    {
		super.onDestroy();
	}

	/**
	 * These are implemented in native code. Calling one before its library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	protected static native void nativeOnInterstitialAdOpen(); // delegate call
	protected static native void nativeOnInterstitialAdReceive(); // delegate call
	protected static native void nativeOnInterstitialAdClose(); // delegate call
	protected static native void nativeOnInterstitialAdFail(); // delegate call
	protected static native void nativeOnInterstitialAdLeaveApplication(); // delegate call
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void FinishOnCreate()
	{
		SetExternalStoragePath();
	}
	
	/**
	 * Returns the first main expansion file, "main." with ".obb" in its name, in directory
	 * listing order, so a patch expansion file is never taken for it. If the
	 * directory is missing or unreadable, listFiles() gives null and the fallback is used, e.g.
	 * "main.1.com.example.app.obb" for package com.example.app.
	 */
	private String GetOBBFileName(String obbDirectory)
	{
        File[] files = new File(obbDirectory).listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; i++)
            {
                if( files[i].getName().startsWith("main.") && files[i].getName().contains(".obb") )
                {
                    return files[i].getName();
                }
            }
        }

        return "main.1." + getPackageName() + ".obb";
	}
}
