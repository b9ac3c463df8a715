package com.google.android.gms.appset;

/**
 * Stand-in for Google Play services' app set id and its scope. Google Play services is a service
 * on the device, which isn't here.
 */
public class AppSetIdInfo
{
    public static final int SCOPE_DEVELOPER = 2;

    private final String id;
    private final int scope;

    AppSetIdInfo(String id, int scope)
    {
        this.id = id;
        this.scope = scope;
    }

    public String getId()
    {
        return id;
    }

    public int getScope()
    {
        return scope;
    }
}
