/*
 * Timer task that repaints the Layout it was given each time it runs.
 */
package app;

import java.util.TimerTask;

final class RepaintTask extends TimerTask
{

    public RepaintTask(Layout c)
    {
        canvas = c;
    }

    public final void run()
    {
        canvas.repaint();
    }

    private Layout canvas;
}
