/*
 * Loads, hands out and releases game assets through one shared libGDX AssetManager. Each nested
 * enum constant describes one file by path, type and optional loader parameters. Its load() queues
 * the file, the caller then drives Assets.update() or finishLoading(), and get() fetches the
 * finished asset. init() must run before any enum constant is first touched, because every
 * constructor builds its path from basePath when its enum class initialises. Regions constants
 * name entries inside a loaded atlas and turn them into scene2d drawables or nine-patches.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class Assets {

    /**
     * Created in init(); every other static method dereferences it, so calling them before init()
     * throws a NullPointerException.
     */
    private static AssetManager manager;
    /**
     * Prefix prepended to every enum path. Each enum class reads it once, at its first use, so
     * changing it later does not move paths that are already built.
     */
    public static String basePath;

    public static TextureParameter textureParams = new TextureParameter();
    /**
     * Fonts.MISTRAL_60 holds a reference to this same object, so the Linear filters that init()
     * sets here reach the font loader, provided init() runs before the font is queued.
     */
    public static BitmapFontParameter fontParams = new BitmapFontParameter();

    public static void init() {
        if (Gdx.app.getType() == ApplicationType.Desktop)
            basePath = "./bin/data/";
        else
            basePath = "data/";

        textureParams.minFilter = TextureFilter.Linear;
        textureParams.magFilter = TextureFilter.Linear;

        fontParams.minFilter = TextureFilter.Linear;
        fontParams.magFilter = TextureFilter.Linear;

        manager = new AssetManager();
    }

    /**
     * Fetches the region's parent atlas, which must already be loaded or AssetManager.get throws.
     * It then looks the region up by the constant's name: BTN_MENU searches for an atlas entry
     * named "BTN_MENU", and findRegion yields null when no entry matches.
     */
    private static TextureRegion getRegion(Regions region) {
        return manager.get(region.getParent().getPath(), region.getParent().getType()).findRegion(region.toString());
    }

    /**
     * Each call builds a new drawable around the same shared region.
     */
    public static Drawable getRegionDrawable(Regions region) {
        return new TextureRegionDrawable(getRegion(region));
    }

    /**
     * Returns a drawable with its own Sprite, so the tint colours only this drawable and never the
     * shared atlas region.
     */
    public static Drawable getTintedRegionDrawable(Regions region, Color tint) {
        TextureRegion textureRegion = getRegion(region);

        // atlas regions need an AtlasSprite to keep their packing offsets
        Sprite sprite;
        if (textureRegion instanceof AtlasRegion)
            sprite = new AtlasSprite((AtlasRegion) textureRegion);
        else
            sprite = new Sprite(textureRegion);

        sprite.setColor(tint);

        return new SpriteDrawable(sprite);
    }

    /**
     * The descriptor must have been queued and then loaded through update() or finishLoading(),
     * since AssetManager.get throws for assets that are still pending.
     */
    public static <T> T load(AssetDescriptor<T> handle) {
        String path = handle.getPath();
        Class<T> type = handle.getType();
        return manager.get(path, type);
    }

    /**
     * Acts only when the asset is loaded under the descriptor's own type; an asset that is queued
     * but unfinished is left alone.
     */
    public static void unload(AssetDescriptor<?> handle) {
        if (isLoaded(handle)) {
            String path = handle.getPath();
            if (manager.isLoaded(path))
                manager.unload(path);
        }
    }

    private static <T> boolean isLoaded(AssetDescriptor<T> handle) {
        String path = handle.getPath();
        Class<T> type = handle.getType();
        return manager.isLoaded(path, type);
    }

    /**
     * Once an asset is loaded, later load() calls on its constant add nothing to the queue.
     * Nothing is read from disk until update() or finishLoading() runs.
     */
    public static <T> void enqueue(AssetDescriptor<T> handle) {
        if (!isLoaded(handle))
            manager.load(handle.getPath(), handle.getType(), handle.getParameter());
    }

    /**
     * Advances queued loading by one step per call and returns true once nothing is left pending,
     * so callers can poll it each frame.
     */
    public static boolean update() {
        return manager.update();
    }

    /**
     * Blocks the calling thread until every queued asset has loaded.
     */
    public static void finishLoading() {
        manager.finishLoading();
    }

    public static AssetManager getManager() {
        return manager;
    }

    /**
     * These textures pass a null parameter, so the AssetManager's default texture loader settings
     * apply.
     */
    public enum Textures implements AssetDescriptor<Texture> {
        SPLASH("SPLASH.png"),
        PIPE_HORIZONTAL_REPEAT("PIPE_HORIZONTAL_REPEAT.png"),
        PIPE_VERTICAL_REPEAT("PIPE_VERTICAL_REPEAT.png");

        private String path;
        private AssetLoaderParameters<Texture> parameter;

        /**
         * Runs once per constant when the enum class initialises, so basePath must already be set;
         * if it is still null, string concatenation yields a path that begins with "null".
         */
        Textures(String name) {
            path = basePath + name;
            parameter = null;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public Class<Texture> getType() {
            return Texture.class;
        }

        @Override
        public AssetLoaderParameters<Texture> getParameter() {
            return parameter;
        }

        /**
         * Needs the texture to be loaded already; load() below only queues it.
         */
        public Texture get() {
            return Assets.load(this);
        }

        public void load() {
            Assets.enqueue(this);
        }

        public void unload() {
            Assets.unload(this);
        }
    }

    public enum Sounds implements AssetDescriptor<Sound> {
        FALL("sounds/fall.ogg"),
        PIPE_SQUEAK_1("sounds/pipe_squeak_1.ogg"),
        PIPE_SQUEAK_2("sounds/pipe_squeak_2.ogg"),
        PIPE_SQUEAK_3("sounds/pipe_squeak_3.ogg"),
        PIPE_SQUEAK_4("sounds/pipe_squeak_4.ogg"),
        VALVE_SQUEAK_1("sounds/valve_squeak_1.ogg"),
        VALVE_SQUEAK_2("sounds/valve_squeak_2.ogg"),
        WATER("sounds/water.ogg");

        private final String path;

        Sounds(String name) {
            path = basePath + name;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public Class<Sound> getType() {
            return Sound.class;
        }

        @Override
        public AssetLoaderParameters<Sound> getParameter() {
            return null;
        }

        public Sound get() {
            return Assets.load(this);
        }

        public void load() {
            Assets.enqueue(this);
        }

        public void unload() {
            Assets.unload(this);
        }
    }

    /**
     * Shares its name with the libGDX Music type, so that type is written fully qualified
     * throughout to avoid the clash.
     */
    public enum Music implements AssetDescriptor<com.badlogic.gdx.audio.Music> {
        BACKGROUND("music/background.ogg");

        private final String path;

        Music(String name) {
            path = basePath + name;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public Class<com.badlogic.gdx.audio.Music> getType() {
            return com.badlogic.gdx.audio.Music.class;
        }

        @Override
        public AssetLoaderParameters<com.badlogic.gdx.audio.Music> getParameter() {
            return null;
        }

        public com.badlogic.gdx.audio.Music get() {
            return Assets.load(this);
        }

        public void load() {
            Assets.enqueue(this);
        }

        public void unload() {
            Assets.unload(this);
        }
    }

    /**
     * Regions lookups and getNinePatch resolve through these atlases, so GUI must be loaded before
     * any Regions method is used.
     */
    public enum Atlases implements AssetDescriptor<TextureAtlas> {
        GUI("atlases/GUI.pack");

        private final String path;

        Atlases(String name) {
            path = basePath + name;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public Class<TextureAtlas> getType() {
            return TextureAtlas.class;
        }

        @Override
        public AssetLoaderParameters<TextureAtlas> getParameter() {
            return null;
        }

        public TextureAtlas get() {
            return Assets.load(this);
        }

        public void load() {
            Assets.enqueue(this);
        }

        public void unload() {
            Assets.unload(this);
        }
    }

    public enum Fonts implements AssetDescriptor<BitmapFont> {
        MISTRAL_60("fonts/MISTRAL60.fnt", Assets.fontParams);

        private final String path;
        private final BitmapFontParameter param;

        Fonts(String name, BitmapFontParameter param) {
            path = basePath + name;
            this.param = param;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public Class<BitmapFont> getType() {
            return BitmapFont.class;
        }

        @Override
        public AssetLoaderParameters<BitmapFont> getParameter() {
            return param;
        }

        public BitmapFont get() {
            return Assets.load(this);
        }

        public void load() {
            Assets.enqueue(this);
        }

        public void unload() {
            Assets.unload(this);
        }
    }

    public enum Effects implements AssetDescriptor<ParticleEffect> {
        WATER_UP("effects/water_up.p"),
        WATER_RIGHT("effects/water_right.p"),
        WATER_DOWN("effects/water_down.p"),
        WATER_LEFT("effects/water_left.p");

        private final String path;

        Effects(String name) {
            path = basePath + name;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public Class<ParticleEffect> getType() {
            return ParticleEffect.class;
        }

        @Override
        public AssetLoaderParameters<ParticleEffect> getParameter() {
            return null;
        }

        public ParticleEffect get() {
            return Assets.load(this);
        }

        public void load() {
            Assets.enqueue(this);
        }

        public void unload() {
            Assets.unload(this);
        }
    }

    /**
     * Each constant's name must equal an entry name in its parent atlas, because lookups use the
     * constant's name() or toString().
     */
    public enum Regions {
        BTN_ACHIEVEMENTS(Atlases.GUI),
        BTN_ACHIEVEMENTS_ON(Atlases.GUI), BTN_SCORES(Atlases.GUI), BTN_SCORES_ON(Atlases.GUI),
        BTN_SURVIVAL(Atlases.GUI), BTN_SURVIVAL_ON(Atlases.GUI), DIFF_EASY(Atlases.GUI),
        DIFF_EASY_ON(Atlases.GUI), DIFF_HARD(Atlases.GUI), DIFF_HARD_ON(Atlases.GUI), DIFF_MEDIUM(Atlases.GUI),
        DIFF_MEDIUM_ON(Atlases.GUI), DISABLE_ADS(Atlases.GUI),
        PIPE1(Atlases.GUI), PIPE2(Atlases.GUI), PIPE3(Atlases.GUI), PIPE4(Atlases.GUI), PIPE5(Atlases.GUI),
        PIPE6(Atlases.GUI), PIPE7(Atlases.GUI), PIPE8(Atlases.GUI), BACKGROUND(Atlases.GUI), BOTTOM_LEFT(Atlases.GUI),
        BOTTOM_RIGHT(Atlases.GUI), BTN_MENU(Atlases.GUI),
        BTN_NO(Atlases.GUI), BTN_OKAY(Atlases.GUI), BTN_REPLAY(Atlases.GUI), BTN_YES(Atlases.GUI),
        DIALOG_BACK(Atlases.GUI), DIALOG_SUMMARY(Atlases.GUI), DIALOG_TUTORIAL(Atlases.GUI),
        LIGHT_OFF(Atlases.GUI), LIGHT_ON(Atlases.GUI), LOGO_LEFT(Atlases.GUI), LOGO_RIGHT(Atlases.GUI),
        PIPELINE(Atlases.GUI), POINTER(Atlases.GUI), POSTER_OFF(Atlases.GUI), POSTER_ON(Atlases.GUI),
        VALVE(Atlases.GUI), VALVE_OVERLAY(Atlases.GUI), VALVE_SHADOW(Atlases.GUI);

        private final Atlases parent;

        Regions(Atlases parent) {
            this.parent = parent;
        }

        public Atlases getParent() {
            return parent;
        }

        public Drawable getDrawable() {
            return Assets.getRegionDrawable(this);
        }

        /**
         * Builds a fresh tinted sprite drawable on every call; for example,
         * VALVE.newDrawable(Color.RED) gives a red valve and leaves the results of getDrawable()
         * untinted.
         */
        public Drawable newDrawable(Color color) {
            return Assets.getTintedRegionDrawable(this, color);
        }

        /**
         * Loads nothing itself: the parent atlas must already be loaded, and createPatch builds
         * the nine-patch from the atlas entry that carries this constant's name.
         */
        public NinePatch getNinePatch() {
            return Assets.load(parent).createPatch(this.name());
        }
    }
}
