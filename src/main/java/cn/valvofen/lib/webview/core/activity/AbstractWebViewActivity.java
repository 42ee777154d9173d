package cn.valvofen.lib.webview.core.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import cn.valvofen.android.R;
import cn.valvofen.lib.webview.core.fragment.WebViewFragment;

/**
 * Base of the activities showing a web page, the intent's "url" extra. The page is added by
 * initWebView and stays hidden until showContent.
 */
public abstract class AbstractWebViewActivity extends AppCompatActivity {

    private FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isToolbarVisible()) {
            actionBar.hide();
        }
        content = new FrameLayout(this);
        content.setId(R.id.fl_webview_content);
        content.setVisibility(View.INVISIBLE);
        setContentView(content);
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isToolbarVisible() {
        return true;
    }

    /** Adds the web page unless it is there already (e.g. restored with the saved state). */
    protected void initWebView(Bundle savedInstanceState) {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_webview_content) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("url", getIntent().getStringExtra("url"));
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_webview_content, fragment)
                .commitNowAllowingStateLoss();
    }

    protected void showContent() {
        content.setVisibility(View.VISIBLE);
    }
}
