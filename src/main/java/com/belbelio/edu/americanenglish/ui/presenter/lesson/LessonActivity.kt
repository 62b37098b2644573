/*
 * Lesson player screen: shows a lesson's title, HTML content and favorite mark, all driven by
 * LessonViewModel flows. onCreate reads the EntryItem from the "item" extra, wires the toolbar
 * menu and the playlist button, starts collecting title, content and isFavorite while started,
 * then asks the view model to load the lesson. Choosing a lesson in the playlist sheet reloads
 * this same activity through loadContentWithItem instead of starting a new one.
 */
package com.belbelio.edu.americanenglish.ui.presenter.lesson

import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.module.domain.model.EntryItem
import com.app.module.preferences.Pref
import com.belbelio.edu.americanenglish.R
import com.belbelio.edu.americanenglish.databinding.ActivityLessonBinding
import com.belbelio.edu.americanenglish.databinding.BottomSheetPlaylistBinding
import com.belbelio.edu.americanenglish.ui.presenter.adapter.PlaylistAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class LessonActivity : Hilt_LessonActivity() {

    private lateinit var binding: ActivityLessonBinding
    private val viewModel: LessonViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLessonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Pref.isKeepScreenOn(this)) {
            // The flag is set only when the setting is on at creation and lasts as long as the
            // window.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // The extra is required: opening this activity without an EntryItem under "item" throws
        // here.
        @Suppress("DEPRECATION")
        val item = intent.getParcelableExtra<EntryItem>("item")!!

        binding.toolbar.apply {
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.content_menu)
            setOnMenuItemClickListener { menuItem -> onMenuItemClick(menuItem) }
        }

        binding.fabPlaylist.setOnClickListener { showPlaylist() }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Title and content each get their own child coroutine because collect suspends;
                // isFavorite is collected by the outer block, so all three stop together when the
                // activity stops.
                launch { viewModel.title.collect { binding.toolbar.title = it } }
                launch {
                    viewModel.content.collect {
                        binding.webView.loadDataWithBaseURL(null, it, "text/html", "utf-8", null)
                    }
                }
                viewModel.isFavorite.collect {
                    // "1" shows the filled icon; any other value shows the outline one.
                    binding.toolbar.menu.findItem(R.id.menu_favorite)
                        .setIcon(if (it == "1") R.drawable.ic_menu_favorited else R.drawable.ic_menu_favorite)
                }
            }
        }

        viewModel.loadContentWithItem(item)
    }

    private fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_favorite -> viewModel.onFavoriteClick()
            R.id.menu_print -> viewModel.printLesson(this, binding.webView)
        }
        // Every menu tap counts as handled, even one with an unknown id.
        return true
    }

    /**
     * Shows the player's playlist (the lessons of the category the lesson was opened from);
     * choosing one loads and plays it here.
     */
    private fun showPlaylist() {
        // A new dialog and adapter are built on each tap of the playlist button.
        val dialog = BottomSheetDialog(this)
        val sheet = BottomSheetPlaylistBinding.inflate(layoutInflater)
        // The chosen row is cast to EntryItem, the only type loadContentWithItem takes, and the
        // sheet closes after loading starts.
        val playlistAdapter = PlaylistAdapter { item ->
            viewModel.loadContentWithItem(item as EntryItem)
            dialog.dismiss()
        }
        sheet.playlistRecycleView.adapter = playlistAdapter
        // The sheet lists the playback controller's playlist as it is when the sheet opens.
        playlistAdapter.submitList(viewModel.playbackController.playlist)
        dialog.setContentView(sheet.root)
        dialog.show()
    }
}
