/*
 * Shows a splash image scaled to fit the screen while the constructor queues the remaining
 * textures, GUI atlas, font, music, sounds and effects. Each render clears to black, draws the
 * stage and polls Assets.update. The first time loading reports done, the started flag blocks
 * repeats, and the stage fades out over half a second before running OpenMenuTask. Disposal
 * releases the stage and the splash texture.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.PipelineGame;

public final class SplashScreen extends BaseScreen
{
  private boolean started;

  public SplashScreen(PipelineGame game)
  {
    super(game);

    Table table = new Table();
    table.setFillParent(true);
    Image splash = new Image(Assets.load(Assets.Textures.SPLASH));
    // Scaling.fit keeps the image's aspect ratio, so it may be letterboxed inside the filled cell.
    splash.setScaling(Scaling.fit);
    table.add(splash).expand().fill();
    stage.addActor(table);

    started = false;

    Assets.Textures.PIPE_VERTICAL_REPEAT.load();
    Assets.Textures.PIPE_HORIZONTAL_REPEAT.load();
    Assets.Atlases.GUI.load();
    Assets.Fonts.MISTRAL_60.load();
    Assets.Music.BACKGROUND.load();
    for (Assets.Sounds sound : Assets.Sounds.values()) sound.load();
    for (Assets.Effects effect : Assets.Effects.values()) effect.load();
  }

  @Override
  public void show()
  {

  }

  @Override
  public void render(float delta)
  {
    Gdx.gl.glClearColor(0.f, 0.f, 0.f, 1.f);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // Capping delta at 1/30 s means a 0.2 s frame stall advances the fade by only about 0.033 s,
    // so it never skips ahead.
    stage.act(Math.min(delta, 1.f / 30.f));
    stage.draw();

    // Run the leaving transition only once, after all queued assets are loaded.
    if (Assets.update() && !started)
    {
      started = true;

      stage.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new OpenMenuTask(this))));
    }
  }

  @Override
  public void resize(int width, int height)
  {

  }

  @Override
  public void pause()
  {

  }

  @Override
  public void hide()
  {

  }

  @Override
  public void dispose()
  {
    stage.dispose();

    Assets.unload(Assets.Textures.SPLASH);

    Assets.finishLoading();
  }
}
