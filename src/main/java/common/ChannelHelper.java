package common;

// Called before MyApp makes each notification channel; nothing in the tree says what it adds.
public abstract class ChannelHelper {
    public static void prepare() {
    }
}
