package app.core;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class DensityUtils {
	// 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	public static float dpToPx(float dpValue) {
		Resources resources = Resources.getSystem();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (dpValue * metrics.density) + 0.5f;
	}
}
