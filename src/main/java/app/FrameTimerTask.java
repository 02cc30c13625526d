package app;

import java.util.TimerTask;

/**
 * Extension of TimerTask that automatically moves the target
 * up to the next frame every time it is called.
 */

final class FrameTimerTask extends TimerTask {
    private HelpScreen target;

    public FrameTimerTask(HelpScreen target) {
        this.target = target;
    }

    /** Automatically advances top frame of target. */
    public final void run() {
        target.advanceFrame();
    }
}
