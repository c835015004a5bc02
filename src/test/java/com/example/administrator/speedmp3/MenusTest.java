/*
 * Tests how MainActivity's menus and start-up hand off to other screens and services. Each drawer
 * item is opened in turn and must close the drawer and start its screen. The settings screen and
 * the board share one saved speed in preferences, which a new MainActivity reads again. The
 * storage permission is asked at start, asked again after a denial and not asked once granted, and
 * start-up starts and binds the sound service and turns player errors into toasts.
 */
package com.example.administrator.speedmp3;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.administrator.speedmp3.library.activity.SettingActivity;
import com.example.administrator.speedmp3.playboard.PlayBoardActivity;
import com.example.administrator.speedmp3.settings.SettingsSharePreference;
import com.example.administrator.speedmp3.taobao.TaobaoActivity;
import com.pelvatec.presto.service.IPlayMedia_0_8;
import com.prestissimo.SoundService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity activity;

    private void start() throws Exception {
        activity = AppHost.start(AppHost.musicFolder(tmp.getRoot(), AppHost.LIBRARY)).get();
    }

    @Test
    public void drawerAndToolbarItemsOpenTheirScreensAndCloseTheDrawer() throws Exception {
        start();
        // Start-up has already queued a started activity, the permission dialog that the storage
        // test replies to, so the queue is cleared before checking which screen each item opens.
        shadowOf(activity).clearNextStartedActivities();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.draw_main);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navagationview);
        int[] items = {R.id.item_playboard, R.id.item_setting, R.id.item_taobao};
        Class<?>[] screens = {PlayBoardActivity.class, SettingActivity.class, TaobaoActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(Gravity.START, false);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            navigation.getMenu().performIdentifierAction(items[i], 0);
            // The drawer closes with an animation; a second of looper time runs its posted steps
            // before the started screen and the closed state are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll(); // the frame that ends the closing slide
            AppHost.idle();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
        // The set-time item must open no screen of its own.
        navigation.getMenu().performIdentifierAction(R.id.item_set_time, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The toolbar's options item also leads to SettingActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsChangeTheSpeedTheNextMainActivityPlaysAt() throws Exception {
        new SettingsSharePreference(RuntimeEnvironment.getApplication()).setSonicSpeed(1.2f);
        start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SeekBar speed = (SeekBar) settings.findViewById(R.id.seekbar_speed);
        assertEquals("120%", ((TextView) settings.findViewById(R.id.tv_speed)).getText().toString());
        // The speed bar shows progress p as p + 50 percent: the saved 1.2 reads 120% at progress
        // 70, and progress 200 reads 250%, that is speed 2.5.
        assertEquals(70, speed.getProgress());
        speed.setProgress(200);
        assertEquals("250%", ((TextView) settings.findViewById(R.id.tv_speed)).getText().toString());
        // Moving the bar saves the speed at once, with no separate save step.
        assertEquals(2.5f, StaticObject.settingSP.getSonicSpeed(), 0);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        // A new MainActivity reads the speed from preferences again, so the first song it plays
        // runs at 2.5.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();
        AppHost.tap((ListView) next.findViewById(R.id.allsong_listview), 0);
        assertEquals(2.5f, AppHost.player().speed, 0);
    }

    @Test
    public void shopShowsItsPageInAWebView() {
        TaobaoActivity shop = Robolectric.buildActivity(TaobaoActivity.class).setup().get();
        // The page is expected as the first child of the content frame, that is, the WebView is
        // the shop screen's whole content view.
        WebView page = (WebView) ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(shop.getString(R.string.taobao_url), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void storageIsAskedAtStartAgainAfterADenialAndNoMoreOnceGranted() throws Exception {
        start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The platform's requestPermissions starts the permission dialog as an activity for
        // result; replying to that recorded intent with these extras delivers the denial to
        // onRequestPermissionsResult.
        Intent denial = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, denial);
        assertEquals("禁止将无法读取曲库", ShadowToast.getTextOfLatestToast());
        // A new request object means the activity asked again after the denial toast.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // With the permission already granted, a fresh MainActivity must start without asking.
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void soundServiceIsStartedAndBound() throws Exception {
        start();
        assertEquals(SoundService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Binding must hand the service's binder to StaticObject.service_binder.
        assertTrue(StaticObject.service_binder instanceof IPlayMedia_0_8.Stub);
    }

    @Test
    public void playerErrorShowsAToast() throws Exception {
        start();
        // The error codes 1 and -1004 are joined as onError:what#extra in the toast text.
        AppHost.player().invokeErrorListener(1, -1004);
        assertEquals("onError:1#-1004", ShadowToast.getTextOfLatestToast());
    }
}
