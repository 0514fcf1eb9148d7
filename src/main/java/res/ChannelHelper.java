package res;

// Called before MyVPNService makes its notification channel; nothing in the tree says what it adds.
public abstract class ChannelHelper {
    public static void init() {
    }
}
