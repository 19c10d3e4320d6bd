package app.state;

import java.util.Random;

public abstract class RandomUtil {
    private static final Random random = new Random();

    /** A number from min to max, both included. */
    public static int randomInRange(int max, int min) {
        return min + random.nextInt(max - min + 1);
    }

    public static boolean randomChance() {
        return random.nextBoolean();
    }
}
