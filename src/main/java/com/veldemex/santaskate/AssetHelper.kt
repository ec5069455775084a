/*
 * Queues and releases the libGDX AssetManager assets for the loading screen, main menu and game
 * screen, grouped by screen. Each load method only queues paths; the assets can be fetched once
 * the manager has finished loading them elsewhere. The unload methods release only part of what
 * their matching load queued: the music tracks, the four fonts and sounds/ollie1.ogg are never
 * unloaded here. The manager counts references per path, so a path queued by two groups, such as
 * ui/gameui.pack or img/menu-bg.png, may stay loaded after one group's unload call.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.BitmapFontLoader
import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import ktx.assets.load
import ktx.assets.unloadSafely

object AssetHelper {
    /**
     * Queues everything the menu plays and draws, including the music, fonts and UI atlas that
     * loadGameScreen queues again; a path that is already loaded gains a reference instead of
     * being read from disk again.
     */
    @JvmStatic
    fun loadMainMenu(assetManager: AssetManager) {
        assetManager.load<Sound>("sounds/hohoho1.ogg")
        assetManager.load<Sound>("sounds/ollie1.ogg")
        assetManager.load<Music>("music/JingleBells3.ogg")
        assetManager.load<Music>("music/OhXmasTree.ogg")
        assetManager.load<Music>("music/UpOnAHousetop.ogg")
        assetManager.load<Music>("music/WeWishYou.ogg")
        assetManager.load<Texture>("img/menu-bg.png")
        // The bitmap fonts take their glyph pages from the game UI atlas
        val parameter = BitmapFontLoader.BitmapFontParameter().apply { atlasName = "ui/gameui.pack" }
        assetManager.load<BitmapFont>("fonts/red32.fnt", parameter)
        assetManager.load<BitmapFont>("fonts/red64.fnt", parameter)
        assetManager.load<BitmapFont>("fonts/yellow64.fnt", parameter)
        assetManager.load<BitmapFont>("fonts/yellow32.fnt", parameter)
        assetManager.load<TextureAtlas>("ui/gameui.pack")
        assetManager.load<TextureAtlas>("ui/mainmenu.pack")
    }

    /**
     * Releases only the menu's own atlas; the menu background goes through unloadLoadingScreen,
     * and the sounds, music, fonts and ui/gameui.pack stay loaded.
     */
    @JvmStatic
    fun unloadMainMenu(assetManager: AssetManager) {
        assetManager.unloadSafely("ui/mainmenu.pack")
    }

    /**
     * Releases both loading-screen images; img/menu-bg.png is also queued by loadMainMenu, so
     * after both loads one call here may leave it loaded.
     */
    @JvmStatic
    fun unloadLoadingScreen(assetManager: AssetManager) {
        assetManager.unloadSafely("img/menu-bg.png")
        assetManager.unloadSafely("img/tv-controller-hint.png")
    }

    /**
     * Queues the atlases, fonts, overlay texture, music and effects the game screen uses; the
     * music and sounds/ollie1.ogg overlap with loadMainMenu.
     */
    @JvmStatic
    fun loadGameScreen(assetManager: AssetManager) {
        assetManager.load<TextureAtlas>("img/santa.atlas")
        assetManager.load<TextureAtlas>("img/house.pack")
        assetManager.load<TextureAtlas>("img/rooftops.pack")
        assetManager.load<TextureAtlas>("img/background.pack")
        assetManager.load<TextureAtlas>("ui/gameui.pack")
        // The bitmap fonts take their glyph pages from the game UI atlas
        val parameter = BitmapFontLoader.BitmapFontParameter().apply { atlasName = "ui/gameui.pack" }
        assetManager.load<BitmapFont>("fonts/red32.fnt", parameter)
        assetManager.load<BitmapFont>("fonts/red64.fnt", parameter)
        assetManager.load<BitmapFont>("fonts/yellow64.fnt", parameter)
        assetManager.load<BitmapFont>("fonts/yellow32.fnt", parameter)
        assetManager.load<Texture>("img/blackAlpha.png")
        assetManager.load<Music>("music/JingleBells3.ogg")
        assetManager.load<Music>("music/OhXmasTree.ogg")
        assetManager.load<Music>("music/UpOnAHousetop.ogg")
        assetManager.load<Music>("music/WeWishYou.ogg")
        assetManager.load<Sound>("sounds/grunt1.ogg")
        assetManager.load<Sound>("sounds/grunt2.ogg")
        assetManager.load<Sound>("sounds/grunt3.ogg")
        assetManager.load<Sound>("sounds/grunt4.ogg")
        assetManager.load<Sound>("sounds/grunt6.ogg")
        assetManager.load<Sound>("sounds/grunt7.ogg")
        assetManager.load<Sound>("sounds/grunt8.ogg")
        assetManager.load<Sound>("sounds/landing1.ogg")
        assetManager.load<Sound>("sounds/landing2.ogg")
        assetManager.load<Sound>("sounds/ollie1.ogg")
        assetManager.load<Sound>("sounds/success-1.ogg")
        assetManager.load<Sound>("sounds/success-2.ogg")
        assetManager.load<Sound>("sounds/success-3.ogg")
        assetManager.load<Sound>("sounds/success-4.ogg")
        assetManager.load<Sound>("sounds/throw.ogg")
        assetManager.load<Sound>("sounds/thud.ogg")
        assetManager.load<Sound>("sounds/magnet.ogg")
    }

    /**
     * Releases the game screen's atlases and effects only; img/blackAlpha.png, the fonts, the
     * music and sounds/ollie1.ogg stay loaded.
     */
    @JvmStatic
    fun unloadGameScreen(assetManager: AssetManager) {
        assetManager.unloadSafely("img/santa.atlas")
        assetManager.unloadSafely("img/house.pack")
        assetManager.unloadSafely("img/rooftops.pack")
        assetManager.unloadSafely("img/background.pack")
        assetManager.unloadSafely("ui/gameui.pack")
        assetManager.unloadSafely("sounds/grunt1.ogg")
        assetManager.unloadSafely("sounds/grunt2.ogg")
        assetManager.unloadSafely("sounds/grunt3.ogg")
        assetManager.unloadSafely("sounds/grunt4.ogg")
        assetManager.unloadSafely("sounds/grunt6.ogg")
        assetManager.unloadSafely("sounds/grunt7.ogg")
        assetManager.unloadSafely("sounds/grunt8.ogg")
        assetManager.unloadSafely("sounds/landing1.ogg")
        assetManager.unloadSafely("sounds/landing2.ogg")
        assetManager.unloadSafely("sounds/success-1.ogg")
        assetManager.unloadSafely("sounds/success-2.ogg")
        assetManager.unloadSafely("sounds/success-3.ogg")
        assetManager.unloadSafely("sounds/success-4.ogg")
        assetManager.unloadSafely("sounds/throw.ogg")
        assetManager.unloadSafely("sounds/thud.ogg")
        assetManager.unloadSafely("sounds/magnet.ogg")
    }

    /**
     * Queues only the two images that unloadLoadingScreen later releases.
     */
    @JvmStatic
    fun loadLoadingScreen(assetManager: AssetManager) {
        assetManager.load<Texture>("img/menu-bg.png")
        assetManager.load<Texture>("img/tv-controller-hint.png")
    }
}
