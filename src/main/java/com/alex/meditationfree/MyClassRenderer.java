/*
 * Animates a colour field on a flat 121 by 121 vertex grid through OpenGL ES 2.0, driven by
 * GLSurfaceView's renderer callbacks. The constructor builds the fixed vertex positions and one
 * zig-zag triangle-strip index list. It then calls Meditation0, which computes a three-component
 * warp vector for every vertex from one of 38 formulas chosen by Settings.Image. On each frame
 * onDrawFrame paces itself to about 30 frames per second, rebuilds the warp field when
 * Settings.Image changes, and calls Meditation. Meditation rotates every warp vector by three
 * drifting angles and maps the result to RGBA through the palette in Settings.Palette, so only the
 * colour buffer changes from frame to frame.
 */
package com.alex.meditationfree;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The vertex, color and warp arrays all share one vertex numbering, ji = j * 121 + i, with row j
 * counted from the top and column i from the left. vertex holds 3 entries per vertex, color 4, and
 * each warp array 1, so vertex ji owns vertex[3 * ji], color[4 * ji] and warpX[ji]. GLSurfaceView
 * calls onSurfaceCreated before onSurfaceChanged and onDrawFrame, and both of those depend on the
 * Shader that onSurfaceCreated builds.
 */
public class MyClassRenderer implements GLSurfaceView.Renderer {
    /**
     * Cells across the grid; the grid has imax + 1 = 121 vertex columns, spanning x from -1 on the
     * left to 1 on the right.
     */
    private final int imax = 120;
    /**
     * Cells down the grid; the grid has 121 vertex rows, with y falling from 1 at row 0 to -1 at
     * row 120.
     */
    private final int jmax = 120;
    /**
     * Vertex count, 121 * 121 = 14641, which sizes every per-vertex array and buffer below.
     */
    private final int ij_max = (imax + 1) * (jmax + 1);
    // two indices per column and row, plus one connecting index between rows
    private final int sizeindex = 2 * (imax + 1) * jmax + (jmax - 1);
    /**
     * Column x coordinates, filled once in the constructor and copied into every row of vertex.
     */
    private final float[] x = new float[imax + 1];
    /**
     * Row y coordinates, filled once in the constructor; row 0 is the top edge.
     */
    private final float[] y = new float[jmax + 1];
    /**
     * Positions packed x, y, z per vertex, with z always 0, so the whole grid lies in the z = 0
     * plane.
     */
    private final float vertex[] = new float[3 * ij_max];
    /**
     * RGBA per vertex, rewritten by Meditation on every frame it runs a known palette; alpha is
     * always written as 1.
     */
    private final float color[] = new float[4 * ij_max];
    /**
     * Per-vertex warp vector (warpX, warpY, warpZ) produced by Meditation0 and read by Meditation
     * on every frame; entries stay zero until a Meditation0 branch writes them.
     */
    private final float warpX[] = new float[ij_max];
    private final float warpY[] = new float[ij_max];
    private final float warpZ[] = new float[ij_max];
    /**
     * The Settings.Image value the warp arrays were last built for; onDrawFrame compares it with
     * the current setting to decide when to rebuild.
     */
    private int ImageAlg;
    /**
     * Hash code of the thread that ran onSurfaceCreated; onDrawFrame draws only when the calling
     * thread's hash matches. It stays 0 until the surface exists.
     */
    private int glThreadHash = 0;
    /**
     * Wall-clock millisecond time at which the previous frame's work began; 0 means no frame has
     * run yet.
     */
    private long lastFrameStart = 0;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer colorBuffer;
    /**
     * Three rotation angles that Meditation keeps swinging between about 0 and 6.28; Meditation0
     * gives them random starting values.
     */
    private float angleL;
    private float angleS;
    private float angleJ;
    /**
     * Per-step angle rates. They start at zero, which makes Meditation pick a random positive rate
     * on its first call, and they are re-rolled with a new sign whenever an angle leaves its
     * range. Meditation0 never resets them.
     */
    private float angleLRate;
    private float angleSRate;
    private float angleJRate;
    /**
     * Light position handed to the Shader once, in onSurfaceCreated.
     */
    private float xLightPosition = 0;
    private float yLightPosition = 0;
    private float zLightPosition = 5;
    /**
     * View times model, computed once in the constructor because neither the camera nor the model
     * matrix ever changes.
     */
    private float[] modelViewMatrix = new float[16];

    /**
     * Projection times model-view, computed in onSurfaceChanged whenever the surface size changes.
     */
    private float[] modelViewProjectionMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    private float[] viewMatrix = new float[16];
    private float[] modelMatrix = new float[16];
    /**
     * Camera position, set in the constructor and passed to the Shader once.
     */
    private float xCamera;
    private float yCamera;
    private float zCamera;
    /**
     * Created in onSurfaceCreated and null before it, so nothing may use it earlier.
     */
    private Shader mShader;

    /**
     * Builds everything that needs no GL context: the matrices, the vertex positions, the index
     * strip, an empty colour buffer and the first warp field. Android's GLES20 bindings read
     * client-side data from direct buffers in native byte order, so every buffer here is allocated
     * with allocateDirect and set to nativeOrder before it is viewed as floats or shorts.
     */
    public MyClassRenderer() {
        Matrix.setIdentityM(modelMatrix, 0);

        xCamera = 0.0f;
        yCamera = 0.0f;
        zCamera = 2.5f;
        // The camera sits at (0, 0, 2.5), looks at the origin and has y pointing up. The grid at z
        // = 0 is therefore 2.5 units in front of it, inside the 0.1 to 10 depth range that
        // onSurfaceChanged sets.
        Matrix.setLookAtM(viewMatrix, 0, xCamera, yCamera, zCamera, 0f, 0f, 0f, 0f, 1f, 0f);
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);

        int i;
        // For example, i = 0 gives -1, i = 60 gives 0 and i = 120 gives 1, a step of 1/60 between
        // columns.
        for (i = 0; i <= imax; i++) x[i] = -1.0f + 2.0f * i / imax;
        // Row 0 is at y = 1 and row 120 at y = -1, so j grows downward. Row 1 is at 1 - 2/120 ≈
        // 0.9833.
        for (i = 0; i <= jmax; i++) y[i] = 1.0f - 2.0f * i / jmax;

        // 14641 vertices * 3 floats * 4 bytes = 175692 bytes.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(ij_max * 3 * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuf.asFloatBuffer();
        vertexBuffer.position(0);
        // Needs vertexBuffer allocated above, since fillVertexBuffer writes straight into it.
        fillVertexBuffer();

        // Builds a single triangle strip that zig-zags down the grid. Each pass lays the band
        // between rows j and j + 1 left to right as alternating top and bottom indices, then the
        // next band right to left. Neighbouring bands share their boundary row, so the whole grid
        // is drawn with one glDrawElements call. j advances twice per pass, once inside the body
        // and once in the for header.
        int k = 0, j = 0;
        short[] buff = new short[sizeindex];
        for (j = 0; j < jmax; j++) {
            for (i = 0; i <= imax; i++) {
                // Top then bottom vertex of each column, so each new index forms a triangle with
                // the previous two; for j = 0 the strip starts 0, 121, 1, 122, and so on.
                buff[k] = vertexIndex(j, i);
                k++;
                buff[k] = vertexIndex(j + 1, i);
                k++;
            }
            // A left-to-right band ends on vertexIndex(j + 1, imax). Repeating it here, and again
            // as the first index of the reversed band, makes zero-area triangles at the turn
            // instead of a triangle stretched across the grid. Forward bands start at even j no
            // higher than 118, so this test always passes for jmax = 120.
            if (j < (jmax - 1)) {
                buff[k] = vertexIndex(j + 1, imax);
                k++;
            }
            // Moves to the odd row for the reversed band. Combined with the header's j++, passes
            // start at j = 0, 2, ..., 118.
            j++;
            // Always true for jmax = 120, because j is at most 119 here. With an odd jmax the
            // final forward band would have no reversed partner.
            if (j < jmax) {
                for (i = imax; i >= 0; i--) {
                    buff[k] = vertexIndex(j, i);
                    k++;
                    buff[k] = vertexIndex(j + 1, i);
                    k++;
                }
                // Fails only for the last band (j = 119), so no stray index follows the bottom row
                // and the total stays at sizeindex.
                if (j < (jmax - 1)) {
                    buff[k] = vertexIndex(j + 1, 0);
                    k++;
                }
            }
        }

