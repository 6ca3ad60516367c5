/*
 * Checks BaseFragment's lifecycle through a small subclass that counts its setup and update hooks.
 * The fragment is added to an activity, detached and attached again. The test then compares the
 * view and the counters, which show setup running once per view and updates on every show.
 */
package com.evmelin.appdevcore.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app's fragments (CommonFragmentOa) stand on BaseFragment: content inflated once, set up, then updated on each show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    /**
     * Counts hook calls so the test can tell a first show from a repeated one.
     */
    public static class NameFragment extends BaseFragment {
        int inits;
        int updates;

        @Override
        protected int inflateContentView() {
            // This layout's root is a single TextView with id text1, which is why the whole view
            // can be cast to TextView below.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initContainerView() {
            inits++;
            ((TextView) findViewById(android.R.id.text1)).setText("家谱");
        }

        @Override
        protected void doUpdateView() {
            updates++;
        }
    }

    @Test
    public void contentInflatedOnceAndReusedWhenShownAgain() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        NameFragment fragment = new NameFragment();
        // commitNow runs the transaction at once, so the view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView root = (TextView) fragment.getView();
        assertEquals("家谱", root.getText().toString());

        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Detaching and attaching keep the same root view. Setup ran once, while the update hook
        // ran twice: on the add and on the attach.
        assertSame(root, fragment.getView());
        assertEquals(1, fragment.inits);
        assertEquals(2, fragment.updates);

        // Takes the activity through teardown so the fragment is destroyed along with it.
        controller.pause().stop().destroy();
    }
}
