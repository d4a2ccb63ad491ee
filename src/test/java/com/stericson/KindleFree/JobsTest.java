/*
 * Drives the app end to end under Robolectric. Each test picks a tab, taps or long-presses a row,
 * answers the dialogs, and checks files, toasts, popups or started intents. setUp points
 * Constants.downloadURL at a local HTTP server serving the temporary folder. It also makes jobs
 * run inline, so a single main-looper idle finishes a job and its callback. Tests touch the real
 * storage folder and /system/app on this machine, so each path they create goes through file() and
 * is deleted afterwards.
 */
package com.stericson.KindleFree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;

/**
 * Each job run from MainActivity: a row is tapped or long-pressed, the prompts are answered, the
 * job runs against the download server stand-in and this machine's /system/app/.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private static final byte[] APK = "apk bytes".getBytes();

    @Rule
    public TemporaryFolder served = new TemporaryFolder();

    private HttpServer server;
    private MainActivity activity;
    private final List<File> made = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and the URL is rebuilt from the port actually bound.
        server = DownloadServer.start(served.getRoot(), 0);
        Constants.downloadURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Runs each job's background work at once on the calling thread. onPostExecute is then
        // posted to the main looper and runs at the next idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Jobs write into /system/app directly, so that folder must exist.
        new File("/system/app").mkdirs();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Removes only the paths registered through file(). Each of those had to be absent first,
        // so nothing that existed before a test is deleted.
        for (File file : made) {
            file.delete();
        }
    }

    /**
     * Fails if the path already exists, which keeps tests from relying on or deleting leftovers.
     */
    private File file(String path) {
        File file = new File(path);
        assertFalse("exists already: " + file, file.exists());
        made.add(file);
        return file;
    }

    /**
     * Puts the apk bytes in the storage folder under name, as if they had already been downloaded.
     */
    private File stored(String name) throws Exception {
        File file = file(Constants.storageDirectory + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), APK);
        return file;
    }

    /**
     * Idling lets the tab's fragment transaction commit before the list is looked up. The cast
     * requires the section to be a ListFragment.
     */
    private ListView section(int tab) {
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(tab));
        idle();
        return ((ListFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getListView();
    }

    private void tap(ListView list, int position) {
        // Builds a row view from the adapter, because performItemClick needs one. The row id
        // passed is just the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private void longPress(ListView list, int position) {
        // Calls the long-click listener directly with a null view, so the listener must not need
        // the view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle();
    }

    /** Answers the open prompt after checking that it asks the expected question. */
    private void answer(int message, boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private String popupText() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Child 0 of the popup layout is the message TextView, which sits ahead of the close
        // button.
        return ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(0)).getText().toString();
    }

    private static void idle() {
        // Runs everything queued on the main looper: fragment transactions, dialogs and posted job
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsThenOffersInstallAndRedownload() throws Exception {
        Files.write(served.newFile("Nova_Launcher.apk").toPath(), APK);
        File stored = file(Constants.storageDirectory + "Nova_Launcher.apk");
        ListView launchers = section(1);

        // Row 3 of Launchers downloads Nova_Launcher.apk. Once the file is stored, the second tap
        // expects the redownload prompt instead, and declining still leads to the install prompt.
        tap(launchers, 3);
        answer(R.string.download_launcher, true);
        assertArrayEquals(APK, Files.readAllBytes(stored.toPath()));
        answer(R.string.install_launcher, false);

        tap(launchers, 3);
        answer(R.string.redownload_launcher, false);
        answer(R.string.install_launcher, false);
    }

    @Test
    public void installsStoredApkIntoSystemApp() throws Exception {
        stored("LiveWallpapersPicker.apk");
        File installed = file("/system/app/LiveWallpapersPicker.apk");

        tap(section(2), 0);
        answer(R.string.redownload_LiveW, false);
        answer(R.string.install, true);

        // The install copies the bytes rather than moving them, and sets mode 644, written as
        // rw-r--r--.
        assertArrayEquals(APK, Files.readAllBytes(installed.toPath()));
        assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(installed.toPath())));
        assertEquals(activity.getString(R.string.install_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playUpdateGoesToPackageInstaller() throws Exception {
        File play = stored("Play.apk");

        tap(section(3), 1);
        answer(R.string.redownload_google_app, false);
        answer(R.string.install, true);

        // For Play.apk, agreeing to install starts a package installer view of the stored file
        // instead of a copy into /system/app.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals(play.getPath(), started.getData().getPath());
    }

    @Test
    public void removesFromSystemApp() throws Exception {
        File installed = file("/system/app/GoogleLoginService.apk");
        Files.write(installed.toPath(), APK);

        // Row 1 of Google App Setup acts on a long-press and removes GoogleLoginService.apk after
        // one confirmation.
        longPress(section(4), 1);
        answer(R.string.remove_app, true);

        assertFalse(installed.exists());
        assertEquals(activity.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketProxyIsMovedAsideAndBack() throws Exception {
        File proxy = file("/system/app/MarketIntentProxy.apk");
        File aside = file("/system/app/MarketIntentProxy.apk.bak");
        Files.write(proxy.toPath(), APK);
        ListView misc = section(5);

        // Row 2 of Miscellaneous toggles: the first tap offers to disable, and after the move the
        // same row offers to enable. The bytes survive the round trip.
        tap(misc, 2);
        answer(R.string.disable_market, true);
        assertFalse(proxy.exists());
        assertTrue(aside.exists());
        assertEquals(activity.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());

        tap(misc, 2);
        answer(R.string.enable_market, true);
        assertArrayEquals(APK, Files.readAllBytes(proxy.toPath()));
        assertFalse(aside.exists());
    }

    @Test
    public void proEntriesShowThePopup() {
        // Each entry here ends in a popup instead of a job: choosing a custom launcher,
        // long-pressing a Google Apps row, and declining the updates prompt.
        ListView launchers = section(1);
        tap(launchers, 4);
        answer(R.string.choose_custom_launcher, true);
        assertEquals(activity.getString(R.string.pro), popupText());

        longPress(section(3), 2);
        assertEquals(activity.getString(R.string.remove_app_normal), popupText());

        tap(section(5), 1);
        answer(R.string.enable_updates, false);
        assertEquals(activity.getString(R.string.pro), popupText());
    }

    @Test
    public void missingFileOnServerShowsError() {
        File stored = file(Constants.storageDirectory + "ADW_Launcher.apk");

        // The served folder lacks ADW_Launcher.apk, so the job gets a 404, shows it in the popup
        // and writes no file.
        tap(section(1), 2);
        answer(R.string.download_launcher, true);

        assertTrue(popupText().contains("404"));
        assertFalse(stored.exists());
    }

    @Test
    public void enablingWithNothingMovedAsideShowsError() {
        // Both paths are registered only to assert they are absent and to clean up. With no .bak
        // to move back, the enable fails.
        file("/system/app/MarketIntentProxy.apk");
        file("/system/app/MarketIntentProxy.apk.bak");

        tap(section(5), 2);
        answer(R.string.enable_market, true);

        assertTrue(popupText().contains("MarketIntentProxy.apk"));
        // No toast means the success path did not run.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeringNoStartsNothing() throws Exception {
        Files.write(served.newFile("GoogleServicesFramework.apk").toPath(), APK);
        File stored = file(Constants.storageDirectory + "GoogleServicesFramework.apk");

        tap(section(4), 2);
        // Kept to show that declining opens no later dialog: the latest dialog is still this one
        // afterwards.
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        answer(R.string.download_google_setup, false);

        assertFalse(stored.exists());
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
