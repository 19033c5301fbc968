/*
 * Runs one launch to the login screen and records how it looks. collectTexts walks the decor view
 * depth-first and prints each visible text. The whole window is drawn into a bitmap and written as
 * PNG before the login fields are asserted.
 */
package com.pelrevia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android starts it: the Application, then the manifest's launcher activity,
 * with the started services run and the main looper idled. It prints the screen's texts and saves
 * it as target/start.png. With -Dplatform.api (and the proxy properties) given, it runs against
 * that server; otherwise it starts the stub server itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void newProcess() throws Exception {
        Host.newProcess();
    }

    @Test
    public void theLoginScreenShowsOnceTheVersionIsChecked() throws Exception {
        // The test starts the StubServer and points the app at it only when no external API is
        // configured; otherwise the given properties stay in force.
        if (System.getProperty("platform.api") == null) {
            Host.server();
        }
        final Activity activity = Host.startLogin();

        View screen = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":\n" + texts);
        // The bitmap is sized to the decor view after layout; native graphics mode makes draw
        // produce the real rendered pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream creates no parent
        // folders.
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        assertEquals("LoginActivity", activity.getClass().getSimpleName());
        assertTrue(activity.findViewById(R.id.login_username_input_et).isShown());
        assertTrue(activity.findViewById(R.id.login_pwd_input_et).isShown());
    }

    /**
     * Skips a view, with all its children, unless it is VISIBLE. An EditText with no text is
     * listed by its hint, while any other empty TextView prints empty text.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 || !(view instanceof EditText)
                    ? textView.getText() : textView.getHint();
            texts.append("  [").append(view.getClass().getSimpleName()).append("] ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
