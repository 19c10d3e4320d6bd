// Stand-in for Agora's Constants (the values the app uses).
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    public enum AudioScenario {
        DEFAULT(0);

        private final int value;

        AudioScenario(int value) { this.value = value; }

        public static int getValue(AudioScenario scenario) { return scenario.value; }
    }
}
