/*
 * Picks an EGL config for a GLSurfaceView. chooseConfig asks EGL for every config with at least 4
 * bits per colour channel that can render OpenGL ES 2. It then scans them for one whose depth
 * reaches depthSize and whose red, green and blue sizes equal the requested ones, with no alpha.
 * Failing that, it returns the first 5-6-5 config without alpha seen among those with enough
 * depth, or null.
 */
package gl.config;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import com.badlogic.gdx.backends.android.surfaceview.GdxEglConfigChooser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    public final int[] tmpValue = new int[1];
    public final int redSize;
    public final int greenSize;
    public final int blueSize;
    public final int depthSize;
    public final int[] configSpec;

    public EglConfigChooser(int red, int green, int blue, int bufferDepth) {
        redSize = red;
        greenSize = green;
        blueSize = blue;
        depthSize = bufferDepth;
        // configSpec uses fixed minimums of 4 bits rather than the constructor's sizes, so the
        // exact sizes are checked in chooseConfig instead.
        configSpec = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
    }

    public final int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = tmpValue;
        // A failed query yields 0, so a config whose depth cannot be read fails the depth test
        // unless depthSize is 0.
        if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
            return value[0];
        }
        return 0;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] num_config = new int[1];
        // The first call passes no array and only counts the matching configs; the second fills an
        // array of that size.
        egl.eglChooseConfig(display, configSpec, null, 0, num_config);
        int i = 0;
        int numConfigs = num_config[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
        EGLConfig fallback16 = null;
        EGLConfig bestConfig = null;
        EGLConfig exactMatch;
        while (true) {
            if (i >= numConfigs) {
                exactMatch = null;
                break;
            }
            exactMatch = configs[i];
            // Configs below the requested depth are skipped entirely, even for the 5-6-5 fallback.
            int d = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_DEPTH_SIZE);
            int s = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_STENCIL_SIZE);
            if (d >= depthSize && s >= 0) {
                int r = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_RED_SIZE);
                int g = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_GREEN_SIZE);
                int b = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_BLUE_SIZE);
                int a = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_ALPHA_SIZE);
                if (fallback16 == null && r == 5 && g == 6 && b == 5 && a == 0) {
                    fallback16 = exactMatch;
                }
                if (r == redSize && g == greenSize && b == blueSize && a == 0) {
                    // Example: when asking for 8, 8, 8 with depth 16, a config reporting 8, 8, 8,
                    // alpha 0 and depth 24 ends the scan here and is returned.
                    break;
                }
                int sb = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_SAMPLE_BUFFERS);
                int samples = getConfigAttrib(egl, display, exactMatch, EGL10.EGL_SAMPLES);
                if (bestConfig == null && sb == 1 && samples >= 0
                        && r == redSize && g == greenSize && b == blueSize && a == 0) {
                    bestConfig = exactMatch;
                } else {
                    // NVIDIA coverage sampling: coverage buffers and coverage samples
                    int coverageBuffers = getConfigAttrib(egl, display, exactMatch, GdxEglConfigChooser.EGL_COVERAGE_BUFFERS_NV);
                    int coverageSamples = getConfigAttrib(egl, display, exactMatch, GdxEglConfigChooser.EGL_COVERAGE_SAMPLES_NV);
                    if (bestConfig == null && coverageBuffers == 1 && coverageSamples >= 0
                            && r == redSize && g == greenSize && b == blueSize && a == 0) {
                        bestConfig = exactMatch;
                    }
                }
            }
            i++;
        }
        // If no config matched exactly, fallback16 is returned, and it is null when no 5-6-5
        // config was seen.
        if (bestConfig == null) {
            if (exactMatch != null) {
                bestConfig = exactMatch;
            } else {
                bestConfig = fallback16;
            }
        }
        return bestConfig;
    }
}
