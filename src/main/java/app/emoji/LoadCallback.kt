package app.emoji

import androidx.emoji2.text.EmojiCompat

/** Callback told when the emoji metadata has loaded or failed to load. */
typealias LoadCallback = EmojiCompat.MetadataRepoLoaderCallback
