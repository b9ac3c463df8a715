package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Google Play services' app set id client: a developer-scoped id, random and made
 * once per run, in a completed task. Google Play services is a service on the device, which isn't
 * here.
 */
public class AppSetIdClient
{
    private static final AppSetIdInfo info = new AppSetIdInfo(UUID.randomUUID().toString(), AppSetIdInfo.SCOPE_DEVELOPER);

    public Task<AppSetIdInfo> getAppSetIdInfo()
    {
        return Tasks.forResult(info);
    }
}
