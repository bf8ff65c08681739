package com.zalmera.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.zalmera.bokeheffect.R;

import app.editor.EditorBridge;

/**
 * Stand-in for the maker's separate photo-editor library (com.zalmera.editor), which is not served.
 * Its editing tools are not rebuilt: the page shows EditorBridge.sourceBitmap with a Done control.
 * Done opens EditorBridge.resultActivity for a result, with the image left in EditorBridge; a 999
 * result from it ("back to the home screen") is passed on as this page's result and closes it.
 * Back closes the page (the Activity default).
 */
public class EditorPage extends Activity {

    private static final int REQUEST_RESULT_ACTIVITY = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_page);
        ((ImageView) findViewById(R.id.editor_image)).setImageBitmap(EditorBridge.sourceBitmap);
        findViewById(R.id.editor_done).setOnClickListener(v -> startActivityForResult(
                new Intent(this, EditorBridge.resultActivity), REQUEST_RESULT_ACTIVITY));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESULT_ACTIVITY && resultCode == 999) {
            setResult(999);
            finish();
        }
    }
}
