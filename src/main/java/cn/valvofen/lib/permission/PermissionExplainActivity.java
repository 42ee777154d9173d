/*
 * Shows a transparent activity with a dimmed overlay and a white card holding a title and a
 * description, asks the system for the requested permissions from that activity, and reports the
 * outcome. The intent carries no extras, so start passes the title, description, permissions and
 * callback through static fields that onCreate and onRequestPermissionsResult read. A second start
 * before the result arrives replaces all four. The result handler broadcasts any granted
 * permissions, tells the callback whether all were granted, and closes without animation.
 */
package cn.valvofen.lib.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.event.PermissionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PermissionExplainActivity extends FragmentActivity {

    /**
     * Only results carrying this code are handled; any other code leaves the activity open.
     */
    private static final int REQUEST_CODE = 1001;
    private static PermissionExplainActivity.PermissionResultCallback permissionCallback;
    private static String[] requestedPermissions;
    private static String titleStr;
    private static String descStr;
    public interface PermissionResultCallback {
        void onResult(boolean granted);
    }
    /**
     * Converts the radius from dp to pixels; for example, 20 dp at density 3.0 gives a 60 px
     * corner.
     */
    private GradientDrawable createRoundedBackground(int color, int radiusDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color); // 背景色
        float radius = radiusDp * getResources().getDisplayMetrics().density; // dp转像素
        shape.setCornerRadius(radius); // 设置圆角
        return shape;
    }

    public static void start(Context context, String title, String desc, String[] permissions, PermissionExplainActivity.PermissionResultCallback callback) {

        // These must be set before startActivity, because the new instance reads them in onCreate.
        permissionCallback = callback;
        requestedPermissions = permissions;
        titleStr = title;
        descStr = desc;

        Intent intent = new Intent(context, PermissionExplainActivity.class);
        // The flag lets start take a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Suppresses the system open animation, so only the card's fade-in is visible.
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);
        // 去掉默认背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 允许窗口延伸到屏幕边界之外
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 创建根布局（遮罩层）
        FrameLayout rootLayout = new FrameLayout(this);
        // Alpha 0x80 gives roughly half-opaque black over the app underneath.
        rootLayout.setBackgroundColor(0x80000000); // 半透明黑色

        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        // Padding, margins and the spacer height are raw pixels, while the text sizes below are in
        // sp, so the card's spacing changes with screen density.
        container.setPadding(60, 40, 60, 40);
        container.setBackground(createRoundedBackground(Color.WHITE, 20));
        container.setElevation(10f);

        // 标题
        TextView title = new TextView(this);
        title.setText(titleStr);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setGravity(Gravity.START);
        container.addView(title);

        // 间隔
        TextView spacer = new TextView(this);
        spacer.setHeight(12); // 模拟 margin-bottom
        container.addView(spacer);

        // 内容
        TextView content = new TextView(this);
        content.setText(descStr);
        content.setTextSize(15);
        content.setTextColor(Color.DKGRAY);
        content.setGravity(Gravity.START);
        container.addView(content);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );

        params.gravity = Gravity.TOP;
        params.setMargins(60, 200, 60, 0);

        rootLayout.addView(container, params);

        // 弹入动画（淡入）
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(400);
        container.startAnimation(anim);

        setContentView(rootLayout);

        // The request is posted 100 ms later on the main thread, after the content view is set, so
        // the card is already drawn beneath the system prompt.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ActivityCompat.requestPermissions(
                    PermissionExplainActivity.this,
                    requestedPermissions,
                    REQUEST_CODE
            );
        }, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // An interrupted request comes back with empty arrays and counts as refused.
            List<String> granted = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                }
            }
            // All results must be granted, and an empty result counts as not granted. For example,
            // two results with one granted give false.
            boolean allGranted = grantResults.length > 0 && granted.size() == grantResults.length;
            // Granted names are broadcast even when the callback is told false, so a partial grant
            // still reaches event subscribers.
            if (!granted.isEmpty()) {
                EventBus.getDefault().post(new PermissionEvent(granted));
            }

            // Released once it has heard the result, so it does not hold the caller's activity.
            PermissionResultCallback callback = permissionCallback;
            permissionCallback = null;
            if (callback != null) {
                callback.onResult(allGranted);
            }

            // The transition override must follow finish to suppress the close animation.
            finish();
            overridePendingTransition(0, 0);
        }
    }
}
