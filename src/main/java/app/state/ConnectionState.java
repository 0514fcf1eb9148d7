package app.state;

/**
 * Centralized status for connection.
 */

public abstract class ConnectionState {
    // Flag to check pending connection is on going or not.
    public static boolean connecting = false;
}
