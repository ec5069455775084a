/*
 * Tests UserData on its own, without launching anything. It covers how scores are placed on and
 * trimmed from the five-entry leaderboard of each difficulty, and the bests and totals that each
 * submit call keeps.
 */
package com.veldemex.santaskate;

import static com.veldemex.santaskate.DifficultySetting.Easy;
import static com.veldemex.santaskate.DifficultySetting.Hard;
import static org.junit.Assert.*;

import org.junit.Test;

public class UserDataTest {
    private static int[] scores(java.util.List<LeaderBoardItem> board) {
        // Scores in board order, so a whole board can be compared as one array.
        return board.stream().mapToInt(LeaderBoardItem::getScore).toArray();
    }

    @Test
    public void leaderboardPlacesInsertsAndTrimsToFivePerDifficulty() {
        UserData data = new UserData();
        assertEquals(99, data.isNewHighScore(0, Easy));
        // A fresh board is five zeros, so a 0 only ties them and places nowhere (99), while 1
        // takes first place.
        assertEquals(1, data.isNewHighScore(1, Easy));
        for (int score : new int[] {30, 50, 40}) assertTrue(data.addScoreToLeaderboard(score, "You!", Easy));
        assertArrayEquals(new int[] {50, 40, 30, 0, 0}, scores(data.EasyLeaderBoard));
        assertEquals(3, data.isNewHighScore(35, Easy));
        // 35 would land in third place, after 50 and 40.
        assertEquals(4, data.isNewHighScore(30, Easy)); // a tie ranks below
        assertEquals(1, data.isNewHighScore(35, Hard)); // the boards are apart

        for (int score : new int[] {30, 20, 10}) data.addScoreToLeaderboard(score, "B", Easy);
        // B's 30 goes below the earlier 30 and pushes out the zeros.
        assertArrayEquals(new int[] {50, 40, 30, 30, 20}, scores(data.EasyLeaderBoard));
        assertEquals("B", data.EasyLeaderBoard.get(3).getName());
        // 20 only ties the last entry, so it is refused.
        assertFalse(data.addScoreToLeaderboard(20, "C", Easy));
        assertEquals(99, data.isNewHighScore(20, Easy));
        assertArrayEquals(new int[] {0, 0, 0, 0, 0}, scores(data.HardLeaderBoard));
    }

    @Test
    public void submissionsKeepTotalsBestsAndAccuracyPerDifficulty() {
        UserData data = new UserData();
        assertTrue(data.submitCookies(40, Easy));
        // Each submit returns true only for a new best, but the totals grow anyway: cookies 40 +
        // 30 = 70 and distance 120.5 + 20 = 140.5.
        assertFalse(data.submitCookies(30, Easy));
        assertTrue(data.submitLevel(3, Easy));
        assertFalse(data.submitLevel(2, Easy));
        assertTrue(data.submitPresents(8, 10, Easy));
        assertFalse(data.submitPresents(2, 10, Easy));
        assertTrue(data.submitDistance(120.5f, Easy));
        assertFalse(data.submitDistance(20f, Easy));

        HighScoreData easy = data.EasyScores;
        assertEquals(40, easy.HighCookies);
        assertEquals(70, easy.TotalCookies);
        assertEquals(3, easy.HighLevel);
        assertEquals(8, easy.HighPresents);
        assertEquals(10, easy.TotalPresents);
        assertEquals(20, easy.TotalThrown);
        // Accuracy is total delivered over total thrown, 10 / 20 = 0.5.
        assertEquals(0.5f, easy.TotalAccuracy, 1e-6);
        assertEquals(120.5f, easy.HighDistance, 1e-6);
        assertEquals(140.5f, easy.TotalDistance, 1e-6);

        assertFalse(data.submitLevel(1, Hard)); // level starts at 1
        assertTrue(data.submitPresents(3, 4, Hard));
        HighScoreData hard = data.HardScores;
        // 3 / 4 = 0.75, kept apart from Easy's totals, which stay out of Hard.
        assertEquals(0.75f, hard.TotalAccuracy, 1e-6);
        assertEquals(0, hard.TotalCookies);
        assertEquals(0f, hard.TotalDistance, 0);
    }
}
