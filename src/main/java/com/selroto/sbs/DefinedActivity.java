/*
 * Runs a camera scanner in a full-screen frame and hands the first decoded HmsScan back to the
 * caller as the "scanResult" extra with RESULT_OK. A code can come from the live RemoteView's
 * result callback or from a gallery image picked under request code 4371 and decoded as a still
 * photo. onCreate builds the RemoteView and calls its onCreate, then each lifecycle override
 * passes the same callback on to it. The close button finishes without setting a result, so the
 * caller gets the default result.
 */
package com.selroto.sbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.io.IOException;

public class DefinedActivity extends Activity {
 
    private FrameLayout scanContainer;
    private RemoteView remoteView;
    private ImageView lightButton,albumButton,closeButton;
    int screenWidth,screenHeight;
    /**
     * Index 0 is the light-off icon and index 1 the light-on icon, chosen after each toggle.
     */
    private int[] lightIcons={R.drawable.light_off_icon,R.drawable.light_on_icon};
    private void initCloseButton(){
        closeButton=(ImageView)findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initLightButton(){
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The light status is read before switching; both branches toggle the light and
                // differ only in which icon they show.
                if(remoteView.getLightStatus()){
                    remoteView.switchLight();
                    lightButton.setImageResource(lightIcons[1]);
                }else {
                    remoteView.switchLight();
                    lightButton.setImageResource(lightIcons[0]);
                }
            }
        });
    }

    private void initAlbumButton(){
        albumButton=(ImageView)findViewById(R.id.album_button);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The request code 4371 is the one onActivityResult matches.
                startActivityForResult(intent, 4371);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through and do nothing.
        if (resultCode == RESULT_OK && requestCode == 4371) {
            try {
                // data.getData() is the picked image's URI, and getBitmap loads the whole image
                // into memory.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                // Photo mode has the decoder treat the input as a single still image, not a camera
                // frame.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create();
                HmsScan[] results = ScanUtil.decodeWithBitmap(this, bitmap, options);
                // A result counts only if the array has a non-null first entry with a non-empty
                // original value; only that first entry is returned, and anything else shows the
                // "no QR code found" toast and keeps the scanner open.
                if(results != null && results.length > 0 && results[0] != null && !TextUtils.isEmpty(results[0].getOriginalValue())){
                    Intent resultJumpIntent = new Intent();
                    resultJumpIntent.putExtra("scanResult", results[0]);
                    setResult(RESULT_OK,resultJumpIntent);
                    finish();
                }else {
                    Toast.makeText(this,"未发现二维码",Toast.LENGTH_SHORT).show();;
                }
            } catch (IOException e){
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_defined);
        scanContainer = (FrameLayout) findViewById(R.id.rim);
        // density converts the 120 dp half-size of the scan box into pixels.
        float density = getResources().getDisplayMetrics().density;
        screenWidth=this.getResources().getDisplayMetrics().widthPixels;
        screenHeight=this.getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        // The box is a 240 dp square centred on the screen; for example, at width 1080 and density
        // 3 the half-size is 360, so left is 540-360=180 and right is 900.
        rect.left = screenWidth/ 2 - (int)(120 * density);
        rect.right = screenWidth / 2 + (int)(120 * density);
        rect.top = screenHeight / 2 - (int)(120 * density);
        rect.bottom = screenHeight / 2 + (int)(120 * density);

        // ALL_SCAN_TYPE lets the view decode every supported code format inside the bounding box.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build();
        lightButton=(ImageView)findViewById(R.id.light_button);
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // The light button is only ever made visible here, never hidden again.
                if (visible) {
                    lightButton.setVisibility(View.VISIBLE);
                }
            }
        });
        remoteView.setOnResultCallback(new OnResultCallback() {

            @Override
            public void onResult(HmsScan[] result) {
                // Uses the same acceptance test as the gallery path, so an empty or null result
                // keeps the camera scanning.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Intent intent = new Intent();
                    intent.putExtra("scanResult", result[0]);
                    setResult(RESULT_OK, intent);
                    DefinedActivity.this.finish();
                }
            }
        });

        // Passes the saved state to the scanner view before it is added to the layout.
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT params make the scanner fill the whole frame container.
        scanContainer.addView(remoteView,params);
        initCloseButton();
        initAlbumButton();
        initLightButton();
    }

 
 
 
    @Override
    protected void onDestroy() {
        // Each lifecycle override calls super and then the RemoteView method of the same name, so
        // the camera view follows the activity's state.
        super.onDestroy();
        remoteView.onDestroy();
    }
 
    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }
 
    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }
 
    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }
 
    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }
}
