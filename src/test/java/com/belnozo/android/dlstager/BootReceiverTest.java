package com.belnozo.android.dlstager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.belnozo.android.dlstager.common.Constants;
import com.belnozo.android.util.io.FileSystem;
import com.belnozo.device.BootType;
import com.belnozo.device.info.SYSTEM;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** The system's BOOT_COMPLETED after an enterprise reset brings the backed-up script back to the stager. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's /enterprise partition, which this host lacks (and a test must not create), played by a temporary
     * folder: FileSystem.readFile reads paths under FileSystem.ENTERPRISE from there.
     */
    @Implements(FileSystem.class)
    public static class EnterprisePartition {
        static File folder;

        @Implementation
        protected static String readFile(File path, String encoding) {
            String enterprise = FileSystem.ENTERPRISE.getPath();
            File local = path.getPath().startsWith(enterprise) ? new File(folder, path.getPath().substring(enterprise.length())) : path;
            return reflector(Real.class).readFile(local, encoding);
        }

        @ForType(FileSystem.class)
        interface Real {
            @Static
            @Direct
            String readFile(File path, String encoding);
        }
    }

    private Intent boot(BootType type) {
        SYSTEM.BOOT_TYPE = type;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @After
    public void plainBoot() {
        SYSTEM.BOOT_TYPE = BootType.RESET;
    }

    @Test
    @Config(shadows = EnterprisePartition.class, instrumentedPackages = "com.belnozo.android.util.io")
    public void enterpriseResetHandsTheBackedUpScriptToTheStager() throws Exception {
        EnterprisePartition.folder = tmp.getRoot();
        String script = "{global:{script:['wait 10']}}";
        Files.write(new File(tmp.getRoot(), Constants.Files.ENTERPRISE_SCRIPT.getName()).toPath(), script.getBytes(StandardCharsets.UTF_8));

        assertNull(boot(BootType.RESET));
        Intent started = boot(BootType.ENTERPRISE_RESET);
        assertEquals(new ComponentName(app, MainActivity.class), started.getComponent());
        assertEquals(script, started.getStringExtra("script"));
    }

    @Test
    public void enterpriseResetWithoutBackupStartsNothing() {
        assertNull(boot(BootType.ENTERPRISE_RESET));
    }
}
