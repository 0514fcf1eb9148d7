package app.vpn;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.daldelia.enlargevpn.MyApp;
import com.squareup.picasso.Picasso;

import java.io.File;

import res.DrawableIds;

/**
 * Image loading utility using Picasso.
 * Handles both URL-based and file-based images with placeholder fallback.
 */
public abstract class ImageLoader {
    public static void loadImage(String source, ImageView imageView) {
        Context context = MyApp.getInstanceContext();
        
        if (TextUtils.isEmpty(source)) {
            imageView.setImageResource(DrawableIds.imagePlaceholder);
            return;
        }
        
        // Check if it's a URL or local file path
        if (source.contains("http:") || source.contains("https:") || source.contains("file:")) {
            // Load from URL with placeholder
            Picasso.with(context)
                    .load(source)
                    .placeholder(DrawableIds.imagePlaceholder)
                    .error(DrawableIds.imagePlaceholder)
                    .into(imageView);
        } else {
            // Load from local file
            File file = new File(source);
            Picasso.with(context)
                    .load(file)
                    .fit()
                    .centerCrop()
                    .placeholder(DrawableIds.imagePlaceholder)
                    .error(DrawableIds.imagePlaceholder)
                    .into(imageView);
        }
    }
}
