/*
 * Image that can draw a stretched texture strip from its own edge to the top or bottom of the
 * stage, then draws itself over it. The mode passed at construction picks the direction.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public final class AnchoredImage extends Image {

    private Image overlay;
    private int mode;

    public AnchoredImage(Drawable drawable, Texture texture, int mode) {
        super(drawable);
        overlay = new Image(texture);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Mode 2 extends the overlay upward from the image's top edge, mode 4 downward to y = 0
        if (mode == 2) {
            // Starting one pixel below the top edge overlaps the image so no gap shows; the height
            // then reaches the stage top, so getStage() must be non-null here.
            overlay.setPosition(getX(), getY() + getImageHeight() - 1);
            overlay.setHeight(getStage().getHeight() - overlay.getY());
            overlay.draw(batch, parentAlpha);
        } else if (mode == 4) {
            overlay.setPosition(getX(), 0);
            // Height y + 1 ends one pixel inside the image for the same overlap; modes other than
            // 2 and 4 draw only the image.
            overlay.setHeight(getY() + 1);
            overlay.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);
    }
}
