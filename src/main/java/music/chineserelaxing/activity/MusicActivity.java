package music.chineserelaxing.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import adapter.SongAdapter;

import core.Decryptor;
import core.MusicPlayer;
import core.MusicPlayerListener;
import core.RemoteConfig;
import core.Song;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import loader.SongListCallback;
import loader.SongListLoader;

import timer.AdIntervalTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import music.chineserelaxing.R;
import music.chineserelaxing.widgets.LineProgress;
import music.chineserelaxing.widgets.PlayPauseView;
import music.chineserelaxing.widgets.Slider;

/**
 * Hosts the player screen: the song list, the sliding now-playing panel, banner and interstitial
 * ads, and remote config kept in the "appconfig" preferences. Ad flags are strings read one
 * character at a time. The first character picks the network that loads first ("0" none, "1"
 * AdMob, "2" IronSource). The second picks the fallback after a failed load. A third character of
 * "0" calls markShown on the matching timer at startup.
 */
public class MusicActivity extends AppCompatActivity implements MusicPlayerListener, View.OnClickListener, Slider.OnValueChangedListener {
    public static String firebaseRoot;
    /**
     * Created in initFirebase on the main thread, so posted runnables run on the main looper. It
     * stays null until the Firebase refresh interval has elapsed on some start.
     */
    public static Handler handler;
    public static DatabaseReference firebaseDatabase;

    /************************************************
     * XML VIEW
     **********************************/
    // Views
    private PlayPauseView playPauseButton;
    private ImageView backwardButton, forwardButton, bottomAlbumArtImage;
    private ImageView albumArtBlurImage, albumArtImage ;
    private TextView songNameText, bottomSongNameText, songAlbumText, bottomSongAlbumText;
    private TextView progressTimeText, totalTimeText, bottomProgressTimeText, bottomTotalTimeText;
    private Slider progressSlider;
    private RelativeLayout playPauseLayout;
    private LineProgress lineProgress;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    LinearLayout bannerContainer;
    IronSourceBannerLayout ironSourceBanner;
    private AdView bannerAdView;
    private boolean panelHidden;
    ProgressDialog progressDialog;

    //// SLIDER and PANEL
    private ListView songListView;
    private SlidingUpPanelLayout slidingLayout;
    private RelativeLayout bottomSlideView;
    private SongAdapter songAdapter;

    /************************************************
     * APP VARIABLE
     **********************************/
    private MusicPlayer player;
    private Context context;
    private Song currentSong;
    /**
     * Replaced by the list the SongListLoader callback delivers. initPlayer is called again there
     * because the player was handed the earlier list object.
     */
    private List<Song> songs = new ArrayList<>();

    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One instance serves all three album-art views. Its static URL list lasts for the whole
     * process.
     */
    private ImageLoadingListener imageLoadCallback = new ImageLoadCallback();
    // Display Setting Variable
    private String  bannerAdId, exitAdId, switchInterstitialAdId,
            bannerAdFlag, exitAdFlag , switchAdFlag, exitAdInterval, musicSwitchInterval,
            firebaseJsonUrl1, firebaseJsonUrl2, firebaseJsonUrl3;
    private String ironSourceAppKey, ironSourceExitPlacement, ironSourceSwitchPlacement;

    /************************************************
     * ADS VARIABLE
     **********************************/
    private int exitAdLoadState = 0;
    /**
     * Load state, for switch ads here and for exit ads in exitAdLoadState: 0 nothing ready, 1 an
     * AdMob interstitial is held in the ad field, 2 IronSource reported ready.
     * handleSwitchAdAction and handleExitAdAction use this value to pick the network.
     */
    private int switchAdLoadState = 0;
    private int switchAdAction = 1;//0 = prevSong, 1=nextSong
    private int exitAdAction = 1;// 0=expandPanel, 1=exitActivity
    private int pendingAction;
    /**
     * Every ad of each kind calls markShown when it appears, and isIntervalPassed gates the next
     * one. The song-click ad checks both timers.
     */
    AdIntervalTimer musicSwitchAdTimer, exitAdTimer;
    private InterstitialAd exitInterstitialAd;
    private InterstitialAd switchInterstitialAd;
    private FullScreenContentCallback switchAdCallback, exitAdCallback;

    /************************************************
     * Remote Firebase VARIABLE
     **********************************/
    Integer listMode = 3; //value either 3 or 2
    /**
     * These are set only when listMode is 2. With listMode 3 the list menu is hidden, so
     * switchList is never reached with them unset.
     */
    private String currentListUrl, list1Url, list2Url, list3Url;
    Decryptor urlHelper = new Decryptor();
    Intent aboutIntent;
    /**
     * Decrypted with decryptSalt into the base URL that relative list paths are appended to.
     */
    private String encodedKey = "jM1fjqXfIAcaQIOGkMhF1ZY28oKVsWzyenQR2wS3/mwQWRT9Z5CfYjMPA9irEkDZ";
    /**
     * Also the key for the default AdMob unit ids in readAdConfig.
     */
    private String decryptSalt = "YOUR_DECRYPTION_KEY";