        // 29159 indices * 2 bytes each.
        ByteBuffer indexByteBuf = ByteBuffer.allocateDirect(sizeindex * 2);
        indexByteBuf.order(ByteOrder.nativeOrder());
        indexBuffer = indexByteBuf.asShortBuffer();
        indexBuffer.put(buff);
        // put leaves the position at the end of the buffer; rewinding makes later reads start at
        // the first index.
        indexBuffer.position(0);

        // 14641 vertices * 4 floats * 4 bytes = 234256 bytes, left unwritten until Meditation's
        // first put.
        ByteBuffer colorByteBuf = ByteBuffer.allocateDirect(ij_max * 4 * 4);
        colorByteBuf.order(ByteOrder.nativeOrder());
        colorBuffer = colorByteBuf.asFloatBuffer();

        // Fills the warp arrays and picks random starting angles before the first frame, so
        // Meditation has data on its first call.
        Meditation0();
    }

    /**
     * Row-major vertex index, in the same order fillVertexBuffer and Meditation0 fill their arrays:
     * vertexIndex(1, 0) = 121 and vertexIndex(120, 120) = 14640. The cast keeps the low 16 bits,
     * which GL_UNSIGNED_SHORT reads as unsigned, so (imax + 1) * (jmax + 1) must stay at or below
     * 65536.
     */
    private short vertexIndex(int j, int i) {
        return (short) (j * (imax + 1) + i);
    }

    /**
     * Walks all 14641 vertices with one counter, stepping i along a row and wrapping to the next
     * row after column 120, just as a nested j, i loop would. For example, ji = 121 lands on i =
     * 0, j = 1 and writes (-1, 0.9833, 0). The whole array is then copied into vertexBuffer in a
     * single put.
     */
    private void fillVertexBuffer() {
        int j = 0, i = 0, ji;
        int k = 0;
        for (ji = 0; ji < ij_max; ji++) {
            vertex[k] = x[i];
            k++;
            vertex[k] = y[j];
            k++;
            vertex[k] = 0.0f;
            k++;
            i++;
            if (i == (imax + 1)) {
                j++;
                i = 0;
            }
        }
        vertexBuffer.put(vertex);
        // Rewind after the bulk put, so that reads of vertexBuffer start at vertex 0.
        vertexBuffer.position(0);
    }

    /**
     * Called for each new surface size. The orthographic bounds are fixed at -1 to 1 on both axes
     * whatever the width and height, so the grid, which spans the same square, always fills the
     * whole viewport and is stretched to the surface's aspect ratio.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Maps rendering onto the whole surface, from the origin to the given width and height.
        GLES20.glViewport(0, 0, width, height);
        float left = -1.0f;
        float right = 1.0f;
        float bottom = -1.0f;
        float top = 1.0f;

        // The grid plane is 2.5 units from the camera, well within these near and far limits, so
        // no part of it is clipped by depth.
        float near = 0.1f;
        float far = 10f;
        Matrix.orthoM(projectionMatrix, 0, left, right, bottom, top, near, far);

        // The only place the combined matrix is updated and handed to the shader, which
        // onSurfaceCreated made just before.
        Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        mShader.linkModelViewProjectionMatrix(modelViewProjectionMatrix);
    }

    /**
     * Runs on the GL thread once a context exists. It records that thread, sets the cull state,
     * compiles the shader pair through Shader and links the client buffers built in the
     * constructor.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        // Remembered so that onDrawFrame issues draw calls only from this same thread.
        glThreadHash = Thread.currentThread().hashCode();
        // With back-face culling on, triangles whose winding GL treats as back-facing are not
        // drawn.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        // Passes each vertex's colour through unchanged and places the vertex with the combined
        // matrix. The rasteriser then interpolates v_color across each triangle, so colours blend
        // smoothly between grid points.
        final String vertexShader =
                "uniform mat4 u_modelViewProjectionMatrix;" +
                        "attribute vec3 a_vertex;" +
                        "attribute vec4 a_color;" +
                        "varying vec3 v_vertex;" +
                        "varying vec4 v_color;" +
                        "void main() {" +
                        "v_vertex=a_vertex;v_color=a_color;" +
                        "gl_Position = u_modelViewProjectionMatrix * vec4(a_vertex,1.0);}";

        // Outputs the interpolated vertex colour as it arrives; every colour value is worked out
        // on the CPU in Meditation.
        final String fragmentShader =
                "precision mediump float;" +
                        "uniform vec3 u_camera;" +
                        "uniform vec3 u_lightPosition;" +
                        "varying vec3 v_vertex;" +
                        "varying vec4 v_color;" +
                        "void main() {" +
                        "gl_FragColor = v_color;}";

        // Meditation rewrites this same colorBuffer object in place and never replaces it. The
        // camera and light values are passed once, as they stand at surface creation.
        // The matrix is handed over in onSurfaceChanged, which computes it.
        mShader = new Shader(vertexShader, fragmentShader);
        // The vertex positions were fixed in the constructor and never change afterwards.
        mShader.linkVertexBuffer(vertexBuffer);
        mShader.linkColorBuffer(colorBuffer);
        mShader.linkCamera(xCamera, yCamera, zCamera);
        mShader.linkLightSource(xLightPosition, yLightPosition, zLightPosition);
    }

    /**
     * One frame in four steps, whose order matters: wait out the frame budget, rebuild the warp
     * field if the image setting changed, recompute colours from the possibly new warp field, then
     * draw. Because Meditation runs after a rebuild, a new image shows up in the same frame that
     * detects it.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        // Frame pacing: if the last frame began under 33 ms ago, sleep for the remainder. For
        // example, 20 ms elapsed gives a 13 ms sleep, capping the rate near 30 frames per second.
        // The first frame (lastFrameStart = 0) and a zero or negative gap never sleep.
        long sinceLastFrame = System.currentTimeMillis() - lastFrameStart;
        if (sinceLastFrame > 0 && sinceLastFrame < 33) {
            try {
                Thread.sleep(33 - sinceLastFrame);
            } catch (InterruptedException e) {
            }
        }
        // Taken after any sleep, so the next gap is measured from when this frame's work actually
        // began.
        lastFrameStart = System.currentTimeMillis();

        // Settings.Image is read on every frame. Any change rebuilds the warp field, which also
        // restarts the three angles at random values while keeping their rates.
        if (ImageAlg != Settings.Image) {
            ImageAlg = Settings.Image;
            Meditation0();
        }

        // Runs on every call, even when the thread check below skips drawing, so the animation
        // keeps advancing either way.
        Meditation();

        // Draws only on the thread recorded in onSurfaceCreated. The colour and depth buffers are
        // cleared, then all 29159 indices are drawn as one strip from the client-side index
        // buffer.
        if (Thread.currentThread().hashCode() == glThreadHash) {
            synchronized (Thread.currentThread()) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glDrawElements(GLES20.GL_TRIANGLE_STRIP, sizeindex, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
            }
        }
    }

    /**
     * Advances the animation one step and rewrites all vertex colours. It first fixes the angle
     * rates, then builds a rotation from the angles as they stand, then advances the angles.
     * Finally, for every vertex it maps the warp vector to red, green and blue using the branch
     * equal to Settings.Palette. Palette values outside 0..9 match no branch, so the previous
     * frame's colours are uploaded again.
     */
    void Meditation() {
        // A fresh unseeded Random on every call; it is only used when a rate has to be chosen.
        Random rnd = new Random();
        // Only true before the first choice: n from 0 to 9 gives a rate from 0.00125 up to 0.00125
        // + 0.01125 = 0.0125.
        if (angleLRate == 0) angleLRate = 0.00125f + 0.00125f * rnd.nextInt(10);
        if (angleSRate == 0) angleSRate = 0.00117f + 0.00127f * rnd.nextInt(11);
        if (angleJRate == 0) angleJRate = 0.00118f + 0.00117f * rnd.nextInt(12);
        // Range limits. An angle at or above 6.28 gets a fresh negative rate, and one at or below
        // 0 a fresh positive rate, so each angle swings back and forth. These checks re-roll the
        // rate on every frame the angle stays outside its range. No formula here can produce zero,
        // so the three zero checks above fire only on the first call.
        if (angleL >= 6.28f) angleLRate = -0.00117f - 0.00116f * rnd.nextInt(11);
        if (angleL <= 0) angleLRate = 0.00113f + 0.00124f * rnd.nextInt(12);
        if (angleS >= 6.28f) angleSRate = -0.00115f - 0.00122f * rnd.nextInt(13);
        if (angleS <= 0) angleSRate = 0.00113f + 0.00126f * rnd.nextInt(11);
        if (angleJ >= 6.28f) angleJRate = -0.00117f - 0.00118f * rnd.nextInt(14);
        if (angleJ <= 0) angleJRate = 0.00114f + 0.00117f * rnd.nextInt(12);
        // The nine values form a z-x-z Euler rotation matrix with rows (l1, m1, n1), (l2, m2, n2)
        // and (l3, m3, n3): rotation by L, then by S, then by J. Each row is a unit vector
        // perpendicular to the others, so the dot products below give the warp vector's components
        // in a rotated frame. With all three angles at 0 the matrix is the identity, and the
        // colours then follow warpX, warpY and warpZ directly.
        float l1 = (float) (Math.cos(angleL) * Math.cos(angleJ) - Math.cos(angleS) * Math.sin(angleL) * Math.sin(angleJ));
        float m1 = (float) (Math.sin(angleL) * Math.cos(angleJ) + Math.cos(angleS) * Math.cos(angleL) * Math.sin(angleJ));
        float n1 = (float) (Math.sin(angleS) * Math.sin(angleJ));
        float l2 = (float) (-Math.cos(angleL) * Math.sin(angleJ) - Math.cos(angleS) * Math.sin(angleL) * Math.cos(angleJ));
        float m2 = (float) (-Math.sin(angleL) * Math.sin(angleJ) + Math.cos(angleS) * Math.cos(angleL) * Math.cos(angleJ));
        float n2 = (float) (Math.sin(angleS) * Math.cos(angleJ));
        float l3 = (float) (Math.sin(angleS) * Math.sin(angleL));
        float m3 = (float) (-Math.sin(angleS) * Math.cos(angleL));
        float n3 = (float) Math.cos(angleS);
        // The step is 0.05 * Settings.Speed * rate. For example, a rate of 0.005 with
        // Settings.Speed at 10 moves the angle by 0.0025 per frame, and a Speed of 0 stops the
        // rotation. The matrix above already uses the angles from before this step.
        angleL = angleL + 0.05f * Settings.Speed * angleLRate;
        angleS = angleS + 0.05f * Settings.Speed * angleSRate;
        angleJ = angleJ + 0.05f * Settings.Speed * angleJRate;

        // Settings.Bright of 30 gives a factor of 1.0 and 0 gives 0.4. Every palette except 7
        // multiplies its red, green and blue by this factor.
        float bright = 0.02f * (Settings.Bright + 20);
        int palette = Settings.Palette;
        float x1, y1, z1;
        int ji, k = 0;

        // Takes the absolute rotated components and folds each into 0..1 with five reflections, a
        // triangle wave of period 2 for inputs up to 10. For example, 3.7 becomes 2.3 at the 3
        // step, 1.7 at the 2 step and 0.3 at the 1 step, which matches 3.7 mod 2 = 1.7 reflected
        // about 1. An input above 10 turns negative at the first step, and the later steps leave
        // it unchanged.
        if (palette == 0) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                // k advances by 4 per vertex, so vertex ji's red lands at color[4 * ji], matching
                // the vertex order in vertexBuffer.
                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // The same fold, then a cap at 1 and squaring. Squaring darkens mid values: 0.5 becomes
        // 0.25, while 0 and 1 stay the same.
        if (palette == 1) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                if (x1 > 1.0f) x1 = 1.0f;
                if (y1 > 1.0f) y1 = 1.0f;
                if (z1 > 1.0f) z1 = 1.0f;

                x1 = x1 * x1;
                y1 = y1 * y1;
                z1 = z1 * z1;

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // The same fold and cap, then a square root that lifts mid values: 0.25 becomes 0.5, while
        // 0 and 1 stay the same.
        if (palette == 2) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                if (x1 > 1.0f) x1 = 1.0f;
                if (y1 > 1.0f) y1 = 1.0f;
                if (z1 > 1.0f) z1 = 1.0f;

                x1 = (float) Math.sqrt(x1);
                y1 = (float) Math.sqrt(y1);
                z1 = (float) Math.sqrt(z1);

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // The same fold and cap as palette 1.
        if (palette == 3) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                if (x1 > 1.0f) x1 = 1.0f;
                if (y1 > 1.0f) y1 = 1.0f;
                if (z1 > 1.0f) z1 = 1.0f;

                // Green becomes red times green, so red 0.8 and green 0.5 give green 0.4. Green
                // therefore shows only where red is also strong.
                y1 = x1 * y1;

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // The same fold and cap as palette 1.
        if (palette == 4) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                if (x1 > 1.0f) x1 = 1.0f;
                if (y1 > 1.0f) y1 = 1.0f;
                if (z1 > 1.0f) z1 = 1.0f;

                // Blue becomes blue times red; for example, blue 0.6 with red 0.5 gives blue 0.3.
                z1 = z1 * x1;

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // The same fold and cap as palette 1.
        if (palette == 5) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                if (x1 > 1.0f) x1 = 1.0f;
                if (y1 > 1.0f) y1 = 1.0f;
                if (z1 > 1.0f) z1 = 1.0f;

                // sin(3.14 * x) is near 1 at x = 0.5 and near 0 at both ends (sin 3.14 ≈ 0.0016),
                // so each channel is brightest in the middle of its fold.
                x1 = (float) Math.sin(3.1400f * x1);
                y1 = (float) Math.sin(3.1400f * y1);
                z1 = (float) Math.sin(3.1400f * z1);

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // No multi-step fold here: 2 sin² of each rotated component lies in 0..2, and one
        // reflection above 1 brings it into 0..1. A component of 0.5 gives 2 * 0.4794² ≈ 0.4597,
        // which is kept; a component of 1.0 gives 2 * 0.7081 ≈ 1.416, which reflects to 0.584.
        if (palette == 6) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = (float) (2.0f * Math.pow(Math.sin(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1), 2.0f));
                y1 = (float) (2.0f * Math.pow(Math.sin(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2), 2.0f));
                z1 = (float) (2.0f * Math.pow(Math.sin(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3), 2.0f));

                if (x1 > 1) x1 = 2.0f - x1;
                if (y1 > 1) y1 = 2.0f - y1;
                if (z1 > 1) z1 = 2.0f - z1;

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // Cosines of the angles after this step's advance, whereas the matrix above used the
        // values from before it.
        float cosx = (float) Math.cos(angleL);
        float cosy = (float) Math.cos(angleS);
        float cosz = (float) Math.cos(angleJ);

        // Ignores the rotation matrix. Each warp component is scaled by the cosine of its own
        // angle, doubled, folded and capped, then written without the brightness factor.
        if (palette == 7) {
            for (ji = 0; ji < ij_max; ji++) {
                x1 = 2.0f * Math.abs(warpX[ji] * cosx);
                y1 = 2.0f * Math.abs(warpY[ji] * cosy);
                z1 = 2.0f * Math.abs(warpZ[ji] * cosz);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                if (x1 > 1.0f) x1 = 1.0f;
                if (y1 > 1.0f) y1 = 1.0f;
                if (z1 > 1.0f) z1 = 1.0f;

                color[k] = x1;
                k++;
                color[k] = y1;
                k++;
                color[k] = z1;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }

        // The same fold as palette 0, but without the cap.
        if (palette == 8) {

            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                // Negative values, which the fold produces only from inputs above 10, are raised
                // to 0.
                if (x1 < 0) {
                    x1 = 0;
                }
                if (y1 < 0) {
                    y1 = 0;
                }
                if (z1 < 0) {
                    z1 = 0;
                }

                // Green becomes a weighted blend, 0.6 * green + 0.2 * red + 0.2 * blue. For
                // example, pure red (1, 0, 0) gets green 0.2, and the weights sum to 1, so the
                // result stays within 0..1.
                y1 = 0.6f * y1 + 0.2f * x1 + 0.2f * z1;

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }
        // Clamps each folded value to 0..1, then applies x / (1 + 3 * (1 - x)). The ends stay at 0
        // and 1, while 0.5 drops to 0.5 / 2.5 = 0.2 and 0.9 becomes 0.9 / 1.3 ≈ 0.692. The clamp
        // keeps the denominator between 1 and 4, so it never reaches zero.
        if (palette == 9) {
            float a = 3;
            for (ji = 0; ji < ij_max; ji++) {
                x1 = Math.abs(warpX[ji] * l1 + warpY[ji] * m1 + warpZ[ji] * n1);
                y1 = Math.abs(warpX[ji] * l2 + warpY[ji] * m2 + warpZ[ji] * n2);
                z1 = Math.abs(warpX[ji] * l3 + warpY[ji] * m3 + warpZ[ji] * n3);

                if (x1 > 5.0f) x1 = 10.0f - x1;
                if (y1 > 5.0f) y1 = 10.0f - y1;
                if (z1 > 5.0f) z1 = 10.0f - z1;

                if (x1 > 4.0f) x1 = 8.0f - x1;
                if (y1 > 4.0f) y1 = 8.0f - y1;
                if (z1 > 4.0f) z1 = 8.0f - z1;

                if (x1 > 3.0f) x1 = 6.0f - x1;
                if (y1 > 3.0f) y1 = 6.0f - y1;
                if (z1 > 3.0f) z1 = 6.0f - z1;

                if (x1 > 2.0f) x1 = 4.0f - x1;
                if (y1 > 2.0f) y1 = 4.0f - y1;
                if (z1 > 2.0f) z1 = 4.0f - z1;

                if (x1 > 1.0f) x1 = 2.0f - x1;
                if (y1 > 1.0f) y1 = 2.0f - y1;
                if (z1 > 1.0f) z1 = 2.0f - z1;

                if (x1 > 1.0f) x1 = 1.0f;
                if (y1 > 1.0f) y1 = 1.0f;
                if (z1 > 1.0f) z1 = 1.0f;
                if (x1 < 0) {
                    x1 = 0;
                }
                if (y1 < 0) {
                    y1 = 0;
                }
                if (z1 < 0) {
                    z1 = 0;
                }
                x1 = x1 / (1 + a * (1 - x1));
                y1 = y1 / (1 + a * (1 - y1));
                z1 = z1 / (1 + a * (1 - z1));

                color[k] = x1 * bright;
                k++;
                color[k] = y1 * bright;
                k++;
                color[k] = z1 * bright;
                k++;
                color[k] = 1.0f;
                k++;
            }
        }

        // The colour array is always uploaded in full, then rewound. Without the rewind, the next
        // frame's put would start at the end of the buffer and overflow it.
        colorBuffer.put(color);
        colorBuffer.position(0);
    }

    /**
     * Rebuilds the per-vertex warp vectors for the formula numbered Settings.Image and restarts
     * the rotation from random angles. Most formulas turn the vertex's normalised grid position
     * into a radius and an angle about a centre point. They then pass these through chains of
     * sines, square roots or scaling to get three values, which Meditation rotates and colours on
     * every frame.
     */
    void Meditation0() {
        // Records the setting being built, so onDrawFrame will not rebuild again until
        // Settings.Image changes.
        ImageAlg = Settings.Image;
        Random rnd = new Random();
        // nextInt(1100) gives 0..1099, so angleL is 1.01 * n / 225, between 0 and about 4.933.
        // angleS reaches about 5.382 and angleJ about 5.831, all inside the 0..6.28 range that
        // Meditation keeps. A draw of 0 gives angle 0, and Meditation then picks a positive rate
        // for it.
        angleL = 1.01f * rnd.nextInt(1100) / 225.f;
        angleS = 1.01f * rnd.nextInt(1200) / 225.f;
        angleJ = 1.01f * rnd.nextInt(1300) / 225.f;
        // Dividing by 120.12 rather than 120 shifts the samples slightly. The centre column i = 60
        // gives 1 - 120/120.12 ≈ 0.001 instead of 0, and i = 120 gives about -0.998. As a result
        // the normalised coordinates never hit zero at a grid point, and radii built from them are
        // never exactly zero.
        float sx = imax + 0.12f;
        float sy = jmax + 0.12f;
        float x0, y0, z0, af, xf, yf, x00;
        int j = 0, i = 0, ji, k;
        // Scratch iterates for formulas 36 and 37; only indices 0 to 3 are used.
        float x1[] = new float[5];
        float y1[] = new float[5];
        float a1x[] = new float[5];

        // ji runs in fillVertexBuffer's order, i along a row and j down the rows, so warp entry ji
        // belongs to vertex ji. Only the branch equal to ImageAlg writes; a value outside 0..37
        // leaves the warp arrays unchanged (zeros on the first call).
        for (ji = 0; ji < ij_max; ji++) {
            if (ImageAlg == 0) {
                // Polar form. y0 is the sample's distance from the grid centre, and x0 =
                // acos(vertical / radius) is its angle from straight up, between 0 and π. acos
                // ignores the sign of the horizontal offset, so the left and right halves get the
                // same values and the image is mirror-symmetric about the vertical centre line. x0
                // keeps 1.57 only if the radius is exactly zero.
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f)));
                x0 = 1.57f;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (5.f * Math.PI * Math.abs(x0));
                yf = (float) (5.f * Math.PI * Math.abs(y0));
                af = (float) (5.f * Math.PI * Math.abs(z0));

                // The three values nudge one another in the order af, then xf, then yf, then af
                // again, each step reading the value just updated before it. The square root of
                // the absolute value plus 0.0001 keeps every warp component at least 0.01 and
                // finite.
                xf = (float) (xf + (2.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (2.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (2.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }

            // Like formula 0 but at frequency 3π. The angle is first scaled by 0.75 and the radius
            // shifted by -0.25, and each sine term is subtracted from the value instead of added.
            if (ImageAlg == 1) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = 0;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                x0 = (0.75f) * (x0);
                y0 = -0.25f + (1.f) * y0;

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0)) / 1.f);

                xf = (float) (3.f * Math.PI * Math.abs(x0));
                yf = (float) (3.f * Math.PI * Math.abs(y0));
                af = (float) (3.f * Math.PI * Math.abs(z0));

                xf = (float) (2.f + xf - 1.f * Math.abs(Math.sin(af)));
                yf = (float) (2.f + yf - 1.f * Math.abs(Math.sin(xf)));
                af = (float) (2.f + af - 1.f * Math.abs(Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.00001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.00001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.00001f);
            }
            // Cartesian rather than polar. x0 runs from 0.628 at i = 0 to about 2.626 at i = 120,
            // and y0 from 0.314 to about 2.312, which places the pattern's origin off the grid.
            if (ImageAlg == 2) {
                x0 = (float) ((1.628) - (1.f - i * 2 / sx));
                y0 = (float) ((1.314) - (1.f - j * 2 / sy));
                z0 = (float) ((1.7) + (Math.sqrt(x0 * x0 + y0 * y0 + 0.000001)));

                xf = (float) (2.f * Math.PI * Math.abs(x0));
                yf = (float) (2.f * Math.PI * Math.abs(y0));
                af = (float) (2.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + 1.f * Math.sin(af));
                yf = (float) (yf + 1.f * Math.sin(xf));
                af = (float) (af + 1.f * Math.sin(yf));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // The vertical term is 1 - j / sy, which runs from 1 at the top to about 0.001 at the
            // bottom, so the polar centre sits at the middle of the bottom edge. warpX is written
            // twice. The first value seeds warpY, warpY feeds warpZ, and the final warpX depends
            // on warpZ, so reordering these lines changes the result.
            if (ImageAlg == 3) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f)));
                x0 = 0;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 1.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.f);

                warpX[ji] = (float) (Math.sin(Math.PI * x0) + 0.1 * Math.cos(3.0f * Math.PI * z0));
                warpY[ji] = (float) (Math.sin(Math.PI * y0) + 0.1 * Math.sin(4.0f * Math.PI * warpX[ji]));
                warpZ[ji] = (float) (Math.sin(Math.PI * z0) + 0.1 * Math.sin(5.0f * Math.PI * (warpY[ji] + x0)));
                warpX[ji] = (float) (Math.sin(Math.PI * x0) + 0.1 * Math.cos(2.0f * Math.PI * warpZ[ji]));
            }
            // Like formula 0 at frequency 2π, but each starting value uses the sum of two of the
            // polar quantities, so the three channels are coupled from the start.
            if (ImageAlg == 4) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f)));
                x0 = 1.57f;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.f);

                xf = (float) (2.f * Math.PI * Math.abs(x0 + z0));
                yf = (float) (2.f * Math.PI * Math.abs(y0 + x0));
                af = (float) (2.f * Math.PI * Math.abs(z0 + y0));

                xf = (float) (xf + (2.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (2.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (2.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // Same centre and write order as formula 3, with a weaker cosine term and a 3π ripple
            // in the second and third components.
            if (ImageAlg == 5) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 1.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f)));
                x0 = 0;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 1.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0)));

                warpX[ji] = (float) (Math.sin(Math.PI * x0) + 0.1f * Math.cos(Math.PI * z0));
                warpY[ji] = (float) (Math.sin(Math.PI * y0) + 0.1f * Math.sin(3.0f * Math.PI * warpX[ji]));
                warpZ[ji] = (float) (Math.sin(Math.PI * z0) + 0.1f * Math.sin(3.0f * Math.PI * (warpY[ji] + x0)));
                warpX[ji] = (float) (Math.sin(Math.PI * x0) + 0.1f * Math.cos(2.0f * Math.PI * warpZ[ji]));

            }
            // Formula 0 with signed sines instead of absolute ones and no 0.0001 offset, so the
            // square roots can reach zero.
            if (ImageAlg == 6) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f)));
                x0 = 1.57f;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (5.f * Math.PI * Math.abs(x0));
                yf = (float) (5.f * Math.PI * Math.abs(y0));
                af = (float) (5.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + (2.f + Math.sin(af)));
                yf = (float) (yf + (2.f + Math.sin(xf)));
                af = (float) (af + (2.f + Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf));
                warpY[ji] = (float) Math.sqrt(Math.abs(yf));
                warpZ[ji] = (float) Math.sqrt(Math.abs(af));
            }
            // Bottom-edge centre as in formula 3. The 1.8 offset is reduced by the sine terms for
            // xf and af but increased by it for yf.
            if (ImageAlg == 7) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f)));
                x0 = 0;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 1.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0)) / 1.42f);

                xf = (float) (5.f * Math.PI * Math.abs(x0));
                yf = (float) (5.f * Math.PI * Math.abs(y0));
                af = (float) (5.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + (1.8f - Math.abs(Math.sin(af))));
                yf = (float) (yf + (1.8f + Math.abs(Math.sin(xf))));
                af = (float) (af + (1.8f - Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf));
                warpY[ji] = (float) Math.sqrt(Math.abs(yf));
                warpZ[ji] = (float) Math.sqrt(Math.abs(af));
            }
            // The angle alone mostly sets the result: warpX and warpY start from the cosine and
            // sine of x0, and warpZ from the cosine of the radius. Each gets a ripple of at most
            // 1/15 driven by sin(y0 * x0).
            if (ImageAlg == 8) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f)));
                x0 = 0;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                warpX[ji] = (float) ((Math.cos(x0) + Math.cos(5.0f * Math.PI * Math.sin(y0 * x0)) / 15.0));
                warpY[ji] = (float) ((Math.sin(x0) + Math.sin(5.0f * Math.PI * Math.sin(y0 * x0)) / 15.0));
                warpZ[ji] = (float) ((Math.cos(y0) + Math.sin(5.0f * Math.PI * Math.sin(x0 * y0)) / 15.0));
            }
            if (ImageAlg == 9) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                // x00 is the horizontal fraction, from 0 to about 0.999. Above 0.5, that is for i
                // of 61 or more, the angle becomes 6.28 - x0, so the right half no longer repeats
                // the left half's values.
                x00 = i / sx;
                x0 = 0;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));
                // right half of the grid: mirror the angle
                if (x00 > 0.5f)
                    x0 = 6.28f - x0;
                // These three lines run in sequence. x0 uses the old x0 and y0, y0 uses the new
                // x0, and z0 uses both new values.
                x0 = (float) (Math.sin(0.5f * y0 + 1.57f + 0.25f * y0 * Math.abs(Math.sin(4 * x0 + 6 * y0))));
                y0 = (float) (Math.sin(0.5f * y0 + 1.57f + 0.25f * y0 * Math.abs(Math.sin(4 * x0 + 8 * y0))));
                z0 = (float) (Math.sin(0.5f * y0 + 1.57f + 0.25f * y0 * Math.abs(Math.sin(4 * x0 - 10 * y0))));

                x0 = Math.abs(x0);
                y0 = Math.abs(y0);
                z0 = Math.abs(z0);

                float a = 10.0f;
                float c = 5.0f;
                // Each result peaks sharply as its input nears 1. x0 = 1 gives 5, x0 = 0.9 gives 5
                // * 0.9 / 2³ = 0.5625, and x0 = 0.5 gives 2.5 / 216 ≈ 0.0116.
                float x01 = 1 + (1 - x0) * a;
                float y01 = 1 + (1 - y0) * a;
                float z01 = 1 + (1 - z0) * a;

                warpX[ji] = c * x0 / (x01 * x01 * x01);
                warpY[ji] = c * y0 / (y01 * y01 * y01);
                warpZ[ji] = c * z0 / (z01 * z01 * z01);
            }
            // No radius guard here. The 1e-7 added under the root keeps the radius above zero
            // before the division.
            if (ImageAlg == 10) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);
                warpX[ji] = (float) (Math.cos(Math.PI * x0) * Math.sin(Math.PI * y0) + Math.sin(2 * Math.PI * x0) / 4.0f);
                warpY[ji] = (float) (Math.sin(Math.PI * y0) * Math.sin(Math.PI * x0) + Math.sin(2 * Math.PI * y0) / 4.0f);
                warpZ[ji] = (float) (Math.cos(Math.PI * y0) + Math.sin(10 * Math.PI * z0) / 4.0f);
            }
            // x0 runs from π + 2 at the left edge to about π - 1.996 at the right, and y0 from -π
            // at the top to about -π + 1.998 at the bottom. warpX is then refined through warpY
            // and warpZ in the same order as formula 3.
            if (ImageAlg == 11) {
                x0 = (float) (Math.PI + 2.f * (1.f - i * 2 / sx));
                y0 = (float) (-Math.PI + 2.f * j / sy);
                z0 = (float) Math.sqrt(Math.pow(Math.sin(x0), 2.0f) + Math.pow(Math.sin(y0), 2.0f) + 0.000001f);

                warpX[ji] = (float) Math.sin(Math.cos(x0) + 0.4f * Math.sin(Math.PI * Math.sin(x0 * y0)));
                warpY[ji] = (float) Math.sin(Math.sin(x0) + 0.4f * Math.sin(Math.PI * Math.sin(y0 * z0 * warpX[ji])));
                warpZ[ji] = (float) Math.sin(Math.cos(y0) + 0.4f * Math.sin(Math.PI * Math.sin(warpY[ji] * warpX[ji])));
                warpX[ji] = (float) Math.sin(Math.cos(x0) + 0.4f * Math.sin(Math.PI * Math.sin(warpY[ji] * warpZ[ji])));
            }
            // Sines of ratios of the polar values. The 0.1 added inside each square root keeps
            // every divisor at least about 0.316.
            if (ImageAlg == 12) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);
                warpX[ji] = (float) Math.sin(Math.abs(4.f * x0) / Math.sqrt(Math.abs(z0) + 0.1));
                warpY[ji] = (float) Math.sin(Math.abs(4.f * y0) / Math.sqrt(Math.abs(x0) + 0.1));
                warpZ[ji] = (float) Math.sin(Math.abs(4.f * z0) / Math.sqrt(Math.abs(y0) + 0.1));
            }
            // The frequencies are cumulative: yf includes xf, and af includes yf. Later channels
            // therefore start larger and reach higher after the square root.
            if (ImageAlg == 13) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (2.f * Math.PI * Math.abs(x0));
                yf = (float) (2.f * Math.PI * Math.abs(y0)) + xf;
                af = (float) (2.f * Math.PI * Math.abs(z0)) + yf;

                xf = (float) (xf + (2.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (2.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (2.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // Bottom-edge centre, with frequencies 3π, 4π and 5π for the three channels and
            // unshifted sine nudges.
            if (ImageAlg == 14) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 1.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0001f));
                x0 = 1.57f;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 1.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0)) / 1.42f);

                xf = (float) (3.f * Math.PI * Math.abs(x0));
                yf = (float) (4.f * Math.PI * Math.abs(y0));
                af = (float) (5.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + 1.f * Math.abs(Math.sin(af)));
                yf = (float) (yf + 1.f * Math.abs(Math.sin(xf)));
                af = (float) (af + 1.f * Math.abs(Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf));
                warpY[ji] = (float) Math.sqrt(Math.abs(yf));
                warpZ[ji] = (float) Math.sqrt(Math.abs(af));
            }
            // Formula 1 without the angle scaling and radius shift.
            if (ImageAlg == 15) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = 0;
                if (y0 != 0)
                    x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0)) / 1.f);

                xf = (float) (3.f * Math.PI * Math.abs(x0));
                yf = (float) (3.f * Math.PI * Math.abs(y0));
                af = (float) (3.f * Math.PI * Math.abs(z0));

                xf = (float) (2.f + xf - 1.f * Math.abs(Math.sin(af)));
                yf = (float) (2.f + yf - 1.f * Math.abs(Math.sin(xf)));
                af = (float) (2.f + af - 1.f * Math.abs(Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.00001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.00001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.00001f);
            }
            // Same offset Cartesian start as formula 2, then the write order of formula 3, which
            // uses a π / 2 sine and a 5π ripple.
            if (ImageAlg == 16) {
                x0 = (float) ((1.628) - (1.f - i * 2 / sx));
                y0 = (float) ((1.314) - (1.f - j * 2 / sy));
                z0 = (float) ((1.7) + (Math.sqrt(x0 * x0 + y0 * y0 + 0.000001)));
                warpX[ji] = (float) ((Math.sin((Math.PI / 2.0f) * x0) + 0.1 * Math.cos(5.0f * Math.PI * z0)));
                warpY[ji] = (float) ((Math.sin((Math.PI / 2.0f) * y0) + 0.1 * Math.sin(5.0f * Math.PI * warpX[ji])));
                warpZ[ji] = (float) ((Math.sin((Math.PI / 2.0f) * z0) + 0.1 * Math.sin(5.0f * Math.PI * (warpY[ji] + x0))));
                warpX[ji] = (float) ((Math.sin((Math.PI / 2.0f) * x0) + 0.1 * Math.cos(5.0f * Math.PI * warpZ[ji])));
            }
            // x0 is the absolute horizontal coordinate, so the image mirrors about the centre
            // line. y0 runs from -1 at the top to about -0.001 at the bottom.
            if (ImageAlg == 17) {
                x0 = Math.abs(1.f - 2.f * i / sx);
                y0 = -(1.f - 1.f * j / sy);
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.000001)));

                xf = (float) (5.f * Math.PI * Math.abs(x0));
                yf = (float) (5.f * Math.PI * Math.abs(y0));
                af = (float) (5.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + (2.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (2.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (2.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // Bottom-edge centre. Both yf and af include xf, and yf uses a 5π frequency.
            if (ImageAlg == 18) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 1.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 1.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (2.f * Math.PI * Math.abs(x0));
                yf = (float) (5.f * Math.PI * Math.abs(y0)) + xf;
                af = (float) (2.f * Math.PI * Math.abs(z0)) + xf;

                xf = (float) (xf + (2.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (2.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (2.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // Same ranges and write order as formula 11. The first ripple has weight 0.1 and the
            // later ones weight 1.
            if (ImageAlg == 19) {
                x0 = (float) (Math.PI + 2.f * (1.f - i * 2 / sx));
                y0 = (float) (-Math.PI + j * 2 / sy);
                z0 = (float) Math.sqrt(Math.pow(Math.sin(x0), 2.0f) + Math.pow(Math.sin(y0), 2.0f) + 0.000001);

                warpX[ji] = (float) Math.sin(Math.cos(x0) + 0.1 * Math.sin(Math.PI * Math.sin(x0 * y0)));
                warpY[ji] = (float) Math.sin(Math.sin(x0) + 1.0f * Math.sin(Math.PI * Math.sin(y0 * z0 * warpX[ji])));
                warpZ[ji] = (float) Math.sin(Math.cos(y0) + 1.0f * Math.sin(Math.PI * Math.sin(warpY[ji] * warpX[ji])));
                warpX[ji] = (float) Math.sin(Math.cos(x0) + 1.0f * Math.sin(Math.PI * Math.sin(warpY[ji] * warpZ[ji])));
            }
            // Polar about the bottom edge. The sine nudges are added without an offset, and xf
            // uses 5π while the others use 2π.
            if (ImageAlg == 20) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 1.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 1.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (5.f * Math.PI * Math.abs(x0));
                yf = (float) (2.f * Math.PI * Math.abs(y0));
                af = (float) (2.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + Math.abs(Math.sin(af)));
                yf = (float) (yf + Math.abs(Math.sin(xf)));
                af = (float) (af + Math.abs(Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // Starts from sines of the polar values, so xf, yf and af begin in -1..1. Each is then
            // nudged by 1.2 plus a signed sine.
            if (ImageAlg == 21) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (Math.sin(2.f * Math.PI * Math.abs(x0)));
                yf = (float) (Math.sin(2.f * Math.PI * Math.abs(y0)));
                af = (float) (Math.sin(2.f * Math.PI * Math.abs(z0)));

                xf = (float) (xf + (1.2f + Math.sin(af)));
                yf = (float) (yf + (1.2f + Math.sin(xf)));
                af = (float) (af + (1.2f + Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // The ranges of formula 11 with cumulative frequencies as in formula 13, and signed
            // sine nudges without offsets.
            if (ImageAlg == 22) {
                x0 = (float) (Math.PI + 2.f * (1.f - i * 2 / sx));
                y0 = (float) (-Math.PI + j * 2 / sy);
                z0 = (float) Math.sqrt(Math.pow(Math.sin(x0), 2.0f) + Math.pow(Math.sin(y0), 2.0f) + 0.000001);

                xf = (float) (3.f * Math.PI * Math.abs(x0));
                yf = (float) (3.f * Math.PI * Math.abs(y0)) + xf;
                af = (float) (3.f * Math.PI * Math.abs(z0)) + yf;

                xf = (float) (xf + (Math.sin(af)));
                yf = (float) (yf + (Math.sin(xf)));
                af = (float) (af + (Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // Measures each polar value's distance from 1 before scaling, so the pattern is
            // centred where the value equals 1 rather than where it is 0.
            if (ImageAlg == 23) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (5.f * Math.PI * Math.abs(1.f - x0));
                yf = (float) (5.f * Math.PI * Math.abs(1.f - y0));
                af = (float) (5.f * Math.PI * Math.abs(1.f - z0));

                xf = (float) (xf + (2.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (2.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (2.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // The write order of formula 11 applied to the polar values, with every ripple at full
            // weight.
            if (ImageAlg == 24) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                warpX[ji] = (float) Math.sin(Math.cos(x0) + Math.sin(Math.PI * Math.sin(x0 * y0)));
                warpY[ji] = (float) Math.sin(Math.sin(x0) + Math.sin(Math.PI * Math.sin(y0 * z0 * warpX[ji])));
                warpZ[ji] = (float) Math.sin(Math.cos(y0) + Math.sin(Math.PI * Math.sin(warpY[ji] * warpX[ji])));
                warpX[ji] = (float) Math.sin(Math.cos(x0) + Math.sin(Math.PI * Math.sin(warpY[ji] * warpZ[ji])));
            }
            // 1 - x0 can be negative here. The absolute value taken before each square root keeps
            // the roots real.
            if (ImageAlg == 25) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (4.f * Math.PI * (1.f - x0));
                yf = (float) (4.f * Math.PI * (1.f - y0));
                af = (float) (4.f * Math.PI * (1.f - z0));

                xf = (float) (xf + (Math.sin(af)));
                yf = (float) (yf + (Math.sin(xf)));
                af = (float) (af + (Math.sin(yf)));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // x0 runs from 2 at the left to about -1.996 at the right, and y0 from -π at the top.
            // warpX's second write adds a ripple to its first value instead of replacing it.
            if (ImageAlg == 26) {
                x0 = 2.f * (1.f - i * 2 / sx);
                y0 = (float) (-Math.PI + 2.f * j / sy);
                z0 = (float) Math.sqrt(Math.pow(Math.sin(x0), 2.0f) + Math.pow(Math.sin(y0), 2.0f) + 0.000001f);

                warpX[ji] = (float) ((Math.sin(x0) + 0.25f * Math.sin(Math.PI * (x0 * y0))));
                warpY[ji] = (float) ((Math.sin(y0) + 0.25f * Math.sin(Math.PI * (y0 * z0 * warpX[ji]))));
                warpZ[ji] = (float) ((Math.sin(z0) + 0.25f * Math.sin(Math.PI * (warpY[ji] * warpX[ji]))));
                warpX[ji] = (float) ((warpX[ji] + 0.25f * Math.sin(Math.PI * (warpY[ji] * warpZ[ji]))));
            }

            // Formula 13 with no 2.0 offset in the nudges and 0.01 under each root, so the
            // smallest component is 0.1.
            if (ImageAlg == 27) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (2.f * Math.PI * Math.abs(x0));
                yf = (float) (2.f * Math.PI * Math.abs(y0)) + xf;
                af = (float) (2.f * Math.PI * Math.abs(z0)) + yf;

                xf = (float) (xf + (0.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (0.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (0.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.01f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.01f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.01f);
            }
            // Linear output instead of square roots. Because x0, y0 and z0 are never negative
            // here, xf is at least 0.2, yf at least 0.3 and af at least 0.4, so every warp
            // component is positive.
            if (ImageAlg == 28) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) (Math.acos((1.f - j / sy) / (y0)));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (5.f * Math.PI * (x0));
                yf = (float) (5.f * Math.PI * (y0));
                af = (float) (5.f * Math.PI * (z0));

                xf = (float) (xf + (1.2f - Math.sin(af)));
                yf = (float) (yf + (1.3f + Math.sin(xf)));
                af = (float) (af + (1.4f - Math.sin(yf)));

                warpX[ji] = (0.1f * xf);
                warpY[ji] = (0.1f * yf);
                warpZ[ji] = (0.1f * af);
            }
            // Formula 7's nudge signs applied to centred polar values, then scaled by 0.05 without
            // a square root.
            if (ImageAlg == 29) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (5.f * Math.PI * Math.abs(x0));
                yf = (float) (5.f * Math.PI * Math.abs(y0));
                af = (float) (5.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + (1.8f - Math.abs(Math.sin(af))));
                yf = (float) (yf + (1.8f + Math.abs(Math.sin(xf))));
                af = (float) (af + (1.8f - Math.abs(Math.sin(yf))));

                warpX[ji] = (0.05f * xf);
                warpY[ji] = (0.05f * yf);
                warpZ[ji] = (0.05f * af);
            }
            // Each value becomes the sine of its own term plus the cosine of another, so xf, yf
            // and af each lie in -2..2 before the absolute value and square root.
            if (ImageAlg == 30) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (Math.PI * Math.abs(x0));
                yf = (float) ((3.f / 2.f) * Math.PI * Math.abs(y0));
                af = (float) (2 * Math.PI * Math.abs(z0));

                xf = (float) (Math.sin(xf) + Math.cos(af));
                yf = (float) (Math.sin(yf) + Math.cos(xf));
                af = (float) (Math.sin(af) + Math.cos(yf));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // The first two values start as sines in -1..1, while af keeps a 5π term. Then come
            // the nudges of formula 0.
            if (ImageAlg == 31) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - 2.f * j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) Math.acos((1.f - 2.f * j / sy) / (y0));

                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                xf = (float) (Math.sin(2.f * Math.PI * Math.abs(x0)));
                yf = (float) (Math.sin(2.f * Math.PI * Math.abs(y0)));
                af = (float) (5.f * Math.PI * Math.abs(z0));

                xf = (float) (xf + (2.f + Math.abs(Math.sin(af))));
                yf = (float) (yf + (2.f + Math.abs(Math.sin(xf))));
                af = (float) (af + (2.f + Math.abs(Math.sin(yf))));

                warpX[ji] = (float) Math.sqrt(Math.abs(xf) + 0.0001f);
                warpY[ji] = (float) Math.sqrt(Math.abs(yf) + 0.0001f);
                warpZ[ji] = (float) Math.sqrt(Math.abs(af) + 0.0001f);
            }
            // x0 is the absolute horizontal coordinate, giving a mirror image about the centre
            // line. y0 runs from 0 at the top to about 0.999 at the bottom, and z0 is sin(x0 +
            // y0).
            if (ImageAlg == 32) {
                y0 = 1.f * j / sy;
                x0 = Math.abs(1.f - 2.f * i / sx);

                z0 = (float) Math.sin(x0 + y0);

                xf = (float) (5.f * Math.PI * x0);
                yf = (float) (6.f * Math.PI * y0);
                af = (float) (7.f * Math.PI * z0);

                xf = (float) (xf + (2.2f - Math.sin(af)));
                yf = (float) (yf + (3.3f + Math.sin(xf)));
                af = (float) (af + (4.4f - Math.sin(yf)));

                warpX[ji] = (0.1f * xf);
                warpY[ji] = (0.1f * yf);
                warpZ[ji] = (0.1f * af);
            }
            // x0 runs from 3.14 at the left to about -3.13 at the right, and y0 from -2π at the
            // top to about -2π + 1.998. Then comes the write order of formula 19.
            if (ImageAlg == 33) {
                x0 = 3.14f * (1.f - i * 2 / sx);
                y0 = (float) (-2.f * Math.PI + j * 2 / sy);
                z0 = (float) Math.sqrt(Math.pow(Math.sin(x0), 2.0f) + Math.pow(Math.sin(y0), 2.0f) + 0.1f);

                warpX[ji] = (float) Math.sin(Math.cos(x0) + 0.1f * Math.sin(Math.PI * Math.sin(x0 * y0)));
                warpY[ji] = (float) Math.sin(Math.sin(x0) + 1.0f * Math.sin(Math.PI * Math.sin(y0 * z0 * warpX[ji])));
                warpZ[ji] = (float) Math.sin(Math.cos(y0) + 1.0f * Math.sin(Math.PI * Math.sin(warpY[ji] * warpX[ji])));
                warpX[ji] = (float) Math.sin(Math.cos(x0) + 1.0f * Math.sin(Math.PI * Math.sin(warpY[ji] * warpZ[ji])));
            }
            // warpX uses π plus x0, not π times x0, unlike warpY and warpZ.
            if (ImageAlg == 34) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) (Math.acos((1.f - j / sy) / (y0)));
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);

                warpX[ji] = (float) Math.sin(Math.PI + x0 + 0.5 * Math.pow(Math.sin(2.0f * Math.PI * z0), 2.0));
                warpY[ji] = (float) Math.sin(Math.PI * y0 + 0.5 * Math.pow(Math.sin(2.3f * Math.PI * x0), 2.0));
                warpZ[ji] = (float) Math.sin(Math.PI * z0 + 0.5 * Math.pow(Math.sin(2.7f * Math.PI * y0), 2.0));
            }
            // Like formula 34 but without squaring, so the inner sines enter at full strength, and
            // warpX's inner term uses 2π plus z0.
            if (ImageAlg == 35) {
                y0 = (float) (Math.sqrt(
                        Math.pow((1.f - j / sy), 2.f) +
                                Math.pow((1.f - 2.f * i / sx), 2.f) + 0.0000001f));
                x0 = (float) (Math.acos((1.f - j / sy) / (y0)));
                z0 = (float) ((Math.sqrt(x0 * x0 + y0 * y0 + 0.00001f)) / 1.42f);
                warpX[ji] = (float) Math.sin(Math.PI + x0 + Math.sin(2.0f * Math.PI + z0));
                warpY[ji] = (float) Math.sin(Math.PI * y0 + Math.sin(2.3f * Math.PI * x0));
                warpZ[ji] = (float) Math.sin(Math.PI * z0 + Math.sin(2.7f * Math.PI * y0));
            }
            // An iterated map started from the position scaled to 0..0.5 in both directions,
            // measured from the top-left corner.
            if (ImageAlg == 36) {
                x1[0] = 0.5f * i / sx;
                y1[0] = 0.5f * j / sy;
                // 0.1 times the log of the squared distance. The 1e-6 keeps it finite at the
                // corner: i = j = 0 gives 0.1 * ln(1e-6) ≈ -1.38.
                a1x[0] = (float) (0.1f * (Math.log(x1[0] * x1[0] + y1[0] * y1[0] + 0.000001f)));
                // Three steps. The new x and y each use the previous step's x, y and a1x, and the
                // new a1x combines the new y with the previous x. Here k is only a step counter.
                for (k = 1; k <= 3; k++) {
                    x1[k] = (float) (Math.sin(x1[k - 1]) + 0.02f * Math.sin(9.45f * y1[k - 1]) + 0.05f * Math.sin(5.0f * Math.PI * a1x[k - 1]) + 0.072f);
                    y1[k] = (float) (Math.sin(Math.PI * y1[k - 1]) + 0.02 * Math.sin(5.0f * Math.PI * x1[k - 1]) + 0.05 * Math.cos(8.0f * Math.PI * a1x[k - 1]) + 0.072f);
                    a1x[k] = (float) (Math.sin(y1[k]) + Math.sin(x1[k - 1]));
                }
                // The three successive a1x iterates become the three warp components.
                warpX[ji] = a1x[1];
                warpY[ji] = a1x[2];
                warpZ[ji] = a1x[3];
            }
            // Formula 36 applied to the absolute horizontal coordinate, so the image mirrors about
            // the vertical centre line.
            if (ImageAlg == 37) {
                x1[0] = 0.5f * Math.abs(1.f - 2.f * i / sx);
                y1[0] = 0.5f * j / sy;
                a1x[0] = (float) (0.1f * (Math.log(x1[0] * x1[0] + y1[0] * y1[0] + 0.000001f)));
                for (k = 1; k <= 3; k++) {
                    x1[k] = (float) (Math.sin(x1[k - 1]) + 0.02f * Math.sin(9.45f * y1[k - 1]) + 0.05f * Math.sin(5.0f * Math.PI * a1x[k - 1]) + 0.072f);
                    y1[k] = (float) (Math.sin(Math.PI * y1[k - 1]) + 0.02 * Math.sin(5.0f * Math.PI * x1[k - 1]) + 0.05 * Math.cos(8.0f * Math.PI * a1x[k - 1]) + 0.072f);
                    a1x[k] = (float) (Math.sin(y1[k]) + Math.sin(x1[k - 1]));
                }
                warpX[ji] = a1x[1];
                warpY[ji] = a1x[2];
                warpZ[ji] = a1x[3];
            }
            // Column 120 wraps to column 0 of the next row. After the last vertex, j ends at 121,
            // a value the loop never reads.
            i++;
            if (i == (imax + 1)) {
                j++;
                i = 0;
            }
        }
    }
}
