/*
 * Renders I420 frames on a GLSurfaceView. updateFrame copies the three planes into buffers under
 * the object's lock and asks for a render. onDrawFrame runs on the GL thread and, under the same
 * lock, uploads the planes as luminance textures. It then draws a full-screen quad whose fragment
 * shader converts YUV to RGB. setVideoSize must run before the first updateFrame, since it
 * allocates the buffers, and onSurfaceCreated builds the program and the three textures before any
 * draw.
 */
package app.media.yuvplayer.core.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the latest I420 frame of a GLSurfaceView: the Y, U and V planes go into three luminance
 * textures and a fragment shader turns them into RGB (BT.601).
 */
public class IRendererImp implements GLSurfaceView.Renderer {
    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + "void main() { gl_Position = aPos; vTex = aTex; }";
    /**
     * Each sampler's red channel holds a plane byte, and U and V are centred by subtracting 0.5
     * before the BT.601 mix. For example, y=0.5 with u=v=0.5 (centred to 0) gives gray 0.5.
     */
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
            + "uniform sampler2D texY; uniform sampler2D texU; uniform sampler2D texV;"
            + "void main() { float y = texture2D(texY, vTex).r; float u = texture2D(texU, vTex).r - 0.5;"
            + " float v = texture2D(texV, vTex).r - 0.5;"
            + " gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0); }";
    /**
     * A triangle strip covering clip space, as x,y pairs in the order bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] SQUARE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates for those corners with t flipped, so the plane's first row lands at the
     * top of the screen.
     */
    private static final float[] TEXTURE = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final GLSurfaceView view;
    private final int[] textures = new int[3];
    private int program;
    /**
     * Frame size in pixels; the chroma planes are half of it in each direction.
     */
    private int width, height;
    private ByteBuffer y, u, v;

    public IRendererImp(GLSurfaceView view) {
        this.view = view;
    }

    public void setVideoSize(int width, int height) {
        synchronized (this) {
            // The same size keeps the current buffers, while a new size replaces them. For
            // example, 640x480 gives 307200 bytes of Y and 76800 each of U and V.
            if (width == this.width && height == this.height) return;
            this.width = width;
            this.height = height;
            y = ByteBuffer.allocate(width * height);
            u = ByteBuffer.allocate(width * height / 4);
            v = ByteBuffer.allocate(width * height / 4);
        }
    }

    public void updateFrame(byte[] yData, byte[] uData, byte[] vData) {
        synchronized (this) {
            y.clear();
            // Arrays longer than a buffer are cut to its capacity, and position(0) rewinds the
            // buffer so glTexImage2D reads from its start.
            y.put(yData, 0, Math.min(yData.length, y.capacity())).position(0);
            u.clear();
            u.put(uData, 0, Math.min(uData.length, u.capacity())).position(0);
            v.clear();
            v.put(vData, 0, Math.min(vData.length, v.capacity())).position(0);
        }
        // Called outside the lock, once the copy is complete, to have the GL thread run
        // onDrawFrame.
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        // Linear filtering smooths scaling to the viewport, and edge clamping keeps samples from
        // wrapping across the border.
        GLES20.glGenTextures(3, textures, 0);
        for (int t : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GlLog.info("renderer surface created");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        synchronized (this) {
            // With no size set yet, only the cleared screen is shown.
            if (y == null) return;
            GLES20.glUseProgram(program);
            plane(0, "texY", textures[0], width, height, y);
            // Units 0 to 2 feed the samplers by name, and the chroma planes are uploaded at half
            // width and height.
            plane(1, "texU", textures[1], width / 2, height / 2, u);
            plane(2, "texV", textures[2], width / 2, height / 2, v);
        }
        attribute("aPos", SQUARE);
        attribute("aTex", TEXTURE);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Uploads one plane as a w x h luminance texture on the given unit and points the named
     * sampler uniform at that unit.
     */
    private void plane(int unit, String name, int texture, int w, int h, ByteBuffer data) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    private void attribute(String name, float[] values) {
        // Vertex data read from client memory goes in a direct buffer in native order: 4 bytes per
        // float, two floats per vertex.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        int location = GLES20.glGetAttribLocation(program, name);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
    }

    /**
     * Compiles one shader object, which onSurfaceCreated then attaches and links.
     */
    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
