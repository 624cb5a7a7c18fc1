/*
 * Builds one fixed emoji table and a lookup map from text or code-point keys to drawable ids, both
 * filled lazily by init. The getters call init when the backing list is empty, so callers never
 * need to call it first. A single shared instance is reached through getInstance or get, and
 * repeated init calls rebuild the same content.
 */
package io.token.talk.resource.emoji

import android.util.ArrayMap
import io.token.talk.resource.R
import java.util.Locale

/**
 * Holds the emoji table in public mutable fields, so any caller holding the instance can change
 * what the getters return.
 */
class EmojiDataUtils {
    /**
     * Table in insertion order; getList returns this same list object, not a copy.
     */
    @JvmField
    var list: MutableList<EmojiBean> = mutableListOf()
    @JvmField
    var unicodeEmojiList: MutableList<EmojiBean> = mutableListOf()
    /**
     * Keys are lowercase bracket tags in both languages, plus the character string for entries
     * that carry a code point; values are drawable ids shared with list.
     */
    @JvmField
    var customizeEmojiList: ArrayMap<String, Int> = ArrayMap()

    /**
     * Clears list before refilling so repeated calls do not double it. The map is not cleared, but
     * every key it writes gets the same value again, so extra keys added by callers survive.
     */
    fun init() {
        list.clear()
        list.add(EmojiBean(R.drawable.emoji_joy, "[Joyful]", "[愉快]", "愉快"))
        list.add(EmojiBean(R.drawable.emoji_embarrassed, "[Grimace]", "[撇嘴]", "撇嘴"))
        // Five-argument form adds a code point. Entries built with the four-argument form have a
        // zero unicode field, which the loop below uses to skip the code-point key.
        list.add(EmojiBean(R.drawable.emoji_u1f60d, 0x1f60d, "[Drool]", "[色]", "色"))
        list.add(EmojiBean(R.drawable.emoji_daze, "[Daydream]", "[发呆]", "发呆"))
        list.add(EmojiBean(R.drawable.emoji_u1f60e, 0x1f60e, "[CoolGuy]", "[得意]", "得意"))
        list.add(EmojiBean(R.drawable.emoji_u1f62d, 0x1f62d, "[Sob]", "[流泪]", "流泪"))
        list.add(EmojiBean(R.drawable.emoji_shy, "[Shy]", "[害羞]", "害羞"))
        list.add(EmojiBean(R.drawable.emoji_u1f62a, 0x1f62a, "[Sleep]", "[睡]", "睡"))
        list.add(EmojiBean(R.drawable.emoji_sobbing, "[Sobbing]", "[大哭]", "大哭"))
        list.add(EmojiBean(R.drawable.emoji_applause, "[Applause]", "[尴尬]", "尴尬"))
        list.add(EmojiBean(R.drawable.emoji_angry, "[Angry]", "[发怒]", "发怒"))
        list.add(EmojiBean(R.drawable.emoji_mischievous, "[Mischievous]", "[调皮]", "调皮"))
        list.add(EmojiBean(R.drawable.emoji_shocked, "[Shocked]", "[惊讶]", "惊讶"))
        list.add(EmojiBean(R.drawable.emoji_awkward_face, "[Awkward Face]", "[囧]", "囧"))
        list.add(EmojiBean(R.drawable.emoji_frenzy, "[Frenzy]", "[抓狂]", "抓狂"))
        list.add(EmojiBean(R.drawable.emoji_vomited, "[Puke]", "[吐]", "吐"))
        list.add(EmojiBean(R.drawable.emoji_snicker, "[Sneaky Laugh]", "[偷笑]", "偷笑"))
        list.add(EmojiBean(R.drawable.emoji_arrogant, "[Arrogant]", "[傲慢]", "傲慢"))
        list.add(EmojiBean(R.drawable.emoji_sleepy, "[Sleepy]", "[困]", "困"))
        list.add(EmojiBean(R.drawable.emoji_curse, "[Curse]", "[咒骂]", "咒骂"))
        list.add(EmojiBean(R.drawable.emoji_u1f601, 0x1f601, "[Happy]", "[憨笑]", "憨笑"))
        list.add(EmojiBean(R.drawable.emoji_doubt, "[Question]", "[疑问]", "疑问"))
        list.add(EmojiBean(R.drawable.emoji_u1f635, 0x1f635, "[Dizzy]", "[晕]", "晕"))
        list.add(EmojiBean(R.drawable.emoji_decline, "[Sorrow]", "[衰]", "衰"))
        list.add(EmojiBean(R.drawable.emoji_skeleton, "[Skull]", "[骷髅]", "骷髅"))
        list.add(EmojiBean(R.drawable.emoji_beat, "[Knock]", "[敲打]", "敲打"))
        list.add(EmojiBean(R.drawable.emoji_goodbye, "[Goodbye]", "[再见]", "再见"))
        // Shares the English tag "[Sweat]" with the later "[Sweat]" entry. Since both lowercase to
        // "[sweat]", the map keeps the later icon, while the distinct Chinese tags still reach
        // each icon.
        list.add(EmojiBean(R.drawable.emoji_wipe_sweat, "[Sweat]", "[擦汗]", "擦汗"))
        list.add(EmojiBean(R.drawable.emoji_picking_nose, "[Nose Picking]", "[抠鼻]", "抠鼻"))
        list.add(EmojiBean(R.drawable.emoji_applaud, "[Applaud]", "[鼓掌]", "鼓掌"))
        list.add(EmojiBean(R.drawable.emoji_smirk, "[Evil Grin]", "[坏笑]", "坏笑"))
        list.add(EmojiBean(R.drawable.emoji_despise, "[Disdain]", "[鄙视]", "鄙视"))
        list.add(EmojiBean(R.drawable.emoji_wronged, "[Distressed]", "[委屈]", "委屈"))
        list.add(EmojiBean(R.drawable.emoji_almost_crying, "[Crying]", "[快哭了]", "哭了"))
        list.add(EmojiBean(R.drawable.emoji_insidious, "[Insidious]", "[阴险]", "阴险"))
        list.add(EmojiBean(R.drawable.emoji_u1f61a, 0x1f61a, "[Kiss]", "[亲亲]", "亲亲"))
        list.add(EmojiBean(R.drawable.emoji_pitiful, "[Pitiful]", "[可怜]", "可怜"))
        list.add(EmojiBean(R.drawable.emoji_u1f637, 0x1f637, "[Sick]", "[生病]", "生病"))
        list.add(EmojiBean(R.drawable.emoji_blush, "[Blushing]", "[脸红]", "脸红"))
        list.add(EmojiBean(R.drawable.emoji_cry_laughter, "[Lol]", "[破涕为笑]", "破涕为笑"))
        list.add(EmojiBean(R.drawable.emoji_u1f631, 0x1f631, "[Terror]", "[恐惧]", "恐惧"))
        list.add(EmojiBean(R.drawable.emoji_u1f61e, 0x1f61e, "[Let Down]", "[失望]", "失望"))
        list.add(EmojiBean(R.drawable.emoji_u1f12, 0x1f12, "[Duh]", "[无语]", "无语"))
        list.add(EmojiBean(R.drawable.emoji_hehe, "[Hey]", "[嘿哈]", "嘿哈"))
        list.add(EmojiBean(R.drawable.emoji_facepalm, "[Facepalm]", "[捂脸]", "捂脸"))
        list.add(EmojiBean(R.drawable.emoji_sly, "[Sly]", "[奸笑]", "奸笑"))
        list.add(EmojiBean(R.drawable.emoji_clever, "[Clever]", "[机智]", "机智"))
        list.add(EmojiBean(R.drawable.emoji_frown, "[Frown]", "[皱眉]", "皱眉"))
        list.add(EmojiBean(R.drawable.emoji_yeah, "[Yay]", "[耶]", "耶"))
        list.add(EmojiBean(R.drawable.emoji_spectate, "[Spectate]", "[吃瓜]", "吃瓜"))
        list.add(EmojiBean(R.drawable.emoji_cheer, "[Cheer]", "[加油]", "加油"))
        list.add(EmojiBean(R.drawable.emoji_sweat, "[Sweat]", "[汗]", "汗"))
        list.add(EmojiBean(R.drawable.emoji_stunned, "[OMG]", "[天啊]", "天啊"))
        // English and Chinese tags are identical here, so this entry adds a single text key. The
        // same happens for "[666]", "[Satoshi]", "[Szabo]" and "[OK]".
        list.add(EmojiBean(R.drawable.emoji_emm, "[Emm]", "[Emm]", "Emm"))
        list.add(EmojiBean(R.drawable.emoji_society, "[Respect]", "[社会社会]", "社会社会"))
        list.add(EmojiBean(R.drawable.emoji_dog, "[Energetic]", "[旺柴]", "旺柴"))
        list.add(EmojiBean(R.drawable.emoji_ok, "[NoProb]", "[好的]", "好的"))
        list.add(EmojiBean(R.drawable.emoji_slap_face, "[Face Slap]", "[打脸]", "打脸"))
        list.add(EmojiBean(R.drawable.emoji_wow, "[Wow]", "[哇]", "哇"))
        list.add(EmojiBean(R.drawable.emoji_roll_eyes, "[Boring]", "[翻白眼]", "翻白眼"))
        list.add(EmojiBean(R.drawable.emoji_666, "[666]", "[666]", "666"))
        list.add(EmojiBean(R.drawable.emoji_sneaky, "[LetMeSee]", "[让我看看]", "让我看看"))
        list.add(EmojiBean(R.drawable.emoji_sigh, "[Sigh]", "[叹气]", "叹气"))
        list.add(EmojiBean(R.drawable.emoji_bitter, "[Bitter]", "[苦涩]", "苦涩"))
        list.add(EmojiBean(R.drawable.emoji_split, "[Split]", "[裂开]", "裂开"))
        list.add(EmojiBean(R.drawable.emoji_harvest, "[Harvest]", "[收割]", "收割"))
        list.add(EmojiBean(R.drawable.emoji_trapped, "[Trapped]", "[套牢]", "套牢"))
        list.add(EmojiBean(R.drawable.emoji_leek, "[Leek]", "[韭菜]", "韭菜"))
        list.add(EmojiBean(R.drawable.emoji_airdrop, "[Airdrop]", "[空投]", "空投"))
        list.add(EmojiBean(R.drawable.emoji_hard_work, "[Hard Work]", "[搬砖]", "搬砖"))
        list.add(EmojiBean(R.drawable.emoji_bear_market, "[Bear Market]", "[熊市]", "熊市"))
        list.add(EmojiBean(R.drawable.emoji_bull_market, "[Bull Market]", "[牛市]", "牛市"))
        list.add(EmojiBean(R.drawable.emoji_all_in, "[All-in]", "[梭哈]", "梭哈"))
        list.add(EmojiBean(R.drawable.emoji_bearish, "[Bearish]", "[利空]", "利空"))
        list.add(EmojiBean(R.drawable.emoji_bullish, "[Bullish]", "[利好]", "利好"))
        list.add(EmojiBean(R.drawable.emoji_heitie, "[Satoshi]", "[Satoshi]", "Satoshi"))
        list.add(EmojiBean(R.drawable.emoji_fangkuai, "[Szabo]", "[Szabo]", "Szabo"))
        list.add(EmojiBean(R.drawable.emoji_u1f48b, 0x1f48b, "[Lips]", "[嘴唇]", "嘴唇"))
        list.add(EmojiBean(R.drawable.emoji_u2764, 0x2764, "[Heart]", "[爱心]", "爱心"))
        list.add(EmojiBean(R.drawable.emoji_u1f494, 0x1f494, "[Broken]", "[心碎]", "心碎"))
        list.add(EmojiBean(R.drawable.emoji_hug, "[Hug]", "[拥抱]", "拥抱"))
        list.add(EmojiBean(R.drawable.emoji_u1f44d, 0x1f44d, "[ThumbsUp]", "[强]", "强"))
        list.add(EmojiBean(R.drawable.emoji_chai, "[ThumbsDown]", "[弱]", "弱"))
        list.add(EmojiBean(R.drawable.emoji_shake_hands, "[Handshake]", "[握手]", "握手"))
        list.add(EmojiBean(R.drawable.emoji_victory, "[Victory]", "[胜利]", "胜利"))
        list.add(EmojiBean(R.drawable.emoji_fist_bump, "[Fist Bump]", "[抱拳]", "抱拳"))
        list.add(EmojiBean(R.drawable.emoji_u1f44c, 0x1f44c, "[OK]", "[OK]", "OK"))
        list.add(EmojiBean(R.drawable.emoji_u1f64f, 0x1f64f, "[Worship]", "[合十]", "合十"))
        list.add(EmojiBean(R.drawable.emoji_beer, "[Beer]", "[啤酒]", "啤酒"))
        list.add(EmojiBean(R.drawable.emoji_u2615, 0x2615, "[Coffee]", "[咖啡]", "咖啡"))
        list.add(EmojiBean(R.drawable.emoji_cake, "[Cake]", "[蛋糕]", "蛋糕"))
        list.add(EmojiBean(R.drawable.emoji_u1f339, 0x1f339, "[Rose]", "[玫瑰]", "玫瑰"))
        list.add(EmojiBean(R.drawable.emoji_wilted, "[Wilt]", "[凋谢]", "凋谢"))
        list.add(EmojiBean(R.drawable.emoji_cleaver, "[Cleaver]", "[菜刀]", "菜刀"))
        list.add(EmojiBean(R.drawable.emoji_bomb, "[Bomb]", "[炸弹]", "炸弹"))
        list.add(EmojiBean(R.drawable.emoji_poop, "[Poop]", "[便便]", "便便"))
        list.add(EmojiBean(R.drawable.emoji_u1f319, 0x1f319, "[Moon]", "[月亮]", "月亮"))
        list.add(EmojiBean(R.drawable.emoji_sun, "[Sun]", "[太阳]", "太阳"))
        list.add(EmojiBean(R.drawable.emoji_locked, "[Locked]", "[锁仓]", "锁仓"))
        list.add(EmojiBean(R.drawable.emoji_parachute, "[Parachute]", "[降落伞]", "降落伞"))
        list.add(EmojiBean(R.drawable.emoji_u1f389, 0x1f389, "[Party]", "[庆祝]", "庆祝"))
        list.add(EmojiBean(R.drawable.emoji_candy, "[Candy]", "[糖果]", "糖果"))
        list.add(EmojiBean(R.drawable.emoji_dollars_fly, "[Money Flying]", "[美金飞走]", "美金飞走"))
        list.add(EmojiBean(R.drawable.emoji_gift, "[Gift]", "[礼物]", "礼物"))
        list.add(EmojiBean(R.drawable.emoji_luckybox, "[Packet]", "[红包]", "红包"))
        list.add(EmojiBean(R.drawable.emoji_u1f004, 0x1f004, "[Rich]", "[發]", "發"))
        list.add(EmojiBean(R.drawable.emoji_blessing, "[Blessing]", "[福]", "福"))
        list.add(EmojiBean(R.drawable.emoji_fireworks, "[Fireworks]", "[烟花]", "烟花"))
        list.add(EmojiBean(R.drawable.emoji_firecrackers, "[Firecracker]", "[爆竹]", "爆竹"))
        list.add(EmojiBean(R.drawable.emoji_u1f437, 0x1f437, "[Pig]", "[猪头]", "猪头"))

        // Indexes every entry under up to three keys. For the "[CoolGuy]" entry, the keys are the
        // string built from 0x1f60e, "[coolguy]" and "[得意]", and all three map to emoji_u1f60e.
        list.forEach {
            if (it.unicode != 0) {
                customizeEmojiList[EmojiParse.fromCodePoint(it.unicode)] = it.icon
            }
            // Locale.ROOT keeps lowercasing independent of the device language, so "[CoolGuy]"
            // always becomes "[coolguy]". Lookups must lowercase the same way to match.
            customizeEmojiList[it.emoji.lowercase(Locale.ROOT)] = it.icon
            customizeEmojiList[it.emojiZh.lowercase(Locale.ROOT)] = it.icon
        }
    }

