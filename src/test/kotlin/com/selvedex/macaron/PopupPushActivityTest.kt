package com.selvedex.macaron

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A vendor push notification opens PopupPushActivity, which brings up MainActivity (on top of the running app,
 * as a new task) and closes itself.
 */
class PopupPushActivityTest : AppTest() {
    @Test
    fun popUpOpensMainActivityAndFinishes() {
        screen.show("Continue with Email")
        val popup = Robolectric.buildActivity(PopupPushActivity::class.java, Intent()).create().get()
        val started = shadowOf(popup).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(popup.isFinishing)
    }
}
