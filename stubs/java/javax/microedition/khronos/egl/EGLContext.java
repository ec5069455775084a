package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the phone's EGL (stubs/, see README): android-all's EGLContext builds an EGL whose
 * class needs a native library. This one, earlier on the test class path, answers what libGDX's
 * AndroidGraphics asks while it picks a configuration: one display, one config, success.
 */
public abstract class EGLContext {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {};
    private static final EGLConfig CONFIG = new EGLConfig() {};
    private static final EGL EGL = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay": return DISPLAY;
                    case "eglChooseConfig":
                        if (args[2] != null && ((EGLConfig[]) args[2]).length > 0) ((EGLConfig[]) args[2])[0] = CONFIG;
                        if (args[4] != null) ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglInitialize": case "eglTerminate": return true;
                    case "hashCode": return System.identityHashCode(proxy);
                    case "equals": return proxy == args[0];
                    case "toString": return "phone EGL";
                    default:
                        return method.getReturnType() == boolean.class ? false
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                }
            });

    public static EGL getEGL() {
        return EGL;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}
