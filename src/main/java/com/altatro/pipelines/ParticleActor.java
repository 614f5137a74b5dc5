/*
 * Scene2d actor that wraps a ParticleEffect and uses its own colour alpha as an intensity dial.
 * Actions that change alpha scale the first emitter's emission rate and particle life each frame.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ParticleActor extends Actor {

    private ParticleEffect effect;

    public ParticleEffect getEffect() {
        return effect;
    }

    public void setEffect(ParticleEffect effect) {
        this.effect = effect;
        if (effect != null) {
            // Alpha and emission start at zero, so a newly set effect emits nothing until alpha is
            // raised.
            getColor().a = 0;
            this.effect.getEmitters().get(0).getEmission().setHigh(0);
            this.effect.getEmitters().get(0).getLife().setHigh(0, 100);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if( effect != null ) {
            float timeScale = getColor().a;
            this.effect.getEmitters().get(0).getEmission().setHigh(1000 * timeScale);
            // At alpha 0.5 this gives emission 500 and life 300 to 350.
            this.effect.getEmitters().get(0).getLife().setHigh(600 * timeScale, 700 * timeScale);
            effect.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if( effect != null )
            effect.draw(batch);
    }

    @Override
    protected void positionChanged() {
        // The effect follows the actor only when the actor moves; setEffect does not copy the
        // current position.
        if( effect != null )
            effect.setPosition(getX(), getY());
    }

}
