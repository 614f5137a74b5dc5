package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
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

    private int insetHeight = 0;

    private Table mainTable;

    public MainScreen(PipelineGame game) {
        super(game);

        if (PipelinePrefs.isAdsEnabled()) {
            // The ad height is taken from the stage's height on resize, so the ad banner does not
            // cover the menu.
            insetHeight = PipelineGame.platform.getAdHeight();
        }

        backAction = new DisposeAssetsTask(this);

        SaveManager.load();

        Music music = Assets.load(Assets.Music.BACKGROUND);

        if (PipelinePrefs.isMusicEnabled()) {
            music.setVolume(0.5f);
            music.setLooping(true);
            music.play();
        }
    }

    @Override
    public final void a(float delta) {

        Gdx.g.glClearColor(0, 0, 0, 1);
        // color buffer bit
        Gdx.g.glClear(16384);

        // Delta is capped at 1/30 s, so a long frame pause cannot make the actions jump forward.
        stage.a(Math.min(delta, 1 / 30f));
        stage.a();
    }

    @Override
    public final void a(int width, int height) {
        stage.f().a(width, height - insetHeight);
    }

    @Override
    public final void a() {
        PipelineGame.platform.logScreen("Main Screen");
        Gdx.d.setInputProcessor(stage);

        float viewportMinWorldWidth = 1920;

        if (insetHeight != 0) {
            // The ad inset, scaled from screen pixels to world units, is subtracted from the
            // minimum world width; e.g. on a 1080 px wide screen with a 100 px ad, 1920 - 100 =
            // 1820.
            viewportMinWorldWidth -= 1080f / Gdx.b.getWidth() * insetHeight;
        }

        stage.a(new ExtendViewport(viewportMinWorldWidth));
        // Clears whatever a previous show() put on the stage, so showing the screen again does not
        // add a second copy of the layout.
        stage.c();

        stage.f().a(Gdx.b.getWidth(), Gdx.b.getHeight());

        mainTable = new Table();
        PipelineUtils.adjustColor(PipelineUtils.adjustColor(mainTable.z()));
        mainTable.ad();
        mainTable.a(Assets.Regions.BACKGROUND.getDrawable());

        Button poster = new Button(Assets.Regions.POSTER_OFF.getDrawable(), Assets.Regions.POSTER_ON.getDrawable());
        poster.a(new MarketListener(this));
        mainTable.e(poster).k().i().d(15).a(100).m();

        Table dropTable = new Table();
        dropTable.ad();
        dropTable.e(new Image(Assets.Regions.LIGHT_OFF.getDrawable())).j().e().d(144).m();

        Stack logoStack = new Stack();

        Table frame = new Table();
        frame.ad();
        logoStack.e(frame);

        frame.e(new Image(Assets.Regions.PIPELINE.getDrawable())).j().f().b(120).c(120);

        Table logoTable = new Table();
        logoTable.ad();
        logoStack.e(logoTable);
        mainTable.e(logoStack).j().d();

        //logotable starts

        Table logoLeftTable = new Table();
        logoLeftTable.a(Assets.Regions.LOGO_LEFT.getDrawable());
        logoTable.e(logoLeftTable).c(120);

        logoTable.V().j();

        Table leftMenuTable = new Table();
        logoLeftTable.e(leftMenuTable).j().c();

        logoLeftTable.W();

        Button scores = new Button(Assets.Regions.BTN_SCORES_ON.getDrawable(), Assets.Regions.BTN_SCORES.getDrawable());
        scores.a(new ScoresListener(this));
        leftMenuTable.e(scores).f().e().b(20).a(36);

        Button achievements = new Button(Assets.Regions.BTN_ACHIEVEMENTS_ON.getDrawable(), Assets.Regions.BTN_ACHIEVEMENTS.getDrawable());
        achievements.a(new AchievementsListener(this));
        leftMenuTable.e(achievements).l().b(140);

        leftMenuTable.V().k();

        Table logoRightTable = new Table();
        logoRightTable.a(Assets.Regions.LOGO_RIGHT.getDrawable());
        logoTable.e(logoRightTable).a(100);

        Table rightMenuTable = new Table();
        logoRightTable.e(rightMenuTable).j().c();

        Button survival = new Button(Assets.Regions.BTN_SURVIVAL_ON.getDrawable(), Assets.Regions.BTN_SURVIVAL.getDrawable());
        survival.a(new SurvivalListener(this));

        rightMenuTable.V().j().m();

        Button easy = new Button(Assets.Regions.DIFF_EASY.getDrawable(), Assets.Regions.DIFF_EASY_ON.getDrawable());
        easy.a(new EasyDifficultyListener(this, logoLeftTable, logoRightTable));
        rightMenuTable.e(easy).f().b(84).m();

        Button medium = new Button(Assets.Regions.DIFF_MEDIUM.getDrawable(), Assets.Regions.DIFF_MEDIUM_ON.getDrawable());
        medium.a(new MediumDifficultyListener(this, logoLeftTable, logoRightTable));
        rightMenuTable.e(medium).f().b(84).a(-50).m();

        Button hard = new Button(Assets.Regions.DIFF_HARD.getDrawable(), Assets.Regions.DIFF_HARD_ON.getDrawable());
        hard.a(new HardDifficultyListener(this, logoLeftTable, logoRightTable));
        rightMenuTable.e(hard).f().b(90).c(20).a(-60);

        // logo table ends

        mainTable.W();

        Table bottomTable = new Table();

        Table bottomLeftTable = new Table();
        bottomLeftTable.Z().c_();
        bottomLeftTable.a(Assets.Regions.BOTTOM_LEFT.getDrawable());
        PipelineUtils.adjustColor(PipelineUtils.adjustColor(bottomLeftTable.z()));
        bottomTable.e(bottomLeftTable).g();

        Image pointer = new Image(Assets.Regions.POINTER.getDrawable());
        PipelineUtils.adjustColor(PipelineUtils.adjustColor(pointer.z()));
        pointer.u();
        pointer.a(Actions.a());
        bottomLeftTable.e(pointer).l().b(88).c(246);

        Table valveTable = new Table();
        Image valve = new Image(Assets.Regions.VALVE.getDrawable());
        PipelineUtils.adjustColor(PipelineUtils.adjustColor(valve.z()));
        valve.v();
        valveTable.e(valve).b(-Assets.Regions.VALVE.getDrawable().e() - 60).a(-50);
        bottomLeftTable.e(valveTable).j().b(170).a(60);

        Image bottomRight = new Image(Assets.Regions.BOTTOM_RIGHT.getDrawable());
        PipelineUtils.adjustColor(PipelineUtils.adjustColor(bottomRight.z()));
        bottomTable.e(bottomRight).k().i().g();

        mainTable.e(bottomTable).k().d();

        stage.a(mainTable);
        stage.a(dropTable);

        Button disableAds = new Button(Assets.Regions.DISABLE_ADS.getDrawable(), Assets.getTintedRegionDrawable(Assets.Regions.DISABLE_ADS, Color.h));
        disableAds.a(new RemoveAdsListener(this));

        if (PipelinePrefs.isAdsEnabled()) {
            Table buttonTable = new Table();
            buttonTable.ad();
            buttonTable.e(disableAds).j().f().e().b(20).a(20);
            stage.a(buttonTable);
        }

        // Runs resize once with the current size, so the ad inset is applied before the first
        // frame.
        a(Gdx.b.getWidth(), Gdx.b.getHeight());
    }

    @Override
    public final void d() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void e() {
        stage.dispose();
    }

    // Drops both logo halves off the screen, then starts a game at the chosen difficulty
    void startGame(Table leftTable, Table rightTable, Difficulty difficulty) {

        SoundPlayer.playSound(Assets.Sounds.FALL, 1);

        // Turns off all touches so a second difficulty can't be chosen while the halves fall.
        stage.j().a(Touchable.disabled);

        DifficultyStartTask difficultyStartTask = new DifficultyStartTask(this, difficulty);

        SequenceAction leftMoveAction = Actions.a(PipelineUtils.shakeAction(false), Actions.a(0, -1920, 0.25f));
        // The start task is attached only to the right half, so the screen changes exactly once,
        // after that half has fallen.
        SequenceAction rightMoveAction = Actions.a(PipelineUtils.shakeAction(true), Actions.a(0, -1920, 0.25f), Actions.a(difficultyStartTask));

        leftTable.a(leftMoveAction);
        rightTable.a(rightMoveAction);
    }
}
