package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

public abstract class ToastUtils {
	public static void showCustomToast(Context context, CharSequence charSequence) {
		View views = LayoutInflater.from(context).inflate(LayoutIds.layout_toast, null);
		ImageView imageView = views.findViewById(ViewIds.toast_icon);
		imageView.setImageResource(DrawableIds.ic_toast);
		TextView textView = views.findViewById(ViewIds.toast_text);
		textView.setText(charSequence);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(views);
		toast.show();
	}
}
