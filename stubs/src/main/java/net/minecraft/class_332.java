// Stand-in for Minecraft's DrawContext: prints each draw call instead of drawing on a GPU.
package net.minecraft;

import java.util.List;

public class class_332 {
    public void print(String line) {
        System.out.println(line);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print(String.format("fill %d,%d..%d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        // The colour is ARGB: text with alpha zero is not drawn.
        if (color >>> 24 != 0) print("text " + x + "," + y + " " + text);
    }

    public void method_51434(class_327 textRenderer, List<class_2561> lines, int x, int y) {
        print("tooltip " + x + "," + y + " " + lines);
    }

    public void method_25290(String pipeline, class_2960 texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight) {
        print("texture " + texture + " " + width + "x" + height + " at " + x + "," + y);
    }
}
