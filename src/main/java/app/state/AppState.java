/*
 * Holds app-wide mutable state in static fields that any screen can read or replace. The fields
 * stay null (false for isPremium) until code elsewhere assigns them. GameHelper and
 * NavigationHelper read currentUser and gameLives here without null checks.
 */
package app.state;

import app.api.model.StreamViewer;
import app.api.model.UserInfo;

import com.onesignal.OSDeviceState;

import java.util.List;

import app.statistics.BattleStatistics2;
import jokers.Joker;
import lives.GameLifeError;

public abstract class AppState {
    public static UserInfo currentUser;
    public static List<Joker> jokers;

    public static GameLifeError gameLives;

    public static List userSettings;

    public static BattleStatistics2 battleStatistics;

    public static StreamViewer streamViewer;

    public static boolean isPremium;

    public static OSDeviceState deviceState;
}
