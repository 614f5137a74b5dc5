// Stand-in for the device's EGL entry point, placed before android-all on the classpath: Robolectric has
// no native EGL. getEGL() answers one display and one config, so that libGDX's GL check at start passes;
// everything else answers false or nothing, since no surface is ever made here.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return DISPLAY;
                    case "eglInitialize":
                    case "eglTerminate":
                        return true;
                    case "eglChooseConfig":
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && configs.length > 0)
                            configs[0] = CONFIG;
                        ((int[]) args[4])[0] = 1;
                        return true;
                    default:
                        return method.getReturnType() == boolean.class ? false : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
