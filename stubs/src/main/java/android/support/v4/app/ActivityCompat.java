package android.support.v4.app;

import android.support.v4.content.ContextCompat;

/**
 * Stands in for the old Android support library (no registry here serves it) and does no device
 * work; callers use only the inherited checkSelfPermission.
 */
public class ActivityCompat extends ContextCompat
{
}
