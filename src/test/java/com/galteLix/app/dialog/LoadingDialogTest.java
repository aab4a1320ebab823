/*
 * Checks that LoadingDialog shows its layout with the please_wait string as the default tip, and
 * that setTip changes that same TextView while the dialog stays up.
 */
package com.galteLix.app.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.galteLix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsItsLayoutWithTheDefaultOrTheGivenTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        TextView tip = dialog.findViewById(R.id.dialog_loading_tip);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.please_wait), tip.getText().toString());

        // The tip view found earlier is reused, so the new text must land on the view already
        // shown.
        dialog.setTip("syncing");
        assertEquals("syncing", tip.getText().toString());
    }
}
