/*
 * Static helpers: a one-pixel solid-colour drawable, colour darkening, a shake action, and string
 * helpers that build per-installation preference keys. getInstallationId caches a random id from a
 * local file, interleave mixes it with a fixed string, and encrypt and decrypt XOR text with a key
 * and Base64-wrap the result, as PipelinePrefs uses them.
 */
package com.altatro.pipelines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Base64Coder;

import java.util.UUID;

public final class PipelineUtils {

    public static Drawable solidDrawable(final Color color) {
        final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        // The texture takes its own copy of the pixels, so the pixmap can be disposed at once; the
        // texture is not disposed here and lives as long as the drawable.
        final Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return new SpriteDrawable(new Sprite(texture));
    }

    public static Color darken(Color c) {
        // Color.mul changes c in place and returns it, so the caller's colour is darkened too;
        // alpha is kept.
        return c.mul(0.7f, 0.7f, 0.7f, 1f);
    }


    public static Action shakeAction(boolean reverse) {
        // Each pass moves 10 units each way on both axes over 0.08 s, so five passes last 0.4 s
        // and end where they started; reverse picks which direction comes first.
        if (reverse) {
            return Actions.repeat(5,
                    Actions.sequence(
                            Actions.moveBy( 10,  0, 0.02f),
                            Actions.moveBy(-10,  0, 0.02f),
                            Actions.moveBy(  0, 10, 0.02f),
                            Actions.moveBy(  0,-10, 0.02f)
                    )
            );
        } else {
            return Actions.repeat(5,
                    Actions.sequence(
                            Actions.moveBy(-10,  0, 0.02f),
                            Actions.moveBy( 10,  0, 0.02f),
                            Actions.moveBy(  0,-10, 0.02f),
                            Actions.moveBy(  0, 10, 0.02f)
                    )
            );
        }
    }

    // Inserts the shorter string's characters at positions 1, 3, 5, ... of the longer one
    public static String interleave(String one, String two) {
        int k = 0; int j = 1;
        StringBuilder result = new StringBuilder();
        // For one = "abcdef" and two = "XY", X goes in at 1 giving "aXbcdef" and Y at 3 giving
        // "aXbYcdef"; with equal lengths two is the base.
        if (one.length() > two.length()) {
            result = new StringBuilder(one);
            for (int i=0; i<two.length(); i++, k++, j+=2) {
                // Each insertion shifts later characters by one, so stepping j by 2 lands between
                // original characters; j never passes the current length because the base is at
                // least as long.
                result.insert(j, two.charAt(k));
            }
        } else {
            result = new StringBuilder(two);
            for (int i=0; i<one.length(); i++, k++, j+=2) {
                result.insert(j, one.charAt(k));
            }
        }
        return result.toString();
    }

    private static String installationId = null;

    // Random id written to the local INSTALLATION file on first use
    public static String getInstallationId() {
        if (installationId == null) {
            FileHandle installation = Gdx.files.local("INSTALLATION");
            try {
                if (!installation.exists()) {
                    String id = UUID.randomUUID().toString();
                    installation.writeBytes(id.getBytes(), false);
                }
                // The id is read back from the file even when just written, so the cached value
                // matches what later runs will read.
                installationId = new String(installation.readBytes());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    public static String encrypt(String value, String key) {
        // The XOR output is raw bytes, so it is Base64-encoded to be usable as a string; decrypt
        // reverses both steps.
        return Base64Coder.encodeLines(xor(value.getBytes(), key.getBytes()));
    }

    public static String decrypt(String enc, String key) {
        return new String(xor(Base64Coder.decodeLines(enc), key.getBytes()));
    }

    // XORs the bytes with a repeating key
    private static byte[] xor(byte[] a, byte[] b) {
        byte[] out = new byte[a.length];
        // i % b.length repeats the key; an empty key with non-empty input throws
        // ArithmeticException.
        for (int i=0; i<a.length; i++) out[i] = (byte) (a[i] ^ b[i%b.length]);
        return out;
    }
}
