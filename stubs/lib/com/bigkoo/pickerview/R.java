// Stand-in for the resources of the Android-PickerView library (com.bigkoo.pickerview, not on
// Maven Central): its bottom-sheet window animation is the framework's slide-up animation.
package com.bigkoo.pickerview;

public final class R {
    public static final class style {
        public static final int picker_view_slide_anim = android.R.style.Animation_InputMethod;
    }
}
