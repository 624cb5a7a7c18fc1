package io.token.talk.base.module.livebus

/**
 * Posted after a GIF was added to the user's saved emojis, so the GIF pages reload them.
 */
class EmojiGifRefreshEvent
