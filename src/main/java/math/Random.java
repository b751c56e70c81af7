package math;

/**
 * The game's random number generator; nextInt(bound) is uniform in [0, bound).
 */
public class Random extends java.util.Random {
}
