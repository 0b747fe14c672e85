// Stand-in for the toolkit's image view wrapper (the layouts' image views).
package anywheresoftware.b4a.objects;

import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
}
