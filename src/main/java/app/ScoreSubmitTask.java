/*
 * Runnable that fetches the top scores for the canvas on its own thread via
 * ScoreCanvas.fetchTopScores.
 */
package app;

final class ScoreSubmitTask implements Runnable {
  private ScoreCanvas canvas;
  private final String name;
  
    ScoreSubmitTask(ScoreCanvas canvas, String string) {
        this.canvas = canvas;
        name = string;
    }
    
    public final void run() {
        synchronized(this) {
            ScoreCanvas.fetchTopScores(canvas, name);
        }
    }
}
