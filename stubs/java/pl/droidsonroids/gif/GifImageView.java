// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): the real aar needs native code that cannot
// load under Robolectric. A plain ImageView: shows the first frame of whatever drawable it is given.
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
