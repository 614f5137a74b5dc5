/*
 * Runs the game on libGDX's headless backend for this package's tests and for SaveTest. boot
 * creates one application for the whole run, with a mocked GL that reports shaders as compiled and
 * linked and a fixed 540 by 960 screen, so shader programs, batches and stages can be built
 * without a display. startToMenu uses a spied DesktopLauncher as the platform, so tests can verify
 * its calls and stub getPurchases. Frames advance only through step, which renders the current
 * screen with a fixed 1/30 s delta. Clicks call ClickListener.clicked directly, with no hit
 * testing.
 */
package com.altatro.pipelines.game;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.desktop.DesktopLauncher;

import java.nio.IntBuffer;

/** Runs the game on libGDX's headless backend with a GL that answers for shaders, a 540 x 960 screen. */
public final class Harness {

    /**
     * Static, so every later boot returns at once and the Gdx globals set here stay in place for
     * the rest of the run.
     */
    static HeadlessApplication app;

    public static void boot() {
        if (app != null)
            return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // Preferences are kept in this directory, so flags written by one test are seen by the
        // next.
        config.preferencesDirectory = ".prefs/pipelines-tests/";
        // The headless loop only renders the empty adapter, once a second; screens are rendered
        // only by step.
        config.updatesPerSecond = 1;
        app = new HeadlessApplication(new ApplicationAdapter() {
        }, config);
        GL20 gl = mock(GL20.class);
        // Shader and program creation return the nonzero handle 1. The status queries write 1,
        // meaning success, into the buffer's first slot.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Set after the application's constructor, so the mock replaces whatever GL the backend
        // set.
        Gdx.gl = Gdx.gl20 = gl;
        // A fixed size makes viewports and layouts come out as in the desktop's 540 by 960 window.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 540;
            }

            @Override
            public int getHeight() {
                return 960;
            }
        };
    }

    /** The game as the desktop launcher creates it, started up to its main menu. */
    static PipelineGame startToMenu() {
        boot();
        // The spy keeps DesktopLauncher's behaviour while recording every call for verify.
        PipelineGame game = new PipelineGame(spy(new DesktopLauncher()));
        game.create();
        toMenu(game);
        return game;
    }

    /** Frames until the splash hands over to the menu; the assets load on another thread meanwhile. */
    static void toMenu(PipelineGame game) {
        // The 30 s deadline ends the loop if the splash never hands over; the caller's assertions
        // then fail instead of the test hanging.
        long end = System.currentTimeMillis() + 30_000;
        while (!(game.getScreen() instanceof MainScreen) && System.currentTimeMillis() < end) {
            step(game, 1 / 30f);
            // yield gives the asset-loading thread time to run between frames.
            Thread.yield();
        }
    }

    static void step(PipelineGame game, float seconds) {
        // For example, step(game, 1) renders about 30 frames, and a seconds of 0 or less renders
        // none.
        for (float t = 0; t < seconds; t += 1 / 30f)
            game.getScreen().render(1 / 30f);
    }

    static Stage stage(Screen screen) {
        // Every screen driven here is expected to extend BaseScreen; any other screen makes the
        // cast throw.
        return ((BaseScreen) screen).stage;
    }

    /** The first actor on the stage that carries a listener of this type. */
    static Actor find(Stage stage, Class<?> listenerType) {
        return find(stage.getRoot(), listenerType);
    }

    /**
     * Searches depth first: the actor's own listeners, then each child in order. Returns null when
     * nothing matches.
     */
    static Actor find(Actor actor, Class<?> listenerType) {
        for (EventListener listener : actor.getListeners())
            if (listenerType.isInstance(listener))
                return actor;
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, listenerType);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A tap: every click listener of the actor, as scene2d calls them. */
    static void click(Actor actor) {
        // Only ClickListeners fire. Each gets a fresh InputEvent at (0, 0) that has no stage or
        // target set.
        for (EventListener listener : actor.getListeners())
            if (listener instanceof ClickListener)
                ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
    }
}
