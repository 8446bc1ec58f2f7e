/*
 * Opens the outstanding screen, the ledgers screen and the home fragment in turn for one logged-in
 * stub customer, and for each prints its visible texts and saves a PNG of its window. One test
 * drives all three, so they share the customer and the server started once at the top. The window
 * size comes from the configured qualifiers, and native graphics mode makes the drawing produce
 * real pixels for the PNG.
 */
package com.almebex.app.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.almebex.app.lib.activity.OutstandingActivity;
import com.almebex.app.lib.activity.TallyLedgersActivity;
import com.almebex.app.lib.app.AppController;
import com.almebex.app.lib.fragment.NewHomeFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host app's part: logs a stub customer in, opens each screen by intent, waits for its
 * requests, then prints what it shows and writes a PNG of it into target/screens/.
 * Run: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
public class StartExample {

    @Test
    public void openEachScreen() throws Exception {
        // Starts or reuses the stub server and clears the recorded requests before any screen is
        // built.
        Stub.start();
        Stub.logIn("101");

        // Each activity gets an explicit intent built from the application context.
        show("outstanding", Robolectric.buildActivity(OutstandingActivity.class,
                new Intent(AppController.getInstance(), OutstandingActivity.class)).setup().get());
        show("tally-ledgers", Robolectric.buildActivity(TallyLedgersActivity.class,
                new Intent(AppController.getInstance(), TallyLedgersActivity.class)).setup().get());

        // The home fragment needs a host, so a bare AppCompatActivity is built and the fragment
        // attached synchronously.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewHomeFragment()).commitNow();
        show("home", host);
    }

    private static void show(String name, Activity activity) throws Exception {
        // Waits for the screen's first requests before it is measured.
        Stub.settle();
        View root = activity.getWindow().getDecorView();
        // Measures the decor view at exactly its current width and height, which the window size
        // from the qualifiers decides.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Settles again, since the layout can bind rows that queue image requests of their own.
        Stub.settle();
        System.out.println("== " + name);
        print(root);
        // A full-size ARGB_8888 bitmap receives the drawn window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the folder if needed; an existing folder is left as it is.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth first and skips a hidden or gone view together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints only non-empty texts, indented by two spaces; buttons count too, as they extend
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
