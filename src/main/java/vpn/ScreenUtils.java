package vpn;

public abstract class ScreenUtils {
    public static int screenHeight;

    public static void setScreenHeight(int height) {
        screenHeight = height;
    }
}
