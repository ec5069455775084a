/*
 * Builds the fonts, skin and image buttons for the game's menus from assets already loaded in an
 * AssetManager. Every font helper goes through filteredFont, which sets linear filtering on the
 * font texture and applies the scale to the font data. Because AssetManager hands back the same
 * BitmapFont each time, that filter and scale stay on the shared font for every later user. uiSkin
 * registers the fonts and the text button, window and label styles under names that screens look
 * up. PresentButton and SquareButton pull named drawables from such a skin, so every name used
 * must exist in the atlas.
 */
package com.veldemex.santaskate

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Window

object UI {

	@JvmStatic
	fun yellow32(assets: AssetManager, scale: Float): BitmapFont {
		return  filteredFont(assets, scale, "fonts/yellow32.fnt")
	}

	@JvmStatic
	fun yellow64(assets: AssetManager, scale: Float): BitmapFont {
		return  filteredFont(assets, scale, "fonts/yellow64.fnt")
	}

	@JvmStatic
	fun red32(assets: AssetManager, scale: Float): BitmapFont {

		return  filteredFont(assets, scale, "fonts/red32.fnt")
	}

	@JvmStatic
	fun red64(assets: AssetManager, scale: Float): BitmapFont {
		return  filteredFont(assets, scale,  "fonts/red64.fnt")
	}

	/**
	 * Changes the shared asset in place and returns that same object, so a later call with another
	 * scale rescales the font for all holders.
	 */
	private fun filteredFont(assets: AssetManager, scale: Float, name: String): BitmapFont {
		return assets.get(name, BitmapFont::class.java).apply {
			// stops scaling artifacts
			region.texture.apply {

				this.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
			}
			data.apply {
				setScale(scale)
			}
		}
	}

	/**
	 * With no atlas passed, the skin uses "ui/gameui.pack" from the AssetManager.
	 */
	@JvmStatic
	@JvmOverloads
	fun uiSkin(assets: AssetManager, scale: Float, textureAtlas: TextureAtlas? = null): Skin {
		//yellow is highlight

		val textureAtlas = textureAtlas ?: assets.get("ui/gameui.pack", TextureAtlas::class.java)

		return Skin(textureAtlas).apply {

		// FONTS
			add("yellow32", yellow32(assets,   scale))
			// yellow48 is a new BitmapFont on yellow64's font file and texture region, with its
			// own data. With scale 1 its scale is 0.75, making the 64-pixel glyphs about 48 pixels
			// high.
			val yellow64 = yellow64(assets,   scale)
			// yellow48 reads the same file onto the same page, so its scale is its own.
			add("yellow48", BitmapFont(yellow64.data.fontFile, yellow64.region).apply { data.setScale(scale * .75f) })
			add("yellow64", yellow64)
			add("red32", red32(assets,  scale))

			add("red64", red64(assets,  scale))

	 // BUTTONS
			/** The style for a text button. */
			add("default", TextButton.TextButtonStyle().apply {
				up = getDrawable("button.up")
				down = getDrawable("button.down")
				focused = getDrawable("button.focus")
				font = getFont("red64")
			})

			/** A text button with an icon for watching an advertisement for a reward */
			val adIcon = getDrawable("icon-advideo")
			// Each state stacks the advertisement icon over the matching normal button background,
			// so it looks like the default button plus the icon.
			add("reward", TextButton.TextButtonStyle().apply {
				up = LayeredBackground(getDrawable("button.up"), adIcon)
				down = LayeredBackground(getDrawable("button.down"), adIcon)
				focused = LayeredBackground(getDrawable("button.focus"), adIcon)
				font = getFont("red64")
			})

	 // WINDOW
			/** The style for a window, see [Window]. */
			add("default", Window.WindowStyle().apply {
				background = getDrawable("sign")
				titleFont = getFont("red64")
			})


	// label
			val labelRed = Label.LabelStyle(getFont("red64"), null)
			val labelYellow = Label.LabelStyle(getFont("yellow64"), null)
			val labelYellow48 = Label.LabelStyle(getFont("yellow48"), null)
			val labelYellow32 = Label.LabelStyle(getFont("yellow32"), null)
			val labelRed32 = Label.LabelStyle(getFont("red32"), null)
			// Skin keys entries by type as well as name, so this "default" does not clash with the
			// button and window styles of the same name; the default label and "red64" share one
			// style object.
			add("default", labelRed)
			add("red64", labelRed)

			add("red32", labelRed32)

			add("yellow64", labelYellow)
			add("yellow48", labelYellow48)
			add("yellow32", labelYellow32)
		}
	}

	@JvmStatic
	fun PresentButton(name: String, skin: Skin): ImageButton {
		// Only the up and focus states are set; the focus drawable is found by adding ".focus" to
		// the given name.
		return ImageButton(
			ImageButton.ImageButtonStyle().apply {
					up = skin.getDrawable(name)
					focused = skin.getDrawable("$name.focus")
				}
		)
	}


	@JvmStatic
	public fun SquareButton(name: String, skin: Skin, toggle: Boolean): ImageButton {
		// The icon stays the same when the button is pressed or hovered; only a toggle button adds
		// an icon named with ".checked" for its checked state.
		val style = ImageButton.ImageButtonStyle().apply {
			up = skin.getDrawable("square.up")
			down = skin.getDrawable("square.down")
			focused = skin.getDrawable("square.focus")
			imageUp = skin.getDrawable(name)
			imageDown = skin.getDrawable(name)
			imageOver = skin.getDrawable(name)
			if (toggle) {
				imageChecked = skin.getDrawable("$name.checked")
			}
		}
		return ImageButton(style).apply {
			// The Button constructor has already sized the button to its preferred size, so the
			// icon is 66% of the square background's height; a height of 96 gives an icon about
			// 63.4 high.
			imageCell.size(height * .66f).center()
		}
	}

}
