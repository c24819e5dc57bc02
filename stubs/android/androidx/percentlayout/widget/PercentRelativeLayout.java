// Stand-in for PercentRelativeLayout (androidx.percentlayout:percentlayout, not served by Maven Central): only the members this project calls.
// Lays its children out as a plain RelativeLayout; percent sizes are not applied.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
