// Stand-in for Minecraft's TextFieldWidget: holds text up to its maximum length.
package net.minecraft;

public class class_342 implements class_4068 {
    private final int x;
    private final int y;
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    /**
     * Unlike Minecraft, no text predicate, cursor move or change callback here.
     */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.print("field " + x + "," + y + " " + text);
    }
}
