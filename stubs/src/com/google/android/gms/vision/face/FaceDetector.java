// Stand-in for com.google.android.gms.vision (on-device face detection needs Google services).
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.util.ArrayDeque;

/**
 * Has no face model: it counts as a face every sizeable patch whose colour differs from the
 * picture's background (the colour of its top-left corner), on a grid of at most 64 by 64 cells.
 */
public class FaceDetector {

    public static final int ALL_LANDMARKS = 1;
    public static final int NO_CLASSIFICATIONS = 0;
    public static final int FAST_MODE = 0;

    private static final int GRID = 64;
    private static final int COLOUR_DISTANCE = 48;

    /**
     * Unlike the real model-based detector, this samples a grid: a 640 by 480 bitmap gives step 10
     * and 64 by 48 cells, and a patch counts once it covers 1% of them, 31 of 3072 cells.
     */
    public SparseArray<Face> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / GRID);
        int columns = bitmap.getWidth() / step;
        int rows = bitmap.getHeight() / step;
        int background = bitmap.getPixel(0, 0);
        boolean[][] seen = new boolean[rows][columns];
        SparseArray<Face> faces = new SparseArray<>();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                if (seen[row][column] || !differs(bitmap.getPixel(column * step, row * step), background)) {
                    continue;
                }
                // Flood fill one patch of differing cells
                int size = 0;
                ArrayDeque<int[]> pending = new ArrayDeque<>();
                pending.add(new int[]{row, column});
                seen[row][column] = true;
                while (!pending.isEmpty()) {
                    int[] cell = pending.poll();
                    size++;
                    int[][] neighbours = {{cell[0] + 1, cell[1]}, {cell[0] - 1, cell[1]}, {cell[0], cell[1] + 1}, {cell[0], cell[1] - 1}};
                    for (int[] next : neighbours) {
                        if (next[0] >= 0 && next[0] < rows && next[1] >= 0 && next[1] < columns && !seen[next[0]][next[1]]
                                && differs(bitmap.getPixel(next[1] * step, next[0] * step), background)) {
                            seen[next[0]][next[1]] = true;
                            pending.add(next);
                        }
                    }
                }
                if (size * 100 >= rows * columns) {
                    faces.append(faces.size(), new Face());
                }
            }
        }
        return faces;
    }

    /** Holds nothing native, so there is nothing to free. */
    public void release() {
    }

    private static boolean differs(int colour, int background) {
        return Math.abs(Color.red(colour) - Color.red(background)) + Math.abs(Color.green(colour) - Color.green(background))
                + Math.abs(Color.blue(colour) - Color.blue(background)) > COLOUR_DISTANCE;
    }

    /**
     * The context and every setting are ignored here, while the real builder uses them to
     * configure detection.
     */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
