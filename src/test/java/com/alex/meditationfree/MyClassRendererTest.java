/*
 * Keeps the last matrix uniform, the last four-component attribute buffer and the last
 * glDrawElements mode and count by shadowing GLES20. Setup fixes the static Settings and creates
 * and sizes the surface; each test then draws frames and compares what was recorded.
 */
package com.alex.meditationfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Calls the renderer as a GL thread does, recording what reaches GL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyClassRendererTest.RecordingGLES20.class)
public class MyClassRendererTest {

    /**
     * The fields are static because shadow methods are, so they carry over between tests; that is
     * why setup clears matrix.
     */
    @Implements(GLES20.class)
    public static class RecordingGLES20 extends ShadowGLES20 {
        static float[] matrix;
        static FloatBuffer colors;
        static int drawMode;
        static int drawCount;

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            matrix = value.clone();
        }

        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
            // Size 4 picks out the colour pointer, since vertices go with size 3; the buffer
            // itself is kept, not copied, so frame reads its contents after the draw.
            if (size == 4) colors = (FloatBuffer) ptr;
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
            drawMode = mode;
            drawCount = count;
        }
    }

    private MyClassRenderer renderer;

    @Before
    public void startGlThreadCalls() {
        RecordingGLES20.matrix = null;
        Settings.Image = 7;
        // Speed 0 holds the angles, so each frame's colours depend on the settings alone.
        Settings.Speed = 0;
        Settings.Palette = 0;
        Settings.Bright = 30;
        renderer = new MyClassRenderer();
        renderer.onSurfaceCreated(null, null);
        // A 480 by 800 portrait surface; the expected matrix still spans -1 to 1 on both axes.
        renderer.onSurfaceChanged(null, 480, 800);
    }

    private float[] frame() {
        renderer.onDrawFrame(null);
        // Reads through a duplicate so the recorded buffer's position, which GL reads from, stays
        // where it was.
        float[] out = new float[RecordingGLES20.colors.capacity()];
        RecordingGLES20.colors.duplicate().get(out);
        return out;
    }

    @Test
    public void framesDrawTheWholeGridThroughTheComputedMatrix() {
        frame();

        // ortho(-1, 1, -1, 1, 0.1, 10) times the camera 2.5 out on +z
        float[] expected = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, -2 / 9.9f, 0, 0, 0, (5 - 10.1f) / 9.9f, 1};
        assertNotNull(RecordingGLES20.matrix);
        assertArrayEquals(expected, RecordingGLES20.matrix, 1e-5f);
        assertEquals(GLES20.GL_TRIANGLE_STRIP, RecordingGLES20.drawMode);
        // The triangle strip's index count: 120 strips of 2 × 121 indices plus 119 between them,
        // 29159 in all.
        assertEquals(2 * 121 * 120 + 119, RecordingGLES20.drawCount);
    }

    @Test
    public void coloursFollowPaletteAndBrightness() {
        float[] palette0 = frame();
        // Zero tolerance: with the angles held, equal settings must give identical colours.
        assertArrayEquals(palette0, frame(), 0f);

        Settings.Palette = 1;
        float[] palette1 = frame();
        assertFalse(Arrays.equals(palette0, palette1));

        // 0.02 * (5 + 20) is half of 0.02 * (30 + 20); alpha stays 1.
        Settings.Bright = 5;
        float[] dimmed = frame();
        for (int k = 0; k < dimmed.length; k++) {
            assertEquals(k % 4 == 3 ? 1f : palette1[k] / 2, dimmed[k], 1e-6f);
        }

        // A palette outside 0..9 leaves the last colours as they were.
        Settings.Palette = 10;
        assertArrayEquals(dimmed, frame(), 0f);
    }

    @Test
    public void changedImageGivesAnotherPatternOnTheNextFrame() {
        float[] image7 = frame();

        Settings.Image = 8;

        // The image change shows on the very next frame, with no new onSurfaceCreated.
        assertFalse(Arrays.equals(image7, frame()));
    }
}
