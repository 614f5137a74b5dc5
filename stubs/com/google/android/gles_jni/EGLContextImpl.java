// Stand-in for Android's EGL context class without its native GL: EGL10.EGL_NO_CONTEXT is one of these,
// and the real one loads native code that Robolectric does not have.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Null here; Android's gives its GL.
        return null;
    }
}
