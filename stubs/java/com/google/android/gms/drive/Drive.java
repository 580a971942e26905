// Stand-in for Google Play services' Drive entry points; its Drive is a folder on this machine.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;

public final class Drive {
    public static final Api API = new Api("Drive.API");
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
