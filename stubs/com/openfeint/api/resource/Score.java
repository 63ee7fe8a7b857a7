/* Stand-in for an OpenFeint score: submitting keeps it in memory, with no server. */
package com.openfeint.api.resource;

public class Score {
    public interface SubmitToCB {
        void onSuccess(boolean newHighScore);
        void onFailure(String exceptionMessage);
    }

    final long score;

    public Score(long score, String displayText) {
        this.score = score;
    }

    public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
        Long best = Leaderboard.best.get(leaderboard.resourceID);
        boolean newHighScore = best == null || score > best;
        if (newHighScore) Leaderboard.best.put(leaderboard.resourceID, score);
        cb.onSuccess(newHighScore);
    }
}
