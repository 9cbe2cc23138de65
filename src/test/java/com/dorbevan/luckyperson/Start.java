package com.dorbevan.luckyperson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.IntFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric, its host here: launches the launcher activity as the system
 * would and prints what the screen shows. Not a test; run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorbevan.luckyperson");
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + launch.getComponent().getClassName() + " ==");
        print(activity::findViewById, R.id.title, R.id.btn_random, R.id.btn_el, R.id.btn_moreapp);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog::findViewById, R.id.txt_sug, R.id.btn_close, R.id.btn_try);
        }
    }

    private static void print(IntFunction<View> find, int... ids) {
        for (int id : ids) {
            System.out.println("[" + ((TextView) find.apply(id)).getText() + "]");
        }
    }
}
