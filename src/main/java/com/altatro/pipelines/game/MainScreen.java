/*
 * Title menu screen. The constructor reads the ad and music preferences, loads saved data and
 * starts the background music. show() builds the whole scene2d layout on a fresh viewport that
 * leaves room for an ad banner, and render() steps and draws the stage. The difficulty buttons
 * call startGame, which drops the two logo halves and then swaps in a GameScreen; Back or Escape
 * runs DisposeAssetsTask, which unloads the assets and exits.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.PipelinePrefs;
import com.altatro.pipelines.PipelineUtils;
import com.altatro.pipelines.SaveManager;
import com.altatro.pipelines.SoundPlayer;
import com.altatro.pipelines.type.Difficulty;

@SuppressWarnings("WeakerAccess")
public final class MainScreen extends BaseScreen {

    /**
     * Height in screen pixels kept free for the ad banner; it stays 0 when ads are off, and both
     * resize() and show() take it off the usable height.
     */
    private int insetHeight = 0;

    private Table mainTable;

    public MainScreen(PipelineGame game) {
        super(game);

        if (PipelinePrefs.isAdsEnabled()) {
            insetHeight = PipelineGame.platform.getAdHeight();
        }

        // Back or Escape on this screen, caught by BackKeyStage, disposes the screen, unloads the
        // assets and quits.
        backAction = new DisposeAssetsTask(this);

        SaveManager.load();

        // The music is loaded even when music is off; only playback depends on the preference.
        Music music = Assets.load(Assets.Music.BACKGROUND);

        if (PipelinePrefs.isMusicEnabled()) {
            music.setVolume(0.5f);
            music.setLooping(true);
            music.play();
        }
    }

    @Override
    public final void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        // color buffer bit
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Delta is capped at 1/30 s so that a long frame cannot jump animations ahead; a 0.2 s
        // frame is stepped as about 0.033 s.
        stage.act(Math.min(delta, 1 / 30f));
        stage.draw();
    }

    @Override
    public final void resize(int width, int height) {
        // The stage gets the window height minus the ad inset, with its camera centred; for
        // example, a 1920 px tall window with a 150 px inset gives the viewport 1770 px.
        stage.getViewport().update(width, height - insetHeight, true);
    }

    @Override
    public final void show() {
        PipelineGame.platform.logScreen("Main Screen");
        Gdx.input.setInputProcessor(stage);

        float viewportMinWorldHeight = 1920;

        if (insetHeight != 0) {
            // The ad inset, scaled from screen pixels to world units, is subtracted from the
            // minimum world height; e.g. on a 1080 px wide screen with a 100 px ad, 1920 - 100 =
            // 1820.
            viewportMinWorldHeight -= 1080f / Gdx.graphics.getWidth() * insetHeight;
        }

        // A new ExtendViewport on each show keeps at least 1080 by viewportMinWorldHeight world
        // units and extends one axis to match the screen's aspect ratio.
        stage.setViewport(new ExtendViewport(1080, viewportMinWorldHeight));
        // Clearing drops the actors from any earlier show(), so the layout is not added twice.
        stage.clear();

        // This first update uses the full window height; the resize() call at the end of show()
        // applies it again with the inset removed.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);

        mainTable = new Table();
        // A Table draws its background tinted by its own color, so darkening that color twice dims
        // the background image; the bottom pieces below get the same treatment so they match.
        PipelineUtils.darken(PipelineUtils.darken(mainTable.getColor()));
        mainTable.setFillParent(true);
        mainTable.setBackground(Assets.Regions.BACKGROUND.getDrawable());

        Button poster = new Button(Assets.Regions.POSTER_OFF.getDrawable(), Assets.Regions.POSTER_ON.getDrawable());
        poster.addListener(new MarketListener(this));
        mainTable.add(poster).expandX().right().padRight(15).padTop(100).row();

        // Separate full-screen layer, added to the stage after mainTable, so the lamp image draws
        // on top of the menu.
        Table dropTable = new Table();
        dropTable.setFillParent(true);
        dropTable.add(new Image(Assets.Regions.LIGHT_OFF.getDrawable())).expand().top().padRight(144).row();

        // The Stack gives the pipeline image frame and the logo table the same bounds, and draws
        // the logo table over the frame.
        Stack logoStack = new Stack();

        Table frame = new Table();
        frame.setFillParent(true);
        logoStack.add(frame);

        frame.add(new Image(Assets.Regions.PIPELINE.getDrawable())).expand().left().padLeft(120).padBottom(120);

        Table logoTable = new Table();
        logoTable.setFillParent(true);
        logoStack.add(logoTable);
        mainTable.add(logoStack).expand().fillX();

        //logotable starts

        Table logoLeftTable = new Table();
        logoLeftTable.setBackground(Assets.Regions.LOGO_LEFT.getDrawable());
        logoTable.add(logoLeftTable).padBottom(120);

        logoTable.add().expand();

        Table leftMenuTable = new Table();
        logoLeftTable.add(leftMenuTable).expand().fill();

        logoLeftTable.row();

        // Button takes the up drawable first; here the _ON region is the up image and the plain
        // one shows while pressed, the reverse of the difficulty buttons.
        Button scores = new Button(Assets.Regions.BTN_SCORES_ON.getDrawable(), Assets.Regions.BTN_SCORES.getDrawable());
        scores.addListener(new ScoresListener(this));
        leftMenuTable.add(scores).left().top().padLeft(20).padTop(36);

        Button achievements = new Button(Assets.Regions.BTN_ACHIEVEMENTS_ON.getDrawable(), Assets.Regions.BTN_ACHIEVEMENTS.getDrawable());
        achievements.addListener(new AchievementsListener(this));
        leftMenuTable.add(achievements).expandY().padLeft(140);

        leftMenuTable.add().expandX();

        Table logoRightTable = new Table();
        logoRightTable.setBackground(Assets.Regions.LOGO_RIGHT.getDrawable());
        logoTable.add(logoRightTable).padTop(100);

        Table rightMenuTable = new Table();
        logoRightTable.add(rightMenuTable).expand().fill();

        Button survival = new Button(Assets.Regions.BTN_SURVIVAL_ON.getDrawable(), Assets.Regions.BTN_SURVIVAL.getDrawable());
        survival.addListener(new SurvivalListener(this));

        // Empty expanding first row pushes the three difficulty buttons to the bottom of the right
        // half.
        rightMenuTable.add().expand().row();

        Button easy = new Button(Assets.Regions.DIFF_EASY.getDrawable(), Assets.Regions.DIFF_EASY_ON.getDrawable());
        // Each difficulty listener gets both logo halves so that startGame can animate them off
        // screen.
        easy.addListener(new EasyDifficultyListener(this, logoLeftTable, logoRightTable));
        rightMenuTable.add(easy).left().padLeft(84).row();

        Button medium = new Button(Assets.Regions.DIFF_MEDIUM.getDrawable(), Assets.Regions.DIFF_MEDIUM_ON.getDrawable());
        medium.addListener(new MediumDifficultyListener(this, logoLeftTable, logoRightTable));
        rightMenuTable.add(medium).left().padLeft(84).padTop(-50).row();

        Button hard = new Button(Assets.Regions.DIFF_HARD.getDrawable(), Assets.Regions.DIFF_HARD_ON.getDrawable());
        hard.addListener(new HardDifficultyListener(this, logoLeftTable, logoRightTable));
        rightMenuTable.add(hard).left().padLeft(90).padBottom(20).padTop(-60);

        // logo table ends

        mainTable.row();

        Table bottomTable = new Table();

        Table bottomLeftTable = new Table();
        bottomLeftTable.left().bottom();
        bottomLeftTable.setBackground(Assets.Regions.BOTTOM_LEFT.getDrawable());
        PipelineUtils.darken(PipelineUtils.darken(bottomLeftTable.getColor()));
        bottomTable.add(bottomLeftTable).bottom();

        Image pointer = new Image(Assets.Regions.POINTER.getDrawable());
        PipelineUtils.darken(PipelineUtils.darken(pointer.getColor()));
        pointer.setOrigin(12, 12);
        // With no duration, rotateTo sets the 115 degree angle on the first act, turning the
        // pointer around its 12, 12 origin.
        pointer.addAction(Actions.rotateTo(115));
        bottomLeftTable.add(pointer).expandY().padLeft(88).padBottom(246);

        Table valveTable = new Table();
        Image valve = new Image(Assets.Regions.VALVE.getDrawable());
        PipelineUtils.darken(PipelineUtils.darken(valve.getColor()));
        valve.setOrigin(Align.center);
        // The negative left pad moves the valve left by its own width plus 60 units, and the
        // negative top pad lifts it by 50.
        valveTable.add(valve).padLeft(-Assets.Regions.VALVE.getDrawable().getMinWidth() - 60).padTop(-50);
        bottomLeftTable.add(valveTable).expand().padLeft(170).padTop(60);

        Image bottomRight = new Image(Assets.Regions.BOTTOM_RIGHT.getDrawable());
        PipelineUtils.darken(PipelineUtils.darken(bottomRight.getColor()));
        bottomTable.add(bottomRight).expandX().right().bottom();

        mainTable.add(bottomTable).expandX().fillX();

        stage.addActor(mainTable);
        stage.addActor(dropTable);

        // The pressed look is a gray-tinted copy of the same region.
        Button disableAds = new Button(Assets.Regions.DISABLE_ADS.getDrawable(), Assets.getTintedRegionDrawable(Assets.Regions.DISABLE_ADS, Color.GRAY));
        disableAds.addListener(new RemoveAdsListener(this));

        // After a purchase, AdCompletionCallback builds a new MainScreen, where this check leaves
        // the button out.
        if (PipelinePrefs.isAdsEnabled()) {
            Table buttonTable = new Table();
            buttonTable.setFillParent(true);
            buttonTable.add(disableAds).expand().left().top().padLeft(20).padTop(20);
            stage.addActor(buttonTable);
        }

        // Applies the viewport again with the ad inset subtracted from the height.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void dispose() {
        // Stage.dispose also disposes the batch the stage created itself; DisposeAssetsTask calls
        // this before it unloads the assets.
        stage.dispose();
    }

    // Drops both logo halves off the screen, then starts a game at the chosen difficulty
    void startGame(Table leftTable, Table rightTable, Difficulty difficulty) {

        SoundPlayer.playSound(Assets.Sounds.FALL, 1);

        // Disabling touch on the root blocks every other menu button while the halves fall, so a
        // second start cannot be queued.
        stage.getRoot().setTouchable(Touchable.disabled);

        DifficultyStartTask difficultyStartTask = new DifficultyStartTask(this, difficulty);

        SequenceAction leftMoveAction = Actions.sequence(PipelineUtils.shakeAction(false), Actions.moveBy(0, -1920, 0.25f));
        // Both halves shake, then drop 1920 units, the full minimum world height, in 0.25 s; only
        // the right sequence ends with the task, so the screen switches once.
        SequenceAction rightMoveAction = Actions.sequence(PipelineUtils.shakeAction(true), Actions.moveBy(0, -1920, 0.25f), Actions.run(difficultyStartTask));

        leftTable.addAction(leftMoveAction);
        rightTable.addAction(rightMoveAction);
    }
}
