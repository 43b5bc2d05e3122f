package com.github.aakira.expandablelayout;

import android.content.Context;
import android.widget.RelativeLayout;

/** Stand-in for the ExpandableLayout library's view (not served here): only a field type. */
public class ExpandableRelativeLayout extends RelativeLayout {
    public ExpandableRelativeLayout(Context context) {
        super(context);
    }
}
