package pl.droidsonroids.gif;

/**
 * Part of the stand-in for android-gif-drawable (the served library needs Android .so files,
 * which can't run on the host): told when a loop of the animation ends.
 */
public interface AnimationListener {

    /**
     * @param loopNumber the 0-based number of the loop that ended
     */
    void onAnimationCompleted(int loopNumber);
}