    /**
     * Uses an empty list as the signal that init has not run. It returns the live list, so a
     * caller that clears it triggers a full rebuild on the next call.
     */
    fun getList(): MutableList<EmojiBean> {
        if (list.isEmpty()) {
            init()
        }
        return list
    }

    /**
     * Checks list rather than the map, so a map emptied by a caller is not refilled while list
     * still has entries.
     */
    fun getCustomizeEmojiList(): ArrayMap<String, Int> {
        if (list.isEmpty()) {
            init()
        }
        return customizeEmojiList
    }

    /**
     * Runs init whenever unicodeEmojiList is empty, then returns that list as it stands.
     */
    fun getUniCodeEmoji(): MutableList<EmojiBean> {
        if (unicodeEmojiList.isEmpty()) {
            init()
        }
        return unicodeEmojiList
    }

    companion object {
        /**
         * Public and mutable, so code outside this class can replace or null the shared instance.
         */
        @JvmField
        var mInstance: EmojiDataUtils? = null

        /**
         * Double-checked creation: the unlocked check skips the lock once an instance exists, and
         * the second check inside the lock stops two threads that both saw null from each creating
         * one.
         */
        fun getInstance(): EmojiDataUtils? {
            if (mInstance == null) {
                synchronized(EmojiDataUtils::class.java) {
                    if (mInstance == null) {
                        mInstance = EmojiDataUtils()
                    }
                }
            }
            return mInstance
        }

        /**
         * Unwraps getInstance with a non-null assertion, so it throws only if mInstance is reset
         * to null between creation and return.
         */
        @Synchronized
        fun get(): EmojiDataUtils = getInstance()!!
    }
}
