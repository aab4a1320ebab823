/*
 * Checks the builder-style AlertDialog with only a message and a negative button set. The title,
 * the positive button and the divider are hidden, and clicking the negative button runs its
 * listener and then dismisses the dialog.
 */
package com.galteLix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galteLix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogTest {

    @Test
    public void showsOnlyTheButtonsSetAndAButtonRunsItsActionThenCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        AlertDialog alert = new AlertDialog(activity).builder();
        alert.setMsg("find phone");
        alert.setCancelGone();
        alert.setNegativeButton("cancel", v -> clicks.add("neg"));
        alert.setCancelable(false);
        alert.show();

        Dialog dialog = alert.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.txt_title).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txt_msg).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_pos).getVisibility());
        // img_line is expected to be gone along with btn_pos when only the negative button is set.
        assertEquals(View.GONE, dialog.findViewById(R.id.img_line).getVisibility());

        // The click is fired straight on the view; clicks records the listener's call, and
        // isShowing shows the dismiss that followed it.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertEquals(List.of("neg"), clicks);
        assertFalse(dialog.isShowing());
    }
}
