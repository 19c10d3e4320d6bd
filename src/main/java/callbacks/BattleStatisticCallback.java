/*
 * Delivers the BattleStatistics2 totals with the ApiCall header, or an error message.
 */
package callbacks;

import app.statistics.BattleStatistics2;
import network.ApiCall;

public interface BattleStatisticCallback {
    void onSuccess(ApiCall apiCall, BattleStatistics2 battleStatistics);

    void onError(String message);
}
