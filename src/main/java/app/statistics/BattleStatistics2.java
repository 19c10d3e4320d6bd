package app.statistics;

import com.pelrotro.wildtext.model.userFriendService.BattleStatistics;

/**
 * The current user's battle totals (total, victories, loose), same shape as a friend's statistics.
 */
public class BattleStatistics2 extends BattleStatistics {
    public BattleStatistics2(int total, int victories, int loose) {
        super(total, victories, loose);
    }
}
