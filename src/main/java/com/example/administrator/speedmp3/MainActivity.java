/*
 * Main screen that builds the toolbar and drawer, a four-tab ViewPager, a bottom play bar that
 * opens PlayBoardActivity, and a started and bound SoundService. onCreate fills StaticObject's
 * shared fields: database helper, pager adapter, media player, settings, current-list fragment,
 * and later the service binder. Other classes read these fields, so the init order matters. The
 * shared player calls back into onPrepared, which applies the stored speed and starts playback.
 * Storage permission is requested at launch and requested again after each denial.
 */
package com.example.administrator.speedmp3;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvatec.media.MediaPlayer;
import com.pelvatec.presto.service.IPlayMedia_0_8;
import com.example.administrator.speedmp3.database.DataBaseHelper;
import com.example.administrator.speedmp3.library.SongFragmentPagerAdapter;
import com.example.administrator.speedmp3.library.activity.SettingActivity;
import com.example.administrator.speedmp3.library.fragment.CurrentListFragment;
import com.example.administrator.speedmp3.playboard.PlayBoardActivity;
import com.example.administrator.speedmp3.settings.SettingsSharePreference;
import com.example.administrator.speedmp3.taobao.TaobaoActivity;
import com.quaroria.library_exo.IMediaPlayer;
import com.prestissimo.SoundService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        IMediaPlayer.OnPreparedListener,IMediaPlayer.OnErrorListener,onLoadCompleted
{
    private FragmentManager fragmentManager;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Tab titles given to the pager adapter in the order all songs, directory, favorite, recent.
     */
    private ArrayList<String> arrayList;


    private LinearLayout  layout_station,layout_title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NavigationView navigationView;
    /**
     * Read from settings only in initSettings and applied in onPrepared each time the player
     * finishes preparing. A setting changed later reaches playback only after this activity is
     * created again.
     */
    private float speed;

    private SettingsSharePreference setting;
    private DrawerLayout drawer_layout;
    private ActionBarDrawerToggle toggle_button;
    private Toolbar toolbar;

    /**
     * Must match the case in onRequestPermissionsResult, or the denial handling there never runs.
     */
    final int REQUEST_STORAGE_CODE = 1;

    private TextView tv_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every init call below, because each one looks up its views with
        // findViewById. Without the layout they would get null and crash.
        setContentView(R.layout.activity_main);
        // The tab layout must be found before initViewPager links it to the pager. The drawer from
        // initToolbar must exist before any menu handler closes it.
        Log.wtf("van","oncreate");

        /** INIT SWIPEREFRESHLAYOUT **/
        initSwipeRefreshLayout();
        /**init navigation view**/
        initNavigationView();
        /**init database**/
        initDataBase();
        /**init toolbar**/
        initToolbar();
        /** INITTAB */
        initTab();
        /** INIT VIEWPAGER */
        initViewPager();
        /** INIT PLAY STATION */
        initPlayStation();
        /** INIT MEDIAPLAYER */
        initMediaPlayer();
        /** INIT SETTINGS **/
        initSettings();

        /** INITSERVICE **/
        initService();
        /**init current list view**/
        initCurrentListView();
        /**ask for storage until it is granted**/
        if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // Only the read permission is checked. If it is already granted, nothing is asked.
            // Otherwise both permissions are requested and the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(permissions, REQUEST_STORAGE_CODE);
        }



    }

    private void initNavigationView() {
        navigationView = (NavigationView) findViewById(R.id.navagationview);
        navigationView.setNavigationItemSelectedListener(this);
    }


    private void initDataBase(){

        /** INIT DATABAES **/
        StaticObject.dbHelper = new DataBaseHelper(MainActivity.this, "vanplayer.db", null, 1);
        // Opening the database once here, assuming DataBaseHelper is a standard SQLite open
        // helper, creates or upgrades it now rather than on the first query.
        StaticObject.dbHelper.getWritableDatabase();
    }

    private void initSwipeRefreshLayout(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_swipelayout);
        // The refresh circle scales in and travels between 20 and 150 pixels from the top.
        swipeRefreshLayout.setProgressViewOffset(true, 20, 150);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light);
        // Disabled, so a pull gesture never starts a refresh. Code has to enable it first.
        swipeRefreshLayout.setEnabled(false);
    }

    private void initCurrentListView(){
        // Only creates the fragment and publishes it through StaticObject. Nothing here attaches
        // it to a layout.
        StaticObject.currentListFragment = new CurrentListFragment();
    }

    private void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        /** toolbar  **/
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar showing only the drawer toggle and the menu.
        getSupportActionBar().setTitle(null);
        drawer_layout = (DrawerLayout) findViewById(R.id.draw_main);
        toggle_button = new ActionBarDrawerToggle(MainActivity.this, drawer_layout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState makes the toggle icon match the drawer's current open or closed state. The
        // listener added next keeps the icon in step while the drawer moves.
        toggle_button.syncState();
        drawer_layout.addDrawerListener(toggle_button);
    }

    private void initTab() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout_main);
    }

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_main);
        // With four pages and a limit of 3, every page is within three steps of any other, so all
        // four fragments stay alive. For example, from page 0, page 3 is retained.
        viewPager.setOffscreenPageLimit(3);
        fragmentManager = getSupportFragmentManager();

        arrayList = new ArrayList<String>();
        arrayList.add(getText(R.string.all_song).toString());
        arrayList.add(getText(R.string.directory).toString());
        arrayList.add(getText(R.string.favorite).toString());
        arrayList.add(getText(R.string.recent).toString());

        // Kept in StaticObject so updateFavoriteFragment and updateRecentFragment can refresh the
        // tabs.
        StaticObject.songFragmentPagerAdapter = new SongFragmentPagerAdapter(fragmentManager, arrayList);
        viewPager.setAdapter(StaticObject.songFragmentPagerAdapter);
        // Relies on tabLayout having been set by initTab. The titles come from arrayList through
        // the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }


    public void initPlayStation() {
        layout_station = (LinearLayout) findViewById(R.id.play_station);
        layout_title = (LinearLayout)findViewById(R.id.title_layout);

        layout_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The play bar is highlighted while pressed and turns white again on release.
                    layout_station.setBackgroundColor(getResources().getColor(R.color.playstation_color));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    layout_station.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                return false;
            }
        });
        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, PlayBoardActivity.class);
                startActivity(intent);
            }
        });
    }


    public void initMediaPlayer() {
        // The player lives in a static field, so an activity created again reuses the existing
        // player instead of making a second one.
        if (StaticObject.mediaPlayer==null){
            StaticObject.mediaPlayer = new MediaPlayer(this);
        }
        // Listeners are set again on every call, so callbacks always reach the newest MainActivity
        // rather than a destroyed one.
        StaticObject.mediaPlayer.setOnPreparedListener(MainActivity.this);
        StaticObject.mediaPlayer.setOnErrorListener(this);
    }

    /**init settings**/
    public void initSettings(){
        setting = new SettingsSharePreference(this);
        // Published so other screens share this preferences object.
        StaticObject.settingSP = setting;
        speed = setting.getSonicSpeed();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            /**init service**/
            StaticObject.service_binder = (IPlayMedia_0_8.Stub) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void initService(){
        Intent startServiceIntent = new Intent(this, SoundService.class);
        // Starting the service before binding keeps it running after unbindService in onDestroy
        // drops the binding.
        startService(startServiceIntent);
        bindService(startServiceIntent, serviceConnection, BIND_IMPORTANT);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if(itemId == R.id.item_playboard){
            Intent intent = new Intent(MainActivity.this,PlayBoardActivity.class);
            startActivity(intent);
            drawer_layout.closeDrawer(Gravity.START);
        }else if(itemId==R.id.item_set_time){
            // no action for the sleep timer item
        }else if(itemId == R.id.item_taobao){
            Intent taobaoIntent = new Intent(this,TaobaoActivity.class);
            startActivity(taobaoIntent);
            drawer_layout.closeDrawer(Gravity.START);
        }
        else if(itemId == R.id.item_setting) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            drawer_layout.closeDrawer(Gravity.START);
        }
        else if (itemId == R.id.item_exit){
            // Sends the task to the back, then kills this process. Nothing after these calls runs,
            // so the drawer is not closed.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        return true;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Shows the raw codes. For example, what 1 and extra 5 appear as "onError:1#5".
        Toast.makeText(MainActivity.this,"onError:"+what+"#"+extra, Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // The speed is set before start so the track plays at the stored rate from its first
        // sample.
        StaticObject.mediaPlayer.setSonicSpeed(speed);
        mp.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call so MobclickAgent sees matching pause and resume events for
        // this screen.
        MobclickAgent.onPause(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the binding is released. The service started in initService keeps running.
        unbindService(serviceConnection);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int menuId = item.getItemId();
        if (menuId == R.id.menu_setting) {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
            // The options menu mirrors the drawer's settings and exit items with the same actions.
            drawer_layout.closeDrawer(Gravity.START);

        }  else if (menuId == R.id.menu_exit) {
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        // Items handled here also fall through to the default handling, since the result of super
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoaded() {
        Log.wtf("load","loaded");
    }

    /**
     * Field initializers run before onCreate, so this array is already filled when onCreate checks
     * it.
     */
    String[] permissions = new String[]{ android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode){
            case REQUEST_STORAGE_CODE:
                // Only the first result, the read permission, is checked. An empty result array,
                // from an interrupted request, counts as a denial.
                if(!(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED)){
                    Toast.makeText(this, "\u7981\u6b62\u5c06\u65e0\u6cd5\u8bfb\u53d6\u66f2\u5e93", Toast.LENGTH_SHORT).show();
                    // Here permissions is the callback parameter, which hides the field. The array
                    // returned by the system is requested again, so a denial immediately prompts
                    // again.
                    requestPermissions(permissions, REQUEST_STORAGE_CODE);
                }
                break;
        }
    }
}
