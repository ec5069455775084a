package com.veldemex.santaskate

import com.badlogic.gdx.Input
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.badlogic.gdx.utils.viewport.Viewport
import de.golfgl.gdx.controllers.ControllerMenuStage

object StageHelpers {

    // creates a stage maintaining ratio but will stretch to fill the screen and go off screen eventually
    @JvmStatic
    fun DefaultExtendStage(): ControllerMenuStage {
        // The world is at least 1280x720 and grows up to 1500x960 to fill other aspect ratios; a
        // 4:3 screen, for example, shows 1280x960.
        return Stage(
            ExtendViewport(
                1280f,
                720f,
                1500f,
                960f,
                OrthographicCamera()
            )
        )
    }

    @JvmStatic
    public fun ExtendStage(w: Float, h: Float): ControllerMenuStage{
        // No maximum is given, so the world extends without limit to match the screen shape.
        return Stage(ExtendViewport(w, h, OrthographicCamera()))
    }

    private fun Stage(viewport: Viewport): ControllerMenuStage {
        // The stage library was built when ESCAPE had another key code, so it is named here too.
        // The stage makes its own batch, so its dispose frees it.
        return object : ControllerMenuStage(viewport) {
            override fun isEscapeActionKeyCode(keyCode: Int) =
                keyCode == Input.Keys.ESCAPE || super.isEscapeActionKeyCode(keyCode)
        }
    }

}
