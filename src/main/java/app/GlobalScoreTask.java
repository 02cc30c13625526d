package app;

/**
 * Carries one score submission to ScoreCanvas.sendScore; every value is fixed when the task is
 * built.
 */
final class GlobalScoreTask implements Runnable {
  private ScoreCanvas canvas;
  private final String global;
  private final String name;
  private final int score;

    GlobalScoreTask(ScoreCanvas canvas, String global, String name, int score) {
        this.canvas = canvas;
        this.global = global;
        this.name = name;
        this.score = score;
    }

    /**
     * Runs on its own thread so the HTTP request in sendScore does not block the UI thread. The
     * global string is passed on as given, since sendScore compares it by reference.
     */
    public final void run() {
        ScoreCanvas.sendScore(canvas, global, name, score);
    }
}
