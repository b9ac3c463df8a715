package com.bradero.lib;

import android.app.Activity;
import android.os.Bundle;

import com.bradero.fabulous1.BuildConfig;

import java.lang.ref.WeakReference;

public abstract class GF2BaseActivity extends Activity
{
    // The activity last created; it never holds null itself, only its referent may be
    public static WeakReference<GF2BaseActivity> mainActivity = new WeakReference<GF2BaseActivity>(null);

    // Where the engine finds its data: the package name, the OBB directory and the data file in it
    protected String m_PackageName;
    protected String externalFilesDir;
    protected String m_DataFileName;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mainActivity = new WeakReference<GF2BaseActivity>(this);
    }

    public String getStoreID()
    {
        return BuildConfig.FLAVOR_storeType;
    }

    public void setPackageName(String packageName)
    {
        m_PackageName = packageName;
    }

    protected abstract void logSignificantEvent(String message);

    public abstract boolean interstitialPresent();
}
