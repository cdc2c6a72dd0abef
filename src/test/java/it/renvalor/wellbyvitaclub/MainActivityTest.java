/*
 * Checks that the app's launcher intent starts MainActivity and that it stays running after setup.
 */
package it.renvalor.wellbyvitaclub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity that the manifest's launcher entry declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // setup drives create, start and resume; a finish during any of these would fail the last
        // check.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        assertFalse(activity.isFinishing());
    }
}
