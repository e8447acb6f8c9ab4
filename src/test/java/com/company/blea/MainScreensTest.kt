/*
 * Robolectric checks that both main screens are launcher entries and show their initial slots, and
 * that BACK closes each with a toast. It also checks that BlueList inflates exactly one content
 * view.
 */
package com.company.blea

import android.content.Intent
import android.view.KeyEvent
import android.widget.Button
import com.company.blea.blue.BlueActivity
import com.company.blea.blue.BlueActivity1
import com.company.blea.blue.BlueList
import com.company.blea.blue.ListDataSave
import com.company.blea.model.MySpinner
import com.company.blea.Scale.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    /**
     * Queries launcher activities of the app's package and keys an explicit launch intent by class
     * name. getValue fails any test whose screen is not declared as a launcher.
     */
    private fun launcherIntents(): Map<String, Intent> {
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.company.blea")
        return Scale.app().packageManager.queryIntentActivities(query, 0).associate {
            it.activityInfo.name to Intent(query).setClassName(it.activityInfo.packageName, it.activityInfo.name)
        }
    }

    @Test
    fun blueActivityStartsFromTheLauncherWithItsSlots() {
        val intent = launcherIntents().getValue(BlueActivity::class.java.name)
        val activity = Robolectric.buildActivity(BlueActivity::class.java, intent).setup().get()
        for (n in 1..8) {
            // The eight slot ids are found by name through reflection on R.id; for n = 3 that is
            // mac3 and tvGetData3.
            assertEquals("Mac地址", text(activity, R.id::class.java.getField("mac$n").getInt(null)))
            assertEquals("data", text(activity, R.id::class.java.getField("tvGetData$n").getInt(null)))
        }
        assertNotNull(activity.findViewById<MySpinner>(R.id.spinn))
        assertEquals("批量关机", activity.findViewById<Button>(R.id.all_off).text.toString())
    }

    @Test
    fun blueActivity1StartsFromTheLauncherShowingSavedMacs() {
        // Saved addresses fill the slots in order, and slots past the end of the list keep the
        // placeholder.
        ListDataSave(Scale.app(), "LL").setDataList("list", listOf("AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:02"))
        val intent = launcherIntents().getValue(BlueActivity1::class.java.name)
        val activity = Robolectric.buildActivity(BlueActivity1::class.java, intent).setup().get()
        assertEquals("AA:BB:CC:DD:EE:01", text(activity, R.id.mac1))
        assertEquals("AA:BB:CC:DD:EE:02", text(activity, R.id.mac2))
        assertEquals("Mac地址", text(activity, R.id.mac3))
    }

    @Test
    fun backKeyClosesEachMainScreen() {
        for (activity in listOf(Robolectric.buildActivity(BlueActivity::class.java).setup().get(),
                Robolectric.buildActivity(BlueActivity1::class.java).setup().get())) {
            // BACK must be reported as handled and must finish the screen with the exit toast.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
            assertTrue(activity.isFinishing)
            assertEquals("软件已退出", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun blueListOpensItsLayout() {
        val activity = Robolectric.buildActivity(BlueList::class.java).setup().get()
        assertNotNull(activity.window.decorView.findViewById(android.R.id.content))
        // One child under the content frame shows a single layout was set.
        assertTrue(activity.findViewById<android.view.ViewGroup>(android.R.id.content).childCount == 1)
    }
}
