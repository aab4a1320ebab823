/*
 * Lets the user pick a local file and flash it to the band as a font or flash resource, reusing
 * the dial upgrade screen and its flash routine. The mode extra chooses both the title and the
 * flash type passed on. The file button opens the system file picker, onActivityResult turns the
 * returned URI into a File kept in mFile, and startUpgrade, run from the inherited start button,
 * reads that file whole and flashes it. Starting before a file has been picked only shows a toast.
 */
package com.galteLix.app.mvp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galteLix.app.R;
import com.galteLix.app.tool.FileIOUtils;

import java.io.File;
import java.util.Collections;

/**
 * Font (mode 4) and flash resource (mode 5) upgrade (the Device tab's font and flash rows, hidden
 * there): the user picks the resource file, which is flashed to the band as flash type mode, in the
 * manner of the dial resource upgrade.
 */
public class FontUpgradeActivity extends DialUpgradeActivity {
    /**
     * Request code that ties the picker result in onActivityResult to the picker opened in
     * onClick.
     */
    private static final int REQUEST_FILE = 1030;

    public static void startFontUpgradeActivity(Context context, int mode) {
        Intent intent = new Intent(context, FontUpgradeActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    private int mMode;
    private File mFile;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A missing extra falls back to 4, so the screen then acts as the font upgrade; any value
        // other than 4 gets the flash title but is still passed on unchanged as the flash type.
        mMode = getIntent().getIntExtra("mode", 4);
        setToolbarTitle(getString(mMode == 4 ? R.string.string_font_upgrade : R.string.string_flash_upgrade));
        mMessageTv.setText(getString(R.string.string_select_local_file_to_upgrade));
        mFilePathTv.setVisibility(View.VISIBLE);
        mFilePathButton.setVisibility(View.VISIBLE);
        mFilePathButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While the inherited start button is disabled, a tap on the file button shows a toast and
        // the picker is not opened.
        if (v.getId() == R.id.firmware_upgrade_file_button_1 && !mStartButton.isEnabled()) {
            Toast.makeText(mContext, getString(R.string.string_is_upgrading_dial), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.firmware_upgrade_file_button_1) {
            Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is accepted; CATEGORY_OPENABLE limits the picker to content that can
            // be opened as a stream.
            getContent.setType("*/*");
            getContent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(getContent, REQUEST_FILE);
        } else {
            // Clicks on every other view, including the start button, go to the parent handler.
            super.onClick(v);
        }
    }

    /** Flashes the picked file. */
    @Override
    protected void startUpgrade() {
        if (mFile == null) {
            Toast.makeText(mContext, getString(R.string.string_select_local_file_to_upgrade), Toast.LENGTH_SHORT).show();
        } else {
            // The whole file is read into memory and sent as a single-element list along with the
            // current mode.
            flash(Collections.singletonList(FileIOUtils.readFile2BytesByChannel(mFile.getPath())), mMode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = data == null ? null : data.getData();
        // A path is only taken for this request code, an OK result and a non-null URI; a cancelled
        // or failed pick leaves the previously chosen file and its label unchanged.
        String path = requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK && uri != null
                ? FileIOUtils.getFilePathFromURI(this, uri) : null;
        if (path != null) {
            mFile = new File(path);
            mFilePathTv.setText(getString(R.string.string_file_name, mFile.getName()));
        }
    }
}
