package cn.valvofen.android.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's main screen, holding the main page (MainFragment); MainPageNavigator opens it for a
 * signed-in user.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainFragment()).commit();
        }
    }
}
