/*
 * Builds one GL program from vertex and fragment shader source, makes it current, and then feeds
 * it the renderer's data: vertex and colour arrays as attributes, and the matrix, camera and light
 * position as uniforms, each found by its name in the shader source. Construct it on the thread
 * with a current GL context, such as in onSurfaceCreated, before any link call. Uniforms keep
 * their values until set again.
 */
package com.alex.meditationfree;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A vertex and a fragment shader compiled and linked into the program in use, with the renderer's
 * buffers and values handed to its attributes and uniforms.
 */
public class Shader {
    private final int program;

    public Shader(String vertexShaderCode, String fragmentShaderCode) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
        GLES20.glLinkProgram(program);
        // onDrawFrame only clears and draws, so the program stays in use from here on.
        GLES20.glUseProgram(program);
    }

    private static int compile(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * The buffer is read at each draw, so later changes to its contents are drawn too.
     */
    private void linkAttribute(String name, int size, FloatBuffer buffer) {
        // Looked up by name on every call, so the shader source must declare a_vertex and a_color
        // under exactly these names.
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        // Stride 0 means the values are packed one vertex after another, 3 floats each for
        // positions and 4 for colours, read from the buffer's current position.
        GLES20.glVertexAttribPointer(location, size, GLES20.GL_FLOAT, false, 0, buffer);
    }

    public void linkVertexBuffer(FloatBuffer vertexBuffer) {
        linkAttribute("a_vertex", 3, vertexBuffer);
    }

    public void linkColorBuffer(FloatBuffer colorBuffer) {
        linkAttribute("a_color", 4, colorBuffer);
    }

    public void linkModelViewProjectionMatrix(float[] modelViewProjectionMatrix) {
        int location = GLES20.glGetUniformLocation(program, "u_modelViewProjectionMatrix");
        GLES20.glUniformMatrix4fv(location, 1, false, modelViewProjectionMatrix, 0);
    }

    public void linkCamera(float xCamera, float yCamera, float zCamera) {
        int location = GLES20.glGetUniformLocation(program, "u_camera");
        GLES20.glUniform3f(location, xCamera, yCamera, zCamera);
    }

    public void linkLightSource(float xLightPosition, float yLightPosition, float zLightPosition) {
        int location = GLES20.glGetUniformLocation(program, "u_lightPosition");
        GLES20.glUniform3f(location, xLightPosition, yLightPosition, zLightPosition);
    }
}
