package compat;

// Called after MyVPNService makes its notification channel; nothing in the tree says what it adds.
public abstract class NotificationSetup {
    public static void init() {
    }
}
