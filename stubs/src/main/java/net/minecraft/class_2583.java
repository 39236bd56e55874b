// Stand-in for Minecraft's Style: a colour and bold, each null when inherited from the parent text.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null);

    final class_5251 color;
    final Boolean bold;

    class_2583(class_5251 color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold);
    }

    class_2583 withFormatting(class_124 formatting) {
        return formatting.color != null ? method_27703(class_5251.of(formatting)) : new class_2583(color, true);
    }

    class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    /** How the stand-in prints it: "{colour}" or "{colour,bold}". */
    @Override
    public String toString() {
        return "{" + (color == null ? "plain" : color) + (Boolean.TRUE.equals(bold) ? ",bold" : "") + "}";
    }
}
