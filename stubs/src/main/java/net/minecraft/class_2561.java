// Stand-in for Minecraft's Text: literal text with a style and appended siblings.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    String getString();

    class_5250 method_27661();
}
