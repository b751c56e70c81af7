package backend;

import gl.config.EglFilter;

/**
 * Stand-in for the framework's backend configuration: the switches the launcher sets.
 */
public class AndroidApplicationConfiguration {
    public boolean useAccelerometer;
    public boolean useCompass;
    public boolean useWakelock;
    public boolean useImmersiveMode;
    public int numSamples;
    public EglFilter eglFilter;
}
