package com.veldemex.santaskate.phone;

import android.opengl.GLES20;
import java.nio.IntBuffer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the phone's GPU (stubs/, see README): Robolectric's GLES20 answers the int[] forms of
 * the status queries, libGDX asks the IntBuffer forms. Shaders compile and link, the GPU names
 * itself and has no extensions.
 */
@Implements(GLES20.class)
public class ShadowGdxGLES20 extends ShadowGLES20 {
    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return Phone.glString(name);
    }
}
