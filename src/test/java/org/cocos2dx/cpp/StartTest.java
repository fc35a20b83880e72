package org.cocos2dx.cpp;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpens() {
        assertNotNull(Robolectric.buildActivity(CopyOfAppActivity.class).setup().get());
    }
}
