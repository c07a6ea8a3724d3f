/*
 * Runs once per process, before any activity is created, and prepares the shared popup and spark
 * pools, path data and prompt helper, plus a pool of 50 for each flying actor and curve-mover
 * type.
 */
package com.beldevex.duck;

import android.app.Application;

import com.beldevex.duck.actor.Bat;
import com.beldevex.duck.actor.Crow;
import com.beldevex.duck.actor.Dove;
import com.beldevex.duck.actor.Hawk;
import com.beldevex.duck.actor.SmallDuck;
import com.beldevex.duck.actor.Sparrow;
import com.beldevex.duck.curve.PathDuck;
import com.beldevex.duck.curve.WaveDuck;
import com.beldevex.duck.sprite.Popup;
import com.beldevex.duck.sprite.Spark;
import com.beldevex.util.PathUtils;
import com.beldevex.util.PromptUtil;

public class GameApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    // The pools exist before GameActivity builds its engine, because Application.onCreate runs
    // first.
    Popup.createPool();
    Spark.createPool();

    PathUtils.init();

    Sparrow.initPool(50);
    SmallDuck.initPool(50);
    Crow.initPool(50);
    Bat.initPool(50);
    Dove.initPool(50);
    Hawk.initPool(50);

    WaveDuck.initPool(50);
    PathDuck.initPool(50);

    PromptUtil.init(this);
  }
}
