/*
 * Converts pixels to density-independent pixels using the display density of the app context, with
 * 160 dpi as the baseline.
 */
package app.vpn;

import com.daldelia.enlargevpn.MyApp;

public abstract class DensityUtil {

    /**
     *
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDp(float pxValue) {
        // Example: at 480 dpi the scale is 3, so 90 px gives 30 dp.
        final float scale = MyApp.getInstanceContext().getResources().getDisplayMetrics().densityDpi / 160.0f;
        return (pxValue / scale);
    }
}
