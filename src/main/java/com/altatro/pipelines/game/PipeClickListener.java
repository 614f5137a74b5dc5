/*
 * Click handler for one pipe image in the game grid: it counts a move when the selection changes,
 * turns the pipe to its next type, writes that type into the grid cell, updates the image's
 * drawable, name and user object, and plays a random squeak.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.SoundPlayer;

final class PipeClickListener extends ClickListener {

    final GameScreen gameScreen;

    private final Image image;
    private final int column;
    private final int row;

    PipeClickListener(GameScreen gameScreen, Image image, int column, int row) {
        super();

        this.gameScreen = gameScreen;
        this.image = image;
        this.column = column;
        this.row = row;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {

        // Clicking the already selected pipe again changes its type but adds no move.
        if (this.gameScreen.selected != image) {
            gameScreen.moves++;
            gameScreen.selected = image;
        }

        String selectedId = image.getName();
        // The type is the last character of the image name read as a digit, since '0' is 48; a
        // name ending in '5' gives 5.
        int selectedType = selectedId.charAt(selectedId.length() - 1) - 48;
        int newType = 3;

        // types 1 and 2 toggle, types 3 to 6 cycle
        if (selectedType < 3) {
            // 1 becomes 2, and 2 becomes 1.
            newType = selectedType % 2 + 1;
        } else {
            // 3, 4 and 5 become 4, 5 and 6; 6 gives 0 here, so newType keeps its default of 3.
            int value = selectedType % 6;
            if (value >= 3) {
                newType = value + 1;
            }
        }
        gameScreen.grid[column][row] = newType;

        image.setDrawable(Assets.Regions.valueOf("PIPE" + newType).getDrawable());
        image.setName("PIPE" + newType);
        image.setUserObject(newType);

        // random(1, 4) includes both ends, so it picks one of four squeak sounds.
        SoundPlayer.playSound(Assets.Sounds.valueOf("PIPE_SQUEAK_" + MathUtils.random(1, 4)), 0.85f);
    }
}
