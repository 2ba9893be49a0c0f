package app.recorder.ui;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class PermissionsListener implements MultiplePermissionsListener {

    public final VideosFragment fragment;

    public PermissionsListener(VideosFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A partial grant leaves the screen unchanged.
        if (report.areAllPermissionsGranted()) {
            fragment.checkPermissions();
        }
    }

    /**
     * Notified of a rationale shown to the user.
     *
     * @param permissions the list of permissions to be shown in rationale
     * @param token        the token to continue or cancel the permission request
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continues the request without showing any explanation to the user.
        token.continuePermissionRequest();
    }

}
