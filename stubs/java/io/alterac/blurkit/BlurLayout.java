// Stand-in for io.alterac.blurkit.BlurLayout (BlurKit renderer, not served here): a plain layout
// that holds its children and blurs nothing.
package io.alterac.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
