/*
 * Lists every song from SongAccesser sorted by first letter and drives the shared play bar
 * (play/pause, previous, next, favorite, current list), whose views live in the hosting Activity's
 * layout rather than in this fragment. onCreate takes the play-bar views from the Activity and
 * wires their listeners, and onCreateView builds the sorted list and hooks up the letter side bar.
 * Playback state is shared through StaticObject statics and the settings preferences: current list
 * key, current position, last file path and title. Previous and next in the all-songs list replay
 * a list click through performItemClick, so the item click handler is the single path that starts
 * a song there, records it as recent and refreshes the bar. Other lists step through
 * StaticObject.titleList and pathList instead.
 */
package com.example.administrator.speedmp3.library.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.speedmp3.FragmentInteraction;
import com.example.administrator.speedmp3.R;
import com.example.administrator.speedmp3.StaticObject;
import com.example.administrator.speedmp3.database.CurrentDB;
import com.example.administrator.speedmp3.database.FavoritesDB;
import com.example.administrator.speedmp3.database.RecentDB;
import com.example.administrator.speedmp3.library.SongAccesser;
import com.example.administrator.speedmp3.library.view.ChineseToEnglish;
import com.example.administrator.speedmp3.library.view.CompareSort;
import com.example.administrator.speedmp3.library.view.SideBar;
import com.example.administrator.speedmp3.library.view.Song;
import com.example.administrator.speedmp3.library.view.SongAdapter;
import com.example.administrator.speedmp3.playboard.PlayBoardActivity;
import com.example.administrator.speedmp3.settings.SettingsSharePreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AllSongFragment extends Fragment implements FragmentInteraction, SideBar.LetterSelectListener{
    private TextView mTip;
    private SongAdapter mAdapter;
    /**
     * Static, so it holds the list from the latest onCreateView and is reassigned each time the
     * view is rebuilt.
     */
    public static ListView mListview;
    private View view;

    /**
     * Static play-bar views, reassigned on every initPlayStationView call.
     */
    public static ImageView img_play;
    public static TextView tv_title;
    private ImageView imgLastSong, imgNextSong, imgSongList;
    public static ImageView imgFavorite;

    /**
     * Set by setListViewClick and setLastNextSongFromBoard and never cleared; only an instanceof
     * PlayBoardActivity check decides whether that screen's toolbar title is updated.
     */
    public static Context contextFromPlayBoard;
    SongAccesser songAccesser;
    /**
     * Raw list of song paths; titleMap maps each of these paths to its title.
     */
    ArrayList songsPathList;
    HashMap titleMap;

    // 播放栏控件位于 Activity 的布局中，在此处取得并设置监听
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the listeners below, because it assigns every view field they use and
        // the shared settingSP.
        initPlayStationView();

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three states: playing pauses and marks IS_PAUSE, paused resumes, and a player
                // never started plays the last saved path.
                if (StaticObject.mediaPlayer.isPlaying()){
                    StaticObject.mediaPlayer.pause();
                    StaticObject.IS_PAUSE = true;
                    img_play.setImageResource(R.drawable.play);
                }

                else if (!StaticObject.mediaPlayer.isPlaying()){
                    // IS_PAUSE separates a paused player from one that has nothing loaded yet,
                    // which start() alone could not resume.
                    if (StaticObject.IS_PAUSE){ // 不是第一次进入才有效
                        StaticObject.mediaPlayer.start();
                        img_play.setImageResource(R.drawable.pause);
                    }
                    else {
                        String lastPath = StaticObject.settingSP.getLastFilePath();
                        // An empty saved path means no song was ever played, so nothing starts and
                        // the icon stays as play.
                        if (!lastPath.equals("")){
                            StaticObject.goPlay(lastPath);
                            img_play.setImageResource(R.drawable.pause);
                            Log.wtf("van", "play last: " + lastPath);
                        }
                    }
                }

            }
        });

        // Dims the icon to alpha 70 while pressed and restores 255 on release; returning false
        // leaves the event unconsumed so the click listener still fires.
        img_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    img_play.setImageAlpha(70);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    img_play.setImageAlpha(255);
                }
                return false;
            }
        });

        imgLastSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved current-list key picks the route: empty does nothing, the all-songs
                // key steps through this fragment's list, and any other key uses StaticObject's
                // lists.
                String currentList = StaticObject.settingSP.getCurrentList();
                if (currentList.equals("")){
                    Log.wtf("current", "没有当前播放列表");
                }
                else if (currentList.equals(getActivity().getString(R.string.pref_key_currentList_all))){
                    // 当前列表是所有音乐
                    Log.wtf("rewind", "check all song");
                    checkLastSongInAll(getActivity());
                }
                else {
                    Log.wtf("rewind", "else");
                    // With ifPlayOthers at 0 the other-list route is skipped and only a log is
                    // written.
                    if (StaticObject.ifPlayOthers == 0) {
                        Log.wtf("rewind", "return");
                    }
                    else {
                        checkLastSongInOthers(getActivity());
                    }
                }
            }
        });

        // 给上一曲按钮设置点击效果
        imgLastSong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    imgLastSong.setImageAlpha(70);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    imgLastSong.setImageAlpha(255);
                }
                return false;
            }
        });

        // Mirrors the previous-song routing, with the same empty-key and ifPlayOthers guards.
        imgNextSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentList = StaticObject.settingSP.getCurrentList();
                if (currentList.equals("")){
                    Log.wtf("current", "没有当前播放列表");
                }
                else if (currentList.equals(getActivity().getString(R.string.pref_key_currentList_all))){
                    // 当前列表是所有音乐
                    checkNextSongInAll(getActivity());
                }
                else if (StaticObject.ifPlayOthers != 0) {
                    checkNextSongInOthers(getActivity());
                }
            }
        });

        // 给下一首按钮设置点击效果
        imgNextSong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    imgNextSong.setImageAlpha(70);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    imgNextSong.setImageAlpha(255);
                }
                return false;
            }
        });

        // 打开当前播放列表
        imgSongList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the current-list fragment inside the main bottom sheet container.
                StaticObject.currentListFragment.show(getFragmentManager(), R.id.main_bottom_sheet);
            }
        });

        imgSongList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    imgSongList.setImageAlpha(70);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    imgSongList.setImageAlpha(255);
                }
                return false;
            }
        });

        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by isAdded: adds or removes the favorite, swaps the icon to match, and
                // refreshes the favorites fragment in both cases.
                FavoritesDB favoritesDB = new FavoritesDB(getActivity(), StaticObject.settingSP);
                if (!favoritesDB.isAdded()){
                    favoritesDB.addFavoriteSong();
                    imgFavorite.setImageResource(R.drawable.favorite_yes);
                    StaticObject.updateFavoriteFragment();
                }
                else {
                    favoritesDB.deleteFavoriteSong();
                    imgFavorite.setImageResource(R.drawable.favorite_no);
                    StaticObject.updateFavoriteFragment();
                }
            }
        });

        imgFavorite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    imgFavorite.setImageAlpha(70);
                }
                else if (event.getAction() == MotionEvent.ACTION_UP){
                    imgFavorite.setImageAlpha(255);
                }
                return false;
            }
        });

    }

    public void initPlayStationView(){
        // Replaces the shared StaticObject.settingSP, so every later read through it in this class
        // uses this instance.
        StaticObject.settingSP = new SettingsSharePreference(getActivity());

        img_play = (ImageView)getActivity().findViewById(R.id.play);
        tv_title = (TextView)getActivity().findViewById(R.id.title);
        imgLastSong = (ImageView)getActivity().findViewById(R.id.last_song);
        imgNextSong = (ImageView)getActivity().findViewById(R.id.next_song);
        imgFavorite = (ImageView)getActivity().findViewById(R.id.favorite_station);
        imgSongList = (ImageView)getActivity().findViewById(R.id.current_songs);

        // The pause icon is set only when a player exists and is playing; otherwise the layout's
        // default icon stays.
        if (StaticObject.mediaPlayer != null){
            if (StaticObject.mediaPlayer.isPlaying()){
                img_play.setImageResource(R.drawable.pause);
            }
        }

        // Favorites are only checked when a last song was saved, since an empty path has nothing
        // to look up.
        if (!StaticObject.settingSP.getLastFilePath().equals("")){
            FavoritesDB favoritesDB = new FavoritesDB(getActivity(), StaticObject.settingSP);
            if (favoritesDB.isAdded()){
                imgFavorite.setImageResource(R.drawable.favorite_yes);
            }
        }

        tv_title.setText(StaticObject.settingSP.getLastFileTitle());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.allsong_fragment,container,false);

        initView();
        return view;
    }

    private void initView() {
        mListview = (ListView) view.findViewById(R.id.allsong_listview);
        SideBar mSideBar =(SideBar) view.findViewById(R.id.sidebarview);
        mTip=(TextView) view.findViewById(R.id.tip);



        songAccesser = new SongAccesser(getActivity());
        // Paths come first, then titles keyed by those paths; the cursor is closed once both reads
        // are done.
        songsPathList = songAccesser.songDataToList();
        titleMap = songAccesser.songTitleMap(songsPathList);
        if (songAccesser.cursor != null) songAccesser.cursor.close();

        int length = songsPathList.size();
        final ArrayList<Song> songs = new ArrayList<>();

        for (int i=0;i<length;i++){
            Song song = new Song();
            // The title is looked up by path, so a path absent from titleMap would fail on
            // toString.
            String title = titleMap.get(songsPathList.get(i)).toString();
            String path = songsPathList.get(i).toString();
            song.setTitle(title);
            song.setPath(path);

            // 取标题（中文转拼音）的首字母，非字母的归为 #

            String firstLetterOfTitle = ChineseToEnglish.getFirstSpell(titleMap.get(songsPathList.get(i)).toString());
            // Only the first character is kept and uppercased, e.g. a title spelled "abc" gives
            // "A". This needs a non-empty spelling.
            firstLetterOfTitle = firstLetterOfTitle.substring(0,1).toUpperCase();

            // Anything outside A to Z, such as "1" from "1999", goes under "#".
            if (firstLetterOfTitle.matches("[A-Z]")){
                song.setLetter(firstLetterOfTitle);
            }
            else {
                song.setLetter("#");
            }

            songs.add(song);
        }
        // Sorted by letter; the adapter shows this same list, so positions and
        // getFirstLetterPosition index it in that order.
        Collections.sort(songs, new CompareSort());
        mAdapter = new SongAdapter(getActivity());
        mAdapter.setData(songs);
        mListview.setAdapter(mAdapter);

        mSideBar.setOnLetterSelectListen(this);

        // Every all-songs playback goes through here, including previous and next, which call
        // performItemClick.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The current list, title and path are written before the database helpers are
                // built, because RecentDB and FavoritesDB receive settingSP after these writes.
                StaticObject.settingSP.setCurrentList(getActivity().getString(R.string.pref_key_currentList_all));

                StaticObject.settingSP.setLastFileTitle(songs.get(position).getTitle());
                StaticObject.settingSP.setLastFilePath(songs.get(position).getPath());
                StaticObject.goPlay(songs.get(position).getPath());

                // Only when the call came from PlayBoardActivity is its toolbar title updated as
                // well.
                if (contextFromPlayBoard instanceof PlayBoardActivity){
                    PlayBoardActivity.title_in_toolbar.setText(songs.get(position).getTitle());
                }

                CurrentDB currentDB = new CurrentDB();
                // Playing from the all-songs list empties the stored current list.
                currentDB.clearCurrentList();

                // The saved position indexes the sorted songs list, and checkLastSongInAll and
                // checkNextSongInAll step from it.
                StaticObject.settingSP.setCurrentPos(position);

                updateStationViewAndDatabase(position, songs);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Icons are resynced on every resume because playback and favorites can change while this
        // fragment is not in front.
        if (StaticObject.mediaPlayer.isPlaying()){
            img_play.setImageResource(R.drawable.pause);
        }
        else {
            img_play.setImageResource(R.drawable.play);
        }

        FavoritesDB favoritesDB = new FavoritesDB(getActivity(), StaticObject.settingSP);
        if (favoritesDB.isAdded()){
            imgFavorite.setImageResource(R.drawable.favorite_yes);
        }
        else {
            imgFavorite.setImageResource(R.drawable.favorite_no);
        }
    }

    @Override
    public void onLetterSelected(String s){
        // A press jumps the list and shows the letter overlay; moving updates both, and release
        // hides the overlay.
        setListviewPosition(s);
        mTip.setText(s);
        mTip.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLetterChanged(String s){
        setListviewPosition(s);
        mTip.setText(s);
    }
    @Override
    public void onLetterReleased(String s){
        mTip.setVisibility(View.GONE);
    }

    private void setListviewPosition(String s){
        // -1 means no song starts with that letter, and the list then stays where it is.
        int lindex = mAdapter.getFirstLetterPosition(s);
        if(lindex != -1)
            mListview.setSelection(lindex);
    }

    private void updateStationViewAndDatabase(int position, ArrayList<Song> songs){
        RecentDB recentDB = new RecentDB(getActivity(), StaticObject.settingSP);
        // Updates the recent entry if it exists, otherwise adds it, then refreshes the recent
        // fragment.
        if (recentDB.isAdded()){
            recentDB.updateRecentSong();
        }
        else {
            recentDB.addRecentSong();
        }

        StaticObject.updateRecentFragment();

        FavoritesDB favoritesDB = new FavoritesDB(getActivity(), StaticObject.settingSP);
        // The favorite icon is recomputed because the newly playing song may or may not be a
        // favorite.
        if (favoritesDB.isAdded()){
            imgFavorite.setImageResource(R.drawable.favorite_yes);
        }
        else {
            imgFavorite.setImageResource(R.drawable.favorite_no);
        }

        img_play.setImageResource(R.drawable.pause);
        tv_title.setText(songs.get(position).getTitle());
    }

    private void checkLastSongInAll(Context context){
        // Position 0 is the first song, so there is no previous one and only a toast appears.
        int pos = StaticObject.settingSP.getCurrentPos();
        if (pos == 0){
            Toast.makeText(context, "没有上一曲", Toast.LENGTH_SHORT).show();
        }
        else {
            // The play board's icon is switched to pause through setImaPlayToPause only when
            // PlayBoardActivity.img_play is set.
            if (PlayBoardActivity.img_play != null){
                Log.wtf("rewind", "not null");
                PlayBoardActivity playBoardActivity = new PlayBoardActivity();
                playBoardActivity.setImaPlayToPause();
            }
            else {
                Log.wtf("rewind", "null");
            }
            // The click handler then writes the same index again. For example, pos 3 clicks
            // position 2, which plays songs.get(2) and saves 2.
            StaticObject.settingSP.setCurrentPos(pos-1);
            mListview.performItemClick(mListview.getChildAt(pos-1),
                    pos-1, mListview.getItemIdAtPosition(pos-1));
        }
    }

    private void checkNextSongInAll(Context context){
        int pos = StaticObject.settingSP.getCurrentPos();
        // The count comes from the list view's adapter, which holds the same sorted songs.
        int size = mListview.getCount();

        // For size 10, pos 9 toasts and pos 8 plays position 9. An empty list gives size-1 = -1,
        // so it always toasts.
        if (pos >= size-1){
            Toast.makeText(context, "没有下一曲", Toast.LENGTH_SHORT).show();
        }
        else {
            if (PlayBoardActivity.img_play != null){
                Log.wtf("rewind", "not null");
                PlayBoardActivity playBoardActivity = new PlayBoardActivity();
                playBoardActivity.setImaPlayToPause();
            }
            else {
                Log.wtf("rewind", "null");
            }

            StaticObject.settingSP.setCurrentPos(pos+1);
            mListview.performItemClick(mListview.getChildAt(pos+1),
                    pos+1, mListview.getItemIdAtPosition(pos+1));
        }
    }

    private void checkLastSongInOthers(Context context){
        // Other lists have no list view to click, so the saving, playing and bar updates done by
        // the click handler are repeated inline here.
        int pos = StaticObject.settingSP.getCurrentPos();
        if (pos == 0){
            Toast.makeText(context, "没有上一曲", Toast.LENGTH_SHORT).show();
        }
        else {
            StaticObject.settingSP.setCurrentPos(pos-1);
            // titleList and pathList are read at the same index, so they are treated as parallel
            // lists.
            StaticObject.settingSP.setLastFileTitle(StaticObject.titleList.get(pos-1));
            StaticObject.settingSP.setLastFilePath(StaticObject.pathList.get(pos-1));
            StaticObject.goPlay(StaticObject.pathList.get(pos-1));

            // The play board's title and icon are updated only when a PlayBoardActivity context
            // was recorded.
            if (contextFromPlayBoard instanceof PlayBoardActivity){
                PlayBoardActivity.title_in_toolbar.setText(StaticObject.titleList.get(pos-1));

                PlayBoardActivity playBoardActivity = new PlayBoardActivity();
                playBoardActivity.setImaPlayToPause();
            }

            // Recent and favorite state follow the same update-or-add and icon rules as
            // updateStationViewAndDatabase.
            RecentDB recentDB = new RecentDB(context, StaticObject.settingSP);
            if (recentDB.isAdded()){
                recentDB.updateRecentSong();
            }
            else {
                recentDB.addRecentSong();
            }

            StaticObject.updateRecentFragment();

            FavoritesDB favoritesDB = new FavoritesDB(context, StaticObject.settingSP);
            if (favoritesDB.isAdded()){
                imgFavorite.setImageResource(R.drawable.favorite_yes);
            }
            else {
                imgFavorite.setImageResource(R.drawable.favorite_no);
            }

            img_play.setImageResource(R.drawable.pause);
            tv_title.setText(StaticObject.settingSP.getLastFileTitle());
        }
    }

    private void checkNextSongInOthers(Context context){
        // The bound comes from titleList, while the path is read from pathList at the same index.
        int size = StaticObject.titleList.size();

        int pos = StaticObject.settingSP.getCurrentPos();

        // For size 5, pos 4 toasts and pos 3 plays index 4. An empty list gives -1 and always
        // toasts.
        if (pos >= size-1){
            Toast.makeText(context, "没有下一曲", Toast.LENGTH_SHORT).show();
        }
        else {
            // The new position is saved first, then the title and path at that index, before
            // playback starts.
            StaticObject.settingSP.setCurrentPos(pos+1);
            StaticObject.settingSP.setLastFileTitle(StaticObject.titleList.get(pos+1));
            StaticObject.settingSP.setLastFilePath(StaticObject.pathList.get(pos+1));
            StaticObject.goPlay(StaticObject.pathList.get(pos+1));

            if (contextFromPlayBoard instanceof PlayBoardActivity){
                PlayBoardActivity.title_in_toolbar.setText(StaticObject.titleList.get(pos+1));

                PlayBoardActivity playBoardActivity = new PlayBoardActivity();
                playBoardActivity.setImaPlayToPause();
            }

            RecentDB recentDB = new RecentDB(context, StaticObject.settingSP);
            if (recentDB.isAdded()){
                recentDB.updateRecentSong();
            }
            else {
                recentDB.addRecentSong();
            }

            StaticObject.updateRecentFragment();

            FavoritesDB favoritesDB = new FavoritesDB(context, StaticObject.settingSP);
            if (favoritesDB.isAdded()){
                imgFavorite.setImageResource(R.drawable.favorite_yes);
            }
            else {
                imgFavorite.setImageResource(R.drawable.favorite_no);
            }

            img_play.setImageResource(R.drawable.pause);
            tv_title.setText(StaticObject.settingSP.getLastFileTitle());
        }
    }

    @Override
    public void setPlayImgOnCompleted() {
        // post runs the change on img_play's UI thread, so this method can be called from a thread
        // other than the UI thread.
        img_play.post(new Runnable() {
            @Override
            public void run() {
                Log.wtf("seekbar", "COMPLETE ");
                img_play.setImageResource(R.drawable.play);
            }
        });
    }

    @Override
    public void setListViewClick(int lastOrNext, Context context) {

        // The context is stored first so the item click handler can see whether it came from
        // PlayBoardActivity.
        contextFromPlayBoard = context;

        // 0 means previous and 1 means next; any other value does nothing.
        if (lastOrNext == 0){
            checkLastSongInAll(context);
        }
        else if (lastOrNext == 1){
            checkNextSongInAll(context);
        }
    }

    @Override
    public void setLastNextSongFromBoard(int lastOrNext, Context context) {
        // Same 0 and 1 convention, but it steps through StaticObject's lists instead of this
        // fragment's list.
        contextFromPlayBoard = context;

        if (lastOrNext == 0){
            checkLastSongInOthers(context);
        }
        else if (lastOrNext == 1){
            checkNextSongInOthers(context);
        }
    }

}
