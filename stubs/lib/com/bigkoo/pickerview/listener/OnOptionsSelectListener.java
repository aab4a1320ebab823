// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, not on Maven Central).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The picked row of each column (this picker has one column; the others are 0). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
