/*
 * Each call returns a new random UUID as a string.
 */
package app.device;

import java.util.UUID;

/**
 * Auction ids.
 */
public class IdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
