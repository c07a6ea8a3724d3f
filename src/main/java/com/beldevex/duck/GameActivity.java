/*
 * Hosts the duck game on Android and ties its engine, sounds, ads and in-app purchases to the
 * activity lifecycle. onCreate sets scale factors against an 800x480 layout, loads sounds and
 * starts billing. It then fills the shared Engine statics in initModels, and only after that
 * builds the view and a paused DuckGameScreen in initGameView, which needs the splash view and
 * scene that initModels made. Window focus resumes or pauses both view and engine, while onPause
 * and onDestroy release ads, music and the sound pool. A completed purchase maps its product id to
 * one index shared by productIds, productPrices and getPrice, turns ads off for good and credits
 * the coins.
 */
package com.beldevex.duck;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.beldevex.ads.AdManager;
import com.beldevex.ads.AdManagerFactory;
import com.beldevex.ads.SoundEvent;
import com.beldevex.billing.BillingHelper;
import com.beldevex.billing.BillingResult;
import com.beldevex.billing.BillingSupport;
import com.beldevex.billing.Inventory;
import com.beldevex.billing.InventoryCallback;
import com.beldevex.billing.Purchase;
import com.beldevex.billing.OnPurchaseFinishedListener;
import com.beldevex.duck.scene.GunScene;
import com.beldevex.duck.scene.SceneConfig;
import com.beldevex.engine.Engine;
import com.beldevex.files.FileStreams;
import com.beldevex.render.gl.GlRenderer;
import com.beldevex.resource.ResourceManager;
import com.beldevex.render.GameView;
import com.beldevex.layout.GameScreenLayout;
import com.beldevex.layout.ScreenSize;
import com.beldevex.util.SaveStorage;
import com.beldevex.util.ScreenSetup;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameActivity extends Activity implements View.OnKeyListener {

  /**
   * Ratio of the screen's short side to 480 and its long side to 800, set in onCreate; a 720x1280
   * screen gives scaleX 1.5 and scaleY 1.6.
   */
  public static float scaleX = 1.0f;
  public static float scaleY = 1.0f;

  /**
   * Static so registerListener and releaseAds can reach it without an activity; onCreate and every
   * onResume replace it with a new manager.
   */
  protected static AdManager adManager = null;
  /**
   * Mirrors the last value given to onWindowFocusChanged and is cleared in onDestroy.
   */
  public static boolean hasWindowFocus;
  /**
   * Both flags are read from SaveStorage in onCreate and checked by playSound on each call.
   */
  public static boolean soundEnabled;
  public static boolean musicEnabled;
  private GameView gameView;
  private View splashView;
  private GunScene gameData;

  private boolean isResumed;
  private static Context appContext;

  static LinearLayout rootLayout = null;
  static View adView = null;
  private static GameHandler resourceLoader;


  BillingHelper billingHelper;

  /**
   * Raw map that is replaced on each completed purchase and filled with the price string and a
   * display name.
   */
  Map purchaseInfo;

  /**
   * Starts true; while it stays true purchaseProduct launches the purchase flow, otherwise it
   * shows the billing-not-supported dialog.
   */
  boolean canPurchase = true;

  /**
   * Index i here matches productPrices[i] coins and getPrice(i); "duck3" is index 2, worth 18000
   * coins at "4.99".
   */
  private final String productIds[] =
      {"duck1", "duck2", "duck3", "duck4", "duck5", "duck6"};

  public int productPrices[] = new int[]
      {
          2500, 6000, 18000, 40000, 80000, 150000
      };

  /**
   * On a successful query every returned purchase is consumed with no completion listener; a
   * failed query does nothing.
   */
  InventoryCallback inventoryListener = new InventoryCallback() {
    public void onInventoryResult(BillingResult result, Inventory inventory) {
      if (!result.isFailure()) {
        Log.d("Duck", "Query inventory was successful.");

        List<Purchase> purchases = inventory.getAllPurchases();
        for (Purchase purchase : purchases) {
          billingHelper.consume(purchase, null);
        }
      }
    }
  };

  protected DuckGameScreen gameEngine;

  /**
   * Non-cancelable, so only its buttons close it; OK has an empty handler, and learn more opens
   * the help URL, which is localized once when the dialog is built.
   */
  private Dialog createErrorDialog(int titleId, int messageId) {

    final Uri uri = Uri.parse(localizeUrl(getString(R.string.help_url)));

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder
        .setTitle(titleId)
        .setIcon(android.R.drawable.stat_sys_warning)
        .setMessage(messageId)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {

              }
            })
        .setNegativeButton(R.string.learn_more,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
              }
            });

    return builder.create();
  }


  /**
   * Creates the ad manager on demand once an activity has set appContext; before that the listener
   * is dropped.
   */
  public static void registerListener (SoundEvent listener) {
    if (adManager == null && appContext != null) {
      adManager = AdManagerFactory.create(appContext);
    }
    if (adManager != null) {
      adManager.registerListener(listener);
    }

  }


  /**
   * Linear search; an unknown or null id gives -1, which onPurchaseComplete treats as nothing to
   * credit.
   */
  private int indexOfProduct (String productId) {
    for (int i = 0; i < productIds.length; ++i) {
      if (productIds[i].equals(productId)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Price label for product index 0 to 5; any other index keeps "0.99".
   */
  private String getPrice(int index) {
    String str = "0.99";
    switch (index) {
      case 0:
        str = "0.99";
        break;
      case 1:
        str = "1.99";
        break;
      case 2:
        str = "4.99";
        break;
      case 3:
        str = "9.99";
        break;
      case 4:
        str = "14.99";
        break;
      case 5:
        str = "19.99";
        break;
    }
    return str;
  }

  /**
   * Only the default locale is used, lowercased; in an en_US locale, help/%lang%/%region% becomes
   * help/en/us.
   */
  private String localizeUrl(String url) {
    if (url.contains("%lang%") || url.contains("%region%")) {
      // replace language and region-specific info in URL
      Locale locale = Locale.getDefault();
      url =
          url.replace("%lang%", locale.getLanguage().toLowerCase())
              .replace("%region%", locale.getCountry().toLowerCase());
    }
    return url;
  }


  /**
   * Static so playSound works without an activity; onDestroy releases them and sets them to null,
   * which playSound's null checks then skip.
   */
  private static SoundPool soundPool;
  /**
   * Indexed by SoundEvent ordinal; the MusicBackground slot is never filled and stays 0.
   */
  private static int[] soundIds = new int[com.beldevex.sound.SoundEvent.values().length];
  private static MediaPlayer music;

  /**
   * Loads assets/sounds/NAME.wav for each event: the effects into the SoundPool, the background
   * music into a looping MediaPlayer.
   */
  private void initSounds() {
    // Up to four effects play at once on the music stream, the same stream the volume keys control
    // after onCreate.
    soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    // One IOException, such as a missing wav, ends the loop, so every event after it stays
    // unloaded.
    try {
      for (com.beldevex.sound.SoundEvent event : com.beldevex.sound.SoundEvent.values()) {
        AssetFileDescriptor fd = getAssets().openFd("sounds/" + event.name() + ".wav");
        if (event == com.beldevex.sound.SoundEvent.MusicBackground) {
          music = new MediaPlayer();
          music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
          music.setLooping(true);
          music.prepare();
        } else {
          soundIds[event.ordinal()] = soundPool.load(fd, 1);
        }
        fd.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * The music follows musicEnabled (the MusicEnabled setting) and the effects soundEnabled (the
   * SoundEnabled setting). Music that is switched off is paused on any request; music switched
   * on starts only on its own request.
   */
  public static void playSound(com.beldevex.sound.SoundEvent event) {
    if (music != null && !musicEnabled && music.isPlaying()) {
      music.pause();
    }
    if (event == com.beldevex.sound.SoundEvent.MusicBackground) {
      if (music != null && musicEnabled && !music.isPlaying()) {
        music.start();
      }
    } else if (soundEnabled && soundPool != null) {
      // Full volume on both channels, priority 0, no loop, normal rate.
      soundPool.play(soundIds[event.ordinal()], 1.0f, 1.0f, 0, 0, 1.0f);
    }
  }

  public static void releaseAds() {
    if (adManager != null) {
      adManager.release();
    }
  }

  /**
   * Needs initModels first, since it shows splashView and hands gameData to the view. The engine
   * starts paused and runs only after onWindowFocusChanged reports focus. gameEngine is assigned
   * before gameView.start, so DuckGameView.onSurfaceChanged can reach it through the activity.
   */
  private void initGameView()
  {
    setContentView(splashView);
    gameView = (GameView) findViewById(R.id.game_view);

    setUpAdLayout();
    gameView.setLoader(gameData);

    // create the game engine
    resourceLoader = new GameHandler(this);
    gameEngine = new DuckGameScreen(this, resourceLoader);
    // The engine and the scene point at each other: the scene is the engine's background and the
    // engine is the scene's game.
    gameEngine.background = gameData;
    gameEngine.pause();
    gameData.game = gameEngine;

    // 800x480 is the same design size that onCreate divides by when it computes scaleX and scaleY.
    gameView.start(gameEngine, gameEngine.getResources(), 800, 480);

    // Low-profile UI only from API 14; on older devices onWindowFocusChanged posts
    // FullscreenRunnable instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      gameView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
  }

  /**
   * Fills the static Engine fields; the new GunScene is both the stored gameData and Engine.clock.
   */
  private void initModels() {
    GameScreenLayout layoutBuilder = new GameScreenLayout(this);
    splashView = layoutBuilder.buildRootView();
    // create the game model
    gameData = new GunScene();
    Engine.clock = gameData;
    Engine.sized = new SceneConfig();
    Engine.resourceManager = new ResourceManager();
    Engine.fileStreams = new FileStreams();
    Engine.fileStreams.setAssets(getAssets());

    Engine.renderApplier = new GlRenderer();
  }

  /**
   * True until disableAds stores the paid flag.
   */
  private boolean shouldShowAds() {
    return !SaveStorage.isPayed(this);
  }

  /**
   * The ad layout is built on the UI thread, and only while ads are shown.
   */
  private void setUpAdLayout() {
    if (shouldShowAds()) {
      runOnUiThread(new LayoutSetupRunnable(this));
    }
  }

  /**
   * Setup results go to an InventoryQueryListener that holds this activity.
   */
  private void initBilling() {
    BillingSupport.init(this);
    billingHelper = new BillingHelper(this,
        "YOUR_BASE64_PUBLIC_KEY");
    billingHelper.enableLogging(true);
    billingHelper.startSetup(new InventoryQueryListener(this));
  }

  /**
   * Records the choice twice: the SaveStorage paid flag, which shouldShowAds reads, and a "noad"
   * entry in the private "AD" preferences, written synchronously with commit.
   */
  private void disableAds() {

    SaveStorage.setPayed(appContext);
    SharedPreferences settings = getSharedPreferences("AD", 0);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean("noad", true);
    editor.commit();
  }

  public void hideAds() {
    runOnUiThread(new BackgroundTaskRunnable(this));

  }

  /**
   * index picks from productIds and must be 0 to 5; an out-of-range index or any failure while
   * launching is printed and swallowed.
   */
  public void purchaseProduct(final int index) {
    try {

      if (canPurchase) {
        billingHelper.launchPurchaseFlow(this,
            productIds[index], 10001, purchaseListener);

      } else {

        runOnUiThread(new Runnable() {

          public void run() {
            showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
          }

        });
      }

    } catch (Exception x) {
      x.printStackTrace();
    }
  }

  OnPurchaseFinishedListener purchaseListener =
      new PurchaseFinishedListener(this);

  /**
   * Unknown product ids are ignored. disableAds runs first, on the calling thread, so the scene
   * switch on the UI thread (at once when that is the calling thread) shows no ad.
   */
  public void onPurchaseComplete(String productId) {
    // add the coins of current purchased item to save amount.
    final int index = indexOfProduct(productId);
    // For "duck2" the index is 1. With 1000 stored coins, the score and the saved total both
    // become 7000, since both read the count before saveCoins, and purchaseInfo gets "1.99" and
    // "Duck Hunter 6000 Coins".
    if (index >= 0) {
      // disable ads
      disableAds();
      final int price = productPrices[index];
      runOnUiThread(new Runnable() {
        public void run() {
          hideAds();
          purchaseInfo = new HashMap();
          purchaseInfo.put("price", getPrice(index));
          purchaseInfo.put("name", "Duck Hunter " + price + " Coins");
          DuckGameScreen.instance.setScore(SaveStorage.getCoins(GameActivity.this) + price);
          SaveStorage.saveCoins(GameActivity.this, SaveStorage.getCoins(GameActivity.this) + price);
          gameEngine.switchScene(2);
        }
      });
    }


  }


  /**
   * showBanner, showFullScreenAd and showRewardAd follow one pattern: nothing once paid, the
   * layout built if adView is still null, then a different runnable posted to the UI thread.
   */
  public void showBanner() {
    if (shouldShowAds()) {
      if (adView == null) {
        setUpAdLayout();
      }
      runOnUiThread(new BottomLeftGravityRunnable(this));
    }
  }

  public void showFullScreenAd() {
    if (shouldShowAds()) {
      if (adView == null) {
        setUpAdLayout();
      }
      runOnUiThread(new BottomRightGravityRunnable(this));
    }
  }

  public void showRewardAd() {
    if (shouldShowAds()) {
      if (adView == null) {
        setUpAdLayout();
      }
      runOnUiThread(new TopRightGravityRunnable(this));
    }
  }


  /**
   * Billing sees the result first; only results it does not handle reach the default handler.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (!billingHelper.handleActivityResult(requestCode,
        resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }

  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);


    ScreenSetup.initScreen(this);
    GameActivity.scaleX = ScreenSize.current.getShortSide()/480.0f;
    GameActivity.scaleY = ScreenSize.current.getLongSide()/800.0f;
    appContext = this;

    adManager = AdManagerFactory.create(this);

    // Loaded before any playSound call can check them.
    musicEnabled = SaveStorage.isMusicEnabled(this);
    soundEnabled = SaveStorage.isSoundEnabled(this);
    initSounds();
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    initBilling();

    initModels();

    initGameView();


    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    com.tapjoy.e.a(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
  }

  /**
   * Ids passed to showDialog and matched in onCreateDialog.
   */
  static final int DIALOG_CANNOT_CONNECT_ID = 123;
  static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 124;

  @Override
  protected Dialog onCreateDialog(int id) {
    switch (id) {
      case DIALOG_CANNOT_CONNECT_ID:
        return createErrorDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
      case DIALOG_BILLING_NOT_SUPPORTED_ID:
        return createErrorDialog(R.string.billing_not_supported_title,
            R.string.billing_not_supported_message);
      default:
        // fall out
    }
    return super.onCreateDialog(id);
  }

  @Override
  protected void onDestroy() {
    GameActivity.hasWindowFocus = false;

    if (adManager != null)
      adManager.release();

    if (gameView != null) {
      gameView.onPause();
    }

    if (billingHelper != null) {
      billingHelper.dispose();
      billingHelper = null;
    }
    if (music != null) {
      music.release();
      music = null;
    }
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
    if (gameEngine != null)
      gameEngine.recyclePaths();
    super.onDestroy();
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    return false;
  }

  /**
   * Back goes to the engine's scene button and is consumed, so the default back handling never
   * runs; menu and search are consumed with no action.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        if (gameEngine != null) {
          gameEngine.handleSceneButton();
        }
        break;
      case KeyEvent.KEYCODE_MENU:
      case KeyEvent.KEYCODE_SEARCH:
        break;
      default:
        return super.onKeyDown(keyCode, event);
    }
    return true;
  }

  /**
   * The engine is paused before the view; music is paused and stays paused until a later
   * playSound(MusicBackground) call.
   */
  @Override
  protected void onPause() {
    isResumed = false;

    if (adManager != null)
      adManager.release();
    if (gameEngine != null)
      gameEngine.pause();

    if (gameView != null)
      gameView.onPause();
    if (music != null && music.isPlaying())
      music.pause();



    super.onPause();
  }

  /**
   * Replaces the manager released in onPause; the engine itself resumes only in
   * onWindowFocusChanged.
   */
  @Override
  protected void onResume() {
    isResumed = true;
    super.onResume();
    adManager = AdManagerFactory.create(this);


    if (gameView != null) {
      gameView.onResume();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    GameActivity.hasWindowFocus = hasFocus;
    if (isResumed) {
    }
    super.onWindowFocusChanged(hasFocus);
    // Below API 14 a FullscreenRunnable is posted 600 ms after every focus change, whether focus
    // was gained or lost.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      new Handler().postDelayed(new FullscreenRunnable(this), 600);
    }

    // Gaining focus resumes the view and then the engine; losing it pauses both, so anything that
    // takes focus from the window also pauses the game.
    if (hasFocus) {
      if (gameView != null) gameView.onResume();
      if (gameEngine != null) gameEngine.resume();
    } else {
      if (gameView != null) gameView.onPause();
      if (gameEngine != null) gameEngine.pause();
    }


  }
}
