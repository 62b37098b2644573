/*
 * Launches the main screen at a fixed 360x640dp xhdpi size with native graphics, so the screenshot
 * has real pixels. It then walks the window's view tree for visible, non-blank texts and checks
 * that three home entries are among them.
 */
package com.belbelio.edu.americanenglish

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.belbelio.edu.americanenglish.ui.presenter.navigation.MainScreenRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: launches MainActivity, prints the texts on the screen and saves a screenshot of the
 * window as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    @get:Rule
    val main = MainScreenRule(launchFirst = false)

    @Test
    fun launchShowsHomeList() {
        val root = main.launch().window.decorView
        val texts = mutableListOf<String>()
        collectTexts(root, texts)
        // The texts are printed in tree order, so a failing check can be read against what the
        // screen really showed.
        texts.forEach { println(it) }
        listOf("English Listening", "American Culture and Customs", "A Young Couple's Life in the USA").forEach {
            assertTrue("$it is on the screen", it in texts)
        }

        // The bitmap takes the decor view's laid-out size.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality argument 100 has no effect on the file.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // A view that is not VISIBLE is skipped with its whole subtree, so texts inside a GONE
        // container never count.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
        // Children are visited depth-first in index order.
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }
}
