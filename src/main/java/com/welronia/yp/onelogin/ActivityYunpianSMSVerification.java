/*
 * Screen for signing in with a phone number and an SMS code. Typing 11 characters enables the
 * get-code button. Tapping it starts a 60-second countdown and asks QPOneLogin to send a code,
 * then stores the "cid" returned in the JSON reply. Confirm sends that cid and the typed code back
 * to QPOneLogin. Every success, failure and back-press cancel is forwarded to QPOneLogin's result
 * callback, and each lifecycle event is relayed to the lifecycle callbacks it supplies.
 */
package com.welronia.yp.onelogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welronia.yp.onelogin.callback.QPResultCallback;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityYunpianSMSVerification extends Activity {
    /**
     * Also serves as the "not counting" marker: countdownSeconds equals this only when no
     * countdown is running.
     */
    private static final int DEFAULT_COUNTDOWN_SECONDS = 60;

    /**
     * May be null, so every lifecycle override checks it before relaying.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yp_activity_sms_veryfication);

        setupBackButton();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupStatusBar();
        }
        lifecycleCallbacks = QPOneLogin.getInstance().getActivityLifecycleCallbacks();
        phoneInput = findViewById(R.id.qp_phone_et);
        codeInput = findViewById(R.id.qp_code_et);
        confirmButton = findViewById(R.id.qp_confirm_btn);
        getCodeButton = findViewById(R.id.qp_get_code_tv);
        final View root = findViewById(R.id.root);

        // Scroll the content up so the confirm button stays above the soft keyboard
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView()
                                              .getHeight();
                // Simplifies to confirmButton.getBottom() - r.bottom. If the button bottom is 1500
                // and the visible area ends at 1200, this is 300 and the content scrolls by 300
                // plus 35dp. A value of zero or less means the button is visible, so the scroll is
                // reset.
                int keypadHeight = screenHeight - r.bottom - (screenHeight - confirmButton.getBottom());
                if (keypadHeight > 0) {
                    int offset = keypadHeight + DensityUtils.dp2px(ActivityYunpianSMSVerification.this, 35.0F);
                    root.scrollTo(0, offset);
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
        // Starts disabled because the phone field is empty; the phone watcher enables it later.
        disableGetCodeButton();
        bindListeners();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityCreated(this, savedInstanceState);
        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cid is null until a send-code reply has been parsed, and empty if that reply had
                // no "cid" key.
                QPOneLogin.getInstance()
                          .verifyCode(cid, codeInput.getText()
                                           .toString(),
                                  new QPResultCallback() {
                                      @Override
                                      public void onFail(String result) {
                                          QPOneLogin.getInstance()
                                                    .getResultCallback()
                                                    .onFail(result);
                                      }

                                      @Override
                                      public void onSuccess(String result) {
                                          QPOneLogin.getInstance()
                                                    .getResultCallback()
                                                    .onSuccess(result);
                                          // Only success closes the screen; on failure the user
                                          // stays here and can retry.
                                          finish();
                                      }
                                  }
                          );
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the get-code update, so both buttons reflect the same phone text.
                updateConfirmButton();
                if (isPhoneValid(s)) {
                    // This call is a no-op while a countdown is running, so editing the phone
                    // cannot re-enable the button early.
                    enableGetCodeButton();
                } else {
                    disableGetCodeButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single task instance is reused, so onDestroy can remove it by reference.
                if (countdownTask == null) {
                    countdownTask = new CountdownTask();
                }
                // Disabled before sending, so a second tap cannot start another send or a parallel
                // countdown.
                disableGetCodeButton();
                getCodeButton.post(countdownTask);
                QPOneLogin.getInstance()
                          .sendVerificationCode(phoneInput.getText()
                                       .toString(),
                                  new QPResultCallback() {
                                      @Override
                                      public void onFail(String result) {
                                          QPOneLogin.getInstance()
                                                    .getResultCallback()
                                                    .onFail(result);
                                      }

                                      @Override
                                      public void onSuccess(String result) {
                                          try {
                                              JSONObject jsonObject = new JSONObject(result);
                                              // Overwrites any earlier cid, so confirm always uses
                                              // the most recent send.
                                              cid = jsonObject.optString("cid");
                                              QPOneLogin.getInstance()
                                                        .getResultCallback()
                                                        .onSuccess(result);
                                          } catch (JSONException e) {
                                              // A reply that is not valid JSON is reported as a
                                              // failure carrying the exception text, and cid is
                                              // left unchanged.
                                              e.printStackTrace();
                                              QPOneLogin.getInstance()
                                                        .getResultCallback()
                                                        .onFail(e.toString());
                                          }
                                      }
                                  }
                          );
            }
        });
    }

    /**
     * Compares the touch point with the field's bounds in window coordinates. The inequalities are
     * strict, so a touch exactly on an edge counts as outside.
     */
    private void hideKeyboardIfOutside(MotionEvent ev, EditText view) {
        int[] coords = {0, 0};
        view.getLocationInWindow(coords);
        int left = coords[0];
        int top = coords[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
            // Clicked inside editText
        } else {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean isPhoneValid(Editable s) {
        // Only the length is checked: any 11 characters pass, digits or not.
        return !TextUtils.isEmpty(s) && s.toString()
                                         .length() == 11;
    }

    private void updateConfirmButton() {
        // Confirm needs both an 11-character phone and a code of at least 4 characters; whether a
        // code was ever sent is not checked.
        boolean valid = isPhoneValid(phoneInput.getText()) && isCodeValid(codeInput.getText());
        if (valid) {
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.qp_confirm_active_bg);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.qp_confirm_in_active_bg);
        }
    }

    private boolean isCodeValid(Editable s) {
        return !TextUtils.isEmpty(s) && s.toString()
                                         .length() >= 4;
    }

    private void enableGetCodeButton() {
        // Both conditions are required: no countdown in progress and a valid phone number.
        if (countdownSeconds == DEFAULT_COUNTDOWN_SECONDS && isPhoneValid(phoneInput.getText())) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.qp_get_verification);
            // Only changes the text and colour when the guard passes; disableGetCodeButton leaves
            // the text alone, so the countdown text stays visible.
            getCodeButton.setTextColor(getResources().getColor(R.color.qp_text_active_color));
        }
    }

    private void disableGetCodeButton() {
        getCodeButton.setTextColor(getResources().getColor(R.color.qp_text_inactive_color));
        getCodeButton.setEnabled(false);
    }

    private void setupBackButton() {
        findViewById(R.id.qp_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // On API 23 and above the light status bar flag below switches to dark icons so they show
        // on the white bar.
        window.setStatusBarColor(getResources().getColor(R.color.qp_white_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                       .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void notifyLoginCancelled() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Status 1001 is the code this screen uses to report that the user cancelled.
            jsonObject.put("status", 1001);
            jsonObject.put("msg", "User cancels login");
            QPOneLogin.getInstance()
                      .getResultCallback()
                      .onFail(jsonObject.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is handled, and only after onCreate has found both fields.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && codeInput != null && phoneInput != null) {
            // Each field is checked on its own, so a tap inside one field still runs the hide step
            // for the other.
            hideKeyboardIfOutside(ev, codeInput);
            hideKeyboardIfOutside(ev, phoneInput);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed, so the cancel is reported even though the activity is
        // already finishing.
        notifyLoginCancelled();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the task from touching views after destruction.
        if (!(getCodeButton == null || countdownTask == null)) {
            getCodeButton.removeCallbacks(countdownTask);
        }
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityDestroyed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityPaused(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityResumed(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.onActivityStopped(this);
        }
    }

    /**
     * Each run shows the current number and then counts down by one, reposting itself every
     * second. With the default, the texts read 60 down to 0 across 61 runs. The run that shows 0
     * restores the counter to 60, resets the label and then tries enableGetCodeButton.
     */
    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            String count_down_string = getResources().getString(R.string.qp_get_verification_count_down);
            getCodeButton.setText(String.format(Locale.getDefault(), count_down_string, countdownSeconds));
            // Repeated every tick so that a phone edit during the countdown cannot leave the
            // button enabled.
            disableGetCodeButton();
            if (countdownSeconds == 0) {
                countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
                getCodeButton.setText(R.string.qp_get_verification);
                // Re-enables only if the phone field still holds 11 characters; otherwise the
                // button waits for the phone watcher.
                enableGetCodeButton();
                return;
            }
            countdownSeconds -= 1;
            getCodeButton.postDelayed(this, 1000);
        }
    }

    private int countdownSeconds = DEFAULT_COUNTDOWN_SECONDS;
    private String cid;
    private Button confirmButton;
    private EditText codeInput;
    private TextView getCodeButton;
    private EditText phoneInput;
    private CountdownTask countdownTask;

}
