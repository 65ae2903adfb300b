/*
 * Robolectric tests of the option tab and the update check. The option helper opens tab 3, checks
 * that the options are showing and builds the ExplainActivity that a tapped option starts. The
 * version tests drive the check that runs when the main screen launches and again from the version
 * option. A newer server version leads to an update dialog and a download, a version that is not
 * newer leads to a toast, and an unreachable server leads to neither.
 */
package com.solrefen.nantongforecast.gz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.solrefen.nantongforecast.gz.apshare.ShareEntryActivity;
import com.solrefen.nantongforecast.gz.start.AppStart;
import com.solrefen.nantongforecast.gz.ui.ExplainActivity;
import com.solrefen.nantongforecast.gz.ui.MainActivity;
import com.solrefen.nantongforecast.gz.ui.StartActivity;
import com.solrefen.nantongforecast.gz.utils.VersionMannager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OptionsVersionTest {
    @Before
    public void standardData() throws Exception {
        ServerData.standard();
    }

    /** Taps an option of the third tab and opens the screen it starts. */
    static ExplainActivity option(MainActivity main, int option) {
        main.findViewById(R.id.tab_3).performClick();
        // The options only show once the main screen has its cities, so this fails early if that
        // load did not finish.
        assertEquals(View.VISIBLE, main.findViewById(R.id.line_option).getVisibility());
        main.findViewById(option).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ExplainActivity.class, intent).setup().get();
    }

    @Test
    public void theOptionsOpenTheExplanationPublicityAndAbout() throws Exception {
        MainActivity main = AppStart.launch();
        ExplainActivity explain = option(main, R.id.txt_option_explain);
        assertEquals("数据说明", CityStationTest.text(explain, R.id.txt_title));
        assertEquals(explain.getString(R.string.explain), CityStationTest.text(explain, R.id.txt_explain));
        ExplainActivity publish = option(main, R.id.txt_option_publicity);
        assertEquals("宣传资料", CityStationTest.text(publish, R.id.txt_title));
        assertEquals(publish.getString(R.string.publish), CityStationTest.text(publish, R.id.txt_explain));
        ExplainActivity about = option(main, R.id.txt_option_about);
        // The about option sets no action, and ExplainActivity shows its about text in that case.
        assertNull(about.getIntent().getAction());
        assertEquals("关于", CityStationTest.text(about, R.id.txt_title));
        assertTrue(CityStationTest.text(about, R.id.txt_explain).startsWith("南通海洋预报"));
        about.findViewById(R.id.img_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedAndAnUnsignedPackageDeleted() throws Exception {
        MainActivity main = AppStart.launch();
        // The standard version answer is newer than the installed one, so launching alone brings
        // up the update notice.
        AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件更新", shadowOf(notice).getTitle().toString());

        // Accepting starts the download, which is shown in a second dialog that closes when the
        // download ends.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != notice);
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正在更新...", shadowOf(download).getTitle().toString());
        AppStart.idleUntil(() -> !download.isShowing());
        // The download reports its end in the log under the tag "mytag".
        assertTrue(ShadowLog.getLogsForTag("mytag").stream().anyMatch(log -> log.msg.equals("下载完毕")));
        // Afterwards no package is left at APP_LOCAL_PATH and no activity has been started.
        assertFalse(new File(VersionMannager.APP_LOCAL_PATH).exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aVersionNotNewerIsAlreadyTheLatestButAFailedCheckIsNot() throws Exception {
        // A version of 1.0 is not newer than the installed one.
        ServerData.with("version.json", "{\"version_name\":\"1.0\",\"url\":\"NanTong_Pub.apk\"}");
        MainActivity main = AppStart.launch();
        AppStart.idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        main.findViewById(R.id.tab_3).performClick();
        main.findViewById(R.id.txt_option_version).performClick();
        AppStart.idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the launch check nor the option check brought up a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ShadowToast.reset();
        // With the server down the check fails; thrownBy keeps any exception from ending the test,
        // and no toast follows.
        ServerData.unreachable();
        ServerData.thrownBy(() -> main.findViewById(R.id.txt_option_version).performClick());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStartAndShareEntryActivitiesOpen() {
        // StartActivity stays open after setup, while ShareEntryActivity finishes itself at once.
        assertFalse(Robolectric.buildActivity(StartActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(ShareEntryActivity.class).setup().get().isFinishing());
    }
}
