/*
 * Shows a web page in a WebView with zoom and DOM storage enabled, plus a home button that returns
 * to Login_success. The page address is the app's code from GlobalSetting. The WebView is paused
 * and resumed along with the fragment.
 */
package com.selroto.sbs;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.selroto.photoview.image.GlobalSetting;

public class WebDetailFragment extends Fragment implements View.OnClickListener{
    private WebView webView;
    public String detailText;
    private GlobalSetting appSettings;
    private String baseDetailUrl;
    private String sourceText;
    /**
     * Static so the home button can be reached without this fragment instance; it is rebound on
     * each onCreateView.
     */
    public static TextView homeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseDetailUrl = AppConfig.getBaseUrl() + "/Handlers/TextGetDetailHandler.ashx?";
        sourceText = AppConfig.getDetailText();
        appSettings = (GlobalSetting)getActivity().getApplication();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hardware acceleration is switched on for the whole window, which also affects the
        // activity's other views.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);       //webview 硬件加速
        View rootView = inflater.inflate(R.layout.frame_for_detail_welcome, container, false);
        homeButton = (TextView)rootView.findViewById(R.id.btn_home);
        homeButton.setOnClickListener(this);
        TextView detailTextView = (TextView)rootView.findViewById(R.id.group_name);
        webView = (WebView)rootView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport with overview mode lays the page out at its own width and then zooms out
        // to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(appSettings.getCode());
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        // Pinch zoom stays available through the built-in controls while the on-screen zoom
        // buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);


        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home:
                startActivity(new Intent(getActivity(),
                        Login_success.class));
                // This activity is finished so that Back does not return to the page.
                getActivity().finish();
                break;
            case R.id.group_name:
                Toast.makeText(getActivity(), detailText, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // The null check covers a fragment whose view was never created; exceptions from the
            // WebView are only logged.
            if(webView != null) {
                webView.onResume();
            }
        } catch (Exception er){
            er.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try{
            if(webView != null) {
                webView.onPause();
            }
        } catch (Exception er){
           er.printStackTrace();
        }
    }
}