    /**
     * Reconfigures the same dialog on every call. Any exception from show or cancel is printed and
     * ignored, so a call here never interrupts playback callbacks.
     */
    private static void showBufferingDialog(ProgressDialog progressDialog, boolean isShow) {
        try {
            progressDialog.setMessage("Buffering...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            if (isShow) progressDialog.show();
            else progressDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image loader callback for album art. onLoadingStarted shows the progress bar beside the
     * image. onLoadingComplete and onLoadingFailed hide it, whether or not a bitmap arrived.
     */
    private static class ImageLoadCallback extends SimpleImageLoadingListener {
        /**
         * Image URLs that have already been faded in
         **/
        static final List<String> loadedImageUrls = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            setImageLoading(view, false);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // The static URL list limits this fade to the first successful load of each URL.
                // Later loads of the same art, including into reused views, show it directly.
                if (!loadedImageUrls.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    loadedImageUrls.add(imageUri);
                }
            }
            setImageLoading(view, true);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            setImageLoading(view, true);
        }
    }

    /**
     * Expects an ImageView whose parent contains a ProgressBar with id pg. A missing bar is
     * skipped. Any other view type throws ClassCastException, which is caught. loaded=true hides
     * the bar (GONE) and false shows it.
     */
    private static void setImageLoading(View view, boolean loaded) {
        try {
            //Find the progress bar in the parent layout of the image view
            ProgressBar progressBar = ((View) ((ImageView) view).getParent()).findViewById(R.id.pg);
            if (progressBar != null) {
                progressBar.setVisibility(loaded ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Previous and next change the track directly unless a switch ad is enabled (flag not "00"),
     * loaded (state above 0) and past its interval. Otherwise the direction is stored in
     * switchAdAction, and the track changes only after the ad closes or fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_backward:
                if(switchAdFlag.equalsIgnoreCase("00") || switchAdLoadState <= 0 || !musicSwitchAdTimer.isIntervalPassed()){
                    player.playPrevious();
                    return;
                }
                switchAdAction = 0;
                handleSwitchAdAction(switchAdLoadState);
                break;

            case R.id.btn_forward:
                if(switchAdFlag.equalsIgnoreCase("00") || switchAdLoadState <= 0 || !musicSwitchAdTimer.isIntervalPassed()){
                    player.playNext();
                    return;
                }
                switchAdAction = 1;
                handleSwitchAdAction(switchAdLoadState);
                break;

            case R.id.btn_play:
                // With nothing selected yet, play starts the playlist through playNext.
                if (currentSong != null) togglePlayback(v);
                else player.playNext();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        // Must be assigned before initPlayer, which builds the notification PendingIntent from
        // context.
        context = this;

        //// Create a new player
        initPlayer();

        //// Init views
        initViews();

        // Created before loadSongList so that player callbacks which show or dismiss buffering
        // always find an instance.
        progressDialog = new ProgressDialog(context);

        String baseUrl = urlHelper.decrypt(encodedKey, decryptSalt);
        Integer activeList = getActiveList();
        // listMode 3 uses only link 1. listMode 2 builds all three links and picks the one saved
        // by saveActiveList (default 1). A stored link containing "://" is used as it is; anything
        // else is appended to baseUrl, e.g. "songs.json" becomes baseUrl + "songs.json".
        if(listMode == 3){
            currentListUrl = getLinkJson(1).contains("://") ? getLinkJson(1) : (baseUrl + getLinkJson(1));
        }else if(listMode == 2){
            //Get the link jsons
            list1Url = getLinkJson(1).contains("://") ? getLinkJson(1) : (baseUrl + getLinkJson(1));
            list2Url = getLinkJson(2).contains("://") ? getLinkJson(2) : (baseUrl + getLinkJson(2));
            list3Url = getLinkJson(3).contains("://") ? getLinkJson(3) : (baseUrl + getLinkJson(3));

            // An active index outside 1..3 leaves currentListUrl null.
            switch (activeList){
                case 1: currentListUrl = list1Url; break;
                case 2: currentListUrl = list2Url; break;
                case 3: currentListUrl = list3Url; break;
                default:break;
            }
        }


        // Tells the loader whether the cached list is old enough to refetch. The callback saves a
        // new timestamp only when the result was not served from cache.
        Boolean isIntervalElapsed = isIntervalElapsed(getString(R.string.key_browser_music_time), getBrowserMusicInterval());

        loadSongList(currentListUrl, activeList, isIntervalElapsed);

        /****************************************
         * Navigation Drawer
         **********************************/
        toolbar = findViewById(R.id.toolbarMain);
        toolbar.setContentInsetStartWithNavigation(0);// Full Width title text

        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();// Sync hamburger Icon state


        // Set the Navigation View
        navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupNavigation(navigationView);
        }
        // Get the Menu from the Navigation View
        Menu navMenu = navigationView.getMenu();
        // Hide the More App menu item depending on flag
        if (getMoreAppMenuFlag().equalsIgnoreCase("false")) {
            navMenu.findItem(R.id.nav_moreApp).setVisible(false);
        }
        //Hide list menu when listMode is static used
        if(listMode == 3){
            navMenu.findItem(R.id.nav_lists).setVisible(false);
        }

        ///////////////////////////////////////////////////////
        // Read Ads Id from SharePreferences
        // & Remote Config
        ///////////////////////////////////////////////////////
        readIronSourceConfig();
        // Read before the timers below, which parse exitAdInterval and musicSwitchInterval.
        readAdConfig();
        readIntervalConfig();
        readMoreAppConfig();

        /****************************************
         * ADS & Interstitial Timer
         **********************************/
        exitAdTimer = new AdIntervalTimer(getApplicationContext(), Integer.valueOf(exitAdInterval), "appconfig", getString(R.string.key_time_interval_main_exit));
        musicSwitchAdTimer = new AdIntervalTimer(getApplicationContext(), Integer.valueOf(musicSwitchInterval), "appconfig", getString(R.string.key_time_interval_music_switch));
        bannerContainer = findViewById(R.id.bannerAdsChapter);

        /****************************************
         * Read Firebase Value from Google SERVER
         **********************************/
        Boolean isIntervalForRemoteFirebaseElapsed = isIntervalElapsed(getString(R.string.key_firebase_time), getFirebaseInterval());

        // Links fetched here are only written to preferences. They are read back in onCreate, so
        // they take effect on the next start, not on the list already loading.
        if(isIntervalForRemoteFirebaseElapsed){
            //Attempt to update remote firebase value via asynch
            initFirebase();
        }
    }

    /**
     * Switch the list view to another song list
     * */
    public void switchList(int listIndex, String listUrl){
        // Loads the new list, then stores its index so the next start opens the same list.
        // Playback of the old list is stopped only if it is currently playing.
        loadSongList(listUrl, listIndex, isIntervalElapsed(getString(R.string.key_browser_music_time), getBrowserMusicInterval()));
        saveActiveList(listIndex);

        String title = getTitleForList(listIndex);
        setTitle(title);

        // stop any ongoing playback
        if (player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Each SDK is initialised only if some flag contains its digit anywhere. For example, flags
     * "10", "00" and "00" start AdMob only. This runs after every successful list load, so it can
     * run more than once per activity.
     */
    public void initAdSdks() {
        // Get the value of ads flags
        SharedPreferences pref = getSharedPreferences("appconfig", MODE_PRIVATE);
        String banner = pref.getString(getString(R.string.key_flag_banner_music), getString(R.string.value_flag_banner_music));
        String switchInterstitial = pref.getString(getString(R.string.key_flag_interstitial_music_switch), getString(R.string.value_flag_interstitial_music_switch));
        String exitInterstitial = pref.getString(getString(R.string.key_flag_interstitial_main_exit), getString(R.string.value_flag_interstitial_main_exit));

        // if at least one is "1", initialize AdMob
        if (banner.contains("1") || switchInterstitial.contains("1") || exitInterstitial.contains("1")) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initStat) {
                }
            });
        }
        if (banner.contains("2") || switchInterstitial.contains("2") || exitInterstitial.contains("2")) {
            // Initialize the SDK (CLASSIC method).
            IronSource.init(this, ironSourceAppKey, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        }

        // Load the banner using the first digit of its flag
        applyBannerFlag(bannerAdFlag);

        // split("") yields one element per character with no leading empty string, so "120" gives
        // ["1","2","0"]. Index 2 is the third character and exists only for flags of three or more
        // characters.
        String[] arrExitFlag = exitInterstitial.split("");
        if (arrExitFlag.length > 2 && arrExitFlag[2].equalsIgnoreCase("0")) {
            exitAdTimer.markShown();
        }

        String[] arrSwitchFlag = switchInterstitial.split("");
        if (arrSwitchFlag.length > 2 && arrSwitchFlag[2].equalsIgnoreCase("0")) {
            musicSwitchAdTimer.markShown();
        }
    }

    /**
     * Called from onCreate and again after each list load, so the current songs list and the
     * notification intent are reapplied every time.
     */
    private void initPlayer() {
        // Create a new player instance
        player = MusicPlayer.getInstance(context);

        // Setup the player
        player.setNotificationEnabled(true);
        player.setPlaylist(songs);
        player.setAutoPlayEnabled(true);
        player.setContentIntent(createPlaybackIntent());
    }

    /**
     * Width in dp for the adaptive banner. For example, 1080 px at density 2.75 gives 392.
     */
    private AdSize getBannerAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Determine the adaptive ad size based on the ad width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The view stays GONE and outside the container until onAdLoaded adds it, so a failed load
     * leaves no empty slot.
     */
    private void loadAdmobBanner(){
        if (bannerAdView != null) bannerAdView.destroy();
        bannerAdView=new AdView(this);
        bannerAdView.setAdUnitId(bannerAdId);
        bannerAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getBannerAdSize();
        bannerAdView.setAdSize(adSize);
        bannerAdView.loadAd(adRequest);
        // Set an AdListener.
        bannerAdView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                bannerAdView.setVisibility(View.GONE);
                // The second character is the fallback: "2" tries IronSource, while "0" and "1"
                // clear the container. With "12", a failed AdMob load tries IronSource.
                // IronSource's own failure then sees "2" and stops, so the two never call each
                // other in a loop.
                String[] array = bannerAdFlag.split("");
                switch (array[1]){
                    case "0"://off
                        bannerContainer.removeAllViews();
                        break;

                    case "1"://off
                        bannerContainer.removeAllViews();
                        break;

                    case "2"://load the show ironsource banner if setting is 2
                        loadIronSourceBanner();
                        break;
                }
            }

            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(View.VISIBLE);
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerAdView);
            }
        });
    }

    /**
     * The banner is added only once loaded, at index 0, full width, with its height wrapping the
     * content.
     */
    private void loadIronSourceBanner() {
        // Create banner
        if (ironSourceBanner != null) IronSource.destroyBanner(ironSourceBanner);
        ironSourceBanner = IronSource.createBanner(this, ISBannerSize.BANNER);
        // Add FrameLayout.LayoutParams to the banner wrapping its content
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        // set banner listener
        ironSourceBanner.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                // banner was loaded
                bannerContainer.removeAllViews();
                bannerContainer.addView(ironSourceBanner, 0, layoutParams);
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                //close the banner, load another ad network
                String[] array = bannerAdFlag.split("");
                switch (array[1]){
                    case "0"://off
                        bannerContainer.removeAllViews();
                        break;

                    case "1"://load the show admob banner if setting is 1
                        loadAdmobBanner();
                        break;

                    case "2"://off
                        bannerContainer.removeAllViews();
                        break;
                }
            }

            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onBannerAdScreenPresented() {
            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });
        IronSource.loadBanner(ironSourceBanner);
    }

    /**
     * On success the ad gets exitAdCallback. That field is set only when the first character of
     * exitAdFlag is "1" or "2", and initAds sets it before the first load. A failed load clears the ad
     * and the state; a second character of "2" then tries IronSource.
     */
    private void loadAdmobExitInterstitial(){
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, exitAdId, adRequest, new InterstitialAdLoadCallback(){
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            exitInterstitialAd = null;
            exitAdLoadState = 0;// reset the load state to not loaded
            String[] arrFlag = exitAdFlag.split("");
            switch (arrFlag[1]){
                case "0"://off
                    break;

                case "1"://do nothing
                    break;

                case "2"://fall back to ironsource Interstitial
                    loadIronSourceExitInterstitial();
                    break;
            }
        }
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            exitInterstitialAd = interstitialAd;
            exitAdLoadState = 1;

            exitInterstitialAd.setFullScreenContentCallback(exitAdCallback);
        }
    });
}

    /**
     * Every way out of the ad runs the pending exitAdAction, so a tap that triggered the ad is
     * always answered. Dismissal preloads the next AdMob ad; a show failure does not reload.
     */
    private void initExitAdCallback(){
        // set callback after the interstitial is loaded
        exitAdCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                //Load Admob interstitial again
                exitInterstitialAd = null;
                loadAdmobExitInterstitial();
                //execute next action
                if(exitAdAction == 1){
                    openExitActivity();
                }else if(exitAdAction == 0){
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                exitInterstitialAd = null;
                //execute next action
                if(exitAdAction == 1){
                    openExitActivity();
                }else if(exitAdAction == 0){
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                exitAdTimer.markShown();
            }
        };
    }

    private void setupExitAdCallback(String flag){
        String[] arrFlag = flag.split("");
        switch (arrFlag[0]){
            case "0": // do nothing if Admob Interstitial flag is 0

                break;

            case "1": //set up the Admob callback if Admob Interstitial flag is 1
                initExitAdCallback();
                break;

            case "2": //ironsource Interstitial; its AdMob fallback needs the callback too
                initExitAdCallback();
                break;
        }
    }

    /**
     * Without a loaded ad, the action runs at once and a reload starts for the next time.
     */
    private void  showExitAd() {
        // Show the AdMob ad if one is loaded
        if (exitInterstitialAd != null ) {
           exitInterstitialAd.show(this);
        }else {
            //do not load iron source here, leave it to audio switch ads.
            //do not reload ironSource here as it will cause infinite recursive call impact app performance
            loadAdmobExitInterstitial();
            //execute next action
            if(exitAdAction == 1){
                openExitActivity();
            }else if(exitAdAction == 0){
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }
    }

    /**
     * loadState: 1 shows AdMob and 2 shows IronSource. 0 does nothing at all, so
     * callers check for a state above 0 first.
     */
    private void handleExitAdAction(int loadState) {
        switch (loadState) {
            case 1:
                showExitAd();
                break;
            case 2:
                showIronSourceExitInterstitial();
                break;
        }
    }

    /**
     * An empty placement name, the default when none was saved, uses IronSource's default
     * placement.
     */
    private void showIronSourceExitInterstitial() {
        // Check for Interstitial
        if (IronSource.isInterstitialReady()) {
            if (ironSourceExitPlacement.isEmpty()) {
                IronSource.showInterstitial();
            } else IronSource.showInterstitial(ironSourceExitPlacement);

        }else {
            //do not reload ironSource here as it will cause infinite recursive call, impact app performance

            //execute next action
            if(exitAdAction == 1){
                openExitActivity();
            }else if(exitAdAction == 0){
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        }
    }

    /**
     * IronSource holds a single interstitial listener. This one replaces the listener set by
     * loadIronSourceSwitchInterstitial and vice versa, so whichever load set it last receives the
     * close and show-failure events. If an interstitial is already ready, nothing is replaced and
     * the earlier listener stays.
     */
    private void loadIronSourceExitInterstitial(){
        //check if its already loaded by ironsource cache actviity
        if (!IronSource.isInterstitialReady()) {
            IronSource.setInterstitialListener(new InterstitialListener() {
                /**
                 * Invoked when Interstitial Ad is ready to be shown after load function was called.
                 */
                @Override
                public void onInterstitialAdReady() {
                    exitAdLoadState = 2;
                }

                /**
                 * invoked when there is no Interstitial Ad available after calling load function.
                 *
                 * @param error - IronSourceError containing the reason for the error.
                 */
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    //reset the exitAdLoadState only when it was set by ironsource
                    if(exitAdLoadState == 2) exitAdLoadState = 0;
                    String[] arrFlag = exitAdFlag.split("");
                    switch (arrFlag[1]){
                        case "0"://off

                            break;

                        case "1"://fall back to Admob Interstitial
                            loadAdmobExitInterstitial();
                            break;

                        case "2"://off
                            break;
                    }
                }

                /**
                 * invoked when the Interstitial Ad Unit has opened, and user left the application.
                 */
                @Override
                public void onInterstitialAdOpened() {
                    // Called when the ad is shown on display
                    exitAdTimer.markShown();
                }

                /**
                 * Invoked when the interstitial ad closed and the user goes back to the application screen.
                 */
                @Override
                public void onInterstitialAdClosed() {
                    //After Ad Closed, load the Ad so it can onReady again,
                    //if it fails to load, check AdFailed
                    IronSource.loadInterstitial();

                    //execute next action
                    if(exitAdAction == 1){
                        openExitActivity();
                    }else if(exitAdAction == 0){
                        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }

                /**
                 * Invoked when the Interstitial Ad failed to show
                 *
                 * @param error - IronSourceError containing the reason for the error.
                 */
                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    //reset the exitAdLoadState only when it was set by ironsource
                    if(exitAdLoadState == 2) exitAdLoadState = 0;

                    //execute next action
                    if(exitAdAction == 1){
                        openExitActivity();
                    }else if(exitAdAction == 0){
                        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }

                /**
                 * Invoked when the end user clicked on the interstitial ad.
                 */
                @Override
                public void onInterstitialAdClicked() {
                }

                /**
                 * Invoked before the interstitial ad will be presented on the device screen.
                 */
                @Override
                public void onInterstitialAdShowSucceeded() {
                }
            });
            IronSource.loadInterstitial();
        }
    }

    private void initFirebase(){
        // Assign resources
        firebaseRoot = getString(R.string.firebase_root);

        //Set Handler For UI tasks
        handler = new Handler();

        //Fetch the database reference on a background thread
        startFirebaseThread();
    }

    private void fetchFirebaseConfig(){
        // Each of the three links is saved only when its trimmed value is longer than one
        // character, so an empty or one-character entry keeps the stored link. The timestamp is
        // written after any successful read, even when nothing changed. An error writes nothing,
        // so the next start tries again.
        firebaseDatabase.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // do nothing
            }
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                //GetFirst Link JSON from Firebase Server and Save to local SharedPref
                if(dataSnapshot.child(firebaseRoot).child(getString(R.string.firebase_child_json)).child(getString(R.string.firebase_link_json_1)).getValue() != null){
                    String code = dataSnapshot.child(firebaseRoot).child(getString(R.string.firebase_child_json)).child(getString(R.string.firebase_link_json_1)).getValue().toString();
                    if(code.trim().length() > 1){
                        firebaseJsonUrl1 = code;
                        //Save the new jsonUrl to local Share Pref
                        saveLinkJson(1, firebaseJsonUrl1);
                    }
                }//End If Firebase code 1

                //Get Second Link JSON from Firebase Server and Save to local SharedPref
                if(dataSnapshot.child(firebaseRoot).child(getString(R.string.firebase_child_json)).child(getString(R.string.firebase_link_json_2)).getValue() != null){
                    String code = dataSnapshot.child(firebaseRoot).child(getString(R.string.firebase_child_json)).child(getString(R.string.firebase_link_json_2)).getValue().toString();
                    if(code.trim().length() > 1){
                        firebaseJsonUrl2 = code;
                        //Save the new jsonUrl to local Share Pref
                        saveLinkJson(2, firebaseJsonUrl2);
                    }
                }//End If Firebase code 2

                //Get Third Link JSON from Firebase Server and Save to local SharedPref
                if(dataSnapshot.child(firebaseRoot).child(getString(R.string.firebase_child_json)).child(getString(R.string.firebase_link_json_3)).getValue() != null){
                    String code = dataSnapshot.child(firebaseRoot).child(getString(R.string.firebase_child_json)).child(getString(R.string.firebase_link_json_3)).getValue().toString();
                    if(code.trim().length() > 1){
                        firebaseJsonUrl3 = code;
                        //Save the new jsonUrl to local Share Pref
                        saveLinkJson(3, firebaseJsonUrl3);
                    }
                }//End If Firebase code 3

                //Save the timestamp of success call
                saveTimestamp(getString(R.string.key_firebase_time));

            } //End On data Change
        });
    }


    /**
     * Duration is whole seconds held as a string, while the slider works in milliseconds. For
     * example, "180" gives a max of 180000.
     */
    private void displaySong(Song newSong) {
        currentSong = newSong;
        //// Reset Song progress
        progressSlider.setValue(0);
        progressSlider.setMin(0);
        progressSlider.setMax(Integer.valueOf(newSong.getDuration()) * 1000);
        //// Reset Progress Line
        updateProgressTime(0);
        //// Set Total Time
        updateTotalTime();
        updateNowPlayingUi(newSong);
    }

    /**
     * getReference runs off the main thread. The read itself is then started on the main thread
     * through handler.
     */
    private void startFirebaseThread(){
        Thread refreshThread = new Thread() {
            public void run() {
                firebaseDatabase = FirebaseDatabase.getInstance().getReference();
                // Post a runnable to the main thread.
                handler.post(new Runnable() {
                    public void run() {
                        // update status here
                        fetchFirebaseConfig();
                    }
                });
            }
        };
        refreshThread.start();
    }

    /**
     * FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. A matching intent
     * with request code 0 returns the same PendingIntent on every call.
     */
    private PendingIntent createPlaybackIntent() {
        final Intent playbackIntent = new Intent(context, MusicActivity.class);
        playbackIntent.setAction("openplayer");
        playbackIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 0, playbackIntent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same rule as handleExitAdAction: 1 AdMob, 2 IronSource, anything else does nothing.
     */
    private void handleSwitchAdAction(int loadState) {
        switch (loadState) {
            case 1:
                showSwitchAd();
                break;

            case 2:
                showIronSourceSwitchInterstitial();
                break;
        }
    }

    /**
     * Without a loaded ad, the track changes at once and an AdMob reload starts for the next time.
     */
    private void showSwitchAd() {
        // Show the AdMob ad if one is loaded
        if (switchInterstitialAd != null ) {
            switchInterstitialAd.show(this);
        }else {
            loadAdmobSwitchInterstitial();
            //execute next action
            if(switchAdAction == 1){
                player.playNext();
            }else if(switchAdAction == 0){
                player.playPrevious();
            }
        }
    }

    private void showIronSourceSwitchInterstitial() {
        // Check for Interstitial
        if (IronSource.isInterstitialReady()) {
            if (ironSourceSwitchPlacement.isEmpty()) {
                IronSource.showInterstitial();
            } else IronSource.showInterstitial(ironSourceSwitchPlacement);

        }else {
            //execute next action
            if(switchAdAction == 1){
                player.playNext();
            }else if(switchAdAction == 0){
                player.playPrevious();
            }
        }
    }

    /**
     * On success the ad gets switchAdCallback, which is set only when the first character of
     * switchAdFlag is "1" or "2". A failure with a second character of "2" tries IronSource.
     */
    private void loadAdmobSwitchInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, switchInterstitialAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Handle the loaded ad
                        switchInterstitialAd = interstitialAd;
                        switchAdLoadState = 1;

                        switchInterstitialAd.setFullScreenContentCallback(switchAdCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        //reset the ad to null and set the loadstate to 0
                        // Handle the error
                        switchInterstitialAd = null;
                        switchAdLoadState = 0;// reset the load state to not loaded

                        String[] arrFlag = switchAdFlag.split("");
                        switch (arrFlag[1]){
                            case "0"://off
                                break;

                            case "1"://do nothing
                                break;

                            case "2"://fall back to ironsource Interstitial
                                loadIronSourceSwitchInterstitial();
                                break;
                        }
                    }
                });
    }

    /**
     * Unlike the exit callback, a show failure here also starts a reload. Both dismissal and
     * failure change the track in the stored direction.
     */
    private void initSwitchAdCallback(){
        // set callback after the interstitial is loaded
        switchAdCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                //Load Admob interstitial again
                switchInterstitialAd = null;
                loadAdmobSwitchInterstitial();
                //execute next action
                if(switchAdAction == 1){
                    player.playNext();
                }else if(switchAdAction == 0){
                    player.playPrevious();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                //reset the ad to null
                switchInterstitialAd = null;
                //reload the ad
                loadAdmobSwitchInterstitial();

                //execute next action
                if(switchAdAction == 1){
                    player.playNext();
                }else if(switchAdAction == 0){
                    player.playPrevious();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                musicSwitchAdTimer.markShown();
            }
        };
    }

    private void setupSwitchAdCallback(String flag){
        String[] arrFlag = flag.split("");
        switch (arrFlag[0]){
            case "0": // Do nothing if Admob Interstitial flag is 0

                break;

            case "1": //Set up the Admob callback if Admob Interstitial flag is 1
                initSwitchAdCallback();
                break;

            case "2": //IronSource Interstitial; its AdMob fallback needs the callback too
                initSwitchAdCallback();
                break;
        }
    }

    /**
     * Shares IronSource's single interstitial listener with loadIronSourceExitInterstitial.
     * Whichever set it last decides whether a close changes the track or runs the exit action.
     */
    private void loadIronSourceSwitchInterstitial(){
        //check if its already loaded by ironsource cache actviity
        if (!IronSource.isInterstitialReady()) {
            IronSource.setInterstitialListener(new InterstitialListener() {
                /**
                 * Invoked when Interstitial Ad is ready to be shown after load function was called.
                 */
                @Override
                public void onInterstitialAdReady() {
                    switchAdLoadState = 2;
                }

                /**
                 * invoked when there is no Interstitial Ad available after calling load function.
                 *
                 * @param error - IronSourceError containing the reason for the error.
                 */
                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    //reset the switchAdLoadState only when it was set by ironsource
                    if(switchAdLoadState == 2) switchAdLoadState = 0;
                    String[] arrFlag = switchAdFlag.split("");
                    switch (arrFlag[1]){
                        case "0"://off

                            break;

                        case "1"://fall back to Admob Interstitial
                            loadAdmobSwitchInterstitial();
                            break;

                        case "2"://off
                            break;
                    }
                }

                /**
                 * invoked when the Interstitial Ad Unit has opened, and user left the application.
                 */
                @Override
                public void onInterstitialAdOpened() {
                    // Called when the ad is shown on display
                    musicSwitchAdTimer.markShown();
                }

                /**
                 * Invoked when the interstitial ad closed and the user goes back to the application screen.
                 */
                @Override
                public void onInterstitialAdClosed() {
                    //After Ad Closed, load the Ad so it can onReady again,
                    //if it fails to load, check AdFailed
                    IronSource.loadInterstitial();

                    //execute next action
                    if(switchAdAction == 1){
                        player.playNext();
                    }else if(switchAdAction == 0){
                        player.playPrevious();
                    }
                }

                /**
                 * Invoked when the Interstitial Ad failed to show
                 *
                 * @param error - IronSourceError containing the reason for the error.
                 */
                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {
                    //reset the switchAdLoadState only when it was set by ironsource
                    if(switchAdLoadState == 2) switchAdLoadState = 0;
                    //execute next action
                    if(switchAdAction == 1){
                        player.playNext();
                    }else if(switchAdAction == 0){
                        player.playPrevious();
                    }
                }

                /**
                 * Invoked when the end user clicked on the interstitial ad.
                 */
                @Override
                public void onInterstitialAdClicked() {
                }

                /**
                 * Invoked before the interstitial ad will be presented on the device screen.
                 */
                @Override
                public void onInterstitialAdShowSucceeded() {
                }
            });

            IronSource.loadInterstitial();
        }
    }

    /**
     * Set Views ID and it's Action
     * */
    private void initViews() {
        // playback view
        playPauseButton = findViewById(R.id.btn_play);
        albumArtBlurImage = findViewById(R.id.image_songAlbumArtBlur);
        albumArtImage = findViewById(R.id.image_songAlbumArt);
        bottomAlbumArtImage = findViewById(R.id.img_bottom_albArt);
        backwardButton = findViewById(R.id.btn_backward);
        forwardButton = findViewById(R.id.btn_forward);
        progressSlider = findViewById(R.id.audio_progress_control);
        playPauseLayout = findViewById(R.id.pgPlayPauseLayout);
        lineProgress = findViewById(R.id.lineProgress);

        //Initialize the 4 playTimer Text
        progressTimeText = findViewById(R.id.slidepanel_time_progress);
        totalTimeText = findViewById(R.id.slidepanel_time_total);
        bottomProgressTimeText = findViewById(R.id.slidepanel_time_progress_bottom);
        bottomTotalTimeText = findViewById(R.id.slidepanel_time_total_bottom);

        backwardButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        // The buffering overlay sits over the player, and it is shown in state 6. Consuming taps
        // keeps them from reaching the controls underneath while it is visible.
        playPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //consume the click and do nothing
            }
        });

        playPauseButton.showPlayButton();
        tintImageBlack(backwardButton);
        tintImageBlack(forwardButton);

        // text title
        songNameText = findViewById(R.id.text_songName);
        songAlbumText = findViewById(R.id.text_songAlb);
        bottomSongNameText = findViewById(R.id.txt_bottom_SongName);
        bottomSongAlbumText = findViewById(R.id.txt_bottom_SongAlb);

        slidingLayout = findViewById(R.id.sliding_layout);

        //Bottom View Initialize
        bottomSlideView = findViewById(R.id.slideBottomView);

        // Bottom View Visibility
        bottomSlideView.setVisibility(View.VISIBLE);


        bottomSlideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Expand the panel
                slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            }
        });


        //// Init Slider
        progressSlider.setMax(0);
        progressSlider.setOnValueChangedListener(this);

        //// Init SLidingPanelLayout
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset of 0 means collapsed and 1 means fully expanded. The mini player under
                // the list is visible only when collapsed.
                if (slideOffset == 0)
                {
                    //Panel is Collapsed
                    panelHidden = false;
                    bottomSlideView.setVisibility(View.VISIBLE);
                }
                else if (slideOffset > 0 && slideOffset < 1) {
                    // Came On Top of Screen.Doing Nothing
                } else {
                    //Panel is Fully Expanded and hide the bottom view
                    panelHidden = true;
                    bottomSlideView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case HIDDEN:
                    case ANCHORED:
                    case EXPANDED:
                        panelHidden = true;
                        if(bannerAdView != null && bannerAdView.isShown()) bannerAdView.pause();
                        break;
                    case COLLAPSED:
                        panelHidden = false;
                        if(bannerAdView != null && bannerAdView.isShown()) bannerAdView.resume();
                        break;
                    default:
                        panelHidden = false;
                        break;
                }
            }
        });


        //// SONG LIST VIEW SETUP
        // song list
        songListView = findViewById(R.id.musicList);
        songAdapter = new SongAdapter(context, new ArrayList<Song>());
        songAdapter.setOnSongClickListener(new SongAdapter.OnSongClickListener() {
            @Override
            public void onSongClick(Song song) {
                //// Set Display new Song
                onSongSelected(song);
                //// Expand the Song Player
                //Only show Ads if sliding panel is not being Expanded
                if(slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED && player.isPlaying()){
                    if(!exitAdFlag.equalsIgnoreCase("00") && exitAdLoadState > 0
                            && musicSwitchAdTimer.isIntervalPassed() && exitAdTimer.isIntervalPassed()){
                        exitAdAction = 0;
                        pendingAction = 0;
                        handleExitAdAction(exitAdLoadState);
                    }else{
                        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                }

            }
        });
        songListView.setAdapter(songAdapter);

        //// Load Images when scrolling
        if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_default_album_art) //set drawable to image from UI
                .showImageForEmptyUri(R.drawable.bg_default_album_art)
                .showImageOnFail(R.drawable.bg_default_album_art)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Builds "<app name> - <list label>"; an index outside 1..3 returns the app name alone.
     */
    public String getTitleForList(int listIndex){
        String title = getString(R.string.app_name);
        switch (listIndex){
            case 1:
                title = title + " - " + getString(R.string.txt_link_json_1);
                break;
            case 2:
                title = title + " - " + getString(R.string.txt_link_json_2);
                break;
            case 3:
                title = title + " - " + getString(R.string.txt_link_json_3);
                break;
            default:
                break;
        }
        return title;
    }

    private void loadSongList(String listUrl, int activeList, Boolean isIntervalElapsed) {
        SongListLoader.load(context, listUrl, activeList, isIntervalElapsed,new SongListCallback() {
            @Override
            public void onLoaded(List<Song> newSongs, RemoteConfig configs) {
                songs = newSongs;
                songAdapter.setSongs(songs);
                // Must run before the read* calls below, which take their values from the
                // preferences this writes.
                saveRemoteConfig(configs);

                //Save the browser_music_time if Json value has been updated
                if (! configs.getStatus().equalsIgnoreCase(SongListLoader.STATUS_CACHED)){
                    saveTimestamp(getString(R.string.key_browser_music_time));
                }

                // Both checks may show a non-cancelable dialog. With break status "1", the
                // activity is finished, but the rest of this callback still runs.
                checkInstallSource();
                checkBreakStatus();
                initPlayer();
                restoreCurrentSong();

                //Read the newly saved Ads and Interval settings
                readIronSourceConfig();
                readAdConfig();
                readIntervalConfig();
                readMoreAppConfig();

                // Intervals are updated before initAds, whose initAdSdks may call markShown on
                // these timers.
                exitAdTimer.setInterval(Integer.valueOf(exitAdInterval));
                musicSwitchAdTimer.setInterval(Integer.valueOf(musicSwitchInterval));

                initAds();
            }

            @Override
            public void onFailed() {
                // something went wrong loading songs list
            }
        });
    }

    /**
     * Resyncs the UI only when the shared player is already playing, for example when reopened
     * from the notification.
     */
    private void restoreCurrentSong() {
        if (player.isPlaying()) {
            currentSong = player.getCurrentSong();
            if (currentSong != null) {
                ////  continously track the progress that is going on at this point
                currentSong.setPlayState(player.playbackState);
                displaySong(currentSong);
                notifySongChanged(currentSong);
            }
        }
    }

    private void updateNowPlayingUi(Song currentSong) {
        // text title
        songNameText.setText(currentSong.getTitle());
        songAlbumText.setText(currentSong.getAlbum());
        bottomSongNameText.setText(currentSong.getTitle());
        bottomSongAlbumText.setText(currentSong.getAlbum());

        //Put Pic
        imageLoader.displayImage(currentSong.getImageUrl(), albumArtBlurImage, imageOptions, imageLoadCallback);
        imageLoader.displayImage(currentSong.getImageUrl(), albumArtImage, imageOptions, imageLoadCallback);
        imageLoader.displayImage(currentSong.getImageUrl(), bottomAlbumArtImage, imageOptions, imageLoadCallback);
    }

    private void onSongSelected(Song song) {
        // Songs of type "3" are links opened outside the player
        if (song.getType().equalsIgnoreCase("3")) {
            Uri uri = Uri.parse(song.getUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (player != null) {
            player.play(song);
            displaySong(song);
        }
    }

    @Override
    public void onSongStarted(int songIndex, Song song) {
        displaySong(song);
    }

    @Override
    public void onSongChanged(int songIndex, Song song) {
        displaySong(song);
        notifySongChanged(song);
    }

    @Override
    public void onNextSong(int songIndex, Song nextSong) {
        displaySong(nextSong);
    }

    //this is called with the playback progress
    @Override
    public void onProgressChanged(int progress) {
        /// update progress slider value
        progressSlider.setValue(progress);
        /// update progress display
        updateProgressTime(progress);

        // Progress is in milliseconds, so any update past 10 ms after start closes the buffering
        // dialog.
        if(progress > 10){
            //Dismiss progress if visible
            if(progressDialog.isShowing()) showBufferingDialog(progressDialog, false);
        }
    }


    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Listed states refresh the song's row through notifySongChanged; unlisted states return
        // without touching it. The play state stored on the song is 0 for both state 1 and
        // buffering.
        switch (playbackState) {
            case 0:
                currentSong.setPlayState(0);
                break;

            case 1:
                //Stops the spinner
                showBufferingDialog(progressDialog, false);
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlayButton();
                progressSlider.setValue(0);
                if (currentSong == null) return;
                currentSong.setPlayState(0);
                break;

            case 2:
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPlayButton();
                if (currentSong == null) return;
                currentSong.setPlayState(2);
                break;

            case 3:
                //if playing show pause button
                playPauseLayout.setVisibility(View.INVISIBLE);
                playPauseButton.showPauseButton();
                if (currentSong == null) return;
                currentSong.setPlayState(3);
                break;

            case 6:
                //Buffering: show the spinner
                showBufferingDialog(progressDialog, true);
                playPauseLayout.setVisibility(View.VISIBLE);
                if (currentSong == null) return;
                currentSong.setPlayState(0);
                break;

            default:
                return;
        }
        notifySongChanged(currentSong);
    }

    @Override
    public void onProgressReset() {
        // "00.00" matches the default text updateProgressTime shows when no song is current.
        progressTimeText.setText("00.00");
        bottomProgressTimeText.setText("00.00");
        bottomTotalTimeText.setText("00.00");
        totalTimeText.setText("00.00");
        lineProgress.setLineProgress(0);
        progressSlider.setValue(0);
    }


    /**
     * The value is in milliseconds, the same unit as the slider max. Seeking always resumes, so
     * dragging while paused starts playback.
     */
    @Override
    public void onValueChanged(int value) {
        player.seekTo(value);
        player.resume();
    }

    private void tintImageBlack(ImageView imgView) {
        try {
            imgView.setColorFilter(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        // The player is released before the banners are destroyed and before super.onDestroy. A
        // failure during release is printed so the ad cleanup still runs.
        try {
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(bannerAdView != null) {
            bannerAdView.destroy();
        }
        exitInterstitialAd = null;
        switchInterstitialAd = null;

        if(ironSourceBanner != null) IronSource.destroyBanner(ironSourceBanner);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        //Pause the Admob banner ad when activity pauses
        if(bannerAdView != null && bannerAdView.isShown()) bannerAdView.pause();

        IronSource.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Resume the Admob Banner ad when app is Resumed
        if(bannerAdView != null) bannerAdView.resume();

        IronSource.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (player != null) {
                // Registered on every start, so player events reach this screen again after it
                // returns to the foreground.
                player.registerListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void updateTotalTime() {
        try {
            // Seconds to clock text, e.g. "185" becomes "03:05". A non-numeric duration leaves the
            // previous text.
            String totalTime = DateUtils.formatElapsedTime(Long.parseLong(currentSong.getDuration()));
            bottomTotalTimeText.setText(totalTime);
            totalTimeText.setText(totalTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void updateProgressTime(int progress) {
        try {
            // Also refreshes currentSong from the player. Percent example: 90000 ms of a "180" s
            // song gives 90 * 100 / 180 = 50. The division by 1000 happens first and truncates, so
            // 90999 ms still counts as 90 s. With no current song it shows "00.00" and 0 percent.
            currentSong = player.getCurrentSong();
            String progressText = "00.00";
            int percent = 0;
            if(currentSong != null){
            if (progress != Long.parseLong(currentSong.getDuration())) {
                progressText = DateUtils.formatElapsedTime(progress / 1000);
                long durationSeconds = Long.parseLong(currentSong.getDuration());
                percent = (int)((progress / 1000 * 100) / durationSeconds);
            }}
            bottomProgressTimeText.setText(progressText);
            progressTimeText.setText(progressText);
            lineProgress.setLineProgress(percent);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void notifySongChanged(Song song) {
        songAdapter.updateSong(song);
    }

    /**
     * Resuming calls play(currentSong), not resume().
     */
    private void togglePlayback(View view) {
        if (player.isPlaying()) {
            player.pause();
            ((PlayPauseView) view).showPlayButton();
        } else {
            player.play(currentSong);
            ((PlayPauseView) view).showPauseButton();
        }
    }

    /**
     * STORAGE MODULES
     * */


    /**
     * Read the saved values from the preference file.
     * Defaults come from the string resources and can be replaced
     * by values downloaded from the remote config.
     * */
    public void readIronSourceConfig() {
        SharedPreferences pref = getSharedPreferences("appconfig", MODE_PRIVATE);
        ironSourceAppKey = pref.getString(getString(R.string.key_iron_source_app), getString(R.string.ironsource_app_key));
        // An empty placement name makes the show calls use IronSource's default placement.
        ironSourceExitPlacement = pref.getString(getString(R.string.key_iron_interstitial_main_exit_name), "");
        ironSourceSwitchPlacement = pref.getString(getString(R.string.key_iron_interstitial_music_switch_name), "");
    }

    public void readAdConfig() {
        SharedPreferences pref = getSharedPreferences("appconfig", MODE_PRIVATE);
        // Default unit ids are resource strings decrypted with decryptSalt. Saved values from the
        // remote config take precedence.
        bannerAdId = pref.getString(getString(R.string.key_admob_banner_music_id), Decryptor.decrypt(getString(R.string.admob_banner_music), decryptSalt));
        exitAdId = pref.getString(getString(R.string.key_admob_interstitial_main_exit_id), Decryptor.decrypt(getString(R.string.admob_interstitial_main_exit), decryptSalt));
        switchInterstitialAdId = pref.getString(getString(R.string.key_admob_interstitial_music_switch_id), Decryptor.decrypt(getString(R.string.admob_interstitial_music_switch), decryptSalt));

        bannerAdFlag = pref.getString(getString(R.string.key_flag_banner_music), getString(R.string.value_flag_banner_music));
        exitAdFlag = pref.getString(getString(R.string.key_flag_interstitial_main_exit), getString(R.string.value_flag_interstitial_main_exit));
        pref.getString(getString(R.string.key_flag_interstitial_on_exit), getString(R.string.value_flag_interstitial_on_exit));
        switchAdFlag = pref.getString(getString(R.string.key_flag_interstitial_music_switch), getString(R.string.value_flag_interstitial_music_switch));
    }

    public void readIntervalConfig() {
        SharedPreferences pref = getSharedPreferences("appconfig", MODE_PRIVATE);
        exitAdInterval = pref.getString(getString(R.string.key_flag_interval_main_exit), getString(R.string.value_flag_interval_main_exit));
        musicSwitchInterval = pref.getString(getString(R.string.key_flag_interval_music_switch), getString(R.string.value_flag_interval_music_switch));
    }

    /**
     * The stored value wins over the resource default. Numbers outside 1..3 return "".
     */
    public String getLinkJson(Integer number){
        SharedPreferences sharedPref = getSharedPreferences("appconfig", MODE_PRIVATE);
        String linkJsonId = "";
        switch (number){
            case 1:
                linkJsonId = sharedPref.getString(getString(R.string.key_link_json_1), getString(R.string.value_link_json_1));
                break;

            case 2:
                linkJsonId = sharedPref.getString(getString(R.string.key_link_json_2), getString(R.string.value_link_json_2));
                break;

            case 3:
                linkJsonId = sharedPref.getString(getString(R.string.key_link_json_3), getString(R.string.value_link_json_3));
                break;

            default:

                break;
        }

        return linkJsonId;
    }

    public Integer getActiveList(){
        SharedPreferences sharedPref = getSharedPreferences("appconfig", MODE_PRIVATE);
        return sharedPref.getInt(getString(R.string.key_link_json_active), 1);
    }

    /**
     * Minutes, stored as a string. parseInt throws NumberFormatException if the saved value is not
     * a number.
     */
    public int getBrowserMusicInterval(){
        String browserMusicIntervalKey = getString(R.string.key_interval_browser_music);
        String browserMusicIntervalValue = getString(R.string.value_interval_browser_music);
        // Init SharePreferences to take data from
        SharedPreferences sPref = context.getSharedPreferences(
                "appconfig", MODE_PRIVATE);
        // Get the value from shared preference as String
        String retrievedStringValue = sPref.getString(browserMusicIntervalKey, browserMusicIntervalValue);
        // Convert value to Integer and return it
        return Integer.parseInt(retrievedStringValue);
    }

    public int getFirebaseInterval(){
        String firebaseIntervalKey = getString(R.string.key_interval_firebase);
        String firebaseIntervalValue = getString(R.string.value_interval_firebase);
        // Init SharePreferences to take data from
        SharedPreferences sPref = context.getSharedPreferences(
                "appconfig", MODE_PRIVATE);
        // Get the value from shared preference as String
        String retrievedStringValue = sPref.getString(firebaseIntervalKey, firebaseIntervalValue);
        // Convert value to Integer and return it
        return Integer.parseInt(retrievedStringValue);
    }

    /**
     * Returns 0 for a key never saved, which isIntervalElapsed treats as elapsed.
     */
    public long getLastTime(String key) {
        // Init SharePreferences to take data from
        SharedPreferences sPref = context.getSharedPreferences(
                "appconfig", MODE_PRIVATE);
        return sPref.getLong(key, 0);
    }

    public void readMoreAppConfig() {
        SharedPreferences pref = getSharedPreferences("appconfig", MODE_PRIVATE);
        pref.getString(getString(R.string.key_show_more_app_menu), getString(R.string.value_show_more_app_menu));
        pref.getString(getString(R.string.key_show_more_app_button), getString(R.string.value_show_more_app_button));
    }

    public String getMoreAppMenuFlag() {
        SharedPreferences pref = getSharedPreferences("appconfig", MODE_PRIVATE);
        return pref.getString(getString(R.string.key_show_more_app_menu), getString(R.string.value_show_more_app_menu));
    }

    /**
     * commit writes synchronously before returning. A number outside 1..3 commits no change.
     */
    public void saveLinkJson(Integer number, String linkJson){
        SharedPreferences sharedPref = context.getSharedPreferences(
                "appconfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        switch (number){
            case 1:
                editor.putString(getString(R.string.key_link_json_1), linkJson);
                break;

            case 2:
                editor.putString(getString(R.string.key_link_json_2), linkJson);
                break;

            case 3:
                editor.putString(getString(R.string.key_link_json_3), linkJson);
                break;

            default:
                break;
        }
        editor.commit();
    }

    public void saveActiveList(Integer active){
        SharedPreferences sharedPref = context.getSharedPreferences(
                "appconfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(getString(R.string.key_link_json_active), active);
        editor.commit();
    }

    /**
     * Interval values are kept only when shorter than 6 characters, so at most "99999" minutes.
     * Every other non-null field is saved as it is, including empty strings. A null field keeps
     * the stored value.
     */
    public void saveRemoteConfig(RemoteConfig configs) {
        if(configs.getIntervalFirebase() != null) if(configs.getIntervalFirebase().length() < 6) saveString(getString(R.string.key_interval_firebase), configs.getIntervalFirebase());
        if(configs.getIntervalBrowserMusic() != null) if(configs.getIntervalBrowserMusic().length() < 6) saveString(getString(R.string.key_interval_browser_music), configs.getIntervalBrowserMusic());
        if(configs.getInstallSource() != null) saveString(getString(R.string.key_install_source), configs.getInstallSource());
        if(configs.getInstallPackage() != null) saveString(getString(R.string.key_install_package), configs.getInstallPackage());
        if(configs.getFlagBannerMusic() != null) saveString(getString(R.string.key_flag_banner_music), configs.getFlagBannerMusic());
        if(configs.getFlagInterstitialMainExit() != null) saveString(getString(R.string.key_flag_interstitial_main_exit), configs.getFlagInterstitialMainExit());
        if(configs.getFlagInterstitialOnExit() != null) saveString(getString(R.string.key_flag_interstitial_on_exit), configs.getFlagInterstitialOnExit());
        if(configs.getFlagInterstitialMusicSwitch() != null) saveString(getString(R.string.key_flag_interstitial_music_switch), configs.getFlagInterstitialMusicSwitch());
        if(configs.getAdmobBannerMusicId() != null) saveString(getString(R.string.key_admob_banner_music_id), configs.getAdmobBannerMusicId());
        if(configs.getAdmobInterstitialMainExitId() != null) saveString(getString(R.string.key_admob_interstitial_main_exit_id), configs.getAdmobInterstitialMainExitId());
        if(configs.getAdmobInterstitialMusicSwitchId() != null) saveString(getString(R.string.key_admob_interstitial_music_switch_id), configs.getAdmobInterstitialMusicSwitchId());
        if(configs.getIronSourceAppKey() != null) saveString(getString(R.string.key_iron_source_app), configs.getIronSourceAppKey());
        if(configs.getIronInterstitialMainExitName() != null) saveString(getString(R.string.key_iron_interstitial_main_exit_name), configs.getIronInterstitialMainExitName());
        if(configs.getIronInterstitialMusicSwitchName() != null) saveString(getString(R.string.key_iron_interstitial_music_switch_name), configs.getIronInterstitialMusicSwitchName());
        if(configs.getFlagIntervalMainExit() != null) saveString(getString(R.string.key_flag_interval_main_exit), configs.getFlagIntervalMainExit());
        if(configs.getFlagIntervalMusicSwitch() != null) saveString(getString(R.string.key_flag_interval_music_switch), configs.getFlagIntervalMusicSwitch());
        if(configs.getBreakStatus() != null) saveString(getString(R.string.key_break_status), configs.getBreakStatus());
        if(configs.getBreakMessage() != null) saveString(getString(R.string.key_break_message), configs.getBreakMessage());
        if(configs.getBreakUri() != null) saveString(getString(R.string.key_break_uri), configs.getBreakUri());
        if(configs.getBreakVersion() != null) saveString(getString(R.string.key_break_version), configs.getBreakVersion());
        if(configs.getUriMoreApp() != null) saveString(getString(R.string.key_uri_more_app), configs.getUriMoreApp());
        if(configs.getUriMoreHttp() != null) saveString(getString(R.string.key_uri_more_http), configs.getUriMoreHttp());
        if(configs.getUriRateApp() != null) saveString(getString(R.string.key_uri_rate_app), configs.getUriRateApp());
        if(configs.getUriRateHttp() != null) saveString(getString(R.string.key_uri_rate_http), configs.getUriRateHttp());
        if(configs.getShowMoreAppButton() != null) saveString(getString(R.string.key_show_more_app_button), configs.getShowMoreAppButton());
        if(configs.getShowMoreAppMenu() != null) saveString(getString(R.string.key_show_more_app_menu), configs.getShowMoreAppMenu());

    }

    /**
     * Wall-clock milliseconds.
     */
    public void saveTimestamp(String timeStampKey) {
        Date date = new Date();
        SharedPreferences sharedPref = context.getSharedPreferences(
                "appconfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        //Save time return in MilliSecond as Long
        editor.putLong(timeStampKey, date.getTime());
        editor.commit();
    }

    public void saveString(String stringKey, String stringValue) {
        // Init SharePreferences
        SharedPreferences appConfigPref = getSharedPreferences("appconfig", MODE_PRIVATE);
        // Init SharePreferences Editor class to save data into it
        SharedPreferences.Editor editor = appConfigPref.edit();
        editor.putString(stringKey, stringValue);
        editor.commit();
    }

    /**
     * Status "1" opens the break URI and finishes at once. Status "2" shows a non-cancelable
     * dialog whose OK does the same. Any other status does nothing. A version list of "0" matches
     * every version. Otherwise it is a comma list compared trimmed and case-insensitively with
     * versionName, so "1.0, 1.2" matches "1.2".
     */
    public void checkBreakStatus() {
        SharedPreferences sharedPref = getSharedPreferences("appconfig", MODE_PRIVATE);
        String status = sharedPref.getString(getString(R.string.key_break_status), getString(R.string.value_break_status));
        String message = sharedPref.getString(getString(R.string.key_break_message), getString(R.string.value_break_message));
        Boolean isAppBreak = false;
        if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("2")) {
//Retrieve the version list
            String versionStringList = sharedPref.getString(getString(R.string.key_break_version), getString(R.string.value_break_version));
//"0" is a special keyword that breaks the app for all versions
            if (versionStringList.equalsIgnoreCase("0")) {
                isAppBreak = true;
            } else {
//if not all then split the string separated by comma
//Get the Current versionName of the app
                String currentVersion = getAppVersionName();
//Split the String into Array of Version number
                String[] arrayVersion = versionStringList.split(",");
//iterate through the Array Version List
                for (int i = 0; i < arrayVersion.length; i++) {
//Compare Current Version with the trimmed ArrayVersion entry
                    if(currentVersion.equalsIgnoreCase(arrayVersion[i].trim())){
//If matched, assign isAppBreak to true

                        isAppBreak = true;
                        break;
//Break immediately because it already found its matched
                    }
//end of loop now proceed the codes after this loop
                }

//End Checking Else
            }
//check if app had been Broken
            if (isAppBreak) {
//Retrieve URI
                String uri = sharedPref.getString(getString(R.string.key_break_uri), getString(R.string.value_break_uri));
//check status for Important Action
                if (status.equalsIgnoreCase("1")) {
//Direct Open the URI
                    Uri uriIntent = Uri.parse(uri);
                    Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uriIntent);
                    startActivity(intentBrowser);
//Finish this current activity
                    finish();
                } else if (status.equalsIgnoreCase("2")) {
//Display Warning MEssage
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Presentation);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setMessage(message);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
//Redirect URI
                            Uri uriIntent = Uri.parse(uri);
                            Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uriIntent);
                            startActivity(intentBrowser);
//Finish this current activity
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();


                }
//end of checking warning status
            }
//end checking break status
        }
    }

    /**
     * Both lists are compared untrimmed, so "a, b" matches "a" and " b" but not "b". An unknown
     * installer fails an enabled source check. A failure of either check shows the non-cancelable
     * break dialog.
     */
    public void checkInstallSource() {
// Get SharedPreference
        SharedPreferences sharedPref = getSharedPreferences("appconfig", MODE_PRIVATE);
// Retrieve the Installsource List in Config Files
        String message = sharedPref.getString(getString(R.string.key_break_message), getString(R.string.value_break_message));
        String installSourceString = sharedPref.getString(getString(R.string.key_install_source), getString(R.string.value_install_source));
        String installPackageString = sharedPref.getString(getString(R.string.key_install_package), getString(R.string.value_install_package));
// "0" disables a check, so both pass by default
        Boolean isInstallSource = true;
        Boolean isInstallPackage = true;
        Boolean isBreakIt = false;
//Check Install Source
        if (installSourceString.equalsIgnoreCase("0")) {
//check disabled
        } else {
//if not split the string separated by comma
//new ArrayList<>(Arrays.asList ---> prevent Arrays.asList to return fixed size list
            String[] arrayListSource = installSourceString.split(",");
            List<String> listOfSource = new ArrayList<String>(Arrays.asList(arrayListSource));
            isInstallSource = this.isInstallerWhitelisted(listOfSource);
        }
//Check Install PAckage
        if (installPackageString.equalsIgnoreCase("0")) {
//check disabled
        } else {
//if not split the string separated by comma
//new ArrayList<>(Arrays.asList ---> prevent Arrays.asList to return fixed size list
            String[] arrayListPackage = installPackageString.split(",");
            List<String> listOfPackage = new ArrayList<String>(Arrays.asList(arrayListPackage));
            isInstallPackage = this.isPackageWhitelisted(listOfPackage);
        }
/* ==============================================================
* Break the app if either the install source or the package name
* is not in its whitelist
*/
        if (isInstallSource == false || isInstallPackage == false) {
            isBreakIt = true;
        }
//Check if it valid for Breaking
        if (isBreakIt) {
//Retrieve the break URI
            String uri = sharedPref.getString(getString(R.string.key_break_uri), getString(R.string.value_break_uri));
//Display Warning MEssage
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Presentation);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
//Redirect URI
                    Uri uriIntent = Uri.parse(uri);
                    Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uriIntent);
                    startActivity(intentBrowser);
//Finish this current activity
                    finish();
                }
            });
            builder.setCancelable(false);
        builder.create().show();
//end of checking warning status
        }
//end checking var isBreakIt
    }

    /**
     * The interval is in minutes, e.g. 60 becomes 3,600,000 ms. The result is false only when the
     * last save is in the past and less than the interval ago. A key never saved (0), a clock set
     * back before the save (difference of 0 or less), or a difference of at least the interval all
     * count as elapsed.
     */
    public boolean isIntervalElapsed(String lastSavekey, int interval) {
        Boolean isElapsed = true;
        //Convert interval to Milisecond of LONG
        long intervalMilli = interval * 1000L * 60;
// Initialize time to READ FROM INTERNAL CLOCK
        Date date = new Date();
//Get the lastTime on Shared Preference in MILISECOND
        long lastTimeMillis = getLastTime(lastSavekey);
//Getting the difference
        long theDiff = date.getTime() - lastTimeMillis;
//Checking if current time passed the interval
        if(theDiff > 0L && theDiff < intervalMilli){
            isElapsed = false;
//Not yet elapsed
        }else{
//Already Elapsed
        }
        return isElapsed;
    }

    /**
     * Returns "" when the lookup fails, which matches no non-empty version entry.
     */
    public String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    boolean isInstallerWhitelisted(List<String> whitelist) {
        String installer = null;
        try {
            // Below Android 11 this uses getInstallerPackageName; from Android 11 it uses the
            // initiating package of getInstallSourceInfo. An exception or an install with no
            // recorded installer leaves null, which never passes.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                installer = getPackageManager().getInstallerPackageName(getPackageName());
            } else {
                // Package that initiated the install
                installer = getPackageManager().getInstallSourceInfo(getPackageName()).getInitiatingPackageName();
            }
        } catch (Exception e) {
        }
        return installer != null && whitelist.contains(installer);
    }

    boolean isPackageWhitelisted(List<String> whitelist) {
        String packageName = getPackageName();
        // Compares this app's own package name with the configured list.
        return packageName != null && whitelist.contains(packageName);
    }

    /**
     * Starts ExitActivity without finishing this one.
     */
    public void openExitActivity(){
        Intent intentExit = new Intent(getApplicationContext(), ExitActivity.class);
        startActivity(intentExit);
    }

    /**
     * Set Drawer Navigation Listener
     * */
    private void setupNavigation(final NavigationView navigationView) {
        // Connect the OnNavigationItemSelectedListener to the NavigationView - we want to add action
        // when the user selects a menu item
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        int itemId = item.getItemId();
                        switch (itemId) {
                            case R.id.nav_about:
                                aboutIntent = new Intent(getApplicationContext(), AboutActivity.class);
                                startActivity(aboutIntent);
                                break;
                            case R.id.nav_moreApp:
                                // Open the saved more-apps link, falling back to the web link
                                SharedPreferences morePref = getSharedPreferences("appconfig", MODE_PRIVATE);
                                final String moreAppUri = morePref.getString(getString(R.string.key_uri_more_app), getString(R.string.value_uri_more_app));
                                final String appUriHttp = morePref.getString(getString(R.string.key_uri_more_http), getString(R.string.value_uri_more_http));
                                Uri uri = Uri.parse(moreAppUri);
                                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(gotoMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUriHttp)));
                                }
                                break;
                            // The list URLs are set only in listMode 2; in listMode 3 this menu
                            // group is hidden.
                            case R.id.nav_list1:
                                switchList(1, list1Url);
                                break;
                            case R.id.nav_list2:
                                switchList(2, list2Url);
                                break;
                            case R.id.nav_list3:
                                switchList(3, list3Url);
                                break;
                            case R.id.nav_send:
                                // Share the store link of this app
                                final String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,  storeLink);
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);
                                break;
                            case R.id.nav_exit:
                                openExitActivity();
                                return true;
                        }
                        // Close the navigation drawer when an item is selected.
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;

                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Back collapses an expanded panel first. Otherwise it opens ExitActivity without
        // finishing this one.
        if(slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }else{
            openExitActivity();
        }
    }

    /**
     * ADS INIT/SETUP CODES
     * */
    private void initAds() {
        //Initialize the ad SDKs and load the banner
        initAdSdks();

        // Callbacks are set before the loads start, because onAdLoaded attaches whatever the
        // callback field holds at that moment.
        setupExitAdCallback(exitAdFlag);
        applyExitInterstitialFlag(exitAdFlag);

        setupSwitchAdCallback(switchAdFlag);
        applySwitchInterstitialFlag(switchAdFlag);
    }

    /**
     * Only the first character is read here; a failed load consults the second.
     */
    private void applyBannerFlag(String flag) {
        String[] arr = flag.split("");
        switch (arr[0]) {
            case "0":
                bannerContainer.removeAllViews();
                break;
            case "1":
                loadAdmobBanner();
                break;
            case "2":
                loadIronSourceBanner();
                break;
        }
    }

    private void applyExitInterstitialFlag(String flag){
        String[] arrExitFlag = flag.split("");
        switch (arrExitFlag[0]) {
            case "0":
                // Do nothing
                break;
            case "1":
                loadAdmobExitInterstitial();
                break;
            case "2":
                loadIronSourceExitInterstitial();
                break;
        }
    }

    private void applySwitchInterstitialFlag(String flag){
        String[] arrSwitchFlag = flag.split("");
        switch (arrSwitchFlag[0]) {
            case "0":
                // Do nothing if Interstitial flag is 0

                break;
            case "1":
                loadAdmobSwitchInterstitial();
                break;
            case "2":
                loadIronSourceSwitchInterstitial();
                break;
        }
    }
}
