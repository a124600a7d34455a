/*
 * Builds a shader from the target canvas for filled chart areas.
 */
package com.renbetec.chart;

import android.graphics.Canvas;
import android.graphics.Shader;

public interface ShaderProvider {

    Shader createShader(Canvas canvas);
}
