package com.belnozo.savetostorage;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

public class PermissionsActivity extends Activity {
    private final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * <p>Sets the view layout.</p>
     *
     * @param savedInstanceState Saved instance state (not used here)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);
    }

    /**
     * <p>Called before this activity resumes.</p>
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Request the permissions.
        if (requestPermissions()) {
            // If the permissions have already been granted, complete the onSuccess
            // operations.
            onSuccess();
        }
    }

    /**
     * <p>Request Android permissions.</p>
     *
     * <p>The permissions will only be requested if the Android API version is >= 23.</p>
     *
     * @return Returns false if the permissions are being requested.  Returns true if
     * the permissions have already been granted.
     */
    public boolean requestPermissions()
    {
        boolean bPermissionRequired = false;

        // Check the API version.
        if (Build.VERSION.SDK_INT >= 23) {
            // Check if the required permissions have been granted.  We only
            // need the WRITE_EXTERNAL_STORAGE permission.
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request the WRITE_EXTERNAL_STORAGE permission.  The
                // onRequestPermissionsResult() method will be called.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                // The required permissions have already been granted.
                bPermissionRequired = true;
            }
        } else {
            // The required permissions have already been granted.
            bPermissionRequired = true;
        }

        return bPermissionRequired;
    }


    /**
     * <p>Called after the user grants/denies permissions that have been requested.</p>
     *
     * <p>This method checks whether the required permissions have been granted.  If the
     * the permissions have been granted, the onSuccess() method is called.</p>
     *
     * @param requestCode The request code passed in requestPermissions().
     * @param permissions The permissions requested.
     * @param grantResults The grant results for the requested permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check whether the permissions have been requested for this activity.
        boolean bSuccess = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    bSuccess = true;
                }
                break;
            default:
                return;
        }

        if (bSuccess) {
            // The required permissions have been granted.
            onSuccess();
        }

        // Close this activity.
        finish();
    }

    private void onSuccess() {
        Intent i = getIntent();
        if (i.hasExtra("return_activity")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtras(i.getExtras());
            ComponentName cp = i.getParcelableExtra("return_activity");
            returnIntent.setComponent(cp);
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(returnIntent);
        }

        if (i.hasExtra("return_service")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtras(i.getExtras());
            ComponentName cp = i.getParcelableExtra("return_service");
            returnIntent.setComponent(cp);
            startService(returnIntent);
        }

        if (i.hasExtra("return_broadcast") || i.hasExtra("return_action")) {
            Intent returnIntent = new Intent();
            returnIntent.putExtras(i.getExtras());
            if (i.hasExtra("return_broadcast")) {
                ComponentName cp = i.getParcelableExtra("return_broadcast");
                returnIntent.setComponent(cp);
            }
            if (i.hasExtra("return_action")) {
                returnIntent.setAction(i.getStringExtra("return_action"));
            }
            if (i.hasExtra("return_categories")) {
                String[] categories = i.getStringArrayExtra("return_categories");
                for (String s : categories) {
                    returnIntent.addCategory(s);
                }
            }
            sendBroadcast(returnIntent);
        }

        finish();
    }
}
