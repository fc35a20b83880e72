/*
 * Checks that ConfAnnotationEvent posts an event-bus event for each document, page and
 * background-picture change it accepts, and posts nothing for one it refuses. Each handler writes
 * a short line for its event into one list, so a test can compare the whole order of posts with a
 * single string.
 */
package com.dorraria.conf.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tb.base.enumeration.eventbus.EBBgPicAmountsChanged;
import com.tb.base.enumeration.eventbus.EBDocAmountsChanged;
import com.tb.base.enumeration.eventbus.EBPageAmountsChanged;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfAnnotationEventTest {
    /**
     * One line per posted event, "kind updateType ids", in the order they arrive.
     */
    private final List<String> mlistPosted = new ArrayList<String>();

    public void onEventDoc(EBDocAmountsChanged e) {
        mlistPosted.add("doc " + e.bUpdateType + " " + e.module + "/" + e.docId);
    }

    public void onEventPage(EBPageAmountsChanged e) {
        mlistPosted.add("page " + e.bUpdateType + " " + e.module + "/" + e.docId + "/" + e.pageId);
    }

    public void onEventBgPic(EBBgPicAmountsChanged e) {
        mlistPosted.add("pic " + e.bUpdateType + " " + e.mantBgPicinfo.nPageId + "/" + e.mantBgPicinfo.byteStepId);
    }

    @Before
    public void setUp() {
        // Each handler is registered by method name for its event class; tearDown unregisters them
        // all so later tests don't collect these events.
        EventBus.getDefault().register(this, "onEventDoc", EBDocAmountsChanged.class);
        EventBus.getDefault().register(this, "onEventPage", EBPageAmountsChanged.class);
        EventBus.getDefault().register(this, "onEventBgPic", EBBgPicAmountsChanged.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A full add and remove cycle, nested document, then page, then picture; each step is accepted
     * and posts exactly once.
     */
    @Test
    public void postsEachChangeTheModelTakes() {
        ConfAnnotationEvent ant = new ConfAnnotationEvent();
        CAntBgPicInfo pic = new CAntBgPicInfo();
        pic.nModule = 4;
        pic.nDocId = 7;
        pic.nPageId = 1;

        assertTrue(ant.OnAntDocAdd(4, 7));
        assertTrue(ant.OnAntPageAdd(4, 7, 1));
        assertTrue(ant.OnAntBgPicAdd(pic, "/tmp/p.jpg"));
        assertTrue(ant.OnAntBgPicDel(pic));
        assertTrue(ant.OnAntPageDel(4, 7, 1));
        assertTrue(ant.OnAntDocDel(4, 7));
        // The picture lines show page/step; the step was never set, so "1/0". The deletions come
        // in the reverse order of the additions.
        assertEquals("[doc update_add 4/7, page update_add 4/7/1, pic update_add 1/0, pic update_del 1/0,"
                + " page update_del 4/7/1, doc update_del 4/7]", mlistPosted.toString());
    }

    /**
     * A page needs its document and a picture needs its page; documents are keyed by module and id
     * together, and a step takes only one picture.
     */
    @Test
    public void refusedChangesAreNotPosted() {
        ConfAnnotationEvent ant = new ConfAnnotationEvent();
        CAntBgPicInfo pic = new CAntBgPicInfo();
        pic.nModule = 2;
        pic.nDocId = 1;
        pic.nPageId = 3;

        assertFalse(ant.OnAntPageAdd(2, 1, 3));     // no such document yet
        assertFalse(ant.OnAntBgPicAdd(pic, "a"));   // no such page
        assertTrue(ant.OnAntDocAdd(2, 1));
        assertFalse(ant.OnAntDocAdd(2, 1));         // already there
        // Document 1 already exists in module 2, but module 4 has none, so this add is accepted.
        assertTrue(ant.OnAntDocAdd(4, 1));          // same id in another module
        assertTrue(ant.OnAntPageAdd(2, 1, 3));
        assertTrue(ant.OnAntBgPicAdd(pic, "a"));
        assertFalse(ant.OnAntBgPicAdd(pic, "b"));   // this step already has its picture
        assertFalse(ant.OnAntPageDel(4, 1, 3));     // the page is in module 2's document
        assertFalse(ant.OnAntDocDel(3, 1));
        // Four posts: the two document adds, the page add and the first picture add; none of the
        // refusals posts anything.
        assertEquals(4, mlistPosted.size());
    }
}
