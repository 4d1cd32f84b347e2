package com.quanevan.scanning.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;

/**
 * Stand-in for the camera QR code scanner (no camera on this host): the scanned text is typed
 * or pasted into a field, and confirming returns it as the scan result (extra "resultText",
 * RESULT_OK). Back returns RESULT_CANCELED without data, as a cancelled scan does.
 */
public class ScanningQRCodeActivity extends BaseActivity {

    public static final String EXTRA_RESULT_TEXT = "resultText";

    private EditText inputView;

    public static void start(BaseActivity activity, ActivityLauncher.ActivityResultCallback callback) {
        activity.startForResult(new Intent(activity, ScanningQRCodeActivity.class), callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        inputView = new EditText(this);
        inputView.setSingleLine(true);
        content.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanned(inputView.getText().toString().trim());
            }
        });
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    /**
     * Returns the scanned text to the page that started the scan; empty text scans nothing.
     */
    public void onScanned(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_TEXT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
