// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable), whose served aar needs native code that
// cannot load here: a plain ImageView that shows the first frame of its image, without animation.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
